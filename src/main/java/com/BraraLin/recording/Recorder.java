/*
 * Wraps an AudioRecord on the microphone at 16 kHz mono 16-bit PCM, opened when constructed, so
 * callers start, read, stop and finally release it.
 */
package com.BraraLin.recording;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The microphone: 16 kHz, mono, 16-bit PCM.
 */
public class Recorder
{
	public static final int SAMPLE_RATE = 16000;
	private AudioRecord record;

	/** Fails where no microphone can be had. */
	public Recorder(Context context)
	{
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE))
			throw new IllegalStateException("No microphone");
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// The buffer is at least 16000 bytes, half a second of 2-byte mono samples; a negative
		// error from getMinBufferSize also yields 16000.
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, SAMPLE_RATE));
		if (record.getState() != AudioRecord.STATE_INITIALIZED)
		{
			// The failed AudioRecord is released before throwing so its native resources are not
			// held.
			record.release();
			throw new IllegalStateException("Microphone can't be opened");
		}
	}

	public boolean isRecording()
	{
		return record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
	}

	/** Nothing to do: the AudioRecord is ready once it is created. */
	public void prepare()
	{
	}

	public void start()
	{
		record.startRecording();
	}

	public void stop()
	{
		record.stop();
	}

	public void release()
	{
		record.release();
		// After release, isRecording reports false and read returns -1; start and stop need an
		// unreleased recorder.
		record = null;
	}

	public int read(byte[] buffer, int offset, int size)
	{
		return record == null ? -1 : record.read(buffer, offset, size);
	}
}

/*
 * Streams microphone audio to a server for recognition. When paused, start spawns an
 * AudioCaptureThread, which drives the shared Recorder through tryStart, startEngine and
 * releaseEngine and fills audioQueue. stop and shutdown set finishing, which the capture thread
 * sees through poll. The recorder is created at construction and again on demand after each
 * release.
 */
package com.BraraLin.model;

import com.BraraLin.SpeechDataStore;
import com.BraraLin.recording.Recorder;
import com.BraraLin.audio2.Settings2;
import com.BraraLin.translate.Connection;
import com.BraraLin.translate.Language;
import com.BraraLin.translate.Packet;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;

public class StreamingSpeechRecognizer extends SpeechRecognizer
{
	private AudioCaptureThread worker;
	/**
	 * Set by SenderThread once the upload is done and read by AudioCaptureThread's timeout loop.
	 */
	volatile boolean recognizing = false;
	boolean finishing = false;
	Recorder engine;
	private boolean ready = true;
	ArrayBlockingQueue<Packet> audioQueue = null;

	public StreamingSpeechRecognizer(Language language)
	{
		super(SpeechDataStore.getInstance().getListener());
		setLanguage(language);
		pause();
		// Capacity comes from the connect-timeout setting, and ArrayBlockingQueue rejects a
		// capacity below one.
		audioQueue = new ArrayBlockingQueue<Packet>(Settings2.getInstance().getConnectTimeout());
		createEngine();
	}

	final synchronized boolean tryStart()
	{
		if (engine == null)
			createEngine();

		// Fails when no recorder could be created or it is already recording.
		if (engine != null && !engine.isRecording())
		{
			engine.prepare();
			return true;
		}

		return false;
	}

	final synchronized boolean startEngine()
	{
		if (engine != null)
		{
			engine.start();
			return true;
		}

		return false;
	}

	final synchronized void releaseEngine()
	{
		if (engine != null)
		{
			if (engine.isRecording())
				engine.stop();
			engine.release();
			// Nulling the engine makes the next tryStart build a fresh one.
			engine = null;
		}
	}

	private void createEngine()
	{
		if (SpeechDataStore.getInstance().recorderFactory != null)
		{
			try
			{
				engine = SpeechDataStore.getInstance().recorderFactory.create();
			}
			catch (Exception e)
			{
				engine = null;
			}
		}
		else
			engine = null;
	}

	@Override
	public synchronized void start()
	{
		if (isPaused())
		{
			resume();
			finishing = false;
			worker = new AudioCaptureThread(this, this);
			worker.start();
		}
	}

	@Override
	public void processResults(ArrayList list)
	{
	}

	@Override
	public synchronized void stop()
	{
		if (!isPaused())
		{
			finishing = true;
		}
	}

	@Override
	public void cancel()
	{
		shutdown();
	}

	/**
	 * The CLOSE result is dispatched before detach, since dispatch delivers nothing after detach.
	 * Then the recorder is released, the connection closed and the capture thread interrupted.
	 */
	public void shutdown()
	{
		audioQueue.clear();
		TaskResult res = new TaskResult();
		res.hasInfo = true;
		res.info = InfoType.CLOSE;
		super.dispatch(res);
		super.detach();
		finishing = true;
		releaseEngine();
		try
		{
			Connection.getInstance().close();
		}
		catch (Exception e)
		{
		}
		if (worker != null)
			worker.interrupt();
	}

}

package com.BraraLin.audio;

import android.content.Context;

import com.BraraLin.recording.Recorder;

/**
 * Makes the microphone recorder for the streaming recognizer.
 */
public class RecorderFactory
{
	private final Context context;

	public RecorderFactory(Context context)
	{
		this.context = context;
	}

	public Recorder create()
	{
		return new Recorder(context);
	}
}

/*
 * Base for recognizers, holding the language (AZ until set), a pause flag and one TaskListener.
 * dispatch stamps each result with the current language before passing it on. detach drops the
 * listener, so later dispatches and level reports are ignored until setListener runs again.
 */
package com.BraraLin.model;

import com.BraraLin.translate.Language;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class SpeechRecognizer
{
	private boolean enabled = true;
	private Language language;
	private TaskListener listener;
	private volatile boolean paused;

	public SpeechRecognizer(TaskListener listener)
	{
		language = Language.AZ;
		setListener(listener);
	}

	/**
	 * Goes through a weak reference, so nothing happens once the recognizer has been garbage
	 * collected.
	 */
	public static void deliver(WeakReference<SpeechRecognizer> listenerRef, TaskResult res)
	{
		SpeechRecognizer listener = listenerRef.get();
		if (listener != null)
			listener.dispatch(res);
	}

	public abstract void start();

	protected synchronized void notifyLevel(float level, boolean val)
	{
		if (enabled && listener != null)
			listener.onProgress(level, val);
	}

	public void setLanguage(Language lang)
	{
		this.language = lang;
	}

	protected synchronized void setListener(TaskListener listener)
	{
		enabled = true;
		this.listener = listener;
	}

	protected synchronized void dispatch(TaskResult res)
	{
		if (enabled && listener != null)
		{
			res.language = language;
			listener.onResult(res);
		}
	}

	public abstract void processResults(ArrayList res);

	public abstract void stop();

	public abstract void cancel();

	public void pause()
	{
		paused = true;
	}

	public void resume()
	{
		paused = false;
	}

	public boolean isPaused()
	{
		return paused;
	}

	protected synchronized void detach()
	{
		enabled = false;
		listener = null;
	}

	public Language getLanguage()
	{
		return language;
	}
}

/*
 * Mutable record a task hands to TaskListener.onResult, holding the requested button state, source
 * and translated text, speech level, info or error type, a caller tag, language and status. Each
 * factory fills only the fields its outcome needs and leaves the rest at the constructor defaults.
 */
package com.BraraLin.model;

import android.annotation.SuppressLint;

import com.BraraLin.translate.Language;

public class TaskResult {

	public ButtonState buttonState = null; // hangi duruma gecmesi gerektigi
	public String sourceText = null; // konusma text i
	public String resultText = null;
	public int speechLevel = 0;
	public float speedNet = 0;
	public InfoType info = null; // bilgi durumu 
	public boolean hasInfo = false;
	public ErrorType error = null;
	public Object tag = null;
	public Language language;
	public long timestamp;
	public int status = 0;
	public float equalizer = -1; 

	public TaskResult() {
		buttonState = null;
		sourceText = null;
		resultText = null;
		speechLevel = 0;
		speedNet = 0.0f;
		info = null;
		error = null;
	}

	/**
	 * Error results always request the STOPPPED button state.
	 */
	public static TaskResult ofError(ErrorType type) {
		TaskResult rslt = new TaskResult();
		rslt.error = type;
		rslt.buttonState = ButtonState.STOPPPED;
		rslt.equalizer = -1;
		return rslt;
	}

	/**
	 * Only info results get a timestamp; other results keep 0.
	 */
	public static TaskResult ofInfo(InfoType type) {
		TaskResult rslt = new TaskResult();
		rslt.hasInfo = true;
		rslt.info = type;
		rslt.timestamp = System.currentTimeMillis();
		return rslt;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String toString() {
		return String.format("btnstate %s\tmessage %s\tinfo %s\nSpeechLevel %d\tspeednet %f\teq %f", buttonState, sourceText, info, speechLevel, speedNet, equalizer);
	}
}

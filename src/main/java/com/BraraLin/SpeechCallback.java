package com.BraraLin;

public interface SpeechCallback {

	public void onFinished();
	public void onFailed();
	
}

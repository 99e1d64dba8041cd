/*
 * Callback told when the soft keyboard opens and when it closes.
 */
package com.BraraLin;

public interface SpeechCallback {

	public void onKeyboardOpened();
	public void onKeyboardClosed();
	
}

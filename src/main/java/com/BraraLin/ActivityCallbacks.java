/*
 * Declares what a host activity offers to other components: reacting to option and menu
 * selections, starting to listen for a given option and translation direction, checking whether
 * text of a given length can be spoken in a language, applying a direction, reporting
 * connectivity, hiding the keyboard, and starting or stopping speech.
 */
package com.BraraLin;

import android.view.MenuItem;
import android.view.View;

import com.BraraLin.translate.Language;
import com.BraraLin.translate.TranslationDirection;

public interface ActivityCallbacks {
	boolean onOptionSelected(int position);

	boolean onMenuItemSelected(MenuItem item);

	int startListening(int option, TranslationDirection direction);

	boolean canSpeak(int textLength, Language language);

	void applyDirection(TranslationDirection direction);

	boolean isOnline();

	void hideAndroidKeyboard(View view);

	void stopSpeaking();

	void speak(String text, Language language);
}

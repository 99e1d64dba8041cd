/*
 * Keeps a TranslationFragment's cancel button visible exactly while the watched input holds at
 * least one character.
 */
package com.BraraLin;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the input's cancel button while the input has text. */
class InputTextWatcher implements TextWatcher {
	final TranslationFragment fragment;

	InputTextWatcher(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	public void afterTextChanged(Editable s) {
		// The fragment's cancelButton is read on each change, so it must exist before text can
		// change.
		fragment.cancelButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}
}

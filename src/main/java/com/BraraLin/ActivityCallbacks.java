package com.BraraLin;

import android.view.MenuItem;
import android.view.View;

import com.BraraLin.translate.Language;
import com.BraraLin.translate.TranslationDirection;

public interface ActivityCallbacks {
	boolean onOptionSelected(int featureId);

	boolean onMenuItemSelected(MenuItem item);

	int resolveOption(int abPosition, TranslationDirection direction);

	boolean handleKey(int keyCode, Language biDirection);

	void applyOption(TranslationDirection direction);

	boolean isBusy();

	void hideAndroidKeyboard(View container);

	void refreshLayout();

	void showResult(String resultText, Language language);
}

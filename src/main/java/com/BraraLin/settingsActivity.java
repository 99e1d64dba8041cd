/*
 * Shows the preferences from the settings XML.
 */
package com.BraraLin;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.BraraLin.audio2.Settings2;

/** The voices of speech output and the on-screen keyboard. */
public class settingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause reloads Settings2 from the default shared preferences, so edits made on this
		// screen reach the running app.
		Settings2.getInstance().load(PreferenceManager.getDefaultSharedPreferences(this));
	}
}

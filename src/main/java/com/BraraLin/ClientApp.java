/*
 * Registers the application as the process-wide instance when it is created, then loads Settings2
 * from the default shared preferences with the server address from resources. It also installs a
 * SpeechDataStore whose recorder factory is bound to this application's context.
 */
package com.BraraLin;

import android.app.Application;
import android.preference.PreferenceManager;

import com.BraraLin.audio.RecorderFactory;
import com.BraraLin.audio2.Settings2;
import com.speech.synth.SpeechEngine;

public class ClientApp extends Application {

	private static ClientApp instance = null;

	public SpeechEngine speechEngine = null;
	public ListItemAdapter conversationAdapter = null;
	private boolean speechInputActive = false;

	public static ClientApp getInstance() {
		return instance;
	}

	public void setSpeechInputActive(boolean active) {
		speechInputActive = active;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run, so callers must come after the
		// application's creation.
		instance = this;
		Settings2.init(PreferenceManager.getDefaultSharedPreferences(this))
				.setServerAddress(getString(R.string.server_address));
		SpeechDataStore store = new SpeechDataStore();
		store.recorderFactory = new RecorderFactory(this);
		SpeechDataStore.setInstance(store);
	}
}

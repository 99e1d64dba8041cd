// Stand-in for the speech synthesis engine that the app ships with, which can't be had here:
// hands on to Android's TextToSpeech. A male or female voice is one whose name says so.
package com.speech.synth;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.BraraLin.translate.Language;

import java.util.Locale;
import java.util.Set;

public class SpeechEngine {
	private final TextToSpeech tts;

	public SpeechEngine(Context context) {
		tts = new TextToSpeech(context, status -> {});
	}

	public void speak(String text, Language language, boolean male) {
		Locale locale = new Locale(language.getCode());
		tts.setLanguage(locale);
		Set<Voice> voices = tts.getVoices();
		if (voices != null) {
			for (Voice voice : voices) {
				if (voice.getLocale().getLanguage().equals(locale.getLanguage())
						&& voice.getName().contains(male ? "#male" : "#female")) {
					tts.setVoice(voice);
					break;
				}
			}
		}
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
	}

	public void stop() {
		tts.stop();
	}

	/** Whether a speak button is shown: there is text, and a voice for its language. */
	public boolean handleKey(Language language, boolean male, int textLength) {
		return textLength > 0 && tts.isLanguageAvailable(new Locale(language.getCode())) >= TextToSpeech.LANG_AVAILABLE;
	}
}

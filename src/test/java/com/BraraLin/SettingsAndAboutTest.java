/*
 * Tests of the settings and about screens, opened through the main screen's popup menu. Each test
 * starts the translation server on port 80, makes English TTS available with two named English
 * voices, launches the main screen and discards the first activity it started. openFromMenu clicks
 * the menu button, fires the chosen item, pauses the main screen and builds the screen that was
 * started. toggleSetting uses it to tap one preference, then tears the settings screen down and
 * resumes the main one so the change takes effect. voiceOfTheNextOutput translates a text and
 * reports which voice spoke the result.
 */
package com.BraraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest
{
	private final AppHost host = new AppHost();
	private HttpServer translationServer;
	private ActivityController<DilmancSRActivity> main;

	@Before
	public void start() throws Exception
	{
		translationServer = TranslationServer.start(80);
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
		// The names differ only in male and female, so the voice test can tell the two voices
		// apart by name alone.
		for (String name : new String[] {"en-x-a#male_1-local", "en-x-b#female_1-local"})
			ShadowTextToSpeech.addVoice(new Voice(name, Locale.ENGLISH, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, Collections.<String>emptySet()));
		main = host.launch();
		// Drops the activity the launch started, so the next started activity read by openFromMenu
		// is the one the menu opened.
		shadowOf(host.activity).getNextStartedActivity();
	}

	@After
	public void stop()
	{
		translationServer.stop(0);
		host.close();
	}

	/** Opens a screen from the menu, as the app does. */
	private <T extends Activity> ActivityController<T> openFromMenu(int item, Class<T> screen)
	{
		host.click(R.id.buttonMenu);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Fires the item through the popup's click listener, the path a tap on that item takes.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
		Intent intent = shadowOf(host.activity).getNextStartedActivity();
		// The main screen is paused before the new screen is built, as on a device; toggleSetting
		// resumes it afterwards.
		main.pause();
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Toggles the settings' entry of that key, as a tap on it does, and returns to the main screen. */
	private void toggleSetting(String key)
	{
		ActivityController<settingsActivity> settings = openFromMenu(R.id.settings, settingsActivity.class);
		PreferenceScreen screen = settings.get().getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++)
		{
			// Only top-level preferences are searched; onItemClick at that index toggles the entry
			// as a tap on it does.
			if (screen.getPreference(i).getKey().equals(key))
				screen.onItemClick(null, null, i, 0);
		}
		// Settings is fully torn down before the main screen resumes, and host.idle() then runs
		// what the resume posted, which the keyboard test relies on.
		settings.pause().stop().destroy();
		main.resume();
		host.idle();
	}

	private String voiceOfTheNextOutput(String text, String translation) throws Exception
	{
		((TextView) host.activity.findViewById(R.id.input)).setText(text);
		host.click(R.id.buttonTranslate);
		host.waitFor(() -> host.text(R.id.textViewOutput).equals(translation));
		host.click(R.id.buttonOutputTTS);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The spoken text is checked first, so the voice read next belongs to this output and not
		// to an earlier one.
		assertEquals(translation, shadowOf(tts).getLastSpokenText());
		return shadowOf(tts).getCurrentVoice().getName();
	}

	@Test
	public void aVoiceSettingChangesTheVoiceOfItsLanguage() throws Exception
	{
		// Without force_en the female voice speaks English output; once the setting is toggled,
		// the male voice does.
		assertEquals("en-x-b#female_1-local", voiceOfTheNextOutput("salam", "hello"));
		toggleSetting("force_en");
		assertEquals("en-x-a#male_1-local", voiceOfTheNextOutput("salam dost", "hello friend"));
	}

	@Test
	public void theKeyboardSettingKeepsTheOnScreenKeyboardHidden()
	{
		View root = host.activity.findViewById(R.id.bigcontainer);
		ViewGroup keyboard = host.activity.findViewById(R.id.Keyboard);
		int width = View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY);
		// A height 300 pixels below the root's own makes the on-screen keyboard show, as the
		// VISIBLE check below confirms.
		int smaller = View.MeasureSpec.makeMeasureSpec(root.getHeight() - 300, View.MeasureSpec.EXACTLY);
		root.measure(width, smaller);
		assertEquals(View.VISIBLE, keyboard.getVisibility());

		// With keyboardFlag toggled, the keyboard is GONE and stays GONE even when measured again
		// at the shorter height that showed it before.
		toggleSetting("keyboardFlag");
		// the main screen refreshed on its return
		assertEquals(View.GONE, keyboard.getVisibility());
		root.measure(width, smaller);
		assertEquals(View.GONE, keyboard.getVisibility());
	}

	@Test
	public void aboutShowsTheAppAndItsVersion()
	{
		Activity about = openFromMenu(R.id.about, aboutActivity.class).get();
		ViewGroup content = about.findViewById(android.R.id.content);
		// The about text is the first child of the content view, and it begins with the app name
		// and version.
		assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("Dilmanc SR 1.0"));
	}
}

/*
 * Robolectric tests of the main translation screen. Before each test a translation server listens
 * on port 80 and English TTS is made available; tests of streaming dictation also start a
 * RecognitionServer on Settings2.REMOTE_PORT, which stop() closes. translate types a text, clicks
 * translate and waits for the expected output, so the tests depend on the server's answers for
 * those phrases. They cover the output and dictionary views, the messages for network failures,
 * the language spinners and swap, copy, share, clean and cancel, the on-screen keyboard, speech
 * output, and two dictation paths: the platform recognizer intent and the streaming recognizer.
 */
package com.BraraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.BraraLin.audio2.BeepPlayer;
import com.BraraLin.audio2.Settings2;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.RecognitionServer;
import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationScreenTest
{
	private final AppHost host = new AppHost();
	private HttpServer translationServer;
	private RecognitionServer recognitionServer;
	private DilmancSRActivity activity;

	@Before
	public void start() throws Exception
	{
		translationServer = TranslationServer.start(80);
		ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
		activity = host.launch().get();
	}

	@After
	public void stop() throws Exception
	{
		host.close();
		translationServer.stop(0);
		// recognitionServer stays null unless a dictation test created one.
		if (recognitionServer != null)
			recognitionServer.close();
	}

	private void translate(String text, String expected) throws Exception
	{
		host.input().setText(text);
		host.click(R.id.buttonTranslate);
		// Blocks until the output view shows exactly the expected text, which also proves the
		// request went through the server.
		host.waitFor(() -> host.text(R.id.textViewOutput).equals(expected));
	}

	@Test
	public void translateShowsTheTranslationAndTheDictionaryEntryOnce() throws Exception
	{
		// Translating an empty input shows no output panel and no message.
		host.click(R.id.buttonTranslate);
		assertEquals(View.GONE, activity.findViewById(R.id.layoutOutput).getVisibility());
		assertEquals("", host.text(R.id.toastTextview));

		translate("kitab", "book");
		// The dictionary view holds the source word and its translation on separate lines, and it
		// fills in after the output.
		host.waitFor(() -> host.text(R.id.ViewDict).equals("kitab\nbook"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutOutput).getVisibility());

		// the same text again is not asked again: the server is gone and nothing fails
		translationServer.stop(0);
		host.click(R.id.buttonTranslate);
		// The sleep gives a request, if one were sent, time to fail before idle() runs the main
		// looper; the output must still read book and no message may appear.
		Thread.sleep(300);
		host.idle();
		assertEquals("book", host.text(R.id.textViewOutput));
		assertEquals("", host.text(R.id.toastTextview));
	}

	@Test
	public void noNetworkAndTheServerDownShowTheirMessages() throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network makes the app report the missing connection before it contacts any
		// server.
		shadowOf(cm).setActiveNetworkInfo(null);
		host.input().setText("salam");
		host.click(R.id.buttonTranslate);
		host.waitFor(() -> host.text(R.id.toastTextview).equals("İnternetə qoşulmanı yoxlayın"));

		shadowOf(cm).setActiveNetworkInfo(network);
		// With the network restored but the server stopped, the same click gives the second,
		// different message.
		translationServer.stop(0);
		host.click(R.id.buttonTranslate);
		host.waitFor(() -> host.text(R.id.toastTextview).equals("Tərcümə serveri ilə əlaqə kəsildi"));
	}

	@Test
	public void languagesFillTheTargetsSwapAndClearTheOldTranslation() throws Exception
	{
		// Source index 2 is English here: the targets shrink to two entries, and the input hint
		// names the source.
		host.chooseSource(2);
		Spinner target = activity.findViewById(R.id.lang_spinner2);
		assertEquals(2, target.getCount());
		assertEquals("Azerbaijani", target.getItemAtPosition(0).toString());
		assertEquals("Turkish", target.getItemAtPosition(1).toString());
		assertEquals("English", host.input().getHint().toString());

		translate("hello friend", "salam dost");
		// After the swap the spinners show the names the test expects, the old translation is
		// cleared, the output panel is hidden and the hint follows the new source.
		host.click(R.id.button_lang_switch);
		assertEquals("Azərbaycanca", ((Spinner) activity.findViewById(R.id.lang_spinner1)).getSelectedItem().toString());
		assertEquals("İngiliscə", target.getSelectedItem().toString());
		assertEquals("", host.text(R.id.textViewOutput));
		assertEquals(View.GONE, activity.findViewById(R.id.layoutOutput).getVisibility());
		assertEquals("Azərbaycanca", host.input().getHint().toString());
	}

	@Test
	public void copyShareCleanAndCancel() throws Exception
	{
		translate("kitab", "book");
		host.waitFor(() -> host.text(R.id.ViewDict).length() > 0);

		host.click(R.id.buttonCopy);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the output followed by the dictionary entry, so book appears twice.
		assertEquals("book\nkitab\nbook", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Buferə köçürüldü", ShadowToast.getTextOfLatestToast());

		host.click(R.id.buttonShare);
		// Share starts a chooser, and the intent it wraps carries the same text as the clipboard.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("book\nkitab\nbook", send.getStringExtra(Intent.EXTRA_TEXT));

		// Clean empties only the output; the input keeps its text, which is why cancel is still
		// visible below.
		host.click(R.id.buttonClean);
		assertEquals("", host.text(R.id.textViewOutput));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonCancel).getVisibility());
		// Cancel clears the input and then hides itself.
		host.click(R.id.buttonCancel);
		assertEquals("", host.input().getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.buttonCancel).getVisibility());
	}

	@Test
	public void theOnScreenKeyboardTypesAndFollowsTheSoftKeyboard()
	{
		View root = activity.findViewById(R.id.bigcontainer);
		ViewGroup keyboard = activity.findViewById(R.id.Keyboard);
		int width = View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY);
		// A height 300 pixels below the root's own shows the on-screen keyboard, and a height 300
		// above hides it, as the end of this test checks.
		root.measure(width, View.MeasureSpec.makeMeasureSpec(root.getHeight() - 300, View.MeasureSpec.EXACTLY));
		assertEquals(View.VISIBLE, keyboard.getVisibility());

		host.input().setText("salam dost");
		// With the cursor after salam at index 5, the first key inserts its letter at the cursor
		// instead of at the end.
		host.input().setSelection(5);
		Button schwa = (Button) keyboard.getChildAt(0);
		schwa.performClick();
		assertEquals("salamə dost", host.input().getText().toString());
		// Shift relabels the keys in upper case: the first becomes the capital schwa, and the
		// second reads a plain dotless I.
		host.click(R.id.buttonShift);
		assertEquals("Ə", schwa.getText().toString());
		assertEquals("I", ((Button) keyboard.getChildAt(1)).getText().toString());

		host.input().setSelection(host.input().length());
		// The comma key is found by its label, not its position; it is inserted at the end
		// together with a trailing space.
		for (int i = 0; i < keyboard.getChildCount(); i++)
		{
			Button key = (Button) keyboard.getChildAt(i);
			if (key.getText().toString().equals(","))
				key.performClick();
		}
		assertEquals("salamə dost, ", host.input().getText().toString());

		root.measure(width, View.MeasureSpec.makeMeasureSpec(root.getHeight() + 300, View.MeasureSpec.EXACTLY));
		assertEquals(View.GONE, keyboard.getVisibility());
	}

	@Test
	public void speakButtonsVoiceTheirSideAndStopWhileRecognizing() throws Exception
	{
		translate("salam", "hello");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonOutputTTS).getVisibility());
		// After a translation only the output side has a speak button; the input's stays GONE.
		assertEquals(View.GONE, activity.findViewById(R.id.buttonInputTTS).getVisibility());
		host.click(R.id.buttonOutputTTS);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("hello", shadowOf(tts).getLastSpokenText());

		recognitionServer = new RecognitionServer("salam", Settings2.REMOTE_PORT);
		shadowOf(tts).clearLastSpokenText();
		// With the default source, buttonst uses the streaming recognizer on REMOTE_PORT; with
		// English chosen it starts the platform recognizer intent instead, as the next test shows.
		host.click(R.id.buttonst);
		host.waitFor(() -> activity.isRecognizing());
		// While recognition runs, the output speak button speaks nothing and stops the speech
		// engine.
		host.click(R.id.buttonOutputTTS);
		assertEquals(null, shadowOf(tts).getLastSpokenText());
		assertTrue(shadowOf(tts).isStopped());
	}

	@Test
	public void dictationWithGooglesRecognizerLandsInTheInput()
	{
		host.chooseSource(2);
		host.click(R.id.buttonst);
		Intent recognize = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
		// The English source asks the platform recognizer for the en-US language.
		assertEquals("en-US", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

		Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<String>(Arrays.asList("welcome to fakku from Baku")));
		// The first result is changed before it lands in the input: one word is replaced and a
		// trailing space is added.
		shadowOf(activity).receiveResult(recognize, Activity.RESULT_OK, answer);
		host.idle();
		assertEquals("welcome to Baku from Baku ", host.input().getText().toString());
	}

	@Test
	public void dictationWithTheStreamingRecognizerLandsNormalizedAndTheCutViewStopsIt() throws Exception
	{
		// The server answers with spelled-out numbers, and the input receives their digit form.
		recognitionServer = new RecognitionServer("iki min on dörd", Settings2.REMOTE_PORT);
		host.click(R.id.buttonst);
		// The prompt message must appear and the recognizer must be listening before speech is
		// fed, or the audio would be lost.
		host.waitFor(() -> host.text(R.id.toastTextview).equals("Danışın "));
		host.awaitListening();
		// 16000 loud units of audio are fed, the amount the recognizer test pairs with at least
		// 32000 bytes reaching the server; the recognizing message follows once the speech ends.
		host.speaker.loudLeft = 16000;
		host.waitFor(() -> host.text(R.id.toastTextview).equals("Tanıma..."));
		host.waitFor(() -> host.input().getText().toString().equals("2014 "));
		for (String beep : new String[] {"beep1Player", "beep2Player"})
		{
			// Neither beep player is left in the PREPARED state after the utterance.
			MediaPlayer player = ReflectionHelpers.getField(BeepPlayer.getInstance(), beep);
			assertNotEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player).getState());
		}

		// A second recognition is started only after the first has ended.
		host.waitFor(() -> !activity.isRecognizing());
		host.click(R.id.buttonst);
		host.waitFor(() -> host.text(R.id.toastTextview).equals("Danışın "));
		host.awaitListening();
		// Long.MAX_VALUE keeps the speech going, so only the cut view can end it; awaitLoud waits
		// until loud audio is being read.
		host.speaker.loudLeft = Long.MAX_VALUE;
		host.speaker.awaitLoud();
		// Cutting ends the utterance and still sends it, so a second normalized transcript is
		// appended after the first.
		host.click(R.id.cutview);
		host.waitFor(() -> host.input().getText().toString().equals("2014 2014 "));
	}
}

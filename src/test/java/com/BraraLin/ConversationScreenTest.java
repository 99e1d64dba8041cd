/*
 * Runs Robolectric tests of the conversation mode. Before each test, the translation server starts
 * on port 80, the screen launches and the mode button switches it to the conversation list. After
 * each test, the screens close and the servers stop. The tests cover recognition on both sides,
 * translation into list entries, replacement of a translation still in progress, the actions on an
 * entry, language swapping, offline handling and recreation.
 */
package com.BraraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.BraraLin.audio2.Settings2;
import com.BraraLin.model.TranslationTask;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import standin.RecognitionServer;
import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationScreenTest
{
	private final AppHost host = new AppHost();
	private HttpServer translationServer;
	private RecognitionServer recognitionServer;
	private ActivityController<DilmancSRActivity> controller;

	@Before
	public void start() throws Exception
	{
		// The server starts before the launch, so it is already listening when the first
		// translation is sent.
		translationServer = TranslationServer.start(80);
		controller = host.launch();
		host.click(R.id.buttonModeChange);
	}

	@After
	public void stop() throws Exception
	{
		// The screens are closed before the servers stop, so no recognizer thread is left running
		// against a stopped server.
		host.close();
		translationServer.stop(0);
		// Only the tests that speak into the first side create a recognition server.
		if (recognitionServer != null)
			recognitionServer.close();
	}

	private ListView list()
	{
		return host.activity.findViewById(R.id.ViewmodeConversation);
	}

	private String spokenText()
	{
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/** The en side answers through Google's recognizer, as the host hands its result back. */
	private void speakThroughGoogle(int button, String said)
	{
		host.click(button);
		// The button starts the platform recognizer for a result; the test takes that request and
		// answers it itself.
		Intent recognize = shadowOf(host.activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
		Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(said)));
		// A null phrase is answered as a cancel.
		shadowOf(host.activity).receiveResult(recognize, said == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, answer);
		host.idle();
	}

	private void translate() throws Exception
	{
		// This waits for exactly one new entry, and fails after 20 seconds if the translation adds
		// none.
		int entries = list().getCount();
		host.click(R.id.buttonTranslate);
		host.waitFor(() -> list().getCount() == entries + 1);
	}

	private ResultItem entry(int position)
	{
		return (ResultItem) list().getItemAtPosition(position);
	}

	@Test
	public void theModeButtonSwitchesScreensAndKeepsTheConversation() throws Exception
	{
		host.input().setText("salam");
		translate();
		host.click(R.id.buttonModeChange);
		assertNotNull(host.activity.findViewById(R.id.textViewOutput));
		host.click(R.id.buttonModeChange);
		// Two mode switches bring back the list, which still holds the earlier translation.
		assertEquals("hello", entry(0).getBody());
	}

	@Test
	public void eachSpeakerIsHeardInTheirLanguageAndTranslatedTheOtherWay() throws Exception
	{
		assertEquals("Azərbaycanca", host.text(R.id.buttonFirstTxt));
		assertEquals("English", host.text(R.id.buttonSecondTxt));

		// The recognition server answers "salam dost" on the settings' remote port.
		recognitionServer = new RecognitionServer("salam dost", Settings2.REMOTE_PORT);
		host.click(R.id.buttonFirstASR);
		host.waitFor(() -> host.text(R.id.toastTextview).equals("Danışın "));
		// The start beep plays out and the endpointer hears a second of noise before any speech.
		host.awaitListening();
		// At 16000 samples a second, this is one second of loud tone, which the endpointer takes
		// as speech.
		host.speaker.loudLeft = 16000;
		// The recognized text arrives capitalized and with a trailing space.
		host.waitFor(() -> host.input().getText().toString().equals("Salam dost "));
		assertEquals(View.VISIBLE, host.activity.findViewById(R.id.linearLayoutSendEditContainer).getVisibility());
		// Translation starts only once recognition has ended.
		host.waitFor(() -> !host.activity.isRecognizing());
		translate();
		assertEquals("Salam dost", entry(0).getTitle());
		assertEquals("hello friend", entry(0).getBody());
		assertEquals("hello friend", spokenText());

		speakThroughGoogle(R.id.buttonSecondASR, "good book");
		assertEquals("Good book ", host.input().getText().toString());
		translate();
		assertEquals("yaxşı kitab", entry(1).getBody());
		assertEquals("yaxşı kitab", spokenText());
		host.idle();
		LinearLayout first = (LinearLayout) list().getChildAt(0).findViewById(R.id.parentwrapper);
		LinearLayout second = (LinearLayout) list().getChildAt(1).findViewById(R.id.parentwrapper);
		// An entry from the first side aligns left, and one from the second side aligns right.
		assertEquals(Gravity.LEFT, first.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Gravity.RIGHT, second.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	@Test
	public void aNewTextReplacesTheOneStillTranslating() throws Exception
	{
		// the server answers nothing until both texts were sent
		CountDownLatch holding = new CountDownLatch(1);
		CountDownLatch held = new CountDownLatch(1);
		// The holding latch opens when the request reaches this handler; the held latch releases
		// the handler after both texts have been submitted.
		translationServer.createContext("/hold", exchange -> {
			holding.countDown();
			try
			{
				held.await();
			}
			catch (InterruptedException e)
			{
			}
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		new Thread(() -> {
			try
			{
				// The request runs on its own thread because it blocks until held counts down.
				new URL("http://translator.example/hold").openStream().close();
			}
			catch (IOException e)
			{
			}
		}).start();
		// Both texts are submitted only after the server is occupied, so both translations must
		// wait.
		holding.await();
		host.input().setText("salam");
		host.click(R.id.buttonTranslate);
		host.input().setText("kitab");
		host.click(R.id.buttonTranslate);
		held.countDown();
		// Every TranslationTask thread is joined, so both translations have finished before the
		// looper posts their results.
		for (Thread task : Thread.getAllStackTraces().keySet())
			if (task instanceof TranslationTask)
				task.join();
		host.idle();
		// Only the second text's translation is added; the first one's result is dropped.
		assertEquals(1, list().getCount());
		assertEquals("book", entry(0).getBody());
	}

	@Test
	public void entriesAreSpokenCopiedAndDeleted() throws Exception
	{
		host.input().setText("salam");
		translate();
		host.input().setText("kitab");
		translate();
		host.idle();
		list().performItemClick(list().getChildAt(0), 0, 0);
		assertEquals("hello", spokenText());

		String[] actions = {"speak", "copy", "delete", "delete all"};
		// Each pass long-clicks the last entry and picks the menu item at the action's position.
		// After the delete, one entry is left, and delete all leaves none.
		for (int action = 0; action < actions.length; action++)
		{
			host.idle();
			// The last child is fetched again on each pass because a deletion changes the list's
			// rows.
			assertTrue(list().getChildAt(list().getCount() - 1).performLongClick());
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(menu).clickOnItem(action);
			host.idle();
			if (action == 0)
				assertEquals("book", spokenText());
			else if (action == 1)
			{
				assertEquals("Buferə köçürüldü", ShadowToast.getTextOfLatestToast());
				ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
				assertEquals("book", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
			}
			else if (action == 2)
				assertEquals(1, list().getCount());
			else
				assertEquals(0, list().getCount());
		}
	}

	@Test
	public void languagesSwapAndTheMenuOpensItsScreens()
	{
		// Position 2 makes English the first side.
		host.chooseSource(2);
		assertEquals("English", host.text(R.id.buttonFirstTxt));
		assertEquals("Azərbaycanca", host.text(R.id.buttonSecondTxt));
		host.click(R.id.button_lang_switch);
		assertEquals("Azərbaycanca", host.text(R.id.buttonFirstTxt));
		assertEquals("English", host.text(R.id.buttonSecondTxt));

		// Takes the license screen from the queue, so the next started screen is the one the menu
		// opens.
		shadowOf(host.activity).getNextStartedActivity();
		host.click(R.id.buttonMenu);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.about));
		assertEquals(aboutActivity.class.getName(), shadowOf(host.activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutANetworkNothingIsAdded() throws Exception
	{
		ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, translating shows the connection toast and adds no entry.
		shadowOf(cm).setActiveNetworkInfo(null);
		host.input().setText("salam");
		host.click(R.id.buttonTranslate);
		host.waitFor(() -> host.text(R.id.toastTextview).equals("İnternetə qoşulmanı yoxlayın"));
		assertEquals(0, list().getCount());
	}

	@Test
	public void theSideAndPairSurviveARotation() throws Exception
	{
		host.chooseSource(1);
		// A cancelled recognition on the second side still makes that side the current speaker
		// before the recreation.
		speakThroughGoogle(R.id.buttonSecondASR, null);
		host.activity = controller.recreate().get();
		host.idle();
		assertEquals("Türkçe", host.text(R.id.buttonFirstTxt));
		assertEquals("English", host.text(R.id.buttonSecondTxt));
		host.input().setText("hello");
		// "hello" becomes Turkish, so the second side chosen before the recreation is still the
		// speaker.
		translate();
		assertEquals("merhaba", entry(0).getBody());
	}
}

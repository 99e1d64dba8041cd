/*
 * Tests of the update check that the main screen starts as VersionCheckerService. An HTTPS server
 * on port 443, using a keystore path taken from a system property, serves a temp XML file that
 * write() fills with code, mode, optional info and asr_timeout. check() writes the file, launches
 * the main screen, then runs the service synchronously through runCheck, and host.idle() lets the
 * answer reach the screen. The tests then inspect dialogs, notifications, the stored preference
 * and Settings2.
 */
package com.BraraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.BraraLin.audio2.Settings2;
import com.sun.net.httpserver.HttpsServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.FileServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest
{
	private final AppHost host = new AppHost();
	private HttpsServer updateServer;
	/**
	 * The file is rewritten before each launch, so one test can run several checks with different
	 * answers.
	 */
	private Path versionFile;

	@Before
	public void startServer() throws Exception
	{
		versionFile = Files.createTempFile("translator", ".xml");
		updateServer = FileServer.startHttps(443, System.getProperty("standin.keystore"), "standin");
		FileServer.serve(updateServer, "/version/translator.xml", versionFile);
	}

	@After
	public void stop()
	{
		updateServer.stop(0);
		host.close();
	}

	private void write(int code, int mode, String info, int asrTimeout) throws Exception
	{
		// The info element is left out when info is null, so the empty-string case tests an empty
		// element against a missing one; write(7, 3, null, -1) gives code 7, mode 3 and
		// asr_timeout -1 with no info.
		Files.write(versionFile, ("<version><code>" + code + "</code><mode>" + mode + "</mode>"
				+ (info == null ? "" : "<info>" + info + "</info>")
				+ "<asr_timeout>" + asrTimeout + "</asr_timeout></version>").getBytes("UTF-8"));
	}

	/** Runs the update check that the screen started. */
	private void runCheck(DilmancSRActivity activity)
	{
		// The launch must have started this service; handleIntent then runs its work on the test
		// thread before idle() delivers the result.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(VersionCheckerService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(VersionCheckerService.class, service).create().handleIntent();
		host.idle();
	}

	/** Launches the app with this version file, and runs the update check it starts. */
	private ActivityController<DilmancSRActivity> check(int code, int mode, String info, int asrTimeout) throws Exception
	{
		write(code, mode, info, asrTimeout);
		ActivityController<DilmancSRActivity> controller = host.launch();
		runCheck(controller.get());
		return controller;
	}

	private int notifications()
	{
		return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	@Test
	public void aServerMessageIsShownOnceAndNotAfterARotation() throws Exception
	{
		// Code 1 is no newer version, and mode 4 with an info text shows that text as the dialog's
		// message.
		ActivityController<DilmancSRActivity> controller = check(1, 4, "Server bu gecə işləməyəcək", -1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server bu gecə işləməyəcək", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle();
		// Counted after the dialog is dismissed, so recreate() must not show the message again.
		int shown = ShadowDialog.getShownDialogs().size();
		controller.recreate();
		host.idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aNewerCriticalVersionNotifiesAndAsks() throws Exception
	{
		// Code 7 with mode 3 posts exactly one notification and asks to update; the negative
		// button finishes the screen.
		DilmancSRActivity activity = check(7, 3, null, -1).get();
		assertEquals(1, notifications());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Proqramı yeniləyin", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.idle();
		assertTrue(activity.isFinishing());

		// an empty message is no message
		activity = check(7, 3, "", -1).get();
		// Discards the intent the launch itself started, so the next one read is what the positive
		// button opens.
		shadowOf(activity).getNextStartedActivity();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Proqramı yeniləyin", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle();
		// The positive button opens the app's store page with ACTION_VIEW.
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("http://play.google.com/store/apps/details?id=com.BraraLin", store.getDataString());
	}

	@Test
	public void anAnswerAfterARotationReachesOnlyTheNewScreen() throws Exception
	{
		write(7, 3, null, -1);
		ActivityController<DilmancSRActivity> controller = host.launch();
		int shown = ShadowDialog.getShownDialogs().size();
		// The screen is recreated before the check runs, so its answer must show exactly one new
		// dialog, on the new screen only.
		controller.recreate();
		host.idle();
		runCheck(controller.get());
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void anOlderOrEqualVersionShowsNothing() throws Exception
	{
		// Code 1 is not newer than the app, so even mode 3 gives no notification and no dialog.
		check(1, 3, null, -1);
		assertEquals(0, notifications());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theRecognitionTimeoutIsSavedAndReachesTheSettings() throws Exception
	{
		// asr_timeout 20000 is stored under Settings2.ASRTIMEOUT and also reaches the Settings2
		// instance the recognizer reads.
		check(1, 0, null, 20000);
		assertEquals(20000, PreferenceManager.getDefaultSharedPreferences(host.app).getInt(Settings2.ASRTIMEOUT, -1));
		assertEquals(20000, Settings2.getInstance().getAsrTimeout());
	}
}

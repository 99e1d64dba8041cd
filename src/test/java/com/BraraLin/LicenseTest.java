/*
 * Robolectric tests of the licence agreement screen that the app's start opens. Before each test
 * an HTTP server on port 80 is given a temp file holding TERMS under /help/terms.html.
 * openAgreement launches the main screen through AppHost and builds the LicenseActivity from the
 * intent it started. The tests check that the page reaches the WebView, that accepting needs the
 * checkbox, that agreement is stored under the LICENSE_AGREEMENT_READ preference, and what shows
 * when the server is down. After each test the loader thread of the last opened screen is
 * interrupted, and the server and host are shut down.
 */
package com.BraraLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.FileServer;
import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest
{
	/**
	 * The tests compare the WebView's loaded data to this exact string, so it must match what
	 * startServer writes byte for byte.
	 */
	private static final String TERMS = "<html><body>Terms of use of translator.example</body></html>";
	private final AppHost host = new AppHost();
	private HttpServer webServer;
	/**
	 * Set by openAgreement and by the already-agreed test, and overwritten by each later open;
	 * stop() interrupts only the last one's loaderThread.
	 */
	private LicenseActivity license;

	@Before
	public void startServer() throws Exception
	{
		Path terms = Files.createTempFile("terms", ".html");
		Files.write(terms, TERMS.getBytes("UTF-8"));
		// webServer is reassigned on every call, so the server-down test can call startServer
		// again after stopping the first server.
		webServer = TranslationServer.start(80);
		FileServer.serve(webServer, "/help/terms.html", terms);
	}

	@After
	public void stop()
	{
		// license stays null when a test never reaches the agreement screen.
		if (license != null)
			license.loaderThread.interrupt();
		webServer.stop(0);
		host.close();
	}

	/** The agreement screen as the app's start asks for it, or null when it doesn't. */
	private LicenseActivity openAgreement()
	{
		// The agreement screen counts as asked for only if the launch's next started intent exists
		// and names LicenseActivity; otherwise the result is null, as after an agreement has been
		// recorded.
		Intent next = shadowOf(host.launch().get()).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(LicenseActivity.class.getName()))
			return null;
		// setup() drives the screen to resumed, but the terms arrive asynchronously, so callers
		// wait with host.waitFor before reading the page.
		license = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
		return license;
	}

	private ShadowWebView.LoadData loaded()
	{
		// getLastLoadData is null until the WebView has been given data, which the server-down
		// test polls for.
		return shadowOf((WebView) license.findViewById(R.id.licenseAgreementWebView)).getLastLoadData();
	}

	private boolean agreed()
	{
		// The false default makes a missing key count as not agreed.
		return PreferenceManager.getDefaultSharedPreferences(host.app).getBoolean("LICENSE_AGREEMENT_READ", false);
	}

	private void assertWentHome()
	{
		Intent home = shadowOf(license).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void acceptingTheLoadedAgreementRecordsItOnce() throws Exception
	{
		openAgreement();
		CheckBox check = license.findViewById(R.id.licenseAgreementCheckBox);
		View accept = license.findViewById(R.id.licenseAgreementAccept);
		// Accept starts disabled, and the checkbox is enabled only once the terms have loaded,
		// hence the wait before ticking it.
		assertFalse(accept.isEnabled());
		host.waitFor(() -> check.isEnabled());
		assertEquals(TERMS, loaded().data);
		check.performClick();
		assertTrue(accept.isEnabled());
		// Ticking the box alone records nothing; only the accept click writes the preference.
		assertFalse(agreed());
		accept.performClick();
		assertTrue(agreed());
		assertTrue(license.isFinishing());

		// A second launch starts no agreement screen, which shows that the stored flag is what
		// gates it.
		assertNull(openAgreement());
	}

	@Test
	public void cancelOrBackBeforeAgreeingGoHome() throws Exception
	{
		openAgreement();
		license.findViewById(R.id.licenseAgreementCancel).performClick();
		assertWentHome();
		// Back is checked on its own after cancel; both start an ACTION_MAIN intent in
		// CATEGORY_HOME, and neither records agreement.
		license.onBackPressed();
		assertWentHome();
		assertFalse(agreed());
	}

	@Test
	public void withTheServerDownTheScreenSaysSoOrShowsTheSavedCopy() throws Exception
	{
		// With the server stopped before the screen opens, the WebView gets the message this test
		// expects, and the checkbox stays disabled, so the terms cannot be accepted.
		webServer.stop(0);
		openAgreement();
		host.waitFor(() -> loaded() != null);
		assertTrue(loaded().data.contains("Lisenziya yüklənilməlidir"));
		assertFalse(((CheckBox) license.findViewById(R.id.licenseAgreementCheckBox)).isEnabled());
		// Interrupted here because openAgreement is about to overwrite license, and stop() would
		// then reach only the newest loader.
		license.loaderThread.interrupt();

		// One successful load with the server up leaves a copy behind, so the third screen, opened
		// with the server stopped again, still shows TERMS.
		startServer();
		openAgreement();
		host.waitFor(() -> loaded() != null && TERMS.equals(loaded().data));
		webServer.stop(0);
		openAgreement();
		host.waitFor(() -> loaded() != null);
		assertEquals(TERMS, loaded().data);
		assertFalse(agreed());
	}

	@Test
	public void onceAgreedOnlyOkIsShownAndClosesTheScreen()
	{
		// commit() writes synchronously, so the flag is in place before the screen's onCreate
		// reads it.
		PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("LICENSE_AGREEMENT_READ", true).commit();
		// Built directly rather than through openAgreement, because once agreed the launch no
		// longer starts this screen.
		license = Robolectric.buildActivity(LicenseActivity.class, new Intent(host.app, LicenseActivity.class)).setup().get();
		assertEquals(View.INVISIBLE, license.findViewById(R.id.licenseAgreementAccept).getVisibility());
		assertEquals(View.INVISIBLE, license.findViewById(R.id.licenseAgreementCancel).getVisibility());
		assertEquals(View.INVISIBLE, license.findViewById(R.id.licenseAgreementCheckBox).getVisibility());
		license.findViewById(R.id.licenseAgreementOk).performClick();
		assertTrue(license.isFinishing());
	}
}

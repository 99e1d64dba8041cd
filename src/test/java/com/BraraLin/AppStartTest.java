/*
 * Runs Robolectric tests of the translation screen's first launch. They check the default language
 * pair and hint, the hidden ad view and the license screen started first. They also check that
 * menu entries open their screens, that shared text fills the input, that the screen's state
 * survives recreation, and that speech data outlives its store object.
 */
package com.BraraLin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraraLin.translate.Language;
import com.BraraLin.translate.LanguageOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest
{
	private final AppHost host = new AppHost();

	@Test
	public void theTranslationScreenOpensAndAsksForTheAgreementFirst()
	{
		// launch sets up the activity and idles the main looper, so start-up work posted there has
		// already run.
		DilmancSRActivity activity = host.launch().get();
		Spinner source = activity.findViewById(R.id.lang_spinner1);
		Spinner target = activity.findViewById(R.id.lang_spinner2);
		assertEquals("Azərbaycanca", source.getSelectedItem().toString());
		assertEquals("İngiliscə", target.getSelectedItem().toString());
		assertEquals("Azərbaycanca", ((EditText) activity.findViewById(R.id.input)).getHint().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
		// The license screen is the first activity the screen starts, so it is the next one
		// recorded.
		assertEquals(LicenseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theMenuOpensSettingsAboutAndLicense()
	{
		DilmancSRActivity activity = host.launch().get();
		// Takes the license screen from the queue, so the loop below sees only the screens the
		// menu opens.
		shadowOf(activity).getNextStartedActivity();
		activity.findViewById(R.id.buttonMenu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		int[] items = {R.id.settings, R.id.about, R.id.license};
		Class<?>[] screens = {settingsActivity.class, aboutActivity.class, LicenseActivity.class};
		for (int i = 0; i < items.length; i++)
		{
			// Clicks go straight to the menu's listener without showing the popup, and each click
			// must start exactly one screen, in the order of the two arrays.
			shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void sharedTextLandsInTheInput()
	{
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Salam dost");
		DilmancSRActivity activity = host.launch(share).get();
		assertEquals("Salam dost", ((EditText) activity.findViewById(R.id.input)).getText().toString());
	}

	@Test
	public void theScreenSurvivesARotation()
	{
		ActivityController<DilmancSRActivity> controller = host.launch();
		DilmancSRActivity activity = controller.get();
		Spinner source = activity.findViewById(R.id.lang_spinner1);
		// Position 2 holds English; the assertions after recreation expect English as the source
		// and Azerbaijani as the target.
		source.setSelection(2);
		host.idle();
		((EditText) activity.findViewById(R.id.input)).setText("hello");
		((TextView) activity.findViewById(R.id.textViewOutput)).setText("salam");

		// recreate tears down the activity and rebuilds it from its saved state, so the input, the
		// output and both spinner selections must come back.
		activity = controller.recreate().get();
		host.idle();
		assertEquals("hello", ((EditText) activity.findViewById(R.id.input)).getText().toString());
		assertEquals("salam", ((TextView) activity.findViewById(R.id.textViewOutput)).getText().toString());
		assertSame(Language.EN, ((LanguageOption) ((Spinner) activity.findViewById(R.id.lang_spinner1)).getSelectedItem()).getLanguage());
		assertSame(Language.AZ, ((LanguageOption) ((Spinner) activity.findViewById(R.id.lang_spinner2)).getSelectedItem()).getLanguage());
	}

	@Test
	public void speechDataIsKeptAcrossARestart()
	{
		host.launch();
		byte[] data = {1, 2, 3, 4};
		SpeechDataStore.getInstance().setData(data);
		// A new store object must read back the bytes, so setData has to keep them beyond the
		// instance that stored them.
		SpeechDataStore restarted = new SpeechDataStore();
		assertArrayEquals(data, restarted.getData());
	}
}

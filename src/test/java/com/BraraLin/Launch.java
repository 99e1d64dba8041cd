/*
 * Starts the translation server and a recognition server that answers with the "transcript" system
 * property, then launches the app through AppHost. It prints the screen's title, the visible text
 * of its view tree and the next screen it started, if any.
 */
package com.BraraLin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.BraraLin.audio2.Settings2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RecognitionServer;
import standin.TranslationServer;

/**
 * The app's start (README): starts the stand-in servers, launches the app in Robolectric
 * as Android's launcher would, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void start() throws Exception
	{
		TranslationServer.start(80);
		new RecognitionServer(System.getProperty("transcript"), Settings2.REMOTE_PORT);
		DilmancSRActivity activity = new AppHost().launch().get();
		System.out.println("== " + activity.getTitle());
		print(activity.getWindow().getDecorView());
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null)
			System.out.println("== next screen: " + next.getComponent().getShortClassName());
	}

	private static void print(View view)
	{
		// A hidden view is skipped together with all of its children.
		if (!view.isShown())
			return;
		// Spinner is a ViewGroup, so it is tested first; this prints its selection instead of
		// walking its children.
		if (view instanceof Spinner)
			System.out.println("[" + ((Spinner) view).getSelectedItem() + "]");
		else if (view instanceof TextView)
		{
			TextView text = (TextView) view;
			// An empty text view prints its hint in parentheses.
			System.out.println(text.length() > 0 ? text.getText() : "(" + text.getHint() + ")");
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}

/*
 * Runs speech input through the platform's recognizer activity instead of streaming audio. start
 * resumes the recognizer and launches a RECOGNIZE_SPEECH intent set to the free-form model and the
 * locale for the language. processResults turns the first returned candidate into a TaskResult and
 * then pauses again. ClientApp's speech-input flag is set while recognition runs and cleared on
 * results, on stop and cancel, and when no recognizer activity exists.
 */
package com.BraraLin.model;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.widget.Toast;

import com.BraraLin.ClientApp;
import com.BraraLin.SpeechDataStore;
import com.BraraLin.translate.Language;
import com.BraraLin.translate.TranslationDirection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentSpeechRecognizer extends SpeechRecognizer
{
	private Intent intent;
	/**
	 * Static, so every instance uses the activity of the most recently constructed one.
	 */
	private static WeakReference<Activity> activityRef;

	public IntentSpeechRecognizer(Activity activity, Language lang)
	{
		super(SpeechDataStore.getInstance().getListener());
		initIntent(activity, lang);
	}

	private void initIntent(Activity activity, Language lang)
	{
		setLanguage(lang);
		pause();
		activityRef = new WeakReference<Activity>(activity);
		intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		String loc = TranslationDirection.toLocaleTag(lang);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, loc);
		// Adds the calling package name unless the intent already carries one.
		if (!intent.hasExtra("calling_package"))
			intent.putExtra("calling_package", activityRef.get().getClass().getPackage().getName());
	}

	private void launchRecognizer()
	{
		ClientApp.getInstance().setSpeechInputActive(true);
		showSpeaking();
		try
		{
			// The result comes back through the activity with request code 1234.
			activityRef.get().startActivityForResult(intent, 1234);
		}
		catch (ActivityNotFoundException e)
		{
			setIdle();
			try
			{
				// open the settings of the Google app so that it can be enabled
				Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.googlequicksearchbox"));
				activityRef.get().startActivity(settingsIntent);
				Toast toast = Toast.makeText(activityRef.get(),
						SpeechDataStore.enableSearchLabels[getLanguage().getId() - 1] + "\n(" + SpeechDataStore.enableSearchLabels[0] + ")",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
			catch (Exception e1)
			{
			}
		}
	}

	private synchronized void reset()
	{
	}

	@Override
	public synchronized void start()
	{
		// Only a paused recognizer launches, so a second start while one runs does nothing.
		if (isPaused())
		{
			resume();
			launchRecognizer();
		}
	}

	@Override
	public void processResults(ArrayList list)
	{
		TaskResult res = new TaskResult();
		res.info = InfoType.NULL;
		res.buttonState = ButtonState.STOPPPED;
		// Only the first candidate is used; an empty or null list still dispatches a stopped
		// result with no text.
		if (list != null && list.size() > 0)
		{
			String ret = (String) list.get(0);
			if (ret.length() > 0)
			{
				ret = ret.replaceAll("\\*+", "");
				if (getLanguage() == Language.EN)
				{
					Pattern pattern = Pattern.compile("\\w+ by john", Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(ret);
					if (matcher.find(0))
						ret = matcher.replaceAll("Azerbaijan");

					pattern = Pattern.compile("\\w+ be john", Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(ret);
					if (matcher.find(0))
						ret = matcher.replaceAll("Azerbaijan");

					pattern = Pattern.compile("\\w+ john", Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(ret);
					if (matcher.find(0))
						ret = matcher.replaceAll("Azerbaijan");

					pattern = Pattern.compile("\\w+ by jan", Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(ret);
					if (matcher.find(0))
						ret = matcher.replaceAll("Azerbaijan");

					pattern = Pattern.compile("\\w+ be jan", Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(ret);
					if (matcher.find(0))
						ret = matcher.replaceAll("Azerbaijan");

					pattern = Pattern.compile("\\b(buckle|fakku|aku)\\b", Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(ret);
					if (matcher.find(0))
						ret = matcher.replaceAll("Baku");

					pattern = Pattern.compile("bitch|vagina", Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(ret);
					if (matcher.find(0))
						ret = matcher.replaceAll("");
				}
				res.sourceText = ret;
			}
		}
		// Pausing afterwards lets the next start launch again.
		super.dispatch(res);
		pause();
		ClientApp.getInstance().setSpeechInputActive(false);
	}

	@Override
	public synchronized void stop()
	{
		// Clears the active flag only while a recognition is running.
		if (!isPaused())
			ClientApp.getInstance().setSpeechInputActive(false);
	}

	@Override
	public void cancel()
	{
		setIdle();
		reset();
		// After detach, later results are no longer delivered.
		super.detach();
	}

	public synchronized void setIdle()
	{
		ClientApp.getInstance().setSpeechInputActive(false);
	}

	public void showSpeaking()
	{
		ClientApp.getInstance().setSpeechInputActive(true);
		TaskResult res = new TaskResult();
		res.info = InfoType.NULL;
		res.buttonState = ButtonState.SPEAKING;
		super.dispatch(res);
	}

}

package com.BraraLin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in Robolectric as Android's launcher would, on a device with a microphone,
 * speech output and a network.
 */
public class AppHost
{
	/** The microphone: quiet noise, and a loud tone for as many samples as the test asks. */
	public static class Speaker implements ShadowAudioRecord.AudioRecordSource
	{
		/**
		 * Volatile because the test thread sets these while the recorder's thread reads them.
		 */
		public volatile long loudLeft = 0;
		public volatile long loudRead = 0;
		public volatile long sample = 0;
		/** Samples read in the endpointer's chunks, not while the start beep drains the microphone. */
		public volatile long listened = 0;
		/** A microphone whose reads fail. */
		public volatile boolean broken = false;

		@Override
		public int readInByteArray(byte[] data, int offset, int size, boolean blocking)
		{
			if (broken)
				return AudioRecord.ERROR;
			// Only reads of 2048 bytes or more count as listening; each sample takes two bytes.
			if (size >= 2048)
				listened += size / 2;
			// Writes 16-bit little-endian samples; an odd last byte stays unwritten yet is counted
			// in the returned size.
			for (int i = offset; i + 1 < offset + size; i += 2, sample++)
			{
				// Noise between -20 and 20.
				int value = (int) (sample * 7919 % 41) - 20;
				if (loudLeft > 0)
				{
					loudLeft--;
					loudRead++;
					// A tone of amplitude up to 9000, for as long as loudLeft lasts.
					value = (int) (9000 * Math.sin(sample * 0.17));
				}
				data[i] = (byte) value;
				data[i + 1] = (byte) (value >> 8);
			}
			return size;
		}

		/** Waits until the endpointer has heard a second of the room's noise. */
		public void awaitQuiet() throws InterruptedException
		{
			long heard = listened;
			// Does not run the main looper, so it only suits waits on the recorder's thread.
			sleepUntil(() -> listened >= heard + 16000);
		}

		/** Waits until a second of speech was heard. */
		public void awaitLoud() throws InterruptedException
		{
			long heard = loudRead;
			sleepUntil(() -> loudRead >= heard + 16000);
		}
	}


	final Application app = RuntimeEnvironment.getApplication();
	final Speaker speaker = new Speaker();
	/** The screen launched last. */
	DilmancSRActivity activity;
	private final List<ActivityController<DilmancSRActivity>> launched = new ArrayList<ActivityController<DilmancSRActivity>>();

	public AppHost()
	{
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		// Every sound reports 50 ms and no preparation delay, so the start beep ends quickly.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		ShadowAudioRecord.setSource(speaker);
	}

	ActivityController<DilmancSRActivity> launch()
	{
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	ActivityController<DilmancSRActivity> launch(Intent intent)
	{
		// setup runs the screen up to resumed; the controller is kept so close() can end it.
		ActivityController<DilmancSRActivity> controller = Robolectric.buildActivity(DilmancSRActivity.class, intent).setup();
		launched.add(controller);
		activity = controller.get();
		idle();
		return controller;
	}

	String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void click(int id)
	{
		activity.findViewById(id).performClick();
		idle();
	}

	EditText input()
	{
		return activity.findViewById(R.id.input);
	}

	void chooseSource(int position)
	{
		((Spinner) activity.findViewById(R.id.lang_spinner1)).setSelection(position);
		idle();
	}

	/** Closes the launched screens, which ends their recognizers' threads. */
	void close()
	{
		for (ActivityController<DilmancSRActivity> controller : launched)
			controller.pause().stop().destroy();
	}

	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the start beep play out and the endpointer hear the room's noise before anyone speaks. */
	void awaitListening() throws InterruptedException
	{
		long heard = speaker.listened;
		// Needs strictly more than 16000 new samples, counted from this call.
		waitFor(() -> speaker.listened > heard + 16000);
	}

	/** Waits, without running the main looper, until the condition holds. */
	public static void sleepUntil(BooleanSupplier condition) throws InterruptedException
	{
		// Polls every 10 ms and fails after 20 s.
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(10))
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
	}

	/** Runs the main looper, as the device would, until the condition holds. */
	void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean();)
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Advancing the looper clock fires delayed posts; the sleep gives background threads
			// time to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}
}

package com.BraraLin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in Robolectric as Android's launcher would, on a device with a microphone,
 * speech output and a network.
 */
class AppHost
{
	final Application app = RuntimeEnvironment.getApplication();

	AppHost()
	{
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
	}

	ActivityController<DilmancSRActivity> launch()
	{
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	ActivityController<DilmancSRActivity> launch(Intent intent)
	{
		ActivityController<DilmancSRActivity> controller = Robolectric.buildActivity(DilmancSRActivity.class, intent).setup();
		idle();
		return controller;
	}

	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}

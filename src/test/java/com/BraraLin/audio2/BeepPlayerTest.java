package com.BraraLin.audio2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BeepPlayerTest
{
	@Test
	public void anEndBeepCutShortByTheNextStartBeepPlaysAgain()
	{
		// Every media lasts 50 ms, so the end beep is still playing when stopBeeps() runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(50, 0));
		// Clearing the singleton gives this test fresh players from getOrCreate.
		ReflectionHelpers.setStaticField(BeepPlayer.class, "instance", null);
		BeepPlayer player = BeepPlayer.getOrCreate(RuntimeEnvironment.getApplication());
		MediaPlayer endBeep = ReflectionHelpers.getField(player, "beep2Player");
		// as a device does, a player started in the wrong state fails
		shadowOf(endBeep).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		player.playBeep2();
		// the next recognition starts while the end beep still plays
		player.stopBeeps();
		player.playBeep2();
		assertTrue(endBeep.isPlaying());
	}
}

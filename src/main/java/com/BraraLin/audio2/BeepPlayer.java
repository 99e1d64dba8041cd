package com.BraraLin.audio2;

import android.content.Context;
import android.media.AudioTrack;
import android.media.MediaPlayer;

import com.BraraLin.R;
import com.BraraLin.audio3.AudioStream;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Singleton that plays two bundled beep clips. Completion and error callbacks set the idle flag
 * that pumpAudio waits on.
 */
public class BeepPlayer implements AudioTrack.OnPlaybackPositionUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener
{
	private static BeepPlayer instance = null;

	private MediaPlayer beep2Player = null;
	private MediaPlayer beep1Player = null;

	private WeakReference contextRef = null;
	private volatile boolean idle = true;

	private BeepPlayer(final Context context)
	{
		contextRef = new WeakReference(context);
		beep1Player = MediaPlayer.create(context, R.raw.beep1);
		beep2Player = MediaPlayer.create(context, R.raw.beep2);
	}

	public static BeepPlayer getInstance()
	{
		return instance;
	}
	
	/**
	 * Only the first caller's context is used to load the clips.
	 */
	public static BeepPlayer getOrCreate(final Context context)
	{
		if (instance != null)
		{
			// Audio player exists already, return the instance.
			// (Note: disregard Context param)
			return instance;
		}

		instance = new BeepPlayer(context);

		// return the newly created audio player
		return instance;
	}

	/**
	 * Blocks the caller until beep1 completes or fails, reading the stream in 256-sample chunks
	 * meanwhile. If a beep started here is still playing, it returns at once.
	 */
	public void pumpAudio(final AudioStream stream)
	{
		// if something goes wrong with call to start(), the exception is
		// printed and the method returns
		try
		{
			// if an audio player is active, and the idle flag is NOT set, it
			// means it's still playing.
			synchronized (this)
			{
				if (!idle)
					return;
				// Clear the idle flag so another call returns early
				idle = false;
				//Stop the playback of beeps
				stopBeeps();
				// arm the player with a completionlistener to signal when audio
				// playback is done

				beep1Player.setOnCompletionListener(null);
				beep1Player.setOnErrorListener(null);
				// The listeners are attached on every call, so the end of this beep, or an error,
				// sets idle back to true.
				beep1Player.setOnCompletionListener(this);
				beep1Player.setOnErrorListener(this);
				beep1Player.start();
			}

			// keep draining the stream while the beep plays
			short[] buffer = new short[256];
			// idle is volatile, so a change made on the callback thread ends this loop.
			while (!idle)
			{
				stream.read(buffer, 0, buffer.length);
			}

		} catch (IllegalArgumentException e)
		{
			// Resetting idle when start fails keeps later calls from returning early.
			idle = true;
			e.printStackTrace();
		} catch (SecurityException e)
		{
			idle = true;
			e.printStackTrace();
		} catch (IllegalStateException e)
		{
			idle = true;
			e.printStackTrace();
		}
	}

	public void playBeep2()
	{
		try
		{
			beep2Player.start();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}
	
	public void playBeep1()
	{
		try
		{
			beep1Player.start();
		} catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		} catch (SecurityException e)
		{
			e.printStackTrace();
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
	}
	
	//Stop the playback of beeps; a stopped player is prepared again so that it can start
	public void stopBeeps()
	{
		try
		{
			if (beep1Player!=null && beep1Player.isPlaying()) {
			beep1Player.stop();
			beep1Player.prepare();
			}
			if (beep2Player!=null && beep2Player.isPlaying()) {
			beep2Player.stop();
			beep2Player.prepare();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onMarkerReached(AudioTrack track)
	{
	}

	@Override
	public void onPeriodicNotification(AudioTrack track)
	{
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Playback finished; the idle flag is also set by onError(..)
		synchronized (this)
		{
			this.idle = true;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		synchronized (this)
		{
			this.idle = true;
		}

		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true; // Error are handled.
	}

}

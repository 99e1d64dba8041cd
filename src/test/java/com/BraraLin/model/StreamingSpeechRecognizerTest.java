/*
 * Tests StreamingSpeechRecognizer against a RecognitionServer on Settings2.REMOTE_PORT, with
 * microphone audio taken from a shared AppHost.Speaker set as the ShadowAudioRecord source. setUp
 * points Settings2 at a server address, enables the microphone feature and installs a
 * SpeechDataStore whose listener queues every TaskResult, which next() reads in order.
 * startListening waits for the previous recognizer to pause, starts a new one, expects the
 * SPEECHREADY result with the SPEAKING button state, and waits for quiet. Tests then set the
 * speaker's loudLeft and broken fields to produce speech, an end of speech or a failing
 * microphone.
 */
package com.BraraLin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.BraraLin.AppHost;
import com.BraraLin.SpeechDataStore;
import com.BraraLin.audio.RecorderFactory;
import com.BraraLin.audio2.BeepPlayer;
import com.BraraLin.audio2.Settings2;
import com.BraraLin.translate.Language;
import com.BraraLin.translate.PacketIO;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import standin.RecognitionServer;

@RunWith(RobolectricTestRunner.class)
public class StreamingSpeechRecognizerTest
{
	/**
	 * The speaker is static and shared across tests; setUp resets loudLeft, loudRead and broken,
	 * so no test starts with speech or a failure left over from another.
	 */
	static final AppHost.Speaker speaker = new AppHost.Speaker();
	/**
	 * Every result lands here in arrival order, and next() blocks on the queue until one is
	 * available.
	 */
	private final LinkedBlockingQueue<TaskResult> results = new LinkedBlockingQueue<TaskResult>();
	private RecognitionServer server;
	private Application app;
	/** Held as the activity holds it: the threads only keep weak references. */
	private StreamingSpeechRecognizer recognizer;

	@Before
	public void setUp()
	{
		app = RuntimeEnvironment.getApplication();
		// A server address must be set before a connection can be made; failuresReportTheirErrors
		// clears it to get CONNECTION and then restores it.
		Settings2.init(PreferenceManager.getDefaultSharedPreferences(app)).setServerAddress("translator.example");
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
		SpeechDataStore store = new SpeechDataStore();
		store.recorderFactory = new RecorderFactory(app);
		store.setListener(new TaskListener()
		{
			public void onProgress(float progress, boolean converted) {}

			public void onResult(TaskResult result)
			{
				results.add(result);
			}
		});
		SpeechDataStore.setInstance(store);
		speaker.loudLeft = 0;
		speaker.loudRead = 0;
		speaker.broken = false;
		ShadowAudioRecord.setSource(speaker);
		// no activity here, so no start beep
		ReflectionHelpers.setStaticField(BeepPlayer.class, "instance", null);
	}

	@After
	public void tearDown() throws Exception
	{
		// Waits for any running recognizer to pause before the server is closed under it.
		awaitEnded();
		if (server != null)
			server.close();
	}

	private TaskResult next() throws InterruptedException
	{
		// Returns null after 20 seconds, so a missing result fails the test with a null
		// dereference instead of hanging.
		return results.poll(20, TimeUnit.SECONDS);
	}

	/** As the activity does, a new recognition starts once the last one has ended. */
	private void awaitEnded() throws InterruptedException
	{
		// recognizer is null before the first start of a test, so there is nothing to wait for.
		AppHost.sleepUntil(() -> recognizer == null || recognizer.isPaused());
	}

	private StreamingSpeechRecognizer startListening() throws InterruptedException
	{
		awaitEnded();
		recognizer = new StreamingSpeechRecognizer(Language.AZ);
		recognizer.start();
		TaskResult ready = next();
		assertSame(InfoType.SPEECHREADY, ready.info);
		assertSame(ButtonState.SPEAKING, ready.buttonState);
		// Waits for quiet, so speech begins only when the test raises loudLeft.
		speaker.awaitQuiet();
		return recognizer;
	}

	@Test
	public void speechBecomesTheServersTranscriptNormalized() throws Exception
	{
		server = new RecognitionServer("iki min on dörd manat", Settings2.REMOTE_PORT);
		startListening();
		// 16000 loud units must reach the server as at least 32000 audio bytes, tagged with the
		// language code az.
		speaker.loudLeft = 16000;
		assertSame(InfoType.SPEECHEND, next().info);
		TaskResult result = next();
		assertEquals("2014 manat", result.sourceText);
		assertSame(Language.AZ, result.language);
		assertEquals("az", server.language);
		assertTrue(server.audioBytes >= 32000);
	}

	@Test
	public void noSpeechWithinSixSeconds() throws Exception
	{
		server = new RecognitionServer("salam", Settings2.REMOTE_PORT);
		startListening();
		// Advances the main looper's clock by seven seconds, past the six-second limit in the
		// test's name, with no loud audio fed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertSame(ErrorType.NOSPEECH, next().error);
	}

	@Test
	public void failuresReportTheirErrors() throws Exception
	{
		// nothing listens
		(recognizer = new StreamingSpeechRecognizer(Language.AZ)).start();
		assertSame(ErrorType.CONNECTION, next().error);

		// no server named in the settings
		Settings2.getInstance().setServerAddress(null);
		(recognizer = new StreamingSpeechRecognizer(Language.AZ)).start();
		assertSame(ErrorType.CONNECTION, next().error);
		Settings2.getInstance().setServerAddress("translator.example");

		// the server hears audio but matches nothing
		server = new RecognitionServer(null, Settings2.REMOTE_PORT);
		startListening();
		speaker.loudLeft = 16000;
		assertSame(InfoType.SPEECHEND, next().info);
		TaskResult result = next();
		assertSame(ErrorType.NOMATCH, result.error);
		assertEquals("Daha aydın tələffüz edin", SpeechDataStore.getErrorMessage(result.error, result.language));

		// no microphone
		awaitEnded();
		// Without the microphone feature, start reports MICROPHONE.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, false);
		(recognizer = new StreamingSpeechRecognizer(Language.AZ)).start();
		assertSame(ErrorType.MICROPHONE, next().error);
	}

	@Test
	public void aMicrophoneThatFailsEndsTheUtterance() throws Exception
	{
		server = new RecognitionServer("salam", Settings2.REMOTE_PORT);
		startListening();
		// A failing microphone ends the utterance with SPEECHEND, just as silence after speech
		// does.
		speaker.broken = true;
		assertSame(InfoType.SPEECHEND, next().info);
	}

	@Test
	public void aConnectionLostBeforeTheAnswerIsReported() throws Exception
	{
		// The socket is bound to loopback on the same port the recognizer connects to, with a
		// backlog of 5.
		try (ServerSocket resetting = new ServerSocket(Settings2.REMOTE_PORT, 5, InetAddress.getLoopbackAddress()))
		{
			new Thread(() -> {
				// Reads packets until an empty one arrives, then closes with linger 0, which
				// resets the connection in place of an answer.
				try (Socket socket = resetting.accept())
				{
					while (!PacketIO.readPacket(socket.getInputStream()).isEmpty());
					// closes with a reset instead of the answer
					socket.setSoLinger(true, 0);
				}
				catch (IOException e)
				{
				}
			}).start();
			startListening();
			speaker.loudLeft = 16000;
			assertSame(InfoType.SPEECHEND, next().info);
			// Because the connection did succeed, losing it before the answer reports NET rather
			// than CONNECTION.
			assertSame(ErrorType.NET, next().error);
		}
	}

	@Test
	public void stopEndsTheUtteranceAndCancelEndsEverything() throws Exception
	{
		server = new RecognitionServer("salam", Settings2.REMOTE_PORT);
		startListening();
		// Endless speech means only stop() can end this utterance, and the transcript still
		// arrives afterwards.
		speaker.loudLeft = Long.MAX_VALUE;
		speaker.awaitLoud();
		recognizer.stop();
		assertSame(InfoType.SPEECHEND, next().info);
		assertEquals("salam", next().sourceText);

		// Quiet again, so the new recognizer hears nothing before it is cancelled.
		speaker.loudLeft = 0;
		startListening();
		recognizer.cancel();
		// Cancel reports CLOSE and nothing else; no transcript follows within two seconds.
		assertSame(InfoType.CLOSE, next().info);
		assertNull(results.poll(2, TimeUnit.SECONDS));
	}
}

/*
 * Robolectric tests that run TranslationTask and RecognitionWorker directly on the test thread
 * against the TranslationServer started on loopback port 80 for each test. Every task reports
 * through one listener that only queues results, so a test reads what was delivered by polling
 * right after run().
 */
package com.BraraLin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.preference.PreferenceManager;

import com.BraraLin.SpeechDataStore;
import com.BraraLin.audio2.Settings2;
import com.BraraLin.translate.Language;
import com.BraraLin.translate.TranslationDirection;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.LinkedBlockingQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class TranslationTaskTest
{
	private HttpServer server;
	/**
	 * poll() does not wait and gives null when nothing was delivered.
	 */
	private final LinkedBlockingQueue<TaskResult> results = new LinkedBlockingQueue<TaskResult>();
	private final TaskListener listener = new TaskListener()
	{
		public void onProgress(float progress, boolean converted) {}

		public void onResult(TaskResult result)
		{
			results.add(result);
		}
	};

	@Before
	public void startServer() throws Exception
	{
		// Runs before any task, so each task finds a server address in the Robolectric default
		// preferences.
		Settings2.init(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
				.setServerAddress("translator.example");
		// A fresh server for each test; stopServer frees port 80 so the next test can bind it.
		server = TranslationServer.start(80);
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	private TaskResult translate(TranslationDirection direction, String text) throws Exception
	{
		TranslationTask task = new TranslationTask(listener, direction, text);
		task.setTag("request");
		task.run();
		// Relies on run() having called onResult on this thread before returning.
		return results.poll();
	}

	@Test
	public void sentencesAreTranslatedForTheirPair() throws Exception
	{
		TaskResult result = translate(TranslationDirection.AZ_EN, "Salam, dost!");
		assertEquals(1, result.status);
		assertEquals("Salam, dost!", result.sourceText);
		// The server translates each run of letters case-insensitively from its word list and
		// keeps everything else: "Salam" gives "hello", "dost" gives "friend", and the comma,
		// space and "!" stay.
		assertEquals("hello, friend!", result.resultText);
		assertEquals("request", result.tag);
		assertSame(Language.AZ, result.language);

		result = translate(TranslationDirection.RU_TR, "привет друг");
		assertEquals("merhaba arkadaş", result.resultText);
		assertSame(Language.RU, result.language);
	}

	@Test
	public void aSingleWordGetsItsDictionaryEntry() throws Exception
	{
		RecognitionWorker worker = new RecognitionWorker(listener, TranslationDirection.AZ_EN, "kitab");
		worker.run();
		TaskResult result = results.poll();
		assertEquals(2, result.status);
		assertEquals("kitab", result.sourceText);
		assertEquals("<b>kitab</b><br>book", result.resultText);

		new RecognitionWorker(listener, TranslationDirection.AZ_EN, "qələm").run();
		// A word missing from the server's list gets a 404, and the delivered result has no text.
		assertNull(results.poll().resultText);
	}

	@Test
	public void theServerDownGivesAnErrorAndAFailedTask() throws Exception
	{
		server.stop(0);
		TranslationTask task = new TranslationTask(listener, TranslationDirection.AZ_EN, "salam");
		task.run();
		TaskResult result = results.poll();
		assertSame(ErrorType.TRANSERR, result.error);
		assertEquals("Lost connection to translation server", SpeechDataStore.getErrorMessage(result.error, Language.EN));
		assertSame(TaskStatus.Failure, task.getTaskStatus());
	}

	@Test
	public void calledOffTasksDeliverNothing() throws Exception
	{
		TranslationTask task = new TranslationTask(listener, TranslationDirection.AZ_EN, "salam");
		task.setDeliverResults(false);
		task.run();
		RecognitionWorker worker = new RecognitionWorker(listener, TranslationDirection.AZ_EN, "salam");
		worker.setActive(false);
		worker.run();
		// One null poll covers both tasks, since a result from either would have filled the queue.
		assertNull(results.poll());
	}
}

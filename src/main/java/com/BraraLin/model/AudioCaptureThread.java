/*
 * Runs one streaming recognition session on its own thread and acts as the AudioStream for
 * SpeechEndpointer. run opens the connection, prepares the owner's recorder and starts a
 * SenderThread. It then lets the endpointer pull samples through read, push speech through write
 * and mark utterance bounds. Audio and control packets go onto the owner's audioQueue, which the
 * sender drains to the server. Afterwards the recorder is released, the result code becomes an
 * error or a wait for the reply, and owner.pause() runs on every path.
 */
package com.BraraLin.model;

import com.BraraLin.audio3.AudioStream;
import com.BraraLin.audio3.SpeechEndpointer;
import com.BraraLin.audio2.BeepPlayer;
import com.BraraLin.audio2.Settings2;
import com.BraraLin.audio2.SettingsException;
import com.BraraLin.translate.AudioPacket;
import com.BraraLin.translate.ConfigPacket;
import com.BraraLin.translate.Connection;
import com.BraraLin.translate.HandshakePacket;
import com.BraraLin.translate.VersionPacket;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class AudioCaptureThread extends Thread implements AudioStream
{
	final StreamingSpeechRecognizer owner;
	private WeakReference<SpeechRecognizer> listenerRef;
	boolean ended;
	long startTime;
	boolean started;

	public AudioCaptureThread(StreamingSpeechRecognizer owner, SpeechRecognizer listener)
	{
		super();
		this.owner = owner;
		listenerRef = new WeakReference<SpeechRecognizer>(listener);
	}

	public int poll()
	{
		// Returns -13 when no utterance has begun within 6 seconds of startTime, and -15 when the
		// connection is down or its check throws. Otherwise it returns -1 once the owner is
		// finishing and 1 to continue.
		int ret = -15;
		if (!ended && System.currentTimeMillis() - startTime > 6000)
		{
			// no speech within 6 seconds
			ret = -13;
		}
		else
		{
			try
			{
				if (!Connection.getInstance().isConnected())
					return ret;
			}
			catch (Exception e)
			{
				return ret;
			}

			ret = owner.finishing ? -1 : 1;
		}
		
		return ret;
	}

	public int read(short[] data, int offset, int length)
	{
		int ret = -1;
		int bufSz = 2048;
		// The byte buffer is capped at 2048 bytes and at two bytes per requested sample, so the
		// endpointer's 1500-sample request reads at most 1024 samples.
		if (bufSz > length * 2)
			bufSz = length * 2;

		try
		{
			byte[] b1 = new byte[bufSz];
			if (owner.engine != null)
			{
				ret = owner.engine.read(b1, 0, bufSz);
				// Bytes are decoded as little-endian 16-bit samples, and the count becomes a
				// sample count. Zero or a negative value from the recorder passes back unchanged,
				// and a missing recorder or any exception gives -1.
				if (ret > 0)
				{
					ByteBuffer bb = ByteBuffer.allocate(bufSz);
					bb.put(b1);
					bb.order(ByteOrder.LITTLE_ENDIAN);
					((Buffer) bb).rewind();

					if (bb.hasArray())
					{
						ShortBuffer sb = bb.asShortBuffer();
						sb.get(data, offset, ret / 2);
					}
					ret /= 2;
				}
			}
			else
				ret = -1;
		}
		catch (Exception e)
		{
			ret = -1;
		}

		return ret;
	}

	public void onLevel(float maxLevel)
	{
		SpeechRecognizer listener = listenerRef.get();
		if (listener != null)
			listener.notifyLevel(maxLevel, ended);
	}

	public void attach(AudioStream aStream)
	{
		BeepPlayer p = BeepPlayer.getInstance();
		if (p != null)
			p.pumpAudio(aStream);
	}

	public int write(short[] data, int offset, int length)
	{
		int ret = 0;
		// Samples are encoded little-endian and split into packets of at most 4096 bytes: 3000
		// samples make 6000 bytes, sent as 4096 and 1904. Each packet array has 64 bytes beyond
		// its payload.
		ByteBuffer b = ByteBuffer.wrap(new byte[length * 2]).order(ByteOrder.LITTLE_ENDIAN);
		b.asShortBuffer().put(data, offset, length);

		try
		{
			byte[] buff = b.array();
			int idx = 0;
			int packSize = 4096;
			for (; idx < buff.length; idx += packSize)
			{
				if (idx + packSize < buff.length)
				{
					packSize = 4096;
				}
				else
					packSize = buff.length - idx;

				byte[] pack = new byte[packSize + 64];
				System.arraycopy(buff, idx, pack, 0, packSize);
				AudioPacket packet = new AudioPacket(pack, packSize);
				// offer does not block, so a full queue stops the write with -9, which run reports
				// as a network error.
				if (!owner.audioQueue.offer(packet))
				{
					ret = -9;
					break;
				}
			}
		}
		catch (Exception e)
		{
			ret = -1;
		}

		return ret;
	}

	public void beginUtterance()
	{
		// Marks that an utterance began, which switches off poll's 6-second no-speech timeout; the
		// flag is also passed to the level listener.
		ended = true;
		SpeechRecognizer listener = listenerRef.get();
		String lang;
		if (listener != null)
		{
			lang = listener.getLanguage().getCode();
		}
		else
			lang = null;

		// Handshake, version and config packets are queued ahead of any audio. The language falls
		// back to "az" when the listener is gone or has no code.
		lang = lang == null ? "az" : lang;
		owner.audioQueue.offer(new HandshakePacket(lang, 0));
		owner.audioQueue.offer(new VersionPacket());
		owner.audioQueue.offer(new ConfigPacket());
	}

	public void endUtterance()
	{
		TaskResult result = new TaskResult();
		result.info = InfoType.SPEECHEND;
		owner.dispatch(result);
		// The empty packet tells SenderThread to stop sending and wait for the server response.
		owner.audioQueue.offer(AudioPacket.empty());
	}

	public void run()
	{
		// Every break out of this labeled block still reaches owner.pause() below.
		select : {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			started = false;
			SenderThread sender = null;
			TaskResult res = null;
			try
			{
				AudioPacket.setCompressed(Settings2.getInstance().isAutoLanguage());
				sender = new SenderThread(owner, listenerRef.get());
				Connection c = Connection.connect(Settings2.getInstance());
				if (!c.open())
				{
					SpeechRecognizer.deliver(listenerRef, TaskResult.ofError(ErrorType.CONNECTION));
					break select;
				}

				if (!owner.tryStart())
				{
					SpeechRecognizer.deliver(listenerRef, TaskResult.ofError(ErrorType.MICROPHONE));
					break select;
				}
				owner.recognizing = false;
				sender.start();
				// Clearing the queue before the recorder runs keeps packets from an earlier
				// session from being sent.
				owner.audioQueue.clear();
				owner.startEngine();
				res = new TaskResult();
				res.info = InfoType.SPEECHREADY;
				res.buttonState = ButtonState.SPEAKING;
				SpeechRecognizer.deliver(listenerRef, res);
				attach(this);
				ended = false;
				startTime = System.currentTimeMillis();
				// Uses 800 ms of pre-roll and 2000 ms of trailing silence.
				SpeechEndpointer endPointer = new SpeechEndpointer(800, 2000);
				endPointer.setStream(this);
				int result = endPointer.detectUtterance();
				owner.releaseEngine();
				// Closing the connection ends the sender's loop, so join returns.
				if (result == -13)
				{
					owner.dispatch(TaskResult.ofError(ErrorType.NOSPEECH));
					Connection.getInstance().close();
					sender.join();
				}
				else if (result == -15)
				{
					owner.dispatch(TaskResult.ofError(ErrorType.SPEECHNETERR));
					sender.join();
				}
				else if (result != -9)
				{
					long start_time = System.currentTimeMillis();
					long current_time = start_time;
					boolean error = false;

					// Polls every 100 ms until the sender ends or the ASR timeout from settings
					// passes. If it passes before the sender began waiting for the reply, the
					// connection is closed and a network error reported.
					for (; sender.isAlive();)
					{
						if (Settings2.getInstance().getAsrTimeout() + start_time >= current_time)
						{ // Wait until the recognition timeout elapses.
							current_time = System.currentTimeMillis();
							Thread.sleep(100);
						}
						else
						{
							if (!owner.recognizing)
							{
								Connection.getInstance().close();
								error = true;
							}
							break;
						}
					}

					sender.join();
					if (!error)
						Connection.getInstance().close();

					if (error)
						owner.dispatch(TaskResult.ofError(ErrorType.NET));
				}
				else
				{
					owner.dispatch(TaskResult.ofError(ErrorType.NET));
					Connection.getInstance().close();
					sender.join();
				}
			}
			catch (SettingsException s)
			{
				if (sender != null)
					sender.interrupt();

				SpeechRecognizer.deliver(listenerRef, TaskResult.ofError(ErrorType.CONNECTION));
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println(e);
				if (sender != null)
					sender.interrupt();
				Connection.connect(Settings2.getInstance()).close();
				owner.releaseEngine();
				SpeechRecognizer.deliver(listenerRef, TaskResult.ofError(ErrorType.UNKNOWN));
			}
		}
		owner.pause();
	}
}

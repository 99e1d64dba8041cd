/*
 * Drains the owner's audioQueue to the connection's output stream, then reads one response and
 * delivers it. The recognizing flag is set once sending is done, and also on error paths.
 * AudioCaptureThread uses it to tell a slow server reply from an upload that never finished.
 */
package com.BraraLin.model;

import com.BraraLin.audio2.StringUtils;
import com.BraraLin.translate.Connection;
import com.BraraLin.translate.Packet;
import com.BraraLin.translate.PacketIO;

import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

class SenderThread extends Thread
{
	final StreamingSpeechRecognizer owner;
	private WeakReference<SpeechRecognizer> listenerRef;

	public SenderThread(StreamingSpeechRecognizer owner, SpeechRecognizer listener)
	{
		super();
		this.owner = owner;
		listenerRef = new WeakReference<SpeechRecognizer>(listener);
	}

	public void run()
	{
		try
		{
			owner.recognizing = false;
			Packet packet = null;
			while (Connection.getInstance().isConnected())
			{
				// The one-second poll lets the loop notice a closed connection instead of blocking
				// forever.
				if ((packet = owner.audioQueue.poll(1, TimeUnit.SECONDS)) == null)
				{
					continue;
				}

				PacketIO.writePacket(Connection.getInstance().getOutputStream(), packet);
				// The empty packet queued by endUtterance ends the upload.
				if (packet.isEmpty())
				{
					break;
				}
			}

			if (!Connection.getInstance().isConnected())
				return;

			// Wait for the server result
			owner.recognizing = true;
			TaskResult res = PacketIO.readResponse(Connection.getInstance().getInputStream());
			SpeechRecognizer listener = listenerRef.get();
			// Recognized text is normalized for the listener's language. A result without text
			// goes through deliver, which drops it once the recognizer has been collected.
			if (listener != null && StringUtils.hasText(res.sourceText))
			{
				res.sourceText = StringUtils.normalize(res.sourceText, listener.getLanguage()).trim();
				listener.dispatch(res);
			}
			else
			{
				SpeechRecognizer.deliver(listenerRef, res);
			}
			owner.recognizing = true;
		}
		catch (SocketException e)
		{
			e.printStackTrace();
			try
			{
				Connection.getInstance().close();
			}
			catch (Exception e1)
			{
			}
			// On socket failure the connection is closed, the owner is asked to stop so capture
			// ends, and a network error is reported.
			owner.stop();
			SpeechRecognizer.deliver(listenerRef, TaskResult.ofError(ErrorType.NET));
			owner.recognizing = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("exit with throw");
			SpeechRecognizer.deliver(listenerRef, TaskResult.ofError(ErrorType.UNKNOWN));
			owner.recognizing = true;
		}
	}
}

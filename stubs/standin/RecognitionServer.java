// Stand-in for the app's streaming recognition server, which can't be had here.
// Not the real service: it speaks the app's packet protocol (PacketIO) on loopback, but it
// can't recognize speech, so once audio came it answers the transcript it was given at its
// start, and NOMATCH when no audio came or it was given none.
// Start: java -cp target/classes standin.RecognitionServer "transcript" [port]   (default 8080)
package standin;

import com.BraraLin.audio2.Settings2;
import com.BraraLin.translate.Packet;
import com.BraraLin.translate.PacketIO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.Inflater;

public class RecognitionServer extends Thread
{
	private final ServerSocket serverSocket;
	private final String transcript;
	/** Bytes of PCM audio that the last utterance brought, and its language. */
	public volatile int audioBytes;
	public volatile String language;

	public RecognitionServer(String transcript, int port) throws IOException
	{
		this.transcript = transcript;
		serverSocket = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
		setDaemon(true);
		start();
	}

	public void close() throws IOException
	{
		serverSocket.close();
	}

	@Override
	public void run()
	{
		while (!serverSocket.isClosed())
		{
			try (Socket socket = serverSocket.accept())
			{
				serve(socket);
			}
			catch (Exception e)
			{
				// the client went away; wait for the next one
			}
		}
	}

	private void serve(Socket socket) throws Exception
	{
		InputStream in = socket.getInputStream();
		int audio = 0;
		Packet packet;
		do
		{
			packet = PacketIO.readPacket(in);
			if (packet.type == Packet.HANDSHAKE)
				language = new DataInputStream(new ByteArrayInputStream(packet.body)).readUTF();
			else if (packet.type == Packet.AUDIO && !packet.isEmpty())
				audio += pcmLength(packet.body);
		}
		while (!packet.isEmpty());
		audioBytes = audio;

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(body);
		if (audio > 0 && transcript != null)
		{
			data.writeByte(Packet.TEXT);
			data.writeUTF(transcript);
		}
		else
			data.writeByte(Packet.NOMATCH);
		PacketIO.writePacket(socket.getOutputStream(), new Packet(Packet.RESULT, body.toByteArray()));
	}

	private static int pcmLength(byte[] body) throws Exception
	{
		if (body[0] == 0)
			return body.length - 1;
		Inflater inflater = new Inflater();
		inflater.setInput(body, 1, body.length - 1);
		byte[] pcm = new byte[8192];
		int total = 0;
		while (!inflater.finished())
			total += inflater.inflate(pcm);
		inflater.end();
		return total;
	}

	public static void main(String[] args) throws Exception
	{
		new RecognitionServer(args.length > 0 ? args[0] : null,
				args.length > 1 ? Integer.parseInt(args[1]) : Settings2.REMOTE_PORT).join();
	}
}

package com.BraraLin.translate;

import com.BraraLin.model.ButtonState;
import com.BraraLin.model.ErrorType;
import com.BraraLin.model.TaskResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The framing of every packet: a type byte, a 4-byte length and the body.
 */
public class PacketIO
{
	public static void writePacket(OutputStream out, Packet packet) throws IOException
	{
		DataOutputStream data = new DataOutputStream(out);
		data.writeByte(packet.type);
		data.writeInt(packet.body.length);
		data.write(packet.body);
		data.flush();
	}

	public static Packet readPacket(InputStream in) throws IOException
	{
		DataInputStream data = new DataInputStream(in);
		int type = data.readUnsignedByte();
		byte[] body = new byte[data.readInt()];
		data.readFully(body);
		return new Packet(type, body);
	}

	/** The server's answer to an utterance: the text, or BUSY or NOMATCH. */
	public static TaskResult readResponse(InputStream in) throws IOException
	{
		Packet packet = readPacket(in);
		if (packet.type != Packet.RESULT || packet.body.length == 0)
			throw new IOException("unexpected packet " + packet.type);
		DataInputStream data = new DataInputStream(new ByteArrayInputStream(packet.body));
		int status = data.readUnsignedByte();
		if (status == Packet.BUSY)
			return TaskResult.ofError(ErrorType.BUSY);
		if (status == Packet.NOMATCH)
			return TaskResult.ofError(ErrorType.NOMATCH);
		TaskResult result = new TaskResult();
		result.sourceText = data.readUTF();
		result.buttonState = ButtonState.STOPPPED;
		return result;
	}

	/** A text and a number, as the handshake, version and config bodies hold them. */
	static byte[] encode(String text, int value)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeUTF(text == null ? "" : text);
			data.writeInt(value);
			return bytes.toByteArray();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
}

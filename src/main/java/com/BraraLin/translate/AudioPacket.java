package com.BraraLin.translate;

import java.util.zip.Deflater;

/**
 * 16-bit PCM audio; the body is a flag byte (1 when compressed) and the samples,
 * deflated when compression is on.
 */
public class AudioPacket extends Packet
{
	private static volatile boolean compressed = false;

	public AudioPacket(byte[] data, int size)
	{
		super(AUDIO, encode(data, size));
	}

	public static AudioPacket empty()
	{
		return new AudioPacket(new byte[0], 0);
	}

	public static void setCompressed(boolean state)
	{
		compressed = state;
	}

	private static byte[] encode(byte[] data, int size)
	{
		if (size == 0)
			return new byte[] {0};
		if (!compressed)
		{
			byte[] body = new byte[size + 1];
			System.arraycopy(data, 0, body, 1, size);
			return body;
		}
		Deflater deflater = new Deflater();
		deflater.setInput(data, 0, size);
		deflater.finish();
		// data has 64 spare bytes; deflate never grows PCM by more than that
		byte[] body = new byte[size + 65];
		body[0] = 1;
		int n = deflater.deflate(body, 1, body.length - 1);
		deflater.end();
		byte[] result = new byte[n + 1];
		System.arraycopy(body, 0, result, 0, n + 1);
		return result;
	}
}

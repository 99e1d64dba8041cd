package com.BraraLin.translate;

/**
 * One unit of the recognition protocol: a type and a body, framed by PacketIO.
 */
public class Packet
{
	public static final int HANDSHAKE = 1;
	public static final int VERSION = 2;
	public static final int CONFIG = 3;
	public static final int AUDIO = 4;
	public static final int RESULT = 5;

	/** Result statuses, the first byte of a RESULT body. */
	public static final int TEXT = 0;
	public static final int BUSY = 1;
	public static final int NOMATCH = 2;

	public final int type;
	public final byte[] body;

	public Packet(int type, byte[] body)
	{
		this.type = type;
		this.body = body;
	}

	/** An audio packet without audio ends the utterance. */
	public boolean isEmpty()
	{
		return type == AUDIO && body.length <= 1;
	}
}

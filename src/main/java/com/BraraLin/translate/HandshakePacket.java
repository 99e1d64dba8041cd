package com.BraraLin.translate;

public class HandshakePacket extends Packet
{
	/** The language of the utterance and the recognition mode. */
	public HandshakePacket(String languageCode, int mode)
	{
		super(HANDSHAKE, PacketIO.encode(languageCode, mode));
	}
}

package com.BraraLin.translate;

public class ConfigPacket extends Packet
{
	/** The audio format: 16 kHz, mono, 16-bit. */
	public ConfigPacket()
	{
		super(CONFIG, PacketIO.encode("pcm16/mono", 16000));
	}
}

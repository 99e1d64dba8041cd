package com.BraraLin.translate;

import com.BraraLin.recording.Recorder;

public class ConfigPacket extends Packet
{
	/** The audio format: 16 kHz, mono, 16-bit. */
	public ConfigPacket()
	{
		// The rate is Recorder's own constant, so the packet and the recording cannot drift apart.
		super(CONFIG, PacketIO.encode("pcm16/mono", Recorder.SAMPLE_RATE));
	}
}

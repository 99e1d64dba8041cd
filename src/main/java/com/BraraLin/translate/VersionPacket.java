/*
 * Builds the VERSION packet from the app's version name, which stays blank until init has run.
 */
package com.BraraLin.translate;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionPacket extends Packet
{
	private static String version = "";

	public VersionPacket()
	{
		// The version is encoded with a number of 0.
		super(VERSION, PacketIO.encode(version, 0));
	}

	/** Takes the app's version, which every utterance reports. */
	public static void init(Context context)
	{
		try
		{
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
	}
}

/*
 * Holds one process-wide socket to the recognition server: connect stores settings in the single
 * instance, open replaces any socket with a new one, and the stream getters fail once close has
 * run.
 */
package com.BraraLin.translate;

import com.BraraLin.audio2.Settings2;
import com.BraraLin.audio2.SettingsException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * The shared connection to the recognition server.
 */
public class Connection
{
	/**
	 * Created on the first connect and never replaced, so every caller shares it.
	 */
	private static Connection instance = null;
	private Settings2 settings;
	private Socket socket = null;

	public static synchronized Connection connect(Settings2 settings)
	{
		if (instance == null)
			instance = new Connection();
		// Each connect overwrites the settings, so the next open uses the latest ones.
		instance.settings = settings;
		return instance;
	}

	public static Connection getInstance()
	{
		return instance;
	}

	public synchronized boolean open() throws SettingsException
	{
		if (settings == null || settings.getServerAddress() == null)
			throw new SettingsException("No recognition server is set");
		// An open socket is closed first, so at most one is held.
		close();
		try
		{
			socket = new Socket();
			// The connect timeout bounds connecting; the recognition timeout then bounds each
			// read.
			socket.connect(new InetSocketAddress(settings.getServerAddress(), settings.getPort()), settings.getConnectTimeout());
			socket.setSoTimeout(settings.getAsrTimeout());
			return true;
		}
		catch (IOException e)
		{
			// A failed connect leaves no socket, so isConnected reports false and the stream
			// getters throw.
			socket = null;
			return false;
		}
	}

	public synchronized boolean isConnected()
	{
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	public synchronized void close()
	{
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
			}
			// Cleared even if close threw, so a later open starts fresh.
			socket = null;
		}
	}

	public synchronized InputStream getInputStream() throws IOException
	{
		if (socket == null)
			throw new SocketException("Connection closed");
		return socket.getInputStream();
	}

	public synchronized OutputStream getOutputStream() throws IOException
	{
		if (socket == null)
			throw new SocketException("Connection closed");
		return socket.getOutputStream();
	}
}

/*
 * Sends text to the server named by Settings2 as one HTTP GET and returns the UTF-8 body, or null
 * with an error type set, so callers check hasFailed after each translate and may close the
 * connection.
 */
package com.BraraLin.translate;

import com.BraraLin.audio2.Settings2;
import com.BraraLin.model.ErrorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the app's server, on the host that Settings2 names, for a translation.
 */
public class CloudTranslator
{
	private final String service;
	private HttpURLConnection connection = null;
	/**
	 * Cleared at the start of each translate, so it describes only the latest call.
	 */
	private ErrorType errorType = null;

	protected CloudTranslator(String service)
	{
		this.service = service;
	}

	public static CloudTranslator create()
	{
		return new CloudTranslator("translate");
	}

	public String translate(String text, TranslationDirection direction)
	{
		errorType = null;
		Settings2 settings = Settings2.getInstance();
		// Without settings or a server address no request is made and the failure is reported as a
		// connection error.
		if (settings == null || settings.getServerAddress() == null)
		{
			errorType = ErrorType.CONNECTION;
			return null;
		}
		try
		{
			// The service name picks the endpoint, with the direction code and the URL-encoded
			// text in the query.
			URL url = new URL("http://" + settings.getServerAddress() + "/" + service + "?dir=" + direction.getCode()
					+ "&text=" + URLEncoder.encode(text, "UTF-8"));
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(settings.getConnectTimeout());
			connection.setReadTimeout(settings.getAsrTimeout());
			// Any status other than 200 counts as a translation error and no body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				errorType = ErrorType.TRANSERR;
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			// Reads until read returns -1 at end of stream, copying 1024-byte chunks.
			for (int n; (n = in.read(chunk)) > 0;)
				out.write(chunk, 0, n);
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		}
		catch (SocketTimeoutException e)
		{
			errorType = ErrorType.NET;
		}
		catch (IOException e)
		{
			errorType = ErrorType.TRANSERR;
		}
		return null;
	}

	public boolean hasFailed()
	{
		return errorType != null;
	}

	public ErrorType getErrorType()
	{
		return errorType;
	}

	public void close()
	{
		if (connection != null)
			connection.disconnect();
	}
}

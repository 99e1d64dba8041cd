/*
 * Checked exception that carries only a message about a settings problem.
 */
package com.BraraLin.audio2;

public class SettingsException extends Exception
{
	public SettingsException(final String message)
	{
		super(message);
	}
}

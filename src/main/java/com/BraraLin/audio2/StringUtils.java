package com.BraraLin.audio2;

import com.BraraLin.translate.Language;

import java.util.Locale;

public class StringUtils
{
	private static final Locale AZERBAIJANI = new Locale("az");

	public static boolean hasText(String text)
	{
		return text != null && text.trim().length() > 0;
	}

	public static boolean isNotEmpty(String text)
	{
		return text != null && text.length() > 0;
	}

	public static boolean isBlank(String text)
	{
		return !hasText(text);
	}

	/** Lower case and trimmed, so that words can be compared. */
	public static String normalize(String word)
	{
		return word == null ? null : word.trim().toLowerCase(AZERBAIJANI);
	}

	/** Spoken numbers and punctuation words in written form. */
	public static String normalize(String text, Language language)
	{
		if (hasText(text) && (language == Language.AZ || language == Language.TR))
			return NumberExpander.toWords(text.trim().split("\\s+"), language);
		return text;
	}

	/** Dictated text that is appended to existing input continues its sentence. */
	public static String convertToLanguage(String text, Language language)
	{
		if (!isNotEmpty(text))
			return text;
		return text.substring(0, 1).toLowerCase(locale(language)) + text.substring(1);
	}

	public static boolean endsSentence(String text)
	{
		String t = text == null ? "" : text.trim();
		return t.length() == 0 || ".!?".indexOf(t.charAt(t.length() - 1)) >= 0;
	}

	public static String capitalizeFirst(String text, Language language)
	{
		if (!isNotEmpty(text))
			return text;
		return text.substring(0, 1).toUpperCase(locale(language)) + text.substring(1);
	}

	/** The keyboard's Shift: lower case letters become upper case and back. */
	public static String toggleCase(String label)
	{
		String lower = label.toLowerCase(AZERBAIJANI);
		return label.equals(lower) ? label.toUpperCase(AZERBAIJANI) : lower;
	}

	private static Locale locale(Language language)
	{
		return new Locale(language.getCode());
	}
}

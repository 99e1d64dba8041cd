package com.BraraLin.translate;

/**
 * A language as a spinner shows it. Options of different lists name the same
 * language differently, so equality and ordering go by the language.
 */
public class LanguageOption implements Comparable<LanguageOption>
{
	private final String name;
	private final Language language;

	/** The code is the language's own (Language.getCode). */
	public LanguageOption(String name, String code, Language language)
	{
		this.name = name;
		this.language = language;
	}

	public Language getLanguage()
	{
		return language;
	}

	@Override
	public int compareTo(LanguageOption other)
	{
		return language.getId() - other.language.getId();
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof LanguageOption && ((LanguageOption) other).language == language;
	}

	@Override
	public int hashCode()
	{
		return language.hashCode();
	}

	@Override
	public String toString()
	{
		return name;
	}
}

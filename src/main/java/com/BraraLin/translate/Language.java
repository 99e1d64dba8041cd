/*
 * Lists the four languages, each with an id that LanguageOption sorts by and a code.
 */
package com.BraraLin.translate;

public enum Language
{
	AZ(1, "az"), TR(2, "tr"), EN(3, "en"), RU(4, "ru");

	private final int id;
	private final String code;

	Language(int id, String code)
	{
		this.id = id;
		this.code = code;
	}

	public int getId()
	{
		return id;
	}

	public String getCode()
	{
		return code;
	}
}

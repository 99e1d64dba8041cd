/*
 * Holds a translation direction, a language and an enabled flag; a null Boolean for enabled throws
 * on unboxing.
 */
package com.BraraLin.model;

import com.BraraLin.translate.Language;
import com.BraraLin.translate.TranslationDirection;

public class RecognizerOptions
{
	public TranslationDirection direction;
	public Language language;
	public boolean enabled;
	
	public RecognizerOptions(Boolean enabled, TranslationDirection direction, Language lang)
	{
		this.enabled = enabled;
		this.direction = direction;
		this.language = lang;
	}
}

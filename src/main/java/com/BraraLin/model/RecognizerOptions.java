package com.BraraLin.model;

import com.BraraLin.translate.Language;
import com.BraraLin.translate.TranslationDirection;

public class RecognizerOptions
{
	public TranslationDirection mode;
	public Language language;
	public boolean enabled;
	
	public RecognizerOptions(Boolean enabled, TranslationDirection mode, Language lang)
	{
		this.enabled = enabled;
		this.mode = mode;
		this.language = lang;
	}
}

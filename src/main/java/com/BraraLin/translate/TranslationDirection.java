/*
 * Lists the source and target language pairs the screens offer, and maps each pair to its code,
 * source name, locale tag and recognizers. Lookups scan values() in declaration order and return
 * null when nothing matches. The per-language arrays are indexed by Language.getId() minus one, so
 * an id of 1 picks each array's first entry.
 */
package com.BraraLin.translate;

import android.app.Activity;

import com.BraraLin.model.IntentSpeechRecognizer;
import com.BraraLin.model.SpeechRecognizer;
import com.BraraLin.model.StreamingSpeechRecognizer;

import java.util.Locale;

/**
 * The language pairs the screens offer.
 */
public enum TranslationDirection
{
	AZ_EN(Language.AZ, Language.EN), AZ_RU(Language.AZ, Language.RU), AZ_TR(Language.AZ, Language.TR),
	TR_EN(Language.TR, Language.EN), TR_RU(Language.TR, Language.RU), TR_AZ(Language.TR, Language.AZ),
	EN_AZ(Language.EN, Language.AZ), EN_TR(Language.EN, Language.TR),
	/**
	 * EN-RU and RU-EN are not listed, so find returns null for them; every listed pair has its
	 * reverse listed, so reverse finds a value for each constant.
	 */
	RU_AZ(Language.RU, Language.AZ), RU_TR(Language.RU, Language.TR);

	private static final String[] NAMES = {"Azərbaycanca", "Türkçe", "English", "Русский"};
	private static final String[] LOCALE_TAGS = {"az-AZ", "tr-TR", "en-US", "ru-RU"};

	private final Language source;
	private final Language target;

	TranslationDirection(Language source, Language target)
	{
		this.source = source;
		this.target = target;
	}

	public static TranslationDirection defaultDirection()
	{
		return AZ_EN;
	}

	private static TranslationDirection find(Language source, Language target)
	{
		for (TranslationDirection direction : values())
		{
			if (direction.source == source && direction.target == target)
				return direction;
		}
		return null;
	}

	public static TranslationDirection find(LanguageOption source, LanguageOption target)
	{
		return find(source.getLanguage(), target.getLanguage());
	}

	public static TranslationDirection findByCode(String code)
	{
		for (TranslationDirection direction : values())
		{
			if (direction.getCode().equals(code))
				return direction;
		}
		return null;
	}

	public static String toLocaleTag(Language language)
	{
		// An id of 3 gives the third tag; an id outside 1 to 4 throws
		// ArrayIndexOutOfBoundsException.
		return LOCALE_TAGS[language.getId() - 1];
	}

	public String getCode()
	{
		// For example, TR_EN gives "tr-en", and findByCode matches exactly this string.
		// Locale.ROOT keeps the result independent of the device's locale.
		return name().toLowerCase(Locale.ROOT).replace('_', '-');
	}

	public Language getSource()
	{
		return source;
	}

	public Language getTarget()
	{
		return target;
	}

	public String getSourceName()
	{
		return NAMES[source.getId() - 1];
	}

	/** The recognizer of the source language. */
	public SpeechRecognizer createSourceRecognizer(Activity activity)
	{
		return createRecognizer(activity, source);
	}

	/** The recognizer of the target language, for the other speaker. */
	public SpeechRecognizer createTargetRecognizer(Activity activity)
	{
		return createRecognizer(activity, target);
	}

	/** The app's own streaming recognizer for the languages it normalizes, Google's for the others. */
	private static SpeechRecognizer createRecognizer(Activity activity, Language language)
	{
		// AZ and TR get the streaming recognizer; any other language gets the intent-based one,
		// which needs the activity to start it.
		if (language == Language.AZ || language == Language.TR)
			return new StreamingSpeechRecognizer(language);
		return new IntentSpeechRecognizer(activity, language);
	}

	public TranslationDirection reverse()
	{
		return find(target, source);
	}
}

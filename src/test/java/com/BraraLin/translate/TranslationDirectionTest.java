/*
 * Checks TranslationDirection lookups and LanguageOption ordering. The first test finds, reverses
 * and restores every offered pair. The second keys a TreeMap by options.
 */
package com.BraraLin.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class TranslationDirectionTest
{
	private static LanguageOption option(Language language)
	{
		return new LanguageOption(language.name(), language.getCode(), language);
	}

	@Test
	public void everyOfferedPairIsFoundReversedAndRestoredFromItsCode()
	{
		// The ten pairs are closed under reversal (az-en with en-az, tr-ru with ru-tr, and so on),
		// so every reverse() lands on a listed direction.
		String[][] pairs = {{"az", "en"}, {"az", "ru"}, {"az", "tr"}, {"tr", "en"}, {"tr", "ru"},
				{"tr", "az"}, {"en", "az"}, {"en", "tr"}, {"ru", "az"}, {"ru", "tr"}};
		for (String[] pair : pairs)
		{
			Language source = Language.valueOf(pair[0].toUpperCase());
			Language target = Language.valueOf(pair[1].toUpperCase());
			TranslationDirection direction = TranslationDirection.find(option(source), option(target));
			assertSame(source, direction.getSource());
			assertSame(target, direction.getTarget());
			// assertSame needs each direction to be one shared instance.
			assertSame(direction, direction.reverse().reverse());
			assertSame(target, direction.reverse().getSource());
			assertSame(direction, TranslationDirection.findByCode(direction.getCode()));
		}
		TranslationDirection first = TranslationDirection.defaultDirection();
		assertSame(Language.AZ, first.getSource());
		assertSame(Language.EN, first.getTarget());
	}

	@Test
	public void optionsOfTheTargetListFindTheirSourceListEntry()
	{
		Map<LanguageOption, List<LanguageOption>> languageMap = new TreeMap<LanguageOption, List<LanguageOption>>();
		LanguageOption english = new LanguageOption("English", "en", Language.EN);
		LanguageOption azerbaijani = new LanguageOption("Azərbaycanca", "az", Language.AZ);
		languageMap.put(english, Arrays.asList(new LanguageOption("Azerbaijani", "az", Language.AZ)));
		languageMap.put(azerbaijani, Arrays.asList(new LanguageOption("İngiliscə", "en", Language.EN),
				new LanguageOption("Rusca", "ru", Language.RU)));

		LanguageOption target = languageMap.get(azerbaijani).get(0);
		assertEquals("İngiliscə", target.toString());
		// The target option "İngiliscə" finds the key labelled "English", so the map's comparison
		// ignores the label here.
		assertSame(languageMap.get(english), languageMap.get(target));
		assertEquals(0, languageMap.get(target).indexOf(azerbaijani));
		// The "az" key sorts ahead of the "en" key.
		assertEquals(Arrays.asList(azerbaijani, english), Arrays.asList(languageMap.keySet().toArray()));
	}
}

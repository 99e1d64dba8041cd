/*
 * Unit tests of StringUtils, each pairing an input with its expected output. normalize turns
 * spoken Azerbaijani and Turkish numbers, ordinals and punctuation words into their written forms
 * and returns English and Russian text unchanged. toggleCase, convertToLanguage, capitalizeFirst
 * and endsSentence cover the casing that the keyboard and dictation use.
 */
package com.BraraLin.audio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.BraraLin.translate.Language;

import org.junit.Test;

public class StringUtilsTest
{
	@Test
	public void spokenNumbersAndMarksBecomeWrittenInAzerbaijaniAndTurkish()
	{
		// Consecutive number words merge into one number, and an ordinal keeps its suffix after a
		// dash, as in 2014-cü.
		assertEquals("2014-cü il, 5 alma?", StringUtils.normalize("iki min on dördüncü il vergül beş alma sual işarəsi", Language.AZ));
		assertEquals("123 lira!", StringUtils.normalize("yüz yirmi üç lira nida", Language.TR));
	}

	@Test
	public void englishAndRussianComeBackUnchanged()
	{
		assertEquals("two hundred comma", StringUtils.normalize("two hundred comma", Language.EN));
		assertEquals("два вопрос", StringUtils.normalize("два вопрос", Language.RU));
	}

	@Test
	public void ordinalSuffixesFollowEachLanguagesTable()
	{
		// Ordinal suffixes follow a per-language table: Azerbaijani writes a dash and suffix, as
		// in 1-ci and 20-ci, while Turkish writes a trailing dot.
		assertEquals("1-ci gün", StringUtils.normalize("birinci gün", Language.AZ));
		assertEquals("20-ci", StringUtils.normalize("iyirminci", Language.AZ));
		assertEquals("1.", StringUtils.normalize("birinci", Language.TR));
		// A case ending on a number word is kept after a dash, as in 12-ə.
		assertEquals("12-ə", StringUtils.normalize("on ikiyə", Language.AZ));
	}

	@Test
	public void twoWordPunctuationNeedsItsSecondWord()
	{
		// A number word can open a multi-word mark, and then it is not turned into a digit; the
		// two phrases differ only in that word and give different marks.
		assertEquals(":", StringUtils.normalize("iki nöqtə işarəsi", Language.AZ));
		assertEquals("...", StringUtils.normalize("üç nöqtə işarəsi", Language.AZ));
		assertEquals("1\n2", StringUtils.normalize("bir yeni sətir iki", Language.AZ));
		// Two words together give a semicolon in both Azerbaijani and Turkish.
		assertEquals("salam; dost", StringUtils.normalize("salam nöqtə vergül dost", Language.AZ));
		assertEquals("merhaba; dost", StringUtils.normalize("merhaba nokta vergil dost", Language.TR));
		// a mark that must be followed by "işarəsi" stays a word without it
		assertEquals("sual", StringUtils.normalize("sual", Language.AZ));
	}

	@Test
	public void aNonNumberWordBreaksANumber()
	{
		// Any word that is not a number ends the current number, so a single phrase can yield 2
		// and then 3.
		assertEquals("2 alma 3", StringUtils.normalize("iki alma üç", Language.AZ));
		// A number word followed by a larger group adds to the total: min then doqquz yüz gives
		// 1900.
		assertEquals("1900", StringUtils.normalize("min doqquz yüz", Language.AZ));
		// a lone number word that is also an ordinary word stays a word
		assertEquals("bir", StringUtils.normalize("bir", Language.AZ));
	}

	@Test
	public void caseRulesOfTheKeyboardAndDictation()
	{
		// Case toggling keeps the dotted and dotless i apart, and upper-cases i to the dotted İ.
		assertEquals("İ", StringUtils.toggleCase("i"));
		assertEquals("I", StringUtils.toggleCase("ı"));
		assertEquals("ə", StringUtils.toggleCase("Ə"));
		assertEquals("salam dostum", StringUtils.convertToLanguage("Salam dostum", Language.AZ));
		// capitalizeFirst in Turkish upper-cases an initial i to the dotted İ.
		assertEquals("İstanbul", StringUtils.capitalizeFirst("istanbul", Language.TR));
		assertTrue(StringUtils.endsSentence("Salam."));
		// An empty text counts as ending a sentence.
		assertTrue(StringUtils.endsSentence(""));
		assertFalse(StringUtils.endsSentence("Salam"));
	}
}

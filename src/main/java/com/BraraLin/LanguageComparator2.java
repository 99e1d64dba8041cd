/*
 * Orders language options ascending by the numeric id of their Language, and onCreateView uses it
 * to sort the source spinner's entries. The stored fragment is never read by compare.
 */
package com.BraraLin;

import com.BraraLin.translate.LanguageOption;

import java.util.Comparator;

/**
 * Comparator used to sort supported languages by the language id.
 */
class LanguageComparator2
//----------------------
	implements		Comparator<LanguageOption>
{	
	final	TranslationFragment fragment;
	LanguageComparator2(TranslationFragment fragment) {
		this.fragment = fragment;
	}

	private int compareLanguages(LanguageOption lhs, LanguageOption rhs) {
		// A negative, zero or positive difference gives the order; ids 2 and 5 give -3, so the
		// option with id 2 sorts first.
		return lhs.getLanguage().getId() - rhs.getLanguage().getId();
	}

	// ------------------------------------------------------------
	@Override
	public int compare(LanguageOption lhs, LanguageOption rhs) {
		return compareLanguages(lhs,	rhs);
	}
}

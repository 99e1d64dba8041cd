/*
 * Orders language options by ascending numeric id of their Language, computed as the difference of
 * the two ids, so equal ids compare as equal; ConversationFragment sorts its source spinner with
 * it.
 */
package com.BraraLin;

import com.BraraLin.translate.Language;
import com.BraraLin.translate.LanguageOption;

import java.util.Comparator;

class LanguageComparator implements Comparator<LanguageOption> {
    final ConversationFragment fragment;

    LanguageComparator(ConversationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public int compareLanguages(LanguageOption lo1, LanguageOption lo2) {
        Language lang1 = lo1.getLanguage();
        Language lang2 = lo2.getLanguage();
        return lang1.getId() - lang2.getId();
    }

    @Override
    public int compare(LanguageOption lo1, LanguageOption lo2) {
        return compareLanguages(lo1, lo2);
    }
}

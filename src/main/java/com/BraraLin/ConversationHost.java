/*
 * Covers what ConversationFragment offers its host: state snapshots through getConversationData
 * and getDirectionData, delivery of recognized and translated text, and keyboard visibility and
 * refresh.
 */
package com.BraraLin;

import android.util.Pair;

import com.BraraLin.translate.Language;

public interface ConversationHost {
    public Pair getConversationData();

    public void showResult(String text, Language lang);

    public void onTranslationResult(String inputText, String outputText, Object tag);

    public void setKeyboardShown(boolean value);

    public void refreshConversation();

    public void onDictionaryResult(String inputText, String html, Object tag);

    public DirectionData getDirectionData();

    public boolean isVisible();

}

/*
 * One punctuation-name rule: a normalized first word, an optional normalized second word, and a
 * Requirement for a following symbol word. Input goes through the same normalization before
 * comparing, and a null stored word never matches.
 */
package com.BraraLin.audio2;

public class Rule {
    Rule(Requirement kind, String word) {
      this.kind = kind;
      this.word = StringUtils.normalize(word);
    }
    
    Rule(Requirement kind, String word, String word2) {
      this.kind = kind;
      this.word = StringUtils.normalize(word);
      this.secondWord = StringUtils.normalize(word2);
    }
    
    public Requirement kind = Requirement.None;
    public String word;
    public String secondWord = null;

    boolean hasSecondWord() {
      return StringUtils.hasText(secondWord);
    }

    public boolean matchesWord(String s) {
      return this.word == null ? false : this.word.equals(StringUtils.normalize(s));
    }

    public boolean matchesSecondWord(String s) {
      return secondWord == null ? false : secondWord.equals(StringUtils.normalize(s));
    }
  }

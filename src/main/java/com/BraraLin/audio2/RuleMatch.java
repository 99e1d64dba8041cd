/*
 * Outcome of matchRule. When matched, text is the punctuation mark and skip counts the following
 * words to consume; otherwise text is the original word and skip is 0.
 */
package com.BraraLin.audio2;

public class RuleMatch {
    RuleMatch(boolean matched, String replacement) {
      this.matched = matched;
      this.text = replacement;
    }
    RuleMatch(boolean matched, String replacement, int skip, Rule rule) {
      this.matched = matched;
      this.text = replacement;
      this.skip = skip;
      this.rule = rule;
    }
    public int skip = 0;
    public String text;
    public boolean matched;
    public Rule rule;
  }

/*
 * Result of findSuffix: the replacement text, or index -1 with empty text when no row fits.
 */
package com.BraraLin.audio2;

public class SuffixMatch {
    SuffixMatch(int index, String suffix) {
      this.index = index;
      this.suffix = suffix;
    }
    public int index;
    public String suffix;
  }

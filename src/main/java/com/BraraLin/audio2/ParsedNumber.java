/*
 * Result of parseNumber; kind -1 means no number word matched, and rest holds the text after the
 * match.
 */
package com.BraraLin.audio2;

public class ParsedNumber {
    int value = -1;
    int kind = -1;
    String rest = "";
  }

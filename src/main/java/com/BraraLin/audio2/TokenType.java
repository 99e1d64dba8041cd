/*
 * Token kinds; NONE is an unfilled token's type and also means no neighbouring token.
 */
package com.BraraLin.audio2;

public enum TokenType {
  NONE,
  PUNCT,
  NUMBER,
  WORD,
  ORDINALNUMBER
}

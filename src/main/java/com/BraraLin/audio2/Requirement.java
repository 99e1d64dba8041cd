/*
 * How matchRule treats a symbol word after a punctuation name: None ignores it, Optional consumes
 * it if present, Must requires it.
 */
package com.BraraLin.audio2;

public enum Requirement {
  None,
  Optional,
  Must
}

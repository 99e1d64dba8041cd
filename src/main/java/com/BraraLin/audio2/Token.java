/*
 * One output piece: its type, the printed text, and words, the spoken words that appendWord joins
 * with single spaces. words stays null until appendWord runs, so getWords returns null for tokens
 * built from text alone.
 */
package com.BraraLin.audio2;

public class Token {
    public TokenType type;
    public String text;
    public StringBuilder words;
    
    public Token() {
      this.type = TokenType.NONE;
      this.text = null;
      this.words = null;
    }
    public Token(TokenType type, String text) {
      this.type = type;
      this.text = text;
    }
    
    public String getWords() {
      return words == null ? null : words.toString();
    }
    public void appendWord(String word) {
      if (words == null) {
        words = new StringBuilder();
        words.append(word);
      } else {
        words.append(" ");
        words.append(word);
      }
    }
  }

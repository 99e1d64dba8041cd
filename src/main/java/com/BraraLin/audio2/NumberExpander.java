/*
 * Turns a list of spoken words into written text: spelled-out number words become digits and named
 * punctuation becomes marks. toWords first copies one language's tables into shared static fields
 * that every other method reads, so it must run before them. A first pass walks the words.
 * matchRule turns punctuation names into PUNCT tokens. parseNumber and addDigit build a three-slot
 * counter from number words, findSuffix turns an inflected number word into an ORDINALNUMBER
 * token, and other words become WORD tokens. A second pass joins the tokens with spaces and
 * attaches each mark to the text before it.
 */
package com.BraraLin.audio2;

import com.BraraLin.translate.Language;
import java.util.ArrayList;

public class NumberExpander {
  /**
   * Index 0 holds a filler entry so that indexes 1 to 9 equal their digit values. Indexes 10 to 18
   * are tens, which parseNumber maps as (i - 9) * 10, so index 12 gives 30.
   */
  private static String[] unitWordsAz = {
    "*&*",
    "bir",
    "iki",
    "üç",
    "dörd",
    "beş",
    "altı",
    "yeddi",
    "səkkiz",
    "doqquz",
    "on",
    "iyirmi",
    "otuz",
    "qırx",
    "əlli",
    "altmış",
    "yetmiş",
    "səksən",
    "doxsan"
  };
  private static String zeroWordAz = "sıfır";
  /**
   * Position sets the kind parseNumber returns: index 0 gives kind 2, which multiplies by 100, and
   * index 1 gives kind 3, the thousands slot.
   */
  private static String[] scaleWordsAz = {
    "yüz",
    "min"
  };
  
  private static String[] unitWordsTr = {
    "*&*",
    "bir",
    "iki",
    "üç",
    "dört",
    "beş",
    "altı",
    "yedi",
    "sekiz",
    "dokuz",
    "on",
    "yirmi",
    "otuz",
    "kırk",
    "elli",
    "altmış",
    "yetmiş",
    "seksen",
    "doksan"
  };
  private static String zeroWordTr = "sıfır";
  private static String[] scaleWordsTr = {
    "yüz",
    "bin"
  };
  
  /**
   * These are the active tables, null until toWords assigns the Az or Tr set. matchRule,
   * findSuffix, parseNumber, isIgnoredWord and the joining pass read them directly.
   */
  private static String zeroWord = null;
  private static String[] digitWords = null;
  private static String[] scaleWords = null;
  
  /**
   * matchRule checks these in order and stops at the first match, so order matters: the two-word
   * "nöqtə vergül" entry is tried before the single "nöqtə". Rule i emits punctuationMarks[i], so
   * both arrays must keep the same order and length.
   */
  private static Rule rulesAz[] = {
    new Rule(Requirement.Must, "üç", "nöqtə"),
    new Rule(Requirement.Must, "iki", "nöqtə"),
    new Rule(Requirement.Optional, "nöqtə", "vergül"),
    new Rule(Requirement.Optional, "nöqtə"),
    new Rule(Requirement.Optional, "ikinöqtə"),
    new Rule(Requirement.Optional, "nida"),
    new Rule(Requirement.Optional, "tre"),
    new Rule(Requirement.Optional, "defis"),
    new Rule(Requirement.Optional, "nöqtəvergül"),
    new Rule(Requirement.Optional, "vergül"),
    new Rule(Requirement.Must, "sual"),
    new Rule(Requirement.Optional, "üçnöqtə"),
    new Rule(Requirement.Must, "dırnaq"),
    new Rule(Requirement.Optional, "apostrof"),
    new Rule(Requirement.Must, "boşluq"),
    new Rule(Requirement.None, "yeni", "sətir")
  };
  
  private static Rule rulesTr[] = {
    new Rule(Requirement.Must, "üç", "nokta"),
    new Rule(Requirement.Must, "iki", "nokta"),
    new Rule(Requirement.Optional, "nokta", "vergil"),
    new Rule(Requirement.Optional, "nokta"),
    new Rule(Requirement.Optional, "ikinokta"),
    new Rule(Requirement.Optional, "nida"),
    new Rule(Requirement.Optional, "tre"),
    new Rule(Requirement.Optional, "defis"),
    new Rule(Requirement.Optional, "noktavergil"),
    new Rule(Requirement.Optional, "vergil"),
    new Rule(Requirement.Must, "soru"),
    new Rule(Requirement.Optional, "üçnokta"),
    new Rule(Requirement.Must, "tırnak"),
    new Rule(Requirement.Optional, "apostrof"),
    new Rule(Requirement.Must, "boşluk"),
    new Rule(Requirement.None, "yeni", "setir")
  };

  private static Rule[] rules = null;
  
  /**
   * Both rule arrays share this table: entry i is the mark emitted when rulesAz[i] or rulesTr[i]
   * matches.
   */
  private static String punctuationMarks[] = {
    "...",
    ":",
    ";",
    ".",
    ":",
    "!",
    "-",
    "-",
    ";",
    ",",
    "?",
    "...",
    "\"",
    "'",
    " ",
    "\n"
  };
  
  /**
   * These are the symbol words that may follow a punctuation name. toWords copies the chosen set
   * into ignoredWords, where isIgnoredWord looks them up.
   */
  private static String[] symbolSuffixesAz = {
    "işarəsi",
    "simvolu"
  };
  
  private static String[] symbolSuffixesTr = {
    "sembolu",
    "işareti"
  };
  
  private static String[] ignoredWords = new String[0];
  
  private static String[] ordinalSuffixesAz = {
    "ncı",
    "nci",
    "ncu",
    "ncü",
    "-cı",
    "-ci",
    "-cu",
    "-cü"
  };
  
   private static String[] ordinalSuffixesFullAz = {
    "ıncı",
    "inci",
    "uncu",
    "üncü",
    "-cı",
    "-ci",
    "-cu",
    "-cü"
  };
  
   private static String[] ordinalSuffixesDigitsAz = {
    "ncı",
    "nci",
    "ncu",
    "ncü",
    ".",
    ".",
    ".",
    "."
  };
  
   private static String[] ordinalSuffixesFullDigitsAz = {
    "ıncı",
    "inci",
    "uncu",
    "üncü",
    ".",
    ".",
    ".",
    "."
  };
  
  private static String[] ablativeSuffixesAz = {
    "da",
    "də",
    "dan",
    "dən",
    "-da",
    "-də",
    "-dan",
    "-dən"
  };
  private static String[] ablativeSuffixesTr = {
    "da",
    "de",
    "dan",
    "den",
    "-da",
    "-de",
    "-dan",
    "-den"
  };

   private static String[] accusativeSuffixesAz = {
    "ını&",
    "ini&",
    "unu&",
    "ünü&",
    "-nı",
    "-ni",
    "-nu",
    "-nü"
  };
  
   private static String[] locativeSuffixesAz = {
    "ında",
    "ində",
    "unda",
    "ündə",
    "-da",
    "-də",
    "-da",
    "-də"
  };
   private static String[] locativeSuffixesTr = {
    "ında",
    "inde",
    "unda",
    "ünde",
    "-da",
    "-de",
    "-da",
    "-de"
  };

   private static String[] genitiveSuffixesAz = {
    "ın&",
    "in&",
    "un&",
    "ün&",
    "-ın",
    "-in",
    "-un",
    "-ün"
  };
   private static String[] genitiveSuffixesFullAz = {
    "nın&",
    "nin&",
    "nun&",
    "nün&",
    "-ın",
    "-in",
    "-un",
    "-ün"
  };

   private static String[] accusativeSuffixesShortAz = {
    "nı&",
    "ni&",
    "nu&",
    "nü&",
    "-ı",
    "-i",
    "-u",
    "-ü"
  };

   private static String[] dativeSuffixesAz = {
    "ı&",
    "i&",
    "u&",
    "ü&",
    "-ı",
    "-i",
    "-u",
    "-ü"
  };

   private static String[] possessiveAccusativeSuffixesAz = {
    "sını",
    "sini",
    "sunu",
    "sünü",
    "-nı",
    "-ni",
    "-nu",
    "-nü"
  };

   private static String[] possessiveSuffixesAz = {
    "sı",
    "si",
    "su",
    "sü",
    "-ı",
    "-i",
    "-u",
    "-ü"
  };

   private static String[] dativeSuffixesShortAz = {
    "a&",
    "ə&",
    "ya&",
    "yə&",
    "-a",
    "-ə",
    "-a",
    "-ə"
  };

   private static String[] dativeSuffixesTr = {
    "a&",
    "e&",
    "ya&",
    "ye&",
    "-a",
    "-e",
    "-a",
    "-e"
  };

   private static String[] futureParticipleSuffixesAz = {
    "adak&",
    "ədək&",
    "yadak&",
    "yədək&",
    "-adak",
    "-əcən",
    "-adak",
    "-əcən"
  };

   private static String[] futureParticipleSuffixesTr = {
    "adak&",
    "edek&",
    "yadak&",
    "yedek&",
    "-adak",
    "-edek",
    "-adak",
    "-edek"
  };

   private static String[] gerundSuffixesAz = {
    "acan&",
    "əcən&",
    "yacan&",
    "yəcən&",
    "-acan",
    "-əcən",
    "-acan",
    "-əcən"
  };

   private static String[] gerundSuffixesTr = {
    "acan&",
    "ecen&",
    "yacan&",
    "yecen&",
    "-acan",
    "-ecen",
    "-acan",
    "-ecen"
  };

   private static String[] punctuationSuffixes = {
    ".",
    ":",
    ",",
    "?",
    ".",
    ":",
    ",",
    "?"
  };
  
  /**
   * Each row has eight entries. The first four are the forms looked for in the text left after a
   * number word, and entry k + 4 is the written replacement for entry k. A row whose first entry
   * ends in '&' must equal the whole remainder, while other rows match as prefixes. Rows are tried
   * in order and the first fitting row wins.
   */
  private static String[][] suffixTableAz = {
    ordinalSuffixesAz,
    ordinalSuffixesFullAz,
    ablativeSuffixesAz,
    accusativeSuffixesAz,
    locativeSuffixesAz,
    genitiveSuffixesAz,
    genitiveSuffixesFullAz,
    accusativeSuffixesShortAz,
    dativeSuffixesAz,
    possessiveAccusativeSuffixesAz,
    possessiveSuffixesAz,
    dativeSuffixesShortAz,
    futureParticipleSuffixesAz,
    gerundSuffixesAz,
    punctuationSuffixes
  };
  
  /**
   * Same row order as suffixTableAz, but the first two rows use a "." replacement for the
   * hyphenated ordinal forms.
   */
  private static String[][] suffixTableTr = {
    ordinalSuffixesDigitsAz,
    ordinalSuffixesFullDigitsAz,
    ablativeSuffixesTr,
    accusativeSuffixesAz,
    locativeSuffixesTr,
    genitiveSuffixesAz,
    genitiveSuffixesFullAz,
    accusativeSuffixesShortAz,
    dativeSuffixesAz,
    possessiveAccusativeSuffixesAz,
    possessiveSuffixesAz,
    dativeSuffixesTr,
    futureParticipleSuffixesTr,
    gerundSuffixesTr,
    punctuationSuffixes
  };
  
  private static String[][] suffixTable = null;
  
  /**
   * In the joining pass, a NUMBER token whose single spoken word starts with one of these keeps
   * its spoken form when it stands alone.
   */
  private static String standaloneNumberWordsAz[] = {
    "bir",
    "altı",
    "min",
    "qırx",
    "əlli"
  };
  private static String standaloneNumberWordsTr[] = {
    "altı",
    "bin",
    "yüz",
    "yedi"
  };
  private static String standaloneNumberWords[] = null;
  
  /**
   * An ORDINALNUMBER token whose single spoken word matches one of these is printed as spoken
   * instead of as digits. Entries ending in '&' need an exact match and the rest are prefixes, as
   * tested by containsWord.
   */
  private static String ordinalWordsAz[] = {
    "birdən&",
    "birə&",
    "biri&",
    "birdəki&",
    "onu",
    "onda",
    "ona&",
    "altın",
    "üçün&",
    "mini&",
    "minin&",
    "qırxın&"
  };
  private static String ordinalWordsTr[] = {
    "birden&",
    "bire&",
    "biri&",
    "onu",
    "onda",
    "ona&",
    "altın",
    "yüz",
    "binin&"
  };
  private static String ordinalWords[] = null;
  
  /**
   * Finds the first rule whose word is w0, looking ahead at the following words, any of which may
   * be null at the end of input. On a match the result carries the mark and skip, the number of
   * following words to consume: one for a rule's second word, plus one for a symbol word after it.
   * With no match it returns w0 unchanged with skip 0.
   */
  private static RuleMatch matchRule(String w0, String w1, String w2, String w3) {
    String words[] = new String[] {
      w1,
      w2,
      w3
    };
    RuleMatch result = new RuleMatch(false, w0);
    for (int i  = 0; i < rules.length; ++i) {
      Rule rule = rules[i];
      if (rule.matchesWord(w0)) {
        int skip = 0;
        // A two-word rule needs w1 to equal its second word, and the symbol word is then looked
        // for one place further on.
        if (rule.hasSecondWord()) {
          if (!rule.matchesSecondWord(words[0])) {
            continue;
          } else {
            skip = 1;
          }
        }
        switch (rule.kind) {
          // A Must rule matches only when a symbol word follows; otherwise result stays unmatched
          // and later rules are still tried. "üç nöqtə işarəsi" gives "..." with skip 2, while "üç
          // nöqtə" alone matches nothing here, so "üç" is then read as the number 3.
          case Must: {
            if (isIgnoredWord(words[skip])) {
              ++skip;
              result = new RuleMatch(true, punctuationMarks[i], skip, rules[i]);
            }
          }
          break;

          // Optional consumes a following symbol word if there is one and then falls through into
          // default, so it always matches; None rules go straight to default.
          case Optional: {
            if (isIgnoredWord(words[skip])) {
              ++skip;
            }
          }

          default: {
            result = new RuleMatch(true, punctuationMarks[i], skip, rules[i]);
          }
        }
        if (result.matched) {
          break;
        }
      }
    }
    return result;
  }
  
  /**
   * Looks up the text left after a number word in suffixTable and returns its written replacement,
   * or index -1 with an empty string when no row fits. For prefix rows the unmatched tail is kept:
   * "dan" (from "ondan") first fits "da", so the result is "-da" plus "n", giving "-dan". toWords
   * only tests whether the returned index is negative.
   */
  public static SuffixMatch findSuffix(String w0) {
    for (int i = 0; i < suffixTable.length; ++i) {
      String suffixes[] = suffixTable[i];
      
      int ix = -1;
      // Entries ending with '&' must match the whole word, the others are prefixes
      if (suffixes.length > 0 && suffixes[0].endsWith("&")) {
        String whole = w0 + "&";
        // Only the first four entries are compared, and for a whole-word match the replacement at
        // k + 4 is returned without any tail.
        for (int k  = 0; k < suffixes.length - 4; ++k) {
          if (whole.equals(suffixes[k])) {
            return new SuffixMatch(k, suffixes[k + 4]);
          }
        }
      } else {
        for (int k  = 0; k < suffixes.length - 4; ++k) {
          if (!w0.startsWith(suffixes[k])) {
            continue;
          }
          ix = k + 4;
          break;
        }
        if (ix >= 0) {
          // ix - 4 is the matched entry. Its length is cut from w0 and the rest is appended to the
          // replacement.
          String s = w0.substring(suffixes[ix - 4].length());
          return new SuffixMatch(i,  suffixes[ix] + s);
        }
      }
    }
    return new SuffixMatch(-1, "");
  }
  
  /**
   * Uses the Tr tables for Language.TR and the Az tables for any other value, then builds tokens
   * in one pass and joins them in a second.
   */
  public static String toWords(String[] words, Language lang) {
    if (lang == Language.TR) {
      zeroWord = zeroWordTr;
      digitWords = unitWordsTr;
      scaleWords = scaleWordsTr;
      rules = rulesTr;
      suffixTable = suffixTableTr;
      ignoredWords = symbolSuffixesTr;
      standaloneNumberWords = standaloneNumberWordsTr;
      ordinalWords = ordinalWordsTr;
    } else {
      zeroWord = zeroWordAz;
      digitWords = unitWordsAz;
      scaleWords = scaleWordsAz;
      rules = rulesAz;
      suffixTable = suffixTableAz;
      ignoredWords = symbolSuffixesAz;
      standaloneNumberWords = standaloneNumberWordsAz;
      ordinalWords = ordinalWordsAz;
    }
    
    ArrayList<Token> tokens = new ArrayList<Token>();
    
    // Holds the number being built: slot 0 is the part below a thousand, slot 1 the thousands
    // multiplier and slot 2 the leading zero count. It is flushed as a NUMBER token when a
    // punctuation name, a plain word or a number word that cannot extend it arrives.
    int[] digitGroupCounter = {0,0,0};
    // Holds a copy of the counter taken just before each number word is added. A word that only
    // begins like a number word can then emit the number that came before it.
    int[] lastGroupCounter = {0,0,0};
    // Pending output token. appendWord records the spoken number words on it until it is emitted
    // and replaced by a fresh one.
    Token word = new Token();
    
    for (int i = 0; i < words.length; ++i) {
      String w1 = null;
      String w2 = null;
      String w3 = null;
      
      if (i + 1 < words.length) {
        w1 = words[i + 1];
      }
      if (i + 2 < words.length) {
        w2 = words[i + 2];
      }
      if (i + 3 < words.length) {
        w3 = words[i + 3];
      }
      RuleMatch match = matchRule(words[i], w1, w2, w3);
      // Steps past the words the rule consumed, so the next iteration starts after any second word
      // and symbol word.
      i += match.skip;
      
      if (match.matched) {
        // Any number built so far is emitted before the mark, so the two stay in spoken order.
        DigitGroup group = DigitGroup.fromCounts(digitGroupCounter);
        if (group.hasValue()) {
          word.text = group.toString();
          word.type = TokenType.NUMBER;
          tokens.add(word);
          word = new Token();
        }

        tokens.add(new Token(TokenType.PUNCT, match.text));

        resetGroup(digitGroupCounter);
      } else {
        ParsedNumber number = parseNumber(match.text);
        // Kind -1 means no number word prefix matched; 0 is a unit, 1 a ten, 2 a hundred, 3 a
        // thousand and 99 zero.
        int baseOrScale = number.kind;
        int value = number.value;
        String suffix = number.rest;
        
        if (baseOrScale == -1) {
          // No such word - meaning end of snippet
          DigitGroup group = DigitGroup.fromCounts(digitGroupCounter);
          if (group.hasValue()) {
            word.text = group.toString();
            word.type = TokenType.NUMBER;
            tokens.add(word);
            word = new Token();
          }

          tokens.add(new Token(TokenType.WORD, match.text));

          resetGroup(digitGroupCounter);
        } else {
          lastGroupCounter[0] = digitGroupCounter[0];
          lastGroupCounter[1] = digitGroupCounter[1];
          lastGroupCounter[2] = digitGroupCounter[2];
          
          // For "beş üç", 5 is stored first; üç cannot be added because the units digit is taken,
          // so "5" is emitted and 3 starts a new number.
          if (!addDigit(digitGroupCounter, value, baseOrScale)) {
            // Pattern broken, emit number
            DigitGroup group = DigitGroup.fromCounts(digitGroupCounter);
            if (group.hasValue()) {
              word.text = group.toString();
              word.type = TokenType.NUMBER;
              tokens.add(word);
              word = new Token();
            }

            // And start from scratch
            resetGroup(digitGroupCounter);
            resetGroup(lastGroupCounter);
            // The word that broke the pattern always fits an empty counter, so this call cannot
            // fail.
            addDigit(digitGroupCounter, value, baseOrScale);
          }
          // A suffix after the number word makes it an ordinal or inflected number
          if (suffix.length() > 0) {
            SuffixMatch suffixMatch = findSuffix(suffix);
            int suffixIndex = suffixMatch.index;
            String suffixTerm = suffixMatch.suffix;
            // A recognized suffix ends the number. "beşinci" leaves "inci", which the Az tables
            // map to "-ci", so the token reads "5-ci".
            if (suffixIndex >= 0) {
              word.appendWord(match.text);

              DigitGroup group = DigitGroup.fromCounts(digitGroupCounter);
              if (group.hasValue()) {
                word.text = group.toString() + suffixTerm;
                word.type = TokenType.ORDINALNUMBER;
                tokens.add(word);
                word = new Token();
              }

              resetGroup(digitGroupCounter);
            } else {
              // The tail is not a suffix, so the word only begins like a number word. The number
              // from before it is emitted and the word itself goes out as WORD: "iki yüz onlar"
              // gives "200" and then "onlar".
              DigitGroup group = DigitGroup.fromCounts(lastGroupCounter);
              if (group.hasValue()) {
                word.text = group.toString() + suffixTerm;
                word.type = TokenType.NUMBER;
                tokens.add(word);
                word = new Token();
              }

              resetGroup(digitGroupCounter);
              
              word.text = match.text;
              word.type = TokenType.WORD;
              tokens.add(word);
              word = new Token();
            }
          } else {
            // Plain number word: its spoken form is kept for the joining pass.
            word.appendWord(match.text);
          }
        }
      }
    }

    // Flushes whatever number is still open at the end of the input.
    DigitGroup group = DigitGroup.fromCounts(digitGroupCounter);
    if (group.hasValue()) {
      word.type = TokenType.NUMBER;
      word.text = group.toString();
      tokens.add(word);
    }
    
    StringBuilder buf = new StringBuilder();

    TokenType lastType = TokenType.NONE;
    
    int i = 0;
    // Joining pass: every non-PUNCT token is preceded by a space except the first, and each mark
    // attaches to the text before it.
    while (i < tokens.size()) {
      Token tk = tokens.get(i);
      
      TokenType t = tk.type;
      TokenType nextType = TokenType.NONE;
      TokenType afterNextType = TokenType.NONE;
      
      if (i + 1 < tokens.size()) {
        nextType = tokens.get(i + 1).type;
      }

      if (i + 2 < tokens.size()) {
        afterNextType = tokens.get(i + 2).type;
      }

      if (t != TokenType.PUNCT) {
        if (lastType != TokenType.NONE) {
          buf.append(" ");
        }
        if (tk.type == TokenType.ORDINALNUMBER && containsWord(ordinalWords, tk.getWords())) {
          buf.append(tk.words);
        } else if (tk.type == TokenType.NUMBER && nextType != TokenType.PUNCT && afterNextType != TokenType.NUMBER && containsWord(standaloneNumberWords, tk.getWords())) {
          buf.append(tk.words);
        } else {
          buf.append(tk.text);
        }
      } else {
        buf.append(tk.text);
        // An apostrophe pulls the following token's text onto itself with no space, and that token
        // is consumed here.
        if (tk.text.equals("'") && i + 1 < tokens.size()) {
          buf.append(tokens.get(i + 1).text);
          t = nextType;
          ++i;
        } else if (nextType == TokenType.NUMBER && lastType == TokenType.NUMBER) {
          buf.append(tokens.get(i + 1).text);
          t = nextType;
          ++i;
        }
      }

      // When a token was pulled in, lastType takes its type, so the next token's spacing is judged
      // against it.
      lastType = t;
      ++i;
    }

    return buf.toString();
  }
  
  private static void resetGroup(int[] counter) {
    for (int i = 0; i < counter.length; ++i) {
      counter[i] = 0;
    }
  }

  /**
   * Folds one number word into the counter, returning false and leaving the counter unchanged when
   * the word cannot extend the number. Zeros count only before any digit, units need a free ones
   * digit and tens need free tens and ones digits. A hundred word multiplies a lone digit or
   * starts at 100, and a thousands word moves slot 0 into slot 1.
   */
  private static boolean addDigit(int[] counter, int value, int baseOrScale) {
    boolean success = true;

    if (baseOrScale == 99) {
      if ((counter[0] == 0) && (counter[1] == 0)) {
        counter[2] += 1;
      } else {
        success = false;
      }
    } else if (baseOrScale == 0) {
      // A counter of 20 accepts a unit and becomes 25, but 25 accepts no further unit.
      if (counter[0] % 10 == 0) {
        counter[0] += value;
      } else {
        success = false;
      }
    } else if (baseOrScale == 1) {
      int t = (counter[0] / 10) % 10;
      if ((counter[0] % 10 == 0) && (t == 0)) {
        counter[0] += value;
      } else {
        success = false;
      }
    } else if (baseOrScale == 2) {
      // 0 becomes 100 and 2 becomes 200; anything from 10 up fails, since 10 * 100 is not below
      // 1000.
      if (counter[0] == 0) {
        counter[0] = 100;
      } else if (counter[0] * 100 < 1000) {
        counter[0] *= 100;
      } else {
        success = false;
      }
    } else {
      // Only kind 3 reaches this branch, giving scale 1. For "iki min üç yüz", slot 1 becomes 2
      // and slot 0 restarts, ending at 300, which fromCounts turns into 2300.
      int scale = baseOrScale - 2;

      if (counter[scale] > 0) {
        success = false;
      } else {
        if (counter[0] == 0) {
          counter[scale] = 1;
        } else {
          counter[scale] = counter[0];
        }
        counter[0] = 0;
      }
    }

    return success;
  }
  
  /**
   * True when the single-word term, after StringUtils.normalize, equals an '&' entry (compared
   * with '&' appended) or starts with any other entry. Null or multi-word terms give false.
   */
  public static boolean containsWord(String[] words, String term) {
    boolean result = false;
    if (term == null || term.split(" ").length > 1) {
      return result;
    }
    
    String t = StringUtils.normalize(term);
    for (int i = 0; i < words.length; ++i) {
      String word = words[i];
      if (word.endsWith("&")) {
        if ((t + "&").equals(word)) {
          result = true;
          break;
        }
      } else {
        if (t.startsWith(word)) {
          result = true;
          break;
        }
      }
    }
    return result;
  }
  
  /**
   * Matches the lowercased term by prefix against the zero word, then digitWords, then scaleWords,
   * and the first hit wins. The tail is taken from the original term, so "onda" gives 10, kind 1,
   * rest "da". When nothing fits, kind and value stay -1. The zero case also leaves value at -1.
   */
  private static ParsedNumber parseNumber(String term) {
    ParsedNumber number = new ParsedNumber();
    String t = term.toLowerCase();
    if (t.startsWith(zeroWord)) {
      number.kind = 99;
      number.rest = term.substring(zeroWord.length());
    } else {
      for (int i = 0; i < digitWords.length; ++i) {
        if (t.startsWith(digitWords[i])) {
          number.kind = 0;
            
          // "yetmiş" sits at index 16 in the Az table and gives (16 - 9) * 10 = 70 with kind 1.
          if (i < 10) {
            number.value = i;
            number.kind = 0;
          } else {
            number.value = (i - 9) * 10;
            number.kind = 1;
          }

          number.rest = term.substring(digitWords[i].length());
          return number;
        }
      }

      for (int i = 0; i < scaleWords.length; ++i) {
        if (t.startsWith(scaleWords[i])) {
          number.rest = term.substring(scaleWords[i].length());
          number.kind = i + 2;
          return number;
        }
      }
    }

    return number;
  }

  /**
   * True when w has text and its normalized form equals one of the active symbol words.
   */
  private static boolean isIgnoredWord(String w) {
    boolean result = false;
    if (!StringUtils.hasText(w)) {
      return result;
    }
    
    String w2 = StringUtils.normalize(w);
    for (int i = 0; i < ignoredWords.length; ++i) {
      if (ignoredWords[i].equals(w2)) {
        result = true;
        break;
      }
    }
    return result;
  }

}

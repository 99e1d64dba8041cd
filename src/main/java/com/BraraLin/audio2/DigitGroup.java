/*
 * Holds one spoken number as a value plus a count of leading zeros. fromCounts folds the three
 * counter slots (below a thousand, thousands, zeros) into it, and toString prints the zeros and
 * then the digits, or null when both are zero.
 */
package com.BraraLin.audio2;

public class DigitGroup {
    public DigitGroup(int value, int zeros) {
      this.zeros = zeros;
      this.value = value;
    }
    
    public boolean hasValue() {
      return zeros > 0 || value > 0;
    }
    
    static DigitGroup fromCounts(int[] counts) {
      return  new DigitGroup(counts[0] + counts[1] * 1000, counts[2]);
    }
    
    public int zeros = 0;
    public int value = 0;
    
    @Override
    public String toString() {
      String s = null;
      if (!hasValue()) {
        return s;
      }
      
      s = "";
      if (zeros > 0) {
        String s2 = "0000000000000000000000000000000000000";
        // Zeros are capped at one less than the length of the zero string, so a larger count still
        // prints a bounded run.
        int sz = s2.length() - 1;
        if (sz > zeros) {
          sz = zeros;
        }
        s += s2.substring(0, sz);
      }
      if (value > 0) {
        s += String.valueOf(value);
      }
      return s;
    }
  }

package com.BraraLin.audio2;

public class DigitGroup {
    public DigitGroup(int k, int h) {
      this.hundreds = h;
      this.thousands = k;
    }
    
    public boolean hasValue() {
      return hundreds > 0 || thousands > 0;
    }
    
    static DigitGroup fromCounts(int[] counts) {
      return  new DigitGroup(counts[0] + counts[1] * 1000, counts[2]);
    }
    
    public int hundreds = 0;
    public int thousands = 0;
    
    @Override
    public String toString() {
      String s = null;
      if (!hasValue()) {
        return s;
      }
      
      s = "";
      if (hundreds > 0) {
        String s2 = "0000000000000000000000000000000000000";
        int sz = s2.length() - 1;
        if (sz > hundreds) {
          sz = hundreds;
        }
        s += s2.substring(0, sz);
      }
      if (thousands > 0) {
        s += String.valueOf(thousands);
      }
      return s;
    }
  }

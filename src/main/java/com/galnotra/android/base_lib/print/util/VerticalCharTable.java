package com.galnotra.android.base_lib.print.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 竖排字符表
 */
public class VerticalCharTable {
  /**
   * Shared table created lazily by getInstance; the constructor also builds a fresh table each
   * time it is called.
   */
  public static VerticalCharTable instance;

  public Set<Character> verticalChars;

  public VerticalCharTable() {
    if (verticalChars == null) {
      verticalChars = new HashSet<>();
    }
    initRanges();
  }

  public static VerticalCharTable getInstance() {
    if (instance == null) {
      instance = new VerticalCharTable();
    }
    return instance;
  }

  /**
   * Looks up a single UTF-16 char, so only code units that were added to the set can match.
   */
  public boolean isVerticalCharacter(char ch) {
    if (verticalChars.contains(ch)) return true;
    return false;
  }

  /**
   * Adds len consecutive code points from start, each cast to char, so 0x3000 with 0x40 adds
   * U+3000 to U+303F. Code points above U+FFFF do not fit in a char and are skipped.
   */
  public final void addRange(int start, int len) {
    for (int i = 0; i < len; i++) {
      if (start + i > Character.MAX_VALUE) break;
      verticalChars.add((char) (start + i));
    }
  }

  public final void addChar(char ch) {
    verticalChars.add(ch);
  }

  /**
   * Order matters: the bracket removals must run after the CJK punctuation block is added, or the
   * later add would put them back.
   */
  public final void initRanges() {
    synchronized (VerticalCharTable.class) {
      addRange(0x1100, 0x100);  // Hangul Jamo
      addRange(0x2460, 0xA0);   // Enclosed Alphanumerics
      addRange(0x2600, 0x100);  // Miscellaneous Symbols
      addRange(0x2700, 0xC0);   // Dingbats
      addRange(0x2E80, 0x80);   // CJK Radicals Supplement
      addRange(0x2F00, 0xE0);   // Kangxi Radicals
      addRange(0x2FF0, 0x10);   // Ideographic Description Characters
      addRange(0x3000, 0x40);   // CJK Symbols and Punctuation
      // Drops U+3008 to U+3011 so these brackets are not treated as vertical.
      removeRange(0x3008, 10);  // CJK brackets are excluded
      // Drops U+3014 to U+301F, the remaining brackets and quotation marks in that block.
      removeRange(0x3014, 12);  // CJK brackets and quotation marks are excluded
      addRange(0x3040, 0x60);  // Hiragana
      addRange(0x30A0, 0x60);  // Katakana
      addRange(0x3100, 0x30);  // Bopomofo
      addRange(0x3130, 0x60);  // Hangul Compatibility Jamo
      addRange(0x3190, 0x10);  // Kanbun
      addRange(0x31A0, 0x20);  // Bopomofo Extended
      addRange(0x31C0, 0x30);  // CJK Strokes
      addRange(0x31F0, 0x10);  // Katakana Phonetic Extensions
      addRange(0x3200, 0x100); // Enclosed CJK Letters and Months
      addRange(0x3300, 0x100); // CJK Compatibility
      addRange(0x3400, 0xA16); // CJK Extend A
      addRange(0x4E00, 0x51CD);// CJK Ideographs
      addRange(0xAC00, 0x2BA4);// Hangul Syllables
      addRange(0xD7B0, 0x50);  // Hangul Jamo Extended-B
      addChar((char) 0xF8FF);  // Private use character U+F8FF
      addRange(0xF900, 0x200); // CJK Compatibility Ideographs
      addRange(0xFE10, 0x10);  // Vertical Forms
      addRange(0xFF00, 0xF0);  // Halfwidth and Fullwidth Forms（全角符号）
      addRange(0x1F200, 0x100);// Enclosed Ideographic Supplement
      addRange(0x1F300, 0x300);// Miscellaneous Symbols And Pictographs
      addRange(0x1F600, 0x50); // Emoticons
      addRange(0x1F680, 0x80); // Transport And Map Symbols
    }
  }

  /**
   * Mirror of addRange; removing a char that is not in the set has no effect.
   */
  public final void removeRange(int start, int len) {
    for (int i = 0; i < len; i++) {
      verticalChars.remove((char) (start + i));
    }
  }
}

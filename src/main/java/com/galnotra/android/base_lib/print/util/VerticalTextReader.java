/*
 * Splits text into words for vertical layout. Each character found in the shared VerticalCharTable
 * becomes a word of its own, and each run of other characters becomes one word. Call watchString
 * before readNext; each readNext call resumes at start.
 */
package com.galnotra.android.base_lib.print.util;

public class VerticalTextReader {

  public VerticalCharTable charTable = VerticalCharTable.getInstance();
  public int pos;
  public int start;
  public boolean verticalWord; // 是否读取的单词是否是单个竖字符
  public char[] text;

  public boolean isVerticalWord() {
    return verticalWord;
  }

  // 返回null表示读取完成
  public String readNext() {
    pos = start;
    verticalWord = false;
    boolean hasVerticalCharacter=false;
    // For "ab中c", where only 中 is in the table, successive calls return "ab", then "中" with
    // verticalWord true, then "c", then null.
    for (; pos < text.length; ) {
      if (isVerticalChar(text[pos])) {
        if (hasVerticalCharacter) {
          verticalWord = false;
        } else {
          pos++;
          verticalWord = true;
        }
        break;
      }
      hasVerticalCharacter=true;
      pos++;
    }

    String word = start == pos ? null : new String(text, start, pos - start);
    start = pos;
    return word;
  }

  // 设置需要读取的字符串
  public void watchString(String str) {
    text = str.toCharArray();
    start = pos = 0;
  }

  public final boolean isVerticalChar(char ch) {
    return charTable.isVerticalCharacter(ch);
  }
}

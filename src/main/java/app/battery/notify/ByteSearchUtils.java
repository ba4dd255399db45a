/*
 * Byte-array and string search helpers that find or count a pattern. getByteCountOf counts matches
 * by calling getByteIndexOf repeatedly, each time restarting one position after the last hit, so
 * overlapping matches are counted. The byte searches test the first byte and then compare the rest
 * directly. getNext and search form a separate char-array pair, in which search uses the table
 * that getNext fills. The two String helpers drive String.indexOf in a similar step-by-one loop.
 */
package app.battery.notify;

/**
 * <br> ClassName:   ByteSearchUtils
 * <br> Description: kmp 二进制数据搜索算法 * <br>
 */
public class ByteSearchUtils {


    /**
     * Returns 0, not -1, when either array is null or empty. Example: text "aaa" with pattern "aa"
     * finds index 0, then index 1 from position 1, then nothing from position 2, giving 2.
     */
    public static int getByteCountOf(byte[] textBytes, byte[] patternBytes) {
        if (textBytes == null || patternBytes == null || textBytes.length == 0 || patternBytes.length == 0) {
            return 0;
        }
        int fromIndex = 0;
        int count = 0;
        int index;

        while ((index = getByteIndexOf(textBytes, patternBytes, fromIndex)) != -1) {
            fromIndex = index + 1; // 下一个起始位置：当前找到的位置 + 1 字节
            count++;
        }

        return count;
    }

    /**
     * 查找字节流中第一个模式出现的位置
     *
     * @param textBytes    搜索原字节流
     * @param patterBytes  搜索模式的字节
     * @param beginIndex   搜索原始位置
     * @return 搜索结果
     */
    public static int getByteIndexOf(byte[] textBytes, byte[] patterBytes, int beginIndex) {
        // Searches from beginIndex to the end of textBytes.
        return getByteIndexOf(textBytes, patterBytes, beginIndex, textBytes.length);
    }

    // KMP算法求next的值（k的最终值，即前缀和后缀相等的最大长度），保存到next数组中
    public static void getNext(char[] p, int[] next) {
        int pLen = p.length;
        next[0] = -1;
        int k = -1;
        int j = 0;
        while (j < pLen - 1) {
            if (k == -1) {
                ++j;
                ++k;
            } else if (p[j] == p[k]) {
                ++j;
                ++k;
                next[j] = k;
            } else {
                k = next[k];
            }
        }
    }

    /**
     * On a mismatch j falls back to next[j]; when j becomes -1 through next[0], i advances and j
     * restarts at 0. Returns the match start, i - j, once all of p has matched, else -1; next must
     * have been filled for the same p.
     */
    public static int search(char[] t, char[] p, int[] next) {
        int i = 0, j = 0;
        while (i < t.length && j < p.length) {
            if (j == -1 || t[i] == p[j]) {
                ++i;
                ++j;
            } else {
                j = next[j];
            }
        }
        if (j == p.length) {
            return i - j;
        } else {
            return -1;
        }
    }

    /**
     * 从指定偏移位置开始搜索，直到指定的长度位置
     *
     * @param textBytes   搜索原字节流
     * @param patternBytes 搜索模式的字节
     * @param fromIndex   搜索原始位置
     * @return 搜索结果
     */
    public static int getByteIndexOf(byte[] textBytes, byte[] patternBytes, int fromIndex, int toIndex) {
        if (textBytes == null || patternBytes == null || textBytes.length == 0 || patternBytes.length == 0) {
            return -1;
        }
        // A toIndex above the text length is clamped, so the window never reads past the array.
        toIndex = (toIndex > textBytes.length) ? textBytes.length : toIndex;

        for (int i = fromIndex; i < toIndex; ++i) {
            if (textBytes[i] != patternBytes[0]) {
                continue;
            }
            // Once a candidate start leaves too little room before toIndex, every later start
            // leaves even less, so -1 can be returned at once; with toIndex 10 and a 3-byte
            // pattern this happens at i = 8, since 8 + 3 > 10.
            if (i + patternBytes.length > toIndex) {
                return -1;
            }
            int j = 1;
            for (; j < patternBytes.length; ++j) {
                if (textBytes[i + j] != patternBytes[j]) {
                    break;
                }
            }
            if (j == patternBytes.length) {
                return i;
            }
        }
        return -1;
    }

    // 从 0 开始逐个查找，返回第一个不小于 toIndex 的目标字符串位置，没有则返回 -1
    public static int indexOfBefore(String source, String target, int toIndex){
        int index = 0;
        while (true) {
            // Each step restarts one past the previous hit, so source "abab", target "ab" and
            // toIndex 1 skip the hit at 0 and return 2.
            index = source.indexOf(target, index);
            if (index == -1 || index >= toIndex) {
                return index;
            }
            index++;
        }
    }

    // 计算有多少目标字符串（允许重叠）
    public static int countOccurrences(String source, String target){
        int count = 0;

        int lastIndex = 0;

        while(true){
            lastIndex = source.indexOf(target, lastIndex);

            if(lastIndex != -1){
                count ++;
                // Advancing by one instead of by the target length lets matches overlap: "aaaa"
                // with "aa" counts 3.
                lastIndex ++;
            }else{
                return count;
            }
        }
    }
}

/*
 * Reworks gray-level dot data. mergeDotData folds byte pairs into single values through
 * GrayScaleUtil.getDotValue. The two mix methods cut data into 4-byte chunks and interleave
 * neighbouring chunks that each repeat one mid-range value. splitIntoChunks, isUniform,
 * mergeAlternately, concatBytes and unboxBytes are shared building blocks, and the class keeps no
 * state.
 */
package com.galnotra.android.base_lib.print.util;

import log.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public class DotDataMixer {
    // 定义灰度数据的有效范围
    public static final int MIN_DOT_VALUE = 1;   // 最小灰度值
    /**
     * Mixing needs values strictly between these bounds, so 2 to 14 qualify and 1 or 15 never do.
     */
    public static final int MAX_DOT_VALUE = 15;  // 最大灰度值

    public static byte[] mergeDotData(byte[] bs) {
        // The output holds one value per pair, half the input length; for 6 bytes, pairs (0,1),
        // (2,3) and (4,5) fill result[0..2].
        byte[] result = new byte[bs.length / 2];
        for (int i = 0; i < bs.length; i++) {
            if (i % 2 != 1) {
                byte dotValue = GrayScaleUtil.getDotValue(bs[i], bs[i + 1]);
                result[i / 2] = dotValue;
            }

        }
        return result;
    }
    /**
     * Pairs chunks 0-1, 2-3 and so on. A qualifying pair is interleaved and any other pair is
     * copied unchanged, so the output length always equals the input length: [5,5,5,5,7,7,7,7]
     * becomes [5,7,5,7,5,7,5,7].
     */
    public static byte[] mixByte(byte[] data) {
        //最终的数据，用byte保存
        byte[] mixedData = new byte[0];
        byte[][] chunks = splitIntoChunks(data, 4); // 每个字节块大小为4
        boolean skipNext = false;
        // Only even indices start a pair. With an odd number of chunks the last one is appended alone.
        for (int i = 0; i < chunks.length; i++) {
            if (i % 2 != 1) {
                byte[] chunkA = chunks[i];
                if (i + 1 == chunks.length) {
                    mixedData = concatBytes(mixedData, chunkA);
                    break;
                }
                byte[] chunkB = chunks[i + 1];
                // Logs every pair at error level.
                Logger.e(Arrays.toString(chunkA)+"\t\t"+Arrays.toString(chunkB));

                // 相邻两块均为同一中间灰度值时交错合并
                if (isUniform(chunkA) && isUniform(chunkB) && (chunkA[0] > MIN_DOT_VALUE && chunkA[0] < MAX_DOT_VALUE) && (chunkB[0] > MIN_DOT_VALUE && chunkB[0] < MAX_DOT_VALUE)) {
                    mixedData = concatBytes(mixedData, mergeAlternately(chunkA,chunkB));
                    skipNext = true;
                } else {
                    skipNext = false;
                }
                if (!skipNext) {
                    mixedData = concatBytes(mixedData, chunkA, chunkB);
                }
            }
        }

        return mixedData;
    }

    /**
     * Slides over chunks instead of using fixed pairs: a chunk that cannot merge with the one
     * after it is emitted alone, and that next chunk then pairs with its own successor. For chunks
     * [1,1,1,1], [5,5,5,5], [7,7,7,7], the first is emitted as is, and the other two interleave
     * into [5,7,5,7,5,7,5,7].
     */
    public static byte[] mixByteVersion2(byte[] data) {
        //最终的数据，用byte保存
        byte[] mixedData = new byte[0];
        byte[][] chunks = splitIntoChunks(data, 4); // 每个字节块大小为4
        boolean skipNext = false;
        for (int i = 0; i < chunks.length; i++) {
            if (i == chunks.length - 1) {
                // 最后一块已并入前一对时不再追加
                if (!skipNext) {
                    mixedData = concatBytes(mixedData, chunks[i]);
                }
            } else {
                // A chunk already interleaved with the chunk before it is skipped once.
                if (skipNext) {
                    skipNext = false;
                    continue;
                }
                byte[] chunkA = chunks[i];
                byte[] chunkB = chunks[i + 1];

                // 相邻两块均为同一中间灰度值时交错合并
                if (isUniform(chunkA) && isUniform(chunkB) && (chunkA[0] > MIN_DOT_VALUE && chunkA[0] < MAX_DOT_VALUE) && (chunkB[0] > MIN_DOT_VALUE && chunkB[0] < MAX_DOT_VALUE)) {
                    boolean nextSwap = true;
                    System.err.println("nextSwap:" + nextSwap);
                    byte[] bytes = mergeAlternately(chunkA, chunkB);
                    System.err.println("mergeAlternately:" + Arrays.toString(bytes));
                    mixedData = concatBytes(mixedData, bytes);
                    skipNext = true;
                } else {
                    skipNext = false;
                }
                if (!skipNext) {
                    mixedData = concatBytes(mixedData, chunkA);
                }
            }

        }
        return mixedData;
    }
    /**
     * Arrays of length 0 or 1 count as uniform.
     */
    public static boolean isUniform(byte[] data) {
        for (int i = 1; i < data.length; i++) {
            if (data[i] != data[0]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] unboxBytes(ArrayList<Byte> byteList) {
        byte[] byteArray = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            byteArray[i] = byteList.get(i);
        }
        return byteArray;
    }

    public static byte[][] splitIntoChunks(byte[] data, int chunkSize) {
        int dataLength = data.length;
        // For 10 bytes and chunkSize 4 this gives 3 chunks of 4, 4 and 2 bytes; empty data gives
        // no chunks.
        int numChunks = (int) Math.ceil((double) dataLength / chunkSize);
        byte[][] chunks = new byte[numChunks][];
        int startIndex = 0;
        for (int i = 0; i < numChunks; i++) {
            int chunkLength = Math.min(chunkSize, dataLength - startIndex);
            chunks[i] = Arrays.copyOfRange(data, startIndex, startIndex + chunkLength);
            startIndex += chunkLength;
        }
        return chunks;
    }

    /**
     * Copies the arrays in order into one new array; with no arguments it returns an empty array.
     */
    public static byte[] concatBytes(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] arr : arrays) {
            totalLength += arr.length;
        }
        byte[] result = new byte[totalLength];
        int currentLength = 0;
        for (byte[] arr : arrays) {
            System.arraycopy(arr, 0, result, currentLength, arr.length);
            currentLength += arr.length;
        }
        return result;
    }
    /**
     * Alternates a and b up to the shorter length, then appends the rest of the longer one;
     * [1,2,3] and [9] give [1,9,2,3].
     */
    public static byte[] mergeAlternately(byte[] a, byte[] b) {
        ArrayList<Byte> mergedList = new ArrayList<>();
        int minLength = Math.min(a.length, b.length);

        // 交错合并数组中的元素
        for (int i = 0; i < minLength; i++) {
            mergedList.add(a[i]);
            mergedList.add(b[i]);
        }

        // 将剩余的元素添加到合并列表中
        for (int i = minLength; i < a.length; i++) {
            mergedList.add(a[i]);
        }
        for (int i = minLength; i < b.length; i++) {
            mergedList.add(b[i]);
        }

        return unboxBytes(mergedList);
    }
}

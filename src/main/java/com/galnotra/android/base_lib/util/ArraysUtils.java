/*
 * Static helpers over arrays: linear search for a value's index in int and byte arrays, splitting
 * a byte array on a multi-byte delimiter, and cutting arrays into fixed-size pieces. Each search
 * comes in two forms. The plain form checks bounds on every step. The sentinel form writes the
 * sought value into the last slot so its loop needs no bounds check, then restores that slot
 * before returning. Other threads reading the same array during a sentinel call can see the
 * temporary value. split calls isMatch at each position, and the methods share no state beyond
 * logging timings through Logger.
 */
package com.galnotra.android.base_lib.util;

import log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 数组工具类：线性查找指定值的下标、按分隔符分割字节数组、按指定大小切分数组。
 */
public class ArraysUtils {

    /** 优化前常规线性顺序查找（遍历查找）indexOfValue方法：
     * 它通过对源数组的遍历查找值，从头部开始通过数组的索引找出数组下标，如果查找到的话跳出循环并返回该下标。
     * @param originData 源数据数组原始数据;
     * @param needFind 待查找值
     * @return 如果源数组存在待查找数据，存在就返回待查找的数据的下标，反则返回-1。
     */
    public static int indexOfValueBySeq(int[] originData, int needFind) {
        // Timing uses currentTimeMillis, so a scan shorter than a millisecond logs 0.
        long starttime = System.currentTimeMillis();
        int size = originData.length;

        // Returns the first match, so later duplicates are never reported; an empty array returns
        // -1.
        for (int i = 0; i < size; i++) {
            if (originData[i] == needFind) {
                Logger.d("优化前线性查找用时："+(System.currentTimeMillis() - starttime)+"毫秒。");
                return i;
            }
        }
        Logger.d("优化前线性查找用时："+(System.currentTimeMillis() - starttime)+"毫秒。");
        return -1;
    }
    /** 数组线性查找优化方法1：indexOfValue的方法优化：
     * 将数组最后一个元素临时替换为待查找值作为哨兵，循环中无需再判断下标是否越界，查找结束后恢复原末尾元素。
     * 若命中位置在最后一个索引之前则返回该下标；否则只有原末尾元素等于待查找值时才返回最后一个索引。
     * @param originData 源数据数组原始数据;
     * @param needFind 待查找值
     * @return 如果源数组存在待查找数据，存在就返回待查找的数据的下标，反则返回-1。
     */
    public static int indexOfValueBySeqOptim(int[] originData, int needFind) {
        long starttime = System.currentTimeMillis();
        int length = originData.length;
        // An empty array throws ArrayIndexOutOfBoundsException here, before anything is modified.
        int originFinal = originData[length - 1];
        // The sentinel guarantees a hit at index length-1 at the latest, which is why the loop
        // below has no end condition.
        originData[length - 1] = needFind;
        for (int i = 0; ; ++i) {
            if (originData[i] == needFind) {
                // Restored before every return, so the caller sees the array unchanged afterward.
                originData[length - 1] = originFinal;
                // Found it, return the index
                if (i < length - 1) {
                    Logger.d("优化后线性查找用时："+(System.currentTimeMillis() - starttime)+"毫秒。");
                    return i;
                } else {
                    // Only the sentinel was hit; the value exists only if the original last element matches.
                    if (needFind == originFinal) {
                        Logger.d("优化后线性查找用时："+(System.currentTimeMillis() - starttime)+"毫秒。");
                        return i;
                    } else {
                        Logger.d("优化后线性查找用时："+(System.currentTimeMillis() - starttime)+"毫秒。");
                        return -1;
                    }
                }
            }
        }
    }
    /** 优化前常规查找indexOfValue方法的实现（指定类型：byte）
     * @param originData 源数据数组原始数据;
     * @param needFindby 待查找值
     * @return 如果源数组存在待查找数据，存在就返回待查找的数据的下标，反则返回-1。
     */
    public static int indexOfValueBySeq(byte[] originData, byte needFindby) {
        long starttime = System.currentTimeMillis();
        int len = originData.length;
        // Same first-match rule as the int overload; an empty array returns -1.
        for (int i = 0; i < len; i++) {
            if (originData[i] == needFindby) {
                Logger.d("优化前线性查找用时："+(System.currentTimeMillis() - starttime)+"毫秒。");
                return i;
            }
        }
        Logger.d("优化前线性查找用时："+(System.currentTimeMillis() - starttime)+"毫秒。");
        return -1;
    }
    /** indexOfValue优化算法（指定类型：byte），使用末尾哨兵的方式查找。
     * @param originData 源数据数组原始数据;
     * @param needFindby 待查找值
     * @return 如果源数组存在待查找数据，存在就返回待查找的数据的下标，反则返回-1。
     */
    public static int indexOfValueBySeqOptim(byte[] originData, byte needFindby) {
        long starttime = System.currentTimeMillis();
        int length = originData.length;
        // As in the int overload, an empty array throws here before the array is touched.
        byte originFinal = originData[length - 1];
        originData[length - 1] = needFindby;
        for (int i = 0; ; ++i) {
            if (originData[i] == needFindby) {
                // Restores the real last byte on every path before returning.
                originData[length - 1] = originFinal;
                // Found it, return the index
                if (i < length - 1) {
                    long endtime = System.currentTimeMillis();
                    return i;
                } else {
                    // Only the sentinel was hit; the value exists only if the original last element matches.
                    if (needFindby == originFinal) {
                        long endtime = System.currentTimeMillis();
                        return i;
                    } else {
                        Logger.d("优化后线性查找用时："+(System.currentTimeMillis() - starttime)+"毫秒。");
                        return -1;
                    }
                }
            }
        }
    }

    /** 判断byte分割符
     * @param split_sign 分隔符以字节数组传入;
     * @param split_src 待分割的数据;
     * @param offset 在待分割数据中开始比较的位置;
     * @return 待分割数据从offset开始是否与分隔符一致。
     */
    public static boolean isMatch(byte[] split_sign, byte[] split_src, int offset) {
        int len = split_sign.length;
        // Keeps j + offset inside split_src. With a source of length 5, a separator of length 2
        // and offset 4, 6 > 5 gives false. An empty separator matches at every offset up to the
        // source length.
        if (offset + len > split_src.length) {
            return false;
        }
        for (int j = 0; j < len; j++) {
            if (split_sign[j] != split_src[j + offset]) {
                return false;
            }
        }
        return true;
    }

    /** 分割字节，传入以什么分割什么，返回以List存储返回。
     * @param delimiter 分隔符以字节数组传入;
     * @param input 待分割的数据;
     * @return 分割后，以List返回。
     */
    public static List<byte[]> split(byte[] delimiter, byte[] input) {
        List<byte[]> out = new LinkedList<>();
        int pos = 0;
        // Adjacent delimiters produce an empty piece between them, and a delimiter at the very
        // start produces an empty first piece.
        for (int i = 0; i < input.length; i++) {
            if (isMatch(delimiter, input, i)) {
                out.add(Arrays.copyOfRange(input, pos, i));
                pos = i + delimiter.length;
                // continue right after the delimiter; always advance at least one byte
                i = Math.max(pos, i + 1) - 1;
            }
        }
        // The tail is always added, so n matches give n+1 pieces; empty input gives one empty
        // array.
        out.add(Arrays.copyOfRange(input, pos, input.length));
        return out;
    }

    /** 根据chunkSize将srcArray切割成为若干个minArray
     * @param srcArray  源数据数组;
     * @param chunkSize 待切割成的数据大小;
     * @return 返回一个二维数组。
     */
    public static int[][] chunkArray(int[] srcArray, int chunkSize){
        // chunkSize must be positive. Example: length 10 with chunkSize 3 gives ceil(3.33) = 4
        // chunks.
        int chunkNum = (int) Math.ceil((double)srcArray.length / chunkSize);
        int[][] minArray = new int[chunkNum][];
        for (int i=0; i<chunkNum; i++) {
            int index = i * chunkSize;
            // Only the last chunk can be shorter; in the example it holds min(10-9, 3) = 1
            // element.
            int count = Math.min(srcArray.length-index, chunkSize);
            int[] arr = new int[count];
            System.arraycopy(srcArray, index, arr, 0, count);
            minArray[i] = arr;
        }
        return minArray;
    }

    /** 根据chunkSize将srcArray切割成为若干个minArray
     * @param srcArray  源数据数组;
     * @param chunkSize 待切割成的数据大小;
     * @return 返回一个二维数组。
     */
    public static byte[][] chunkArray(byte[] srcArray, int chunkSize){
        // Same arithmetic as the int overload; an empty source yields a zero-length outer array.
        int chunkNum = (int) Math.ceil((double)srcArray.length / chunkSize);
        byte[][] minArray = new byte[chunkNum][];
        for (int i=0; i<chunkNum; i++) {
            int index = i * chunkSize;
            int count = Math.min(srcArray.length-index, chunkSize);
            byte[] arr = new byte[count];
            System.arraycopy(srcArray, index, arr, 0, count);
            minArray[i] = arr;
        }
        return minArray;
    }

    /** 将byte数组分割为每几个（包含size个）一组的不定数组。
     * @param srcArray  源数据数组;
     * @param size 待分割成的数据大小;
     * @return 返回Object数组，每个元素为一组byte[]。
     */
    public static Object[] splitAry(byte[] srcArray, int size) {
        // Integer ceiling division; a size of 0 throws ArithmeticException. Example: 7 bytes with
        // size 3 gives 3 groups.
        int chunk = srcArray.length % size == 0 ? srcArray.length / size : srcArray.length / size + 1;
        List<List<Byte>> lst = new LinkedList<>();
        int idx = 0;
        for (int i = 0; i < chunk; i++) {
           idx = i * size;
            List<Byte> tmp = new LinkedList<>();
            // The idx bound ends the final group early, so in the example the last group holds one
            // byte.
            for (int j = 0; idx < srcArray.length && j < size; j++) {
                tmp.add(srcArray[idx++]);
            }
            lst.add(tmp);
        }
        Object[] arr = new Object[lst.size()];
        for (int i = 0; i < lst.size(); i++) {
            List<Byte> e = lst.get(i);
            // Each group is unboxed into a fresh byte[], so callers must cast each Object element
            // to byte[].
            byte[] bytes = new byte[e.size()];
            for (int j = 0; j < e.size(); j++) {
                bytes[j] = e.get(j);
            }
            arr[i] = bytes;
        }
        return arr;
    }

    /**
     * 将数组依照需要分割开，获得每组最多size个元素的列表。
     * @param srcArray  源数据数组;
     * @param size 待分割成的数据大小;
     * @param <T>数据类型泛型
     * @return 返回分组后的列表。
     */
    public static <T> List<List<T>> splitAryT(T[] srcArray, int size) {
        // Same ceiling as splitAry; a size of 0 throws ArithmeticException.
        int chunk = srcArray.length % size == 0 ? srcArray.length / size : srcArray.length / size + 1;
        List<List<T>> lst = new ArrayList<>();
        int idx = 0;
        for (int i = 0; i < chunk; i++) {
            idx=i*size;
            List<T> tmp = new ArrayList<>();
            for (int j = 0; idx < srcArray.length && j < size; j++) {
                // The lists hold the same element references as srcArray, not copies of the
                // objects.
                tmp.add(srcArray[idx++]);
            }
            lst.add(tmp);
        }
        // The returned lists are new ArrayLists, so adding to or removing from them leaves
        // srcArray unchanged.
        return lst;
    }
}

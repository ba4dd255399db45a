/*
 * Static helpers for int, byte and generic arrays: cutting an array into fixed-size pieces, linear
 * search in a plain form and a sentinel form, and splitting a byte array wherever a byte pattern
 * occurs. The methods share no state, and split calls isMatch at each position to test for the
 * delimiter. The plain searches and the int sentinel search log elapsed milliseconds through
 * Logger. The sentinel searches write the sought value into the caller's last slot and restore it
 * before returning, so another reader of that array during the call could see the changed slot.
 */
package com.talranex.uitils;

import log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ArrayUtils {
	public static int[][] chunkArray(final int[] a, final int chunkSize) {
		// The chunk count is the ceiling of length over chunkSize: length 10 with chunkSize 4
		// gives 3 chunks of 4, 4 and 2, and an empty array gives zero chunks.
		int numOfChunks = (int) Math.ceil((double) a.length / chunkSize);
		int[][] output = new int[numOfChunks][];

		for (int i = 0; i < numOfChunks; ++i) {
			int start = i * chunkSize;
			// Only the last chunk can be short: for i = 2 above, start is 8 and 10 - 8 = 2
			// elements are copied.
			int length = Math.min(a.length - start, chunkSize);

			int[] temp = new int[length];
			System.arraycopy(a, start, temp, 0, length);
			output[i] = temp;
		}

		return output;
	}

	/**
	 * 顺序存储结构的线性查找 <br/>
	 * 依次比较第一个值和要找的值，匹配，返回index
	 */
	public static int indexOfValueBySeq(int[] data, int value) {
		long time1 = System.currentTimeMillis();
		for (int i = 0, len = data.length; i < len; i++) {
			if (data[i] == value) {
				Logger.d("优化前线性查找用时：" + (System.currentTimeMillis() - time1) + "毫秒。");
				return i;
			}
		}
		Logger.d("优化前线性查找用时：" + (System.currentTimeMillis() - time1) + "毫秒。");
		return -1;
	}

	/**
	 * 顺序存储结构的线性查找优化<br/>
	 * 将值保存好，然后把要找的值放在最后面<br/>
	 * 从头到尾遍历数据源，找到的话可能是原值，也可能是要找的值，判断在不在范围
	 */
	public static int indexOfValueBySeqOptim(int[] data, int value) {
		long time1 = System.currentTimeMillis();
		int index = 0;
		// An empty array makes len -1, so reading data[len] throws ArrayIndexOutOfBoundsException.
		int len = data.length - 1;
		int tempValue = data[len];// 保存最后一个值
		data[len] = value;// 要查找的值放到后面去
		// The loop has no bounds check because the sentinel in the last slot always stops it.
		for (; value != data[index]; index++) {
		}
		data[len] = tempValue;// 还原数据源的内容
		// Stopping before len means a real match was found. With data {3, 7, 9}, a search for 7
		// stops at 1 and returns 1, while a search for 9 stops at 2 and goes to the branch below.
		if (index < len) {
			Logger.d("优化后线性查找用时：" + (System.currentTimeMillis() - time1) + "毫秒。");
			return index;
		} else {
			// 若相等，则说明被查找的value是在原数据中，若不等，说明未找到要查找的值，return -1
			Logger.d("优化后线性查找用时：" + (System.currentTimeMillis() - time1) + "毫秒。");
			return value == tempValue ? len : -1;
		}
	}

	public static boolean isMatch(byte[] pattern, byte[] source, int offset) {
		// 剩余长度不足时不可能匹配
		if (offset + pattern.length > source.length) {
			return false;
		}
		for (int i = 0; i < pattern.length; i++) {
			byte p = pattern[i];
			byte s = source[i + offset];
			if (p != s) {
				return false;
			}
		}
		return true;
	}

	public static List<byte[]> split(byte[] pattern, byte[] source) {
		List<byte[]> result = new LinkedList<byte[]>();
		int start = 0;
		// An empty pattern is never treated as a match, so the whole source comes back as one
		// piece.
		for (int i = 0; i < source.length; i++) {
			// After a match, start skips past the pattern, and i is set to start - 1 because the
			// loop's increment brings it to start, so matches never overlap. Pattern {0} on {1, 0,
			// 2, 0} yields {1}, {2} and a trailing empty piece.
			if (pattern.length > 0 && isMatch(pattern, source, i)) {
				result.add(Arrays.copyOfRange(source, start, i));
				start = i + pattern.length;
				i = start - 1;
				continue;
			}
		}
		result.add(Arrays.copyOfRange(source, start, source.length));

		return result;
	}

	public static Object[] splitAry(byte[] arr, int count) {
		// doMax is the ceiling of length over count, and a count of 0 throws ArithmeticException
		// here.
		int doMax = (arr.length % count) == 0 ? (arr.length / count) : (arr.length / count) + 1;
		List<List<Byte>> bigList = new LinkedList<List<Byte>>();
		int p = 0;
		for (int i = 0; i < doMax; i++) {
			p = i * count;
			List<Byte> tmp = new LinkedList<Byte>();
			for (int j = 0; j < count && p < arr.length; j++, p++) {
				tmp.add(arr[p]);
			}
			bigList.add(tmp);
		}
		// Each element of the returned array is a byte[] copied from one list.
		Object[] obj = new Object[bigList.size()];
		for (int i = 0; i < bigList.size(); i++) {
			List<Byte> tmp = bigList.get(i);
			byte[] bb = new byte[tmp.size()];
			for (int j = 0; j < tmp.size(); j++) {
				bb[j] = tmp.get(j);
			}
			obj[i] = bb;
		}
		return obj;
	}

	public static <T> List<List<T>> splitAryT(T[] arr, int count) {
		int doMax = (arr.length % count) == 0 ? (arr.length / count) : (arr.length / count) + 1;
		List<List<T>> bigList = new ArrayList<List<T>>();
		int p = 0;
		for (int i = 0; i < doMax; i++) {
			p = i * count;
			List<T> tmp = new ArrayList<T>();
			for (int j = 0; j < count && p < arr.length; j++, p++) {
				tmp.add(arr[p]);
			}
			bigList.add(tmp);
		}
		// Returns the lists directly, and each inner list except possibly the last holds count
		// elements.
		return bigList;
	}

	/**
	 * 按长度切成多个数组
	 */
	public static byte[][] chunkArray(final byte[] a, final int chunkSize) {
		int numOfChunks = (int) Math.ceil((double) a.length / chunkSize);
		byte[][] output = new byte[numOfChunks][];

		for (int i = 0; i < numOfChunks; ++i) {
			int start = i * chunkSize;
			int length = Math.min(a.length - start, chunkSize);

			byte[] temp = new byte[length];
			System.arraycopy(a, start, temp, 0, length);
			output[i] = temp;
		}

		return output;
	}

	/**
	 * 顺序存储结构的线性查找 <br/>
	 * 依次比较第一个值和要找的值，匹配，返回index
	 */
	public static int indexOfValueBySeq(byte[] data, byte value) {
		long time1 = System.currentTimeMillis();
		for (int i = 0, len = data.length; i < len; i++) {
			if (data[i] == value) {
				Logger.d("优化前线性查找用时：" + (System.currentTimeMillis() - time1) + "毫秒。");
				return i;
			}
		}
		Logger.d("优化前线性查找用时：" + (System.currentTimeMillis() - time1) + "毫秒。");
		return -1;
	}

	/**
	 * 顺序存储结构的线性查找优化<br/>
	 * 将值保存好，然后把要找的值放在最后面<br/>
	 * 从头到尾遍历数据源，找到的话可能是原值，也可能是要找的值，判断在不在范围
	 */
	public static int indexOfValueBySeqOptim(byte[] data, byte value) {
		System.currentTimeMillis();
		int index = 0;
		// This uses the same sentinel scheme as the int version, so an empty array also throws
		// here.
		int len = data.length - 1;
		byte tempValue = data[len];// 保存最后一个值
		data[len] = value;// 要查找的值放到后面去
		for (; value != data[index]; index++) {
		}
		data[len] = tempValue;// 还原数据源的内容
		if (index < len) {
			System.currentTimeMillis();
			return index;
		} else {
			// 若相等，则说明被查找的value是在原数据中，若不等，说明未找到要查找的值，return -1
			System.currentTimeMillis();
			return value == tempValue ? len : -1;
		}
	}
}

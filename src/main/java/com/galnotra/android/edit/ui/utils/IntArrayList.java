/*
 * A growable list of primitive ints. add doubles the backing array when it is full, clear drops
 * back to eight slots, and toArray copies out the first count values.
 */
package com.galnotra.android.edit.ui.utils;

public class IntArrayList {
    public static final int INITIAL_CAPACITY = 8;
    public int[] data = new int[INITIAL_CAPACITY];
    public int count = 0;

    public IntArrayList() {
    }

    public void add(int value) {
        if (data.length == count) {
            // Doubling: a full array of 8 grows to 16, then to 32.
            int[] newData = new int[count + count];
            System.arraycopy(data, 0, newData, 0, count);
            data = newData;
        }
        data[count++] = value;
    }

    public void clear() {
        count = 0;
        if (data.length != INITIAL_CAPACITY) {
            data = new int[INITIAL_CAPACITY];
        }
    }

    public int[] getInternalArray() {
        return data;
    }

    public int size() {
        return count;
    }

    public int[] toArray(int[] output) {
        // A null or too-short output gets a fresh array of exactly count. A longer one keeps its
        // slots past count unchanged.
        if (output == null || output.length < count) {
            output = new int[count];
        }
        System.arraycopy(data, 0, output, 0, count);
        return output;
    }
}

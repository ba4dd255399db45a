/*
 * Pairs a bitmap with an integer index so pieces can be sorted back into index order; equality and
 * hashing use both the index and the bitmap.
 */
package com.talranex.data;

import android.graphics.Bitmap;

import java.util.Objects;

public class BitmapSplitResult implements Comparable<BitmapSplitResult> {
    private int index;
    private Bitmap bitmap;

    public BitmapSplitResult(int index, Bitmap bitmap) {
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BitmapSplitResult that = (BitmapSplitResult) o;
        if (index != that.index) return false;
        return Objects.equals(bitmap, that.bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int hashCode() {
        int result = index;
        result = 31 * result + (bitmap != null ? bitmap.hashCode() : 0);
        return result;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "BitmapSplitResult{" +
                "index=" + index +
                ", bitmap=" + bitmap.getByteCount() +
                '}';
    }

    @Override
    public int compareTo(BitmapSplitResult o) {

        // Sorts in ascending index order: index 2 against index 5 gives -3, so 2 comes first; the
        // bitmap plays no part, so compareTo can return 0 for two results that equals treats as
        // different.
        return (getIndex() - o.getIndex());
    }
}

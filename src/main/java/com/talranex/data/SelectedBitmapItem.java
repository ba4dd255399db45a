/*
 * Extends SelectedItem with a copies count and a bitmap. A Builder gathers copies, bitmap, item
 * and checked state, and build passes the builder to a private constructor that applies each value
 * through the setters.
 */
package com.talranex.data;

import android.graphics.Bitmap;

/**
 * @Description bitmap选中实体类
 */
public class SelectedBitmapItem extends SelectedItem {

    private int copies;
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getCopies() {
        return copies;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    /**
     * Copies starts at 0 and bitmap at null until they are set.
     */
    public SelectedBitmapItem(String item, boolean isChecked) {
        super(item, isChecked);
    }

    /**
     * The bitmap size prints as null when no bitmap has been set.
     */
    @Override
    public String toString() {
        return "SelectedBitmapItem{" +
                "copies=" + copies +
                ", bitmap width=" + (bitmap == null ? "null" : String.valueOf(bitmap.getWidth())) +
                "  bitmap height:" + (bitmap == null ? "null" : String.valueOf(bitmap.getHeight())) +
                ", item='" + item + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * The superclass no-argument constructor runs first, then the builder's values are copied in
     * through the setters.
     */
    private SelectedBitmapItem(Builder builder) {
        setCopies(builder.copies);
        setBitmap(builder.bitmap);
        setItem(builder.item);
        setChecked(builder.isChecked);
    }


    public SelectedBitmapItem() {

    }

    /**
     * Fields left unset keep Java defaults: 0 copies, null bitmap and item, unchecked. Each build
     * call makes a new item, and items built from one builder share the same Bitmap object.
     */
    public static final class Builder {
        private int copies;
        private Bitmap bitmap;
        private String item;
        private boolean isChecked;

        public Builder copies(int val) {
            copies = val;
            return this;
        }

        public Builder bitmap(Bitmap val) {
            bitmap = val;
            return this;
        }

        public Builder item(String val) {
            item = val;
            return this;
        }

        public Builder isChecked(boolean val) {
            isChecked = val;
            return this;
        }

        public SelectedBitmapItem build() {
            return new SelectedBitmapItem(this);
        }
    }
}

/*
 * A SelectedItem that also carries a bitmap and a print copy count. Instances come from the two
 * public constructors plus setters, or from the nested Builder.
 */
package com.galnotra.android.edit.ui.bean;

import android.graphics.Bitmap;

public class SelectedBitmapItem extends SelectedItem {
    /**
     * bitmap图片数据
     */
    private Bitmap bitmap;

    /**
     * 打印份数
     */
    private int copies;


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
     * Leaves bitmap null and copies 0 until the setters are called.
     */
    public SelectedBitmapItem() {
    }

    public SelectedBitmapItem(String item, boolean isChecked) {
        super(item, isChecked);
    }

    /**
     * The bitmap size prints as null when bitmap is null, which is the case after the no-arg or
     * (item, isChecked) constructor. It uses the item and isChecked fields inherited from
     * SelectedItem.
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
     * Collects values in its own fields; anything not set stays null, 0 or false. Each setter
     * returns the same builder for chaining, and build() can be called repeatedly, each time
     * producing a new item from the current values.
     */
    public static final class Builder {
        private Bitmap bitmap;
        private int copies;
        private String item;
        private boolean isChecked;

        public Builder() {
        }

        public Builder bitmap(Bitmap val) {
            bitmap = val;
            return this;
        }

        public Builder copies(int val) {
            copies = val;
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

    /**
     * Reached only through Builder.build(). It routes every value through the setters, including
     * the inherited setItem and setChecked, so a setter override in SelectedItem also applies
     * here.
     */
    private SelectedBitmapItem(Builder builder) {
        setCopies(builder.copies);
        setBitmap(builder.bitmap);
        setItem(builder.item);
        setChecked(builder.isChecked);
    }
}

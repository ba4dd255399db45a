/*
 * A mutable holder that pairs a Bitmap with the length of the text inside its label, and is plain
 * in the same way as BitmapInfo.
 */
package com.talranex.data;

import android.graphics.Bitmap;

public class BitmapLabelInfo {
    /**
     * 图片
     */
    private Bitmap bitmap;

    /**
     * 标签内文字的长度
     */
    private float labelLength;

    public BitmapLabelInfo(Bitmap bitmap, float labelLength) {
        this.bitmap = bitmap;
        this.labelLength = labelLength;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getLabelLength() {
        return labelLength;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLabelLength(float labelLength) {
        this.labelLength = labelLength;
    }
}

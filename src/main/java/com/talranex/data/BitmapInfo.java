/*
 * A mutable holder that pairs a BitmapPair with the length of the text inside its label, set
 * through the constructor or the setters.
 */
package com.talranex.data;

public class BitmapInfo {
    /**
     * 图片
     */
    private BitmapPair bitmapPair;

    /**
     * 标签内文字的长度
     */
    private float labelLength;

    public BitmapInfo(BitmapPair bitmapPair, float labelLength) {
        this.bitmapPair = bitmapPair;
        this.labelLength = labelLength;
    }

    public BitmapPair getBitmapPair() {
        return bitmapPair;
    }

    public float getLabelLength() {
        return labelLength;
    }

    public void setBitmapPair(BitmapPair bitmapPair) {
        this.bitmapPair = bitmapPair;
    }

    public void setLabelLength(float labelLength) {
        this.labelLength = labelLength;
    }
}

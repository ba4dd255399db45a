/*
 * Holds a BitmapPair together with a float label length. The constructor sets both, and each field
 * has a plain getter and setter with no checks. The stored BitmapPair reference is handed out as
 * is, so callers share that same object.
 */
package com.galnotra.android.base_lib.bean;

import com.talranex.data.BitmapPair;

public class BitmapInfo {
    // 图片 和图片的有效数据长度
    private BitmapPair bitmapPair;
    // 长度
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

package com.galnotra.android.base_lib.bean;

/** 浮点矩形：左上角与宽高 */
public class YZYRectF {
    public float x;
    public float y;
    public float width;
    public float height;

    public YZYRectF(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}

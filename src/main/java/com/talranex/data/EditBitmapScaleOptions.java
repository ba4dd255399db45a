/*
 * Mutable holder for a bitmap scale: a target width and height plus a point (x, y), all zero by
 * default.
 */
package com.talranex.data;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class EditBitmapScaleOptions {
    /**
     * 缩放宽度
     */
    private float scaleWidth = 0;

    /**
     * 缩放高度
     */
    private float scaleHeight = 0;

    /**
     * 点x
     */
    private float scaleX = 0;

    /**
     * 点y
     */
    private float scaleY = 0;


}

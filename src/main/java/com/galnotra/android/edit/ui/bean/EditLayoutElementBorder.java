/*
 * Builds the bounding box of the canvas elements. Each calculateBorderFormViewParma call turns one
 * element's position and size into edges and widens the stored box: left and top keep the minimum,
 * right and bottom keep the maximum. clear empties the box so that a new pass covers only the
 * elements added after it.
 */
package com.galnotra.android.edit.ui.bean;

import com.talranex.uitils.FloatMath;

/**
 * @className: EditLayoutElementBorder
 * @description: 画布中所有元素的边框数据
 */
public class EditLayoutElementBorder {
    /* 元素的容器边框坐标*/
    private float left;
    private float right;
    private float top;
    private float bottom;
    /* 左、上边是否已有元素写入 */
    private boolean leftSet;
    private boolean topSet;

    public EditLayoutElementBorder() {
        this.left = 0F;
        this.right = 0F;
        this.top = 0F;
        this.bottom = 0F;
    }

    public void calculateBorderFormViewParma(ViewParamsBean viewParamsBean) {
        if (viewParamsBean != null) {
            float viewLeft = viewParamsBean.getX();
            float viewTop = viewParamsBean.getY();
            float viewWidth = viewParamsBean.getWidth();
            float viewHeight = viewParamsBean.getHeight();
            // Right and bottom are x plus width and y plus height; x 10 with width 50 gives right
            // 60. A null bean leaves the box unchanged.
            float viewRight = FloatMath.add(viewLeft, viewWidth);
            float viewBottom = FloatMath.add(viewTop, viewHeight);
            this.setLeft(viewLeft);
            this.setRight(viewRight);
            this.setTop(viewTop);
            this.setBottom(viewBottom);
        }
    }

    public void clear() {
        // The flags are reset together with the values; otherwise the next element's left and top
        // would be compared with the old minimum.
        this.leftSet = false;
        this.topSet = false;
        this.left = 0F;
        this.right = 0F;
        this.top = 0F;
        this.bottom = 0F;
    }

    public float getBottom() {
        return bottom;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public float getTop() {
        return top;
    }

    public void setBottom(float bottom) {
        // Bottom keeps the largest value and stores the incoming one while the current value is 0;
        // bottoms of 120 and then 80 leave 120.
        if (this.bottom == 0F) {
            this.bottom = bottom;
        } else {
            this.bottom = Math.max(this.bottom, bottom);
        }
    }

    /**
     * Left takes the minimum; the first value is stored as is, so an element at x=0 followed by
     * one at x=5 gives left 0.
     */
    public void setLeft(float left) {
        if (!this.leftSet) {
            this.left = left;
            this.leftSet = true;
        } else {
            this.left = Math.min(this.left, left);
        }
    }

    public void setRight(float right) {
        if (this.right == 0F) {
            this.right = right;
        } else {
            this.right = Math.max(this.right, right);
        }
    }

    public void setTop(float top) {
        if (!this.topSet) {
            this.top = top;
            this.topSet = true;
        } else {
            this.top = Math.min(this.top, top);
        }
    }
}

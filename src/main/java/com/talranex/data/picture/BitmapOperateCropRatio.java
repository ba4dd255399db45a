/*
 * Crop ratio option pairing display text with a boxed Float ratio, which can be null, so callers
 * that unbox it must check first; only the selection flag, false at start, can change.
 */
package com.talranex.data.picture;

public class BitmapOperateCropRatio {
    private boolean isSelect;
    private String text;
    private Float ratio;

    public BitmapOperateCropRatio(String text, Float ratio) {
        this.text = text;
        this.ratio = ratio;
    }

    public Float getRatio() {
        return ratio;
    }

    public String getText() {
        return text;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}

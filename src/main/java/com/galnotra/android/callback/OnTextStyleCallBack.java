package com.galnotra.android.callback;

/** Style changes from the text style panel. */
public interface OnTextStyleCallBack {
    void onSetBold(boolean isBold);

    void onSetItalic(boolean isItalic);

    void onSetUnderLine(boolean isUnderLine);

    void onSetDeleteLine(boolean isDeleteLine);

    void onSetAlignType(int type);

    void onSeekBarValueChange(float size, boolean fromUser);
}

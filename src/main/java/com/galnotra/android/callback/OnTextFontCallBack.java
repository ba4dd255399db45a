package com.galnotra.android.callback;

/** A font picked for the text being edited. */
public interface OnTextFontCallBack {
    void onFontSelect(String fontPath, String fontName);
}

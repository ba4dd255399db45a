package com.galnotra.android.callback;

import callback.FontSelectListener;

/** A font picked for the text being edited ({@code TextFontLayout.setCallBack}). */
public interface OnTextFontCallBack extends FontSelectListener {
    void onFontSelect(String fontPath, String fontName);

    /** TextFontLayout hands on the font's path, its name and whether it is a VIP font. */
    @Override
    default void onFontSelect(String fontPath, String fontName, boolean isVip) {
        onFontSelect(fontPath, fontName);
    }
}

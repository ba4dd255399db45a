package com.galnotra.android.callback;

/** The text size slider moved. */
public interface OnTextSizeCallBack {
    void onTextSizeChange(float value, boolean fromUser);
}

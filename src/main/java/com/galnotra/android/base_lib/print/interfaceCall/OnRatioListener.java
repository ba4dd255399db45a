package com.galnotra.android.base_lib.print.interfaceCall;

/** Told the rotation, in degrees, that the user has given the previewed page. */
public interface OnRatioListener {
    void onRatio(int degree);
}

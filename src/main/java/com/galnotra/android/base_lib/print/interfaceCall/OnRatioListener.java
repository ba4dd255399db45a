package com.galnotra.android.base_lib.print.interfaceCall;

import app.callback2.RatioListener;

/** Told the rotation, in degrees, that the user gives the previewed page: the {@link RatioListener} of the print screens. */
public interface OnRatioListener extends RatioListener {
}

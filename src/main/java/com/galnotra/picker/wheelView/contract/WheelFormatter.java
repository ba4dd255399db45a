package com.galnotra.picker.wheelView.contract;

/** Turns a wheel item into the text shown. */
public interface WheelFormatter {
    String formatItem(Object value);
}

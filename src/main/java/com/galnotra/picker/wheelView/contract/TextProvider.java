package com.galnotra.picker.wheelView.contract;

/** An item of a wheel that gives its own text. */
public interface TextProvider {
    String provideText();
}

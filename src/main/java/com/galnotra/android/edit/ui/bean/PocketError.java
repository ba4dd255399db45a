/*
 * Public, mutable holder for an error's title, content text and bitIndex, all set in the
 * constructor.
 */
package com.galnotra.android.edit.ui.bean;

public class PocketError {
    public String title;
    public String content;
    public int bitIndex;

    public PocketError(String title, String content, int bitIndex) {
        this.title = title;
        this.content = content;
        this.bitIndex = bitIndex;
    }
}

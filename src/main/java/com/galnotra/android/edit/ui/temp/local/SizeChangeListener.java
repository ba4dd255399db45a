/*
 * A single-method callback that receives a width and a height as ints.
 */
package com.galnotra.android.edit.ui.temp.local;

public interface SizeChangeListener {
    void onSize(int width, int height);
}

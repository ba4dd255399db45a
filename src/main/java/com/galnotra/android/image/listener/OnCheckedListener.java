/*
 * Callback interface carrying a single checked or unchecked state.
 */
package com.galnotra.android.image.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}

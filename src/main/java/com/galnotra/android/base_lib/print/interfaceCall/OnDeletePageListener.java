package com.galnotra.android.base_lib.print.interfaceCall;

/** Told when the user deletes the page shown in a preview. */
public interface OnDeletePageListener {
    void onDeletePage();
}

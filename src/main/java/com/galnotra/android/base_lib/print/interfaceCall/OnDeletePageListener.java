package com.galnotra.android.base_lib.print.interfaceCall;

import app.callback2.DeletePageListener;

/** Told when the user deletes the page shown in a preview: the {@link DeletePageListener} of the print screens. */
public interface OnDeletePageListener extends DeletePageListener {
}

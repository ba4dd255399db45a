package com.galnotra.android.edit.ui.print;

/**
 * Saves the rendered print bitmaps to PDF for the owning activity.
 */
public class Print4InchActivity$PrintResultCallback$1 implements Runnable {
    public final Print4InchActivity.PrintResultCallback parent;

    public Print4InchActivity$PrintResultCallback$1(final Print4InchActivity.PrintResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Print4InchActivity.invokeSaveEditBitmap2PDF(this.parent.activity, Print4InchActivity.getPrintBitmapList2(this.parent.activity));
    }
}

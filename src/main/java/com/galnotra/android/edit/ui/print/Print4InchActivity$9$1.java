package com.galnotra.android.edit.ui.print;

/**
 * Closes the batch progress dialog if one is in use, then shows the completion dialog.
 */
public class Print4InchActivity$9$1 implements Runnable {
    public final Print4InchActivity$9 parent;

    public Print4InchActivity$9$1(final Print4InchActivity$9 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.isShowMultPrintDialog) {
            this.parent.activity.mPrintProgressDialog.dismiss();
        }
        this.parent.activity.showPrintCompleteDialog();
    }
}

package com.galnotra.android.edit.ui.print;

/**
 * Shows the multi-print progress dialog when a print task starts; runs on the UI thread via the
 * task listener's onStart.
 */
public class Print4InchActivity$11$1 implements Runnable {
    public final Print4InchActivity$11 parent;

    public Print4InchActivity$11$1(final Print4InchActivity$11 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (this.parent.isShowMultPrintDialog) {
            this.parent.activity.dismissMessageDialog();
            // Progress starts at 0 for this page; index and mPrintCount give the page position
            // within the batch.
            this.parent.activity.mPrintProgressDialog.showProgress(
                    this.parent.index,
                    this.parent.activity.mPrintCount, 0);
            // Only show when not already visible, so later pages reuse the open dialog.
            if (!this.parent.activity.mPrintProgressDialog.isShowing()) {
                this.parent.activity.mPrintProgressDialog.show();
            }
        }
    }
}

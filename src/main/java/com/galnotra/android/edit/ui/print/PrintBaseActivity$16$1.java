/*
 * Runs on the UI thread when a print task starts; only in multi-print mode does it swap the
 * message dialog for a progress dialog reset to zero.
 */
package com.galnotra.android.edit.ui.print;

public class PrintBaseActivity$16$1 implements Runnable {
    public final PrintBaseActivity$16 this$1;

    public PrintBaseActivity$16$1(final PrintBaseActivity$16 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this$1.val$isShowMultPrintDialog) {
            this$1.this$0.dismissMessageDialog();
            // Shows copy 0 of mPrintCount at 0 progress before any onProgress update arrives.
            this$1.this$0.mPrintProgressDialog.showProgress(0, this$1.this$0.mPrintCount, 0);
            this$1.this$0.mPrintProgressDialog.show();
        }
    }
}

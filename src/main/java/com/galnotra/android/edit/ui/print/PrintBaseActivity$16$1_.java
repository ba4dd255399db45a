/*
 * Posted after a successful print: it closes the progress dialog only in multi-print mode, then
 * always shows the completion dialog.
 */
package com.galnotra.android.edit.ui.print;

public class PrintBaseActivity$16$1_ implements Runnable {
    public final PrintBaseActivity$16 this$1;

    public PrintBaseActivity$16$1_(final PrintBaseActivity$16 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this$1.val$isShowMultPrintDialog) {
            this$1.this$0.mPrintProgressDialog.dismiss();
        }
        this$1.this$0.showPrintCompleteDialog();
    }
}

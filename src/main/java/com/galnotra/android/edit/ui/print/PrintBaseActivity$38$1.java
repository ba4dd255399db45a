/*
 * Ends a print job on the UI: in multi-print mode it dismisses the progress dialog, then always
 * shows the completion dialog.
 */
package com.galnotra.android.edit.ui.print;

public class PrintBaseActivity$38$1 implements Runnable {
    public final PrintBaseActivity$38 this$1;

    public PrintBaseActivity$38$1(final PrintBaseActivity$38 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this.this$1.$showMultPrintDialog) {
            this.this$1.this$0.mPrintProgressDialog.dismiss();
        }
        this.this$1.this$0.showPrintCompleteDialog();
    }
}

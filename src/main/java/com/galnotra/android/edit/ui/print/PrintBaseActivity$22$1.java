/*
 * Prepares the progress dialog on the UI thread when one page's print task starts, and only in
 * multi-print mode.
 */
package com.galnotra.android.edit.ui.print;

public class PrintBaseActivity$22$1 implements Runnable {
    public final PrintBaseActivity$22 this$1;

    public PrintBaseActivity$22$1(final PrintBaseActivity$22 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this$1.val$showMultPrintDialog) {
            this$1.this$0.dismissMessageDialog();

            // With spreadsheet data the total comes from getPrintScope(); otherwise it comes from
            // mPrintCount.
            int totalNum = this$1.this$0.isHasExcel ? this$1.this$0.getPrintScope() : this$1.this$0.mPrintCount;
            // When rangeSelectedItem is 2, the index is made relative to startPageNum: index 5
            // with startPageNum 3 gives 5 + 1 - 3 = 3.
            int currentNum = this$1.this$0.isHasExcel && this$1.this$0.rangeSelectedItem == 2 ? this$1.val$index + 1 - this$1.this$0.startPageNum : this$1.val$index;
            this$1.this$0.mPrintProgressDialog.showProgress(currentNum, totalNum, 0);
            // show() is skipped if the dialog is already visible, so a repeated start only updates
            // the existing dialog.
            if (!this$1.this$0.mPrintProgressDialog.isShowing()) {
                this$1.this$0.mPrintProgressDialog.show();
            }
        }
    }
}

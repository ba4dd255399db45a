/*
 * Start-of-task handling for the other page listener: in multi-print mode it clears the message
 * dialog and shows the progress dialog at zero for the current page.
 */
package com.galnotra.android.edit.ui.print;

public class PrintBaseActivity$28$1 implements Runnable {
    public final PrintBaseActivity$28 this$1;

    public PrintBaseActivity$28$1(final PrintBaseActivity$28 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        if (this.this$1.val$showMultPrintDialog) {
            this.this$1.this$0.dismissMessageDialog();

            int totalNum = this.this$1.this$0.isHasExcel ? this.this$1.this$0.getPrintScope() : this.this$1.this$0.mPrintCount;
            // Example: isHasExcel true, rangeSelectedItem 2, val$index 0 and startPageNum 1 give 0
            // + 1 - 1 = 0; in every other case val$index is used as is.
            int currentNum = (this.this$1.this$0.isHasExcel && this.this$1.this$0.rangeSelectedItem == 2) ? (this.this$1.val$index + 1) - this.this$1.this$0.startPageNum : this.this$1.val$index;
            this.this$1.this$0.mPrintProgressDialog.showProgress(currentNum, totalNum, 0);
            if (!this.this$1.this$0.mPrintProgressDialog.isShowing()) {
                this.this$1.this$0.mPrintProgressDialog.show();
            }
        }
    }
}

/*
 * Runnable run on the UI thread when a print task starts. It swaps the message dialog for the
 * progress dialog at 0 percent, and does nothing unless $showMultPrintDialog is set.
 */
package com.galnotra.android.edit.ui.print;

/**
 * Class: PrintBaseActivity$8$1
 */
public class PrintBaseActivity$8$1 implements Runnable {
    public final PrintBaseActivity$8 this$1;
    @Override
    public void run() {
        if (this$1.$showMultPrintDialog) {
            this$1.this$0.dismissMessageDialog();
            int total = this$1.this$0.isHasExcel ? this$1.this$0.getPrintScope() : this$1.this$0.mPrintCount;
            // For an Excel range (rangeSelectedItem 2) the index is made relative to startPageNum:
            // $index 4 with startPageNum 3 gives 4 + 1 - 3 = 2.
            int index = this$1.this$0.isHasExcel && this$1.this$0.rangeSelectedItem == 2?this$1.$index +1 - this$1.this$0.startPageNum: this$1.$index;
            this$1.this$0.mPrintProgressDialog.showProgress(index, total, 0);
            if (!this$1.this$0.mPrintProgressDialog.isShowing()) {
                this$1.this$0.mPrintProgressDialog.show();
            }
        }
    }
    public PrintBaseActivity$8$1(PrintBaseActivity$8 printBaseActivity$8) {
        this.this$1 = printBaseActivity$8;
    }
}

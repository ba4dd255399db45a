/*
 * Renders one progress report for a page task. In multi-print mode it updates the progress dialog
 * with current and total counts, computed the same way as at start; otherwise it writes a
 * percentage into the message dialog.
 */
package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;

public class PrintBaseActivity$22$1_ implements Runnable {
    public final PrintBaseActivity$22 this$1;
    public final float val$progress;

    public PrintBaseActivity$22$1_(final PrintBaseActivity$22 this$1, final float val$progress) {
        this.this$1 = this$1;
        this.val$progress = val$progress;
    }

    @Override
    public void run() {
        if (this$1.val$showMultPrintDialog) {
            int pro = FloatMath.multiplyRound(this.val$progress, 100);

            // Total and current numbers are recomputed on every update from the activity's current
            // isHasExcel, rangeSelectedItem and startPageNum, so changes to those fields during
            // printing show up here.
            int totalNum = this$1.this$0.isHasExcel ? this$1.this$0.getPrintScope() : this$1.this$0.mPrintCount;
            int currentNum = this$1.this$0.isHasExcel && this$1.this$0.rangeSelectedItem == 2 ? this$1.val$index + 1 - this$1.this$0.startPageNum : this$1.val$index;
            this$1.this$0.mPrintProgressDialog.showProgress(currentNum, totalNum, pro);
        } else {
            this$1.this$0.updateMessageDialog(this$1.this$0.getResources().getString(R.string.str_printing) + FloatMath.multiplyRound(this.val$progress, 100) + "%");
        }
    }
}

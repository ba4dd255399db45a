/*
 * Renders one progress report from the page listener. Multi-print mode recomputes the current and
 * total counts and sets the scaled progress in the progress dialog; otherwise the localized
 * printing label plus a percentage goes into the message dialog.
 */
package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;

public class PrintBaseActivity$28$1_ implements Runnable {
    public final PrintBaseActivity$28 this$1;
    public final float val$progress;

    public PrintBaseActivity$28$1_(final PrintBaseActivity$28 this$1, final float val$progress) {
        this.this$1 = this$1;
        this.val$progress = val$progress;
    }

    @Override
    public void run() {
        if (this.this$1.val$showMultPrintDialog) {
            int pro = FloatMath.multiplyRound(this.val$progress, 100);

            int totalNum = this.this$1.this$0.isHasExcel ? this.this$1.this$0.getPrintScope() : this.this$1.this$0.mPrintCount;
            int currentNum = (this.this$1.this$0.isHasExcel && this.this$1.this$0.rangeSelectedItem == 2) ? (this.this$1.val$index + 1) - this.this$1.this$0.startPageNum : this.this$1.val$index;
            this.this$1.this$0.mPrintProgressDialog.showProgress(currentNum, totalNum, pro);
            // Returning early keeps the message dialog untouched in multi-print mode.
            return;
        }
        this.this$1.this$0.updateMessageDialog(this.this$1.this$0.getResources().getString(R.string.str_printing) + FloatMath.multiplyRound(this.val$progress, 100) + "%");
    }
}

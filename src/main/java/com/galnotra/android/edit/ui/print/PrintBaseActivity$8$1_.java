/*
 * Runnable posted on each progress callback to show the current percentage. With the multi-page
 * dialog it shows the page index and total in the progress dialog; otherwise it shows printing
 * text followed by the percentage in the message dialog.
 */
package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;

/**
 * Class: PrintBaseActivity$8$1_
 */
public class PrintBaseActivity$8$1_ implements Runnable {
    public final PrintBaseActivity$8 this$1;
    @Override
    public void run() {
        if (this$1.$showMultPrintDialog) {
            // Progress is scaled by 100 with FloatMath.multiplyRound; the index and total follow
            // the same rules as PrintBaseActivity$8$1, so both dialogs show consistent numbers.
            int currentProgress = FloatMath.multiplyRound($progress, 100);
            int total = this$1.this$0.isHasExcel ? this$1.this$0.getPrintScope() : this$1.this$0.mPrintCount;
            int index = this$1.this$0.isHasExcel && this$1.this$0.rangeSelectedItem == 2?this$1.$index +1 - this$1.this$0.startPageNum: this$1.$index;
            this$1.this$0.mPrintProgressDialog.showProgress(index, total, currentProgress);
        } else {
            this$1.this$0.updateMessageDialog(this$1.this$0.getResources().getString(R.string.str_printing) + FloatMath.multiplyRound($progress, 100) + "%");
        }
    }
    public PrintBaseActivity$8$1_(PrintBaseActivity$8 printBaseActivity$8, final float progress) {
        this.this$1 = printBaseActivity$8;
        $progress = progress;
    }

    public final float $progress;
}

/*
 * Carries one progress report from the print task to the activity's handler, and renders it either
 * in the multi-print progress dialog or as text in the message dialog.
 */
package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;

public class PrintBaseActivity$16$2_ implements Runnable {
    public final PrintBaseActivity$16 this$1;
    /**
     * The progress value as received from onProgress, turned into an int by
     * FloatMath.multiplyRound(progress, 100) before display.
     */
    public final float val$progress;
    public final int val$printIndex;

    public PrintBaseActivity$16$2_(final PrintBaseActivity$16 this$1, final float val$progress, final int val$printIndex) {
        this.this$1 = this$1;
        this.val$progress = val$progress;
        this.val$printIndex = val$printIndex;
    }

    @Override
    public void run() {
        if (this$1.val$isShowMultPrintDialog) {
            int pro = FloatMath.multiplyRound(this.val$progress, 100);
            this$1.this$0.mPrintProgressDialog.showProgress(this.val$printIndex, this$1.this$0.mPrintCount, pro);
        } else {
            // Single-print mode appends the scaled value and a percent sign to the localized
            // printing label.
            this$1.this$0.updateMessageDialog(this$1.this$0.getResources().getString(R.string.str_printing) + FloatMath.multiplyRound(this.val$progress, 100) + "%");
        }
    }
}

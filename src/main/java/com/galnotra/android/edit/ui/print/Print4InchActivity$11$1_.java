package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;

/**
 * Posts one progress update to the UI; the fraction is turned into a whole percent.
 */
public class Print4InchActivity$11$1_ implements Runnable {
    public final Print4InchActivity$11 parent;
    public final float progress;

    public Print4InchActivity$11$1_(final Print4InchActivity$11 parent, final float progress) {
        this.parent = parent;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (this.parent.isShowMultPrintDialog) {
            // The progress is a fraction, so 0.375 becomes 38 here, assuming multiplyRound rounds
            // the product.
            final int multiplyRound = FloatMath.multiplyRound(this.progress, 100);
            this.parent.activity.mPrintProgressDialog.showProgress(
                    this.parent.index,
                    this.parent.activity.mPrintCount, multiplyRound);
        } else {
            // The single-print path shows the percent in the message dialog text instead of the
            // progress dialog.
            this.parent.activity.updateMessageDialog(this.parent.activity.getResources().getString(R.string.str_printing) + FloatMath.multiplyRound(this.progress, 100) + "%");
        }
    }
}

/*
 * Shows a print failure without an error code: it closes the message dialog, then marks the
 * progress dialog as failed in multi-print mode or shows the localized printing-failed message
 * otherwise.
 */
package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;

public class PrintBaseActivity$38$1_ implements Runnable {
    public final PrintBaseActivity$38 this$1;

    public PrintBaseActivity$38$1_(final PrintBaseActivity$38 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        this.this$1.this$0.dismissMessageDialog();
        if (this.this$1.$showMultPrintDialog) {
            this.this$1.this$0.mPrintProgressDialog.showError();
        } else {
            this.this$1.this$0.showFailMessageDialog(this.this$1.this$0.getString(R.string.str_printing_failed));
        }
    }
}

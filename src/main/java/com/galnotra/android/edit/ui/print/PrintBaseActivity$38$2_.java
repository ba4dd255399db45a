/*
 * Shows a printer failure together with its error code: it dismisses the message dialog, then
 * either flags the progress dialog as failed or shows the not-responding message.
 */
package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;

public class PrintBaseActivity$38$2_ implements Runnable {
    public final PrintBaseActivity$38 this$1;
    public final int val$errCode;
    public final boolean val$isShowMultPrintDialog;

    /**
     * Unlike the failure Runnable without a code, this one receives the dialog mode as a
     * constructor argument instead of reading it from the enclosing listener.
     */
    public PrintBaseActivity$38$2_(final PrintBaseActivity$38 this$1, final boolean val$isShowMultPrintDialog, final int val$errorCode) {
        this.this$1 = this$1;
        this.val$isShowMultPrintDialog = val$isShowMultPrintDialog;
        this.val$errCode = val$errorCode;
    }

    @Override
    public void run() {
        this.this$1.this$0.dismissMessageDialog();
        if (this.val$isShowMultPrintDialog) {
            this.this$1.this$0.mPrintProgressDialog.showError();
            return;
        }
        // The numeric code is appended directly after the localized text, with no separator.
        this.this$1.this$0.showFailMessageDialog(ContextUtils.getString(R.string.str_printer_not_responding) + this.val$errCode);
    }
}

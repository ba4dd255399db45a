package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;

/**
 * Shows the printer-not-responding error, with the code appended in the single-print dialog.
 */
public class Print4InchActivity$9$2_ implements Runnable {
    public final Print4InchActivity$9 parent;
    public final boolean isShowMultPrintDialog;
    public final int errorCode;

    public Print4InchActivity$9$2_(final Print4InchActivity$9 parent, final boolean isShowMultPrintDialog, final int errorCode) {
        this.parent = parent;
        this.isShowMultPrintDialog = isShowMultPrintDialog;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.parent.activity.dismissMessageDialog();
        if (this.isShowMultPrintDialog) {
            this.parent.activity.mPrintProgressDialog.showError();
        } else {
            // The error code is appended straight after the text, with no separator.
            this.parent.activity.showFailMessageDialog(ContextUtils.getString(R.string.str_printer_not_responding) + this.errorCode);
        }
    }
}

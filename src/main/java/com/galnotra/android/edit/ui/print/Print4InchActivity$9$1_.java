package com.galnotra.android.edit.ui.print;

import com.talranex.resources.R;

/**
 * Shows a generic print failure in whichever dialog style this job uses.
 */
public class Print4InchActivity$9$1_ implements Runnable {
    public final Print4InchActivity$9 parent;

    public Print4InchActivity$9$1_(final Print4InchActivity$9 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The message dialog is closed first so the failure dialog does not stack on top of it.
        this.parent.activity.dismissMessageDialog();
        if (this.parent.isShowMultPrintDialog) {
            this.parent.activity.mPrintProgressDialog.showError();
        } else {
            this.parent.activity.showFailMessageDialog(this.parent.activity.getString(R.string.str_printing_failed));
        }
    }
}

/*
 * Listens to one print task and turns its callbacks into dialog work on the owning
 * PrintBaseActivity. The start and progress UI work, and the dialog part of success, are queued
 * through runOnUiThread or the activity's handler instead of running inside the callback.
 * val$isShowMultPrintDialog is fixed at construction and picks the progress-dialog or
 * message-dialog path in each queued Runnable. Success and failure both report a result to
 * LabelPrintEventReporter and both call handlePrintSuccess.
 */
package com.galnotra.android.edit.ui.print;

import app.callback2.TaskListener;

import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;

public class PrintBaseActivity$16 implements TaskListener {
    public final PrintBaseActivity this$0;
    public final boolean val$isShowMultPrintDialog;

    public PrintBaseActivity$16(final PrintBaseActivity this$0, final boolean val$isShowMultPrintDialog) {
        this.this$0 = this$0;
        this.val$isShowMultPrintDialog = val$isShowMultPrintDialog;
    }

    @Override
    public void onStart() {
        this.this$0.runOnUiThread(new PrintBaseActivity$16$1(this));
    }

    @Override
    public void onProgress(int groupIndex, int printIndex, float progress) {
        // Marks the shared PrintStateHolder as printing on every progress callback; no method of
        // this listener resets it.
        PrintStateHolder.getInstance().setPrinting(true);
        this.this$0.handler.post(new PrintBaseActivity$16$2_(this, progress, printIndex));
    }

    @Override
    public void onSuccess() {
        this.this$0.setPrintBtnStatus(true);
        this.this$0.handlePrintSuccess(this.this$0.mContext, this.this$0.mRightImgSecond, this.this$0.constraintGuidePage);
        // Result code 1 with an empty message marks success here, while onFail passes 0 and the
        // error code as text.
        LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
        this.this$0.handler.post(new PrintBaseActivity$16$1_(this));
        // onPrintComplete is called directly, while the dialog changes above are only posted, so
        // it can run before the completion dialog appears.
        this.this$0.onPrintComplete();
    }

    @Override
    public void onFail(int groupIndex, int printIndex, int errCode) {
        // Error handling gets the same dialog-mode flag as the progress path, plus the raw
        // errCode.
        this.this$0.handlePrinterError(this.val$isShowMultPrintDialog, errCode);
        LabelPrintEventReporter.getInstance().reportPrintResult(0, String.valueOf(errCode));
        this.this$0.handlePrintSuccess(this.this$0.mContext, this.this$0.mRightImgSecond, this.this$0.constraintGuidePage);
    }
}

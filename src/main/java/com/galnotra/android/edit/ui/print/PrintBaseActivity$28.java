/*
 * Listens to one page's print task for a second polling path. Like the other page listener, it
 * queues its start and progress UI work. However, onSuccess calls
 * callRegularlyQueryingPm230PrinterStatus with only the timeout, index and listener, and none of
 * its callbacks reports a result to LabelPrintEventReporter.
 */
package com.galnotra.android.edit.ui.print;

import app.callback2.TaskListener;

import com.galnotra.android.edit.ui.utils.PrintStateHolder;

import log.Logger;

public class PrintBaseActivity$28 implements TaskListener {
    public final PrintBaseActivity this$0;
    public final int val$index;
    public final PrintBaseActivity.OnSendResultListener val$onSendListener;
    public final boolean val$showMultPrintDialog;
    public final long val$timeOut;

    public PrintBaseActivity$28(final PrintBaseActivity this$0, final boolean val$isShowMultPrintDialog, final int val$index, final long val$timeOut, final PrintBaseActivity.OnSendResultListener val$onSendListener) {
        this.this$0 = this$0;
        this.val$showMultPrintDialog = val$isShowMultPrintDialog;
        this.val$index = val$index;
        this.val$timeOut = val$timeOut;
        this.val$onSendListener = val$onSendListener;
    }

    @Override
    public void onStart() {
        this.this$0.runOnUiThread(new PrintBaseActivity$28$1(this));
    }

    @Override
    public void onProgress(int groupIndex, int printIndex, float progress) {
        Logger.d("打印进度： groupIndex：" + groupIndex + " printIndex:" + printIndex + " progress:" + progress);
        // Every progress callback sets the shared PrintStateHolder printing flag.
        PrintStateHolder.getInstance().setPrinting(true);
        this.this$0.handler.post(new PrintBaseActivity$28$1_(this, progress));
    }

    @Override
    public void onSuccess() {
        // Unlike the other page listener, this path passes no initial delay and no model flag.
        PrintBaseActivity.callRegularlyQueryingPm230PrinterStatus(this.this$0, this.val$timeOut, this.val$index, this.val$onSendListener);
    }

    @Override
    public void onFail(int groupIndex, int printIndex, int printErr) {
        // Failure goes to the listener only when one was supplied; with a null listener, onFail
        // does nothing.
        if (this.val$onSendListener != null) {
            this.val$onSendListener.onSendFailed(printErr);
        }
    }
}

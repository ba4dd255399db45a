/*
 * Listens to the print task for one page index and, on success, hands off to printer-status
 * polling instead of closing dialogs. The constructor captures the dialog mode, the index, the
 * isPL70e flag, initialDelay, timeOut and an optional OnSendResultListener. onSuccess forwards all
 * of these except the dialog mode to callRegularlyQueryingPrinterStatus, and onFail passes the
 * error code to the listener. The start and progress UI work is queued through runOnUiThread and
 * the activity's handler.
 */
package com.galnotra.android.edit.ui.print;

import app.callback2.TaskListener;

import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;

import log.Logger;

public class PrintBaseActivity$22 implements TaskListener {
    public final PrintBaseActivity this$0;
    public final long val$initialDelay;
    public final boolean val$isPL70e;
    public final int val$index;
    public final PrintBaseActivity.OnSendResultListener val$onSendListener;
    public final boolean val$showMultPrintDialog;
    public final long val$timeOut;

    /**
     * The parameter val$isShowMultPrintDialog is stored in the field val$showMultPrintDialog,
     * which is the field the Runnables read.
     */
    public PrintBaseActivity$22(final PrintBaseActivity this$0, final boolean val$isShowMultPrintDialog, final int val$index, final boolean val$isPL70e, final long val$initialDelay, final long val$timeOut, final PrintBaseActivity.OnSendResultListener val$onSendListener) {
        this.this$0 = this$0;
        this.val$showMultPrintDialog = val$isShowMultPrintDialog;
        this.val$index = val$index;
        this.val$isPL70e = val$isPL70e;
        this.val$initialDelay = val$initialDelay;
        this.val$timeOut = val$timeOut;
        this.val$onSendListener = val$onSendListener;
    }

    @Override
    public void onStart() {
        this.this$0.runOnUiThread(new PrintBaseActivity$22$1(this));
    }

    @Override
    public void onProgress(int groupIndex, int printIndex, float progress) {
        // Logs the group index, print index and raw progress before any UI work.
        Logger.d("打印进度： groupIndex：" + groupIndex + " printIndex:" + printIndex + " progress:" + progress);
        PrintStateHolder.getInstance().setPrinting(true);
        this.this$0.handler.post(new PrintBaseActivity$22$1_(this, progress));
    }

    @Override
    public void onSuccess() {
        LabelPrintEventReporter.getInstance().reportPrintResult(1, "");

        // No dialog is dismissed here; the captured flag, delay, timeout, index and listener are
        // all passed on to the status query.
        PrintBaseActivity.callRegularlyQueryingPrinterStatus(this.this$0, this.val$isPL70e, this.val$initialDelay, this.val$timeOut, this.val$index, this.val$onSendListener);
    }

    @Override
    public void onFail(int groupIndex, int printIndex, int printErr) {
        LabelPrintEventReporter.getInstance().reportPrintResult(1, String.valueOf(printErr));
        // val$onSendListener may be null; in that case a failure is only reported to
        // LabelPrintEventReporter.
        if (this.val$onSendListener != null) {
            this.val$onSendListener.onSendFailed(printErr);
        }
    }
}

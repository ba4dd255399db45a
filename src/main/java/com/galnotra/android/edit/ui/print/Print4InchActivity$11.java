package com.galnotra.android.edit.ui.print;

import app.callback2.TaskListener;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import log.Logger2;

/**
 * Listener for one page's print task; the fields carry what it needs to start polling the printer
 * after a successful send.
 */
public class Print4InchActivity$11 implements TaskListener {
    public final Print4InchActivity activity;
    public final boolean isShowMultPrintDialog;
    public final int index;
    public final long initialDelay;
    public final long timeOut;
    public final PrintBaseActivity.SendResultListener onSendListener;

    public Print4InchActivity$11(final Print4InchActivity activity, final boolean isShowMultPrintDialog, final int index, final long initialDelay, final long timeOut, final PrintBaseActivity.SendResultListener onSendListener) {
        this.activity = activity;
        this.isShowMultPrintDialog = isShowMultPrintDialog;
        this.index = index;
        this.initialDelay = initialDelay;
        this.timeOut = timeOut;
        this.onSendListener = onSendListener;
    }

    @Override
    public void onFail(final int groupIndex, final int printIndex, final int errorCode) {
        // Reports with status 1 and the error code; the send listener then decides the UI outcome.
        LabelPrintEventReporter.getInstance().reportPrintResult(1, String.valueOf(errorCode));
        if (this.onSendListener != null) {
            this.onSendListener.onSendFailed(errorCode);
        }
    }

    @Override
    public void onProgress(final int groupIndex, final int printIndex, final float progress) {
        Logger2.d("打印进度： groupIndex：" + groupIndex + " printIndex:" + printIndex + " progress:" + progress);
        // Progress callbacks arrive off the UI thread, so the update is posted to the activity
        // handler.
        this.activity.handler.post(new Print4InchActivity$11$1_(this, progress));
    }

    @Override
    public void onStart() {
        this.activity.runOnUiThread(new Print4InchActivity$11$1(this));
    }

    @Override
    public void onSuccess() {
        LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
        // Success here only means the data was sent; the printer status is then polled with the
        // given delay and timeout before the page counts as done.
        Print4InchActivity.invokeRegularlyQueryingPrinterStatus(this.activity, this.initialDelay, this.timeOut, this.index, this.onSendListener);
    }
}

/*
 * Listens to one print task and routes its callbacks back into PrintBaseActivity. The start and
 * progress callbacks post UI runnables (PrintBaseActivity$8$1 and PrintBaseActivity$8$1_) that
 * show page progress. A failure reports the error and hands it to the send-result listener. A
 * success reports and then starts periodic printer status querying with the stored delay, timeout,
 * index and listener.
 */
package com.galnotra.android.edit.ui.print;

import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;

import log.Logger;
import app.callback2.TaskListener;

/**
 * Class: PrintBaseActivity$8
 */
public class PrintBaseActivity$8 implements TaskListener {
    public final PrintBaseActivity this$0;//com.galnotra.android.edit.ui.print.PrintBaseActivity

    public final boolean $showMultPrintDialog;
    /**
     * These two values are only forwarded to the status querying started in onSuccess.
     */
    public final long $initialDelay;
    public final long $timeOut;
    public final int $index;
    /**
     * May be null; onFail checks for that, while onSuccess passes it on unchanged.
     */
    public final PrintBaseActivity.SendResultListener $sendListener;

    public PrintBaseActivity$8(final PrintBaseActivity printBaseActivity, final boolean showMultPrintDialog, final int index, final long initialDelay, final long timeOut, final PrintBaseActivity.SendResultListener sendResultListener) {
        this.this$0 = printBaseActivity;
        this.$showMultPrintDialog = showMultPrintDialog;
        this.$index = index;
        this.$initialDelay = initialDelay;
        this.$timeOut = timeOut;
        this.$sendListener = sendResultListener;
    }

    @Override
    public void onFail(int groupIndex, int printIndex, int error) {
        LabelPrintEventReporter.getInstance().reportPrintResult(1, String.valueOf(error));
        if(this.$sendListener != null)
            this.$sendListener.onSendFailed(error);
    }

    @Override
    public void onProgress(int groupIndex, int printIndex, float progress) {
        Logger.d("打印进度： groupIndex："+groupIndex + " printIndex:"+printIndex +" progress:" + progress);
        // Marks the shared PrintStateHolder as printing on every progress callback, before the
        // dialog update is posted.
        PrintStateHolder.getInstance().setPrinting(true);
        this.this$0.handler.post(new PrintBaseActivity$8$1_(this, progress));
    }

    @Override
    public void onStart() {
        this.this$0.runOnUiThread(new PrintBaseActivity$8$1(this));
    }

    @Override
    public void onSuccess() {
        LabelPrintEventReporter.getInstance().reportPrintResult(1,"");
        PrintBaseActivity.callRegularlyQueryingPrinterStatus(this$0, false, $initialDelay, $timeOut, $index, $sendListener);
    }
}

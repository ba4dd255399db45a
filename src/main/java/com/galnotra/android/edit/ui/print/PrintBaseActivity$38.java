/*
 * Receives the per-page send results of a TSPL print job for PrintBaseActivity and drives the page
 * loop. onSendSuccess either sends the next page through PrintBaseActivity.callHandleSendImage or,
 * after the last page, runs the completion steps. onSendFailed re-enables the print button and
 * then takes either a cancel-and-retry path or a plain failure runnable.
 */
package com.galnotra.android.edit.ui.print;

import com.talranex.data.print.TSPLPrintData;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;

import log.Logger;

/**
 * Class: PrintBaseActivity$38
 */
public class PrintBaseActivity$38 implements PrintBaseActivity.SendResultListener {
    /**
     * Owning activity; every piece of UI, handler and printer state used here is read from it.
     */
    public final PrintBaseActivity this$0;//com.galnotra.android.edit.ui.print.PrintBaseActivity

    /**
     * Captured job state that is reused unchanged when the next page is sent; $index is the
     * position this listener was created for.
     */
    public final TSPLPrintData $printData;
    public final boolean $showMultPrintDialog;
    public final int $index;

    public PrintBaseActivity$38(final PrintBaseActivity printBaseActivity, final boolean showMultPrintDialog, final int index, final TSPLPrintData printData) {
        this.this$0 = printBaseActivity;
        this.$showMultPrintDialog = showMultPrintDialog;
        this.$index = index;
        this.$printData = printData;
    }

    @Override
    public void onSendFailed(final int error) {
        this.this$0.setPrintBtnStatus(true);
        LabelPrintEventReporter.getInstance().reportPrintResult(0, String.valueOf(error));
        // these two error codes cancel the job and take the retry path
        if (error == 10002 || error == 10003){
            this$0.runOnUiThread(()-> retryPrintAfterCancel($showMultPrintDialog, error));
        }else {
            this.this$0.handler.post(new PrintBaseActivity$38$1_(this));
        }
        
        PrintBaseActivity printBaseActivity2 = this.this$0;
        printBaseActivity2.handlePrintSuccess(printBaseActivity2.mContext, printBaseActivity2.mRightImgSecond, printBaseActivity2.constraintGuidePage);
    }

    @Override
    public void onSendSuccess(int successIndex) {
        // The last index is the page total minus one. With Excel data and rangeSelectedItem 2 the
        // total is finishPageNum, with Excel otherwise it is getPrintScope(), and without Excel it
        // is mPrintCount. For example, with mPrintCount 3 the job finishes on successIndex 2.
        boolean allBitmapSendSuccess = this$0.isHasExcel
                ? successIndex == (this$0.rangeSelectedItem == 2? this$0.finishPageNum : this$0.getPrintScope() ) - 1 :
                successIndex == this$0.mPrintCount - 1;
        Logger.d("successIndex:" + successIndex, "allBitmapSendSuccess:" + allBitmapSendSuccess);
        if (allBitmapSendSuccess) {
            this$0.setPrintBtnStatus(true);
            PrintBaseActivity printBaseActivity2 = this$0;
            printBaseActivity2.handlePrintSuccess(printBaseActivity2.mContext, printBaseActivity2.mRightImgSecond, printBaseActivity2.constraintGuidePage);
            this$0.handler.post(new PrintBaseActivity$38$1(this));
            this$0.onPrintComplete();
            LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
        } else {
            // The next index is derived from $index rather than successIndex, and the same print
            // data and dialog flag are passed on.
            int nextIndex = $index + 1;
            PrintBaseActivity.callHandleSendImage(this$0, $printData, nextIndex, $showMultPrintDialog);
            LabelPrintEventReporter.getInstance().reportPrintResult(0, "");
        }
    }
    private void retryPrintAfterCancel(boolean showMultPrintDialog,int error){
        // The cancel flag is set before the retry runnable is posted, so the cancellation is
        // already in place when that runnable runs.
        this$0.mTSPLManager.setCancelPrinter(true);

        this$0.handler.post(new PrintBaseActivity$38$2_(this, showMultPrintDialog, error));
    }
}

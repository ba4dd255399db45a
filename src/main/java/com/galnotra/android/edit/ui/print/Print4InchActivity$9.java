package com.galnotra.android.edit.ui.print;

import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;

import log.Logger2;

/**
 * Drives a multi-page send: each success triggers the next page until the last one.
 */
public class Print4InchActivity$9 implements PrintBaseActivity.SendResultListener {
    public final Print4InchActivity activity;
    public final boolean isShowMultPrintDialog;

    public Print4InchActivity$9(final Print4InchActivity activity, final boolean isShowMultPrintDialog) {
        this.activity = activity;
        this.isShowMultPrintDialog = isShowMultPrintDialog;
    }

    /**
     * Cancels the printer job before the error is shown, so no further pages are sent.
     */
    public final void cancelAndShowFailure(final boolean isShowMultPrintDialog, final int errorCode) {
        this.activity.mTSPLManager.setCancelPrinter(true);
        this.activity.handler.post(new Print4InchActivity$9$2_(this, isShowMultPrintDialog, errorCode));
    }

    @Override
    public void onSendFailed(final int errorCode) {
        // The print button is enabled again on any failure so the user can retry.
        this.activity.setPrintBtnStatus(true);
        LabelPrintEventReporter.getInstance().reportPrintResult(0, String.valueOf(errorCode));
        // Printer not responding: cancel the job before showing the error
        if (errorCode == 10002 || errorCode == 10003) {
            this.activity.runOnUiThread(() -> cancelAndShowFailure(this.isShowMultPrintDialog, errorCode));
        } else {
            this.activity.handler.post(new Print4InchActivity$9$1_(this));
        }
        this.activity.handlePrintSuccess(this.activity.mContext, this.activity.mRightImgSecond, Print4InchActivity.getConstraintGuidePage(this.activity));
    }

    @Override
    public void onSendSuccess(final int successIndex) {
        // Indices are 0-based, so with mPrintCount 3 the batch is done when successIndex is 2.
        final boolean allBitmapSendSuccess = successIndex == this.activity.mPrintCount - 1;
        Logger2.d("successIndex:" + successIndex, "allBitmapSendSuccess:" + allBitmapSendSuccess);
        if (allBitmapSendSuccess) {
            this.activity.setPrintBtnStatus(true);
            this.activity.handlePrintSuccess(this.activity.mContext, this.activity.mRightImgSecond, Print4InchActivity.getConstraintGuidePage(this.activity));
            this.activity.runOnUiThread(new Print4InchActivity$9$1(this));
            Print4InchActivity.invokePrintComplete(this.activity, Print4InchActivity.getComponent(this.activity).getCopies());
            LabelPrintEventReporter.getInstance().reportPrintResult(1, "");
        } else {
            // Sends the next page; this chains until the last index succeeds.
            Print4InchActivity.invokeSendBitmapByIndex(this.activity, successIndex + 1);
            LabelPrintEventReporter.getInstance().reportPrintResult(0, "");
        }
    }
}

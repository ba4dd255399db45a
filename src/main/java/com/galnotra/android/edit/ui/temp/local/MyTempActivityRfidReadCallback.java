/*
 * Handles the outcome of an RFID read from PaperEditorLauncher for one MyTempActivity, and every
 * callback first closes the activity's message dialog. onComplete and onError then rerun the
 * activity's data setup through callInitData, while onSuccess stops after the dismiss.
 */
package com.galnotra.android.edit.ui.temp.local;

import app.ocr.PaperEditorLauncher;

import printer.PrinterManager;

public class MyTempActivityRfidReadCallback implements PaperEditorLauncher.RfidReadCallback {

    public final MyTempActivity activity;

    public MyTempActivityRfidReadCallback(final MyTempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.dismissMessageDialog();
        // Only completion refreshes printer info, and it does so before the data setup reruns.
        PrinterManager.getInstance(activity.mContext).getPrinterInfo();
        MyTempActivity.callInitData(activity);
    }

    @Override
    public void onError(int errorCode) {
        activity.dismissMessageDialog();
        MyTempActivity.callInitData(activity);
    }

    @Override
    public void onSuccess() {
        activity.dismissMessageDialog();
    }
}

/*
 * A print callback whose error, success and completion handlers all do nothing, so any result
 * passed to it is dropped.
 */
package com.galnotra.android.zhprint.home.test;

import printer.PrinterManager;

public class PocketPowerSupplyCallback implements PrinterManager.PrintCallback {

    @Override
    public void getError(int error) {
    }

    @Override
    public void getSuccess() {
    }

    @Override
    public void getComplete() {

    }
}

/*
 * Runs the static printerConfig $$AndroidAOP method with args[0] as Context and args[1] as
 * PrinterCommand, so args needs two entries of those types or the cast or index fails.
 */
package com.galnotra.android.zhprint.home.test;

import android.content.Context;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

import printer.command.PrinterCommand;

public class PrinterConfigInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        TestBluetoothStickyPackage.printerConfig$$7421442862c12f7c3c97be6afb3e66b6$$AndroidAOP( (Context) args[0], (PrinterCommand) args[1]);
        return null;
    }
}

package com.galnotra.android.base_lib.print.bluetooth;

import android.os.Handler;
import android.os.Looper;

/** 蓝牙回传超时等任务所用的主线程 Handler */
public class BleHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler of() {
        return HANDLER;
    }
}

package com.galnotra.android.base_lib.print.manager;

import android.content.Context;

import printer.ThreadPoolManager;

/** 线程池，即应用共用的 {@link ThreadPoolManager} */
public class ThreadExecutorManager {

    public static ThreadPoolManager getInstance(Context context) {
        return ThreadPoolManager.getInstance();
    }
}

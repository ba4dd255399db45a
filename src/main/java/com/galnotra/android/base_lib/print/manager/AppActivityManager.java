package com.galnotra.android.base_lib.print.manager;

import printer.ActivityStack;

/** 界面栈，与 {@link ActivityStack} 是同一个（getInstance 返回其单例） */
public class AppActivityManager extends ActivityStack {

    private AppActivityManager() {
    }
}

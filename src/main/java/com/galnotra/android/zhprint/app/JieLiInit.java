package com.galnotra.android.zhprint.app;

import android.content.Context;

/**
 * Stand-in for the start of the JieLi Bluetooth OTA SDK, a vendor library that no registry serves
 * (README, "Stand-ins"). The app uses only that SDK's scan-record parsing, which needs no start;
 * this keeps the application context that the SDK would be given once privacy consent is in.
 */
public class JieLiInit {

    static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}

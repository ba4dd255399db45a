package com.galnotra.android.edit.ui.utils;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Schedules PollingWorker, the spreadsheet upload pass, every 15 minutes (WorkManager's shortest
 * period) while a network is up; a second start keeps the schedule already there.
 */
public class PollingManager {

    public static final String WORK_NAME = "excel_upload_polling";

    public static void startPolling(Context context) {
        Context app = context.getApplicationContext();
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(PollingWorker.class, 15, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(app).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
    }
}

/*
 * Lazily created singleton that holds at most one partial wake lock at a time. requestLock builds
 * the lock on first use and acquires it with no timeout, so it stays held until releaseLock.
 * releaseLock releases the lock and clears the field, so the next request creates a new one.
 * Failures are logged and swallowed rather than thrown.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

public class WakeLockHelper {

    public static final String TAG = "WakeLockHelper";

    public static WakeLockHelper instance;

    public final Context appContext;

    public PowerManager.WakeLock wakeLock;

    public WakeLockHelper(Context context) {
        // The application context is kept instead of the caller's context, so the singleton does
        // not hold on to an activity.
        this.appContext = context.getApplicationContext();
    }

    public static synchronized WakeLockHelper getInstance(Context context) {
        // Only the first caller's context is used; later arguments are ignored.
        if (instance == null) {
            instance = new WakeLockHelper(context);
        }
        return instance;
    }

    public void releaseLock() {
        try {
            // Releasing when the lock is not held is skipped, so repeated calls are harmless.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error while releasing WakeLock", e);
        }
    }

    public void requestLock() {
        try {
            PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                Log.e(TAG, "PowerManager is null, cannot acquire WakeLock");
                return;
            }

            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::BluetoothLock");
            }
            // The isHeld check means repeated requests do not stack acquisitions, and one
            // releaseLock call frees the lock.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Missing WAKE_LOCK permission", e);
        } catch (Exception e) {
            Log.e(TAG, "Error while acquiring WakeLock", e);
        }
    }
}

/*
 * Keeps one lazily created manager that owns a single screen-dim wake lock, which also wakes the
 * device when acquired. Each init call releases any lock still held, tags a new lock with the
 * current millisecond time, and acquires it for the given timeout. All callers share the lock and
 * tag fields through the singleton.
 */
package com.talranex.uitils;

import android.content.Context;
import android.os.PowerManager;

import log.Logger;

public class WakeLockManager
{
    /**
     * Volatile so that the unlocked null check in getInstance sees only a fully constructed
     * instance.
     */
    public static volatile WakeLockManager instance;
    public PowerManager.WakeLock wakeLock;
    public String tag;

    public static WakeLockManager getInstance ()
    {
        if (instance == null) {
            synchronized (WakeLockManager.class) {
                if (instance == null) {
                    instance = new WakeLockManager();
                }
            }
        }
        return instance;
    }

    public String getTag() {
        return tag;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Every call builds a new wake lock, and the one made by an earlier call is released first.
     */
    public void  init (Context nContext,long timeout){

        releaseWakeLock();

        //　タグに現在時刻をつけて一意に
        String tag = String.valueOf(System.currentTimeMillis());
        setTag (tag);

        PowerManager pm = (PowerManager)nContext.getSystemService(Context.POWER_SERVICE);

        //　画面を暗く点灯させ、取得時に端末を起こす
        wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK|
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,tag);

        acquireWakeLock(timeout);

    }

    public final void acquireWakeLock (long timeout)
    {
        // Skipping an already held lock avoids acquiring it a second time.
        if (this.wakeLock != null && !this.wakeLock.isHeld()){
            this.wakeLock.acquire(timeout);
        }

    }

    public void releaseWakeLock ()
    {
        Logger.d("releaseWakeLock:"+getTag());
        // The isHeld guard lets repeated calls, or calls after the timeout has run out, do
        // nothing.
        if (this.wakeLock != null && this.wakeLock.isHeld()){
            this.wakeLock.release();
        }

    }

}

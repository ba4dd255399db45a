package com.flyjingfish.android_aop_core.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for AndroidAOP's delay executor (decompiler name, library not served): runs the @Delay
 * methods later, on the main thread or a background one, and keeps the pending runs by id so that
 * shutdownNow(id) cancels them.
 */
public final class O8u3007oO8u300788 {
    public static final O8u3007oO8u300788 INSTANCE = new O8u3007oO8u300788();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService background = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "aop-delay");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, List<Runnable>> cancels = new HashMap<>();

    private O8u3007oO8u300788() {
    }

    /** Runs task after delayMillis; a run that started or was cancelled leaves the id's list. */
    public void schedule(String id, long delayMillis, boolean onMainThread, Runnable task) {
        final Runnable[] cancel = new Runnable[1];
        Runnable run = () -> {
            forget(id, cancel[0]);
            task.run();
        };
        synchronized (this) {
            if (onMainThread) {
                mainHandler.postDelayed(run, delayMillis);
                cancel[0] = () -> mainHandler.removeCallbacks(run);
            } else {
                ScheduledFuture<?> future = background.schedule(run, delayMillis, TimeUnit.MILLISECONDS);
                cancel[0] = () -> future.cancel(false);
            }
            cancels.computeIfAbsent(id, k -> new ArrayList<>()).add(cancel[0]);
        }
    }

    /** Cancels every pending run scheduled under id. */
    public void shutdownNow(String id) {
        List<Runnable> pending;
        synchronized (this) {
            pending = cancels.remove(id);
        }
        if (pending != null) {
            for (Runnable cancel : pending) {
                cancel.run();
            }
        }
    }

    private synchronized void forget(String id, Runnable cancel) {
        List<Runnable> pending = cancels.get(id);
        if (pending != null && pending.remove(cancel) && pending.isEmpty()) {
            cancels.remove(id);
        }
    }
}

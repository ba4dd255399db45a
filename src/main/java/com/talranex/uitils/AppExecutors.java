package com.talranex.uitils;

import android.os.Handler;
import android.os.Looper;

import com.galnotra.android.base_lib.util.DiskIOThreadExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The three places a task runs: one thread for disk work in order, a small pool for network
 * work, and the main thread.
 */
public class AppExecutors {

    private static final int NETWORK_THREADS = 3;

    private final Executor diskIO;
    private final ExecutorService networkIO;
    private final Executor mainThread;

    public AppExecutors() {
        diskIO = new DiskIOThreadExecutor();
        networkIO = Executors.newFixedThreadPool(NETWORK_THREADS);
        Handler handler = new Handler(Looper.getMainLooper());
        mainThread = handler::post;
    }

    public Executor getDiskIO() {
        return diskIO;
    }

    public ExecutorService getNetworkIO() {
        return networkIO;
    }

    public Executor getMainThread() {
        return mainThread;
    }

    /** Stops the network pool; tasks already queued still run. */
    public void shoutdown() {
        networkIO.shutdown();
    }
}

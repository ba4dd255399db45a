package com.galnotra.android.edit.ui.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * @Desc 使用 HandlerThread 和 Handler 实现后台线程执行任务并在主线程中更新 UI
 */
public class BackgroundExecutor {
    public HandlerThread workerThread;    // 后台线程
    public Handler workerHandler;         // 后台线程的 Handler
    public Handler uiHandler;             // 主线程的 Handler (UI Handler)

    /**
     * Starts the worker thread right away; every instance keeps its own thread until stop is
     * called.
     */
    public BackgroundExecutor() {
        // 创建后台线程
        workerThread = new HandlerThread("MyBackgroundThread");
        workerThread.start();

        // 创建与后台线程相关联的 Handler
        workerHandler = new Handler(workerThread.getLooper());

        // 使用主线程（UI 线程）的 Looper 创建一个 Handler
        uiHandler = new Handler(Looper.getMainLooper());
    }

    // 提交任务到工作线程
    public void executeTask(final Runnable backgroundTask, final Runnable uiTask) {
        // Tasks run one by one on the worker thread, in the order they were posted.
        workerHandler.post(() -> {
            // 后台任务
            runAndPost(backgroundTask, uiTask);
        });
    }

    /**
     * 在 Runnable 中执行后台任务并通过 post 返回主线程更新 UI
     */
    public final void runAndPost(Runnable backgroundTask, Runnable uiTask) {
        // The UI task is only posted after the background task returns; if that task throws, the
        // worker thread ends and the UI task is never posted.
        backgroundTask.run();
        // 更新 UI 任务
        uiHandler.post(uiTask);
    }

    // 停止后台线程
    public void stop() {
        // Tasks already due still run, but later executeTask posts are dropped.
        workerThread.quitSafely();  // 安全地停止 HandlerThread
    }
}

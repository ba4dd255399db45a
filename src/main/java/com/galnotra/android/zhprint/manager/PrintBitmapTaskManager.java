/*
 * Produces preview and print bitmaps for page indexes one task at a time, through a queue, a
 * two-tier cache and callbacks delivered on the main thread. Requests become PrintTask objects:
 * addToQueue drops duplicates, and processNextTask hands the queue head to a single worker thread.
 * The busy flag holds off the next task until onTaskFinished or a retry clears it, even while
 * EditContentGenerateManager generates asynchronously. A task is served from cache when its
 * bitmaps are ready; otherwise they are generated, run through its BitmapProcessor when print
 * output is needed, cached and reported. Failed tasks are retried at the front of the queue, and
 * after release no new task starts and no callback is delivered.
 */
package com.galnotra.android.zhprint.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.Nullable;

import callback.PreviewBitmapCallback;
import com.talranex.data.print.PrintGeneratorBitmap;
import log.Logger;
import printer.DeviceManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class PrintBitmapTaskManager {
    public final String TAG = getClass().getSimpleName();
    /**
     * retryOrFail retries while the count is 0 or 1, so a task gets at most three attempts before
     * failing.
     */
    public static final int MAX_RETRY = 2;
    public static final int LRU_CAPACITY = 30; // 最大缓存30张位图
    public static final int FIRST_CACHE_LIMIT = 10; // 前10个位图常驻内存，不被LRU清理

    /**
     * The running task stays at the head (processNextTask peeks, onTaskFinished polls), so
     * duplicate checks also see the task in progress.
     */
    public final LinkedBlockingDeque<PrintTask> taskQueue = new LinkedBlockingDeque<>();
    public final EditContentGenerateManager generateManager;
    public final ExecutorService executor;
    /**
     * Set by compareAndSet in processNextTask and cleared only in onTaskFinished or retryOrFail,
     * which are reached on the generator's callback thread too.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public final Handler mainHandler; // 主线程Handler，用于回调

    public final Object cacheLock = new Object(); // 缓存操作锁，确保线程安全
    /**
     * Read from the worker thread, the generator callback and the main thread, so volatile makes a
     * release visible to all of them.
     */
    public volatile boolean released = false; // 是否已释放资源
    public Context context;
    // 前10个常驻缓存
    public final LinkedHashMap<Integer, PrintGeneratorBitmap> primaryCache;
    // LRU缓存（11及以上）
    public final LinkedHashMap<Integer, PrintGeneratorBitmap> lruCache;

    public PrintBitmapTaskManager(Context context, EditContentGenerateManager generateManager) {
        this.context = context;
        this.generateManager = generateManager;

        primaryCache = new LinkedHashMap<>();
        // LRU缓存（11及以上），容量为LRU_CAPACITY
        lruCache = new LinkedHashMap<Integer, PrintGeneratorBitmap>(LRU_CAPACITY, 0.75f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<Integer, PrintGeneratorBitmap> eldest) {
                return size() > LRU_CAPACITY;
            }
        };

        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper()); // 绑定主线程Looper
    }


    /**
     * Queues a full task at the back of the queue. When the cached print bitmap is not handled
     * yet, processor must be non-null, or the task fails with 10006 after its retries.
     */
    public void getBitmapForIndex(int index, BitmapProcessor processor, PreviewBitmapCallback callback) {
        if (released) return;

        if (generateManager == null) {
            notifyFailure(index, 10004, callback);
            return;
        }
        // 合并任务，避免重复入队（检查队列是否已有相同索引任务）
        enqueueTask(index, processor, callback, false, false);
    }

    public void getPreviewBitmapForIndex(int index, PreviewBitmapCallback callback) {
        if (released) return;
        if (generateManager == null) {
            notifyFailure(index, 10004, callback);
            return;
        }
        enqueueTask(index, null, callback, true, false);
    }

    /**
     * Indexes run from 1 to count. Each prefetch task has no callback, so it only fills the cache.
     */
    public void prefetchFirstPreviewBitmaps(int count) {
        if (count <= 0 || released) {
            return;
        }

        // 依次预取前 count 张预览图
        for (int i = 1; i <= count; i++) {
            prefetchPreviewBitmap(i);
        }
    }

    public void prefetchPreviewBitmap(int index) {
        if (released) {
            return;
        }
        if (generateManager == null) {
            return;
        }
        enqueueTask(index, null, null, true, false);
    }

    public final void enqueueTask(int index, BitmapProcessor processor,
                             PreviewBitmapCallback callback, boolean func, boolean isDraftBase) {
        // The paper-size setting is read when the task is made and stored on it, so tasks already
        // queued keep the value they captured.
        boolean fromPaperSize = DeviceManager.getInstance(context).getDevices().isPrintBitmapFromPaperSize();
        PrintTask task = new PrintTask(index, fromPaperSize,  processor, callback, func);
        addToQueue(task, isDraftBase);
    }

    /**
     * Tasks are equal when their index and type are equal. A second request of the same type for
     * an index already queued is dropped, along with its callback and processor, and its caller
     * gets no start or result.
     */
    public final void addToQueue(PrintTask task, boolean priority) {
        // The loop checks every queued task, including the running head, so a same-type request
        // for the index being worked on is dropped as well.
        synchronized (cacheLock) {
            for (PrintTask existingTask : taskQueue) {
                if (existingTask.equals(task)) {
                    Logger.d(TAG + " 角标 " + PrintTask.getIndex(task) + " 的任务已存在，跳过重复添加");
                    return;
                }
            }
        }
        // Of the callers here, only retryOrFail passes true, which puts the retried task back at
        // the front.
        if (priority) {
            taskQueue.offerFirst(task);
        } else {
            taskQueue.offerLast(task);
        }
        // Runs on every retry as well, so a callback can get onBitmapGenerateStart more than once
        // for one request.
        notifyStart(PrintTask.getIndex(task), PrintTask.getCallback(task));
        processNextTask();
    }

    public final void processNextTask() {
        // The compareAndSet lets only one caller start a task. Others return here, and the task is
        // started later by onTaskFinished or retryOrFail.
        if (taskQueue.isEmpty() || released || !busy.compareAndSet(false, true)) return;

        PrintTask task = taskQueue.peek();
        if (task == null) {
            busy.set(false);
            // The head may have been polled between isEmpty and peek. In that case busy is reset
            // and the queue is checked again.
            if (!taskQueue.isEmpty()) processNextTask();
            return;
        }
        executor.execute(() -> runTask(task));
    }

    public final void runTask(PrintTask task) {
        handleBitmapTask(task);
    }

    public final void handleBitmapTask(PrintTask task) {
        if (released) {
            onTaskFinished();
            return;
        }
        try {
            // The cached object is reused and filled in place, so a partly built entry is finished
            // rather than replaced.
            PrintGeneratorBitmap bitmap = getCachedBitmap(PrintTask.getIndex(task));

            if (PrintTask.isPreviewOnly(task)) {
                if (bitmap != null && bitmap.isPreviewBitmapExist()) {
                    postSuccess(PrintTask.getIndex(task), bitmap, PrintTask.getCallback(task));
                    onTaskFinished();
                    return;
                }
            } else {
                // A full task needs the processed print bitmap, not just the original, before the
                // cache can satisfy it.
                if (bitmap != null && bitmap.isPreviewBitmapExist() && bitmap.isPrintBitmapHandle()) {
                    postSuccess(PrintTask.getIndex(task), bitmap, PrintTask.getCallback(task));
                    onTaskFinished();
                    return;
                }
            }

            if(bitmap == null){
                bitmap = new PrintGeneratorBitmap();
            }

            // Generation always asks for both bitmaps, even when only one of them is missing.
            if (!bitmap.isPreviewBitmapExist() || !bitmap.isPrintBitmapExist()) {
                final PrintGeneratorBitmap ret = bitmap;
                generateManager.getPreviewAndPrintBitmapByCountIndexAsync(PrintTask.getIndex(task),
                        PrintTask.isPrintBitmapFromPaperSize(task),
                        new EditContentGenerateManager.BitmapPairCallback() {
                            @Override
                            public void onBitmapPairReady(Pair<Bitmap, Bitmap> bitmapPair) {
                                if(released) return;
                                try {
                                    // first is stored as the preview and second as the original
                                    // print bitmap. If either one is null, the task is retried
                                    // with code 10005.
                                    if (bitmapPair == null || bitmapPair.first == null || bitmapPair.second == null) {
                                        retryOrFail(task, 10005);
                                        return;
                                    }

                                    // 设置预览位图和原始位图
                                    ret.setPreviewBitmap(bitmapPair.first);
                                    ret.setOriginalPrintBitmap(bitmapPair.second);

                                    processObtainedBitmap(task, ret);

                                } catch (Exception e) {
                                    // 捕获所有异常，确保不会导致线程崩溃
                                    Logger.e(TAG + " 处理bitmap异常: " + e.getMessage());
                                    retryOrFail(task, 10006);
                                }
                            }

                            @Override
                            public void onBitmapPairFailed(String errorMessage) {
                                if(released) return;
                                // 记录错误日志
                                Logger.e(TAG + " 获取bitmap失败: " + errorMessage);
                                retryOrFail(task, 10005);
                            }
                        });
            } else {
                // Reached only when both bitmaps exist but a full task's print bitmap is still
                // unprocessed, so only the processor step runs.
                processObtainedBitmap(task, bitmap);
            }
        } catch (Exception e) {
            Logger.e(TAG + " handleBitmapTask error:" + e.getMessage());
            retryOrFail(task, 10006);
        }
    }

    /**
     * Checks primaryCache first. A hit in lruCache also moves that entry to most recently used.
     */
    public final PrintGeneratorBitmap getCachedBitmap(int index) {
        synchronized (cacheLock) {
            PrintGeneratorBitmap ret = primaryCache.get(index);
            if(ret == null) {
                ret = lruCache.get(index);
            }
            return ret;
        }
    }

    /**
     * 缓存位图（根据index分流到primaryCache或lruCache）
     */
    public final void cacheBitmap(int index, PrintGeneratorBitmap bitmap) {
        synchronized (cacheLock) {
            // For example, index 10 goes to the unbounded primaryCache and index 11 to the bounded
            // lruCache. Zero and negative indexes also land in primaryCache.
            if (index <= FIRST_CACHE_LIMIT) {
                primaryCache.put(index, bitmap);
            } else {
                lruCache.put(index, bitmap);
            }
        }
    }

    /**
     * 统一处理任务完成（最后调用）
     */
    public final void onTaskFinished() {
        // Removes the head that processNextTask peeked, then frees the busy flag and starts the
        // next task.
        PrintTask finishedTask = taskQueue.poll();
        if (finishedTask == null) {
            Logger.w(TAG + " onTaskCompleted: 队列中无任务，可能已被移除");
        }
        busy.set(false);
        processNextTask();
    }

    public final void processObtainedBitmap(PrintTask task, PrintGeneratorBitmap bitmap){
        if (task == null || released) return;

        try {
            if (!PrintTask.isPreviewOnly(task)) { // 需要打印位图
                // The processor runs only once for each cached object. Later full tasks for the
                // index reuse the stored handled bitmap.
                if (!bitmap.isPrintBitmapHandle()) {
                    if(PrintTask.getProcessor(task) == null) {
                        retryOrFail(task, 10006);
                        return;
                    }

                    Bitmap finalBitmap = PrintTask.getProcessor(task).onProcessBitmap(PrintTask.getIndex(task),
                            bitmap.getOriginalPrintBitmap());
                    if (finalBitmap == null) {
                        retryOrFail(task, 10006);
                        return;
                    }
                    bitmap.setHandlePrintBitmap(finalBitmap);

                }
                // 放入缓存
                cacheBitmap(PrintTask.getIndex(task), bitmap);
                postSuccess(PrintTask.getIndex(task), bitmap, PrintTask.getCallback(task));
            } else { // 只需要预览位图
                // 放入缓存
                cacheBitmap(PrintTask.getIndex(task), bitmap);
                postSuccess(PrintTask.getIndex(task), bitmap, PrintTask.getCallback(task));
            }
            onTaskFinished();
        } catch (Exception e) {
            Logger.e(TAG + " processBitmapAfterObtained error:" + e.getMessage());
            retryOrFail(task, 10006);
        }
    }

    public final void retryOrFail(PrintTask task, int errorCode) {
        if (PrintTask.getRetryCount(task) < MAX_RETRY  && !released) {
            PrintTask.setRetryCount(task, PrintTask.getRetryCount(task) + 1);
            // The task is taken off the head and busy is cleared before re-adding. That way the
            // duplicate check does not see the task itself, and addToQueue can start it again at
            // once.
            taskQueue.poll();
            busy.set(false);
            addToQueue(task, true); // 插队优先处理
        } else {
            // After the last attempt the caller gets the given error code, and the queue moves on
            // through onTaskFinished.
            notifyFailure(PrintTask.getIndex(task), errorCode, PrintTask.getCallback(task));
            onTaskFinished();
        }
    }


    /**
     * Takes cacheLock, as clearBitmapCaches does when clearing the same maps.
     */
    public void clearCache() {
        synchronized (cacheLock) {
            primaryCache.clear();
            lruCache.clear();
        }
    }


    // 释放线程池和资源
    public void release() {
        // released is set first, so generator callbacks and queued main-thread posts that are
        // still in flight return early.
        released = true;
        clearCache();
        taskQueue.clear();
        // shutdownNow interrupts the worker thread, and the executor accepts no further tasks.
        executor.shutdownNow(); // 强制关闭线程池
    }

    // 回调方法在主线程执行
    public final void postSuccess(int index, PrintGeneratorBitmap bitmap, PreviewBitmapCallback callback) {
        // Prefetch tasks carry no callback, so for them only the cache is filled.
        if (callback != null && !released) {
            mainHandler.post(() -> deliverSuccess(callback, index, bitmap));
        }
    }

    public final void notifyFailure(int index, int errorCode, PreviewBitmapCallback callback) {
        if (callback != null && !released) {
            mainHandler.post(() -> deliverFailure(callback, index, errorCode));
        }
    }

    public final void notifyStart(int index, PreviewBitmapCallback callback) {
        if (callback != null && !released) {
            mainHandler.post(() -> deliverStart(callback, index));
        }
    }


    // 以下回调在主线程执行
    public final void deliverSuccess(PreviewBitmapCallback callback, int index, PrintGeneratorBitmap bitmap) {
        // Checked again on the main thread, because release may have run after the post was
        // queued.
        if (!released) {
            callback.onBitmapGenerateSuccess(index, bitmap);
        }
    }

    public final void deliverFailure(PreviewBitmapCallback callback, int index, int errorCode) {
        if (!released) {
            callback.onBitmapGenerateFailed(index, errorCode);
        }
    }

    public final void deliverStart(PreviewBitmapCallback callback, int index) {
        if (!released) {
            callback.onBitmapGenerateStart(index);
        }
    }

    public void setOffset(float x, float y) {
        // The cache is cleared before the new offset is stored, so bitmaps cached under the
        // previous offset are not served afterward.
        if (generateManager.isOffsetChange(x, y)) {
            clearBitmapCaches(); // 偏移变化时清理所有缓存
        }
        generateManager.setOffset(x, y);
    }

    public final void clearBitmapCaches() {
        synchronized (cacheLock) {
            if (primaryCache != null) {
                primaryCache.clear();
            }

            if (lruCache != null) {
                lruCache.clear();
            }
        }
    }


    /**
     * One request for an index. previewOnly picks between preview-only and full work, and
     * retryCount is the only field that changes after construction.
     */
    public static class PrintTask {
        public final int index;
        public final boolean fromPaperSize;
        public final BitmapProcessor processor; // 可为null（仅预览）
        public final PreviewBitmapCallback callback; // 可为null（预取）
        public final boolean previewOnly;
        public int retryCount;

        public PrintTask(int index, boolean fromPaperSize, BitmapProcessor processor,PreviewBitmapCallback callback, boolean previewOnly) {
            this.index = index;
            this.fromPaperSize = fromPaperSize;
            this.processor = processor;
            this.callback = callback;
            this.previewOnly = previewOnly;
            this.retryCount = 0;
        }

        public static boolean isPreviewOnly(PrintTask task) {
            return task.previewOnly;
        }

        public static int getRetryCount(PrintTask task) {
            return task.retryCount;
        }

        public static void setRetryCount(PrintTask task, int count) {
            task.retryCount = count;
        }

        public static BitmapProcessor getProcessor(PrintTask task) {
            return task.processor;
        }

        public static PreviewBitmapCallback getCallback(PrintTask task) {
            return task.callback;
        }

        public static boolean isPrintBitmapFromPaperSize(PrintTask task) {
            return task.fromPaperSize;
        }

        public static int getIndex(PrintTask task) {
            return task.index;
        }

        /**
         * Equality counts the task type, so a full task for an index is not dropped as a
         * duplicate of a preview-only task for it.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            PrintTask item = (PrintTask) obj;
            return index == item.index && previewOnly == item.previewOnly;
        }

        @Override
        public int hashCode() {
            // Hashes on index alone, which fits equals because equal tasks always share an index.
            return index;
        }
    }

    public interface BitmapProcessor {
        Bitmap onProcessBitmap(int pageIndex, Bitmap inputBitmap);
    }
}

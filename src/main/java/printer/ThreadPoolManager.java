/*
 * Supplies shared executors and a main-thread Handler through a single instance created in a
 * holder class. The constructor builds three pools, each with daemon threads named by a pattern
 * and a discard-oldest rejection policy. Only the scheduled pool can be shut down and rebuilt:
 * clearLooperThreadPool drops it, and the next getLooperThreadPool call creates a fresh one. Both
 * methods are synchronized on the instance.
 */
package printer;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class ThreadPoolManager {
    public final Handler mainHandler;
    public ExecutorService fixedThreadPool;
    public ExecutorService cachedThreadPool;
    public ScheduledExecutorService looperThreadPool;

    public ThreadPoolManager() {
        mainHandler = new Handler(Looper.getMainLooper());

        // SynchronousQueue holds no tasks, so each submission goes to an idle thread or starts a
        // new one; threads above the single core thread end after 60 seconds idle.
        cachedThreadPool = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new BasicThreadFactory.Builder().namingPattern("yzy-cachedThread-pool-%d").daemon(true).build(),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        // With 8 processors, 8 / -1 is -8, so max returns 2, and every processor count yields 2
        // core threads. The unbounded LinkedBlockingQueue accepts every task, so no thread beyond
        // those two is started, and the maximum size and the 180 ms keep-alive have no effect.
        fixedThreadPool = new ThreadPoolExecutor(Math.max(Runtime.getRuntime().availableProcessors() / -1, 2),//核心线程数实际为2
                Integer.MAX_VALUE,
                180L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new BasicThreadFactory.Builder().namingPattern("yzy-fixedThread-pool-%d").daemon(true).build(),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        looperThreadPool = new ScheduledThreadPoolExecutor(2, new BasicThreadFactory.Builder().namingPattern("yzy-schedule-pool-%d").daemon(true).build(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public static class SingletonHolder {
        public static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }

    public ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public synchronized ScheduledExecutorService getLooperThreadPool() {
        if (looperThreadPool == null) {
            looperThreadPool = new ScheduledThreadPoolExecutor(2,
                    new BasicThreadFactory.Builder().namingPattern("yzy-schedule-pool-%d").daemon(true).build(),
                    new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return looperThreadPool;
    }

    public synchronized void clearLooperThreadPool() {
        if (looperThreadPool != null) {
            // shutdownNow interrupts running tasks and drops queued ones, including pending
            // periodic schedules.
            looperThreadPool.shutdownNow();
        }
        looperThreadPool = null;
    }

    /** 丢弃已关闭的轮询线程池，下次 getLooperThreadPool 时新建 */
    public void setLooperThreadPool() {
        clearLooperThreadPool();
    }
}

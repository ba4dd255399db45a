package jobs;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import log.Logger;

/**
 * A small pool of worker threads that runs jobs and tells each job's listener when it is over.
 * A job sees through its JobContext whether it was cancelled.
 */
public class AppExecutors {

    /** Work that runs on a worker thread. */
    public interface Job<T> {
        T run(JobContext jc);
    }

    /** What a running job can ask about itself. */
    public interface JobContext {
        boolean isCancelled();
    }

    private static final int THREADS = 4;
    private static volatile AppExecutors sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREADS);

    public static AppExecutors getInstance() {
        if (sInstance == null) {
            synchronized (AppExecutors.class) {
                if (sInstance == null) {
                    sInstance = new AppExecutors();
                }
            }
        }
        return sInstance;
    }

    public <T> OrientationUtils<T> submit(Job<T> job, FutureListener<T> listener) {
        Worker<T> worker = new Worker<>(job, listener);
        mExecutor.execute(worker);
        return worker;
    }

    private static final class Worker<T> implements Runnable, OrientationUtils<T>, JobContext {
        private final Job<T> mJob;
        private final FutureListener<T> mListener;
        private volatile boolean mCancelled;
        private boolean mDone;
        private T mResult;

        Worker(Job<T> job, FutureListener<T> listener) {
            mJob = job;
            mListener = listener;
        }

        @Override
        public void run() {
            T result = null;
            if (!mCancelled) {
                try {
                    result = mJob.run(this);
                } catch (Throwable t) {
                    Logger.w("job failed: " + t);
                }
            }
            synchronized (this) {
                mResult = result;
                mDone = true;
                notifyAll();
            }
            if (mListener != null) {
                mListener.onFutureDone(this);
            }
        }

        @Override
        public void cancel() {
            mCancelled = true;
        }

        @Override
        public boolean isCancelled() {
            return mCancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return mDone;
        }

        @Override
        public T get() {
            waitDone();
            synchronized (this) {
                return mResult;
            }
        }

        @Override
        public synchronized void waitDone() {
            boolean interrupted = false;
            while (!mDone) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

package jobs;

/**
 * Told once when a job submitted to AppExecutors is over: finished, cancelled or failed. It is
 * called on the worker thread.
 */
public interface FutureListener<T> {
    void onFutureDone(OrientationUtils<T> future);
}

package jobs;

/**
 * The pending result of a job submitted to AppExecutors.
 */
public interface OrientationUtils<T> {

    /** Asks the job to stop; a job not started yet does not run. */
    void cancel();

    boolean isCancelled();

    boolean isDone();

    /** Waits for the job and returns its result, null when it was cancelled before it ran or failed. */
    T get();

    /** Waits until the job is over. */
    void waitDone();
}

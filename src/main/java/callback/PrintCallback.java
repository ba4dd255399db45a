package callback;

/**
 * Follows one ESC printer task: the send (start, progress, success or failure) and the status the
 * printer reports back for it. Only the status is required; the send steps are optional.
 */
public interface PrintCallback {

    void onTaskStatus(int status, byte[] data);

    default void sendStart() {
    }

    default void sendProgress(int current, int total) {
    }

    default void sendSuccess() {
    }

    default void sendFailed() {
    }
}

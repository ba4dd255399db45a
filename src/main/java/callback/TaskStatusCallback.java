package callback;

/** Receives the status code and data a printer task reports. */
public interface TaskStatusCallback extends PrintCallback {

    void onTaskStatus(int status, byte[] data);
}

/*
 * Adds a raw byte-array callback to the start, progress, success and fail hooks of TaskListener.
 */
package app.callback2;

public interface ResponseWriteListener extends TaskListener {
    // 数据传输
    void onWriteResponse(byte[] data);
}

/*
 * Lifecycle callbacks: start, progress with current, total and float result, success, and failure
 * with an error id.
 */
package app.callback2;

public interface TaskListener {
    public void onStart();
    public void onProgress(int current , int all , float result);
    public void onSuccess();
    public void onFail(int current , int all, int errorId);
}

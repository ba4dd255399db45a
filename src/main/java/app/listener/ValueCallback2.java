/*
 * Generic single-method callback that passes one value of type T to onCallback.
 */
package app.listener;

public interface ValueCallback2<T> {

    /**
     * 回调方结果的
     */
    public void onCallback(T value);
}

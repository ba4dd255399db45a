/*
 * Generic callback that delivers one result of type T through onResult.
 */
package app.listener;

public interface ResultCallback<T> {

    public void onResult(T result);
}

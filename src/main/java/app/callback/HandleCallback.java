/*
 * Applies one event to a single listener; dispatch calls it once per listener.
 */
package app.callback;

public interface HandleCallback<T> {
    void onHandle(T t);
}

/*
 * Generic callback delivering either a typed result or a failure message.
 */
package callback;

public interface ResultCallback<T> {
    void OnSuccess(T t);

    void OnFail(String message);
}

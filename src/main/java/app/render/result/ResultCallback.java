/*
 * Generic callback: onResult gets the value, onError gets a non-null Throwable of type E.
 */
package app.render.result;

import androidx.annotation.NonNull;

/**
 *
 * ClassName      :   ResultCallback
 *
 * Description    :   结果回调
 */
public interface ResultCallback<R,E extends Throwable> {

    void onResult(R result);

    void onError(@NonNull E e);
}

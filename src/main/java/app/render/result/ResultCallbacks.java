/*
 * Final holder of a static helper taking a raw callback and a non-null error.
 */
package app.render.result;

import androidx.annotation.NonNull;

public final class ResultCallbacks {

    public static void notifyError(ResultCallback callback, @NonNull Throwable error){

    }
}

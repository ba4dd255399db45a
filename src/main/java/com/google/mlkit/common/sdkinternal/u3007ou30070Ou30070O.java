/*
 * Abstract base for tasks that turn an input of some u300700oOOo subtype into a result of type T;
 * subclasses implement run, which is meant for worker threads and may throw MlKitException.
 */
package com.google.mlkit.common.sdkinternal;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.mlkit.common.MlKitException;

@KeepForSdk
public abstract class u3007ou30070Ou30070O<T, S extends u300700oOOo> extends Oo {
    public u3007ou30070Ou30070O() {
    }

    @NonNull
    @KeepForSdk
    @WorkerThread
    public abstract T run(@NonNull S s) throws MlKitException;

    @KeepForSdk
    public u3007ou30070Ou30070O(@NonNull Ou3007u3007u3007o taskOptions) {
        super(taskOptions);
    }
}

/*
 * A single-instance executor that posts every runnable to the object returned by u3007u3007.肌緭 for
 * the u3007u3007 singleton.
 */
package com.google.mlkit.common.sdkinternal;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

enum zzh implements Executor {
    INSTANCE;

    zzh() {
    }

    @Override // java.util.concurrent.Executor
    public final void execute(@NonNull Runnable runnable) {
        u3007u3007.肌緭(u3007u3007.getInstance()).post(runnable);
    }
}

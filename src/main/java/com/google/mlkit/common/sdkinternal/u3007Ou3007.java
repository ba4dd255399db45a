/*
 * Wraps another thread factory so that each thread it creates runs a lambda handing the submitted
 * runnable to oo0u3007OOu3007O8.刻槒唱镧詴, instead of running the runnable directly.
 */
package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.ThreadFactory;

public final class u3007Ou3007 implements ThreadFactory {
    public final ThreadFactory zza;

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return this.zza.newThread(() -> {
            oo0u3007OOu3007O8.刻槒唱镧詴(runnable);
        });
    }

    public u3007Ou3007(ThreadFactory threadFactory) {
        this.zza = threadFactory;
    }
}

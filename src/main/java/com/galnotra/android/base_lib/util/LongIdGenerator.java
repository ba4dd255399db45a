package com.galnotra.android.base_lib.util;

import app.id.IdWorker;

/** The unique ids of {@link IdWorker}, under the name some callers use. */
public class LongIdGenerator extends IdWorker {

    public LongIdGenerator(long workerId) {
        super(workerId);
    }
}

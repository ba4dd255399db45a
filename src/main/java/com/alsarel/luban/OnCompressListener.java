package com.alsarel.luban;

import java.io.File;

/** Called on the main thread: once before the work, then once per image, or on a failure. */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

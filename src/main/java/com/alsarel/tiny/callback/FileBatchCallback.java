package com.alsarel.tiny.callback;

/** The outcome of a batch compression: the output paths in the order of the sources. */
public interface FileBatchCallback {
    void callback(boolean isSuccess, String[] outfile, Throwable error);
}

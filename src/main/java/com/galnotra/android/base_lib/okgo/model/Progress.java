package com.galnotra.android.base_lib.okgo.model;

/**
 * Transfer progress of an upload or download. For downloads FileCallback puts the server's
 * Content-MD5 in extra1, its Content-Length in extra2 and the saved file name in extra3.
 */
public class Progress {
    public long currentSize;
    public long totalSize;
    /** currentSize / totalSize, 0 while the total is unknown. */
    public float fraction;
    public Object extra1;
    public Object extra2;
    public Object extra3;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }

    @Override
    public String toString() {
        return "Progress{currentSize=" + currentSize + ", totalSize=" + totalSize + ", fraction=" + fraction + "}";
    }
}

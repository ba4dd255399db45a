package com.galnotra.android.image.internal.entity;

/**
 * Where a photo taken from the picker is stored: public or app storage, shared through the given file provider.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

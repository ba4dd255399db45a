package com.galnotra.android.image;

/**
 * Chooses whether capture offers photo, video or both.
 */
public enum CaptureMode {
    /**
     * take photo and video
     */
    All,

    /**
     * take photo only
     */
    Image,

    /**
     * take video only
     */
    Video;
}

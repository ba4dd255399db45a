package com.galnotra.android.image.internal.utils;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * The rotation, in degrees, that a photo's EXIF orientation asks for.
 */
public final class ExifInterfaceCompat {

    private ExifInterfaceCompat() {
    }

    /** 0, 90, 180 or 270; 0 when the file has no readable orientation. */
    public static int getExifOrientation(String filepath) {
        try {
            return new ExifInterface(filepath).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}

package com.talranex.uitils;

import android.graphics.Bitmap;

import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Pictures read from files and resources, and saved to files, beside {@link BitmapRotateUtil}. */
public class ImageUtils extends BitmapRotateUtil {

    public static Bitmap getBitmap(String path) {
        return readBitMap(path);
    }

    /** The picture at the path, decoded no larger than needed for width x height. */
    public static Bitmap getBitmap(String path, int width, int height) {
        return decodeSampledBitmapFromPath(path, width, height);
    }

    public static Bitmap getBitmap(int resId) {
        return readBitMap(ContextUtils.getContext(), resId);
    }

    /** Saves the picture at the path as "png", "webp" or else JPEG; true when it was written. */
    public static boolean saveImage(String path, Bitmap bitmap, String format) {
        Bitmap.CompressFormat compressFormat;
        if ("png".equalsIgnoreCase(format)) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if ("webp".equalsIgnoreCase(format)) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(compressFormat, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}

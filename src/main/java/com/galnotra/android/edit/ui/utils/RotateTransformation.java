/*
 * Glide bitmap transformation that rotates each decoded bitmap by a fixed angle in degrees.
 * Equality, hashing and the disk cache key all depend only on the angle, so two instances with the
 * same angle count as the same transformation for Glide's caching, whatever context they hold.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    public static final String ID = "com.bumptech.glide.load.resource.bitmap.FitCenter";

    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public Context context;

    public int rotationAngle;

    public RotateTransformation(Context context, int rotateRotationAngle) {
        this.context = context;
        this.rotationAngle = rotateRotationAngle;
        Logger.d("rotateRotationAngle:" + rotateRotationAngle);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).rotationAngle == rotationAngle;
    }

    @Override
    public int hashCode() {
        // Only rotationAngle feeds the hash, matching equals, which compares nothing else.
        return 1572326941 + 31 * rotationAngle;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Logger.d("transform rotateRotationAngle:" + rotationAngle);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
        Bitmap newBitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        return newBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key is built from ID_BYTES and the rotation angle.
        messageDigest.update(ID_BYTES);
        // The angle is written as four big-endian bytes, so 90 contributes 00 00 00 5A.
        messageDigest.update(ByteBuffer.allocate(4).putInt(rotationAngle).array());
    }
}

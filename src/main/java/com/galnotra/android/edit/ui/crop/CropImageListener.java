/*
 * Declares the three callbacks that CropResultManager.onCropComplete chooses between: success with
 * bitmaps, paths and a flag, failure, or cancel.
 */
package com.galnotra.android.edit.ui.crop;

import android.graphics.Bitmap;

import java.util.List;

public interface CropImageListener {
    void onSuccess(List<Bitmap> bitmaps, List<String> path, boolean isContrastBrightness);
    void onFailure();
    void onCancel();
}

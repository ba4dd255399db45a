package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jobs.AppExecutors;

/**
 * Decodes a picture file into a bitmap as a job of AppExecutors, for the gallery's crop screen when the file can't
 * be read in regions. The type is a MediaItem2 kind (the crop screen asks for TYPE_THUMBNAIL and gets the whole
 * picture). Null when the job was cancelled or the file can't be decoded.
 */
public class BitmapLoadJob implements AppExecutors.Job<Bitmap> {

    private final String mFilePath;

    public BitmapLoadJob(String filePath, String mimeType, int type) {
        mFilePath = filePath;
    }

    @Override
    public Bitmap run(AppExecutors.JobContext jc) {
        if (jc.isCancelled()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(mFilePath);
        if (bitmap != null && jc.isCancelled()) {
            bitmap.recycle();
            return null;
        }
        return bitmap;
    }
}

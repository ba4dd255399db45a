package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small view and picture helpers of the print screens: the device picture from its URL, bold
 * text, and the rotated copy of a picture being worked on.
 */
public class DeviceImageLoader {

    private static final DeviceImageLoader INSTANCE = new DeviceImageLoader();

    public static DeviceImageLoader getInstance() {
        return INSTANCE;
    }

    public void setDeviceImageFormUrl(Context context, ImageView imageView, String url) {
        ImageLoaderUtils.loadImage(context, url, imageView);
    }

    public void setTextBoldStyle(TextView textView, boolean bold) {
        textView.getPaint().setFakeBoldText(bold);
        textView.invalidate();
    }

    /** The picture at path turned by degrees; null when the file can't be read. */
    public Bitmap getPictureOperateBitmapFromRatio(Context context, String path, int degrees) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the picture to a new PNG in the cache folder; null when there is none or it fails. */
    public File savePictureOperateBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        File dir = new File(context.getCacheDir(), "picture_operate");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + bitmap.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return null;
            return file;
        } catch (IOException e) {
            LogUtils.e("savePictureOperateBitmap", e);
            return null;
        }
    }
}

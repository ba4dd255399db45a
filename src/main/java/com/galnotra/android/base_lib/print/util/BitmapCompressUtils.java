package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** 图片压缩（质量、采样）与保存到绑定目录 */
public class BitmapCompressUtils extends BitmapRotator {

    protected BitmapCompressUtils(String dirPath) {
        super(dirPath);
    }

    public static BitmapCompressUtils getInstant(String dirPath) {
        return new BitmapCompressUtils(dirPath);
    }

    /** 以 PNG 保存到目录下；成功返回文件路径 */
    public String save(Bitmap bitmap, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** JPEG 质量压缩后重新解码 */
    public static Bitmap compressByQuality(Bitmap bitmap, int quality, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        if (recycle) {
            bitmap.recycle();
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** 按 2 的幂次采样缩小到不超过 maxWidth × maxHeight */
    public static Bitmap compressBySampleSize(Bitmap bitmap, int maxWidth, int maxHeight, boolean recycle) {
        int sample = 1;
        while (bitmap.getWidth() / sample > maxWidth || bitmap.getHeight() / sample > maxHeight) {
            sample *= 2;
        }
        if (sample == 1) {
            return bitmap;
        }
        Bitmap result = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / sample, bitmap.getHeight() / sample, true);
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}

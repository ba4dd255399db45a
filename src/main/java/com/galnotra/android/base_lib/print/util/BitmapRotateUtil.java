package com.galnotra.android.base_lib.print.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Size;
import android.view.View;

import com.talranex.data.BitmapInfo;
import com.talranex.data.BitmapPair;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 位图的读取、旋转、翻转、缩放、裁切与按打印尺寸适配
 */
public class BitmapRotateUtil {

    /** 读取本地图片 */
    public static Bitmap readBitMap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /** 读取资源图片 */
    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** 以 ARGB_8888 读取本地图片 */
    public static Bitmap readBitMapARGB_8888(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmapFromFile(String path) {
        return readBitMapARGB_8888(path);
    }

    /** 打印原图：可修改的 ARGB_8888 位图 */
    public static Bitmap createBitmapOriginImage(String path) {
        Bitmap bitmap = readBitMapARGB_8888(path);
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** 只读图片尺寸，不解码像素 */
    public static Size getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Size(options.outWidth, options.outHeight);
    }

    /** 按目标尺寸取 2 的幂次采样率解码 */
    public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** PNG 编码 */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** 点数（宽 × 高），即 1 位打印数据的位数 */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getWidth() * bitmap.getHeight();
    }

    /** 顺时针旋转 */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        return getRotateBitmap(bitmap, degrees, false);
    }

    public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees) {
        return getRotateBitmap(bitmap, degrees, false);
    }

    /** 顺时针旋转，recycle 为真时回收原图 */
    public static Bitmap getRotateBitmap(Bitmap bitmap, float degrees, boolean recycle) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycle && result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    /** 上下翻转 */
    public static Bitmap flipBitmapVertically(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 左右镜像 */
    public static Bitmap mirrorBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height, true);
    }

    public static Bitmap resizePocketBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), filter);
    }

    /** 等比缩小到不超过给定宽高 */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        return scale >= 1f ? bitmap : scaleBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
    }

    public static Bitmap convertToRGB565(Bitmap bitmap) {
        return bitmap.getConfig() == Bitmap.Config.RGB_565 ? bitmap : bitmap.copy(Bitmap.Config.RGB_565, false);
    }

    /** 等比缩放后居中画到白底画布上 */
    public static Bitmap fitBitmapToCanvas(Bitmap bitmap, int canvasWidth, int canvasHeight) {
        Bitmap result = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        float scale = Math.min(canvasWidth / (float) bitmap.getWidth(), canvasHeight / (float) bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((canvasWidth - bitmap.getWidth() * scale) / 2f, (canvasHeight - bitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** 等比放入目标尺寸、四周以白色补齐；原图与结果成对返回 */
    public static BitmapPair fitBitmapInTargetSizeWithPadding(Bitmap bitmap, int targetWidth, int targetHeight) {
        return new BitmapPair(bitmap, fitBitmapToCanvas(bitmap, targetWidth, targetHeight));
    }

    /**
     * 按打印尺寸适配：宽为 printWidthMm × dotsPerMm 点；间隙纸的高为 labelLengthMm × dotsPerMm 点，
     * 连续纸的高按原图比例；内容平移 (offsetX, offsetY) 点
     */
    public static BitmapPair getAdaptedBitmapPair(Bitmap bitmap, float labelWidthMm, float labelLengthMm, float printHeight,
                                                  boolean isGapPaper, int offsetX, int offsetY, float mmScale,
                                                  float printWidthMm, float dotsPerMm, boolean paperSelected) {
        int width = Math.max(1, Math.round(printWidthMm * dotsPerMm));
        int height = isGapPaper ? Math.max(1, Math.round(labelLengthMm * dotsPerMm))
                : Math.max(1, Math.round(bitmap.getHeight() * width / (float) bitmap.getWidth()));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Matrix matrix = new Matrix();
        matrix.postScale(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        matrix.postTranslate(offsetX, offsetY);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return new BitmapPair(bitmap, result);
    }

    /** 尺寸不变，内容自中心平移 (dx, dy)，空出的部分为白色 */
    public static BitmapPair offsetBitmapFromCenter(Bitmap bitmap, float dx, float dy) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, dx, dy, null);
        return new BitmapPair(bitmap, result);
    }

    /** 自 pageIndex 起取 elementSize 页 */
    public static List<BitmapInfo> getBitmapInfo(List<BitmapInfo> list, int pageIndex, int elementSize) {
        int from = Math.max(0, Math.min(pageIndex, list.size()));
        int to = Math.min(list.size(), from + Math.max(0, elementSize));
        return new ArrayList<>(list.subList(from, to));
    }

    /** 纵向等分为 parts 段 */
    public static List<Bitmap> bitmapSplit(Bitmap bitmap, int parts) {
        List<Bitmap> list = new ArrayList<>();
        int height = bitmap.getHeight();
        int y = 0;
        for (int i = 0; i < parts; i++) {
            int next = (i == parts - 1) ? height : height * (i + 1) / parts;
            if (next > y) {
                list.add(Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), next - y));
            }
            y = next;
        }
        return list;
    }

    /** 把视图画成位图 */
    public static Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** 把某一颜色的像素换成另一颜色（原图须可修改） */
    public static Bitmap replaceBitmapColor(Bitmap bitmap, int oldColor, int newColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == oldColor) {
                pixels[i] = newColor;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}

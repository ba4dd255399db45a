package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import com.galnotra.android.edit.ui.widget.DragLayout;
import com.galnotra.android.image.internal.utils.ExifInterfaceCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Scaling, saving and sizing of the editor's bitmaps; decode sizes and turns for the crop screen.
 */
public class BitmapUtils {

    /** Decodes the picture file at the path; null where it is no picture. */
    public static Bitmap readBitMap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the picture resource. */
    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Scales the bitmap to the given size. */
    public static Bitmap getZoomImage(Bitmap bitmap, double newWidth, double newHeight) {
        if (bitmap == null) return null;
        Matrix matrix = new Matrix();
        matrix.postScale((float) (newWidth / bitmap.getWidth()), (float) (newHeight / bitmap.getHeight()));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getZoomImage(Bitmap bitmap, int newWidth, int newHeight) {
        return getZoomImage(bitmap, (double) newWidth, (double) newHeight);
    }

    /**
     * Shrinks the bitmap, keeping its shape, until its PNG takes at most maxSizeKb kilobytes; a
     * null or recycled bitmap gives null.
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double maxSizeKb) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        double size = pngSizeKb(bitmap);
        while (size > maxSizeKb && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            double factor = Math.sqrt(size / maxSizeKb);
            bitmap = getZoomImage(bitmap,
                    Math.max(1, Math.min(bitmap.getWidth() - 1, bitmap.getWidth() / factor)),
                    Math.max(1, Math.min(bitmap.getHeight() - 1, bitmap.getHeight() / factor)));
            size = pngSizeKb(bitmap);
        }
        return bitmap;
    }

    private static double pngSizeKb(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.size() / 1024.0;
    }

    /** Stretches the bitmap to exactly width by height. */
    public static Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        return getZoomImage(bitmap, width, height);
    }

    /** Scales the bitmap, keeping its shape, to the largest size that fits maxWidth by maxHeight. */
    public static Bitmap imageScaleMin(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) return null;
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        return getZoomImage(bitmap, bitmap.getWidth() * (double) scale, bitmap.getHeight() * (double) scale);
    }

    /** Draws the bitmap at targetWidth, keeping its shape, through a filtered shader. */
    public static Bitmap resizeBitmapWithShader(Bitmap bitmap, int targetWidth) {
        float scale = (float) targetWidth / bitmap.getWidth();
        int targetHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        new Canvas(result).drawRect(0, 0, targetWidth, targetHeight, paint);
        return result;
    }

    /** Writes the bitmap as PNG, or as JPEG when the path ends in .jpg or .jpeg. */
    public static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
        if (bitmap == null) return false;
        File file = new File(filePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        String lower = filePath.toLowerCase(Locale.ROOT);
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.e("saveBitmapToFile", e);
            return false;
        }
    }

    /** Writes the bitmap to the path as JPEG when the extension is jpg or jpeg, else as PNG. */
    public static boolean saveImage(String filePath, Bitmap bitmap, String extension) {
        String ext = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        Bitmap.CompressFormat format = ext.equals("jpg") || ext.equals("jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        File file = new File(filePath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            LogUtils.e("saveImage", e);
            return false;
        }
    }

    /** A size such as "512 B", "1.5 KB" or "2.3 MB". */
    public static String getReadableFileSize(long size) {
        if (size < 1024) return size + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** The checked views that are still on the canvas, in a map that may change while iterated. */
    public static Map<View, DragLayout> filterAndCollect(Map<View, DragLayout> checked, List<View> onCanvas) {
        Map<View, DragLayout> result = new ConcurrentHashMap<>();
        for (Map.Entry<View, DragLayout> entry : checked.entrySet()) {
            if (onCanvas != null && onCanvas.contains(entry.getKey()) && entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public static final int UNCONSTRAINED = -1;

    /**
     * The inSampleSize that keeps the shorter side at least minSideLength and the pixel count at
     * most maxNumOfPixels (either may be UNCONSTRAINED): a power of two up to 8, then a multiple
     * of 8.
     */
    public static int computeSampleSize(int width, int height, int minSideLength, int maxNumOfPixels) {
        int lower = maxNumOfPixels == UNCONSTRAINED ? 1
                : (int) Math.ceil(Math.sqrt((double) width * height / maxNumOfPixels));
        int initial = lower;
        if (minSideLength != UNCONSTRAINED) {
            initial = Math.max(lower, Math.min(width / minSideLength, height / minSideLength));
        }
        if (initial <= 1) return 1;
        return initial <= 8 ? Integer.highestOneBit(initial - 1) << 1 : (initial + 7) / 8 * 8;
    }

    /** The largest inSampleSize whose result is still at least scale times the source. */
    public static int computeSampleSizeLarger(float scale) {
        int initial = (int) Math.floor(1d / scale);
        if (initial <= 1) return 1;
        return initial <= 8 ? Integer.highestOneBit(initial) : initial / 8 * 8;
    }

    public static Bitmap rotateBitmap(Bitmap source, int degrees, boolean recycle) {
        if (degrees % 360 == 0) return source;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (recycle && rotated != source) source.recycle();
        return rotated;
    }

    public static int getOrientationFromPath(String path) {
        return ExifInterfaceCompat.getExifOrientation(path);
    }
}

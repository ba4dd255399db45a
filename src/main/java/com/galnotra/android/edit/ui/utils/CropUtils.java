package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jobs.AppExecutors;
import model.filter.MediaItem2;

/**
 * The rectangle, decoding and saving work of the crop screen. Rotations are multiples of 90 degrees, clockwise.
 */
public class CropUtils {

    private static final int TILE_SIZE = 512;

    /** Hides the soft keyboard of the closing screen, so that it holds no view of it. */
    public static void clearInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getWindow().getDecorView();
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Whether the file can be read in regions: JPEG, PNG and WebP can. */
    public static boolean isSupportRegionDecoder(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        String mime = options.outMimeType;
        return "image/jpeg".equals(mime) || "image/png".equals(mime) || "image/webp".equals(mime);
    }

    /** Moves the rectangle, given in a width x height picture, to where it lies once the picture is rotated. */
    public static void rotateRectangle(Rect rect, int width, int height, int rotation) {
        int left = rect.left, top = rect.top, right = rect.right, bottom = rect.bottom;
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                rect.set(height - bottom, left, height - top, right);
                break;
            case 180:
                rect.set(width - right, height - bottom, width - left, height - top);
                break;
            case 270:
                rect.set(top, width - right, bottom, width - left);
                break;
            default:
                break;
        }
    }

    /** Turns the canvas of a width x height output so that an unrotated picture is drawn rotated. */
    public static void rotateCanvas(Canvas canvas, int width, int height, int rotation) {
        canvas.translate(width / 2f, height / 2f);
        canvas.rotate(rotation);
        if (((rotation / 90) & 1) == 0) {
            canvas.translate(-width / 2f, -height / 2f);
        } else {
            canvas.translate(-height / 2f, -width / 2f);
        }
    }

    /** Draws the source rectangle into the destination one, decoding it tile by tile. */
    public static void drawInTiles(Canvas canvas, BitmapRegionDecoder decoder, Rect rect, Rect dest, int sample) {
        float scaleX = dest.width() / (float) rect.width();
        float scaleY = dest.height() / (float) rect.height();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(sample, 1);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect tile = new Rect();
        RectF target = new RectF();
        for (int top = rect.top; top < rect.bottom; top += TILE_SIZE) {
            for (int left = rect.left; left < rect.right; left += TILE_SIZE) {
                tile.set(left, top, Math.min(left + TILE_SIZE, rect.right), Math.min(top + TILE_SIZE, rect.bottom));
                Bitmap part = decoder.decodeRegion(tile, options);
                if (part == null) continue;
                target.set(dest.left + (tile.left - rect.left) * scaleX, dest.top + (tile.top - rect.top) * scaleY,
                        dest.left + (tile.right - rect.left) * scaleX, dest.top + (tile.bottom - rect.top) * scaleY);
                canvas.drawBitmap(part, null, target, paint);
                part.recycle();
            }
        }
    }

    /** The crop rectangle in whole pixels, at least one pixel wide and high. */
    public static Rect checkCropRect(RectF cropRect) {
        Rect rect = new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
                Math.round(cropRect.right), Math.round(cropRect.bottom));
        if (rect.width() < 1) rect.right = rect.left + 1;
        if (rect.height() < 1) rect.bottom = rect.top + 1;
        return rect;
    }

    /** The extension to save in: the requested format, else that of the picture ("png" or "jpg"). */
    public static String getFileExtension(String requestFormat, MediaItem2 item) {
        String format = requestFormat != null ? requestFormat.toLowerCase(Locale.ROOT)
                : item != null && "image/png".equals(item.getMimeType()) ? "png" : "jpg";
        return "jpeg".equals(format) ? "jpg" : format;
    }

    /** A new file path for a crop, in the cache folder or else the app's files, with the extension. */
    public static String generateCropOutputDir(Context context, boolean inCache, String format) {
        File dir = new File(inCache ? context.getCacheDir() : context.getFilesDir(), "crop");
        dir.mkdirs();
        String name = "CROP_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ROOT).format(new Date());
        return new File(dir, name + "." + format).getAbsolutePath();
    }

    /** Saves the bitmap as PNG or JPEG, by the path's extension; false when cancelled or unwritten. */
    public static boolean saveMedia(AppExecutors.JobContext jc, Bitmap bitmap, String outputPath) {
        if (bitmap == null || (jc != null && jc.isCancelled())) return false;
        Bitmap.CompressFormat format = outputPath.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(outputPath)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static int dpToPixel(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

package com.alsarel.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Re-encodes a picture file as WebP.
 */
public final class WebPUtil {

    private WebPUtil() {
    }

    /**
     * Writes the picture at imagePath into outputDir as NAME.webp at the given quality (0-100);
     * returns the new file's path, or null when the picture can't be read or written.
     */
    public static String compressImageToWebP(String imagePath, String outputDir, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        String name = new File(imagePath).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(outputDir, (dot > 0 ? name.substring(0, dot) : name) + ".webp");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.WEBP, quality, stream) ? out.getPath() : null;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}

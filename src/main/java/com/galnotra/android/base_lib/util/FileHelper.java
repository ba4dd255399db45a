package com.galnotra.android.base_lib.util;

import android.graphics.Bitmap;

import com.talranex.uitils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** Saving pictures and text to files, beside the file calls of {@link PathUtils}. */
public class FileHelper extends PathUtils {

    /** Saves the picture as PNG at the path, making its folder; true when it was written. */
    public static boolean saveBitmapToPNGFile(Bitmap bitmap, String path) {
        return write(path, out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
    }

    /** Writes the text as UTF-8 at the path, making its folder; true when it was written. */
    public static boolean saveStringToFile(String text, String path) {
        return write(path, out -> {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        });
    }

    private interface Writer {
        boolean writeTo(OutputStream out) throws IOException;
    }

    private static boolean write(String path, Writer writer) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return writer.writeTo(out);
        } catch (IOException e) {
            return false;
        }
    }
}

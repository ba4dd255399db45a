/*
 * Copies a bundled asset into a cache-directory file and returns that file; copy streams the bytes
 * in 1 KB chunks and closes both streams whether or not it succeeds.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetFileUtils {
    public static void copy(InputStream in, File dst) throws IOException {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            while (true) {
                int read = in.read(buf);
                if (read != -1) {
                    out.write(buf, 0, read);
                } else {
                    break;
                }
            }
        } catch (Throwable error) {
            // On failure both streams are closed before the original error is rethrown; if closing
            // the input fails, the output is still closed and that close error is thrown instead.
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable closeError) {
                    if (out != null) {
                        out.close();
                    }
                    throw closeError;
                }
            }
            if (out != null) {
                out.close();
            }
            throw error;
        }
        try {
            in.close();
        } finally {
            out.close();
        }
    }

    public static File fileFromAsset(Context context, String assetName) throws IOException {
        // Every call for the same asset name writes over the same cache file, named after the
        // asset with -pdfview.pdf appended.
        File outFile = new File(context.getCacheDir(), assetName + "-pdfview.pdf");
        // A name with a slash maps to a subfolder of the cache directory, which must exist before
        // FileOutputStream can create the file.
        if (assetName.contains("/")) {
            outFile.getParentFile().mkdirs();
        }
        copy(context.getAssets().open(assetName), outFile);
        return outFile;
    }
}

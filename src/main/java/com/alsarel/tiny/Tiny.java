package com.alsarel.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alsarel.tiny.callback.FileBatchCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Batch photo compression: re-encodes each source file as a JPEG in the options' folder, off the
 * main thread, and reports all output paths to the callback on the main thread.
 */
public class Tiny {

    private static final Tiny INSTANCE = new Tiny();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public static class FileCompressOptions {
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        public int quality = 76;
        /** Keeps the full size instead of halving sources until their longer side is at most 2560 px. */
        public boolean isKeepSampling = false;
        public String compressDirectory;
    }

    public BatchFileCompressor source(File[] files) {
        return new BatchFileCompressor(files);
    }

    public static final class BatchFileCompressor {
        private final File[] files;
        private FileCompressOptions options = new FileCompressOptions();

        BatchFileCompressor(File[] files) {
            this.files = files;
        }

        public BatchFileCompressor batchAsFile() {
            return this;
        }

        public BatchFileCompressor withOptions(FileCompressOptions options) {
            this.options = options;
            return this;
        }

        public void batchCompress(FileBatchCallback callback) {
            EXECUTOR.execute(() -> {
                String[] out = new String[files.length];
                try {
                    for (int i = 0; i < files.length; i++) {
                        out[i] = compress(files[i], i);
                    }
                    MAIN.post(() -> callback.callback(true, out, null));
                } catch (Exception e) {
                    MAIN.post(() -> callback.callback(false, null, e));
                }
            });
        }

        private String compress(File file, int index) throws Exception {
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inPreferredConfig = options.config;
            if (!options.isKeepSampling) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
                decode.inSampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > 2560) {
                    decode.inSampleSize *= 2;
                }
            }
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decode);
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + file);
            File dir = new File(options.compressDirectory);
            dir.mkdirs();
            File target = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(target)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
            }
            return target.getAbsolutePath();
        }
    }
}

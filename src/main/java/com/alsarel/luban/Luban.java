package com.alsarel.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compressor: each loaded image is scaled down by its gear and re-encoded, lowering the
 * quality until it fits the maximum size, and written to the target folder (or over itself).
 * Work runs on a background thread; the listener hears on the main thread.
 */
public class Luban {
    private final Context context;
    private final List<File> files = new ArrayList<>();
    private int gear = 3;
    private boolean focusAlpha;
    private int maxSizeKb;
    private int ignoreByKb = 100;
    private String targetDir;
    private boolean enableWebP;
    private boolean overwriteFile;
    private CompressionPredicate predicate;
    private OnCompressListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        files.add(new File(path));
        return this;
    }

    public Luban load(File file) {
        files.add(file);
        return this;
    }

    /** Takes String paths and Files. */
    public <T> Luban load(List<T> list) {
        for (T item : list) {
            files.add(item instanceof File ? (File) item : new File(String.valueOf(item)));
        }
        return this;
    }

    public Luban setGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    /** Largest size of a result in KB; 0 keeps the first quality. */
    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    /** Files of at most this many KB are handed back unchanged. */
    public Luban ignoreBy(int ignoreByKb) {
        this.ignoreByKb = ignoreByKb;
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban isEnableWebP(boolean enableWebP) {
        this.enableWebP = enableWebP;
        return this;
    }

    public Luban isOverwriteFile(boolean overwriteFile) {
        this.overwriteFile = overwriteFile;
        return this;
    }

    public Luban filter(CompressionPredicate predicate) {
        this.predicate = predicate;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        if (listener != null) {
            listener.onStart();
        }
        new Thread(() -> {
            for (File file : files) {
                try {
                    File result = compress(file);
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    });
                } catch (Throwable e) {
                    handler.post(() -> {
                        if (listener != null) {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    /** Compresses one file on the calling thread. */
    public File compress(File file) throws IOException {
        String path = file.getAbsolutePath();
        if (predicate != null && !predicate.apply(path) || file.length() <= ignoreByKb * 1024L && maxSizeKb <= 0) {
            return file;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + path);
        }
        boolean keepAlpha = focusAlpha && bitmap.hasAlpha();
        Bitmap.CompressFormat format = enableWebP ? Bitmap.CompressFormat.WEBP
                : keepAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(format, quality, out);
        while (maxSizeKb > 0 && out.size() > maxSizeKb * 1024 && quality > 10 && format != Bitmap.CompressFormat.PNG) {
            quality -= 10;
            out.reset();
            bitmap.compress(format, quality, out);
        }
        bitmap.recycle();
        File target = overwriteFile ? file : targetFile(file, format);
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target;
    }

    /** Gear 3: the short side is brought towards 1280 px, halving only while it stays above. */
    private int sampleSize(int width, int height) {
        int shortSide = Math.min(width, height);
        int limit = gear >= 3 ? 1280 : 1664;
        int sample = 1;
        while (shortSide / (sample * 2) >= limit) {
            sample *= 2;
        }
        return sample;
    }

    private File targetFile(File source, Bitmap.CompressFormat format) {
        File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        dir.mkdirs();
        String ext = format == Bitmap.CompressFormat.WEBP ? ".webp" : format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ext);
    }
}

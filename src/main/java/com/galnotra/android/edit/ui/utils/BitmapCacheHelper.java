package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talranex.data.GalleryModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands bitmaps between screens by id: each bitmap is written to a PNG file in the cache folder
 * under a new id, and read back from that id. Work runs off the main thread; the listeners are
 * called on it.
 */
public class BitmapCacheHelper {

    public interface BitmapLoadListener {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public interface IdsGeneratedListener {
        void onIdsGenerated(ArrayList<String> ids);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static File cacheFile(Context context, String id) {
        File dir = new File(context.getCacheDir(), "bitmap_cache");
        dir.mkdirs();
        return new File(dir, id + ".png");
    }

    /** Reads the bitmap stored under id; the listener gets null when there is none. */
    public static void loadBitmap(Context context, String id, BitmapLoadListener listener) {
        Context app = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            File file = cacheFile(app, id);
            Bitmap bitmap = decode(file);
            MAIN.post(() -> listener.onBitmapLoaded(bitmap));
        });
    }

    /**
     * Stores each item (a Bitmap, an image file path or a GalleryModel's current image) and hands
     * back their ids in the same order; an item that can't be read gets no id.
     */
    public static void processBitmapsAndGenerateIds(Context context, List<?> items, IdsGeneratedListener listener) {
        Context app = context.getApplicationContext();
        List<Object> copy = new ArrayList<>(items);
        EXECUTOR.execute(() -> {
            ArrayList<String> ids = new ArrayList<>();
            for (Object item : copy) {
                Bitmap bitmap = toBitmap(item);
                if (bitmap == null) continue;
                String id = UUID.randomUUID().toString();
                try (FileOutputStream out = new FileOutputStream(cacheFile(app, id))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    ids.add(id);
                } catch (IOException e) {
                    LogUtils.e("BitmapCacheHelper", e);
                }
            }
            MAIN.post(() -> listener.onIdsGenerated(ids));
        });
    }

    public static void loadBitmapsAndGenerateIds(Context context, List<?> items, IdsGeneratedListener listener) {
        processBitmapsAndGenerateIds(context, items, listener);
    }

    private static Bitmap toBitmap(Object item) {
        if (item instanceof Bitmap) return (Bitmap) item;
        String path = null;
        if (item instanceof String) {
            path = (String) item;
        } else if (item instanceof GalleryModel) {
            GalleryModel model = (GalleryModel) item;
            path = !TextUtils.isEmpty(model.getOperatePath()) ? model.getOperatePath()
                    : !TextUtils.isEmpty(model.getSourcePath()) ? model.getSourcePath() : model.getDefaultPath();
        }
        return TextUtils.isEmpty(path) ? null : decode(new File(path));
    }

    private static Bitmap decode(File file) {
        if (!file.isFile()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}

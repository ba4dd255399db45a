package com.galnotra.android.edit.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Pictures handed from screen to screen by cache id (gallery, editor, split printing). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheHelperTest {

    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 250 && ref.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ref.get();
    }

    @Test
    public void bitmapsComeBackUnderTheirIdsInOrderAndUnreadableItemsGetNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap tall = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        Bitmap wide = Bitmap.createBitmap(30, 5, Bitmap.Config.ARGB_8888);
        AtomicReference<ArrayList<String>> ids = new AtomicReference<>();
        BitmapCacheHelper.processBitmapsAndGenerateIds(context,
                Arrays.asList(tall, "/no/such/picture.png", wide), ids::set);
        assertEquals(2, await(ids).size());
        assertNotEquals(ids.get().get(0), ids.get().get(1));

        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        BitmapCacheHelper.loadBitmap(context, ids.get().get(1), loaded::set);
        assertNotNull(await(loaded));
        assertEquals(30, loaded.get().getWidth());
        assertEquals(5, loaded.get().getHeight());
    }

    @Test
    public void anUnknownIdLoadsNull() throws Exception {
        AtomicReference<Boolean> called = new AtomicReference<>();
        AtomicReference<Bitmap> loaded = new AtomicReference<>();
        BitmapCacheHelper.loadBitmap(RuntimeEnvironment.getApplication(), "missing", bitmap -> {
            loaded.set(bitmap);
            called.set(true);
        });
        assertEquals(Boolean.TRUE, await(called));
        assertNull(loaded.get());
    }
}

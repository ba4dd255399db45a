package com.galnotra.android.edit.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import printer.DeviceManager;

/**
 * Printing pictures as the gallery hands them over: each picture becomes a page of the job; with no printer
 * connected, printing stops at the status query and says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Print4InchActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(20);
        }
        idle(100);
    }

    private static void idle(long sleep) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void drain() {
        idle(200);
    }

    private File picture(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void theGallerysPicturesBecomeOnePrintPageEach() throws IOException {
        DeviceManager.getInstance(app).setDevices(DeviceManager.getInstance(app).initDevicesWithName("P31S"));
        File[] pictures = {picture("a.jpg", Color.BLACK), picture("b.jpg", Color.GRAY)};
        Intent intent = new Intent(app, Print4InchActivity.class)
                .putExtra("png_type_path", 1)
                .putExtra("intent_from", GalleryPreviewActivity.class.getSimpleName())
                .putExtra("pdf_bitmap_size", pictures.length)
                .putExtra("label_width", 50f)
                .putExtra("label_length", 30f);
        for (int i = 0; i < pictures.length; i++) {
            intent.putExtra("pdf_bitmap_key" + i, pictures[i].getAbsolutePath()).putExtra("pdf_bitmap_height" + i, 30);
        }
        Print4InchActivity activity = Robolectric.buildActivity(Print4InchActivity.class, intent).setup().get();
        waitFor(() -> Print4InchActivity.getComponent(activity).getBitmapList().size() == 2);
        assertEquals(2, Print4InchActivity.getComponent(activity).getBitmapList().size());

        // No printer is connected: the status query before the job fails and says so.
        activity.findViewById(com.talranex.app.common.R.id.tv_print).performClick();
        waitFor(() -> ShadowToast.showedToast(app.getString(com.talranex.resources.R.string.str_bluetooth_disconnected)));
        assertTrue(ShadowToast.showedToast(app.getString(com.talranex.resources.R.string.str_bluetooth_disconnected)));
        assertTrue(activity.findViewById(com.talranex.app.common.R.id.tv_print).isEnabled());
    }
}

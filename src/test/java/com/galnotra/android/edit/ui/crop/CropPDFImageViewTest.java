package com.galnotra.android.edit.ui.crop;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropPDFImageViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void cornerDragResizesTheBoxAndTheBoxCutsThePageAtItsOwnScale() {
        Bitmap page = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        CropPDFImageView view = new CropPDFImageView(RuntimeEnvironment.getApplication());
        List<Rect> reported = new ArrayList<>();
        view.setListener(reported::add);
        view.setDrawable(page, 100, 50);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
        view.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));

        // A 100 x 50 box centred in the view; its top-left handle is grabbed and pulled up-left.
        touch(view, MotionEvent.ACTION_DOWN, 155, 80);
        touch(view, MotionEvent.ACTION_MOVE, 135, 70);
        touch(view, MotionEvent.ACTION_UP, 135, 70);

        assertEquals(new Rect(150, 75, 250, 125), reported.get(0));
        assertEquals(new Rect(130, 65, 250, 125), reported.get(1));
        Bitmap cut = view.getCropImageByRect(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888), reported.get(1));
        assertEquals(240, cut.getWidth());
        assertEquals(120, cut.getHeight());
    }
}

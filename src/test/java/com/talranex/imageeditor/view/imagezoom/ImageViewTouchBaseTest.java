package com.talranex.imageeditor.view.imagezoom;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewTouchBaseTest {

    private static RectF shown(int bitmapWidth, int bitmapHeight, ImageViewTouchBase.DisplayType type) {
        ImageViewTouchBase view = new ImageViewTouchBase(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        view.setImageBitmap(Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888));
        view.setDisplayType(type);
        return view.getBitmapRect();
    }

    @Test
    public void pictureIsFittedIntoTheViewAndCentred() {
        assertEquals(new RectF(50, 0, 150, 100), shown(400, 400, ImageViewTouchBase.DisplayType.FIT_TO_SCREEN));
        assertEquals(new RectF(0, 25, 200, 75), shown(40, 10, ImageViewTouchBase.DisplayType.FIT_TO_SCREEN));
    }

    @Test
    public void fitIfBiggerNeverEnlargesASmallPicture() {
        assertEquals(new RectF(80, 45, 120, 55), shown(40, 10, ImageViewTouchBase.DisplayType.FIT_IF_BIGGER));
    }
}

package com.galnotra.android.edit.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThresholdHelperTest {

    @Before
    public void loadOpenCV() {
        // as the app's start loads it
        OpenCVImageUtils.initOpenCV();
    }

    @Test
    public void theMaskIsTheGreyCutAtTheMiddleIntoBlackAndWhite() {
        // the left half darker than the middle grey, the right half lighter
        Bitmap grey = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(160, 160, 160));
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                grey.setPixel(x, y, Color.rgb(100, 100, 100));
            }
        }

        // the editor's helper and the print library's copy alike
        for (Bitmap mask : new Bitmap[]{ThresholdHelper.THRESH_MASK(grey),
                com.galnotra.android.base_lib.print.util.ThresholdHelper.THRESH_MASK(grey)}) {
            assertEquals(Color.BLACK, mask.getPixel(5, 10));
            assertEquals(Color.WHITE, mask.getPixel(35, 10));
        }
    }
}

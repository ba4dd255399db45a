package com.galnotra.android.edit.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSplitUtilsTest {

    @Test
    public void splitsLongImageIntoPagesRowByRow() {
        // 150 x 250: two columns of 100 and 50, three rows of 100, 100 and 50; each row its own colour.
        Bitmap image = Bitmap.createBitmap(150, 250, Bitmap.Config.ARGB_8888);
        int[] rowColours = {Color.RED, Color.GREEN, Color.BLUE};
        for (int y = 0; y < 250; y++) {
            for (int x = 0; x < 150; x++) {
                image.setPixel(x, y, rowColours[y / 100]);
            }
        }

        Bitmap[] pages = ImageSplitUtils.splitImage(image, 100, 100);

        assertEquals(6, pages.length);
        // Every page is a whole label: what is left of the last column and row sits at its top left, on white.
        assertEquals(100, pages[1].getWidth());
        assertEquals(100, pages[5].getHeight());
        assertEquals(Color.GREEN, pages[3].getPixel(49, 0));
        assertEquals(Color.WHITE, pages[3].getPixel(50, 0));
        assertEquals(Color.BLUE, pages[5].getPixel(49, 49));
        assertEquals(Color.WHITE, pages[5].getPixel(49, 50));
        for (int i = 0; i < pages.length; i++) {
            assertEquals(rowColours[i / 2], pages[i].getPixel(0, 0));
        }
    }
}

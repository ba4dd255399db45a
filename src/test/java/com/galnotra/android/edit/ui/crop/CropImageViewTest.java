package com.galnotra.android.edit.ui.crop;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    /** A 400 x 200 picture, left half red and right half blue, shown at half size in a 200 x 100 view. */
    private static CropImageView showing() {
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) for (int y = 0; y < 200; y++) picture.setPixel(x, y, Color.BLUE);
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(picture);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);
        return view;
    }

    @Test
    public void cropTakesThePartUnderTheFrameAtThePicturesOwnSize() {
        CropImageView view = showing();
        view.setCropRect(new RectF(100, 25, 200, 75));

        Bitmap cropped = view.getCroppedImage();

        assertEquals(200, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(199, 99));
    }

    @Test
    public void frameSetOutsideThePictureIsKeptOnIt() {
        CropImageView view = showing();
        view.setCropRect(new RectF(-50, -50, 50, 150));

        assertEquals(new RectF(0, 0, 50, 100), view.getCropRect());
        assertEquals(Color.RED, view.getCroppedImage().getPixel(99, 199));
    }
}

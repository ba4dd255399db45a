package app.imageproc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class GalleryImageProcessorTest {

    private static Bitmap grey(int level) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(level, level, level));
        return bitmap;
    }

    private static int whiteCount(Bitmap bitmap) {
        int white = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                assertTrue(pixel == Color.BLACK || pixel == Color.WHITE);
                if (pixel == Color.WHITE) white++;
            }
        }
        return white;
    }

    @Test
    public void photoFilterDithersGreyIntoItsShareOfWhiteDots() {
        int white = whiteCount(GalleryImageProcessor.processGalleryImage(grey(64), 127));

        // a quarter grey comes out with about a quarter of the dots white
        assertTrue("white dots: " + white, white > 1600 * 0.2 && white < 1600 * 0.3);
    }

    @Test
    public void textFilterCutsAtTheMiddleGrey() {
        assertEquals(0, whiteCount(GalleryImageProcessor.imageProcessing(grey(100))));
        assertEquals(1600, whiteCount(GalleryImageProcessor.imageProcessing(grey(160))));
    }
}

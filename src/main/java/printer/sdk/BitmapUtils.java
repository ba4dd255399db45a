/*
 * Copies a bitmap into a new one of the given size and config, drawn at an offset, so it is
 * shifted and clipped.
 */
package printer.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapUtils {
    public static Bitmap OffsetBitmap(Bitmap orgBitmap, int bm_width, int bm_height, int offsetX, int offsetY) {
        Bitmap ret = Bitmap.createBitmap(bm_width, bm_height, orgBitmap.getConfig());
        Canvas canvas = new Canvas(ret);
        canvas.drawBitmap(orgBitmap, offsetX, offsetY, null);
        return ret;
    }
}

/*
 * Adapts an Android Bitmap to ISourceImage. Size queries and pixel reads go straight to the
 * wrapped bitmap. bytes() encodes it as JPEG at quality 100. createImage wraps a new ARGB_8888
 * bitmap of the requested size.
 */
package com.printer.psdk.imagep.android;

import android.graphics.Bitmap;

import com.printer.psdk.imagep.common.thr.ImagepException;
import com.printer.psdk.imagep.common.types.ISourceImage;

import java.io.ByteArrayOutputStream;

public class AndroidSourceImage extends ISourceImage {
    private Bitmap bitmap;
    public AndroidSourceImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static AndroidSourceImage of(Bitmap bitmap){
        return new AndroidSourceImage(bitmap);
    }

    @Override
    public byte[] bytes() throws ImagepException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency in the bitmap is lost from these bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public ISourceImage createImage(int width, int height) {
        return AndroidSourceImage.of(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void getRGB(int x, int y, int width, int height, int[] lineDatas, int i, int lineWidth) {
        // Reorders the arguments: getRGB takes (x, y, width, height, array, offset, stride), while
        // getPixels expects (array, offset, stride, x, y, width, height).
        bitmap.getPixels(lineDatas, i, lineWidth, x, y, width, height);
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int pixel(int x, int y) {
        return bitmap.getPixel(x, y);
    }

    @Override
    public void setRGB(int startX, int startY, int w, int h, int[] rgbArray, int offset, int scansize) {
        // Replaces the held bitmap with a new blank one of the same size before writing. Pixels
        // outside the written rectangle therefore start out blank, and a Bitmap fetched earlier
        // through getBitmap does not see these pixels.
        bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(rgbArray, offset, scansize, startX,startY, w, h);
    }
}

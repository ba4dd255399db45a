package com.galnotra.android.base_lib.print.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** 打印用位图：灰度化、边框换色、TSPL BITMAP 点阵指令 */
public class BitmapUtil extends BitmapRotateUtil {

    public static Bitmap rotateImage(Bitmap bitmap, int degrees) {
        return getRotateBitmap(bitmap, degrees);
    }

    public static Bitmap toGray(Bitmap bitmap) {
        Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
        return gray;
    }

    /** 外圈 border 个像素中颜色为 oldColor 的换成 newColor */
    public static Bitmap replaceBorderBitmapColor(Bitmap bitmap, int oldColor, int newColor, int border) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = result.getWidth();
        int height = result.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean edge = x < border || y < border || x >= width - border || y >= height - border;
                if (edge && result.getPixel(x, y) == oldColor) {
                    result.setPixel(x, y, newColor);
                }
            }
        }
        return result;
    }

    /**
     * TSPL 点阵指令：BITMAP x,y,每行字节数,高,0,&lt;点阵&gt;\r\n。灰度低于 128 的点为黑，
     * TSPL 中黑点的位为 0
     */
    public static byte[] bitmapToPrintPoint(int x, int y, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        java.util.Arrays.fill(data, (byte) 0xFF);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int pixel = bitmap.getPixel(col, row);
                int gray = (((pixel >> 16) & 0xFF) + ((pixel >> 8) & 0xFF) + (pixel & 0xFF)) / 3;
                boolean transparent = ((pixel >>> 24) & 0xFF) == 0;
                if (!transparent && gray < 128) {
                    data[row * widthBytes + col / 8] &= (byte) ~(0x80 >> (col % 8));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = ("BITMAP " + x + "," + y + "," + widthBytes + "," + height + ",0,").getBytes(StandardCharsets.US_ASCII);
        out.write(head, 0, head.length);
        out.write(data, 0, data.length);
        out.write('\r');
        out.write('\n');
        return out.toByteArray();
    }
}

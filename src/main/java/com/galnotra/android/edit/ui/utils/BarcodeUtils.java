package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws 2D codes (QR, PDF417, Data Matrix, Aztec) as black-on-white bitmaps of a given size;
 * null when the content can't be encoded.
 */
public class BarcodeUtils {

    public static Bitmap createBarcode(String content, int width, int height, BarcodeFormat format) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            if (w == width && h == height) return bitmap;
            // Data Matrix and Aztec come out at their module size; scale them up without blur.
            return Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.w("createBarcode " + format + ": " + e.getMessage());
            return null;
        }
    }

    public static Bitmap createQRCode(String content, int size, BarcodeFormat format) {
        return createBarcode(content, size, size, format);
    }
}

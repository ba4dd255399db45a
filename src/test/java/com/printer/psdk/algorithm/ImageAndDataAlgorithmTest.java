package com.printer.psdk.algorithm;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.algorithm.android.image.AndroidGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.android.image.AndroidImageAlgorithmTypes;
import com.printer.psdk.algorithm.common.data.impls.ZCDataCompressor;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;

import java.io.ByteArrayOutputStream;
import java.util.zip.InflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Printing turns an image into 1-bit dots and may deflate the data before sending it. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndDataAlgorithmTest {

    @Test
    public void grayPixelsUnderTheThresholdBecomeBlackDots() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(9, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.rgb(100, 100, 100));
        bitmap.setPixel(1, 0, Color.rgb(200, 200, 200));
        bitmap.setPixel(8, 1, Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);

        byte[] dots = new AndroidGenericGrayBinaryImageAlgorithm().convert(
                OriginImageInput.<AndroidImageAlgorithmTypes.GrayBinaryImageConfig>builder()
                        .image(png.toByteArray())
                        .special(AndroidImageAlgorithmTypes.GrayBinaryImageConfig.builder()
                                .width(9).height(2).grayThreshold(150).build())
                        .build());

        // 9 dots a row take 2 bytes, most significant bit first; gray 200 stays white.
        assertArrayEquals(new byte[] {(byte) 0x80, 0x00, 0x00, (byte) 0x80}, dots);
    }

    @Test
    public void deflatedImageDataInflatesBackToTheDots() throws Exception {
        byte[] dots = new byte[600];
        for (int i = 0; i < dots.length; i += 7) {
            dots[i] = (byte) 0xF0;
        }
        byte[] zipped = new ZCDataCompressor().compress(dots);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InflaterOutputStream inflater = new InflaterOutputStream(out)) {
            inflater.write(zipped);
        }
        assertArrayEquals(dots, out.toByteArray());
    }
}

package com.galnotra.android.edit.ui.edit.coding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.galnotra.android.edit.ui.utils.BarcodeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The barcode bitmaps that the label's barcode elements are drawn from must read back as their content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelCodeRenderTest {

    @Test
    public void barcodeReadsBack() throws Exception {
        Bitmap barcode = BarcodeUtils.createBarcode("LBL-0042", BarcodeFormat.CODE_128, 0, 320, 100, 0, Color.BLACK);
        assertEquals(320, barcode.getWidth());

        // On white paper, with a quiet zone around it.
        Bitmap label = Bitmap.createBitmap(360, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(label);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 20, 20, null);
        int[] pixels = new int[360 * 140];
        label.getPixels(pixels, 0, 360, 0, 0, 360, 140);
        Result bar = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(360, 140, pixels))));
        assertEquals(BarcodeFormat.CODE_128, bar.getBarcodeFormat());
        assertEquals("LBL-0042", bar.getText());
    }

    @Test
    public void codeTypeNamesMapToFormatsWithCode128AsFallback() {
        assertEquals(BarcodeFormat.EAN_13, BarcodeUtils.stringCodeTypeToBarcodeFormat("EAN13"));
        assertEquals(BarcodeFormat.CODE_39, BarcodeUtils.stringCodeTypeToBarcodeFormat("CODE39"));
        assertEquals(BarcodeFormat.CODE_128, BarcodeUtils.stringCodeTypeToBarcodeFormat("unknown"));
    }
}

package com.galnotra.android.edit.ui.edit.coding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.galnotra.android.edit.ui.utils.BarcodeUtils3;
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

/** The barcode and QR code bitmaps that the label's code elements are drawn from must read back as their content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelCodeRenderTest {

    private static Result read(Bitmap label, int x, int y, int w, int h) throws Exception {
        int[] pixels = new int[w * h];
        label.getPixels(pixels, 0, w, x, y, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
    }

    /** The codes on white paper, with a quiet zone around them. */
    private static Bitmap label(Bitmap barcode, Bitmap qr) {
        Bitmap label = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(label);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barcode, 20, 80, null);
        canvas.drawBitmap(qr, 400, 80, null);
        return label;
    }

    @Test
    public void barcodeAndQrCodeReadBack() throws Exception {
        Bitmap barcode = BarcodeUtils3.createBarcode("LBL-0042", BarcodeFormat.CODE_128, 0, 320, 100, 0, Color.BLACK);
        Bitmap qr = BarcodeUtils3.createQrCode("https://example.com/item/42", 1, 200, 0, Color.BLACK);
        assertEquals(320, barcode.getWidth());
        assertEquals(200, qr.getWidth());

        Bitmap label = label(barcode, qr);

        Result bar = read(label, 0, 60, 380, 140);
        assertEquals(BarcodeFormat.CODE_128, bar.getBarcodeFormat());
        assertEquals("LBL-0042", bar.getText());
        Result code = read(label, 380, 60, 240, 240);
        assertEquals(BarcodeFormat.QR_CODE, code.getBarcodeFormat());
        assertEquals("https://example.com/item/42", code.getText());
    }

    @Test
    public void codeTypeNamesMapToFormatsWithCode128AsFallback() {
        assertEquals(BarcodeFormat.EAN_13, BarcodeUtils3.stringCodeTypeToBarcodeFormat("EAN13"));
        assertEquals(BarcodeFormat.CODE_39, BarcodeUtils3.stringCodeTypeToBarcodeFormat("CODE39"));
        assertEquals(BarcodeFormat.CODE_128, BarcodeUtils3.stringCodeTypeToBarcodeFormat("unknown"));
    }
}

package com.galnotra.android.base_lib.print.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The receipt test screen's ESC/POS bytes: barcodes, tables and shifted bitmaps. */
@RunWith(RobolectricTestRunner.class)
public class PrintfESCManagerTest {

    @Test
    public void oldBarcodeTypesEndWithNulNewOnesCarryTheLength() {
        byte[] settings = {0x1D, 0x48, 2, 0x1D, 0x68, (byte) 150, 0x1D, 0x77, 2, 0x1D, 0x6B};
        assertArrayEquals(concat(settings, new byte[]{7, '1', '2', 0}),
                PrintfESCManager.barcodeBytes((byte) 7, 2, 150, 2, "12"));
        assertArrayEquals(concat(settings, new byte[]{73, 2, '1', '2'}),
                PrintfESCManager.barcodeBytes((byte) 73, 2, 150, 2, "12"));
    }

    @Test
    public void tableCellsArePaddedAndCutToTheColumnWidthWithWideCharactersCountingTwo() {
        String text = PrintfESCManager.tableText(Arrays.asList(
                Arrays.asList("标题", "ab"),
                Arrays.asList("abcdef", "x")), 8);
        assertEquals("标题ab  \nabcdx   \n", text);
    }

    @Test
    public void bitmapIsShiftedRightByTheLeftDots() {
        Bitmap bitmap = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);

        byte[] bytes = PrintfESCManager.bitmapBytes(bitmap, 7);

        assertArrayEquals(new byte[]{0x1D, 0x76, 0x30, 0x00, 2, 0, 1, 0, 0x01, 0x00, 0x0A}, bytes);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

package com.printer.psdk.tspl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.imagep.android.AndroidSourceImage;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TText;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A label job is TSPL text sent to the printer in chunks; the bytes must be what the args describe. */
@RunWith(RobolectricTestRunner.class)
public class TsplCommandTest {

    /** Collects what the SDK writes, as a Bluetooth connection would send it. */
    public static class RecordingDevice extends ConnectedDevice {
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();

        @Override public String deviceName() { return "P31"; }
        @Override public ConnectionState connectionState() { return ConnectionState.CONNECTED; }
        @Override public void disconnect() { }
        @Override public void write(byte[] bytes) { sent.write(bytes, 0, bytes.length); }
        @Override public void write(byte[] bytes, boolean flush) { write(bytes); }
        @Override public byte[] read(ReadOptions options) { return new byte[0]; }
    }

    @Test
    public void labelJobWritesTsplLinesToTheDevice() {
        RecordingDevice device = new RecordingDevice();
        WroteReporter reporter = TSPL.generic(device)
                .page(TPage.builder().width(40).height(30).build())
                .gap(true)
                .density(8)
                .cls()
                .text(TText.builder().x(10).y(20).content("Say \"hi\"").build())
                .print(2)
                .write();

        assertTrue(reporter.isOk());
        assertEquals("SIZE 40 mm,30 mm\r\n"
                        + "SET GAP ON\r\n"
                        + "DENSITY 8\r\n"
                        + "CLS\r\n"
                        + "TEXT 10,20,\"TSS16.BF2\",0,1,1,\"Say \\[\"]hi\\[\"]\"\r\n"
                        + "PRINT 1,2\r\n",
                new String(device.sent.toByteArray(), StandardCharsets.US_ASCII));
    }

    @Test
    public void bitmapCommandCarriesTheImageDotsWithBlackAsZero() {
        Bitmap bitmap = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 3; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
        }
        bitmap.setPixel(9, 1, Color.BLACK);

        GenericTSPL tspl = TSPL.generic(new RecordingDevice());
        tspl.image(TImage.builder().x(5).y(6).image(AndroidSourceImage.of(bitmap)).build());

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes("BITMAP 5,6,2,2,0,".getBytes(StandardCharsets.US_ASCII));
        // 10 dots a row take 2 bytes; the 6 padding bits of each row are white (1) after the
        // inversion TSPL needs.
        expected.writeBytes(new byte[] {0x1F, (byte) 0xFF, (byte) 0xFF, (byte) 0xBF});
        expected.writeBytes("\r\n".getBytes(StandardCharsets.US_ASCII));
        byte[] sent = tspl.command().binary();
        assertArrayEquals(expected.toByteArray(), Arrays.copyOf(sent, expected.size()));
    }

    @Test
    public void compressedBitmapUsesMode3WithTheDeflatedLength() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);

        GenericTSPL tspl = TSPL.generic(new RecordingDevice());
        tspl.image(TImage.builder().image(AndroidSourceImage.of(bitmap)).compress(true).build());
        byte[] sent = tspl.command().binary();

        String text = new String(sent, StandardCharsets.ISO_8859_1);
        String head = text.substring(0, text.indexOf(',', "BITMAP 0,0,2,1,3,".length()) + 1);
        int length = Integer.parseInt(head.substring("BITMAP 0,0,2,1,3,".length(), head.length() - 1));
        byte[] zipped = Arrays.copyOfRange(sent, head.length(), head.length() + length);
        ByteArrayOutputStream dots = new ByteArrayOutputStream();
        try (java.util.zip.InflaterOutputStream inflater = new java.util.zip.InflaterOutputStream(dots)) {
            inflater.write(zipped);
        }
        // Compressed dots are not inverted: black stays 1.
        assertArrayEquals(new byte[] {(byte) 0x80, 0x00}, dots.toByteArray());
    }

    @Test
    public void compressedNoisyImageLargerThanItsDeflatedBufferStillInflatesToEveryDot() throws Exception {
        // Black and white noise does not deflate: the compressed data outgrows the 40000 dot bytes.
        int[] pixels = new int[320 * 1000];
        java.util.Random random = new java.util.Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextBoolean() ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, 320, 1000, Bitmap.Config.ARGB_8888);

        GenericTSPL tspl = TSPL.generic(new RecordingDevice());
        tspl.image(TImage.builder().image(AndroidSourceImage.of(bitmap)).compress(true).build());
        byte[] sent = tspl.command().binary();

        String text = new String(sent, StandardCharsets.ISO_8859_1);
        int comma = text.indexOf(',', "BITMAP 0,0,40,1000,3,".length());
        int length = Integer.parseInt(text.substring("BITMAP 0,0,40,1000,3,".length(), comma));
        java.util.zip.Inflater inflater = new java.util.zip.Inflater();
        inflater.setInput(sent, comma + 1, length);
        assertEquals(40000, inflater.inflate(new byte[40001]));
        assertTrue(inflater.finished());
    }
}

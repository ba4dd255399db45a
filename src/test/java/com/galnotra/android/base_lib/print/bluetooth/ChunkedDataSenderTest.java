package com.galnotra.android.base_lib.print.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.tspl.TSPL;
import com.syretor.minilzo.NativeMiniLzoJNITools;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A flow-controlled print job: the frame head goes out plain, each chunk LZO-compressed after its length. */
@RunWith(RobolectricTestRunner.class)
public class ChunkedDataSenderTest {

    /** The printer's end of the Bluetooth link: it keeps what it receives. */
    static class RecordingDevice extends ConnectedDevice {
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();

        @Override public String deviceName() { return "D90E"; }
        @Override public ConnectionState connectionState() { return ConnectionState.CONNECTED; }
        @Override public void disconnect() { }
        @Override public void write(byte[] bytes) { sent.write(bytes, 0, bytes.length); }
        @Override public void write(byte[] bytes, boolean flush) { write(bytes); }
        @Override public byte[] read(ReadOptions options) { return new byte[0]; }
    }

    @Test
    public void eachChunkWaitsForXonAndReachesTheDeviceCompressed() {
        byte[] data = new byte[19 + 100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i < 19 ? i + 1 : i % 5);
        }
        RecordingDevice device = new RecordingDevice();
        int[] progress = new int[2];
        boolean[] success = new boolean[1];
        ChunkedDataSender sender = new ChunkedDataSender();
        sender.setControlChunkSize(64);

        sender.writeDataWithControl(TSPL.generic(device), false, data, new SendBytesProgressCallBack() {
            @Override public void onWriteProgress(int done, int total) { progress[0] = done; progress[1] = total; }
            @Override public void onWriteSuccess() { success[0] = true; }
            @Override public void onWriteFailed(int errorCode) { }
            @Override public void onWriteResponse(byte[] buf) { }
        });
        byte[] first = device.sent.toByteArray();
        assertArrayEquals(Arrays.copyOf(data, 19), Arrays.copyOf(first, 19));
        assertArrayEquals(Arrays.copyOfRange(data, 19, 19 + 64), unpack(Arrays.copyOfRange(first, 19, first.length)));
        assertEquals(83, progress[0]);

        device.sent.reset();
        sender.triggerOnTransmit(new byte[0]);
        assertArrayEquals(Arrays.copyOfRange(data, 19 + 64, data.length), unpack(device.sent.toByteArray()));
        assertArrayEquals(new int[] {119, 119}, progress);

        sender.triggerOnTransmit(new byte[0]);
        assertTrue(success[0]);
    }

    @Test
    public void pauseAfterTheAllEndChunkFinishesTheJobThoughAnEarlierChunkEndedInCrlf() {
        byte[] data = new byte[19 + 64 + 32];
        data[19 + 62] = '\r';
        data[19 + 63] = '\n';
        byte[] allEnd = "ALLEND\r\n".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(allEnd, 0, data, data.length - allEnd.length, allEnd.length);
        boolean[] success = new boolean[1];
        ChunkedDataSender sender = new ChunkedDataSender();
        sender.setControlChunkSize(64);

        sender.writeDataWithControl(TSPL.generic(new RecordingDevice()), false, data, new SendBytesProgressCallBack() {
            @Override public void onWriteProgress(int done, int total) { }
            @Override public void onWriteSuccess() { success[0] = true; }
            @Override public void onWriteFailed(int errorCode) { }
            @Override public void onWriteResponse(byte[] buf) { }
        });
        sender.triggerOnTransmit(new byte[0]);
        sender.triggerOffTransmit(new byte[]{0x13});
        assertTrue(success[0]);
    }

    /** A chunk on the wire: its compressed length, high byte first, then the LZO data. */
    private static byte[] unpack(byte[] chunk) {
        assertEquals(chunk.length - 2, ((chunk[0] & 0xFF) << 8) | (chunk[1] & 0xFF));
        return NativeMiniLzoJNITools.lzo_decompress(Arrays.copyOfRange(chunk, 2, chunk.length));
    }
}

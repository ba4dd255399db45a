package com.printer.psdk.esc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.printer.psdk.esc.args.EImage;
import com.printer.psdk.esc.args.ELocation;
import com.printer.psdk.esc.mark.Location;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.imagep.android.AndroidSourceImage;
import com.printer.psdk.tspl.TsplCommandTest;
import com.talranex.data.devices.info.AYDevicesInfo;

import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import callback.PrintCallback;
import deviceinfo.DeviceInfoFetcher;
import printer.bluetooth.manager.EscPrintManager;

/** A receipt job is binary ESC/POS: header bytes followed by the arguments, no line breaks. */
@RunWith(RobolectricTestRunner.class)
public class EscCommandTest {

    private static GenericESC esc() {
        return ESC.generic(Lifecycle.builder().connectedDevice(new TsplCommandTest.RecordingDevice()).build());
    }

    @Test
    public void queriesAndAlignmentAreBareHeadersAndValues() {
        byte[] bytes = esc().state().batteryVolume()
                .location(ELocation.builder().location(Location.CENTER).build())
                .command().binary();
        assertArrayEquals(new byte[] {16, -1, 64, 0x10, (byte) 0xFF, 0x50, (byte) 0xF1, 0x1B, 0x61, 0x01}, bytes);
    }

    @Test
    public void rasterImageIsGsV0WithLittleEndianSizeAndBlackAsOne() {
        Bitmap bitmap = Bitmap.createBitmap(9, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        bitmap.setPixel(0, 0, Color.BLACK);
        bitmap.setPixel(8, 0, Color.BLACK);

        byte[] bytes = esc().image(EImage.builder().image(AndroidSourceImage.of(bitmap)).build()).command().binary();

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.writeBytes(new byte[] {0x1D, 0x76, 0x30, 0x00, 0x02, 0x00, 0x01, 0x00});
        expected.writeBytes(new byte[] {(byte) 0x80, (byte) 0x80});
        assertArrayEquals(expected.toByteArray(), bytes);
    }

    /** A request made while an earlier one still waits in the printer's queue keeps its own commands. */
    @Test
    public void queuedRequestsSendTheirOwnCommandsInTurn() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        EscPrintManager manager = connect(sent);
        PrintCallback ignore = (status, data) -> { };
        manager.getBattery(ignore);
        manager.getStatus(ignore);
        manager.getShutdownTime(ignore);
        byte[] battery = esc().batteryVolume().command().binary();
        waitFor(() -> sent.size() >= battery.length && manager.mTaskQueue.peek().isSeedSuccess());
        manager.handleESCCallBack(new byte[] {0x02, 0x50}); // the battery's answer: the status query goes next
        byte[] expected = esc().batteryVolume().state().command().binary();
        waitFor(() -> sent.size() >= expected.length);
        assertArrayEquals(expected, sent.toByteArray());
    }

    /** A firmware version of the wrong length ends the printer's info query with its error. */
    @Test
    public void aFailedQueryEndsThePrinterInfoWithItsError() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        EscPrintManager manager = connect(sent);
        boolean[] failed = {false};
        new DeviceInfoFetcher().getDevicesInfo(new DeviceInfoFetcher.InfoCallback() {
            @Override public void onGetInfoSuccess(AYDevicesInfo info) { }
            @Override public void onGetInfoError() { failed[0] = true; }
        });
        waitFor(() -> sent.size() > 0);
        manager.handleESCCallBack(new byte[] {'V', '1'}); // two bytes, not the version's six
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return failed[0];
        });
    }

    /** Connects the printer's ESC queue as the app's Bluetooth connection does, to a device that keeps what is sent. */
    private static EscPrintManager connect(ByteArrayOutputStream sent) {
        EscPrintManager manager = EscPrintManager.getInstance();
        manager.initHelper(new TsplCommandTest.RecordingDevice() {
            @Override public void write(byte[] bytes) { sent.write(bytes, 0, bytes.length); }
        });
        return manager;
    }

    @After
    public void disconnect() {
        EscPrintManager.getInstance().clearTask(); // as the app's disconnect does
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}

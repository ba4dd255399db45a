package com.galnotra.android.edit.ui.ota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import app.listener.AppExecutors;

/**
 * The firmware upgrade screen as the printer's detail screen opens it for a JieLi printer: it scans over BLE
 * (Android's shadowed scanner) and lists the printer that it was opened for, and no other.
 */
@RunWith(RobolectricTestRunner.class)
public class BleMainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static ScanResult advertisement(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return new ScanResult(device, null, -50, 0L);
    }

    @Test
    public void theScanListsThePrinterToUpgrade() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        adapter.enable();
        Intent intent = new Intent(app, BleMainActivity.class)
                .putExtra("firmware_attachment", "fw_1.2.bin")
                .putExtra("firmware_md5", "0123")
                .putExtra("firmware_url", "http://127.0.0.1:9/fw.bin")
                .putExtra("intent_bluetooth_name", "P31S")
                .putExtra("bluetooth_address", "00:11:22:33:44:55")
                .putExtra("firmware_remind", "");
        BleMainActivity activity = Robolectric.buildActivity(BleMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement("00:11:22:33:44:66", "P31S"));
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement("00:11:22:33:44:55", "P31S"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, BleMainActivity.getScanResults(activity).size());
        assertEquals(1, BleMainActivity.getAdapter(activity).getItemCount());
        // The printer is found, so the scan stops.
        assertFalse(AppExecutors.Companion.getInstance().isScanning());
    }
}

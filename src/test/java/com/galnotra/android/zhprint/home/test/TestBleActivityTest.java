package com.galnotra.android.zhprint.home.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The BLE test screen (a developer screen, which only the manifest names: started as the start command's
 * -Dstart.screen starts it) scans as it opens and lists, once each, the printers that the phone's LE scan finds.
 */
@RunWith(RobolectricTestRunner.class)
public class TestBleActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aPrinterTheScanFindsIsListedOnce() throws Exception {
        BluetoothDevice printer = Printer.start("P21_0A1B");
        TestBleActivity screen = (TestBleActivity) StartApp.run(TestBleActivity.class.getName(), 0);
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        // The printer advertises twice: the phone's LE scan reports it each time to the scan that the screen started.
        for (int i = 0; i < 2; i++) {
            for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks()) {
                scan.onLeScan(printer, -50, new byte[0]);
            }
        }
        RecyclerView list = screen.findViewById(com.talranex.app.common.R.id.rc_device_list);
        Screens.waitFor("the printer listed", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

package com.galnotra.android.edit.ui.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.impl.BTPrinterManager;
import bluetooth.scan.UnifiedSppBluetoothScanner;
import printer.DeviceManager;

/**
 * Connecting a printer as the home screen opens it: the scan lists a printer that Android's (shadowed) Bluetooth
 * finds, a tap connects it over SPP, the model is chosen from its name, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The Bluetooth singletons keep the receiver of the first application they saw; each test's application
        // is new, as the app's process would be, so they start again with it.
        Field instance = ClassicBluetooth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field scannerContext = UnifiedSppBluetoothScanner.class.getDeclaredField("context");
        scannerContext.setAccessible(true);
        scannerContext.set(UnifiedSppBluetoothScanner.INSTANCE, null);
        UnifiedSppBluetoothScanner.INSTANCE.initScanner(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
    }

    private static void idle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void aFoundPrinterIsListedAndATapConnectsItAndChoosesItsModel() {
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class,
                BluetoothActivity.createBluetoothWithParams(app, "HomeFragment")).setup().get();
        idle();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("P31S_0A1B");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        idle();

        RecyclerView list = activity.findViewById(com.talranex.app.common.R.id.frag_spp_list_rcv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("P31S_0A1B", ((TextView) row.findViewById(com.talranex.app.common.R.id.tv_ble_name)).getText().toString());

        row.performClick();
        idle();

        assertTrue(BTPrinterManager.getInstance().isConnect());
        assertEquals("P31S", DeviceManager.getInstance(app).getDevices().getDevicesName());
        assertTrue(ShadowToast.showedToast(app.getString(com.talranex.resources.R.string.str_toast_tips_bluetooth_success)));
        assertTrue(activity.isFinishing());
    }
}

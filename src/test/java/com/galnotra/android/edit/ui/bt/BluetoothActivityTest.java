package com.galnotra.android.edit.ui.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.impl.BTPrinterManager;
import printer.DeviceManager;

/**
 * Connecting a printer as the home screen opens it: the scan lists a printer that Android's (shadowed) Bluetooth
 * finds, a tap connects it over SPP, the model is chosen from its name, and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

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
        Printer.start("P31S_0A1B");
        BluetoothActivity activity = Robolectric.buildActivity(BluetoothActivity.class,
                BluetoothActivity.createBluetoothWithParams(app, "HomeFragment")).setup().get();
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

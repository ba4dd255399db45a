package com.galnotra.android.zhprint.home.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galnotra.android.edit.ui.bt.BluetoothActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import printer.DeviceManager;

/** The print-head test page (developer screen): with no printer connected, printing sends the user to connect one. */
@RunWith(RobolectricTestRunner.class)
public class DebugPrintMainActivityTest {

    @Test
    public void printingTheTestPageWithoutAPrinterOpensTheConnectScreen() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceManager.getInstance(app).setDevices(DeviceManager.getInstance(app).initDevicesWithName("P31S"));
        DebugPrintMainActivity activity = Robolectric.buildActivity(DebugPrintMainActivity.class).setup().get();

        activity.findViewById(com.talranex.app.common.R.id.tv_print).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(ShadowToast.showedToast(app.getString(com.talranex.resources.R.string.str_connect_printer_first)));
        assertEquals(BluetoothActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.findViewById(com.talranex.app.common.R.id.tv_print).isEnabled());
    }
}

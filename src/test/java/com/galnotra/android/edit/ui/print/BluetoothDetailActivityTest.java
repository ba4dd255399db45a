package com.galnotra.android.edit.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.utils.Constant.Beep;
import com.galnotra.android.edit.ui.utils.Constant.DeviceSetting;
import com.galnotra.android.zhprint.home.AppStartTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printer.DeviceManager;

/**
 * The printer's detail screen as the Bluetooth list opens it for a connected printer: it shows the printer and
 * asks it for its settings; a printer that doesn't answer leaves the settings hidden. Opened for a printer that
 * isn't connected, it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothDetailActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private BluetoothDetailActivity open(BleConnectStatus status) {
        // What connecting a printer leaves: its model chosen from its name.
        DeviceManager.getInstance(app).setDevices(DeviceManager.getInstance(app).initDevicesWithName("P31S"));
        DeviceConfigManager.getInstance().injectionDevice("P31S");
        BleMessage message = new BleMessage();
        message.setName("P31S_0A1B");
        message.setConnectStatus(status);
        message.setMacAddress("00:11:22:33:44:55");
        Intent intent = new Intent(app, BluetoothDetailActivity.class)
                .putExtra("intent_from", "BluetoothActivity")
                .putExtra(BluetoothDetailActivity.PARAMS_BT_DEVICES, message);
        BluetoothDetailActivity activity = Robolectric.buildActivity(BluetoothDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return activity;
    }

    @Test
    public void aConnectedPrinterIsShownAndItsSettingsStayHiddenWhenItDoesNotAnswer() {
        BluetoothDetailActivity activity = open(BleConnectStatus.CONNECTED);

        assertFalse(activity.isFinishing());
        assertEquals("P31S_0A1B", ((TextView) activity.findViewById(com.talranex.app.common.R.id.act_two_inch_bt_name_tv)).getText().toString());
        assertEquals("00:11:22:33:44:55", ((TextView) activity.findViewById(com.talranex.app.common.R.id.act_two_inch_bt_address_tv)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(com.talranex.app.common.R.id.act_two_inch_bt_info_layout).getVisibility());
    }

    @Test
    public void aPrinterThatIsNotConnectedClosesTheScreen() {
        assertTrue(open(BleConnectStatus.DISCONNECT).isFinishing());
    }

    @Test
    public void choosingSoundOffAsksThePrinterForBeepOff() {
        Intent intent = new Intent(app, BluetoothSettingActivity.class).putExtra("intent_from", DeviceSetting.PrinterSound.getValue());
        BluetoothSettingActivity sound = Robolectric.buildActivity(BluetoothSettingActivity.class, intent).setup().get();
        RecyclerView choices = sound.findViewById(com.talranex.app.common.R.id.rv_list);
        ChooseLabelPaperTest.layOut(choices);
        AppStartTest.clickable(AppStartTest.withText(choices, "Off", false)).performClick();
        assertEquals(Beep.Off, Beep.valueOf(shadowOf(sound).getResultIntent().getIntExtra("intent_result_position", -1)));
    }
}

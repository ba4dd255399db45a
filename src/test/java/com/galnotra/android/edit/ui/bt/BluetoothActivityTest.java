package com.galnotra.android.edit.ui.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.bluetooth.impl.BTPrinterManager;
import printer.DeviceManager;

/**
 * The printer (job 3): a model chosen in the Mine tab's settings becomes the app's printer; then the home's printer
 * view opens the Bluetooth screen, whose scan lists a printer that Android's (shadowed) Bluetooth finds, a tap
 * connects it over SPP, its model is chosen from its name, and the screen closes. Its "not found the printer?" text
 * opens the connection FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aModelChosenInTheSettingsIsThePrinterUntilAFoundPrinterIsConnected() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Activity settings = StartApp.show(Screens.started(Screens.mineTab(home).findViewById(com.alsarel.printer.R.id.ll_setting)::performClick), 9);
        Activity models = StartApp.show(Screens.started(settings.findViewById(R.id.tv_devices)::performClick), 10);
        RecyclerView list = models.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        AppStartTest.clickable(AppStartTest.withText(list, "PL70e-BT", false)).performClick();
        models.findViewById(R.id.tv_ok).performClick();
        Devices devices = DeviceManager.getInstance(home).getDevices();
        assertEquals("PL70e-BT", devices.getDevicesName());
        // Its profile comes with it: this model prints up to 104 mm wide.
        assertEquals(104f, devices.getEffectPrintWidth(), 0f);
        assertTrue(models.isFinishing());

        Printer.start("P31S_0A1B");
        home.findViewById(com.alsarel.printer.R.id.act_home_home_btn).performClick();
        Activity bluetooth = StartApp.show(Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_devices_info_layout)::performClick), 11);
        // Its "not found the printer? see the solution" opens the connection FAQ of the chosen model.
        Intent faq = Screens.started(bluetooth.findViewById(R.id.view_found_bluetooth_tv)::performClick);
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(faq.getStringExtra("URL"), faq.getStringExtra("URL").contains("getQALink2?device=PL70e-BT&type=3&"));
        View row = Printer.firstRow(bluetooth.findViewById(R.id.frag_spp_list_rcv), "the printer listed");
        assertEquals("P31S_0A1B", ((TextView) row.findViewById(R.id.tv_ble_name)).getText().toString());
        row.performClick();
        Printer.waitFor("the printer connected", () -> BTPrinterManager.getInstance().isConnect() && bluetooth.isFinishing());
        assertEquals("P31S", DeviceManager.getInstance(home).getDevices().getDevicesName());
        assertTrue(ShadowToast.showedToast(home.getString(com.talranex.resources.R.string.str_toast_tips_bluetooth_success)));
    }
}

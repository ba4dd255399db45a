package com.galnotra.android.edit.ui.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.utils.Constant.PrinterAction;
import com.talranex.data.devices.Devices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import printer.DeviceManager;

/** Choosing the printer model in the settings: the model tapped in the list becomes the app's printer. */
@RunWith(RobolectricTestRunner.class)
public class SelectPrinterActivityTest {

    @Test
    public void theTappedModelBecomesTheAppsPrinter() {
        Application app = RuntimeEnvironment.getApplication();
        SelectPrinterActivity activity = Robolectric.buildActivity(SelectPrinterActivity.class,
                SelectPrinterActivity.createSelectPrinterType(app, PrinterAction.SELECT_DEVICE)).setup().get();
        RecyclerView list = activity.findViewById(com.talranex.app.common.R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        View chosen = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(com.talranex.app.common.R.id.text_device_name);
            if ("PL70e-BT".contentEquals(name.getText())) {
                chosen = row;
            }
        }

        chosen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.talranex.app.common.R.id.tv_ok).performClick();

        Devices devices = DeviceManager.getInstance(app).getDevices();
        assertEquals("PL70e-BT", devices.getDevicesName());
        // Its profile comes with it: this model prints up to 104 mm wide.
        assertEquals(104f, devices.getEffectPrintWidth(), 0f);
        assertTrue(DeviceManager.getInstance(app).isSelectedDevice());
        assertTrue(activity.isFinishing());
    }
}

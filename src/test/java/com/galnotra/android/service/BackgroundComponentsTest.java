package com.galnotra.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galnotra.android.edit.ui.utils.PollingManager;
import com.talranex.app.alsarel.ui.home.HomeActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.battery.notify.BluetoothMonitor;

/** The background components: the home's spreadsheet upload polling, and the Bluetooth disconnect receiver. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundComponentsTest {

    @Test
    public void theHomeSchedulesTheUploadPolling() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        List<WorkInfo> work = WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork(PollingManager.WORK_NAME).get(10, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        // The home keeps its fragments statically until it is destroyed, as leaving the app does.
        home.pause().stop().destroy();
    }

    @Test
    public void aSecondDisconnectWithinThreeSecondsIsTakenForAFlap() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothMonitor.instance = null;
        BluetoothMonitor.getInstance().registerReceiver(app);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Intent disconnected = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);

        app.sendBroadcast(disconnected);
        shadowOf(Looper.getMainLooper()).idle();
        long first = BluetoothMonitor.getInstance().getLastReceivedTime();
        assertTrue(first > 0);

        BluetoothMonitor.getInstance().setLastReceivedTime(first - 1000);
        app.sendBroadcast(disconnected);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first - 1000, BluetoothMonitor.getInstance().getLastReceivedTime());

        BluetoothMonitor.getInstance().setLastReceivedTime(first - 4000);
        app.sendBroadcast(disconnected);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BluetoothMonitor.getInstance().getLastReceivedTime() >= first);
    }
}

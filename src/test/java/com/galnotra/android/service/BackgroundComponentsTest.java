package com.galnotra.android.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import com.alsarel.printer.Documents;
import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.edit.editmain.ExcelBindIntoLabelTest;
import com.galnotra.android.edit.ui.utils.PollingManager;
import com.talranex.uitils.PreferenceStore;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.battery.notify.BluetoothMonitor;
import app.bluetooth.impl.BTPrinterManager;
import app.digest.DigestUtil;

/** The background components: the home's spreadsheet upload polling, and the printer's disconnect receiver. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundComponentsTest {

    @After
    public void leave() {
        StartApp.close();
        BluetoothMonitor.getInstance().setLastReceivedTime(0); // the next test's app has heard no disconnect yet
    }

    /** The passes of the upload polling that have ended, as WorkManager records its periodic work. */
    private static int passesEnded() {
        WorkSpecDao work = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkDatabase().workSpecDao();
        return CompletableFuture.supplyAsync(() -> { // Room reads off the main thread
            List<WorkSpec.IdAndState> polling = work.getWorkSpecIdAndStatesForName(PollingManager.WORK_NAME);
            return polling.isEmpty() ? 0 : work.getWorkSpec(polling.get(0).id).getPeriodCount();
        }).join();
    }

    /**
     * From the start, the home schedules the upload pass; a sheet imported while signed out waits in the import folder
     * until the user signs in, and the next pass, a period later, sends it to the server's file list and templates.
     */
    @Test
    public void theUploadPollingSendsAWaitingSheetOnceTheUserIsSignedIn() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        ExcelBindIntoLabelTest.openSheet(EditorLabelTest.openEditor(home), "stock.csv");
        Screens.signIn(home, "polling" + System.nanoTime() + "@example.com", "secret12", true);
        Screens.waitFor("the first pass's end", () -> passesEnded() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        Screens.waitFor("the sheet sent", () -> PreferenceStore.getInstance()
                .getStringSet("cache_excel_upload_no_owner_success").contains("stock.csv"));
        assertTrue(ServerLog.asked("/api/template/uploadTemplateExcel/").contains("/" + DigestUtil.getMd5(Documents.file("stock.csv")) + " "));
    }

    /**
     * A printer connected from the home has the app listen for its disconnects (BluetoothMonitor's receiver): the
     * system's word that the printer went closes the app's connection, and a repeat within three seconds is a flap.
     */
    @Test
    public void thePrintersDisconnectClosesTheConnectionAndASecondWithinThreeSecondsIsTakenForAFlap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.run(StartApp.LAUNCHER, 8);
        Printer.connect("P21_0A1B");
        BluetoothDevice device = Printer.start("P21_0A1B"); // the printer as the system names it
        Intent disconnected = new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device);

        app.sendBroadcast(disconnected);
        Printer.waitFor("the connection closed", () -> !BTPrinterManager.getInstance().isConnect());

        // Connected again: a disconnect within three seconds of the last is a flap, and the connection stays.
        Printer.connect("P21_0A1B");
        BluetoothMonitor.getInstance().setLastReceivedTime(System.currentTimeMillis() - 1000);
        app.sendBroadcast(disconnected);
        Printer.idleFor(Duration.ofSeconds(1));
        assertTrue(BTPrinterManager.getInstance().isConnect());
        BluetoothMonitor.getInstance().setLastReceivedTime(System.currentTimeMillis() - 4000);
        app.sendBroadcast(disconnected);
        Printer.waitFor("the connection closed again", () -> !BTPrinterManager.getInstance().isConnect());
    }

    /** Another paired device's disconnect is not the printer's, and the printer's own a moment later still closes the connection. */
    @Test
    public void anotherDevicesDisconnectDoesNotMakeThePrintersOwnAFlap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.run(StartApp.LAUNCHER, 8);
        Printer.connect("P21_0A1B");
        BluetoothDevice headphones = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headphones));
        Printer.idleFor(Duration.ofSeconds(1));
        assertTrue(BTPrinterManager.getInstance().isConnect());

        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, Printer.start("P21_0A1B")));
        Printer.waitFor("the connection closed", () -> !BTPrinterManager.getInstance().isConnect());
    }
}

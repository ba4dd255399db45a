package com.galnotra.android.edit.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.PrinterFamiliesTest;
import com.galnotra.android.edit.ui.bean.PrintSettings;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.local.HistoryTempDetailsActivity;
import com.galnotra.android.edit.ui.utils.print.printers.D810Printer;
import com.galnotra.android.edit.ui.utils.print.printers.Pm260Printer;
import com.galnotra.android.edit.ui.utils.print.printers.Y42btPl50ePrinter;
import com.talranex.data.devices.Devices;
import com.talranex.data.print.PrinterData;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.uitils.PreferenceStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import printer.DeviceManager;

/**
 * The print screen as the print history opens it: the settings it shows become the print job (copies, density,
 * paper, gap, mode), and the chosen printer model picks the builder of the job. A new label from the home prints on
 * the connected printer in its size, and the home's print history lists it and opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void select(String name, int command) {
        PrinterData data = new PrinterData();
        data.setDeviceName(name);
        data.setCommand(command);
        data.setDensityModel(1);
        data.setMaxPrintNum(20);
        data.setDefaultGap(2);
        data.setDpi(203);
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).setDevices(new Devices.DevicesBuilder().build(data));
    }

    private PrintActivity open(PrintSettings settings) {
        PaperInfo paper = new PaperInfo.PaperInfoBuilder().buildNormal();
        paper.setPaperWidth(40);
        paper.setPaperLength(30);
        paper.setEffectPrintWidth(48);
        paper.setPaperType(1);
        Intent intent = PrintActivity.createEditIntentWithPathParams(app, paper, "{}");
        if (settings != null) {
            intent.putExtra("print_settings", settings);
        }
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
        // The preview of the first label is made in the background before the print button is used.
        waitFor(() -> activity.mPrintBitmapTaskManager.taskQueue.isEmpty());
        return activity;
    }

    /** Runs the main looper while the background bitmap and print threads work, until done, and once more. */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(20);
        }
        idle(100);
    }

    private static void idle(long sleep) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(sleep);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void drain() {
        idle(200);
        StartApp.close();
    }

    @Test
    public void theSettingsOfAPrintedLabelBecomeTheNextJob() {
        select("P31S", 0);
        PrintActivity activity = open(new PrintSettings(15, 3, 1002, 1.5f, -1f, 1, 1, 0, false));

        TSPLPrintData job = activity.createPrintData(false);
        assertEquals(40f, job.getLabelW(), 0f);
        assertEquals(30f, job.getLabelH(), 0f);
        assertEquals(15, job.getDensity());
        assertEquals(3, job.getPrintfNumber());
        assertEquals(1002, job.getBitmapModel());
        // Die-cut paper without a gap of its own takes the printer's.
        assertEquals(2f, job.getGap(), 0f);
        // The density is remembered per printer as its tab position.
        assertEquals(2, PreferenceStore.getInstance().getInt("P31S", 1));

        // No printer is connected: the print button's Bluetooth check sends the user to connect one.
        activity.mPrintBtn.performClick();
        assertTrue(ShadowToast.showedToast(app.getString(com.talranex.resources.R.string.str_connect_printer_first)));
        assertEquals(BluetoothActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewLabelPrintsOnTheConnectedPrinterInItsSizeAndThePrintHistoryListsIt() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        String job = PrinterFamiliesTest.printNewLabel(home, "P21_0A1B");
        // The 12 x 30 mm label, at 8 dots a mm.
        assertTrue(job, job.matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
        Printer.waitFor("the print history", () -> !PrintHistoryTempDB.getInstance(app).tempDao().getTemplates().isEmpty());

        // The home's print history lists the label, and a tap opens its details.
        Activity history = StartApp.show(Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_print_history_click_layout)::performClick), 12);
        Printer.firstRow(history.findViewById(com.talranex.app.common.R.id.rv_template), "the history's row").performClick();
        HistoryTempDetailsActivity details = Screens.open(shadowOf(history).getNextStartedActivity(), HistoryTempDetailsActivity.class);
        assertTrue(((TextView) details.findViewById(com.talranex.app.common.R.id.tv_history_printer)).getText().toString().startsWith("P21("));
    }

    @Test
    public void thePrinterModelPicksTheBuilderOfTheJob() {
        Object[][] models = {{4, D810Printer.class}, {9, Y42btPl50ePrinter.class}, {8, Pm260Printer.class}};
        for (Object[] model : models) {
            select("YX" + model[0], (Integer) model[0]);
            PrintActivity activity = open(null);

            activity.getPrinterState();
            waitFor(() -> activity.mYXPrintHelper != null);

            assertTrue(String.valueOf(activity.mYXPrintHelper), ((Class<?>) model[1]).isInstance(activity.mYXPrintHelper));
        }
    }
}

package com.galnotra.android.edit.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.galnotra.android.edit.ui.bean.PrintSettings;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.temp.database.DeviceOffsetDB;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.local.HistoryTempDetailsActivity;
import com.galnotra.android.edit.ui.temp.local.PrintHistoryActivity;
import com.galnotra.android.edit.ui.utils.print.printers.D810Printer;
import com.galnotra.android.edit.ui.utils.print.printers.Pm260Printer;
import com.galnotra.android.edit.ui.utils.print.printers.Y42btPl50ePrinter;
import com.talranex.data.DeviceOffset;
import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuType;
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
 * paper, gap, mode, offsets), and the chosen printer model picks the builder of the job. With a printer connected,
 * the label prints in its size and copies, and the print history lists it and opens its details.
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
    }

    @Test
    public void theSettingsOfAPrintedLabelBecomeTheNextJobAndItsOffsetsAreKept() {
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

        // The print that the check lets through with a printer connected.
        activity.startPrint();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DeviceOffset saved = DeviceOffsetDB.getInstance(app).getCacheOffset("P31S", 40f);
        assertEquals(1.5f, saved.getFloatHorizontalOffset(), 0f);
        assertEquals(-1f, saved.getFloatVerticalOffset(), 0f);
        // No printer is connected: the status query fails and the screen sends the user to connect one.
        assertTrue(ShadowToast.showedToast(app.getString(com.talranex.resources.R.string.str_bluetooth_disconnected)));
        assertEquals(BluetoothActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.mPrintBtn.isEnabled());

        // Opened again for the same printer and paper, the screen prints with the offsets it saved.
        PrintActivity again = open(null);
        assertEquals(1.5f, again.mHorizontalOffset, 0f);
        assertEquals(-1f, again.mVerticalOffset, 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLabelPrintsOnTheConnectedPrinterWithItsCopiesAndSize() {
        Printer.connect("P21_0A1B");
        PaperInfo paper = new PaperInfo.PaperInfoBuilder().buildNormal();
        paper.setPaperWidth(12);
        paper.setPaperLength(30);
        paper.setPaperType(1);
        PrintActivity activity = Robolectric.buildActivity(PrintActivity.class,
                PrintActivity.createEditIntentWithPathParams(app, paper, "{}").putExtra("print_settings", new PrintSettings(8, 2, 1001, 0f, 0f, 1, 1, 0, false))).setup().get();
        Printer.waitFor("the preview", () -> activity.mPrintBitmapTaskManager.taskQueue.isEmpty());

        activity.mPrintBtn.performClick();
        Printer.waitFor("the label printed", () -> !Printer.JOBS.isEmpty());
        // The 12 x 30 mm label, at 8 dots a mm, twice.
        assertTrue(Printer.JOBS.get(0), Printer.JOBS.get(0).matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 2"));
        Printer.waitFor("the print history", () -> !PrintHistoryTempDB.getInstance(app).tempDao().getTemplates().isEmpty());

        // The print history lists the label, and a tap opens its details.
        PrintHistoryActivity history = Screens.fromHomeMenu(HomeMenuType.Print_History, PrintHistoryActivity.class);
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

package com.galnotra.android.zhprint.home.test;

import static org.junit.Assert.assertTrue;

import com.alsarel.printer.Printer;
import com.alsarel.printer.StartApp;
import com.galnotra.android.base_lib.bean.PrinterInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import printer.PrinterManager;

/**
 * The print-head test page (a developer screen, which only the manifest names: started as the start command's
 * -Dstart.screen starts it, on a first start with the P21 chosen): with a printer connected, the page of the paper's
 * size prints.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPrintMainActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    private static DebugPrintMainActivity open() throws Exception {
        return (DebugPrintMainActivity) StartApp.run(DebugPrintMainActivity.class.getName(), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withAPrinterConnectedTheTestPagePrints() throws Exception {
        // The screen sizes its page from the paper that the printer's RFID tells, which the app reads after connecting
        // (the app's printer info outlives a test: this one starts from none).
        StartApp.run(StartApp.LAUNCHER, 8);
        PrinterInfo info = PrinterManager.getInstance(RuntimeEnvironment.getApplication()).getPrinterInfo();
        info.clear();
        Printer.connect("P31S_0A1B");
        Printer.waitFor("the paper's RFID", () -> !info.getRfid().isEmpty());
        DebugPrintMainActivity activity = open();
        Printer.waitFor("the page's dots", () -> ReflectionHelpers.getField(activity, "mBitmapData") != null);

        activity.findViewById(com.talranex.app.common.R.id.tv_print).performClick();
        Printer.waitFor("the test page printed", () -> !Printer.JOBS.isEmpty());
        // The 12 x 30 mm paper, which comes out upwards, at 8 dots a mm.
        assertTrue(Printer.JOBS.get(0), Printer.JOBS.get(0).matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
    }
}

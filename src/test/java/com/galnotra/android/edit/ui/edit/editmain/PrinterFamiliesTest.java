package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A new label from the home prints on printers of the device list's other families, in their default paper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterFamiliesTest {

    @After
    public void leave() {
        StartApp.close();
    }

    /** A new label from the home, printed with the print screen's settings on the printer switched on and connected. */
    public static String printNewLabel(Activity home, String name) throws Exception {
        Printer.connect(name);
        EditorActivity editor = EditorLabelTest.openEditor(home);
        PrintActivity print = Screens.open(Screens.started(editor.findViewById(R.id.act_edit_print_layout)::performClick), PrintActivity.class);
        long shown = System.currentTimeMillis() + 3000;
        Printer.waitFor("the preview", () -> System.currentTimeMillis() > shown);
        print.findViewById(R.id.act_print_mult_print_btn).performClick();
        Printer.waitFor("the label printed", () -> !Printer.JOBS.isEmpty());
        return Printer.JOBS.get(0);
    }

    /** The PL70e (command 3) takes its label through the printer SDK's TSPL page: gap and cutter set, copies as sets. */
    @Test
    public void aLabelPrintsOnAPL70eThroughTheSdksPage() throws Exception {
        String job = printNewLabel(StartApp.run(StartApp.LAUNCHER, 8), "PL70e-BT_0A1B");
        assertTrue(job, job.matches("SIZE 104 mm,30 mm .*SET GAP ON \\| SET CUTTER 1 .*BITMAP 0,0 832x240 dots.* PRINT 1,1"));
    }
}

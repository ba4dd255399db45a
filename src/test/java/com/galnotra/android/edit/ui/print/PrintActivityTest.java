package com.galnotra.android.edit.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.edit.editmain.PrinterFamiliesTest;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.local.HistoryTempDetailsActivity;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The print screen, from the editor of a new label on the home: it prints on the connected printer in the label's
 * size, and the home's print history lists the label, whose details print it again in the same settings. With no
 * printer connected, its print button sends the user to connect one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void aNewLabelPrintsOnTheConnectedPrinterAndThePrintHistoryPrintsItAgain() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        String job = PrinterFamiliesTest.printNewLabel(home, "P21_0A1B");
        // The 12 x 30 mm label, at 8 dots a mm.
        assertTrue(job, job.matches("SIZE 12 mm,30 mm .*BITMAP 0,0 96x240 dots.* PRINT 1"));
        Printer.waitFor("the print history", () -> !PrintHistoryTempDB.getInstance(home).tempDao().getTemplates().isEmpty());

        // The home's print history lists the label; its details show the printer, and print it again.
        Activity history = StartApp.show(Screens.started(home.findViewById(com.alsarel.printer.R.id.frag_home_print_history_click_layout)::performClick), 12);
        HistoryTempDetailsActivity details = Screens.open(Screens.started(
                Printer.firstRow(history.findViewById(R.id.rv_template), "the history's row")::performClick), HistoryTempDetailsActivity.class);
        assertTrue(((TextView) details.findViewById(R.id.tv_history_printer)).getText().toString().startsWith("P21("));
        assertEquals("12mm, P21, Gap paper, 2.0mm, 30mm", EditorLabelTest.paperShown(details));
        PrintActivity print = Screens.open(Screens.started(details.findViewById(R.id.line_print)::performClick), PrintActivity.class);
        long shown = System.currentTimeMillis() + 3000;
        Printer.waitFor("the preview", () -> System.currentTimeMillis() > shown);
        print.findViewById(R.id.act_print_mult_print_btn).performClick();
        Printer.waitFor("the label printed again", () -> Printer.JOBS.size() == 2);
        assertEquals(job, Printer.JOBS.get(1));
    }

    @Test
    public void withNoPrinterConnectedThePrintButtonSendsTheUserToConnectOne() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor(StartApp.run(StartApp.LAUNCHER, 8));
        PrintActivity print = Screens.open(Screens.started(editor.findViewById(R.id.act_edit_print_layout)::performClick), PrintActivity.class);
        Screens.expect(Screens.started(print.findViewById(R.id.act_print_mult_print_btn)::performClick), BluetoothActivity.class);
        assertTrue(ShadowToast.showedToast(print.getString(com.talranex.resources.R.string.str_connect_printer_first)));
    }
}

package com.galnotra.android.edit.ui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorLabelTest;
import com.galnotra.android.edit.ui.edit.editmain.PrinterFamiliesTest;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.local.HistoryTempDetailsActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.bluetooth.impl.BTPrinterManager;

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

    /** Passes the print screen's first-use guide as a user does: a finger's tap on each step's OK. */
    public static void passGuide(Activity print) {
        View guide = print.findViewById(R.id.constraint_guide_page);
        for (int step = 0; step < 2 && guide.isShown(); step++) {
            ChooseLabelPaperTest.tap(shownOk(guide));
            Printer.idleFor(Duration.ofSeconds(1));
        }
        assertFalse("the guide's layer still lies over the print screen", guide.isShown());
    }

    private static View shownOk(View layer) {
        if (layer.getId() == R.id.btn_ok && layer.isShown()) return layer;
        for (int i = 0; layer instanceof ViewGroup && i < ((ViewGroup) layer).getChildCount(); i++) {
            View ok = shownOk(((ViewGroup) layer).getChildAt(i));
            if (ok != null) return ok;
        }
        return null;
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

    /**
     * The PM230, an ESC printer, connected by finger from the home: a new label prints on it in two copies (a job each,
     * the last one ending the print), and with its count of labels since its head was cleaned past its cleaning
     * reminder's 300, the print screen reminds the user, whose Clean now (and the cleaning's start) has the printer clean
     * its head. On StartApp's phone screen, as the editor's guide needs: on a shorter one its action row's step puts its
     * OK above the window, and the guide stays over Print.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xxhdpi")
    public void aLabelPrintedOnThePM230AtItsCleaningCountBringsTheReminderWhoseCleanNowCleansTheHead() throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        Printer.start("PM230_0A1B");
        Printer.printed = 299;
        AppStartTest.passGuide(home);
        Activity printers = StartApp.show(Screens.started(() -> ChooseLabelPaperTest.tap(home.findViewById(com.alsarel.printer.R.id.frag_home_devices_info_layout))), 11);
        RecyclerView list = printers.findViewById(R.id.frag_spp_list_rcv);
        Printer.waitFor("the PM230 listed", () -> list.findViewHolderForAdapterPosition(0) != null);
        ChooseLabelPaperTest.tap(list.findViewHolderForAdapterPosition(0).itemView);
        ShadowChoreographer.setPaused(true);
        Printer.waitFor("the PM230 connected", () -> BTPrinterManager.getInstance().isConnect() && printers.isFinishing());
        Printer.closeCampaign("PM230_0A1B");
        ShadowChoreographer.setPaused(false);
        EditorActivity editor = EditorLabelTest.openEditor(home);
        EditorLabelTest.passGuide(editor);
        PrintActivity print = Screens.open(Screens.started(() -> ChooseLabelPaperTest.tap(editor.findViewById(R.id.act_edit_print_layout))), PrintActivity.class);
        long shown = System.currentTimeMillis() + 3000;
        Printer.waitFor("the preview", () -> System.currentTimeMillis() > shown);
        passGuide(print);
        ChooseLabelPaperTest.tap(print.findViewById(R.id.act_print_mult_copies_view).findViewById(R.id.view_number_increase_btn));
        ChooseLabelPaperTest.tap(print.findViewById(R.id.act_print_mult_print_btn));
        Printer.waitFor("both copies printed", () -> Printer.printed == 301);
        for (int job = 1; job <= 2; job++) {
            assertTrue(Printer.JOBS.get(job - 1), Printer.JOBS.get(job - 1).matches("PAPERTYPE \\d \\| DENSITY \\d+ \\| BITMAP \\d+x\\d+ dots, ESC raster" + (job == 2 ? " \\| ALLEND" : "")));
            assertTrue(Printer.whiteShare(job) < 1);
        }

        Printer.waitFor("the cleaning reminder", () -> print.getSupportFragmentManager().findFragmentByTag("CleanPrintHeadDialogFragment") != null);
        Dialog reminder = ((DialogFragment) print.getSupportFragmentManager().findFragmentByTag("CleanPrintHeadDialogFragment")).getDialog();
        ChooseLabelPaperTest.tap(reminder.findViewById(R.id.tv_clean_immediately));
        Printer.waitFor("the cleaning dialog", () -> print.getSupportFragmentManager().findFragmentByTag("CleaningPrintHeadDialog") != null);
        Dialog cleaning = ((DialogFragment) print.getSupportFragmentManager().findFragmentByTag("CleaningPrintHeadDialog")).getDialog();
        ChooseLabelPaperTest.tap(cleaning.findViewById(R.id.tv_action));
        Printer.waitFor("the head cleaned", () -> Printer.JOBS.contains("PRINTERCLEAN START (the head cleaned)") && Printer.printed == 0);
    }

    @Test
    public void withNoPrinterConnectedThePrintButtonSendsTheUserToConnectOne() throws Exception {
        EditorActivity editor = EditorLabelTest.openEditor(StartApp.run(StartApp.LAUNCHER, 8));
        PrintActivity print = Screens.open(Screens.started(editor.findViewById(R.id.act_edit_print_layout)::performClick), PrintActivity.class);
        Screens.expect(Screens.started(print.findViewById(R.id.act_print_mult_print_btn)::performClick), BluetoothActivity.class);
        assertTrue(ShadowToast.showedToast(print.getString(com.talranex.resources.R.string.str_connect_printer_first)));
    }
}

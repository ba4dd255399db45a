package com.galnotra.android.edit.ui.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.alsarel.printer.Printer;
import com.alsarel.printer.Screens;
import com.alsarel.printer.ServerLog;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.galnotra.android.edit.ui.temp.online.OnLineTempActivity;
import com.galnotra.android.edit.ui.widget.HighlightPopupDialog;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The online templates from the home's Templates: the size filter asks the server for the size picked in its list
 * (either way round) and lists only those templates, and with a printer connected its "current paper" asks for the
 * paper in the printer (its code, from the printer's RFID). (A template's details share it: AppStartTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTemplateJobsTest {

    /** The code of the printer stand-in's 12 x 30 mm paper, as its RFID gives it (the server's 12 x 30 template's paper). */
    static final String RFID_12X30 = "0011032001010200001E000C";

    @After
    public void leave() {
        StartApp.close();
    }

    static Activity templates() throws Exception {
        return templates(null);
    }

    /** The home's Templates, with the printer of this name connected from the home first (none: null). */
    static Activity templates(String printer) throws Exception {
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        if (printer != null) {
            Printer.connect(printer);
        }
        return Screens.tapHomeMenu(home, "Templates", OnLineTempActivity.class);
    }

    /** How many template lists the app asked the server for. */
    static long listsAsked() {
        try {
            return Files.readAllLines(Paths.get(System.getProperty("app.server.log", "target/app-server.log"))).stream()
                    .filter(line -> line.startsWith("POST /api/templateVip/getSysTmpl2 ")).count();
        } catch (IOException e) {
            return 0;
        }
    }

    @Test
    public void theSizeFilterAsksForTheSizePickedAndListsItsTemplates() throws Exception {
        Activity online = templates();
        RecyclerView list = online.findViewById(R.id.fol_template_list);
        Screens.waitFor("the server's templates", () -> list.getAdapter().getItemCount() > 2);
        Screens.waitFor("the size popup", () -> {
            online.findViewById(R.id.template_size).performClick();
            return ShadowDialog.getLatestDialog() instanceof HighlightPopupDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog sizes = ShadowDialog.getLatestDialog();
        RecyclerView options = sizes.findViewById(R.id.rv_list);
        Screens.waitFor("the sizes", () -> {
            ChooseLabelPaperTest.layOut(options);
            return AppStartTest.withText(options, "12×40", false) != null;
        });
        AppStartTest.withText(options, "12×40", false).performClick();
        long asked = listsAsked();
        sizes.findViewById(R.id.tv_all_dimensions).performClick();

        Screens.waitFor("the filtered list's request", () -> listsAsked() > asked);
        String request = ServerLog.asked("/api/templateVip/getSysTmpl2");
        assertTrue(request, request.contains("\"sizeIdStrings\":[\"12x40\",\"40x12\"]"));
        assertEquals("12x40mm", ((TextView) online.findViewById(R.id.text_size)).getText().toString());
        Screens.waitFor("the 12 x 40 mm templates", () -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void theCurrentPaperFilterAsksForTheConnectedPrintersPaperAndListsItsTemplates() throws Exception {
        Activity online = templates("P31S_0A1B");
        RecyclerView list = online.findViewById(R.id.fol_template_list);
        Printer.waitFor("the size popup", () -> {
            online.findViewById(R.id.template_size).performClick();
            return ShadowDialog.getLatestDialog() instanceof HighlightPopupDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog sizes = ShadowDialog.getLatestDialog();
        // The paper that the printer's RFID tells: 12 x 30 mm, in the printer now.
        TextView paper = sizes.findViewById(R.id.text_label_size);
        Printer.waitFor("the printer's paper", () -> "12x30mm".contentEquals(paper.getText()));
        assertEquals("Current paper", ((TextView) sizes.findViewById(R.id.tv_current_paper)).getText().toString());
        sizes.findViewById(R.id.paper_display_layout).performClick();
        long asked = listsAsked();
        sizes.findViewById(R.id.tv_all_dimensions).performClick();

        Printer.waitFor("the filtered list's request", () -> listsAsked() > asked);
        String request = ServerLog.asked("/api/templateVip/getSysTmpl2");
        assertTrue(request, request.contains("\"paperCode\":\"" + RFID_12X30 + "\""));
        assertEquals("12x30mm", ((TextView) online.findViewById(R.id.text_size)).getText().toString());
        Printer.waitFor("the paper's one template", () -> list.getAdapter().getItemCount() == 1);
    }
}

package com.galnotra.android.edit.ui.utils.print.printers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeGap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.printer.PrintItem;
import printer.sdk.PrinterHelper;

/** The commands that the YX printers' builders put around each label, by paper type and label position. */
@RunWith(RobolectricTestRunner.class)
public class YXPrinterJobTest {

    private static List<String> label(YXPrinterHelper printer, int index) {
        printer.printIndex = index;
        PrinterHelper.JobBuilder job = printer.createPrintNormalData();
        List<String> names = new ArrayList<>();
        for (PrintItem item : job.commands) {
            Object data = item.data instanceof int[] ? Arrays.toString((int[]) item.data) : item.data;
            names.add(data == null ? item.name : item.name + " " + data);
        }
        return names;
    }

    @Test
    public void gapPaperIsBackedOffOnceAndFedOutAfterTheLastLabelContinuousPaperFeedsDotLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int gap = new PaperTypeGap().getType();
        int continuous = new PaperTypeContinuous().getType();

        YXPrinterHelper d810 = new D810Printer.D810PrinterBuilder(activity).paperWidth(100).paperLength(150).paperType(gap).build();
        d810.printCount = 2;
        assertEquals(Arrays.asList("ENABLE", "SET_PAPER_TYPE 0", "SET_PAPER_SIZE [100, 150]", "BACKOFF", "FIXED POINT", "DISENABLE"), label(d810, 0));
        assertEquals(Arrays.asList("ENABLE", "SET_PAPER_TYPE 0", "SET_PAPER_SIZE [100, 150]", "FIXED POINT", "FORWARD", "DISENABLE"), label(d810, 1));

        YXPrinterHelper d810Roll = new D810Printer.D810PrinterBuilder(activity).paperType(continuous).build();
        assertEquals(Arrays.asList("ENABLE", "SET_PAPER_TYPE 1", "SET_PAPER_SIZE [0, 0]", "LINE_DOTS 120", "DISENABLE"), label(d810Roll, 0));

        YXPrinterHelper pm260Roll = new Pm260Printer.Pm260PrinterBuilder(activity).paperType(continuous).build();
        assertEquals(Arrays.asList("ENABLE", "LINE_DOTS 40", "DISENABLE"), label(pm260Roll, 0));

        // The 4-inch model only moves gap paper to its mark before it clears the page.
        YXPrinterHelper y42 = new Y42btPl50ePrinter.Y42btPl50ePrinterBuilder(activity).paperType(gap).build();
        assertEquals(Arrays.asList("SET_PAPER_TYPE 0", "SET_PAPER_SIZE [0, 0]", "FIXED POINT", "CLS"), label(y42, 0));
    }
}

package com.galnotra.android.zhprint.utils;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The title and message the print error dialog shows for a YX printer's error codes. */
@RunWith(RobolectricTestRunner.class)
public class PrintHelperRulesTest {

    @Test
    public void eachErrorFamilyGivesItsTitleAndThenItsMessage() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        Pair<String, String> busy = PrintHelper.getYXPrintErrorString(3442946);
        assertEquals(ContextUtils.getString(R.string.str_printer_busy_title), busy.first);
        assertEquals(ContextUtils.getString(R.string.str_printer_busy_error_message), busy.second);
        Pair<String, String> noPaper = PrintHelper.getYXPrintErrorString(462104);
        assertEquals(ContextUtils.getString(R.string.str_printer_out_of_paper), noPaper.first);
        Pair<String, String> unknown = PrintHelper.getYXPrintErrorString(1);
        assertEquals(ContextUtils.getString(R.string.str_printer_error_title_default), unknown.first);
    }
}

package com.galnotra.android.edit.ui.widget.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.talranex.app.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The number sheets of the editor's fields: what is typed is held to the range (and the step) before it is used. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogRulesTest {

    private final List<String> heard = new ArrayList<>();

    private void type(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.serial_number_input_edt)).setText(text);
        sheet.findViewById(R.id.serial_number_sure_tv).performClick();
    }

    @Test
    public void wholeNumbersAreClampedAndGarbageKeepsTheLastValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NumberInputDialog dialog = new NumberInputDialog(activity);
        dialog.setRange(1, 99);
        dialog.setCallBack(heard::add);
        dialog.show();
        type("150");
        type("");
        type("42");
        type("99999999999");
        assertEquals(List.of("99", "1", "42", "42"), heard);
    }

    @Test
    public void decimalsAreClampedThenSnappedToTheStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatInputDialog dialog = new FloatInputDialog(activity);
        dialog.setRange(0.5f, 20f);
        dialog.setRange(0.5f);
        dialog.setCallBack(heard::add);
        dialog.show();
        type("7.8");
        type("25");
        type("0.1");
        type("x");
        assertEquals(List.of("8.0", "20.0", "0.5", "0.5"), heard);
    }
}

package com.galnotra.android.edit.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.TypedValue;

import com.talranex.uitils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Millimetres and editor pixels, as the editor lays a label out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitConversionTest {

    @Test
    public void editorRulerCoversWholeMillimetresAndMarginFillsUpTo300mm() {
        ContextUtils.init(RuntimeEnvironment.getApplication());
        EditLayoutCalculator calculator = EditLayoutCalculator.getInstance();
        float mmToPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
        assertEquals(mmToPx, calculator.getMmToPx1(), 0.0001f);

        calculator.calculator(40.2f, 30f);
        assertEquals(41f, calculator.getRulerHorizontalCount(), 0f);
        assertEquals(30f, calculator.getRulerVerticalCount(), 0f);
        assertEquals(41 * mmToPx, calculator.getRealTempWidth(), 0.01f);
        // Up to 300 mm the margin is 300 mm less the longer edge (259.8 mm here), at least 40 mm.
        assertEquals(259.8f * mmToPx + 41 * mmToPx, calculator.getMainLayoutLength(), 0.05f);

        calculator.calculator(280f, 20f);
        assertEquals(40f * mmToPx + 280 * mmToPx, calculator.getMainLayoutLength(), 0.05f);
        calculator.calculator(600f, 20f);
        assertEquals(10f * mmToPx + 600 * mmToPx, calculator.getMainLayoutLength(), 0.05f);
    }
}

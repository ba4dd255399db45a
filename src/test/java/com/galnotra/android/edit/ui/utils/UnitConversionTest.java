package com.galnotra.android.edit.ui.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.talranex.uitils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Printer dots, millimetres and editor pixels, as labels are laid out and printed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnitConversionTest {

    @Test
    public void dotsAreEighthsOfAMillimetreRoundedHalfUp() {
        assertEquals(1.5f, UnitConverter.dot2mm(12), 0f);
        assertEquals(1.6f, UnitConverter.dot2mm(13), 0f);
        assertEquals(12f, UnitConverter.mm2dot(1.5f), 0f);
        assertEquals(384f, UnitConverter.mm2dotx(48f), 0f);
    }

    @Test
    public void screenUnitsFollowTheDisplayAndUnknownUnitsGiveZero() {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.xdpi = 320f;
        metrics.density = 2f;
        assertEquals(320f, UnitConverter.dimension2Px(TypedValue.COMPLEX_UNIT_MM, 25.4f, metrics), 0.01f);
        assertEquals(20f, UnitConverter.dimension2Px(TypedValue.COMPLEX_UNIT_DIP, 10f, metrics), 0f);
        assertEquals(0f, UnitConverter.dimension2Px(99, 10f, metrics), 0f);
    }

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

package com.galnotra.android.edit.ui.widget.ruler;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Pair;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;
import com.talranex.uitils.ContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The editor's ruler as a label is made longer or shorter: whole millimetre ticks, never below its start size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RulerViewTest {

    @Test
    public void growingRoundsUpToWholeTicksPlusOneAndShrinkingTruncatesButNeverNarrowsTheView() {
        Application app = RuntimeEnvironment.getApplication();
        ContextUtils.init(app);
        EditLayoutCalculator calculator = EditLayoutCalculator.getInstance();
        calculator.calculator(40f, 30f);
        float mm = calculator.getMmToPx1();

        RulerView ruler = new RulerView(app);
        ruler.initRuler(40f, 100f, RulerView.HORIZONTAL);
        int startWidth = ruler.getLayoutParams().width;

        // 2.5 mm more: 3 whole ticks, and one more beyond the end.
        Pair<Float, Integer> grown = ruler.calculateRulerIncrement(2.5f * mm);
        assertEquals(44, (int) grown.second);
        assertEquals(4 * mm, grown.first, 0.01f);

        // Back to 45.5 mm: the length follows, the tick count is cut to 45.
        assertEquals(5.5f * mm, ruler.calculateRulerFormSize(45.5f), 0.01f);

        ruler.handleWidthIncrease(3 * mm);
        assertEquals(calculator.getRulerHorizontalWidth() + 3 * mm, ruler.getLayoutParams().width, 1f);
        ruler.handleWidthIncrease(-10 * mm);
        assertEquals((int) calculator.getRulerHorizontalWidth(), ruler.getLayoutParams().width);
        assertEquals((int) Math.ceil(calculator.getRulerHorizontalWidth()), startWidth);
    }
}

package com.galnotra.android.edit.ui.gallery.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DegreeSeekBarTest {

    @Test
    public void draggingLeftRaisesTheValueStepByStepAndStopsAtTheEndOfTheRange() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        DegreeSeekBar bar = new DegreeSeekBar(RuntimeEnvironment.getApplication());
        parent.addView(bar);
        bar.setDegreeRange(0, 100);
        bar.setCurrentDegrees(97);
        List<Integer> values = new ArrayList<>();
        bar.setScrollingListener(new DegreeSeekBar.OnScrollingListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScroll(int currentDegrees) {
                values.add(currentDegrees);
            }

            @Override
            public void onScrollEnd() {
            }
        });
        float step = 8 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();

        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500 - 2 * step, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500 - 10 * step, 10, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500 - 10 * step, 10, 0));

        assertEquals(List.of(99, 100), values);
    }
}

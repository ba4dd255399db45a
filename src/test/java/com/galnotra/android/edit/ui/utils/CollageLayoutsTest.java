package com.galnotra.android.edit.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.RectF;

import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;
import com.galnotra.android.edit.ui.gallery.puzzle.slant.SlantPuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The collage styles offered for a number of pictures. */
@RunWith(RobolectricTestRunner.class)
public class CollageLayoutsTest {

    @Test
    public void everyStyleHoldsOneAreaAPictureAndStraightOnesFillTheFrame() {
        RectF frame = new RectF(0, 0, 100, 100);
        for (int pictures = 1; pictures <= 9; pictures++) {
            List<PuzzleLayout> layouts = PuzzleUtils.getPuzzleLayouts(pictures);
            assertFalse(layouts.isEmpty());
            for (PuzzleLayout layout : layouts) {
                assertEquals(pictures, layout.getAreaCount());
                if (layout instanceof SlantPuzzleLayout) continue;
                float covered = 0;
                for (int i = 0; i < pictures; i++) {
                    RectF bounds = layout.getArea(i).getBounds(frame);
                    covered += bounds.width() * bounds.height();
                }
                assertEquals(100 * 100, covered, 1f);
            }
        }
    }
}

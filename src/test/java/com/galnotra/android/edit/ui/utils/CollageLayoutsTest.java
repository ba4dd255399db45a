package com.galnotra.android.edit.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;
import com.galnotra.android.edit.ui.gallery.puzzle.slant.SlantPuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import themedlayout.ThemedPuzzleLayout;

/** The collage styles offered for a number of pictures, and the style a saved choice brings back. */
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

    @Test
    public void aSavedTypeAndThemeGiveTheSameStyleBack() {
        PuzzleLayout slanted = PuzzleUtils.getPuzzleLayout(0, 3, 2);
        assertTrue(slanted instanceof SlantPuzzleLayout);
        assertEquals(3, slanted.getAreaCount());
        PuzzleLayout straight = PuzzleUtils.getPuzzleLayout(1, 5, 1);
        assertFalse(straight instanceof SlantPuzzleLayout);
        assertEquals(1, ((ThemedPuzzleLayout) straight).getTheme());
        // A count with no style of its own falls back to one picture.
        assertEquals(1, PuzzleUtils.getPuzzleLayout(1, 12, 0).getAreaCount());
        // The full list puts the slanted styles first; callers index into it.
        List<PuzzleLayout> all = PuzzleUtils.getAllPuzzleLayouts();
        assertTrue(all.get(0) instanceof SlantPuzzleLayout);
        assertEquals(9, all.get(all.size() - 1).getAreaCount());
    }
}

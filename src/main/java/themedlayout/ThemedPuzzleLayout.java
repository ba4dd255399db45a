package themedlayout;

import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;

/**
 * A straight-cut collage layout in one of several variants (themes) for the same number of pictures.
 */
public abstract class ThemedPuzzleLayout extends PuzzleLayout {

    protected final int theme;

    public ThemedPuzzleLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}

package richlayout;

import com.galnotra.android.edit.ui.gallery.puzzle.slant.SlantPuzzleLayout;

/**
 * A slanted collage layout in one of several variants (themes) for the same number of pictures.
 */
public abstract class RichThemePuzzleLayout extends SlantPuzzleLayout {

    protected final int theme;

    public RichThemePuzzleLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}

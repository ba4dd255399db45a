package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 9 pictures cut by straight lines. Themes: 0: three rows of three.
 */
public class NinePieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 1;

    public NinePieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        cutAreaEqualPart(0, 3, 3);
    }
}

package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 3 pictures cut by straight lines. Themes: 0: three rows; 1: three columns; 2: one on top, two below; 3: one on the left, two on the right.
 */
public class ThreePieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 4;

    public ThreePieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0: // three rows
                cutAreaEqualPart(0, 3, 1);
                break;
            case 1: // three columns
                cutAreaEqualPart(0, 1, 3);
                break;
            case 2: // one on top, two below
                addLine(0, true, 0.5f);
                cutAreaEqualPart(1, 1, 2);
                break;
            default: // one on the left, two on the right
                addLine(0, false, 0.5f);
                cutAreaEqualPart(1, 2, 1);
                break;
        }
    }
}

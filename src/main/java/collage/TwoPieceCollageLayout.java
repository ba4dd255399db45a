package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 2 pictures cut by straight lines. Themes: 0: two rows; 1: two columns.
 */
public class TwoPieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 2;

    public TwoPieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0: // two rows
                cutAreaEqualPart(0, 2, 1);
                break;
            default: // two columns
                cutAreaEqualPart(0, 1, 2);
                break;
        }
    }
}

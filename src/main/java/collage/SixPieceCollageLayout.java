package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 6 pictures cut by straight lines. Themes: 0: two rows of three; 1: three rows of two.
 */
public class SixPieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 2;

    public SixPieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0: // two rows of three
                cutAreaEqualPart(0, 2, 3);
                break;
            default: // three rows of two
                cutAreaEqualPart(0, 3, 2);
                break;
        }
    }
}

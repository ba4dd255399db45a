package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 8 pictures cut by straight lines. Themes: 0: two rows of four; 1: four rows of two.
 */
public class EightPieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 2;

    public EightPieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0: // two rows of four
                cutAreaEqualPart(0, 2, 4);
                break;
            default: // four rows of two
                cutAreaEqualPart(0, 4, 2);
                break;
        }
    }
}

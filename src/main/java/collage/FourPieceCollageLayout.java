package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 4 pictures cut by straight lines. Themes: 0: two rows of two; 1: four rows; 2: four columns; 3: one on top, three below.
 */
public class FourPieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 4;

    public FourPieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0: // two rows of two
                cutAreaEqualPart(0, 2, 2);
                break;
            case 1: // four rows
                cutAreaEqualPart(0, 4, 1);
                break;
            case 2: // four columns
                cutAreaEqualPart(0, 1, 4);
                break;
            default: // one on top, three below
                addLine(0, true, 0.5f);
                cutAreaEqualPart(1, 1, 3);
                break;
        }
    }
}

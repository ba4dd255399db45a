package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 7 pictures cut by straight lines. Themes: 0: three on top, one in the middle, three below; 1: four on top, three below.
 */
public class SevenPieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 2;

    public SevenPieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0: // three on top, one in the middle, three below
                cutAreaEqualPart(0, 3, 1);
                cutAreaEqualPart(2, 1, 3);
                cutAreaEqualPart(0, 1, 3);
                break;
            default: // four on top, three below
                addLine(0, true, 0.5f);
                cutAreaEqualPart(1, 1, 3);
                cutAreaEqualPart(0, 1, 4);
                break;
        }
    }
}

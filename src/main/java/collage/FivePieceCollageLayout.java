package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 5 pictures cut by straight lines. Themes: 0: two on top, three below; 1: three on top, two below.
 */
public class FivePieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 2;

    public FivePieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0: // two on top, three below
                addLine(0, true, 0.5f);
                cutAreaEqualPart(1, 1, 3);
                cutAreaEqualPart(0, 1, 2);
                break;
            default: // three on top, two below
                addLine(0, true, 0.5f);
                cutAreaEqualPart(1, 1, 2);
                cutAreaEqualPart(0, 1, 3);
                break;
        }
    }
}

package collage;

import themedlayout.ThemedPuzzleLayout;

/**
 * A collage of 1 picture cut by straight lines. Themes: 0: the whole frame.
 */
public class OnePieceCollageLayout extends ThemedPuzzleLayout {

    public static final int THEME_COUNT = 1;

    public OnePieceCollageLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
    }
}

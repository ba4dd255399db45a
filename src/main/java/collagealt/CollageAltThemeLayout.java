package collagealt;

import richlayout.RichThemePuzzleLayout;

/**
 * A collage of slanted cuts; as it stands, one picture filling the frame. The two- and three-picture
 * layouts of this family extend it.
 */
public class CollageAltThemeLayout extends RichThemePuzzleLayout {

    public static final int THEME_COUNT = 1;

    public CollageAltThemeLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
    }
}

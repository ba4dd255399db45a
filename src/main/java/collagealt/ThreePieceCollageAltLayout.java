package collagealt;

/**
 * Three pictures split by slanted lines. Themes: 0: one on top, two below; 1: one on the left, two on the
 * right; 2: three columns; 3: three rows.
 */
public class ThreePieceCollageAltLayout extends CollageAltThemeLayout {

    public static final int THEME_COUNT = 4;

    public ThreePieceCollageAltLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                addLine(0, true, 0.55f, 0.45f);
                addLine(1, false, 0.4f, 0.6f);
                break;
            case 1:
                addLine(0, false, 0.55f, 0.45f);
                addLine(1, true, 0.4f, 0.6f);
                break;
            case 2:
                addLine(0, false, 0.3f, 0.4f);
                addLine(1, false, 0.45f, 0.55f);
                break;
            default:
                addLine(0, true, 0.3f, 0.4f);
                addLine(1, true, 0.45f, 0.55f);
                break;
        }
    }
}

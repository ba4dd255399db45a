package collagealt;

/**
 * Two pictures split by one slanted line. Themes: 0: across, falling to the right; 1: across, rising to the
 * right; 2: down, leaning right; 3: down, leaning left.
 */
public class TwoPieceCollageAltLayout extends CollageAltThemeLayout {

    public static final int THEME_COUNT = 4;

    public TwoPieceCollageAltLayout(int theme) {
        super(theme);
    }

    @Override
    public void layout() {
        switch (theme) {
            case 0:
                addLine(0, true, 0.4f, 0.6f);
                break;
            case 1:
                addLine(0, true, 0.6f, 0.4f);
                break;
            case 2:
                addLine(0, false, 0.4f, 0.6f);
                break;
            default:
                addLine(0, false, 0.6f, 0.4f);
                break;
        }
    }
}

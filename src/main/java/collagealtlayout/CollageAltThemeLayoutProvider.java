package collagealtlayout;

import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

import collagealt.CollageAltThemeLayout;
import collagealt.ThreePieceCollageAltLayout;
import collagealt.TwoPieceCollageAltLayout;

/**
 * Every slanted collage layout for a number of pictures, one a theme, in theme order.
 */
public class CollageAltThemeLayoutProvider {

    /** The layouts for 1 to 3 pictures; empty for any other count. */
    public static List<PuzzleLayout> getAllThemeLayout(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        switch (pieceCount) {
            case 1:
                layouts.add(new CollageAltThemeLayout(0));
                break;
            case 2:
                for (int theme = 0; theme < TwoPieceCollageAltLayout.THEME_COUNT; theme++) layouts.add(new TwoPieceCollageAltLayout(theme));
                break;
            case 3:
                for (int theme = 0; theme < ThreePieceCollageAltLayout.THEME_COUNT; theme++) layouts.add(new ThreePieceCollageAltLayout(theme));
                break;
            default:
                break;
        }
        return layouts;
    }
}

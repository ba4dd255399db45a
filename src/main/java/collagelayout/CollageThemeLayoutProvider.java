package collagelayout;

import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

import collage.OnePieceCollageLayout;
import collage.TwoPieceCollageLayout;
import collage.ThreePieceCollageLayout;
import collage.FourPieceCollageLayout;
import collage.FivePieceCollageLayout;
import collage.SixPieceCollageLayout;
import collage.SevenPieceCollageLayout;
import collage.EightPieceCollageLayout;
import collage.NinePieceCollageLayout;

/**
 * Every straight-cut collage layout for a number of pictures, one a theme, in theme order.
 */
public class CollageThemeLayoutProvider {

    /** The layouts for 1 to 9 pictures; empty for any other count. */
    public static List<PuzzleLayout> getAllThemeLayout(int pieceCount) {
        List<PuzzleLayout> layouts = new ArrayList<>();
        switch (pieceCount) {
            case 1:
                for (int theme = 0; theme < OnePieceCollageLayout.THEME_COUNT; theme++) layouts.add(new OnePieceCollageLayout(theme));
                break;
            case 2:
                for (int theme = 0; theme < TwoPieceCollageLayout.THEME_COUNT; theme++) layouts.add(new TwoPieceCollageLayout(theme));
                break;
            case 3:
                for (int theme = 0; theme < ThreePieceCollageLayout.THEME_COUNT; theme++) layouts.add(new ThreePieceCollageLayout(theme));
                break;
            case 4:
                for (int theme = 0; theme < FourPieceCollageLayout.THEME_COUNT; theme++) layouts.add(new FourPieceCollageLayout(theme));
                break;
            case 5:
                for (int theme = 0; theme < FivePieceCollageLayout.THEME_COUNT; theme++) layouts.add(new FivePieceCollageLayout(theme));
                break;
            case 6:
                for (int theme = 0; theme < SixPieceCollageLayout.THEME_COUNT; theme++) layouts.add(new SixPieceCollageLayout(theme));
                break;
            case 7:
                for (int theme = 0; theme < SevenPieceCollageLayout.THEME_COUNT; theme++) layouts.add(new SevenPieceCollageLayout(theme));
                break;
            case 8:
                for (int theme = 0; theme < EightPieceCollageLayout.THEME_COUNT; theme++) layouts.add(new EightPieceCollageLayout(theme));
                break;
            case 9:
                for (int theme = 0; theme < NinePieceCollageLayout.THEME_COUNT; theme++) layouts.add(new NinePieceCollageLayout(theme));
                break;
            default:
                break;
        }
        return layouts;
    }
}

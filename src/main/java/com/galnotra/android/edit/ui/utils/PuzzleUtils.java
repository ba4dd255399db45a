/*
 * Builds collage puzzle layouts from two provider families: the CollageAlt classes and the regular
 * collage classes. Two methods gather every theme variant, either across fixed piece counts or for
 * a single count. getPuzzleLayout constructs one layout from a type, a count and a theme id.
 * getPuzzleLayoutAsync runs that construction on a caller-supplied executor and hands the result
 * to a listener on the main thread.
 */
package com.galnotra.android.edit.ui.utils;

import android.os.Handler;
import android.os.Looper;

import com.galnotra.android.edit.ui.gallery.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import collagelayout.CollageThemeLayoutProvider;
import collage.EightPieceCollageLayout;
import collage.FivePieceCollageLayout;
import collage.FourPieceCollageLayout;
import collage.NinePieceCollageLayout;
import collage.OnePieceCollageLayout;
import collage.SevenPieceCollageLayout;
import collage.SixPieceCollageLayout;
import collage.ThreePieceCollageLayout;
import collage.TwoPieceCollageLayout;

import collagealt.CollageAltThemeLayout;
import collagealtlayout.CollageAltThemeLayoutProvider;
import collagealt.ThreePieceCollageAltLayout;
import collagealt.TwoPieceCollageAltLayout;

public class PuzzleUtils {

    public static final String TAG = "PuzzleUtils";

    /**
     * The order is fixed: Alt layouts for 2 and 3 pieces first, then regular layouts for 2 through
     * 9. Neither family contributes one-piece entries here, so index-based callers depend on this
     * sequence.
     */
    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> puzzleLayouts = new ArrayList<>();

        puzzleLayouts.addAll(CollageAltThemeLayoutProvider.getAllThemeLayout(2));
        puzzleLayouts.addAll(CollageAltThemeLayoutProvider.getAllThemeLayout(3));
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(2));
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(3));
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(4));
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(5));
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(6));
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(7));
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(8));
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(9));
        return puzzleLayouts;
    }

    /**
     * Type 0 selects the Alt family; any other type selects the regular one. getPuzzleLayoutAsync
     * passes its pieceCount as borderSize. Out-of-range values fall back silently: type 0 with 5
     * gives CollageAltThemeLayout, and type 1 with 0 or 10 gives OnePieceCollageLayout.
     */
    public static PuzzleLayout getPuzzleLayout(int type, int borderSize, int themeId) {
        if (type == 0) {
            switch (borderSize) {
                case 1:
                    return new CollageAltThemeLayout(themeId);
                case 2:
                    return new TwoPieceCollageAltLayout(themeId);
                case 3:
                    return new ThreePieceCollageAltLayout(themeId);
                default:
                    return new CollageAltThemeLayout(themeId);
            }
        } else {
            switch (borderSize) {
                case 1:
                    return new OnePieceCollageLayout(themeId);
                case 2:
                    return new TwoPieceCollageLayout(themeId);
                case 3:
                    return new ThreePieceCollageLayout(themeId);
                case 4:
                    return new FourPieceCollageLayout(themeId);
                case 5:
                    return new FivePieceCollageLayout(themeId);
                case 6:
                    return new SixPieceCollageLayout(themeId);
                case 7:
                    return new SevenPieceCollageLayout(themeId);
                case 8:
                    return new EightPieceCollageLayout(themeId);
                case 9:
                    return new NinePieceCollageLayout(themeId);
                default:
                    return new OnePieceCollageLayout(themeId);
            }
        }
    }

    public static void getPuzzleLayoutAsync(ExecutorService executor, final int type, final int pieceCount, final int theme, final OnLayoutCreatedListener listener) {
        // The layout is built on the executor thread and posted to the main looper, so the
        // listener always runs on the UI thread. The listener must be non-null. If construction
        // throws, submit captures the exception in the discarded Future and the listener is never
        // called.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final PuzzleLayout puzzleLayout = getPuzzleLayout(type, pieceCount, theme);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLayoutCreated(puzzleLayout);
                    }
                });
            }
        });

    }

    /**
     * Regular layouts come before Alt layouts here, the reverse of the order in
     * getAllPuzzleLayouts.
     */
    public static List<PuzzleLayout> getPuzzleLayouts(int pieceCount) {
        List<PuzzleLayout> puzzleLayouts = new ArrayList<>();
        puzzleLayouts.addAll(CollageThemeLayoutProvider.getAllThemeLayout(pieceCount));
        puzzleLayouts.addAll(CollageAltThemeLayoutProvider.getAllThemeLayout(pieceCount));
        return puzzleLayouts;
    }

    /**
     * Receives the finished layout, always called on the main thread by getPuzzleLayoutAsync.
     */
    public interface OnLayoutCreatedListener {

        void onLayoutCreated(PuzzleLayout puzzleLayout);
    }
}

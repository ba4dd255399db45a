package com.galnotra.android.edit.ui.gallery.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Collage helpers: the picked-piece callback and the view's picture.
 */
public final class PuzzleHelper {

    private PuzzleHelper() {
    }

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);

        void onPieceUnselected();
    }

    /** The view drawn at its own size, without the selection frame; null before it is laid out. */
    public static Bitmap getExactViewBitmap(Context context, PuzzleView view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        view.hideSelection();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

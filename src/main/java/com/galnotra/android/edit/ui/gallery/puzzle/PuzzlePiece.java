package com.galnotra.android.edit.ui.gallery.puzzle;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One picture of a collage, with its turns and flips; it is drawn centre-cropped into its area.
 */
public class PuzzlePiece {

    private Bitmap bitmap;
    private String path;
    private float degrees;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public PuzzlePiece(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    void setBitmap(Bitmap bitmap, String path) {
        this.bitmap = bitmap;
        this.path = path;
    }

    void rotate(float degrees) {
        this.degrees = (this.degrees + degrees) % 360;
    }

    void flip(boolean horizontal) {
        if (horizontal) flipHorizontal = !flipHorizontal; else flipVertical = !flipVertical;
    }

    void reset() {
        degrees = 0;
        flipHorizontal = false;
        flipVertical = false;
    }

    /** Maps the bitmap so that, turned and flipped, it covers the bounds and is centred on them. */
    Matrix getMatrix(RectF bounds) {
        Matrix matrix = new Matrix();
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        matrix.postTranslate(-width / 2, -height / 2);
        matrix.postRotate(degrees);
        matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
        boolean sideways = Math.round(degrees / 90) % 2 != 0;
        float w = sideways ? height : width, h = sideways ? width : height;
        float scale = Math.max(bounds.width() / w, bounds.height() / h);
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.centerX(), bounds.centerY());
        return matrix;
    }
}

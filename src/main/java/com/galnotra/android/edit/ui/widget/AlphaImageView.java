/*
 * Draws a grey-and-white checkerboard of 16-pixel squares behind the image, so transparent parts
 * of the picture show as a grid, and fit-centers the image. The board is cached as a bitmap and
 * rebuilt only when the view's size changes. Nothing is drawn behind the view when it has no
 * drawable.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 本类描述: 带格子背景的 ImageView
 */

public class AlphaImageView extends AppCompatImageView {

    private Bitmap checkerboard;
    private int gridSize = 16;

    public AlphaImageView(Context context) {
        super(context);
        init();
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            int width = getWidth();
            int height = getHeight();
            // Rebuilds only on the first draw or after a resize, so ordinary redraws reuse the
            // cached board.
            if (checkerboard == null || checkerboard.getWidth() != width || checkerboard.getHeight() != height) {
                checkerboard = createCheckerboard(width, height);
            }
            // Drawn before super.onDraw so the image is painted on top of the grid.
            canvas.drawBitmap(checkerboard, 0, 0, null);
        }
        super.onDraw(canvas);
    }

    private Bitmap createCheckerboard(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint lightPaint = new Paint();
        lightPaint.setColor(0xFFCCCCCC);
        Paint darkPaint = new Paint();
        darkPaint.setColor(0xFFFFFFFF);
        // Squares at the right and bottom edges may run past the bitmap and are clipped, so sizes
        // need not be multiples of gridSize.
        for (int y = 0; y < height; y += gridSize) {
            for (int x = 0; x < width; x += gridSize) {
                // Parity of the square's column plus row: x=0,y=0 gives 0 (grey 0xFFCCCCCC),
                // x=16,y=0 gives 1 (white), x=16,y=16 gives 2 (grey again).
                boolean light = ((x / gridSize + y / gridSize) % 2 == 0);
                canvas.drawRect(x, y, x + gridSize, y + gridSize, light ? lightPaint : darkPaint);
            }
        }
        return bitmap;
    }
}

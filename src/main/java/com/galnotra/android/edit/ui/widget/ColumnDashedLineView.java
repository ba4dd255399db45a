package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Dashed lines on the inner borders of a grid of rows by columns, laid over the grid.
 */
public class ColumnDashedLineView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final int mRows;
    private final int mCols;

    public ColumnDashedLineView(Context context, int rows, int cols) {
        super(context);
        mRows = Math.max(1, rows);
        mCols = Math.max(1, cols);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#FB4D4D"));
        mPaint.setStrokeWidth(density);
        mPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        mPath.reset();
        for (int c = 1; c < mCols; c++) {
            float x = w * c / mCols;
            mPath.moveTo(x, 0);
            mPath.lineTo(x, h);
        }
        for (int r = 1; r < mRows; r++) {
            float y = h * r / mRows;
            mPath.moveTo(0, y);
            mPath.lineTo(w, y);
        }
        canvas.drawPath(mPath, mPaint);
    }
}

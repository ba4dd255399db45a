/*
 * Draws a white grid of rowCount by columnCount cells with a light gray outer border and divider
 * lines, and sizes itself so each cell keeps the width-to-height ratio given to setGridSize.
 * setGridCount and setGridSize change the state that onMeasure and onDraw read, then request a new
 * layout so both run again.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talranex.uitils.DensityUtils;

public class GridCropLayoutView extends View {

    private final Matrix matrix = new Matrix();
    private float mGridWidth = DensityUtils.dp2px(1.0F);
    private int rowCount = 1;
    private int columnCount = 2;
    private float cellAspect = 1;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridCropLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        gridPaint.setColor(Color.parseColor("#ffe8e8e8"));
        gridPaint.setStrokeWidth(mGridWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        int width = getWidth();
        int height = getHeight();
        // Cell sizes are kept as floats so dividers land on fractional positions; for example a
        // width of 400 with 3 columns gives cells 133.33 wide.
        float columnWidth = (1F * width) / columnCount;
        float rowHeight = (1F * height) / rowCount;

        // 画边框的宽度
        float offset = mGridWidth / 2;

        // The four border lines are inset by half the stroke width so the whole stroke stays
        // inside the view bounds instead of half of it being clipped.
        canvas.drawLine(0, offset, width, offset, gridPaint);
        canvas.drawLine(offset, 0, offset, height, gridPaint);
        canvas.drawLine(0, height - offset, width, height - offset, gridPaint);
        canvas.drawLine(width - offset, 0, width - offset, height, gridPaint);

        for (int x = 1; x < columnCount; x++) {
            float cx = columnWidth * x;
            canvas.drawLine(cx, 0, cx, height, gridPaint);
        }
        for (int y = 1; y < rowCount; y++) {
            float cy = rowHeight * y;
            canvas.drawLine(0, cy, width, cy, gridPaint);
        }

    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // For 2 columns, 1 row and a cellAspect of 1, the aspect is 2, so a width of 400 gives a
        // height of 200.
        float aspect = (columnCount * cellAspect) / (float) rowCount;

        if (widthMode != MeasureSpec.EXACTLY) {
            // Unless the parent fixes the width, the width falls back to 200 pixels per column and
            // the offered size is ignored.
            width = columnCount * 200;
        }

        int height = (int) (width / aspect);

        setMeasuredDimension(width, height);
    }

    public void setGridCount(int row, int colum) {
        // Both counts are clamped to 1..5, so 0 becomes 1 and 8 becomes 5, and the divisions in
        // onMeasure and onDraw always use a positive count.
        rowCount = Math.max(1, Math.min(5, row));
        columnCount = Math.max(1, Math.min(5, colum));
        requestLayout();
    }

    public void setGridSize(int width, int height) {
        // Ratio of cell width to height; for example 3 by 4 gives 0.75, which makes cells taller
        // than wide.
        cellAspect = (float) width / (float) height;
        requestLayout();
    }
}

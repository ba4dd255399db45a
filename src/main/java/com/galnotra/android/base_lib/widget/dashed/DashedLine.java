package com.galnotra.android.base_lib.widget.dashed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.galnotra.android.base_lib.R;

/** A dashed line across the view: horizontal (dashOrientation 0) or vertical (1). */
public class DashedLine extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int orientation;

    public DashedLine(Context context) {
        this(context, null);
    }

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashedLine);
        int color = a.getColor(R.styleable.DashedLine_dashColor, 0xFF999999);
        float dash = a.getDimension(R.styleable.DashedLine_dashWidth, 4 * density);
        float gap = a.getDimension(R.styleable.DashedLine_dashGap, 3 * density);
        float stroke = a.getDimension(R.styleable.DashedLine_strokeWidth, density);
        orientation = a.getInt(R.styleable.DashedLine_dashOrientation, 0);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        paint.setPathEffect(new DashPathEffect(new float[]{dash, gap}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        if (orientation == 1) {
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        } else {
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);
        }
        canvas.drawPath(path, paint);
    }
}

package com.galnotra.android.base_lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * A round progress bar: a grey ring, an arc from the top for the progress (0 to 100) shaded from
 * the start to the end colour, and the formatter's text in the middle ("42%" by default; none
 * when the formatter is null).
 */
public class CircleProgressBar extends View {

    /** The text shown in the middle for a progress out of max. */
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    public static final int MAX = 100;
    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private int startColor = Color.parseColor("#3D7CFF");
    private int endColor = Color.parseColor("#3D7CFF");
    private ProgressFormatter formatter = (value, max) -> value * 100 / max + "%";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the progress, kept within 0 to 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressStartColor(@ColorInt int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(@ColorInt int color) {
        endColor = color;
        invalidate();
    }

    /** Null shows no text. */
    public void setProgressFormatter(@Nullable ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        arcRect.set(inset, inset, size - inset, size - inset);
        canvas.drawOval(arcRect, ringPaint);
        progressPaint.setShader(new SweepGradient(size / 2, size / 2, startColor, endColor));
        canvas.save();
        canvas.rotate(-90, size / 2, size / 2);
        canvas.drawArc(arcRect, 0, 360f * progress / MAX, false, progressPaint);
        canvas.restore();
        if (formatter != null) {
            CharSequence text = formatter.format(progress, MAX);
            if (text != null) {
                float y = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text.toString(), size / 2, y, textPaint);
            }
        }
    }
}

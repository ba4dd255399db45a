package com.galnotra.android.edit.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour wheel: the angle gives the hue and the distance from the centre the saturation, at
 * full brightness. A touch picks the colour under the finger.
 */
public class ColorPicker extends View {

    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] mHsv = {0f, 0f, 1f};
    private OnColorSelectedListener mListener;

    public ColorPicker(Context context) {
        this(context, null);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mMarkPaint.setColor(Color.WHITE);
    }

    public void setColorChangedListener(OnColorSelectedListener listener) {
        mListener = listener;
    }

    /** Shows the colour's hue and saturation on the wheel. */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mHsv[0] = hsv[0];
        mHsv[1] = hsv[1];
        invalidate();
    }

    public int getColor() {
        return Color.HSVToColor(mHsv);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - mMarkPaint.getStrokeWidth() * 4;
    }

    /** Picks the colour at a point; a point outside the wheel is taken at its edge. */
    void pickAt(float x, float y) {
        float r = radius();
        if (r <= 0) return;
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        mHsv[0] = hue < 0 ? hue + 360 : hue;
        mHsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / r);
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                pickAt(event.getX(), event.getY());
                if (mListener != null) mListener.colorSelected(getColor());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) mListener.onDragStop(getColor());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float r = radius();
        if (r <= 0) return;
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) hues[i] = Color.HSVToColor(new float[]{i * 30f % 360, 1f, 1f});
        Shader sweep = new SweepGradient(w / 2f, h / 2f, hues, null);
        Shader white = new RadialGradient(w / 2f, h / 2f, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        mWheelPaint.setShader(new ComposeShader(sweep, white, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = radius();
        if (r <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, r, mWheelPaint);
        double angle = Math.toRadians(mHsv[0]);
        float mx = cx + (float) Math.cos(angle) * mHsv[1] * r;
        float my = cy + (float) Math.sin(angle) * mHsv[1] * r;
        canvas.drawCircle(mx, my, mMarkPaint.getStrokeWidth() * 3, mMarkPaint);
    }

    public interface OnColorSelectedListener {
        void colorSelected(Integer color);

        void onDragStop(Integer color);
    }
}

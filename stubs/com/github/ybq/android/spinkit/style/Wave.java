package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Stand-in for SpinKit's Wave (com.github.ybq.android.spinkit, not served): five bars that stretch
 * one after another in a wave, as an animated Drawable.
 */
public class Wave extends Drawable implements Animatable {
    private static final int BARS = 5;
    private static final long CYCLE_MS = 1200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private boolean running;
    private long start;

    public Wave() {
        paint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float slot = bounds.width() / (float) BARS;
        long elapsed = running ? SystemClock.uptimeMillis() - start : 0;
        for (int i = 0; i < BARS; i++) {
            float phase = ((elapsed + i * CYCLE_MS / 10) % CYCLE_MS) / (float) CYCLE_MS;
            float stretch = phase < 0.4f ? 0.4f + 0.6f * (float) Math.sin(Math.PI * phase / 0.4f) : 0.4f;
            float half = bounds.height() * stretch / 2f;
            float left = bounds.left + i * slot + slot * 0.15f;
            bar.set(left, bounds.exactCenterY() - half, left + slot * 0.7f, bounds.exactCenterY() + half);
            canvas.drawRect(bar, paint);
        }
        if (running) {
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            start = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ViewfinderView (com.king.view.viewfinderview, not served): dims the camera preview
 * around a centred square frame, marks its corners and sweeps a laser line through it.
 */
public class ViewfinderView extends View {
    private static final long SWEEP_MS = 2000;
    private final Paint mask = new Paint();
    private final Paint corner = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint laser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mask.setColor(0x60000000);
        corner.setColor(0xFF1FB3E2);
        laser.setColor(0xFF1FB3E2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height) * 5 / 8;
        frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        canvas.drawRect(0, 0, width, frame.top, mask);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mask);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mask);
        canvas.drawRect(0, frame.bottom, width, height, mask);
        int length = size / 10;
        int thick = Math.max(2, size / 80);
        drawCorner(canvas, frame.left, frame.top, length, thick, 1, 1);
        drawCorner(canvas, frame.right, frame.top, length, thick, -1, 1);
        drawCorner(canvas, frame.left, frame.bottom, length, thick, 1, -1);
        drawCorner(canvas, frame.right, frame.bottom, length, thick, -1, -1);
        float y = frame.top + size * ((SystemClock.uptimeMillis() % SWEEP_MS) / (float) SWEEP_MS);
        canvas.drawRect(frame.left + thick, y, frame.right - thick, y + thick, laser);
        postInvalidateOnAnimation();
    }

    private void drawCorner(Canvas canvas, int x, int y, int length, int thick, int dx, int dy) {
        canvas.drawRect(Math.min(x, x + dx * length), Math.min(y, y + dy * thick), Math.max(x, x + dx * length), Math.max(y, y + dy * thick), corner);
        canvas.drawRect(Math.min(x, x + dx * thick), Math.min(y, y + dy * length), Math.max(x, x + dx * thick), Math.max(y, y + dy * length), corner);
    }
}

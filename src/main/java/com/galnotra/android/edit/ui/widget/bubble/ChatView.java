package com.galnotra.android.edit.ui.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A chat bubble around its content: a rounded box with a small point on the right, toward the
 * sender.
 */
public class ChatView extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final float mArrow;

    public ChatView(Context context) {
        this(context, null);
    }

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        mArrow = 6 * density;
        mPaint.setColor(Color.parseColor("#D6EAFB"));
        int pad = (int) (10 * density);
        setPadding(pad, pad, pad + (int) mArrow, pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = mArrow * 1.5f;
        mRect.set(0, 0, w - mArrow, h);
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        float top = Math.min(h / 2f, radius * 2);
        mPath.moveTo(w - mArrow, top - mArrow);
        mPath.lineTo(w, top);
        mPath.lineTo(w - mArrow, top + mArrow);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}

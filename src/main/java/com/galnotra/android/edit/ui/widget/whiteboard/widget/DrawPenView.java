package com.galnotra.android.edit.ui.widget.whiteboard.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnotra.android.edit.ui.widget.whiteboard.utils.OperationUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The whiteboard's drawing surface. Each finished stroke is a step in OperationUtils; the view
 * draws the saved steps over white, so undo and redo are a redraw. "undo_redo" is posted after
 * each stroke so the screen can update its buttons.
 */
public class DrawPenView extends View {
    private Paint mPaint;
    private Path mPath;
    private float mLastX;
    private float mLastY;

    public DrawPenView(Context context) {
        this(context, null);
    }

    public DrawPenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPaint(null);
    }

    /** Uses paint for the next strokes, or, given null, a new pen paint from the current settings. */
    public void setPaint(Paint paint) {
        if (paint != null) {
            mPaint = paint;
            return;
        }
        OperationUtils op = OperationUtils.getInstance();
        mPaint = newPaint(op.mCurrentColor, op.mCurrentPenSize);
    }

    private static Paint newPaint(int color, int width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    public void setPenSize() {
        if (OperationUtils.getInstance().mCurrentDrawType != 3) {
            mPaint.setStrokeWidth(OperationUtils.getInstance().mCurrentPenSize);
        }
    }

    public void setPenColor() {
        mPaint.setColor(OperationUtils.getInstance().mCurrentColor);
    }

    public void setEraserSize() {
        if (OperationUtils.getInstance().mCurrentDrawType == 3) {
            mPaint.setStrokeWidth(OperationUtils.getInstance().mCurrentEraserSize);
        }
    }

    /** The eraser paints white at the eraser size. */
    public void changeEraser() {
        OperationUtils op = OperationUtils.getInstance();
        mPaint = newPaint(Color.WHITE, op.mCurrentEraserSize);
    }

    public void undo() {
        invalidate();
    }

    public void redo() {
        invalidate();
    }

    public void showPoints() {
        invalidate();
    }

    /** Drops every step and the stroke under way. */
    public void clearImage() {
        OperationUtils.getInstance().getSavePoints().clear();
        OperationUtils.getInstance().getDeletePoints().clear();
        mPath = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        List<OperationUtils.DrawPoint> points = OperationUtils.getInstance().getSavePoints();
        for (OperationUtils.DrawPoint point : points) {
            if (point.getType() == 1) {
                canvas.drawPath(point.getPath(), point.getPaint());
            }
        }
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPath != null) {
                    mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPath != null) {
                    mPath.lineTo(x, y);
                    OperationUtils op = OperationUtils.getInstance();
                    op.getSavePoints().add(new OperationUtils.DrawPoint(1, mPath, new Paint(mPaint)));
                    op.getDeletePoints().clear();
                    mPath = null;
                    EventBus.getDefault().post("undo_redo");
                }
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}

package com.talranex.imageeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A line of text over the image that the finger drags about. Its place (layout_x, layout_y),
 * scale and angle are public so that the same text can be drawn into the saved bitmap.
 */
public class TextStickerView extends View {

    public int layout_x;
    public int layout_y;
    public float mScale = 1f;
    public float mRotateAngle;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private EditText mEditText;
    private float mLastX;
    private float mLastY;
    private boolean mPlaced;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** The field that the text is typed in. */
    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** Empties the text and its input field. */
    public void clearTextContent() {
        if (mEditText != null) mEditText.setText(null);
        setText("");
    }

    /** Puts the text back in the middle, unscaled and unturned. */
    public void resetView() {
        mPlaced = false;
        mScale = 1f;
        mRotateAngle = 0;
        invalidate();
    }

    /** Draws the text centred on x, y, scaled and turned about that point. */
    public void drawText(Canvas canvas, int x, int y, float scale, float rotate) {
        if (mText.isEmpty()) return;
        canvas.save();
        canvas.scale(scale, scale, x, y);
        canvas.rotate(rotate, x, y);
        canvas.drawText(mText, x, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                layout_x += (int) (event.getX() - mLastX);
                layout_y += (int) (event.getY() - mLastY);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPlaced && getWidth() > 0) {
            layout_x = getWidth() / 2;
            layout_y = getHeight() / 2;
            mPlaced = true;
        }
        drawText(canvas, layout_x, layout_y, mScale, mRotateAngle);
    }
}

package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of texts: the selected one stands in the middle, largest and in the selected
 * colour; a drag moves the wheel and the release settles on the nearest text.
 */
public class PickerView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mData = new ArrayList<>();
    private int mSelected;
    private float mMaxTextSize = 48;
    private float mMinTextSize = 32;
    private int mSelectedColor = Color.parseColor("#1E88E5");
    private int mDefaultColor = Color.parseColor("#666666");
    /** Drag offset of the wheel, in pixels. */
    private float mMoveLen;
    private float mLastY;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        mSelected = mData.isEmpty() ? 0 : Math.min(mSelected, mData.size() - 1);
        invalidate();
    }

    /** Selects the item at the index; an index outside the data is ignored. */
    public void setSelected(int index) {
        if (index >= 0 && index < mData.size()) {
            mSelected = index;
            mMoveLen = 0;
            invalidate();
        }
    }

    /** Selects the first item equal to the text. */
    public void setSelectedItem(String item) {
        setSelected(mData.indexOf(item));
    }

    public int getSelected() {
        return mSelected;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public void setDefaultColor(int color) {
        mDefaultColor = color;
        invalidate();
    }

    public void setMaxTextSize(float size) {
        mMaxTextSize = size;
        invalidate();
    }

    public void setMinTextSize(float size) {
        mMinTextSize = size;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private float rowHeight() {
        return mMaxTextSize * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight() * 5), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - mLastY);
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) mSelectListener.onSelect(mSelected);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the wheel by dy; each full row passed changes the selection, within the data's ends. */
    void scrollBy(float dy) {
        mMoveLen += dy;
        float row = rowHeight();
        while (mMoveLen > row / 2 && mSelected > 0) {
            mSelected--;
            mMoveLen -= row;
        }
        while (mMoveLen < -row / 2 && mSelected < mData.size() - 1) {
            mSelected++;
            mMoveLen += row;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) return;
        float row = rowHeight();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        int visible = (int) (getHeight() / row / 2) + 1;
        for (int i = Math.max(0, mSelected - visible); i <= Math.min(mData.size() - 1, mSelected + visible); i++) {
            float y = cy + (i - mSelected) * row + mMoveLen;
            float scale = Math.max(0f, 1f - Math.abs(y - cy) / (getHeight() / 2f));
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            mPaint.setColor(i == mSelected ? mSelectedColor : mDefaultColor);
            mPaint.setAlpha((int) (120 + 135 * scale));
            canvas.drawText(mData.get(i), cx, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    public interface onSelectListener {
        void onSelect(int position);
    }
}

package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width in the ratio vertical weight : horizontal weight.
 * With a weight of 0 the view measures as a plain image view.
 */
public class RatioImageView extends AppCompatImageView {

    private int mHorizontalWeight;
    private int mVerticalWeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmHorizontalWeight(int horizontalWeight) {
        mHorizontalWeight = horizontalWeight;
        requestLayout();
    }

    public void setmVerticalWeight(int verticalWeight) {
        mVerticalWeight = verticalWeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHorizontalWeight <= 0 || mVerticalWeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width * mVerticalWeight / mHorizontalWeight);
    }
}

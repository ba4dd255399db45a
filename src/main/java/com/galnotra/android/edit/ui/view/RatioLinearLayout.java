/*
 * Linear layout that, when it has a positive ratio, forces its height to be its measured width
 * times that ratio. For example, a width of 1080 px with a ratio of 0.5 gives an exact height of
 * 540 px.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talranex.app.common.R;

public class RatioLinearLayout extends LinearLayout {

    /**
     * Zero or negative means normal measuring. The value comes from the ratio attribute or from
     * setRatio.
     */
    private float ratio = 0.0f;

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLinearLayout);
            ratio = typedArray.getFloat(R.styleable.RatioLinearLayout_ratio, 0.0f);
            typedArray.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Only the height spec is replaced; the width spec passes through unchanged.
        if (ratio > 0.0f) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (parentWidth * ratio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Re-measures so the new ratio takes effect straight away.
        requestLayout();
    }
}

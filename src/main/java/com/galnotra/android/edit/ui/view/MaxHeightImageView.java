/*
 * An ImageView that caps its height at its measured width times mRatio, recomputed on every
 * measure pass. mRatio comes from the mh_ratio attribute and defaults to 1 when the attribute is
 * absent. The one-argument constructor never sets it, so it stays 0 and no cap is applied.
 */
package com.galnotra.android.edit.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talranex.app.common.R;

/**
 * 功能介绍: 按宽度的比例限制最大高度的ImageView
 */
public class MaxHeightImageView extends ImageView {
    private final float NORMAL_RATIO = 1f;
    private float mRatio;

    public MaxHeightImageView(Context context) {
        super(context);
        init(context, null);
    }

    public MaxHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // ImageView honors setMaxHeight only while adjustViewBounds is true.
        setAdjustViewBounds(true);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightImageView);
            mRatio = array.getFloat(R.styleable.MaxHeightImageView_mh_ratio, NORMAL_RATIO);
            array.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mRatio != 0) {
            // For example, a width of 300 px with a ratio of 1.5 caps the height at 450 px; the
            // cast drops any fraction.
            setMaxHeight((int) (width * mRatio));
            setAdjustViewBounds(true);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

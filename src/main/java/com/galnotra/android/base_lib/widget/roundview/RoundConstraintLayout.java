package com.galnotra.android.base_lib.widget.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.R;

/**
 * A constraint layout on a rounded background (rRadius, rStrokeWidth, rStrokeColor).
 */
public class RoundConstraintLayout extends ConstraintLayout {

    private final GradientDrawable mBackground = new GradientDrawable();
    private int mStrokeWidth;
    private int mStrokeColor = Color.TRANSPARENT;

    public RoundConstraintLayout(Context context) {
        this(context, null);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        mBackground.setCornerRadius(a.getDimension(R.styleable.RoundTextView_rRadius, 0));
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.RoundTextView_rStrokeWidth, 0);
        mStrokeColor = a.getColor(R.styleable.RoundTextView_rStrokeColor, Color.TRANSPARENT);
        a.recycle();
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        mBackground.setColor(Color.TRANSPARENT);
        setBackground(mBackground);
    }

    @Override
    public void setBackgroundColor(int color) {
        mBackground.setColor(color);
        setBackground(mBackground);
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
    }
}

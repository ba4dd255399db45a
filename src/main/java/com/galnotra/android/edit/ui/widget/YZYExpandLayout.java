package com.galnotra.android.edit.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A panel that folds its content away and opens it again with a height animation.
 */
public class YZYExpandLayout extends LinearLayout {

    private static final long DURATION = 300;
    private boolean mExpand = true;
    private ValueAnimator mAnimator;

    public YZYExpandLayout(Context context) {
        super(context);
    }

    public YZYExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YZYExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the state at once, without animating. */
    public void initExpand(boolean expand) {
        mExpand = expand;
        if (mAnimator != null) mAnimator.cancel();
        setHeight(expand ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void toggleExpand() {
        if (mExpand) collapse();
        else expand();
    }

    public void expand() {
        mExpand = true;
        measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 0,
                getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(getHeight(), getMeasuredHeight(), true);
    }

    public void collapse() {
        mExpand = false;
        animateHeight(getHeight(), 0, false);
    }

    private void animateHeight(int from, int to, boolean wrapAtEnd) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(a -> {
            int value = (int) a.getAnimatedValue();
            boolean end = a.getAnimatedFraction() >= 1f;
            setHeight(end && wrapAtEnd ? ViewGroup.LayoutParams.WRAP_CONTENT : value);
        });
        mAnimator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }
}

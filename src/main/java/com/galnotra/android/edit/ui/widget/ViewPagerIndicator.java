package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galnotra.android.widget.pagergrid.PagerGridLayoutManager;

/**
 * A row of dots, one a page, the current page's dot highlighted.
 */
public class ViewPagerIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNum;
    private int mCurrent;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of dots. */
    public void setNum(int num) {
        mNum = Math.max(0, num);
        mCurrent = Math.min(mCurrent, Math.max(0, mNum - 1));
        requestLayout();
        invalidate();
    }

    public int getNum() {
        return mNum;
    }

    /** Marks the page; a page beyond the dots marks the one at the same place in the cycle. */
    public void setCurrent(int position) {
        mCurrent = mNum == 0 ? 0 : ((position % mNum) + mNum) % mNum;
        invalidate();
    }

    public int getCurrent() {
        return mCurrent;
    }

    /** Follows the pager's page. */
    public void setViewPager(ViewPager viewPager) {
        if (viewPager.getAdapter() != null && mNum == 0) {
            setNum(viewPager.getAdapter().getCount());
        }
        setCurrent(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrent(position);
            }
        });
    }

    /** Follows the grid's page, a dot for each page of rows x columns items; the dots don't cycle (loop unused). */
    public void setViewPager(PagerGridLayoutManager layoutManager, boolean loop) {
        Runnable follow = () -> {
            int pages = layoutManager.pageCount();
            if (pages != mNum) {
                setNum(pages);
            }
            setCurrent(layoutManager.getCurrentPagerIndex());
        };
        getViewTreeObserver().addOnGlobalLayoutListener(follow::run);
        getViewTreeObserver().addOnScrollChangedListener(follow::run);
    }

    private float dotSize() {
        return 6 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dot = dotSize();
        setMeasuredDimension(resolveSize((int) (mNum * dot * 2), widthMeasureSpec), resolveSize((int) (dot * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dot = dotSize();
        float left = (getWidth() - mNum * dot * 2) / 2f + dot;
        for (int i = 0; i < mNum; i++) {
            mPaint.setColor(i == mCurrent ? Color.parseColor("#1E88E5") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(left + i * dot * 2, getHeight() / 2f, dot / 2f, mPaint);
        }
    }
}

package com.galnotra.android.base_lib.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import bannerpage.PageSelectedListener;

/**
 * A banner: a pager of pictures that turns by itself while it is on screen, with a hint (page
 * dots) at the bottom. Each page stays for its own delay (setPageDelays), else for
 * DEFAULT_DELAY. With a LoopPagerAdapter positions are given as the adapter's real pages.
 */
public class BannerView extends RelativeLayout {

    /** How long a page stays, in ms, when no delay is given for it. */
    public static final int DEFAULT_DELAY = 3000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Integer> mPageDelays = new ArrayList<>();
    private View mHintView;
    private PagerAdapter mAdapter;
    private PageSelectedListener mPageSelectedListener;
    private boolean mAttached;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.getCount() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next >= mAdapter.getCount() ? 0 : next, true);
            }
        }
    };

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshHint();
            schedule();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                if (mHintView instanceof HintView) {
                    ((HintView) mHintView).setCurrent(real);
                }
                if (mPageSelectedListener != null) {
                    mPageSelectedListener.OnPageSelected(real);
                }
                schedule();
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        refreshHint();
        schedule();
    }

    /** Shows the hint at the bottom; the hint must be a View. */
    public void setHintView(HintView hintView) {
        initHint(hintView);
    }

    /** Puts the hint in place of the old one; null leaves the banner without a hint. */
    public void initHint(@Nullable HintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
            mHintView = null;
        }
        if (hintView instanceof View) {
            mHintView = (View) hintView;
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            int margin = Math.round(8 * getResources().getDisplayMetrics().density);
            params.bottomMargin = margin;
            addView(mHintView, params);
            refreshHint();
        }
    }

    /** The delay of each page in ms, by real position; pages past the list use DEFAULT_DELAY. */
    public void setPageDelays(List<Integer> delays) {
        mPageDelays.clear();
        if (delays != null) {
            mPageDelays.addAll(delays);
        }
        schedule();
    }

    public void setOnPageSelectedListener(PageSelectedListener listener) {
        mPageSelectedListener = listener;
    }

    private int realCount() {
        if (mAdapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) mAdapter).getRealCount();
        }
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private int realPosition(int position) {
        if (mAdapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter) mAdapter).toRealPosition(position);
        }
        return position;
    }

    private void refreshHint() {
        if (mHintView instanceof HintView) {
            HintView hint = (HintView) mHintView;
            hint.initView(realCount(), Gravity.CENTER);
            if (realCount() > 0) {
                hint.setCurrent(realPosition(mViewPager.getCurrentItem()));
            }
        }
    }

    /** Turns the page after the current page's delay, while the banner is on screen. */
    private void schedule() {
        mHandler.removeCallbacks(mTurnPage);
        if (!mAttached || realCount() <= 1) {
            return;
        }
        int real = realPosition(mViewPager.getCurrentItem());
        Integer delay = real < mPageDelays.size() ? mPageDelays.get(real) : null;
        mHandler.postDelayed(mTurnPage, delay == null || delay <= 0 ? DEFAULT_DELAY : delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }
}

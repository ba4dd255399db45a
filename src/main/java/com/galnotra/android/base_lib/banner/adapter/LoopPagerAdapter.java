package com.galnotra.android.base_lib.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnotra.android.base_lib.banner.BannerView;

/**
 * A pager adapter that goes round: with more than one page the pager may scroll without end, and
 * each position shows page position % getRealCount().
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /** Pages either way of the start, so that the user never reaches an end. */
    static final int LOOP_PAGES = 300;

    private final BannerView mBannerView;

    public LoopPagerAdapter(BannerView bannerView) {
        mBannerView = bannerView;
    }

    public abstract int getRealCount();

    public abstract View getView(ViewGroup container, int position);

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * LOOP_PAGES;
    }

    /** The page shown at a pager position. */
    public int toRealPosition(int position) {
        int real = getRealCount();
        return real == 0 ? 0 : position % real;
    }

    /** Starts the pager in the middle, on page 0, so that it can go round either way. */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int real = getRealCount();
        if (real > 1 && mBannerView != null) {
            ViewPager pager = mBannerView.getViewPager();
            if (pager != null) pager.setCurrentItem(real * (LOOP_PAGES / 2), false);
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(container, toRealPosition(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

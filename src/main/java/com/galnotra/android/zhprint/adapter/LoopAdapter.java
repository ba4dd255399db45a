/*
 * Supplies looping banner pages, each a center-cropped ImageView loaded from a BannerBean's image.
 * A tap records a hit through BannerStatisticsManager. Only for web-type banners with a non-blank
 * link does the tap open WebViewActivity, passing the link as the URL extra. setBannerBeanList
 * replaces the held list and notifies the pager.
 */
package com.galnotra.android.zhprint.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talranex.data.BannerBean;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;
import com.galnotra.android.edit.ui.umeng.BannerStatisticsManager;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class LoopAdapter extends LoopPagerAdapter {
    private final List<BannerBean> bannerBeanList = new ArrayList<>();

    public LoopAdapter(BannerView viewPager) {
        super(viewPager);
    }

    /**
     * Returns the held list itself, not a copy, so a change made through it skips
     * notifyDataSetChanged.
     */
    public List<BannerBean> getBannerBeanList() {
        return bannerBeanList;
    }

    @Override
    public int getRealCount() {
        return bannerBeanList.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        BannerBean bannerBean = bannerBeanList.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtils.loadBanner(bannerBean.getImage(),imageView);
        imageView.setOnClickListener((v) -> {
            // The hit is recorded before the link check, so taps on banners that open nothing are
            // still counted.
            BannerStatisticsManager.getInstance().setHitsList(bannerBean);
            Intent intent = new Intent(imageView.getContext(), WebViewActivity.class);
            intent.putExtra("WIN_TITLE", "");
            // The intent is built on every tap but is started only when both conditions pass;
            // otherwise nothing is launched.
            if (bannerBean.getLinkType() == BannerBean.LinkTypeWeb && !StringUtils.isBlank(bannerBean.getLink())) {
                intent.putExtra("URL",bannerBean.getLink());
                imageView.getContext().startActivity(intent);
            }

        });
        return imageView;
    }

    public void setBannerBeanList(List<BannerBean> list) {
        bannerBeanList.clear();
        bannerBeanList.addAll(list);
        notifyDataSetChanged();
    }
}

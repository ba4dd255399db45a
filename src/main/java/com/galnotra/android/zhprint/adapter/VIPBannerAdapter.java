/*
 * Supplies looping banner pages for VIP banners, each a center-cropped ImageView loaded from the
 * bean's image, with no click handling. setBannerBeanList replaces the held list with a copy of
 * the given entries and notifies the pager, so getRealCount and getView read the new list.
 */
package com.galnotra.android.zhprint.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talranex.data.VipBannerBean;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.adapter.LoopPagerAdapter;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class VIPBannerAdapter extends LoopPagerAdapter {
    private final List<VipBannerBean> bannerBeanList = new ArrayList<>();

    public VIPBannerAdapter(BannerView viewPager) {
        super(viewPager);
    }

    @Override
    public int getRealCount() {
        return bannerBeanList.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // The position is used directly as an index into the list, so it must lie within
        // 0..getRealCount()-1.
        VipBannerBean bannerBean = bannerBeanList.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtils.loadBanner(bannerBean.getImage(),imageView);
        return imageView;
    }

    public void setBannerBeanList(List<VipBannerBean> list) {
        bannerBeanList.clear();
        bannerBeanList.addAll(list);
        notifyDataSetChanged();
    }
}

/*
 * Feeds a static pager with one ImageView per gallery item and loads each item's image from its
 * URL. setData replaces the whole list and then notifies the pager, so getCount and getView read
 * the new entries.
 */
package com.galnotra.android.zhprint.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talranex.data.AIGalleryPictureItem;
import com.galnotra.android.base_lib.banner.adapter.StaticPagerAdapter;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class AIGalleryBannerAdapter extends StaticPagerAdapter {
    /**
     * Owned by the adapter and filled by copying entries from the caller's list, so later changes
     * to that list do not reach the pager.
     */
    private List<AIGalleryPictureItem> bannerList = new ArrayList<>();

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        String url = bannerList.get(position).getImage();
        ImageLoaderUtils.loadImage(imageView.getContext(),url,imageView);
        imageView.setOnClickListener((v) -> {

        });
        return imageView;
    }

    public void setData(List<AIGalleryPictureItem> list) {
        // Clearing first makes this a full replacement rather than an append.
        bannerList.clear();
        bannerList.addAll(list);
        notifyDataSetChanged();
    }
}

/*
 * Binds HomeMenuBean entries into HomeMenuViewHolder rows through BaseQuickAdapter, using the
 * layout id the caller passes. Each bind sets the name, loads the icon and shows or hides the new
 * flag.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.viewholder.HomeMenuViewHolder;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuBean, HomeMenuViewHolder> {
    public HomeMenuAdapter(int layoutResId, @Nullable List<HomeMenuBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull HomeMenuViewHolder homeMenuViewHolder, HomeMenuBean homeMenuBean) {
        String menuIcon = homeMenuBean.getMenuIcon();

        homeMenuViewHolder.menuNameTv.setText(homeMenuBean.getMenuName());
        Context context = homeMenuViewHolder.menuIconImg.getContext();
        int defaultResId = R.mipmap.ic_home_menu_placeholder;

        // Cancels any load still pending on this recycled ImageView, so an earlier item's icon
        // cannot arrive after the new one.
        Glide.with(context).clear(homeMenuViewHolder.menuIconImg);

        // The More entry uses its bundled drawable when it has one; every other entry, or More
        // with a local icon of 0, loads menuIcon with the placeholder.
        if (homeMenuBean.getMenuId() == HomeMenuType.More.getType() && homeMenuBean.getLocalIcon() != 0) {
            Glide.with(context).load(homeMenuBean.getLocalIcon()).into(homeMenuViewHolder.menuIconImg);
        } else {
            ImageLoaderUtils.loadBitmapWithPlace(context, homeMenuViewHolder.menuIconImg, menuIcon, defaultResId);
        }
        // INVISIBLE keeps the flag's space, so the row keeps the same layout whether or not the
        // item is new.
        homeMenuViewHolder.menuNewFlag.setVisibility(homeMenuBean.isNew() ? View.VISIBLE : View.INVISIBLE);
    }
}

/*
 * Shows filter thumbnails with names from ThemeBean items through BaseQuickAdapter, which inflates
 * item_filter and calls convert for each row. The checked flag stored on each ThemeBean acts as
 * the selection: selectPosition rewrites it, and convert turns it into the name's selected state.
 */
package com.galnotra.android.edit.ui.gallery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.ThemeBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.galnotra.android.edit.ui.utils.ImageLoader;

public class FilterAdapter extends BaseQuickAdapter<ThemeBean, BaseViewHolder> {

    public FilterAdapter(List<ThemeBean> data) {
        super(R.layout.item_filter, data);
    }

    public int findPositionByTheme(ThemeBean target) {
        List<ThemeBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            // Matches on filter type alone and returns the first hit; -1 means no item has that
            // type.
            if (data.get(i).getGpuImageFilterType() == target.getGpuImageFilterType()) {
                return i;
            }
        }
        return -1; // 没找到
    }

    /**
     * 设置选中位置，并刷新列表
     */
    public void selectPosition(int position) {

        List<ThemeBean> data = getData();
        // An out-of-range position returns early and leaves the current checks unchanged.
        if (position < 0 || position >= data.size()) return;

        for (int i = 0; i < data.size(); i++) {
            // Exactly one item ends up checked, and the whole list is redrawn because any row may
            // have lost its check.
            data.get(i).setChecked(i == position);
        }
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(@NotNull BaseViewHolder helper, @NotNull ThemeBean item) {
        helper.setText(R.id.item_filter_name_tv, item.getName());

        TextView textView = helper.getView(R.id.item_filter_name_tv);
        textView.setSelected(item.isChecked());

        ImageView ivFilter = helper.getView(R.id.iv_filter);

        Context context = textView.getContext();

        // Loads the thumbnail resource with corners rounded by 10 px, showing the placeholder
        // until the image is ready.
        ImageLoader.with(context)
                .load(item.getResId())
                .apply(RequestOptions.bitmapTransform(
                        new RoundedCorners(10)))
                .placeholder(com.talranex.resources.R.mipmap.p01)
                .into(ivFilter);
    }

}

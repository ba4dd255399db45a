/*
 * Binds frame resources into grid rows, each showing a preview image and a VIP badge shown only
 * when the item's isVip value equals 1. The preview loads asynchronously through ImageLoaderUtils.
 * The loaded bitmap is stored on the item itself, so a later frame selection can reuse it without
 * loading again. Load-more support comes from the LoadMoreModule interface default.
 */
package com.galnotra.android.edit.ui.edit.frame;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.BorderResourceModel;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.List;


public class FrameAdapter extends BaseQuickAdapter<BorderResourceModel.ResourceBorder, BaseViewHolder> implements LoadMoreModule {

    public FrameAdapter(List<BorderResourceModel.ResourceBorder> data) {
        super(R.layout.rv_item_frame, data);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter adapter) {
        return LoadMoreModule.super.addLoadMoreModule(adapter);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BorderResourceModel.ResourceBorder item) {
        ImageView imageView = helper.getView(R.id.iv_frame);
        AppCompatImageView iv_vip = helper.getView(R.id.image_vip);
        iv_vip.setVisibility(item.getIsVip() == 1 ? View.VISIBLE : View.GONE);

        String image = item.getImage();
        // The tag records which item this row currently shows. The async callback checks it
        // because rows are reused while scrolling.
        helper.itemView.setTag(item);
        // Clearing first stops a reused row from showing the previous item's picture until the new
        // load finishes.
        imageView.setImageDrawable(null);
        ImageLoaderUtils.loadImageOriginal(getContext(), image, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A recycled bitmap would throw when drawn, so it is neither shown nor cached on
                // the item. A row rebound to another item meanwhile keeps that item's image.
                if (resource == null || resource.isRecycled()) return;
                if (helper.itemView.getTag() == item) {
                    imageView.setImageBitmap(resource);
                }
                // The bitmap is kept on the item even when the row has moved on.
                // handleFrameSelection copies data.getBitmap() and needs it to be set.
                item.setBitmap(resource);
            }
        });

    }
}

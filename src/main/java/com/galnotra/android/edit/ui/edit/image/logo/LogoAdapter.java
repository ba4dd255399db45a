/*
 * Binds each logo resource to a list row: it shows a VIP badge when the resource's VIP flag equals
 * 1, clears the old icon, then loads the image asynchronously. When the image arrives it is stored
 * on the resource and shown in the row. Each row is tagged with its resource, and that tag is
 * checked when the bitmap arrives so that reused rows stay correct. Load-more support comes from
 * the LoadMoreModule interface.
 */
package com.galnotra.android.edit.ui.edit.image.logo;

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

import com.galnotra.android.zhprint.home.test.Logger2;

public class LogoAdapter extends BaseQuickAdapter<BorderResourceModel.ResourceBorder, BaseViewHolder> implements LoadMoreModule {
    public LogoAdapter(List<BorderResourceModel.ResourceBorder> data) {
        super(R.layout.item_logo_layout, data);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter adapter) {
        // Delegates to the interface's default implementation, so the adapter gets the library's
        // standard load-more module unchanged.
        return LoadMoreModule.super.addLoadMoreModule(adapter);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, BorderResourceModel.ResourceBorder resourceModel) {
        ImageView ivIcon = baseViewHolder.getView(R.id.iv_icon);
        AppCompatImageView imageView = baseViewHolder.getView(R.id.image_vip);
        // Only a value of exactly 1 shows the badge. Any other value hides it with GONE, so it
        // takes no space and a reused row drops the badge left by its previous item.
        if (resourceModel.getIsVip() == 1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        String path = resourceModel.getImage();
        // The load is asynchronous, so the bitmap arrives after convert returns; it is shown only
        // while the row is still bound to this resource.
        baseViewHolder.itemView.setTag(resourceModel);
        // Clearing first stops a recycled row from showing the previous item's icon until the new
        // bitmap is ready.
        ivIcon.setImageDrawable(null);
        ImageLoaderUtils.loadImageOriginal(getContext(), path, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource != null && !resource.isRecycled()) {
                    // This is an identity check. If the row was rebound to another resource while
                    // loading, its tag differs and the late bitmap is not drawn over the newer
                    // item.
                    if (baseViewHolder.itemView.getTag() == resourceModel) {
                        ivIcon.setImageBitmap(resource);
                    }
                    // The bitmap is kept on the model even when the row has moved on, so the
                    // resource holds its image whether or not it is visible.
                    resourceModel.setBitmap(resource);
                }
            }
        });
    }
}

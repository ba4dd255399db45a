/*
 * Takes a decoded Bitmap from a Glide request and sizes its ImageView to match. The view's height
 * is set so the image keeps its aspect ratio at the width given when the target was built, and
 * then the bitmap is shown. A failed load, or a bitmap with zero width, hides the view instead.
 */
package com.galnotra.android.edit.ui.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 目标类，用于处理加载完成的Bitmap
 */
public class FitWidthTarget extends CustomTarget<Bitmap> {
    private final ImageView imageView;
    /**
     * Width in pixels that the height is scaled against. The caller reads it once, and it does not
     * follow later resizes of the view.
     */
    private final int viewWidth;

    public FitWidthTarget(ImageView imageView, int viewWidth) {
        this.imageView = imageView;
        this.viewWidth = viewWidth;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // 清除时移除对已显示Bitmap的引用
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource,
                                @Nullable Transition<? super Bitmap> transition) {
        // 获取图片尺寸
        int bitmapWidth = resource.getWidth();
        int bitmapHeight = resource.getHeight();
        if (bitmapWidth == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // Multiplies before dividing, so only the final result is truncated. For example, an
        // 800x600 bitmap with viewWidth 1080 gives 600*1080/800 = 810.
        int newHeight = bitmapHeight * viewWidth / bitmapWidth;

        // 设置ImageView高度，按宽度等比计算
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = newHeight;
        imageView.setLayoutParams(params);

        imageView.setImageBitmap(resource);
        imageView.setVisibility(View.VISIBLE);
    }
}

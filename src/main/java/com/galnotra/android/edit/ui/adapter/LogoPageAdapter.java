/*
 * Lists logo images and, on tap, places the chosen logo into the edit layout given at
 * construction. Binding starts an asynchronous bitmap load that caches the bitmap on the bean, and
 * the tap handler needs that cached bitmap. A tap before the load finishes, or on an item with no
 * image path, only logs an error. A successful tap records the logo through LogoHelper, sizes it
 * to a 10 mm height with its width taken from the bitmap's aspect ratio, adds it at the layout's
 * print position and then calls the optional listener.
 */
package com.galnotra.android.edit.ui.adapter;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.BorderResourceModel;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class LogoPageAdapter extends RecyclerView.Adapter<LogoPageAdapter.LogoViewHolder> {

    private final Context context;
    /**
     * Starts empty so getItemCount is 0 before setData, and setData keeps the given list itself.
     */
    private List<BorderResourceModel.ResourceBorder> iconList = new ArrayList<>();
    private EditMainLayout printLayout;

    public interface OnLogoClickListener {
        void onItemClick();
    }

    private OnLogoClickListener onItemClickListener;

    public LogoPageAdapter(Context context,EditMainLayout printLayout) {
        this.context = context;
        this.printLayout = printLayout;
    }

    @Override
    public int getItemCount() {
        return iconList.size();
    }

    public void setData(List<BorderResourceModel.ResourceBorder> iconList) {
        this.iconList = iconList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnLogoClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LogoViewHolder holder, int position) {
        BorderResourceModel.ResourceBorder bean = iconList.get(position);
        String path = bean.getImage();
        // 根据 isVip 显示或隐藏 vip 图标
        if (bean.getIsVip() == 1){
            holder.imageVip.setVisibility(View.VISIBLE);
        }else {
            holder.imageVip.setVisibility(View.GONE);
        }
        // Marks which bean this holder shows, so a late load for an earlier bean can be told
        // apart.
        holder.boundBean = bean;
        // Clears the picture a recycled holder still shows until the new bitmap arrives.
        holder.imageView.setImageDrawable(null);
        ImageLoaderUtils.loadImageOriginal(context, path, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                // A recycled holder may now show another bean, so only the matching bean's image
                // is set. The bitmap is cached on the bean either way.
                if (holder.boundBean == bean) {
                    holder.imageView.setImageBitmap(resource);
                }
                bean.setBitmap(resource);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            Bitmap bitmap = bean.getBitmap();
            if (path == null  || bitmap == null) {
                Logger.e("图片可能下载失败 或者损坏:" + bean);
            } else {
                Logger.d("加载在线素材到编辑器:" + path);
                // Reads the stored list, merges this bean into it and saves it back, in that order
                // so the saved list includes the bean.
                List<BorderResourceModel.ResourceBorder> list = LogoHelper.getResourceBorder(context);
                LogoHelper.updateOrAddResourceBorder(list, bean);
                LogoHelper.saveResourceBorder(context, list);

                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                // 高度固定为 10mm，宽度按图片比例计算
                float ph = FloatMath.multiply(10.0F, EditLayoutCalculator.getInstance().getMmToPx1(), 4);
                // For example, with a 200×100 bitmap and 8 px per mm, ph is 80 and pw is 80 / 100
                // × 200 = 160.
                float pw = FloatMath.multiply(FloatMath.divide(ph, h, 4), w);

                ViewParamsBean viewParamsBean = new ViewParamsBean()
                        .setMaterialImageType(printLayout.getTag(), path,
                                (int) pw, (int) (ph),
                                printLayout.mPrintX, printLayout.mPrintY,
                                bean.isVip());
                // Asks the layout to keep the logo's width-to-height ratio.
                viewParamsBean.setNeedKeepAspectRatio(true);
                //添加
                printLayout.newLogoView(viewParamsBean);

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick();
                }
            }
        });
    }

    @NonNull
    @Override
    public LogoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(com.talranex.app.common.R.layout.item_logo_layout, parent, false);
        return new LogoViewHolder(view);
    }

    public static class LogoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        AppCompatImageView imageVip;
        /**
         * Set on each bind and compared inside the load callback.
         */
        BorderResourceModel.ResourceBorder boundBean;

        public LogoViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(com.talranex.app.common.R.id.iv_icon);
            imageVip = itemView.findViewById(com.talranex.app.common.R.id.image_vip);
        }
    }
}

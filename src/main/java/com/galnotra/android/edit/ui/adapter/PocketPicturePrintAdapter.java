/*
 * Binds each GalleryModel to an item that shows its operate-path image in fill mode over a paper
 * background, and gives every page one shared size taken from a single params object. Image views
 * are cached by the model's index rather than by adapter position, so deleteImageViews and
 * resetItemImageStatus look them up by model. getBitMapAllImageViews collects the visible bitmaps
 * from that cache. Each bind also logs the size of the image file.
 */
package com.galnotra.android.edit.ui.adapter;

import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.GalleryModel;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.utils.ImageLoader;
import com.galnotra.android.edit.ui.widget.CustomImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;

import log.Logger;

import util.StringUtils2;

/**
 * 口袋图片打印预览适配器
 */
public class PocketPicturePrintAdapter extends RecyclerView.Adapter<PocketPicturePrintAdapter.ViewHolder> {

    private final List<GalleryModel> dataList;

    private final Context mContext;

    private final String mPaperBg;

    private final ConstraintLayout.LayoutParams mPaperBgParams;

    /**
     * Keyed by GalleryModel.getIndex(); two models with the same index share one entry, and the
     * later bind wins.
     */
    private HashMap<Long, CustomImageView> mCacheImageViews = new HashMap<>();

    public PocketPicturePrintAdapter(Context context, String paperBg, ConstraintLayout.LayoutParams paperBgParams, List<GalleryModel> list) {
        this.mContext = context;
        this.mPaperBg = paperBg;
        this.mPaperBgParams = paperBgParams;
        this.dataList = list;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public PocketPicturePrintAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.talranex.app.common.R.layout.item_pdf_preview, parent, false);
        return new PocketPicturePrintAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PocketPicturePrintAdapter.ViewHolder holder, int position) {
        // 获取当前position对应的图片实体类
        GalleryModel item = dataList.get(position);

        long index = item.getIndex();

        // 获取图片的本地操作路径
        final String imagePath = item.getOperatePath();

        // 设置单张图片显示模式
        holder.itemImg.setFillMode(true);
        // 获取背景和图片的布局参数
        ConstraintLayout.LayoutParams bgLayout = (ConstraintLayout.LayoutParams) holder.contentBg.getLayoutParams();
        ConstraintLayout.LayoutParams itemLayout = (ConstraintLayout.LayoutParams) holder.itemImg.getLayoutParams();

        // 检查文件的大小
        long fileSize = new File(imagePath).length();
        // 记录日志
        Logger.d(item.toString(), "Image size:" + FileUtils.byteCountToDisplaySize(fileSize));

        // 缓存当前item的ImageView，方便后期使用
        mCacheImageViews.values().remove(holder.itemImg);
        // Removing the view by value first stops a recycled view from staying under the previous
        // model's index.
        mCacheImageViews.put(index, holder.itemImg);

        // The path is recorded before the load starts; the callback sets the bitmap only if the
        // holder still shows this path. Two items with the same path both pass the check.
        holder.boundPath = imagePath;
        ImageLoaderUtils.loadBitmapFromFilePathAsync(mContext, imagePath, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (imagePath.equals(holder.boundPath)) {
                    holder.itemImg.setImageBitmap(bitmap);
                }
            }
        });

        // 加载背景
        if (!StringUtils2.isEmpty(mPaperBg)) {
            ImageLoaderUtils.loadImage(mContext, mPaperBg, holder.itemImgBg);
        } else {
            //当前没有设置paper背景，使用白色背景
            holder.itemImgBg.setImageResource(R.color.white);
        }

        // 设置背景和预览图的尺寸及比例
        if (mPaperBgParams != null) {
            itemLayout.width = mPaperBgParams.width;
            itemLayout.height = mPaperBgParams.height;
            itemLayout.dimensionRatio = mPaperBgParams.dimensionRatio;

            holder.itemImg.setLayoutParams(itemLayout);

            bgLayout.width = mPaperBgParams.width;
            bgLayout.height = mPaperBgParams.height;
            bgLayout.dimensionRatio = mPaperBgParams.dimensionRatio;

            holder.contentBg.setLayoutParams(bgLayout);
            holder.contentBg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 删除一个imageview缓存
     * <p>
     * 该方法主要用于当某一页被删除时，移除该图片的缓存
     *
     * @param model 图片实体类
     */
    public void deleteImageViews(GalleryModel model) {
        // Does nothing when no view is cached for the model's index.
        long index = model.getIndex();
        if (mCacheImageViews.containsKey(index)) {
            mCacheImageViews.remove(index);
        }
    }

    /**
     * 重置指定图片状态
     *
     * @param model 图片实体类
     */
    public void resetItemImageStatus(GalleryModel model) {
        long index = model.getIndex();

        // Does nothing when no view is cached for the model's index.
        if (mCacheImageViews.containsKey(index)) {
            mCacheImageViews.get(index).reset();
        }
    }

    /**
     * 清除所有缓存图片
     */
    public void clearImageViews() {
        if (mCacheImageViews != null) {
            mCacheImageViews.clear();
        }
    }


    /**
     * 获取当前所有ImageView中可见图片的位图
     *
     * @return List<Bitmap>
     */
    public List<Bitmap> getBitMapAllImageViews() {
        List<Bitmap> list = new ArrayList<>();
        for (CustomImageView customImageView : mCacheImageViews.values()) {
            // 获取当前可见位图
            Bitmap bitmap = customImageView.getVisibleBitmap();
            // Duplicates are skipped by equals, so one bitmap shared by several views appears
            // once.
            if (bitmap != null && !list.contains(bitmap)) {
                list.add(bitmap);
            }
        }
        return list;
    }

    /**
     * boundPath holds the path of the most recent bind and is checked by the async load callback.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout item;
        ConstraintLayout contentBg;
        ImageView itemImgBg;
        CustomImageView itemImg;
        String boundPath;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            item = itemView.findViewById(com.talranex.app.common.R.id.item_pdf_preview_layout);
            contentBg = itemView.findViewById(com.talranex.app.common.R.id.item_pdf_preview_bg);
            itemImgBg = itemView.findViewById(com.talranex.app.common.R.id.item_pdf_preview_bg_img);
            itemImg = itemView.findViewById(com.talranex.app.common.R.id.item_pdf_preview_img);
        }
    }
}

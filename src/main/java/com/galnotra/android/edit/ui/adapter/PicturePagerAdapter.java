/*
 * Shows each GalleryModel page as its operate-path image over a paper background, and keeps three
 * caches keyed by adapter position: the bound CustomImageView, the caller's paper layout params,
 * and the paper size measured after layout. Binding fills the view cache and, through a pre-draw
 * listener, the size cache. updateBitmap reads both caches to resize a page to a new bitmap's
 * aspect ratio. The other public methods reach views by position through the view cache.
 * deleteImageViews shifts all three caches down after a page removal so their keys stay aligned
 * with pageList, and clearImageViews empties all three.
 */
package com.galnotra.android.edit.ui.adapter;

import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.GalleryModel;
import com.galnotra.android.edit.ui.utils.ImageLoader;
import com.galnotra.android.edit.ui.widget.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PicturePagerAdapter extends RecyclerView.Adapter<PicturePagerAdapter.ViewHolder> {

    /**
     * The caller's list is kept without a copy, so the operate paths that updateBitmap writes into
     * its models are visible to the caller.
     */
    private final List<GalleryModel> pageList;

    private final Context mContext;

    /**
     * Background image source for every page; when it is null or empty a white color is used
     * instead. A change made through setPaperBg only shows at the next bind or
     * updatePaperBackground.
     */
    private String mPaperBg;

    /**
     * The caller's map is kept without a copy, so clearImageViews and deleteImageViews change the
     * caller's map as well. A position with no entry keeps whatever params its holder already has.
     */
    private Map<Integer, ConstraintLayout.LayoutParams> paperBgParamsMap;

    // 缓存每个position对应的ImageView
    private final HashMap<Integer, CustomImageView> imageViews = new HashMap<>();

    // 缓存每个position对应的paper尺寸
    private final Map<Integer, Size> paperSizeMap = new HashMap<>();

    // 回调接口 - 用于回传Bitmap更新的位置信息
    private OnBitmapUpdateListener onBitmapUpdateListener;

    /**
     * 自定义布局刷新完成回调接口
     */
    public interface OnRefreshFinishedListener {
        void onRefreshFinished();
    }
    
    /**
     * Fired only at the end of the six-argument updateBitmap, after the page has been resized.
     */
    public interface OnBitmapUpdateListener {
        /**
         * Bitmap更新完成时的回调
         *
         * @param position      ConstraintLayout在adapter中的位置
         * @param galleryModel  更新的GalleryModel数据
         * @param pagePosition  当前显示的页面position
         */
        void onBitmapUpdated(int position, GalleryModel galleryModel, int pagePosition);
    }

    /**
     * The listener may be null; updateBitmap checks for null before calling it.
     */
    public PicturePagerAdapter(Context context, List<GalleryModel> list
            , Map<Integer, ConstraintLayout.LayoutParams> paperBgParamsMap
            , String paperBg, OnBitmapUpdateListener onBitmapUpdateListener) {
        this.mContext = context;
        this.pageList = list;
        this.paperBgParamsMap = paperBgParamsMap;
        this.mPaperBg = paperBg;
        this.onBitmapUpdateListener = onBitmapUpdateListener;
    }

    /**
     * Non-static so that saveOriginalLayoutParams can write into the adapter's paperSizeMap.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout itemLayout;
        ConstraintLayout bg;
        ImageView bgImage;
        CustomImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_pdf_preview_layout);
            bg = itemView.findViewById(R.id.item_pdf_preview_bg);
            bgImage = itemView.findViewById(R.id.item_pdf_preview_bg_img);
            imageView = itemView.findViewById(R.id.item_pdf_preview_img);
        }

        /**
         * 应用LayoutParams到相关View
         */
        public void applyLayoutParams(ConstraintLayout.LayoutParams layoutParams) {
            // With null the inflated layout params are left as they are and bg keeps its current
            // visibility.
            if (layoutParams == null) return;

            // Get current layout params
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            ConstraintLayout.LayoutParams bgParams = (ConstraintLayout.LayoutParams) bg.getLayoutParams();

            // Apply new layout params
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            params.width = layoutParams.width;
            params.height = layoutParams.height;
            params.dimensionRatio = layoutParams.dimensionRatio;

            imageView.setLayoutParams(params);

            // Apply new layout params
            bgParams.width = layoutParams.width;
            bgParams.height = layoutParams.height;
            bgParams.dimensionRatio = layoutParams.dimensionRatio;
            bgParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            bgParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            bgParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            bgParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

            bg.setLayoutParams(bgParams);
            bg.setVisibility(View.VISIBLE);
        }

        /**
         * 保存原始LayoutParams
         */
        public void saveOriginalLayoutParams(int position) {
            // Only the first valid measurement for a position is kept; later binds do not
            // re-measure until deleteImageViews or clearImageViews drops the entry.
            if (PicturePagerAdapter.this.paperSizeMap.containsKey(position)) {
                return;
            }
            // 预绘制Listener
            final ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                // Runs just before the next frame, after bg has been laid out with the params
                // applied in this bind. It removes itself first, so a zero size is dropped and is
                // not retried until the position is bound again.
                @Override
                public boolean onPreDraw() {
                    // 移除预绘制Listener，避免重复调用
                    bg.getViewTreeObserver().removeOnPreDrawListener(this);
                    // 获取View的宽度和高度
                    int centerWidth = bg.getWidth();
                    int centerHeight = bg.getHeight();
                    // 只保存有效的尺寸
                    if (centerWidth > 0 && centerHeight > 0) {
                        // 保存paper尺寸
                        PicturePagerAdapter.this.paperSizeMap.put(position,
                                new Size(centerWidth, centerHeight));
                    }
                    // Returning true lets that frame draw.
                    return true;
                }
            };
            // 获取bg的ViewTreeObserver并添加预绘制Listener
            bg.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pdf_preview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The file load below runs asynchronously. Its callback only sets the bitmap while the
        // holder is still bound to the same position.
        String imagePath = pageList.get(position).getOperatePath();

        // 设置 position 作为 itemView 的 tag
        holder.itemView.setTag(position);

        // 使用 itemView 的 post 方法获取View绘制完成后的宽高
        holder.itemView.post(() -> {
            // 获取 itemView 的宽度和高度
            int itemWidth = holder.itemView.getWidth();
            int itemHeight = holder.itemView.getHeight();
            // post defers the call until the item has been laid out; read earlier, the width and
            // height could still be 0.
            holder.imageView.setPaperSize(itemWidth, itemHeight);
        });

        // 异步加载操作路径中的图片
        ImageLoaderUtils.loadBitmapFromFilePathAsync(mContext, imagePath, bitmap -> {
            // equals compares values; comparing the boxed Integer references would fail for
            // positions outside the small-integer cache.
            if (Integer.valueOf(position).equals(holder.itemView.getTag())) {
                holder.imageView.setImageBitmap(bitmap);
            }
        });

        // TextUtils.isEmpty is true for both null and "".
        if (!TextUtils.isEmpty(mPaperBg)) {
            ImageLoaderUtils.loadImage(mContext, mPaperBg, holder.bgImage);
        } else {
            //当前没有设置paper背景，使用白色背景
            holder.bgImage.setImageResource(com.talranex.resources.R.color.white);
        }

        // When the map has no entry, a recycled holder keeps the params that its previous bind
        // applied.
        ConstraintLayout.LayoutParams layoutParams = paperBgParamsMap.get(position);
        if (layoutParams != null) holder.applyLayoutParams(layoutParams);
        // Runs after applyLayoutParams, so the measured bg size reflects this position's params.
        holder.saveOriginalLayoutParams(position);

        // A recycled holder's view is removed from its old key and stored under its new position,
        // so each CustomImageView maps to one key.
        imageViews.values().remove(holder.imageView);
        imageViews.put(position, holder.imageView);
    }

    @Override
    public int getItemCount() {
        return pageList.size();
    }

    /**
     * 获取当前所有ImageView中可见图片的位图
     *
     * @return List<Bitmap>
     */
    public List<Bitmap> getBitMapAllImageViews() {
        // The result follows HashMap iteration order, not page order, and includes only views that
        // currently report a visible bitmap.
        List<Bitmap> list = new ArrayList<>();
        for (CustomImageView imageView : imageViews.values()) {
            // 获取当前可见位图
            Bitmap bitmap = imageView.getVisibleBitmap();
            // Duplicates are filtered by identity through contains. This makes the method O(n²)
            // in the number of views.
            if (bitmap != null && !list.contains(bitmap)) {
                list.add(bitmap);
            }
        }
        return list;
    }

    /**
     * 根据position获取对应的 ImageView
     *
     * @param position ViewPager当前显示的页面position
     * @return 对应的 ImageView，如果没有找到则返回 null
     */
    public CustomImageView getImageView(int position) {
        // Returns null when no holder has been bound at the position or the entry was cleared.
        return imageViews.get(position);
    }

    /**
     * 更新指定position存储的 Bitmap数据并刷新对应的 ImageView，
     * 并根据新Bitmap的宽高比重新计算ImageView及其容器的尺寸
     *
     * @param position      更新的position
     * @param operatePath   更新的操作路径
     * @param newBitmap     新的Bitmap
     * @param labelWidth    label宽度
     * @param labelHeight   label高度
     * @param currentPosition 当前显示的position（ViewPager2当前页面position）
     */
    public void updateBitmap(int position, String operatePath, Bitmap newBitmap, float labelWidth, float labelHeight, int currentPosition) {
        // currentPosition selects the model and the view. position keys the stored paper size, the
        // redraw decision and the listener call. Example: a stored paper of 600×800 and a 1200×900
        // bitmap take the width branch, scale = 600/1200 = 0.5, final size 600×450.
        if (pageList == null || newBitmap == null) {
            return;
        }

        // Only currentPosition is range-checked; position is used only as a map key and a
        // comparison, so it cannot index out of range.
        if (currentPosition < 0 || currentPosition >= pageList.size()) {
            return;
        }

        // 更新数据到GalleryModel
        GalleryModel galleryModel = pageList.get(currentPosition);
        // The model is updated before the view lookup, so the new path persists even when no view
        // is cached and the method returns early.
        galleryModel.setOperatePath(operatePath);

        // 获取对应的 ImageView并更新Bitmap
        CustomImageView imageView = imageViews.get(currentPosition);
        if (imageView == null) {
            return;
        }

        imageView.setImageBitmap(newBitmap);

        // 获取新Bitmap尺寸
        int newBitmapWidth = newBitmap.getWidth();
        int newBitmapHeight = newBitmap.getHeight();

        // 找到ConstraintLayout（imageView的父容器）
        View parent = (View) imageView.getParent();
        if (!(parent instanceof ConstraintLayout)) {
            return;
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) parent;
        // This cast requires the container's own parent to be a ConstraintLayout as well.
        ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();

        // 获取原始paper尺寸
        Size originalSize = paperSizeMap.get(position);
        int originalWidth = 0;
        int originalHeight = 0;

        if (originalSize != null) {
            originalWidth = originalSize.getWidth();
            originalHeight = originalSize.getHeight();
        }

        // 如果没有原始尺寸，使用label尺寸
        if (originalWidth <= 0) originalWidth = (int) labelWidth;
        if (originalHeight <= 0) originalHeight = (int) labelHeight;

        int finalWidth, finalHeight;
        // 根据新Bitmap尺寸与原始尺寸的比例，适应填充paper
        if (newBitmapWidth >= newBitmapHeight) {
            // 横向图片：按宽度缩放
            float scale = (float) originalWidth / newBitmapWidth;
            finalWidth = originalWidth;
            finalHeight = (int) (newBitmapHeight * scale);
        } else {
            // 纵向图片：按高度缩放
            float scale = (float) originalHeight / newBitmapHeight;
            finalHeight = originalHeight;
            finalWidth = (int) (newBitmapWidth * scale);
        }

        // 更新ImageView尺寸
        ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.width = finalWidth;
        imageParams.height = finalHeight;
        // With the ratio cleared, the explicit width and height decide the size; a leftover ratio
        // could override one of them.
        imageParams.dimensionRatio = null; // 清除dimensionRatio约束
        imageView.setLayoutParams(imageParams);

        // 更新容器尺寸
        constraintParams.width = finalWidth;
        constraintParams.height = finalHeight;
        constraintParams.dimensionRatio = null; // 清除比例约束
        constraintLayout.setLayoutParams(constraintParams);

        // setLayoutParams already requests a layout; the extra calls force both views to redraw
        // for the page on screen.
        if (position == currentPosition) {
            // 强制重绘视图，确保Bitmap和尺寸调整生效
            imageView.requestLayout();
            imageView.invalidate();
            constraintLayout.requestLayout();
            constraintLayout.invalidate();
        }

        //重置存储当前位置的ImageView
        imageViews.put(currentPosition, imageView);

        // 通知监听器Bitmap更新完成
        if (onBitmapUpdateListener != null) {
            onBitmapUpdateListener.onBitmapUpdated(position, galleryModel, currentPosition);
        }
    }

    /**
     * Swaps the bitmap without resizing. notifyItemChanged reruns onBindViewHolder for position,
     * which loads that page's operate path from file again and reapplies its background params.
     */
    public void updateBitmap(int position, String operatePath, Bitmap newBitmap, int currentPosition) {
        if (pageList == null || newBitmap == null) {
            return;
        }

        if (currentPosition < 0 || currentPosition >= pageList.size()) {
            return;
        }

        // 更新数据到GalleryModel
        GalleryModel galleryModel = pageList.get(currentPosition);
        galleryModel.setOperatePath(operatePath);

        // 获取对应的 ImageView并更新Bitmap
        CustomImageView imageView = imageViews.get(currentPosition);
        if (imageView == null) {
            return;
        }

        imageView.setImageBitmap(newBitmap);
        imageView.invalidate();

        // 刷新ViewHolder layout
        notifyItemChanged(position);
    }

    /**
     * Resets the cached view at the position and does nothing when none is cached.
     */
    public void updateImageViews(int position) {
        if (imageViews != null && !imageViews.isEmpty()) {
            CustomImageView imageView = imageViews.get(position);
            if (imageView != null) {
                imageView.reset();
                imageViews.put(position, imageView);
            }
        }
    }

    /**
     * 刷新指定position对应的 paper背景
     *
     * @param position 更新的position
     */
    public void updatePaperBackground(int position) {
        // 根据position查找到需要更新的 paper
        CustomImageView imageView = imageViews.get(position);
        if (imageView != null) {
            // The cast requires the image view's parent to be a ConstraintLayout.
            // notifyItemChanged below then rebinds the item, which loads the background again, and
            // it runs even when no view was cached.
            ImageView bgImage = ((ConstraintLayout) imageView.getParent()).findViewById(R.id.item_pdf_preview_bg_img);

            if (!TextUtils.isEmpty(mPaperBg)) {
                ImageLoaderUtils.loadImage(mContext, mPaperBg, bgImage);
            } else {
                //当前没有设置paper背景，使用白色背景
                bgImage.setImageResource(com.talranex.resources.R.color.white);
            }
        }
        // 刷新对应ViewHolder
        notifyItemChanged(position);
    }

    /**
     * 设置指定position上的可见图片fill模式
     *
     * @param position 目标position
     */
    public void setImageViewFillMode(int position) {
        // Applies only when a view is cached for the position.
        if (imageViews.containsKey(position)) {
            CustomImageView customImageView = imageViews.get(position);
            if (customImageView != null) customImageView.setFillMode(true);
        }
    }

    /**
     * 设置所有ImageView是否fill模式
     *
     * @param isFillMode true for enabled, false for disabled
     */
    public void setImageViewFillMode(boolean isFillMode) {
        // Only views in the cache at the time of the call are changed; the flag is not stored, so
        // holders bound later are unaffected.
        for (CustomImageView imageView : imageViews.values()) {
            imageView.setFillMode(isFillMode);
        }
    }

    /**
     * 设置指定position上的View是否可拖动和可缩放
     *
     * @param position  目标position
     * @param canDrag   是否可拖动
     * @param canZoom   是否可缩放
     */
    public void setImageViewDragAndZoom(int position, boolean canDrag, boolean canZoom) {
        // Does nothing when no view is cached at the position.
        CustomImageView imageView = imageViews.get(position);
        if (imageView != null) {
            imageView.setCanDrag(canDrag);
            imageView.setCanZoom(canZoom);
        }
    }

    /**
     * 设置所有ImageView是否可拖动和可缩放
     *
     * @param canDrag 是否可拖动
     * @param canZoom 是否可缩放
     */
    public void setAllImageViewDragAndZoom(boolean canDrag, boolean canZoom) {
        for (CustomImageView imageView : imageViews.values()) {
            imageView.setCanDrag(canDrag);
            imageView.setCanZoom(canZoom);
        }
    }

    /**
     * 清空所有缓存的ImageViews
     */
    public void clearImageViews() {
        // This also empties the caller's params map, so later binds apply no paper params until
        // the caller fills it again.
        imageViews.clear();
        paperBgParamsMap.clear();
        paperSizeMap.clear();
    }

    /**
     * 删除指定position的Views
     *
     * @param position position
     */
    public void deleteImageViews(int position) {
        // Entries after the position are shifted down by one whether or not a view is cached at
        // the position.
        //移除指定position的缓存数据
        imageViews.remove(position);
        paperBgParamsMap.remove(position);
        paperSizeMap.remove(position);
        // 将position之后的缓存依次前移一位
        TreeMap<Integer, CustomImageView> orderedImageViews = new TreeMap<>(imageViews);
        TreeMap<Integer, ConstraintLayout.LayoutParams> orderedParams = new TreeMap<>(paperBgParamsMap);
        TreeMap<Integer, Size> orderedPaperSizeMapParams = new TreeMap<>(paperSizeMap);
        imageViews.clear();   // Clear all pairs in the original HashMap
        paperBgParamsMap.clear();   // Clear all pairs in the original HashMap
        paperSizeMap.clear();   // Clear all pairs in the original HashMap

        for (Map.Entry<Integer, CustomImageView> entry : orderedImageViews.entrySet()) {
            int key = entry.getKey();
            imageViews.put(key > position ? key - 1 : key, entry.getValue());
        }

        for (Map.Entry<Integer, ConstraintLayout.LayoutParams> entry : orderedParams.entrySet()) {
            int key = entry.getKey();
            paperBgParamsMap.put(key > position ? key - 1 : key, entry.getValue());
        }

        for (Map.Entry<Integer, Size> entry : orderedPaperSizeMapParams.entrySet()) {
            int key = entry.getKey();
            paperSizeMap.put(key > position ? key - 1 : key, entry.getValue());
        }
    }

    /**
     * 设置Bitmap更新完成回调监听器
     *
     * @param listener 回调监听器
     */
    public void setOnBitmapUpdateListener(OnBitmapUpdateListener listener) {
        this.onBitmapUpdateListener = listener;
    }

    public void setPaperBg(String bg) {
        // Takes effect at the next bind of each item or at updatePaperBackground.
        this.mPaperBg = bg;
    }
}

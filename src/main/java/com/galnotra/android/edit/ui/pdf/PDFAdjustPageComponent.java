/*
 * Shows a list of page bitmaps in a ViewPager where each page is a GPUImageView drawing the page
 * through a two-stage filter group: the theme filter first, then that page's adjustment group.
 * setPageList and setThemeBean must run before initUI, because setupViewPager reads the list size
 * and instantiateItem reads the theme. pageList is shared by several paths: onRatio replaces its
 * entries with rotated copies, onPageSelected caches constraint ratios from its bitmaps, and the
 * process methods filter its entries. onRatio and processPageInBackground read and replace entries
 * under pageLock, so a rotation and a background filter never touch the same list at once.
 * Rebuilding every page goes through the adapter's counting notifyDataSetChanged/getItemPosition
 * pair.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.bean.ThemeBean;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import com.galnotra.android.edit.ui.bean.filter.group.GPUImageAdjustFilterGroup;
import com.galnotra.android.edit.ui.bean.filter.group.GPUImageFilterGroup;
import com.galnotra.android.edit.ui.bean.filter.utils.FilterTypeHelper;
import com.galnotra.android.edit.ui.bean.filter.view.GPUImage;
import com.galnotra.android.edit.ui.bean.filter.view.GPUImageView;
import com.galnotra.android.edit.ui.utils.PhotoFilters;
import com.galnotra.android.edit.ui.utils.ProgressDialogManager;
import com.galnotra.android.edit.ui.widget.photoview.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.callback2.RatioListener;

/**
 * 图片处理核心组件
 * 负责ViewPager适配、GPUImage滤镜、图片比例/角度调整
 */
public class PDFAdjustPageComponent implements RatioListener, PdfAdjustPanelComponent.ImageProcessListener {
    // 上下文
    public Context context;
    /**
     * Page-index helper; setPageList binds it to the pager and list, and refreshAllPages and
     * getPreviousPos read the last position from it.
     */
    public ViewPagerIndexComponent indexComponent;
    public ViewPager viewPager;
    // 图片数据源
    public List<Bitmap> pageList;
    /**
     * setPageList stores the same list object here and in pageList, so entries replaced through
     * pageList (as onRatio does) are also what getOriginBitmapList and getAfterImageProcess
     * return.
     */
    public List<Bitmap> originBitmaps;
    // 图片适配器
    public PDFPagerAdapter pagerAdapter;

    // 当前亮度/对比度值
    public int brightness = 50;
    /**
     * In the shown code brightness and contrast are only written to the instantiateItem log; the
     * real adjustment comes from adjustFilterGroups.
     */
    public int contrast = 50;

    /**
     * Must be set before pages are instantiated, since instantiateItem dereferences it to build
     * the theme filter.
     */
    public ThemeBean themeBean;
    // GPUImage滤镜组列表
    public List<GPUImageAdjustFilterGroup> adjustFilterGroups;
    // 图片布局参数缓存
    public HashMap<Integer, ConstraintLayout.LayoutParams> pageLayoutParams = new HashMap<>();
    // 主线程Handler
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so background page jobs run one at a time in the order
     * processPageAsync submitted them.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guards reading and replacing pageList entries between onRatio on the caller's thread and
     * processPageInBackground on the executor.
     */
    private final Object pageLock = new Object();
    public OnFilterAppliedListener filterAppliedListener;
    public OnPageSelectedListener pageSelectedListener;

    /**
     * 滤镜应用完成回调接口
     */
    public interface OnFilterAppliedListener {
        /**
         * 所有页面滤镜设置完成时回调
         */
        void onFilterApplied();
    }

    public void setOnFilterAppliedListener(OnFilterAppliedListener listener) {
        this.filterAppliedListener = listener;
    }

    /**
     * 页面选中监听接口（上抛ViewPager页面切换事件）
     */
    public interface OnPageSelectedListener {
        /**
         * 页面切换时回调
         * @param position 选中的页码（从0开始）
         */
        void onPageSelected(int position);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /**
     * 旋转所有页面图片并播放旋转动画
     * @param degree 旋转角度（为0时不旋转图片）
     */
    @Override
    public void onRatio(int degree) {
        // For a non-zero degree each page bitmap is swapped for a rotated copy and the old one is
        // recycled; every page plays the spin animation either way.
        Logger.d("onRatio:" + degree);
        // 遍历所有页面，旋转图片并播放动画
        for (int i = 0; i < getPageList().size(); i++) {
            // A zero degree leaves the bitmaps alone, so the call becomes animation plus a page
            // rebuild only.
            if (degree != 0) {
                synchronized (pageLock) {
                    Bitmap src = getPageList().get(i);
                    Bitmap bitmap = BitmapRotateUtil.getRotateBitmap(src, degree);
                    // The source is recycled only after the rotated copy exists, and the guard
                    // avoids recycling a bitmap twice.
                    if (!src.isRecycled()) {
                        src.recycle();
                    }
                    getPageList().set(i, bitmap);
                }
            }
            View view = (PhotoView) pagerAdapter.getPrimaryItem(i);
            // 绕中心点旋转0->90度，播放两次
            Animation scale = new RotateAnimation(0f, 90f,
                    Animation.RELATIVE_TO_SELF, .5f,
                    Animation.RELATIVE_TO_SELF, .5f);
            scale.setInterpolator(new LinearInterpolator());
            scale.setFillAfter(true);
            scale.setDuration(500);
            // One repeat means the 500 ms 0-to-90 turn plays twice, about one second per page;
            // fillAfter keeps the final angle until the rebuild.
            scale.setRepeatCount(1);
            view.startAnimation(scale);
        }
        // Goes through the adapter override, which marks every page POSITION_NONE so each one is
        // re-created from the rotated bitmaps.
        pagerAdapter.notifyDataSetChanged();
    }

    // region 【ViewPager滑动监听】
    private void setupViewPager() {
        // The offscreen limit equals the page count, so every page stays instantiated; the
        // filter-applied check and getAllBitmaps rely on all pages being in gpuImageViewMap.
        viewPager.setOffscreenPageLimit(getPageList().size());
        pagerAdapter = new PDFPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // 页面切换时更新布局比例并通知外部
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 按图片宽高调整页面布局比例
                Bitmap bitmap = getPageList().get(position);
                // A null entry skips both the ratio cache and the outer listener, so listeners
                // hear only about pages that have a bitmap.
                if (bitmap != null) {
                    changePaperSize(bitmap.getWidth(), bitmap.getHeight(), position);
                    if(pageSelectedListener != null){
                        pageSelectedListener.onPageSelected(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The background path calls only onSuccess; onError is reached only through notifyError.
     */
    public interface OnBitmapResultListener {
        /**
         * 图片处理成功回调
         * @param newBitmap 处理完成后的新Bitmap
         */
        void onSuccess(Bitmap newBitmap);

        /**
         * 图片处理失败回调
         * @param sourceBitmap 原始Bitmap
         */
        void onError(Bitmap sourceBitmap);
    }
    /**
     * 初始化组件UI
     */
    public void initUI() {
        // 绑定页面适配器和滑动监听
        setupViewPager();
    }

    /**
     * 图片处理完成回调接口
     */
    public interface OnImageProcessedListener {
        /**
         * 图片处理完成时回调
         */
        void onImageProcessed();
    }

    /**
     * 图片预览适配器（GPUImage滤镜+缓存Map）
     */
    public class PDFPagerAdapter extends PagerAdapter{
        // 当前显示的View
        private View mCurrentView;
        // 子View数量（适配ViewPager更新）
        private int mChildCount = 0;

        // 当前页面控件缓存Map（GPUImageView缓存）
        private Map<Integer, GPUImageView> gpuImageViewMap = new HashMap<>();

        /**
         * The count follows pageList as it is now, so replacing the list before a refresh changes
         * the page count.
         */
        @Override
        public int getCount() {
            return getPageList().size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own inflated layout; the same object is returned as the page key,
            // which is why isViewFromObject compares by identity.
            View layout = LayoutInflater.from(context).inflate(R.layout.item_edit_preview, container, false);
            GPUImageView imageView = layout.findViewById(R.id.item_edit_preview);
            ConstraintLayout bgLayout = layout.findViewById(R.id.item_edit_preview_bg);
            // 绑定图片数据
            Bitmap bitmap = getPageList().get(position);
            // 初始化图片
            imageView.setBackgroundColor(1.0f, 1.0f, 1.0f);
            imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            // Registered by position before the filter is set, so the map size can be compared
            // with the page count below.
            gpuImageViewMap.put(position, imageView);
            // The loading dialog is dismissed only in the isNeedInit branch.
            ProgressDialogManager.getInstance().showMessageDialog((Activity) context,  com.talranex.resources.R.string.loading);
            Logger.d("instantiateItem position:" + position,"isProcess:" + isBusy(),  "mContrastValue:" + contrast,"mBrightnessValue:"+brightness,
                    "width:" + container.getWidth(), "height:" + container.getHeight());
         /*
            GPUImage滤镜 = 主题滤镜（FilterTypeHelper） + 当前页的调整滤镜组
                 * 已设置过同类主题滤镜时不再重复设置
         */
            imageView.setImage(bitmap);
            // Built fresh for every page, so pages never share a theme filter instance.
            GPUImageFilter themFilter = FilterTypeHelper.createGroupFilterBy(themeBean.getGpuImageFilterType());
            // 判断是否已设置过同类主题滤镜
            boolean isNeedInit = true;
            // If the view already has a filter group whose first entry has the same class as the
            // theme filter, the existing group is kept and not rebuilt.
            GPUImageFilter filter = imageView.getFilter();
            if (filter instanceof GPUImageFilterGroup){
                GPUImageFilterGroup imageFilterGroup = (GPUImageFilterGroup) filter;
                filter = imageFilterGroup.getFilters().get(0);
                if (filter != null && filter.getClass() == themFilter.getClass()){
                    isNeedInit = false;
                }
            }
            // 获取当前页对应的调整滤镜组
            GPUImageAdjustFilterGroup adjustFilter = null;
            // Adjustment groups are matched to pages by index; a page with no group, or a null
            // list, gets a new empty group.
            if(adjustFilterGroups != null && adjustFilterGroups.size() > position){
                adjustFilter = adjustFilterGroups.get(position);
            }else{
                adjustFilter = new GPUImageAdjustFilterGroup();
            }
            // 需要时设置滤镜，所有页面都已创建时通知外部
            if (isNeedInit){
                // Group order matters: getFilterList puts the theme filter at index 0, which is
                // the slot checked above.
                imageView.setFilter(new GPUImageFilterGroup(getFilterList(themFilter,adjustFilter)));
                ProgressDialogManager.getInstance().dismissMessageDialog();
                // The callback fires once every page has a registered view; posting it lets it run
                // after the current instantiation finishes.
                if(gpuImageViewMap.size() == pageList.size() && filterAppliedListener != null){
                    imageView.post(() -> filterAppliedListener.onFilterApplied());
                }
            }
            // Only pages with a cached ratio from changePaperSize are resized; the cached params
            // just enable the resize and are not applied.
            ConstraintLayout.LayoutParams layoutParams = pageLayoutParams.get(position);
            if(layoutParams != null){
                // 通过post确保在布局完成后再设置LayoutParams
                imageView.post(() -> {
                    applySmartLayout(imageView, bitmap, layoutParams);
                });
            }
            container.addView(layout);
            return layout;
        }

        /**
         * 智能调整GPUImageView布局参数，适配图片比例
         * @param imageView 要调整的GPUImageView（约束布局容器直接子View）
         * @param bitmap 当前页面图片，用于计算宽高比
         * @param finalParams 备用布局参数（未使用）
         */
        public void applySmartLayout(@NonNull GPUImageView imageView, @NonNull Bitmap bitmap, @Nullable ConstraintLayout.LayoutParams finalParams) {
            // 获取父容器（约束布局：item_edit_preview_bg）
            ViewParent parent = imageView.getParent();
            // A view without a View parent, such as one not yet attached, is left at its inflated
            // size.
            if (!(parent instanceof View)) return;
            View parentView = (View) parent;
            // 通过post确保在布局完成后再设置LayoutParams
            parentView.post(() -> {
                // 获取父容器信息
                int parentWidth = parentView.getWidth();
                int parentHeight = parentView.getHeight();
                ConstraintLayout.LayoutParams currentLayoutParams;
                // Waiting on the parent's post and bailing out on a zero size keeps the ratio
                // maths from dividing by an unmeasured layout.
                if (parentWidth <= 0 || parentHeight <= 0) return;
                // 计算图片比例
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Guards the divisions below against a zero or negative bitmap size.
                if(bitmapWidth <= 0 || bitmapHeight <= 0)return;
                // Ratios are width over height, for example 1500x600 gives 2.5.
                float bitmapRatio = 1.0f * bitmapWidth / bitmapHeight;
                float parentRatio = 1.0f * parentWidth / parentHeight;
                // 根据图片与父容器比例关系设置宽高和约束参数
                if (bitmapWidth <= parentWidth && bitmapHeight <= parentHeight) {
                    // 图片宽高均小于父容器：按实际尺寸显示（不拉伸，保留原始比例）
                    int targetWidth = bitmapWidth;
                    int targetHeight = bitmapHeight;
                    // Small images keep their pixel size: 400x300 in a 1080x1600 parent stays
                    // 400x300.
                    currentLayoutParams = new ConstraintLayout.LayoutParams(targetWidth, targetHeight);
                } else if (bitmapWidth <= parentWidth) {
                    // 图片宽度不超过父容器，高度大于父容器
                    int targetWidth = bitmapWidth;
                    int targetHeight = (int) (bitmapHeight * (1.0f * bitmapWidth / bitmapWidth));
                    // Here bitmapHeight already exceeds parentHeight, so the view takes the parent
                    // height: a 600x1200 bitmap (ratio 0.5) in a 1000x800 parent becomes 400x800.
                    if(targetHeight > parentHeight){
                        // 高度超出父容器时，按高度填满，宽度按比例缩放
                        currentLayoutParams = new ConstraintLayout.LayoutParams((int) (parentHeight * bitmapRatio), parentHeight);
                    }else{
                        currentLayoutParams = new ConstraintLayout.LayoutParams(targetWidth, targetHeight);
                    }
                } else if (bitmapHeight <= parentHeight) {
                    // 图片高度不超过父容器，宽度大于父容器
                    int targetWidth = (int) (bitmapWidth * (1.0f * bitmapHeight / bitmapHeight));
                    int targetHeight = bitmapHeight;
                    // Here the width exceeds the parent, so the parent width wins: a 1500x600
                    // bitmap (ratio 2.5) in a 1000x800 parent becomes 1000x400.
                    if(targetWidth > parentWidth){
                        // 宽度超出父容器时，按宽度填满，高度按比例缩放
                        currentLayoutParams = new ConstraintLayout.LayoutParams(parentWidth, (int) (parentWidth / bitmapRatio));
                    }else{
                        currentLayoutParams = new ConstraintLayout.LayoutParams(targetWidth, targetHeight);
                    }
                } else {
                    // Both sides overflow: a 2000x2000 bitmap (ratio 1.0) in a 1080x1600 parent
                    // (ratio 0.675) is wider in proportion, so it becomes 1080x1080.
                    int targetWidth = parentWidth;
                    int targetHeight = parentHeight;
                    // 图片宽高均大于父容器：按比例缩放到父容器内
                    if(bitmapRatio > parentRatio){
                        // 图片比例大于父容器：按宽度填满父容器，高度按比例缩放
                        targetHeight = (int) (parentWidth / bitmapRatio);
                    }else {
                        // 图片比例小于等于父容器：按高度填满父容器，宽度按比例缩放
                        targetWidth = (int) (parentHeight * bitmapRatio);
                    }
                    currentLayoutParams = new ConstraintLayout.LayoutParams(targetWidth, targetHeight);
                }
                // 设置约束参数（约束到父容器四边）
                currentLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;   // 左对齐父容器
                currentLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID; // 右对齐父容器
                currentLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;     // 上对齐父容器
                currentLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID; // 下对齐父容器
                // 设置新的LayoutParams
                imageView.setLayoutParams(currentLayoutParams);
            });
        }

        /**
         * Returns null for positions that were never created or were destroyed.
         */
        public View getPrimaryItem(int position) {
            return gpuImageViewMap.get(position);
        }
        /**
         * 在ViewPager中更改item的时候调用这个方法。参数为item当前对应的view和对应的position
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mCurrentView = (View) object;
        }

        /**
         * 销毁页面并释放GPUImageView
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The GPU image and filter are released before the view leaves the container, so a
            // re-created page starts with no filter and isNeedInit passes.
            View mView = (View) object;
            GPUImageView imageView =  mView.findViewById(R.id.item_edit_preview);
            if(imageView != null){
                imageView.release();
                imageView.getGPUImage().deleteImage();
                imageView.setFilter(null);
            }
            container.removeView(mView);
            // Dropping the entry keeps the map limited to live pages, which getAllBitmaps and the
            // all-pages check depend on.
            gpuImageViewMap.remove(position);
        }

        /**
         * 获取所有页面的Bitmap
         * @return 返回一个Bitmap列表
         */
        public List<Bitmap> getAllBitmaps()  throws InterruptedException {
            // Only live pages with a non-null capture are included, in HashMap iteration order
            // with no sort by page index; InterruptedException is passed up from capture.
            List<Bitmap> bitmapList = new ArrayList<>();
            for (GPUImageView value : gpuImageViewMap.values()) {
                if (value != null){
                    Bitmap capture = value.capture();
                    if (capture != null){
                        bitmapList.add(capture);
                    }
                }
            }
            return bitmapList;
        }
        public Map<Integer, GPUImageView> getGpuImageViewMap() {
            return gpuImageViewMap;
        }

        /**
         * 刷新后返回POSITION_NONE，让ViewPager重建页面
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Each call after notifyDataSetChanged uses up one count, so with 3 pages the first 3
            // calls return POSITION_NONE and force those pages to be re-created.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * 刷新ViewPager，记录需要重建的页面数量
         */
        @Override
        public void notifyDataSetChanged() {
            // Setting the count before the base call arms getItemPosition for a full rebuild.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        /**
         * 按纸张宽高比缓存页面布局参数
         */
        public void changePaperSize(float width, float height, int position) {
            // A 0x0 size is the match-constraints size, so the ratio set below decides the final
            // size inside the parent.
            ConstraintLayout.LayoutParams currentLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
            // Without a positive size no ratio is set, and the cached params only carry the four
            // parent constraints.
            if (width > 0 && height > 0) {
                float radio = FloatMath.divide(width, height, 4);
                // A 1200x1600 page gives radio 0.75 and the ratio string "H,0.7500:1"; Locale.ROOT
                // keeps a dot as the decimal mark.
                currentLayoutParams.dimensionRatio = String.format(Locale.ROOT, "H,%.4f:1", radio);
            }
            currentLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;   // 左对齐父容器
            currentLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID; // 右对齐父容器
            currentLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;     // 上对齐父容器
            currentLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID; // 下对齐父容器
            pageLayoutParams.put(position, currentLayoutParams);
        }

        /**
         * 用图片列表中的图片刷新指定页面
         */
        public void refreshPage(int position) {
            // Re-reads the current list entry, which picks up a bitmap replaced in pageList; a
            // page with no live view is skipped.
            GPUImageView imageView = gpuImageViewMap.get(position);
            if (imageView != null) {
                imageView.setImage(pageList.get(position));
            }
        }
        /**
         * 用新图片刷新指定页面
         */
        public void refreshPage(int position, Bitmap newBitmap) {
            GPUImageView imageView = gpuImageViewMap.get(position);
            if (imageView != null) {
                imageView.setImage(newBitmap);
            }
        }
    }
    // endregion

    //region【对外接口/工具方法】
    public PDFAdjustPageComponent(ViewPagerIndexComponent indexComponent, Context context,ViewPager mViewPager) {
        // Only stores references; nothing is bound to the pager until setPageList and initUI run.
        this.indexComponent = indexComponent;
        this.context = context;
        this.viewPager = mViewPager;
    }
    /**
     * 设置图片列表
     * @param pageList 原始图片列表
     */
    public void setPageList(List<Bitmap> pageList) {
        // The index component is bound to the same list object, so in-place changes to it are seen
        // there as well.
        this.originBitmaps = pageList;
        this.pageList = pageList;
        indexComponent.bindViewPaperAndDataList(viewPager,pageList);
    }

    /**
     * 获取当前图片列表（用于保存/展示）
     */
    public List<Bitmap> getPageList() {
        return pageList;
    }

    public void changePaperSize(float paperWidth, float paperHeight, int currentPosition) {
        // Needs initUI to have created the adapter first.
        pagerAdapter.changePaperSize(paperWidth, paperHeight, currentPosition);
    }

    /**
     * 获取处理后的图片列表（返回原始图片列表）
     */
    public List<Bitmap> getAfterImageProcess() throws InterruptedException {
        // Returns the stored list, not captures of the filtered views; getAllBitmaps gives the
        // GPU-rendered output.
        return  getOriginBitmapList();
    }
    public List<Bitmap> getAllBitmaps() throws InterruptedException {
        return pagerAdapter.getAllBitmaps();
    }
    public List<Bitmap> getOriginBitmapList(){
        return originBitmaps;
    }
    public void setThemeBean(ThemeBean themeBean) {
        this.themeBean = themeBean;
    }
    @Override
    public void onImageProcess(int cropType, int index, int degree) {

    }

    /**
     * Swaps the theme and rebuilds the pages so instantiateItem applies the new theme filter;
     * before initUI only the field changes.
     */
    public void onImageProcess(ThemeBean themeBean) {
        this.themeBean = themeBean;
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setAdjustFilterGroups(List<GPUImageAdjustFilterGroup> adjustFilterGroups) {
        this.adjustFilterGroups = adjustFilterGroups;
    }

    public void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    public List<GPUImageFilter> getFilterList(GPUImageFilter themFilter,GPUImageAdjustFilterGroup adjustFilter){
        // Index 0 holds the theme filter and index 1 the adjustment group.
        List<GPUImageFilter> filters = new ArrayList<>(2);
        filters.add(themFilter);
        filters.add(adjustFilter);
        return filters;
    }

    public Map<Integer, GPUImageView> getGpuImageViewMap() {
        return pagerAdapter.getGpuImageViewMap();
    }

    /**
     * 刷新当前页面并同步页码数据
     */
    public void refreshAllPages() {
        // An empty or unset list returns early, before the index component is touched.
        if(pageList == null || pageList.isEmpty()){
            return;
        }
        // Only the page at the last recorded position gets its bitmap reloaded; the index
        // component then takes the whole list.
        int previousPos = indexComponent.getPreviousPos();
        pagerAdapter.refreshPage(previousPos);
        indexComponent.updateDataList(pageList);
    }

    public int getPreviousPos() {
        return indexComponent.getPreviousPos();
    }

    public final void notifyError(OnBitmapResultListener listener, Bitmap bitmap) {
        listener.onError(bitmap);
    }

    /**
     * Always false, so the instantiateItem log reports isProcess:false.
     */
    public final boolean isBusy() {
        return false;
    }

    /**
     * 在后台线程处理指定页面图片，结果回调到主线程
     */
    public final void processPageAsync(int imageMode, int page, OnBitmapResultListener listener) {
        // Returns at once; the result arrives later on the UI thread through
        // processPageInBackground.
        executor.execute(() -> processPageInBackground(page, imageMode, listener));
    }

    /**
     * 在当前线程处理指定页面图片（imageMode为0时返回原图）
     */
    public final void processPageSync(int imageMode, int page, OnBitmapResultListener listener) {
        // Runs on the calling thread without pageLock; mode 0 hands back the list's own bitmap,
        // and other modes pass it through PhotoFilters.filterBitmap.
        Bitmap bitmap = pageList.get(page);
        listener.onSuccess(imageMode != 0 ? PhotoFilters.filterBitmap(imageMode, bitmap) : bitmap);
    }

    public final void processPageInBackground(int page, int imageMode, OnBitmapResultListener listener) {
        Bitmap result;
        // The filter runs under pageLock so a rotation cannot swap or recycle the bitmap mid-read;
        // the result is then posted to the UI thread, which needs context to be an Activity.
        synchronized (pageLock) {
            Bitmap bitmap = pageList.get(page);
            result = imageMode != 0 ? PhotoFilters.filterBitmap(imageMode, bitmap) : bitmap;
        }
        ((Activity) context).runOnUiThread(() -> listener.onSuccess(result));
    }

    //endregion
}

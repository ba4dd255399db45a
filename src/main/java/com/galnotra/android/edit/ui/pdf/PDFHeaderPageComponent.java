/*
 * Drives a ViewPager of document page previews. pageList holds one BitmapPair per page, and the
 * inner PDFPagerAdapter inflates a view for each position, tags it "page_<position>" so other
 * methods can find it, and records its first measured paper size. Paper changes build
 * ConstraintLayout params with a dimension-ratio string; they keep the latest in the shared
 * paperLayoutParams, which new pages copy, and cache each position's in paperBgParamsMap. Bitmap
 * updates write into pageList first and touch the page view only if it currently exists. Rotation
 * counts per-page work in finishedCount, and the final count posts finishRatioUpdate to the
 * main-thread handler. initUI must run before any layout method.
 */
package com.galnotra.android.edit.ui.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback2.DeleteListener;
import app.callback2.DeletePageListener;
import app.callback2.RatioListener;
import app.imageproc.ImageFilters;
import callback.RatioFinishListener;
import com.talranex.app.common.R;
import com.talranex.data.BitmapPair;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.adapter.NoSwipeViewPager;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.CustomDocumentImageView;
import com.galnotra.android.zhprint.app.BaseActivity;
import log.Logger;
import util.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Receives page deletion through onDeletePage and rotation through onRatio. The first constructor
 * argument is stored as indexComponent. The Context must be a BaseActivity, since onRatio and the
 * updateUI body cast it to call the dialog methods.
 */
public class PDFHeaderPageComponent implements RatioListener, DeletePageListener {

    public final Context context;
    public final ViewPagerIndexComponent<BitmapPair> indexComponent;

    /**
     * Created by initPager; the delegating methods below check it for null, so they do nothing
     * before initUI.
     */
    public PDFPagerAdapter pagerAdapter;

    public NoSwipeViewPager viewPager;
    /**
     * getCount and instantiateItem read this field directly, so the pager only sees changes to it
     * after notifyDataSetChanged.
     */
    public List<BitmapPair> pageList = new ArrayList<>();
    /**
     * Image path for the paper background; null or empty gives each page a plain white background
     * instead.
     */
    public String paperBg;

    // 纸张宽高比
    public float paperRatio = 0.6667f;
    /**
     * The most recently computed paper params. instantiateItem copies their width, height and
     * dimensionRatio into every page it creates; before the first paper change they are the 0x0
     * object from initUI with no ratio.
     */
    public ConstraintLayout.LayoutParams paperLayoutParams;
    //每页纸的布局比
    public HashMap<Integer, ConstraintLayout.LayoutParams> paperBgParamsMap = new HashMap<>();
    // 文档大纸变化前,保存原始纸放置框尺寸
    public final Map<Integer, Size> paperSizeMap = new HashMap<>();

    public int pageCount;

    public PageEventListener pageChangedListener;
    public OnBitmapUpdateListener bitmapUpdateListener;

    /**
     * Bound to the main looper, so the finish step and the delayed invalidate in instantiateItem
     * run on the UI thread even when posted from another thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Replaced with a fresh counter by onRatio; each rotation body increments it once for its
     * page, whether the page was rotated or skipped.
     */
    public volatile AtomicInteger finishedCount = new AtomicInteger(0);

    public DeleteListener deleteListener;

    public RatioFinishListener ratioBitmapFinishListener;

    /**
     * Filled by updateRatioLayout after a rotation; created in initUI, which must run first.
     */
    public ConstraintLayout.LayoutParams ratioLayoutParams;

    /**
     * Holds the last degree passed to onRatio; the rotation body itself always turns by 90.
     */
    public int ratioDegree = 0;

    /**
     * Called by both onPaperChange variants after their layout work, with the size and the new
     * background id.
     */
    public interface OnPaperChangedListener {
        void onPaperChanged(float width, float height, String paperId);
    }


    /**
     * Called by applyPaperSizeAsync when it applies the position equal to totalTask - 1.
     */
    public interface OnAllPaperChangedListener {
        void onAllPaperChanged();
    }

    /**
     * onPageChanged receives the newly selected position as fromPage; onDeletePage receives the
     * index that was removed.
     */
    public interface PageEventListener {
        void onPageChanged(int fromPage, Bitmap currentBitmap);

        void onDeletePage(int pos);
    }

    /**
     * position is the pager's current item, currentPosition is the page whose bitmap changed, and
     * scaledHeight comes from getScaledHeight.
     */
    public interface OnBitmapUpdateListener {
        void onBitmapUpdated(int position, int scaledHeight, int currentPosition);
    }

    /**
     * Only stores references; nothing is set up until initUI.
     */
    public PDFHeaderPageComponent(ViewPagerIndexComponent<BitmapPair> context, Context mContext, NoSwipeViewPager viewPager) {
        this.indexComponent = context;
        this.context = mContext;
        this.viewPager = viewPager;
    }

    /**
     * Both params objects start as 0x0 (match-constraint in ConstraintLayout) with no
     * dimensionRatio, until a paper change or rotation fills them.
     */
    public void initUI() {
        paperLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        ratioLayoutParams = new ConstraintLayout.LayoutParams(0, 0);


        initPager();
    }

    /**
     * Sets the adapter, then a listener that forwards each selection with that page's current
     * bitmap, then an offscreen limit from the list size at this moment. ViewPager raises a limit
     * below 1 to 1; setOffscreenPageLimit below can apply the real size once pages are loaded.
     */
    private void initPager() {
        pagerAdapter = new PDFPagerAdapter();
        //设置适配器
        viewPager.setAdapter(pagerAdapter);

        // 设置页面切换监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bitmap is read before the listener check and is passed on as is, even when
                // null.
                Bitmap currentBitmap = pageList.get(position).getCurrentBitmap();
                Logger.d("当前页的Bitmap是：" + position);
                if (pageChangedListener != null) {
                    int fromPage = position;
                    pageChangedListener.onPageChanged(fromPage, currentBitmap);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // 设置预加载页面数量
        viewPager.setOffscreenPageLimit(pageList.size());
    }


    /**
     * 计算缩放后的高度
     *
     * @param bitmapPair 文档数据对象，包含新的位图
     * @param width      容器的宽度
     * @param height     容器的高度
     * @return 缩放后的目标高度
     */
    public int getScaledHeight(BitmapPair bitmapPair, int width, int height) {
        // 确保 bitmapPair 和其当前位图不为 null
        if (bitmapPair == null || bitmapPair.getCurrentBitmap() == null) {
            // A missing pair or bitmap yields 0, which the adapter's scaling updateBitmap forwards
            // as scaledHeight.
            return 0;
        }

        // 获取文档的宽度和高度
        Bitmap bitmap = bitmapPair.getCurrentBitmap();
        int documentWidth = bitmap.getWidth();
        int documentHeight = bitmap.getHeight();

        // 确保文档宽度和高度有效
        if (documentWidth <= 0 || documentHeight <= 0) {
            return 0; // 如果宽度或高度无效，返回默认值
        }

        // 计算目标高度
        int targetHeight;
        // Portrait and square pages scale the container width by height/width. Landscape pages
        // divide the container width by width/height. Example: a 1000x1500 bitmap at width 600
        // gives 900. A 1500x1000 bitmap at width 600 gives 400.
        if (documentHeight >= documentWidth) {
            // 纵向文档，保持高度比例
            float scale = (float) documentHeight / documentWidth;
            targetHeight = (int) (width * scale);
        } else {
            // 横向文档，保持宽度比例
            float scale = (float) documentWidth / documentHeight;
            targetHeight = (int) (width / scale);
        }
        return targetHeight;
    }

    /**
     * Turns original-size saving on and rebuilds every page view through clearImageViews. It then
     * gives the pager and the current pageList to the index component, forwarding its paper-change
     * callback to the caller's listener when that listener is not null.
     */
    public void bindViewPaperAndDataList(ViewPagerIndexComponent.OnPaperChangeListener paperChangeListener) {
        setAllowSaveOriginalLayout(true);
        clearImageViews();
        if (indexComponent != null) {
            indexComponent.bindViewPaperAndDataList(viewPager, pageList, new ViewPagerIndexComponent.OnPaperChangeListener() {
                @Override
                public void onPaperChange(int position) {
                    if (paperChangeListener != null) {
                        paperChangeListener.onPaperChange(position);
                    }
                }
            });
        }
    }


    public void setAllowSaveOriginalLayout(boolean allowSaveOriginalLayout) {
        if (pagerAdapter != null) {
            pagerAdapter.setAllowSaveOriginalLayout(allowSaveOriginalLayout);
        }
    }

    /**
     * Reaches only the image views held in the adapter map right now; pages instantiated
     * afterwards are not changed by this call.
     */
    public void setAllImageViewDragAndZoom(boolean isDragEnabled, boolean isZoomEnabled) {
        if (pagerAdapter != null) {
            pagerAdapter.setAllImageViewDragAndZoom(isDragEnabled, isZoomEnabled);
        }
    }

    public void setOnPageChangedListener(PageEventListener listener) {
        this.pageChangedListener = listener;
    }

    public void setOnBitmapUpdateListener(OnBitmapUpdateListener listener) {
        this.bitmapUpdateListener = listener;
    }

    /**
     * Matches the first two steps of bindViewPaperAndDataList, with original-size saving off and
     * without rebinding the index component.
     */
    public void refresh(){
        setAllowSaveOriginalLayout(false);
        clearImageViews();
    }

    /**
     * Single-page path. It computes and caches params for currentPosition, updates the shared
     * background id, resets that page's image view, and applies the cached params to it after a
     * delay. Pages not instantiated now are untouched here; they copy the shared paperLayoutParams
     * when next created.
     */
    public void onPaperChange(float width, float height, String paperId, int currentPosition, OnPaperChangedListener listener) {
        applyPaperLayout(width, height, currentPosition);
        this.paperBg = paperId;
        pagerAdapter.updateImageViews(currentPosition);
        pagerAdapter.updatePaperBackground(currentPosition, paperBg);
        if (listener != null) {
            listener.onPaperChanged(width, height, paperBg);
        }
    }


    // 同步方法
    public void onPaperChange(float width, float height, String paperId, OnPaperChangedListener listener) {

        // Every index gets equal values, because width and height do not vary per page;
        // paperLayoutParams ends up holding the object from the last index.
        for (int i = 0; i < pageList.size(); i++) {
            applyPaperLayout(width, height, i);
        }
        this.paperBg = paperId;
        // Clearing paperSizeMap before the rebuild makes saveOriginalLayoutParams measure every
        // re-created page again. clearImageViews then starts that rebuild through
        // notifyDataSetChanged.
        setAllowSaveOriginalLayout(true);
        clearPaperSizeMap();

        clearImageViews();
        if (listener != null) {
            listener.onPaperChanged(width, height, paperBg);
        }
    }

    // 异步方法
    public void onPaperChangeAsync(float width, float height, String paperId,
                                   int currentPosition, int totalTask, OnAllPaperChangedListener listener) {
        // applyPaperSizeAsync can call the listener before it returns, and paperBg is assigned
        // only afterwards, so code in onAllPaperChanged still reads the previous background id.
        applyPaperSizeAsync(width, height, currentPosition, totalTask, listener);
        this.paperBg = paperId;
    }


    // 布局计算与应用方法
    private void applyPaperLayout(float width, float height, int currentPosition) {
        // The new object is created before the size check, so an invalid width or height leaves
        // paperLayoutParams as a fresh 0x0 object and caches nothing for the position.
        paperLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        // 预计算容器尺寸比例
        final int containerWidth = viewPager.getMeasuredWidth();
        final int containerHeight = viewPager.getMeasuredHeight();
        // An unmeasured pager, with either side 0, counts as a square container of ratio 1.
        final float containerRatio = (containerWidth <= 0 || containerHeight <= 0) ?
                1f : FloatMath.divide((float) containerWidth, containerHeight, 4);

        // 有效性校验（提前返回）
        if (width <= 0 || height <= 0) return;

        // 计算纸张比例
        paperRatio = FloatMath.divide(width, height, 4);

        // 布局策略选择
        String ratioPattern;
        // Example: a 1080x1920 pager has ratio 0.5625, and paper 210x297 gives about 0.7071, which
        // is larger. The width fills the parent, the height is derived, and the string is near
        // "h,0.707100:1". Paper 297x210 (about 1.4143) on a 1920x1080 pager (1.7778) is smaller,
        // so the height fills and the width is derived through "w,...".
        if (paperRatio > containerRatio) {
            // 纵向优先
            paperLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paperLayoutParams.height = 0;
            ratioPattern = "h,%f:1";
        } else {
            // 横向优先
            paperLayoutParams.width = 0;
            paperLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ratioPattern = "w,%f:1";
        }

        // Locale.ROOT keeps a dot as the decimal separator in %f; a locale that uses commas would
        // print a comma into the ratio string.
        paperLayoutParams.dimensionRatio = String.format(
                Locale.ROOT,
                ratioPattern,
                paperRatio
        );

        // 缓存布局参数
        paperBgParamsMap.put(currentPosition, paperLayoutParams);
    }

    /**
     * This creates a new paperLayoutParams for each call, so every position cached by this
     * method keeps its own paper layout.
     */
    public final void applyPaperSizeAsync(float width, float height, int currentPosition, int totalTask, OnAllPaperChangedListener listener) {

        // All work happens on the calling thread; completion is signalled only through the
        // listener.
        final int containerWidth = viewPager.getMeasuredWidth();

        final int containerHeight = viewPager.getMeasuredHeight();
        final float containerRatio = (containerWidth <= 0 || containerHeight <= 0) ?
                1f : FloatMath.divide((float) containerWidth, containerHeight, 4);

        // 有效性校验（提前返回）
        if (width <= 0 || height <= 0) return;
        // Unlike applyPaperLayout, the object is replaced only after validation, so invalid input
        // keeps the previous paperLayoutParams.
        paperLayoutParams = new ConstraintLayout.LayoutParams(0, 0);

        // 计算纸张比例
        paperRatio = FloatMath.divide(width, height, 4);

        // 布局策略选择
        String ratioPattern;
        if (paperRatio > containerRatio) {
            // 纵向优先
            paperLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            paperLayoutParams.height = 0;
            ratioPattern = "h,%f:1";
        } else {
            // 横向优先
            paperLayoutParams.width = 0;
            paperLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ratioPattern = "w,%f:1";
        }
        paperLayoutParams.dimensionRatio = String.format(
                Locale.ROOT,
                ratioPattern,
                paperRatio
        );

        // 缓存布局参数
        paperBgParamsMap.put(currentPosition, paperLayoutParams);

        // 当最后一个任务执行后，调用监听器回调
        if (currentPosition == totalTask - 1 && listener != null) {
            // Completion depends on the order the caller uses. With totalTask 3, only the call for
            // position 2 fires, even if positions 0 or 1 are applied after it. A call with invalid
            // width or height returns early and never signals.
            listener.onAllPaperChanged();
        }

    }

    /**
     * Goes through the adapter override, which sets up getItemPosition so the pages ViewPager
     * currently holds are rebuilt.
     */
    public void notifyDataSetChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void updateBitmap(Bitmap newBitmap, int currentPosition) {
        if (pagerAdapter != null) {
            pagerAdapter.updateBitmap(newBitmap, currentPosition);
        }
    }

    /**
     * position is the pager's current item and is used for the paperSizeMap lookup;
     * currentPosition selects the page to update.
     */
    public void updateBitmap(int position, Bitmap newBitmap, float targetWidth, float targetHeight, int currentPosition) {
        if (pagerAdapter != null) {
            pagerAdapter.updateBitmap(position, newBitmap, targetWidth, targetHeight, currentPosition);
        }
    }

    /**
     * Drops the adapter's view references and then notifies even when the adapter is null.
     * ViewPager then destroys and re-instantiates its current pages, which fills the map again.
     */
    public void clearImageViews() {
        if (pagerAdapter != null) {
            pagerAdapter.clearImageViews();
        }
        notifyDataSetChanged();
    }

    public void clearPaperBgParamsMap() {
        if (paperBgParamsMap != null) {
            paperBgParamsMap.clear();
        }
    }

    public void clearPaperSizeMap() {
        paperSizeMap.clear();
    }


    /**
     * Returns null before initUI; otherwise returns a list, which may be empty.
     */
    public List<Bitmap> getBitMapAllImageViews() {
        if (pagerAdapter != null) {
            return pagerAdapter.getBitMapAllImageViews();
        }
        return null;
    }

    /**
     * Keeps a position-to-image-view map for the live pages: instantiateItem fills it and
     * destroyItem removes from it. The notifyDataSetChanged and getItemPosition pair forces a full
     * rebuild of the pages held.
     */
    public class PDFPagerAdapter extends PagerAdapter {
        /**
         * Number of POSITION_NONE answers still to give since the last notifyDataSetChanged.
         */
        private int mChildCount = 0;
        private int mChangedPosition = -1;
        private boolean isAllChanged = false;
        private boolean allowSaveOriginalLayout = true;
        public HashMap<Integer, CustomDocumentImageView> imageViews = new HashMap<>();

        public PDFPagerAdapter() {
        }

        public void clearImageViews() {
            if (imageViews != null) {
                imageViews.clear();
            }
        }


        public List<Bitmap> getBitMapAllImageViews() {
            List<Bitmap> imageBitmaps = new ArrayList<>();
            // Follows the map's own iteration order, which HashMap does not tie to page order.
            // Null visible bitmaps are skipped, and the contains check skips a bitmap already
            // collected.
            for (Map.Entry<Integer, CustomDocumentImageView> entry : imageViews.entrySet()) {
                Bitmap bitmap = entry.getValue().getVisibleBitmap();
                if (bitmap != null && !imageBitmaps.contains(bitmap)) {
                    imageBitmaps.add(bitmap);
                }
            }
            return imageBitmaps;
        }


        /**
         * Resets the image view of the on-screen page tagged for currentPosition. The map entry is
         * refreshed only when the map already has entries, so an empty map stays empty here.
         */
        public void updateImageViews(int currentPosition) {
            if (viewPager == null) return;
            // 通过 tag 查找视图
            View page = viewPager.findViewWithTag("page_" + currentPosition);
            if (page != null) {
                CustomDocumentImageView documentImageView = page.findViewById(R.id.item_pdf_preview_img);
                documentImageView.reset();
                if (imageViews != null && !imageViews.isEmpty()) {
                    imageViews.put(currentPosition, documentImageView);
                }

            }
        }

        @Override
        public int getCount() {
            // Reads pageList live, so the pager only sees a replaced or changed list after
            // notifyDataSetChanged.
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The root view returned by instantiateItem is itself the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 加载页面项布局
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_document_pdf_preview, container, false);
            // 设置一个特殊的tag，便于后续查找
            view.setTag("page_" + position);
            // 绑定图片视图
            ConstraintLayout previewLayout = view.findViewById(R.id.item_pdf_preview_layout);
            ConstraintLayout paperBgLayout = view.findViewById(R.id.item_pdf_preview_bg);
            ImageView paperBgImg = view.findViewById(R.id.item_pdf_preview_bg_img);
            CustomDocumentImageView documentImageView = view.findViewById(R.id.item_pdf_preview_img);


            // These are the inflated views' own params objects, edited in place and set back, so
            // each page keeps its own copy and the shared paperLayoutParams is only read.
            ConstraintLayout.LayoutParams paperLayoutParams = (ConstraintLayout.LayoutParams) paperBgLayout.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) documentImageView.getLayoutParams();

            // 将页面图片设置到视图中
            documentImageView.setImageBitmap(pageList.get(position).getCurrentBitmap());

            // A 10 ms delayed invalidate on the main handler redraws the image after it is set;
            // the Runnable holds the view until it runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    documentImageView.invalidate();
                }
            }, 10);

            // New pages always take the shared latest params, not the per-position entries in
            // paperBgParamsMap; those are applied only by updatePaperBackground.
            paperLayoutParams.width = PDFHeaderPageComponent.this.paperLayoutParams.width;
            paperLayoutParams.height = PDFHeaderPageComponent.this.paperLayoutParams.height;
            paperLayoutParams.dimensionRatio = PDFHeaderPageComponent.this.paperLayoutParams.dimensionRatio;

            paperBgLayout.setLayoutParams(paperLayoutParams);

            // The image view gets the same size and ratio as the paper frame.
            layoutParams.width = PDFHeaderPageComponent.this.paperLayoutParams.width;
            layoutParams.height = PDFHeaderPageComponent.this.paperLayoutParams.height;
            layoutParams.dimensionRatio = PDFHeaderPageComponent.this.paperLayoutParams.dimensionRatio;

            documentImageView.setLayoutParams(layoutParams);

            // Instantiating the same position again overwrites the earlier reference.
            imageViews.put(position, documentImageView);

            if (!StringUtils2.isEmpty(paperBg)) {
                ImageLoaderUtils.loadImage(context, paperBg, paperBgImg);
            } else {
                paperBgImg.setImageResource(com.talranex.resources.R.color.white);
            }

            // 将加载的视图添加到ViewPager
            container.addView(view);
            // Called after addView so that the pre-draw listener fires when this page is first
            // drawn.
            saveOriginalLayoutParams(position, view);
            return view;
        }


        // 添加布局初始化完成的监听器
        public void saveOriginalLayoutParams(int position, View pageView) {
            // The first size recorded for a position is kept until paperSizeMap is cleared; later
            // instantiations do not overwrite it.
            if (paperSizeMap.containsKey(position)) return;

            // 获取关键布局组件
            final ConstraintLayout bgLayout = pageView.findViewById(R.id.item_pdf_preview_bg);
            if (bgLayout == null) return;

            // 添加预绘制监听器
            bgLayout.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {

                            // 只执行一次
                            bgLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                            // 获取实际渲染尺寸
                            int width = bgLayout.getWidth();
                            int height = bgLayout.getHeight();

                            // 有效尺寸保存
                            if (width > 0 && height > 0) {
                                // A page not yet laid out, with width or height 0, records
                                // nothing. The listener is already removed, so no retry happens
                                // until the page is instantiated again.
                                paperSizeMap.put(position, new Size(width, height));
                            }
                            // Returning true lets the current frame draw.
                            return true;
                        }
                    }
            );
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // imageViews is keyed by Integer position, so the entry is removed by position.
            imageViews.remove(position);
        }

        @Override
        public void notifyDataSetChanged() {
            // Records how many POSITION_NONE answers getItemPosition should give before
            // super.notifyDataSetChanged makes ViewPager ask about each live page.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Example: with 4 pages, notifyDataSetChanged sets the count to 4. ViewPager's next 4
            // queries get POSITION_NONE, so those pages are destroyed and re-created. Later
            // queries fall back to the default POSITION_UNCHANGED.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        /**
         * 更新指定位置的Bitmap
         *
         * @param position        ViewPager 当前页位置
         * @param bitmap          新的Bitmap
         * @param targetWidth     目标宽度
         * @param targetHeight    目标高度
         * @param currentPosition 当前图片所在位置
         */
        public void updateBitmap(int position, Bitmap bitmap, float targetWidth, float targetHeight, int currentPosition) {
            // A null list or an out-of-range index returns before anything changes. A valid index
            // updates pageList even when no page view exists, so the new bitmap appears when that
            // page is next created.
            if (pageList == null || currentPosition < 0 || currentPosition >= pageList.size()) {
                return;
            }

            // 更新 Bitmap 数据并重置尺寸
            BitmapPair pair = pageList.get(currentPosition);
            pair.setCurrentBitmap(bitmap);

            // 查找对应的 ViewPager 子项
            View item = viewPager.findViewWithTag("page_" + currentPosition);
            if (item == null) return;

            // 获取 CustomDocumentImageView 和 ConstraintLayout
            CustomDocumentImageView imageView = item.findViewById(R.id.item_pdf_preview_img);
            ConstraintLayout layout = item.findViewById(R.id.item_pdf_preview_bg);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layout.getLayoutParams();

            // 计算缩放后的高度
            int scaledHeight = getScaledHeight(pair, (int) targetWidth, (int) targetHeight);

            // 更新 Bitmap
            imageView.setImageBitmap(bitmap);

            // 获取更新后的 Bitmap 的宽高
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            // 获取原始尺寸
            Size originalSize = paperSizeMap.get(position);
            int originalWidth = (originalSize != null) ? originalSize.getWidth() : 0;
            int originalHeight = (originalSize != null) ? originalSize.getHeight() : 0;

            // 优先使用原始尺寸，否则使用目标尺寸
            float proportionalSizeX = originalWidth > 0 ? originalWidth : (int) targetWidth;
            // Example: a recorded 900x1200 frame with a 2000x1000 bitmap keeps width 900 and gets
            // height (int)(1000 * 0.45) = 450. A 1000x2000 bitmap instead keeps height 1200 and
            // gets width 600. Square bitmaps take the width branch.
            float proportionalSizeY = originalHeight > 0 ? originalHeight : (int) targetHeight;

            // 按比例缩放尺寸
            if (bitmapWidth >= bitmapHeight) {
                // 横向更长，按宽度缩放
                proportionalSizeY = (int) (bitmapHeight * (proportionalSizeX / bitmapWidth));
            } else {
                // 纵向更长，按高度缩放
                proportionalSizeX = (int) (bitmapWidth * (proportionalSizeY / bitmapHeight));
            }

            // 更新 imageView 和 layout 尺寸
            ConstraintLayout.LayoutParams imageLayoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            // The image view and the paper frame both get the same fixed pixel size.
            // dimensionRatio is cleared so only those sizes decide the layout.
            imageLayoutParams.width = (int) proportionalSizeX;
            imageLayoutParams.height = (int) proportionalSizeY;
            imageLayoutParams.dimensionRatio = null;
            imageView.setLayoutParams(imageLayoutParams);

            layoutParams.width = (int) proportionalSizeX;
            layoutParams.height = (int) proportionalSizeY;
            layoutParams.dimensionRatio = null;
            layout.setLayoutParams(layoutParams);

            // The explicit invalidate happens only when the current item is the updated page;
            // setLayoutParams already requests a layout either way.
            if (position == currentPosition) {
                imageView.invalidate();
                layout.invalidate();
            }
            // 更新 buffer 中的 ImageView 引用
            if (imageViews != null && imageViews.size() > currentPosition) {
                // The reference is stored only when the map holds more entries than
                // currentPosition, so a page whose index is at or past the map size is not
                // registered here.
                imageViews.put(currentPosition, imageView);
            }
            // 通知位图更新完成
            if (bitmapUpdateListener != null) {
                // Fires only once the view has been found; an update for a page not currently
                // created returns earlier without notifying.
                bitmapUpdateListener.onBitmapUpdated(position, scaledHeight, currentPosition);
            }

        }

        /**
         * Loads the background image at once but defers the params copy by 200 ms on the frame's
         * own queue. The lambda uses the params object cached when this method runs. Without a
         * cached entry, only the background image changes.
         */
        public void updatePaperBackground(int currentPosition, String paperBg) {
            // 查找ViewPager中对应位置的子项
            View page = viewPager.findViewWithTag("page_" + currentPosition);
            if (page == null) {
                return;
            }
            ImageView paperBgImg = page.findViewById(R.id.item_pdf_preview_bg_img);
            ConstraintLayout paperBgLayout = page.findViewById(R.id.item_pdf_preview_bg);

            CustomDocumentImageView documentImageView = page.findViewById(R.id.item_pdf_preview_img);

            ConstraintLayout.LayoutParams paperLayoutParams = (ConstraintLayout.LayoutParams) paperBgLayout.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) documentImageView.getLayoutParams();


            if (!TextUtils.isEmpty(paperBg)) {
                ImageLoaderUtils.loadImage(context, paperBg, paperBgImg);
            } else {
                paperBgImg.setImageResource(com.talranex.resources.R.color.white);
            }

            // 获取当前位置的布局约束参数
            ConstraintLayout.LayoutParams constraintLayoutParams = paperBgParamsMap.get(currentPosition);

            // 应用约束布局参数
            if (constraintLayoutParams != null) {
                paperBgLayout.postDelayed(() -> {

                    layoutParams.width = constraintLayoutParams.width;
                    layoutParams.height = constraintLayoutParams.height;
                    layoutParams.dimensionRatio = constraintLayoutParams.dimensionRatio;
                    documentImageView.setLayoutParams(layoutParams);
                    documentImageView.requestLayout();
                    documentImageView.invalidate();

                    paperLayoutParams.width = constraintLayoutParams.width;
                    paperLayoutParams.height = constraintLayoutParams.height;
                    paperLayoutParams.dimensionRatio = constraintLayoutParams.dimensionRatio;
                    paperBgLayout.setLayoutParams(paperLayoutParams);
                    paperBgLayout.requestLayout();
                    paperBgLayout.invalidate();
                    paperBgLayout.setVisibility(View.VISIBLE);
                }, 200);
            }
        }

        public void setAllImageViewDragAndZoom(boolean isDragEnabled, boolean isZoomEnabled) {
            // 遍历整个 Map
            for (CustomDocumentImageView imageView : imageViews.values()) {
                imageView.setCanDrag(isDragEnabled);
                imageView.setCanZoom(isZoomEnabled);
            }
        }

        /**
         * Swaps the bitmap without resizing the frame, so the page keeps its current layout size.
         */
        public void updateBitmap(Bitmap newBitmap, int currentPosition) {
            if (pageList == null || currentPosition < 0 || currentPosition >= pageList.size()) {
                return;
            }
            // 更新 Bitmap 数据
            BitmapPair pair = pageList.get(currentPosition);
            pair.setCurrentBitmap(newBitmap);
            // 查找对应的 ViewPager 子项
            View item = viewPager.findViewWithTag("page_" + currentPosition);
            if (item == null) return;

            CustomDocumentImageView imageView = item.findViewById(R.id.item_pdf_preview_img);
            imageView.setImageBitmap(newBitmap);
            imageView.invalidate();
        }

        public void setAllowSaveOriginalLayout(boolean allow) {
            this.allowSaveOriginalLayout = allow;
        }
    }

    /**
     * 更新位图并调整图片视图尺寸
     *
     * @param viewPager                 ViewPager
     * @param bitmapPair                需要更新的位图对
     * @param intelligent_cutting_state 是否启用智能裁剪
     * @param targetWidth               目标宽度
     * @param targetHeight              目标高度
     * @param isScale                   是否按比例缩放
     * @param currentPosition           当前页码
     */
    public void updateBitmapForPageWithCutting(ViewPager viewPager, BitmapPair bitmapPair, boolean intelligent_cutting_state,
                                               float targetWidth, float targetHeight, boolean isScale, int currentPosition) {
        // 保存智能裁剪状态到持久化存储
        PreferenceStore.getInstance().put("intelligent_cutting", intelligent_cutting_state);

        // 获取当前页码
        int pos = viewPager.getCurrentItem();

        // 获取当前 Bitmap
        Bitmap currentBitmap = bitmapPair.getCurrentBitmap();
        // The flag is stored under "intelligent_cutting" first. With cutting on, the crop is taken
        // from the current bitmap, so a page that is already cropped is cropped again; with it
        // off, the original bitmap is restored. isScale picks the resizing update over the plain
        // swap. The pager's current item goes in as position, and currentPosition selects the
        // page.
        if (intelligent_cutting_state) {
            // 自动裁剪白边
            Bitmap autoCropWhiteBorders = ImageFilters.autoCropWhiteBorders(currentBitmap, true);
            if (isScale) {
                updateBitmap(pos, autoCropWhiteBorders, targetWidth, targetHeight, currentPosition);
            } else {
                updateBitmap(autoCropWhiteBorders, currentPosition);
            }
        } else {
            // Rotation sets the original to the rotated bitmap as well, so turning cutting off
            // after a rotation keeps the rotation.
            Bitmap originalBitmap = bitmapPair.getOriginalBitmap();
            if (isScale) {
                updateBitmap(pos, originalBitmap, targetWidth, targetHeight, currentPosition);
            } else {
                updateBitmap(originalBitmap, currentPosition);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<BitmapPair> getPageList() {
        return pageList;
    }

    public void setPageList(List<BitmapPair> pageList) {
        // Copies the caller's list, so later changes to the caller's list are not seen; each call
        // also replaces the object that the adapter reads.
        this.pageList = Collections.synchronizedList(new ArrayList<>(pageList)); // 使用同步列表
    }

    public Map<Integer, Size> getPaperSizeMap() {
        return paperSizeMap;
    }

    public void setOnDeleteListener(DeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public void onDeletePage() {
        // The index is read before removal and reused for both listeners. deleteListener hears of
        // it before the views are rebuilt, and pageChangedListener hears after the jump to page 0.
        int pos = viewPager.getCurrentItem();
        int oldSize = pageList.size();
        // 清除所有子视图
        viewPager.removeAllViews();
        pageList.remove(pos);
        if (deleteListener != null) {
            deleteListener.onDelete(pos);
        }

        setAllowSaveOriginalLayout(false);
        clearImageViews();
        // Per-position params are dropped because every index after pos shifts down by one.
        clearPaperBgParamsMap();
        viewPager.setCurrentItem(0, false);
        if (pageChangedListener != null) {
            pageChangedListener.onDeletePage(pos);
        }
        int size = oldSize - 1;
        // Example: with 5 pages, deleting index 4 gives size 4 and selects 3, the new last page.
        // Deleting index 2 selects 2, which is now the page that followed it.
        int i = pos == size ? pageList.size() - 1 : pos;
        indexComponent.updateCount(pageList.size());
        indexComponent.selectPaperItem(i);
    }

    /**
     * Uses the list size so that every page stays instantiated; ViewPager raises values below 1 to
     * 1.
     */
    public void setOffscreenPageLimit() {
        if (viewPager != null && pageList != null) {
            viewPager.setOffscreenPageLimit(pageList.size());
        }
    }

    public RatioFinishListener getRatioBitmapFinishListener() {
        return ratioBitmapFinishListener;
    }

    public void setRatioBitmapFinishListener(RatioFinishListener ratioBitmapFinishListener) {
        this.ratioBitmapFinishListener = ratioBitmapFinishListener;
    }

    @Override
    public void onRatio(int degree) {
        // Only the zero check reads degree; every page that is submitted is turned by the fixed 90
        // in the rotation body.
        ratioDegree = degree;
        Logger.d("onRatio:" + degree);
        // The counter is reset for each rotation, and completion is reached when it equals the
        // page count. With a non-zero degree every page is submitted. A page skipped for a null or
        // recycled bitmap still increments the counter, so finishRatioUpdate is reached.
        finishedCount = new AtomicInteger(0);
        ((BaseActivity) context).showMessageDialog();
        // The dialog is shown before any page is submitted; the updateUI step inside
        // finishRatioUpdate dismisses it.
        for (int i = 0; i < getPageList().size(); i++) {
            if (degree != 0) {
                getRotateBitmap(i);
            }
        }
    }

    /**
     * Holds the join point built on the first getRotateBitmap call; volatile so the double-checked
     * lock below publishes it fully to other threads.
     */
    private volatile aop.AopJoinPoint getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "getRotateBitmap")
    void getRotateBitmap(int pos) {
        // Double-checked locking on this builds the join point once. It names the body method and
        // describes one int parameter named pos, a void return and a RotateBitmapInvoker. Each
        // call then passes pos to joinPointExecute.
        if (getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOPField == null) {
            synchronized (this) {
                if (getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.RotateBitmapInvoker", PDFHeaderPageComponent.class, "getRotateBitmap", "getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class});
                    joinPoint.setParamNames(new String[]{"pos"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.RotateBitmapInvoker(), false);
                    getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOPField = joinPoint;
                }
            }
        }
        getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOPField.joinPointExecute(new Object[]{pos}, null);
    }

    @annotations.AopAnnotation(keepName = "getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOP")
    void getRotateBitmap$$c0a046fa438d4f99e1cb010bbf56c771$$AndroidAOP(int pos) {
        // Reads the pair by index from the live list; each increment is compared with the list
        // size at that moment.
        BitmapPair bitmapPair = getPageList().get(pos);
        Bitmap currentBitmap = bitmapPair.getCurrentBitmap();

        // bitmap 验证
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            Logger.e("BitmapError", "Trying to use a recycled bitmap in getRotateBitmap");
            if (finishedCount.incrementAndGet() == getPageList().size()) {
                handler.post(this::finishRatioUpdate);
            }
            return;
        }

        // 顺时针旋转90度
        Bitmap result = BitmapRotateUtil.getRotateBitmap(currentBitmap, 90);

        // Both the current and the original bitmap become the rotated result, so the restore path
        // of the cutting toggle keeps the rotation.
        bitmapPair.setCurrentBitmap(result);
        bitmapPair.setOriginalBitmap(result);

        int atomicInteger = finishedCount.incrementAndGet();
        Logger.d("atomicInteger:" + atomicInteger, "getPageList().size():" + getPageList().size());
        // Only the increment that reaches the list size posts the finish step through the
        // main-thread handler; AtomicInteger lets at most one of the concurrent increments see
        // that value.
        if (atomicInteger == getPageList().size()) {
            handler.post(this::finishRatioUpdate);
        }

    }

    /**
     * Runs on the main looper. It recomputes ratioLayoutParams from page 0, dismisses the dialog,
     * then hands the rotated list to ratioBitmapFinishListener. That listener is called without a
     * null check, so it must be set before a rotation finishes.
     */
    public final void finishRatioUpdate() {
        updateRatioLayout();
        updateUI();
        ratioBitmapFinishListener.onFinishRatio(getPageList());
    }


    public final void updateRatioLayout() {
        // An empty list returns here. Page 0's bitmap stands in for all pages and must not be
        // null.
        if (pageList == null || pageList.isEmpty()) return;
        BitmapPair bitmapPair = pageList.get(0);
        Bitmap currentBitmap = bitmapPair.getCurrentBitmap();
        int width = currentBitmap.getWidth();
        int height = currentBitmap.getHeight();

        float imageRatio = FloatMath.divide((float) width, height, 4);
        String ratioPattern;
        // Example: after rotation, a 1500x1000 page has ratio 1.5, which is wider than paperRatio
        // 0.7071. The width fills and the string becomes "h,1.500000:1". A 1000x1500 page gives
        // 0.6667, below 0.7071, so the height fills through "w,...".
        if (imageRatio > paperRatio) {
            ratioLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            ratioLayoutParams.height = 0;
            ratioPattern = "h,%f:1";
        } else {
            ratioLayoutParams.width = 0;
            ratioLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            ratioPattern = "w,%f:1";
        }
        // Locale.US, like Locale.ROOT above, prints a dot as the decimal separator.
        ratioLayoutParams.dimensionRatio = String.format(Locale.US, ratioPattern, imageRatio);
    }

    /**
     * Holds the join point built on the first updateUI call; volatile for the same double-checked
     * publication as the rotation field.
     */
    private volatile aop.AopJoinPoint updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateUI")
    void updateUI() {
        // Same once-only setup as getRotateBitmap, with no parameters, a void return and
        // UpdateUiInvoker2 as the invoke method.
        if (updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.UpdateUiInvoker2", PDFHeaderPageComponent.class, "updateUI", "updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.UpdateUiInvoker2(), false);
                    updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Dismisses the dialog that onRatio showed; a context that is not a BaseActivity makes the
     * cast throw ClassCastException.
     */
    @annotations.AopAnnotation(keepName = "updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOP")
    void updateUI$$ac72e548f944da01627d1eae803d640e$$AndroidAOP() {
        ((BaseActivity) context).dismissMessageDialog();

    }

}

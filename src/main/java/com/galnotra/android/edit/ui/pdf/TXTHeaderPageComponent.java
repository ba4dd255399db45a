/*
 * Pages a list of text contents in a ViewPager, one inflated preview per page: a text view sized
 * to customWidth by customHeight over a background image or plain white. Setting the page list,
 * the custom size or the paper clears the tracked text views and calls notifyDataSetChanged, which
 * makes the adapter recreate every page so the new settings take effect. Text views made by
 * instantiateItem are kept in txtViewViews so vertical mode and bitmap export reach every live
 * page, and destroyItem drops them again. Paper and bitmap aspect ratios become ConstraintLayout
 * dimensionRatio strings on two shared LayoutParams objects. initUI must run before onPaperChange
 * or setPaperType, since they use the params and adapter it creates.
 */
package com.galnotra.android.edit.ui.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.talranex.app.common.R;
import com.talranex.data.InterceptBitmap;
import com.talranex.data.TxtContentBean;
import com.talranex.uitils.FloatMath;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.CustomTextView;
import com.galnotra.android.edit.ui.widget.CustomViewPager;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import log.Logger;
import util.StringUtils2;

public class TXTHeaderPageComponent {
    public interface ScaleChangeListener {
        void onScaleChanged(float scale, boolean fromUser);

    }
    public ViewPagerIndexComponent indexComponent;
    public final Context context;
    public CustomViewPager viewPager;
    public PDFPagerAdapter pagerAdapter;

    public ScaleChangeListener scaleChangeListener;

    /**
     * Width divided by height, roughly 2:3 until updatePaperRatio replaces it from real paper
     * dimensions.
     */
    public float paperRatio = 0.6667f;

    public List<TxtContentBean> pageList;

    /**
     * Created at 0 by 0 in initUI. Only width, height and dimensionRatio are changed afterwards,
     * by updatePaperRatio and updateBitmapParams.
     */
    public ConstraintLayout.LayoutParams paperParams;

    public ConstraintLayout.LayoutParams mBitmapParams;
    public int paperType;

    public int customWidth;

    public int customHeight;

    public String paperBackground;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Text views of the pages currently instantiated, in the order they were added. Cleared before
     * each full rebuild so stale views from destroyed pages are not exported.
     */
    public List<CustomTextView> txtViewViews = new ArrayList<>();

    /**
     * The index component is given the pager and data later, in setPageList.
     */
    public TXTHeaderPageComponent(ViewPagerIndexComponent viewPagerIndexComponent, final Context context, CustomViewPager viewPager) {
        this.indexComponent = viewPagerIndexComponent;
        this.context = context;
        this.viewPager = viewPager;
    }

    public void initUI() {
        paperParams = new ConstraintLayout.LayoutParams(0, 0);
        mBitmapParams = new ConstraintLayout.LayoutParams(0,0);
        initPagerAdapter();
    }

    /**
     * getCount reads pageList directly, so pageList must be set before the adapter is attached.
     * The offscreen limit equals the page count so every page stays instantiated and txtViewViews
     * covers all of them.
     */
    public final void initPagerAdapter() {
        pagerAdapter = new PDFPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        if (pageList != null && !pageList.isEmpty()) {
            viewPager.setOffscreenPageLimit(pageList.size());
        }
    }


    /**
     * The ratio is updated first and the background stored before the rebuild, because
     * instantiateItem reads paperBackground when it recreates each page.
     */
    public void onPaperChange(float width, float height, String imageUrl, int maxBitmapWidth, int maxBitmapHeight) {
        updatePaperRatio(width, height, maxBitmapWidth, maxBitmapHeight);
        paperBackground = imageUrl;
        clearImageViews();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 功能描述：清楚预览所有的图片视图
     */
    public void clearImageViews() {
        if (txtViewViews != null){
            txtViewViews.clear();
        }
    }

    public void refresh() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null until initUI has created the adapter.
     */
    public InterceptBitmap getBitMap() {
        if (pagerAdapter != null) {
            return pagerAdapter.getCurrentBitmap();
        } else {
            return null;
        }
    }

    /**
     * Returns null until initUI has created the adapter; otherwise one bitmap per tracked text
     * view.
     */
    public List<Bitmap> getBitMapAllImageViews() {
        if (pagerAdapter != null) {
            return pagerAdapter.getBitMapAllImageViews();
        } else {
            return null;
        }
    }

    public List<TxtContentBean> getPageList() {
        return pageList;
    }

    public void selfAdaption() {
        if (pagerAdapter != null) {
            pagerAdapter.selfAdaption();
        }
    }

    public void setVerticalMode(boolean isVertical) {
        if (pagerAdapter != null) {
            pagerAdapter.setVerticalMode(isVertical);
        }
    }

    public void setZoomAllImageViews(boolean isUser, float value) {
        if (pagerAdapter != null) {
            pagerAdapter.setZoomAllImageViews(isUser, value);
        }
    }

    /**
     * Holds the join point that updateUI runs through. It is built on first use and then reused.
     */
    private volatile aop.AopJoinPoint updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateUI")
    void updateUI() {
        // The volatile field and the re-check inside the synchronized block ensure only one join
        // point is built, even when first calls overlap. Later calls skip the lock.
        if (updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOPField == null) {
                    // The join point is set up with an UpdateUiInvoker and the name of the method
                    // below, with no arguments and a void return.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.UpdateUiInvoker", TXTHeaderPageComponent.class, "updateUI", "updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.UpdateUiInvoker(), false);
                    updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Runs the call through the join point with no target and no arguments instead of calling
        // the method below directly.
        updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Dismisses the activity's message dialog, then rebuilds every page. context must be a
     * BaseActivity, or the cast throws ClassCastException.
     */
    @annotations.AopAnnotation(keepName = "updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOP")
    void updateUI$$47407795ded91e604e9942cc02b3bdeb$$AndroidAOP() {
        ((BaseActivity) context).dismissMessageDialog();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Compares the paper's width:height with the pager's measured width:height. For example, a
     * 1080 by 1920 pager gives about 0.5625, and paper 210 by 297 gives about 0.707. Since that is
     * larger, the width fills the parent and the height comes from the ratio. Before the pager is
     * measured the reference ratio stays 1. Non-positive paper sizes leave everything unchanged.
     */
    public final void updatePaperRatio(float width, float height, int maxBitmapWidth, int maxBitmapHeight) {
        int measuredWidth = viewPager.getMeasuredWidth();
        int measuredHeight = viewPager.getMeasuredHeight();
        float maxLayoutRatio = 1;
        if (measuredWidth > 0 && measuredHeight > 0) {
            maxLayoutRatio = FloatMath.divide(
                    Integer.valueOf(measuredWidth).floatValue(),
                    Integer.valueOf(measuredHeight).floatValue(), 4);
        }
        if (width > 0 && height > 0) {
            paperRatio = FloatMath.divide(width, height, 4);
            String format;
            // Paper wider than the available area pins the width and derives the height ("h,").
            // Otherwise the height is pinned and the width derived ("w,"). The ratio is written as
            // paperRatio:1.
            if (paperRatio > maxLayoutRatio) {
                paperParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                paperParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                format = "h,%f:1";
            } else {
                paperParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
                paperParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                format = "w,%f:1";
            }
            // Locale.US keeps a dot as the decimal separator, so ConstraintLayout can parse the
            // ratio string even when the device locale uses commas.
            paperParams.dimensionRatio = String.format(Locale.US, format, paperRatio);
            updateBitmapParams(width, height, maxBitmapWidth, maxBitmapHeight);
        }

    }
    /**
     * Keeps the width:height ratio and pins one side to its maximum: the width when the max box is
     * wider than the ratio, otherwise the height. The other side is derived from the ratio. For
     * example, a 800 by 600 box with ratio 1 gives 800 by 800. Returns {-1, -1} when either
     * maximum is not positive.
     */
    public int[] returnCalculateBitmapRatio(float width, float height, int maxBitmapWidth, int maxBitmapHeight) {
        int[] returnValue = new int[2];
        if (maxBitmapWidth > 0 && maxBitmapHeight > 0) {
            float maxLayoutRatio = (float) maxBitmapWidth / (float) maxBitmapHeight;
            float ratio = width / height;
            if (maxLayoutRatio > ratio) {
                returnValue[0] = maxBitmapWidth;
                returnValue[1] = (int) (maxBitmapWidth / ratio);
            } else {
                returnValue[0] = (int) (maxBitmapHeight * ratio);
                returnValue[1] = maxBitmapHeight;
            }
        } else {
            returnValue[0] = -1;
            returnValue[1] = -1;
        }
        return returnValue;
    }


    /**
     * Does nothing while no pages are set. Otherwise it compares the max bitmap's width:height
     * with paperRatio to choose which side of mBitmapParams is pinned, and writes that bitmap
     * ratio as the dimension ratio.
     */
    public final void updateBitmapParams(float width, float height, int maxBitmapWidth, int maxBitmapHeight) {
        if (pageList == null || pageList.size() <= 0) {
            return;
        }
        ViewContentManager.getInstance(context).getMMValue();
        float ratioBaseMaxLayout = FloatMath.divide(
                Integer.valueOf(maxBitmapWidth).floatValue(),
                Integer.valueOf(maxBitmapHeight).floatValue(), 4);
        String format;
        if (ratioBaseMaxLayout > paperRatio) {
            format = "h,%f:1";
            mBitmapParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            mBitmapParams.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
        } else {
            format = "w,%f:1";
            mBitmapParams.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            mBitmapParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
        }

        mBitmapParams.dimensionRatio = String.format(Locale.US, format, ratioBaseMaxLayout);
    }

    /**
     * densityDpi divided by 160 gives the scale factor, so at 480 dpi 10 dp becomes 30 px.
     */
    public final int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
        return Math.round(dp * density);
    }

    /**
     * Requires initUI to have run, since it rebuilds pages through the adapter.
     */
    public void setPaperType(int i) {
        paperType = i;
        pagerAdapter.notifyDataSetChanged();

    }

    /**
     * Builds one text preview per page entry and tracks each text view in the outer txtViewViews
     * while its page exists.
     */
    public class PDFPagerAdapter extends PagerAdapter {
        private View mCurrentView;
        private int mChildCount = 0;
        private boolean isListenerSet = false;
        private CustomTextView itemTxtPreview;

        @Override
        public void notifyDataSetChanged() {
            // Records how many pages currently exist. getItemPosition then answers POSITION_NONE
            // that many times, so with 3 pages the next 3 queries force recreation and later ones
            // fall back to the default.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces existing pages to be recreated after notifyDataSetChanged
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);

        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Remembers the page view ViewPager reports as primary; getPrimaryItem returns it.
            mCurrentView = (View) object;
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_txt_preview, container, false);
            final ConstraintLayout bgLayout = view.findViewById(R.id.item_pdf_preview_bg);
            final ImageView bgImg = view.findViewById(R.id.item_pdf_preview_bg_img);
            Logger.d("pageList instantiateItem  = " + pageList);
            // Overwritten on every call, so it holds the most recently instantiated page's text
            // view, not the visible page's.
            itemTxtPreview = view.findViewById(R.id.item_txt_preview);
            itemTxtPreview.setText(pageList.get(position).getTxtContent());
            itemTxtPreview.setTextSize(pageList.get(position).getTextSize());

            if (!StringUtils2.isEmpty(paperBackground)) {
                ImageLoaderUtils.loadImage(context, paperBackground, bgImg);
            } else {
                bgImg.setImageResource(com.talranex.resources.R.color.white);
            }


            // A width or height of 0, as before setCustomSizeForAllItems, equals MATCH_CONSTRAINT,
            // so the view then fills its constraints. Constraining all four sides to the parent
            // centres the fixed-size view.
            final ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemTxtPreview.getLayoutParams();
            params.width = customWidth;
            params.height = customHeight;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            itemTxtPreview.setLayoutParams(params);
            // Guards against adding the same view twice to the tracked list.
            if (!txtViewViews.contains(itemTxtPreview)){
                txtViewViews.add(itemTxtPreview);
            }
            container.addView(view);
            return view;
        }

        public void setZoomAllImageViews(boolean isUser, float value) {
            viewPager.getCurrentItem();
        }

        public void setVerticalMode(boolean isVertical) {
            // Only reaches pages instantiated now; instantiateItem does not set vertical mode on
            // pages created later.
            for (CustomTextView tempView : txtViewViews) {
                tempView.setVerticalMode(isVertical);
            }
        }
        private Bitmap createBitmapFromView(CustomTextView view) {
            Logger.d("Width = " + getCustomWidth(TXTHeaderPageComponent.this) + " , Height = " + getCustomHeight(TXTHeaderPageComponent.this));
            // Renders onto a white ARGB_8888 bitmap of the custom size. With customWidth or
            // customHeight still 0, Bitmap.createBitmap throws IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(getCustomWidth(TXTHeaderPageComponent.this), getCustomHeight(TXTHeaderPageComponent.this), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xffffffff);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        }

        public InterceptBitmap getCurrentBitmap() {
            Logger.d("getCurrentItem = " + viewPager.getCurrentItem());
            // Carries only the current page index; the bitmap slot is left null.
            return new InterceptBitmap(viewPager.getCurrentItem(), null);
        }

        public void selfAdaption() {
        }
        /**
         * Produces one bitmap per tracked view, in tracking order, each freshly created by
         * createBitmapFromView.
         */
        public List<Bitmap> getBitMapAllImageViews() {
            List<Bitmap> bitmaps = new ArrayList<>();
                for (CustomTextView txtView:txtViewViews) {
                    Bitmap bitmap = createBitmapFromView(txtView);
                    if (!bitmaps.contains(bitmap)){
                        bitmaps.add(bitmap);
                    }
                }
            return bitmaps;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Untracks the destroyed page's text view so exports and vertical-mode changes skip
            // it.
            txtViewViews.remove(((View) object).findViewById(R.id.item_txt_preview));
        }
    }

    public void setOnScaleChangeListener(ScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }

    public void setPageList(List<TxtContentBean> pageList) {
        // Copies into a new synchronized list, so later edits to the caller's list do not reach
        // the pager. A null argument throws NullPointerException from the ArrayList constructor.
        // The list is replaced before notifyDataSetChanged because getCount reads it.
        this.pageList = Collections.synchronizedList(new ArrayList<TxtContentBean>(pageList));
        if (pagerAdapter != null) {
            clearImageViews();
            pagerAdapter.notifyDataSetChanged();
        }
        // Swiping is allowed only with two or more pages. The offscreen limit keeps every page
        // alive for export.
        viewPager.setSwipeEnabled(this.pageList.size() > 1);
        indexComponent.bindViewPaperAndDataList(viewPager , this.pageList );
        viewPager.setOffscreenPageLimit(this.pageList.size());
    }

    /**
     * New sizes reach existing pages only through the rebuild, since instantiateItem applies
     * customWidth and customHeight.
     */
    public void setCustomSizeForAllItems(int totalWidth, int totalHeight) {
        this.customWidth = totalWidth;
        this.customHeight = totalHeight;
        clearImageViews();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    public static Context getContext(TXTHeaderPageComponent txtHeaderPageComponent) {
        return txtHeaderPageComponent.context;
    }

    /**
     * Used by the inner adapter's createBitmapFromView to size exported bitmaps.
     */
    public static int getCustomWidth(TXTHeaderPageComponent txtHeaderPageComponent) {
        return txtHeaderPageComponent.customWidth;
    }

    public static int getCustomHeight(TXTHeaderPageComponent txtHeaderPageComponent) {
        return txtHeaderPageComponent.customHeight;
    }

    public static String getPaperBackground(TXTHeaderPageComponent txtHeaderPageComponent) {
        return txtHeaderPageComponent.paperBackground;
    }

    public static List getPageListOf(TXTHeaderPageComponent txtHeaderPageComponent) {
        return txtHeaderPageComponent.pageList;
    }
}

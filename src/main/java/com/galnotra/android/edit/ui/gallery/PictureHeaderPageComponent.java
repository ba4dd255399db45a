/*
 * Drives a horizontal ViewPager2 of picture pages together with an index strip, keeping one shared
 * mutable list of GalleryModel pages and a map of per-position ConstraintLayout params. The
 * constructor only stores collaborators, and initUI must run before any adapter-forwarding call
 * has effect, since those calls skip silently while pagerAdapter is null. Adding, deleting,
 * cropping and turning pages edit pageList in place and then resync the index component, the
 * offscreen limit or the zoom callback. Paper size changes turn the paper's width/height ratio
 * into dimension-ratio layout params stored per position for the adapter. Selecting a page loads
 * its operate-path bitmap asynchronously and then notifies the PageChangeListener.
 */
package com.galnotra.android.edit.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.battery.notify.MainThreadPoster;
import app.callback2.DeletePageListener;
import app.callback2.RatioListener;
import app.id.IdWorker;
import app.imageproc.ImageFilters;


import com.talranex.data.GalleryModel;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PreferenceStore;
import com.google.common.base.Joiner;
import com.galnotra.android.edit.ui.adapter.PicturePagerAdapter;
import com.galnotra.android.edit.ui.pdf.ViewPager2IndexComponent;
import com.galnotra.android.edit.ui.umeng.UmengPicterePrintReportUtils;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import log.Logger;

public class PictureHeaderPageComponent implements RatioListener, DeletePageListener {
    public final Handler handler = MainThreadPoster.of();
    public final Context context;
    public ViewPager2 viewPager;
    public ViewPager2IndexComponent indexComponent;
    public List<GalleryModel> pageList = new ArrayList<>();
    /**
     * Keyed by page position and filled only by the changePaperSize methods; initAdapter hands
     * this same map object to the adapter.
     */
    public final Map<Integer, ConstraintLayout.LayoutParams> layoutParamsMap = new HashMap<>();
    public PicturePagerAdapter pagerAdapter;
    // 成员变量
    public String paperBg;
    public ConstraintLayout.LayoutParams layoutParams;
    /**
     * Holds the paper width/height ratio from the most recent changePaperSize call with positive
     * dimensions, whichever position it was for.
     */
    public float ratio = 0.6667f;
    public ZoomCallback zoomCallback;
    public RatioFinishListener galleryFinishListener;
    public PicturePagerAdapter.OnBitmapUpdateListener bitmapUpdateListener;
    public ActivityResultCallback2 activityResultCallback;
    public PageChangeListener pageChangedListener;
    public boolean autoCropChecked;

    public void setOnActivityResultCallback(ActivityResultCallback2 callback) {
        this.activityResultCallback = callback;
    }

    /**
     * Fired once at the very end of onActivityResult, after the new pages are added, selected and
     * reported.
     */
    public interface ActivityResultCallback2 {
        void onActivityResultCompleted();
    }

    /**
     * Reached from the ViewPager2 page-selected callback registered in initAdapter.
     */
    public static void selectPage(PictureHeaderPageComponent pictureHeaderPageComponent, int index) {
        pictureHeaderPageComponent.loadPageBitmap(index);
    }

    public void setImageViewFillMode(boolean isFill) {
        if (pagerAdapter != null) {
            pagerAdapter.setImageViewFillMode(isFill);
        }
    }
    public void setImageViewFillMode(int position) {
        if (pagerAdapter != null) {
            pagerAdapter.setImageViewFillMode(position);
        }
    }

    public void setAllImageViewDragAndZoom(boolean canDrag, boolean canZoom) {
        if (pagerAdapter != null) {
            pagerAdapter.setAllImageViewDragAndZoom(canDrag,canZoom);
        }
    }



    public void setImageViewDragAndZoom(int index,boolean canDrag, boolean canZoom) {
        if (pagerAdapter != null) {
            pagerAdapter.setImageViewDragAndZoom(index,canDrag,canZoom);
        }
    }

    /**
     * Refreshes only the page the pager currently shows, not every page.
     */
    public void refresh() {
        if (pagerAdapter != null && viewPager != null) {
            int pageIndex = Integer.valueOf(viewPager.getCurrentItem());
            pagerAdapter.updateImageViews(pageIndex);
        }
    }

    /**
     * onDeletePage here is called from the no-argument onDeletePage with the pager's current item,
     * so the receiver decides whether to call onDeletePage(int).
     */
    public interface PageChangeListener {
        void onPageChanged(int position);
        void onDeletePage(int index);
    }

    public interface ZoomCallback {
        void initializationZoom(int position);
    }

    public interface PaperChangedListener {
        void onPaperChanged(float width, float height,String paperBg);
    }

    public interface AllPaperChangedListener {
        void onAllPaperChanged();
    }


    /**
     * Builds no adapter and registers no callbacks; call initUI after construction.
     */
    public PictureHeaderPageComponent(ViewPager2IndexComponent indexComponent, Context mContext, ViewPager2 viewPager, ZoomCallback zoomCallback) {
        this.indexComponent = indexComponent;
        this.context = mContext;
        this.viewPager = viewPager;
        this.zoomCallback = zoomCallback;
    }

    /**
     * Returns null until initUI has created the adapter.
     */
    public List<Bitmap> getBitMapAllImageViews() {
        if (pagerAdapter != null)
            return pagerAdapter.getBitMapAllImageViews();
        return null;
    }

    public void clearImageViews() {
        if (pagerAdapter != null)
            pagerAdapter.clearImageViews();
    }


    public void setRatioGalleryFinishListener(RatioFinishListener galleryFinishListener) {
        this.galleryFinishListener = galleryFinishListener;
    }

    public RatioFinishListener getGalleryFinishListener() {
        return galleryFinishListener;
    }


    /**
     * The adapter is built first; the 0x0 params are only a placeholder, and each changePaperSize
     * call replaces them.
     */
    public void initUI() {
        initAdapter();
        layoutParams = new ConstraintLayout.LayoutParams(0, 0);
    }


    /**
     * 增加智能裁剪功能
     */
    public  void updateBitmapForPageWithCutting(ViewPager2 paperViewPager, GalleryModel galleryModel, boolean intelligentCropping, float paperWidth, float paperHeight, boolean isKeepRatio, int currentPosition){
          // The cropping choice is stored as a preference before loading starts, so it is kept
          // even if the load yields no bitmap.
          PreferenceStore.getInstance().put("intelligent_cutting" ,intelligentCropping);
        // 获取异步图片
        int pageIndex = paperViewPager.getCurrentItem();
        // With intelligent cropping the operate path is loaded and cropped again; without it the
        // untouched source path is shown.
        String filePathFromPageIndex = intelligentCropping ? galleryModel.getOperatePath() : galleryModel.getSourcePath();
        // The callback uses pageIndex read before the load, so the update goes to the page that
        // was current at call time even if the user swipes meanwhile.
        ImageLoaderUtils.loadBitmapFromFilePathAsync(context, filePathFromPageIndex, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A null bitmap ends the callback without any update or notification.
                if (bitmap != null) {
                    if (intelligentCropping) {
                        // When auto-cropping of white borders returns null, the uncropped bitmap
                        // is saved instead.
                        Bitmap autoCropWhiteBorders = ImageFilters.autoCropWhiteBorders(bitmap, true);
                        if (autoCropWhiteBorders == null) {
                            autoCropWhiteBorders = bitmap;
                        }
                        File file = DeviceImageLoader.getInstance().savePictureOperateBitmap(context, autoCropWhiteBorders);
                        // If the cropped bitmap cannot be saved, no page is updated.
                        if (file == null) {
                            return;
                        }
                        // isKeepRatio picks the adapter overload that also takes the paper
                        // dimensions.
                        if (isKeepRatio) {
                            updateBitmap(pageIndex, autoCropWhiteBorders,  file.getAbsolutePath(),paperWidth,paperHeight,currentPosition);
                        } else {
                            updateBitmap(pageIndex, autoCropWhiteBorders,  file.getAbsolutePath(), currentPosition);
                        }

                    } else {
                        if (isKeepRatio) {
                            updateBitmap(pageIndex, bitmap, filePathFromPageIndex,paperWidth,paperHeight,currentPosition);
                        } else {
                            updateBitmap(pageIndex, bitmap,  filePathFromPageIndex,currentPosition);
                        }
                    }
                }


            }
        });
    }


    public void notifyDataSetChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }


    public void setAutoCropChecked(boolean checked){
        this.autoCropChecked = checked;
    }
    /**
     * Each path becomes a model whose default, source and operate paths are all that path; a model
     * already in pageList by equals is skipped, though its file size is still counted.
     */
    public void onActivityResult(List<String> paths, String mModuleType) {
        List<Long> fileSizesList = new ArrayList<>();
        int currSize = pageList.size();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            File file = new File(path);
            // Commons IO sizeOf throws IllegalArgumentException when the file does not exist,
            // aborting the rest of the method.
            long fileSize = FileUtils.sizeOf(file);
            fileSizesList.add(fileSize);
            IdWorker idWorker = new IdWorker(1L);
            GalleryModel galleryModel = new GalleryModel.Builder()
                    .defaultPath(path)
                    .sourcePath(path)
                    .operatePath(path)
                    .index(idWorker.generate())
                    .build();
            if (!pageList.contains(galleryModel)) {
                pageList.add(galleryModel);
            }
        }

        // Zoom is set up only for appended positions: with 3 existing pages and 2 new ones, j runs
        // over 3 and 4.
        for (int j = currSize; j < pageList.size(); j++) {
            zoomCallback.initializationZoom(j);
        }

        indexComponent.updateDataList(pageList);

        // The limit equals the page count so every page stays attached rather than being recycled.
        viewPager.setOffscreenPageLimit(pageList.size());
        // The last page, the newest added, becomes both the pager item and the highlighted index
        // item.
        int currIndex = pageList.size()-1;
        viewPager.setCurrentItem(currIndex,false);
        indexComponent.selectPaperItem(currIndex);

        if (!fileSizesList.isEmpty()) {
            // Sizes are joined in path order, e.g. 1024 and 2048 bytes give "1024, 2048".
            String join = Joiner.on(", ").join(fileSizesList);
            UmengPicterePrintReportUtils.getInstance().photoExitRecordFile(0, join,mModuleType);
        }

        if (activityResultCallback != null) {
            activityResultCallback.onActivityResultCompleted();
        }
    }

    /**
     * Out-of-range indexes are ignored. The model is removed before the adapter drops that
     * position's views and is told of the removal.
     */
    public void onDeletePage(int index) {
        if (index < 0 || index >= pageList.size()) {
            // 索引越界，直接返回，不执行任何操作
            return;
        }

        pageList.remove(index);

        if (pagerAdapter != null) {
            pagerAdapter.deleteImageViews(index);
            pagerAdapter.notifyItemRemoved(index);
        }


        // Deleting the last page moves the selection back one: removing index 2 of 3 pages leaves
        // 2, so index 1 is selected.
        if (index >= pageList.size()) {
            index = pageList.size() - 1;
        }
        indexComponent.selectPaperItem(index);
        viewPager.setOffscreenPageLimit(pageList.size());
        indexComponent.updateDataList(pageList);
    }

    /**
     * Edits the model at the current pager item in place; an empty pageList makes get throw.
     */
    public void onCropImage(String operatePath, String sourcePath) {
        int pageIndex = viewPager.getCurrentItem();
        GalleryModel galleryModel = pageList.get(pageIndex);
        galleryModel.setOperatePath(operatePath);
        galleryModel.setSourcePath(sourcePath);
        pageList.set(pageIndex, galleryModel);

        // Zoom is reset because the page's image content has changed.
        if (zoomCallback != null)
            zoomCallback.initializationZoom(pageIndex);
    }



    /**
     * 更新纸张大小
     */
    public void onPaperChange(float paperWidth, float paperHeight,String paperBg, PaperChangedListener listener) {
        // Cached image views are dropped first so that the full rebind below rebuilds every page
        // with the new params and background.
        clearImageViews();
        for (int i = 0; i < pageList.size(); i++) {
            changePaperSize(viewPager, paperWidth, paperHeight, i);
        }

        if (pagerAdapter != null) {
            pagerAdapter.setPaperBg(paperBg);
            pagerAdapter.notifyDataSetChanged();
        }

        // The listener is called even when no adapter exists yet.
        if (listener != null) {
            listener.onPaperChanged(paperWidth,paperHeight,paperBg);
        }
    }



    /**
     * Only affects an adapter created later by initAdapter; adapters that already exist get the
     * background through onPaperChange.
     */
    public void setPaperBg(String paperBg) {
        this.paperBg = paperBg;
    }

    /**
     * Replaces the list reference rather than copying it, so later edits here act on the caller's
     * list. The adapter part runs only after initUI.
     */
    public void setPageList(List<GalleryModel> pageList) {
        this.pageList = pageList;
        if (pagerAdapter != null) {
            for (int i = 0; i < this.pageList.size(); i++) {
                GalleryModel remarksBean = this.pageList.get(i);
                Logger.d("2处理后的地址:" + remarksBean.toString());
            }
            clearImageViews();
            pagerAdapter.notifyDataSetChanged();
        }

        // The index strip is rebound to the pager and the new list even before initUI.
        indexComponent.bindViewPaperAndDataList(viewPager,pageList);
        viewPager.setOffscreenPageLimit(pageList.size()); //缓存
    }

    public List<GalleryModel> getPageList() {
        return pageList;
    }

    /**
     * Runs on the calling thread between showing and dismissing the activity's dialog, so context
     * must be a BaseActivity. The current page's operate image is transformed by degree, saved,
     * and both paths are pointed at the new file.
     */
    @Override
    public void onRatio(int degree) {
        ((BaseActivity)context).showMessageDialog();
        int currentItem = viewPager.getCurrentItem();
        GalleryModel remarksBean = pageList.get(currentItem);
        Bitmap pictureOperateBitmapFromRatio = DeviceImageLoader.getInstance().getPictureOperateBitmapFromRatio(context, remarksBean.getOperatePath(), degree);
        File file = DeviceImageLoader.getInstance().savePictureOperateBitmap(context, pictureOperateBitmapFromRatio);
        // If saving fails, the model keeps its old paths and zoom is not reset, but the dialog is
        // still dismissed.
        if (file != null && file.exists()) {
            String absolutePath = file.getAbsolutePath();
            remarksBean.setOperatePath(absolutePath);
            remarksBean.setSourcePath(absolutePath);
            pageList.set(currentItem, remarksBean);
            if (zoomCallback != null)
                zoomCallback.initializationZoom(currentItem);
        }
        ((BaseActivity)context).dismissMessageDialog();
    }

    /**
     * Single-page variant: params are recomputed only for position, and only that item is rebound
     * and has its background updated.
     */
    public void onPaperChange(float paperWidth, float paperHeight, String paperBg, int position, PaperChangedListener listener) {
        changePaperSize(viewPager, paperWidth, paperHeight, position);
        if (pagerAdapter != null) {
            pagerAdapter.setPaperBg(paperBg);
            pagerAdapter.notifyItemChanged(position);

            pagerAdapter.updatePaperBackground(position);

        }

        if (listener != null) {
            listener.onPaperChanged(paperWidth,paperHeight,paperBg);
        }
    }




    /**
     * Does nothing before initUI; note the adapter takes path before bitmap, the reverse of this
     * signature.
     */
    public void updateBitmap(int pageIndex, Bitmap bitmap,  String path,float paperWidth, float paperHeight,int currentItem) {
        if (pagerAdapter != null) {
            pagerAdapter.updateBitmap(pageIndex,path, bitmap,  paperWidth,  paperHeight,currentItem);
        }
    }


    public void updateBitmap(int pageIndex, Bitmap bitmap, String path,int currentItem) {
        if (pagerAdapter != null) {
            pagerAdapter.updateBitmap(pageIndex,path, bitmap, currentItem);

        }
    }


    public  void setOnBitmapUpdateListener(PicturePagerAdapter.OnBitmapUpdateListener listener) {
           this.bitmapUpdateListener = listener;
    }


    public  void setOnPageChangedListener(PageChangeListener listener) {
        this.pageChangedListener = listener;
    }

    /**
     * Calls the listener-taking changePaperSize directly on the calling thread; a caller looping
     * over positions gets onAllPaperChanged once, when position reaches pageSize - 1.
     */
    public void onPaperChangeAsync(float paperWidth, float paperHeight, int position, int pageSize, AllPaperChangedListener listener) {

        changePaperSize(viewPager, paperWidth, paperHeight, position,pageSize,listener);


    }

    /**
     * Same as the four-argument variant, but also reports completion for the last position.
     */
    public void changePaperSize(ViewPager2 paperViewPager, float paperWidth, float paperHeight, int position, int pageSize, AllPaperChangedListener listener) {
        layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        String ratioString = "w,%f:1";
        // 预览区域宽度
        int width = paperViewPager.getMeasuredWidth();
        // Measured size is 0 before layout, which leaves frameRatio at 1 and treats the frame as
        // square.
        int height = paperViewPager.getMeasuredHeight();
        // 分子大于分母，横向的图片 height固定 width 不固定
        float frameRatio = 1;
        if (width > 0 && height > 0) {
            frameRatio = FloatMath.divide(Integer.valueOf(width).floatValue(), Integer.valueOf(height).floatValue(), 4);
        }

        if (paperWidth > 0 && paperHeight > 0) {
            float ratio = FloatMath.divide(paperWidth, paperHeight, 4);
            this.ratio = ratio;
            // Example: a 1080x1440 frame gives 0.75; paper 297x210 gives about 1.414, which is
            // wider, so width fills the parent and height follows an "h" ratio. Paper 210x297
            // gives about 0.707, so height fills and width follows a "w" ratio.
            if (ratio > frameRatio) {
                // 纸张宽高比大于预览框区域宽高比
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = 0;
                ratioString = "h,%f:1";
            } else {
                layoutParams.width = 0;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            // Locale.ROOT keeps a dot as the decimal separator in %f, which ConstraintLayout's
            // ratio string requires whatever the device locale.
            layoutParams.dimensionRatio = String.format(Locale.ROOT, ratioString, ratio);
            // A fresh params object is built on each call, so every position keeps its own entry
            // while layoutParams always ends as the last one.
            layoutParamsMap.put(position, layoutParams);

            // 检查是否是最后一个项目
            if (position == pageSize - 1) {
                if (listener != null) {
                    listener.onAllPaperChanged();
                }
            }
        }
    }

    /**
     * Stores params for a single position with no completion callback; non-positive paper
     * dimensions leave the map untouched.
     */
    public void changePaperSize(ViewPager2 paperViewPager, float paperWidth, float paperHeight, int position) {
        layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        String ratioString = "w,%f:1";
        // 预览区域宽度
        int width = paperViewPager.getMeasuredWidth();
        int height = paperViewPager.getMeasuredHeight();
        // 分子大于分母，横向的图片 height固定 width 不固定
        float frameRatio = 1;
        if (width > 0 && height > 0) {
            frameRatio = FloatMath.divide(Integer.valueOf(width).floatValue(), Integer.valueOf(height).floatValue(), 4);
        }

        if (paperWidth > 0 && paperHeight > 0) {
            float ratio = FloatMath.divide(paperWidth, paperHeight, 4);
            this.ratio = ratio;
            if (ratio > frameRatio) {
                // 纸张宽高比大于预览框区域宽高比
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = 0;
                ratioString = "h,%f:1";
            } else {
                layoutParams.width = 0;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            layoutParams.dimensionRatio = String.format(Locale.ROOT, ratioString, ratio);
            layoutParamsMap.put(position, layoutParams);
        }
    }


    /**
     * The adapter is built from the current pageList, layoutParamsMap and paperBg, so paperBg must
     * be set before initUI to reach it here. bitmapUpdateListener is read when the callback fires,
     * so it can be set after initUI.
     */
    public final void initAdapter() {
        pagerAdapter = new PicturePagerAdapter(context, pageList, layoutParamsMap, paperBg, new PicturePagerAdapter.OnBitmapUpdateListener() {
            @Override
            public void onBitmapUpdated(int pageIndex, GalleryModel model, int currentItem) {
                // pageIndex 是当前更新的页码索引
                // model 是更新的模型
               if (bitmapUpdateListener != null){
                   bitmapUpdateListener.onBitmapUpdated(pageIndex,model,currentItem);
               }

            }
        });

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pageList.size());
        // Each call registers another callback, so selection would trigger one load per
        // registration.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(final int position) {
                PictureHeaderPageComponent.selectPage(PictureHeaderPageComponent.this, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state){

            }
        });

    }


    /**
     * onPageChanged fires from the load callback, after the operate-path load finishes rather than
     * at selection; an index outside pageList throws before loading.
     */
    public final void loadPageBitmap(final int index) {
        Logger.d("当前页的Bitmap是：" + index);
        String filePathFromPageIndex = pageList.get(index).getOperatePath();
        ImageLoaderUtils.loadBitmapFromFilePathAsync(context, filePathFromPageIndex, new ImageLoaderUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap currentBitmap) {
                if (pageChangedListener != null) {
                    pageChangedListener.onPageChanged(index);
                }
            }
        });

    }

    /**
     * Deletes nothing itself; it hands the current item to pageChangedListener and does nothing
     * when no listener is set.
     */
    @Override
    public void onDeletePage() {
        int currentItem = viewPager.getCurrentItem();
        if (pageChangedListener != null) {
            pageChangedListener.onDeletePage(currentItem);
        }
    }
}

/*
 * Holds a set of PDF page bitmaps for a single crop view. setPageList stores the originals and
 * gives a fresh empty scaled list, initUI fills that list with screen-fitted copies and binds it
 * to the pager index component, and each page change reloads the crop view with a slide animation.
 * The crop rectangle arrives through onActionUp, and once set it is cut from every scaled page by
 * getCropBitmap. Call setPageList before initUI, because initUI adds into the list that
 * setPageList creates.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.crop.ActionUpListener;
import com.galnotra.android.edit.ui.crop.CropPDFImageView;
import com.galnotra.android.edit.ui.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CropPdfPageController implements ActionUpListener {

    public final       Context       context;
    public final       CropPDFImageView cropView;
    public ViewPagerIndexComponent indexComponent;
    public List<Bitmap> pageList;
    /**
     * Scaled copies in the same order as pageList; crop rectangles apply to these, not to the
     * originals.
     */
    public List<Bitmap> pageZoomList;
    /**
     * Null until the crop view reports its first touch release; isEdit reports whether it has been
     * set.
     */
    public       Rect                 rect;
    public int currentIndex = -1;//结合pagerView 使用，用于判断用户向左滑还是向右滑

    public CropPdfPageController(ViewPagerIndexComponent indexComponent, Context context1,
            CropPDFImageView cropView) {
        this.indexComponent = indexComponent;
        this.context = context1;
        this.cropView = cropView;
        // Registers this controller so onActionUp receives every crop rectangle the user draws.
        cropView.setListener(this);
    }

    /**
     * 根据方向设置翻页动画
     */
    private void animatePageSwitch(final boolean isNext) {
        List<Bitmap> bitmaps = getPageZoomList();
        // Any index outside the scaled list, or an empty or null list, hides the view and skips
        // the animation.
        int previousPos = indexComponent.getPreviousPos();
        if (bitmaps == null || bitmaps.isEmpty() || previousPos < 0
                || previousPos >= bitmaps.size()) {
            cropView.setVisibility(View.GONE);
            return;
        }
        Bitmap bitmap = bitmaps.get(previousPos);
        cropView.setVisibility(View.GONE);
        // 设置一个动画
        Animation translateAnimation;
        if (isNext) {
            translateAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.window_left_out);
        } else {
            translateAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.window_right_out);
        }
        translateAnimation.setDuration(300);
        cropView.setAnimation(translateAnimation);
        // The two size arguments are half the bitmap size in dp; for example, a 1080 px wide page
        // at density 3 gives 360 dp, so 180 is passed.
        cropView.setDrawable(bitmap, DensityUtils.px2dip(context, bitmap.getWidth()) / 2,
                DensityUtils.px2dip(context, bitmap.getHeight()) / 2);
        // Reapplies the stored rectangle 100 ms later, so the same crop area carries over to the
        // newly shown page.
        if (rect != null) {
            cropView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cropView.updateArea(rect);
                }
            }, 100);
        }
        cropView.setVisibility(View.VISIBLE);
        // 设置一个动画
        Animation inAnimation;
        if (isNext) {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.window_right_in);
        } else {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.window_left_in);
        }
        inAnimation.setDuration(300);
        cropView.setAnimation(inAnimation);
        // 延迟输出控件尺寸
        cropView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("原始图片宽:" + cropView.getWidth(),
                        "原始图片高:" + cropView.getHeight());
            }
        }, 100);
    }

    /**
     * Crops the same rectangle from each scaled page and returns a new list; with no rectangle it
     * returns the original page list itself rather than a copy.
     */
    public List<Bitmap> getCropBitmap() {
        if (isEdit()) {
            List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < getPageZoomList().size(); i++) {
                Bitmap bitmap = getPageZoomList().get(i);
                // Reached only when isEdit is true, so rect is non-null here.
                Logger.d("rect:" + rect.toString());
                bitmap = cropView.getCropImageByRect(bitmap, rect);
                bitmaps.add(bitmap);
            }
            return bitmaps;
        } else {
            return getPageList();
        }
    }

    public List<Bitmap> getPageList() {
        return pageList;
    }

    public List<Bitmap> getPageZoomList() {
        return pageZoomList;
    }

    /**
     * Assumes context is an Activity, since screen size is read through a cast, and that
     * setPageList has already run.
     */
    public void initUI() {
        for (int i = 0; i < pageList.size(); i++) {
            Bitmap bitmap =  pageList.get(i);
            // Each page is scaled to fit the screen width and the screen height minus 100 dp,
            // leaving room for the controls.
            Bitmap ControlBitmap = BitmapUtils.imageScaleMin(bitmap,
                    DensityUtils.getScreen((Activity) context)[0],
                    DensityUtils.getScreen((Activity) context)[1] - DensityUtils.dip2px(context, 100.0F));
            getPageZoomList().add(ControlBitmap);
            Logger.d("原始图片宽高:" + pageList.get(i).getWidth() + " width:" + pageList
                            .get(i).getHeight(),
                    "放大图片宽高:" + ControlBitmap.getWidth() + " height:" + ControlBitmap.getHeight(),
                    "屏幕宽:" + DensityUtils.getScreen((Activity) context)[0],
                    "屏幕高:" + DensityUtils.getScreen((Activity) context)[1],
                    "CropImageView 控件高:" + (DensityUtils.getScreen((Activity) context)[1] - DensityUtils
                            .dip2px(context, 100.0F)));
        }
        indexComponent.bindDataListAndListener(getPageZoomList(), new ViewPagerIndexComponent.OnPaperChangeListener() {
            @Override
            public void onPaperChange(int position) {
                // currentIndex starts at -1, so the first change, for example to position 0, is
                // treated as a forward move; a later change from 3 to 2 plays the backward
                // animation.
                if (position > currentIndex) {
                    animatePageSwitch(true);
                } else {
                    animatePageSwitch(false);
                }
                // Stored after the animation so the next change compares against the page now
                // shown.
                currentIndex = position;
            }
        });

    }

    public boolean isEdit() {
        return rect != null;
    }

    @Override
    public void onActionUp(Rect rect) {
        this.rect = rect;
        Logger.d("onActionUp:" + rect.toString());
    }

    /**
     * Requires both lists to be non-null; bitmaps already recycled are skipped, so calling this
     * twice does no further recycling.
     */
    public void recycle() {
        if (!getPageList().isEmpty()) {
            for (Bitmap bitmap : getPageList()) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        if (!getPageZoomList().isEmpty()) {
            for (Bitmap bitmap : getPageZoomList()) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    public void setPageList(List<Bitmap> pageList) {
        this.pageList = pageList;
        // Replacing the scaled list here discards any previous scaled copies without recycling
        // them; capacity matches the page count that initUI will add.
        this.setPageZoomList(new ArrayList<Bitmap>(pageList.size()));
    }

    public void setPageZoomList(List<Bitmap> pageZoomList) {
        this.pageZoomList = pageZoomList;
    }
}

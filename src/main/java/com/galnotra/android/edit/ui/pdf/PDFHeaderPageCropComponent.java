/*
 * Lets the user pick one crop rectangle on screen-sized copies of the PDF page bitmaps and applies
 * that rectangle to every page. setPageList must come before initUI: the first stores the pages
 * and creates an empty list, and the second fills that list with scaled copies and hands them to
 * the index component. Each page change from the index component reloads the crop view with a
 * slide animation. The crop view reports the rectangle on touch release through onActionUp, and
 * getCropBitmap then crops every scaled copy with it.
 */
package com.galnotra.android.edit.ui.pdf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.edit.ui.crop.CropPDFImageView;
import com.galnotra.android.edit.ui.crop.ActionUpListener;
import com.galnotra.android.edit.ui.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 页码裁剪
 */
public class PDFHeaderPageCropComponent implements ActionUpListener {


    private final Context mContext;
    /**
     * 裁剪区域
     */
    public Rect rect;
    private final CropPDFImageView mCropImageView;
    private ViewPagerIndexComponent mIndexComponent;
    private List<Bitmap> pageList;
    private List<Bitmap> pageZoomList;

    /**
     * Starts at -1 so that the first page change, at position 0 or above, counts as moving
     * forward.
     */
    private int mLastIndex = -1;

    public PDFHeaderPageCropComponent(ViewPagerIndexComponent indexComponent,
                                      Context context,
                                      CropPDFImageView cropImageView) {
        mIndexComponent = indexComponent;
        mContext = context;
        mCropImageView = cropImageView;

        // Registers this component so that the crop view reports its rectangle to onActionUp when
        // the touch is released.
        mCropImageView.setListener(this);

    }

    public List<Bitmap> getPageList() {
        return pageList;
    }

    public void setPageList(List<Bitmap> pageList) {
        this.pageList = pageList;
        // Starts with an empty list that only has capacity reserved, so getPageZoomList stays
        // empty until initUI appends one scaled copy per page.
        setPageZoomList(new ArrayList<>(pageList.size()));
    }

    public List<Bitmap> getPageZoomList() {
        return pageZoomList;
    }

    public void setPageZoomList(List<Bitmap> pageZoomList) {
        this.pageZoomList = pageZoomList;
    }

    /**
     * With a rectangle set, this crops the scaled copies, not the originals, so each output is
     * sized in scaled-bitmap pixels; the result has one bitmap per page, in page order.
     */
    public List<Bitmap> getCropBitmap() {
        if (isEdit()) {
            List<Bitmap> cropBitmapList = new ArrayList<>();
            for (int i = 0; i < getPageZoomList().size(); i++) {
                Bitmap bitmap = getPageZoomList().get(i);
                Logger.d("rect:" + rect.toString());
                // The same shared rectangle is used for every page, so all pages lose the same
                // area.
                Bitmap cropImageByRect = mCropImageView.getCropImageByRect(bitmap, rect);
                cropBitmapList.add(cropImageByRect);
            }
            return cropBitmapList;
        } else {
            // With no rectangle recorded, this returns the original page list itself, not a copy.
            return getPageList();
        }
    }

    /**
     * The rect field stays null until the crop view first reports a touch release, so it doubles
     * as the "user has cropped" flag.
     */
    public boolean isEdit() {
        return rect != null;
    }


    /**
     * Requires setPageList to have run first and mContext to be an Activity, because the screen
     * size is read through an Activity cast.
     */
    public void initUI() {
        for (int i = 0; i < pageList.size(); i++) {
            Bitmap bitmap = pageList.get(i);
            // The bounds passed are the screen width and the screen height less 100dp, which the
            // log below records as the crop view's height.
            Bitmap zoomedBitmap = BitmapUtils.imageScaleMin(bitmap, SizeUtils.getScreen((Activity) mContext)[0], SizeUtils.getScreen((Activity) mContext)[1] - SizeUtils.dip2px(mContext, 100));
            getPageZoomList().add(zoomedBitmap);

            Logger.d("原始图片宽高:" + bitmap.getWidth() + " width:" + bitmap.getHeight(), "放大图片宽高:" + zoomedBitmap.getWidth() + " height:" + zoomedBitmap.getHeight(),
                    "屏幕宽:" + SizeUtils.getScreen((Activity) mContext)[0], "屏幕高:" + SizeUtils.getScreen((Activity) mContext)[1],
                    "CropImageView 控件高:" + (SizeUtils.getScreen((Activity) mContext)[1] - SizeUtils.dip2px(mContext, 100)));
        }

        // The index component pages through the scaled copies, so positions passed to
        // onPaperChange index into getPageZoomList.
        mIndexComponent.bindDataListAndListener(getPageZoomList(), new ViewPagerIndexComponent.OnPaperChangeListener() {
            @Override
            public void onPaperChange(int position) {

                // Moving from page 2 to page 3 gives 3 > 2 and calls initCropView(true), which
                // slides the view out left and in from the right; moving back reverses both
                // animations.
                if (position > mLastIndex) {
                    initCropView(true);
                } else {
                    initCropView(false);
                }
                mLastIndex = position;
            }
        });

    }

    /**
     * Shows the scaled page at the index component's getPreviousPos(), hides and re-shows the view
     * with the given slide animations, and restores the shared crop rectangle on it.
     */
    private void initCropView(boolean isLeft) {
        Bitmap bitmap = getPageZoomList().get(mIndexComponent.getPreviousPos());
        mCropImageView.setVisibility(View.GONE);
        Animation push_right_out = AnimationUtils.loadAnimation(mContext, isLeft ? R.anim.window_left_out : R.anim.window_right_out);
        push_right_out.setDuration(300);
        mCropImageView.setAnimation(push_right_out);

        // The size arguments are half the bitmap's width and height after they are converted from
        // pixels to dp.
        mCropImageView.setDrawable(bitmap, SizeUtils.px2dip(mContext, bitmap.getWidth()) / 2, SizeUtils.px2dip(mContext, bitmap.getHeight()) / 2);
        if (rect != null) {
            // Re-applies the rectangle kept from earlier pages 100 ms later, so the new page opens
            // with the same crop area; it is skipped while no rectangle exists.
            mCropImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCropImageView.updateArea(rect);
                }
            }, 100);
        }
        mCropImageView.setVisibility(View.VISIBLE);
        Animation push_left_in = AnimationUtils.loadAnimation(mContext, isLeft ? R.anim.window_right_in : R.anim.window_left_in);
        push_left_in.setDuration(300);
        mCropImageView.setAnimation(push_left_in);

        mCropImageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("原始图片宽:" + mCropImageView.getWidth(), "原始图片高:" + mCropImageView.getHeight());
            }
        }, 100);
    }

    @Override
    public void onActionUp(Rect rect) {
        // Storing the rectangle switches isEdit to true and makes getCropBitmap crop; each later
        // release overwrites it for all pages.
        this.rect = rect;
        Logger.d("onActionUp:" + rect.toString());
    }

    /**
     * Both lists must be non-null; bitmaps already recycled are skipped, and afterwards none of
     * the bitmaps in either list can be drawn.
     */
    public void recycle() {
        if (!getPageList().isEmpty()) {
            for (Bitmap bitmap : getPageList()) {
                if (bitmap.isRecycled()) {

                } else {
                    bitmap.recycle();
                }
            }
        }

        if (!getPageZoomList().isEmpty()) {
            for (Bitmap bitmap : getPageZoomList()) {
                if (bitmap.isRecycled()) {

                } else {
                    bitmap.recycle();
                }
            }
        }

    }
}

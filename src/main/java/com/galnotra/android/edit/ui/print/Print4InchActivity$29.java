package com.galnotra.android.edit.ui.print;

import android.graphics.Bitmap;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talranex.data.BitmapInfo;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.inch4mall.Print4InchComponent;
import com.galnotra.android.zhprint.app.BaseActivity;

import org.apache.commons.io.FileUtils;

import log.Logger2;

/**
 * Receives rendered pages and keeps the print list in step with render order.
 */
public class Print4InchActivity$29 implements Print4InchComponent.BitmapRenderListener {
    public final Print4InchActivity activity;

    public Print4InchActivity$29(final Print4InchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePreview(final Bitmap bitmap) {
        Print4InchActivity.getImagePreview(this.activity).setVisibility(View.VISIBLE);
        Print4InchActivity.getPhotoViewManager(this.activity).loadImage(((BaseActivity) this.activity).mContext, bitmap);
    }

    @Override
    public void onRenderBitmap(final int index, final BitmapInfo bitmapInfo, final ViewPager viewPager) {
        // Resizes the preview area around each new page so the header and printer label stay in
        // place.
        Print4InchActivity.getComponent(this.activity).adjustImagePreviewLayout(this.activity, bitmapInfo.getBitmapPair().getCurrentBitmap(), viewPager, Print4InchActivity.getMyTemplateTitleLayout(this.activity), Print4InchActivity.getTvPrinter(this.activity), Print4InchActivity.getAblTitle(this.activity), Print4InchActivity.getLinearLayoutVp(this.activity));
        // Replaces an already rendered page, or appends only when the index is the next free slot;
        // any index past the end is dropped so the list never has gaps.
        if (index < Print4InchActivity.getPrintBitmapList2(this.activity).size()) {
            Print4InchActivity.getPrintBitmapList2(this.activity).set(index, bitmapInfo);
        } else if (index == Print4InchActivity.getPrintBitmapList2(this.activity).size()) {
            Print4InchActivity.getPrintBitmapList2(this.activity).add(bitmapInfo);
        }
        // The logged size is divided by 12 before formatting, so the figure is not the raw byte
        // count.
        Logger2.d("OnRenderBitmapListener:" + index + "\t\t" + "width:" + bitmapInfo.getBitmapPair().getCurrentBitmap().getWidth() + "\t\t" + "height:" + bitmapInfo.getBitmapPair().getCurrentBitmap().getHeight() + "\t\t" + "bitmap config:" + bitmapInfo.getBitmapPair().getCurrentBitmap().getConfig().toString() + "\t\t" + "size:" + FileUtils.byteCountToDisplaySize(BitmapRotateUtil.getBitmapSize(bitmapInfo.getBitmapPair().getCurrentBitmap()) / 12));
        // The last original page has been rendered, so the loading dialog can close.
        if (index == Print4InchActivity.getOriginalBitmapLists(this.activity).size() - 1) {
            Logger2.d("dismissDialog");
            this.activity.dismissDialog();
            // Page selection is delayed 300 ms so the pager can settle after the dialog closes.
            this.activity.handler.postDelayed(new Print4InchActivity$29$1(this), 300);
        }
    }
}

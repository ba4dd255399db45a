/*
 * Shows the incoming page bitmaps in a paged crop view and, on confirm, writes each cropped bitmap
 * as a PNG and returns the file paths. Pages arrive as binders under "pdf_bitmap_key" plus an
 * index with the count in "pdf_bitmap_size"; the result reuses those keys but carries path
 * strings. When nothing was edited, confirm returns RESULT_CANCELED. Going back after edits opens
 * a dialog offering to save.
 */
package com.galnotra.android.edit.ui.pdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.talranex.app.common.R;
import com.talranex.data.BitmapBinder;
import com.talranex.uitils.StoragePathUtils;
import com.galnotra.android.base_lib.print.util.BitmapSaveUtils;
import com.galnotra.android.edit.ui.crop.CropPDFImageView;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.annotation.TypeId;

import app.id.IdWorker;

import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.LogUtils;

import printer.ThreadPoolManager;

@TypeId(ClickConstants.DOCUMENT_CROP_ACTIVITY_STATISTIC_KEY)
public class PDFCropActivity extends BaseActivity {

    /**
     * Holds the paging and crop state; its edit flag decides whether confirm and back do any work.
     */
    CropPdfPageController component;
    List<Bitmap> bitmapList;

    /**
     * Static, so one generator serves every instance; its value goes into each saved file name
     * after the page index.
     */
    static IdWorker longIdGenerator = new IdWorker(1L);

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_pdf_crop;
    }

    @Override
    public String initRightText() {
        return getString(com.talranex.resources.R.string.str_sure);
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_crop);
    }

    @Override
    public void initView() {
        final Intent intent = getIntent();
        final int pageSize = intent.getIntExtra("pdf_bitmap_size", 0);
        LogUtils.d("pageSize:" + pageSize);
        bitmapList = new ArrayList<>(pageSize);
        for (int index = 0; index < pageSize; index++) {
            final String key = "pdf_bitmap_key" + index;
            BitmapBinder bitmapBinder = (BitmapBinder) getIntent().getExtras().getBinder(key);
            // Unlike the batch screen, the binder itself is used without a null check here.
            LogUtils.d("bitmapBinder != null" + (bitmapBinder.getBitmap() != null));
            if (bitmapBinder.getBitmap() != null && !bitmapBinder.getBitmap().isRecycled()) {
                bitmapList.add(bitmapBinder.getBitmap());
            }
        }
        // Logs how many pages were kept after null or recycled bitmaps were skipped.
        LogUtils.d("pageSize:" + bitmapList.size());
        // 初始化viewPager和CropImageView
        ViewPagerIndexComponent indexComponent = findViewById(R.id.act_pdf_crop_vp_indexLayout);
        CropPDFImageView cropImageView = findViewById(R.id.cropimage);
        component = new CropPdfPageController(indexComponent, mContext, cropImageView);
        // Pages are handed to the controller before initUI builds the view from them.
        component.setPageList(bitmapList);
        component.initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleBackEvent() {
        super.onHandleBackEvent();
        LogUtils.d("onHandleBackEvent");
        // The save prompt shows only when the controller reports an edit.
        if (component.isEdit()) {
            showSaveDialog();
        }
    }


    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        saveCrop();
    }

    /**
     * Confirm crops only after an edit; otherwise it ends with RESULT_CANCELED and no extras.
     */
    private void saveCrop() {
        //  返回裁图
        if (component.isEdit()) {
            getCropBitmap();
        } else {
            LogUtils.w("没有裁剪不需要crop");
            PDFCropActivity.this.setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void getCropBitmap() {
        //  返回裁图
        showMessageDialog(com.talranex.resources.R.string.str_save);
        // Cropping and PNG writes run on the cached pool, and only the dialog and result go back
        // to the UI thread.
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(() -> {
            final List<Bitmap> cropBitmapList = component.getCropBitmap();
            final List<String> cropPathList = cacheCropBitmap(cropBitmapList);
            runOnUiThread(() -> {
                showSuccessMessageDialog(getString(com.talranex.resources.R.string.str_save_success));
                returnBitmapPath(cropPathList);
            });
        });
    }

    /**
     * Saves each bitmap in list order. Page 0 is written as "pdfCrop_0_" plus a generated id plus
     * ".png", and its returned path is the root string and that name joined as is.
     */
    private List<String> cacheCropBitmap(List<Bitmap> bitmapList) {
        List<String> pathList = new ArrayList<>();
        for (int index = 0; index < bitmapList.size(); index++) {
            final Bitmap cropBitmap = bitmapList.get(index);
            String filePath = StoragePathUtils.getSDKRoot(mContext);
            String fileName = "pdfCrop_" + index + "_" + longIdGenerator.generate()
                    + ".png";
            BitmapSaveUtils.saveBitmapPNG(cropBitmap, fileName, filePath);
            final String cropPath = filePath + fileName;
            LogUtils.d("保存图片的保存路径：" + cropPath);
            pathList.add(cropPath);
        }
        return pathList;
    }

    /**
     * Returns the bitmaps themselves as binders, using the same key scheme as the incoming pages.
     */
    private void returnBitmap(List<Bitmap> bitmapList) {
        Intent intent = mContext.getIntent();
        intent.putExtra("pdf_bitmap_size", bitmapList.size());
        Bundle bundle = new Bundle();
        for (int index = 0; index < bitmapList.size(); index++) {
            final String key = "pdf_bitmap_key" + index;
            bundle.putBinder(key, new BitmapBinder(bitmapList.get(index)));
        }
        intent.putExtras(bundle);
        mContext.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Puts one path string under each index key, so the caller has to read strings rather than
     * binders for this result.
     */
    private void returnBitmapPath(List<String> bitmapList) {
        Intent intent = mContext.getIntent();
        intent.putExtra("pdf_bitmap_size", bitmapList.size());
        Bundle bundle = new Bundle();
        for (int index = 0; index < bitmapList.size(); index++) {
            final String key = "pdf_bitmap_key" + index;
            bundle.putString(key, bitmapList.get(index));
        }
        intent.putExtras(bundle);
        mContext.setResult(RESULT_OK, intent);
        finish();
    }

    private void showSaveDialog() {
        // 返回弹窗提示是否保存

        new MessageDialog.Builder(mContext)
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_reset_pdf_message)
                .setConfirm(com.talranex.resources.R.string.str_save)
                .setCancel(getString(com.talranex.resources.R.string.str_no_save))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Declining closes the screen without setting a result here.
                        PDFCropActivity.this.finish();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Saving takes the same path as the confirm button.
                        saveCrop();
                    }
                }).show();
    }

}

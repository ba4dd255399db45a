/*
 * Shows the scanned image whose path arrives in the "image_doc_scan_result_pic" extra and offers
 * two ways out. The confirm button returns RESULT_OK with the launching intent, so the caller gets
 * that same path back. The OCR button opens OCRCropActivity on the image and, if it answers
 * RESULT_OK, passes its data on and finishes.
 */
package com.galnotra.android.edit.ui.docscan;

import android.content.Intent;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.galnotra.android.edit.ui.ocr.OCRCropActivity;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

import util.StringUtils2;

/**
 * 文档扫描结果页面
 */
public class DocScanResultActivity extends BaseActivity {

    private ImageView mResultImg;
    private ImageView mGoOCRImg;

    private String mScanResultFilePath;

    private ActivityResultLauncher startCropLauncher;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_doc_scan_result;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.close;
    }

    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.ic_ok_black;
    }

    @Override
    public void initView() {
        mResultImg = findViewById(com.talranex.app.common.R.id.act_doc_result_img);
        mGoOCRImg = findViewById(com.talranex.app.common.R.id.act_doc_result_ocr_img);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("image_doc_scan_result_pic")) {
                // Without the extra, or with an empty path, nothing is loaded, and both gotoCrop
                // and the confirm action then do nothing.
                mScanResultFilePath = intent.getStringExtra("image_doc_scan_result_pic");
                if (!StringUtils2.isEmpty(mScanResultFilePath)) {
                    ImageLoaderUtils.loadImage(mContext, mScanResultFilePath, mResultImg);
                }
            }
        }

        mGoOCRImg.setOnClickListener((v) -> {
            gotoCrop();
        });

        // A crop result other than RESULT_OK leaves this page open, so the user can choose again.
        startCropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                setResult(RESULT_OK, result.getData());
                finish();
            }
        });
    }

    @Override
    public void onHandleRightEvent() {
        //设置到编辑里面
        setResultImageBackToEdit();
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    private void gotoCrop() {
        if (!StringUtils2.isEmpty(mScanResultFilePath)) {
            //进入OCR裁剪操作
            Intent intent = new Intent(mContext, OCRCropActivity.class);
            intent.putExtra("image_file_crop", mScanResultFilePath);
            //跳转
            startCropLauncher.launch(intent);
        }
    }

    /**
     * 设置了图片之后就可以结束了
     */
    private void setResultImageBackToEdit() {
        if (!StringUtils2.isEmpty(mScanResultFilePath)) {
            // Returns the launching intent unchanged; it still holds the scan path extra.
            Intent resultIntent = getIntent();
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}

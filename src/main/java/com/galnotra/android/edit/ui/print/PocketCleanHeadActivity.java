/*
 * Guides the user through cleaning the print head of the connected printer and reports how many
 * cleanings took place. initView wires the buttons and calls loadData, which requests the cleaning
 * tip for the current device name; handleTipData then fills the title, image and text from the
 * start stage. handleClean runs a cleaning on the printer, and each success raises mCleanCount,
 * relabels the button and shows a self-test page dialog. Leaving through the left bar button or
 * the no-clean-needed link goes through checkCleanCount. That path uploads a cleaning record only
 * after at least one success, and finishes the screen whatever the upload's outcome.
 */
package com.galnotra.android.edit.ui.print;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.devices.Devices;
import com.github.chrisbanes.photoview.PhotoView;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.CleaningPrintHeadResponse;
import com.galnotra.android.edit.ui.bean.CleaningRecord;
import com.galnotra.android.edit.ui.bean.CleaningStageModel;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.PhotoImageLoader;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import log.AppLog;

import printer.DeviceManager;

import printer.PrinterManager;

import app.print.aop.PrintHeadCleanManager;

import app.api.ApiUrls;

import com.galnotra.android.edit.ui.utils.ImageLoader;

import app.click.NoDoubleClickListener;

public class PocketCleanHeadActivity extends BaseActivity {

    private ConstraintLayout mContentLl;
    private ImageView mTipImg;
    private TextView mTipTv;
    private BaseTextView mCleanNowTv;
    private PhotoView previewImageView;
    private FrameLayout imagePreview;

    /**
     * Holds the stage from the last successful load and stays null until then. Tapping the tip
     * image before data arrives opens the preview without loading a picture.
     */
    private CleaningStageModel mStageModel;

    /**
     * Counts successful cleanings during this visit. A nonzero count switches the button to the
     * clean-again text and makes leaving the screen upload a record.
     */
    private int mCleanCount = 0;
    /**
     * Time of the first clean tap in milliseconds; 0 means no cleaning has been started yet.
     */
    private long mStatrTime = 0;
    private PhotoImageLoader photoViewManager;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_pocket_clean_head;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_cancel;
    }

    @Override
    public void initView() {
        mContentLl = findViewById(com.talranex.app.common.R.id.act_pch_content_ll);
        mTipImg = findViewById(com.talranex.app.common.R.id.act_pch_image);
        mTipTv = findViewById(com.talranex.app.common.R.id.act_pch_tip_tv);

        mCleanNowTv = findViewById(com.talranex.app.common.R.id.act_pch_clean_now_tv);
        mCleanNowTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                handleClean();
            }
        });

        findViewById(com.talranex.app.common.R.id.act_pch_no_clean_needed_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                checkCleanCount();
            }
        });

        previewImageView = findViewById(com.talranex.app.common.R.id.previewImageView);
        imagePreview = findViewById(com.talranex.app.common.R.id.imagePreview);
        photoViewManager = new PhotoImageLoader();
        photoViewManager.setPhotoView(previewImageView);
        // Tapping the full-screen preview hides it again, while tapping the tip image opens it.
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePreview.setVisibility(View.GONE);
            }
        });

        mTipImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                imagePreview.setVisibility(View.VISIBLE);
                if (mStageModel != null) {
                    photoViewManager.loadImagePath(mContext,mStageModel.getImage());
                }
            }
        });

        loadData();
    }

    private void changeCleanNowTvText() {
        if(mCleanCount>0){
            mCleanNowTv.setText(com.talranex.resources.R.string.str_clean_again);
        }else{
            mCleanNowTv.setText(com.talranex.resources.R.string.str_clean_now);
        }
    }

    /**
     * With zero successful cleanings the screen simply closes; otherwise the record is posted
     * first and every callback finishes.
     */
    private void checkCleanCount() {
        if (mCleanCount > 0) {
            submitCleaningRecord();
        } else {
            finish();
        }
    }

    /**
     * The cancel icon in the left slot does not close the screen directly; it takes the same path
     * as the no-clean-needed link.
     */
    @Override
    public void onHandleLeftEvent() {
        checkCleanCount();
    }

    public void submitCleaningRecord(){
        // The record carries the success count and the first start time.
        CleaningRecord record = new CleaningRecord(mContext,mCleanCount,0,mStatrTime);
        post(ApiUrls.USER_CLEANING_RECORD, record.toMap(), new AppDataBeanConvert(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String msg) {
                AppLog.d("PocketCleanHeadActivity submitCleaningRecord: OnRequestError: "+msg);
                // The error, failure and success callbacks all finish, so a failed upload still
                // closes the screen and is only logged.
                finish();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                AppLog.d("PocketCleanHeadActivity submitCleaningRecord: OnRequestFailure: "+response.getMsg());
                finish();
            }

            @Override
            public void OnRequestSuccess(String data) {
                finish();
            }
        });
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    private void loadData(){
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // With no device nothing is requested: mStageModel stays null and the content area keeps
        // its layout visibility.
        if(devices == null){
            return ;
        }
        // The loading dialog is dismissed in each of the three callbacks below.
        showMessageDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("device",devices.getDevicesName());
        get(ApiUrls.ACTIVITY_GET_CLEANING_PRINT_HEAD_DATA, params, new AppDataBeanConvert<>(CleaningPrintHeadResponse.class), new IAppRequestCallBack<CleaningPrintHeadResponse>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastMsg(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                toastMsg(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(CleaningPrintHeadResponse data) {
                dismissMessageDialog();
                handleTipData(data);
            }
        });
    }

    private void handleTipData(CleaningPrintHeadResponse data){
       if(data == null){
           return;
       }
        // Only the start stage is used; when it is missing, the whole content area is hidden.
        CleaningStageModel stageModel = data.getStartStage();
        if(stageModel != null){
            mStageModel = stageModel;
            mContentLl.setVisibility(View.VISIBLE);
            setTitleText(stageModel.getTitle());
            ImageLoader.with(this).load(stageModel.getImage())
                    .placeholder(com.talranex.resources.R.color.transparent)
                    .into(mTipImg);
            mTipTv.setText(stageModel.getRemark());
        }else{
            mContentLl.setVisibility(View.GONE);
        }
    }

    private void handleClean(){
        // Only the first tap sets the start time, so later cleanings keep the original value.
        if(mStatrTime<=0){
            mStatrTime = System.currentTimeMillis();
        }
        showCleanLoadingDialog();
        // TimeUnit turns 80 seconds into 80000 ms for the cleaning call.
        PrinterManager.getInstance(mContext).startCleaning(TimeUnit.SECONDS.toMillis(80), new PrinterManager.PrintCallback() {
            @Override
            public void getError(int status) {
                // An error is only logged here; the count and the button text change only in
                // getSuccess.
                AppLog.d("PocketCleanHeadActivity handleClean: getError: "+status);

            }

            @Override
            public void getComplete() {
                // Closing the loading dialog happens here and not in getError or getSuccess.
                dismissMessageDialog();
            }

            @Override
            public void getSuccess() {
                // For example, two successful runs give mCleanCount 2 and the clean-again label,
                // and then leaving uploads a record with count 2.
                mCleanCount++;
                changeCleanNowTvText();
                PrintHeadCleanManager.getInstance().showPrintSelfTestPageDialogAfterClean(mContext);
            }
        });
    }

    private void showCleanLoadingDialog() {
        showMessageDialog(com.talranex.resources.R.string.str_cleaning, true);
    }


}

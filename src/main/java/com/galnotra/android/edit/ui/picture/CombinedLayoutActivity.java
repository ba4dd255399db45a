/*
 * Lets the user choose a grid of rows and columns and a paper orientation for combined printing.
 * If the activity was started with an existing layout, it returns the changed layout to the
 * caller; otherwise it opens the gallery to begin a new one. initView finds the views, then
 * initData loads the paper size for the current device and sets the direction, grid and row/column
 * limits. initListener wires the size control and the confirm button, and the title bar's right
 * icon rotates the orientation. A picked picture returns through onActivityResult, is compressed
 * by processPicture through its join point, and createLayoutInfo passes the result on to
 * CombinedEditActivity.
 */
package com.galnotra.android.edit.ui.picture;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talranex.data.devices.Devices;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.data.picture.CombinedLayoutInfo;
import com.talranex.uitils.FloatMath;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.view.CombinedSizeLayout;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.widget.GridCropLayoutView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.List;

import aop.AopJoinPoint;

import annotations.AopAnnotation;

import app.click.NoDoubleClickListener;

import callback.ColumnRowChangeListener;

import printer.DeviceManager;

import util.StringUtils2;

/**
 * 组合打印
 * 选择布局页面
 */
public class CombinedLayoutActivity extends BaseActivity {


    /**
     * Request code used both to open the gallery and to recognise its result in onActivityResult.
     */
    public static final int ALBUM = 434001;
    /**
     * Non-null only when an existing layout was passed in; then confirming returns a result
     * instead of opening the gallery.
     */
    private CombinedLayoutInfo mLayoutInfo;
    /**
     * The 1 by 2 grid applies only when no layout info is passed.
     */
    private int mRow = 1;
    private int mColumn = 2;
    //纸张方向
    private int mOutPutDirection;
    private ImageView mDirectionImg;
    private GridCropLayoutView mGridLayoutView;
    private CombinedSizeLayout mSizeLayout;
    /**
     * Paper size exactly as stored; the shown size below swaps width and height for left and right
     * orientations.
     */
    private float mPaperWidth;
    private float mPaperHeight;
    private float mShowWidth;
    private float mShowHeight;
    /**
     * Built lazily once and then reused; volatile so the double-checked creation in processPicture
     * publishes it fully.
     */
    private volatile AopJoinPoint processPictureJoinPoint;

    /**
     * Starts the new-layout flow, so confirming opens the gallery.
     */
    public static void start(Context activity){
        start(activity,null);
    }

    public static void start(Context activity, CombinedLayoutInfo info){
        activity.startActivity(createIntent(activity,info));
    }

    /**
     * The extra key matches the one read in initData and the one written into the result intent.
     */
    public static Intent createIntent(Context context, CombinedLayoutInfo info){
        Intent intent = new Intent(context,CombinedLayoutActivity.class);
        if(info != null){
            intent.putExtra("intent_layout_info",info);
        }
        return intent;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_combined_layout;
    }

    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.ic_revolve;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_select_layout);
    }

    @Override
    public void initView() {
        mDirectionImg = findViewById(com.talranex.app.common.R.id.act_combined_direction_img);
        mGridLayoutView = findViewById(com.talranex.app.common.R.id.act_combined_layout_view);
        mSizeLayout = findViewById(com.talranex.app.common.R.id.act_combined_layout_size_view);
        initData();
        initListener();
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent!= null && intent.hasExtra("intent_layout_info")){
            mLayoutInfo = intent.getParcelableExtra("intent_layout_info");
            mRow = mLayoutInfo.getRow();
            mColumn = mLayoutInfo.getColumn();
        }
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        LabelPaperListItem labelPaperListItem = LabelPaperDB.getInstance(mContext).labelPaperDB().getLatestItemContainingModelType(devices.getDevicesName());
        if(labelPaperListItem != null){
            mPaperWidth = labelPaperListItem.getLabelWidth();
            mPaperHeight = labelPaperListItem.getLabelHeight();
            mOutPutDirection = labelPaperListItem.getRotation();
        }else{
            mPaperWidth = devices.getDefaultWidth();
            mPaperHeight = devices.getDefaultLength();
            mOutPutDirection = devices.getDevicesPaperDirection();
        }
        // A non-positive paper size returns early, leaving the direction, grid and row/column
        // limits unset.
        if(mPaperWidth<=0 || mPaperHeight <= 0){
            return;
        }
        changeLayoutDirection();

        changeLayoutSize();
        mSizeLayout.setRowValue(mRow);
        mSizeLayout.setColumnValue(mColumn);
        // Each limit is the number of cells that fit in 1000 units, divided to zero decimal places
        // and capped at 5. For example, a height of 250 gives 4 rows, and a width of 40 gives 25,
        // which is capped to 5 columns.
        float rowMax = FloatMath.divide(1000f, mPaperHeight,0);
        float columnMax = FloatMath.divide(1000f, mPaperWidth,0);
        columnMax = Math.min(columnMax,5f);
        rowMax  = Math.min(rowMax,5f);
        mSizeLayout.setRowRange(1, (int) rowMax);
        mSizeLayout.setColumnRange(1, (int) columnMax);
    }

    /**
     * Resets the shown size from the paper size on every call, so repeated rotations never stack
     * swaps.
     */
    private void changeLayoutDirection(){
        mShowWidth = mPaperWidth;
        mShowHeight = mPaperHeight;
        // Left and right turn the icon by 270 and 90 degrees and swap width and height. Down turns
        // it 180 degrees and keeps the size, and any other value shows it unrotated.
        if(mOutPutDirection == PaperInfo.DIRECTION_LEFT){
            mDirectionImg.setRotation(270f);
            mShowWidth = mPaperHeight;
            mShowHeight = mPaperWidth;
        }else if(mOutPutDirection == PaperInfo.DIRECTION_RIGHT){
            mDirectionImg.setRotation(90f);
            mShowWidth = mPaperHeight;
            mShowHeight = mPaperWidth;
        }else if(mOutPutDirection == PaperInfo.DIRECTION_DOWN){
            mDirectionImg.setRotation(180f);
        }else {
            mDirectionImg.setRotation(0);
        }
        // Fractional sizes are truncated when passed to the grid.
        mGridLayoutView.setGridSize((int) mShowWidth,(int) mShowHeight);
    }

    private void changeLayoutSize(){
        mGridLayoutView.setGridCount(mRow,mColumn);
    }

    /**
     * Each change stores the new count and redraws the grid; the paper and shown sizes stay
     * unchanged.
     */
    private void initListener() {
        mSizeLayout.setCallBack(new ColumnRowChangeListener() {
            @Override
            public void onColumnsChange(int columns) {
                mColumn = columns;
                changeLayoutSize();
            }

            @Override
            public void onRowsChange(int rows) {
                mRow = rows;
                changeLayoutSize();
            }

        });

        findViewById(com.talranex.app.common.R.id.act_combined_layout_sure_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                    if(mLayoutInfo != null){
                        // An unchanged layout returns RESULT_OK with no data. Otherwise the same
                        // info object is updated and sent back.
                        if(mRow == mLayoutInfo.getRow() &&
                                mColumn == mLayoutInfo.getColumn() && mShowWidth == mLayoutInfo.getShowWidth() && mShowHeight == mLayoutInfo.getShowHeight()){
                            setResult(RESULT_OK);
                        }else{
                            mLayoutInfo.setRow(mRow);
                            mLayoutInfo.setColumn(mColumn);
                            mLayoutInfo.setShowWidth((int) mShowWidth);
                            mLayoutInfo.setShowHeight((int) mShowHeight);
                            Intent intent = new Intent();
                            intent.putExtra("intent_layout_info",mLayoutInfo);
                            setResult(RESULT_OK,intent);
                        }
                        finish();
                        return;
                    }
                    // Reached only in the new-layout flow.
                    openGalleryAction();
            }
        });
    }

    @Override
    public void onHandleRightEvent() {
        // Steps the value by 90 and wraps at 360, so 270 becomes 0. changeLayoutDirection then
        // matches the new value against the PaperInfo constants.
        mOutPutDirection = (mOutPutDirection + 90) %360;
        changeLayoutDirection();
    }

    private void openGalleryAction(){
        // Asks for a single picture under the ALBUM request code.
        ImageHelper.getDefault(mContext).openGalleryFormPicture(mContext,ALBUM,1,true, HomeMenuType.Combined_Print);
    }

    // Runs the body through the AOP join point so that @IOThread moves it off the main thread
    @IOThread
    @AopAnnotation(keepName = "processPicture")
    private void processPicture(List<String> urlList){
        try {
            // The double-checked lock ensures that concurrent first calls create only one join
            // point.
            if (processPictureJoinPoint == null) {
                synchronized (this) {
                    if (processPictureJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_picture_CombinedLayoutActivity$Invoke943d9025840bbc8a3eb133ba048984bd",
                                CombinedLayoutActivity.class, "processPicture",
                                "processPicture$$806ee4d2c8e469e9b2719473d234ed8f$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{List.class});
                        joinPoint.setParamNames(new String[]{"data"});
                        joinPoint.setReturnClass(void.class);
                        // ProcessPictureInvoker calls back into the body method below on this
                        // activity.
                        joinPoint.setInvokeMethod(new ProcessPictureInvoker(), false);
                        processPictureJoinPoint = joinPoint;
                    }
                }
            }
            processPictureJoinPoint.joinPointExecute(new Object[]{urlList}, null);
        } catch (Throwable throwable) {
            // Lets any throwable, checked or not, escape without being declared or wrapped.
            throw rethrow(throwable);
        }
    }

    @AopAnnotation(keepName = "processPicture$$806ee4d2c8e469e9b2719473d234ed8f$$AndroidAOP")
    public final void processPicture$$806ee4d2c8e469e9b2719473d234ed8f$$AndroidAOP(List<String> urlList){
        // Only the first compressed picture is used; an empty or null result just closes the
        // loading dialog.
        List<String> thumbList = ImageHelper.getDefault(mContext).compressOriginal(urlList,1920f,1280f);
        if(thumbList != null && thumbList.size()>0){
            String path = thumbList.get(0);
            if(!StringUtils2.isEmpty(path)){
                createLayoutInfo(path);
                return;
            }
        }
        dismissMessageDialog();
    }

    /**
     * Closes the loading dialog opened in onActivityResult, then builds a fresh layout from the
     * current grid and shown size. It starts the edit screen with this class's simple name and
     * finishes.
     */
    private void createLayoutInfo(String url){
        dismissMessageDialog();
        CombinedLayoutInfo info = new CombinedLayoutInfo();
        info.setPicturePath(url);
        info.setRow(mRow);
        info.setColumn(mColumn);
        info.setShowWidth((int) mShowWidth);
        info.setShowHeight((int) mShowHeight);
        CombinedEditActivity.start(this,info,getClass().getSimpleName());
        finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent is ignored.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        switch (requestCode) {
            case ALBUM:
                // The loading dialog is shown only when at least one path was picked; the
                // processPicture path is what closes it.
                if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    processPicture(ImagePickResults.obtainSelectPathResult(data));
                }
                break;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

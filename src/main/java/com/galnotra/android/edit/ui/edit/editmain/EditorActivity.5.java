package com.galnotra.android.edit.ui.edit.editmain;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.talranex.data.MenuItemBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.AppFile;
import com.talranex.data.event.TemplateDIYListUpdateEvent;
import com.talranex.data.event.TemplateListUpdateEvent;
import com.talranex.data.paper.type.PaperType;
import com.talranex.uitils.FloatMath;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsarel.luban.CompressionPredicate;
import com.alsarel.luban.Luban;
import com.alsarel.luban.OnCompressListener;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.excel.ExcelEditGuideView;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.picture.CombinedEditActivity;
import com.galnotra.android.edit.ui.splitPrinting.SplitPrintingSegmentActivity;
import com.galnotra.android.edit.ui.utils.BitmapUtils;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.widget.ViewPagerIndicator;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.zhprint.app.BasePermissionActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.greenrobot.eventbus.EventBus;

import deviceinfo.AppInfo;

import app.annotation.TypeId;

import Logger3.Logger2;

import callback.SaveFinishListener;

import fileio.FileHelper;

import util.StringUtils2;

/**
 * Editor screen: holds the edit canvas, paper settings, the continuous-length controls and the
 * result handlers for the pages it launches.
 */
@TypeId(1002)
public class EditorActivity extends BasePermissionActivity {
    private ImageView mActEditScaleImg;
    protected NormalButton mActionRecover;
    protected NormalButton mActionRevoke;
    private BaseTextView mPrintTv;
    private boolean mHasVipResource;
    private EditLayout mEditLayout;
    private TextView mPaperTypeTv;
    private TextView mPaperSizeTv;
    private PaperInfo mPaperInfo;
    private Devices mDevices;
    private TextView mScaleValueTv;
    private LinearLayout mActionLayout;
    private FrameLayout mMenuLayout;
    private AppCompatImageView mMenuCollapse;
    private LinearLayout mActionAndMenuLayout;
    private ExcelEditGuideView mExcelGuide;
    private RelativeLayout mOpenVipTipLayout;
    private LinearLayout mTempLengthChangeLayout;
    private ImageView mTempLengthSubBtn;
    private TextView mTempLengthValueTv;
    private RecyclerView mMenuRCV;
    private ViewPagerIndicator mRCVIndicator;
    public ConstraintLayout mConstraintGuidePage;
    private ImageView mActEditPaperSettingImg;
    private ImageView mTempLengthLockImg;
    private ImageView mTempLengthAddBtn;
    private HorizontalScrollView mActionScrollView;
    private View mActionLine;

    public interface OnEndListener {
        void onEnd(int code);
    }

    /**
     * Binds every view by id. onOperationStatusChange runs right after the undo and redo buttons
     * are found, so it can rely on those two buttons but on none of the views bound below.
     */
    private void initSelfView() {
        mActionRevoke = this.findViewById(com.talranex.app.common.R.id.act_edit_action_revoke_btn);
        mActionRecover = this.findViewById(com.talranex.app.common.R.id.act_edit_action_recover_btn);
        onOperationStatusChange();
        mOpenVipTipLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_open_vip_tip_layout);
        mPaperTypeTv = this.findViewById(com.talranex.app.common.R.id.act_edit_paper_type_tv);
        mPaperSizeTv = this.findViewById(com.talranex.app.common.R.id.act_edit_paper_size_tv);
        mScaleValueTv = this.findViewById(com.talranex.app.common.R.id.act_edit_scale_value_tv);
        mActionAndMenuLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_action_and_menu_layout);
        mExcelGuide = this.findViewById(com.talranex.app.common.R.id.excel_guide);
        mEditLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_editlayout);
        mTempLengthChangeLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_change_layout);
        mTempLengthValueTv = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_tv);
        mTempLengthLockImg = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_lock_btn);
        mTempLengthSubBtn = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_sub_btn);
        mTempLengthAddBtn = this.findViewById(com.talranex.app.common.R.id.act_edit_temp_length_add_btn);
        mMenuRCV = this.findViewById(com.talranex.app.common.R.id.act_edit_menu_rcv);
        mRCVIndicator = this.findViewById(com.talranex.app.common.R.id.act_edit_menu_rcv_indicator);
        mConstraintGuidePage = this.findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        mActEditPaperSettingImg = this.findViewById(com.talranex.app.common.R.id.act_edit_paper_setting_img);
        mActEditScaleImg = this.findViewById(com.talranex.app.common.R.id.act_edit_scale_img);
        mActionScrollView = this.findViewById(com.talranex.app.common.R.id.act_edit_action_scrollview);
        mMenuLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_menu_layout);
        mMenuCollapse = this.findViewById(com.talranex.app.common.R.id.act_edit_menu_collapse);
        mActionLayout = this.findViewById(com.talranex.app.common.R.id.act_edit_action_layout);
        mActionLine = this.findViewById(com.talranex.app.common.R.id.act_edit_action_line);
        mPrintTv = this.findViewById(com.talranex.app.common.R.id.act_edit_print_tv);
    }

    /**
     * Writes the canvas bitmap as a timestamped PNG and hands it to the gallery preview, finishing
     * this screen. If the write fails the editor stays open; the progress dialog is dismissed in
     * either case.
     */
    private void saveBitmapAndOpenPreview(Bitmap bitmap) {
        long createTime = System.currentTimeMillis();
        File folder = AppFile.getInstance().initFile(mContext).createTemplate(mContext, "editPageCreatePockPicture");
        if (!folder.exists()) folder.mkdirs();
        String imagePath = folder.getAbsolutePath() + File.separator + createTime + ".png";
        if (TemplateConverter.saveTemplateImage(imagePath, bitmap)) {
            ArrayList<String> images = new ArrayList<>();
            images.add(imagePath);
            Intent intent = GalleryPreviewActivity.createIntent(mContext, images, CombinedEditActivity.class.getSimpleName());
            // SINGLE_TOP with CLEAR_TOP reuses an existing preview page in the task and drops the
            // activities above it, instead of stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        dismissMessageDialog();
    }

    /**
     * Gathers bitmaps that load asynchronously. Each callback fills its own slot, and the last of
     * props.size() callbacks hands the whole list on in index order, not completion order. A null
     * bitmap leaves whatever the slot already held, so slots must be pre-filled to the full size
     * before the loads start.
     */
    private void onPictureEditBitmapLoaded(List<Bitmap> bitmaps, int index, AtomicInteger finishedCount, ArrayList<String> props, Bitmap bitmap) {
        if (bitmap != null) bitmaps.set(index, bitmap);
        // incrementAndGet is atomic, so exactly one callback sees the final count, even when
        // callbacks arrive on different threads.
        if (finishedCount.incrementAndGet() == props.size()) {
            dismissMessageDialog();
            for (Bitmap b : bitmaps) {
                onHandlePictureBitmapFromEdit(b);
            }
        }
    }

    private void onBackClick(View v) {
        clickBack();
    }

    private void onOpenVipClick(View v) {
        gotoOpenVip();
    }

    /**
     * Devices using the pocket command set go through checkNextAction first; all other devices
     * print directly.
     */
    private void onPrintClick(View v) {
        if (mDevices.isPocketCommand()) {
            checkNextAction();
        } else {
            doPrintEvent();
        }
    }

    private void onSaveClick(View v) {
        handleSaveEvent();
    }

    private void onSettingResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleSettingResult(result.getData());
        }
    }

    /**
     * The second launcher uses the same handling as the first; only the registration differs.
     */
    private void onSettingResultSecond(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleSettingResult(result.getData());
        }
    }

    private void onSelectedExcelResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleSelectedExcelContent(result.getData());
        }
    }

    private void onPictureReplaceResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handlePictureReplaceData(result.getData());
        }
    }

    private void onPictureEditResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handlePictureEditData(result.getData());
        }
    }

    private void onPictureMattingResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handlePictureMattingData(result.getData());
        }
    }

    private void onOCRResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleOCRResult(result.getData());
        }
    }

    private void onDocScanResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleDocScanResult(result.getData());
        }
    }

    private void onQRScanResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleQRScanResult(result.getData());
        }
    }

    private void onOCRResultSecond(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleOCRResult(result.getData());
        }
    }

    private void onPictureResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            handlePictureResult(result.getData());
        }
    }

    private void onUserMenuResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            getUserEditorMenu();
        }
    }

    private void onExcelResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            handleExcel(result.getData());
        }
    }

    /**
     * On a cancel, the extra carries the mode the data page was opened with. Mode 0 reopens the
     * Excel file list so the user can pick again, and any other mode returns straight to the
     * editor. A cancel with no data does nothing.
     */
    private void onExcelDataResult(androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            handleExcelData(result.getData());
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            if (result.getData() != null) {
                // 取消返回时，按进入模式决定是否重新打开ExcelFileList界面
                int entryExcelMode = result.getData().getIntExtra("intent_is_new_excel", 0);
                if (entryExcelMode == 0) {
                    Logger2.d("从选择绑定数据列惦记返回到编辑器 二次打开ExcelFileList 界面 entryExcelMode:" + entryExcelMode);
                    openExcelList(entryExcelMode);
                } else {
                    Logger2.d("从选择绑定数据列惦记返回到编辑器 编辑模式进入 无需打开文件列表");
                }
            }
        }
    }

    /**
     * Saves to a timestamped PNG under the editPicture folder. If a file with that path already
     * exists, nothing is written and the listener is never called.
     */
    private void saveBitmapToDesk(Bitmap bitmap, SaveFinishListener listener) {
        long createTime = System.currentTimeMillis();
        File picFolderFile = AppFile.getInstance().initFile(mContext).createTemplate(mContext, "editPicture");
        if (!picFolderFile.exists()) {
            picFolderFile.mkdirs();
        }
        String picPath = picFolderFile.getAbsolutePath() + File.separator + createTime + ".png";
        if (!FileHelper.checkFileExist(picPath)) {
            try {
                File picFile = new File(picPath);
                picFile.createNewFile();
                boolean success = FileHelper.saveBitmapToPNGFile(bitmap, picPath);
                if (success) {
                    if (listener != null) {
                        listener.onSaveFinish(picPath);
                    }
                }
            } catch (IOException e) {
                // The IOException is rethrown unchecked, but the finally block below still runs
                // first.
                throw new RuntimeException(e);
            } finally {
                // This runs on every path through the try, including after a success, so the
                // listener receives the path and then an empty string. It also runs when the write
                // fails. Listeners must not treat an empty path as a second separate result.
                if (listener != null) listener.onSaveFinish("");
            }
        }
    }

    private void clearEditRecord() {
        Logger2.d("setEditRecord:false");
        mEditLayout.getMainLayout().setEdit(false);
    }

    /**
     * Code 0 means the save succeeded; any other code is a failure and only dismisses the dialog
     * and notifies the listener.
     */
    private void onSaveEndResult(OnEndListener listener, int code) {
        dismissMessageDialog();
        if (listener != null) {
            listener.onEnd(code);
        }
        //保存成功了
        if (code == 0) {
            Intent intent = new Intent();
            intent.putExtra("extra_result_type", 1);
            this.setResult(RESULT_OK, intent);

            // Templates opened from the art board refresh the DIY list; all others refresh the
            // normal template list.
            if (mPaperInfo.isEntryFormArtBoard()) {
                EventBus.getDefault().post(new TemplateDIYListUpdateEvent());
            } else {
                EventBus.getDefault().post(new TemplateListUpdateEvent());
            }

            // 保存成功后清除编辑记录
            EditorActivity activity = this;
            // The edit flag is cleared after a delay rather than at once. The delay is 500 ms when
            // the layout containsTime and 10 ms otherwise.
            postDelayed(() -> activity.clearEditRecord(), mEditLayout.getMainLayout().containsTime() ? 500L : 10L);
        }
    }

    private void openSplitSegmentPage(Bitmap bitmap) {
        SplitPrintingSegmentActivity.entryWithBitmapAndSize(mContext, bitmap, (int) mPaperInfo.getTempWidth(), (int) mPaperInfo.getTempHeight(), mHasVipResource, this::dismissMessageDialog);
    }

    private void resizeAndOpenSplitEdit(Bitmap mBitmap) {
        // Scales to 8 times the template size in each axis. For example, a 40 x 30 template gives
        // a 320 x 240 bitmap. The sizes are cast to int before multiplying, so 40.5 becomes 40 and
        // the result is 320.
        Bitmap bitmap = BitmapRotateUtil.resizeBitmap(mBitmap, (int) mPaperInfo.getTempWidth() * 8, (int) mPaperInfo.getTempHeight() * 8);
        EditorActivity activity = this;
        // The resize may run off the main thread, so opening the page is posted back to the UI
        // thread.
        mContext.runOnUiThread(() -> activity.openSplitSegmentPage(bitmap));
    }

    /**
     * Saves the preview PNG, then compresses it in place with Luban. If the first save fails, the
     * listener gets code 1 and compression never starts.
     */
    private void compressTemplateImage(String dirName, Bitmap previewBitmap, EditorActivity.OnEndListener listener, boolean createJson) {
        long timestamp = System.currentTimeMillis();
        File dir = AppFile.getInstance().initFile(mContext).createTemplate(mContext, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String imagePath = dir.getAbsolutePath() + File.separator + timestamp + ".png";
        boolean success = TemplateConverter.saveTemplateImage(imagePath, previewBitmap);
        if (!success) {
            onSaveEnd(listener, 1);
            return;
        }

        List<String> filesList = new ArrayList<>();
        filesList.add(imagePath);
        Luban.with(this)
                .load(filesList)
                .setGear(3)
                .setFocusAlpha(true)
                .setMaxSize(200)
                .isOverwriteFile(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                        Logger2.d("压缩前模板预览图路径：" + imagePath);
                        File file = new File(imagePath);
                        if (file.exists()) {
                            Logger2.d("压缩前模板预览图大小：" + BitmapUtils.getReadableFileSize(file.length()));
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        String sourceFile = file.getAbsolutePath();
                        Logger2.d("压缩后模板预览图路径：" + sourceFile);
                        if (file.exists()) {
                            Logger2.d("压缩后模板预览图大小：" + BitmapUtils.getReadableFileSize(file.length()));
                        }
                        EditorActivity.invokeCreateTemplateAndSaveJson(EditorActivity.this, createJson, listener, dir, sourceFile, timestamp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.d("压缩模板预览图出错：" + e.getMessage());
                        // A compression error ends the save with code 1, so the template JSON is
                        // not created.
                        EditorActivity.invokeOnSaveEnd(EditorActivity.this, listener, 1);
                    }
                }).launch();
    }

    /**
     * The 200 ms delay lets the loaded template settle before the edit operation is recorded.
     */
    private void onSystemTemplateLoaded(Template template) {
        mEditLayout.loadTemplate(template, false);
        mEditLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                EditorActivity.getEditLayout(EditorActivity.this).getMainLayout().onOperationEdit();
            }
        }, 200);
    }

    private void onTipsSaveConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        mContext.finish();
    }

    /**
     * The menu order is stored per device UUID and module name. When the device name is empty, the
     * key ends in a bare underscore. If nothing is stored, Gson returns null for the missing JSON,
     * so callers must handle null as well as an empty list.
     */
    private List<MenuItemBean> loadItemOrder(Context context) {
        String devicesName = mDevices.getDevicesName();
        if (!StringUtils2.isEmpty(devicesName)) {
            devicesName = ActivityPopupManager.getInstance().getModuleName(devicesName);
        }

        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(AppInfo.getDeviceUUId() + "_" + devicesName, null);
        new StringBuilder().append("loadItemOrder = ").append(json);
        Type type = new TypeToken<List<MenuItemBean>>(){}.getType();
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonSyntaxException e) {
            // JSON数据损坏，返回空列表
            e.printStackTrace();
            prefs.edit().remove(AppInfo.getDeviceUUId() + "_" + devicesName).apply();
            return new ArrayList<>();
        }
    }

    /**
     * Only a template with ribbon data is laid out, and that happens once the edit layout has
     * measured. Otherwise initializing is simply marked finished.
     */
    private void loadTemplate(Template template) {
        List<Template.RibbonData> dataList = template.getRibbonDatas();
        if (dataList != null && dataList.size() > 0) {
            this.resetEditorInfo();
            mEditLayout.getViewTreeObserver().addOnGlobalLayoutListener(new EditorTemplateLayoutListener(this, template));
        } else {
            mEditLayout.getMainLayout().setOnInitializing(false);
        }
    }

    /**
     * @param updateAll 是否同步调整编辑区内的视图尺寸
     */
    private void onChangeTempLength(float length, boolean updateAll) {
        float min = mPaperInfo.getContinuousMinPrintLength();
        float max = mPaperInfo.getContinuousMaxPrintLength();
        float dis = FloatMath.subtract(length, min);
        float dis2 = 0;
        if (dis <= 0) {
            mTempLengthSubBtn.setEnabled(false);
            length = min;
        } else {
            mTempLengthSubBtn.setEnabled(true);
        }
        dis2 = FloatMath.subtract(max, length);
        if (dis2 <= 0) {
            mTempLengthAddBtn.setEnabled(false);
            length = max;
            String msg = String.format(mContext.getString(com.talranex.resources.R.string.str_paper_max_length_tip), StringUtils2.showValidDecimals(max));
            toastMsg(msg);
        } else {
            mTempLengthAddBtn.setEnabled(true);
        }
        float tempDis = mPaperInfo.isHorizontalDirection() ? mPaperInfo.getTempWidth() - length : mPaperInfo.getTempHeight() - length;
        // If the clamped length equals the current size, nothing is updated and the view is not
        // resized.
        if (tempDis != 0) {
            this.onChangeWidthTextValue(length);
            if (mPaperInfo.isHorizontalDirection()) {
                mPaperInfo.setTempWidth(length);
                this.changeLabelSizeText(length, mPaperInfo.getTempHeight());
            } else {
                mPaperInfo.setTempHeight(length);
                this.changeLabelSizeText(mPaperInfo.getTempWidth(), length);
            }
            // The paper size is rebuilt from the template size only after the changed axis has
            // been set.
            mPaperInfo.initPaperSizeFormTempSize();
            if (updateAll) {
                mEditLayout.getMainLayout().changeViewFormSize(length);
                mEditLayout.getMainLayout().afterSizeIncrease();
            }
        }
    }

    /**
     * The length controls are shown only for continuous paper with a known type name that was not
     * opened from the art board. The lock state is then read from mPaperInfo even when it is null.
     */
    private void onChangeWidthLockStatus() {
        if (mPaperInfo != null) {
            String typeName = PaperType.getPaperNameById(mPaperInfo.getPaperType());
            if ((!mPaperInfo.isEntryFormArtBoard()) && (!StringUtils2.isEmpty(typeName))) {
                mTempLengthChangeLayout.setVisibility(mPaperInfo.isPaperTypeContinuous() ? View.VISIBLE : View.GONE);
            } else {
                mTempLengthChangeLayout.setVisibility(View.GONE);
            }
        }
        mTempLengthLockImg.setSelected(mPaperInfo.isLengthFixed());
    }
}

package com.galnotra.android.edit.ui.edit.editmain;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;

import com.talranex.data.ExcelParam;
import com.talranex.data.Menu;
import com.talranex.data.MenuItemBean;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.SheetData;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.SimpleEditEnterData;
import com.talranex.data.paper.type.PaperType;
import com.talranex.resources.R;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.edit.time.TypedTextItem;
import com.galnotra.android.edit.ui.excel.ExcelEditGuideView;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.TimeFormatUtils;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.CountDownDialog;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.zhprint.adapter.MenuItemAdapter;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.operation.OperationManager;

import java.util.ArrayList;
import java.util.List;

import app.annotation.TypeId;

import aop.AopAnnotation;

import Logger3.Logger2;

import json.GsonHolder;

import app.guide2.GuidePageManager;

import util.StringUtils2;

@TypeId(1002)
public class EditorActivity extends BasePermissionActivity {

    /**
     * Callback that receives an integer result when an operation ends.
     */
    public interface OnEndListener {
        void onEnd(int result);
    }

    private AppExecutors appExecutors;

    private ArrayList<SelectPictureListItem> mPictureItemList;

    //菜单选项数据
    private List<MenuItemBean> mMenuItemList;

    private ExcelEditGuideView mExcelGuide;

    private Drawable openDrawable;

    private Drawable closeDrawable;

    private boolean excelGuideIsShow;
    private boolean mHasVipResource;

    private CoolDialog coolDialog;

    private SimpleEditEnterData mSimpleEditEnterData;

    private ActivityResultLauncher<Intent> pictureEditLauncher;

    private ActivityResultLauncher<Intent> pictureReplaceLauncher;

    private ActivityResultLauncher<Intent> pictureMattingLauncher;
    private LinearLayout mTempLengthChangeLayout;
    private TextView mScaleValueTv;
    private TextView mPaperTypeTv;
    private LinearLayout mActionLayout;
    private View mActionLine;
    private Devices mDevices;
    private EditLayout mEditLayout;
    private AppCompatImageView mMenuCollapse;
    private MenuComponent mMenuComponent;
    private MenuItemAdapter mMenuItemAdapter;
    private FrameLayout mMenuLayout;
    private int mMenuLayoutHeight;
    private OperationManager mOperationManager;
    private PaperInfo mPaperInfo;
    private int isCameraRequestFlag;
    private boolean isMenuOpen;

    private void setTitleText() {
        String paperName = PaperType.getPaperNameById(mPaperInfo.getPaperType());
        // Art-board entry or an unknown paper name hides both the paper type label and the length
        // change layout together.
        if (mPaperInfo.isEntryFormArtBoard() || StringUtils2.isEmpty(paperName)) {
            mPaperTypeTv.setVisibility(View.GONE);
            mTempLengthChangeLayout.setVisibility(View.GONE);
        } else {
            mTempLengthChangeLayout.setVisibility(View.VISIBLE);
            mPaperTypeTv.setVisibility(View.VISIBLE);
            mPaperTypeTv.setText(paperName);
        }
    }

    private void showOldTmplDialog() {

        new CountDownDialog.Builder(mContext)
                .setTitle(R.string.str_hint)
                // 确定按钮文本
                .setConfirm(R.string.str_sure)
                .setCancel(null)
                .setCancelable(false)
                .setListener(new CountDownDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Confirming stores the flag under this key; cancelling stores nothing,
                        // and the dialog cannot be dismissed without a choice.
                        PreferenceStore.getInstance().put("p21_old_temp_35.5mm_size", true, true);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    private void systemTemplate(Template template) {
        AigcRequestHelper.getInstance().clickNum(template.getTemplateId(), 0);
        List<Template.RibbonData> ribbonDatas = template.getRibbonDatas();
        // A template without ribbon data is not applied at all; the click is still counted before
        // this check.
        if (ribbonDatas == null || ribbonDatas.size() <= 0) {
            return;
        }
        // Applying the template runs on the disk IO executor, not on the calling thread.
        appExecutors.getDiskIO().execute(() -> applySystemTemplate(template));

    }

    private void tidyMenuList() {
        if (mPaperInfo == null) {
            return;
        }
        MenuItemBean printLabelMenuItem = new MenuItemBean(Menu.Tidy);
        // Art-board entry never gets the Tidy item and instead loses Serial, Excel and TEMPLATE;
        // other entries get Tidy added once, guarded by contains so repeated calls add no
        // duplicate.
        if (!mPaperInfo.isEntryFormArtBoard() && !mMenuItemList.contains(printLabelMenuItem)) {
            mMenuItemList.add(printLabelMenuItem);
        } else if (mPaperInfo.isEntryFormArtBoard()) {
            MenuItemBean serialMenu = new MenuItemBean(Menu.Serial);
            MenuItemBean excelMenu = new MenuItemBean(Menu.Excel);
            MenuItemBean template = new MenuItemBean(Menu.TEMPLATE);

            mMenuItemList.remove(serialMenu);
            mMenuItemList.remove(excelMenu);
            mMenuItemList.remove(template);
        }
        // Pocket-command devices lose Serial and Excel whatever the entry mode, so this check runs
        // after the entry-mode branch.
        if (mDevices.isPocketCommand()) {
            MenuItemBean serialMenu = new MenuItemBean(Menu.Serial);
            MenuItemBean excelMenu = new MenuItemBean(Menu.Excel);
            mMenuItemList.remove(serialMenu);
            mMenuItemList.remove(excelMenu);
        }

        // The list may be changed off the main thread, so the adapter refresh is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMenuItemAdapter.setData(mMenuItemList);
                mMenuItemAdapter.notifyDataSetChanged();
                GuidePageManager.getInstance().isShowDisplayGuidePage();
            }
        });
    }

    /**
     * 提示保存
     */
    private void tipsSave() {
        coolDialog = new CoolDialog.Builder(EditorActivity.this)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_exit_save_tip))
                .setCancel(getString(R.string.str_no_save), getResources().getColor(R.color.color_B5B5B5), (dialog, which) -> onExitWithoutSave(dialog, which))
                .setSure(getString(R.string.str_save), getResources().getColor(R.color.white), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before saving starts.
                        dialog.dismiss();
                        handleSaveEvent();
                    }
                })
                .setTitle(null)
                .isCloseOnTouchOutside(true)
                .build();
        coolDialog.getTvSure().setBackgroundColor(getResources().getColor(R.color.app_color));
        coolDialog.show();
    }

    /**
     * Bound parameter data is released and the guide hidden before the layout is unbound from the
     * Excel data.
     */
    private void unBindExcel() {
        ExcelParamManager.getInstance().releaseBindParamData();
        hideExcelGuidView();
        ExcelParamManager.getInstance().unbindExcelData(mEditLayout);
    }

    private void updateRealTime() {
        //只筛选出含有实时时间参数的数全数组
        ArrayList<ViewParamsBean> timeParams = viewParamContainRealTime(mEditLayout.getListViewParams());
        // Each real-time item reads the clock on its own, so items updated in one pass can differ
        // by a few milliseconds.
        if (timeParams.size() > 0) {
            for (ViewParamsBean viewParams : timeParams) {
                //更新时间戳
                long timestamp = System.currentTimeMillis();
                viewParams.getViewTag();
                int dateForm = viewParams.getDateFormat();
                int timeForm = viewParams.getTimeFormat();
                ArrayList<TypedTextItem> dateFormatList = TimeFormatUtils.getDateFormatListWithoutLanguage();
                ArrayList<TypedTextItem> timeFormatList = TimeFormatUtils.getTimeFormatListWithoutLanguage();
                String nowDate = TimeFormatUtils.getFormatStringWithFormatList(timestamp, dateFormatList, dateForm);
                String nowTime = TimeFormatUtils.getFormatStringWithFormatList(timestamp, timeFormatList, timeForm);
                String dateTimeStr = TimeFormatUtils.combinationYMDAndHMS(nowDate, nowTime);
                // The timestamp is stored along with the text so the view holds the same moment
                // that was formatted.
                viewParams.setDateAndTimeTimestamp(timestamp);
                viewParams.setContentText(dateTimeStr);
                mEditLayout.updateViewFormParams(viewParams);
            }
        }
    }



    @AopAnnotation(keepName = "checkCameraFormQrScan$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void checkCameraFormQrScan$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // Flag 4 marks the camera request as coming from QR scanning, so the permission result can
        // be routed back to it.
        isCameraRequestFlag = 4;
        checkCameraPermission();
    }

    @AopAnnotation(keepName = "checkNetWorkFormOCR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void checkNetWorkFormOCR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // OCR needs the network, so the camera permission is only asked for once a connection is
        // present; flag 1 marks the OCR route.
        if (NetworkUtils.isNetworkConnected()) {
            isCameraRequestFlag = 1;
            checkCameraPermission();
        } else {
            toastMsg(R.string.str_network_not_connected);
        }
    }

    @AopAnnotation(keepName = "checkRecordFormASR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void checkRecordFormASR$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        checkAndRequestRecordPermission();
    }

    @AopAnnotation(keepName = "decodeSvrExcel$$31a4c247026b92ef19a41d497cea9f23$$AndroidAOP")
    public final void decodeSvrExcel$$31a4c247026b92ef19a41d497cea9f23$$AndroidAOP(String fileName, boolean hasTitle, String sheetTitle, int[] checkedRowsIndex) {
        String excelPath = mPaperInfo.getExcelFilePath();
        // Without an Excel path there is nothing to parse, so the pending message dialog is closed
        // and the method returns early.
        if (StringUtils2.isEmpty(excelPath)) {
            dismissMessageDialog();
            return;
        }
        Logger2.d("excelFilePath:" + excelPath + "getFileName:" + mPaperInfo.getFileName());
        SheetData sheetData = ExcelUtils.parseFile(excelPath, mPaperInfo.getFileName());
        if (sheetData != null) {
            Logger2.d(sheetData.toString());
            int selectedSheetIndex = ExcelParamManager.getSheetIndexBySheetName(sheetData, sheetTitle);
            // The row count passed on is the selected sheet's data rows minus one when the first
            // row holds column names, so a 10-row sheet with a title row yields a 9-entry check
            // array.
            boolean[] checkIndex = ExcelParamManager.convertSelectedIndexToCheckRow(checkedRowsIndex, sheetData.getList().get(selectedSheetIndex).getData().size() - (hasTitle ? 1 : 0));
            ExcelParam excelParam = new ExcelParam();
            excelParam.setExcelFileName(fileName);
            excelParam.setExcelFilePath(excelPath);
            excelParam.setSheetData(sheetData);
            excelParam.setCheckRowData(checkIndex);
            excelParam.setFirstRowColumnName(hasTitle);
            excelParam.setSelectedSheetIndex(selectedSheetIndex);
            excelParam.setCellMaxWidth(120);
            ExcelParamManager.getInstance().setParam(excelParam);

            String sheetDataStr = GsonHolder.getSingletonGson().toJson(sheetData);
            mEditLayout.getMainLayout().reviseExcelParam(selectedSheetIndex, sheetDataStr);

            // Success is reported with the number of checked rows, which then becomes the count
            // shown by the Excel guide layout.
            decodeSvrExcelSuccess(checkedRowsIndex.length);
        }
        // The message dialog is dismissed on every path, including when parsing returns null and
        // nothing is bound.
        dismissMessageDialog();
    }

    @AopAnnotation(keepName = "decodeSvrExcelSuccess$$b1cf897c54cd09e2815fba1d6e708677$$AndroidAOP")
    public final void decodeSvrExcelSuccess$$b1cf897c54cd09e2815fba1d6e708677$$AndroidAOP(int allCount) {
        setExcelGuideLayoutState(true, allCount);
        dismissMessageDialog();
        // After binding succeeds the editor returns to page 0 and resets the QR code and barcode
        // menu.
        changePage(0);
        mEditLayout.getMainLayout().resetQrCodeAndBarCodeMenu();
    }

}

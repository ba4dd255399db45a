package com.galnotra.android.edit.ui.edit.editmain;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import com.talranex.data.ExcelCanvasColumnData;
import com.talranex.data.ExcelParam;
import com.talranex.data.MenuItemBean;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.SheetData;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.AppExecutors;
import com.google.gson.Gson;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.excel.ExcelBindDataActivity;
import com.galnotra.android.edit.ui.excel.ExcelFileListActivity;
import com.galnotra.android.edit.ui.excel.ExcelSelectedBindDataContentActivity;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.zhprint.adapter.MenuItemAdapter;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.operation.OperationManager;
import com.galnotra.android.zhprint.manager.operation.ViewParamsListener;
import com.galnotra.picker.common.DialogConfig;
import com.galnotra.picker.wheelPicker.NumberPicker;
import com.galnotra.picker.wheelPicker.contract.OnNumberPickedListener;
import com.galnotra.picker.wheelView.contract.WheelFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import deviceinfo.AppInfo;

import app.annotation.TypeId;

import aop.AopAnnotation;

import log.Logger2;

import json.GsonHolder;

import callback.SaveFinishListener;

import util.StringUtils2;

/**
 * 模板编辑界面
 */

@TypeId(value = 1002)
public class EditorActivity extends BasePermissionActivity {

    private AppExecutors appExecutors;

    private LinearLayout mActionAndMenuLayout;
    protected NormalButton mActionRecover, mActionRevoke;
    private EditLayout mEditLayout;
    private ActivityResultLauncher<Intent> activityPrintingResultLauncher;
    private boolean mHasVipResource;
    private PaperInfo mPaperInfo;
    //页面更改尺寸后的文本
    private TextView mTempLengthValueTv;

    /**
     * Excel列表文件
     */
    private ActivityResultLauncher<Intent> mExcelFileLauncher;

    /**
     * Excel绑定列数据
     */
    private ActivityResultLauncher<Intent> mExcelBindDataLauncher;

    /**
     * Excel绑定内容
     */
    private ActivityResultLauncher<Intent> mExcelSelectedBindContentLauncher;
    private List<MenuItemBean> mMenuItemList;
    private MenuItemAdapter mMenuItemAdapter;
    private String modelName;
    private OperationManager mOperationManager;

    private void onChangeWidthTextValue(float widthOrHeight) {
        mTempLengthValueTv.setText(StringUtils2.showValidDecimals(widthOrHeight) + " mm");
    }

    private void onHandlePictureBitmapFromEdit(Bitmap chooseBitmap) {
        SaveFinishListener saveFinishListener = new SaveFinishListener() {
            @Override
            public void onSaveFinish(String picPath) {

                // An empty path means the save did not produce a file, so nothing is applied.
                if (!StringUtils2.isEmpty(picPath)) {
                    EditorActivity.applyPictureFilePath(EditorActivity.this, chooseBitmap, picPath);
                }
            }
        };
        // A null bitmap is dropped with no callback.
        if (chooseBitmap != null) {
            onSaveBitmapIntoDesk(chooseBitmap, saveFinishListener);
        }
    }


    /**
     * 更新撤销、恢复按钮的启用状态
     */
    private void onOperationStatusChange() {
        // Undo and redo buttons follow the operation manager's history state.
        mActionRevoke.setEnabled(mOperationManager.isCanRevoke());
        mActionRecover.setEnabled(mOperationManager.isCanRecover());
    }

    private void onPictureDataListIntoEdit(ArrayList<SelectPictureListItem> picDataList, boolean isInitOperation) {
        final List<ViewParamsBean> viewParams = new ArrayList<>();
        addPictureDataListIntoEdit(picDataList, new ViewParamsListener() {
            @Override
            public void onViewParamSuccess(ViewParamsBean mViewParamsBean) {
                viewParams.add(mViewParamsBean);
                // The listener fires once per picture; the follow-up step runs only when the count
                // reaches the list size. If a picture never reports, it never runs, and an empty
                // list never triggers it.
                if (viewParams.size() == picDataList.size()) {
                    // On first load the undo history starts from the current view list instead of
                    // recording a create step, so the initial pictures cannot be undone away.
                    if (isInitOperation) {
                        EditorActivity.getOperationManager(EditorActivity.this).initStartOperation(EditorActivity.getEditLayout(EditorActivity.this).getListViewParams());
                        EditorActivity.getEditLayout(EditorActivity.this).checkVipData();
                    } else {
                        EditorActivity.getEditLayout(EditorActivity.this).onOperationCreate();
                    }

                }

            }
        });
    }

    /**
     * 图片导入功能
     */
    private void onPictureListIntoEdit(ArrayList<String> picPathList, boolean enablePictureCompress, boolean isInitOperation) {
        final List<ViewParamsBean> viewParams = new ArrayList<>();
        addPictureListIntoEdit(picPathList, enablePictureCompress, new ViewParamsListener() {
            @Override
            public void onViewParamSuccess(ViewParamsBean mViewParamsBean) {
                viewParams.add(mViewParamsBean);
                // Same counting rule as for picture data: the follow-up runs once, after every
                // path has produced its params.
                if (viewParams.size() == picPathList.size()) {
                    if (isInitOperation) {
                        // Uncompressed pictures at first load keep their own placement instead of
                        // being auto-centred.
                        if (!enablePictureCompress) {
                            EditorActivity.invokeUnAutoCenterAfterInit(EditorActivity.this);
                        }
                        EditorActivity.getOperationManager(EditorActivity.this).initStartOperation(EditorActivity.getEditLayout(EditorActivity.this).getListViewParams());
                        EditorActivity.getEditLayout(EditorActivity.this).checkVipData();
                    } else {
                        EditorActivity.getEditLayout(EditorActivity.this).onOperationCreate();
                    }

                }

            }
        });
    }

    /**
     * 保存图片位图和地址到当前激活的控件的ViewParam上<br>
     */
    private void onSaveBitmapAndPathIntoViewParams(final Bitmap chooseBitmap, String bitmapPath) {
        final EditMainLayout mEditMainLayout = mEditLayout.getMainLayout();
        final ViewParamsBean nowViewParams = mEditMainLayout.getNowParams();
        final View nowView = mEditMainLayout.getNowView();
        final float bitmapLayoutWidth = nowViewParams.getWidth();
        final float bitmapLayoutHeight = nowViewParams.getHeight();
        // Pixel sizes go to float so the ratio division is not an integer division.
        final float bitmapWidth = Integer.valueOf(chooseBitmap.getWidth()).floatValue();
        final float bitmapHeight = Integer.valueOf(chooseBitmap.getHeight()).floatValue();
        // Width over height of the bitmap; the new block keeps the layout width and derives its
        // height from it. Example: a 400x200 bitmap gives 2.0, so a 30 mm wide block becomes 15 mm
        // high.
        float bitmapProportion = FloatMath.divide(bitmapWidth, bitmapHeight);
        final float drawableWidth, drawableHeight;
        drawableWidth = bitmapLayoutWidth;
        drawableHeight = FloatMath.divide(drawableWidth, bitmapProportion);
        // Size is computed on the calling thread, but view and params changes are applied on the
        // UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nowViewParams.setOriginalPhoto(chooseBitmap);
                nowViewParams.setContentText(bitmapPath);
                nowViewParams.setWidth(drawableWidth);
                nowViewParams.setHeight(drawableHeight);
                nowViewParams.setNeedKeepAspectRatio(true);
                if (nowView instanceof ImageView) {
                    ((ImageView) nowView).setImageBitmap(chooseBitmap);
                }
                // Resets any horizontal flip or stretch so the new bitmap shows at the computed
                // size.
                nowView.setScaleX(1);
                mEditMainLayout.setViewWH(mEditMainLayout.getCheckViewIndex(), drawableWidth, drawableHeight);
                mEditMainLayout.updateCheckViewParams(nowView, nowViewParams);
                // Records the replacement as one edit step for undo and redo.
                mEditMainLayout.onOperationEdit();
            }
        });

    }

    /**
     * 图片从编辑页导入到沙盒
     */
    private void onSaveBitmapIntoDesk(final Bitmap chooseBitmap, final SaveFinishListener saveFinishListener) {
        // Writing the file runs on the disk executor to keep file IO off the main thread.
        appExecutors.getDiskIO().execute(() -> saveBitmapIntoDeskHandler(chooseBitmap, saveFinishListener));
    }

    private void onSaveEnd(OnEndListener onEndListener, final int result) {
        // The end callback is posted to the main thread so listeners may touch views.
        appExecutors.getMainThread().execute(() -> onSaveEndHandler(onEndListener, result));
    }

    public interface OnEndListener {
        void onEnd(int result);
    }

    /**
     * 打开修改纸张尺寸的弹窗
     */
    private void onShowTempWidthChangeDialog() {
        DialogConfig.setDialogStyle(1);
        final NumberPicker numberPicker = new NumberPicker(EditorActivity.this);
        numberPicker.getCancelView().setText(getString(com.talranex.resources.R.string.str_cancel));
        numberPicker.getOkView().setText(getString(com.talranex.resources.R.string.str_sure));
        numberPicker.setOnNumberPickedListener(new OnNumberPickedListener() {
            @Override
            public void onNumberPicked(int index, Number item) {
                // The picked number goes through its string form into a float before being
                // applied.
                EditorActivity.applyTempWidth(EditorActivity.this, Float.valueOf(item.toString()), true);
            }
        });
        WheelFormatter formatter = new WheelFormatter() {
            @Override
            public String formatItem(@NonNull Object value) {
                return StringUtils2.showValidDecimals(value.toString()) + " mm";
            }
        };
        numberPicker.setFormatter(formatter);
        // The picker offers whole steps of 1.0 mm between the paper's minimum and maximum
        // continuous print length.
        numberPicker.setRange(mPaperInfo.getContinuousMinPrintLength(), mPaperInfo.getContinuousMaxPrintLength(), 1.0f);
        // Starts at the length along the print direction: width for horizontal paper, height
        // otherwise.
        numberPicker.setDefaultValue(mPaperInfo.isHorizontalDirection() ? mPaperInfo.getTempWidth() : mPaperInfo.getTempHeight());
        numberPicker.show();
    }

    /**
     * Excel绑定选择-打开列的内容
     */
    private void openBindContentUI(int bindColumnPos) {
        SheetData sheetData = ExcelParamManager.getInstance().getParam().getSheetData();
        boolean isFirstRowColumnName = ExcelParamManager.getInstance().getParam().isFirstRowColumnName();
        int sheetIndex = ExcelParamManager.getInstance().getParam().getSelectedSheetIndex();
        ArrayList<String> headerList = ExcelParamManager.getInstance().getTableDataHeader(sheetData, sheetIndex, isFirstRowColumnName);
        // With no selected block, type 0 and code -1 are sent.
        int viewType = 0, code = -1;
        if (mEditLayout.getMainLayout().getNowParams() != null) {
            ViewParamsBean paramsBean = mEditLayout.getMainLayout().getNowParams();
            viewType = paramsBean.getViewType();
            code = paramsBean.getCoding();
        }
        // bindColumnPos must be a valid index into the header list or get() throws.
        String bindColumn = headerList.get(bindColumnPos);
        Intent excelBindContentIntent = new Intent(mContext, ExcelSelectedBindDataContentActivity.class);
        // The same position is sent under both the index and the position key.
        excelBindContentIntent.putExtra("intent_excel_bind_column_index", bindColumnPos);
        excelBindContentIntent.putExtra("intent_excel_bind_column_position", bindColumnPos);
        excelBindContentIntent.putExtra("intent_excel_bind_column_name", bindColumn);
        excelBindContentIntent.putExtra("intent_excel_data", sheetData);
        excelBindContentIntent.putExtra("first_column_name", isFirstRowColumnName);
        excelBindContentIntent.putExtra("intent_excel_bind_column_type", viewType);
        excelBindContentIntent.putExtra("intent_excel_bind_column_code", code);
        mExcelSelectedBindContentLauncher.launch(excelBindContentIntent);
        overridePendingTransition(com.talranex.app.common.R.anim.slide_in_from_bottom, 0);
    }

    /**
     * Excel绑定选择进入
     */
    private void openExcelBindData(ExcelParam paramBean, int newExcelFile) {
        Intent bindDataIntent = new Intent(mContext, ExcelBindDataActivity.class);
        bindDataIntent.putExtra("intent_excel_file_path", paramBean.getExcelFilePath());
        bindDataIntent.putExtra("intent_excel_file_name", paramBean.getExcelFileName());
        bindDataIntent.putExtra("intent_excel_data", paramBean.getSheetData());
        bindDataIntent.putExtra("intent_excel_cell_max_width", paramBean.getCellMaxWidth());
        bindDataIntent.putExtra("selected_sheet_index", paramBean.getSelectedSheetIndex());
        bindDataIntent.putExtra("first_column_name", paramBean.isFirstRowColumnName());
        bindDataIntent.putExtra("intent_excel_check_data", paramBean.getCheckRowData());
        bindDataIntent.putExtra("editor_paper_info", mPaperInfo);
        bindDataIntent.putExtra("intent_is_new_excel", newExcelFile);
        bindDataIntent.putParcelableArrayListExtra("intent_excel_canvas_node", paramBean.getCanvasColumnDataList());
        // The current canvas is turned into a template with an empty name; its JSON goes through
        // ExcelParamManager instead of the intent extras.
        Template template = TemplateConverter.generateTemplate(mContext, mEditLayout, mPaperInfo, "", mHasVipResource);
        Gson gson = GsonHolder.getSingletonGson();
        String tempJson = gson.toJson(template);
        Logger2.d("tempJson:" + tempJson.getBytes().length);
        Logger2.json(tempJson);
        ExcelParamManager.getInstance().setTemplateJson(tempJson);
        mExcelBindDataLauncher.launch(bindDataIntent);
    }

    /**
     * Excel列表入口
     */
    private void openExcelList(int newExcelFile) {
        Intent excelFileIntent = new Intent(mContext, ExcelFileListActivity.class);
        excelFileIntent.putExtra("intent_is_new_excel", newExcelFile);
        mExcelFileLauncher.launch(excelFileIntent);
    }

    private void openPrintPage() {
        Template template = TemplateConverter.generateTemplate(mContext, mEditLayout, mPaperInfo, "", mHasVipResource);
        Gson gson = GsonHolder.getSingletonGson();
        String tempJson = gson.toJson(template);
        PrintActivity.entryEditWithParams(mContext, mPaperInfo, tempJson, activityPrintingResultLauncher);
        // The loading dialog is dismissed after the print page has been launched.
        dismissMessageDialog();
    }

    /**
     * 打开多列标签选择弹窗
     */
    private void openSplitEditPage() {
        // Drag views and the component menu are cleared before the paper bitmap is taken, so they
        // are not drawn into it.
        mEditLayout.getMainLayout().removeAllDragView();
        mEditLayout.getMainLayout().resetMenuComponent();
        final Bitmap paperBitmap = mEditLayout.getPaperBitmap();
        showMessageDialog(com.talranex.resources.R.string.loading);
        // Each call creates a new single-thread executor for the split work; the loading dialog
        // stays up until that handler ends.
        Executors.newSingleThreadExecutor().submit(() -> splitLabelAndJumpToSplitEditPageHandler(paperBitmap));
    }

    private void openVipActivity() {
        Intent printIntent = new Intent(mContext, VIPSubscriptionActivity.class);
        startActivity(printIntent);
    }

    private void pictureCompressHandler(@NonNull List<String> picPaths) {
        final List<ViewParamsBean> viewParams = new ArrayList<>();
        compressImage(picPaths, new ViewParamsListener() {
            @Override
            public void onViewParamSuccess(ViewParamsBean mViewParamsBean) {
                viewParams.add(mViewParamsBean);
                // Records one create step only after all compressed pictures are added, so the
                // batch is undone as a whole.
                if (viewParams.size() == picPaths.size()) {
                    EditorActivity.getEditLayout(EditorActivity.this).onOperationCreate();
                }
            }
        });
    }

    @AopAnnotation(keepName = "reportPaperEvent$$66215d47a22fc4d857afb09ea7318040$$AndroidAOP")
    public static final void reportPaperEvent$$66215d47a22fc4d857afb09ea7318040$$AndroidAOP(PaperInfo mPaperInfo) {
        LabelPrintEventReporter.getInstance()
                .reportEntryEditorEvent(mPaperInfo);
    }

    private void resetEditorInfo() {
        // Does nothing until the edit layout exists; it uses measured heights, so it must run
        // after layout.
        if (mEditLayout != null) {
            //顶部功能页高度
            int actionBarHeight = mActionAndMenuLayout.getMeasuredHeight();
            //初始化 左上角标+ieditlayout属性
            mEditLayout.initPaperInfo(mEditLayout.getMeasuredHeight(), actionBarHeight, mPaperInfo);
            // Rulers are hidden when the editor was entered from the art board.
            mEditLayout.setRulerVisible(!mPaperInfo.isEntryFormArtBoard());
            //设置标签宽高
            setTitleText();
            setLabelSize();
            //设置宽有么锁的显示和隐藏
            onChangeWidthLockStatus();
            // Shows the length along the print direction, matching the size picker default.
            onChangeWidthTextValue(mPaperInfo.isHorizontalDirection() ? mPaperInfo.getTempWidth() : mPaperInfo.getTempHeight());
        }
    }

    /**
     * 更换数据源修改块的绑定数据
     *
     * @param showParamsList 显示界面 ViewParamsBean 列表
     */
    private void reviseChangeDataSourceViewParams(List<ViewParamsBean> showParamsList) {
        List<ExcelCanvasColumnData> backupViewParamBeanList = ExcelParamManager.getInstance().getCanvasColumnDataListBackup();
        int excelRowIndex = ExcelParamManager.getInstance().getParam().isFirstRowColumnName() ? 1 : 0;
        ArrayList<ArrayList<String>> sheetDataByIndex = ExcelParamManager.getSheetDataByIndex(ExcelParamManager.getInstance().getParam().getSheetData(), ExcelParamManager.getInstance().getParam().getSelectedSheetIndex());
        int defaultCheckRow = ExcelParamManager.getInstance().getParam().getCheckRowData();
        ExcelParamManager.getRowDataByCheckRow(sheetDataByIndex, excelRowIndex != 0, defaultCheckRow, 0);
        // After getRowDataByCheckRow, row excelRowIndex (1 when the first row holds column names,
        // else 0) is read as the checked row; the list must have that many rows or get() throws.
        ArrayList<String> rowDataByCheckRow = sheetDataByIndex.get(excelRowIndex);
        for (ExcelCanvasColumnData paramsBean : backupViewParamBeanList) {
            String bindExcelColumnName = paramsBean.getBindExcelColumnName();
            int bindExcelColumnIdx = paramsBean.getBindExcelColumnIdx();
            Logger2.d("bindExcelColumnName:" + bindExcelColumnName + "bindExcelColumnIdx:" + bindExcelColumnIdx);
            // The displayed block is found by its old bound column index; a negative result means
            // no block uses that column and the entry is skipped.
            int contentIndex = ExcelParamManager.getViewParamsByBindIdx(showParamsList, bindExcelColumnIdx);
            if (paramsBean.isBind()) {
                if (contentIndex >= 0) {
                    showParamsList.get(contentIndex).setBindExcelColumnIdx(bindExcelColumnIdx);
                    showParamsList.get(contentIndex).setBindExcelColumnName(paramsBean.getBindExcelColumnName());
                    showParamsList.get(contentIndex).setBindExcelFileName(ExcelParamManager.getInstance().getParam().getExcelFileName());
                    showParamsList.get(contentIndex).setBindExcelColumCoordinate(ExcelParamManager.indexToColumnName(paramsBean.getBindExcelColumnIdx()));
                    // View type and coding are copied only when the backup holds a positive code,
                    // so a backup with code 0 or less keeps the block's current type.
                    if (paramsBean.getCode() > 0) {
                        showParamsList.get(contentIndex).setViewType(paramsBean.getType());
                        showParamsList.get(contentIndex).setCoding(paramsBean.getCode());
                    }
                }
            } else {
                // Unbinding resets the index to -1 and the names to empty strings, which
                // reviseViewParams then treats as not bound.
                if (contentIndex >= 0) {
                    showParamsList.get(contentIndex).setBindExcelColumnIdx(-1);
                    showParamsList.get(contentIndex).setBindExcelColumnName("");
                    showParamsList.get(contentIndex).setBindExcelFileName("");
                    showParamsList.get(contentIndex).setBindExcelColumCoordinate("");
                }
            }
            Logger2.d(paramsBean.toString());
        }
    }

    /**
     * 按选中行的数据更新已绑定块的内容
     */
    private void reviseViewParams(List<ViewParamsBean> showParamsList, ArrayList<String> rowDataByCheckRow) {
        for (ViewParamsBean paramsBean : showParamsList) {
            if (paramsBean.isViewTypeFromBindExcel()) {
                int bindExcelColumnIdx = paramsBean.getBindExcelColumnIdx();
                // A negative index marks a block that was unbound, so its text is left as it is.
                if (bindExcelColumnIdx < 0) {
                    continue;
                }
                // Cells are read at bindExcelColumnIdx + 1, so the row's first cell is skipped;
                // column 0 maps to cell 1. A row of 3 cells serves columns 0 and 1 only; larger
                // indexes keep their old text.
                if (bindExcelColumnIdx + 1 < rowDataByCheckRow.size()) {
                    String content = rowDataByCheckRow.get(bindExcelColumnIdx + 1);
                    Logger2.d("bindExcelColumnIdx:" + bindExcelColumnIdx + "\t\tcontent:" + content);
                    paramsBean.setContentText(content);
                } else {
                    Logger2.w("更换数据源导致的解绑");
                }
            }
        }
    }

    /**
     * 保存页面排列序列
     */
    private void saveItemOrder(Context context, List<MenuItemBean> itemOrder, String modelName) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(itemOrder);
        // The built string is never used or logged.
        new StringBuilder().append("saveItemOrder = ").append(json);
        // The key joins the device id and model name, so each device and model keeps its own menu
        // order.
        editor.putString(AppInfo.getDeviceUUId() + "_" + modelName, json);
        editor.apply();
    }

    private void saveMenu(List<MenuItemBean> newLis) {
        // Nothing is saved before the menu adapter exists.
        if (mMenuItemAdapter != null) {
            // An empty list is never saved, so an earlier saved order stays.
            if (!newLis.isEmpty()) {
                saveItemOrder(EditorActivity.this, newLis, modelName);
            }
        }
    }

    private void setLabelSize() {
        changeLabelSizeText(mPaperInfo.getTempWidth(), mPaperInfo.getTempHeight());
    }

    private void setMenuItemList() {
        mMenuItemList.clear();
        List<MenuItemBean> localOrder = loadItemOrder(this);
        // A saved, non-empty order wins; only when none exists is the device-supported menu list
        // loaded asynchronously.
        if (localOrder != null && !localOrder.isEmpty()) {
            mMenuItemList.addAll(localOrder);
            tidyMenuList();
        } else {
            HomeMenuDataManager.getInstance(mContext).getDevicesSupportMenuList(new HomeMenuDataManager.MenuItemsCallback() {
                @Override
                public void onResult(List<MenuItemBean> data) {
                    EditorActivity.applyMenuItemList(EditorActivity.this, data);
                    EditorActivity.refreshMenuAdapter(EditorActivity.this);
                }
            });
        }
    }

}

package com.galnotra.android.edit.ui.edit.editmain;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.Menu;
import com.talranex.data.MenuBean;
import com.talranex.data.MenuItemBean;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.SheetData;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.EditEntryType;
import com.talranex.data.enums.Ribbon;
import com.talranex.data.event.AIGalleryAddInEditEvent;
import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.callback.MenuItemDragCallback;
import com.galnotra.android.edit.ui.excel.ExcelEditGuideView;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.ExcelRowUtils;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.utils.ColorListManager;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;
import com.galnotra.android.edit.ui.widget.ViewPagerIndicator;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.widget.pagergrid.PagerGridLayoutManager;
import com.galnotra.android.widget.pagergrid.PagerGridSpacingDecoration;
import com.galnotra.android.zhprint.adapter.MenuItemAdapter;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.ViewContentManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.greenrobot.eventbus.EventBus;

import app.annotation.TypeId;

import logger.Logger2;

import gson.GsonHolder;

import toast.ToastUtils;

@TypeId(1002)
public class EditorActivity extends BasePermissionActivity {
    private BaseTextView mPrintTv;
    private EditLayout mEditLayout;
    private ViewPagerIndicator mRCVIndicator;
    private PaperInfo mPaperInfo;
    private ExcelEditGuideView mExcelGuide;
    private RecyclerView mMenuRCV;
    private MenuItemAdapter mMenuItemAdapter;
    private Template localTemplate;
    private Devices mDevices;


    private void handleUnAutoCenterViewAfterInit() {
        // Pixel length of 1 mm, used as the step of the diagonal offset.
        float baseValue = ViewContentManager.getInstance(mContext).calculateMMValue(1);
        ArrayList<ViewParamsBean> paramsList = mEditLayout.getListViewParams();
        List<View> views = mEditLayout.getListView();
        // Views and their params are paired by index, so if the two lists differ in length nothing
        // is repositioned.
        if (views.size() != paramsList.size()) {
            return;
        }
        EditMainLayout mainLayout = mEditLayout.getMainLayout();

        float edgeLen = 0;
        // In continuous mode views are laid end to end along the paper direction, each starting
        // where the previous one ended; otherwise each view is shifted diagonally by its index in
        // millimetres.
        for (int i = 0; i < paramsList.size(); i++) {
            View view = views.get(i);
            ViewParamsBean params = paramsList.get(i);
            float x = mainLayout.getPrintX();
            float y = mainLayout.getPrintY();
            if (mPaperInfo.isEditOnContinuousMode()) {
                if (mPaperInfo.isHorizontalDirection()) {
                    view.setX(FloatMath.add(x, edgeLen));
                    // The params are updated with the same value as the view, so the saved layout
                    // matches what is shown.
                    params.setX(FloatMath.add(x, edgeLen));
                    // This uses the measured width, so views must already be laid out or the next
                    // offset will be too small.
                    edgeLen += view.getWidth();
                } else {
                    view.setY(FloatMath.add(y, edgeLen));
                    params.setY(FloatMath.add(y, edgeLen));
                    edgeLen += view.getHeight();
                }

            } else {
                // For example the third view (i = 2) is moved 2 mm right and 2 mm down from the
                // print origin, so stacked views stay visible instead of fully overlapping.
                float value = FloatMath.multiply(i, baseValue);
                view.setX(FloatMath.add(x, value));
                view.setY(FloatMath.add(y, value));
                params.setX(FloatMath.add(x, value));
                params.setY(FloatMath.add(y, value));
            }
        }
        // These two calls run only after every view has its final position, so the last-view and
        // border checks see the new coordinates.
        mainLayout.setCheckLastView();

        mainLayout.checkViewBorderAfterAdd();
    }


    private void initData() {
        // The menu pages as a grid of 2 rows by 4 columns.
        PagerGridLayoutManager mLayoutManager = new PagerGridLayoutManager(2, 4, 0);
        mLayoutManager.setMillisecondPreInch(100);
        mLayoutManager.setMaxScrollOnFlingDuration(500);//设置翻页速度，毫秒
        mMenuRCV.setLayoutManager(mLayoutManager);
        mMenuRCV.addItemDecoration(new PagerGridSpacingDecoration(15));
        mRCVIndicator.setViewPager(mLayoutManager, false);
        changeIndicatorStatus();
        mMenuItemAdapter = new MenuItemAdapter();
        mMenuRCV.setAdapter(mMenuItemAdapter);

        ItemTouchHelper helper = new ItemTouchHelper(new MenuItemDragCallback(mMenuItemAdapter, new MenuItemDragCallback.DragFinishListener() {
            @Override
            public void onDragFinished(List<MenuItemBean> list) {
                // The applied list is a copy taken before Tidy entries are removed below, so it
                // keeps them, while editorMenu gets the list without them.
                applyMenuItemList(EditorActivity.this, new ArrayList<>(list));
                List<Integer> menuIdList = new ArrayList<>();
                Iterator<MenuItemBean> menuIterator = list.iterator();
                while (menuIterator.hasNext()) {
                    MenuItemBean menuItemBean = menuIterator.next();
                    if (menuItemBean.getMenu() == Menu.Tidy) {
                        menuIterator.remove();
                    } else if (menuItemBean.getMenu()!=null) {
                        menuIdList.add(menuItemBean.getMenu().getId());
                    }
                }
                editorMenu(menuIdList, list);
                // The adapter is refilled from the stored menu list, not from the list passed to
                // this callback.
                if (getMenuItemAdapter(EditorActivity.this) != null) {
                    getMenuItemAdapter(EditorActivity.this).setData(getMenuItemList(EditorActivity.this));
                    getMenuItemAdapter(EditorActivity.this).notifyDataSetChanged();
                }
            }
        }));
        helper.attachToRecyclerView(mMenuRCV);
        // The layout stays in the initializing state until the delayed task near the end of the
        // empty-template branch clears it, 100 ms after the initial content is posted.
        mEditLayout.getMainLayout().setOnInitializing(true);
        Template template = mPaperInfo.getTemplate();
        if (template != null) {
            localTemplate = template;
            checkPermissionIfLoadTempNeed();
        } else {
            resetEditorInfo();
            // Content is added 100 ms later, so the edit layout can finish its reset first.
            mEditLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A picture list takes priority over simple entry data, and only a non-empty
                    // list counts.
                    if (getPictureItemList(EditorActivity.this) != null && getPictureItemList(EditorActivity.this).size() > 0) {
                        invokeOnPictureDataListIntoEdit(EditorActivity.this, getPictureItemList(EditorActivity.this), true);
                        EventBus.getDefault().post(new AIGalleryAddInEditEvent());
                    } else if (getSimpleEditEnterData(EditorActivity.this) != null) {
                        if (getSimpleEditEnterData(EditorActivity.this).getViewType() == Ribbon.Picture.getValue()) {
                            // The third argument is false only for the custom puzzle entry type.
                            invokeOnPictureListIntoEdit(EditorActivity.this, getSimpleEditEnterData(EditorActivity.this).getPicPathList(), getSimpleEditEnterData(EditorActivity.this).getEntryType() != EditEntryType.PUZZLE_CUSTOM, true);
                        } else {
                            ViewParamsBean viewParamsBean = getEditLayout(EditorActivity.this).createViewParamsFromViewTypeWithContent(getSimpleEditEnterData(EditorActivity.this).getViewType(), getSimpleEditEnterData(EditorActivity.this).getContent(), false);
                            viewParamsBean.setCoding(getSimpleEditEnterData(EditorActivity.this).getCodeType());
                            // On this path the undo start state is recorded before the new view is
                            // added; on the default path below it is recorded 100 ms after.
                            getOperationManager(EditorActivity.this).initStartOperation(getEditLayout(EditorActivity.this).getListViewParams());
                            getEditLayout(EditorActivity.this).newView(getSimpleEditEnterData(EditorActivity.this).getViewType(), viewParamsBean);
                            getEditLayout(EditorActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 100);
                        }

                    } else {
                        getEditLayout(EditorActivity.this).newView(Ribbon.Default.getValue());
                        getEditLayout(EditorActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getOperationManager(EditorActivity.this).initStartOperation(getEditLayout(EditorActivity.this).getListViewParams());
                            }
                        }, 100);
                    }
                    getEditLayout(EditorActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getEditLayout(EditorActivity.this).getMainLayout().setOnInitializing(false);
                        }
                    }, 100);
                }
            }, 100);
        }
        onChangeWidthLockStatus();
        onChangeWidthTextValue(mPaperInfo.isHorizontalDirection() ? mPaperInfo.getTempWidth() : mPaperInfo.getTempHeight());
        // Pocket devices label the print button as a next step and load the colour list.
        if (mDevices != null && mDevices.isPocketCommand()) {
            mPrintTv.setText(R.string.str_next_step);
            ColorListManager.getInstance().getColorList(colors -> applyColorList(colors));
        }
    }

    private void handlePictureResult(Intent data) {
        if (data != null && data.hasExtra("select_picture_data_list")) {
            ArrayList<SelectPictureListItem> picList = data.getParcelableArrayListExtra("select_picture_data_list");
            onPictureDataListIntoEdit(picList, false);
        }
    }

    private void handleOCRResult(Intent data) {
        if (data!=null){
            if (data.hasExtra("params_trans_context")){
                String context = data.getStringExtra("params_trans_context");
                int defaultType = Ribbon.Text.getValue();
                // A missing view type means text, and a code type is read only for other types.
                int type = data.getIntExtra("params_trans_view_type",defaultType);
                ViewParamsBean viewParamsBean = mEditLayout.createViewParamsFromViewTypeWithContent(type, context, false);
                if (type!=defaultType) {
                    viewParamsBean.setCoding(data.getIntExtra("params_trans_code_type", 0));
                }
                mEditLayout.newView(type, viewParamsBean);
            }else if (data.hasExtra("params_organize_fail")){
                toastMsg(data.getStringExtra("params_organize_fail_context"));
            }
        }
    }


    private void handleQRScanResult(Intent data) {
        if (data!=null){
            if (data.hasExtra("params_trans_context")){
                String context = data.getStringExtra("params_trans_context");
                int defaultType = Ribbon.Text.getValue();
                // A missing view type means text, and a code type is read only for other types.
                int type = data.getIntExtra("params_trans_view_type",defaultType);
                ViewParamsBean viewParamsBean = mEditLayout.createViewParamsFromViewTypeWithContent(type, context, false);
                if (type!=defaultType) {
                    viewParamsBean.setCoding(data.getIntExtra("params_trans_code_type", 0));
                }
                mEditLayout.newView(type, viewParamsBean);
            }else if (data.hasExtra("params_organize_fail")){
                toastMsg(data.getStringExtra("params_organize_fail_context"));
            }
        }
    }

    private void handlePictureMattingData(Intent data) {
        if(data==null){
            return;
        }
        String filePath = data.getStringExtra("file_path");
        ImageLoaderUtils.loadImageOriginal(mContext, filePath, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                applyPictureFilePath(EditorActivity.this, resource, filePath);
            }
        });

    }


    private void handlePictureEditData(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<String> bitmapIdList = data.getStringArrayListExtra("bitmap_id_list");
        AtomicInteger count = new AtomicInteger(0);
        // Placeholders sized to the id list let each asynchronous load write its bitmap to its own
        // index, whatever order the loads finish in; count tracks how many have finished.
        List<Bitmap> replaceList = new ArrayList<>(Collections.nCopies(bitmapIdList.size(), null));
        // With an empty id list no dialog is shown and nothing loads.
        if (!bitmapIdList.isEmpty()) {
            showMessageDialog();
            for (int i = 0; i < bitmapIdList.size(); i++) {
                int index = i;
                BitmapCacheHelper.loadBitmap(this, bitmapIdList.get(index), bitmap ->
                        applyLoadedPicture(replaceList, index, count, bitmapIdList, bitmap));
            }
        }
    }

    private void handlePictureReplaceData(Intent data) {
        if (data == null) {
            return;
        }
        ArrayList<SelectPictureListItem> picList = data.getParcelableArrayListExtra("select_picture_data_list");
        if (picList != null && !picList.isEmpty()) {
            // Only the first selected picture is used for the replacement.
            SelectPictureListItem item = picList.get(0);
            String picturePath = item.getPicturePath();
            ViewParamsBean nowParams = mEditLayout.getMainLayout().getNowParams();
            // The VIP flag is set on the selected view right away, before the bitmap finishes
            // loading.
            if (nowParams != null) {
                nowParams.setVip(item.isVip());
            }
            ImageLoaderUtils.loadBitmapFromPath(mContext, picturePath, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    applyPictureFilePath(EditorActivity.this, resource, picturePath);
                }
            });
        }
    }

    private void handleSelectedExcelContent(Intent data) {

        int bindExcelColumnIdx = data.getIntExtra("intent_excel_bind_column_index", 0);
        int position = data.getIntExtra("intent_excel_bind_column_position", 0);
        String bindExcelColumnName = data.getStringExtra("intent_excel_bind_column_name");
        int bindExcelColumnType = data.getIntExtra("intent_excel_bind_column_type", Ribbon.Text.getValue());
        int bindExcelColumnCode = data.getIntExtra("intent_excel_bind_column_code", 0);
        int currentPage = mExcelGuide.getCurrentPage();
        int countPage = mExcelGuide.getCountPage();
        // The cell shown comes from the Excel row of the guide's current page.
        String contentText = ExcelParamManager.getRowData(currentPage, bindExcelColumnIdx);
        Logger2.d("原点击的Item 数据bindExcelColumnIdx:" + bindExcelColumnIdx +
                "position:" + position +
                "bindExcelColumnName:" + bindExcelColumnName +
                "bindExcelColumnType:" + bindExcelColumnType +
                "bindExcelColumnCode:" + bindExcelColumnCode +
                "currentPage:" + currentPage +
                "countPage:" + countPage +
                "contentText:" + contentText);
        // The column binding changes only when a view is selected; otherwise the result is only
        // logged.
        if (mEditLayout.getMainLayout().getNowParams() != null) {
            mEditLayout.getMainLayout().changeBindExcelColumn(bindExcelColumnType, bindExcelColumnCode, bindExcelColumnName, bindExcelColumnIdx, contentText);
            mEditLayout.getMainLayout().resetQrCodeAndBarCodeMenu();
            mEditLayout.getMainLayout().onOperationEdit();
        }
    }

    private void hideExcelGuidView() {
        setExcelGuideLayoutState(false, 0);
    }


    private void handleExcelBindData() {
        // The ids 0, 1 and 2 here are the ones the click handler below checks.
        ArrayList<MenuBean> menuList = new ArrayList<MenuBean>() {
            {
                int textColor = R.color.color_282828;
                add(new MenuBean(0, EditorActivity.this.getResources().getString(R.string.str_edit), textColor));
                add(new MenuBean(1, EditorActivity.this.getResources().getString(R.string.str_excel_change_data_source), textColor));
                add(new MenuBean(2, EditorActivity.this.getResources().getString(R.string.str_excel_change_data_un_bundle), textColor));
            }
        };
        BottomMenuDialog menuDialog = new BottomMenuDialog(mContext, menuList);
        menuDialog.setOnClickItemListener(new BottomMenuDialog.onClickItemListener() {
            @Override
            public void onClick(int id) {
                // The dialog is dismissed before any choice is handled, including unbinding.
                menuDialog.dismiss();
                if (id == 0) {
                    ArrayList canvasData = ExcelParamManager.getInstance().getCanvasData(getEditLayout(EditorActivity.this).getListViewParams(), 1);
                    Logger2.d("扫描画布节点:" + Arrays.toString(canvasData.toArray()));
                    ExcelParamManager.getInstance().getParam().setCanvasColumnDataList(canvasData);
                    invokeOpenExcelEdit(EditorActivity.this, ExcelParamManager.getInstance().getParam(), 1);
                } else if (id == 1) {
                    invokeSelectExcelSource(EditorActivity.this, 2);
                } else if (id == 2) {
                    ToastUtils.show(EditorActivity.this.getString(R.string.str_unbind_excel));
                    invokeUnbindExcel(EditorActivity.this);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        menuDialog.show();
        // The data and title are set after show.
        menuDialog.setData(menuList);
        menuDialog.setTextTitle(getString(R.string.str_excel_has_bind_data_source));
    }


    private void handleExcelData(Intent data) {
        int openEditorMode = data.getIntExtra("intent_is_new_excel", 0);
        boolean[] checkData = data.getBooleanArrayExtra("intent_excel_check_data");
        List addColumnList = data.getParcelableArrayListExtra("intent_excel_cell_edit");
        boolean isAddColumnName = data.getBooleanExtra("add_column_name", true);
        String excelName = data.getStringExtra("intent_excel_file_name");
        String excelLocalPath = data.getStringExtra("intent_excel_file_path");
        int selectedSheetIndex = data.getIntExtra("selected_sheet_index", 0);
        SheetData sheetData = (SheetData) data.getSerializableExtra("intent_excel_data");
        boolean isFirstRowColumnName = data.getBooleanExtra("first_column_name", true);
        ArrayList canvasNodeList = data.getParcelableArrayListExtra("intent_excel_canvas_node");
        // The template JSON is taken from the Excel parameter manager, not from the intent.
        String json = ExcelParamManager.getInstance().getTemplateJson();
        mPaperInfo.setFileName(excelName);
        mPaperInfo.setFirstRowSelected(isFirstRowColumnName);
        mPaperInfo.setSeletedIndexs(ExcelParamManager.getSheetSelectedIndexs(checkData));
        mPaperInfo.setSheetName(ExcelParamManager.indexToColumnName(selectedSheetIndex));
        mPaperInfo.setExcelFilePath(excelLocalPath);
        // The first row of the selected sheet, read only for the log below.
        ArrayList firstRowcolumnName = (ArrayList) ((SheetData.SheetBean) sheetData.getList().get(selectedSheetIndex)).getData().get(0);
        Logger2.d("添加列名:" + isAddColumnName +
                "Excel文件名:" + excelName +
                "Excel本地路径:" + excelLocalPath +
                "打开模式:" + openEditorMode +
                "isFirstRowColumnName:" + isFirstRowColumnName +
                "sheetData 首行数据:" + Arrays.toString(firstRowcolumnName.toArray()) +
                "选中的行:" + Arrays.toString(checkData) +
                "添加的列:" + Arrays.toString(addColumnList.toArray()) +
                "selectedSheetIndex:" + selectedSheetIndex);

        ExcelParamManager.getInstance().setCanvasColumnDataListBackup(canvasNodeList);
        // The guide is shown with the number of checked rows.
        setExcelGuideLayoutState(true, ExcelRowUtils.getCheckRowCount(checkData));
        Template template = GsonHolder.getSingletonGson().fromJson(json, Template.class);
        // If the JSON gives no template, no views are added and no create operation is recorded,
        // although the paper info and guide have already been updated above.
        if (template != null) {
            ArrayList<ViewParamsBean> viewParamsList = TemplateConverter.generateViewParamsBean(mContext, template, mEditLayout.getMainLayout().mPaperX, mEditLayout.getMainLayout().mPaperY);
            addViewTemplate(openEditorMode, viewParamsList, checkData);
            mEditLayout.getMainLayout().onOperationCreate();
        }
    }

    private void handleSettingResult(Intent data) {
        if (data != null && data.hasExtra("editor_paper_info")) {
            // From API 33 the typed getter is used; older versions need the untyped getter and a
            // cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
            }
            // The editor is rebuilt only when the settings screen marked the paper info as
            // changed.
            if (mPaperInfo.isChangeValue()) {
                //当纸张信息有变时才更新界面
                resetEditorInfo();
            } else {
                Logger2.d("参数都没有修改");
            }
            // The flag is cleared so a later settings result is compared against this state.
            mPaperInfo.setChangeValue(false);
            //上报纸张变更事件
            LabelPrintEventReporter.getInstance().reportChangePaperEvent(mPaperInfo);
        }
        if (data != null) {
            // The received intent is passed back as this activity's result with result type 1.
            data.putExtra("extra_result_type", 1);
            setResult(RESULT_OK, data);
        }
    }

}

package com.galnotra.android.edit.ui.edit.editmain;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import androidx.activity.result.ActivityResultLauncher;
import com.talranex.data.Menu;
import com.talranex.data.MenuItemBean;
import com.talranex.data.enums.Ribbon;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextUtils;
import com.alsarel.luban.CompressionPredicate;
import com.alsarel.luban.Luban;
import com.alsarel.luban.OnCompressListener;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.ocr.OCRCameraActivity;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.ImageEnhancer;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.dialog.VipResourceDialog;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.manager.operation.OperationCallback;

import app.annotation.TypeId;
import app.api.ApiUrls;
import app.build3.AppBuildProvider;
import util.StringUtils2;
import toast.ToastUtils;
import logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

@TypeId(1002)
public class EditorActivity extends BasePermissionActivity {

    private EditLayout mEditLayout;
    private boolean mHasVipResource;

    private Template localTemplate;

    private PaperInfo mPaperInfo;

    private int isCameraRequestFlag;
    private ActivityResultLauncher<Intent> mSelectPictureLauncher;
    private ActivityResultLauncher<Intent> mOCRLauncher;
    private ActivityResultLauncher<Intent> mArtBoardSettingLauncher;
    private AppExecutors appExecutors;

    private void checkNetWorkFormDocScan() {
        if (NetworkUtils.isNetworkConnected()) {
            // Flag 2 marks this camera permission request as coming from document scan, so the
            // permission result can be routed.
            isCameraRequestFlag = 2;
            checkCameraPermission();
        } else {
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
        }
    }

    private boolean checkShowOldTmplDialog() {
        // p21 old template 35.5mm
        boolean has = PreferenceStore.getInstance().contains("p21_old_temp_35.5mm_size");
        int appVersion = AppBuildProvider.get().getAppVersion();
        // The dialog shows only when the preference key has never been written and the build
        // reports app version 9.
        return !has && appVersion == 9;
    }

    private void checkPermissionIfLoadTempNeed() {
        localTemplate.getRibbonData();
        loadTemplate(localTemplate);
    }

    private void checkNextAction() {
        List<View> list = mEditLayout.getListView();
        ArrayList<ViewParamsBean> listViewParams = mEditLayout.getListViewParams();
        // Both the view list and the parameter list must be non-empty before saving. A null or
        // empty value in either one stops with a toast.
        if (list == null || list.size() <= 0 || null == listViewParams || listViewParams.size() <= 0) {
            ToastUtils.show(com.talranex.resources.R.string.str_save_add_something_first);
        } else if (mHasVipResource && !UserManager.getInstance(mContext).isUserVip()) {
            VipResourceDialog dialog = new VipResourceDialog(mContext);
            dialog.setListener(new VipResourceDialog.OnClickListener() {
                @Override
                public void onNoWaterMark() {
                    continueWithoutWatermark(EditorActivity.this);
                }

                @Override
                public void onWithWaterMark() {
                    continueWithWatermark(EditorActivity.this);
                }
            });
            showDialogSafe(dialog);
        } else {
            doNextAction();
        }
    }

    private void compressImage(List<String> imagePaths, OperationCallback callback) {
        // Logging only. FileUtils.sizeOf on a path that does not exist throws, so a missing file
        // fails here before compression starts.
        Logger2.d("compressImage:" + Arrays.toString(imagePaths.toArray()));
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            Logger2.d("compressImage:" + path + "\u6587\u4ef6\u662f\u5426\u5b58\u5728:" + new File(path).exists()
                    + "\u6587\u4ef6\u5927\u5c0f:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(path))));
        }
        // one entry per finished image, null for a failed one
        List<File> results = new ArrayList<>();
        // Paths that are empty or end in ".gif" (any case) are excluded by the filter below.
        // Output goes to the compress temp directory and is capped by setMaxSize(200).
        Luban.with(this).load(imagePaths).setGear(3).setFocusAlpha(true).setMaxSize(200)
                .setTargetDir(UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirImageCompressTemp)).isEnableWebP(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                }).setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        showMessageDialog();
                    }

                    @Override
                    public void onSuccess(File file) {
                        results.add(file);
                        Logger2.d("\u538b\u7f29\u56fe\u7247\u8def\u5f84:%s  \u538b\u7f29\u540e\u6587\u4ef6\u5927\u5c0f:%s",
                                file.getAbsolutePath(), FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file)));
                        addCompressedPicture(EditorActivity.this, file.getAbsolutePath(), callback);
                        // Completion is counted by list size, not by success, so the dialog closes
                        // once every image has reported back whether it succeeded or failed. If
                        // the filter skips a path, for example a GIF, and no callback arrives for
                        // it, the count never reaches imagePaths.size() and the dialog stays open.
                        if (results.size() == imagePaths.size()) {
                            dismissMessageDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger2.e(e.getLocalizedMessage());
                        // A null placeholder keeps the count in step with imagePaths so a failed
                        // image still counts toward closing the dialog. Readers of results must
                        // allow for null entries.
                        results.add(null);
                        if (results.size() == imagePaths.size()) {
                            dismissMessageDialog();
                        }
                    }
                }).launch();
    }

    private void createTemplateAndSaveJson(boolean saveOther, OnEndListener onEndListener, File templateFile,
            String preViewPath, long currentTimeMillis) {
        Template template = TemplateConverter.generateTemplate(mContext, mEditLayout, mPaperInfo, preViewPath, mHasVipResource);
        boolean saved = TemplateConverter.saveTemplateJson(mContext, mPaperInfo.getLabelName(), templateFile, template,
                localTemplate, saveOther, currentTimeMillis, mPaperInfo.isFromShare(), mPaperInfo.isEntryFormArtBoard());
        // The result code is 0 when the JSON was saved and 1 when it was not. The share flag is
        // cleared only after a successful save.
        onSaveEnd(onEndListener, saved ? 0 : 1);
        if (saved) {
            mPaperInfo.setFromShare(false);
        }
        // localTemplate is replaced even when saving fails, so the next save compares against this
        // generated template.
        localTemplate = template;
    }

    private void doMenuClickEvent(Menu itemBeanMenu) {
        if (itemBeanMenu == Menu.Text) {
            mEditLayout.newView(Ribbon.Text.getValue());
        } else if (itemBeanMenu == Menu.Barcode) {
            mEditLayout.newView(Ribbon.Barcode.getValue());
        } else if (itemBeanMenu == Menu.QrCode) {
            mEditLayout.newView(Ribbon.QrCode.getValue());
        } else if (itemBeanMenu == Menu.Logo) {
            mEditLayout.newView(Ribbon.Material.getValue());
        } else if (itemBeanMenu == Menu.Picture) {
            goSelectPicture();
        } else if (itemBeanMenu == Menu.Time) {
            mEditLayout.newView(Ribbon.Time.getValue());
        } else if (itemBeanMenu == Menu.Frame) {
            mEditLayout.newView(Ribbon.Frame.getValue());
        } else if (itemBeanMenu == Menu.Ocr) {
            checkNetWorkFormOCR();
        } else if (itemBeanMenu == Menu.Doc_Scan) {
            checkNetWorkFormDocScan();
        } else if (itemBeanMenu == Menu.Table) {
            mEditLayout.newView(Ribbon.Table.getValue());
        } else if (itemBeanMenu == Menu.Shape) {
            mEditLayout.newView(Ribbon.Shape.getValue());
        } else if (itemBeanMenu == Menu.Line) {
            mEditLayout.newView(Ribbon.Line.getValue());
        } else if (itemBeanMenu == Menu.Serial) {
            mEditLayout.newView(Ribbon.Serial.getValue());
        } else if (itemBeanMenu == Menu.Graffiti) {
            handleWhitBoard();
        } else if (itemBeanMenu == Menu.Scan) {
            checkCameraFormQrScan();
        } else if (itemBeanMenu == Menu.Asr) {
            checkRecordFormASR();
        } else if (itemBeanMenu == Menu.Tidy) {
            arrangeItemBeanMenu();
        } else if (itemBeanMenu == Menu.Excel) {
            openExcelUI();
        } else if (itemBeanMenu == Menu.TEMPLATE) {
            mEditLayout.newView(Ribbon.Template.getValue());
        }
    }

    private void doNextAction() {
        showMessageDialog();
        Bitmap paperBitmap = mEditLayout.getPaperBitmap();
        // The watermark is added only for non-VIP users who used VIP resources, matching the
        // dialog gate in checkNextAction. The bitmap is copied to an effectively final local so
        // the lambda can capture it.
        if (mHasVipResource && !UserManager.getInstance(mContext).isUserVip()) {
            String watermarkText = mContext.getResources().getString(com.talranex.resources.R.string.str_app_vip);
            paperBitmap = ImageEnhancer.addAdaptiveDiagonalWatermark(mContext, paperBitmap, watermarkText);
        }
        Bitmap bitmap = paperBitmap;
        // The bitmap is prepared on the calling thread, and only the handling in
        // onPaperBitmapReady runs on the disk IO executor.
        appExecutors.getDiskIO().execute(() -> onPaperBitmapReady(bitmap));
    }

    /**
     * Offline, no user manager, or not logged in all fall back to the local menu list without a
     * request. Every path dismisses the progress dialog it opened.
     */
    private void getUserEditorMenu() {
        showMessageDialog();
        if (!NetworkUtils.isNetworkConnected()) {
            toastMsg(com.talranex.resources.R.string.str_network_not_connected);
            setMenuItemList();
            dismissMessageDialog();
            return;
        }
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        if (userManager == null) {
            setMenuItemList();
            dismissMessageDialog();
            return;
        }
        if (!userManager.isLogin()) {
            setMenuItemList();
            dismissMessageDialog();
            return;
        }
        get(ApiUrls.GRT_USER_EDITOR_MENU, null, new AppDataBeanConvert<>(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String error) {
                Logger2.d("getUserEditorMenu OnRequestError = " + error);
                invokeSetMenuItemList(EditorActivity.this);
                dismissMessageDialog();
            }

            @Override
            public void OnRequestFailure(AppResponse mAppResponse) {
                Logger2.d("getUserEditorMenu OnRequestFailure = " + mAppResponse.getMsg());
                invokeSetMenuItemList(EditorActivity.this);
                dismissMessageDialog();
            }

            @Override
            public void OnRequestSuccess(String str) {
                Logger2.d("getUserEditorMenu OnRequestSuccess = " + str);
                if (!StringUtils2.isEmpty(str)) {
                    // The current list is cleared only when the response is non-empty. An empty
                    // response keeps the existing items.
                    getMenuItemList(EditorActivity.this).clear();
                    String[] split = str.split(",");

                    List<Integer> intList = new ArrayList<>();
                    for (String id : split) {
                        if (!StringUtils2.isEmpty(id)) {
                            // Integer.parseInt throws on any non-numeric entry, for example
                            // "1,a,3". Only empty pieces are skipped; whitespace around digits is
                            // trimmed.
                            intList.add(Integer.parseInt(id.trim()));
                        }
                    }

                    Logger2.d("getUserEditorMenu intList = " + Arrays.toString(intList.toArray()));

                    Map<Integer, Integer> menuOrder = new HashMap<>();
                    // A duplicate id in the server list keeps its last position, because later
                    // puts overwrite earlier ones.
                    for (int i = 0; i < intList.size(); i++) {
                        menuOrder.put(intList.get(i), i);
                    }
                    int templateId = Menu.TEMPLATE.getId();
                    if (!menuOrder.containsKey(templateId)) {
                        // When the server list leaves out the template menu, it gets order -1 so
                        // it sorts ahead of every listed item, which start at 0.
                        menuOrder.put(templateId, -1);
                    }

                    HomeMenuDataManager.getInstance(mContext).getDevicesSupportMenuList(new HomeMenuDataManager.MenuItemsCallback() {
                        public static int getMenuSortKey(Map<Integer, Integer> map, MenuItemBean itemBean) {
                            // Items whose id the server did not list get Integer.MAX_VALUE and
                            // sort last. Both sorts are stable, so unlisted items keep their
                            // original relative order.
                            return map.getOrDefault(itemBean.getMenu().getId(), Integer.MAX_VALUE);
                        }

                        @Override
                        public void onResult(List<MenuItemBean> menuItems) {
                            applyMenuItemList(EditorActivity.this, menuItems);

                            // List.sort and Comparator.comparingInt need API 24. The branch below
                            // gives the same ordering through Collections.sort on older devices.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                getMenuItemList(EditorActivity.this).sort(Comparator.comparingInt(itemBean -> getMenuSortKey(menuOrder, itemBean)));
                            } else {
                                Collections.sort(getMenuItemList(EditorActivity.this), new Comparator<MenuItemBean>() {
                                    @Override
                                    public int compare(MenuItemBean o1, MenuItemBean o2) {
                                        int order1 = Integer.MAX_VALUE;
                                        if (menuOrder.containsKey(o1.getMenu().getId())) {
                                            order1 = menuOrder.get(o1.getMenu().getId());
                                        }
                                        int order2 = Integer.MAX_VALUE;
                                        if (menuOrder.containsKey(o2.getMenu().getId())) {
                                            order2 = menuOrder.get(o2.getMenu().getId());
                                        }
                                        return Integer.compare(order1, order2);
                                    }
                                });
                            }
                            if (getMenuItemAdapter(EditorActivity.this) != null) {
                                refreshMenuAdapter(EditorActivity.this);
                            }
                            dismissMessageDialog();
                        }

                    });

                } else {
                    // On an empty response the local default list is restored only if the adapter
                    // already exists.
                    if (getMenuItemAdapter(EditorActivity.this) != null) {
                        invokeSetMenuItemList(EditorActivity.this);
                    }
                    dismissMessageDialog();
                }
            }
        });
    }

    private void goArtBoardSetPage() {
        Intent intent = ArtBoardSettingActivity.createIntentWithPaperInfo(mContext, mPaperInfo);
        mArtBoardSettingLauncher.launch(intent);
    }

    private void goOcrPage() {
        Intent intent = new Intent(mContext, OCRCameraActivity.class);
        mOCRLauncher.launch(intent);
    }

    private void goSelectPicture() {
        Intent intent = SelectPictureActivity.createIntentWithPaperInfo(mContext, false);
        mSelectPictureLauncher.launch(intent);
    }

    private void handleDocScanResult(Intent data) {
        // Extras are checked in priority order: recognized text first, then a scanned picture,
        // then a failure message. A null intent does nothing.
        if (data != null && data.hasExtra("params_trans_context")) {
            String content = data.getStringExtra("params_trans_context");
            Ribbon ribbon = Ribbon.Text;
            int viewType = data.getIntExtra("params_trans_view_type", ribbon.getValue());
            ViewParamsBean bean = mEditLayout.createViewParamsFromViewTypeWithContent(viewType, content, false);
            // The code type is applied only to non-text results, and it defaults to 0 when absent.
            if (viewType != ribbon.getValue()) {
                bean.setCoding(data.getIntExtra("params_trans_code_type", 0));
            }
            mEditLayout.newView(viewType, bean);
        } else if (data != null && data.hasExtra("image_doc_scan_result_pic")) {
            String picturePath = data.getStringExtra("image_doc_scan_result_pic");
            List<String> list = new ArrayList<>();
            list.add(picturePath);
            // A scanned picture goes through the same compression path as a single selected
            // picture.
            pictureCompressHandler(list);
        } else if (data != null && data.hasExtra("params_organize_fail")) {
            toastMsg(data.getStringExtra("params_organize_fail_context"));
        }
    }

    private void handleExcel(Intent data) {
        if (data != null) {
            int excelMode = data.getIntExtra("intent_is_new_excel", 0);
            // Mode 2 replaces the data source and scans the canvas with mode 2. Modes 0 and 1 pass
            // their own mode through. Any other value is ignored.
            if (excelMode == 2) {
                Logger2.w("\u66f4\u6362\u6570\u636e\u6e90\u64cd\u4f5c \u9700\u8981\u5c06\u753b\u5e03\u4e2d\u524d\u4e00\u4e2aExcel\u76f8\u5173\u7684\u6240\u6709\u5217\u5168\u90e8\u6e05\u9664 \u5e76\u91cd\u65b0\u7ed1\u5b9a\u65b0\u7684excel\u5185\u5bb9\u4e0e\u5217");
                ExcelParamManager.getInstance().loadFileIntentData(data);
                ArrayList canvasData = ExcelParamManager.getInstance()
                        .getCanvasData(mEditLayout.getListViewParams(), 2);
                Logger2.d("\u66f4\u6362\u6570\u636e\u6e90\u626b\u63cf\u753b\u5e03\u8282\u70b9:"
                        + Arrays.toString(canvasData.toArray()));
                ExcelParamManager.getInstance().getParam().setCanvasColumnDataList(canvasData);
                openExcelBindData(ExcelParamManager.getInstance().getParam(), excelMode);
            } else if (excelMode == 0 || excelMode == 1) {
                ExcelParamManager.getInstance().loadFileIntentData(data);
                ArrayList canvasData = ExcelParamManager.getInstance()
                        .getCanvasData(mEditLayout.getListViewParams(), excelMode);
                Logger2.d("\u626b\u63cf\u753b\u5e03\u8282\u70b9:" + Arrays.toString(canvasData.toArray()));
                ExcelParamManager.getInstance().getParam().setCanvasColumnDataList(canvasData);
                openExcelBindData(ExcelParamManager.getInstance().getParam(), excelMode);
            }
        }
    }

    /**
     * Returns true when the back press was consumed by the save prompt, and false after finishing.
     */
    private boolean clickBack() {
        boolean isEditView = mEditLayout.getMainLayout().isEdit();
        Logger2.d("isEditView:" + isEditView + "     isEditPrint:" + mEditLayout.getMainLayout().isEditPrint());
        // The save prompt appears only when views exist and the layout reports edits. Otherwise
        // the activity finishes.
        boolean isEdit = mEditLayout.getMainLayout().mViewList.size() > 0 && isEditView;
        if (isEdit) {
            Logger2.d("\u7f16\u8f91\u8fc7 \u5f39\u7a97\u4fdd\u5b58");
            tipsSave();
            return true;
        } else {
            Logger2.d("\u6ca1\u6709\u7f16\u8f91\u8fc7");
            finish();
            return false;
        }
    }

    public static Intent createEditIntentWithNewLabel(Context context, PaperInfo paperInfo) {
        Intent intent = new Intent(context, EditorActivity.class);
        intent.putExtra("editor_paper_info", paperInfo);
        return intent;
    }

    public static void entryEditWithPaperInfo(Context context, PaperInfo paperInfo) {
        // The event is reported after startActivity is requested, so it happens regardless of
        // whether the editor opens.
        context.startActivity(createEditIntentWithNewLabel(context, paperInfo));
        reportPaperEvent(paperInfo);
    }

    /**
     * Receives the save result code: 0 for success and 1 for failure, as passed from
     * createTemplateAndSaveJson.
     */
    public interface OnEndListener {
        void onEnd(int code);
    }

}

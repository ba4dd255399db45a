package com.galnotra.android.edit.ui.edit.editmain;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.talranex.data.MenuItemBean;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.SimpleEditEnterData;
import com.talranex.data.enums.ShowTopBarDivider;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextHolder;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.docscan.DocScanCameraActivity;
import com.galnotra.android.edit.ui.edit.asr.ASRActivity;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.edit.menu.MenuComponent;
import com.galnotra.android.edit.ui.edit.setterlabel.LabelSettingActivity;
import com.galnotra.android.edit.ui.excel.ExcelEditGuideView;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.excel.WhiteBoardActivity;
import com.galnotra.android.edit.ui.qrcode.QrCodeScanActivity;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.EditCacheHelper;
import com.galnotra.android.edit.ui.utils.FontManager;
import com.galnotra.android.edit.ui.utils.SignUtils;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.zhprint.app.BasePermissionActivity;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.manager.operation.OperationManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import deviceinfo.DeviceUtils;

import app.annotation.TypeId;

import aop.AopKeepName;

import app.api.ApiUrls;

import clickguard.ClickGuard;

import printer.DeviceManager;

import app.guide2.GuidePageManager;

import logger.Logger2;

import strutil.StringUtils;

import toast.ToastUtils;

@TypeId(1002)
public class EditorActivity extends BasePermissionActivity {

    private static final int REQUEST_CODE_WHITE_BOARD = 10030;//涂鸦界面回调的code
    private AppExecutors appExecutors;
    private CoolDialog coolDialog;
    private Devices mDevices;
    private DeviceManager mDevicesManager;
    private List<MenuItemBean> mMenuItemList;
    private LinearLayout mActionAndMenuLayout;
    private FrameLayout mMenuLayout;
    private AppCompatImageView mMenuCollapse;
    private RecyclerView mMenuRCV;
    private HorizontalScrollView mActionScrollView;
    private MenuComponent mMenuComponent;
    private EditLayout mEditLayout;
    private ActivityResultLauncher<Intent> mSettingLauncher;
    private ActivityResultLauncher<Intent> mArtBoardSettingLauncher;
    private ActivityResultLauncher<Intent> mSelectPictureLauncher;
    private ActivityResultLauncher<Intent> activityPrintingResultLauncher;
    private ActivityResultLauncher<Intent> editArrangeMenuResultLauncher;
    private ActivityResultLauncher<Intent> mExcelFileLauncher;
    private ActivityResultLauncher<Intent> mExcelBindDataLauncher;
    private ActivityResultLauncher<Intent> mExcelSelectedBindContentLauncher;
    private ActivityResultLauncher<Intent> mOCRLauncher;
    private ActivityResultLauncher<Intent> mDocScanLauncher;
    private ActivityResultLauncher<Intent> mQRScanLauncher;
    private ActivityResultLauncher<Intent> mASRLauncher;
    private ActivityResultLauncher<Intent> pictureReplaceLauncher;
    private ActivityResultLauncher<Intent> pictureEditLauncher;
    private ActivityResultLauncher<Intent> pictureMattingLauncher;
    private PaperInfo mPaperInfo;
    private Template localTemplate;
    private String modelName;

    protected NormalButton mActionRecover;
    protected NormalButton mActionRevoke;
    private ImageView mActEditPaperSettingImg;
    private ImageView mActEditScaleImg;
    private SimpleEditEnterData mSimpleEditEnterData;
    private ArrayList<SelectPictureListItem> mPictureItemList;
    private ExcelEditGuideView mExcelGuide;
    public ConstraintLayout mConstraintGuidePage;
    private OperationManager mOperationManager;
    private int isCameraRequestFlag;

    @AopKeepName(keepName = "doPrintEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void doPrintEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // Excel-bound layouts always print from the first data page, so the guide and the editor
        // are reset to page 0 before the views are collected.
        if (mEditLayout.getMainLayout().existExcelViewParams()) {
            mExcelGuide.setCurrentPage(0);
            changePage(0);
        }
        List<View> listView = mEditLayout.getListView();
        ArrayList<ViewParamsBean> listViewParams = mEditLayout.getListViewParams();
        // Printing needs at least one view and its params; if either list is null or empty, only a
        // toast is shown and no print page opens.
        if (listView != null && listView.size() > 0 && listViewParams != null && listViewParams.size() > 0) {
            // The view params are brought up to date before the print or split page reads them, so
            // the last edit is included.
            updateRealTime();
            showMessageDialog(com.talranex.resources.R.string.loading);
            // Papers entered from the art board go through the split edit page instead of straight
            // to printing.
            if (mPaperInfo.isEntryFormArtBoard()) {
                openSplitEditPage();
            } else {
                openPrintPage();
            }
        } else {
            ToastUtils.show(com.talranex.resources.R.string.str_save_add_something_first);
        }
    }

    public void editorMenu(List<Integer> menuContent, List<MenuItemBean> newMenuList) {
        // The device name may be empty; the module name lookup is only done for a non-empty name,
        // otherwise the empty value is sent as is.
        modelName = mDevices.getDevicesName();
        if (!StringUtils.isEmpty(modelName)) {
            modelName = ActivityPopupManager.getInstance().getModuleName(modelName);
        }
        // Arrays.toString gives a bracketed form such as "[3, 7, 12]", which is never empty, even
        // for an empty list ("[]").
        String menuIds = Arrays.toString(menuContent.toArray());
        if (StringUtils.isEmpty(menuIds)) {
            return;
        }
        UserManager userManager = UserManager.getInstance(ContextHolder.getContext());
        // With no user manager or no login, the menu is only stored locally and no request is
        // made.
        if (userManager == null) {
            saveMenu(newMenuList);
            return;
        }
        // Not logged in: keep the menu locally only
        if (!userManager.isLogin()) {
            saveMenu(newMenuList);
            return;
        }
        // The brackets and spaces are stripped, so "[3, 7, 12]" becomes "3,7,12" and an empty list
        // becomes an empty string.
        String ids = menuIds.replace("[", "").replace("]", "").replace(" ", "");
        Logger2.d("editorMenu ids = " + ids);
        Map<String, Object> params = new HashMap<>();
        params.put("devId", DeviceUtils.getDeviceUUId());
        params.put("menuContent", ids);
        params.put("modelName", modelName);
        Map<String, Object> signedParams = SignUtils.sign(params);
        // The menu is saved locally on error, failure and success alike, so the local copy never
        // depends on the server answer.
        post(ApiUrls.POST_EDITOR_MENU, signedParams, new AppDataBeanConvert(String.class),
                new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestError(String msg) {
                Logger2.d("editorMenu OnRequestError = " + msg);
                EditorActivity.invokeSaveMenu(EditorActivity.this, newMenuList);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger2.d("editorMenu OnRequestFailure = " + response.getMsg());
                EditorActivity.invokeSaveMenu(EditorActivity.this, newMenuList);
            }

            @Override
            public void OnRequestSuccess(String data) {
                Logger2.d("editorMenu data = " + data);
                EditorActivity.invokeSaveMenu(EditorActivity.this, newMenuList);
            }
        });
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_editor;
    }

    @AopKeepName(keepName = "goASRPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void goASRPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = new Intent(mContext, ASRActivity.class);
        mASRLauncher.launch(intent);
    }

    @AopKeepName(keepName = "goDocScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void goDocScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = new Intent(mContext, DocScanCameraActivity.class);
        mDocScanLauncher.launch(intent);
    }

    @AopKeepName(keepName = "goLabelSetPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void goLabelSetPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = LabelSettingActivity.createIntentWithPaperInfo(mContext, mPaperInfo);
        mSettingLauncher.launch(intent);
    }

    @AopKeepName(keepName = "goQRScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void goQRScanPage$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = new Intent(mContext, QrCodeScanActivity.class);
        mQRScanLauncher.launch(intent);
    }

    @AopKeepName(keepName = "gotoOpenVip$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void gotoOpenVip$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        startActivity(new Intent(mContext, VIPSubscriptionActivity.class));
    }

    @AopKeepName(keepName = "handleRecover$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void handleRecover$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // Both undo buttons use a 500 ms guard, so only the first of repeated taps within that
        // window on the same view is handled.
        ClickGuard.setDelay(500L);
        ClickGuard.onlyFirstSameView(mActionRecover, new RecoverClickAction(this));
    }

    @AopKeepName(keepName = "handleRevoke$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void handleRevoke$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        ClickGuard.setDelay(500L);
        ClickGuard.onlyFirstSameView(mActionRevoke, new RevokeClickAction(this));
    }

    @AopKeepName(keepName = "handleSaveEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void handleSaveEvent$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // A save dialog is offered only for a template opened locally that is neither shared nor
        // from history; everything else is saved under a new name.
        if (localTemplate != null && !mPaperInfo.isFromShare() && !localTemplate.isTempTypeHistory()) {
            EditHelper.showSaveDialog(mContext, mPaperInfo.getLabelName(), new SaveTemplateListener(this));
        } else {
            EditHelper.showInputLabelNameDialog(mContext, mPaperInfo.getLabelName(), new InputLabelNameListener(this));
        }
    }

    @AopKeepName(keepName = "handleWhitBoard$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void handleWhitBoard$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        Intent intent = new Intent(mContext, WhiteBoardActivity.class);
        // The white board is told it was opened from the editor; its result comes back through
        // onActivityResult with REQUEST_CODE_WHITE_BOARD.
        intent.putExtra("intent_source", "from_editor");
        startActivityForResult(intent, REQUEST_CODE_WHITE_BOARD);
    }

    @Override
    public ShowTopBarDivider initDivider() {
        return ShowTopBarDivider.Show;
    }

    @Override
    public void initView() {
        appExecutors = new AppExecutors();
        mDevicesManager = DeviceManager.getInstance(mContext);
        mDevices = mDevicesManager.getDevices();
        mOperationManager = OperationManager.getInstance();
        // Undo and redo history from any earlier editor session is cleared before this one starts.
        mOperationManager.clearOperation();
        final Intent intent = getIntent();
        // Without the paper info extra, no views, data or guide are set up; only the result
        // launchers are registered.
        if (null != intent && intent.hasExtra("editor_paper_info")) {
            // From Android 13 on, the typed getSerializableExtra is used; older versions need the
            // untyped call and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPaperInfo = intent.getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                mPaperInfo = (PaperInfo) intent.getSerializableExtra("editor_paper_info");
            }
            LabelPrintEventReporter.getInstance().reportChangePaperEvent(mPaperInfo);
            if (intent.hasExtra("select_picture_data_list")) {
                mPictureItemList = intent.getParcelableArrayListExtra("select_picture_data_list");
            }
            if (intent.hasExtra("edit_enter_data")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mSimpleEditEnterData = intent.getSerializableExtra("edit_enter_data", SimpleEditEnterData.class);
                } else {
                    mSimpleEditEnterData = (SimpleEditEnterData) intent.getSerializableExtra("edit_enter_data");
                }
            }
            // The views must exist before data and listeners are bound to them.
            initSelfView();
            initData();
            initListener();
            /*
            同一纸张，把纸张重置为false，绘制纸张
             */
            mPaperInfo.setChangeValue(false);
            GuidePageManager.getInstance().init(mContext, mEditLayout);
            GuidePageManager.getInstance().rejectView(
                    mConstraintGuidePage, mActEditPaperSettingImg, mActEditScaleImg, mMenuCollapse,
                    mActionScrollView, mMenuLayout, mMenuRCV);
        }
        // The launchers are registered during initView, before the activity is started, as the
        // Activity Result API requires.
        mSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onSettingResult(result));
        mArtBoardSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onArtBoardSettingResult(result));
        mOCRLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onOcrResult(result));
        mDocScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onDocScanResult(result));
        mQRScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onQrScanResult(result));
        mASRLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onAsrResult(result));
        mSelectPictureLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onSelectPictureResult(result));

        activityPrintingResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // The printing page's result is handled only when it returns RESULT_OK; a cancel
                // is ignored.
                if (Activity.RESULT_OK == result.getResultCode()) {
                    Intent data = result.getData();
                    EditorActivity.handlePrintingResult(EditorActivity.this, data);
                }
            }
        });
        editArrangeMenuResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onEditArrangeMenuResult(result));
        mExcelFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onExcelFileResult(result));
        mExcelBindDataLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onExcelBindDataResult(result));
        mExcelSelectedBindContentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onExcelSelectedBindContentResult(result));
        pictureReplaceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onPictureReplaceResult(result));
        pictureEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onPictureEditResult(result));
        pictureMattingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onPictureMattingResult(result));
        getUserEditorMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.d("requestCode:" + requestCode + "resultCode:" + resultCode);
        // Any result other than RESULT_OK is dropped here, and the menu component does not receive
        // it either.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_CODE_WHITE_BOARD) {
            // The white board returns the path of one picture, which goes through the same
            // compression path as a list of picked pictures.
            final String filePath = data.getStringExtra("white_board_png");
            Logger2.d("\u4ece\u6d82\u9e26\u754c\u9762\u8fd4\u56de\u7684\u53c2\u6570:" + filePath);
            final List<String> whiteBoardPaths = new ArrayList<>();
            whiteBoardPaths.add(filePath);
            pictureCompressHandler(whiteBoardPaths);
        }
        // Results for other request codes are passed on to the menu component if it exists.
        if (null != mMenuComponent) {
            mMenuComponent.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        dismissMessageDialog();
        if (null != coolDialog && coolDialog.isShowing()) {
            coolDialog.dismiss();
        }
        ExcelParamManager.getInstance().clear();
        FontManager2.getInstance().clearMemeryCache();
        // This call has no null check, so mMenuComponent is expected to be set whenever the
        // activity is destroyed.
        mMenuComponent.dismiss();
        LogoHelper.releaseCache();
        FontManager.getInstance(mContext).releaseFont();
        super.onDestroy();
        // The automatic font size preference is kept only for one editor session and is removed
        // when it ends.
        PreferenceStore.getInstance().remove("edit_automatic_font_size");
        EditCacheHelper.getInstance().clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) {
        Logger2.d("\u673a\u578b\u5207\u6362 \u9009\u62e9 \u4e8b\u4ef6:" + event);
        // The menu is reloaded only when a device is selected and it differs from the current one;
        // the same device again does nothing.
        if (mDevicesManager.isSelectedDevice()) {
            Devices devices = mDevicesManager.getDevices();
            if (devices != null && !mDevices.equals(devices)) {
                mDevices = devices;
                if (mMenuItemList != null) {
                    // The old list is emptied first, so items of the previous device are not shown
                    // while the new list loads.
                    mMenuItemList.clear();
                }
                HomeMenuDataManager.getInstance(mContext).getDevicesSupportMenuList(new HomeMenuDataManager.MenuListCallback() {
                    @Override
                    public void onResult(List<MenuItemBean> menuList) {
                        // The callback fills in the new list, refreshes the adapter and then
                        // updates the indicator, in that order.
                        EditorActivity.applyMenuItemList(EditorActivity.this, menuList);
                        EditorActivity.refreshMenuAdapter(EditorActivity.this);
                        EditorActivity.invokeChangeIndicatorStatus(EditorActivity.this);
                    }
                });
            }
        }
    }

    @AopKeepName(keepName = "onEditLayoutRotate$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP")
    public final void onEditLayoutRotate$$9cb593bb8a96258e05bc220c2d21c1bd$$AndroidAOP() {
        // The paper's orientation is changed first, so the layout is rebuilt with the rotated
        // size.
        mPaperInfo.doRotate();
        mEditLayout.getMainLayout().getEditShowLayout();
        mEditLayout.setMainInitListener(new RotateMainInitListener(this));
        // The layout is rebuilt from the measured heights of the edit area and the action and menu
        // bar, so both must already have been measured.
        mEditLayout.initPaperInfo(mEditLayout.getMeasuredHeight(), mActionAndMenuLayout.getMeasuredHeight(), mPaperInfo);
        setLabelSize();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger2.d("keyCode:" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is handled by clickBack, whose return value decides whether the event
            // is consumed.
            return clickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Camera permission: isCameraRequestFlag tells which page asked for it
        if (130011 == requestCode) {
            // The flag values map 1 to OCR, 2 to document scan and 4 to QR scan; any other value
            // opens nothing.
            if (isCameraRequestFlag == 1) {
                goOcrPage();
            }
            if (isCameraRequestFlag == 2) {
                goDocScanPage();
            }
            if (isCameraRequestFlag == 4) {
                goQRScanPage();
            }
            // The flag is reset after use, so a later grant does not reopen the same page.
            isCameraRequestFlag = 0;
        }
        // Microphone permission for speech recognition
        if (130012 == requestCode) {
            // The microphone grant always opens speech recognition.
            goASRPage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}

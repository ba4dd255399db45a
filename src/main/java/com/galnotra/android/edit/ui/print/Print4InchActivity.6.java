package com.galnotra.android.edit.ui.print;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.talranex.data.BitmapInfo;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.event.PrintErrorEvent;
import com.talranex.data.paper.type.PaperTypeSingleSheet;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.ResourceUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.segment.SegmentedButton;
import com.galnotra.android.base_lib.widget.segment.SegmentedButtonGroup;
import com.galnotra.android.edit.ui.inch4mall.Print4InchComponent;
import com.galnotra.android.edit.ui.pdf.ViewPagerIndexComponent;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import com.galnotra.android.edit.ui.utils.print.SanZangPocketPrintUtils;
import com.galnotra.android.edit.ui.utils.print.YZYDocumentPrintUtils;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.view.PrintOffsetLayout;
import com.galnotra.android.widget.PrintStatusDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.PhotoImageLoader;
import com.galnotra.android.zhprint.utils.PrintHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.annotation.TypeId;

import aop.AopKeep;
import app.api.ApiUrls;
import app.bluetooth.impl.BTPrinterManager;
import log.Logger2;
import printer.TsplPrintManager;
import printer.DeviceManager;
import toast.ToastUtils;

@TypeId(1004)
public class Print4InchActivity extends BaseActivity {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected PrintOffsetLayout mOffsetLayout;
    protected SwitchCompat switchPrintMirror;
    protected SegmentedButtonGroup mPrintModeTab;
    private AppBarLayout ablTitle;
    protected SegmentedButton mPrintModeGray;
    protected BaseTextView textGrayTips;
    protected boolean mErrorDialogHasShow = false;
    private final List<BitmapInfo> originalBitmapLists = new ArrayList<>(); //完整的位图列表
    private int paperType;
    private int pageSize;//总页数
    private int rangeSelectedItem = 0;//选择的范围 默认全部
    private int startPageNum = 1;//选择范围最小页数 默认1
    private int finishPageNum;//选择范围最大页数
    private Print4InchComponent component;
    private ConstraintLayout constraintGuidePage;
    private BaseTextView tvPrinter;
    private RelativeLayout mRelaPrintDensity;
    private ViewPagerIndexComponent mIndexComponent;
    private FrameLayout linearLayoutVp;//预览界面
    private SegmentedButtonGroup mPrintModePocketTab;//口袋机打印模式
    private CardView myTemplateTitleLayout;//我的模板
    private PhotoView previewImageView;//预览View
    private PhotoImageLoader photoViewManager;
    private FrameLayout imagePreview;//预览layout
    protected TsplPrintManager mTSPLManager;
    private ViewGroup viewGroup;
    private String mPaperBg = "";
    protected PrintStatusDialog mPrintProgressDialog;
    protected YXPrinterHelper mYXPrintHelper;
    /**
     * AY指令机型使用的打印工具类
     */
    protected AYPrintUtils mAYPrintUtils;

    /**
     * pocket打印的时候用这个类进行打印相关操作
     */
    protected SanZangPocketPrintUtils mPocketUtils;

    /**
     * pm230
     */
    protected YZYDocumentPrintUtils documentPrinterPrintUtils;

    /**
     * 根据当前机型分发打印流程
     */
    public void handlePrintModel() {
        // The branches are tested in order and the first match wins. A device that reports more
        // than one command family takes the earlier branch, so new families must be placed
        // carefully.
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            int printModel = devices.getPrintModel();
            // After-send, normal PL70e and special models all share the TSPL state query.
            if (devices.isPrintModelAfterSend() || devices.isPrintModelPl70eModelNormal() || devices.isPrintModelSpecial()) {
                //TSPL
                getTSPLState(printModel);
            } else if (devices.isFakeESCCommand()) {//假ESC
                getFakeESCState();
            } else if (devices.isPrintModelPl70eModelOEM()) {//PL70e OEM
                getQRPRTState(printModel);
            } else if (devices.isYXCommand()) {
                buildYXInch8PrintTask();
            } else if (devices.isYXFourInchCommand()) {
                buildYXInch4PrintTask();
            } else if (devices.isYXTwoInchCommand()) {
                buildYXInch2PrintTask();
            } else if (devices.isAYCommand()) {
                buildAYESCPrintTask();
            } else if (devices.isPocketCommand()) {//pocket系列机器
                buildPocketPrintTask();
            } else if (devices.isPrintModelESCCommand()) {//处理PM230
                buildDocumentESCPrintTask();
            } else {
                // No known command family matched, so nothing is printed and the call only logs.
                Logger2.w("非PL80W  PL70e_BT PM230 机器不能跳到这个UI");
            }
        }
    }

    public void handlePrintSuccess(BaseActivity activity, ImageView imageView, ConstraintLayout constraintLayout) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The printing flag is cleared first so that a pending firmware update, announced
                // through the finish broadcast, does not see a print still in progress.
                PrintStateHolder.getInstance().setPrinting(false);
                if (PrintStateHolder.getInstance().getPendingFirmwareUpdate() != null) {
                    Intent intent = new Intent("com.galnotra.android.action.PRINT_FINISH");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
                ActivityPopupManager.getInstance().recordPrintSuccessNumber(activity, imageView, constraintLayout);
                // Writing to history runs on the disk executor so the UI thread is not blocked by
                // storage work.
                new AppExecutors().getDiskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        invokeAddTemplateIntoHistory(Print4InchActivity.this);
                    }
                });
                dispatchCleanPrintHeadReminder();
            }
        });
    }

    public void handlePrinterError(boolean showOnProgressDialog, int errorCode) {
        // The print button is re-enabled and the printing flag cleared before any dialog is shown,
        // so the user can retry even if the dialog is dismissed.
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        // Codes 10002 and 10003 get their own handling on the UI thread. All other codes show a
        // generic failure, either inside the progress dialog or as a separate dialog.
        if (errorCode != 10002 && errorCode != 10003) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (showOnProgressDialog) {
                        mPrintProgressDialog.showError();
                    } else {
                        showFailMessageDialog(getString(com.talranex.resources.R.string.str_printing_failed));
                    }
                }
            });
        } else {
            runOnUiThread(() -> handlePrinterErrorOnUiThread(showOnProgressDialog, errorCode));
        }
    }

    @Override
    public void initBeforeSetLayout(Bundle savedInstanceState) {
        super.initBeforeSetLayout(savedInstanceState);
        // Keeps the screen on for the whole print screen so that long Bluetooth jobs are not
        // interrupted by sleep. The flag is cleared in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @AopKeep(keepName = "initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void initPDFViewer$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        // The bitmap list, background and listener must be set before init(), because the control*
        // calls that follow depend on the initialised component.
        component.setBitmapList(originalBitmapLists);
        component.setPaperBg(mPaperBg);
        component.setListener(new Print4InchComponentListener(this));
        component.init();
        String intentFrom = getIntent().getStringExtra("intent_from");
        component.controlBitmapModePosition(mPrintModeTab, intentFrom);
        component.controlPrintRange(pageSize);
        component.controlIndexComponent(pageSize);
        component.controlBitmpOffset();
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // Pocket devices never show the density and mode guide overlay.
        if (devices != null && !devices.isPocketCommand()) {
            isShowDisplayGuidePage();
        }
        // Saved settings are restored last so they override the defaults that the control* calls
        // set up.
        restorePrintSettings(getIntent(), devices, component);
    }

    @Override
    public int initRightImageIconRes() {
        if (BTPrinterManager.getInstance().isConnect()) {
            return com.talranex.resources.R.mipmap.home_icon_connected;
        }
        return com.talranex.resources.R.mipmap.home_icon_unconnected;
    }

    @Override
    public int initRightImageIconSecondRes() {
        return com.talranex.resources.R.mipmap.home_icon;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_print_settings);
    }

    @Override
    public void initView() {
        mTSPLManager = TsplPrintManager.getInstance(mContext);
        viewGroup = findViewById(com.talranex.app.common.R.id.root);
        tvPrinter = findViewById(com.talranex.app.common.R.id.tv_print);
        mRelaPrintDensity = findViewById(com.talranex.app.common.R.id.rela_print_density);
        mIndexComponent = findViewById(com.talranex.app.common.R.id.act_pdf_print_vp_indexLayout);
        mPrintModeTab = findViewById(com.talranex.app.common.R.id.act_print_mode_tab);
        constraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        constraintGuidePage.setOnTouchListener((v, event) -> onGuidePageTouch(v, event));
        mOffsetLayout = findViewById(com.talranex.app.common.R.id.act_print_more_setting_layout);
        linearLayoutVp = findViewById(com.talranex.app.common.R.id.linear_layout_preview_vp);
        ablTitle = findViewById(com.talranex.app.common.R.id.abl_title);
        mPrintModePocketTab = findViewById(com.talranex.app.common.R.id.act_print_pocket_mode_tab);
        myTemplateTitleLayout = findViewById(com.talranex.app.common.R.id.home_my_template_layout);
        previewImageView = findViewById(com.talranex.app.common.R.id.previewImageView);
        imagePreview = findViewById(com.talranex.app.common.R.id.imagePreview);
        mPrintModeGray = findViewById(com.talranex.app.common.R.id.act_print_mode_gray);
        textGrayTips = findViewById(com.talranex.app.common.R.id.act_print_mode_gray_tips);
        // getData() runs before the listeners below, and pageSize is read after it.
        getData();
        ablTitle.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int translucentColor = ResourceUtils.getColor(com.talranex.resources.R.color.translucent);
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // The scroll fraction v goes from 0 when the bar is expanded to 1 when it is fully
                // collapsed. For example, an offset of -60 with a range of 120 gives 0.5, which
                // means 5dp of padding and half the alpha change.
                float v = Math.abs(verticalOffset * 1.0f) / totalScrollRange;
                float paddingHorizontal = FloatMath.multiply(v, DensityUtils.dp2px(10.0f));
                int addColor = getComponent(Print4InchActivity.this).changeAlpha(translucentColor, v);
                getMyTemplateTitleLayout(Print4InchActivity.this).setCardBackgroundColor(addColor);
                getMyTemplateTitleLayout(Print4InchActivity.this).setContentPadding((int) paddingHorizontal, 0, (int) paddingHorizontal, 0);
            }
        });
        photoViewManager = new PhotoImageLoader();
        photoViewManager.setPhotoView(previewImageView);
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImagePreview(Print4InchActivity.this).setVisibility(View.GONE);
            }
        });
        if (myTemplateTitleLayout != null) {
            // The template header is only useful when there is more than one page.
            myTemplateTitleLayout.setVisibility(pageSize > 1 ? View.VISIBLE : View.GONE);
        }
        switchPrintMirror = findViewById(com.talranex.app.common.R.id.switch_print_mirror);
        switchPrintMirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getComponent(Print4InchActivity.this).setMirror(isChecked);
            }
        });
        TroubleRemovalManager.getInstance().requestTroubleRemovalData(ApiUrls.GET_TROUBLE_REMOVAL_LIST);
    }

    public void isShowDisplayGuidePage() {
        // The density guide is shown first. The print-mode guide appears only after the density
        // guide has been seen, and the overlay hides once both preference flags are set.
        boolean printingDensity = PreferenceStore.getInstance().getBoolean("Printing_density");
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null && constraintGuidePage != null) {
            if (!printingDensity) {
                constraintGuidePage.setVisibility(View.VISIBLE);
                component.guidPrintDensity(mRelaPrintDensity, constraintGuidePage);
            } else {
                boolean printingGuidance = PreferenceStore.getInstance().getBoolean("Printing_guidance");
                if (!printingGuidance) {
                    component.guidePagePrintingMode(constraintGuidePage);
                } else {
                    constraintGuidePage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request 1 is the range picker. Position 0 means all pages, position 2 means a custom
            // range, and any other value is treated as the current page.
            if (requestCode == 1 && resultCode == RESULT_OK) {
                rangeSelectedItem = data.getExtras().getInt("selected_position", 0);
                if (rangeSelectedItem == 2) {
                    startPageNum = data.getExtras().getInt("selected_min_page", 1);
                    // If no maximum is returned, the range defaults to the last page of the full
                    // bitmap list.
                    finishPageNum = data.getExtras().getInt("selected_max_page", originalBitmapLists.size());
                    component.setRangeText(getString(com.talranex.resources.R.string.str_range, startPageNum, finishPageNum));
                } else {
                    component.setRangeText(getString(rangeSelectedItem == 0 ? com.talranex.resources.R.string.str_all : com.talranex.resources.R.string.str_current_page));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage bleMessage) throws Throwable {
        Logger2.d("onBLEStatusConnectedChanged: " + bleMessage.toString());
        BLEStatusConnectedChanged(bleMessage);
    }

    @Override
    public void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The component is released before super.onDestroy().
        component.onDestroy();
        super.onDestroy();
        if (previewImageView != null) {
            // The drawable is dropped so the preview view no longer holds the bitmap before
            // releaseBitmaps() frees the list.
            previewImageView.setImageDrawable(null);
            previewImageView = null;
        }
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // Only AY jobs are stopped explicitly here. Other command families rely on disconnect
        // handling or their own helpers.
        if (devices != null && devices.isAYCommand()) {
            if (mAYPrintUtils != null) {
                mAYPrintUtils.stopPrint();
            }
        }
        releaseBitmaps();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) throws Throwable {
        DeviceManager instance = DeviceManager.getInstance(mContext);
        Logger2.d("机型切换 选择 事件:" + (instance.isSelectedDevice() ? instance.getDevices().getDevicesName() : "null"), event.toString());
        // If no device is selected, none of the device-dependent controls are refreshed.
        if (!instance.isSelectedDevice()) return;
        Devices devices = instance.getDevices();
        controlBitmapOffset(devices);
        component.controlDensity();
        component.controlPrintModel();
        component.controlIndexComponent(pageSize);
        if (myTemplateTitleLayout != null) {
            myTemplateTitleLayout.setVisibility(pageSize > 1 ? View.VISIBLE : View.GONE);
        }
        int maximumNumberPrintCopies = devices.getMaximumNumberPrintCopies();
        // The current copy count is clamped to the new device's maximum before that maximum is
        // applied to the picker.
        component.copiesNumberChange(maximumNumberPrintCopies, component.getCopies());
        component.changeMaxPrintNumber(maximumNumberPrintCopies);
        // The loading dialog stays up while the RFID read is delayed after a device switch.
        showMessageDialog(com.talranex.resources.R.string.loading);
        delayGetRFID(devices);
    }

    @AopKeep(keepName = "onDevicesDisconnect$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP")
    public final void onDevicesDisconnect$$425ee6f7adcb693e14aa2b3e3ad769ab$$AndroidAOP() {
        Logger2.d("onDevicesDisconnect");
        setPrintBtnStatus(true);
        PrintStateHolder.getInstance().setPrinting(false);
        //蓝牙断开
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // Each command family stops through its own helper. A helper that was never created means
        // no job of that type was started, so there is nothing to stop.
        if (devices.isYXCommand() || devices.isYXTwoInchCommand() || devices.isYXFourInchCommand()) {
            if (mYXPrintHelper != null) {
                mYXPrintHelper.stopPrint();
            }
        } else if (devices.isAYCommand()) {
            if (mAYPrintUtils != null) {
                mAYPrintUtils.stopPrint();
            }
        } else if (devices.isPrintModelESCCommand()) {
            if (null != documentPrinterPrintUtils) {
                ToastUtils.show(com.talranex.resources.R.string.str_bluetooth_disconnected);
                documentPrinterPrintUtils.stopPrint();
            }
        } else if (devices.isPocketCommand()) {
            if (mPocketUtils != null) {
                // The pocket helper is told about the disconnect before it is stopped.
                mPocketUtils.onBluetoothDisconnected();
                mPocketUtils.stopPrint();
            }
        } else {
            // This is the fallback for TSPL and other command families that do not use a helper
            // object.
            cancelPrint();
        }
        //防止重复弹框
        mErrorDialogHasShow = false;
    }

    @Override
    public void onHandleRightEvent() {
        openBluetooth();
    }

    @Override
    public void onHandleRightSecondEvent() {
        super.onHandleRightSecondEvent();
        Logger2.d("onHandleRightSecondEvent");
        PrintHelper.openQALink(mContext, FunctionCategory.PRINT_SETTINGS.getCode(), getString(com.talranex.resources.R.string.str_troubleshooting));
    }

    public void onPrint(View view) throws Throwable {
        // Offsets are saved before printing so the job uses the values currently shown.
        saveOffset();
        startPrint();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintError(PrintErrorEvent event) {
        Logger2.d("ErrorData:%s    ErrorData:%s   event:%s   mErrorDialogHasShow:%b", Arrays.toString(event.getErrorData()), HexUtils.bytes2HexString(event.getErrorData()), event.toString(), mErrorDialogHasShow);
        byte[] errorData = event.getErrorData();
        // Once an error dialog has been shown, further error events are dropped. The flag is reset
        // only in onDevicesDisconnect.
        if (!mErrorDialogHasShow) {
            // Only command 2 with a document-printer helper present is routed to that helper;
            // every other error event cancels the job and shows one state-error dialog.
            if (event.getCommand() == 2 && documentPrinterPrintUtils != null) {
                // An out-of-paper status during single-sheet printing is passed to the helper
                // instead of being shown as an error dialog, since each sheet is fed one at a
                // time.
                if (HexUtils.byte2Int(errorData[0]) == PrinterInfo.PrinterErrorType.status_out_of_paper && paperType == new PaperTypeSingleSheet().getType()) {
                    Logger2.w("触发单张纸与缺纸消息 单独处理");
                    documentPrinterPrintUtils.onNoPaperError(errorData);
                } else {
                    // While the helper's progress dialog is up, the error is reported through it,
                    // so a second dialog is not stacked on top.
                    if (!documentPrinterPrintUtils.isPrintDialogShowing()) { //未显示进度圈则弹窗报错
                        component.handlerGetStateErrorResult(HexUtils.byte2Int(errorData[0]));
                    } else {
                        documentPrinterPrintUtils.onErrorOnPrinting(errorData);
                    }
                }
            } else {
                // Order matters here: the local job is cancelled first, then the error is shown,
                // then the cancel command goes to the printer. The flag is set last so later error
                // events are ignored until a disconnect clears it.
                cancelPrint();
                component.handlerGetStateErrorResult(HexUtils.byte2Int(errorData[0]));
                sendCancelOrder();
                mErrorDialogHasShow = true;
            }
        }
    }

}

/*
 * Hosts the app's main screen: four tab fragments switched through FragmentSwitcher, a centre
 * button that starts a new label or pocket-device photo printing, and background work for
 * Bluetooth auto-reconnect, purchase restore, template-service binding and low-battery warnings.
 * initView runs startup in a fixed order: device lookup, restart_flag from the intent, fragments
 * and UI, the Bluetooth launcher, auto-reconnect, and then initRestart, which clears restartFlag.
 * Any code that reads that flag must therefore run before initRestart. homeScanCallback and the
 * connect callback share reconnect state through isConnectedBluetooth and lastBluetoothMac.
 * EventBus subscribers handle login, device, menu and battery events on the main thread. Picked or
 * incoming images are compressed and then sent to a preview activity chosen by menu type and
 * device.
 */
package com.talranex.app.alsarel.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.android.billingclient.api.Purchase;
import com.talranex.app.alsarel.masklayer.GuideHomeHelper;
import com.talranex.app.alsarel.ui.account.MyFragment;
import com.talranex.data.ActivityInfo;
import com.talranex.data.AppUser;
import com.talranex.data.devices.Devices;
import com.talranex.data.event.BatteryWarningEvent;
import com.talranex.data.event.ChangePWEvent;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.event.GetBatteryEvent;
import com.talranex.data.event.LogoutEvent;
import com.talranex.data.event.RefreshDevicesInfoEvent;
import com.talranex.data.event.RefreshHomeMenu;
import com.talranex.data.event.VerifyEmailSuccessEvent;
import com.talranex.data.event.VipExpireEvent;
import com.talranex.data.event.YXLowBatteryEvent;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.uitils.KeyboardUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.ContextUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.alsarel.luban.WebPUtil;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.account.ImageEnhanceActivity;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.cutout.CutOutMainActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.splitPrinting.SplitContentSelectionActivity;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.edit.ui.utils.PollingManager;
import com.galnotra.android.edit.ui.utils.FontManager2;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.Permission;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.BatchImageCompressor;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.service.TemplateService;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.MallFragment;
import com.galnotra.android.zhprint.home.MaterialFragment;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.GooglePayManager;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import log.Logger;

import app.annotation.TypeId;

import app.home.aop.PictureProcessInvoker;
import app.home.aop.PreviewGalleryInvoker;

import aop.AopJoinPoint;
import common.ArgumentReader;

import annotations.AopAnnotation;

import app.locale.AppLanguage;

import printer.ActivityStack;
import printer.DeviceManager;
import printer.PrinterManager;

import toast.ToastUtils;

import util.StringUtils2;

import app.guide2.FragmentSwitcher;

import app.bluetooth.impl.BTPrinterManager;
import app.ocr.PaperEditorLauncher;
import app.battery.notify.BatteryNotifier;
import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;
import app.api.ApiUrls;

@TypeId(ClickConstants.MAIN_ACTIVITY_STATISTIC_KEY)
public class HomeActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * True only while this instance starts after a restart, or while it is torn down for a locale
     * restart. initRestart resets it to false at the end of startup, and the two locale callbacks
     * set it again just before restartActivity.
     */
    private boolean restartFlag = false;
    /**
     * Filled from the intent_from extra in initRestart, on a normal start only. It stays "" after
     * a restart and becomes null when the extra is absent.
     */
    private String from = "";

    /**
     * Set from the open_login extra in initRestart. That call must run before the check in
     * initView that chooses between opening login and the version/cloud-sync path.
     */
    private boolean isNeedOpenLogin = false;
    private HomeFragment homeFragment;
    private MallFragment mallFragment;

    private MaterialFragment materialFragment;
    private MyFragment myFragment;
    private AppCompatImageButton mLiveChatBtn;
    private NormalButton mHomeBtn;
    private NormalButton mMaterialBtn;
    private NormalButton mMallBtn;
    private NormalButton mMineBtn;

    private DeviceManager devicesManager;
    /**
     * The device this screen last acted on. handlerDevicesSelect compares it with DeviceManager's
     * current device so that GuideHomeHelper is told only about a change.
     */
    private Devices mDevices;
    private TemplateService mTemplateService;

    private GooglePayManager mPayManager;

    /**
     * Kept so that onVerifyEmailSuccess can dismiss the bind-email dialog opened by
     * handlerCloudSync.
     */
    private CoolDialog verifyEmailDialog;

    private BTPrinterManager mBTHelper;
    /**
     * Used by homeScanCallback to ask for Bluetooth to be switched on. It is registered in
     * initView before autoConnected starts scanning.
     */
    private ActivityResultLauncher<Intent> mOpenBTLauncher;
    /**
     * Auto-reconnect state. 2503 lets a matching scan result start a reconnect, and 2504 marks one
     * as started. Only onConnectResult with a MAC equal to lastBluetoothMac sets it back to 2503;
     * fail and close leave it unchanged.
     */
    private int isConnectedBluetooth = 2503; // 蓝牙连接状态
    /**
     * Set when a reconnect starts. onConnectResult compares against it to tell the auto-reconnect
     * apart from other connections.
     */
    private String lastBluetoothMac = "";   // 对比

    /**
     * Created once in initView. The same instance is used for every bind and for the unbind in
     * onDestroy, since unbindService needs the connection that was bound.
     */
    private TemplateServiceConnection mTmplConn;
    /**
     * Holds the return value of bindService. It prevents a second bind across resumes and decides
     * whether onDestroy unbinds.
     */
    private boolean isTmplBound;

    /**
     * Join points for openPreviewGallery and processPicture, built lazily on first call. They are
     * volatile so that the double-checked creation in those methods publishes a fully configured
     * object to other threads.
     */
    private volatile AopJoinPoint openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOPField;
    private volatile AopJoinPoint processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOPField;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_home;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.home_status_bar;
    }

    @Override
    public int getNavigationBarColor() {
        return com.just.agentweb.R.color.white;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /*
     * 显示电量阂值告警弹窗标志位 0 弹窗没弹出 1 弹窗已弹出 2 弹窗已关闭
     */
    private int isBatteryWarningDialogShow = GetBatteryEvent.BATTERY_DIALOG_HAS_NOT_SHOW;
    /**
     * 设备扫描回调
     */
    private PrintScanCallback homeScanCallback = new PrintScanCallback() {
        @Override
        public void onScanResult(BluetoothModel mModel) {
            String newMac = mModel.getBluetoothMac();
            String newName = mModel.getBluetoothName();
            // 上次连接的蓝牙
            String lastMac = PreferenceStore.getInstance().getString("bluetooth_last_mac");
            String lastName = PreferenceStore.getInstance().getString("bluetooth_last_name");

            // Case-insensitive match of the scanned device against the regular stored pair. The
            // same check is repeated against the yx_ keys, so either stored pair can trigger a
            // reconnect, but only when both MAC and name match.
            boolean sameMac = StringUtils.equalsAnyIgnoreCase(newMac, lastMac);
            boolean sameName = StringUtils.equalsAnyIgnoreCase(newName, lastName);

            // YX设备上次连接的蓝牙
            String lastMac_yx = PreferenceStore.getInstance().getString("yx_bluetooth_last_mac");
            String lastName_yx = PreferenceStore.getInstance().getString("yx_bluetooth_last_name");

            boolean sameMac_yx = StringUtils.equalsAnyIgnoreCase(newMac, lastMac_yx);
            boolean sameName_yx = StringUtils.equalsAnyIgnoreCase(newName, lastName_yx);
            // Mac地址和名称都匹配才重连
            if ((sameMac && sameName) || (sameMac_yx && sameName_yx)) {
                // 未处于重连中并且当前未连接才执行
                if (isConnectedBluetooth == 2503 && !mBTHelper.isConnect()) {
                    // Recorded so that onConnectResult can recognise the coming connection as this
                    // auto-reconnect and reset the state.
                    lastBluetoothMac = lastMac;
                    Logger.d("重连上次的设备:" + lastName + "\t" + lastMac);
                    // connectLastBluetooth receives no scanned model; the model only decides
                    // whether it is called at all.
                    mBTHelper.connectLastBluetooth();
                    isConnectedBluetooth = 2504; // 减少连接上次蓝牙的频率
                }
            }
        }

        @Override
        public void onScanStatus(int statusCode) {
            // 542001 is the only status handled here. It asks mBTHelper to open the adapter
            // through mOpenBTLauncher, whose result callback does nothing.
            if (statusCode == 542001) {
                mBTHelper.openBluetoothAdapter(mOpenBTLauncher);
            }
        }
    };

    @Override
    public void initView() {
        // Must be assigned first, because autoConnected, onRestart, onStop and onDestroy all use
        // mBTHelper without a null check.
        mBTHelper = BTPrinterManager.getInstance();
        initDevice();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Read here, ahead of autoConnected, because initRestart later clears restartFlag.
                // The flag only becomes true when the extra is present and true.
                if (bundle.containsKey("restart_flag") && getIntent().getBooleanExtra("restart_flag", false)) {
                    restartFlag = getIntent().getBooleanExtra("restart_flag", false);
                }
            }
        }
        // Created before initUI and FragmentSwitcher use them. In every switchFragment call,
        // indices 0 to 3 map to home, material, mall and mine, following this argument order.
        homeFragment = HomeFragment.getInstance();
        myFragment = MyFragment.getInstance();
        materialFragment = MaterialFragment.newInstance(-1,"Home");
        mallFragment = MallFragment.getInstance();
        initUI();

        // The result callback is empty; the launcher exists so that openBluetoothAdapter can start
        // the enable request. It is registered before scanning starts so that homeScanCallback can
        // already use it.
        mOpenBTLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                }
        );
        // 自动重连上次的设备
        autoConnected();

        // 隐藏键盘
        KeyboardUtils.hideSoftInput(getWindow());

        // Placed after autoConnected so that the restart check there still sees restartFlag. It
        // also fills isNeedOpenLogin, which the branch just below reads.
        initRestart();

        FragmentSwitcher.switchFragment(mContext, homeFragment, materialFragment, mallFragment, myFragment, 0);

        // A login request from the intent skips the version fetch and cloud sync. onLogin runs
        // handlerCloudSync later, when an AppUser is posted.
        if (isNeedOpenLogin) {
            GuideHomeHelper.getInstance().openLoginActivity();
        } else {
            GuideHomeHelper.getInstance().fetchGooglePlayVersion();
            handlerCloudSync(UserManager.getInstance(mContext).getUserBean());
        }

        // Created before the first onResume, which may bind with it.
        mTmplConn = new TemplateServiceConnection();

        GuideHomeHelper.getInstance().initBuglyInfo(mContext);

        initHomeFragment();

        initMoreMenuItem();
        // 处理外部传入的图片或文件
        if (getIntent() != null) {
            ArrayList<String> imageList = getIntent().getStringArrayListExtra("intent_image_list");
            if (imageList != null && !imageList.isEmpty()) {
                // 使用BatchImageCompressor处理图片压缩和修复
                BatchImageCompressor.compressAndFixImages(HomeActivity.this, imageList, true,
                        new BatchImageCompressor.BatchCompressCallback() {
                            @Override
                            public void onResult(boolean success, ArrayList<String> processedImages) {
                                if (success && !processedImages.isEmpty()) {
                                    openGalleryPreview(processedImages);
                                }
                            }
                        });
            } else {
                // Checked only when no image list came in. An image path goes to preview, and any
                // other file goes to routeImportFile.
                String pdfPath = getIntent().getStringExtra("pdf_path");
                if (!TextUtils.isEmpty(pdfPath)) {
                    if (ExcelUtils.isImageFile(pdfPath)) {
                        openGalleryPreview(new ArrayList<>(Collections.singletonList(pdfPath)));
                    } else {
                        GuideHomeHelper.getInstance().routeImportFile(pdfPath);
                    }
                }
            }
        }

        PollingManager.startPolling(ContextUtils.getContext());

        // 检查用户vip有效性
        checkUserVipEffectively();

    }

    private void initMoreMenuItem() {
    }


    /**
     * Runs only for logged-in users. User info is refreshed at once, and a fresh mPayManager is
     * created whose ready callback starts onRestorePurchases; the remaining callbacks ignore their
     * results.
     */
    private void checkUserVipEffectively() {
        if (UserManager.getInstance(mContext).isLogin()) {
            refreshUserInfo();
            mPayManager = new GooglePayManager(mContext, new GooglePayManager.PayCallback() {
                @Override
                public void onGooglePayServiceReady() {
                    onRestorePurchases();
                }

                @Override
                public void onGooglePayServiceFailed(int i, String str) {

                }

                @Override
                public void onGoogleServiceError(int i) {

                }

                @Override
                public void onPurchaseCancelled() {

                }

                @Override
                public void onPurchaseFailed(int i, String str, List<Purchase> list) {

                }

                @Override
                public void onPurchaseSuccess(Purchase purchase) {

                }
            });
        }
    }

    /**
     * 恢复未确认的购买记录并同步到服务器
     */
    private void onRestorePurchases() {
        if (mPayManager != null) {
            mPayManager.queryPurchases(new GooglePayManager.PurchaseQueryCallback() {
                // A non-empty list syncs each unacknowledged purchase with its own request. If
                // every purchase is acknowledged, nothing is posted. An empty list still posts
                // once, with an empty parameter map.
                @Override
                public void onBind(List<Purchase> list) {
                    if (list.size() > 0) {
                        for (Purchase purchase : list) {
                            if (!purchase.isAcknowledged()) {
                                syncPurchaseToServer(purchase);
                            }
                        }
                    } else {
                        syncPurchaseToServer(null);
                    }
                }

                @Override
                public void onEmpty() {
                    // onEmpty only closes the billing connection; no sync request is sent on this
                    // path.
                    mPayManager.endConnection();
                }
            });
        }
    }

    private void syncPurchaseToServer(Purchase purchase) {
        // For a null purchase the map stays empty, so the request carries neither packageName nor
        // purchaseToken.
        HashMap<String, Object> params = new HashMap<>();
        if (purchase != null) {
            String purchaseToken = purchase.getPurchaseToken();
            params.put("packageName", purchase.getPackageName());
            params.put("purchaseToken", purchaseToken);
        }
        // Every outcome ends the billing connection. Only success first calls refreshUserInfo.
        post(ApiUrls.SYNC_PURCHASE, params, new AppDataBeanConvert(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestError(String error) {
                mPayManager.endConnection();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                mPayManager.endConnection();
            }

            @Override
            public void OnRequestSuccess(Boolean result) {
                refreshUserInfo();
                mPayManager.endConnection();
            }
        });
    }

    /*
     * 自动重连上次连接的蓝牙设备，重启APP且已连接时不重连
     */
    private void autoConnected() {
        // These locals shadow the lastBluetoothMac field, which is set only in homeScanCallback.
        String lastBluetoothMac = PreferenceStore.getInstance().getString("bluetooth_last_mac", "");
        String lastBluetoothName = PreferenceStore.getInstance().getString("bluetooth_last_name", "");
        // 为空尝试获取YX设备的蓝牙连接信息
        if (StringUtils2.isEmpty(lastBluetoothName) && StringUtils2.isEmpty(lastBluetoothMac)) {
            lastBluetoothName = PreferenceStore.getInstance().getString("yx_bluetooth_last_name", "");
            lastBluetoothMac = PreferenceStore.getInstance().getString("yx_bluetooth_last_mac", "");
        }

        // After a restart with a live connection there is nothing to reconnect, so scanning is
        // skipped.
        if ((restartFlag && mBTHelper.isConnect())) {
            Logger.w("重启APP蓝牙不重连");
            return;
        }

        // Both MAC and name must be non-blank before any permission check or scan happens.
        if (!StringUtils.isAllBlank(lastBluetoothMac) && !StringUtils.isAllBlank(lastBluetoothName)) {
            // 判断是否拥有定位权限，因为低于安卓12的所有手机搜索蓝牙都需要定位权限
            AppOpsManager appOp = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // noteOp returns the app-op mode. The value 1 compared below is
            // AppOpsManager.MODE_IGNORED.
            int coarseLocation = appOp.noteOp(AppOpsManager.OPSTR_COARSE_LOCATION, android.os.Process.myUid(), this.getPackageName());

            boolean flag;
            if (BluetoothHelper.isAndroid12()) { // Android 12（S）是 API 等级 31。
                // A non-empty list from Permission.checkPermission ends the reconnect, as the log
                // below states. Android 12 and later check Bluetooth scan/connect; earlier
                // versions check fine location.
                flag = Permission.checkPermission(HomeActivity.this, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT).size() > 0;
            } else {
                flag = Permission.checkPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION).size() > 0;
            }
            if (flag) {
                Logger.w("autoConnected: 缺少权限不重连");
                return;
            }
            // From Android 12 the location app-op is not consulted. Earlier versions scan unless
            // the op is MODE_IGNORED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 安卓12不需要定位权限
                checkBleState();
            } else {
                // 定位权限被拒绝时不重连
                if (coarseLocation == 1) {
                    Logger.w("autoConnected: 权限被拒绝并不再询问 不重连");
                } else {
                    checkBleState();
                }
            }
        }
    }

    /**
     * Starts the scan with homeScanCallback, whose matches call connectLastBluetooth. It then sets
     * the connect callback that handles the results of those connections.
     */
    private void checkBleState() {
        mBTHelper.beginScan(homeScanCallback);
        // 设置蓝牙连接回调
        mBTHelper.setConnectCallBack(new PrintConnectCallback() {

            @Override
            public void fail(BluetoothModel model) {
                // Toasts only while this activity has window focus, so a failure that happens
                // while another screen is in front stays silent.
                if (hasWindowFocus()) {
                    ToastUtils.show(R.string.str_toast_tips_bluetooth_faire);
                }
                Logger.d("蓝牙连接失败");
            }

            @Override
            public void close(BluetoothModel model, boolean isShowToast) {
                // 判断是否弹出Toast
                if (isShowToast) {
                    // 非空判断
                    if (!StringUtils.isBlank(model.getBluetoothMac()) && !StringUtils.isBlank(model.getBluetoothName())
                            && hasWindowFocus()) {
                        ToastUtils.show(R.string.str_bluetooth_disconnected);
                    }
                }
                PrinterInfo printerInfo = PrinterManager.getInstance(HomeActivity.this)
                        .getPrinterInfo();
                if (printerInfo != null) {
                    // 蓝牙断开 要重置序列号
                    printerInfo.setSerialNumber("");
                    printerInfo.setRfid("");
                }
                Logger.d("蓝牙关闭 manualDisconnect:" + isShowToast + "\t\t" + model.getBluetoothName() + "\t\t" + model.getBluetoothMac());
            }

            @Override
            public void onConnectResult(BluetoothModel model) {
                // 蓝牙连接成功之后初始化设备
                Devices devices = DeviceManager.getInstance(mContext).initDevicesWithName(model.getBluetoothName());
                if (devices != null) {
                    DeviceManager.getInstance(mContext).setDevices(devices);
                }

                // 处理设备信息
                handlerDevicesSelect();
                //判断自动重连
                if (isConnectedBluetooth == 2504 && StringUtils.equalsIgnoreCase(model.getBluetoothMac(), lastBluetoothMac)) {
                    isConnectedBluetooth = 2503;
                    Logger.d("自动重连成功");
                } else {
                    Logger.d("蓝牙连接成功:" + model.toString());
                }
            }
        });

    }

    private void initDevice() {
        devicesManager = DeviceManager.getInstance(mContext);
        // mDevices starts as the selected device. It falls back to DeviceManager's compatible
        // device when none is selected or the lookup returns null.
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }
        if (mDevices == null) {
            mDevices = devicesManager.getCompatibleDevices();
        }
    }

    private void initUI() {
        // Both click and long-click go to this activity, and the long-click handler only consumes
        // the event.
        findViewById(R.id.act_home_new_img).setOnClickListener(this);
        findViewById(R.id.act_home_new_img).setOnLongClickListener(this);
        mHomeBtn = findViewById(R.id.act_home_home_btn);
        mMineBtn = findViewById(R.id.act_home_mine_btn);
        mMaterialBtn = findViewById(R.id.act_home_material_btn);
        mMallBtn = findViewById(R.id.act_home_mall_btn);
        mLiveChatBtn = findViewById(R.id.act_home_live_chat_btn);

        mHomeBtn.setOnClickListener(this);
        mMineBtn.setOnClickListener(this);
        mMallBtn.setOnClickListener(this);
        mMaterialBtn.setOnClickListener(this);
        // Home starts selected to match the index-0 switch in initView.
        mHomeBtn.setSelected(true);

        mLiveChatBtn.setOnClickListener(this);

        GuideHomeHelper.getInstance().init(mContext);
    }

    private void initRestart() {
        // On a restart, the origin and login extras are ignored and the launcher popup is skipped.
        // Either way the flag is cleared at the end, so a later plain onDestroy takes the normal
        // exit path.
        if (!restartFlag) {
            if (getIntent() != null) {
                from = getIntent().getStringExtra("intent_from");
                isNeedOpenLogin = getIntent().getBooleanExtra("open_login", false);
            }
            Logger.d("isNeedOpenLogin:" + isNeedOpenLogin + "\tfrom:" + from);
        }

        if (!restartFlag) {
            ActivityPopupManager.getInstance().activityInfo(mContext, ActivityInfo.ActivityType.App_Launcher);
        }
        restartFlag = false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike initView, images arriving at a running activity open directly without
        // compression. pdf_path goes to routeImportFile without the image-file check.
        ArrayList<String> imageList = intent.getStringArrayListExtra("intent_image_list");
        if (imageList != null && !imageList.isEmpty()) {
            openGalleryPreview(imageList);
        } else {
            String pdfPath = intent.getStringExtra("pdf_path");
            if (!TextUtils.isEmpty(pdfPath)) {
                GuideHomeHelper.getInstance().routeImportFile(pdfPath);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(AppUser userBean) {
        handlerCloudSync(userBean);
        GuideHomeHelper.getInstance().initBuglyInfo(mContext);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent logoutEvent) {
        GuideHomeHelper.getInstance().initBuglyInfo(mContext);
        PreLoginPagerActivity.entranceUI(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePW(ChangePWEvent changePWEvent) {
        // A password change only triggers a logout through UserManager.
        UserManager.getInstance(mContext).logout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VipExpireEvent(VipExpireEvent vipExpireEvent) {
        refreshUserInfo();
    }

    private void handlerCloudSync(AppUser userBean) {
        if (UserManager.getInstance(mContext).isLogin()) {
            // Read without a default, unlike onResume, which passes -1. The value -1 means no
            // choice has been made and shows the cloud-sync dialog; any other value moves on to
            // the email check.
            int syncStatus = PreferenceStore.getInstance().getInt("Cloud_Sync_Configuration");
            if (syncStatus == -1) {
                GuideHomeHelper.getInstance().showCloudSyncDialog();
            } else {
                // The bind-email dialog appears only when both flags on the user hold. Its handle
                // is kept for onVerifyEmailSuccess.
                if (userBean.isBindEmailNotValid() && userBean.isNotRemindEmailValid()) {
                    // 展示绑定邮弹窗
                    verifyEmailDialog = GuideHomeHelper.getInstance().showBindEmailDialog();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyEmailSuccess(VerifyEmailSuccessEvent successEvent) {
        // 用户绑定邮箱成功
        if (verifyEmailDialog != null && verifyEmailDialog.isShowing()) {
            verifyEmailDialog.dismiss();
        }
    }

    public void openLiveChat() {
        // Opens a fixed contact page in WebViewActivity, passing the title and address through the
        // WIN_TITLE and URL extras.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(R.string.str_contact_us));
        intent.putExtra("URL", "https://www.labelprinter.example/pages/app-contact-us");
        startActivity(intent);
    }

    private void handlerDevicesSelect() {
        if (devicesManager.isSelectedDevice()) {
            Devices devices = devicesManager.getDevices();
            if (devices != null) {
                // mDevices is replaced, and GuideHomeHelper told, only when the selected device
                // differs by equals. Repeated events for the same device therefore do nothing.
                if (mDevices == null || !mDevices.equals(devices)) {
                    mDevices = devices;
                    GuideHomeHelper.getInstance().rejectDevice(mDevices);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent event) {
        handlerDevicesSelect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesInfoRefresh(RefreshDevicesInfoEvent event) {
        Logger.d("更新机型:" + event);
        // Devices are matched by name against the freshly converted list. The first match replaces
        // mDevices and is pushed to GuideHomeHelper, DeviceManager and the home fragment. With no
        // selected device or no match, nothing changes.
        List<Devices> dataList = devicesManager.convertPrintDataToDevices();
        if (devicesManager.isSelectedDevice()) {
            Devices device = devicesManager.getDevices();
            for (Devices devices : dataList) {
                if (devices.getDevicesName().equals(device.getDevicesName())) {
                    mDevices = devices;
                    GuideHomeHelper.getInstance().rejectDevice(mDevices);
                    DeviceManager.getInstance(mContext).updateDevices(mDevices);
                    if (homeFragment != null) {
                        homeFragment.updateDevicesInfo(mDevices);
                    }
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusConnectedChanged(BleMessage message) {
        Logger.d(BaseActivity.TAG + " onStatusConnectedChanged 重新连接机器 重置弹窗状态为初始化状态 : " + message.toString());
        // Each new connection resets the warning flag, so the low-battery dialog can appear once
        // per connection.
        if (message.getConnectStatus() == BleConnectStatus.CONNECTED) {
            isBatteryWarningDialogShow = GetBatteryEvent.BATTERY_DIALOG_HAS_NOT_SHOW;
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs 0 to 3 update the button state and the visible fragment with the same index. Both
        // calls must use the same number to stay in step.
        switch (v.getId()) {
            case R.id.act_home_home_btn: {
                selectedButton(0);
                FragmentSwitcher.switchFragment(mContext, homeFragment, materialFragment, mallFragment, myFragment, 0);
            }
            break;
            case R.id.act_home_material_btn: {
                selectedButton(1);
                FragmentSwitcher.switchFragment(mContext, homeFragment, materialFragment, mallFragment, myFragment, 1);
            }
            break;
            case R.id.act_home_mall_btn: {
                selectedButton(2);
                FragmentSwitcher.switchFragment(mContext, homeFragment, materialFragment, mallFragment, myFragment, 2);
            }

            break;
            case R.id.act_home_mine_btn: {
                selectedButton(3);
                FragmentSwitcher.switchFragment(mContext, homeFragment, materialFragment, mallFragment, myFragment, 3);
            }
            break;
            case R.id.act_home_new_img: {
                // Pocket devices go to photo printing in the home fragment; all other devices
                // start a new label.
                if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
                    // 进入口袋机 照片打印功能
                    homeFragment.photoPrinting();
                } else {
                    handleNewLabelEvent();
                }
            }
            break;
            case R.id.act_home_live_chat_btn: {
                openLiveChat();
            }
            break;
        }
    }

    public void handleNewLabelEvent() {
        // The loading dialog shown here is dismissed by each of the four callbacks, so every path
        // out of the launcher closes it.
        showMessageDialog(R.string.loading);
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        PaperEditorLauncher.getInstance().openEditorPageWithNewLabel(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                PaperEditorLauncher.getInstance().notObtainedRFID(paperInfo, mContext.getString(R.string.str_please_select_paper));
                dismissMessageDialog();
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                SelectLabelPaperActivity.entryWithPaperInfo(mContext, paperInfo, false);
                dismissMessageDialog();
            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                EditorActivity.entryEditWithPaperInfo(mContext, paperInfo);
                dismissMessageDialog();
            }

            @Override
            public void onComplete() {
                dismissMessageDialog();
            }
        });
    }

    private void initHomeFragment() {
        if (homeFragment != null) {
            // Positions and sizes measured by the home fragment are forwarded unchanged to
            // GuideHomeHelper.
            homeFragment.setHomeMenuItemCallback(new HomeFragment.HomeMenuItemCallback() {
                @Override
                public void onImageTemplate(int position, int x, int y, int w, ImageView imageView) {
                    GuideHomeHelper.getInstance().onImageTemplate(position, x, y, w, imageView);
                }

                @Override
                public void onConnectView(int position, int x, int y, int w, LinearLayout view) {
                    GuideHomeHelper.getInstance().onConnectView(position, x, y, w, view);
                }

                @Override
                public void onItemMeasured(int position, int x, int y, int w, View view) {
                    GuideHomeHelper.getInstance().onItemMeasured(position, x, y, w, view);
                }
            });

            homeFragment.setImageVisibilityListener(new HomeFragment.ImageVisibilityListener() {
                @Override
                public void onImageVisibilityChanged(boolean isVisible) {
                    GuideHomeHelper.getInstance().onImageVisibilityChanged(isVisible, homeFragment);
                }
            });
        }
    }

    /**
     * 更新导航按钮选中状态
     */
    private void selectedButton(int id) {
        // All four buttons are cleared first. Exactly one ends up selected for ids 0 to 3, and
        // none for any other id.
        mHomeBtn.setSelected(false);
        mMaterialBtn.setSelected(false);
        mMallBtn.setSelected(false);
        mMineBtn.setSelected(false);
        switch (id) {
            case 0:
                mHomeBtn.setSelected(true);
                break;
            case 1:
                mMaterialBtn.setSelected(true);
                break;
            case 2:
                mMallBtn.setSelected(true);
                break;
            case 3:
                mMineBtn.setSelected(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before the template service logic.
        handleFragmentSafe();
        // Here the default is -1, and 1 means bound. onResume binds the service on the first resume
        // while sync is on, and onDestroy unbinds it.
        int syncStatus = PreferenceStore.getInstance().getInt("Cloud_Sync_Configuration", -1);
        boolean isBind = syncStatus == 1;
        // bindService connects asynchronously, so mTemplateService is usually still null on the
        // first resume. checkTemplateList then first runs on a later resume.
        startTemplateService(isBind);
        if (UserManager.getInstance(mContext).isLogin() && isBind && mTemplateService != null) {
            mTemplateService.checkTemplateList();
        }
    }

    /**
     * 是否绑定模版服务
     *
     * @param isBindService 是否
     */
    private void startTemplateService(boolean isBindService) {
        // Binds at most once while isTmplBound is true. Turning sync off afterwards does not
        // unbind here; only onDestroy does.
        if (isBindService && !isTmplBound) {
            Intent intent = new Intent(mContext, TemplateService.class);
            isTmplBound = bindService(intent, mTmplConn, Context.BIND_AUTO_CREATE);
        }
    }

    public class TemplateServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects TemplateService.LocalBinder. getService supplies the instance that
            // onResume uses for checkTemplateList.
            TemplateService.LocalBinder binder = (TemplateService.LocalBinder) service;
            mTemplateService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * 防止fragment出现异常
     */
    private void handleFragmentSafe() {
        boolean app_home_fragment = this.homeFragment.isVisible();
        boolean app_home_fragment1 = this.homeFragment.isAdded();

        boolean materialVisible = this.materialFragment.isVisible();
        boolean materialAdded = this.materialFragment.isAdded();

        boolean mallVisible = this.mallFragment.isVisible();
        boolean mallAdded = this.mallFragment.isAdded();

        boolean myVisible = this.myFragment.isVisible();
        boolean myAdded = this.myFragment.isAdded();

        // Acts only when all four fragments are added but none is visible. In that case the mine
        // tab, index 3, is shown again; every other combination is left alone.
        if (!app_home_fragment && !materialVisible && !mallVisible && !myVisible) {
            if (app_home_fragment1 && materialAdded && mallAdded && myAdded) {
                Logger.e("Fragment 出现异常");
                FragmentSwitcher.switchFragment(mContext, homeFragment, materialFragment, mallFragment, myFragment, 3);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 阻止程序 finish退出，改为后台运行
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The scan callback is switched off in onStop and back on here only if a scan is still
        // running. Scan results are therefore not handled while this screen is stopped.
        if (mBTHelper.isScanning()) {
            mBTHelper.enableScanCallBack(homeScanCallback, true);
        }
        super.onRestart();
    }

    @Override
    public void onStop() {
        mBTHelper.enableScanCallBack(homeScanCallback, false);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.d("onDestroy:" + restartFlag);
        // 销毁所有字体资源
        FontManager2.getInstance().release();

        // Helpers are released before the unbind and the restart-dependent exit steps.
        GuideHomeHelper.getInstance().release();
        if (isTmplBound) {
            unbindService(mTmplConn);
        }

        // restartFlag is cleared in initRestart, so during onDestroy it is normally false. The
        // Bluetooth close and the app exit then run on every destroy but the restart for a
        // language change, which sets it first.
        if (!restartFlag) {
            if (mBTHelper.isConnect()) {
                mBTHelper.close(false);
            }
            ActivityStack.getInstance().appExit();
        }
        super.onDestroy();
    }

    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
        super.onAppLocaleChange(oldLocale, newLocale);
        // Fragment references are dropped and restartFlag is set before restartActivity. This
        // instance's onDestroy then skips the Bluetooth close and appExit.
        homeFragment = null;
        myFragment = null;
        restartFlag = true;
        restartActivity();
    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        super.onSystemLocaleChange(oldLocale, newLocale);
        // Same sequence as onAppLocaleChange, triggered by a system locale change.
        homeFragment = null;
        myFragment = null;
        restartFlag = true;
        restartActivity();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        Logger.d("local:" + newConfig.locale.toString() + "\tlocal2:" + AppLanguage.getAppLanguage().toString());
        super.onConfigurationChanged(newConfig);
    }

    @AopAnnotation(
            keepName = "openPreviewGallery"
    )
    @MainThread
    private void openPreviewGallery(int menuType, final ArrayList<String> processedImages) {
        // Builds the join point once, using double-checked locking on the volatile field. It sets
        // the target method name, the argument types int and ArrayList, the parameter names and a
        // PreviewGalleryInvoker, then executes with menuType boxed. Any Throwable, checked or not,
        // is rethrown unchanged through rethrow$.
        try {
            if(openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOPField == null) {
                synchronized(this) {
                    if(openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOPField==null){
                        AopJoinPoint joinPoint = new AopJoinPoint("com_talranex_app_alsarel_ui_home_HomeActivity$Invokeddb1344221a48ef5d66377fa3def449a", com.talranex.app.alsarel.ui.home.HomeActivity.class, "openPreviewGallery", "openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[]{});
                        joinPoint.setArgClasses(new Class[]{Integer.TYPE, ArrayList.class});
                        joinPoint.setParamNames(new String[]{"menuType", "pictureList"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new PreviewGalleryInvoker(),false);
                        openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOPField=joinPoint;
                    }
                }
            }
            openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOPField.joinPointExecute(new Object[]{ArgumentReader.intObject(menuType),processedImages},null);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @AopAnnotation(
            keepName = "openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOP"
    )
    public final void openPreviewGallery$$f8f878a12b11d3aeb7356797b38a651e$$AndroidAOP(int menuType, ArrayList<String> processedImages) {
        // A null or empty list does nothing and leaves any loading dialog open. Otherwise the
        // dialog closes and the list goes to the activity picked by getPreviewActivityByMenuType,
        // with HomeFragment's simple name as intent_from.
        if (processedImages != null) {
            if (!processedImages.isEmpty()) {
                dismissMessageDialog();
                final Class<? extends Activity> previewClass = this.getPreviewActivityByMenuType(menuType);
                if (previewClass != null) {
                    Intent intent = new Intent((Context) this, previewClass);
                    intent.putStringArrayListExtra("intent_image_list", processedImages);
                    intent.putExtra("intent_from", HomeFragment.class.getSimpleName());
                    this.startActivity(intent);
                }
            }
        }
    }

    @IOThread
    @AopAnnotation(
            keepName = "processPicture"
    )
    private void processPicture(int menuType, List<String> data) {
        // Same lazy join-point pattern as openPreviewGallery. Here the second argument type is
        // List, the invoker is a PictureProcessInvoker, and the method carries @IOThread.
        try {
            if(processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOPField == null) {
                synchronized(this) {
                    if(processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOPField==null){
                        AopJoinPoint joinPoint = new AopJoinPoint("com_talranex_app_alsarel_ui_home_HomeActivity$Invokea15a11361842193f5acfd6521083e94b", com.talranex.app.alsarel.ui.home.HomeActivity.class, "processPicture", "processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[]{});
                        joinPoint.setArgClasses(new Class[]{Integer.TYPE, List.class});
                        joinPoint.setParamNames(new String[]{"menuType", "data"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new PictureProcessInvoker(),false);
                        processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOPField=joinPoint;
                    }
                }
            }
            processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOPField.joinPointExecute(new Object[]{ArgumentReader.intObject(menuType),data},null);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @AopAnnotation(
            keepName = "processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOP"
    )
    public final void processPicture$$47519f963ddf7ecec85107fef55fa519$$AndroidAOP(final int menuType, List<String> data) {
        // The compression result decides the path. Success with images continues to
        // openPreviewGallery with the same menuType; anything else only closes the loading dialog
        // opened in onActivityResult.
        BatchImageCompressor.compressAndFixImages(HomeActivity.this, data, true, new BatchImageCompressor.BatchCompressCallback() {
            @Override
            public void onResult(boolean success, ArrayList<String> processedImages) {
                if (success && !processedImages.isEmpty()) {
                    openPreviewGallery(menuType, processedImages);
                } else {
                    dismissMessageDialog();
                }
            }
        });
    }

    @Nullable
    private Class<? extends Activity> getPreviewActivityByMenuType(int menuType) {
        // For example, a menuType equal to HomeMenuType.Split_Print.getType() opens
        // SplitContentSelectionActivity. An unmatched value falls through to the pocket-device
        // check.
        if (HomeMenuType.Split_Print.getType() == menuType) {
            return SplitContentSelectionActivity.class;
        } else if (HomeMenuType.AI_Image_Cutout.getType() == menuType) {
            return CutOutMainActivity.class;
        } else {
            return DeviceManager.getInstance(mContext).getDevices().isPocketCommand() ? ImageEnhanceActivity.class : GalleryPreviewActivity.class;
        }
    }

    private void openGalleryPreview(ArrayList<String> images) {
        // Menu type plays no part here. Pocket devices get ImageEnhanceActivity and others get
        // GalleryPreviewActivity, both tagged with this activity's simple name.
        if (DeviceManager.getInstance(mContext).getDevices().isPocketCommand()) {
            ImageEnhanceActivity.start(mContext, images,HomeActivity.class.getSimpleName());
        } else {
            GalleryPreviewActivity.start(mContext, images,HomeActivity.class.getSimpleName());
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is without
        // being declared. The RuntimeException return type only lets callers write throw
        // rethrow$(t).
        throw (T) thrown;
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long click without doing anything.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == HomeFragment.RESULT_CODE_PICTURE) {
            if (data == null) return;
            // menuType defaults to 0 when the extra is missing.
            int menuType = data.getIntExtra("menuType", 0);
            // A non-empty pick shows the loading dialog, which processPicture's compression
            // callback later closes.
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                showMessageDialog(R.string.loading);
                processPicture(menuType, ImagePickResults.obtainSelectPathResult(data));
            }
        } else if (requestCode == 1) {
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                List<String> imagePaths = ImagePickResults.obtainSelectPathResult(data);
                Logger.d(imagePaths);
                for (int i = 0; i < imagePaths.size(); i++) {
                    // Each picked image is compressed to WebP at quality 80 into the crop-compress
                    // cache directory. The output paths are only logged.
                    String webpPath = WebPUtil.compressImageToWebP(imagePaths.get(i),
                            UriFileHelper.getCacheDirPath(mContext, UriFileHelper.dirCropCompressTemp),
                            80);
                    Logger.d("imageToWebP:" + webpPath);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHomeMenu(RefreshHomeMenu refreshHomeMenu) {
        // The home fragment is set to null during a locale restart, hence the check.
        if (homeFragment != null) {
            homeFragment.onUpdateHomeMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryEvent(GetBatteryEvent event) {
        // GetBatteryEvent 主动查询电量 暂时只有ESC指令下可以使用
        if (DeviceManager.getInstance(mContext).getDevices().isPrintModelESCCommand()) {
            Logger.d(event.getBattery());
            // 电量小于20告警
            if (event.getBattery() <= 20) {
                showBatteryWarning(mContext);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryWarningEvent(BatteryWarningEvent event) {
        Activity topActivity = ActivityStack.getInstance().getCurrentActivity();
        if (event.getNotifyType() == BatteryWarningEvent.TYPE_D90E) {
            // For D90E the first byte of the error data is dropped before parsing. The parsed pair
            // holds the battery level and the charging state and is used only for logging.
            byte[] realErrorData = Arrays.copyOfRange(event.getErrorData(), 1, event.getErrorData().length);
            Logger.d(HexUtils.str2HexStr(realErrorData));
            Pair<Integer, Boolean> battery = BatteryNotifier.parseBattery(realErrorData);
            Logger.d("D90E D90ES 电量:%d 是否充电:%b currentActivity:%s", battery.first, battery.second, topActivity.getClass().getSimpleName());
        } else if (event.getNotifyType() == BatteryWarningEvent.TYPE_POCKET) {
            Logger.d("POCKET currentActivity:%s data:%s", topActivity.getClass().getSimpleName(), event.getErrorData());
        }
        // Every notify type, including ones not matched above, ends with the warning shown on the
        // current top activity.
        showBatteryWarning(topActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYXLowBattery(YXLowBatteryEvent event) {
        Activity hostActivity = ActivityStack.getInstance().getCurrentActivity();
        // The dialog is built on whichever activity is on top, not on this one.
        showBatteryWarning(hostActivity);
    }

    public void showBatteryWarning(Activity hostActivity) {
        // A value of at least "showing" blocks both an open dialog and one already closed. The
        // warning therefore appears once until onStatusConnectedChanged resets the flag on
        // CONNECTED.
        if (isBatteryWarningDialogShow >= GetBatteryEvent.BATTERY_DIALOG_SHOWING) {
            Logger.w("防止查询电量重复弹出标志位 弹窗已经弹出 或弹窗已经弹出过一次");
            return;
        }
        // Built on hostActivity so that it appears over the current screen; the confirm button
        // only dismisses it.
        Dialog hasOpenTipDialog = new CoolDialog.Builder(hostActivity).setTitle(getString(R.string.str_low_battery))
                .setMessage(getString(R.string.str_charge_in_time))
                .setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), (dialog, which) -> dialog.dismiss())
                .build();
        // The dismiss listener is attached before show, and the flag becomes "showing" right after
        // show. Dismissing moves the flag to "closed", not back to "not shown".
        hasOpenTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isBatteryWarningDialogShow = GetBatteryEvent.BATTERY_DIALOG_SHOW_CLOSE;
            }
        });
        hasOpenTipDialog.show();
        isBatteryWarningDialogShow = GetBatteryEvent.BATTERY_DIALOG_SHOWING;
    }
}

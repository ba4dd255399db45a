/*
 * Drives the home screen of a printer app. It shows the chosen device with its connection and
 * battery state, the current paper, a banner carousel, a configurable function menu and a paged
 * list of the user's templates. onCreate must run before onCreateView, because it resolves
 * mDevices and the helper singletons that initView and initData read. EventBus handlers for
 * connection, printer config, battery, device choice, login and template events keep these views
 * current. Menu actions go through network and permission checks to camera, speech or gallery
 * pages. Their results become a SimpleEditEnterData handed to the editor launcher. The template
 * list zips one page of local rows with one page of server rows.
 */
package com.talranex.app.alsarel.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.aop.annotation.Statistics;
import com.talranex.app.alsarel.widget.homemenu.AlsarelHomePageMenuLayout;
import com.talranex.data.AppUser;
import com.talranex.data.BannerBean;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.AppFile;
import com.talranex.data.edit.EditEntryType;
import com.talranex.data.edit.SimpleEditEnterData;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.enums.TemplateType;
import com.talranex.data.event.AIGalleryChooseEvent;
import com.talranex.data.event.DevicesSelectEvent;
import com.talranex.data.event.GetBatteryEvent;
import com.talranex.data.event.LogoutEvent;
import com.talranex.data.event.PrintErrorEvent;
import com.talranex.data.event.TemplateListUpdateEvent;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.VersionUtils;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.hintview.ColorPointHintView;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.consecutiveScroller.ConsecutiveScrollerLayout;
import com.galnotra.android.base_lib.widget.roundview.RoundConstraintLayout;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bt.BluetoothActivity;
import com.galnotra.android.edit.ui.cutout.CutOutMainActivity;
import com.galnotra.android.edit.ui.docscan.DocScanCameraActivity;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.edit.asr.ASRActivity;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.GlobalDialogActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.gallery.GalleryPreviewActivity;
import com.galnotra.android.edit.ui.ocr.OCRCameraActivity;
import com.galnotra.android.edit.ui.print.BluetoothDetailActivity;
import com.galnotra.android.edit.ui.print.Print4InchActivity;
import com.galnotra.android.edit.ui.print.PrintActivity;
import com.galnotra.android.edit.ui.splitPrinting.SplitContentSelectionActivity;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.local.MyTempActivity;
import com.galnotra.android.edit.ui.temp.local.PrintHistoryActivity;
import com.galnotra.android.edit.ui.temp.online.TempDetailsActivity;
import com.galnotra.android.edit.ui.umeng.BannerStatisticsManager;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.ActivityPopupManager;
import com.galnotra.android.edit.ui.utils.PrintErrorHandler;
import com.galnotra.android.edit.ui.utils.FirmwareUpgradeData;
import com.galnotra.android.edit.ui.view.CleaningPrintHeadDialog;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.TemplateBottomSheetDialogFragment;
import com.galnotra.android.image.internal.entity.Item;
import com.galnotra.android.masklayer.GuideHomePageHelper;
import com.galnotra.android.widget.BatteryView;
import com.galnotra.android.widget.CircleWithDotView;
import com.galnotra.android.widget.homemenu.MenuClickListener;
import com.galnotra.android.widget.homemenu.OnMenuLayoutListener;
import com.galnotra.android.zhprint.adapter.LoopAdapter;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.BaseHomeFragment;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.HomeMenuDataManager;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import deviceinfo.AppInfo;

import refreshlistener.RefreshCallback;
import refreshlistener.LoadMoreCallback;

import com.galnotra.android.edit.ui.utils.LogUtils;

import app.locale.LanguageUtils;
import app.locale.AppLanguage;
import app.locale.HelpUrls;

import app.ocr.PaperEditorLauncher;

import printer.ActivityStack;
import printer.DeviceManager;
import printer.PrinterManager;

import app.battery.notify.PrinterConfigEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import callback.GallerySelectCallback;

import app.bluetooth.impl.BTPrinterManager;

import com.galnotra.android.base_lib.util.StringUtils;

import app.api.ApiUrls;

import app.ble.FirmwareVersionHelper;

import bannerpage.PageSelectedListener;

import callback.BannerDataListener;

import menuevent.HomeMenuUpdateEvent;

public class HomeFragment extends BaseHomeFragment implements View.OnClickListener {
    /**
     * Monitor used only by getInstance, so that two threads asking at once still create one shared
     * fragment.
     */
    private static final Object mLock = new Object();
    /**
     * Request code handed to the gallery opener by both photoPrinting and handleMenuClickEvent
     * when pictures are picked.
     */
    public static final int RESULT_CODE_PICTURE = 3250001;
    /**
     * Instance handed out by getInstance; onDestroyView sets it back to null, so the next
     * getInstance call builds a fresh fragment.
     */
    private static HomeFragment homeFragment;

    private ConsecutiveScrollerLayout mScrollLayout;

    private SmartRefreshLayout mRefreshLayout;
    private BannerView mBannerView;
    private ConstraintLayout mDevicesInfoLayout;
    private BatteryView batteryView;
    // 连接状态
    private CircleWithDotView mDevicesConnStatusLl;
    private BaseTextView mDevicesNameTv;
    // 连接状态
    private TextView mDevicesConnStatusTv;
    private AppCompatImageView mDevicesConnArrow;
    public ImageView mDevicesIconImg;
    /**
     * True only while the paper chooser was opened from the home paper selector. onResultHandle
     * then updates the paper label without opening the editor, and it clears the flag after every
     * result it receives.
     */
    private boolean mFromPaperLabelSelect = false;
    /**
     * Replaced as a whole by onSelectedListener each time the gallery reports a selection; the old
     * items are cleared first.
     */
    private final ArrayList<Item> currentSelectedItems = new ArrayList<>();

    /**
     * Unlike the other launchers, this one is registered on the host activity, so mContext must be
     * a ComponentActivity when initLauncher runs.
     */
    private ActivityResultLauncher<Intent> mSetLabelLauncher;
    private ImageView mPaperTypeImg;
    private TextView mPaperNameTv;
    private LinearLayout mPaperTypeSelectLayout;
    public AlsarelHomePageMenuLayout mMenuLayout;
    public View mMenuBottomMarge;
    private GuideHomePageHelper mHomeGuideHelper;

    private RoundConstraintLayout mMyTemplateTitleLayout;
    private LinearLayout mTemplateLayout;
    private TemplateView mTemplateView;
    private LinearLayout mTemplateEmpty;
    private LoopAdapter mBannerAdapter;

    private ActivityResultLauncher<Intent> mOCRLauncher;

    private ActivityResultLauncher<Intent> mDocScanLauncher;

    private ActivityResultLauncher<Intent> mASRLauncher;
    private Devices mDevices;

    private DeviceManager devicesManager;

    /**
     * Stored by setImageVisibilityListener; may stay null if no caller sets it.
     */
    private ImageVisibilityListener visibilityListener;
    private HomeMenuItemCallback itemCallback;


    /**
     * Nonzero markers written to isCameraRequestFlag before a camera permission request, so
     * onPermissionsGranted knows whether OCR or document scan asked.
     */
    private final int CAMERA_REQUEST_OCR = 0x02;

    private final int CAMERA_REQUEST_DOC_SCAN = 0x03;
    /**
     * Zero means no camera request is pending; onPermissionsGranted resets it to zero after
     * opening the chosen page.
     */
    private int isCameraRequestFlag = 0;
    private BTPrinterManager mBTHelper;
    private Handler handler;
    /**
     * Local templates loaded so far across pages. Load-more compares its size with
     * mLocalTemplatesCount to decide whether another local page exists. It is read and written
     * from worker threads, so writers lock on the list itself.
     */
    private List<Template> mLocalTemplatesList;
    /**
     * Incremented by every loadTemplate. A load-more captures the value when it starts and adds
     * its local rows to mLocalTemplatesList only if no reload has happened since.
     */
    private int mLoadGeneration = 0;
    /**
     * Backing list of what mTemplateView shows: replaced on a full load, appended to on load-more.
     */
    private List<Template> templates;
    /**
     * Total rows in the local template table, read once per loadTemplate and used as the upper
     * bound for local paging.
     */
    private int mLocalTemplatesCount = 0;
    private int mLocalTemplatesHistoryCount = 0;
    /**
     * One-based page number shared by the local and online queries: loadTemplate resets it to 1
     * and load-more raises it before fetching.
     */
    private int mPageIndex = 1;
    /**
     * A load-more batch with fewer rows than this ends paging. The online request also asks for 10
     * rows per page.
     */
    private final int mPageSize = 10;
    /**
     * Last banner visibility seen by checkVisibility, so its callbacks fire only when visibility
     * actually flips.
     */
    private boolean isCurrentlyVisible = false;
    /**
     * Set when the editor launcher reports a connection change during handleResult. The next
     * CONNECTED message consumes it and opens the editor with editEnterData.
     */
    private boolean isNeedHandleAIGalleryResultData = false;
    /**
     * Mirrors onHiddenChanged: true while this fragment is shown among its sibling fragments.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set in onPause and cleared by onHiddenChanged after it shows the guide, so returning to this
     * screen can trigger the guide again.
     */
    private boolean hadPaused = false;
    /**
     * True from onCreate until the end of the first onResume, so the first resume always checks
     * for an unshown guide.
     */
    private boolean isFirstVisible = false;
    /**
     * Entry data from the most recent OCR, document scan or speech result. It is reused when the
     * editor opens later, after a connection or after paper selection.
     */
    private SimpleEditEnterData editEnterData;
    private HomeMenuDataManager mMenuDataManager;
    /**
     * Receives gallery picks and copies them into currentSelectedItems, dropping any earlier
     * selection.
     */
    private final GallerySelectCallback onSelectedListener = new GallerySelectCallback() {
        @Override
        public void onSelected(@NonNull List<Item> items) {
            currentSelectedItems.clear();
            currentSelectedItems.addAll(items);
        }
    };

    private AppExecutors appExecutors;
    private ActivityResultLauncher<Intent> tempActivityLauncher;
    private ActivityResultLauncher<Intent> detailLauncher;
    /**
     * Written by onViewVisible and onViewInvisible. Banner exposure statistics are recorded only
     * while it is true.
     */
    private boolean isBannerVisible;
    private HomeMenuType currentMenuType;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;

    /**
     * Callback that receives the on-screen position and size of menu, template image and connect
     * views, with the matching view.
     */
    public interface HomeMenuItemCallback {
        void onItemMeasured(int menuX, int menuY, int menuWidth, int menuHeight, View menuTagView);

        void onImageTemplate(int imageX, int imageY, int imageW, int imageH, ImageView templateImageView);

        void onConnectView(int connectViewX, int connectViewY, int connectViewW, int connectViewH, LinearLayout llConnectView);
    }

    /**
     * Callback told whether an image is fully visible.
     */
    public interface ImageVisibilityListener {
        void onImageVisibilityChanged(boolean isFullyVisible);
    }

    /**
     * Binds the handler to the main looper, so work posted through it runs on the UI thread
     * whichever thread builds the fragment.
     */
    public HomeFragment() {
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Lazily creates the shared fragment under mLock. The field is read again after the lock is
     * released, so a concurrent onDestroyView can change what is returned.
     */
    public static HomeFragment getInstance() {
        synchronized (mLock) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
        }
        return homeFragment;
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * Prepares the lists, executors and singletons that later lifecycle steps read. obtainDevices
     * must run here, because initView dereferences mDevices to show the device image and name.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appExecutors = new AppExecutors();
        mLocalTemplatesList = new ArrayList<>();
        templates = new ArrayList<>();
        obtainDevices();
        mBTHelper = BTPrinterManager.getInstance();
        mMenuDataManager = HomeMenuDataManager.getInstance(mContext);
        mHomeGuideHelper = GuideHomePageHelper.getInstance();
        isFirstVisible = true;
    }

    /**
     * Picks the device to display: the user's selected device when one is selected, otherwise the
     * manager's compatible default. If nothing is selected and mDevices is already set, the
     * current value is kept.
     */
    private void obtainDevices() {
        if (devicesManager == null) {
            devicesManager = DeviceManager.getInstance(getContext());
        }
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }
        if (mDevices == null) {
            mDevices = devicesManager.getCompatibleDevices();
        }
    }


    /**
     * Main-thread entry for connection messages. The work is split out so onCreateView can feed a
     * synthesized CONNECTED message through the same path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLEStatusConnectedChanged(BleMessage msg) {
        LogUtils.d("onBLEStatusConnectedChanged: " + msg.toString());
        BLEStatusConnectedChanged(msg);
    }

    /**
     * CONNECTING changes no view. CONNECTED resolves the device by its Bluetooth name, makes it
     * current and marks the status as connected. DISCONNECT also wipes the cached battery values.
     * Any other status only closes the cleaning dialog and greys the view. The final check runs
     * for every status, CONNECTING included.
     */
    private void BLEStatusConnectedChanged(BleMessage msg) {
        LogUtils.d("BLEStatusConnectedChanged:" + msg.toString());
        if (msg.getConnectStatus() != BleConnectStatus.CONNECTING) {
            if (msg.getConnectStatus() == BleConnectStatus.CONNECTED) {
                Devices devices = DeviceManager.getInstance(mContext).initDevicesWithName(msg.getName());
                if (devices != null) {
                    DeviceManager.getInstance(mContext).setDevices(devices);
                }

                changeConnStatus(true);
                // The flag is set by handleResult's onConnectedChanged. The editor opens here only
                // once both the flag and editEnterData are present. The flag is reset here, so
                // only the next CONNECTED message reopens the editor.
                if (isNeedHandleAIGalleryResultData) {
                    isNeedHandleAIGalleryResultData = false;
                    //handle AI gallery result
                    PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
                    PaperEditorLauncher.getInstance().setPaperInfo(paperInfo);
                    if (paperInfo != null && editEnterData != null) {
                        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
                        intent.putExtra("edit_enter_data", editEnterData);
                        startActivity(intent);
                    }


                }
            } else if (msg.getConnectStatus() == BleConnectStatus.DISCONNECT) {
                // Resetting hadGetDevicesBattery makes the next getBattery query the printer again
                // instead of reusing the values from before the disconnect.
                changeConnStatus(false);
                changeBatteryViewStatus(false, 0, false);
                BTPrinterManager.getInstance().setDevicesBattery(0);
                BTPrinterManager.getInstance().setDevicesCharge(false);
                BTPrinterManager.getInstance().setHadGetDevicesBattery(false);
                CleaningPrintHeadDialog.dismissIfShowing();
            } else {
                CleaningPrintHeadDialog.dismissIfShowing();
                changeConnStatus(false);
                changeBatteryViewStatus(false, 0, false);
            }
        }
        // When no printer is connected and no firmware upgrade has completed, the
        // GlobalDialogActivity that reportingInformation may have opened is finished.
        if (!BTPrinterManager.getInstance().isConnect() && !FirmwareUpgradeData.getInstance().isUpgradeSuccess()) {
            ActivityStack.getInstance().finishActivity(GlobalDialogActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrinterConfigEvent(PrinterConfigEvent mEvent) {
        PrinterConfig printerConfig = mEvent.getPrinterConfig();
        LogUtils.d("接收到打印机配置更新: " + printerConfig.getFirmwareVersion());
        String deviceAddress = BTPrinterManager.getInstance().getDeviceAddress();
        String deviceName = BTPrinterManager.getInstance().getDeviceName();
        Devices devices = DeviceManager.getInstance(mContext).initDevicesWithName(deviceName);
        if (devices != null) {
            if (devices.isPrintModelPl70eModelNormal()) {
                //降本版本解析逻辑
                String hardwareVersion = FirmwareVersionHelper.getNewHardwareVersion(printerConfig.getHardwareVersion(), printerConfig.getConfigVersion());
                if (!StringUtils.isEmpty(hardwareVersion)) {
                    if (VersionUtils.compareVersion(hardwareVersion, "4.0.1") >= 0) {
                        LogUtils.d("--------------- hardwareVersion=" + hardwareVersion + " 设置为降本版本");
                        devices.setCostReducedVersion(true);
                    }
                }
            }

            reportingInformation(deviceAddress, deviceName, devices);
        }

        if (DeviceManager.getInstance(mContext).getDevices().isPrintModelAfterSend()) {
            // The state query starts 2000 ms after the config event on the main looper, and its
            // result arrives later still.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                PrinterManager.getInstance(mContext).getPrinterState(new PrinterManager.PrintCallback() {
                    @Override
                    public void getSuccess() {
                        PrinterInfo printInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
                        final int printStatus = printInfo.getPrintStatus();
                        LogUtils.d("获得打印机信息完成" + printStatus);
                        if (printStatus == PrinterInfo.PrinterErrorType.status_printer_low_battery) {
                            // The callback can fire after the fragment has left its activity, so
                            // it stops before casting getActivity() to HomeActivity.
                            if (!isAdded() || getActivity() == null) return;
                            final Activity datailActivity = ActivityStack.getInstance().getCurrentActivity();
                            // The warning is shown over whatever activity is on top of the stack,
                            // which need not be the home activity.
                            if (datailActivity != null) {
                                ((HomeActivity) getActivity()).showBatteryWarning(datailActivity);
                            }
                        }
                    }

                    @Override
                    public void getError(int errorData) {
                    }

                    @Override
                    public void getComplete() {
                    }
                });
            }, 2 * 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrintError(PrintErrorEvent mEvent) {
        // Errors are acted on only while the print-head cleaning dialog is showing; every other
        // print error is ignored here.
        if (!CleaningPrintHeadDialog.isShowing()) {
            return;
        }
        byte[] errorData = mEvent.getErrorData();
        // For command 2 the first error byte is the printer status. Out-of-paper gets its own
        // handler. Other statuses go to the generic handler unless the top activity is finishing,
        // destroyed or one of the two print screens.
        if (mEvent.getCommand() == 2) {
            if (HexUtils.byte2Int(errorData[0]) == (PrinterInfo.PrinterErrorType.status_out_of_paper)) {
                PrintErrorHandler.onNoPaperError(getContext());
                return;
            }
            Activity datailActivity = ActivityStack.getInstance().getCurrentActivity();
            if (datailActivity == null || datailActivity.isFinishing() || datailActivity.isDestroyed()
                    || datailActivity instanceof Print4InchActivity || datailActivity instanceof PrintActivity)
                return;
            PrintErrorHandler.handlerGetStateErrorResult(datailActivity, HexUtils.byte2Int(errorData[0]));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBatteryEvent(GetBatteryEvent mEvent) {
        changeBatteryViewStatus(true, mEvent.getBattery(), mEvent.isCharge());
    }


    /**
     * Gathers resolution, sound, versions and auto-shutdown from the cached printer config.
     * Without a config the defaults are resolution 0, sound -1 and empty strings. The YX, two-inch
     * YX, four-inch YX and AY command families report raw versions and "<n>min"; every other
     * family reports versions derived by FirmwareVersionHelper and a label from
     * array_auto_close_interval. Either way the digits are extracted before ActivityPopupManager
     * reports the data.
     */
    private void reportingInformation(String address, String name, Devices deviceObj) {
        Context context = ContextUtils.getContext();
        final String deviceUUId = AppInfo.getDeviceUUId();

        String[] times = getResources().getStringArray(R.array.array_auto_close_interval);
        String hardwareVersion = "";
        String firmwareVersion = "";
        String shutdown = "";
        int resolution = 0;
        int sound = -1;

        PrinterInfo printerInfo = PrinterManager.getInstance(context).getPrinterInfo();
        if (printerInfo != null && printerInfo.getPrinterConfig() != null) {
            PrinterConfig mConfig = printerInfo.getPrinterConfig();
            if (mConfig != null) {
                resolution = mConfig.getResolution();
                sound = mConfig.getSound();
                if (deviceObj.isYXCommand() || deviceObj.isYXTwoInchCommand() || deviceObj.isYXFourInchCommand() || deviceObj.isAYCommand()) {//一代 不拼接版本号
                    hardwareVersion = mConfig.getHardwareVersion();
                    firmwareVersion = mConfig.getFirmwareVersion();
                    if (mConfig.getTimeShutdown() > 0) {
                        shutdown = String.valueOf(mConfig.getTimeShutdown()) + "min";

                    }
                } else {
                    hardwareVersion = FirmwareVersionHelper.getNewHardwareVersion(mConfig.getHardwareVersion(), mConfig.getConfigVersion());
                    firmwareVersion = FirmwareVersionHelper.getNewFirmwareVersion(mConfig.getFirmwareVersion(), mConfig.getConfigVersion());
                    if (mConfig.getTimeShutdown() > 0) {
                        // The shutdown value is used directly as an index into the interval label
                        // array, so it must stay within that array's bounds.
                        shutdown = times[mConfig.getTimeShutdown()];

                    }
                }
                // Devices that support firmware updates also open GlobalDialogActivity and send
                // the RFID query with the versions worked out above.
                if (deviceObj.getPrinterSettingInfo() != null && deviceObj.getPrinterSettingInfo().isSupportFirmwareUpdate()) {
                    startActivity(new Intent(getContext(), GlobalDialogActivity.class));
                    isNoRfidError(deviceObj.getDevicesName(), firmwareVersion, hardwareVersion);
                }
            }
        } else {
            LogUtils.d("获取打印机配置失败");
        }
        // Keeps only digits, so "30min" is reported as "30" and an empty string stays empty.
        shutdown = extractDigits(shutdown);

        ActivityPopupManager.getInstance().reportData(requireActivity(), String.valueOf(resolution), sound, name, address, hardwareVersion, firmwareVersion, deviceUUId, shutdown);

    }

    /**
     * Posts the device name and both version strings. On success the returned flag is stored under
     * "isNoRfidError" in PreferenceStore. Errors and failures are ignored, so the stored value
     * keeps whatever it held before.
     */
    private void isNoRfidError(String dev, String firmwareName, String hardwareName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dev", dev);
        params.put("firmwareName", firmwareName);
        params.put("hardwareName", hardwareName);
        post(ApiUrls.FIRMWARE_IS_NO_RFID_ERROR, params, new AppDataBeanConvert<>(Boolean.class), new IAppRequestCallBack<Boolean>() {
            @Override
            public void OnRequestSuccess(Boolean data) {
                LogUtils.d("isNoRfidError 蓝牙数据上报成功 = " + data);
                PreferenceStore.getInstance().put("isNoRfidError", data.booleanValue());
            }

            @Override
            public void OnRequestError(String msg) {
            }

            @Override
            public void OnRequestFailure(AppResponse error) {
            }
        });
    }

    /**
     * Strips every character that is not a decimal digit, for example "30min" becomes "30".
     * Calling it with null throws NullPointerException, because replaceAll is invoked on the
     * argument.
     */
    public String extractDigits(String str) {
        // 正则表达式匹配所有非数字字符并替换为空字符串
        return str.replaceAll("[^\\d]", "");
    }

    public void setHomeMenuItemCallback(HomeMenuItemCallback callback) {
        this.itemCallback = callback;
    }

    public void setImageVisibilityListener(ImageVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Any menu style other than 2 shows the template title and list. Nothing changes when mDevices
     * is null. It touches views, so it needs initView to have run.
     */
    public void changeMenuLayoutStyle() {
        // 样式 2 隐藏我的模版区域
        if (mDevices != null) {
            if (mDevices.getMenuStyleType() == 2) {
                mMyTemplateTitleLayout.setVisibility(View.GONE);
                mTemplateLayout.setVisibility(View.GONE);
            } else {
                mMyTemplateTitleLayout.setVisibility(View.VISIBLE);
                mTemplateLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guidePaperConnect();
    }

    public void guidePaperConnect() {

    }

    /**
     * Templates are reloaded here only when the list is empty, while the paper label is refreshed
     * on every resume. The guide check runs on the first resume, or when the fragment resumes
     * after a pause while shown; isFirstVisible is cleared afterwards so later resumes depend on
     * the pause flags.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (templates == null || templates.size() == 0) {
            loadTemplate();
        }
        checkPaperTypeStatus();
        if ((hadPaused && isVisibleToUser) || isFirstVisible) {
            checkAndShowGuide();
        }
        isFirstVisible = false;
    }

    /**
     * Registers the callback for the current menu list before asking the manager to load the menu,
     * so a loaded list reaches handleMenuListIntoLayout. A click routes to handleMenuClickEvent, a
     * long click opens the sort screen, and cancelling a tag clears that menu's new mark for the
     * current device name. It then prepares the app file directory, loads banners and applies the
     * menu style.
     */
    private void initData() {
        mMenuDataManager.getCurrentMenuList(new HomeMenuDataManager.ResultCallback<List<HomeMenuBean>>() {
            @Override
            public void onResult(List<HomeMenuBean> result) {
                handleMenuListIntoLayout(result);
            }
        });

        mMenuDataManager.loadHomeMenuList();
        mMenuLayout.setOnMenuClickListener(new MenuClickListener() {
            @Override
            public void onMenuClick(HomeMenuBean menu, HomeMenuType menuType) {
                handleMenuClickEvent(menuType);
            }

            @Override
            public void onMenuLongClick(HomeMenuBean menu, HomeMenuType menuType) {
                mContext.startActivity(new Intent(mContext, HomeMenuSortActivity.class));
            }

            @Override
            public void onMenuTagCancel(HomeMenuBean menu, HomeMenuType menuType) {
                mMenuDataManager.updateMenuNewStatus(menu.getMenuId(), mDevices.getDevicesName(), false);
            }
        });

        mMenuLayout.setOnMenuLayoutListener(new OnMenuLayoutListener() {
            @Override
            public void onMenuMoreLayout(boolean isMore, View viewGroup) {
                if (isMore) {
                    mHomeGuideHelper.bindMenuMoreView(getActivity(), viewGroup);
                }
            }
        });
        createRootDir();
        loadAdvertisement();
        changeMenuLayoutStyle();
    }

    /**
     * A null or empty list is ignored, so the layout keeps its previous items. Style one is used
     * when no device is known or the device's style type is 1.
     */
    private void handleMenuListIntoLayout(List<HomeMenuBean> menuBeans) {
        if (menuBeans != null && menuBeans.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isStyleOne = mDevices == null || mDevices.getMenuStyleType() == 1;
                    mMenuLayout.setData(isStyleOne, menuBeans);
                }
            });
        }
    }

    /**
     * Builds the paper from the template and overrides its effective print width with the current
     * device's value. The progress dialog is dismissed when the launcher reports completion.
     */
    private void openEditActivity(Template template) {
        showMessageDialog();
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildTemplate(template);
        paperInfo.setEffectPrintWidth(mDevices.getEffectPrintWidth());
        PaperEditorLauncher.getInstance().openEditorPage((BaseActivity) mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                dismissMessageDialog();
            }
        });
    }

    private void createRootDir() {
        LogUtils.d("create root dir");
        AppFile.getInstance().initFile(getContext());
    }

    /**
     * Banners are requested for the current device name, and each page gets its own delay. With a
     * single banner the hint dots are removed. On error only a log line is written and the old
     * banners stay.
     */
    private void loadAdvertisement() {
        ActivityPopupManager.getInstance().listBanner(mDevices.getDevicesName(), new BannerDataListener() {
            @Override
            public void onData(ArrayList<BannerBean> list) {
                List<Integer> delays = getIntervalTimes(list);
                mBannerView.setPageDelays(delays);
                mBannerAdapter.setBannerBeanList(list);
                if (list.size() == 1) {
                    mBannerView.initHint(null);//如果是一张图则不显示hint小圆点
                }
            }

            @Override
            public void onError() {
                LogUtils.e("onError:");
            }
        });
    }

    /**
     * Converts each banner's interval from seconds to milliseconds in list order: intervals 3 and
     * 5 become 3000 and 5000. An empty list gives an empty list.
     */
    public static List<Integer> getIntervalTimes(ArrayList<BannerBean> beans) {
        List<Integer> times = new ArrayList<>();

        for (BannerBean bannerBean : beans) {
            times.add(bannerBean.getIntervalTime() * 1000);
        }

        return times;
    }

    /**
     * Posting autoRefresh onto the refresh layout starts the same refresh path as a pull-down:
     * banners, templates and menu are reloaded. Nothing happens before the view exists.
     */
    public void onUpdateHomeMenu() {
        if (mRefreshLayout != null) {
            mRefreshLayout.post(() -> {
                mRefreshLayout.autoRefresh();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateHomeMenu(HomeMenuUpdateEvent menuBeans) {
        LogUtils.d("更新首页菜单列表数据:" + menuBeans);

        handleMenuListIntoLayout(menuBeans.getMenuBeanList());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_home, container, false);
        initView(inflate);
        initListener(inflate);
        initData();

        if (BTPrinterManager.getInstance().isConnect()) {
            BleMessage msg = new BleMessage();
            msg.setConnectStatus(BleConnectStatus.CONNECTED);
            msg.setName(BTPrinterManager.getInstance().getDeviceName());
            msg.setMacAddress(BTPrinterManager.getInstance().getDeviceAddress());
            msg.setBluetoothType(2);
            msg.setId(0);
            BLEStatusConnectedChanged(msg);
        }

        return inflate;
    }

    /**
     * registerForActivityResult must be called before the fragment reaches STARTED, which holds
     * because this runs from onCreateView. Speech recognition results also go through
     * handleOCRResult, so they enter the editor as an OCR_RESULT entry.
     */
    private void initLauncher() {
        mSetLabelLauncher = ((ComponentActivity) mContext).registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        onResultHandle(result.getData());
                    }
                });
        mOCRLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                handleOCRResult(result.getData());
            }
        });
        mDocScanLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                handleDocScanResult(result.getData());
            }
        });
        mASRLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                handleOCRResult(result.getData());
            }
        });

        // A returned template is updated or removed in place in the list; any other result type,
        // or a missing template, changes nothing.
        detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {

            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                int resultType = result.getData().getIntExtra("extra_result_type", -1);
                Template template = (Template) result.getData().getSerializableExtra("extra_details_template");
                if (template != null) {
                    if (resultType == TempDetailsActivity.RESULT_TYPE_UPDATE) {
                        mTemplateView.updateTemplateAndNotify(template);
                    } else if (resultType == TempDetailsActivity.RESULT_TYPE_DELETE) {
                        mTemplateView.removeItemByTemplate(template);
                    }
                }
            }
        });
        // A missing result type reads as -1 and lands in the default branch, which triggers a full
        // refresh. A search result removes the template when one is returned and refreshes the
        // whole list otherwise.
        tempActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() != Activity.RESULT_OK) {
                return;
            }
            Intent data = result.getData();
            if (data == null) {
                return;
            }
            int resultType = data.getIntExtra("extra_result_type", -1);
            Template template = (Template) data.getSerializableExtra("extra_details_template");
            switch (resultType) {
                case TempDetailsActivity.RESULT_TYPE_UPDATE:
                    if (template != null) {
                        mTemplateView.updateTemplateAndNotify(template);
                    }
                    break;
                case TempDetailsActivity.RESULT_TYPE_DELETE:
                    if (template != null) {
                        mTemplateView.removeItemByTemplate(template);
                    }

                    break;
                case TempDetailsActivity.RESULT_TYPE_SEARCH:
                    if (template != null) {
                        mTemplateView.removeItemByTemplate(template);
                    } else {
                        mRefreshLayout.post(() -> {
                            mRefreshLayout.autoRefresh();
                        });
                    }
                    break;
                default:
                    mRefreshLayout.post(() -> {
                        mRefreshLayout.autoRefresh();
                    });
                    break;
            }
        });

    }

    private void initListener(View inflate) {
        mPaperTypeSelectLayout.setOnClickListener(this);
        mDevicesInfoLayout.setOnClickListener(this);
        inflate.findViewById(R.id.frag_home_help_img).setOnClickListener(this);
        inflate.findViewById(R.id.frag_home_my_template_title_click_layout).setOnClickListener(this);
        inflate.findViewById(R.id.frag_home_print_history_click_layout).setOnClickListener(this);
        mBannerView.setOnPageSelectedListener(new PageSelectedListener() {
            @Override
            public void OnPageSelected(int position) {
                // Records an exposure for the selected page only while the banner is on screen and
                // the adapter holds data, so an empty list never reaches get().
                if (isBannerVisible) {
                    if (mBannerAdapter != null) {
                        List<BannerBean> bannerBeanList = mBannerAdapter.getBannerBeanList();
                        if (bannerBeanList == null || bannerBeanList.isEmpty()) {
                            return;
                        }
                        BannerBean item = bannerBeanList.get(position);
                        BannerStatisticsManager.getInstance().setExposureList(item);
                    }

                }
            }
        });
        // Attach and detach events, together with every pre-draw pass, feed checkVisibility;
        // returning true from onPreDraw lets the frame draw as normal.
        mBannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // View 添加到窗口时被调用
                checkVisibility();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // View 从窗口移除时被调用
                checkVisibility();
            }
        });
        mBannerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // View 绘制前会被多次调用，这里可以检查可见性
                checkVisibility();
                return true;
            }
        });
        mScrollLayout.setOnStickyChangeListener(new ConsecutiveScrollerLayout.OnStickyChangeListener() {
            @Override
            public void onStickyChange(@Nullable View oldStickyLayout, @Nullable View currentStickyLayout) {

            }

            // The title fades and shrinks as the sticky layout scrolls out. With height 100 and dy
            // 40, deltaAlpha is 0.4 and alpha 0.6, giving 60% opacity of the background colour,
            // horizontal padding 0.6 of 10 dp and vertical padding 0.6 of 6 dp. When dy is zero or
            // negative, alpha is 1 and the full padding applies.
            @Override
            public void onStickyOffsetChanged(View currentStickyLayout, int stickyLayoutHeight, int dy) {
                int srcColor = getResources().getColor(com.just.agentweb.R.color.white);

                float deltaAlpha = 0;
                if (dy > 0) {
                    //先求得扣除滑出的控件高度剩余高度距离的百分比，然后与最大透明值相称
                    deltaAlpha = Math.abs(dy * 1.0f) / stickyLayoutHeight;
                }
                //把剩余百分比用于计算出当前透明度
                float alpha = FloatMath.subtract(1f, deltaAlpha);

                int dp_5 = DensityUtils.dp2px(10.0F);
                int dp_3 = DensityUtils.dp2px(6.0F);
                float padding5dp = FloatMath.multiply(alpha, dp_5);
                float padding3dp = FloatMath.multiply(alpha, dp_3);
                int i = changeAlpha(srcColor, alpha);

                mMyTemplateTitleLayout.setBackgroundColor(i);
                mMyTemplateTitleLayout.setPadding((int) padding5dp, (int) padding3dp, (int) padding5dp, (int) padding3dp);


            }
        });

        // A pull-down refresh reloads banners, the first page of templates and the menu list in
        // one go.
        mRefreshLayout.setOnRefreshListener(new RefreshCallback() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadAdvertisement();
                loadTemplate();
                mMenuDataManager.loadHomeMenuList();
            }
        });

        // Loading more pages only templates; banners and menu are untouched.
        mRefreshLayout.setOnLoadMoreListener(new LoadMoreCallback() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreTemplates();
            }
        });
        mTemplateView.setOnItemClickListener((position, template) -> {
            preEdit(template);
        });
        // A long press opens a bottom sheet with the pressed template passed in its arguments
        // under "template".
        mTemplateView.OnLongClickListener(new TemplateView.OnLongClickListener() {
            @Override
            public void onClick(int position, Template template) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("template", template);
                TemplateBottomSheetDialogFragment sheetDialogFragment = new TemplateBottomSheetDialogFragment();
                sheetDialogFragment.setArguments(bundle);
                sheetDialogFragment.show(getChildFragmentManager(), sheetDialogFragment.getTag());
            }
        });

    }


    /**
     * Finds and configures the views. mDevices must already be set for the device image and name,
     * and the connection colours start from the Bluetooth manager's current state. The guide
     * helper receives the device and template title views. Registering the launchers comes last.
     */
    private void initView(View inflate) {
        mScrollLayout = inflate.findViewById(R.id.frag_home_scroll_layout);
        mRefreshLayout = inflate.findViewById(R.id.frag_home_refresh_ll);
        mBannerView = inflate.findViewById(R.id.banner);
        mBannerView.setHintView(new ColorPointHintView(mContext, ContextUtils.getColor(R.color.colorDarkGray), ContextUtils.getColor(R.color.app_color)));
        mBannerAdapter = new LoopAdapter(mBannerView);
        mBannerView.setAdapter(mBannerAdapter);
        mDevicesInfoLayout = inflate.findViewById(R.id.frag_home_devices_info_layout);
        mDevicesConnStatusLl = inflate.findViewById(R.id.frag_home_logo_ll);
        mDevicesConnStatusTv = inflate.findViewById(R.id.frag_home_devices_connect_status_tv);
        mDevicesConnArrow = inflate.findViewById(R.id.frag_home_devices_connect_arrow);
        changeConnStatus(BTPrinterManager.getInstance().isConnect());
        mDevicesIconImg = inflate.findViewById(R.id.frag_home_logo_image);

        DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, mDevicesIconImg, mDevices.getDevicesImg());

        mDevicesNameTv = inflate.findViewById(R.id.frag_home_devices_name_tv);
        mDevicesNameTv.setText(mDevices.getDevicesName());
        batteryView = inflate.findViewById(R.id.frag_home_devices_battery_view);
        mPaperTypeImg = inflate.findViewById(R.id.frag_home_paper_type_img);
        mMenuLayout = inflate.findViewById(R.id.frag_home_menu_layout);
        mMenuBottomMarge = inflate.findViewById(R.id.frag_home_menu_bottom_marge);
        mTemplateLayout = inflate.findViewById(R.id.frag_home_template_layout);
        mTemplateView = inflate.findViewById(R.id.frag_home_template_rcv);
        mTemplateView.setHideShareBtn(true);
        mTemplateEmpty = inflate.findViewById(R.id.frag_home_template_empty_layout);

        mMyTemplateTitleLayout = inflate.findViewById(R.id.frag_home_my_template_title_layout);

        mPaperTypeSelectLayout = inflate.findViewById(R.id.frag_home_paper_type_select_rl);
        mPaperNameTv = inflate.findViewById(R.id.frag_home_paper_name_tv);

        mHomeGuideHelper.bindConnectDevicesView(mDevicesInfoLayout);
        mHomeGuideHelper.bindMineTemplateView(inflate.findViewById(R.id.frag_home_my_template_title_click_layout));

        initLauncher();
    }

    /**
     * Swaps the displayed device. The icon reloads only when the view exists, and the menu style
     * is reapplied for the new device.
     */
    public void updateDevicesInfo(Devices devices) {
        this.mDevices = devices;
        if (mDevicesIconImg != null) {
            DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, mDevicesIconImg, mDevices.getDevicesImg());
        }
        changeMenuLayoutStyle();
    }

    /**
     * Sets the status ring, dot, text and arrow tint to the connected colour set or the
     * disconnected colour set; the text switches between the connected and not-connected strings.
     */
    private void changeConnStatus(boolean connected) {
        if (connected) {
            mDevicesConnStatusLl.setCircleColor(getResources().getColor(R.color.color_04F6FF));
            mDevicesConnStatusLl.setDotColor(getResources().getColor(R.color.color_04F6FF));
            mDevicesConnStatusTv.setText(getResources().getString(R.string.str_connected));
            mDevicesConnStatusTv.setTextColor(getResources().getColor(com.just.agentweb.R.color.white));

            mDevicesConnArrow.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(com.just.agentweb.R.color.white)));
        } else {
            mDevicesConnStatusLl.setCircleColor(getResources().getColor(R.color.color_F9B700));
            mDevicesConnStatusLl.setDotColor(getResources().getColor(R.color.color_F9B700));
            mDevicesConnStatusTv.setText(getResources().getString(R.string.str_not_connect));
            mDevicesConnStatusTv.setTextColor(getResources().getColor(R.color.color_D4D4D4));
            mDevicesConnArrow.setSupportImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.color_D4D4D4)));
        }
    }

    /**
     * With a connection and battery support, cached values are shown if already fetched. Otherwise
     * the query mode follows the command family: AY uses BATTERY_MODE_AY, YX and two-inch YX use
     * BATTERY_MODE_YX, and the rest keep the EZ normal mode. Without a connection or battery
     * support only the status is refreshed, and the view is hidden when the device has no battery.
     */
    private void getBattery(boolean isConnect) {
        if (isConnect && mDevices.supportBattery()) {
            if (mBTHelper.hadGetDevicesBattery) {
                changeBatteryViewStatus(true, mBTHelper.devicesBattery, mBTHelper.isDevicesCharge);
            } else {
                BatteryMode batteryMode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
                Devices devices = DeviceManager.getInstance(mContext).getDevices();
                if (devices != null) {
                    devices.getPrintModel();
                    if (devices.isAYCommand()) {
                        batteryMode = BatteryMode.BATTERY_MODE_AY;
                    } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()) {
                        batteryMode = BatteryMode.BATTERY_MODE_YX;

                    }
                }
                PrinterManager.getInstance(mContext).getBattery(new PrinterManager.PrintCallback() {
                    @Override
                    public void getSuccess() {
                        int battery = BTPrinterManager.getInstance().getDevicesBattery();
                        boolean isCharge = BTPrinterManager.getInstance().isDevicesCharge();
                        LogUtils.d("onSuccess  battery:" + battery + "\tisCharge:" + isCharge);
                        changeBatteryViewStatus(true, battery, isCharge);
                    }

                    @Override
                    public void getError(int errorData) {
                        changeBatteryViewStatus(false, 0, false);
                    }

                    @Override
                    public void getComplete() {

                    }
                }, batteryMode);
            }
        } else {
            changeConnStatus(isConnect);
            if (!mDevices.supportBattery()) {
                batteryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The battery view is visible only when the device supports batteries, a printer is connected
     * and isShow is true. The level is written even when hidden. With no connection the status
     * also switches to disconnected.
     */
    private void changeBatteryViewStatus(boolean isShow, int battery, boolean isCharge) {
        if (mDevices.supportBattery()) {
            if (BTPrinterManager.getInstance().isConnect()) {
                if (isShow) {
                    batteryView.setVisibility(View.VISIBLE);
                } else {
                    batteryView.setVisibility(View.GONE);
                }
                batteryView.setBatteryAndChargeStatus(battery, isCharge);
            } else {
                batteryView.setVisibility(View.GONE);
                changeConnStatus(false);
            }
        } else {
            batteryView.setVisibility(View.GONE);
        }
    }


    private void checkPaperTypeStatus() {
        //1、选中了具体机型并且机型支持单一纸张、机型写死纸张则不显示纸张选择
        if (mDevices != null) {
            // Encrypted paper or a single fixed paper hides the selector, and the guide helper
            // gets null so it skips that step.
            if (mDevices.isPaperEncrypt() || mDevices.isOnlyOnePaper()) {
                mPaperTypeSelectLayout.setVisibility(View.GONE);
                mHomeGuideHelper.bindPaperTypeView(null);
            } else {
                mPaperTypeSelectLayout.setVisibility(View.VISIBLE);
                mHomeGuideHelper.bindPaperTypeView(mPaperTypeSelectLayout);
            }
            //1、获取该机型最近使用过的有效纸张
            LabelPaperListItem labelPaperListItem =
                    LabelPaperDB.getInstance(requireActivity()).labelPaperDB().getLatestItemContainingModelType(mDevices.getDevicesName());
            if (labelPaperListItem != null) {
                int type = labelPaperListItem.getType();
                setPaperTypeValue(labelPaperListItem.getName(), type);
                return;
            } else {
                //2、本地没有该机型有效纸张记录，则根据该型号中的默认纸张去显示
                int defaultPaperType = mDevices.getDefaultPaperType().getType();
                String defaultPaperName = mDevices.getDefaultPaperName();
                PaperType.getPaperNameById(defaultPaperType);
                if (StringUtils.isEmpty(defaultPaperName)) {
                    if (defaultPaperType == new PaperTypeContinuous().getType()) {
                        defaultPaperName = getString(R.string.str_custom) + (int) mDevices.getDefaultWidth() + " mm";
                    } else {
                        defaultPaperName = getString(R.string.str_custom) + (int) mDevices.getDefaultWidth() + "x" + (int) mDevices.getDefaultLength() + " mm";
                    }
                }
                setPaperTypeValue(defaultPaperName, defaultPaperType);
            }
        }
    }

    /**
     * Shows the paper name and the icon PaperType maps to the numeric paper type.
     */
    private void setPaperTypeValue(String paperName, int paperType) {
        mPaperNameTv.setText(paperName);
        mPaperTypeImg.setImageResource(PaperType.getPaperImageById(paperType));
    }


    /**
     * Views without a matching branch are ignored. The template title goes through
     * tempActivityLauncher so edits made there flow back into the list, while history opens as a
     * plain activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.frag_home_devices_info_layout) {
            openBluetoothPage();
        } else if (id == R.id.frag_home_help_img) {
            // The help URL is built by HelpUrls for the help-centre category code and opened in
            // WebViewActivity with a translated title.
            String translatedUrl = HelpUrls.getHelpUrlWithDevicesAndType(mContext, FunctionCategory.HELP_CENTER.getCode());
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("WIN_TITLE", getString(R.string.str_help));
            intent.putExtra("URL", translatedUrl);
            startActivity(intent);
        } else if (id == R.id.frag_home_my_template_title_click_layout) {
            Intent intent = new Intent(getActivity(), MyTempActivity.class);
            intent.putExtra("intent_from", HomeActivity.class.getSimpleName());
            intent.putExtra("tablayout_current_position", 0);
            tempActivityLauncher.launch(intent);
        } else if (id == R.id.frag_home_paper_type_select_rl) {
            paperLabelSelect();
        } else if (id == R.id.frag_home_print_history_click_layout) {
            startActivity(new Intent(getActivity(), PrintHistoryActivity.class));
        }
    }

    /**
     * The flag is set before launching, so the result only updates the home label. The launch is
     * skipped if the launchers are not registered yet.
     */
    public void paperLabelSelect() {
        mFromPaperLabelSelect = true;
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
        if (mSetLabelLauncher != null) {
            mSetLabelLauncher.launch(intent);
        }
    }

    /**
     * The number of pictures comes from the current device. A value of zero or less opens no
     * gallery.
     */
    public void photoPrinting() {
        //照片打印 选择的图片张数取决于机型属性
        int photoSize = DeviceManager.getInstance(mContext).getDevices().getMaxPicturePrintNum();
        if (photoSize > 0) {
            ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(getActivity(), RESULT_CODE_PICTURE, photoSize, true, HomeMenuType.Picture_Print);
        }
    }

    /**
     * PaperInfo is read with the typed getSerializableExtra on API 33 and later, and with a cast
     * on older versions. The label always updates. The editor opens with editEnterData only when
     * the chooser was not started from the home selector. The flag is cleared after every result,
     * with or without paper data.
     */
    private void onResultHandle(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("editor_paper_info")) {
                PaperInfo paperInfo = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    paperInfo = intent.getSerializableExtra("editor_paper_info", PaperInfo.class);
                } else {
                    paperInfo = (PaperInfo) intent.getSerializableExtra("editor_paper_info");
                }
                int paperType = paperInfo.getPaperType();
                setPaperTypeValue(paperInfo.getLabelName(), paperType);
                if (!mFromPaperLabelSelect) {
                    Intent editorIntent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
                    editorIntent.putExtra("edit_enter_data", editEnterData);
                    startActivity(editorIntent);
                }
            }
        }
        mFromPaperLabelSelect = false;
    }


    /**
     * Sends the chosen AI image ids through RequestSigner to raise their print counts. Every
     * outcome is only logged, and nothing in the UI changes.
     */
    private void doAIGalleryPrintNumAdd(ArrayList<String> aiIdList) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", aiIdList);
        Map<String, Object> sign = RequestSigner.sign(params);
        post(ApiUrls.AI_ADD_PRINT_NUM, sign, new AppDataBeanConvert<>(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestSuccess(Integer data) {
                LogUtils.d("AI图片打印次数+" + data.doubleValue() + "成功");
            }

            @Override
            public void OnRequestError(String msg) {
                LogUtils.d("AI图片打印次数增加失败2:" + msg);
            }

            @Override
            public void OnRequestFailure(AppResponse error) {
                LogUtils.d("AI图片打印次数增加失败1:" + error.getMsg());
            }
        });
    }


    /**
     * getGlobalVisibleRect returns false when no part of the banner is on screen. Comparing with
     * isCurrentlyVisible means onViewVisible and onViewInvisible run once per change, not on every
     * draw.
     */
    private void checkVisibility() {
        Rect rect = new Rect();
        boolean isViewVisible = mBannerView.getGlobalVisibleRect(rect);
        if (isViewVisible && !isCurrentlyVisible) {
            // View is now visible
            isCurrentlyVisible = true;
            onViewVisible();
        } else if (!isViewVisible && isCurrentlyVisible) {
            // View is now not visible
            isCurrentlyVisible = false;
            onViewInvisible();
        }
    }

    private void onViewVisible() {
        LogUtils.d("bannerView 可见");
        isBannerVisible = true;

    }

    private void onViewInvisible() {
        LogUtils.d("bannerView  不可见");
        isBannerVisible = false;
    }

    /**
     * Split printing maps to the split selection page and AI cutout to the cutout page; every
     * other type, including unknown values, falls back to the gallery preview.
     */
    @Nullable
    private Class<? extends Activity> getPreviewActivityByMenuType(int menuType) {
        if (HomeMenuType.Split_Print.getType() == menuType) {
            return SplitContentSelectionActivity.class;
        }
        if (HomeMenuType.AI_Image_Cutout.getType() == menuType) {
            return CutOutMainActivity.class;
        }
        return GalleryPreviewActivity.class;
    }

    /**
     * Picture printing lets the user pick up to the device's maximum, and AI cutout exactly one. A
     * size of zero opens nothing. Recognition, speech and scanning go to their checks, and any
     * other menu type is ignored.
     */
    private void handleMenuClickEvent(HomeMenuType type) {
        int size = 0;
        if (type == HomeMenuType.Picture_Print || type == HomeMenuType.AI_Image_Cutout) {
            if (type == HomeMenuType.Picture_Print) {
                size = DeviceManager.getInstance(mContext).getDevices().getMaxPicturePrintNum();
            } else if (type == HomeMenuType.AI_Image_Cutout) {
                size = 1;
            }
            if (size > 0) {
                ImageHelper.getDefault(ContextUtils.getContext()).openGalleryFormPicture(getActivity(), RESULT_CODE_PICTURE, size, true, type);
            }
        } else if (type == HomeMenuType.Image_Recognition) {
            checkNetWorkFormOCR();
        } else if (type == HomeMenuType.Speech_Recognition) {
            checkRecordFormASR();
        } else if (type == HomeMenuType.Document_Scanning) {
            checkNetWorkFormDocScan();
        }
    }

    /**
     * Join point for checkNetWorkFormOCR, built on the first call and kept in a volatile field so
     * later calls reuse it.
     */
    private volatile aop.AopJoinPoint checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField;

    /**
     * The body runs through an aop.AopJoinPoint that names the companion method in keepName, built
     * once with double-checked locking on this. It is executed with no arguments, and the
     * companion method holds the actual network and permission check.
     */
    @Statistics(3019)
    @annotations.AopAnnotation(keepName = "checkNetWorkFormOCR")
    public void checkNetWorkFormOCR() {
        if (checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField == null) {
            synchronized (this) {
                if (checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.home.aop.OcrNetworkCheckInvoker", HomeFragment.class, "checkNetWorkFormOCR", "checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.home.aop.OcrNetworkCheckInvoker(), false);
                    checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField = joinPoint;
                }
            }
        }
        checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Without a network only a toast appears. With one, the OCR marker is stored before the
     * permission request so the grant callback can open the right page.
     */
    @annotations.AopAnnotation(keepName = "checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP")
    public void checkNetWorkFormOCR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP() {
        if (NetworkUtils.isNetworkConnected()) {
            isCameraRequestFlag = CAMERA_REQUEST_OCR;
            checkAndRequestCameraPermission();
        } else {
            toastMsg(R.string.str_network_not_connected);
        }
    }

    /**
     * Same flow as the OCR check, but the scan marker is stored, so a grant opens the scan camera.
     */
    private void checkNetWorkFormDocScan() {
        if (NetworkUtils.isNetworkConnected()) {
            isCameraRequestFlag = CAMERA_REQUEST_DOC_SCAN;
            checkAndRequestCameraPermission();
        } else {
            toastMsg(R.string.str_network_not_connected);
        }
    }

    private volatile aop.AopJoinPoint checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField;

    /**
     * Routed through its own join point like checkNetWorkFormOCR. The companion method only asks
     * for the recording permission, with no network check.
     */
    @Statistics(3016)
    @annotations.AopAnnotation(keepName = "checkRecordFormASR")
    public void checkRecordFormASR() {
        if (checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField == null) {
            synchronized (this) {
                if (checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.home.aop.AsrRecordCheckInvoker", HomeFragment.class, "checkRecordFormASR", "checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.home.aop.AsrRecordCheckInvoker(), false);
                    checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField = joinPoint;
                }
            }
        }
        checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP")
    public void checkRecordFormASR$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP() {
        checkAndRequestRecordPermission();
    }

    private volatile aop.AopJoinPoint goASRPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField;

    /**
     * Routed through a join point built on first call. The companion method opens ASRActivity
     * through mASRLauncher, whose result is parsed as an OCR result.
     */
    @Statistics(3018)
    @annotations.AopAnnotation(keepName = "goASRPage")
    public void goASRPage() {
        if (goASRPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField == null) {
            synchronized (this) {
                if (goASRPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.home.aop.AsrPageInvoker", HomeFragment.class, "goASRPage", "goASRPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.home.aop.AsrPageInvoker(), false);
                    goASRPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField = joinPoint;
                }
            }
        }
        goASRPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "goASRPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP")
    public void goASRPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP() {
        Intent intent = new Intent(mContext, ASRActivity.class);
        mASRLauncher.launch(intent);
    }

    /**
     * For the camera code the stored marker picks OCR or document scan and is then reset. A zero
     * marker opens nothing. The recording code opens speech recognition. The menu type argument is
     * not used.
     */
    @Override
    public void onPermissionsGranted(HomeMenuType menuType, int requestCode) {
        if (REQUEST_PERMISSION_CODE_CAMERA == requestCode) {
            if (isCameraRequestFlag == CAMERA_REQUEST_OCR) {
                goOcrPage();
                isCameraRequestFlag = 0;
            } else if (isCameraRequestFlag == CAMERA_REQUEST_DOC_SCAN) {
                goDocScanPage();
                isCameraRequestFlag = 0;
            }
        } else if (REQUEST_PERMISSION_CODE_RECORD == requestCode) {
            goASRPage();
        }
    }

    /**
     * A denial does nothing, so isCameraRequestFlag keeps its marker until the next network check
     * overwrites it.
     */
    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void goOcrPage() {
        Intent intent = new Intent(mContext, OCRCameraActivity.class);
        mOCRLauncher.launch(intent);
    }

    private volatile aop.AopJoinPoint goDocScanPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField;

    /**
     * Routed through a join point built once like the others. The companion method opens
     * DocScanCameraActivity through mDocScanLauncher.
     */
    @Statistics(3017)
    @annotations.AopAnnotation(keepName = "goDocScanPage")
    public void goDocScanPage() {
        if (goDocScanPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField == null) {
            synchronized (this) {
                if (goDocScanPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.home.aop.DocScanPageInvoker", HomeFragment.class, "goDocScanPage", "goDocScanPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.home.aop.DocScanPageInvoker(), false);
                    goDocScanPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField = joinPoint;
                }
            }
        }
        goDocScanPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "goDocScanPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP")
    public void goDocScanPage$$4b4f203102f9773fc212127ffce4807d$$AndroidAOP() {
        Intent intent = new Intent(mContext, DocScanCameraActivity.class);
        mDocScanLauncher.launch(intent);
    }

    /**
     * The view type defaults to text. A code type, defaulting to 0, is read only for non-text
     * types. The entry is stored in editEnterData before handleResult, so a later connect or paper
     * choice can reopen the editor with it. A result with neither extra is ignored.
     */
    private void handleOCRResult(Intent data) {
        if (data != null && data.hasExtra("params_trans_context")) {
            String mTransContext = data.getStringExtra("params_trans_context");
            int mViewType = data.getIntExtra("params_trans_view_type", Ribbon.Text.getValue());

            final SimpleEditEnterData enterData = new SimpleEditEnterData(EditEntryType.OCR_RESULT, mViewType);
            enterData.setContent(mTransContext);
            if (mViewType != Ribbon.Text.getValue()) {
                int mCodeType = data.getIntExtra("params_trans_code_type", 0);
                enterData.setCodeType(mCodeType);
            }
            editEnterData = enterData;
            handleResult(editEnterData);
        } else if (data != null && data.hasExtra("params_organize_fail")) {
            String mOrganizeFail = data.getStringExtra("params_organize_fail_context");
            toastMsg(mOrganizeFail);
        }
    }

    /**
     * Text results follow the OCR path but with the document-scan entry type. An image result
     * becomes a picture entry holding that single file path. Results with none of the three extras
     * do nothing.
     */
    private void handleDocScanResult(Intent data) {
        if (data != null && data.hasExtra("params_trans_context")) {
            String mTransContext = data.getStringExtra("params_trans_context");
            int mViewType = data.getIntExtra("params_trans_view_type", Ribbon.Text.getValue());

            final SimpleEditEnterData enterData = new SimpleEditEnterData(EditEntryType.DOC_SCAN_RESULT, mViewType);
            enterData.setContent(mTransContext);
            if (mViewType != Ribbon.Text.getValue()) {
                int mCodeType = data.getIntExtra("params_trans_code_type", 0);
                enterData.setCodeType(mCodeType);
            }
            editEnterData = enterData;
            handleResult(editEnterData);
        } else if (data != null && data.hasExtra("image_doc_scan_result_pic")) {
            String path = data.getStringExtra("image_doc_scan_result_pic");
            // 需要构建图片
            ArrayList<String> picList = new ArrayList<>();
            picList.add(path);
            final SimpleEditEnterData enterData = new SimpleEditEnterData(EditEntryType.DOC_SCAN_RESULT, Ribbon.Picture.getValue());
            enterData.setPicPathList(picList);
            editEnterData = enterData;
            handleResult(editEnterData);
            //跳转到编辑界面
        } else if (data != null && data.hasExtra("params_organize_fail")) {
            String mOrganizeFail = data.getStringExtra("params_organize_fail_context");
            toastMsg(mOrganizeFail);
        }
    }

    /**
     * Starts the editor with a default new label. A reported connection change arms the pending
     * flag used by the CONNECTED handler. An unread RFID asks the user to pick paper. Choosing
     * paper clears mFromPaperLabelSelect so onResultHandle opens the editor; it passes the field
     * editEnterData, which holds the same data set just before this call.
     */
    private void handleResult(SimpleEditEnterData data) {
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildNormal();
        PaperEditorLauncher instance = PaperEditorLauncher.getInstance();
        instance.openEditorPageWithNewLabel((BaseActivity) getActivity(), paperInfo, new OnEditorOpenCallBack(mContext) {

            @Override
            public void onComplete() {
                dismissMessageDialog();
            }

            @Override
            public void onConnectedChanged() {
                isNeedHandleAIGalleryResultData = true;
            }

            @Override
            public void openEditor(PaperInfo paperInfo) {
                Intent intent = EditorActivity.createEditIntentWithNewLabel(HomeFragment.this.mContext, paperInfo);
                intent.putExtra("edit_enter_data", data);
                startActivity(intent);
            }

            @Override
            public void onUnReadRFID(PaperInfo paperInfo) {
                instance.notObtainedRFID(paperInfo, getString(R.string.str_please_select_paper));
            }

            @Override
            public void paperLabelSelect(PaperInfo paperInfo) {
                mFromPaperLabelSelect = false;
                Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(HomeFragment.this.mContext, paperInfo, true);
                intent.putExtra("edit_enter_data", data);
                mSetLabelLauncher.launch(intent);
            }
        });
    }

    /**
     * Keeps the colour channels and scales only the alpha, truncating toward zero: opaque white at
     * 0.5 gives alpha 127, because 255 times 0.5 is 127.5.
     */
    public int changeAlpha(int color, float alphaPercentage) {
        // 提取颜色分量
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * alphaPercentage);
        // 使用按百分比计算后的透明度和原始颜色分量创建新颜色
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Acts only when a device is selected and it differs from the one shown. Banners, templates,
     * icon and name are refreshed. If a connected printer's model, resolved from a non-empty
     * Bluetooth name, differs from the selection, the connection is dropped. Menu, style, battery
     * and paper state are then reloaded for the new device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicesChange(DevicesSelectEvent devices) {
        LogUtils.d("机型切换 选择 事件:" + devices);
        if (devicesManager.isSelectedDevice()) {
            Devices devices1 = devicesManager.getDevices();
            if (devices1 != null) {
                if (!mDevices.equals(devices1)) {
                    //机型变更需要重新加载广告页，刷新我的最新模板列表
                    mDevices = devices1;
                    loadAdvertisement();
                    loadTemplate();
                    DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, mDevicesIconImg, devices1.getDevicesImg());
                    mDevicesNameTv.setText(devices1.getDevicesName());
                    if (BTPrinterManager.getInstance().isConnect()) {
                        Devices bleDevices = devicesManager.initDevicesWithName(BTPrinterManager.getInstance().getDeviceName());
                        if (!StringUtils.isEmpty(BTPrinterManager.getInstance().getDeviceName())) {
                            if (!mDevices.equals(bleDevices)) {
                                LogUtils.d("机型切换 选择 事件 选择机型与当前连接机型不一致 断开原设备");
                                BTPrinterManager.getInstance().brokenBluetooth();
                            }
                        }

                    }
                    mMenuDataManager.loadHomeMenuList();
                    changeMenuLayoutStyle();
                    getBattery(BTPrinterManager.getInstance().isConnect());
                    checkPaperTypeStatus();
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // 退出登录 重新加载 无我的模版列表数据
        loadTemplate();
        mMenuDataManager.loadHomeMenuList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateListUpdate(TemplateListUpdateEvent event) {
        LogUtils.d("模板上云之后更新列表 ");
        loadTemplate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(AppUser event) {
        //登录成功之后 加载菜单列表数据
        mMenuDataManager.loadHomeMenuList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAIGalleryChooseEvent(AIGalleryChooseEvent event) {
        if (event != null) {
            ArrayList<String> aiIdList = event.getIdList();
            ArrayList<String> aiUrlList = event.getUrlList();
            if (aiIdList != null && aiIdList.size() > 0) {
                doAIGalleryPrintNumAdd(aiIdList);
            }
            if (aiUrlList != null) {
                aiUrlList.size();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hadPaused = true;
    }


    /**
     * Join point for updateTemplateLayoutStatus, created on first call and reused afterwards.
     */
    private volatile aop.AopJoinPoint updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateTemplateLayoutStatus")
    public void updateTemplateLayoutStatus(List<Template> templateList) {
        if (updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("app.home.aop.TemplateLayoutStatusInvoker", HomeFragment.class, "updateTemplateLayoutStatus", "updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"templateList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new app.home.aop.TemplateLayoutStatusInvoker(), false);
                    updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOPField.joinPointExecute(new Object[]{templateList}, null);
    }

    /**
     * Replaces the shown list and hands it to the view. A non-empty list ends the refresh as a
     * success, resets the no-more-data state and shows the list. An empty or null list ends it as
     * a failure and shows the empty placeholder.
     */
    @annotations.AopAnnotation(keepName = "updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOP")
    public void updateTemplateLayoutStatus$$ec0ece202392e8d51c40d5628ccfdbcc$$AndroidAOP(List<Template> templateList) {
        templates.clear();
        if (templateList != null && templateList.size() > 0) {
            templates.addAll(templateList);
        }

        mTemplateView.setData(templates);
        // 不管怎样本地模版没有 如果登录完毕拿到了云端的模版就更新出来
        if (templates.size() > 0) {
            appExecutors.getMainThread().execute(() -> {

                mRefreshLayout.finishRefresh();
                mRefreshLayout.setNoMoreData(false);
                mTemplateEmpty.setVisibility(View.GONE);
                mTemplateView.setVisibility(View.VISIBLE);
            });
        } else {
            appExecutors.getMainThread().execute(() -> {

                mRefreshLayout.finishRefresh(false);
                mTemplateEmpty.setVisibility(View.VISIBLE);
                mTemplateView.setVisibility(View.GONE);
            });
        }
    }

    /**
     * Starts over at page 1. The generation bump and the clear happen together under the list's
     * lock, so a load-more still in flight sees the new generation before it adds rows. Both row
     * counts are read on the calling thread before the zip starts.
     */
    private void loadTemplate() {
        mPageIndex = 1;
        synchronized (mLocalTemplatesList) {
            mLoadGeneration++;
            mLocalTemplatesList.clear();
        }
        mLocalTemplatesCount = TempDB.getInstance(mContext).tempDao().getCount();
        mLocalTemplatesHistoryCount = PrintHistoryTempDB.getInstance(mContext).tempDao().getCount();
        mRefreshLayout.setEnableLoadMore(true);
        loadMyTemplate();
    }

    /**
     * zip waits for one list from each source. Local rows come first in the merged list and are
     * also recorded in mLocalTemplatesList. The result reaches updateTemplateLayoutStatus on the
     * main thread. Errors are only printed.
     */
    private void loadMyTemplate() {
        Observable.zip(
                Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                        loadLocalTemplate(emitter);
                    }
                }).subscribeOn(Schedulers.io()),
                Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                        loadOnlineTemplate(emitter);
                    }
                }).subscribeOn(Schedulers.io()),
                new BiFunction<List<Template>, List<Template>, List<Template>>() {
                    @Override
                    public List<Template> apply(List<Template> localTemplates, List<Template> onlineTemplates) throws Exception {
                        List<Template> templateList = new ArrayList<>();
                        if (localTemplates != null && localTemplates.size() > 0) {
                            templateList.addAll(localTemplates);
                            synchronized (mLocalTemplatesList) {
                                mLocalTemplatesList.addAll(localTemplates);
                            }
                        }
                        if (onlineTemplates != null && onlineTemplates.size() > 0) {
                            templateList.addAll(onlineTemplates);
                        }
                        return templateList;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> templateList) throws Exception {
                        updateTemplateLayoutStatus(templateList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Queries the page given by mPageIndex for the current device name when the executor task
     * runs, not when it was queued, and tags every row as Local before emitting it.
     */
    private void loadLocalTemplate(ObservableEmitter<List<Template>> emitter) {
        appExecutors.getNetworkIO().execute(() -> {
            List<Template> templateList = TempDB.getInstance(getContext()).tempDao().getTemplatesWithDevicesAndPage(mDevices.getDevicesName(), mPageIndex);
            for (Template template : templateList) {
                template.setTemplateType(TemplateType.Local);
            }
            emitter.onNext(templateList);
            emitter.onComplete();
        });
    }

    /**
     * Each path emits exactly one list and then completes, so the zip can always merge. Logged-out
     * users, request errors and failures all produce an empty list, and errors also show a toast.
     */
    private void loadOnlineTemplate(ObservableEmitter<List<Template>> emitter) {
        if (UserManager.getInstance(getContext()).isLogin()) {
            Map<String, Object> params = new HashMap<>();
            Devices devices = DeviceManager.getInstance(mContext).getDevices();
            params.put("pageNo", mPageIndex);
            params.put("pageSize", 10);
            params.put("dev", devices.getDevicesName());
            post(ApiUrls.GET_USER_TEMPLATE_LIST, params, new AppDataBeanConvert<>(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {
                @Override
                public void OnRequestSuccess(TemplateListDto templateList) {
                    if (templateList == null) {
                        // RxJava does not accept null items, so an empty list stands for no data
                        emitter.onNext(new ArrayList<Template>());
                        emitter.onComplete();
                    } else {
                        List<Template> templates = TemplateConverter.handleOnLineTemplate(templateList);
                        emitter.onNext(templates);
                        emitter.onComplete();
                    }
                }

                @Override
                public void OnRequestError(String msg) {
                    toastError(msg);
                    emitter.onNext(new ArrayList<Template>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestFailure(AppResponse error) {
                    emitter.onNext(new ArrayList<Template>());
                    emitter.onComplete();
                }
            });

        } else {
            emitter.onNext(new ArrayList<Template>());
            emitter.onComplete();
        }
    }

    /**
     * Load-more covers local and online templates together through loadMoreOnlineMyTemplates.
     */
    private void loadMoreTemplates() {
        loadMoreOnlineMyTemplates();
    }

    /**
     * The page number rises before the fetch. Another local page is loaded only while fewer local
     * rows are held than the table count: with 25 rows, pages 2 and 3 follow, and then empty lists
     * are used. A merged batch under 10 rows ends paging, so 5 local plus 10 online rows keeps it
     * open. An empty batch ends the load-more as a failure.
     */
    private void loadMoreOnlineMyTemplates() {
        mPageIndex++;
        final int generation = mLoadGeneration;
        Observable.zip(
                Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                        if (mLocalTemplatesList.size() < mLocalTemplatesCount) {
                            loadLocalTemplate(emitter);
                        } else {
                            emitter.onNext(new ArrayList<Template>());
                            emitter.onComplete();
                        }
                    }
                }).subscribeOn(Schedulers.io()),
                Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                        loadOnlineTemplate(emitter);
                    }
                }).subscribeOn(Schedulers.io()),
                new BiFunction<List<Template>, List<Template>, List<Template>>() {
                    @Override
                    public List<Template> apply(List<Template> localTemplates, List<Template> onlineTemplates) throws Exception {
                        List<Template> templateList = new ArrayList<>();
                        if (localTemplates != null && localTemplates.size() > 0) {
                            templateList.addAll(localTemplates);
                            synchronized (mLocalTemplatesList) {
                                // Rows from a load-more that began before a reload are left out of
                                // mLocalTemplatesList, so the local count check stays tied to the
                                // current load.
                                if (generation == mLoadGeneration) {
                                    mLocalTemplatesList.addAll(localTemplates);
                                }
                            }
                        }
                        if (onlineTemplates != null && onlineTemplates.size() > 0) {
                            templateList.addAll(onlineTemplates);
                        }
                        return templateList;
                    }
                })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> templateList) throws Exception {
                        if (!templateList.isEmpty()) {
                            templates.addAll(templateList);
                            mTemplateView.addData(templateList);
                            if (templateList.size() < mPageSize) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setNoMoreData(false);
                            }
                        } else {
                            mRefreshLayout.finishLoadMore(false);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The template id replaces "{id}" in the detail URL. The progress dialog is dismissed on every
     * outcome, and a null body opens nothing.
     */
    private void onLoadOnlineTemplateDetail(long templateId) {
        showMessageDialog();
        get(ApiUrls.GET_USER_TEMPLATE_DETAIL.replace("{id}", String.valueOf(templateId)), null, new AppDataBeanConvert<>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
            @Override
            public void OnRequestSuccess(TemplateDetailDTO data) {
                dismissMessageDialog();
                if (data != null) {
                    Template template = TemplateConverter.convertOnlineTemplateDetail(data);
                    TempDetailsActivity.launch(getContext(), template, 1, detailLauncher);
                }
            }

            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse error) {
                dismissMessageDialog();
                toastError(error.getMsg());
            }
        });
    }

    /**
     * Online templates fetch their detail first. Local ones open the details page directly. Both
     * go through detailLauncher, so updates or deletions made there come back into the list.
     */
    private void preEdit(Template template) {
        LogUtils.d("preEdit\t\t" +
                "template.getWidth():" + template.getWidth() + "\t\t" +
                "template.getHeight():" + template.getHeight() + "\t\t" +
                "template.getPaperType():" + template.getPaperType(), template.toString());
        if (template.isOnlineTemplate()) {
            //编辑联网模板
            onLoadOnlineTemplateDetail(template.getTemplateId());
        } else {
            //编辑本地模板
            TempDetailsActivity.launch(getContext(), template, 1, detailLauncher);
        }
    }

    /**
     * Updates the app-wide language resources and then sets the new locale on this fragment's
     * resource configuration. The system-change handler below does the same steps.
     */
    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
        LogUtils.d("MultiLanguages  监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
        LanguageUtils.updateLanguages(getResources(), AppLanguage.getAppLanguage());

        // 显式更新当前Fragment的语言环境
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.setLocale(newLocale);
        getResources().updateConfiguration(config, dm);
    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        LogUtils.d("MultiLanguages 监听到系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale + "，是否跟随系统：" + AppLanguage.isSystemLanguage());
        LanguageUtils.updateLanguages(getResources(), AppLanguage.getAppLanguage());

        // 显式更新当前Fragment的语言环境
        Configuration config = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        config.setLocale(newLocale);
        getResources().updateConfiguration(config, dm);
    }

    /**
     * Being shown again after a pause triggers the guide once; clearing hadPaused stops repeats
     * until the next pause.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 当hidden为false时，Fragment可见
        isVisibleToUser = !hidden;
        if (!hidden && hadPaused) {
            checkAndShowGuide();
            hadPaused = false;
        }
    }

    /**
     * Only runs when the helper still has an unshown guide, and it needs getView() to be non-null.
     * If layout has not finished, a one-time global layout listener removes itself and then starts
     * the guide, so the guide can read final view positions.
     */
    private void checkAndShowGuide() {
        if (mHomeGuideHelper.hadUnShowGuide()) {
            if (getView().isLaidOut()) {
                mHomeGuideHelper.startGuide(getActivity());
            } else {
                getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // 此处调用方法或代码，此处表示视图已被加载
                        mHomeGuideHelper.startGuide(getActivity());
                    }
                });
            }
        }
    }

    /**
     * When connected, the details page receives a synthesized CONNECTED message with the current
     * name and address. Otherwise the Bluetooth page opens with this class name as its source.
     */
    @Override
    public void openBluetoothPage() {
        if (BTPrinterManager.getInstance().isConnect()) {
            BleMessage msg = new BleMessage();
            msg.setName(BTPrinterManager.getInstance().getDeviceName());
            msg.setConnectStatus(BleConnectStatus.CONNECTED);
            msg.setMacAddress(BTPrinterManager.getInstance().getDeviceAddress());
            msg.setId(0);
            Intent intent = new Intent(mContext, BluetoothDetailActivity.class);
            intent.putExtra("intent_from", mContext.getClass().getSimpleName());
            intent.putExtra(BluetoothDetailActivity.PARAMS_BT_DEVICES, msg);
            startActivity(intent);
        } else {
            BluetoothActivity.entryBluetoothPaper(mContext, getClass().getSimpleName());
        }
    }

    /**
     * Clears the banner statistics counters kept by BannerStatisticsManager when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerStatisticsManager.getInstance().idKeyCountMapClear();
    }

    /**
     * Clearing the shared instance when the view is torn down makes getInstance build a new
     * fragment next time.
     */
    @Override
    public void onDestroyView() {
        homeFragment = null;
        super.onDestroyView();
    }
}

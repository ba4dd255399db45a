/*
 * Runs the firmware update for a connected Bluetooth printer. upgradeVersion asks the server for a
 * FirmwareVO2, and the update prompt leads to a battery check. checkDownloadBinModel then either
 * hands off to BleMainActivity or calls downloadBin, and a finished download reaches
 * handleFirmwareDownloadComplete, which picks the push path from the PrinterSettingInfo flags.
 * downloadState, backgroundDownload, downloadFile and downloadProgressDialogBuilder carry a silent
 * background download forward to a later prompt, which printFinishReceiver or onDownloadComplete
 * raises once printing is idle. isOTAForceMode switches to a forced flow in which failures close
 * GlobalDialogActivity instead of showing dialogs.
 */
package com.galnotra.android.edit.ui.bt;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talranex.data.FirmwareVO2;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.setting.PrinterSettingInfo;
import com.talranex.data.enums.FirmwareError;
import com.talranex.data.event.DevicesYXUpdateEvent;
import com.talranex.resources.R;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.base_lib.print.callback.PocketOTAResultCallBack;
import com.galnotra.android.base_lib.print.callback.PocketOTAUpgradeResultCallBack;
import com.galnotra.android.edit.ui.bean.FirmwareDownloadState;
import com.galnotra.android.edit.ui.edit.editmain.GlobalDialogActivity;
import com.galnotra.android.edit.ui.ota.BleMainActivity;
import com.galnotra.android.edit.ui.utils.FirmwareUpgradeData;
import com.galnotra.android.edit.ui.utils.PrintStateHolder;
import com.galnotra.android.edit.ui.utils.print.AYPrintUtils;
import com.galnotra.android.edit.ui.utils.print.sanzang.PocketOTAHelper;
import com.galnotra.android.edit.ui.utils.print.printers.D810Printer;
import com.galnotra.android.edit.ui.utils.print.printers.Pm260Printer;
import com.galnotra.android.edit.ui.utils.print.printers.Y42btPl50ePrinter;
import com.galnotra.android.edit.ui.utils.print.printers.YXPrinterHelper;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.DownloadProgressDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageUpgradeDialog;
import com.galnotra.android.edit.ui.widget.dialog.TransportProgressDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;

import deviceinfo.DeviceInfoFetcher;

import log.Logger;

import app.print.PrintResult;

import printer.ActivityStack;

import toast.ToastUtils;

import app.callback.PrinterDevice;

import app.bluetooth.impl.BTPrinterManager;

import app.api.ApiUrls;

import printer.DeviceManager;

import printer.PrinterManager;


/**
 * Subclasses implement initViewAfterParent, which runs only after mDevices and mSettingInfo have
 * been set, and onBatteryAndChargeStatus, which receives each battery reading before the 50
 * percent threshold is applied. They may override isOTAForceMode, because it is public and
 * non-final.
 */
public abstract class BluetoothBaseActivity extends BaseActivity {

    /**
     * Read once in initView from DeviceManager. Most methods below dereference it without a null
     * check, so they depend on initView having passed its guard.
     */
    protected Devices mDevices;
    /**
     * Holds the flags that choose the update path: isFirmwareUpdateByJieLi, ByNormal, BySanZang,
     * ByAiYin and ByYinXiang. It is non-null whenever initView returns without finishing the
     * activity.
     */
    protected PrinterSettingInfo mSettingInfo;
    /**
     * Filled from FirmwareVO2.getRemind() only when the server reports a newer version. It is sent
     * to BleMainActivity as an extra and shown in the sent-successfully dialog, and it stays empty
     * until then.
     */
    protected String remind = "";
    /**
     * Set from FirmwareVO2.getName() together with remind, and shown as the version in the
     * sent-successfully dialog.
     */
    protected String lastVersion = "";
    /**
     * Set only in onDownloadComplete. Until a download finishes it stays null, and
     * handleFirmwareDownloadComplete turns a null file into a PARSE_FAILED dialog.
     */
    private File downloadFile;
    /**
     * Moves from IDLE to DOWNLOADING on every progress callback, then to COMPLETED or FAILED. The
     * print-finish receiver acts only on COMPLETED, and the update prompt's confirm handler
     * switches on this value while a background download is active.
     */
    private FirmwareDownloadState downloadState = FirmwareDownloadState.IDLE;
    /**
     * Set to true only in forced mode for non-JieLi devices. In that case the download runs
     * without a dialog and installation waits for a later confirm. It goes back to false when the
     * user confirms or when a low-battery check fails.
     */
    private boolean backgroundDownload = false;
    /**
     * Kept so that the update prompts opened later can show the progress of a background download
     * or dismiss it. The FAILED branch sets it to null before starting over.
     */
    private DownloadProgressDialog.Builder downloadProgressDialogBuilder;
    /**
     * True only when the last pocket OTA result code was 1. It is read by the pocket progress
     * callback and by the sent-successfully dialog's confirm handler.
     */
    protected boolean isPocketOtaSuccess;

    /**
     * Handles the local PRINT_FINISH broadcast. It acts only when PrintStateHolder still holds a
     * pending update and the download has already completed. It then shows the prompt and clears
     * the pending update, so a second broadcast does not show it again. If the download is still
     * running, the pending update is left in place.
     */
    private final BroadcastReceiver printFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            FirmwareVO2 pendingUpdate = PrintStateHolder.getInstance().getPendingFirmwareUpdate();
            if (pendingUpdate != null) {
                Logger.d("打印完成，从 PrintStateManager 读取固件升级信息");
                if (downloadState.equals(FirmwareDownloadState.COMPLETED)) {
                    showDownloadSuccessfulDialog(pendingUpdate);
                    PrintStateHolder.getInstance().clearPendingFirmwareUpdate();
                }
            }
        }
    };

    /**
     * Hook that runs at the end of initView, and only after the device and setting checks there
     * have passed.
     */
    public abstract void initViewAfterParent();

    /**
     * Entry point of the update flow. The server is queried only when the device supports firmware
     * updates. Otherwise forced mode closes GlobalDialogActivity so that it is not left open with
     * nothing to show.
     */
    public void beginOTA(String firmwareName, String hardwareName) {
        if (mSettingInfo.isSupportFirmwareUpdate()) {
            upgradeVersion(firmwareName, hardwareName);
        } else {
            if (isOTAForceMode()) {
                finishGlobalDialog();
            }
        }
    }

    /**
     * Returns false here, so by default failures show dialogs and the progress dialog is used. A
     * subclass that returns true gets the silent forced flow, where most dead ends call
     * finishGlobalDialog instead.
     */
    public boolean isOTAForceMode() {
        return false;
    }

    @Override
    public void initView() {
        // If either the Devices or its PrinterSettingInfo is missing, the activity finishes and
        // returns before initViewAfterParent. Subclass setup therefore never runs with a null
        // mSettingInfo.
        mDevices = DeviceManager.getInstance(mContext).getDevices();
        if (mDevices == null || mDevices.getPrinterSettingInfo() == null) {
            BuglyLog.e(TAG, "doogee t20 getPrinterSettingInfo NullPointerException bugly 9212  4107");
            Logger.e("doogee t20 getPrinterSettingInfo NullPointerException bugly 9212   4107");
            finish();
            return;
        }
        mSettingInfo = mDevices.getPrinterSettingInfo();
        initViewAfterParent();
    }

    @Override
    public void onDestroy() {
        // Dismisses the last update prompt still on screen, so its window does not outlive the
        // activity.
        super.onDestroy();
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister call in onStop, so the broadcast is handled
        // only between onStart and onStop. A print that finishes while the activity is stopped
        // leaves the pending update in PrintStateHolder unread here.
        LocalBroadcastManager.getInstance(this).registerReceiver(printFinishReceiver, new IntentFilter("com.galnotra.android.action.PRINT_FINISH"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(printFinishReceiver);
    }

    /**
     * Picks who downloads the file. In JieLi mode this activity downloads nothing itself: it
     * passes the file name, MD5, URL, device name, address and remind to BleMainActivity. Every
     * other mode downloads here through downloadBin, with downloadModel true so the progress
     * dialog is shown.
     */
    private void checkDownloadBinModel(String fileName, String fileMd5, String firmwareDownloadUrl) {
        if (mSettingInfo.isFirmwareUpdateByJieLi()) {
            Logger.d("BluetoothBaseActivity 下载固件模式为杰里模式，需要跳转到BleMainActivity");
            // Drops the current Bluetooth link and stops scanning before BleMainActivity starts,
            // and only when a connection is present.
            if (BTPrinterManager.getInstance().isConnect()) {
                Logger.d("isConnect:" + true);
                BTPrinterManager.getInstance().brokenBluetooth();
                BTPrinterManager.getInstance().stopScan();
            }
            Intent intent = new Intent(mContext, BleMainActivity.class);
            intent.putExtra("firmware_attachment", fileName);
            intent.putExtra("firmware_md5", fileMd5);
            intent.putExtra("firmware_url", firmwareDownloadUrl);
            intent.putExtra("intent_bluetooth_name", BTPrinterManager.getInstance().getDeviceName());
            intent.putExtra("bluetooth_address", BTPrinterManager.getInstance().getDeviceAddress());
            intent.putExtra("firmware_remind", remind);
            startActivity(intent);
            // In forced mode the global dialog is closed once the hand-off to BleMainActivity has
            // started.
            if (isOTAForceMode()) {
                finishGlobalDialog();
            }

        } else {
            Logger.d("BluetoothBaseActivity 下载固件模式为常规模式");
            downloadBin(fileName, fileMd5, firmwareDownloadUrl, true);
        }
    }

    /**
     * Runs after a background download has already finished. It uses the same three device-family
     * branches as queryPrinterBattery, but with enough charge it installs the stored downloadFile
     * rather than downloading. On low charge it clears backgroundDownload and shows the
     * low-battery dialog with defaultError.
     */
    private void queryBackgroundPrinterBattery(String defaultError) {
        // AY-command printers report both the battery level and the charging state through
        // DeviceInfoFetcher.
        if (mDevices.isAYCommand()) {
            DeviceInfoFetcher fetcher = new DeviceInfoFetcher();
            fetcher.getBattery(new DeviceInfoFetcher.BatteryCallback() {
                @Override
                public void onGetBatteryError() {
                    dismissMessageDialog();
                    ToastUtils.show(getString(R.string.str_toast_tips_bluetooth_faire));
                    if (isOTAForceMode()) {
                        finishGlobalDialog();
                    }
                }

                @Override
                public void onGetBatterySuccess(int battery, boolean isDevicesCharge) {
                    dismissMessageDialog();
                    onBatteryAndChargeStatus(battery, isDevicesCharge);
                    // Blocks only a printer that is not charging and below 50. For example, 49
                    // while not charging is blocked, 49 while charging proceeds, and 50 proceeds.
                    if (!isDevicesCharge && battery < 50) {
                        backgroundDownload = false;
                        showLowBatteryDialog(defaultError);
                    } else {
                        handleFirmwareDownloadCompleteAsync(downloadFile);
                    }
                }
            });
        } else if (mDevices.isYXCommand() || mDevices.isYXTwoInchCommand()) {
            printer.bluetooth.manager.PrinterManager printerManager = printer.bluetooth.manager.PrinterManager.getInstance();
            printerManager.getBattery(new PrinterDevice() {
                @Override
                public void readCall(PrintResult taskCallBean) {
                    dismissMessageDialog();
                    // Status 1 marks a good reply, and the level is read from index 1 of the data.
                    // The charging state is not taken from this reply, so false is passed on and
                    // only the level decides. For example, a data byte of 72 proceeds and 30 shows
                    // the low-battery dialog.
                    if (taskCallBean.getStatus() == 1) {
                        byte[] recBytes = taskCallBean.getData();
                        final int battery = recBytes[1];
                        onBatteryAndChargeStatus(battery, false);
                        if (battery >= 50) {
                            handleFirmwareDownloadCompleteAsync(downloadFile);
                        } else {
                            backgroundDownload = false;
                            showLowBatteryDialog(defaultError);
                        }
                    } else {
                        ToastUtils.show(getString(R.string.str_toast_tips_bluetooth_faire));
                        if (isOTAForceMode()) {
                            finishGlobalDialog();
                        }
                    }
                }
            });
        } else {
            // Every other printer is queried through PrinterManager. The BatteryMode defaults to
            // BATTERY_MODE_EZ_NORMAL and is re-derived from the Devices that DeviceManager
            // currently holds.
            PrinterManager printerManager = PrinterManager.getInstance(mContext);
            BatteryMode batteryMode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
            Devices devices = DeviceManager.getInstance(mContext).getDevices();
            if (devices != null) {
                if (devices.isAYCommand()) {
                    batteryMode = BatteryMode.BATTERY_MODE_AY;
                } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()) {
                    batteryMode = BatteryMode.BATTERY_MODE_YX;
                }
            }
            printerManager.getBattery(new PrinterManager.PrintCallback() {
                @Override
                public void getSuccess() {
                    dismissMessageDialog();
                    // getSuccess carries no values, so the level and charging state are read back
                    // from BTPrinterManager after the query.
                    final int battery = BTPrinterManager.getInstance().getDevicesBattery();
                    final boolean isDevicesCharge = BTPrinterManager.getInstance().isDevicesCharge();
                    Logger.d("BluetoothBaseActivity 查询电量完成 battery:" + battery + "\tisDevicesCharge:" + isDevicesCharge);
                    onBatteryAndChargeStatus(battery, isDevicesCharge);
                    if (!isDevicesCharge && battery < 50) {
                        backgroundDownload = false;
                        showLowBatteryDialog(defaultError);
                    } else {
                        handleFirmwareDownloadCompleteAsync(downloadFile);
                    }
                }

                @Override
                public void getError(int errCode) {
                    // Every error code ends the same way: the progress dialog is dismissed, a
                    // Bluetooth failure toast is shown, and in forced mode the global dialog is
                    // closed.
                    Logger.d("BluetoothBaseActivity 230 error:" + errCode);
                    dismissMessageDialog();
                    ToastUtils.show(getString(R.string.str_toast_tips_bluetooth_faire));
                    if (isOTAForceMode()) {
                        finishGlobalDialog();
                    }
                }

                @Override
                public void getComplete() {

                }
            }, batteryMode, true);
        }
    }

    /**
     * 查询打印机电量，电量足够或正在充电时下载固件
     */
    private void queryPrinterBattery(String fileName, String fileMd5, String defaultError, String firmwareDownloadUrl) {
        // The progress dialog opens before the query, and each callback dismisses it before
        // acting. With enough charge the flow continues to checkDownloadBinModel. A low reading
        // shows the low-battery dialog and stops, so nothing is downloaded.
        showMessageDialog();
        if (mDevices.isAYCommand()) {
            DeviceInfoFetcher fetcher = new DeviceInfoFetcher();
            fetcher.getBattery(new DeviceInfoFetcher.BatteryCallback() {
                @Override
                public void onGetBatteryError() {
                    dismissMessageDialog();
                    ToastUtils.show(getString(R.string.str_toast_tips_bluetooth_faire));
                    if (isOTAForceMode()) {
                        finishGlobalDialog();
                    }
                }

                @Override
                public void onGetBatterySuccess(int battery, boolean isDevicesCharge) {
                    dismissMessageDialog();
                    onBatteryAndChargeStatus(battery, isDevicesCharge);
                    // The threshold is the same as in queryBackgroundPrinterBattery, but
                    // backgroundDownload is left untouched because no background download is
                    // involved on this path.
                    if (!isDevicesCharge && battery < 50) {
                        showLowBatteryDialog(defaultError);
                    } else {
                        checkDownloadBinModel(fileName, fileMd5, firmwareDownloadUrl);
                    }
                }
            });
        } else if (mDevices.isYXCommand() || mDevices.isYXTwoInchCommand()) {
            printer.bluetooth.manager.PrinterManager printerManager = printer.bluetooth.manager.PrinterManager.getInstance();
            printerManager.getBattery(new PrinterDevice() {
                @Override
                public void readCall(PrintResult taskCallBean) {
                    dismissMessageDialog();
                    if (taskCallBean.getStatus() == 1) {
                        byte[] recBytes = taskCallBean.getData();
                        // The level again comes from index 1 of the reply data, and 50 or more
                        // proceeds to the download.
                        final int battery = recBytes[1];
                        onBatteryAndChargeStatus(battery, false);
                        if (battery >= 50) {
                            checkDownloadBinModel(fileName, fileMd5, firmwareDownloadUrl);
                        } else {
                            showLowBatteryDialog(defaultError);
                        }
                    } else {
                        ToastUtils.show(getString(R.string.str_toast_tips_bluetooth_faire));
                        if (isOTAForceMode()) {
                            finishGlobalDialog();
                        }
                    }
                }
            });
        } else {
            PrinterManager printerManager = PrinterManager.getInstance(mContext);
            BatteryMode batteryMode = BatteryMode.BATTERY_MODE_EZ_NORMAL;
            Devices devices = DeviceManager.getInstance(mContext).getDevices();
            if (devices != null) {
                if (devices.isAYCommand()) {
                    batteryMode = BatteryMode.BATTERY_MODE_AY;
                } else if (devices.isYXCommand() || devices.isYXTwoInchCommand()) {
                    batteryMode = BatteryMode.BATTERY_MODE_YX;
                }
            }
            printerManager.getBattery(new PrinterManager.PrintCallback() {
                @Override
                public void getSuccess() {
                    dismissMessageDialog();
                    final int battery = BTPrinterManager.getInstance().getDevicesBattery();
                    final boolean isDevicesCharge = BTPrinterManager.getInstance().isDevicesCharge();
                    Logger.d("BluetoothBaseActivity 查询电量完成 battery:" + battery + "\tisDevicesCharge:" + isDevicesCharge);
                    onBatteryAndChargeStatus(battery, isDevicesCharge);
                    if (!isDevicesCharge && battery < 50) {
                        showLowBatteryDialog(defaultError);
                    } else {
                        checkDownloadBinModel(fileName, fileMd5, firmwareDownloadUrl);
                    }
                }

                @Override
                public void getError(int errCode) {
                    Logger.d("BluetoothBaseActivity 230 error:" + errCode);
                    dismissMessageDialog();
                    ToastUtils.show(getString(R.string.str_toast_tips_bluetooth_faire));
                    if (isOTAForceMode()) {
                        finishGlobalDialog();
                    }
                }

                @Override
                public void getComplete() {

                }
            }, batteryMode, true);
        }
    }

    /**
     * Closes GlobalDialogActivity through ActivityStack. It is the common exit of the forced flow
     * on failure, cancel or no update.
     */
    void finishGlobalDialog() {
        ActivityStack.getInstance().finishActivity(GlobalDialogActivity.class);
    }

    /**
     * Checks run in a fixed order: an invalid file first, then the connection, then the mode. For
     * example, a zero-length file gives PARSE_FAILED even when the printer is connected. The mode
     * flags are tested normal, SanZang, AiYin, YinXiang, and the first true one wins. If none is
     * true, the call does nothing.
     */
    private void handleFirmwareDownloadComplete(File downloadFile) {
        if (downloadFile == null || !downloadFile.exists() || !downloadFile.isFile() || downloadFile.length() <= 0) {
            //文件无效处理
            Logger.e("BluetoothBaseActivity 固件下载失败或文件无效，downloadFile = " + downloadFile);
            showFailureDialog(FirmwareError.PARSE_FAILED);
            return;
        }

        if (!isPrinterConnected()) {
            showFailureDialog(FirmwareError.CONNECTION_LOST);
            return;
        }

        if (mSettingInfo.isFirmwareUpdateByNormal()) {
            Logger.d("BluetoothBaseActivity 下载固件完成，升级模式为常规模式");
            // The normal and SanZang paths run on a new single-thread executor. Calling shutdown
            // right after execute lets the submitted task finish and then lets the thread end. The
            // AiYin and YinXiang paths are posted to the UI thread instead.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> sendNormalFirmwareStep1(downloadFile));
            executor.shutdown();
        } else if (mSettingInfo.isFirmwareUpdateBySanZang()) {
            Logger.d("BluetoothBaseActivity 下载固件完成，升级模式为三藏模式");
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> upgradePocket(downloadFile));
            executor.shutdown();
        } else if (mSettingInfo.isFirmwareUpdateByAiYin()) {
            Logger.d("BluetoothBaseActivity 下载固件完成，升级模式为爱印模式");
            runOnUiThread(() -> upgradeAYDevices(downloadFile));
        } else if (mSettingInfo.isFirmwareUpdateByYinXiang()) {
            Logger.d("BluetoothBaseActivity 下载固件完成，升级模式为印向模式");
            runOnUiThread(() -> upgradeYXDevices(downloadFile));
        }
    }

    /**
     * Calls handleFirmwareDownloadComplete directly, so the work starts on the caller's thread.
     */
    private void handleFirmwareDownloadCompleteAsync(File downloadFile) {
        // 直接调用原同步逻辑
        handleFirmwareDownloadComplete(downloadFile);
    }

    /**
     * Requires both that Bluetooth is on and that the printer link is up, and is checked again
     * before every install.
     */
    private boolean isPrinterConnected() {
        return BTPrinterManager.getInstance().isBluetoothEnabled() &&
                BTPrinterManager.getInstance().isConnect();
    }

    /**
     * Caches the join point for showFirmwareSuccessDialog. Being volatile and filled under a lock
     * on this, it is built at most once per activity instance.
     */
    private volatile aop.AopJoinPoint showFirmwareSuccessDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showFirmwareSuccessDialog")
    void showFirmwareSuccessDialog() {
        if (showFirmwareSuccessDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField == null) {
            synchronized (this) {
                if (showFirmwareSuccessDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.bt.ShowFirmwareSuccessDialogInvoker", BluetoothBaseActivity.class, "showFirmwareSuccessDialog", "showFirmwareSuccessDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.bt.ShowFirmwareSuccessDialogInvoker(), false);
                    showFirmwareSuccessDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField = joinPoint;
                }
            }
        }
        showFirmwareSuccessDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * 显示固件发送成功的提示框
     */
    @annotations.AopAnnotation(keepName = "showFirmwareSuccessDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP")
    void showFirmwareSuccessDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP() {
        // This dialog cannot be cancelled and has no cancel button. Confirm shows the completion
        // toast only if the pocket OTA succeeded. It then disconnects any live link, sets
        // RESULT_OK and finishes the activity.
        showDialogSafe(new MessageUpgradeDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(R.string.str_ota_firmware_sent_successfully)
                .setConfirm(R.string.str_i_got_it)
                .setCancel(null)
                .setMessage(getString(R.string.str_ota_the_printer_is_being_updated))
                .setRemind(remind)
                .setVersion(lastVersion)
                .setListener(new MessageUpgradeDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (isPocketOtaSuccess) {
                            toastMsg(getString(R.string.ota_complete));
                        }
                        if (BTPrinterManager.getInstance().isConnect()) {
                            BTPrinterManager.getInstance().brokenBluetooth();
                        }
                        setResult(RESULT_OK, null);
                        finish();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                })
                .create());
    }

    /**
     * Caches the join point for step one, using the same double-checked build as the other
     * wrappers.
     */
    private volatile aop.AopJoinPoint sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOPField;

    @Delay(delay = 800L, id = "sendNormalFirmwareStep1")
    @annotations.AopAnnotation(keepName = "sendNormalFirmwareStep1")
    void sendNormalFirmwareStep1(File firmwareFile) {
        if (sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOPField == null) {
            synchronized (this) {
                if (sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.bt.SendNormalFirmwareStep1Invoker", BluetoothBaseActivity.class, "sendNormalFirmwareStep1", "sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{File.class});
                    joinPoint.setParamNames(new String[]{"firmwareFile"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.bt.SendNormalFirmwareStep1Invoker(), false);
                    sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOPField = joinPoint;
                }
            }
        }
        sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOPField.joinPointExecute(new Object[]{firmwareFile}, null);
    }

    @annotations.AopAnnotation(keepName = "sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOP")
    void sendNormalFirmwareStep1$$0b3828d3f3ee664bd91b47110675b483$$AndroidAOP(File firmwareFile) {
        // First step of the normal upgrade. It clears the success flag, loads the file into
        // FirmwareUpgradeData, marks FIRST_STEP and sends the header flag. The step must be set
        // before sendBytesToRead, because the request tag is built from getFirmwareUpgradeStep().
        // The reply goes to CmdHeadFlagCallback, which holds this activity.
        showMessageDialog();
        // Cleared before init so that a success left over from an earlier run is not carried into
        // this one.
        FirmwareUpgradeData.getInstance().setUpgradeSuccess(false);
        Logger.d("BluetoothBaseActivity  固件常规升级第一步 开始发送 firmwareFile:" + firmwareFile.toString() + " \t 文件大小:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(firmwareFile)));
        FirmwareUpgradeData.getInstance().init(firmwareFile);
        // Both header arrays are read only after init(firmwareFile) has loaded this file into
        // FirmwareUpgradeData.
        byte[] CmdHeadFlag = FirmwareUpgradeData.getInstance().getCmdHeadFlag();
        byte[] CmdHeadLength = FirmwareUpgradeData.getInstance().getCmdHeadLength();
        Logger.d("BluetoothBaseActivity  固件常规升级开始 CmdHeadFlag:%s    CmdHeadLength:%s", Arrays.toString(CmdHeadFlag), Arrays.toString(CmdHeadLength));
        BTPrinterManager.getInstance().setFirmwareUpgradeStep(FirmwareStep.FIRST_STEP);
        BTPrinterManager.getInstance().sendBytesToRead("FW_UPGRADE_" + BTPrinterManager.getInstance().getFirmwareUpgradeStep(), CmdHeadFlag, 5000,
                1, true, new CmdHeadFlagCallback(this));
    }

    private volatile aop.AopJoinPoint sendNormalFirmwareStep2$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField;

    @Delay(delay = 800L, id = "sendNormalFirmwareStep2")
    @annotations.AopAnnotation(keepName = "sendNormalFirmwareStep2")
    void sendNormalFirmwareStep2() {
        if (sendNormalFirmwareStep2$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField == null) {
            synchronized (this) {
                if (sendNormalFirmwareStep2$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.bt.SendNormalFirmwareStep2Invoker", BluetoothBaseActivity.class, "sendNormalFirmwareStep2", "sendNormalFirmwareStep2$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.bt.SendNormalFirmwareStep2Invoker(), false);
                    sendNormalFirmwareStep2$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField = joinPoint;
                }
            }
        }
        sendNormalFirmwareStep2$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField.joinPointExecute(null, null);
    }

    // 发送第二步，延迟执行
    @annotations.AopAnnotation(keepName = "sendNormalFirmwareStep2$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP")
    void sendNormalFirmwareStep2$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP() {
        // Second step. It sends the length header that step one's init prepared, so it depends on
        // FirmwareUpgradeData still holding the same file. SECOND_STEP is set first so that the
        // tag reads FW_UPGRADE_ plus that step. The reply goes to FirmwareLengthStepCallback.
        Logger.d("BluetoothBaseActivity  固件常规升级第二步 开始发送");
        byte[] CmdHeadLength = FirmwareUpgradeData.getInstance().getCmdHeadLength();
        BTPrinterManager.getInstance().setFirmwareUpgradeStep(FirmwareStep.SECOND_STEP);
        BTPrinterManager.getInstance().sendBytesToRead("FW_UPGRADE_" + BTPrinterManager.getInstance().getFirmwareUpgradeStep(), CmdHeadLength, 2500,
                1, true, new FirmwareLengthStepCallback(this));
    }

    private volatile aop.AopJoinPoint showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showTransportFirmwareDialog")
    void showTransportFirmwareDialog() {
        if (showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField == null) {
            synchronized (this) {
                if (showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.bt.ShowTransportFirmwareDialogInvoker", BluetoothBaseActivity.class, "showTransportFirmwareDialog", "showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.bt.ShowTransportFirmwareDialogInvoker(), false);
                    showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField = joinPoint;
                }
            }
        }
        showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP")
    void showTransportFirmwareDialog$$f524d7606a229b8b541276c0f0e72ae2$$AndroidAOP() {
        // Opens a transfer dialog at 0 progress that has no buttons and cannot be cancelled. From
        // here the upload is driven through FileCheckSumListener, which holds this activity.
        new TransportProgressDialog.Builder(mContext)
                .setProgress(0)
                .setCancel(null)
                .setConfirm(null)
                .setTitle(R.string.str_ota_send_firmware)
                .setCancelable(false)
                .setListener(new FileCheckSumListener(this))
                .show();
    }

    /**
     * The most recent update prompt. Both prompt methods overwrite it, and onDestroy dismisses it
     * if it is still showing.
     */
    private BaseDialog upgradeDialog;

    /**
     * Posts the device name, firmwareName, hardwareName and the Bluetooth MAC to FIRMWARE_VERIFY2
     * and parses the reply as FirmwareVO2. Only the non-forced flow shows and later dismisses the
     * progress dialog. The forced flow stays silent until a prompt is needed.
     */
    private void upgradeVersion(String firmwareName, String hardwareName) {
        if (!isOTAForceMode()) {
            showMessageDialog();
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("dev", mDevices.getDevicesName());
        data.put("firmwareName", firmwareName);
        data.put("hardwareName", hardwareName);
        data.put("mac", BTPrinterManager.getInstance().getDeviceAddress());
        post(ApiUrls.FIRMWARE_VERIFY2, data, new AppDataBeanConvert(FirmwareVO2.class)
                , new IAppRequestCallBack<FirmwareVO2>() {
                    @Override
                    public void OnRequestError(String error) {
                        if (!isOTAForceMode()) {
                            dismissMessageDialog();
                        }
                        if (isOTAForceMode()) {
                            finishGlobalDialog();
                        } else {
                            toastError(error);
                            showFailureDialog(FirmwareError.DOWNLOAD_FAILED);
                        }
                    }

                    @Override
                    public void OnRequestFailure(AppResponse error) {
                        // A failed response is handled like an error, except that no toast is
                        // shown.
                        if (!isOTAForceMode()) {
                            dismissMessageDialog();
                        }
                        if (isOTAForceMode()) {
                            finishGlobalDialog();
                        } else {
                            showFailureDialog(FirmwareError.DOWNLOAD_FAILED);
                        }
                    }

                    @Override
                    public void OnRequestSuccess(FirmwareVO2 data) {
                        if (!isOTAForceMode()) {
                            dismissMessageDialog();
                        }

                        // Stored for every successful reply, even one without a new version, so
                        // that the print-finish receiver can read it later.
                        PrintStateHolder.getInstance().setPendingFirmwareUpdate(data);

                        // While a print is running, no prompt is shown from this callback.
                        boolean pd = PrintStateHolder.getInstance().isPrinting();

                        if (isOTAForceMode()) {
                            Logger.d("BluetoothBaseActivity 强制升级模式");
                            // In forced mode the flow continues only when the reply reports both a
                            // new version and a required update. Anything else closes the global
                            // dialog.
                            if (data.isHasNewVersion() && data.isForceUpdate()) {
                                Logger.d("BluetoothBaseActivity 强制升级模式 有新固件版本，需要强制升级");
                                remind = data.getRemind();
                                lastVersion = data.getName();
                                // When idle, only JieLi devices get the prompt right away. Other
                                // devices get no prompt here; their prompt comes after the silent
                                // download, from onDownloadComplete or from the print-finish
                                // receiver.
                                if (!pd) {
                                    Logger.d("没有打印，强制升级弹窗延后");
                                    if (mSettingInfo.isFirmwareUpdateByJieLi()) {
                                        showUpdateTipsDialog(data);
                                    }
                                }
                                // Non-JieLi devices start downloading at once. backgroundDownload
                                // is set to true, and downloadModel is false, so no progress
                                // dialog is shown.
                                if (!mSettingInfo.isFirmwareUpdateByJieLi()) {
                                    backgroundDownload = true;
                                    downloadBin(data.getVersionAttachment(), data.getMd5(), data.getFirmwareDownloadUrl(), false);
                                }

                            } else {
                                Logger.d("BluetoothBaseActivity 强制升级模式 没有新固件版本，不需要强制升级，直接finish");
                                finishGlobalDialog();
                            }

                        } else {
                            Logger.d("BluetoothBaseActivity 非强制升级模式");
                            // The normal flow needs only a new version. It records remind and
                            // lastVersion and logs the mode flags. The prompt is shown only while
                            // nothing is printing.
                            if (data.isHasNewVersion()) {
                                Logger.d("BluetoothBaseActivity 非强制升级模式 有新固件版本，需要升级");
                                remind = data.getRemind();
                                lastVersion = data.getName();
                                Logger.d("固件杰理升级方式:" + mSettingInfo.isFirmwareUpdateByJieLi()
                                        + "\n固件常规普通升级方式:" + mSettingInfo.isFirmwareUpdateByNormal()
                                        + "\n固件三藏升级方式:" + mSettingInfo.isFirmwareUpdateBySanZang()
                                        + "\n固件爱印升级方式:" + mSettingInfo.isFirmwareUpdateByAiYin(), data.toString());
                                if (!pd) {
                                    showUpdateTipsDialog(data);
                                }
                            } else {
                                Logger.d("BluetoothBaseActivity 非强制升级模式 没有新固件版本，不需要升级，直接toastSuccess");
                                toastSuccess(R.string.str_ota_currently_the_latest_version);
                            }
                        }
                    }
                });
    }

    /**
     * Called with every successful reading, before the threshold check. The YX branches always
     * pass false for isCharging.
     */
    public abstract void onBatteryAndChargeStatus(int battery, boolean isCharging);

    /**
     * Builds the progress dialog and its listener, which moves downloadState and downloadFile
     * along. When downloadModel is true the dialog is shown. When it is false, downloadFirmware is
     * called on the builder directly and nothing is shown. In both cases the builder is stored so
     * that later prompts can show or dismiss it.
     */
    private void downloadBin(String fileName, String fileMd5, String firmwareDownloadUrl, boolean downloadModel) {
        Logger.d("BluetoothBaseActivity 开始下载固件了，fileName:" + fileName + "\t fileMd5:" + fileMd5);
        // This local builder shadows the field of the same name, and the field is assigned from it
        // further down.
        DownloadProgressDialog.Builder downloadProgressDialogBuilder = new DownloadProgressDialog.Builder(mContext)
                .setProgress(0)
                .setCancel(null)
                .setConfirm(null)
                .setTitle(R.string.str_download_ota)
                .setDownloadUrl(fileName)
                .setBackgroundDownload(backgroundDownload)
                .setFirmwareDownloadUrl(firmwareDownloadUrl)
                .setDialogCancelable(false)
                .setFileMd5(fileMd5)
                .setListener(new DownloadProgressDialog.OnListener() {
                    @Override
                    public void onProgress(BaseDialog dialog, int progress) {
                        // Every progress tick marks the download as running. The update prompt
                        // uses this state to decide whether to reopen the dialog.
                        downloadState = FirmwareDownloadState.DOWNLOADING;
                    }

                    @Override
                    public void onDownloadComplete(BaseDialog dialog, File file) {
                        // The file is saved for later installs. In the foreground flow
                        // installation starts at once. In the background flow the completion
                        // prompt appears only if no print is running; otherwise the prompt comes
                        // from the print-finish receiver.
                        downloadState = FirmwareDownloadState.COMPLETED;
                        downloadFile = file;
                        Logger.d("BluetoothBaseActivity 下载固件完成事件 downloadFile:" + downloadFile + " \tdownloadFile size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(downloadFile)));
                        if (!backgroundDownload) {
                            handleFirmwareDownloadCompleteAsync(downloadFile);
                        } else {
                            if (!PrintStateHolder.getInstance().isPrinting()) {
                                // 直接从 PrintStateHolder.getInstance()获取固件信息
                                FirmwareVO2 pendingUpdate = PrintStateHolder.getInstance().getPendingFirmwareUpdate();
                                showDownloadSuccessfulDialog(pendingUpdate);
                            }
                        }
                    }

                    @Override
                    public void onDownloadFailure(BaseDialog dialog, int errorCode) {
                        downloadState = FirmwareDownloadState.FAILED;
                        Logger.d("BluetoothBaseActivity 下载固件失败事件 errorCode:" + errorCode);
                        // Maps the error code to a dialog. Network and missing-file errors give
                        // DOWNLOAD_FAILED, a checksum mismatch gives VERIFY_FAILED, and any other
                        // code shows only a toast, with no dialog.
                        switch (errorCode) {
                            case DownloadProgressDialog.ERROR_CODE_NETWORK: {
                                showFailureDialog(FirmwareError.DOWNLOAD_FAILED);
                                break;
                            }
                            case DownloadProgressDialog.ERROR_CODE_NOTEXIT: {
                                showFailureDialog(FirmwareError.DOWNLOAD_FAILED);
                                break;
                            }
                            case DownloadProgressDialog.ERROR_FILE_CHECKSUM: {
                                showFailureDialog(FirmwareError.VERIFY_FAILED);
                                break;
                            }
                            default:
                                ToastUtils.show(R.string.str_ota_firmware_download_failed);
                                break;
                        }
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }

                });
        this.downloadProgressDialogBuilder = downloadProgressDialogBuilder;
        if (downloadModel) {
            downloadProgressDialogBuilder.show();
        } else {
            downloadProgressDialogBuilder.downloadFirmware(fileName, fileMd5, firmwareDownloadUrl);
        }
    }

    /**
     * Returns quietly if the activity is gone or finishing. The message is the server's
     * defaultError when it is non-empty, otherwise the generic update_failed string. The single
     * confirm button only dismisses the dialog, and the dialog cannot be cancelled.
     */
    private void showLowBatteryDialog(String defaultError) {
        WeakReference<Activity> weakReference = new WeakReference<>(mContext);
        Activity activity = weakReference.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        String errorMessage = TextUtils.isEmpty(defaultError) ?
                getString(R.string.update_failed) : defaultError;
        MessageDialog.Builder messageDialogBuilder = new MessageDialog.Builder(activity)
                .setCancel(null)
                .setConfirm(R.string.str_i_got_it)
                .setMessage(errorMessage)
                .setTitle(R.string.str_tip)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }
                });

        Dialog dialog = messageDialogBuilder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 固件升级出错的提示框
     */
    void showFailureDialog(FirmwareError reason) {
        // reason must be non-null, because it is dereferenced here before anything else runs.
        Logger.w("showFailureDialog OTA 升级失败弹窗" + reason.toString());
        WeakReference<Activity> weakReference = new WeakReference<>(mContext);
        Activity activity = weakReference.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Dialog dialog = new MessageDialog.Builder(activity)
                .setCancel(reason == FirmwareError.CONNECTION_LOST ? getString(R.string.str_cancel) : null)
                .setConfirm(reason == FirmwareError.CONNECTION_LOST ? R.string.str_connect : R.string.str_i_got_it)
                .setMessage(reason.getMsg())
                .setTitle(R.string.str_tip)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        if (reason == FirmwareError.CONNECTION_LOST) {
                            finish();
                        }
                        if (isOTAForceMode()) {
                            finishGlobalDialog();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the new-version prompt, but only while the activity is alive. Otherwise forced mode
     * closes the global dialog. The message is the forced-update remark when an update is
     * required, else the normal content. Auto-dismiss and cancel apply only outside forced mode.
     */
    private void showUpdateTipsDialog(FirmwareVO2 data) {
        if (!isFinishing() && !isDestroyed()) {
            DeviceManager.getInstance(mContext).getDevices().supportBattery();

            MessageUpgradeDialog.Builder builder = new MessageUpgradeDialog.Builder(mContext)
                    .setTitle(R.string.str_find_new_version)
                    .setCancel(R.string.str_dialog_next_time)
                    .setConfirm(R.string.str_dialog_update_now)
                    .setAutoDismiss(!isOTAForceMode())
                    .setVersion(data.getName())
                    .setMessage(data.isForceUpdate() ? data.getForceUpdatesRemark() : data.getContent())
                    .setRemind(data.getDefaultWarning())
                    .setCanceledOnTouchOutside(false)
                    .setListener(new MessageUpgradeDialog.OnListener() {

                        @RequiresApi(api = Build.VERSION_CODES.N)
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            Logger.d("BluetoothBaseActivity 升级弹窗提示 点击确认升级");
                            // The connection is checked before anything else, so a lost printer
                            // gives the CONNECTION_LOST dialog instead of a download.
                            if (!isPrinterConnected()) {
                                showFailureDialog(FirmwareError.CONNECTION_LOST);
                                return;
                            }
                            // 情况1
                            if (!backgroundDownload) {
                                startUpgradeDownload(data.getVersionAttachment(), data.getMd5(), data.getDefaultError(), data.getFirmwareDownloadUrl());
                                return;
                            }
                            // 情况2
                            switch (downloadState) {
                                case DOWNLOADING:
                                    //弹窗显示下载进度
                                    if (downloadProgressDialogBuilder != null) {
                                        downloadProgressDialogBuilder.show();
                                    }
                                    backgroundDownload = false;
                                    break;
                                case COMPLETED:
                                    //直接走后续逻辑
                                    if (downloadProgressDialogBuilder != null) {
                                        downloadProgressDialogBuilder.dismiss();
                                    }
                                    backgroundDownload = false;
                                    handleFirmwareDownloadCompleteAsync(downloadFile);
                                    break;
                                case FAILED:
                                    //重新开始下载流程
                                    if (downloadProgressDialogBuilder != null) {
                                        downloadProgressDialogBuilder.dismiss();
                                        downloadProgressDialogBuilder = null;
                                    }
                                    backgroundDownload = false;
                                    startUpgradeDownload(data.getVersionAttachment(), data.getMd5(), data.getDefaultError(), data.getFirmwareDownloadUrl());
                                    break;
                            }
                        }

                        private void startUpgradeDownload(String fileName, String fileMd5, String defaultError, String firmwareDownloadUrl) {
                            // Battery-powered printers must pass the battery check before any
                            // download begins. Plug-in printers go straight to
                            // checkDownloadBinModel.
                            if (DeviceManager.getInstance(mContext).getDevices().supportBattery()) {
                                Logger.d("BluetoothBaseActivity 非插电式打印机，需要查询剩余电量");
                                queryPrinterBattery(fileName, fileMd5, defaultError, firmwareDownloadUrl);
                            } else {
                                Logger.d("BluetoothBaseActivity 插电式打印机直接下载固件");
                                checkDownloadBinModel(fileName, fileMd5, firmwareDownloadUrl);
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            Logger.d("BluetoothBaseActivity 升级弹窗提示 点击取消升级");
                            dialog.dismiss();
                            if (isOTAForceMode()) {
                                if (BTPrinterManager.getInstance().isConnect()) {
                                    Logger.d("isConnect:" + true);
                                    if (data.isForceUpdate()) {
                                        BTPrinterManager.getInstance().brokenBluetooth();
                                        BTPrinterManager.getInstance().stopScan();
                                        ToastUtils.show(R.string.str_bluetooth_disconnected);
                                    }
                                    finishGlobalDialog();
                                }
                            }
                        }
                    });
            // The prompt can be cancelled only outside forced mode, matching the auto-dismiss
            // setting above.
            builder.setCancelable(!isOTAForceMode());

            upgradeDialog = builder.create();
            upgradeDialog.show();

            Logger.d("BluetoothBaseActivity 升级弹窗提示 升级数据内容：" + data.toString());
        } else {
            if (isOTAForceMode()) {
                finishGlobalDialog();
            }
        }
    }

    /**
     * Prompt for a download that has already finished in the background. A null data does nothing.
     * Confirm checks the connection, dismisses the stored progress dialog and clears
     * backgroundDownload. It then either runs the background battery check or, for plug-in
     * printers, installs downloadFile directly.
     */
    private void showDownloadSuccessfulDialog(FirmwareVO2 data) {
        if (data == null) return;
        if (!isFinishing() && !isDestroyed()) {
            MessageUpgradeDialog.Builder builder = new MessageUpgradeDialog.Builder(mContext)
                    .setTitle(R.string.str_find_new_version)
                    .setCancel(R.string.str_dialog_next_time)
                    .setConfirm(R.string.str_dialog_update_now)
                    .setAutoDismiss(!isOTAForceMode())
                    .setVersion(data.getName())
                    .setMessage(data.isForceUpdate() ? data.getForceUpdatesRemark() : data.getContent())
                    .setRemind(data.getDefaultWarning())
                    .setCanceledOnTouchOutside(false)
                    .setListener(new MessageUpgradeDialog.OnListener() {

                        @RequiresApi(api = Build.VERSION_CODES.N)
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            Logger.d("BluetoothBaseActivity 升级弹窗提示 点击确认升级");
                            if (!isPrinterConnected()) {
                                showFailureDialog(FirmwareError.CONNECTION_LOST);
                                return;
                            }
                            // 关闭下载进度弹窗
                            if (downloadProgressDialogBuilder != null) {
                                downloadProgressDialogBuilder.dismiss();
                            }
                            backgroundDownload = false;
                            if (DeviceManager.getInstance(mContext).getDevices().supportBattery()) {
                                queryBackgroundPrinterBattery(data.getDefaultError());
                            } else {
                                handleFirmwareDownloadCompleteAsync(downloadFile);
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            Logger.d("BluetoothBaseActivity 升级弹窗提示 点击取消升级");
                            dialog.dismiss();
                            // Cancel behaves as in showUpdateTipsDialog. In forced mode with a
                            // live link, a required update disconnects before the global dialog
                            // closes.
                            if (isOTAForceMode()) {
                                if (BTPrinterManager.getInstance().isConnect()) {
                                    Logger.d("isConnect:" + true);
                                    if (data.isForceUpdate()) {
                                        BTPrinterManager.getInstance().brokenBluetooth();
                                        BTPrinterManager.getInstance().stopScan();
                                        ToastUtils.show(R.string.str_bluetooth_disconnected);
                                    }
                                    finishGlobalDialog();
                                }

                            }
                        }
                    });
            builder.setCancelable(!isOTAForceMode());

            upgradeDialog = builder.create();
            upgradeDialog.show();
        } else {
            if (isOTAForceMode()) {
                finishGlobalDialog();
            }
        }

    }

    /**
     * Installs through AYPrintUtils, on the UI thread. Success shows a toast, drops the link, sets
     * RESULT_OK and finishes. Failure shows only a toast and, in forced mode, closes the global
     * dialog.
     */
    private void upgradeAYDevices(File file) {
        AYPrintUtils printUtils = new AYPrintUtils.PrintBuilder(mContext)
                .build();
        printUtils.upgrade(file, new AYPrintUtils.UpgradeCallback() {
            @Override
            public void onUpgradeStart() {
                Logger.d("BluetoothBaseActivity 爱印固件开始升级");
                toastMsg(getString(R.string.ota_upgrading));
            }

            @Override
            public void onUpgradeSuccess() {
                Logger.d("BluetoothBaseActivity 爱印固件升级成功");
                toastMsg(getString(R.string.ota_complete));
                if (BTPrinterManager.getInstance().isConnect()) {
                    BTPrinterManager.getInstance().brokenBluetooth();
                }
                setResult(RESULT_OK, null);
                finish();
            }

            @Override
            public void onUpgradeFailed() {
                Logger.d("BluetoothBaseActivity 爱印固件升级失败");
                toastMsg(getString(R.string.ota_upgrade_failed));
                if (isOTAForceMode()) {
                    finishGlobalDialog();
                }
            }
        });
    }

    /**
     * Runs on the executor thread started in handleFirmwareDownloadComplete. Both callbacks are
     * set after startOTAUpgrade has been called. The result callback records whether the code was
     * 1, and on code 3 it disconnects, sets RESULT_OK and finishes. The progress callback then
     * finishes on success, or in forced mode closes the global dialog on failure.
     */
    private void upgradePocket(File firmwareFile) {
        Logger.d("BluetoothBaseActivity 文件路径:%s  firmwareFile size:%s", firmwareFile.toString(), FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(firmwareFile)));
        PocketOTAHelper pocketOTAHelper = new PocketOTAHelper(mContext);
        pocketOTAHelper.startOTAUpgrade(firmwareFile);
        pocketOTAHelper.setOtaUpgradeResultCallBack(new PocketOTAUpgradeResultCallBack() {
            @Override
            public void onResult(int isOtaSuccess) {
                isPocketOtaSuccess = isOtaSuccess == 1;
                Logger.d("BluetoothBaseActivity upgradePocket:" + isOtaSuccess);
                if (isOtaSuccess == 3) {
                    if (BTPrinterManager.getInstance().isConnect()) {
                        BTPrinterManager.getInstance().brokenBluetooth();
                    }
                    setResult(RESULT_OK, null);
                    finish();
                }
            }
        });
        pocketOTAHelper.setProgressCallBack(new PocketOTAResultCallBack() {
            @Override
            public void onResult() {
                if (isPocketOtaSuccess) {
                    toastMsg(getString(R.string.ota_complete));
                    if (BTPrinterManager.getInstance().isConnect()) {
                        BTPrinterManager.getInstance().brokenBluetooth();
                    }
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    if (isOTAForceMode()) {
                        finishGlobalDialog();
                    }
                }
            }
        });
    }

    /**
     * Chooses a YX printer builder by testing two-inch, then four-inch, then plain YX commands,
     * and the first match wins. It returns null when mDevices is null or no YX flag is set.
     */
    public YXPrinterHelper.PrinterBuilder<?> createYXPrinterHelper() {
        if (mDevices != null) {
            if (mDevices.isYXTwoInchCommand()) {
                return new Pm260Printer.Pm260PrinterBuilder(mContext);
            } else if (mDevices.isYXFourInchCommand()) {
                return new Y42btPl50ePrinter.Y42btPl50ePrinterBuilder(mContext);
            } else if (mDevices.isYXCommand()) {
                return new D810Printer.D810PrinterBuilder(mContext);
            }
        }
        return null;
    }

    /**
     * Does nothing when no YX builder matches. On success it posts DevicesYXUpdateEvent and
     * finishes without setting a result. On failure it shows a toast and, in forced mode, closes
     * the global dialog.
     */
    private void upgradeYXDevices(File file) {
        YXPrinterHelper.PrinterBuilder<?> printerBuilder = createYXPrinterHelper();
        if (printerBuilder != null) {
            YXPrinterHelper printer = printerBuilder.build();
            printer.upgrade(file, new YXPrinterHelper.UpgradeListener() {
                @Override
                public void onUpgradeStart() {
                    Logger.d("BluetoothBaseActivity 印向固件开始升级");
                    toastMsg(getString(R.string.ota_upgrading));
                }

                @Override
                public void onUpgradeSuccess() {
                    Logger.d("BluetoothBaseActivity 印向固件升级成功");
                    toastMsg(getString(R.string.ota_complete));
                    EventBus.getDefault().post(new DevicesYXUpdateEvent());
                    finish();
                }

                @Override
                public void onUpgradeFailed() {
                    Logger.d("BluetoothBaseActivity 印向固件升级失败");
                    toastMsg(getString(R.string.ota_upgrade_failed));
                    if (isOTAForceMode()) {
                        finishGlobalDialog();
                    }
                }
            });
        }
    }
}

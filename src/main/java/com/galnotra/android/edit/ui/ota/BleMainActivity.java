/*
 * Scans for Bluetooth LE printers and lists only the one whose name and address were passed in the
 * launching Intent; a tap on it connects, and the connection drives a firmware download and then
 * an over-the-air upgrade. initView loads the Intent extras before the first scan starts, because
 * the discovery callback matches scan results against those extras. Discovery and connection
 * events arrive on the inner BleEventCallback, which works on the shared result list, the
 * isRefreshing flag and the connecting dialog through the static forwarders at the end of the
 * class. Each scan is limited by a 12-second timeout posted on the main-thread handler, and that
 * timeout shows an empty view when nothing matched. A finished upgrade returns RESULT_OK and
 * closes the activity.
 */
package com.galnotra.android.edit.ui.ota;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.enums.FirmwareError;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.HexUtils;
import com.jieli.jl_bt_ota.model.BleScanMessage;
import com.jieli.jl_bt_ota.util.ParseDataUtil;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.base_lib.print.ota.ble.model.BleScanInfo;
import com.galnotra.android.base_lib.print.ota.ble.model.ScanResult;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.galnotra.android.edit.ui.ota.dialog.DialogUpgradeDevice;
import com.galnotra.android.edit.ui.ota.dialog.Jl_Dialog;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.DownloadProgressDialog;
import com.galnotra.android.edit.ui.widget.dialog.DownloadProgressListenerDefaults;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

import log.Logger;

import app.listener.AppExecutors;
import app.listener.ConfigHelper;
import app.listener.ResultCallback;

import ble.BleEventCallbackManager;
import ble.BleManager;

import bluetooth.BluetoothSettings;

import callback.BleCallbackBase;

import common.BluetoothUtils;
import com.galnotra.android.edit.ui.utils.LogUtils;

import config.ChipFlags;

import util.StringUtils2;

import upgrade.BleDeviceInfo;
import upgrade.UpgradeInfo;

public class BleMainActivity extends BaseActivity {

    /**
     * Prefix concatenated onto most log messages so the OTA flow can be filtered out of the log.
     */
    private final String TAG = "[BLE_OTA]";

    /**
     * Shared singleton through which this activity scans, connects, disconnects and asks for
     * connection state; initView registers the event callback on it.
     */
    private AppExecutors bluetoothHelper = AppExecutors.Companion.getInstance();
    private BleEventCallback bleEventCallback;
    private BleManager bleManager;
    private BaseQuickAdapter<ScanResult, BaseViewHolder> adapter;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Bound to the main looper, so the scan-timeout runnables run on the UI thread and can touch
     * the refresh layout and the empty view.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last posted timeout, so each new scan can remove it before posting its own and at
     * most one timeout is pending.
     */
    private Runnable mScanTimeout;
    /**
     * True from the start of a scan until the timeout fires or the target device is added;
     * onRefresh uses it to ignore swipes while a scan is running.
     */
    private boolean isRefreshing = false;

    /**
     * Backing list of the adapter, changed in place and followed by notifyDataSetChanged; it only
     * ever holds the device that matches the Intent extras.
     */
    private List<ScanResult> scanResultMLD = new ArrayList<>();

    /**
     * Keyed by device address, so repeated advertisements from one device overwrite its entry; a
     * value is null when filterBroadcastBox rejected the advertisement.
     */
    private Map<String, UpgradeInfo> cacheAdvInfo = new HashMap<>();

    private BleEventCallbackManager bleEventCallbackManager;

    /**
     * Connecting dialog; a non-null value means a connection attempt's dialog exists, which the
     * DISCONNECTED branch uses to decide whether to report a lost connection.
     */
    private Jl_Dialog mNotifyDialog;
    /**
     * Intent extras filled by initData (null when absent): the attachment name, MD5 and URL feed
     * the download, the name and address select the scan result, and remind goes to the upgrade
     * dialog.
     */
    private String versionAttachment;
    private RelativeLayout emptyRoot;
    private String md5;
    private String bluetoothAddress;
    private String bluetoothName;
    private ConfigHelper mConfigHelper;
    private String remind;
    private String url;
    /**
     * Absolute path of the downloaded firmware; it must be set before upgradeData runs, because
     * that builds the upgrade file from it.
     */
    private String firmwarePath;

    /**
     * Shows the spinner, starts a scan and arms a 12-second timeout that stops the scan and shows
     * the empty view if the list is still empty. When the target device was found earlier,
     * isRefreshing is already false and the timeout does nothing.
     */
    private void autoRefresh() {
        isRefreshing = true;
        refreshLayout.setRefreshing(true);
        startScanDev();
        // Without this removal an older timeout would cut a newer scan short: refresh at 0 s and
        // again at 5 s, and the first runnable would stop the second scan at 12 s, only 7 s in.
        mUIHandler.removeCallbacks(mScanTimeout);
        mUIHandler.postDelayed(mScanTimeout = new Runnable() {
            @Override
            public void run() {
                if (isRefreshing) {
                    refreshLayout.setRefreshing(false);
                    isRefreshing = false;
                    stopScan();
                    controlEmpty(scanResultMLD.isEmpty());
                }
            }
        }, 12000L);
    }

    /**
     * A null device is ignored; the connection result is reported later through onBleConnection,
     * not returned here.
     */
    private void connectBtDevice(BluetoothDevice device) {
        if (device == null) return;
        bluetoothHelper.connectBleDevice(device);
    }

    private void disconnectBtDevice(BluetoothDevice device) {
        if (device == null) return;
        bluetoothHelper.disconnectDevice(device);
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_ble_main;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_firmware_upgrade);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(com.talranex.app.common.R.id.rc_device_list);
        refreshLayout = findViewById(com.talranex.app.common.R.id.srl_scan);
        emptyRoot = findViewById(com.talranex.app.common.R.id.empty_view);

        mConfigHelper = ConfigHelper.Companion.getInstance();
        // Within this class the flag is read back only by the log line in startScanDev.
        mConfigHelper.setBleWay(true);

        // 设置是否需要使用设备认证
        mConfigHelper.setUseDeviceAuth(true);

        bleEventCallback = new BleEventCallback();
        bleManager = BleManager.getInstance();
        bleEventCallbackManager = new BleEventCallbackManager();

        // 蓝牙事件监听回调记得调用的时候注册，在不需要监听事件的时候反注册
        bluetoothHelper.registerBleCallback(bleEventCallback);

        // Binds rows straight from scanResultMLD, so clearing or adding to that list shows up
        // after notifyDataSetChanged.
        adapter = new BaseQuickAdapter<ScanResult, BaseViewHolder>(com.talranex.app.common.R.layout.item_device_list, scanResultMLD) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, ScanResult item) {
                holder.setText(com.talranex.app.common.R.id.tv_bluetooth_name, BluetoothSettings.getDeviceName(ContextUtils.getContext(), item.getDevice().getDevice()));
                holder.setText(com.talranex.app.common.R.id.tv_bluetooth_rssi, item.getRssi() + " dBm");
                Logger.d(TAG + "item:" + item.toString() + " rssi:" + item.getRssi());
                // The RSSI is turned into an estimated distance in metres by calcDistByRSSI, then
                // rounded by retainDecimal for display.
                holder.setText(com.talranex.app.common.R.id.tv_bluetooth_rssi_distance, FloatMath.retainDecimal(BluetoothHelper.calcDistByRSSI(item.getRssi())) + " M");
                holder.setText(com.talranex.app.common.R.id.tv_bluetooth_address, item.getDevice().getDevice().getAddress());
                TextView deviceStatus = holder.getView(com.talranex.app.common.R.id.tv_bluetooth_connect_status);
                ProgressBar progressView = holder.getView(com.talranex.app.common.R.id.progress_bluetooth);
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider decor = new RecycleViewDivider(mContext, 0, com.talranex.app.common.R.drawable.decoration_divider);
        recyclerView.addItemDecoration(decor);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes scanResultMLD directly, which is valid because the adapter
                // was built on that same list.
                BluetoothDevice device = scanResultMLD.get(position).getDevice().getDevice();
                connectDeviceFor(BleMainActivity.this, device);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Logger.d(TAG + "onRefresh isRefreshing:" + isRefreshing);
                // A swipe while idle clears the old result and restarts scan and timeout as
                // autoRefresh does; the swipe gesture has already shown the spinner.
                if (!isRefreshing) {
                    scanResultMLD.clear();
                    adapter.notifyDataSetChanged();
                    startScanDevice(BleMainActivity.this);
                    isRefreshing = true;
                    mUIHandler.removeCallbacks(mScanTimeout);
                    mUIHandler.postDelayed(mScanTimeout = new Runnable() {
                        @Override
                        public void run() {
                            if (isRefreshing) {
                                refreshLayout.setRefreshing(false);
                                isRefreshing = false;
                                stopScan();
                                controlEmpty(scanResultMLD.isEmpty());
                            }
                        }
                    }, 12000L);
                } else {
                    // A swipe during a running scan only hides the spinner again; isRefreshing
                    // stays true and the pending timeout still ends that scan.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // Must come before autoRefresh, or discovery callbacks would compare scan results against
        // a null name and address.
        initData();
        autoRefresh();
    }

    private void initData() {
        versionAttachment = getIntent().getStringExtra("firmware_attachment");
        md5 = getIntent().getStringExtra("firmware_md5");
        bluetoothName = getIntent().getStringExtra("intent_bluetooth_name");
        bluetoothAddress = getIntent().getStringExtra("bluetooth_address");
        remind = getIntent().getStringExtra("firmware_remind");
        url = getIntent().getStringExtra("firmware_url");
    }

    /**
     * Switches between the empty view and the list. When the empty view is shown, a tap on it
     * hides it again and starts a fresh scan, and each call with true replaces the previous click
     * listener.
     */
    private void controlEmpty(boolean show) {
        if (show) {
            emptyRoot.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyRoot.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (show) {
            emptyRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyRoot.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // Cleared here because autoRefresh does not clear the list itself.
                    scanResultMLD.clear();
                    autoRefresh();
                }
            });
        }
    }

    /**
     * The three connection queries below only forward to bluetoothHelper.
     */
    public boolean isConnected() {
        return bluetoothHelper.isConnected();
    }

    public boolean isDeviceConnected(BluetoothDevice device) {
        return bluetoothHelper.isDeviceConnected(device);
    }

    public BluetoothDevice getConnectedDevice() {
        return bluetoothHelper.getConnectedDevice();
    }

    /**
     * Receives the events from bluetoothHelper. Most overrides only log; onBleConnection drives
     * the connecting dialog and the download, and onDiscoveryBle fills the list and the
     * advertisement cache.
     */
    public class BleEventCallback extends BleCallbackBase {

        @Override
        public void onAdapterChange(boolean bEnabled) {
            super.onAdapterChange(bEnabled);
            Logger.d(TAG + "onAdapterChange:" + bEnabled);
        }

        @Override
        public void onBleConnection(BluetoothDevice device, int status) {
            super.onBleConnection(device, status);
            Logger.d(TAG + "onDeviceConnection:" + device.getName() + "\t\t" + device.getAddress() + "\t\tstatus:" + status);
            // Only a completed connection moves the flow forward. CONNECTING shows a
            // non-cancelable dialog, and CONNECTED closes it and then starts the firmware
            // download. DISCONNECTING is only logged, and DISCONNECTED closes a connecting
            // dialog that is still open and reports the lost connection.
            switch (status) {
                case BluetoothProfile.STATE_CONNECTED:
                    Logger.d(TAG + "STATE_CONNECTED");
                    // This also sets mNotifyDialog to null, so a later DISCONNECTED after a
                    // completed connection is only logged and shows no CONNECTION_LOST dialog.
                    dismissConnectingDialog(BleMainActivity.this);
                    // Each STATE_CONNECTED event starts a download with the Intent's attachment
                    // name, MD5 and URL; upgradeData later takes its device from
                    // getConnectedDevice.
                    startDownloadBin(BleMainActivity.this, getVersionAttachment(BleMainActivity.this), getMd5(BleMainActivity.this), getUrl(BleMainActivity.this));
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    Logger.d(TAG + "STATE_CONNECTING");
                    showConnectingDialog(BleMainActivity.this);
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    Logger.d(TAG + "STATE_DISCONNECTING");
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    Logger.e(TAG + "STATE_DISCONNECTED");
                    if (mNotifyDialog != null) {
                        dismissConnectingDialog(BleMainActivity.this);
                        showFailure(BleMainActivity.this, FirmwareError.CONNECTION_LOST);
                    }
                    break;
            }
        }

        /**
         * Logging only, as are the notification, service, write and connection-update callbacks
         * below; each passes the event to the base class first.
         */
        @Override
        public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
            super.onBleDataBlockChanged(device, block, status);
            Logger.d(
                    TAG + "onBleDataBlockChanged" +
                            ", Name:" + device.getName() +
                            ", Address:" + device.getAddress() +
                            ", Type:" + device.getType() +
                            ", block:" + block,
                    ", status:" + status
            );
        }

        @Override
        public void onBleDataNotification(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data) {
            super.onBleDataNotification(device, serviceUuid, characteristicsUuid, data);
            Logger.d(
                    TAG + "onBleNotificationStatus" +
                            ", Name:" + device.getName() +
                            ", Address:" + device.getAddress() +
                            ", serviceUuid:" + serviceUuid.toString(),
                    ", characteristicUuid:" + characteristicsUuid.toString() +
                            ", data:" + Arrays.toString(data)
            );
        }

        @Override
        public void onBleNotificationStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicUuid, int status) {
            super.onBleNotificationStatus(device, serviceUuid, characteristicUuid, status);
            Logger.d(
                    TAG + "onBleNotificationStatus" +
                            ", Name:" + device.getName() +
                            ", Address:" + device.getAddress() +
                            ", serviceUuid:" + serviceUuid.toString(),
                    ", characteristicUuid:" + characteristicUuid.toString() +
                            ", status:" + status
            );
        }

        @Override
        public void onBleServiceDiscovery(BluetoothDevice device, int status, List<BluetoothGattService> gattServices) {
            super.onBleServiceDiscovery(device, status, gattServices);
            Logger.d(
                    TAG + "onBleServiceDiscovery" +
                            ", Name:" + device.getName() +
                            ", Address:" + device.getAddress() +
                            ", Type:" + device.getType() +
                            ", status:" + status
            );
            // One log line per discovered service, with its UUID and type.
            for (BluetoothGattService service : gattServices) {
                Logger.d(
                        "serviceUuid:" + service.getUuid().toString() +
                                ", Type:" + service.getType()
                );
            }
        }

        @Override
        public void onBleWriteStatus(BluetoothDevice device, UUID serviceUuid, UUID characteristicsUuid, byte[] data, int status) {
            super.onBleWriteStatus(device, serviceUuid, characteristicsUuid, data, status);
            Logger.d(
                    TAG + "onBleWriteStatus" +
                            ", Name:" + device.getName() +
                            ", Address:" + device.getAddress() +
                            ", serviceUuid:" + serviceUuid.toString(),
                    ", characteristicsUuid:" + characteristicsUuid.toString() +
                            ", data:" + Arrays.toString(data) +
                            ", status:" + status
            );
        }

        @Override
        public void onConnectionUpdated(BluetoothDevice device, int interval, int latency, int timeout, int status) {
            super.onConnectionUpdated(device, interval, latency, timeout, status);
            Logger.d(
                    TAG + "onConnectionUpdated" +
                            ", Name:" + device.getName() +
                            ", Address:" + device.getAddress() +
                            ", interval:" + interval +
                            ", latency:" + latency,
                    ", timeout:" + timeout +
                            ", status:" + status
            );
        }

        /**
         * Wraps the discovered device, RSSI and raw advertisement, then caches upgrade info for
         * every device with a supported name, even one that is not the target and so never enters
         * the list.
         */
        @Override
        public void onDiscoveryBle(BluetoothDevice device, BleScanInfo scanInfo) {
            super.onDiscoveryBle(device, scanInfo);
            Logger.d(
                    TAG + "onDiscoveryBle" +
                            ", Name:" + device.getName() +
                            ", Address:" + device.getAddress() +
                            ", Type:" + device.getType(),
                    scanInfo.toString(),
                    ", rssi:" + scanInfo.getRssi() +
                            ", RawData" + (scanInfo.getRawData() != null ? HexUtils.str2HexStr(scanInfo.getRawData()) : "")
            );
            BleDeviceInfo bleDeviceInfo = new BleDeviceInfo(
                    device,
                    scanInfo.getRssi(),
                    scanInfo.getRawData()
            );
            if (checkAndAddScanDevice(bleDeviceInfo)) {
                UpgradeInfo info = filterBroadcastFor(BleMainActivity.this, bleDeviceInfo);
                // The entry stays null when the advertisement is not an OTA broadcast or its
                // device type is not 0.
                cacheAdvInfo.put(bleDeviceInfo.getDevice().getAddress(), info);
            }
        }

        @Override
        public void onDiscoveryBleChange(boolean isStart) {
            super.onDiscoveryBleChange(isStart);
        }

        /**
         * Returns true for any device whose name is supported, whether or not it was added, and
         * false for null input, a null name or an unsupported name. Example: a supported name with
         * a different address returns true, adds nothing and keeps the scan running.
         */
        @SuppressLint("NewApi")
        public final boolean checkAndAddScanDevice(BleDeviceInfo device) {
            if (device == null) {
                return false;
            }
            // 设备名称在支持的设备名称列表中，或者以 PL70e_BT 开头时才处理
            if (device.getDevice().getName() == null) {
                // Rejected before the checks below, since startsWith on a null name would throw.
                return false;
            }
            List<String> stringList = Arrays.asList(DeviceConfigManager.getInstance().getAllDeviceName());
            if (stringList.contains(device.getDevice().getName()) || device.getDevice().getName().startsWith(DevicesType.PL70e_BT.getValue())) {
                ScanResult scanResult = new ScanResult(2);
                scanResult.setDevice(device);
                scanResult.setRssi(device.getRssi());
                // 只添加与传入的蓝牙名称和地址一致的设备，并停止扫描
                if (StringUtils2.equalsIgnoreCase(getBluetoothName(BleMainActivity.this), device.getDevice().getName()) && StringUtils2.equalsIgnoreCase(getBluetoothAddress(BleMainActivity.this), device.getDevice().getAddress())) {
                    getScanResults(BleMainActivity.this).add(scanResult);
                    getAdapter(BleMainActivity.this).notifyDataSetChanged();
                    getRefreshLayout(BleMainActivity.this).setRefreshing(false);
                    // Clearing the flag makes the pending timeout skip the empty view and lets the
                    // next swipe start a new scan.
                    isRefreshing = false;
                    Logger.d(TAG + "addDevice:" + scanResultMLD.size() + ", rssi:" + device.getRssi());
                    requestStopScan(BleMainActivity.this);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    private boolean isScanning() {
        return bluetoothHelper.isScanning();
    }

    /**
     * When Bluetooth is off it asks to enable it and returns without scanning; the caller's
     * spinner and 12-second timeout still run, so the refresh ends and the empty view appears.
     */
    private void startScan() {
        if (!BluetoothUtils.isBluetoothEnable()) {
            BluetoothSettings.enableBluetooth(ContextUtils.getContext());
            return;
        }
        // The same 12-second limit as the handler timeouts posted by the callers.
        bluetoothHelper.startScan(12000L);
    }


    private void startScanDev() {
        Logger.d(TAG + "startScanDev configHelper.isBleWay():" + mConfigHelper.isBleWay());
        startScan();
    }

    private void stopScan() {
        Logger.d(TAG + "stopScan");
        bluetoothHelper.stopScan();
    }

    /**
     * 从扫描到的广播数据中过滤出广播盒的升级信息
     *
     * @param device 扫描到的设备信息
     * @return 设备信息，不是 OTA 广播或不是广播盒时返回 null
     */
    private UpgradeInfo filterBroadcastBox(BleDeviceInfo device) {

        // 解析数据包
        BleScanMessage bleScanMessage = ParseDataUtil.parseOTAFlagFilterWithBroad(device.getData(), ChipFlags.OTA_IDENTIFY);

        Logger.d(TAG + "filterBroadcastBox:" + (null == bleScanMessage ? " null" : bleScanMessage.toString()));


        // 数据符合为OTA广播内容
        if (bleScanMessage != null && bleScanMessage.isOTA()) {
            int vid = bleScanMessage.getVid();
            int uid = bleScanMessage.getUid();
            int pid = bleScanMessage.getPid();
            // 是否广播盒
            int type = bleScanMessage.getDeviceType();

            LogUtils.i(TAG, "vid:" + vid + "\t\t" + "uid:" + uid + "\t\t" + "pid:" + pid + "\t\t" + "type:" + type + "\t\tdeviceVersion:" + bleScanMessage.getDeviceVersion() + "\t\t" + "battery:" + bleScanMessage.getBattery() + "\t\t" + "rawData:" + HexUtils.str2HexStr(bleScanMessage.getRawData()) + "\t\t");
            // Only device type 0 is accepted; for example, type 1 is logged and null is returned,
            // so the cache holds null for that address.
            if (type != 0) {
                LogUtils.e(TAG, "Not broadcast box type:${type}" + type);
                return null;
            }

            // Marked as a forced update, carrying the pid and uid read from the advertisement and
            // the RSSI from the scan.
            UpgradeInfo info = new UpgradeInfo(device.getDevice(), device.getRssi());
            info.setForceUpdate(true);
            info.setPid(pid);
            info.setUid(uid);
            return info;
        }
        return null;
    }

    /**
     * The field is reset even when the dialog was not showing, so the next showConnectionDialog
     * builds a new one.
     */
    private void dismissConnectionDialog() {
        if (mNotifyDialog != null && mNotifyDialog.isShow()) {
            mNotifyDialog.dismiss();
        }
        mNotifyDialog = null;
    }

    /**
     * Reuses the existing dialog and shows it only if not yet visible, so repeated CONNECTING
     * events don't add the same fragment twice; cancel(false) keeps the user from dismissing it.
     */
    private void showConnectionDialog() {
        if (mNotifyDialog == null) {
            mNotifyDialog = Jl_Dialog.builder()
                    .title(getString(com.talranex.resources.R.string.str_tip))
                    .content(getString(com.talranex.resources.R.string.str_connecting))
                    .showProgressBar(true)
                    .width(0.8f)
                    .cancel(false)
                    .build();
        }
        if (!mNotifyDialog.isShow()) {
            mNotifyDialog.show(getSupportFragmentManager(), "connecting_ble");
        }
    }


    /**
     * Shows a download dialog for the firmware with its MD5 for verification and hands the
     * downloaded file on to the upgrade. Network and not-found errors are reported as
     * DOWNLOAD_FAILED, a checksum mismatch as VERIFY_FAILED; any other error code is only logged.
     */
    private void downloadBin(final String downloadNet, final String md5, String url) {
        Logger.d(TAG + "downloadBinary fileName:" + downloadNet + "\t\t" + "fileMd5:" + md5);
        new DownloadProgressDialog.Builder(mContext)
                .setProgress(0)
                .setFirmwareDownloadUrl(url)
                .setCancel(null)
                .setConfirm(null)
                .setTitle(com.talranex.resources.R.string.str_download_ota)
                .setDownloadUrl(downloadNet)
                .setForceUpdate(true)
                .setFileMd5(md5)
                .setListener(new DownloadProgressDialog.OnListener() {
                    @Override
                    public void onDownloadComplete(BaseDialog dialog, File downloadFile) {
                        Logger.d(TAG + "onDownloadComplete downloadBin:" + downloadFile + "\tdownloadFile size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(downloadFile)));
                        // Stored before upgradeData is called, since that method reads
                        // firmwarePath to build the upgrade file.
                        firmwarePath = downloadFile.getAbsolutePath();
                        UpgradeInfo upgradeData = upgradeData();
                        List<UpgradeInfo> upgradeInfoList = new ArrayList<>();
                        upgradeInfoList.add(upgradeData);
                        // The upgrade always gets a list with exactly one entry, the connected
                        // device.
                        startMultiUpgrade(BleMainActivity.this, mContext, upgradeInfoList);
                    }

                    @Override
                    public void onDownloadFailure(BaseDialog dialog, int error) {
                        Logger.d(TAG + "onDownloadFailure:" + error);
                        switch (error) {
                            case DownloadProgressDialog.ERROR_CODE_NETWORK:
                                showFailure(BleMainActivity.this, FirmwareError.DOWNLOAD_FAILED);
                                break;
                            case DownloadProgressDialog.ERROR_CODE_NOTEXIT:
                                showFailure(BleMainActivity.this, FirmwareError.DOWNLOAD_FAILED);
                                break;
                            case DownloadProgressDialog.ERROR_FILE_CHECKSUM:
                                showFailure(BleMainActivity.this, FirmwareError.VERIFY_FAILED);
                                break;
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        // Cancel handling is left to the shared default listener behaviour.
                        DownloadProgressListenerDefaults.applyDefaults(this, dialog);
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                    }

                    @Override
                    public void onProgress(BaseDialog dialog, int progressPercent) {
                    }
                })
                .show();
    }

    /**
     * 创建升级数据
     *
     * @return {@link UpgradeInfo}
     */
    private UpgradeInfo upgradeData() {
        // Built from the currently connected device with RSSI 0 and pid and uid fixed at 0, not
        // from the values cached from the advertisement.
        UpgradeInfo upgradeInfo = new UpgradeInfo(getConnectedDevice(), 0);
        upgradeInfo.setChosen(true);
        upgradeInfo.setConnected(true);
        upgradeInfo.setPid(0);
        upgradeInfo.setUid(0);
        upgradeInfo.setSelectFile(new File(firmwarePath));
        upgradeInfo.setForceUpdate(true);
        return upgradeInfo;
    }

    /**
     * For CONNECTION_LOST the dialog has cancel and connect buttons, and both close the activity;
     * any other error gets a single acknowledge button that only dismisses the dialog and leaves
     * the activity open.
     */
    private void showFailureDialog(FirmwareError connectionLost) {
        Dialog dialog = new MessageDialog.Builder(mContext)
                .setCancel(connectionLost == FirmwareError.CONNECTION_LOST ? getString(com.talranex.resources.R.string.str_cancel) : null)
                .setConfirm(connectionLost == FirmwareError.CONNECTION_LOST ? com.talranex.resources.R.string.str_connect : com.talranex.resources.R.string.str_i_got_it)
                .setMessage(connectionLost.getMsg())
                .setTitle(com.talranex.resources.R.string.str_tip)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        if (connectionLost == FirmwareError.CONNECTION_LOST) {
                            finish();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        // Not cancelable, so back or an outside touch can't dismiss it without a choice.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void startMultiOTA(Context context, List<UpgradeInfo> upgradeInfoList) {
        // Looked up by tag first, so a dialog already attached to the fragment manager is reused
        // instead of a second one being stacked.
        DialogUpgradeDevice dialog = (DialogUpgradeDevice) getSupportFragmentManager().findFragmentByTag(DialogUpgradeDevice.class.getSimpleName());
        if (dialog == null) {
            dialog = new DialogUpgradeDevice(upgradeInfoList, new ResultCallback<List<UpgradeInfo>>() {
                @Override
                @SuppressLint("NewApi")
                public void onResult(List<UpgradeInfo> result) {
                    Logger.d(TAG + "升级完成 onResult:" + Arrays.toString(result.toArray()));
                    // 回传升级结果
                    Intent resultIntent = new Intent();
                    // Reports success to the caller with an empty result Intent, then closes the
                    // activity once the upgrade dialog delivers its result.
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }, remind);
        }
        if (!dialog.isShow()) {
            dialog.show(getSupportFragmentManager(), DialogUpgradeDevice.class.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        // The scan is stopped and the callback unregistered before the managers are destroyed, so
        // no scan or event outlives the activity.
        stopScan();
        // 蓝牙事件监听回调记得调用的时候注册，在不需要监听事件的时候反注册
        bleEventCallbackManager.unregisterBleEventCallback(bleEventCallback);
        bleManager.destroy();
        bluetoothHelper.destroy();
        super.onDestroy();
    }

    private void destroyInternal() {
        stopScan();
    }

    /**
     * Static forwarders from here on let the inner callback and the listeners reach private
     * members, each taking the activity explicitly.
     */
    public static void showConnectingDialog(BleMainActivity activity) {
        activity.showConnectionDialog();
    }

    public static UpgradeInfo filterBroadcastFor(BleMainActivity activity, BleDeviceInfo data) {
        return activity.filterBroadcastBox(data);
    }

    /**
     * Returns the live backing list itself, so an add through it changes what the adapter shows
     * once notified.
     */
    public static List getScanResults(BleMainActivity activity) {
        return activity.scanResultMLD;
    }

    public static UpgradeInfo createUpgradeData(BleMainActivity activity) {
        return activity.upgradeData();
    }

    public static String getVersionAttachment(BleMainActivity activity) {
        return activity.versionAttachment;
    }

    public static RelativeLayout getEmptyRoot(BleMainActivity activity) {
        return activity.emptyRoot;
    }

    public static void setEmptyVisible(BleMainActivity activity, boolean visible) {
        activity.controlEmpty(visible);
    }

    public static void requestStopScan(BleMainActivity activity) {
        activity.stopScan();
    }

    public static String getBluetoothAddress(BleMainActivity activity) {
        return activity.bluetoothAddress;
    }

    public static void startDownloadBin(BleMainActivity activity, String net, String md5, String url) {
        activity.downloadBin(net, md5, url);
    }

    public static boolean getRefreshing(BleMainActivity activity) {
        return activity.isRefreshing;
    }

    public static void showFailure(BleMainActivity activity, FirmwareError firmwareError) {
        activity.showFailureDialog(firmwareError);
    }

    public static void startMultiUpgrade(BleMainActivity activity, Context context, List upgradeInfoList) {
        activity.startMultiOTA(context, upgradeInfoList);
    }

    public static Map getCacheAdvInfo(BleMainActivity activity) {
        return activity.cacheAdvInfo;
    }

    public static void triggerAutoRefresh(BleMainActivity activity) {
        activity.autoRefresh();
    }

    public static Handler getUIHandler(BleMainActivity activity) {
        return activity.mUIHandler;
    }

    public static String getBluetoothName(BleMainActivity activity) {
        return activity.bluetoothName;
    }

    public static void setFirmwarePath(BleMainActivity activity, String downloadFile) {
        activity.firmwarePath = downloadFile;
    }

    public static SwipeRefreshLayout getRefreshLayout(BleMainActivity activity) {
        return activity.refreshLayout;
    }

    /**
     * Sets only the flag; the spinner and any pending timeout are left as they are.
     */
    public static void setRefreshing(BleMainActivity activity, boolean refreshing) {
        activity.isRefreshing = refreshing;
    }

    public static String getMd5(BleMainActivity activity) {
        return activity.md5;
    }

    public static String getUrl(BleMainActivity activity) {
        return activity.url;
    }

    public static void startScanDevice(BleMainActivity activity) {
        activity.startScanDev();
    }

    public static void connectDeviceFor(BleMainActivity activity, BluetoothDevice device) {
        activity.connectBtDevice(device);
    }

    public static void dismissConnectingDialog(BleMainActivity activity) {
        activity.dismissConnectionDialog();
    }

    public static BaseQuickAdapter getAdapter(BleMainActivity activity) {
        return activity.adapter;
    }
}

package com.galnotra.android.base_lib.print.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.talranex.data.constant.CacheConstant;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.event.PrintErrorEvent;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.CharUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.PreferenceStore;
import com.alsarel.blelibrary.ble.model.BleDevice;
import com.alsarel.blelibrary.demo.BleRssiDevice;
import com.galnotra.android.base_lib.R;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bt.BTMode;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;

import blecallback.BleConnectListener;
import blecallback.BleMtuListener;
import blecallback.BleNotifyListener;
import blecallback.BleReadListener;
import blecallback.BleScanListener;
import blecallback.BleStatusListener;
import blecallback.BleWriteEntityListener;
import blecallback.BleWriteListener;
import bleclient.BleClient;
import bleclient.BleErrorCodes;
import bleclient.BleLogger;
import app.ble.BleHelper;
import blemodel.AdvertiseRecord;
import blemodel.WriteEntityData;
import bleutils.BleHexUtils;
import app.bluetooth.impl.BTPrinterManager;
import log.Logger;
import app.battery.notify.BatteryNotifier;
import app.battery.notify.BluetoothNotify;
import app.battery.notify.CompatibleDataHelper;
import app.battery.notify.MainThreadPoster;
import app.battery.notify.RfidStatusTask;
import app.bluetooth2.PrintConnectCallback;
import app.bluetooth2.PrintScanCallback;
import printer.DeviceManager;
import printer.ThreadPoolManager;
import toast.ToastUtils;
import util.StringUtils2;

import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Reached through getInstance, which fills the context, client, adapter and handler into the
 * single InstanceHolder instance the first time it is used.
 */
public class BluetoothManager2 {
    public final String TAG = this.getClass().getSimpleName();
    public Context context;
    /**
     * The device being connected or already connected; pairBluetooth sets it, and every write,
     * read, MTU request and disconnect targets it.
     */
    public BleRssiDevice bleDevice;
    /**
     * Receives scan status codes and each scanned BluetoothModel; beginSearch and reSearch replace
     * it, so only the latest caller is notified.
     */
    public PrintScanCallback searchCallback;
    /**
     * Set through setConnectCallBack. Each notifying path checks it for null, and all except
     * close(boolean) also need a cached BluetoothModel for the device's address, so a device that
     * was never scanned produces no connection callbacks there.
     */
    public PrintConnectCallback connectCallBack;
    /**
     * 发送 超时机制
     */
    public final Map<BluetoothNotify, SendBytesToResponseCallBack> responseCallBacks = Collections.synchronizedMap(new LinkedHashMap<BluetoothNotify, SendBytesToResponseCallBack>());
    /**
     * 已经识别的设备  用于快速查找扫描到的蓝牙信息
     */
    public final Map<String, BluetoothModel> bluetoothModels = new ConcurrentHashMap<>();
    /**
     * 蓝牙设备列表
     */
    public final Map<String, BleRssiDevice> deviceMap = new LinkedHashMap<>();
    /**
     * 所有服务事件
     */
    public List<BluetoothGattService> gattServices;
    /**
     * Used only to test whether Bluetooth is on and to cancel classic discovery; BLE scanning
     * itself goes through bleClient.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Taken from ThreadPoolManager. UI-facing callbacks, scan results, write outcomes and response
     * timeouts are all posted here, so they run in the order of this handler's queue.
     */
    public Handler handler = null;
    public BleClient<BleRssiDevice> bleClient;
    /**
     * Set true on a CONNECTED state change or after a successful notify setup, and cleared by
     * every disconnect and failure path; isConnect also requires bleDevice to report connected.
     */
    public boolean connected = false;
    /**
     * Filled on CONNECTING and CONNECTED events and reset to empty by postDisconnectMessage; the
     * lookups in close and onNotifyChanged logging read it.
     */
    public String deviceAddress = "";
    public String deviceName = "";
    /**
     * 取消或者异常暂停 正在发送的数据包
     */
    public volatile boolean cancelWriteEntity = false;
    /**
     * 关闭并且丢弃蓝牙连接 并且清除已经配对过的蓝牙缓存
     */
    public boolean closeRequested = false;
    /**
     * Written only by connected(mac) just before pairing, and exposed through its getter.
     */
    public String preparationConnectedMac = "";
    /**
     * 是蓝牙蓝牙搜索中
     */
    public boolean searching = false;
    /**
     * 蓝牙手动配对
     */
    public boolean manualPair = true;
    /**
     * 固件升级步骤
     */
    public FirmwareStep firmwareUpgradeStep;
    /**
     * Loaded once from R.array.bluetooth_ble_list on first getInstance, and used by onLeScan to
     * drop devices that do not pass the list check.
     */
    public static String[] bleNameList;

    /**
     * The null context doubles as the first-use flag. The first caller loads the context,
     * BleClient, default adapter, handler and name list into the holder's instance, and later
     * calls return that instance as it is.
     */
    public static BluetoothManager2 getInstance() {
        if (InstanceHolder.getInstance().context == null) {
            InstanceHolder.getInstance().context = ContextUtils.getContext();
            InstanceHolder.getInstance().bleClient = BleClient.getInstance();
            InstanceHolder.getInstance().bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            InstanceHolder.getInstance().handler = ThreadPoolManager.getInstance().getHandler();
            bleNameList = ContextUtils.getContext().getResources().getStringArray(R.array.bluetooth_ble_list);
        }
        return InstanceHolder.getInstance();
    }

    /**
     * 搜索蓝牙设备
     */
    @SuppressLint("MissingPermission")
    public void beginSearch(PrintScanCallback scanCallback) {
        // The checks run in order: an adapter that is missing or off reports 542001, missing BLE
        // support reports 542003, and only then is the scan state looked at. Each failure returns
        // before any cache is touched.
        Logger.d("beginSearch");
        Logger.w(TAG + "准备开始搜索蓝牙 BLE");
        this.searchCallback = scanCallback;
        bleClient = BleClient.getInstance();
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // 蓝牙不可用或未打开
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            if (scanCallback != null) {
                scanCallback.onScanStatus(542001);
            }
            return;
        }
        if (!BluetoothHelper.isSupportBle(context)) {
            if (scanCallback != null) {
                scanCallback.onScanStatus(542003);
            }
            return;
        }
        // A scan already running with a non-empty cache is not restarted. The cached models are
        // replayed to the new callback and 542006 is reported instead.
        if (isSearching() && !deviceMap.isEmpty()) {
            Logger.d("beginSearch 已经正在搜索中 不需要重复调用");
            noticeOldDataUI();
            if (scanCallback != null) {
                scanCallback.onScanStatus(542006);
            }
        } else {
            // Before a fresh scan the caches are emptied, but a device that is still connected
            // keeps its model and device entries, so it stays listed and connected(mac) can still
            // find it.
            if (bleDevice != null && bleDevice.getConnectionState() == BleDevice.CONNECTED) {
                BluetoothModel model = this.bluetoothModels.get(bleDevice.getBleAddress());
                BleRssiDevice dvice = this.deviceMap.get(bleDevice.getBleAddress());
                Logger.d("beginSearch 清除已经扫描到的设备列表:" + (model != null ? model.toString() : "null"));
                BleLogger.d(TAG, "beginSearch 清除已经扫描到的设备列表:" + (dvice != null ? dvice.toString() : "null"));
                this.bluetoothModels.clear();
                this.deviceMap.clear();
                if (model != null) {
                    this.bluetoothModels.put(bleDevice.getBleAddress(), model);
                }
                if (dvice != null) {
                    this.deviceMap.put(bleDevice.getBleAddress(), dvice);
                }
            } else {
                this.bluetoothModels.clear();
                this.deviceMap.clear();
            }
            // This status listener only logs; startDiscovery, called just below, replaces it with
            // one that reports 542001 when Bluetooth turns off.
            this.bleClient.setBleStatusCallback(new BleStatusListener() {
                @Override
                public void onBluetoothStatusChanged(boolean isOn) {
                    BleLogger.d(TAG, "onBluetoothStatusOn: 蓝牙是否打开>>>>:" + isOn);
                    Logger.d("onBluetoothStatusOn: 蓝牙是否打开>>>>:" + isOn);
                }
            });
            // The flag is set before the scan starts, so a reSearch arriving before the scanner's
            // onStart already sees a search in progress.
            this.setSearching(true);
            startDiscovery();
            if (scanCallback != null) {
                scanCallback.onScanStatus(542004);
            }
        }
    }

    /**
     * 重新开启搜索
     *
     * @param dataCallBack 结果会回调
     */
    public void reSearch(PrintScanCallback dataCallBack) {
        // Unlike beginSearch, a running scan here replays the cached models even when the cache is
        // empty, and no status code is reported in that case.
        this.searchCallback = dataCallBack;
        Logger.d("reSearch");
        // restoreLastBluetooth re-sends the saved device's model marked as connected; it does
        // nothing if that MAC has no model in bluetoothModels.
        if (isConnect()) { //已经连接 保留之前已经连接的设备
            Logger.d("reSearch 已经连接 添加已经连接的设备列表");
            restoreLastBluetooth();
        }
        // 重新搜索蓝牙
        if (isSearching()) {
            Logger.d("reSearch isSearching:true");
            noticeOldDataUI();
        } else {
            Logger.d("reSearch beginSearch");
            beginSearch(dataCallBack);
        }
    }

    /**
     * 快速重连上次蓝牙设备
     */
    @SuppressLint("MissingPermission")
    public void connectLastBluetooth() {
        // Reads the MAC, name and type that connectListener saved on the last successful
        // connection; only the MAC is used for the lookup, and the rest is logged.
        String bluetoothLastName = PreferenceStore.getInstance().getString("bluetooth_last_name");
        String bluetoothLastMac = PreferenceStore.getInstance().getString("bluetooth_last_mac");
        int bluetoothLastType = PreferenceStore.getInstance().getInt("bluetooth_last_type");
        BleLogger.d(TAG, "connectLastBluetooth:\n" +
                bluetoothLastMac + "\n" + "bluetoothLastName:" + bluetoothLastName + "\nbluetoothLastType:" + bluetoothLastType + "\nisConnect:" + isConnect());
        Logger.d("connectLastBluetooth Mac:" + bluetoothLastMac + "\nbluetoothLastName:" + bluetoothLastName + "\nbluetoothLastType:" + bluetoothLastType + "\nisConnect:" + isConnect());
        Logger.d("deviceMap size:" + deviceMap.size());
        // Reconnection needs the saved MAC to be in deviceMap already, from a scan or a restore;
        // otherwise nothing is connected. manualPair false marks the connection as automatic.
        if (deviceMap.containsKey(bluetoothLastMac)) {
            Logger.d("自动重连", "connectLastBluetooth Mac:" + bluetoothLastMac + "\nbluetoothLastName:" + bluetoothLastName + "\nbluetoothLastType:" + bluetoothLastType);
            this.pairBluetooth(bluetoothLastMac, false);
        }
    }

    /**
     * 连接上次 蓝牙 如果列表不存在就不连接
     *
     * @param mac 蓝牙地址
     */
    public void connected(String mac) {
        // Records the MAC as the pending target before pairing; an unknown MAC leaves the pending
        // target unchanged and only logs.
        Logger.d("connected:" + mac);
        if (deviceMap.containsKey(mac)) {
            Logger.d("connected 找到设备" + mac + "\tdevice.getBondState():" + deviceMap.get(mac).toString());
            this.setPreparationConnectedMac(mac);
            this.pairBluetooth(mac, false);
        } else {
            Logger.e(TAG + " connected 找不到设备" + mac + "\t缓存设备量:" + deviceMap.size());
            logTestDevice();
        }
    }

    /**
     * 配对蓝牙设备 可以用来連接新的藍牙設備
     *
     * @param mac 蓝牙地址
     */
    public synchronized void pairBluetooth(String mac, boolean manualPair) {
        // Synchronized on the manager, so two pair requests cannot interleave their bleDevice and
        // callback resets; the device overload it calls uses the same monitor and re-enters it.
        Logger.d("pairBluetooth Mac:" + mac);
        // 通过MAC地址查询到蓝牙设备列表中的蓝牙设备信息
        BleRssiDevice bluetoothDeviceL = this.deviceMap.get(mac);
        if (bluetoothDeviceL != null) {
            Logger.d(bluetoothDeviceL.toString());
            setManualPair(manualPair);
            // closeRequested is reset so that a close(true) from an earlier session does not wipe
            // the saved device when this new connection later drops.
            this.closeRequested = false;
            // bleDevice is switched before connecting, so writes, MTU requests and disconnects
            // target the new device from here on.
            this.bleDevice = bluetoothDeviceL;
            Logger.d("pairBluetooth bleDevice:" + this.bleDevice);
            //清空Callback
            this.responseCallBacks.clear();
            //配对
            this.setManualPair(manualPair);
            // The response waiters were dropped above without cancelling their timers; when those
            // timers fire, onTimeoutCallback finds the keys gone and does nothing.
            pairBluetooth(bluetoothDeviceL);
        } else {
            Logger.e("查询不到蓝牙设备列表mac:" + mac);
        }
    }

    /**
     * 中断发送或连接
     *
     * @param close true:断开后清除上次连接的设备信息
     */
    public void close(boolean close) {
        // The flag is stored first so that handleDisconnected, reached through the disconnect
        // below, knows whether to wipe the saved device.
        this.closeRequested = close;
        // The posted block reads getDeviceAddress when it runs on the handler, not when close is
        // called.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.d("getDeviceAddress():" + getDeviceAddress());
                //将状态修改为连接断开，
                if (deviceMap.containsKey(getDeviceAddress()) && deviceMap.get(getDeviceAddress()) != null) {
                    deviceMap.get(getDeviceAddress()).setConnectionState(BleDevice.DISCONNECT);
                }
                if (connectCallBack != null) {
                    BluetoothModel bluetoothModel;
                    // A device without a scanned model still gets a callback: a new model with
                    // unknown type, RSSI 0 and DISCONNECT state is built from the current name and
                    // address.
                    if (bluetoothModels.containsKey(getDeviceAddress())) {
                        //已经连接过就更新状态
                        bluetoothModel = bluetoothModels.get(getDeviceAddress());
                        bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);
                    } else {
                        bluetoothModel = new BluetoothModel(getDeviceName(), getDeviceAddress());
                        bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);
                        bluetoothModel.setBluetoothType(BluetoothModel.BLUETOOTH_TYPE_UNKNOWN);
                        bluetoothModel.setRssi(0);
                    }
                    connectCallBack.close(bluetoothModel, close);
                }
            }
        });
        // Runs on the calling thread at once, while the state update above waits in the handler
        // queue.
        disconnect(close);
    }

    /**
     * 清除 本地蓝牙缓存数据
     */
    public void clearCacheDevice() {
        //清除缓存
        this.bluetoothModels.clear();
        // Both caches are emptied together. pairBluetooth and connected look devices up in
        // deviceMap, so no device can be connected until a scan refills it.
        this.deviceMap.clear();
    }

    /**
     * 关闭蓝牙连接
     *
     * @param close true:断开后清除上次连接的设备信息
     */
    public void disconnect(boolean close) {
        // Only records the flag and delegates; unlike close(boolean), it posts no state update to
        // connectCallBack.
        Logger.d("disconnect:" + close);
        closeRequested = close;
        disconnect();
    }

    /**
     * 彻底切断 蓝牙连接
     */
    public void brokenBluetooth() {
        // Blanks the saved name and MAC so connectLastBluetooth has nothing to match, removes the
        // stored Bluetooth mode, and then closes with closeRequested true.
        PreferenceStore.getInstance().put("bluetooth_last_name", "");
        PreferenceStore.getInstance().put("bluetooth_last_mac", "");
        PreferenceStore.getInstance().remove("bluetooth_type", true);
        this.close(true);
    }

    /**
     * 请注意 ，需要放在UI线程去调用打开系统 蓝牙弹窗
     *
     * @param launcher 启动器
     */
    @SuppressLint("MissingPermission")
    public void openBluetoothAdapter(ActivityResultLauncher<Intent> launcher) {
        // Launches the system enable-Bluetooth request only when a launcher is given and the
        // adapter is missing or off. An IllegalStateException from launch is caught and logged, so
        // the caller gets no sign of failure.
        if (launcher != null && (this.bluetoothAdapter == null || !this.bluetoothAdapter.isEnabled())) {
            try {
                Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                launcher.launch(enableBluetoothIntent);
            } catch (IllegalStateException e) {
                Logger.w("openBluetoothAdapter:" + launcher.getContract().toString() + e.getLocalizedMessage());
            }
        }
    }

    public boolean isConnect() {
        Logger.d("connect:" + this.connected, "bleDevice != null:" + (bleDevice != null), "bleDevice.isConnected():" + (this.bleDevice == null ? "null" : this.bleDevice.isConnected()));
        // All three must hold: the connected flag, a current bleDevice, and that device reporting
        // connected; a leftover flag alone is not enough.
        return (this.connected && null != bleDevice && bleDevice.isConnected());
    }

    /**
     * 是否正在搜索
     *
     * @return true 是，false，否
     */
    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        // Set by beginSearch and by the scan listener's onStart, onStop and onScanFailed, and
        // cleared by terminateSearch.
        this.searching = searching;
    }

    /**
     * 是否手动配对连接
     *
     * @return true 是，false，否
     */
    public boolean isManualPair() {
        return manualPair;
    }

    public void setManualPair(boolean manualPair) {
        // connectListener resets this to true on every connection state change, so the false
        // passed by automatic reconnects lasts only until the first change arrives.
        this.manualPair = manualPair;
    }

    /**
     * 关闭蓝牙连接
     */
    public void disconnect() {
        // The connected-device list is fetched only for the log line below.
        List<BleRssiDevice> connectDevices = this.bleClient.getConnectedDevices();
        if (bleDevice != null) {
            Logger.d("disconnect1:" + getDeviceAddress() + "        bleDevice:" + bleDevice.getBleAddress(), "connectDevices size:" + connectDevices.size(), "bleDevice:" + bleDevice, "deviceMap:" + deviceMap.size());
            // A pending attempt is cancelled rather than disconnected. A device in neither state
            // is left alone, but the connected flag is still cleared below.
            if (bleDevice.isConnecting()) {
                this.bleClient.cancelConnecting(bleDevice);
            } else if (bleDevice.isConnected()) {
                this.bleClient.disconnect(bleDevice);
            }
        }
        // Cleared at once without waiting for the client's disconnect callback, so isConnect turns
        // false even before handleDisconnected runs.
        this.connected = false;
    }

    public void close() {
        // Disconnects at once; the runnable it posts has an empty body.
        disconnect();
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 连接状态变化
     *
     * @param device 设备
     */
    public void onConnectionChanged(BleDevice device) {
        // Only the DISCONNECT state changes anything: it posts the disconnect message, which
        // clears the tracked address and name. CONNECTING and CONNECTED only log.
        switch (device.getConnectionState()) {
            case BleDevice.DISCONNECT:
                BleLogger.e(TAG, "onConnectionChanged:连接是否断开:" + isConnect());
                Logger.e(TAG + " onConnectionChanged:连接是否断开:" + isConnect());
                // A device that matches the tracked address and name while still marked connected
                // only adds a warning; the disconnect message is posted in every DISCONNECT case.
                if (isConnect() && StringUtils.equalsIgnoreCase(getDeviceAddress(), device.getBleAddress())
                        && StringUtils.equalsIgnoreCase(getDeviceName(), device.getBleName())) {
                    Logger.w(TAG + "设备可能已关机 重置为断开连接");
                }
                postDisconnectMessage(device);
                break;
            case BleDevice.CONNECTING:
                BleLogger.e(TAG, "onConnectionChanged:正在连接");
                Logger.e(TAG + " onConnectionChanged:正在连接");
                break;
            case BleDevice.CONNECTED:
                BleLogger.e(TAG, "onConnectionChanged:连接成功");
                Logger.e(TAG + " onConnectionChanged:连接成功");
                break;
            default:
                break;
        }
    }

    /**
     * 写入数据到打印机
     *
     * @param bytes 发送字节
     * @return int 发送结果 1:发送成功 1003:连接断开
     */
    public synchronized int write(final byte[] bytes) {
        // Returns 1 when the client accepted the bytes and 1001 when it refused them. It returns
        // ErrorBluetoothDisconnected when not connected or when the call throws
        // UndeclaredThrowableException. The asynchronous success and failure callbacks only log
        // and never change this value.
        int writeResult;
        if (!isConnect()) {
            writeResult = BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected;
        } else {
            // 3.2 连接设备上执行事件
            try {
                // The boolean only says whether the client accepted the write, not that the
                // printer received it.
                boolean writeResults = this.bleClient.write(this.bleDevice, bytes,
                        new BleWriteListener<BleRssiDevice>() {
                            @Override
                            public void onWriteSuccess(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
                                Logger.d(Arrays.toString(characteristic.getValue()), Arrays.toString(bytes));
                                BleLogger.d(TAG, Arrays.toString(characteristic.getValue()) + Arrays.toString(bytes));
                                Logger.d("onWriteSuccess:" + Thread.currentThread().getName());
                            }

                            @Override
                            public void onWriteFailed(BleRssiDevice device, int status) {
                                // 发送数据到设备失败..
                                super.onWriteFailed(device, status);
                                Logger.e("onWriteFailed:" + status);
                                BleLogger.d(TAG, "onWriteFailed:" + status);
                                Logger.d("onWriteFailed:" + Thread.currentThread().getName());
                            }
                        });
                writeResult = writeResults ? 1 : 1001;
                Logger.d("write:" + Thread.currentThread().getName() + "    writeResult:" + writeResults);

            } catch (UndeclaredThrowableException e) {
                Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
                writeResult = BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected;
                // An UndeclaredThrowableException from the client is treated as the link dropping:
                // the disconnect message is posted and the tracked address and name are cleared.
                postDisconnectMessage(bleDevice);
            }
        }

        return writeResult;
    }

    /**
     * 写入数据到打印机
     *
     * @param cmd      写入类型
     * @param bytes    写入数据
     * @param interval 单次等待时间 ms
     * @param times    等待次数
     * @param response 是否等待返回数据
     */
    public synchronized void sendBytesToRead(String cmd,
                                             final byte[] bytes,
                                             final int interval,
                                             final int times,
                                             final boolean response,
                                             SendBytesToResponseCallBack sendBytesToResponseCallBack) {
        // bytes must be non-null, because its length and hex form are logged before any check.
        Logger.d("sendBytesToRead data:" + bytes.length
                + "\t\ttype:" + cmd
                + "\t\ttime:" + interval
                + "\t\tnumber:" + times
                + "\t\tneedResponse:" + response
                + "\t\tHexData:" + HexUtils.bytes2HexString(bytes)
                + "\t\tASCII:" + Arrays.toString(bytes));
        // When not connected, the callback, if any, gets ErrorBluetoothDisconnected at once on the
        // caller's thread, while the write outcomes below arrive through the handler.
        if (!isConnect()) {
            if (sendBytesToResponseCallBack != null) {
                sendBytesToResponseCallBack.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
        } else {
            //响应超时机制 多超时等待
            if (response) {
                // The waiter is registered before writing, so a reply that arrives quickly still
                // finds it; registering also replaces any waiter of the same type.
                BluetoothNotify key = new BluetoothNotify();
                key.setType(cmd);
                key.setStartTimeStamp(System.currentTimeMillis());
                // The cast makes this a long multiplication, so large values do not overflow int;
                // interval 500 and times 2 give a deadline 1000 ms from now.
                long maxTimesRound = (long) interval * times;
                key.setTimeoutTimeStamp(System.currentTimeMillis() + maxTimesRound);
                Logger.d("sendBytesToRead:" + key + "timeout:" + maxTimesRound);
                this.addTimeoutCallback(sendBytesToResponseCallBack, key);
            }
            // 3.2 连接设备上执行事件
            try {
                boolean writeResult = this.bleClient.write(this.bleDevice, bytes,
                        new BleWriteListener<BleRssiDevice>() {
                            @Override
                            public void onWriteSuccess(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
                                Logger.d(Arrays.toString(characteristic.getValue()), Arrays.toString(bytes));
                                BleLogger.d(TAG, Arrays.toString(characteristic.getValue()) + Arrays.toString(bytes));
                                Logger.d("onWriteSuccess:" + Thread.currentThread().getName());
                                // Success is reported through the handler, so the callback runs on
                                // the handler's thread and not on the BLE callback thread.
                                handler.post(() -> {
                                    if (sendBytesToResponseCallBack != null) {
                                        sendBytesToResponseCallBack.onWriteSuccess();
                                    }
                                });
                            }

                            @Override
                            public void onWriteFailed(BleRssiDevice device, int status) {
                                // 发送数据到设备失败..
                                super.onWriteFailed(device, status);
                                Logger.e("onWriteFailed:" + status);
                                BleLogger.d(TAG, "onWriteFailed:" + status);
                                Logger.d("onWriteFailed:" + Thread.currentThread().getName());
                                handler.post(() -> {
                                    if (sendBytesToResponseCallBack != null) {
                                        sendBytesToResponseCallBack.onWriteFailed(status);
                                    }
                                });
                            }
                        });
                Logger.d("发送数据返回writeResult:" + writeResult);
                // A refused write removes the waiter for this type, so no timeout follows, and the
                // callback then gets 1001 through the handler.
                if (!writeResult) {
                    if (response) {
                        onRemoveTimeoutCallback(cmd);
                    }
                    handler.post(() -> {
                        if (sendBytesToResponseCallBack != null) {
                            sendBytesToResponseCallBack.onWriteFailed(1001);
                        }
                    });
                }
                Logger.d("发送数据返回writeResult:true");
            } catch
            (UndeclaredThrowableException e) {
                e.printStackTrace();
                // When the client throws, the waiter is removed first so that no timeout follows
                // the disconnected error. This callback runs directly, not through the handler.
                if (response) {
                    onRemoveTimeoutCallback(cmd);
                }
                Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
                if (sendBytesToResponseCallBack != null) {
                    sendBytesToResponseCallBack.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
                }
                postDisconnectMessage(bleDevice);
            }
        }
    }

    /**
     * 写入数据到打印机 带有进度条 回调
     *
     * @param action   写入类型
     * @param bytes    写入数据
     * @param response 是否等待返回数据
     * @param times    超时时间 ms
     * @param callback 发送进度回调
     */
    public synchronized void writeEntity(String action,
                                         final byte[] bytes,
                                         boolean response,
                                         long times,
                                         final boolean isESC,
                                         SendBytesProgressCallBack callback) {

        // callback must be non-null, because every outcome, including the early rejections, is
        // reported through it.
        Logger.d("type:" + action
                + "\t\tneedResponse:" + response
                + "\t\ttimeout:" + times
                + "\t\twriteEntity data:" + bytes.length);
        BleLogger.d(TAG, "发送到打印机的数据包大小 data:" + bytes.length);
        // Not connected gives 1004, which is a different code from the ErrorBluetoothDisconnected
        // that write and sendBytesToRead use.
        if (!isConnect()) {
            callback.onWriteFailed(1004);
            return;
        }
        if (bytes.length == 0) {
            // An empty array is rejected with ErrorDataError before any waiter is registered.
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
        } else {
            //响应超时机制 多超时等待
            if (response) {
                // Here times is the whole timeout in milliseconds, so the key spans start to start
                // + times; 3000 waits 3 s for a reply of this action type.
                BluetoothNotify key = new BluetoothNotify();
                key.setStartTimeStamp(System.currentTimeMillis());
                key.setTimeoutTimeStamp(System.currentTimeMillis() + times);
                key.setType(action);
                Logger.d("sendBytesToRead:" + key + "maxTimesRound:" + times);
                this.addTimeoutCallback(callback, key);
            }
            //分包长度
            String name = getDeviceName();
            // Packet size depends on the connected name: P21 takes both values from CacheConstant,
            // the five listed names use 509, and any other name keeps 512. mtu is only logged
            // here; the MTU request itself is made in noticeConnectResult.
            int mtu = 512;
            int bagLength = 512;
            if (!StringUtils2.isEmpty(name)) {
                switch (name) {
                    case "P21":
                        mtu = CacheConstant.P21_MTU;
                        bagLength = CacheConstant.P21_packLength;
                        break;
                    case "P21 Lite":
                    case "PM220":
                    case "PM220S":
                    case "P31":
                    case "P31S":
                        bagLength = 509;
                        break;
                    default:
                        break;
                }
            }
            Logger.d("MTU:" + mtu + "\t\tpackLength:" + bagLength);
            BleLogger.d(TAG, "MTU:" + mtu + "\t\tpackLength:" + bagLength);
            // 连接设备上执行事件
            int packLength = bagLength;
            // The delivery carries the current bleDevice address, the whole byte array, packLength
            // and CacheConstant.delay for the client's chunked write.
            WriteEntityData delivery = new WriteEntityData(true, bleDevice.getBleAddress(), bytes, packLength, CacheConstant.delay, false);
            try {
                this.bleClient.writeEntity(delivery, new BleWriteEntityListener<BleRssiDevice>() {
                    @Override
                    public void onWriteSuccess() {
                        Logger.d("onWriteSuccess");
                        BleLogger.d(TAG, "onWriteSuccess");
                        callback.onWriteSuccess();
                    }

                    @Override
                    public void onWriteFailed() {
                        Logger.e(TAG + " onWriteFailed");
                        BleLogger.e(TAG, "onWriteFailed");
                        callback.onWriteFailed(1001);
                    }

                    @Override
                    public void onWriteCancel() {
                        Logger.d("onWriteCancel");
                        BleLogger.d(TAG, "onWriteCancel");
                        // A cancelled transfer reports ErrorWriteCancel rather than the generic
                        // 1001, so callers can tell the two apart.
                        callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorWriteCancel);
                    }

                    @Override
                    public void onWriteProgress(double progress) {
                        Logger.d("progress" + progress);
                        BleLogger.d(TAG, "progress:" + progress);
                        // The progress value is scaled by the byte count and reported with the
                        // total; if it is a fraction, 0.25 of 2000 bytes reports 500 of 2000.
                        callback.onWriteProgress((int) FloatMath.multiply(progress, bytes.length), bytes.length);
                    }
                });
            } catch (UndeclaredThrowableException e) {
                Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
                // As in write, an UndeclaredThrowableException is treated as the link dropping and
                // the disconnect message is posted.
                callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
                postDisconnectMessage(bleDevice);
            }
        }
    }

    /***
     * 带控制多线程队列管理
     * @param action 指令名称
     * @param bytes 发送字节流
     * @param needResponse 是否需要返回回复
     * @param timeouts 超时时间
     * @param flags 是否加回车换行
     * @param progressCallBack 发送进度回调
     */
    public synchronized void writeEntityWithControl(String action, byte[] bytes, boolean needResponse, long timeouts, boolean flags, SendBytesProgressCallBack progressCallBack) {
        // Uses the same monitor as writeEntity, so the nested call re-enters it; all arguments are
        // forwarded unchanged.
        this.writeEntity(action, bytes, needResponse, timeouts, flags, progressCallBack);
    }

    /**
     * 发送图像数据
     */
    public synchronized void writeImageEntity(final TSPLPrintData splData, final SendBytesProgressCallBack progressCallBack) {
    }

    @SuppressLint("DefaultLocale")
    public synchronized void writeImageEntity(String action, List<TSPLReceiptPrintData> printDada, SendBytesProgressCallBack progressCallBack) {
    }


    /**
     * 发送带序列号的打印数据，BLE 不支持
     */

    public synchronized void writeEntityWithSN(String onlyCommand, final TSPLPrintData bytes, final boolean needResponse, final long timeout, final boolean isAddSerial, final SendBytesProgressCallBack progressCallBack) {
        // Only logs an error: no bytes are sent and progressCallBack is never called, so callers
        // must not wait on it.
        Logger.e("BLE 无法支持发送带序列号的蓝牙数据");
    }

    public final BluetoothModel convertToBluetoothModel(BleRssiDevice device, int rssi, int bluetoothType, byte[] rawData) {
        Logger.d("bleConvertModel:" + device.getRssi() + "\t\trssi:" + rssi);
        // The model is first built from the current session's name and address, and then its MAC
        // and name are overwritten with the scanned device's, with null becoming an empty string.
        BluetoothModel model = new BluetoothModel(getDeviceName(), getDeviceAddress());
        model.setBluetoothMac(device.getBleAddress() == null ? "" : device.getBleAddress());
        model.setBluetoothName(device.getBleName() != null ? device.getBleName() : "");
        // An RSSI of zero is not stored and the model keeps its own default; handleScanResult
        // treats a stored zero as a reason to add the device again.
        if (rssi != 0) {
            model.setRssi(rssi);
        }
        model.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
        model.setBluetoothType(bluetoothType);
        model.setDeviceTypeResId(R.drawable.ic_settings_bluetooth);
        model.setScanRecord(AdvertiseRecord.parseFromBytes(rawData));
        // Only a connected device gets the detail item type, and any unknown state is shown as
        // disconnected.
        switch (device.getConnectionState()) {
            case BleDevice.DISCONNECT:
                model.setBluetoothState(BluetoothModel.DISCONNECT);
                break;
            case BleDevice.CONNECTING:
                model.setBluetoothState(BluetoothModel.CONNECTING);
                break;
            case BleDevice.CONNECTED:
                model.setBluetoothState(BluetoothModel.CONNECTED);
                model.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                break;
            default:
                model.setBluetoothState(BluetoothModel.DISCONNECT);
                break;
        }
        return model;
    }

    /**
     * 打印测试设备列表
     */
    @SuppressLint("MissingPermission")
    public final void logTestDevice() {
        Logger.d("printTestLogDevice");
    }

    public final void noticeConnectResult(boolean connectResult, BleRssiDevice sirtIenDevice) {
        // connectResult is true when the device is not yet connected, because onNotifySuccess
        // passes state != CONNECTED. sirtIenDevice must be non-null, since the log dereferences
        // it.
        Logger.d("noticeConnectResult:" + connectResult + sirtIenDevice.getBleName() + "\t\t" + sirtIenDevice.getBleAddress());
        // All of the work runs on the handler, so these cache updates and callbacks are ordered
        // with the scan results posted there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                BleDevice devie = sirtIenDevice;
                int mMTU = 512;
                // Both caches first copy the device's raw connection state into their entries.
                if (bluetoothModels.get(sirtIenDevice.getBleAddress()) != null) {
                    Logger.d("noticeConnectResult statue:" + bluetoothModels.get(sirtIenDevice.getBleAddress()).getBluetoothState());
                    bluetoothModels.get(sirtIenDevice.getBleAddress()).setBluetoothState(sirtIenDevice.getConnectionState());
                }
                if (deviceMap.get(sirtIenDevice.getBleAddress()) != null) {
                    Logger.d("noticeConnectResult statue:" + deviceMap.get(sirtIenDevice.getBleAddress()).getConnectionState());
                    deviceMap.get(sirtIenDevice.getBleAddress()).setConnectionState(sirtIenDevice.getConnectionState());
                }
                // In the true branch the listener gets onConnectResult and then fail, each with
                // the model set to DISCONNECT, and connected is cleared in between.
                if (connectResult) {
                    if (connectCallBack != null && bluetoothModels.get(sirtIenDevice.getBleAddress()) != null) {
                        bluetoothModels.get(bleDevice.getBleAddress()).setBluetoothState(BluetoothModel.DISCONNECT);
                        connectCallBack.onConnectResult(bluetoothModels.get(sirtIenDevice.getBleAddress()));
                    }
                    connected = false;
                    if (connectCallBack != null && bluetoothModels.get(sirtIenDevice.getBleAddress()) != null) {
                        bluetoothModels.get(bleDevice.getBleAddress()).setBluetoothState(BluetoothModel.DISCONNECT);
                        connectCallBack.fail(bluetoothModels.get(sirtIenDevice.getBleAddress()));
                    }
                } else {
                    // In the false branch the model is marked CONNECTED, the listener is told,
                    // connected is set, and the CONNECTED BleMessage is posted.
                    if (connectCallBack != null && bluetoothModels.get(sirtIenDevice.getBleAddress()) != null) {
                        bluetoothModels.get(bleDevice.getBleAddress()).setBluetoothState(BluetoothModel.CONNECTED);
                        connectCallBack.onConnectResult(bluetoothModels.get(sirtIenDevice.getBleAddress()));
                    }
                    connected = true;
                    notifyBluetoothConnectedSuccess();
                }
                //连接成功 设置MTU
                if (!connectResult) {
                    if (devie != null && devie.getBleName() != null) {
                        switch (devie.getBleName()) {
                            case "P21":
                                mMTU = CacheConstant.P21_MTU;
                                break;
                            case "P21 Lite":
                                break;
                            case "P22":
                                mMTU = CacheConstant.P21_MTU;
                                break;
                            case "PM220S":
                                break;
                            case "PM220":
                                break;
                            case "P31":
                                break;
                            case "P31S":
                                break;
                            default:
                                break;
                        }
                    }
                    Logger.d("MTU:" + mMTU);
                    int finalMTU = mMTU;
                    bleClient.setMTU(bleDevice.getBleAddress(), mMTU, new BleMtuListener<BleRssiDevice>() {
                        @Override
                        public void onMtuChanged(BleDevice device, int mtu, int status) {
                            super.onMtuChanged(device, mtu, status);
                            BleLogger.d(TAG, "设置MTU成功 onMtuChanged mMTU=" + finalMTU + ",\t\tstatus=\t\t" + status + device.getBleName() + "\t\t" + device.getBleAddress());
                            Logger.d("设置MTU成功 onMtuChanged mMTU=" + finalMTU + ",\t\tstatus=\t\t" + status + device.getBleName() + "\t\t" + device.getBleAddress());
                        }
                    });
                }
            }
        });
    }

    /**
     * 校验定时器连接命令 主要用于序列号等 电量监听
     *
     * @param device 设备
     */
    public final void startConnectTimeoutTasks(BleRssiDevice device) {
        //开启定时查询
        if (device != null && device.getBleName() != null) {
            BleLogger.d(TAG, "noticeConnectCallbackTimeOut:" + device.getBleName() + "\t\t" + device.getBleAddress());
            Logger.d("noticeConnectCallbackTimeOut:" + device.getBleName() + "\t\t" + device.getBleAddress());
            // Both tasks run on the looper pool: BatteryNotifier every 30 s after 1.5 s when the
            // device config supports battery, and one RfidStatusTask after 0.5 s. With a null
            // device or name nothing is scheduled.
            ScheduledExecutorService threadPool = ThreadPoolManager.getInstance().getLooperThreadPool();
            String name = device.getBleName();
            if (DeviceConfigManager.getInstance().supportBattery()) {
                threadPool.scheduleWithFixedDelay(new BatteryNotifier(device), 1500, 1000 * 30, TimeUnit.MILLISECONDS);
            }
            threadPool.schedule(new RfidStatusTask(), 500, TimeUnit.MILLISECONDS);
        } else {
            Logger.e("华为荣耀 HONOR 80 GT 出现device 为null 奇葩");
        }
    }

    /**
     * 停止定时任务线程池
     */
    public final void cancelConnectTimeoutTasks() {
        // shutdownNow stops the periodic battery task and any pending RFID task, and the pool is
        // then cleared from ThreadPoolManager; a pool that is already shut down is left as it is.
        BleLogger.d(TAG, "noticeDisconnectCallbackTimeOut1");
        ExecutorService threadPool = ThreadPoolManager.getInstance().getLooperThreadPool();
        if (!threadPool.isShutdown()) {
            List<Runnable> runnables = threadPool.shutdownNow();
            BleLogger.d(TAG, "noticeDisconnectCallbackTimeOut2:" + runnables);
            ThreadPoolManager.getInstance().clearLooperThreadPool();
        }
    }

    /**
     * 添加回调监听 超时机制
     *
     * @param bluetoothNotify 超时等待key
     */
    public final void addTimeoutCallback(SendBytesToResponseCallBack callBack, BluetoothNotify bluetoothNotify) {
        // The wait is the key's timeout minus its start, so sendBytesToRead with 500 and 2 waits
        // 1000 ms. It is re-based on SystemClock.uptimeMillis because Handler.postAtTime uses that
        // clock.
        long timeout = bluetoothNotify.getTimeoutTimeStamp() - bluetoothNotify.getStartTimeStamp();
        Logger.d("addTimeoutCallback:" + bluetoothNotify + "\t\t" + timeout);
        String bluetoothType = bluetoothNotify.getType();
        // Only one waiter per type is kept. Keys whose type matches, ignoring case, are removed
        // first, so a newer request replaces the older one and the older one is never failed.
        if (!responseCallBacks.isEmpty()) {
            //检索遍历 一样的类型
            Set<BluetoothNotify> keys = responseCallBacks.keySet();
            //加锁 可能存在多线程并发 问题
            synchronized (responseCallBacks) {
                // Iterating a view of a Collections.synchronizedMap needs a lock on the map
                // itself, and iterator.remove is the only removal allowed during the loop.
                Iterator<BluetoothNotify> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    BluetoothNotify other = iterator.next();
                    if (StringUtils.equalsIgnoreCase(bluetoothType, other.getType())) {
                        Logger.d("onRemoveTimeoutCallback: other remove -->" + other + "\t\tresponseCallBacks.size()" + ":" + responseCallBacks.size());
                        MainThreadPoster.of().removeCallbacksAndMessages(other);
                        iterator.remove();
                    }
                }
            }
        }
        responseCallBacks.put(bluetoothNotify, callBack);
        // The key is the Runnable's token. If the key is gone from the map when the time comes,
        // onTimeoutCallback does nothing.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                onTimeoutCallback(callBack, bluetoothNotify);
            }
        }, bluetoothNotify, SystemClock.uptimeMillis() + timeout);
    }

    /**
     * 超时回调
     *
     * @param callBack        写入回调
     * @param bluetoothNotify 回调 key
     */
    public void onTimeoutCallback(SendBytesToResponseCallBack callBack, BluetoothNotify bluetoothNotify) {
        Logger.d("onTimeoutCallback:" + bluetoothNotify.toString());
        // ErrorTimeout fires only if the key is still registered, which means no reply,
        // replacement or removal came first; an entry with a null callback stays in the map.
        if (responseCallBacks.containsKey(bluetoothNotify)) {
            if (callBack != null) {
                Logger.d("onWriteResponse timeout  key=" + bluetoothNotify);
                callBack.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorTimeout);
                responseCallBacks.remove(bluetoothNotify);
            }
        }
    }

    /**
     * 按类型移除回调监听
     *
     * @param type 回调类型
     */
    public void onRemoveTimeoutCallback(String type) {
        // The probe key carries only the type. Even if it does not equal any stored key, the type
        // scan in the overload removes every waiter of that type.
        BluetoothNotify bluetoothNotify = new BluetoothNotify();
        bluetoothNotify.setType(type);
        onRemoveTimeoutCallback(bluetoothNotify);
    }

    /**
     * 移除回调监听 超时机制
     *
     * @param bluetoothNotify 超时等待key
     */
    public void onRemoveTimeoutCallback(BluetoothNotify bluetoothNotify) {
        Logger.d("onRemoveTimeoutCallback: first remove -->" + bluetoothNotify.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
        // Removal works in two passes: the exact key first, then every key whose type matches
        // ignoring case, so one reply clears all waiters of its type.
        String bluetoothType = bluetoothNotify.getType();
        if (responseCallBacks.containsKey(bluetoothNotify)) {
            MainThreadPoster.of().removeCallbacksAndMessages(bluetoothNotify);
            responseCallBacks.remove(bluetoothNotify);
        }
        if (!responseCallBacks.isEmpty()) {
            //检索遍历 一样的类型
            Set<BluetoothNotify> keys = responseCallBacks.keySet();
            //加锁 可能存在多线程并发 问题
            synchronized (responseCallBacks) {
                Iterator<BluetoothNotify> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    BluetoothNotify other = iterator.next();
                    if (StringUtils.equalsIgnoreCase(bluetoothType, other.getType())) {
                        Logger.d("onRemoveTimeoutCallback: other remove -->" + other + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
                        MainThreadPoster.of().removeCallbacksAndMessages(other);
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 用于通知UI刷新 使用缓存扫描蓝牙设备
     */
    public void noticeOldDataUI() {
        //通知UI界面 扫描到设备
        if (searchCallback != null) {
            // Replays each cached model to the current search callback without changing the
            // caches; with no callback nothing happens.
            for (String key : bluetoothModels.keySet()) {
                searchCallback.onScanResult(bluetoothModels.get(key));
            }
        }
    }

    public final void notifyBluetoothConnectedSuccess() {

        // Posts a CONNECTED BleMessage on EventBus with the current name and address, id 0 and
        // bluetooth type 2. Before that it makes the Devices matched by name the DeviceManager's
        // current one; a name with no match leaves DeviceManager unchanged.
        Logger.d("notifyBluetoothConnectedSuccess");
        BleMessage bleMessage = new BleMessage();
        bleMessage.setName(getDeviceName());
        bleMessage.setConnectStatus(BleConnectStatus.CONNECTED);
        bleMessage.setMacAddress(getDeviceAddress());
        bleMessage.setId(0);
        bleMessage.setBluetoothType(2);
        Devices currentDevices = DeviceManager.getInstance(ContextUtils.getContext()).initDevicesWithName(getDeviceName());
        if (currentDevices != null) {
            DeviceManager.getInstance(ContextUtils.getContext()).setDevices(currentDevices);
        }
        EventBus.getDefault().post(bleMessage);

    }

    /**
     * 蓝牙注销链接
     *
     * @param sirtIenDevice 设备
     */
    public final void handleDisconnected(BleDevice sirtIenDevice) {
        // The message is posted first, which blanks the tracked name and address and marks
        // bleDevice disconnected; the steps below depend only on closeRequested and the passed
        // device.
        this.postDisconnectMessage(sirtIenDevice);
        // The saved name and MAC are blanked, and the type reset to 0, only for a requested close,
        // so an unexpected drop keeps them for connectLastBluetooth.
        if (closeRequested) {
            //清除蓝牙设备缓存
            PreferenceStore.getInstance().put("bluetooth_last_name", "");
            PreferenceStore.getInstance().put("bluetooth_last_mac", "");
            PreferenceStore.getInstance().put("bluetooth_last_type", 0);
        }
        BleLogger.d(TAG, "disConnectedBluetooth 未连接");
        Logger.d("disConnectedBluetooth 未连接");
        this.connected = false;
        // Stops the battery and RFID tasks that startConnectTimeoutTasks scheduled on connection.
        cancelConnectTimeoutTasks();
        // The listener gets the model in DISCONNECTING state together with the closeRequested
        // flag; a device without a cached model triggers no callback.
        if (this.connectCallBack != null && this.bluetoothModels.get(sirtIenDevice.getBleAddress()) != null) {
            this.bluetoothModels.get(sirtIenDevice.getBleAddress()).setBluetoothState(BluetoothModel.DISCONNECTING);
            this.connectCallBack.close(this.bluetoothModels.get(sirtIenDevice.getBleAddress()), this.closeRequested);
        }
    }

    /**
     * 清除连接设置
     *
     * @param device 连接设备
     */
    public final void postDisconnectMessage(BleDevice device) {
        // device must be non-null. The message carries its name, its address and its type as the
        // id, while the state change applies to the manager's own bleDevice.
        BleMessage bleMessage = new BleMessage();
        bleMessage.setName(device.getBleName());
        bleMessage.setConnectStatus(BleConnectStatus.DISCONNECT);
        bleMessage.setMacAddress(device.getBleAddress());
        bleMessage.setId(device.getDeviceType());
        EventBus.getDefault().post(bleMessage);
        this.setDeviceAddress("");
        this.setDeviceName("");
        this.bleDevice.setConnectionState(BleDevice.DISCONNECT);
        this.connected = false;
    }

    /**
     * 恢复上次连接的设备信息
     */
    public final void restoreLastBluetooth() {
        // Finds the cached model by the saved MAC and marks it connected with RSSI 1. RSSI 1 is
        // also what onLeScan gives the connected device, and because it is non-zero it keeps
        // handleScanResult from replacing the model.
        String bleName = PreferenceStore.getInstance().getString("bluetooth_last_name");
        String bleMAC = PreferenceStore.getInstance().getString("bluetooth_last_mac");
        int bleType = PreferenceStore.getInstance().getInt("bluetooth_last_type", 0);
        Logger.d("bleName:" + bleName, "bleMac:" + bleMAC, "bleType:" + bleType);
        BluetoothModel bluetoothModel = this.bluetoothModels.get(bleMAC);
        if (bluetoothModel == null) {
            Logger.d("bluetoothModel == null");
            return;
        }
        bluetoothModel.setBluetoothMac(bleMAC);
        bluetoothModel.setBluetoothName(bleName);
        bluetoothModel.setRssi(1);
        bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
        bluetoothModel.setBluetoothType(bleType);
        bluetoothModel.setDeviceTypeResId(R.drawable.ic_settings_bluetooth);
        bluetoothModel.setBluetoothState(BluetoothModel.CONNECTED);
        Logger.d("deviceMap size:" + deviceMap.size());
        Logger.d("bleDevice ==null:" + (bleDevice == null));
        // bleDevice is added only to an empty deviceMap, so connect and reconnect lookups still
        // find the current device after the caches were cleared.
        if (deviceMap.isEmpty()) {
            if (bleDevice != null) {
                Logger.d("将自动连接的蓝牙设备添加到Map中:    " + bleDevice.getBleName() + "    Mac:" + bleDevice.getBleAddress());
                deviceMap.put(bleDevice.getBleAddress(), bleDevice);
            }
        }
        if (this.searchCallback != null) {
            this.searchCallback.onScanResult(bluetoothModel);
        }
    }

    public void stopSearch() {
        // From Android 12 (API 31), stopping needs the BLUETOOTH_SCAN permission at run time;
        // without it the call is skipped and searching stays true. Older versions always stop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                this.terminateSearch();
            }
        } else {
            this.terminateSearch();
        }
    }

    /**
     * 停止搜索 关闭扫描设备
     */
    @SuppressLint("MissingPermission")
    public void terminateSearch() {
        Logger.d("terminateSearch");
        // Stops both classic discovery and the BLE scan, and clears the flag at once instead of
        // waiting for the scanner's onStop.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        this.setSearching(false);
        bleClient.stopScan();
    }

    public void clearCopies() {
    }

    public final void readCharacteristic() {
        // Makes a single read through the client right after connecting; the value and any failure
        // code are only logged.
        boolean readResult = this.bleClient.read(this.bleDevice,
                new BleReadListener<BleRssiDevice>() {

                    @Override
                    public void onReadFailed(BleRssiDevice device, int failedCode) {
                        super.onReadFailed(device, failedCode);
                        BleLogger.e(TAG, "failedCode:" + failedCode);
                        Logger.e(TAG + " failedCode:" + failedCode);
                    }

                    @Override
                    public void onReadSuccess(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
                        super.onReadSuccess(device, characteristic);
                        BleLogger.e(TAG, Arrays.toString(characteristic.getValue()));
                        Logger.e(Arrays.toString(characteristic.getValue()));
                    }
                });
        Logger.d("readResult:" + readResult);
    }

    /**
     * One shared listener is passed to every connect call, so it acts on whichever device
     * pairBluetooth targeted last.
     */
    public final BleConnectListener<BleRssiDevice> connectListener = new BleConnectListener<BleRssiDevice>() {
        @Override
        public void onConnectFailed(BleRssiDevice device, int errorCode) {
            super.onConnectFailed(device, errorCode);
            Logger.e(BluetoothManager2.this.TAG + " 连接异常，异常状态码: onConnectFailed:" + device.toString(), "errorCode:" + errorCode, BleErrorCodes.getErrorStr(errorCode));
            BleLogger.e(BluetoothManager2.this.TAG, "连接异常，异常状态码: onConnectFailed:" + device + "\terrorCode:" + errorCode + "\t" + BleErrorCodes.getErrorStr(errorCode));
            switch (errorCode) {
                case BleErrorCodes.GATT_ERROR:
                case BleErrorCodes.REMOTE_TERMINATED:
                    BleLogger.e(BluetoothManager2.this.TAG, "errorCode:" + errorCode + BleErrorCodes.getErrorStr(errorCode));
                    break;
            }
            // Codes at or above 2033 get an extra log line. Every failure clears connected and
            // reports fail with a DISCONNECT model when one is cached.
            if (errorCode >= 2033) {
                BleLogger.e(TAG, "打印机已关机 异常断开Socket  errorCode:" + errorCode + "\t\t" + BleErrorCodes.getErrorStr(errorCode));
            }
            connected = false;
            if (connectCallBack != null && bluetoothModels.get(device.getBleAddress()) != null) {
                bluetoothModels.get(device.getBleAddress()).setBluetoothState(BluetoothModel.DISCONNECT);
                connectCallBack.fail(bluetoothModels.get(device.getBleAddress()));
            }
        }

        @Override
        public void onServicesDiscovered(BleRssiDevice device, BluetoothGatt gatt) {
            super.onServicesDiscovered(device, gatt);
            // gattServices must already have been created by startDiscovery; it is emptied and
            // refilled with the newly discovered services.
            gattServices.clear();
            gattServices.addAll(gatt.getServices());
            // Only a device whose name equals DevicesType.P21 goes through the service checks. The
            // combined flag is true only when isAndroid14 and the BaiRuiHuLian check are true and
            // the JieLi check is false. The stored flag is cleared whenever that flag is false or
            // the device has another name.
            if (bleDevice != null && bleDevice.getBleName().equalsIgnoreCase(DevicesType.P21.getValue())) {
                boolean isBaiRuiHuLian = BluetoothHelper.isBaiRuiHuLian(gattServices);
                boolean isJieLi = BluetoothHelper.isJieLi(gattServices);
                boolean isAndroid14 = BluetoothHelper.isAndroid14();
                boolean isBaiRuiAndU = isAndroid14 && isBaiRuiHuLian && !isJieLi;
                CacheConstant.updateMTU(isBaiRuiAndU);
                Logger.d("isBaiRui:" + isBaiRuiHuLian + "\tisJieLi:" + isJieLi + "\tisAndroid14:" + isAndroid14 + "\tisBaiRuiAndU:" + isBaiRuiAndU);
                if (!isBaiRuiAndU) {
                    CacheConstant.setIsBaiRuiAndU(false);
                }
            } else {
                CacheConstant.setIsBaiRuiAndU(false);
            }
        }

        @Override
        public void onConnectionChanged(BleRssiDevice device) {
            // manualPair returns to true on every state change, whichever way the pairing was
            // started.
            BluetoothManager2.this.setManualPair(true);
            BleLogger.d(BluetoothManager2.this.TAG, "onConnectionChanged:\tConnectionState:" + device.getConnectionState() + "\tcurrentThread:" + Thread.currentThread().getName());
            Logger.d("onConnectionChanged:\t", "ConnectionState:" + device.getConnectionState() + "\ncurrentThread:" + Thread.currentThread().getName(), "device isConnected:" + device.isConnected() + "\ndevice mac bleName:" + device.getBleName(), "device mac address:" + device.getBleAddress());
            // On connecting, it saves the name, MAC and type for later reconnects, switches the
            // printer manager to BLE mode and publishes the name and address. It then loads the
            // device config, reads once and starts the polling tasks; bleDevice must already have
            // been set by pairBluetooth.
            if (device.isConnected()) {
                bleDevice.setConnectionState(BleDevice.CONNECTED);
                Logger.d("连接的设备:bleDevice:" + bleDevice + "device:" + device);
                BluetoothManager2.this.connected = true;
                BleLogger.d(TAG, "已连接:" + device.getBleName() + "device address:" + device.getBleAddress() + "  bleDevice:" + bleDevice);
                Logger.d("已连接:" + device.getBleName() + "device address:" + device.getBleAddress() + "  bleDevice:" + bleDevice);
                String deviceAddress = device.getBleAddress();
                String deviceName = device.getBleName();
                PreferenceStore.getInstance().put("bluetooth_last_name", deviceName);
                PreferenceStore.getInstance().put("bluetooth_last_mac", deviceAddress);
                PreferenceStore.getInstance().put("bluetooth_last_type", device.getDeviceType());
                BTMode mode = BTMode.BLE;
                PreferenceStore.getInstance().put("bluetooth_type", mode.getMode());
                BTPrinterManager.getInstance().changeBTMode(mode);
                BluetoothManager2.this.setDeviceAddress(deviceAddress);
                BluetoothManager2.this.setDeviceName(deviceName);
                DeviceConfigManager.getInstance().injectionDevice(deviceName);
                readCharacteristic();
                startConnectTimeoutTasks(device);
            } else if (device.isConnecting()) {
                // Connecting only tracks the address and name; the connected flag keeps its value.
                bleDevice.setConnectionState(BleDevice.CONNECTING);
                Logger.d("连接中...");
                BleLogger.d(TAG, "连接中...");
                BluetoothManager2.this.setDeviceAddress(device.getBleAddress());
                BluetoothManager2.this.setDeviceName(device.getBleName());
            } else if (device.isDisconnected()) {
                // A disconnect goes through handleDisconnected for the message, the preferences
                // and the callback.
                handleDisconnected(device);
            }
        }

        @Override
        public void onConnectCancel(BleRssiDevice device) {
            super.onConnectCancel(device);
            BleLogger.e(BluetoothManager2.this.TAG, "onConnectCancel: " + device.getBleName());
            // A cancelled attempt only clears connected; no callback is told.
            BluetoothManager2.this.connected = false;
        }

        @Override
        public void onReady(BleRssiDevice device) {
            super.onReady(device);
            Logger.d("onReady:" + device.getBleName() + "\t\t" + device.getBleAddress() + device);
            BleLogger.d(TAG, "onReady:" + device.getBleName() + "\t\t" + device.getBleAddress() + device);
            // Notifications are enabled once the link is ready. onNotifySuccess then decides the
            // connection result, and onChanged sends every notification to handleNotifyData.
            bleClient.enableNotify(device, true, new BleNotifyListener<BleRssiDevice>() {
                @Override
                public void onNotifySuccess(BleRssiDevice device) {
                    super.onNotifySuccess(device);
                    BleLogger.d(BluetoothManager2.this.TAG, "onNotifySuccess: " + device.getBleName() + "\t device:" + device.getBleAddress() + "\t device getConnectionState:" + device.getConnectionState() + "\t device getRssi:" + device.getRssi());
                    Logger.d("onNotifySuccess: " + device.getBleName() + "device:" + device.getBleAddress() + "device getConnectionState:" + device.getConnectionState() + "device getRssi:" + device.getRssi());
                    noticeConnectResult(device.getConnectionState() != BleDevice.CONNECTED, device);
                }

                @Override
                public void onChanged(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
                    handleNotifyData(device, characteristic);
                }


            });
        }
    };
    /**
     * The scanner listener that startDiscovery passes to the client. It keeps searching in step
     * with the scanner and reports start, stop and failure as status codes.
     */
    public final BleScanListener<BleRssiDevice> scanCallback = new BleScanListener<BleRssiDevice>() {
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            BluetoothManager2.this.setSearching(false);
            Logger.e(TAG + " onScanFailed: " + errorCode);
            BleLogger.e(TAG, "onScanFailed: " + errorCode);
            if (searchCallback != null) {
                searchCallback.onScanStatus(542008);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            BluetoothManager2.this.setSearching(true);
            if (searchCallback != null) {
                searchCallback.onScanStatus(542002);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            BluetoothManager2.this.setSearching(false);
            Logger.d("搜索蓝牙周期完毕 时间间隔在App 中设置  onStop ScanPeriod:" + BleClient.options().getScanPeriod());
            if (searchCallback != null) {
                searchCallback.onScanStatus(542007);
            }
        }

        @Override
        public void onLeScan(BleRssiDevice device, int rssi, byte[] scanRecord) {
            // Devices that fail the bleNameList check are dropped before any parsing or caching.
            boolean hasFind = BluetoothHelper.verifyDevicesInRange(bleNameList, device.getBleName(), device.getBleAddress());
            if (!hasFind) {
                Logger.d("非Acme设备:" + device.getBleName() + "\t\t" + device.toString());
                return;
            }
            AdvertiseRecord advertiseData = AdvertiseRecord.parseFromBytes(scanRecord);
            Logger.d("onLeScan:" + device.getBleName() + "\t\t" + device.getBleAddress() + "\t\trssi:" + rssi + "\t\t" + advertiseData.toString());
            BleLogger.d(TAG, "onLeScan:" + device.getBleName() + "\t\t" + device.getBleAddress() + "\t\trssi:" + rssi + "\t\tAdvertiseFlags:" + advertiseData.getAdvertiseFlags()
                    + "\t\tTxPowerLevel:" + advertiseData.getTxPowerLevel() + "\t\t" + advertiseData.getManufacturerSpecificData().toString() + "\t\t" + advertiseData.toString());
            // The client's locker is held while deviceMap is read and the RSSI is updated here.
            synchronized (bleClient.getLocker()) {
                if (deviceMap.containsKey(device.getBleAddress()) && deviceMap.get(device.getBleAddress()) != null) {
                    BleRssiDevice findDevice = deviceMap.get(device.getBleAddress());
                    if (TextUtils.equals(findDevice != null ? findDevice.getBleAddress() : null, device.getBleAddress())) {
                        String address = device.getBleAddress();
                        Logger.d("name:" + device.getBleName() + "\t\taddress:" + address + "\t\t更新RSSI:" + rssi);
                        BleLogger.d(TAG, "name:" + device.getBleName() + "\t\taddress:" + address + "\t\t更新RSSI:" + rssi);
                        // RSSI is updated only when it changed and more than 1000 ms have passed
                        // since the last update; a change 400 ms after an update is ignored, and
                        // one 1200 ms after is stored. The connected device's entry gets 1 instead
                        // of the reading.
                        if (findDevice.getRssi() != (rssi) && (System.currentTimeMillis() - findDevice.getRssiUpdateTime()) > 1000) {
                            findDevice.setRssiUpdateTime(System.currentTimeMillis());
                            Logger.d("是否连接:" + (findDevice.getConnectionState() == BleDevice.CONNECTED)
                                    + "\t" + findDevice.getBleName() + "\t" + findDevice.getBleAddress() + "\trssiDevice是否连接:" + StringUtils.equalsIgnoreCase(getDeviceAddress(), findDevice.getBleAddress()) + ":" + rssi);
                            findDevice.setRssi(StringUtils.equalsIgnoreCase(getDeviceAddress(), findDevice.getBleAddress()) ? 1 : rssi);
                        }
                    }
                }
                // Called for every accepted advertisement, with the RSSI held by the device object
                // rather than the rssi argument.
                handleScanResult(device, device.getRssi(), device.getDeviceType(), scanRecord);
            }
        }
    };

    public final void initBle() {
        Logger.d("initBle");
        //蓝牙 初始化
        if (BleHelper.isBleInit) {
            BleHelper.releaseBle();
        }
        String[] BLUETOOTH_LIST = context.getResources().getStringArray(R.array.bluetooth_ble_list);
        BleHelper.initBle(context, BLUETOOTH_LIST);
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 配对蓝牙设备 可以用来連接新的藍牙設備
     *
     * @param bluetoothDevice 藍牙設備
     */
    @SuppressLint("MissingPermission")
    public synchronized void pairBluetooth(BleRssiDevice bluetoothDevice) {
        //3.1 开始连接
        Logger.d("pairBluetooth:" + bluetoothDevice.toString());
        // autoConnect is turned off and BLE is initialised again before each connect; all results
        // come back through connectListener.
        bluetoothDevice.setAutoConnect(false);
        BleLogger.d(TAG, "initBle");
        initBle();
        this.bleClient.connect(bluetoothDevice.getBleAddress(), connectListener);
    }

    public final void startDiscovery() {
        Logger.e(TAG + " doStartDiscovery 开始扫描");
        // gattServices is recreated here, and onServicesDiscovered fills it, so discovery must
        // have run before a connection reports its services.
        gattServices = new ArrayList<>();
        // The connected device's model is restored both before and after the scan starts, so the
        // search callback receives it twice.
        if (isConnect()) {
            Logger.d("已经连接 添加已经连接的设备列表");
            restoreLastBluetooth();
        }
        // This listener replaces the log-only one set in beginSearch and reports 542001 to the
        // search callback when Bluetooth turns off.
        this.bleClient.setBleStatusCallback(new BleStatusListener() {
            @Override
            public void onBluetoothStatusChanged(boolean isOn) {
                Logger.d("onBluetoothStatusOn: 蓝牙是否打开>>>>:" + isOn);
                if (!isOn) {
                    if (searchCallback != null) {
                        searchCallback.onScanStatus(542001);
                    }
                }
            }
        });
        bleClient.startScan(scanCallback);
        if (isConnect()) {
            Logger.d("已经连接 添加已经连接的设备列表");
            restoreLastBluetooth();
        }
    }

    /**
     * 通知数据回调 按内容分发
     *
     * @param device         设备
     * @param characteristic 回调数据
     */
    public final void handleNotifyData(BleRssiDevice device, BluetoothGattCharacteristic characteristic) {
        final UUID charaUuid = characteristic.getUuid();
        BleLogger.d(TAG, "onChanged==uuid:" + charaUuid.toString() + "\t\tonChanged==data:" + BleHexUtils.toHexString(characteristic.getValue()));
        BleLogger.d(TAG, String.format("收到设备通知数据: %s", BleHexUtils.toHexString(characteristic.getValue())));
        Logger.d(String.format("收到设备通知数据: %s", BleHexUtils.toHexString(characteristic.getValue())));
        final byte[] value = characteristic.getValue();
        Logger.d("handlerNotify 收到设备通知数据" + "\t\tonChanged==data:" + HexUtils.str2HexStr(value) + "\t\t" + Arrays.toString(value) + "\t\t" + Thread.currentThread().getName());
        // 查找第一个空格的位置
        int spaceIndex = ByteUtils.indexOfValueBySeqOptim(value, (byte) 32);
        // spaceIndex is the position of the first 0x20 byte. A positive value means a text token
        // comes before the space; "BATTERY 80" gives 7 and the token BATTERY.
        Logger.d("spaceIndex:" + spaceIndex);
        // A 28-byte value goes to CompatibleDataHelper before any other check, whatever it
        // contains.
        if (value.length == 28) {
            CompatibleDataHelper.getInstance().add(value);
        } else {
            if (spaceIndex > 0) {
                // With a leading token, continuous-print data is checked first, and then the token
                // is compared with CONFIG and BATTERY, with the PL70E status and serial-number
                // checks in between and after. Anything unmatched goes to CompatibleDataHelper.
                if (PrinterInfo.judgeIsContPrint(value)) {
                    Logger.d("边发边打指令PRINT_WHEN_SENDING");
                    BleLogger.e(TAG, "边发边打指令PRINT_WHEN_SENDING");
                    onNotifyChanged("PRINT_WHEN_SENDING", value);
                } else {
                    byte[] slicedArray = Arrays.copyOfRange(value, 0, spaceIndex);
                    Logger.d("slicedArray:" + Arrays.toString(slicedArray));
                    if (Arrays.equals(CharUtils.toBytes("CONFIG".toCharArray()), slicedArray)) {
                        Logger.d("获取配置回调");
                        BleLogger.d(TAG, "获取配置回调");
                        onNotifyChanged("CONFIG", value);
                    } else if (PrinterInfo.judgePL70EOk(value)) {
                        Logger.d("判断是否4寸面单机 打印机状态规则");
                        BleLogger.d(TAG, "判断是否4寸面单机 打印机状态规则");
                        onNotifyChanged("PL70E_STATUS", value);
                    } else if (Arrays.equals(CharUtils.toBytes("BATTERY".toCharArray()), slicedArray)) {
                        Logger.d("获取电量回调:" + responseCallBacks.isEmpty() + "\t\tresponseCallBacks.size()" + responseCallBacks.size());
                        BleLogger.d(TAG, "获取电量回调:" + responseCallBacks.isEmpty() + "\t\tresponseCallBacks.size()" + responseCallBacks.size());
                        this.onNotifyChanged("BATTERY", value);
                        // A BATTERY reply both reaches the waiters of that type and is pushed to
                        // BatteryNotifier.
                        BatteryNotifier.notifyBattery(value);
                        if (!responseCallBacks.isEmpty()) {
                        }
                    } else if (PrinterInfo.judgeSerialNumberIsOk(value)) {
                        Logger.d("获取RFID回调");
                        BleLogger.d(TAG, "获取RFID回调");
                        this.onNotifyChanged("RFID", value);
                    } else {
                        CompatibleDataHelper.getInstance().add(value);
                    }
                }
            } else {
                // Without a leading token the checks run in a fixed order (STATUS, GAIN, CAIL,
                // RFID, shutdown, firmware upgrade, continuous print) and the first match wins.
                // Reordering them changes the action for any value that two checks would both
                // accept.
                if (PrinterInfo.judgeStatusIsOk(value)) {
                    Logger.d("获取打印机状态Status回调");
                    BleLogger.d(TAG, "获取打印机状态Status回调");
                    this.onNotifyChanged("STATUS", value);
                } else if (PrinterInfo.judgeGainIsOk(value)) {
                    Logger.d("获取GAIN Offset 偏移量配置回调");
                    BleLogger.d(TAG, "获取GAIN Offset 偏移量配置回调");
                    this.onNotifyChanged("GAIN", value);
                } else if (PrinterInfo.judgeCailIsOk(value)) {
                    Logger.d("写入Cail Offset 偏移量配置回调");
                    BleLogger.d(TAG, "写入Cail Offset 偏移量配置回调");
                    this.onNotifyChanged("CAIL", value);
                } else if (PrinterInfo.judgeSerialNumberIsOk(value)) {
                    Logger.d("获取RFID回调");
                    BleLogger.d(TAG, "获取RFID回调");
                    this.onNotifyChanged("RFID", value);
                } else if (PrinterInfo.judgeShutDownIsOk(value)) {
                    Logger.d("P21关机指令");
                    BleLogger.d(TAG, "P21关机指令");
                    ToastUtils.show("P21 Shut Down");
                    // A shutdown notice goes to no waiter; it posts the disconnect message
                    // directly.
                    this.postDisconnectMessage(device);
                } else if (PrinterInfo.judgeFirmwareUpgrade(value)) {
                    Logger.d("固件更新指令FW_UPGRADE_" + getFirmwareUpgradeStep());
                    BleLogger.d(TAG, "固件更新指令FW_UPGRADE_" + getFirmwareUpgradeStep());
                    // The action name includes the current firmware step, so a waiter must
                    // register with FW_UPGRADE_ followed by the same step text.
                    this.onNotifyChanged("FW_UPGRADE_" + getFirmwareUpgradeStep(), value);
                } else if (PrinterInfo.judgeIsContPrint(value)) {
                    Logger.d("边发边打指令PRINT_WHEN_SENDING");
                    BleLogger.e(TAG, "边发边打指令PRINT_WHEN_SENDING");
                    onNotifyChanged("PRINT_WHEN_SENDING", value);
                } else {
                    Logger.e(TAG + " 返回的数据无法识别:" + Arrays.toString(value), HexUtils.str2HexStr(value), new String(value));
                    BleLogger.e(TAG, "返回的数据无法识别:" + Arrays.toString(value) + "\t\t" + HexUtils.str2HexStr(value));
                    CompatibleDataHelper.getInstance().add(value);
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    public final void handleScanResult(BleRssiDevice device, int rssi, int bluetoothType, byte[] scanRecord) {
        String address = device.getBleAddress(), deviceName = device.getBleName();
        // Devices that lack either an address or a name are skipped.
        if (address != null && deviceName != null) {
            BluetoothModel model = convertToBluetoothModel(device, rssi, bluetoothType, scanRecord);
            Logger.d("noticeScanBlueCallBack", "name:" + deviceName, "address:" + address, "rssi:" + rssi, "type:" + bluetoothType);
            BleLogger.d(TAG, "noticeScanBlueCallBack  name:" + deviceName + "\t\taddress:" + address + "\t\trssi:" + rssi + "\t\ttype:" + bluetoothType);
            //已经扫描过的设备 不需要重新添加到扫描列表
            if (bluetoothModels.containsKey(address) || deviceMap.containsKey(address)) {
                // An address that is already cached is skipped unless its model is missing or
                // holds RSSI 0; in those cases it is added again with the new model.
                BluetoothModel scanModel = bluetoothModels.get(address);
                //RSSI为零的已有设备 重新添加更新
                Logger.d("address:" + address + "\t\tcontains:true     原rssi:" + rssi + "\t\t扫描到的rssi:" + (scanModel != null ? scanModel.getRssi() : "???"));
                if ((scanModel != null && scanModel.getRssi() != 0)) {
                    return;
                }
            }
            Logger.d("device.getName():" + device.getBleName()
                    + "     device.getAddress():" + device.getBleAddress()
                    + "     device.getRssi():" + device.getRssi());
            // The cache write and UI callback run later on the handler, so another advertisement
            // arriving before then can pass the check above again.
            BleLogger.d(TAG, "device.getName():" + device.getBleName() + "     device.getAddress():" + device.getBleAddress() + "     device.getRssi():" + device.getRssi());
            //扫描到 设备 通知UI界面扫描到设备
            handler.post(() -> addScannedDevice(device, model));
        }
    }

    /**
     * 本地扫描到的设备
     *
     * @param sirtIenDevice 扫描的设备
     * @param model         设备实体
     */
    public final void addScannedDevice(BleRssiDevice sirtIenDevice, BluetoothModel model) {
        //添加到扫描的设备缓存，提供快速连接
        bluetoothModels.put(sirtIenDevice.getBleAddress(), model);
        // Both maps are overwritten for the address, replacing any earlier entry, and the model is
        // then sent to the current search callback.
        deviceMap.put(sirtIenDevice.getBleAddress(), sirtIenDevice);
        if (this.searchCallback != null) {
            Logger.d("通知界面新扫描到设备:" + model.getRssi() + "\t\t" + model.getBluetoothTypeStr() + "\t\t" + model.toString());
            BleLogger.d(TAG, "通知界面新扫描到设备:" + model.getRssi() + "\t\t" + model.getBluetoothTypeStr() + "\t\t" + model.toString());
            this.searchCallback.onScanResult(model);
        }
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public boolean isCancelWriteEntity() {
        return cancelWriteEntity;
    }

    public void setCancelWriteEntity(boolean cancelWriteEntity) {
        this.cancelWriteEntity = cancelWriteEntity;
    }

    public String getPreparationConnectedMac() {
        return preparationConnectedMac;
    }

    public void setPreparationConnectedMac(String preparationConnectedMac) {
        this.preparationConnectedMac = preparationConnectedMac;
    }

    public FirmwareStep getFirmwareUpgradeStep() {
        return firmwareUpgradeStep;
    }

    public void setFirmwareUpgradeStep(FirmwareStep firmwareUpgradeStep) {
        // Must be set before a firmware reply arrives, because handleNotifyData builds the action
        // name from it.
        this.firmwareUpgradeStep = firmwareUpgradeStep;
    }

    public void setConnectCallBack(PrintConnectCallback connectCallBack) {
        this.connectCallBack = connectCallBack;
    }

    /**
     * 底层通知回调方法
     *
     * @param action 回调类型
     * @param data   回调参数
     */
    public void onNotifyChanged(String action, byte[] data) {

        BleLogger.d(TAG, "onNotifyChanged:" + "\t\t\t\tonChanged: " + Arrays.toString(data));
        Logger.d("onNotifyChanged:" + "\t\t\t\tonChanged: " + Arrays.toString(data));
        Logger.d("onNotifyChanged:" + "\t\t" + getDeviceName() + "\t\t" + getDeviceAddress() + "\t\ttype: " + action + "\t\tonChanged: " + Arrays.toString(data) + "\t\t" + HexUtils.str2HexStr(data));
        // With fake ESC commands on, a STATUS value that reports a printer error is acknowledged
        // and posted as a PrintErrorEvent. If no STATUS waiter exists the method stops there;
        // otherwise the value also goes to that waiter below.
        if (DeviceConfigManager.getInstance().isFakeESCCommand()) {
            if (StringUtils.equalsIgnoreCase(action, "STATUS")) {
                //边发边打指令
                if (PrinterInfo.judgePrinterStatueError(data)) {
                    boolean hasFind = hasPendingCallback("STATUS");
                    // The ACK goes through sendBytesToRead with response false and a null
                    // callback, so no timeout is registered for it.
                    this.sendBytesToRead("ACK\r\n", "ACK\r\n".getBytes(StandardCharsets.UTF_8), 500, 2, false, null);
                    EventBus.getDefault().post(new PrintErrorEvent(data));
                    if (!hasFind) {
                        Logger.w("PM230边发边打触发过温保护 过热状态码 0x80 需取消当前打印任务并弹出对应的报错弹窗");
                        //错误， 边发边打指令
                        return;
                    }
                }
            }
        }
        //检索遍历 一样的类型 返回
        for (Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry : new ArrayList<>(responseCallBacks.entrySet())) {
            // The entries are copied first so that removing keys inside the loop does not disturb
            // the iteration. Each matching waiter gets the data on the handler, and its type is
            // then cleared.
            BluetoothNotify key = entry.getKey();
            if (StringUtils.equalsIgnoreCase(action, key.getType())) {
                Logger.d("onNotifyChanged:" + "\t\t" + key);
                SendBytesToResponseCallBack getCallback = entry.getValue();
                handler.post(() -> {
                    if (getCallback != null) {
                        getCallback.onWriteResponse(data);
                    }
                });
                onRemoveTimeoutCallback(key);
            }
        }
    }

    /**
     * 是否存在指定类型的等待回调
     */
    public final boolean hasPendingCallback(String type) {
        // Types match ignoring case; the empty check skips taking the lock when nothing is
        // pending.
        if (responseCallBacks.isEmpty()) {
            return false;
        }
        synchronized (responseCallBacks) {
            for (Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry : responseCallBacks.entrySet()) {
                if (StringUtils.equalsIgnoreCase(type, entry.getKey().getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class InstanceHolder {
        /**
         * Holds the single instance, created when this nested class is first loaded;
         * BluetoothManager2.getInstance fills in its fields.
         */
        public static final BluetoothManager2 instance = new BluetoothManager2();

        public static BluetoothManager2 getInstance() {
            return instance;
        }
    }
}

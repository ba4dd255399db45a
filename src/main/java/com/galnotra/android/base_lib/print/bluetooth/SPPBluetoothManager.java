/*
 * Keeps one shared manager for a classic Bluetooth SPP printer link. It discovers nearby devices
 * and stores those that pass an allow-list in deviceMap. It connects or pairs to one device and
 * sends raw bytes, TSPL pages and images to it. Discovery events come from ClassicBluetooth
 * through discoveryListener, and connection events come through ClassicConnectListener, which
 * updates connectedStatus, deviceName and deviceAddress and, on success, builds tspl and starts
 * the reader. Incoming bytes pass through handlerNotify to onNotifyChanged, which answers the
 * request waiting in responseCallBacks under the same type string or lets its handler-posted
 * timeout fail it. init must run first, and writes are refused until the listener has reported
 * status 4.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import com.printer.psdk.imagep.android.AndroidSourceImage;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;
import androidx.core.os.HandlerCompat;

import toast.ToastUtils;
import com.galnotra.android.base_lib.R;
import com.talranex.data.Bluetooth4InchDevice;
import com.talranex.data.event.PrintErrorEvent;
import log.Logger;
import com.galnotra.android.base_lib.print.callback.BluetoothByteListener;
import com.galnotra.android.base_lib.print.callback.ClassicBluetoothConnectedListener;
import com.galnotra.android.base_lib.print.callback.ClassicBluetoothListener;
import com.galnotra.android.base_lib.print.callback.ConnectResultCallBack;
import com.galnotra.android.base_lib.print.callback.ScanBlueCallBack;
import com.galnotra.android.base_lib.print.callback.ScanBlueRssiCallBack;
import com.galnotra.android.base_lib.print.callback.ScanBlueStatusCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.base_lib.print.manager.ThreadExecutorManager;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.model.TSPLReceiptPrintData;
import com.galnotra.android.base_lib.util.ArraysUtils;
import com.talranex.uitils.ByteUtils;
import com.galnotra.android.base_lib.util.HexUtil;
import com.talranex.uitils.ImageUtils;
import com.galnotra.android.base_lib.util.SPUtils;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.device.bluetooth.classic.BluetoothStateListen;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.device.bluetooth.classic.DiscoveryListen;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.listener.DataListener;
import com.printer.psdk.frame.father.listener.ListenAction;
import com.printer.psdk.frame.father.types.callback.CallbackData;
import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.write.WriteControl;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.tspl.GenericTSPL;
import com.printer.psdk.tspl.TSPL;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class SPPBluetoothManager {

    /**
     * Step of a firmware upgrade. handlerNotify appends the constant's name, not its value, to
     * "FW_UPGRADE". A pending request must therefore use a type such as "FW_UPGRADEFIRST_STEP" to
     * receive an upgrade reply.
     */
    public enum FirmwareStep {
        Default(0),
        FIRST_STEP(1),
        SECOND_STEP(2),
        THIRD_STEP(3);

        // 固件升级步骤
        public int value;

        FirmwareStep(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static final int messageKey = 16777217;
    private static final String HANDLER_TOKEN = "stop_token";
    /**
     * Window in milliseconds in which finished scan results are reused. isShouldReSearch returns
     * false only when fewer than 12000 ms have passed since searchCurrentTime and deviceMap is not
     * empty.
     */
    private static final long searchTimeInterval = 12000;
    public final String TAG = getClass().getSimpleName();
    /*参数配置Start*/
    private final int scanPeriod = 8_000;
    /**
     * All callbacks to registered listeners are posted through this handler so they run on its
     * thread. Response timeouts are also posted here, with their BluetoothNotify key as the token.
     */
    private final Handler handler = BleHandler.of();
    /**
     * The callback lists are plain ArrayLists and are read by index inside handler-posted
     * runnables. Registering the same callback twice makes it fire twice, because add does not
     * check for duplicates.
     */
    private final List<ConnectResultCallBack> connectResultCallBacks = new ArrayList<>();
    private final List<ScanBlueCallBack> scanBlueCallBacks = new ArrayList<>();
    private final List<ScanBlueStatusCallBack> scanBlueStatusCallBacks = new ArrayList<>();
    // 扫描附近蓝牙的信号强度
    private final List<ScanBlueRssiCallBack> scanBlueRssiCallBacks = new ArrayList<>();
    /**
     * 开始搜索的时间戳
     */
    private long searchCurrentTime;
    private ClassicBluetoothListener listener;
    private ClassicBluetoothConnectedListener connectedListener;
    private BluetoothByteListener bluetoothByteListener;
    /**
     * Set when the connection listener reports status 2 (pairing) and cleared on statuses 0, 3, 4
     * and 5. If status 0 arrives while it is set and the device is unbonded or still bonding, the
     * close callbacks are skipped and retryCount is pushed to maxRetryCount.
     */
    private boolean flagPairing = false;
    /**
     * Counts onConnectFail calls and is reset to 0 on status 4. With maxRetryCount 2, the first
     * failure makes retryCount 1, and 1 < 2 retries. The second failure makes it 2, which reports
     * failure.
     */
    private int retryCount = 0;
    private final int maxRetryCount = 2;
    /**
     * Start of the timing logged on status 4. Statuses 1 and 2 reset it.
     */
    private long startTs = System.currentTimeMillis();
    /**
     * The current SPP connection. connected(device) and pairBluetooth(device) replace it, and
     * disconnect() and disConnected() set it to null.
     */
    private Connection connection;
    /**
     * Last status passed to onConnectionStateChanged. It starts at 5, disconnect() sets it to 5
     * and notifyBluetoothBroken sets it to 0. Only the value 4 lets isConnect return true.
     */
    private int connectedStatus = 5;
    private String deviceAddress = "";
    private String deviceName = "";
    /**
     * Address of the device a connect was started for, before any state callback confirms it.
     * onConnectFail uses it to retry, and notifyConnectedResult(false) uses it to build the
     * failure model.
     */
    private String preparationConnectedMac = "";
    /**
     * Allow-list loaded from resources in init. onDeviceFound keeps only devices that
     * BluetoothHelper.verifyDevicesInRange accepts against it together with the device name and
     * address.
     */
    private String[] LEGITIMATE;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Discovered devices keyed by MAC. The first sighting of a MAC is stored, and later sightings
     * in the same scan do not replace it.
     */
    private ConcurrentHashMap<String, Bluetooth4InchDevice> deviceMap = new ConcurrentHashMap<>();
    /**
     * 监听设备返回的数据集合 数据返回之后直接移除
     */
    private final Map<BluetoothNotify, SendBytesToResponseCallBack> responseCallBacks = Collections.synchronizedMap(new LinkedHashMap<>());
    private volatile byte[] expectBytes;
    /**
     * 固件升级步骤
     */
    public FirmwareStep firmwareUpgradeStep ;

    public FirmwareStep getFirmwareUpgradeStep() {
        return firmwareUpgradeStep;
    }

    public void setFirmwareUpgradeStep(FirmwareStep firmwareUpgradeStep) {
        this.firmwareUpgradeStep = firmwareUpgradeStep;
    }

    /**
     * 是否手动配对
     */
    private boolean manualPair = true;

    public boolean isManualPair() {
        return manualPair;
    }

    public void setManualPair(boolean manualPair) {
        this.manualPair = manualPair;
    }

    /**
     * 是否正在搜索中
     */
    private boolean isSearching = false;

    public boolean isSearching() {
        return isSearching;
    }

    public void setSearching(boolean searching) {
        isSearching = searching;
    }

    // 打印机电量
    public int devicesBattery = 0;
    public int getDevicesBattery() {
        return devicesBattery;
    }

    public void setDevicesBattery(int devicesBattery) {
        this.devicesBattery = devicesBattery;
    }

    /**
     * Charging flag copied, like devicesBattery, into the connected device's model.
     */
    public boolean isDevicesCharge
            = false;

    public boolean isDevicesCharge() {
        return isDevicesCharge;
    }

    public void setDevicesCharge(boolean devicesCharge) {
        isDevicesCharge = devicesCharge;
    }

    public ClassicBluetoothListener getListener() {
        return listener;
    }

    public void setListener(ClassicBluetoothListener listener) {
        this.listener = listener;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPreparationConnectedMac() {
        return preparationConnectedMac;
    }

    public void setPreparationConnectedMac(String preparationConnectedMac) {
        this.preparationConnectedMac = preparationConnectedMac;
    }

    /**
     * Passed to every close callback so listeners can tell a requested disconnect from a dropped
     * link. pairBluetooth(mac, flag) resets it to false before a new attempt.
     */
    private boolean manualDisconnect = false;

    /**
     * Checked after each chunk that writeEntity writes. When it is true, the write stops with
     * PRINT_INTERRUPT and the flag is cleared, so the next job starts uncancelled.
     */
    private volatile boolean mCancelWriteEntity = false;

    public boolean isCancelWriteEntity() {
        return mCancelWriteEntity;
    }

    public void setCancelWriteEntity(boolean cancelWriteEntity) {
        mCancelWriteEntity = cancelWriteEntity;
    }

    /**
     * The holder class is initialised on first access, so the JVM creates the single instance
     * once, without explicit locking.
     */
    public static SPPBluetoothManager getInstance() {
        return SPPBluetoothManagerHolder.instance;
    }

    public static class SPPBluetoothManagerHolder {
        private static final SPPBluetoothManager instance = new SPPBluetoothManager();
    }

    private GenericTSPL tspl;

    public SPPBluetoothManager() {
    }

    public void addScanBlueCallBack(ScanBlueCallBack scanBlueCallBack) {
        this.scanBlueCallBacks.add(scanBlueCallBack);
    }

    public void removeScanBlueCallBack(ScanBlueCallBack scanBlueCallBack) {
        this.scanBlueCallBacks.remove(scanBlueCallBack);
    }

    public void addScanBlueStatusCallBack(ScanBlueStatusCallBack scanBlueStatusCallBack) {
        this.scanBlueStatusCallBacks.add(scanBlueStatusCallBack);
    }

    public void removeScanBlueStatusCallBack(ScanBlueStatusCallBack scanBlueStatusCallBack) {
        this.scanBlueStatusCallBacks.remove(scanBlueStatusCallBack);
    }

    public void addConnectResultCallBack(ConnectResultCallBack connectResultCallBack) {
        this.connectResultCallBacks.add(connectResultCallBack);
    }

    public void removeConnectResultCallBack(ConnectResultCallBack connectResultCallBack) {
        this.connectResultCallBacks.remove(connectResultCallBack);
    }

    public void addScanBlueRssiCallBack(ScanBlueRssiCallBack scanBlueRssiCallBack) {
        this.scanBlueRssiCallBacks.add(scanBlueRssiCallBack);
    }

    public void removeScanBlueRssiCallBack(ScanBlueRssiCallBack scanBlueRssiCallBack) {
        this.scanBlueRssiCallBacks.remove(scanBlueRssiCallBack);
    }

    public ClassicBluetoothConnectedListener getConnectedListener() {
        return connectedListener;
    }

    public void setConnectedListener(ClassicBluetoothConnectedListener connectedListener) {
        this.connectedListener = connectedListener;
    }

    public BluetoothByteListener getBluetoothByteListener() {
        return bluetoothByteListener;
    }

    public void setBluetoothByteListener(BluetoothByteListener bluetoothByteListener) {
        this.bluetoothByteListener = bluetoothByteListener;
    }

    /**
     * Must be called before searching or connecting. The context is used for intents, permission
     * checks and the thread pools. It registers the discovery and adapter-state listeners with
     * ClassicBluetooth and loads the allow-list. Calling it again registers the listeners again
     * and keeps any devices already found.
     */
    public void init(Context context) {
        Logger.d(TAG, "init");
        this.context = context;
        ClassicBluetooth.getInstance().initialize(context.getApplicationContext());
        ClassicBluetooth.getInstance().setDiscoveryListener(discoveryListener);
        ClassicBluetooth.getInstance().setBluetoothStateListener(bluetoothStateListen);
        LEGITIMATE = context.getResources().getStringArray(R.array.bluetooth_list);
        if (this.deviceMap == null) {
            this.deviceMap = new ConcurrentHashMap<>();
        } else {
            Logger.d(TAG, "devList:" + this.deviceMap.size());
        }
    }

    public void clearCacheDevice(){
        this.deviceMap.clear();
    }
    /**
     * All conditions must hold together. Example: the socket is open and name and address are set,
     * but the listener has only reported status 3; isConnect is false until status 4 arrives.
     */
    public boolean isConnect() {
        if (connection == null || !connection.isConnected() || StringUtils.isBlank(getDeviceAddress()) || StringUtils.isBlank(getDeviceName())  ||  connectedStatus != 4) {
            return false;
        }
        return true;
    }


    /**
     * This releases all opened resources.
     */
    public void onDestroy() {
        if(connection != null) {
            connection.disconnect();
            deviceMap.clear();
        }
    }

    /**
     * Only logs adapter state changes. Adapter on/off does not change the connection state here.
     */
    private final BluetoothStateListen bluetoothStateListen = new BluetoothStateListen() {
        @Override
        public void onBluetoothAdapterStateChanged(int state) {
            Logger.d(TAG, "onBluetoothAdapterStateChanged:" + state);
        }
    };

    @SuppressLint("MissingPermission")
    public int beginSearch() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (!BluetoothHelper.isSupportBle(context)) {
                return 0;
            }
            if (isSearching() && !deviceMap.isEmpty()) {
                Logger.d("beginSearch 已经正在搜索中 不需要重复调用");
                noticeOldDataUI();
                return 3;
            } else {
                if (isShouldReSearch()) {
                    Logger.d("beginSearch 清除已经扫描到的设备列表  searchCurrentTime - searchLastTime =" + (System.currentTimeMillis() - searchCurrentTime));
                    // Keeps the connected device across the clear so it stays listed. Example:
                    // three devices cached and connected to one of them; after the clear only that
                    // one remains. If it is not in the map, nothing is cleared.
                    if (connectedStatus == 4) {
                        Bluetooth4InchDevice connectedDevice = this.deviceMap.get(getDeviceAddress());
                        if (connectedDevice != null) {
                            Logger.d("beginSearch 清除已经扫描到的设备列表:" + connectedDevice);
                            getInstance().clearCacheDevice();
                            this.deviceMap.put(getDeviceAddress(), connectedDevice);
                        }
                    } else {
                        getInstance().clearCacheDevice();
                    }
                    setSearching(true);
                    doStartDiscovery();
                    return 1;
                } else {
                    Logger.d("beginSearch noticeOldData:" + (System.currentTimeMillis() - searchCurrentTime));
                    noticeOldDataUI();
                    return 4;
                }

            }
        } else {
            // The stored context may not be an Activity, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        return 2;
    }


    /**
     * Examples: a scan started 5000 ms ago that found three devices returns false, so the old data
     * is reused. After 13000 ms, or after 5000 ms with an empty map, it returns true.
     */
    private boolean isShouldReSearch() {
        Logger.d(TAG, "isShouldReSearch " + "searchCurrentTime:" + searchCurrentTime + "\t时间差:" + (System.currentTimeMillis() - searchCurrentTime));
        if (searchCurrentTime == 0) {
            Logger.d(TAG, "isShouldReSearch searchCurrentTime == 0");
            return true;
        } else if (((System.currentTimeMillis() - searchCurrentTime) < searchTimeInterval) && !deviceMap.isEmpty()) {
            return false;
        } else {
            Logger.d(TAG, "isShouldReSearch:" + (System.currentTimeMillis() - searchCurrentTime));
            return true;
        }
    }


    /**
     * First shows the connected device to the scan callbacks; noticeConnectedDevice calls them
     * directly, not through the handler. It then replays cached results if a scan is running, or
     * otherwise calls beginSearch and ignores its return code.
     */
    public void reSearch() {
        Logger.d("reSearch");
        if (isConnect()){
            Logger.d(TAG,"reSearch 已经连接 添加已经连接的设备列表");
            noticeConnectedDevice();
        }
        if (isSearching()) {
            Logger.d("reSearch isSearching:true");
            noticeOldDataUI();
        } else {
            Logger.d("reSearch beginSearch");
            beginSearch();
        }

    }

    /**
     * The timestamp is taken before discovery starts so the reuse window in isShouldReSearch is
     * measured from the scan start. The delayed stop is posted with HANDLER_TOKEN so it can be
     * cancelled by removing callbacks with that token.
     */
    private void doStartDiscovery() {
        searchCurrentTime = System.currentTimeMillis();
        ClassicBluetooth.getInstance().startDiscovery();
        if (isConnect()) {
            Logger.d(TAG, "已经连接 添加已经连接的设备列表");
            noticeConnectedDevice();
        }
        HandlerCompat.postDelayed(handler, new Runnable() {
            @Override
            public void run() {
                if (isSearching()) {
                    stopSearch();
                }
            }
        }, HANDLER_TOKEN, scanPeriod);
    }


    /**
     * ClassicBluetooth calls these methods. They update isSearching directly and pass events to
     * the scan callbacks by posting to the handler.
     */
    private final DiscoveryListen discoveryListener = new DiscoveryListen() {
        @Override
        public void onDiscoveryStart() {
            Logger.d(TAG, "onDiscoveryStart");
            setSearching(true);
            SPPBluetoothManager.this.handler.post(() -> {
                for (int i = 0; i < SPPBluetoothManager.this.scanBlueStatusCallBacks.size(); i++) {
                    SPPBluetoothManager.this.scanBlueStatusCallBacks.get(i).onStart();
                }
            });
        }

        // After setting isSearching to false, it queues onStop to every status callback.
        @SuppressLint("MissingPermission")
        @Override
        public void onDiscoveryStop() {
            setSearching(false);
            SPPBluetoothManager.this.handler.post(() -> {
                for (int i = 0; i < SPPBluetoothManager.this.scanBlueStatusCallBacks.size(); i++) {
                    scanBlueStatusCallBacks.get(i).onStop();
                }
            });
            printTestLogDevice();
        }

        // Ends the search state on error. permissionDialog only logs here.
        @Override
        public void onDiscoveryError(int errCode, String errMsg) {
            Logger.e(TAG, "errorCode:" + errCode, "errorMsg:" + errMsg);
            setSearching(false);
            permissionDialog();
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            //判断是否为空,不为空就说明是蓝牙
            if (device == null) {
                Logger.w("rssi:" + rssi);
                return;
            }
            boolean isLegal = BluetoothHelper.verifyDevicesInRange(LEGITIMATE, device.getName(), device.getAddress());
            if(isLegal) {
                if (!StringUtils.isBlank(getDeviceAddress()) && StringUtils.equals(device.getAddress(), getDeviceAddress())) {
                    rssi = 1;
                }
                Bluetooth4InchDevice bleDevice = new Bluetooth4InchDevice(device, rssi);
                // Only the first sighting is stored, so the rssi kept in deviceMap is the first
                // one seen. The model sent to the callbacks carries the rssi from this sighting.
                if (!deviceMap.containsKey(device.getAddress())) {
                    deviceMap.put(device.getAddress(), bleDevice);
                }
                final BluetoothModel model = new BluetoothModel(bleDevice.getName(), bleDevice.getDevice().getAddress());
                bluetoothDeviceConvertModel(device, rssi, device.getType(), model);
                SPPBluetoothManager.this.handler.post(() -> {
                    for (int i = 0; i < SPPBluetoothManager.this.scanBlueCallBacks.size(); i++) {
                        scanBlueCallBacks.get(i).scanDevice(model);
                    }
                });
            }
            // listener.onFound is called directly on the discovery callback thread. It can
            // therefore run before the handler-posted scanDevice calls above.
            if((isLegal) && (getListener() != null)) {
                listener.onFound(device, rssi);
            }

        }
    };


    /**
     * 搜索到的已经连接过
     */
    @SuppressLint("MissingPermission")
    public void connected(final String mac) {
        Logger.d(TAG, "connected:" + mac);
        if (deviceMap.containsKey(mac)) {
            BluetoothDevice bluetoothDevice = deviceMap.get(mac).getDevice();
            Logger.d(TAG, "connected 找到设备" + mac + "\tdevice.getBondState():" + bluetoothDevice.getBondState());
            setPreparationConnectedMac(mac);
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                connected(bluetoothDevice);
            } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                connected(bluetoothDevice);
            }
        } else {
            Logger.e(TAG, "connected 找不到设备" + mac + "\t缓存设备量:" + deviceMap.size());
            printTestLogDevice();
        }
    }

    /**
     * Each attempt gets a new ClassicConnectListener. The connect runs on the cached thread pool,
     * under the ClassicBluetoothManager class lock, so connects from this method and pairBluetooth
     * never overlap. pendingConnection pins the connection object so a later change to the field
     * cannot change which one connects. This path passes SPP_UUID, while pairBluetooth passes
     * null.
     */
    private void connected(final BluetoothDevice bluetoothDevice) {
        Logger.d(TAG, "connected    BluetoothDevice:" + bluetoothDevice.getAddress());
        connection = ClassicBluetooth.getInstance().createConnection(bluetoothDevice, new ClassicConnectListener());
        if (connection == null) {
            Logger.e(TAG, "连接蓝牙出错");
            return;
        }
        final Connection pendingConnection = connection;
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
            synchronized (ClassicBluetoothManager.class) {
                pendingConnection.connect(Connection.SPP_UUID);
            }
        });
    }

    /**
     * Success looks up deviceAddress, which status 1 and 4 set. Failure looks up
     * preparationConnectedMac, because no state callback may have confirmed an address. If the
     * chosen MAC is not in deviceMap, no connect result callback is told anything. The model is
     * built and delivered on the handler thread.
     */
    private void notifyConnectedResult(boolean isSuccess) {
        Logger.d(TAG, "notifyConnectedResult:" + isSuccess + "\tgetDeviceAddress():" + getDeviceAddress() + "\tpreparationConnectedMac:" + getPreparationConnectedMac() + "\t" + Thread.currentThread().getName());
        if(!deviceMap.containsKey(isSuccess ? getDeviceAddress() : getPreparationConnectedMac())) {
            Logger.e(TAG, "notifyConnectedResult:" + isSuccess + "\tgetDeviceAddress():" + getDeviceAddress() + "\tpreparationConnectedMac:" + getPreparationConnectedMac());
            return;
        }
        printTestLogDevice();
        handler.post(() -> {
            BluetoothModel model = new BluetoothModel(deviceMap.get(isSuccess ? getDeviceAddress() : getPreparationConnectedMac()).getDevice().getName(), deviceMap.get(isSuccess ? getDeviceAddress() : getPreparationConnectedMac()).getDevice().getAddress());
            model.setBluetoothTransportType(2);
            model.setBluetoothState(isSuccess ? BluetoothModel.CONNECTED : BluetoothModel.DISCONNECT);
            Logger.d(TAG, "notifyConnectedResult" + model);
            Logger.d(TAG, "notifyConnectedResult" + connectResultCallBacks.size());
            for (int i = 0; i < connectResultCallBacks.size(); i++) {
                if (isSuccess) {
                    connectResultCallBacks.get(i).success(model);
                } else {
                    connectResultCallBacks.get(i).fail(model);
                }
            }
        });
    }

    /**
     * onConnectSuccess calls this once per successful connect. Each non-empty packet goes first to
     * handlerNotify, which may answer pending requests, and then the raw bytes go to
     * bluetoothByteListener on the reader thread.
     */
    public void dataListen(ConnectedDevice connectedDevice) {
        DataListener.with(connectedDevice).listen(new ListenAction() {
            @SuppressLint("MissingPermission")
            @Override
            public void action(byte[] bytes) {

                // 打印机回传的数据
                if (bytes == null || bytes.length <= 0) {
                    Logger.e(TAG, "固件回传的数据 result:null");
                    return;
                }
                String hexStr = HexUtil.str2HexStr(bytes);
                Logger.w(TAG, "BluetoothSocket <------receive:固件回传的数据:" + Arrays.toString(bytes), "HEX:" + hexStr);

                //配置返回处理
                handlerNotify(bytes);
                // 更新UI数据
                if (bluetoothByteListener != null) {
                    bluetoothByteListener.onData(bytes);
                }
            }
        }).start();
    }


    @SuppressLint("MissingPermission")
    private void bluetoothDeviceConvertModel(BluetoothDevice discoveredDevice, int rssi, int type, BluetoothModel model) {
        //获取蓝牙设备的mac地址
        String address = discoveredDevice.getAddress() == null ? "" : discoveredDevice.getAddress();
        model.setBluetoothMac(address);
        //获取蓝牙设备的名字
        String name = discoveredDevice.getName() != null ? discoveredDevice.getName() : "";
        model.setBluetoothName(name);
        model.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
        model.setBluetoothType(type);
        model.setDeviceTypeResId(R.drawable.ic_settings_bluetooth);
        model.setScanRecord(null);
        model.setBluetoothTransportType(2);
        //获取蓝牙配对状态
        int bluetoothState = discoveredDevice.getBondState();
        if (bluetoothState == BluetoothDevice.BOND_NONE) {
            model.setBluetoothState(BluetoothModel.DISCONNECT);//未配对
        } else if (bluetoothState == BluetoothDevice.BOND_BONDING) {
            model.setBluetoothState(BluetoothModel.CONNECTING);//配对中
        } else if (bluetoothState == BluetoothDevice.BOND_BONDED) {
            model.setBluetoothState(BluetoothModel.DISCONNECT);//已配对
        } else {
            model.setBluetoothState(BluetoothModel.DISCONNECT);//扫描到的
        }
        if (isConnect() && StringUtils.equals(discoveredDevice.getAddress(), getDeviceAddress())) {
            Logger.d(TAG,"已连接设备:"+getDeviceAddress());
            model.setBattery(getDevicesBattery());
            model.setCharge(isDevicesCharge());
            model.setRssi(1);
            model.setBluetoothState(BluetoothModel.CONNECTED);
        } else {
            model.setRssi(rssi);
        }
    }

    @SuppressLint("MissingPermission")
    private void noticeConnectedDevice() {
        String bleName = getDeviceName();
        String bleMac = getDeviceAddress();
        int type = 0;
        Logger.d(TAG, "bleName:" + bleName, "bleMac:" + bleMac, "bleType:" + type, "devList:" + deviceMap.size(), "is contains device:" + deviceMap.containsKey(bleMac));
        Bluetooth4InchDevice bluetooth4InchDevice = deviceMap.get(bleMac);
        if(bluetooth4InchDevice == null) {
            Logger.d("bluetooth4InchDevice == null");
            return;
        }
        final BluetoothModel model = new BluetoothModel(bleName, bleMac);
        bluetoothDeviceConvertModel(bluetooth4InchDevice.getDevice(), bluetooth4InchDevice.getRssi(), bluetooth4InchDevice.getDevice().getType(), model);
        model.setBluetoothMac(bleMac);
        model.setBluetoothName(bleName);
        model.setRssi(1);
        model.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
        model.setBluetoothTransportType(2);
        model.setBluetoothType(type);
        model.setDeviceTypeResId(R.drawable.ic_settings_bluetooth);
        model.setBluetoothState(BluetoothModel.CONNECTED);
        if (deviceMap.isEmpty()) {
            Logger.d(TAG, "将自动连接的蓝牙设备添加到Map中:    " + model.getBluetoothName() + "    Mac:" + model.getBluetoothMac());
            deviceMap.put(model.getBluetoothMac(), bluetooth4InchDevice);
        }

        for (int j = 0; j < scanBlueCallBacks.size(); j++) {
            scanBlueCallBacks.get(j).scanDevice(model);
        }
    }


    @SuppressLint("MissingPermission")
    public void noticeOldData() {
        Logger.d("noticeOldData  deviceMap:" + deviceMap.size());
        List<Map.Entry<String, Bluetooth4InchDevice>> list = new ArrayList<>(deviceMap.entrySet());
        ConcurrentHashMap<String, BluetoothModel> bluetoothModelConcurrentHashMap = new ConcurrentHashMap<>();
        for (Map.Entry<String, Bluetooth4InchDevice> stringIntegerEntry : list) {
            Bluetooth4InchDevice tempBluetooth = stringIntegerEntry.getValue();

            BluetoothModel model = new BluetoothModel(tempBluetooth.getName(), tempBluetooth.getDevice().getAddress());

            //更新状态
            Bluetooth4InchDevice searchBluetooth = deviceMap.get(tempBluetooth.getDevice().getAddress());
            bluetoothDeviceConvertModel(searchBluetooth.getDevice(), searchBluetooth.getRssi(), searchBluetooth.getDevice().getType(), model);

            //设备状态是 2505 已经连接 作为category 使用
            if (model.getBluetoothState() == BluetoothModel.CONNECTED) {
                model.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
            } else {
                model.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
            }

            // Keyed by MAC, so each device appears once in the sorted output.
            bluetoothModelConcurrentHashMap.put(model.getBluetoothMac(), model);
        }

        StringBuilder temp = new StringBuilder();
        /*map是乱序的，为了变成顺序的就将map里的node放到List中再Collections.sort从小到大排序*/
        List<Map.Entry<String, BluetoothModel>> bluetoothModelList = new ArrayList<>(bluetoothModelConcurrentHashMap.entrySet());
        Collections.sort(bluetoothModelList, new Comparator<Map.Entry<String, BluetoothModel>>() {
            @Override
            public int compare(Map.Entry<String, BluetoothModel> o1, Map.Entry<String, BluetoothModel> o2) {
                return o1.getValue().compareTo(o2.getValue());
            }

        });

        for (Map.Entry<String, BluetoothModel> searchBluetooth : bluetoothModelList) {
            BluetoothModel model = searchBluetooth.getValue();
            temp.append("Mac:").append(searchBluetooth.getKey()).append("\t");
            temp.append("RSSI:").append(searchBluetooth.getValue().getRssi()).append("\t");
            temp.append("Name:").append(searchBluetooth.getValue().getBluetoothName()).append("\t");
            temp.append("status:").append(searchBluetooth.getValue().getBluetoothState()).append("\n");

            SPPBluetoothManager.this.handler.post(() -> {
                for (int i = 0; i < scanBlueCallBacks.size(); i++) {
                    scanBlueCallBacks.get(i).scanDevice(model);
                }
            });

        }
        Logger.d("排序之后的Map", temp.toString());
    }

    /**
     * Acts only while the socket is connected. onDestroy also empties deviceMap, so a search is
     * needed before connecting again by MAC.
     */
    public void disConnected() {
        if (connection != null && connection.isConnected()) {
            onDestroy();
            connection = null;
        }
    }

    /**
     * Only logs. No pending connect is cancelled here.
     */
    public void cancelConnect(String mac, String name) {
        Logger.d("cancelConnect:" + mac + "\t" + name);
    }

    /**
     * Synchronized with the other write methods on this instance. Returns 1 on success and
     * ErrorBluetoothDisconnected otherwise. An UndeclaredThrowableException from the write is
     * treated as a lost link and broadcast through notifyBluetoothBroken.
     */
    public synchronized int write(byte[] bytes) {
        if (!isConnect()) {
            return BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected;
        }
        int writeResult;
        try {
            WroteReporter reporter = tspl.raw(Raw.builder().command(bytes).build()).write();
            Logger.d("write:" + Thread.currentThread().getName() + "    writeResult:" + reporter.isOk());
            writeResult = reporter.isOk() ? 1 : BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected;
        } catch (UndeclaredThrowableException undeclaredException) {
            Logger.w("UndeclaredThrowableException 蓝牙关机导致断开:");
            writeResult = BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected;
            notifyBluetoothBroken();
        }
        return writeResult;
    }


    /**
     * Uses a 60-second response timeout, which TimeUnit turns into 60000 ms.
     */
    public synchronized void writeEntity(String type, byte[] bytes, boolean needCallBack, SendBytesProgressCallBack progressCallback) {
        writeEntity(type, bytes, needCallBack, TimeUnit.SECONDS.toMillis(60), progressCallback);
    }

    /***
     * 将TSPL协议指令实体类发送到打印机
     * @param tsplContent 指令实体类
     * @param progressCallback  打印进度回调
     */
    @SuppressLint("DefaultLocale")
    public synchronized void writeImageEntity(String type, List<TSPLReceiptPrintData> tsplContent, SendBytesProgressCallBack progressCallback) {
        if (tsplContent == null || tsplContent.isEmpty()) {
            progressCallback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
            return;
        }
        if (!isConnect()) {
            progressCallback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            return;
        }
        boolean isOk;
        for (int idx = 0; idx < tsplContent.size(); idx++) {
            TSPLReceiptPrintData printData = tsplContent.get(idx);
            isOk = safeWriteChunck(tspl
                    .page(TPage.builder().width((int) printData.getPaperW()).height((int) printData.getPaperH()).build())
                    .density(printData.getDensity())
                    .direction(TDirection
                            .builder()
                            .direction(TDirection.Direction.UP_OUT)
                            .mirror(TDirection.Mirror.NO_MIRROR)
                            .build())
                    .gap(true)
                    .cut(true)
                    .cls()
                    .image(TImage.builder()
                            .image(AndroidSourceImage.of(printData.getBitmap()))
                            .grayThreshold(printData.getThreshold())
                            .compress(printData.isCompress())
                            .build())
                    .print(printData.getPrintfNumber()));

            Logger.d(TAG, String.format("第%d份图片打印:%b", idx, isOk));
            progressCallback.onWriteProgress(idx, tsplContent.size());
            //休眠时间可以调整
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        progressCallback.onWriteSuccess();
    }


    /**
     * Empty data and a lost link fail at once. When needCallBack is true, the response wait is
     * registered under type before writing, so a quick reply still finds it. Data goes out in
     * 1024-byte chunks. If the library reports three writes, the callback gets progress (1,3) and
     * (2,3) and then onWriteSuccess, unless the cancel flag stops it first with PRINT_INTERRUPT.
     */
    public synchronized void writeEntity(String type, byte[] bytes, boolean needCallBack, long maxTimesRound, SendBytesProgressCallBack progressCallback) {
        if (bytes == null || bytes.length == 0) {
            progressCallback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
            return;
        }
        Logger.d(TAG, "发送到打印机的数据包大小 data:" + FileUtils.byteCountToDisplaySize(bytes.length) + "\t\t" + bytes.length);
        if (!isConnect()) {
            progressCallback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            return;
        }
        if (needCallBack) {
            BluetoothNotify bluetoothNotify = new BluetoothNotify();
            bluetoothNotify.setStartTimeStamp(System.currentTimeMillis());
            bluetoothNotify.setTimeoutTimeStamp(System.currentTimeMillis() + maxTimesRound);
            bluetoothNotify.setType(type);
            Logger.d(TAG, "sendBytesToRead:" + bluetoothNotify + "maxTimesRound:" + maxTimesRound);
            addTimeoutCallback(progressCallback, bluetoothNotify);
        }
        try {
            WriteOptions writeOptions =  WriteOptions.builder().enableChunkWrite(true).chunkSize(1024).callback(new IDataWriteCallback() {
                @Override
                public WriteControl success(CallbackData.DataWrote dataWrote) {
                    Logger.d("边发边打的写操作：","isCancelWriteEntity:"+isCancelWriteEntity());
                    if(isCancelWriteEntity()) {
                        Logger.d("边发边打的写操作：","中断写操作:"+dataWrote.getCurrentTimes() +" <---> "+dataWrote.getTotalTimes());
                        progressCallback.onWriteFailed(BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
                        setCancelWriteEntity(false);
                        return WriteControl.STOP;
                    }
                    if (dataWrote.getCurrentTimes() == dataWrote.getTotalTimes()) {
                        progressCallback.onWriteSuccess();
                        return WriteControl.CONTINUE;
                    }
                    progressCallback.onWriteProgress(dataWrote.getCurrentTimes(), dataWrote.getTotalTimes());
                    return WriteControl.CONTINUE;
                }

                @Override
                public void failed(CallbackData.DataWrite data, Exception exception) {
                    super.failed(data, exception);
                    Logger.e(TAG, "data:" + data.toString() + "\n" + exception.toString());
                    progressCallback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
                }
            }).build();
            Raw raw = Raw.builder().command(bytes).build();
            tspl.clear().raw(raw).write(writeOptions);
        } catch (UndeclaredThrowableException undeclaredException) {
            Logger.w("蓝牙关机导致断开:" + undeclaredException.getLocalizedMessage());
            progressCallback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            notifyBluetoothBroken();
        }
    }

    /**
     * Writes the command, fails if the report is not ok, waits 200 ms, then reads with a 500 ms
     * timeout and returns the reply as hex. Any exception, including the IOException raised for a
     * failed write, returns null.
     */
    private String safeWriteAndRead(PSDK psdk) {
        try {
            Logger.e(TAG, "safeWriteAndRead>>>>>>:" + psdk.commander().toString());
            WroteReporter reporter = psdk.write();
            Logger.d(TAG, "exception:" + reporter.getException(), "isOk:" + reporter.isOk(), "isControlExit:" + reporter.isControlExit(),
                    "Binary:" + (reporter.getBinary().length > 8192L ? "图片数据巴拉巴拉******" + reporter.getBinary().length : HexUtil.bytes2String(reporter.getBinary())));
            if (!reporter.isOk()) {
                throw new IOException("写入数据失败", reporter.getException());
            }
            Thread.sleep(200);
            byte[] result = psdk.read(ReadOptions.builder().timeout(500L).build());
            String hexStr = HexUtil.bytes2HexString(result);
            Logger.d(TAG, "写入数据返回:" + Arrays.toString(result) + "\n" + HexUtil.bytes2HexString(result) + "\n" + new String(result));
            return hexStr;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns reporter.isOk(). The chunk callback always answers CONTINUE, so a chunk never stops
     * the write here, and an exception returns false.
     */
    private boolean safeWriteChunck(PSDK psdk) {
        try {
            Logger.e(TAG, "safeWriteAndRead>>>>>>:" + psdk.commander().toString());
            WroteReporter reporter = psdk.write(WriteOptions.builder().enableChunkWrite(true).chunkSize(1024).callback(new IDataWriteCallback() {
                @Override
                public WriteControl success(CallbackData.DataWrote dataWrote) {
                    Logger.d(TAG, "success:dataWrote.getCurrentTimes():" + dataWrote.getCurrentTimes() + "\ndataWrote.getTotalTimes():" + dataWrote.getTotalTimes() + "\ndataWrote.getBinary().length:" + dataWrote.getBinary().length + "\n");
                    if (dataWrote.getCurrentTimes() == dataWrote.getTotalTimes()) {
                        return WriteControl.CONTINUE;
                    }
                    return WriteControl.CONTINUE;
                }

                @Override
                public void failed(CallbackData.DataWrite data, Exception exception) {
                    super.failed(data, exception);
                    Logger.e(TAG, "data:" + data.toString() + "\n" + exception.toString());
                }
            }).build());
            Logger.d(TAG, "exception:" + reporter.getException(), "isOk:" + reporter.isOk(), "isControlExit:" + reporter.isControlExit(),
                    "Binary:" + (reporter.getBinary().length > 8192L ? "图片数据巴拉巴拉******Binary.length:" + reporter.getBinary().length : HexUtil.bytes2String(reporter.getBinary())));
            if (!reporter.isOk()) {
                Logger.w("写入数据失败", reporter.getException());
            }
            return reporter.isOk();
        } catch (Exception e) {
            Logger.w("写入数据失败", e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Blocks the caller for at least 200 ms. Needs tspl, which is created only in
     * onConnectSuccess.
     */
    public String getPrinterStatus() {
        return safeWriteAndRead(tspl.state());
    }

    /**
     * Returns unless tspl reports CONNECTED. For device names with one of the listed prefixes, it
     * schedules a one-shot FirmWareTask after 1500 ms. Every listed prefix except the last also
     * gets a BatteryTask every 30000 ms, starting after 15000 ms, on the shared looper pool.
     */
    private void noticeConnectCallbackTimeOut() {
        Logger.d(TAG, "noticeConnectCallbackTimeOut");
        if(tspl == null || tspl.connectedDevice() == null) {
            return;
        }
        if(tspl.connectedDevice().connectionState() != ConnectionState.CONNECTED) {
            return;
        }
        Logger.d(TAG, "noticeConnectCallbackTimeOut");
        final ScheduledExecutorService looperThreadPool = ThreadExecutorManager.getInstance(context).getLooperThreadPool();
        if (tspl != null && tspl.connectedDevice().deviceName().startsWith("P31") || tspl.connectedDevice().deviceName().startsWith("P31S") || tspl.connectedDevice().deviceName().startsWith("PM220") || tspl.connectedDevice().deviceName().startsWith("PM220S") || tspl.connectedDevice().deviceName().startsWith("PM230") || tspl.connectedDevice().deviceName().startsWith("PL80W")) {
            if (tspl != null && !tspl.connectedDevice().deviceName().startsWith("PL80W")) {
                looperThreadPool.scheduleAtFixedRate(new BatteryTask(tspl), 15000, 30000, TimeUnit.MILLISECONDS);
            }
            looperThreadPool.schedule(new FirmWareTask(), 1500, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 停止线程池轮询
     */
    private void noticeDisconnectCallbackTimeOut() {
        Logger.d(TAG, "noticeDisconnectCallbackTimeOut1");
        final ScheduledExecutorService looperThreadPool = ThreadExecutorManager.getInstance(context).getLooperThreadPool();
        if(looperThreadPool.isShutdown()) {
            return;
        }
        List<Runnable> runnables = looperThreadPool.shutdownNow();
        Logger.d(TAG, "noticeDisconnectCallbackTimeOut2" + ":" + runnables);
        ThreadExecutorManager.getInstance(context).setLooperThreadPool();
    }

    public void noticeOldDataUI() {
        noticeOldData();
    }

    /**
     * 关闭蓝牙设备
     */
    public void close(boolean manualDisconnect) {
        this.manualDisconnect = manualDisconnect;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < connectResultCallBacks.size(); i++) {
                    ConnectResultCallBack connectResultCallBack = connectResultCallBacks.get(i);
                    Logger.d(TAG, "getDeviceAddress():" + getDeviceAddress());
                    if (deviceMap.containsKey(getDeviceAddress())) {
                        deviceMap.get(getDeviceAddress()).setStatus(2503);
                    }
                    BluetoothModel model = new BluetoothModel(getDeviceName(), getDeviceAddress());
                    model.setBluetoothState(BluetoothModel.DISCONNECT);
                    model.setBluetoothType(3);
                    model.setRssi(0);
                    connectResultCallBack.close(model, manualDisconnect);
                }
            }
        });
        disconnect(manualDisconnect);
    }


    /**
     * Blanks the saved name and MAC that connectLastBluetooth reads, then closes as a manual
     * disconnect.
     */
    public void brokenBluetooth(){
        SPUtils.getInstance().put("bluetooth_last_name", "");
        SPUtils.getInstance().put("bluetooth_last_mac", "");
        close(true);
    }

    /**
     * Pending responses are dropped without being told. Their timeout tasks stay posted, but
     * onTimeoutCallback then finds no key and does nothing. connectedStatus becomes 5, so
     * isConnect is false even before the listener reports. The socket is closed only if it is
     * still connected.
     */
    private void disconnect() {
        Logger.d(TAG, "disconnect:" + manualDisconnect);
        this.responseCallBacks.clear();
        connectedStatus = 5;

        if (connection != null && connection.isConnected()) {
            connection.disconnect();
            connection = null;
            hadGetDevicesBattery = false;
        }
    }

    public void disconnect(boolean manualDisconnect) {
        Logger.d("disconnect:" + manualDisconnect);
        this.manualDisconnect = manualDisconnect;
        disconnect();
    }

    /**
     * 获取设备状态
     */
    public synchronized void sendBytesToRead(String type, byte[] command, int maxRetryTimes, int retryDelayMS, boolean needResponse, SendBytesToResponseCallBack progress) {
        if (!isConnect()) {
            if (progress != null) {
                progress.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        if (needResponse) {
            BluetoothNotify bluetoothNotify = new BluetoothNotify();
            bluetoothNotify.setType(type);
            bluetoothNotify.setStartTimeStamp(System.currentTimeMillis());
            long timeout = (long) retryDelayMS * maxRetryTimes;
            bluetoothNotify.setTimeoutTimeStamp(System.currentTimeMillis() + timeout);
            Logger.d(TAG, "sendBytesToRead:" + bluetoothNotify + "timeout:" + timeout);
            addTimeoutCallback(progress, bluetoothNotify);
        }

        try {
            Logger.w(TAG, "BluetoothSocket ------> Send: type:" + type, "SPP Device:" + getDeviceName() + ":" + getDeviceAddress() + "    我要发送数据了", Arrays.toString(command), "数据长度:" + command.length, HexUtil.str2HexStr(command), "needResponse:" + needResponse);
            connection.write(command);
            handler.post(() -> {
                if (progress != null) {
                    progress.onWriteSuccess();
                }
            });

            Logger.d(TAG, "发送数据返回writeResult:true");
        } catch (UndeclaredThrowableException undeclaredException) {
            Logger.w("蓝牙关机导致断开:" + undeclaredException.getLocalizedMessage());
            if (progress != null) {
                progress.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            notifyBluetoothBroken();
        } catch (IOException ioException) {
            Logger.w("蓝牙关机导致断开:" + ioException.getLocalizedMessage());
            if (progress != null) {
                progress.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            notifyBluetoothBroken();
        }
    }

    /**
     * 获取设备状态
     */
    public synchronized void sendBytesToRead(String type, byte[] command, SendBytesToResponseCallBack progress) {
        if (!isConnect()) {
            progress.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            return;
        }

        try {
            Logger.w(TAG, "BluetoothSocket ------> Send: type:" + type, "SPP Device:" + getDeviceName() + ":" + getDeviceAddress() + "    我要发送数据了", Arrays.toString(command), "数据长度:" + command.length, HexUtil.str2HexStr(command));
            connection.write(command);
            handler.post(() -> {
                if (progress != null) {
                    progress.onWriteSuccess();
                }
            });
            Logger.d(TAG, "发送数据返回writeResult:true");
        } catch (UndeclaredThrowableException undeclaredException) {
            Logger.w("蓝牙关机导致断开:" + undeclaredException.getLocalizedMessage());
            progress.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            notifyBluetoothBroken();
        } catch (IOException ioException) {
            Logger.w("蓝牙关机导致断开:" + ioException.getLocalizedMessage());
            progress.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            notifyBluetoothBroken();
        }
    }

    /**
     * 发送指令
     */
    public int writeImage(byte[] tsplData) {
        if (!isConnect()) {
            return BluetoothCodes.PrintResult.PRINTF_RESULT_BLUETOOTH;
        }

        try {
            connection.write(tsplData);
            return BluetoothCodes.PrintResult.PRINTF_RESULT_SUCCESS;
        } catch (IOException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            return BluetoothCodes.PrintResult.PRINTF_RESULT_CMD_ERROR;
        }
    }


    @SuppressLint("MissingPermission")
    public synchronized void pairBluetooth(String mac, boolean manualPair) {
        Logger.d("pairBluetooth Mac:" + mac + "\t manualPair:" + manualPair);
        final Bluetooth4InchDevice bleDevice = deviceMap.get(mac);
        if (bleDevice != null) {
            Logger.d("pairBluetooth bleDevice:" + bleDevice);
            setManualPair(manualPair);
            manualDisconnect = false;
            responseCallBacks.clear();
            pairBluetooth(bleDevice);
        } else {
            Logger.e("查询不到蓝牙设备列表mac:" + mac);
        }
    }

    @SuppressLint("MissingPermission")
    public synchronized void pairBluetooth(final Bluetooth4InchDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        connection = ClassicBluetooth.getInstance().createConnection(bleDevice.getDevice(), new ClassicConnectListener());
        if (connection == null) {
            Logger.e(TAG, "连接蓝牙出错");
            return;
        }
        final Connection pendingConnection = connection;
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
            synchronized (ClassicBluetoothManager.class) {
                setPreparationConnectedMac(bleDevice.getDevice().getAddress());
                pendingConnection.connect(null);
            }
        });
    }



    /**
     * From API 31 the BLUETOOTH_SCAN runtime permission is required. Without it nothing is stopped
     * and isSearching stays true.
     */
    public void stopSearch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                terminateSearch();
            }
        } else {
            terminateSearch();
        }
    }

    @SuppressLint("MissingPermission")
    public void terminateSearch() {
        if (null != bluetoothAdapter) {
            bluetoothAdapter.cancelDiscovery();
        }
        setSearching(false);
        stopDiscovery();
    }


    public void stopDiscovery() {
        ClassicBluetooth.getInstance().stopDiscovery();
    }

    @SuppressLint("MissingPermission")
    public void openBluetoothAdapter(Activity activity, int requestCode) {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    @SuppressLint("MissingPermission")
    public void connectLastBluetooth() {
        String bluetoothLastName = SPUtils.getInstance().getString("bluetooth_last_name");
        String bluetoothLastMac = SPUtils.getInstance().getString("bluetooth_last_mac");
        int bluetoothLastType = SPUtils.getInstance().getInt("bluetooth_last_type", 3);
        Logger.d(TAG, "connectLastBluetooth Mac:" + bluetoothLastMac + "\nbluetoothLastName:" + bluetoothLastName + "\nbluetoothLastType:" + bluetoothLastType + "\nisConnect:" + isConnect());
        Logger.d("deviceMap size:" + deviceMap.size());
        if (deviceMap.containsKey(bluetoothLastMac)) {
            Logger.d(TAG, "自动重连", "connectLastBluetooth Mac:" + bluetoothLastMac + "\nbluetoothLastName:" + bluetoothLastName + "\nbluetoothLastType:" + bluetoothLastType);
            pairBluetooth(bluetoothLastMac, false);
        }
    }


    /**
     * Broadcasts DISCONNECT on EventBus and sets connectedStatus to 0 so isConnect fails. The
     * socket itself is not closed here.
     */
    private void notifyBluetoothBroken() {
        Logger.d(TAG, "notifyBluetoothBroken");
        BleMessage connectMessage = new BleMessage();
        connectMessage.setName(getDeviceName());
        connectMessage.setConnectStatus(BleConnectStatus.DISCONNECT);
        connectMessage.setMacAddress(getDeviceAddress());
        connectMessage.setId(0);
        EventBus.getDefault().post(connectMessage);
        connectedStatus = 0;
    }


    /**
     * Broadcasts CONNECTED with transport type 2, the same value the list models use for this
     * classic link.
     */
    private void notifyBluetoothConnectedSuccess() {
        Logger.d(TAG, "notifyBluetoothConnectedSuccess");
        BleMessage connectMessage = new BleMessage();
        connectMessage.setName(getDeviceName());
        connectMessage.setConnectStatus(BleConnectStatus.CONNECTED);
        connectMessage.setMacAddress(getDeviceAddress());
        connectMessage.setId(0);
        connectMessage.setBluetoothType(2);
        EventBus.getDefault().post(connectMessage);
    }

    /**
     * 解析设备回传的数据并按类型分发
     */
    private void handlerNotify(byte[] value) {
        Logger.d(TAG, "handlerNotify 收到设备通知数据" + "\t\tonChanged==data:" + HexUtil.str2HexStr(value) + "\t\t"
                + Arrays.toString(value) + "\t\t" + Thread.currentThread().getName());

        //        需读至\s或 \r\n再解析
        int spaceIndex = ArraysUtils.indexOfValueBySeqOptim(value, (byte) 0x20);
        Logger.d(TAG, "spaceIndex:" + spaceIndex);
        if(value.length == 28) {
            ByteDataCompatibleHelper.getInstance().add(value);
            return;
        }
        if (spaceIndex > 0) {
            // The continuous-print check runs before any token comparison, so such a packet is
            // never treated as a keyword reply.
            if (PrinterInfo.judgeIsContPrint(value)) {
                Logger.d(TAG, "边发边打指令PRINT_WHEN_SENDING" );
                onNotifyChanged("PRINT_WHEN_SENDING", value);
                return;
            }
            byte[] slicedArray = Arrays.copyOfRange(value, 0, spaceIndex);
            Logger.d(TAG, "slicedArray:" + Arrays.toString(slicedArray));
            if (Arrays.equals(ByteUtils.toBytes("CONFIG".toCharArray()), slicedArray)) {
                Logger.d(TAG, "获取配置回调");
                onNotifyChanged("CONFIG", value);
            } else if(PrinterInfo.judgePL70EOk(value)) {
                onNotifyChanged("PL70E_STATUS", value);
            } else if (Arrays.equals(ByteUtils.toBytes("BATTERY".toCharArray()), slicedArray)) {
                Logger.d(TAG, "获取电量回调:" + responseCallBacks.isEmpty()+"\t\t"+"responseCallBacks.size()" + responseCallBacks.size());
                onNotifyChanged("BATTERY", value);
                // Every battery packet also goes to BatteryTask, whether or not a BATTERY request
                // is pending.
                BatteryTask.notifyBattery(value);
            } else if (PrinterInfo.judgeSerialNumberIsOk(value)){
                Logger.d(TAG, "获取RFID回调");
                onNotifyChanged("RFID", value);
            } else {
                ByteDataCompatibleHelper.getInstance().add(value);
            }
        } else {
            if (PrinterInfo.judgeStatusIsOk(value)) {
                Logger.d(TAG, "获取打印机状态Status回调");
                onNotifyChanged("STATUS", value);
            } else if (PrinterInfo.judgeGainIsOk(value)) {
                Logger.d(TAG, "获取GAIN Offset 偏移量配置回调");
                onNotifyChanged("GAIN", value);
            } else if (PrinterInfo.judgeCailIsOk(value)) {
                Logger.d(TAG, "写入Cail Offset 偏移量配置回调");
                onNotifyChanged("CAIL", value);
            } else if (PrinterInfo.judgeSerialNumberIsOk(value)){
                Logger.d(TAG, "获取RFID回调");
                onNotifyChanged("RFID", value);
            } else if (PrinterInfo.judgeShutDownIsOk(value)) {
                Logger.d(TAG, "P21关机指令");
                // A shut-down packet shows a toast and broadcasts a disconnect. No pending request
                // is answered.
                ToastUtils.show("P21 Shut Down");
                notifyBluetoothBroken();
            } else if(PrinterInfo.judgeFirmwareUpgrade(value)) {
                Logger.d(TAG, "固件更新指令FW_UPGRADE" + getFirmwareUpgradeStep());
                // The type depends on the current step. Example: with SECOND_STEP set, a pending
                // request needs the type "FW_UPGRADESECOND_STEP".
                onNotifyChanged("FW_UPGRADE" + getFirmwareUpgradeStep(), value);
            } else if(PrinterInfo.judgeIsContPrint(value)) {
                Logger.d(TAG, "边发边打指令PRINT_WHEN_SENDING");
                onNotifyChanged("PRINT_WHEN_SENDING", value);
            } else {
                Logger.e(TAG, "返回的数据无法识别:" + Arrays.toString(value), HexUtil.str2HexStr(value), new String(value));
                ByteDataCompatibleHelper.getInstance().add(value);
            }
        }
    }

    /**
     * For devices whose name has the checked prefix, a STATUS packet whose first byte is one of
     * the six listed values is acknowledged with ACK and no response wait, and a PrintErrorEvent
     * is posted. Processing stops there unless a STATUS request is pending. Otherwise every
     * pending entry whose type matches, ignoring case, receives the data.
     */
    public void onNotifyChanged(String type, byte[] data) {
        Logger.d(TAG, "onNotifyChanged:\t\t" + getDeviceName() + "\t\t" + getDeviceAddress() + "\t\ttype: " + type + "\t\tonChanged: " + Arrays.toString(data) + "\t\t" + HexUtil.str2HexStr(data));
        if (getDeviceName().startsWith("PM230") && StringUtils.equalsIgnoreCase(type, "STATUS") &&
                (data[0] == (byte) 0x80 ||
                        data[0] == (byte) 0x01 ||
                        data[0] == (byte) 0x02 ||
                        data[0] == (byte) 0x04 ||
                        data[0] == (byte) 0x08 ||
                        data[0] == (byte) 0x10)) {
            boolean include = includeStatusCallback("STATUS");
            // needResponse is false, so the 500 and 2 arguments set no timeout here.
            sendBytesToRead("ACK\r\n", "ACK\r\n".getBytes(StandardCharsets.UTF_8), 500, 2, false, null);
            EventBus.getDefault().post(new PrintErrorEvent(data));
            if(!include) {
                Logger.w("PM230边发边打触发过温保护 过热状态码 0x80 需取消当前打印任务并弹出对应的报错弹窗");
                return;
            }
        }
        // 遍历快照, 匹配后的移除不影响遍历
        List<Map.Entry<BluetoothNotify, SendBytesToResponseCallBack>> callbacks = new ArrayList<>(responseCallBacks.entrySet());
        for (Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> callback : callbacks) {
            BluetoothNotify bluetoothNotifyKey = callback.getKey();
            if (StringUtils.equalsIgnoreCase(type, bluetoothNotifyKey.getType())) {
                final SendBytesToResponseCallBack finalValue = callback.getValue();
                // Delivery happens later on the handler, but the entry and its timeout are removed
                // now. A reply therefore cannot also time out.
                handler.post(() -> {
                    if (finalValue != null) {
                        finalValue.onWriteResponse(data);
                    }
                });
                onRemoveTimeoutCallback(bluetoothNotifyKey);
            }
        }
    }

    // 是否包含回调
    private boolean includeStatusCallback(String type) {
        if(this.responseCallBacks.isEmpty()) {
            return false;
        }
        synchronized (responseCallBacks) {
            for (Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry : this.responseCallBacks.entrySet()) {
                BluetoothNotify bluetoothNotifyKey = entry.getKey();
                if (StringUtils.equalsIgnoreCase(type, bluetoothNotifyKey.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    private void printTestLogDevice() {
        final Set<String> macList = deviceMap.keySet();
        for (String mac : macList) {
            final Bluetooth4InchDevice bleDevice = deviceMap.get(mac);
            if (null != bleDevice) {
                final String tempName = bleDevice.getName();
                final int state = bleDevice.getDevice().getBondState();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void printTestLogCallback() {
        StringBuilder sb = new StringBuilder();
        sb.append("addTimeoutCallback:").append(responseCallBacks.size()).append("\n");
        for (Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry : new ArrayList<>(responseCallBacks.entrySet())) {
            BluetoothNotify bluetoothNotifyKey = entry.getKey();
            sb.append("addTimeoutCallback").append("  key=").append(bluetoothNotifyKey.toString()).append("\n");
        }
        Logger.d(TAG, sb.toString());
    }


    /**
     * Keeps at most one wait per type. Earlier entries with the same type, ignoring case, are
     * removed and their timeouts cancelled without telling their callbacks. The timeout is posted
     * at uptime plus the wait length with the key as token. For a 3000 ms request, it fires 3000
     * ms later unless a reply removes it first.
     */
    private void addTimeoutCallback(SendBytesToResponseCallBack callBack, BluetoothNotify bluetoothNotifyKey) {
        long delayTime = bluetoothNotifyKey.getTimeoutTimeStamp() - bluetoothNotifyKey.getStartTimeStamp();
        Logger.d("addTimeoutCallback:" + bluetoothNotifyKey.toString() + "\t\t" + delayTime);
        String type = bluetoothNotifyKey.getType();
        synchronized (responseCallBacks) {
            Iterator<Map.Entry<BluetoothNotify, SendBytesToResponseCallBack>> iterator = responseCallBacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> callback = iterator.next();
                BluetoothNotify bluetoothNotifyKey1 = callback.getKey();
                if (StringUtils.equalsIgnoreCase(type, bluetoothNotifyKey1.getType())) {

                    Logger.d("onRemoveTimeoutCallback: other remove -->" + bluetoothNotifyKey1.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
                    BleHandler.of().removeCallbacksAndMessages(bluetoothNotifyKey1);
                    iterator.remove();
                }
            }
            responseCallBacks.put(bluetoothNotifyKey, callBack);
        }
        printTestLogCallback();
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                onTimeoutCallback(callBack, bluetoothNotifyKey);
            }
        }, bluetoothNotifyKey, SystemClock.uptimeMillis() + delayTime);
    }

    /**
     * Fails the callback with ErrorTimeout only if its key is still pending. A reply or a newer
     * request of the same type will already have removed it.
     */
    public void onTimeoutCallback(SendBytesToResponseCallBack callBack, BluetoothNotify bluetoothNotifyKey) {
        Logger.d("onTimeoutCallback:" + bluetoothNotifyKey.toString());
        if (responseCallBacks.containsKey(bluetoothNotifyKey)) {
            if (callBack != null) {
                Logger.d(TAG, "onWriteResponse timeout  key=" + bluetoothNotifyKey.toString());
                callBack.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorTimeout);
                responseCallBacks.remove(bluetoothNotifyKey);
            }
        }
    }

    /**
     * Removes the given key and every other pending entry with the same type, cancelling their
     * timeouts too. This keeps any leftover request of that type from timing out after a reply.
     */
    public void onRemoveTimeoutCallback(BluetoothNotify bluetoothNotifyKey) {
        Logger.d("onRemoveTimeoutCallback: first remove -->" + bluetoothNotifyKey.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
        String type = bluetoothNotifyKey.getType();
        if (responseCallBacks.containsKey(bluetoothNotifyKey)) {
            BleHandler.of().removeCallbacksAndMessages(bluetoothNotifyKey);
            responseCallBacks.remove(bluetoothNotifyKey);
            printTestLogCallback();
        }
        synchronized (responseCallBacks) {
            Iterator<Map.Entry<BluetoothNotify, SendBytesToResponseCallBack>> iterator = responseCallBacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> callback = iterator.next();
                BluetoothNotify bluetoothNotifyKey1 = callback.getKey();
                if (StringUtils.equalsIgnoreCase(type, bluetoothNotifyKey1.getType())) {
                    Logger.d("onRemoveTimeoutCallback: other remove -->" + bluetoothNotifyKey1.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
                    BleHandler.of().removeCallbacksAndMessages(bluetoothNotifyKey1);
                    iterator.remove();
                    printTestLogCallback();
                }
            }
        }

    }

    /**
     * Only logs. The state listener calls it on status 1 for an unbonded device.
     */
    private void showProgress() {
        Logger.d(TAG, "showProgress:");
    }

    /**
     * Only logs. It is called on status 5, and on status 2 while bonding.
     */
    private void dismissProgress() {
        Logger.d(TAG, "dismissProgress:");
    }


    /**
     * Only logs. onDiscoveryError calls it.
     */
    private void permissionDialog() {
        Logger.d(TAG, "permissionDialog:");
    }

    /**
     * disconnect() resets this flag when it closes a connected socket.
     */
    public boolean hadGetDevicesBattery = false;

    /**
     * Each connect attempt gets its own instance, but all instances write the manager's shared
     * fields. Status meanings follow the state names set below: 1 connecting, 2 pairing, 3 paired,
     * 4 connected, 0 disconnected and 5 destroyed.
     */
    public class ClassicConnectListener implements ConnectListener {

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChanged(BluetoothDevice bluetoothDevice, int status) {
            String stateName = "??";
            switch (status) {
                case 1:
                    if (null != listener) {
                        listener.onStatusChanged(bluetoothDevice, 1);
                    }
                    startTs = System.currentTimeMillis();
                    Logger.d("这儿弹loading弹窗 bluetoothDevice.getBondState() == 10");
                    setDeviceName(bluetoothDevice.getName());
                    setDeviceAddress(bluetoothDevice.getAddress());
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        showProgress();
                    }
                    // 2504 marks the cached device while connecting, between 2503 on disconnect
                    // and 2505 on connect.
                    if (deviceMap.containsKey(bluetoothDevice.getAddress())) {
                        deviceMap.get(bluetoothDevice.getAddress()).setStatus(2504);
                    }
                    stateName = "连接中";
                    break;

                // Saves name, MAC and type as the last device for connectLastBluetooth. It also
                // marks the cached entry 2505 and resets the retry count.
                case 4:
                    flagPairing = false;
                    long endTs = System.currentTimeMillis();
                    Logger.d("连接成功:" + bluetoothDevice.getName() + "\t" + bluetoothDevice.getAddress() + "\t连接耗时::" + (endTs - startTs));
                    setDeviceName(bluetoothDevice.getName());
                    setDeviceAddress(bluetoothDevice.getAddress());
                    SPUtils.getInstance().put("bluetooth_last_name", getDeviceName());
                    SPUtils.getInstance().put("bluetooth_last_mac", getDeviceAddress());
                    SPUtils.getInstance().put("bluetooth_last_type", bluetoothDevice.getType());
                    SPUtils.getInstance().put("bluetooth_type", 2);
                    if (deviceMap.containsKey(bluetoothDevice.getAddress())) {
                        deviceMap.get(bluetoothDevice.getAddress()).setStatus(2505);
                    }
                    if (null != listener) {
                        listener.onStatusChanged(bluetoothDevice, 4);
                    }
                    // 重连次数重置
                    retryCount = 0;
                    notifyBluetoothConnectedSuccess();
                    stateName = "连接成功";
                    break;
                // The cached entry is marked 2503 with rssi 0. A drop during pairing of an
                // unbonded or bonding device skips the close callbacks and blocks further retries.
                // Any other drop queues close to each result callback.
                case 0:
                    if (deviceMap.containsKey(bluetoothDevice.getAddress())) {
                        Bluetooth4InchDevice tempBluetooth = deviceMap.get(bluetoothDevice.getAddress());
                        tempBluetooth.setStatus(2503);
                        tempBluetooth.setRssi(0);
                    }
                    if (null != listener) {
                        listener.onStatusChanged(bluetoothDevice, 0);
                    }
                    // 不匹配的蓝牙弹窗点击 重连逻辑
                    if (((bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) || (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING)) && flagPairing) {
                        // 不匹配的蓝牙弹窗点击 不需要重连逻辑
                        Logger.d(TAG,"点击了弹窗的不匹配或没有点击弹窗 不需要重连逻辑");
                        retryCount = maxRetryCount;
                    } else {
                        handler.post(() -> {

                            if (deviceMap.containsKey(getDeviceAddress())) {
                                Bluetooth4InchDevice tempBluetooth = deviceMap.get(getDeviceAddress());
                                if (tempBluetooth.getDevice() != null) {
                                    Logger.w(TAG,"找到设备:"+getDeviceAddress());
                                    final BluetoothModel model = new BluetoothModel(tempBluetooth.getDevice().getName(),tempBluetooth.getDevice().getAddress());
                                    model.setBluetoothTransportType(2);
                                    model.setBluetoothState(BluetoothModel.DISCONNECT);
                                    for (int i = 0; i < connectResultCallBacks.size(); i++) {
                                        connectResultCallBacks.get(i).close(model, manualDisconnect);
                                    }
                                }else{
                                    Logger.w(TAG,"找不到设备:"+getDeviceAddress());
                                }
                            }else{
                                Logger.w(TAG,"找不到设备:"+getDeviceAddress());
                            }
                        });
                    }
                    flagPairing = false;
                    // The disconnect broadcast sets connectedStatus to 0, but the assignment at
                    // the end of this method sets it to 0 again. Polling tasks are stopped here.
                    notifyBluetoothBroken();
                    noticeDisconnectCallbackTimeOut();
                    stateName = "连接断开";
                    break;
                // Queues close to the result callbacks for the current address, without the
                // pairing check that status 0 applies.
                case 5:
                    flagPairing =false;
                    if (null != listener) {
                        listener.onStatusChanged(bluetoothDevice, 5);
                    }
                    handler.post(() -> {
                        if (deviceMap.containsKey(getDeviceAddress())) {
                            Bluetooth4InchDevice tempBluetooth = deviceMap.get(getDeviceAddress());
                            if (tempBluetooth.getDevice() != null) {
                                final BluetoothModel model = new BluetoothModel(tempBluetooth.getDevice().getName(),tempBluetooth.getDevice().getAddress());
                                model.setBluetoothTransportType(2);
                                model.setBluetoothState(BluetoothModel.DISCONNECT);
                                for (int i = 0; i < connectResultCallBacks.size(); i++) {
                                    connectResultCallBacks.get(i).close(model, manualDisconnect);
                                }
                            }else{
                                Logger.w(TAG,"找不到设备:"+getDeviceAddress());
                            }
                        }else{
                            Logger.w(TAG,"找不到设备:"+getDeviceAddress());
                        }
                    });
                    dismissProgress();
                    stateName = "连接已销毁";
                    break;
                case 3:
                    flagPairing = false;
                    if (null != listener) {
                        listener.onStatusChanged(bluetoothDevice, 3);
                    }
                    stateName = "配对成功";
                    break;
                // Sets flagPairing, so a drop that arrives before status 3 or 4 is treated as a
                // rejected pairing.
                case 2:
                    startTs = System.currentTimeMillis();
                    flagPairing = true;
                    if (null != listener) {
                        listener.onStatusChanged(bluetoothDevice, 2);
                    }
                    Logger.d("这儿关闭Loading弹窗 bluetoothDevice.getBondState() == 11");
                    if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDING) {
                        dismissProgress();
                    }
                    stateName = "配对中...";
                    break;
                default:
                    break;
            }
            if (connectedListener != null) {
                connectedListener.onStatusChanged(bluetoothDevice, status);
            }
            connectedStatus = status;
            Logger.d(TAG, "onConnectionStateChanged:" + bluetoothDevice.getName() + "\t\t" + bluetoothDevice.getAddress() + "\t\t:" + stateName + "\tbluetoothDevice:" + bluetoothDevice.getBondState());
        }

        @Override
        public void onConnectSuccess(ConnectedDevice connectedDevice) {
            Logger.d(TAG, "onConnectSuccess" + "\t" + "deviceName:" + connectedDevice.deviceName() + "\t" + "connectionState:" + connectedDevice.connectionState());
            tspl = TSPL.generic(connectedDevice);
            Lifecycle lifecycle = Lifecycle.builder().connectedDevice(connectedDevice).build();
            TSPL.generic(lifecycle);
            Logger.d(TAG, "connectResultCallBacks:" + connectResultCallBacks.size());
            notifyConnectedResult(true);
            dataListen(connectedDevice);
            noticeConnectCallbackTimeOut();
        }

        @Override
        public void onConnectFail(String reason, Throwable error) {
            retryCount++;
            Logger.e("retryCount:" + retryCount + "onConnectFail:" + reason);
            if (retryCount < maxRetryCount && deviceMap.containsKey(getPreparationConnectedMac())) {
                try {
                    Thread.sleep(RandomUtils.nextInt(100, 200));
                    connected(deviceMap.get(getPreparationConnectedMac()).getDevice());
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            } else {
                Logger.e("ConnectFail:" + reason);
                notifyConnectedResult(false);
            }
        }
    }


}

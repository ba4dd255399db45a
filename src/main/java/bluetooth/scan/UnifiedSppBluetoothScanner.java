/*
 * Runs classic Bluetooth discovery for printers and keeps only devices whose name or address
 * passes the configured device list. Results and numeric status codes go out to registered
 * PrintScanCallback objects. initScanner must run first: it captures the application context,
 * creates deviceMap, loads allDeviceNames and hands its discovery and adapter-state listeners to
 * ClassicBluetooth. beginSearch applies its gating checks and the 12-second throttle, clears the
 * cache and starts discovery; discovery events then update deviceMap and post results to the main
 * thread. The connection fields drive isConnect, and the last connected name and MAC are saved in
 * PreferenceStore and replayed by connectLastBluetooth.
 */
package bluetooth.scan;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Pair;

import com.talranex.data.BTScanDevice;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.R;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.print.bluetooth.BluetoothHelper;
import com.galnotra.android.base_lib.print.bt.BTMode;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.printer.psdk.device.bluetooth.classic.BluetoothStateListen;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.DiscoveryListen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.bluetooth.impl.BTPrinterManager;

import app.battery.notify.MainThreadPoster;

import util.StringUtils2;

import app.bluetooth2.PrintScanCallback;

/**
 * Lint's missing-permission warning is suppressed for the whole class, and no runtime permission
 * check appears here, so the Bluetooth permissions must already be granted before any scan or
 * device query.
 */
@SuppressLint("MissingPermission")
public class UnifiedSppBluetoothScanner {
    public static final String LOG_TAG = "UnifiedSPPBluetoothScanner";
    /**
     * Shared instance returned by getInstance; all scan state lives in its fields, so every screen
     * using it sees the same cache, flags and callbacks.
     */
    public static final UnifiedSppBluetoothScanner INSTANCE = new UnifiedSppBluetoothScanner();

    /**
     * 单例
     */
    public static UnifiedSppBluetoothScanner getInstance() {
        return INSTANCE;
    }


    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 蓝牙扫描回调集合
     */
    public final ConcurrentHashMap<PrintScanCallback, Boolean> scanCallbacks = new ConcurrentHashMap<>();

    /**
     * Written by beginSearch, stopSearch and every discovery event; volatile so a value set on the
     * listener's thread is seen by callers of isSearching on other threads.
     */
    public volatile boolean searching = false;
    /**
     * Zero means no scan has started yet, which isShouldReSearch treats as permission to scan at
     * once.
     */
    public volatile long lastSearchTime = 0;
    /**
     * 12,000 ms; isShouldReSearch combines it with the cache size to decide whether a new scan may
     * start.
     */
    public static final long SCAN_MIN_INTERVAL_MS = 1000 * 12;

    /**
     * MAC of the current connection, compared with each found device in fillModelFromDevice and
     * used as the key of the entry beginSearch keeps across a rescan.
     */
    public String deviceAddress = "";

    /**
     * Set through setDeviceName, which also passes it to DeviceConfigManager; isConnect needs it
     * non-blank.
     */
    public String deviceName = "";

    /**
     * Only read and written through isManualPair and setManualPair in this class.
     */
    public boolean manualPair = true;

    /**
     * isConnect treats only the value 4 as connected, so this starting value makes isConnect false
     * until a caller sets the status.
     */
    public int connectedStatus = 5;
    /**
     * 设备映射表
     */
    public ConcurrentHashMap<String, BTScanDevice> deviceMap;


    /**
     * 允许扫描的设备名称列表
     */
    public String[] allDeviceNames;

    /**
     * 扫描回调监听器
     */
    public DiscoveryListen discoveryListener;

    /**
     * 蓝牙状态监听器
     */
    public BluetoothStateListen bluetoothStateListener;

    /**
     * Called by connectLastBluetooth for saved devices that the BluetoothModel check does not send
     * to yxConnectLastHandler; null until registerSppConnectLastHandler runs.
     */
    public ConnectLastHandler sppConnectLastHandler;

    /**
     * The other branch of connectLastBluetooth; null until registerYxConnectLastHandler runs.
     */
    public ConnectLastHandler yxConnectLastHandler;

    /**
     * Receives a BluetoothModel built from the saved name and MAC alone, with no
     * fillModelFromDevice pass over it.
     */
    @FunctionalInterface
    public interface ConnectLastHandler {
        void onConnectLast(BluetoothModel bm);
    }

    /**
     * 初始化扫描器
     */
    public void initScanner(Context ctx) {
        // Locks on the class object, the same lock notifyScanResult holds, so initialization and
        // that callback fan-out never overlap.
        synchronized (UnifiedSppBluetoothScanner.class) {
            // Only the first call wires everything; later calls only log, so a changed device-name
            // list in DeviceConfigManager is not reloaded afterwards.
            if (context == null) {
                // The application context is kept so the singleton does not hold an Activity
                // alive.
                context = ctx.getApplicationContext();

                ClassicBluetooth.getInstance().initialize(context);

                if (deviceMap == null) {
                    deviceMap = new ConcurrentHashMap<>();
                }

                // Snapshot of permitted names taken once; handleDeviceFound filters every
                // discovered device against it and drops all devices while it is null.
                allDeviceNames = DeviceConfigManager.getInstance().getAllDeviceName();
                Logger.d("UnifiedSPPBluetoothScanner合法蓝牙名称列表:%s",
                        Arrays.toString(allDeviceNames));

                if (discoveryListener == null) {
                    discoveryListener = new DiscoveryListen() {
                        @Override
                        public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi) {
                            // Null devices are dropped before logging, since both the log line and
                            // handleDeviceFound dereference them.
                            if (bluetoothDevice == null) {
                                return;
                            }
                            Logger.d("UnifiedSPPBluetoothScanner onScanDeviceFound: " + bluetoothDevice.getName() + " " + bluetoothDevice.getAddress() + " rssi: " + rssi);
                            handleDeviceFound(bluetoothDevice, rssi);
                        }

                        @Override
                        public void onDiscoveryError(int errorCode, String errorMsg) {
                            Logger.e("UnifiedSPPBluetoothScanner onDiscoveryError errorCode: " + errorCode + " errorMsg: " + errorMsg);
                            // The flag is cleared here and again in handleScanError, which then
                            // posts status 542008 to the main thread.
                            setSearching(false);
                            handleScanError(errorCode, errorMsg);
                        }

                        @Override
                        public void onDiscoveryStart() {
                            Logger.d("UnifiedSPPBluetoothScanner onDiscoveryStart");
                            // Sets the flag directly and again in handleDiscoveryStart; callbacks
                            // then get 542004 on the main thread, which can follow the 542004
                            // beginSearch already sent.
                            setSearching(true);
                            handleDiscoveryStart();
                        }

                        @Override
                        public void onDiscoveryStop() {
                            Logger.d("UnifiedSPPBluetoothScanner onDiscoveryStop");
                            // After this, isSearching reports false and the next beginSearch goes
                            // through the throttle check instead of the already-scanning branch.
                            setSearching(false);
                            handleDiscoveryStop();
                        }
                    };
                }
                if (bluetoothStateListener == null) {
                    bluetoothStateListener = new BluetoothStateListen() {
                        @Override
                        public void onBluetoothAdapterStateChanged(int state) {
                            Logger.d("UnifiedSPPBluetoothScanner onBluetoothAdapterStateChanged state: " + state);
                            // Only STATE_OFF changes anything: the flag is reset so a later
                            // beginSearch does not see a scan as still running; no status reaches
                            // callbacks.
                            if (state == BluetoothAdapter.STATE_OFF) {
                                setSearching(false);
                            }
                        }
                    };
                }

                // Attached at first init; doStartDiscovery attaches the discovery listener again
                // on every scan.
                ClassicBluetooth.getInstance().setDiscoveryListener(discoveryListener);
                ClassicBluetooth.getInstance().setBluetoothStateListener(bluetoothStateListener);

                Logger.d("UnifiedSPPBluetoothScanner 初始化完成，deviceMap size: " + deviceMap.size());
            } else {
                Logger.d("UnifiedSPPBluetoothScanner 已经初始化过，deviceMap size: " + deviceMap.size());
            }
        }
    }

    /**
     * 开始扫描
     *
     * @param callback 扫描回调
     */
    public void beginSearch(PrintScanCallback callback) {
        // A non-null callback is registered and then enabled, so starting a search turns a
        // callback disabled with setScanCallBackEnable back on; with a null callback the scan
        // still runs for the callbacks already registered.
        if (callback != null) {
            registerScanCallBack(callback);
            setScanCallBackEnable(callback, true);
        }
        Logger.d("UnifiedSPPBluetoothScanner beginSearch, isSearching: " + searching);
        // 检查蓝牙是否可用
        if (!ClassicBluetooth.getInstance().isEnabledBluetooth()) {
            // Status codes in this method go out synchronously on the caller's thread, unlike the
            // posted codes from discovery events.
            setSearching(false);
            // The checks run in order, so with the adapter off 542001 is sent even when later
            // checks would also fail.
            notifyScanStatus(542001);
            return;
        }
        if (context == null) {
            Logger.e("UnifiedSPPBluetoothScanner context 未初始化，请先调用 initScanner");
            // Called directly rather than posted, so 542008 reaches callbacks on the caller's
            // thread.
            postScanErrorStatus();
            return;
        }
        // 检查Ble 是否可用
        if (!BluetoothHelper.isSupportBle(context)) {
            // A false result from BluetoothHelper.isSupportBle sends 542003 and nothing starts.
            notifyScanStatus(542003);
            return;
        }
        // 如果已经在扫描中，不需要重复启动
        if (searching && !deviceMap.isEmpty()) {
            // A running scan that has already found devices replays the cache instead of
            // restarting; a running scan with an empty map falls through and, because the throttle
            // also ignores an empty map, is started again.
            Logger.d("UnifiedSPPBluetoothScanner 已经在扫描中，不需要重复启动");
            noticeOldData();
            notifyScanStatus(542006);
            return;
        }
        // 检查是否应该重新扫描
        if (!isShouldReSearch()) {
            // Example: last scan at t=100,000 ms, now t=105,000 ms with three cached devices:
            // 5,000 < 12,000, so the three are replayed and 542005 is sent.
            Logger.d("UnifiedSPPBluetoothScanner 扫描间隔太短，暂不启动扫描");
            noticeOldData();
            notifyScanStatus(542005);
            return;
        }
        // 清除缓存设备列表
        Logger.d("beginSearch 清除已经扫描到的设备列表  searchCurrentTime - searchLastTime =" +
                (System.currentTimeMillis() - lastSearchTime));
        // With connectedStatus 4 and the connected device cached, the map is cleared and that one
        // entry put back, so the connected printer stays listed through the rescan; if it is not
        // cached, nothing is cleared and old entries survive.
        if (connectedStatus == 4) {
            BTScanDevice bluetooth4InchDevice = getDeviceFormMap(getDeviceAddress());
            if (bluetooth4InchDevice != null) {
                Logger.d("beginSearch 清除已经扫描到的设备列表:" + bluetooth4InchDevice);
                clearCacheDevice();
                // putDeviceInMap sees an empty map here, so the saved object returns unchanged
                // with its status and RSSI.
                putDeviceInMap(getDeviceAddress(), bluetooth4InchDevice);
            }
        } else {
            clearCacheDevice();
        }
        // 更新最后扫描时间
        lastSearchTime = System.currentTimeMillis();
        // 设置扫描状态为扫描中
        setSearching(true);
        // 开始扫描设备
        doStartDiscovery();
        // 通知调用者扫描已开始
        notifyScanStatus(542004);
    }

    /**
     * 停止扫描
     */
    public void stopSearch() {
        // Only the flag and the discovery call change; deviceMap, callbacks and lastSearchTime
        // stay, so a beginSearch within 12 seconds can still replay the cache. No status is sent
        // here; 542007 comes only from the discovery-stop event.
        Logger.d("UnifiedSPPBluetoothScanner stopSearch 停止扫描");
        // 更新扫描状态为未扫描
        setSearching(false);
        // Exceptions from stopDiscovery are logged and swallowed, and the flag is already false
        // even when the call fails.
        try {
            // 调用经典蓝牙停止扫描的方法
            ClassicBluetooth.getInstance().stopDiscovery();
        } catch (Exception e) {
            // 日志记录停止扫描异常
            Logger.e("UnifiedSPPBluetoothScanner stopDiscovery 异常: " + e.getMessage());
        }
    }

    /**
     * 是否应该重新扫描
     *
     */
    public boolean isShouldReSearch() {
        boolean isShouldReSearch = true;
        if (lastSearchTime == 0) {
            return true;
        }
        long searchCurrentTime = System.currentTimeMillis(); //当前搜索开始的时间
        long timeDifference = searchCurrentTime - lastSearchTime;
        // Both conditions are needed to block: a short interval alone does not stop a rescan when
        // the map is empty. Example: 8,000 ms after the last scan, an empty map gives true and any
        // cached device gives false; at exactly 12,000 ms the scan is allowed.
        if (timeDifference < SCAN_MIN_INTERVAL_MS && !deviceMap.isEmpty()) { //搜索间隔小于12秒不再搜索,并把上次搜索到的数据告诉调用者
            isShouldReSearch = false;
        }
        return isShouldReSearch;
    }

    /**
     * 是否正在扫描
     */
    public boolean isSearching() {
        return searching;
    }


    /**
     * 将已缓存的设备列表通知给回调
     */
    public void noticeOldData() {
        // Sends nothing when initScanner has not created the map.
        if (deviceMap == null) {
            return;
        }

        Logger.d("noticeOldData  deviceMap:" + deviceMap.size());
        //从ConCurrentHashMap中取出装到List 存储
        List<Map.Entry<String, BTScanDevice>> bluetoothM58DeviceConcurrentEntries = new ArrayList<>(deviceMap.entrySet());

        // Keyed by MAC, so entries producing the same model MAC collapse into one row before
        // sorting.
        ConcurrentHashMap<String, BluetoothModel> bluetoothModelConcurrentHashMap = new ConcurrentHashMap<String, BluetoothModel>();
        // Iterates a copy of the entries so puts from discovery do not disturb the loop; each
        // entry is looked up again by address and skipped if a clear removed it meanwhile.
        for (Map.Entry<String, BTScanDevice> deviceEntry : bluetoothM58DeviceConcurrentEntries) {
            BTScanDevice btScanDevice = deviceEntry.getValue();
            BluetoothModel bluetoothModel = new BluetoothModel(btScanDevice.getName(), btScanDevice.getDevice().getAddress());
            //这里获取最新的device
            BTScanDevice btScanDeviceNew = getDeviceFormMap(btScanDevice.getDevice().getAddress());
            if (btScanDeviceNew != null) {
                // The state comes from fillModelFromDevice, so it reads CONNECTED only when
                // isConnect holds and the address matches deviceAddress; bond state alone never
                // yields CONNECTED.
                fillModelFromDevice(btScanDeviceNew.getDevice(), btScanDeviceNew.getRssi(), btScanDeviceNew.getDevice().getType(), bluetoothModel);
                if (bluetoothModel.getBluetoothState() == BluetoothModel.CONNECTED) {
                    bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
                    // RSSI 10 marks the connected row here; dispatchScanResult replaces it with 1
                    // when the cached status is 2505.
                    bluetoothModel.setRssi(10);
                } else {
                    bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
                }
                bluetoothModelConcurrentHashMap.put(bluetoothModel.getBluetoothMac(), bluetoothModel);
            }
        }

        // 排序
        List<Map.Entry<String, BluetoothModel>> list = new ArrayList(bluetoothModelConcurrentHashMap.entrySet());
        // Order comes entirely from BluetoothModel.compareTo, and results are posted in that
        // order.
        Collections.sort(list, new Comparator<Map.Entry<String, BluetoothModel>>() {
            @Override
            public int compare(Map.Entry<String, BluetoothModel> o1, Map.Entry<String, BluetoothModel> o2) {
                BluetoothModel value1 = o1.getValue();
                BluetoothModel value2 = o2.getValue();
                //按 BluetoothModel 的 compareTo 排序
                return value1.compareTo(value2);
            }
        });

        // Each model passes through postScanResult, which drops invalid models and dispatches on
        // the main thread.
        for (Map.Entry<String, BluetoothModel> bluetoothModelEntry : list) {
            BluetoothModel bluetoothModel = bluetoothModelEntry.getValue();
            postScanResult(bluetoothModel);
        }
    }


    /**
     * 重新搜索设备
     *
     */
    public void reSearch(PrintScanCallback printScanCallback) {
        Logger.d("reSearch");
        //已经连接的设备，将已经连接设备加入到设备列表中
        if (isConnect()) {
            // Posts only when the connected device is already in deviceMap; see
            // addConnectedDeviceToList.
            Logger.d("reSearch 已经连接 添加已经连接的设备列表");
            addConnectedDeviceToList();
        }
        //正在扫描
        if (isSearching()) {
            // While a scan runs, the callback passed in is not registered here, so it only gets
            // the replay if it was registered earlier.
            Logger.d("reSearch isSearching:true");
            noticeOldData();
        } else {
            Logger.d("reSearch beginSearch");
            beginSearch(printScanCallback);
        }
    }

    /**
     * 设置回调是否启用
     */
    public void setScanCallBackEnable(PrintScanCallback callback, boolean enable) {
        // Unregistered callbacks are ignored rather than added, so enabling needs
        // registerScanCallBack first.
        if (callback == null) return;
        // 只允许修改已注册回调的状态
        if (scanCallbacks.containsKey(callback)) {
            scanCallbacks.put(callback, enable);
        }
    }

    /**
     * 注册回调
     */
    public void registerScanCallBack(PrintScanCallback callback) {
        if (callback == null) return;
        // An existing entry keeps its flag, so registering a disabled callback again does not
        // re-enable it.
        if (!scanCallbacks.containsKey(callback)) {
            scanCallbacks.put(callback, true); // 默认启用
        }
    }

    /**
     * 注销回调
     *
     */
    public void unregisterScanCallBack(PrintScanCallback callback) {
        // Posted results read scanCallbacks when they run, so a callback removed before then is
        // skipped.
        if (callback == null) return;
        scanCallbacks.remove(callback);
    }

    /**
     * 获取设备列表
     */
    public ConcurrentHashMap<String, BTScanDevice> getDeviceMap() {
        // Returns the live map, not a copy; writes through it bypass the status and RSSI merging
        // in putDeviceInMap.
        return deviceMap;
    }

    /**
     * 清除缓存的设备列表
     */
    public void clearCacheDevice() {
        if (deviceMap != null) {
            deviceMap.clear();
        }
    }

    /**
     * 手动配对
     *
     */
    public boolean isManualPair() {
        return manualPair;
    }

    /**
     * 手动配对
     *
     */
    public void setManualPair(boolean manualPair) {
        this.manualPair = manualPair;
    }

    public int getConnectedStatus() {
        return connectedStatus;
    }

    /**
     * Any value other than 4 makes isConnect false; beginSearch also reads it to decide whether
     * the connected entry survives a rescan.
     */
    public void setConnectedStatus(int connectedStatus) {
        this.connectedStatus = connectedStatus;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Plain assignment; setDeviceName, by contrast, also notifies DeviceConfigManager.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null for a null address, before initScanner, or when the MAC is not cached; keys are
     * compared exactly as BluetoothDevice.getAddress returned them.
     */
    public BTScanDevice getDeviceFormMap(String deviceAddress) {
        if (deviceMap != null && deviceAddress != null && deviceMap.containsKey(deviceAddress)) {
            return deviceMap.get(deviceAddress);
        } else {
            return null;
        }
    }

    /**
     * Merges rather than replaces: an existing entry keeps its object and only has its status
     * raised to 2505 or its RSSI raised. Example: stored RSSI -80 and incoming -60 gives -60;
     * incoming -90 leaves -80. A status is never lowered here, and null arguments or map change
     * nothing.
     */
    public void putDeviceInMap(String deviceAddress, BTScanDevice bluetooth4InchDevice) {
        if (deviceMap == null || deviceAddress == null || bluetooth4InchDevice == null) {
            return;
        }
        if (!deviceMap.containsKey(deviceAddress)) {
            deviceMap.put(deviceAddress, bluetooth4InchDevice);
        } else {
            BTScanDevice oldBluetooth4InchDevice = deviceMap.get(deviceAddress);
            if (oldBluetooth4InchDevice != null) {
                // 如果新设备状态为已连接，直接替换为已连接状态
                if (bluetooth4InchDevice.getStatus() == 2505) {
                    // Only the value 2505 is copied across; any other incoming status leaves the
                    // stored one.
                    oldBluetooth4InchDevice.setStatus(2505);
                }
                // 如果新设备RSSI更高，更新RSSI
                if (bluetooth4InchDevice.getRssi() > oldBluetooth4InchDevice.getRssi()) {
                    oldBluetooth4InchDevice.setRssi(bluetooth4InchDevice.getRssi());
                }
            }
        }
    }

    /**
     * 开始扫描
     */
    public final void doStartDiscovery() {
        Logger.d("UnifiedSPPBluetoothScanner doStartDiscovery 开始扫描");
        try {
            // The classic scan has one listener, which the older screens' managers take when they
            // start (SPPBluetoothManager.init), so each scan takes it back.
            ClassicBluetooth.getInstance().setDiscoveryListener(discoveryListener);
            ClassicBluetooth.getInstance().startDiscovery();
        } catch (Exception e) {
            // A thrown exception takes the same error path as a listener error, with code 2, so
            // the flag drops and callbacks get 542008.
            Logger.e("UnifiedSPPBluetoothScanner startDiscovery 异常: " + e.getMessage());
            setSearching(false);
            handleScanError(2, e.getMessage());
        }
    }

    /**
     * 处理扫描开始事件
     */
    public final void handleDiscoveryStart() {
        // Posting moves the status callback to the main thread; the listener thread only changes
        // the flag.
        setSearching(true);
        MainThreadPoster.of().post(this::postDiscoveryStarted);
    }

    /**
     * 处理扫描停止事件
     */
    public final void handleDiscoveryStop() {
        setSearching(false);
        MainThreadPoster.of().post(this::postDiscoveryStopped);
    }

    /**
     * 处理扫描错误事件
     */
    public final void handleScanError(int errorCode, String errorMsg) {
        Logger.e("UnifiedSPPBluetoothScanner onScanError errorCode:" + errorCode + " errorMsg:" + errorMsg);
        // Every error, whatever its code, reaches callbacks as the single status 542008; the code
        // and message are only logged.
        setSearching(false);
        MainThreadPoster.of().post(this::postScanErrorStatus);
    }

    /**
     * 处理设备发现事件
     */
    public final void handleDeviceFound(BluetoothDevice device, int rssi) {

        // Until initScanner loads the names, every found device is dropped here.
        if (allDeviceNames == null) {
            Logger.w("UnifiedSPPBluetoothScanner sAllDevicesRangeList 未初始化");
            return;
        }

        // Devices that BluetoothHelper.verifyDevicesInRange rejects for the configured names never
        // enter deviceMap or reach callbacks.
        boolean devicesInRange = BluetoothHelper.verifyDevicesInRange(allDeviceNames, device.getName(), device.getAddress());
        if (!devicesInRange) {
            return;
        }
        Logger.d("UnifiedSPPBluetoothScanner devicesInRange: " + device.getName() + " " + device.getAddress() + " rssi: " + rssi);

        /**
         * 处理重复设备
         */
        BTScanDevice oldBluetooth4InchDevice = getDeviceFormMap(device.getAddress());
        // A repeat sighting updates the stored object directly, and RSSI is frozen for status
        // 2505. Example: stored -70, found again at -62 gives -62; found at -75 it stays -70.
        if (oldBluetooth4InchDevice != null) {
            // 如果设备已连接，则不更新RSSI
            if (oldBluetooth4InchDevice.getStatus() != 2505) {
                // 如果新设备信号强度更高，更新RSSI
                if (rssi > oldBluetooth4InchDevice.getRssi()) {
                    oldBluetooth4InchDevice.setRssi(rssi);
                }
            }
        } else {
            // First sighting: this device and its RSSI become the cache entry.
            oldBluetooth4InchDevice = new BTScanDevice(device, rssi);
            putDeviceInMap(device.getAddress(), oldBluetooth4InchDevice);
        }
        BluetoothModel bluetoothModel = new BluetoothModel(oldBluetooth4InchDevice.getName(), oldBluetooth4InchDevice.getDevice().getAddress());
        // The fresh BluetoothDevice from this event fills the model, but the RSSI is the cached
        // best, so callbacks see the strongest reading so far.
        fillModelFromDevice(device, oldBluetooth4InchDevice.getRssi(), device.getType(), bluetoothModel);
        // A model failing isValidModel is not sent, though its device stays cached in deviceMap.
        if (!bluetoothModel.isValidModel()) {
            return;
        }
        // Cached status 2505 overrides the bond-derived state and sets RSSI 1, matching
        // dispatchScanResult.
        if (oldBluetooth4InchDevice.getStatus() == 2505) {
            bluetoothModel.setBluetoothState(BluetoothModel.CONNECTED);
            bluetoothModel.setRssi(1);
        }
        // 通知扫描结果
        MainThreadPoster.of().post(() -> notifyScanResult(bluetoothModel));
    }

    /**
     * Used for replayed and connected-device rows; unlike handleDeviceFound it posts through
     * dispatchScanResult, which re-checks the cache when it runs.
     */
    public final void postScanResult(BluetoothModel model) {
        if (!model.isValidModel()) return;
        MainThreadPoster.of().post(() -> dispatchScanResult(model));
    }

    /**
     * Runs on the main thread after the post; the lookup reads the cache at that later time, so a
     * status change between post and delivery is reflected.
     */
    public final void dispatchScanResult(BluetoothModel model) {
        // 复制最新已连接状态，确保一致性
        BTScanDevice deviceObj = getDeviceFormMap(model.getBluetoothMac());
        if (deviceObj != null && deviceObj.getStatus() == 2505) {
            model.setBluetoothState(BluetoothModel.CONNECTED);
            model.setRssi(1);
        }
        // 分发
        for (Map.Entry<PrintScanCallback, Boolean> entry : scanCallbacks.entrySet()) {
            PrintScanCallback callback = entry.getKey();
            Boolean enable = entry.getValue();
            // Only entries whose flag is exactly TRUE are called; disabled callbacks stay
            // registered and miss results.
            if (callback != null && Boolean.TRUE.equals(enable)) {
                callback.onScanResult(model);
            }
        }
    }

    /**
     * Same fan-out as dispatchScanResult but with no status re-check, under the class lock shared
     * with initScanner; callbacks run while that lock is held.
     */
    public final void notifyScanResult(BluetoothModel model) {
        synchronized (UnifiedSppBluetoothScanner.class) {
            for (Map.Entry<PrintScanCallback, Boolean> entry : scanCallbacks.entrySet()) {
                PrintScanCallback printScanCallback = entry.getKey();
                Boolean enable = entry.getValue();
                if (printScanCallback == null || !Boolean.TRUE.equals(enable)) continue;
                printScanCallback.onScanResult(model);
            }
        }
    }

    /**
     * 通知扫描状态
     *
     * @param statusMessage 状态消息
     */
    public final void notifyScanStatus(int statusMessage) {
        // Runs on whatever thread calls it: directly from beginSearch, posted from the discovery
        // handlers.
        for (Map.Entry<PrintScanCallback, Boolean> entry : scanCallbacks.entrySet()) {
            PrintScanCallback callback = entry.getKey();
            Boolean enable = entry.getValue();
            if (callback != null && Boolean.TRUE.equals(enable)) {
                callback.onScanStatus(statusMessage);
            }
        }
    }

    /**
     * 填充蓝牙模型数据
     */
    public final void fillModelFromDevice(BluetoothDevice bluetoothDevice, int rssi, int deviceType, BluetoothModel model) {
        // 设置蓝牙基本信息
        String macAddress = bluetoothDevice.getAddress() == null ? "" : bluetoothDevice.getAddress();
        // Null address and name become "", so the model never holds null for either.
        model.setBluetoothMac(macAddress);
        String deviceName = bluetoothDevice.getName() != null ? bluetoothDevice.getName() : "";
        model.setBluetoothName(deviceName);
        // Every field here is overwritten on each call, so callers wanting a detail row or other
        // values set them afterwards, as noticeOldData and addConnectedDeviceToList do.
        model.setItemType(BluetoothModel.ITEM_TYPE_ITEM);
        model.setBluetoothType(deviceType);
        model.setDeviceTypeResId(R.drawable.ic_settings_bluetooth); //图标
        model.setScanRecord(null);
        // No scan record is kept, and transport type 2 is set for every model this class builds.
        model.setBluetoothTransportType(2); //发现类型
        // 判断是否为 JieLiJingZhen9PF 设备
        boolean isJieLi = isJieLiJingZhen9PFDevice(bluetoothDevice);
        model.setJieLiJingZhen9PFDevice(isJieLi);
        // 设置设备属性
        model.setBluetoothDevice(bluetoothDevice);
        // 配对状态
        int bondState = bluetoothDevice.getBondState();
        // Only BOND_BONDING maps to CONNECTING; unbonded, bonded and unknown states all map to
        // DISCONNECT, so a paired printer shows as disconnected unless the check below applies.
        if (bondState == BluetoothDevice.BOND_NONE) {
            model.setBluetoothState(BluetoothModel.DISCONNECT);
        } else if (bondState == BluetoothDevice.BOND_BONDING) {
            model.setBluetoothState(BluetoothModel.CONNECTING);
        } else if (bondState == BluetoothDevice.BOND_BONDED) {
            model.setBluetoothState(BluetoothModel.DISCONNECT);
        } else {
            model.setBluetoothState(BluetoothModel.DISCONNECT);
        }
        //当前正在连接的蓝牙设备
        if (isConnect() && StringUtils.equals(bluetoothDevice.getAddress(), getDeviceAddress())) {
            // Overrides the bond-derived state: the connected device reports CONNECTED with RSSI
            // 1, whatever the radio reading.
            Logger.d("已连接设备:" + getDeviceAddress());
            model.setRssi(1);
            model.setBluetoothState(BluetoothModel.CONNECTED);
        } else {
            model.setRssi(rssi);
        }
    }

    /**
     * 验证是否是 JieLiJingZhen9PF 设备
     */
    public boolean isJieLiJingZhen9PFDevice(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null) {
            BluetoothClass bluetoothClass = bluetoothDevice.getBluetoothClass();
            if (bluetoothClass != null) {
                // Both the major class and the full device class must equal 0x1f00; a null device
                // or missing class information gives false.
                return bluetoothClass.getMajorDeviceClass() == 0x1f00
                        && bluetoothClass.getDeviceClass() == 0x1f00;
            }
        }
        return false;
    }

    /**
     * 设置扫描状态
     */
    public final void setSearching(boolean searching) {
        this.searching = searching;
    }

    // ============ 线程调度相关方法 ============

    /**
     * 通知扫描已开始
     */
    public final void postDiscoveryStarted() {
        // The three post methods map events to fixed codes: 542004 for started, 542007 for
        // stopped, 542008 for error.
        notifyScanStatus(542004);
    }

    /**
     * 通知扫描已停止
     */
    public final void postDiscoveryStopped() {
        notifyScanStatus(542007);
    }

    /**
     * 通知扫描错误状态
     */
    public final void postScanErrorStatus() {
        notifyScanStatus(542008);
    }

    // 供内部类调用的静态转发方法
    public static void notifyDeviceFound(UnifiedSppBluetoothScanner scanner, BluetoothDevice bluetoothDevice, int rssi) {
        // These static forwarders call the instance handlers unchanged, including their
        // main-thread posting.
        scanner.handleDeviceFound(bluetoothDevice, rssi);
    }

    public static void notifyDiscoveryError(UnifiedSppBluetoothScanner scanner, int errorCode, String errorMsg) {
        scanner.handleScanError(errorCode, errorMsg);
    }

    public static void updateSearching(UnifiedSppBluetoothScanner scanner, boolean searching) {
        scanner.setSearching(searching);
    }

    public static void notifyDiscoveryStarted(UnifiedSppBluetoothScanner scanner) {
        scanner.handleDiscoveryStart();
    }

    public static void notifyDiscoveryStopped(UnifiedSppBluetoothScanner scanner) {
        scanner.handleDiscoveryStop();
    }

    /**
     * 连接上次连接的蓝牙设备
     */
    public void connectLastBluetooth() {


        // Uses the primary keys, falling back to the yx keys only when both primary values are
        // empty.
        Pair<String, String> cacheConnectedDeviceInfo = getCacheConnectedDeviceInfo();
        if (cacheConnectedDeviceInfo == null) {
            Logger.d("connectLastBluetooth cacheConnectedDeviceInfo is null");
            return;
        }
        String bluetoothLastName = cacheConnectedDeviceInfo.first;
        String mac = cacheConnectedDeviceInfo.second;

        if (StringUtils.isEmpty(mac) || StringUtils.isEmpty(bluetoothLastName)) {
            Logger.d("connectLastBluetooth cache info is empty");
            return;
        }

        Logger.d("connectLastBluetooth Mac:" + mac + "\nbluetoothLastName:" + bluetoothLastName + "\nisConnect:" + isConnect());

        Logger.d("deviceMap size:" + (getDeviceMap() != null ? getDeviceMap().size() : 0));
        //判断设备列表里面是否有这台设备，如果没有的话就不重连
        if (getDeviceFormMap(mac) != null) {
            // Reconnects only devices present in deviceMap, so it follows a scan that found the
            // printer or a rescan that kept the connected entry.
            Logger.d("自动重连connectLastBluetooth Mac:" + mac + "\nbluetoothLastName:" + bluetoothLastName);
            // The model holds only the saved name and MAC; the branch below depends solely on
            // BluetoothModel's own check of those values.
            BluetoothModel bluetoothModel = new BluetoothModel(bluetoothLastName, mac);
            if (bluetoothModel.isDevicesFormYinXiang()) {
                if (yxConnectLastHandler != null) {
                    yxConnectLastHandler.onConnectLast(bluetoothModel);
                } else {
                    Logger.w("connectLastBluetooth yxConnectLastHandler is null");
                }
            } else {
                if (sppConnectLastHandler != null) {
                    sppConnectLastHandler.onConnectLast(bluetoothModel);
                } else {
                    Logger.w("connectLastBluetooth sppConnectLastHandler is null");
                }
            }
        } else {
            Logger.d("connectLastBluetooth device not in map: " + mac);
        }
    }

    /**
     * 设置 bluetooth_last_xxx 到缓存里面
     */
    public void cacheConnectedDeviceInfo(String device_Name, String device_Mac, int device_Type, BTMode bluetoothType) {
        // A blank name or MAC leaves the preferences, the printer mode and the in-memory
        // connection untouched.
        if (StringUtils.isBlank(device_Name) || StringUtils.isBlank(device_Mac)) {
            return;
        }
        // The third argument true is passed on every write and remove here; its effect lies inside
        // PreferenceStore.
        PreferenceStore.getInstance().put("bluetooth_last_name", device_Name, true);
        PreferenceStore.getInstance().put("bluetooth_last_mac", device_Mac, true);
        PreferenceStore.getInstance().put("bluetooth_last_type", device_Type, true);
        // Stores BTMode.getMode and then switches BTPrinterManager to the same mode, so the saved
        // and active modes agree.
        PreferenceStore.getInstance().put("bluetooth_type", bluetoothType.getMode(), true);
        BTPrinterManager.getInstance().changeBTMode(bluetoothType);
        // Updates deviceAddress and deviceName but not connectedStatus, so isConnect stays false
        // until the status is set to 4.
        setDeviceAddress(device_Mac);
        setDeviceName(device_Name);
    }

    /**
     * bluetooth_last_xxx 从缓存清除
     */
    public void clearCacheConnectedDeviceInfo() {
        // Primary name and MAC are overwritten with "" rather than removed, which
        // getCacheConnectedDeviceInfo reads the same as absent; bluetooth_last_type is untouched,
        // and deviceAddress, deviceName and connectedStatus keep their values.
        PreferenceStore.getInstance().put("bluetooth_last_name", "", true);
        PreferenceStore.getInstance().put("bluetooth_last_mac", "", true);
        PreferenceStore.getInstance().remove("yx_bluetooth_last_name", true);
        PreferenceStore.getInstance().remove("yx_bluetooth_last_mac", true);
        PreferenceStore.getInstance().remove("bluetooth_type", true);
    }


    public Pair<String, String> getCacheConnectedDeviceInfo() {
        // Example: primary MAC and name both "" with yx values present gives a pair from the yx
        // values; a primary MAC with an empty primary name does not fall back and yields null.
        String mac = PreferenceStore.getInstance().getString("bluetooth_last_mac", "");
        String bluetoothLastName = PreferenceStore.getInstance().getString("bluetooth_last_name", "");
        if (StringUtils2.isEmpty(bluetoothLastName) && StringUtils2.isEmpty(mac)) {
            bluetoothLastName = PreferenceStore.getInstance().getString("yx_bluetooth_last_name", "");
            mac = PreferenceStore.getInstance().getString("yx_bluetooth_last_mac", "");
        }
        // The pair holds the name first and the MAC second.
        return StringUtils.isAllBlank(mac) || StringUtils.isAllBlank(bluetoothLastName) ? null : new Pair<>(bluetoothLastName, mac);
    }


    public boolean isConnect() {
        // All three must hold. Example: connectedStatus 4 with deviceName "" returns false.
        return connectedStatus == 4 && !StringUtils.isBlank(deviceAddress) && !StringUtils.isBlank(deviceName);
    }

    /**
     * 注册连接上次连接的蓝牙设备处理
     */
    public void registerSppConnectLastHandler(ConnectLastHandler sppConnectLastHandlerArg) {
        // Replaces any earlier handler; passing null makes connectLastBluetooth only log for that
        // branch.
        this.sppConnectLastHandler = sppConnectLastHandlerArg;
    }

    /**
     * 注册连接上次连接的蓝牙设备处理
     */
    public void registerYxConnectLastHandler(ConnectLastHandler yxConnectLastHandlerArg) {
        this.yxConnectLastHandler = yxConnectLastHandlerArg;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        // Every name change, including those from cacheConnectedDeviceInfo, is passed to
        // DeviceConfigManager.injectionDevice.
        DeviceConfigManager.getInstance().injectionDevice(deviceName);
    }

    /**
     * 将已经连接设备加入到设备列表中
     */
    public final void addConnectedDeviceToList() {
        String deviceName = getDeviceName();
        String deviceAddress = getDeviceAddress();
        // Needs the connected MAC in deviceMap; otherwise nothing is posted, even when isConnect
        // holds.
        BTScanDevice bluetooth4InchDevice = getDeviceFormMap(deviceAddress);
        if (bluetooth4InchDevice == null) {
            Logger.d("bluetooth4InchDevice == null");
            return;
        }
        BluetoothModel bluetoothModel = new BluetoothModel(deviceName, deviceAddress);
        fillModelFromDevice(bluetooth4InchDevice.getDevice(), bluetooth4InchDevice.getRssi(), bluetooth4InchDevice.getDevice().getType(), bluetoothModel);
        // These lines overwrite what fillModelFromDevice set: the saved name and MAC replace the
        // device's own, RSSI becomes 1, the row is a detail row and the type is reported as
        // unknown.
        bluetoothModel.setBluetoothMac(deviceAddress);
        bluetoothModel.setBluetoothName(deviceName);
        bluetoothModel.setRssi(1);
        bluetoothModel.setItemType(BluetoothModel.ITEM_TYPE_DETAIL);
        bluetoothModel.setBluetoothTransportType(2); //发现类型
        bluetoothModel.setBluetoothType(BluetoothDevice.DEVICE_TYPE_UNKNOWN);
        bluetoothModel.setDeviceTypeResId(R.drawable.ic_settings_bluetooth); //图标
        bluetoothModel.setBluetoothState(BluetoothModel.CONNECTED);
        /**
         * 设备列表为空时才把已连接设备加入Map
         */
        if (deviceMap != null && deviceMap.isEmpty()) {

            Logger.d("将自动连接的蓝牙设备添加到Map中:    " + bluetoothModel.getBluetoothName() + "    Mac:" + bluetoothModel.getBluetoothMac());
            putDeviceInMap(bluetoothModel.getBluetoothMac(), bluetooth4InchDevice);
        }
        // Goes through postScanResult, so the row is dropped if the model fails isValidModel and
        // otherwise delivered on the main thread.
        postScanResult(bluetoothModel);
    }
}

/*
 * Singleton that manages one Bluetooth printer link. It passes scanning, cached device details and
 * the connection status code to the shared UnifiedSppBluetoothScanner, and connects through the
 * printer obtained from BluetoothPrinterManager. A connect goes from pairBluetooth(mac) to
 * pairBluetooth(device) to printer.connect. The printer then answers through connectListener,
 * which records the device, updates the status, notifies callbacks and EventBus, and starts
 * polling tasks. Query and setting methods wrap a PrintCommand and pass it to sendYinXiangTask.
 * Replies come back through taskCallback, which decodes them with data2Str before forwarding them
 * to taskCallbacks.
 */
package printer.bluetooth.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Pair;

import com.talranex.data.constant.YXPrinterConstant;
import com.talranex.data.BTScanDevice;
import com.talranex.data.YXResultData;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.event.YXLowBatteryEvent;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.print.bluetooth.BatteryMode;
import com.galnotra.android.base_lib.print.bluetooth.RFIDMode;
import com.galnotra.android.base_lib.print.bt.BTMode;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import app.battery.notify.BatteryNotifier;
import app.battery.notify.MainThreadPoster;
import app.battery.notify.PrinterInfoTask;
import app.battery.notify.RfidStatusTask;
import app.bluetooth2.PrintScanCallback;
import app.print.PrintResult;
import app.printer.ScanListenerBase;
import bluetooth.scan.UnifiedSppBluetoothScanner;
import log.Logger;
import printer.DeviceManager;
import printer.RfidManager;
import printer.ThreadPoolManager;
import app.callback.ConnectListener2;
import app.callback.PrintCallback;
import app.callback.PrinterDevice;
import printer.sdk.AbstractPrinter;
import printer.sdk.BluetoothPrinterManager;
import printer.sdk.PrintCommand;
import printer.sdk.PrinterHelper;
import util.StringUtils2;
import bluetooth.callback.ConnectResultCallback;

@SuppressLint("MissingPermission")
public class PrinterManager {

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and the JVM's
     * class initialisation makes sure only one is created.
     */
    public static class SingletonHolder {
        public static final PrinterManager INSTANCE  = new PrinterManager();
    }

    public static PrinterManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Model keys that pairBluetooth(app.print.PrinterDevice) writes into the device's modelKey,
     * chosen by the prefix of the device name.
     */
    public static final String MODEL_KEY_D810 = "G0Z211";
    public static final String MODEL_KEY_Y42BT = "TP3Z431";
    public static final String MODEL_KEY_PM260 = "AA0X0Z212";



    public final String                      TAG               = getClass().getSimpleName();
    /**
     * Listeners that taskCallback feeds with every readCall and sendStatus. addTaskCall does not
     * reject duplicates, so a listener added twice is called twice.
     */
    public final List<PrinterDevice>         taskCallbacks     = new ArrayList<>();
    /**
     * Listeners for connect success, failure and close. Most notifications are posted through
     * MainThreadPoster, but the failure paths in both pairBluetooth overloads call them on the
     * caller's thread.
     */
    public List<ConnectResultCallback>       connectResultCallbacks = new ArrayList<>();
    public AbstractPrinter                   printer;
    public ScanListenerBase                  scanner;
    public PrinterHelper                     helper;
    /**
     * MAC of the device whose connect attempt is in progress. notifyConnectedResult(false) looks
     * the device up by this value instead of by the current device address.
     */
    public String                            preparationMac    = "";//回调设备的MAC
    /**
     * True when the last close was requested by the caller. closeFoundDevice passes it to each
     * ConnectResultCallback.close.
     */
    public boolean                           manualClose       = false;
    /**
     * Set when a pair starts and refreshed in onConneted. closed() reads it and then clears it
     * through clearConnectedData.
     */
    public BluetoothDevice                   connectedDevice;
    public final UnifiedSppBluetoothScanner  scanManager = UnifiedSppBluetoothScanner.getInstance();

    /**
     * initPrinterAndScanner must run first because the listeners it attaches have to be in place
     * before any connect. The registered handler lets the scanner ask this manager to reconnect
     * the last device.
     */
    public PrinterManager() {
        initPrinterAndScanner();
        scanManager.registerYxConnectLastHandler(this::reconnectLastBluetooth);
    }

    /**
     * Scanner and printer both come from index 1 of BluetoothPrinterManager. The helper is read
     * from the printer after the callbacks are attached.
     */
    public final void initPrinterAndScanner() {
        scanner = BluetoothPrinterManager.getInstance().getScanner(1);
        printer = BluetoothPrinterManager.getInstance().getPrinter(1);
        printer.setListener(connectListener);
        printer.setTaskCallback(taskCallback);
        helper = printer.getHelper();
    }





    /**
     * The contains check keeps each callback registered once, so it is notified once per event.
     */
    public void addConnectResultCallBack(ConnectResultCallback callback) {
        if (!connectResultCallbacks.contains(callback)) {
            connectResultCallbacks.add(callback);
        }
    }

    public void addTaskCall(PrinterDevice callback) {
        if (callback != null) {
            taskCallbacks.add(callback);
        }
    }

    public void beginSearch(PrintScanCallback cb) {
        scanManager.beginSearch(cb);

    }

    /**
     * Clears the cached connected-device info and then closes as a proactive close.
     */
    public void brokenBluetooth() {
        clearCacheDeviceInfo();
        close(true);
    }

    public void clearCacheDevice() {
        scanManager.clearCacheDevice();
    }

    public void clearConnectedData() {
        connectedDevice = null;
    }

    /**
     * The callbacks run later on the main thread, but disconnect runs at once on the current
     * thread, so the printer may already be disconnecting when they fire. The name and address are
     * read when the runnable runs, not when close is called.
     */
    public void close(final boolean isProactive) {
        manualClose = isProactive;
        MainThreadPoster.of().post(
                new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < connectResultCallbacks.size(); i++) {
                            ConnectResultCallback callback = connectResultCallbacks.get(i);
                            Logger.d(TAG + " getDeviceAddress():" + getDeviceAddress());
                            // The lookup and the status change repeat for each callback but give
                            // the same result each time. 2503 is the same status that closed() and
                            // the pairBluetooth failure path use.
                            BTScanDevice scanDevice = findScanDevice(getDeviceAddress());
                            if (scanDevice != null) {
                                scanDevice.setStatus(2503);
                            }
                            BluetoothModel bluetoothModel = new BluetoothModel(getDeviceName(), getDeviceAddress());
                            bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);
                            // This model uses bluetooth type 3 and rssi 0, while connect and close
                            // models elsewhere set transport type 2 instead.
                            bluetoothModel.setBluetoothType(3);
                            bluetoothModel.setRssi(0);
                            callback.close(bluetoothModel, isProactive);
                        }
                    }
                }
        );
        disconnect(isProactive);
    }

    public void connectLastBluetooth() {
        scanManager.connectLastBluetooth();
    }

    public YXResultData data2Str(PrintResult result) {
        return data2Str(result.getType(), result.getData());
    }

    /**
     * Records whether the disconnect was proactive so later close notifications can report it.
     */
    public void disconnect(boolean isProactive) {
        Logger.d("disconnect:" + isProactive);
        this.manualClose = isProactive;
        disconnectPrinter();
    }

    /**
     * Like the other query and setting wrappers, this only queues one command. The reply arrives
     * later through the callback and the global taskCallback, and nothing is sent while the
     * printer is disconnected.
     */
    public void getBattery(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.get_battervol(), callback);
    }

    public void getDensity(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.get_DENSITY(), callback);
    }

    public String getDeviceAddress() {
        return scanManager.getDeviceAddress();
    }

    public String getDeviceName() {
        return scanManager.getDeviceName() ;
    }

    public void getDpi(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.DPI(), callback);
    }

    public void getFirmwareVersion(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.get_version(), callback);
    }

    public void getHardwareVersion(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.HARDWARE_VERSION(), callback);
    }

    public String getPreparationConnectedMac() {
        return preparationMac;
    }

    public void getRFID(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.get_RFID(), callback);
    }

    public void getSN(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.get_SN(), callback);
    }

    public void getShutdownTime(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.get_shutTime(), callback);
    }

    public void getSpeed(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.get_SPEED(), callback);
    }

    public void getStatus(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.get_status(), callback);
    }

    public boolean isBluetoothEnabled() {
        return ClassicBluetooth.getInstance().isEnabledBluetooth();
    }

    /**
     * 判断打印机是否连接
     */
    public boolean isConnect() {
        // Status 4 is set by onConneted and replaced by 5 on close or disconnect and by 0 on
        // failure. A connected socket alone is not enough: the scanner must also hold a non-blank
        // name and address.
        return printer != null
                && printer.isConnect()
                && !StringUtils.isBlank(getDeviceAddress())
                && !StringUtils.isBlank(getDeviceName())
                && getConnectedStatus() == 4;
    }

    public boolean isManualPair() {
        return scanManager.isManualPair();
    }

    public boolean isSearching() {
        return scanManager.isSearching();
    }

    public void noticeOldData() {
        scanManager.noticeOldData();
    }

    /**
     * Reads only byte 1, so the caller must pass at least two bytes. data2Str calls it only for
     * two-byte replies whose first byte is -1. Example: {-1, 1} gives NO_PAPER, and {-1, 9} gives
     * UNKNOWN.
     */
    public int onActivityReportStatus(byte[] errorData) {
        int yxErrorAnalysisCode;
        if (errorData[1] == 0) {
            yxErrorAnalysisCode = YXPrinterConstant.ACTIVELY_REPORT_STATUS.OK;
            Logger.d(TAG + " 印向机器状态主动上报  正常");
        } else if (errorData[1] == 1) {
            yxErrorAnalysisCode = YXPrinterConstant.ACTIVELY_REPORT_STATUS.NO_PAPER;
            Logger.d(TAG + " 印向机器状态主动上报  缺纸");
        } else if (errorData[1] == 2) {
            yxErrorAnalysisCode = YXPrinterConstant.ACTIVELY_REPORT_STATUS.IS_OPEN;
            Logger.d(TAG + " 印向机器状态主动上报  开盖");
        } else if (errorData[1] == 3) {
            yxErrorAnalysisCode = YXPrinterConstant.ACTIVELY_REPORT_STATUS.OVER_HEAT;
            Logger.d(TAG + " 印向机器状态主动上报  过热");
        } else if (errorData[1] == 4) {
            yxErrorAnalysisCode = YXPrinterConstant.ACTIVELY_REPORT_STATUS.NO_POWER;
            Logger.d(TAG + " 印向机器状态主动上报  低压");
        } else {
            yxErrorAnalysisCode = YXPrinterConstant.COMMON_STATUS.UNKNOWN;
        }
        return yxErrorAnalysisCode;
    }

    /**
     * Byte 0 is a bit set checked from the lowest bit up, so only the first set bit counts.
     * Example: 0x06 has bits 0x02 and 0x04, and 0x02 is tested first, so the result is IS_OPEN. A
     * value such as 0x20 with none of the tested bits gives UNKNOWN.
     */
    public int onOperateStatus(byte[] errorData) {
        int yxOperateErrorCode;
        int status = errorData[0];
        if (status == 0) {
            yxOperateErrorCode = YXPrinterConstant.GET_DEVICES_STATUS.OK;
        } else if ((status & 0x01) == 0x01) {
            yxOperateErrorCode = YXPrinterConstant.GET_DEVICES_STATUS.IS_PRINTING;
        } else if ((status & 0x02) == 0x02) {
            yxOperateErrorCode = YXPrinterConstant.GET_DEVICES_STATUS.IS_OPEN;
        } else if ((status & 0x04) == 0x04) {
            yxOperateErrorCode = YXPrinterConstant.GET_DEVICES_STATUS.NO_PAPER;
        } else if ((status & 0x08) == 0x08) {
            yxOperateErrorCode = YXPrinterConstant.GET_DEVICES_STATUS.NO_POWER;
        } else if ((status & 0x10) == 0x10) {
            yxOperateErrorCode = YXPrinterConstant.GET_DEVICES_STATUS.OVER_HEAT;
        } else {
            yxOperateErrorCode = YXPrinterConstant.COMMON_STATUS.UNKNOWN;
        }
        return yxOperateErrorCode;
    }

    /**
     * Byte 1 selects the paper type. data2Str calls this for two-byte replies whose first byte is
     * -2. Example: {-2, 3} gives IS_LABEL_PAPER, and any other second byte gives UNKNOWN.
     */
    public int onYXPaperError(byte[] errorData) {
        int yxErrorCode;

        switch (errorData[1]) {
            case 0x01:
                Logger.d(TAG + " 印向机器纸张异常主动上报  纸仓里是: 折叠黑标纸");
                yxErrorCode = YXPrinterConstant.ACTIVELY_REPORT_PAPER_TYPE.IS_BLACK_PAPER;
                break;
            case 0x02:
                Logger.d(TAG + " 印向机器纸张异常主动上报  纸仓里是: 连续卷筒纸");
                yxErrorCode = YXPrinterConstant.ACTIVELY_REPORT_PAPER_TYPE.IS_CONTINUOUS_PAPER;
                break;
            case 0x03:
                Logger.d(TAG + " 印向机器纸张异常主动上报  纸仓里是: 缝隙纸/标签纸");
                yxErrorCode = YXPrinterConstant.ACTIVELY_REPORT_PAPER_TYPE.IS_LABEL_PAPER;
                break;
            default:
                yxErrorCode = YXPrinterConstant.COMMON_STATUS.UNKNOWN;
                break;
        }
        return yxErrorCode;
    }

    /**
     * Uses the same monitor as pairBluetooth(app.print.PrinterDevice). The nested call is allowed
     * because Java monitors are reentrant.
     */
    public synchronized void pairBluetooth(final String bluetoothMac, boolean manualPair) {
        Logger.d(TAG + " pairBluetooth Mac:" + bluetoothMac + "\t manualPair:" + manualPair);
        BTScanDevice scanDevice = findScanDevice(bluetoothMac);
        // When the device is not in the scan map, listeners are told of the failure with a model
        // built from the requested MAC, and the method returns.
        if (scanDevice == null || scanDevice.getDevice() == null) {
            Logger.e(TAG + " 查询不到蓝牙设备列表mac:" + bluetoothMac);
            BluetoothModel failModel = new BluetoothModel(null, bluetoothMac);
            failModel.setBluetoothTransportType(2);
            failModel.setBluetoothState(2503);
            for (int i = 0; i < connectResultCallbacks.size(); i++) {
                connectResultCallbacks.get(i).fail(failModel);
            }
            return;
        }
        Logger.d(TAG + " pairBluetooth bleDevice:" + scanDevice.getDevice().getName() + "\t\t" +
                scanDevice.getDevice().getAddress());
        // The manual-pair flag is stored in the scanner. manualClose is reset so that the new
        // connection starts as not closed by the user.
        setManualPair(manualPair);
        this.manualClose = false;
        // app.print.PrinterDevice wraps the BluetoothDevice for printer.connect. It is a different
        // type from the callback interface PrinterDevice.
        pairBluetooth(app.print.PrinterDevice.build(scanDevice.getDevice()));
    }


    public void printSelfTest(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.print_SELFTEST(), callback);
    }

    public void reSearch(final PrintScanCallback cb) {
        scanManager.reSearch(cb);
    }


    public void registerScanCallBack(PrintScanCallback cb) {
        scanManager.registerScanCallBack(cb);

    }


    public void removeConnectResultCallBack(ConnectResultCallback callback) {
        connectResultCallbacks.remove(callback);
    }

    public void removeTaskCall(PrinterDevice callback) {

        if (callback != null) {
            taskCallbacks.remove(callback);
        }
    }

    public void resetFactory(PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.FACTORY_RESET(), callback);
    }

    /**
     * When the printer is missing or not connected, the command is dropped with only a log line
     * and the callback is never invoked. The false flag here differs from the true flag used by
     * the delayed status query in onConneted.
     */
    public void sendYinXiangTask(PrintCommand task, PrinterDevice callback) {
        if (printer == null) {
            Logger.d(TAG + " sendYinXiangTask: printer is null");
            return;
        }
        if (!(printer.isConnect())) {
            Logger.d(TAG + " sendYinXiangTask: printer is not connect");
            return;
        }
        printer.addTask(task, task.type, false, callback);
    }

    public void setDensity(int density, PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.set_Density(density), callback);
    }

    public void setDeviceAddress(String address) {
        scanManager.setDeviceAddress(address) ;
    }

    public void setDeviceName(String name) {
        scanManager.setDeviceName(name);
    }

    public void setManualPair(boolean manualPair) {
        scanManager.setManualPair(manualPair);
    }

    public void setPreparationConnectedMac(String preparationConnectedMac) {
        this.preparationMac = preparationConnectedMac;
    }

    public void setScanCallBackEnable(PrintScanCallback printScanCallback, boolean enable) {
        scanManager.setScanCallBackEnable(printScanCallback, enable);
    }

    public void setShutdownTime(int time, PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.set_ShutTime(time), callback);
    }

    public void setSpeed(int speed, PrinterDevice callback) {
        sendYinXiangTask(PrintCommand.set_Speed(speed), callback);
    }

    public void stopSearch() {
        scanManager.stopSearch();
    }

    public void unregisterScanCallBack(PrintScanCallback scanCallBack) {
        scanManager.unregisterScanCallBack(scanCallBack);
    }

    /**
     * Passes a PrintCallback where sendYinXiangTask takes a PrinterDevice, so PrintCallback must
     * be assignable to that interface.
     */
    public void update(PrintCommand task, PrintCallback callback) {
        sendYinXiangTask(task, callback);
    }

    /**
     * Needs the helper as well as a connected printer. A job built by the caller is run only when
     * both are present.
     */
    public void writeYinXiangBuild(PrinterHelper.JobBuilder task) {
        if (printer == null || helper == null) {
            Logger.d(TAG + " writeYinXiangBuild: printer is null");
            return;
        }
        if (!(printer.isConnect())) {
            Logger.d(TAG + " writeYinXiangBuild: printer is not connect");
            return;
        }
        helper.run(task);
    }




    public final int getConnectedStatus() {
         return scanManager.getConnectedStatus();
    }

    // 关闭轮询
    public final void shutdownLooperThreads() {
        // Skipped when the pool is already shut down. shutdownNow cancels the periodic battery
        // task and any pending one-shot task, and the pool is then cleared from ThreadPoolManager.
        Logger.d(TAG + " noticeDisconnectCallbackTimeOut1");
        ExecutorService looperThreadPool = ThreadPoolManager.getInstance().getLooperThreadPool();
        if (!looperThreadPool.isShutdown()) {
            List<Runnable> runnables = looperThreadPool.shutdownNow();
            Logger.d(TAG + " noticeDisconnectCallbackTimeOut2:" + runnables);
            ThreadPoolManager.getInstance().clearLooperThreadPool();
        }
    }

    /**
     * Runs only while the printer reports a connection. Battery polling first runs 1500 ms after
     * this call and then repeats with a 30000 ms gap between runs. One one-shot task runs after
     * 500 ms, chosen by the device's command set.
     */
    public final void scheduleConnectedTasks() {
        Logger.d(TAG + " noticeConnectCallbackTimeOut");
        if (printer == null || !printer.isConnect()) {
            return;
        }
        ScheduledExecutorService looperThreadPool = ThreadPoolManager.getInstance().getLooperThreadPool();

        // 电量轮询
        if (DeviceConfigManager.getInstance().supportBattery()) {
            looperThreadPool.scheduleWithFixedDelay(new BatteryNotifier(BatteryMode.BATTERY_MODE_YX), 1500,
                    30000, TimeUnit.MILLISECONDS);
        }
        // Reads the Devices that notifyBluetoothConnectedSuccess set just before this call in
        // onConneted, so that call must come first.
        Devices devices =
                DeviceManager.getInstance(ContextUtils.getContext()).getDevices();
        // The two-inch command set is tested first and gets the RFID status task. The other YX
        // command sets get the printer info task, and a device matching none of them gets no
        // one-shot task.
        if (devices.isYXTwoInchCommand()) {
            looperThreadPool.schedule(new RfidStatusTask(RFIDMode.RFID_MODE_YX_HALF_INCH),
                    500, TimeUnit.MILLISECONDS);
        } else if (devices.isYXCommand() || devices.isYXFourInchCommand()) {
            looperThreadPool.schedule(new PrinterInfoTask(), 500, TimeUnit.MILLISECONDS);
        }


    }
    /**
     * The status is stored in the scanner, so isConnect and every other reader see the same value.
     */
    public final void updateConnectStatus(int status) {
         scanManager.setConnectedStatus(status);
    }


    public final BTScanDevice findScanDevice(String bluetoothMac) {
         return  scanManager.getDeviceFormMap(bluetoothMac);
    }


    /**
     * The device must be non-null because its name and address are read at once. The pairBluetooth
     * path calls this directly when Bluetooth is off, without posting to the main thread.
     */
    public final void notifyConnectResult(BluetoothDevice device,boolean success){
        BluetoothModel bleDevice = new BluetoothModel(device.getName(), device.getAddress());
        bleDevice.setBluetoothTransportType(2);
        bleDevice.setBluetoothState(success ? BluetoothModel.CONNECTED : BluetoothModel.DISCONNECT);
        Logger.d(TAG + " notifyConnectedResult" + bleDevice);
        Logger.d(TAG + " notifyConnectedResult" + connectResultCallbacks.size());
        for (int i = 0; i < connectResultCallbacks.size(); i++) {
            if(success)
                connectResultCallbacks.get(i).success(bleDevice);
            else connectResultCallbacks.get(i).fail(bleDevice);


        }
    }
    /**
     * A scan entry without a BluetoothDevice produces no notification at all.
     */
    public final void notifyDeviceResult(BTScanDevice scanDevice,boolean success){
        final BluetoothDevice device = scanDevice.getDevice();
        if (device == null) return;
        notifyConnectResult(device,success);

    }

    /**
     * Subscribers get a DISCONNECT message with id 0, and the stored status is reset to 0.
     */
    public final void notifyBluetoothBroken() {
        Logger.d(TAG + " notifyBluetoothBroken:" + getDeviceName() + "\t\t" + getDeviceAddress());
        BleMessage bleMessage = new BleMessage();
        bleMessage.setName(getDeviceName());
        bleMessage.setConnectStatus(BleConnectStatus.DISCONNECT);
        bleMessage.setMacAddress(getDeviceAddress());
        bleMessage.setId(0);
        EventBus.getDefault().post(bleMessage);
        updateConnectStatus(0);
    }

    /**
     * The Devices for the current name are rebuilt and stored before the CONNECTED message is
     * posted. When no Devices can be built from the name, the previous value is kept.
     */
    public final void notifyBluetoothConnectedSuccess() {
        Logger.d(TAG + " notifyBluetoothConnectedSuccess");
        BleMessage bleMessage = new BleMessage();
        bleMessage.setName(getDeviceName());
        bleMessage.setConnectStatus(BleConnectStatus.CONNECTED);
        bleMessage.setMacAddress(getDeviceAddress());
        bleMessage.setId(0);
        bleMessage.setBluetoothType(2);
        Devices devices =
                 DeviceManager.getInstance(ContextUtils.getContext()).initDevicesWithName(getDeviceName());
        if (devices != null) {
            DeviceManager.getInstance(ContextUtils.getContext()).setDevices(devices);
        }
        EventBus.getDefault().post(bleMessage);

    }

    /**
     * Called by the scanner's reconnect handler. The reconnect is always treated as a non-manual
     * pair.
     */
    public final void reconnectLastBluetooth(BluetoothModel bluetoothModel) {
        if (bluetoothModel == null) { return; }
        pairBluetooth(bluetoothModel.getBluetoothMac(), false);

    }

    public final void cacheConnectedDeviceInfo(String deviceName, String deviceAddress, int printType, BTMode btMode) {
        scanManager.cacheConnectedDeviceInfo(deviceName, deviceAddress, printType, btMode);
    }

    /**
     * Reports a close for the current device address only when it is still in the scan map with a
     * BluetoothDevice. The second lookup is checked again because the map can change between
     * lookups.
     */
    public final void closeFoundDevice() {
        String deviceMac = getDeviceAddress();
        if (deviceMac == null || findScanDevice(deviceMac) == null ||
                findScanDevice(deviceMac).getDevice() == null) {
            Logger.w(TAG + "端开连接找不到设备:" + deviceMac);
            return;
        }
        Logger.w(TAG + "找到设备:" + deviceMac);
        BTScanDevice scanDevice = findScanDevice(deviceMac);
        if (scanDevice == null || scanDevice.getDevice() == null) {
            return;
        }
        BluetoothDevice device = scanDevice.getDevice();
        BluetoothModel bleDevice = new BluetoothModel(device.getName(), device.getAddress());
        bleDevice.setBluetoothTransportType(2);
        bleDevice.setBluetoothState(BluetoothModel.DISCONNECT);
        for (int i = 0; i < connectResultCallbacks.size(); i++) {
            connectResultCallbacks.get(i).close(bleDevice, manualClose);
        }
    }

    public final Pair<String, String> getCacheConnectedDeviceInfo() {
        return scanManager.getCacheConnectedDeviceInfo();
    }

    public final ConcurrentHashMap<String,BTScanDevice> getDeviceMap() {
        return scanManager.getDeviceMap();
    }

    /**
     * Status 5 is stored even when the printer is already disconnected. printer.disconnect is
     * called only when it reports a connection.
     */
    public final void disconnectPrinter() {
        Logger.d(TAG + " disconnect:" + manualClose);
        updateConnectStatus(5);
        if (printer != null && printer.isConnect()) {
            printer.disconnect();
        }
    }

    /**
     * Receives connection events from the printer and turns them into status changes, callbacks,
     * EventBus messages and polling control.
     */
    public ConnectListener2 connectListener = new ConnectListener2() {

        @Override
        public void closed() {
            // The cleanup runs only when a device was recorded. Status 5 is set in every case.
            if (connectedDevice != null) {
                if (findScanDevice(connectedDevice.getAddress()) != null) {
                    BTScanDevice scanDevice = findScanDevice(connectedDevice.getAddress());
                    scanDevice.setStatus(2503);
                    scanDevice.setRssi(0);
                }
                // The close callbacks are posted only when the device is bonded. While bonding, or
                // when bonding never completed, the reconnect-related close is skipped.
                if (connectedDevice.getBondState() != BluetoothDevice.BOND_BONDING
                        && connectedDevice.getBondState() != BluetoothDevice.BOND_NONE) {
                    postDeviceClose();
                } else
                    Logger.d(TAG + " 点击了弹窗的不匹配或没有点击弹窗 不需要重连逻辑");
                // notifyBluetoothBroken sets status 0, but the last line of this method then sets
                // 5, so the stored status after a close is 5. Polling threads are stopped so no
                // battery or info task runs against a closed link.
                clearConnectedData();
                notifyBluetoothBroken();
                shutdownLooperThreads();
            }
            updateConnectStatus(5);
        }

        @Override
        public void onConnetFailed(String s) {
            Logger.e("onConnectFail:" + s);
            notifyConnectedResult(false);
            updateConnectStatus(0);
        }

        @Override
        public void onConneted() {
            // Prefers the device held by the printer and otherwise keeps the one recorded by
            // pairBluetooth. connectedDevice must be non-null by the time its name is read.
            app.print.PrinterDevice device = printer.getDeviceItem();
            if (device != null) {
                BluetoothDevice blueDevice = device.blueDevice;
                if (blueDevice != null) {
                    connectedDevice = blueDevice;
                }
            }
            String deviceName = connectedDevice.getName();
            String deviceMac = connectedDevice.getAddress();
            Logger.d(TAG + " 连接成功:" + connectedDevice.getName() + "\t" + connectedDevice.getAddress());
            cacheConnectedDeviceInfo(deviceName, deviceMac, connectedDevice.getType(), BTMode.SPP);
            // Status 4 is what isConnect requires, and it is set before the connected
            // notifications and the polling tasks that check the connection.
            updateConnectStatus(4);
            //连接成功后的后续操作
            if (device != null) {
                if (findScanDevice(device.address) != null) {
                    // 2505 marks the scan entry on success, while 2503 marks it on close or
                    // failure.
                    findScanDevice(device.address).setStatus(2505);
                }
            }
            notifyBluetoothConnectedSuccess();
            notifyConnectedResult(true);
            scheduleConnectedTasks();
            // new Handler() uses the looper of the current thread. Two seconds after connecting, a
            // status query is queued without a per-call listener.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    printer.addTask(PrintCommand.get_status(), true);
                }
            }, 2000);
        }
    };

    /**
     * Posts closeFoundDevice to the main thread so close callbacks run there.
     */
    public final void postDeviceClose() {
        MainThreadPoster.of().post(
                () -> {
                    closeFoundDevice();
                }
        );
    }

    /**
     * Global task listener given to the printer. Listeners must not add or remove task callbacks
     * from inside these calls, because the for-each loops over the live list.
     */
    public PrinterDevice taskCallback = new PrinterDevice() {
        @Override
        public void readCall(PrintResult printResult) {
            String hex = HexUtils.str2HexStr(printResult.getData());
            Logger.d(TAG + "\r\n全局监听 读取回调:" + printResult.toString() + "\r\nHexStr:" + hex);
            // Each reply is decoded only to detect low power. Listeners still receive the raw
            // PrintResult, not the decoded YXResultData.
            YXResultData yxResultData = data2Str(printResult);
            postLowBatteryEvent(yxResultData);
            for (PrinterDevice callback : taskCallbacks) {
                callback.readCall(printResult);
            }

        }

        @Override
        public void sendStatus(PrintResult printResult) {
            Logger.d(TAG + " 全局监听 发送回调:" + printResult.toString());
            for (PrinterDevice callback : taskCallbacks) {
                callback.sendStatus(printResult);
            }

        }
    };

    /**
     * On success the device is found by the current address, and on failure by the MAC recorded
     * when the attempt began. If no scan entry matches, the result is only logged and no callback
     * is told.
     */
    public final void notifyConnectedResult(boolean isSuccess) {
        Logger.d(TAG + " notifyConnectedResult:" + isSuccess + "\tgetDeviceAddress():" + getDeviceAddress() + "\tpreparationConnectedMac:" + getPreparationConnectedMac()
                + "\t" + Thread.currentThread().getName());
        BTScanDevice scanDevice = findScanDevice(isSuccess ? getDeviceAddress() : getPreparationConnectedMac());
        if (scanDevice == null) {
            Logger.e(TAG, "notifyConnectedResult:" + isSuccess + "\tgetDeviceAddress():" + getDeviceAddress()
                    + "\tpreparationConnectedMac:" + getPreparationConnectedMac());
            return;
        }
        MainThreadPoster.of().post(()->notifyDeviceResult(scanDevice,isSuccess));

    }



    /**
     * Both the actively reported NO_POWER code and the queried NO_POWER code raise one
     * YXLowBatteryEvent each time a reply is decoded.
     */
    public final void postLowBatteryEvent(YXResultData yxResultData) {
        int code = yxResultData.getCode();
        if (code == YXPrinterConstant.ACTIVELY_REPORT_STATUS.NO_POWER || code == YXPrinterConstant.GET_DEVICES_STATUS.NO_POWER) {
            EventBus.getDefault().post(new YXLowBatteryEvent());
        }
    }

    public final void clearCacheDeviceInfo() {
        scanManager.clearCacheConnectedDeviceInfo();
    }

    /**
     * Null or empty data gives UNKNOWN at once. A null type would fail in the string switch, so
     * callers must pass one. A code left at 0 becomes UNKNOWN.
     */
    public YXResultData data2Str(String type, byte[] data) {
        YXResultData yxResultData;
        if (data == null || data.length == 0) {
            yxResultData = new YXResultData(YXPrinterConstant.COMMON_STATUS.UNKNOWN, data);
            return yxResultData;
        }
        String s = HexUtils.str2HexStr(data);
        Logger.d(TAG + " 印向指令结果 type：" + type + "  str2HexStr:" + s);
        int code = 0;
        switch (type) {
            case "SYSTEM":
                // Example: a 13-byte SYSTEM reply starting with -6 has its 11 bytes from index 2
                // passed to RfidManager. The code stays 0, so the returned result is UNKNOWN.
                if (data.length == 13 && data[0] == -6) {
                    byte[] rfidBytes = new byte[11];
                    System.arraycopy(data, 2, rfidBytes, 0, 11);
                    RfidManager.getInstance(ContextUtils.getContext())
                            .convertYXRFID(rfidBytes, null);
                } else if (data.length == 2) {
                    byte b = data[0];
                    if (b == -1) {
                        code = onActivityReportStatus(data);//主动上报
                    } else if (b == -2) {
                        code = onYXPaperError(data);
                    }
                } else if (s.contains("4F 4B") || s.contains("AA")) {
                    code = YXPrinterConstant.PRINT_RESULT.OK;
                }
                break;
            case "STATUS":
                code = onOperateStatus(data);
                break;
            default:
                // Any type other than SYSTEM or STATUS with non-empty data counts as OK.
                if (data.length > 0) {
                    code = YXPrinterConstant.COMMON_STATUS.OK;
                }
                break;
        }
        if (code == 0) {
            yxResultData = new YXResultData(YXPrinterConstant.COMMON_STATUS.UNKNOWN, data);
        } else {
            yxResultData = new YXResultData(code, data);
        }
        return yxResultData;
    }

    /**
     * Does nothing for a null device. connectedDevice is recorded before connect so that
     * onConneted and closed() have a device even if the printer supplies none.
     */
    public synchronized void pairBluetooth(app.print.PrinterDevice bleDevice) {
        if (bleDevice == null) return;
        if (isBluetoothEnabled()) {
            connectedDevice = bleDevice.blueDevice;
            String name = bleDevice.name;
            // Prefixes are tested in order and the first match wins. An empty name or an unmatched
            // prefix leaves modelKey unchanged.
            if (!StringUtils2.isEmpty(name)) {
                if (name.startsWith(DevicesType.D810.getValue())
                        || name.startsWith(DevicesType.D830.getValue())) {
                    bleDevice.modelKey = MODEL_KEY_D810;
                } else if (name.startsWith(DevicesType.Y42BT.getValue())
                        || name.startsWith(DevicesType.PL50E.getValue())) {
                    bleDevice.modelKey = MODEL_KEY_Y42BT;
                } else if (name.startsWith(DevicesType.PM260.getValue())) {
                    bleDevice.modelKey = MODEL_KEY_PM260;
                }
            }
            // Recorded before connect so that onConnetFailed can find the device through
            // notifyConnectedResult(false).
            setPreparationConnectedMac(bleDevice.blueDevice.getAddress());
            printer.connect(bleDevice);
        } else {
            // With Bluetooth disabled, no connect is attempted and the failure is reported at
            // once. blueDevice must be non-null because its name and address are read.
            notifyConnectResult(bleDevice.blueDevice,false);
        }
    }






}

/*
 * Drives a classic Bluetooth SPP printer link. It picks a device from the shared scanner, opens a
 * Connection on a pool thread and, once the listener reports success, builds TSPL and ESC command
 * tools over the connected device and starts reading notifications. Sends that expect an answer
 * register a BluetoothNotify task in responseCallBacks together with a main-thread timeout.
 * handleNotifyData sorts incoming packets into a type string, and onNotifyChanged hands each
 * packet to the pending tasks of that type, which stops their timeouts from failing them.
 * Connection state codes from the listener are stored in the scanner and gate isConnect, which
 * most send paths check first.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Pair;

import androidx.activity.result.ActivityResultLauncher;

import com.talranex.data.BTScanDevice;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.event.BatteryWarningEvent;
import com.talranex.data.event.PrintErrorEvent;
import com.talranex.data.print.TSPLPrintData;
import com.talranex.data.print.TSPLReceiptPrintData;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.ArrayUtils;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.TimeUtils;
import com.galnotra.android.base_lib.bean.BluetoothModel;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.print.bt.BTMode;
import com.galnotra.android.base_lib.print.bt.enumbean.FirmwareStep;
import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.callback.SendBytesToResponseCallBack;
import com.galnotra.android.base_lib.print.message.BleConnectStatus;
import com.galnotra.android.base_lib.print.message.BleMessage;
import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.device.bluetooth.BluetoothReconnectHelper;
import com.printer.psdk.device.bluetooth.classic.BluetoothStateListen;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.device.bluetooth.classic.SocketConnection;
import com.printer.psdk.esc.ESC;
import com.printer.psdk.esc.GenericESC;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.args.common.Raw;
import com.printer.psdk.frame.father.listener.DataListener;
import com.printer.psdk.frame.father.listener.DataListenerRunner;
import com.printer.psdk.frame.father.listener.ListenAction;
import com.printer.psdk.frame.father.types.callback.CallbackData;
import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.frame.father.types.write.WriteControl;
import com.printer.psdk.frame.father.types.write.WriteOptions;
import com.printer.psdk.imagep.android.AndroidSourceImage;
import com.printer.psdk.tspl.GenericTSPL;
import com.printer.psdk.tspl.TSPL;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TLabel;
import com.printer.psdk.tspl.args.TPage;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import deviceinfo.DeviceChecker;

import log.Logger;

import toast.ToastUtils;

import app.battery.notify.BatteryNotifier;
import app.battery.notify.BluetoothMonitor;
import app.battery.notify.BluetoothNotify;
import app.battery.notify.CompatibleDataHelper;
import app.battery.notify.MainThreadPoster;
import app.battery.notify.RfidStatusTask;

import printer.ActivityStack;
import printer.DeviceManager;
import printer.ThreadPoolManager;
import printer.bluetooth.manager.EscPrintManager;
import printer.bluetooth.manager.PrinterManager;
import printer.bluetooth.manager.StateReporter;
import printer.command.AckCommand;
import printer.command.BasicCommand;

import bluetooth.scan.UnifiedSppBluetoothScanner;

import bluetooth.callback.ConnectResultCallback;

import app.bluetooth2.PrintScanCallback;

/**
 * Kept as one process-wide instance through InstanceHolder. Every field is public and read by
 * several threads: pool threads connect, the data listener calls handleNotifyData, and the main
 * thread runs posted callbacks and timeouts.
 */
@SuppressLint("MissingPermission")
public class BluetoothPrinter {

    /**
     * Pacing step for writeImageEntity(list). Each item's send is stretched so that it ends on the
     * next 100 ms boundary counted from the item's start.
     */
    public static final long SLEEP_INTERVAL_NANOS = 100_000_000L;
    /**
     * Passed as the delay between chunks in every chunked WriteOptions built here. The unit is
     * whatever WriteOptions.delay uses.
     */
    public static final int packageDelay = 3;
    /**
     * Shared scanner that also stores the current device name and address, the connection status
     * code and the scanned-device map. Most getters and setters here only forward to it, so this
     * state outlives any one Connection.
     */
    public final UnifiedSppBluetoothScanner bluetoothHelper = UnifiedSppBluetoothScanner.getInstance();
    /**
     * Pending response tasks keyed by notify; several callers may wait for the same type.
     */
    public final ConcurrentHashMap<BluetoothNotify, SendBytesToResponseCallBack> responseCallBacks = new ConcurrentHashMap<>();
    /**
     * Listeners for connect, fail and close results. It is a plain ArrayList.
     * addConnectResultCallBack skips duplicates by equals, and the notify loops index into it on
     * whichever thread runs them.
     */
    public final List<ConnectResultCallback> connectResultCallBacks = new ArrayList<>();
    /**
     * Read when a firmware reply arrives: handleNotifyData builds the type as FW_UPGRADE_ followed
     * by this value. It must therefore hold the step being sent before the reply comes back, or
     * the reply will not match that step's pending task.
     */
    public FirmwareStep firmwareUpgradeStep;
    /**
     * Set to true in the pairing state (2) and set back to false in states 3, 4, 5 and 0. A drop
     * while it is true and the device is unbonded or still bonding skips the close notice in
     * onConnectionStateChanged.
     */
    public boolean connecting = false;
    //预先连接位置 SPP 的 mac 地址
    public String preparationConnectedMac = "";
    //退出蓝牙连接状态，判断用户手动断开连接还是由于位置原因断开连接
    public boolean manualDisconnect = false;
    // 判断写入实体数据操作是否是中断写操作
    public volatile boolean cancelWriteEntity = false;
    /**
     * A new Connection is created by connectDevice and by pairBluetooth(BTScanDevice) on every
     * attempt. disconnectInternal and disConnected set it to null, so code that uses it outside
     * isConnect checks has to allow for null.
     */
    public Connection connection;
    /**
     * Set by dataListen on each successful connection. dataStop stops the runner that was started
     * last.
     */
    public DataListenerRunner dataListenerRunner;
    /**
     * tspl and esc are built only in setupConnectedDevice and stay null until a first connection
     * succeeds. The write paths reach tspl only after isConnect passes. getPrinterStatus does not
     * check first.
     */
    public GenericTSPL tspl;
    public GenericESC esc;
    //已处理的边发边打份数
    public Set<Integer> printedCopies = new ConcurrentSkipListSet<>();
    // 是否为旧版ESC命令打印模式
    public boolean aiYingEscMode = false;
    // 是否为 pocket 模式
    public boolean pocketMode = false;
    //是否为ESC单据打印模式
    public boolean yzyEscMode = false;
    /**
     * Any adapter state change drops the current link as a non-manual disconnect:
     * responseCallBacks is cleared, the status is set to 5 and the socket is closed.
     */
    public final BluetoothStateListen bluetoothStateListener = new BluetoothStateListen() {
        @Override
        public void onBluetoothAdapterStateChanged(int state) {
            Logger.d("onBluetoothAdapterStateChanged:" + state);
            disconnect(false);
        }
    };

    /**
     * Registers onLastBluetoothConnect with the shared scanner. Building the instance is what lets
     * the scanner ask it to pair with a last-connected device.
     */
    public BluetoothPrinter() {
        bluetoothHelper.registerSppConnectLastHandler(last -> {
            onLastBluetoothConnect(last);
        });
    }

    /**
     * The instance is created when InstanceHolder is first initialised. The JVM runs that class
     * initialisation once, even if several threads call this at the same time.
     */
    public static BluetoothPrinter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Runs from the main-thread posts in onNotifyChanged. The entry is used only in the log line,
     * and by the time this runs that task has already been removed from the map.
     */
    public static void dispatchResponse(SendBytesToResponseCallBack callBack, Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry, byte[] data) {
        if (callBack != null) {
            Logger.d("数据回传分发 onWriteResponse  key=" + entry.getKey() + "\nvalue=" + entry.getValue() + "\ndata:" + HexUtils.str2HexStr(data));
            callBack.onWriteResponse(data);
        }
    }

    /**
     * Posted by sendBytesToRead as soon as the bytes are queued or written. It reports the send,
     * not a reply, which comes separately through onWriteResponse.
     */
    public static void notifyWriteSuccess(SendBytesToResponseCallBack callBack) {
        if (callBack != null) {
            callBack.onWriteSuccess();
        }
    }

    /**
     * Registration is idempotent by equals. The singleton keeps the listener until
     * removeConnectResultCallBack is called with it.
     */
    public void addConnectResultCallBack(ConnectResultCallback callback) {

        if (!connectResultCallBacks.contains(callback)) {
            connectResultCallBacks.add(callback);
        }
    }

    public void beginSearch(PrintScanCallback callBack) {
        bluetoothHelper.beginSearch(callBack);
    }

    /**
     * Clears the scanner's cached connected-device info and then closes as a manual disconnect, so
     * the listeners' close calls receive true.
     */
    public void brokenBluetooth() {
        clearCacheConnectedDeviceInfo();
        close(true);
    }

    /**
     * Only logs. No connection attempt is stopped and no listener is told.
     */
    public void cancelConnect(String mac, String bluetoothName) {
        Logger.d("cancelConnect:" + mac + "\t" + bluetoothName);
    }

    //清空缓存的设备列表
    public void clearCacheDevice() {
        // Empties the scanner's scanned-device map. Later lookups by MAC in connected,
        // pairBluetooth and notifyConnectedState then find nothing until a new scan fills it.
        bluetoothHelper.clearCacheDevice();
    }

    //清空唯一Id池子
    public void clearCopies() {
        // Resets the continuous-print duplicate filter. If PRINT_WHEN_SENDING tasks are still
        // waiting, they and their timeouts are dropped without any callback being called.
        Logger.d("clearCopies:" + printedCopies.size());
        printedCopies.clear();
        //存在任务
        int includePrintWhenSending = countPendingCommands("PRINT_WHEN_SENDING");
        if (includePrintWhenSending > 0) {
            Logger.w("clearCopies BluetoothNotify.PRINT_WHEN_SENDIN");
            // Only the type of this throwaway notify matters, because
            // onRemoveTimeoutCallback(BluetoothNotify) matches pending tasks by type alone.
            BluetoothNotify bluetoothNotify = new BluetoothNotify();
            bluetoothNotify.setType("PRINT_WHEN_SENDING");
            onRemoveTimeoutCallback(bluetoothNotify);
        }
    }

    public void close(boolean manually) {
        // Set before anything else, so that disconnect below and the posted close calls both see
        // the same reason.
        manualDisconnect = manually;
        MainThreadPoster.of().post(new Runnable() {
            @Override
            public void run() {
                // The loop is posted while disconnect below runs at once on the caller's thread,
                // so the listeners can run after the socket is closed. Name and address are read
                // from the scanner when the post runs.
                for (int i = 0; i < connectResultCallBacks.size(); i++) {
                    ConnectResultCallback connectResultCallback = connectResultCallBacks.get(i);
                    Logger.d("getDeviceAddress():" + getDeviceAddress());
                    // The lookup and the status change sit inside the loop. They repeat for each
                    // listener, and with no listeners the device entry is not marked at all.
                    BTScanDevice btDevice = getDeviceFromMap(getDeviceAddress());
                    if (btDevice != null) {
                        btDevice.setStatus(2503);
                    }
                    BluetoothModel bluetoothModel = new BluetoothModel(getDeviceName(), getDeviceAddress());
                    bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);
                    bluetoothModel.setBluetoothType(3);
                    bluetoothModel.setRssi(0);
                    connectResultCallback.close(bluetoothModel, manually);
                }
            }
        });
        disconnect(manually);
    }

    public void connectLastBluetooth() {
        bluetoothHelper.connectLastBluetooth();
    }

    /**
     * Looks the MAC up in the scanned-device map and connects through connectDevice, which uses
     * Connection.SPP_UUID. A MAC that was never scanned only produces a dump of the map, and no
     * listener hears of it.
     */
    public void connected(String mac) {
        Logger.d("connected:" + mac);
        if (getDeviceFromMap(mac) != null) {
            BluetoothDevice bluetoothDevice = getDeviceFromMap(mac).getDevice();
            Logger.d("connected 找到设备" + mac + "\tdevice.getBondState():" + bluetoothDevice.getBondState());
            setPreparationConnectedMac(mac);
            // Bonded and unbonded devices take the same route. A device that is still bonding
            // matches neither branch, so nothing is connected or reported.
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                connectDevice(bluetoothDevice);
            } else if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                connectDevice(bluetoothDevice);
            }

        } else {
            Logger.e("connected 找不到设备" + mac + "\t缓存设备量:" + (getDeviceMap() != null ? getDeviceMap().size() : 0));
            logDeviceMap();
        }
    }

    /**
     * Each received chunk goes to EscPrintManager in aiYingEscMode and to handleNotifyData
     * otherwise. The mode flag is read per chunk, so pairBluetooth must set it before the link
     * comes up. Empty or null reads are logged and dropped.
     */
    public void dataListen(ConnectedDevice connectedDevice) {
        dataListenerRunner = DataListener.with(connectedDevice).listen(new ListenAction() {
            @Override
            public void action(byte[] result) {
                if (result != null && result.length > 0) {
                    //旧版ESC打印机
                    if (aiYingEscMode) {
                        Logger.d("BluetoothSocket <------receive:固件回传的数据:%s\nHEX:%s\nLength:%d", Arrays.toString(result), HexUtils.str2HexStr(result), result.length);
                        EscPrintManager.getInstance().handleESCCallBack(result);
                    } else {
                        // The filter works on the decimal text from Arrays.toString, so it matches
                        // those seven values appearing in a row anywhere in the chunk. Matching
                        // chunks are still handled; they just are not logged.
                        if (!Arrays.toString(result).isEmpty() && !Arrays.toString(result).contains("66, 65, 84, 84, 69, 82, 89")) {
                            Logger.d("BluetoothSocket <------receive:固件回传的数据:%s\nHEX:%s\nLength:%d", Arrays.toString(result), HexUtils.str2HexStr(result), result.length);
                        }
                        handleNotifyData(result);
                    }
                } else {
                    Logger.e("固件回传的数据 result:null");
                }
            }
        }).start();
    }

    public void dataStop() {
        // Stops only the runner stored by the latest dataListen. The disconnect methods here do
        // not call it.
        if (dataListenerRunner != null) {
            dataListenerRunner.stop();
        }
    }

    public void disConnected() {
        // Unlike disconnect, this acts only on a live connection and also empties the scan cache
        // through onDestroy. It leaves responseCallBacks and the stored status untouched.
        if (connection != null && connection.isConnected()) {
            onDestroy();
            connection = null;
        }
    }

    public void disconnect(boolean manually) {
        // Records the reason for later close notices before the teardown in disconnectInternal.
        Logger.d("disconnect:" + manually);
        manualDisconnect = manually;
        disconnectInternal();
    }

    public Connection getConnect() {
        return connection;
    }

    public String getDeviceAddress() {
        return bluetoothHelper.getDeviceAddress();
    }

    public String getDeviceName() {
        return bluetoothHelper.getDeviceName();
    }

    public FirmwareStep getFirmwareUpgradeStep() {
        return firmwareUpgradeStep;
    }

    public String getPreparationConnectedMac() {
        return preparationConnectedMac;
    }

    /**
     * Sends the TSPL state query and reads the answer synchronously through safeWriteAndRead. It
     * blocks the caller for at least 200 ms and returns hex text, or null on any failure. tspl
     * must already exist, which takes a completed connection.
     */
    public String getPrinterStatus() {
        GenericTSPL state = tspl.state();
        return safeWriteAndRead(state);
    }

    public void init(Context context) {
        bluetoothHelper.initScanner(context);
    }

    public boolean isCancelWriteEntity() {
        return cancelWriteEntity;
    }

    /**
     * All four must hold: a live socket, a non-blank stored address and name, and the stored
     * status 4, which onConnectionStateChanged stores after its connected case. A socket that is
     * still open but whose status notifyBluetoothBroken reset to 0 counts as disconnected.
     */
    public boolean isConnect() {
        return connection != null && connection.isConnected()
                && !StringUtils.isBlank(getDeviceAddress())
                && !StringUtils.isBlank(getDeviceName())
                && getConnectedStatus() == 4;
    }

    /**
     * A device config found for the name decides. The name prefixes are only a fallback when no
     * config matches, and a null name with no config gives false.
     */
    public boolean isDevicesFormAiYingESCMode(String name) {
        //判断config 文件里匹配否
        Devices devices = DeviceManager.getInstance(ContextUtils.getContext()).initDevicesWithName(name);
        if (devices != null) {
            return devices.isAYCommand();
        } else {
            return name != null && (name.startsWith(DevicesType.D820.getValue()) || name.startsWith(DevicesType.D12.getValue()) || name.startsWith(DevicesType.A10a.getValue()));
        }

    }

    /**
     * Same rule as isDevicesFormAiYingESCMode, using the config's pocket flag and five name
     * prefixes as the fallback.
     */
    public boolean isDevicesFormPocketMode(String name) {
        //判断config 文件里匹配否
        Devices devices = DeviceManager.getInstance(ContextUtils.getContext()).initDevicesWithName(name);
        if (devices != null) {
            return devices.isPocketCommand();
        } else {
            return name != null && (
                    name.startsWith(DevicesType.Pocket.getValue())
                            || name.startsWith(DevicesType.PP01.getValue())
                            || name.startsWith(DevicesType.PP02.getValue())
                            || name.startsWith(DevicesType.PP03.getValue())
                            || name.startsWith(DevicesType.PS03.getValue()));
        }
    }

    /**
     * Same rule again. Without a config, only names starting with D90 count, and null gives false.
     */
    public boolean isDevicesFormYZYESCMode(String name) {
        //判断config 文件里匹配否
        Devices devices = DeviceManager.getInstance(ContextUtils.getContext()).initDevicesWithName(name);
        if (devices != null) {
            return devices.isPrintModelESCCommand();
        } else {
            return name != null && name.startsWith("D90");
        }
    }

    public boolean isManualPair() {
        return bluetoothHelper.isManualPair();
    }

    public boolean isSearching() {
        return bluetoothHelper.isSearching();
    }

    public void noticeOldData() {
        bluetoothHelper.noticeOldData();
    }

    public void onDestroy() {
        // The scan cache is cleared only when a connection object exists. connection itself stays
        // set here, which is why disConnected nulls it afterwards.
        if (connection != null) {
            connection.disconnect();
            clearCacheDevice();
        }
    }

    public void onNotifyChanged(String type, final byte[] data) {
        // Callers pass fixed type strings. A null type would throw here, before any dispatch.
        if (!type.equals("BATTERY")) {
            // 电量回传不打印日志
            Logger.d("数据回传分发 当前机型:%s,    当前连接Mac地址:%s,   回传数据类型:%s,    回传数据DEC:%s,    回传数据Hex:%s", getDeviceName(), getDeviceAddress(), type, Arrays.toString(data), HexUtils.str2HexStr(data));
        }

        DeviceConfigManager deviceConfigManager = DeviceConfigManager.getInstance();
        // Only under these three command modes is an error status told apart from a queried one.
        // If no STATUS task is pending, the bytes are treated as pushed by the printer.
        if (deviceConfigManager.isFakeESCCommand() || deviceConfigManager.isPrintModelTSPLCommand() || deviceConfigManager.isPrintModelESCCommand()) {
            if (StringUtils.equalsIgnoreCase(type, "STATUS") && PrinterInfo.judgePrinterStatueError(data)) {
                int includeStatusQuery = countPendingCommands("STATUS");
                Logger.d("数据回传分发 includeStatus:%d  是否非查询打印机状态回传 主动上报指令:%b", includeStatusQuery, includeStatusQuery == 0);
                // Returning here means a pushed error never reaches responseCallBacks. When a
                // STATUS task is pending, the same bytes fall through and are delivered to it
                // instead.
                if (includeStatusQuery == 0) {
                    // 非查询打印机状态回传：上报异常并回复ACK
                    EventBus.getDefault().post(new PrintErrorEvent(deviceConfigManager.getCommand(), data));
                    Logger.w("数据回传分发 onNotifyChanged 收到PM230/D90E返回打印机异常状态 回复ACK  是否包含状态查询includeStatus:%d   响应数据:%s", includeStatusQuery, Arrays.toString(data));
                    sendAck();
                    return;
                }
            }
        }
        //电量警告主动上报
        if (StringUtils.equalsIgnoreCase(type, "BATTERY_WARNING")) {
            // A warning is only broadcast on EventBus and then returns. A task waiting on
            // BATTERY_WARNING is never answered here and ends by its timeout.
            BatteryWarningEvent event = new BatteryWarningEvent(data);
            event.setNotifyType(BatteryWarningEvent.TYPE_D90E);
            EventBus.getDefault().post(event);

            return;
        }

        // Stays -1 unless a five-byte continuous-print packet is seen. That keeps the per-copy
        // match in the dispatch loop off for every other packet.
        int tmpCopies = -1;
        if (deviceConfigManager.isFakeESCCommand() && StringUtils.equalsIgnoreCase(type, "PRINT_WHEN_SENDING")) {
            // Example: a five-byte packet whose byte at index 2 converts to 3 asks for copy 3. If
            // 3 is already in printedCopies, the packet is dropped entirely, with no ACK and no
            // dispatch. Otherwise 3 is recorded and an ACK is sent before the pending tasks are
            // checked.
            if (PrinterInfo.judgeIsContPrint(data) && data.length == 5) {
                int copies = HexUtils.byte2Int(data[2]);
                tmpCopies = copies;
                Logger.w("数据回传分发 PM230 发送ACK copies:" + copies + "\tincludePrintWhenSending:" + countPendingCommands("PRINT_WHEN_SENDING") + "\t\tcontains:" + printedCopies.contains(copies) + "\t\tprintSuccess:" + printedCopies.toString());
                //判断id 是否添加过，防止机器边发边打重复指令 不处理
                if (printedCopies.contains(copies)) {
                    Logger.w("数据回传分发 PM230边发边打重复指令 直接返回:" + HexUtils.str2HexStr(data) + "\t\tcopies:" + printedCopies.toString());
                    return;
                }

                // The number is recorded before the ACK goes out. A repeat of the same packet that
                // arrives during sendAck's sleep is then already filtered.
                printedCopies.add(copies);
                sendAck();
            } else if (PrinterInfo.judgeIsContPrintFinish(data)) {
                // A finish packet empties the filter, so copy numbers seen in this job are
                // accepted again in the next one.
                printedCopies.clear();
            } else {
                Logger.w("数据回传分发 旧版两个字节数据 无需发送ACK包:" + HexUtils.str2HexStr(data));
            }

        }

        // Every pending task whose type matches, ignoring case, gets this response on the main
        // thread and leaves the pending tasks, so its timeout, when it falls due, finds nothing to
        // fail. The callback runs later on the main thread, but the map entry is removed now, on
        // the caller's thread.
        for (Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry : responseCallBacks.entrySet()) {
            BluetoothNotify bluetoothNotify = entry.getKey();
            if (StringUtils.equalsIgnoreCase(type, bluetoothNotify.getType())) {
                SendBytesToResponseCallBack sendBytesToResponseCallBack = entry.getValue();
                if (StringUtils.equalsIgnoreCase(type, "PRINT_WHEN_SENDING")) {
                    if (tmpCopies >= 0) {
                        int sendData = bluetoothNotify.getData();
                        Logger.d("数据回传分发 responseCallBacks 写入回调的份数:" + sendData + "\t\t打印机返回需要发第" + tmpCopies + "份数");
                        // The printer names the copy it wants next, and each queued task recorded
                        // how many copies had been handled when it was written. The response is
                        // only handed over when it asks for exactly the copy after that one.
                        // Example: a task stored with data 2 accepts copies 3 only. Any other
                        // number skips that task, so its callback stays registered until its
                        // timeout.
                        if (sendData + 1 != tmpCopies) {
                            Logger.w("数据回传分发 PM230边发边打重复指令 直接返回sendData:" + sendData + "\tcopies:" + tmpCopies);
                            continue;
                        }
                    }
                }
                //在主线程分发回调数据
                MainThreadPoster.of().post(() -> {
                    dispatchResponse(sendBytesToResponseCallBack, entry, data);
                });
                responseCallBacks.remove(bluetoothNotify);
            }
        }
    }

    /**
     * Drops every pending task of this type, matched ignoring case, together with its scheduled
     * timeout. None of their callbacks is called, neither a response nor a failure.
     */
    public void onRemoveTimeoutCallback(String notifyType) {
        Logger.d("任务执行完成，删除指令超时任务 onRemoveTimeoutCallback:%s", notifyType);
        Logger.d(responseCallBacks);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Map.forEach needs API 24. ConcurrentHashMap's iteration tolerates the removals made
            // inside the nested sweep.
            responseCallBacks.forEach((key, value) -> onRemoveTimeoutIfSameType(notifyType, key, value));
        } else {
            //JDK 1.8以下适配
            Iterator<Map.Entry<BluetoothNotify, SendBytesToResponseCallBack>> iterator = responseCallBacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry = iterator.next();
                if (StringUtils.equalsIgnoreCase(notifyType, entry.getKey().getType())) {
                    Logger.d("onRemoveTimeoutCallback: 找到需要remove的回调 -->" + entry.getKey().toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
                    // The entry is removed before the nested call, which then sweeps the other
                    // tasks of the same type and cancels their timeouts. The timeout of this entry
                    // is not cancelled on this path; when it fires it finds nothing to fail.
                    iterator.remove();
                    onRemoveTimeoutCallback(entry.getKey());
                }
            }
        }
    }

    /**
     * Fails only the exact task that scheduled it: type, start stamp and timeout stamp must all
     * match, so other tasks of the same type keep waiting. If a response or a sweep already
     * removed the task, nothing happens.
     */
    public void onTimeoutCallback(BluetoothNotify bluetoothNotify) {
        Logger.d("倒计时到了，执行指令超时回调处理 onTimeoutCallback:" + bluetoothNotify.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            responseCallBacks.forEach((key, value) -> {
                if (StringUtils.equalsIgnoreCase(bluetoothNotify.getType(), key.getType()) && bluetoothNotify.getStartTimeStamp() == key.getStartTimeStamp() && bluetoothNotify.getTimeoutTimeStamp() == key.getTimeoutTimeStamp()) {
                    Logger.d("倒计时到了，执行指令超时回调处理 onRemoveTimeoutCallback: remove -->" + bluetoothNotify + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
                    MainThreadPoster.of().removeCallbacksAndMessages(key.toString());
                    // Runs on the main thread, because addTimeoutCallback posts it there. The
                    // failure is reported before the entry leaves the map.
                    value.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorTimeout);
                    responseCallBacks.remove(key);
                }
            });
        } else {
            //JDK 1.8以下适配
            Iterator<Map.Entry<BluetoothNotify, SendBytesToResponseCallBack>> iterator = responseCallBacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry = iterator.next();
                if (StringUtils.equalsIgnoreCase(bluetoothNotify.getType(), entry.getKey().getType()) && bluetoothNotify.getStartTimeStamp() == entry.getKey().getStartTimeStamp() && bluetoothNotify.getTimeoutTimeStamp() == entry.getKey().getTimeoutTimeStamp()) {
                    Logger.d("倒计时到了，执行指令超时回调处理 onRemoveTimeoutCallback: remove -->" + bluetoothNotify + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
                    MainThreadPoster.of().removeCallbacksAndMessages(entry.getKey().toString());
                    entry.getValue().onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorTimeout);
                    iterator.remove();
                }
            }
        }
    }

    //打开蓝牙
    public void openBluetoothAdapter(ActivityResultLauncher<Intent> activityResultLauncher) {
        //蓝牙不可用
        if (activityResultLauncher != null && !ClassicBluetooth.getInstance().isEnabledBluetooth()) {
            // Runs only when a launcher is given and Bluetooth is off. launch throws
            // IllegalStateException when the launcher is not registered yet; that is only logged
            // and nothing is retried.
            try {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activityResultLauncher.launch(enableBtIntent);
            } catch (IllegalStateException e) {
                Logger.w("openBluetoothAdapter:" + activityResultLauncher.getContract().toString() + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Entry point for user and last-device connects. A device missing from the scan map is
     * reported as failed only when it at least has a BluetoothDevice; otherwise it is only logged.
     * Before connecting, it clears pending tasks and derives the three command modes from the
     * device name. dataListen and handleNotifyData read those modes for every later packet.
     */
    public synchronized void pairBluetooth(String mac, boolean manuallyPairing) {
        Logger.d("pairBluetooth Mac:" + mac + "\t manualPair:" + manuallyPairing);
        BTScanDevice bleDevice = getDeviceFromMap(mac);
        if (bleDevice == null || bleDevice.getDevice() == null || bleDevice.getName() == null) {
            //查询不到蓝牙设备列表
            Logger.e("查询不到蓝牙设备列表mac:%s  manualPair:%b", mac, manuallyPairing);
            if (bleDevice != null && bleDevice.getDevice() != null) {
                notifyConnectedResult(bleDevice.getDevice(), false);
            }
            return;
        }
        Logger.d("pairBluetooth bleDevice:" + bleDevice.getName() + "\t\t" + bleDevice.getDevice().getAddress());
        setManualPair(manuallyPairing);
        manualDisconnect = false;
        // Tasks from the previous device are dropped here without being failed. Their timeouts
        // later find no entry and do nothing.
        responseCallBacks.clear();
        aiYingEscMode = isDevicesFormAiYingESCMode(bleDevice.getName());
        pocketMode = isDevicesFormPocketMode(bleDevice.getName());// 判断是否为Pocket
        yzyEscMode = isDevicesFormYZYESCMode(bleDevice.getName());
        Logger.d("isESCMode:%b,   isPocketMode:%b,   isYZYDocumentMode:%b", aiYingEscMode, pocketMode, yzyEscMode);
        pairBluetooth(bleDevice);
    }

    public void reSearch(PrintScanCallback callBack) {
        bluetoothHelper.reSearch(callBack);
    }

    public void registerScanCallBack(PrintScanCallback callBack) {
        bluetoothHelper.registerScanCallBack(callBack);
    }

    public void removeConnectResultCallBack(ConnectResultCallback callback) {
        connectResultCallBacks.remove(callback);

    }

    /**
     * Low-level send for short commands. A queued send registers a task whose timeout is timeout
     * times maxSendTimes and goes through the shared BluetoothWriteQueue. An unqueued send writes
     * straight to the socket on the caller's thread. maxSendTimes only scales the timeout; nothing
     * here resends.
     */
    public void sendBytesToRead(String type, byte[] sendData, int timeout, int maxSendTimes, boolean shouldPushToQueue, SendBytesToResponseCallBack callback) {
        if (!isConnect()) {
            // sendAck and sendStatusQuery pass a null callback, so it is only called when set.
            if (callback != null) {
                callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            return;
        }
        if (shouldPushToQueue) {
            BluetoothNotify bluetoothNotify = new BluetoothNotify();
            bluetoothNotify.setType(type);
            bluetoothNotify.setStartTimeStamp(System.currentTimeMillis());
            // Multiplied as long so that large products do not wrap. Example: a timeout of 500
            // with maxSendTimes 3 gives a task that fails 1500 ms later unless answered.
            long maxTimesRound = (long) timeout * maxSendTimes;
            bluetoothNotify.setTimeoutTimeStamp(System.currentTimeMillis() + maxTimesRound);
            Logger.d("sendBytesToRead:" + bluetoothNotify + "timeout:" + maxTimesRound);
            addTimeoutCallback(callback, bluetoothNotify);
        }
        try {
            Logger.w("发送数据了BluetoothSocket ------> \nSend: type:    " + type + "\nSPP DeviceName:" + getDeviceName() + "\nSPP DeviceAddress:" + getDeviceAddress() + "\n数据长度:" + sendData.length + "\nDEC:" + Arrays.toString(sendData) + "\nHex:" + HexUtils.str2HexStr(sendData) + "\nneedResponse:" + shouldPushToQueue);
            if (shouldPushToQueue) {//用到了单例队列
                // The queue is a singleton, and connection is replaced on each reconnect.
                // setConnection points it at the current one before every enqueue.
                BluetoothWriteQueue writeQueue = BluetoothWriteQueue.getInstance(connection);
                writeQueue.setConnection(connection);
                writeQueue.enqueueData(sendData, new BluetoothWriteQueue.ErrorCallback() {
                    @Override
                    public void onError(Exception e) {
                        // Called by the queue when a queued write fails. It reports a
                        // disconnection to the caller and resets the stored status through
                        // notifyBluetoothBroken.
                        e.printStackTrace();
                        Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
                        callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
                        notifyBluetoothBroken();
                    }
                });
            } else {
                connection.write(sendData);
            }
            // Posted once enqueueData or write returns without throwing. For queued sends the
            // printer's answer still arrives separately through onNotifyChanged.
            MainThreadPoster.of().post(() -> {
                notifyWriteSuccess(callback);
            });
            Logger.d("发送数据返回 Result:true");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
            if (callback != null) {
                callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            notifyBluetoothBroken();
        } catch (UndeclaredThrowableException e) {
            e.printStackTrace();
            Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
            if (callback != null) {
                callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            }
            notifyBluetoothBroken();
        }

    }

    public void setCancelWriteEntity(boolean cancelWriteTSPL) {
        // Set from outside to stop a chunked write. The next chunk report in writeEntity or
        // writeImageEntity(TSPLPrintData) sends PRINT_INTERRUPT, sets the flag back to false and
        // stops the write.
        this.cancelWriteEntity = cancelWriteTSPL;
    }

    public void setDeviceAddress(String deviceAddress) {
        bluetoothHelper.setDeviceAddress(deviceAddress);
    }

    public void setDeviceName(String deviceName) {
        bluetoothHelper.setDeviceName(deviceName);
    }

    public void setFirmwareUpgradeStep(FirmwareStep firmwareUpgradeStep) {
        this.firmwareUpgradeStep = firmwareUpgradeStep;
    }

    public void setManualPair(boolean manualPair) {
        bluetoothHelper.setManualPair(manualPair);
    }

    public void setPreparationConnectedMac(String preparationConnectedMac) {
        this.preparationConnectedMac = preparationConnectedMac;
    }

    public void setScanCallBackEnable(PrintScanCallback callBack, boolean enable) {
        bluetoothHelper.setScanCallBackEnable(callBack, enable);
    }

    public void stopSearch() {
        bluetoothHelper.stopSearch();
    }

    public void unregisterScanCallBack(PrintScanCallback callBack) {
        bluetoothHelper.unregisterScanCallBack(callBack);
    }

    /**
     * Synchronised on the instance, like pairBluetooth and writeImageEntity(TSPLPrintData). It
     * returns 1 on success and an error code otherwise. Only UndeclaredThrowableException is
     * caught; other exceptions propagate.
     */
    public synchronized int write(byte[] sendData) {
        if (!isConnect()) {
            return BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected;
        }

        try {
            tspl.raw(Raw.builder().command(sendData).build()).write();
            Logger.d("write:" + Thread.currentThread().getName() + "    writeResult:");
            return 1;
        } catch (UndeclaredThrowableException e) {
            Logger.w("UndeclaredThrowableException 蓝牙关机导致断开:");
            notifyBluetoothBroken();
            return BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected;
        }
    }

    /**
     * Sends prepared print bytes through tspl, chunked for payloads of 1024 bytes or more. Empty
     * data is checked before the connection, so it reports ErrorDataError even when disconnected.
     * A null callback is not allowed on any path.
     */
    public void writeEntity(String type, byte[] sendData, boolean shouldPushToQueue, long timeout, boolean stripAfterPrint, final SendBytesProgressCallBack callback) {
        if (sendData == null || sendData.length == 0) {
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
            return;
        }
        Logger.d("发送到打印机的数据包大小 data:%s  data:%d type:%s", FileUtils.byteCountToDisplaySize(sendData.length), sendData.length, type);
        if (!isConnect()) {
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            return;
        }
        // PRINT_WHEN_SENDING always registers a task, even when shouldPushToQueue is false. Its
        // per-copy replies are matched in onNotifyChanged against the count this task stores.
        if (shouldPushToQueue || StringUtils.equalsIgnoreCase(type, "PRINT_WHEN_SENDING")) {
            BluetoothNotify bluetoothNotify = new BluetoothNotify();
            bluetoothNotify.setStartTimeStamp(System.currentTimeMillis());
            bluetoothNotify.setTimeoutTimeStamp(System.currentTimeMillis() + timeout);
            bluetoothNotify.setType(type);
            if (StringUtils.equalsIgnoreCase(type, "PRINT_WHEN_SENDING")) {
                // printedCopies.size() counts the distinct copy numbers acknowledged since the
                // last clear. It is captured now, so acknowledgements arriving later do not change
                // what this task expects.
                bluetoothNotify.setData(printedCopies.size());
            }
            Logger.d("sendBytesToRead:" + bluetoothNotify + "maxTimesRound:" + timeout);
            addTimeoutCallback(callback, bluetoothNotify);
        }
        try {
            long beginTime = System.nanoTime();
            // Chunking is switched on only at 1024 bytes or more. Smaller payloads are written
            // without chunking, with the same callback.
            WriteOptions options = WriteOptions.builder().enableChunkWrite(sendData.length >= 1024 ? true : false)
                    .chunkSize(1024)
                    .delay(packageDelay)
                    .callback(new IDataWriteCallback() {
                        @Override
                        public void failed(CallbackData.DataWrite writeData, Exception e) {
                            super.failed(writeData, e);
                            Logger.e("data:" + writeData.toString() + "\n" + e.toString());
                            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
                        }

                        @Override
                        public WriteControl success(CallbackData.DataWrote writeData) {
                            // Checked on each chunk report, so a cancel takes effect at the next
                            // chunk boundary. The flag is cleared here so the following write is
                            // not cancelled as well.
                            if (isCancelWriteEntity()) {//写入实体外面 中断写操作
                                callback.onWriteFailed(BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
                                setCancelWriteEntity(false);
                                return WriteControl.STOP;
                            }
                            // The last chunk reports success instead of progress. Earlier chunks
                            // pass current and total to onWriteProgress.
                            if (writeData.getCurrentTimes() == writeData.getTotalTimes()) {
                                callback.onWriteSuccess();
                                return WriteControl.CONTINUE;
                            }
                            callback.onWriteProgress(writeData.getCurrentTimes(), writeData.getTotalTimes());
                            return WriteControl.CONTINUE;
                        }
                    }).build();

            Raw raw = Raw.builder().command(sendData).newline(stripAfterPrint).build();
            Logger.d("发送的字节:" + (raw.getBinary().length < 64 ? new String(raw.getBinary()) : "length:" + raw.getBinary().length));
            // The reporter is only logged. The caller learns of write problems through the failed
            // callback or the catch below.
            WroteReporter reporter = tspl.clear().raw(raw).write(options);
            long endTime = System.nanoTime();// endTime and beginTime measure time in nanosecond
            Logger.d("reporter.isOk():" + (reporter.isOk()) + " Binary().length :" + (reporter.getBinary() != null ? reporter.getBinary().length : 0), " 耗时:" + TimeUtils.formatNano((endTime - beginTime)));
        } catch (UndeclaredThrowableException e) {
            Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            notifyBluetoothBroken();
        }
    }

    /**
     * Same checks and task registration as writeEntity, but the sending is left to
     * ChunkedDataSender. handleNotifyData drives that sender through triggerOnTransmit and
     * triggerOffTransmit when the printer signals resume or pause.
     */
    public void writeEntityWithControl(String type, byte[] sendData, boolean shouldPushToQueue, long timeout, boolean stripAfterPrint, final SendBytesProgressCallBack callback) {
        if (sendData == null || sendData.length == 0) {
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
            return;
        }
        Logger.d("发送到打印机的数据包大小 data:%s  data:%d type:%s", FileUtils.byteCountToDisplaySize(sendData.length), sendData.length, type);
        if (!isConnect()) {
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            return;
        }

        Logger.d("bluetoothVersion:%s", BluetoothHelper.getBluetoothVersion());
        if (shouldPushToQueue || StringUtils.equalsIgnoreCase(type, "PRINT_WHEN_SENDING")) {
            BluetoothNotify bluetoothNotify = new BluetoothNotify();
            bluetoothNotify.setStartTimeStamp(System.currentTimeMillis());
            bluetoothNotify.setTimeoutTimeStamp(System.currentTimeMillis() + timeout);
            bluetoothNotify.setType(type);
            if (StringUtils.equalsIgnoreCase(type, "PRINT_WHEN_SENDING")) {
                bluetoothNotify.setData(printedCopies.size());
            }
            Logger.d("sendBytesToRead:" + bluetoothNotify + "maxTimesRound:" + timeout);
            addTimeoutCallback(callback, bluetoothNotify);
        }
        try {
            ChunkedDataSender.getInstance().writeDataWithControl(tspl, stripAfterPrint, sendData, callback);
        } catch (UndeclaredThrowableException e) {
            Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            notifyBluetoothBroken();
        }

    }

    /**
     * Here a task is registered only when shouldPushToQueue is true, and it stores no copy count.
     * PocketPrintSender does the sending, and handleNotifyData routes requests for lost data to it
     * through triggerLostPackage in pocketMode.
     */
    public void writeEntityWithSN(String type, TSPLPrintData tsplPrintData, boolean shouldPushToQueue, long timeout, boolean stripAfterPrint, SendBytesProgressCallBack callBack) {
        if (tsplPrintData == null || tsplPrintData.getBitmap() == null) {
            callBack.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
            return;
        }
        if (!isConnect()) {
            callBack.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            return;
        }
        if (shouldPushToQueue) {
            BluetoothNotify bluetoothNotify = new BluetoothNotify();
            bluetoothNotify.setStartTimeStamp(System.currentTimeMillis());
            bluetoothNotify.setTimeoutTimeStamp(System.currentTimeMillis() + timeout);
            bluetoothNotify.setType(type);
            Logger.d("sendBytesToRead:" + bluetoothNotify + "maxTimesRound:" + timeout);
            addTimeoutCallback(callBack, bluetoothNotify);
        }
        try {
            PocketPrintSender.getInstance().writeDataWithSN(tspl, tsplPrintData, callBack);
        } catch (UndeclaredThrowableException e) {
            Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
            callBack.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            notifyBluetoothBroken();
        }
    }

    /**
     * Sends each receipt in turn, choosing the encoding from DeviceConfigManager's model flags.
     * onWriteSuccess follows the loop whatever each write returned. Progress uses the zero-based
     * index: for three items the calls are 0, 1 and 2 of 3, then success. An item under no known
     * model is logged and skipped but still paced.
     */
    @SuppressLint("DefaultLocale")
    public void writeImageEntity(String type, List<TSPLReceiptPrintData> printDataList, SendBytesProgressCallBack callback) {
        if (printDataList == null || printDataList.isEmpty()) {
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
            return;
        }
        if (!isConnect()) {
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            return;
        }

        long beginTime = System.nanoTime();
        for (int i = 0; i < printDataList.size(); i++) {
            TSPLReceiptPrintData tspPrintData = printDataList.get(i);
            String deviceName = tspPrintData.getDeviceName();
            // The model flags are read again for every item, so a config change during the loop
            // affects the items that follow.
            if (DeviceConfigManager.getInstance().isPrintModelPl70eModelNormal() || DeviceConfigManager.getInstance().isPrintModelTSPLCommand()) {
                //标准TSPL指令集 通过字节发送
                byte[] allData = BluetoothHelper.TSPLReceiptPrintData2Bytes(bluetoothHelper.getContext(), tspPrintData);
                Logger.d("标准TSPL指令集 指令集 writeImageEntityType:%s    通讯的蓝牙设备名称:%s    write 到蓝牙的字节size:%d", type, deviceName, allData.length);
                tspl.raw(Raw.builder().command(allData).build());
                boolean written = writeCommandsWithResult(tspl);
                Logger.d(String.format("第%d份图片打印:%b", i, written));
                callback.onWriteProgress(i, printDataList.size());
            } else if (DeviceConfigManager.getInstance().isPrintModelPl70eModelOEM()) {
                //Bitmap 指令集
                TImage image = TImage.builder().image(new AndroidSourceImage(tspPrintData.getBitmap())).grayThreshold(tspPrintData.getThreshold()).compress(tspPrintData.isCompress()).build();
                TLabel label = TLabel.builder().height((int) tspPrintData.getGap()).offset(0).build();
                GenericTSPL labelGeneric;
                // With the gap type, a label of the gap height is pushed before density. Without
                // it, gap(false) is set instead, so a gap is never declared in both ways.
                if (tspPrintData.isGapType()) {
                    labelGeneric = this.tspl.page(TPage.builder().width((int) tspPrintData.getPaperW()).height((int) tspPrintData.getPaperH()).build()).push(label).density(tspPrintData.getDensity()).direction(TDirection.builder().direction(TDirection.Direction.UP_OUT).mirror(TDirection.Mirror.NO_MIRROR).build()).cut(true).cls().image(image).print(tspPrintData.getPrintfNumber());
                } else {
                    labelGeneric = this.tspl.page(TPage.builder().width((int) tspPrintData.getPaperW()).height((int) tspPrintData.getPaperH()).build()).density(tspPrintData.getDensity()).direction(TDirection.builder().direction(TDirection.Direction.UP_OUT).mirror(TDirection.Mirror.NO_MIRROR).build()).gap(tspPrintData.isGapType()).cut(true).cls().image(image).print(tspPrintData.getPrintfNumber());
                }
                Logger.d("PL70e 爱印指令集 writeImageEntityType:%s    通讯的蓝牙设备名称:%s    write 到蓝牙的字节size:%d", type, deviceName, labelGeneric.commander().command().binary().length);
                boolean written = writeCommandsWithResult(labelGeneric);
                Logger.d(String.format("第%d份图片打印:%b", i, written));
                callback.onWriteProgress(i, printDataList.size());
            } else if (DeviceConfigManager.getInstance().isPrintModelESCCommand()) {
                //ESC POS 指令集
                byte[] allData = BluetoothHelper.ESCReceiptPrintData2Bytes(bluetoothHelper.getContext(), tspPrintData, (i == printDataList.size() - 1));

                // The ESC conversion is told whether this is the last item by comparing its index
                // with size - 1, since only the final receipt gets that flag.
                Logger.d("ESC POS指令集 writeImageEntityType:%s    通讯的蓝牙设备名称:%s  write 到蓝牙的字节size:%d", type, deviceName, allData.length);
                tspl.raw(Raw.builder().command(allData).newline(false).build());
                boolean written = writeCommandsWithResult(tspl);
                Logger.d(String.format("第%d份图片打印:%b", i, written));
                callback.onWriteProgress(i, printDataList.size());
            } else {
                Logger.e("未知机型配置");
            }
            // 休眠到下一个100ms的时间点
            long targetInterval = SLEEP_INTERVAL_NANOS - (System.nanoTime() - beginTime) % SLEEP_INTERVAL_NANOS;
            // Example: if the item took 230 ms, 230 % 100 = 30, so it sleeps 70 ms and the item
            // ends on the 300 ms mark. An item that took exactly 100 ms still waits a full further
            // 100 ms, because the remainder is 0.
            try {
                // Thread.sleep takes whole milliseconds plus the leftover nanoseconds: 73,400,000
                // ns splits into 73 ms and 400,000 ns.
                Thread.sleep(targetInterval / 1_000_000, (int) (targetInterval % 1_000_000));
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The loop still goes on to the next item and its own
                // sleep.
                Thread.currentThread().interrupt();
            }
            // The next item's pacing is measured from after this sleep, not from the start of the
            // loop.
            beginTime = System.nanoTime();
        }

        callback.onWriteSuccess();
    }

    /**
     * A blocking connect over Connection.SPP_UUID, run on a pool thread by connectDevice. The
     * class-level lock stops it from overlapping connectScannedDevice.
     */
    public final void connectSocket() {
        synchronized (BluetoothPrinter.class) {
            connection.connect(Connection.SPP_UUID);
        }
    }

    /**
     * The order is: pending tasks dropped, stored status set to 5, socket closed and cleared,
     * queued ESC tasks cleared. The dropped tasks get no failure callback, and their timeouts
     * later find nothing.
     */
    public final void disconnectInternal() {

        Logger.d("disconnect:" + manualDisconnect);
        // 清除响应回调的结果
        responseCallBacks.clear();
        setConnectedStatus(5);
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
            connection = null;
        }
        EscPrintManager.getInstance().clearTask();
    }

    /**
     * Does nothing. onConnectionStateChanged calls it when an unbonded device enters the
     * connecting state.
     */
    public final void finishInit() {
    }

    public final ConcurrentHashMap<String, BTScanDevice> getDeviceMap() {
        return bluetoothHelper.getDeviceMap();
    }

    /**
     * A new instance goes to each Connection. Both success paths end in setupConnectedDevice, and
     * failures end in notifyConnectedState(false).
     */
    public class BluetoothConnectListener implements ConnectListener {

        @Override
        public void onConnectFail(BluetoothDevice bluetoothDevice, SocketConnection socket, UUID uuid, ConnectedDevice connectedDevice) {
            // A failed socket is passed to BluetoothReconnectHelper with the same device, socket
            // and UUID. Only if that also fails is the connection closed and a failure reported.
            new BluetoothReconnectHelper(bluetoothHelper.getContext()).reconnectDevice(bluetoothDevice, socket, uuid, new BluetoothReconnectHelper.ReconnectCallback() {
                @Override
                public void onFailed(String address) {
                    connection.disconnect();
                    notifyConnectedState(false);
                }

                @Override
                public void onSuccess() {
                    // connectedDevice is the one passed to onConnectFail, so setup uses it rather
                    // than anything the helper returns.
                    setupConnectedDevice(connectedDevice);
                }
            });
        }

        @Override
        public void onConnectFail(String address, Throwable t) {
            Logger.e("onConnectFail:" + address + "        reason:" + t);
            notifyConnectedState(false);
        }

        @Override
        public void onConnectSuccess(ConnectedDevice connectedDevice) {
            Logger.d("onConnectSuccess\t" + "deviceName:" + connectedDevice.deviceName() + "\tconnectionState:" + connectedDevice.connectionState());
            setupConnectedDevice(connectedDevice);
        }

        /**
         * The stored status is written only after the switch. Code called from inside a case still
         * reads the previous status, which matters for isConnect and notifyBluetoothBroken.
         */
        @Override
        public void onConnectionStateChanged(BluetoothDevice device, int connectionState) {
            // 0:连接断开 1:连接中 2:配对中 3:配对成功 4:连接成功 5:连接已销毁
            String msg = "??";
            switch (connectionState) {
                case 0:
                    msg = "连接断开";
                    // The scanned entry is marked 2503 with rssi 0 so a device list shows it
                    // without signal. This happens only when the device is in the scan map.
                    if (getDeviceFromMap(device.getAddress()) != null) {
                        BTScanDevice btScanDevice = getDeviceFromMap(device.getAddress());
                        btScanDevice.setStatus(2503);
                        btScanDevice.setRssi(0);
                    }
                    if ((device.getBondState() == BluetoothDevice.BOND_BONDING
                            || device.getBondState() == BluetoothDevice.BOND_NONE) && connecting) {
                        Logger.d("点击了弹窗的不匹配或没有点击弹窗 不需要重连逻辑");
                    } else {
                        // Any drop other than an unfinished pairing (unbonded or still bonding
                        // while connecting is true) posts notifyDeviceFound, which sends close
                        // calls to listeners.
                        postNotifyDeviceFound();
                    }
                    connecting = false;
                    // notifyBluetoothBroken reads the status from before this drop, because the 0
                    // is stored only after the switch. Whether it posts its event therefore
                    // depends on the earlier state.
                    notifyBluetoothBroken();
                    // Clears the looper pool that noticeConnectCallbackTimeOut used for the
                    // battery and RFID tasks, and unregisters the activity receiver.
                    releaseLooperResources();
                    break;
                case 1:
                    // Name and address are stored as soon as a connect starts. getDeviceAddress
                    // then points at this device even if the connect fails afterwards.
                    setDeviceName(device.getName());
                    setDeviceAddress(device.getAddress());
                    if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        finishInit();
                    }
                    if (getDeviceFromMap(device.getAddress()) != null) {
                        BTScanDevice btScanDevice = getDeviceFromMap(device.getAddress());
                        btScanDevice.setStatus(2504);
                    }
                    msg = "连接中";
                    break;
                case 2:
                    // Marks the pairing stage. A drop before state 3, 4 or 5 clears the flag, and
                    // while it is set the unfinished-pairing check in case 0 applies.
                    connecting = true;
                    if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                        onConnectCleanup();
                    }
                    msg = "配对中...";
                    break;
                case 3:
                    connecting = false;
                    msg = "配对成功";
                    break;
                case 4:
                    connecting = false;
                    Logger.d("连接成功:" + device.getName() + "\t" + device.getAddress());
                    // Caches name, address, device type and BTMode.SPP in the scanner before
                    // listeners hear of the connection.
                    cacheConnectedDeviceInfo(device.getName(), device.getAddress(), device.getType(), BTMode.SPP);
                    PrinterManager.getInstance().clearConnectedData();
                    if (getDeviceFromMap(device.getAddress()) != null) {
                        BTScanDevice btScanDevice = getDeviceFromMap(device.getAddress());
                        btScanDevice.setStatus(2505);
                    }
                    // Runs before status 4 is stored below, so isConnect is still false for
                    // anything that checks it during this call.
                    notifyBluetoothConnectedSuccess();
                    msg = "连接成功";
                    break;
                case 5:
                    connecting = false;
                    postNotifyDeviceFound();
                    onConnectCleanup();
                    msg = "连接已销毁";
                    break;
            }


            // Stored for every code, including ones the switch does not list. isConnect and
            // notifyBluetoothBroken read this value.
            setConnectedStatus(connectionState);

            Logger.d("onConnectionStateChanged:" + device.getName() + "\t\t" + device.getAddress() + "\t\t:" + msg + "\tbluetoothDevice:" + device.getBondState());

        }

    }

    public final Pair<String, String> getCachedConnectedInfo() {
        return bluetoothHelper.getCacheConnectedDeviceInfo();
    }

    public final BTScanDevice getDeviceFromMap(String address) {
        return bluetoothHelper.getDeviceFormMap(address);
    }

    public final int getConnectedStatus() {
        return bluetoothHelper.getConnectedStatus();
    }

    public final void clearCacheConnectedDeviceInfo() {
        bluetoothHelper.clearCacheConnectedDeviceInfo();
    }

    public final void cacheConnectedDeviceInfo(String deviceName, String deviceAddress, int deviceType, BTMode bluetoothTypeMode) {
        bluetoothHelper.cacheConnectedDeviceInfo(deviceName, deviceAddress, deviceType, bluetoothTypeMode);
    }

    public final void setConnectedStatus(int status) {
        bluetoothHelper.setConnectedStatus(status);
    }

    /**
     * Counts pending tasks of a type, ignoring case. onNotifyChanged uses the count to tell pushed
     * status packets from answered queries; other calls only log it.
     */
    public final int countPendingCommands(String type) {
        boolean empty = responseCallBacks.isEmpty();
        int count = 0;
        if (empty) {
            return 0;
        }
        for (Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry : responseCallBacks.entrySet()) {
            if (StringUtils.equalsIgnoreCase(type, entry.getKey().getType())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a new Connection with its own listener and connects it off the calling thread through
     * connectSocket. A null Connection is only logged, leaving connection null and no listener
     * told.
     */
    public final void connectDevice(BluetoothDevice bluetoothDevice) {
        Logger.d("connected    BluetoothDevice:" + bluetoothDevice.getAddress());
        connection = ClassicBluetooth.getInstance().createConnection(bluetoothDevice, new BluetoothConnectListener());
        if (connection == null) {
            Logger.e("连接蓝牙出错");
            return;
        }

        ThreadPoolManager.getInstance().getCachedThreadPool().execute(() -> {
            connectSocket();
        });
    }

    public final void connectScannedDevice(BTScanDevice bleDevice) {
        synchronized (BluetoothPrinter.class) {
            // Recorded first so that a failure reported by notifyConnectedState(false) can find
            // the device by this MAC, since the stored address may still be empty.
            setPreparationConnectedMac(bleDevice.getDevice().getAddress());
            // Connects with a null UUID, unlike connectSocket. It holds the same class-level lock,
            // so the two connect paths never overlap.
            connection.connect(null);
        }
    }

    public final void handleNotifyData(byte[] result) {
        // Turns one packet into a type string for onNotifyChanged, or hands it to a dedicated
        // handler. The checks run in a fixed order and the first match wins: 28-byte packets, then
        // packets with a header before byte 32, then the header-less matchers. Several unmatched
        // cases go to CompatibleDataHelper.
        String dataStr = Arrays.toString(result);
        //电量数据不打印日志
        if (!dataStr.isEmpty() && !dataStr.contains("66, 65, 84, 84, 69, 82, 89")) {
            Logger.d("handlerNotify 收到设备通知数据\t\tonChanged==data:" + HexUtils.str2HexStr(result) + "\t\t" + Arrays.toString(result) + "\t\t" + Thread.currentThread().getName());
        }

        //计算指令结束标志索引位
        int splitSize = ArrayUtils.indexOfValueBySeqOptim(result, (byte) 32);

        // splitSize is the position ArrayUtils reports for byte value 32, and the bytes before it
        // are compared with header names below. Only a positive value enters the header branch.
        // Packets this matcher accepts are forced to -1 so they reach the later checks.
        if (PrinterInfo.judgePocketPrintProgress20(pocketMode, result)) {
            splitSize = -1;
        }
        // A 28-byte packet is handed over before any header test, whatever it contains.
        if (result.length == 28) {
            CompatibleDataHelper.getInstance().add(result);
        } else if (splitSize > 0) {
            //多字节数据回传
            if (PrinterInfo.judgeIsContPrint(result)) {
                // A continuous-print packet that happens to contain byte 32 is still routed as
                // PRINT_WHEN_SENDING before any header parsing.
                Logger.d("边发边打指令PRINT_WHEN_SENDING");
                onNotifyChanged("PRINT_WHEN_SENDING", result);
                return;
            }
            //根据独立识别码识别指令
            byte[] headers = Arrays.copyOfRange(result, 0, splitSize);
            if (!Arrays.toString(headers).isEmpty()) {
                Arrays.toString(headers).contains("66, 65, 84, 84, 69, 82, 89");
            }
            // Header names are compared with the exact bytes before splitSize. CONFIG matches only
            // when it is the whole header, not a prefix of it.
            if (Arrays.equals(ByteUtils.toBytes("CONFIG".toCharArray()), headers)) {
                //连接上打印机回传配置文件
                Logger.d("获取配置回调");
                onNotifyChanged("CONFIG", result);
            } else if (PrinterInfo.judgePL70EOk(result)) {
                //获取PL70EStatus回调
                onNotifyChanged("PL70E_STATUS", result);
            } else if (Arrays.equals(ByteUtils.toBytes("BATTERY".toCharArray()), headers)) {
                //获取电量命令
                if (!this.responseCallBacks.isEmpty()) {
                    countPendingCommands("BATTERY");
                }
                // The battery reading both answers any pending BATTERY task and is pushed to
                // BatteryNotifier, so polling results arrive even with no task waiting.
                onNotifyChanged("BATTERY", result);
                BatteryNotifier.notifyBattery(result);
                responseCallBacks.isEmpty();
            } else if (PrinterInfo.judgeBatteryWaringIsOk(result)) {
                Logger.d("电量警告主动上报");
                onNotifyChanged("BATTERY_WARNING", result);

            } else if (PrinterInfo.judgePocketInk(result)) {
                Logger.d("Pocket打印机查询剩余墨水回调");
                onNotifyChanged("POCKET_INK", result);
            } else if (PrinterInfo.judgePocketInkCMY(result)) {
                Logger.d("Pocket打印机查询剩余墨水CMY回调");
                onNotifyChanged("POCKET_INK_CMY", result);
            } else if (PrinterInfo.judgeCMYReport(result)) {
                Logger.d("Pocket打印机墨滴消耗量上报:" + HexUtils.str2HexStr(result));
                StateReporter.getInstance().handlePocketReportCallBack(result);
            } else if (PrinterInfo.judgeSerialNumberIsOk(result)) {
                Logger.d("获取RFID回调");
                onNotifyChanged("RFID", result);
            } else if (PrinterInfo.judgePocketPower(result)) {
                Logger.d("Pocket打印机查询剩余电量能够打印纸张回调");
                onNotifyChanged("POCKET_POWER", result);
            } else if (PrinterInfo.judgePocketOTASuccess(result)) {
                Logger.d("pocket OTA 升级成功指令POCKET_OTA");
                StateReporter.getInstance().handlePocketCallBack("POCKET_OTA", result);
                onNotifyChanged("POCKET_OTA", result);
            } else if (yzyEscMode) {
                // In yzyEscMode, a packet that matches none of the three checks below is dropped
                // without being logged as unknown.
                Logger.d("ESC打印完成指令  type:%s  data:%s", "ESC_PRINT", HexUtils.str2HexStr(result));
                if (PrinterInfo.judgeESCPrintFinish(result)) {
                    onNotifyChanged("ESC_PRINT", result);
                } else if (PrinterInfo.isPrintedCountData(result)) {
                    onNotifyChanged("GET_PRINTED_COUNT", result);
                } else if (PrinterInfo.isPrinterCleanFinishData(result)) {
                    onNotifyChanged("PRINTERCLEAN START", result);
                }


            } else if (pocketMode) {
                if (PrinterInfo.isPrinterCleanFinishData(result)) {
                    onNotifyChanged("PRINTERCLEAN START", result);
                } else if (PrinterInfo.judgeResendBitmap(result)) {

                    PocketPrintSender.getInstance().triggerLostPackage(result);

                } else if (PrinterInfo.isReadLicense(result)) {
                    onNotifyChanged("READ_CONSUMABLES_DECRYPTION", result);
                } else if (PrinterInfo.isWriteLicense(result)) {
                    onNotifyChanged("WRITE_CONSUMABLES_ENCRYPTION", result);
                } else {
                    Logger.w("返回的数据无法识别:%s  \nHex:%s", Arrays.toString(result), HexUtils.str2HexStr(result));
                    CompatibleDataHelper.getInstance().add(result);
                }
            } else if (result.length == 4) {
                // Reached only when neither mode flag is set, so four-byte packets here can match
                // only the firmware upgrade reply. The count is only logged.
                int includePocketStatus = countPendingCommands("POCKET_STATUS");
                Logger.d("includePocketStatus:%d", includePocketStatus);
                if (pocketMode && PrinterInfo.judgePocketStatusOk(result)) {
                    Logger.d("Pocket打印机查询状态完成回调:" + HexUtils.str2HexStr(result));
                    onNotifyChanged("POCKET_STATUS", result);
                } else if (PrinterInfo.judgeFirmwareUpgrade(result)) {
                    Logger.d("固件更新指令FW_UPGRADE_" + getFirmwareUpgradeStep());
                    onNotifyChanged("FW_UPGRADE_" + getFirmwareUpgradeStep(), result);
                }
            } else {
                Logger.w("包含0x20错误走到此处", Arrays.toString(result), HexUtils.str2HexStr(result));
                CompatibleDataHelper.getInstance().add(result);
            }

        } else if (PrinterInfo.judgeBatteryWaringIsOkNew(result)) {
            // Packets without a header are checked for the newer battery warning format before the
            // four-byte replies.
            Logger.d("电量警告主动上报");
            onNotifyChanged("BATTERY_WARNING", result);
        } else if (result.length == 4) {
            int includePocketStatus = countPendingCommands("POCKET_STATUS");
            Logger.d("includePocketStatus:%d", includePocketStatus);
            if (pocketMode && PrinterInfo.judgePocketStatusOk(result)) {
                Logger.d("Pocket打印机查询状态完成回调:" + HexUtils.str2HexStr(result));
                onNotifyChanged("POCKET_STATUS", result);
            } else if (PrinterInfo.judgeFirmwareUpgrade(result)) {
                Logger.d("固件更新指令FW_UPGRADE_" + getFirmwareUpgradeStep());
                // The type includes the current firmwareUpgradeStep, so the reply reaches only the
                // task registered for that step.
                onNotifyChanged("FW_UPGRADE_" + getFirmwareUpgradeStep(), result);
            }
        } else if (PrinterInfo.judgePocketPushState(result)) {
            Logger.d("Pocket打印机状态改变主动Push:" + HexUtils.str2HexStr(result));
            StateReporter.getInstance().handlePocketStateChangeCallBack(result);
        } else if (PrinterInfo.judgeStatusIsOk(result)) {
            Logger.d("获取打印机状态Status回调");
            onNotifyChanged("STATUS", result);
        } else if (PrinterInfo.judgeGainIsOk(result)) {
            Logger.d("获取GAIN Offset 偏移量配置回调");
            onNotifyChanged("GAIN", result);
        } else if (PrinterInfo.judgeCailIsOk(result)) {
            Logger.d("写入Cail Offset 偏移量配置回调");
            onNotifyChanged("CAIL", result);
        } else if (PrinterInfo.judgeSerialNumberIsOk(result)) {
            Logger.d("获取RFID回调");
            onNotifyChanged("RFID", result);
        } else if (PrinterInfo.judgeShutDownIsOk(result)) {
            // A shutdown packet only shows a toast and resets the stored status. The socket is not
            // closed here.
            Logger.d("P21关机指令");
            ToastUtils.show("P21 Shut Down");
            notifyBluetoothBroken();
        } else if (PrinterInfo.judgeIsContPrint(result)) {
            Logger.d("边发边打指令PRINT_WHEN_SENDING");
            onNotifyChanged("PRINT_WHEN_SENDING", result);
        } else if (PrinterInfo.judgeESCJieLiBluetoothOn(result)) {
            // Resume and pause packets pace ChunkedDataSender for writeEntityWithControl. They are
            // not passed to onNotifyChanged, so no pending task sees them.
            Logger.d("D90E打印机继续发送数据指令 表示恢复传输:" + HexUtils.str2HexStr(result));
            ChunkedDataSender.getInstance().triggerOnTransmit(result);
        } else if (PrinterInfo.judgeESCJieLiBluetoothOff(result)) {
            Logger.d("D90E打印机继续发送数据指令 表示暂停传输:" + HexUtils.str2HexStr(result));
            ChunkedDataSender.getInstance().triggerOffTransmit(result);
        } else if (PrinterInfo.judgePrinterChunkSize(result)) {
            Logger.d("D90E打印机chunk Size:" + HexUtils.str2HexStr(result));
            onNotifyChanged("D90E_CONTROL_CHUNK_SIZE", result);
        } else if (pocketMode) {
            if (PrinterInfo.judgePocketPrintProgress(result)) {
                Logger.d("pocket 打印进度回传指令POCKET_PROGRESS");
                StateReporter.getInstance().handlePocketCallBack("POCKET_PROGRESS", result);
            } else if (PrinterInfo.judgePocketOTASuccess(result)) {
                Logger.d("pocket OTA 升级成功指令POCKET_OTA");
                StateReporter.getInstance().handlePocketCallBack("POCKET_OTA", result);
                onNotifyChanged("POCKET_OTA", result);
            } else if (PrinterInfo.judgePocketOTAFailure(result)) {
                Logger.d("pocket OTA 升级失败指令POCKET_OTA");
                StateReporter.getInstance().handlePocketCallBack("POCKET_OTA", result);
                onNotifyChanged("POCKET_OTA", result);
            } else if (PrinterInfo.isPrinterCleanFinishData(result)) {
                onNotifyChanged("PRINTERCLEAN START", result);
            }
        } else {
            // The String form decodes the bytes with the platform charset and is used only in the
            // log.
            Logger.w("返回的数据无法识别:%s  Hex:%s   String:%s", Arrays.toString(result), HexUtils.str2HexStr(result), new String(result));
            CompatibleDataHelper.getInstance().add(result);
        }
    }

    /**
     * Logs one line per scanned device with name, MAC and bond state. Entries removed while
     * iterating come back as null from get and are skipped.
     */
    public final void logDeviceMap() {
        if (getDeviceMap() == null) {
            return;
        }

        Set<String> keys = getDeviceMap().keySet();

        StringBuilder sb = new StringBuilder();

        for (String key : keys) {
            BTScanDevice bleDevice = getDeviceMap().get(key);
            if (bleDevice == null) {
                continue;
            }
            String item = "\tName:" + bleDevice.getName() +
                    "\tMac=" + key +
                    "\tBondState:" + bleDevice.getDevice().getBondState() +
                    "\n";
            sb.append(item);
        }

        Logger.d(sb.toString());
    }

    /**
     * Called at the end of setupConnectedDevice. If tspl's device reports CONNECTED and the looper
     * pool is not shut down, it starts battery polling when the config supports it, plus a one-off
     * RFID query. The activity receiver is registered whatever the connection state.
     */
    public final void noticeConnectCallbackTimeOut() {
        Logger.d("指令超时，执行超时回调通知  noticeConnectCallbackTimeOut");
        if (tspl != null && tspl.connectedDevice() != null && tspl.connectedDevice().connectionState() == ConnectionState.CONNECTED) {
            ScheduledExecutorService scheduledExecutorService = ThreadPoolManager.getInstance().getLooperThreadPool();
            Logger.d("指令超时，执行超时回调通知 noticeConnectCallbackTimeOut deviceName:%s    scheduledExecutorService.isShutdown:%b", tspl.connectedDevice().deviceName(), scheduledExecutorService.isShutdown());
            if (scheduledExecutorService.isShutdown()) {
                Logger.e("指令超时，执行超时回调通知 scheduledExecutorService.isShutdown 无法提交任务");
                return;
            }
            //连接上设备获取电量
            if (DeviceConfigManager.getInstance().supportBattery()) {
                // In aiYingEscMode the notifier is built from a mode constant instead of tspl,
                // matching the separate ESC handling in dataListen.
                BatteryNotifier task = aiYingEscMode ? new BatteryNotifier(BatteryMode.BATTERY_MODE_AY) : new BatteryNotifier(tspl);
                long period = 30 * 1000; // 电量通知间隔30s
                // First poll after 1500 ms, then 30 s after each poll finishes, because
                // scheduleWithFixedDelay counts the delay from the end of each run.
                scheduledExecutorService.scheduleWithFixedDelay(task, 1500, period, TimeUnit.MILLISECONDS);
            }

            //查询RFID信息
            RfidStatusTask task = new RfidStatusTask(aiYingEscMode ? RFIDMode.RFID_MODE_YX_HALF_INCH : RFIDMode.RFID_MODE_EZ_NORMAL);
            // Runs once, 500 ms after setup, so it comes before the first battery poll.
            scheduledExecutorService.schedule(task, 500, TimeUnit.MILLISECONDS);
        }
        // 蓝牙监听服务连接成功后，通知当前activity 广播注册接口
        if (ActivityStack.getInstance().getFirstActivity() != null && ActivityStack.getInstance().getActivitySize() > 0) {
            Activity activity = ActivityStack.getInstance().getFirstActivity();
            if (activity != null) {
                BluetoothMonitor.getInstance().registerReceiver(activity);
            }
        }
    }

    public final void notifyBluetoothBroken() {
        Logger.d("notifyBluetoothBroken:" + getDeviceName() + "\t\t" + getDeviceAddress());
        BleMessage message = new BleMessage();
        message.setName(getDeviceName());
        message.setConnectStatus(BleConnectStatus.DISCONNECT);
        message.setMacAddress(getDeviceAddress());
        message.setId(0);
        // The DISCONNECT message is posted only when the stored status is 1 or 5 at the time of
        // the call. The status becomes 0 in every case, which keeps isConnect false until a new
        // connected state is stored.
        if (getConnectedStatus() == 1 ||
                getConnectedStatus() == 5) {
            EventBus.getDefault().post(message);
        }
        setConnectedStatus(0);
    }

    public final void notifyBluetoothConnectedSuccess() {
        Logger.d("notifyBluetoothConnectedSuccess");
        BleMessage message = new BleMessage();
        message.setName(getDeviceName());
        message.setConnectStatus(BleConnectStatus.CONNECTED);
        message.setMacAddress(getDeviceAddress());
        message.setId(0);
        message.setBluetoothType(2);
        // The device config found for the connected name, if any, is applied before CONNECTED is
        // announced, so subscribers see it already set.
        Devices devices = DeviceManager.getInstance(ContextUtils.getContext()).initDevicesWithName(getDeviceName());
        if (devices != null) {
            DeviceManager.getInstance(ContextUtils.getContext()).setDevices(devices);
        }
        EventBus.getDefault().post(message);
    }

    /**
     * Calls success or fail on every listener with a model built from the BluetoothDevice.
     * notifyConnectedState reaches it on the main thread, but pairBluetooth calls it on its own
     * thread.
     */
    public final void notifyConnectedResult(BluetoothDevice bluetoothDevice, boolean result) {
        BluetoothModel bluetoothModel = new BluetoothModel(bluetoothDevice.getName(), bluetoothDevice.getAddress());
        bluetoothModel.setBluetoothTransportType(2);
        bluetoothModel.setJieLiJingZhen9PFDevice(bluetoothHelper.isJieLiJingZhen9PFDevice(bluetoothDevice));
        bluetoothModel.setBluetoothState(result ? BluetoothModel.CONNECTED : BluetoothModel.DISCONNECT);
        Logger.d("notifyConnectedResult" + bluetoothModel);
        Logger.d("notifyConnectedResult" + connectResultCallBacks.size());
        for (int i = 0; i < connectResultCallBacks.size(); i++) {
            if (result) {
                connectResultCallBacks.get(i).success(bluetoothModel);
            } else {
                connectResultCallBacks.get(i).fail(bluetoothModel);
            }
        }
    }

    public final void notifyConnectedState(boolean state) {
        Logger.d("notifyConnectedResult:" + state + "\tgetDeviceAddress():" + getDeviceAddress() + "\tpreparationConnectedMac:" + getPreparationConnectedMac() + "\t" + Thread.currentThread().getName());
        // On success the device is looked up by the stored address. On failure it is looked up by
        // preparationConnectedMac, because a failed attempt may never have stored an address. An
        // unknown MAC ends with a log, and no listener is told.
        BTScanDevice device = getDeviceFromMap(state ? getDeviceAddress() : getPreparationConnectedMac());
        if (device == null) {
            Logger.e("notifyConnectedResult:" + state + "\tgetDeviceAddress():" + getDeviceAddress() + "\tpreparationConnectedMac:" + getPreparationConnectedMac());
            return;
        }
        logDeviceMap();
        MainThreadPoster.of().post(() -> {
            notifyConnectedDevice(device, state);
        });
    }

    public final void notifyConnectedDevice(BTScanDevice btScanDevice, boolean state) {
        BluetoothDevice bluetoothDevice = btScanDevice.getDevice();
        if (bluetoothDevice != null) {
            notifyConnectedResult(bluetoothDevice, state);
        }
    }

    /**
     * Tells every listener that the current device is closed, passing manualDisconnect so they can
     * separate a user disconnect from a lost link. Nothing is sent when the device is no longer in
     * the scan map.
     */
    public final void notifyDeviceFound() {
        String deviceMac = getDeviceAddress();
        if (deviceMac == null || getDeviceFromMap(deviceMac) == null || getDeviceFromMap(deviceMac).getDevice() == null) {
            Logger.w("端开连接找不到设备:" + deviceMac);
            return;
        }
        Logger.w("找到设备:" + deviceMac);
        BTScanDevice btScanDevice = getDeviceFromMap(deviceMac);
        if (btScanDevice != null && btScanDevice.getDevice() != null) {
            BluetoothDevice bluetoothDevice = btScanDevice.getDevice();
            BluetoothModel bluetoothModel = new BluetoothModel(bluetoothDevice.getName(), bluetoothDevice.getAddress());
            bluetoothModel.setBluetoothTransportType(2);
            bluetoothModel.setBluetoothState(BluetoothModel.DISCONNECT);
            for (int i = 0; i < connectResultCallBacks.size(); i++) {
                connectResultCallBacks.get(i).close(bluetoothModel, manualDisconnect);
            }
        }

    }

    public final void postNotifyDeviceFound() {
        MainThreadPoster.of().post(() -> {
            notifyDeviceFound();
        });
    }

    public final void onConnectCleanup() {
    }

    /**
     * Undoes noticeConnectCallbackTimeOut: the looper pool is cleared if it is still running, and
     * the first activity's receiver is unregistered.
     */
    public final void releaseLooperResources() {
        if (!ThreadPoolManager.getInstance().getLooperThreadPool().isShutdown()) {
            ThreadPoolManager.getInstance().clearLooperThreadPool();
        }
        // 断开连接后，注销当前activity 的广播接收
        if (ActivityStack.getInstance().getFirstActivity() != null && ActivityStack.getInstance().getActivitySize() > 0) {
            Activity activity = ActivityStack.getInstance().getFirstActivity();
            BluetoothMonitor.getInstance().unregisterReceiver(activity);
        }
    }

    /**
     * Adds a pending task. An earlier task of the same type, another caller's, keeps waiting: the
     * answer goes to each. It then schedules onTimeoutCallback after the span between the start
     * and timeout stamps.
     */
    public final void addTimeoutCallback(SendBytesToResponseCallBack callback, BluetoothNotify taskBluetoothNotify) {
        //加到队尾, 过期自动移除
        long maxTimesRound = taskBluetoothNotify.getTimeoutTimeStamp() - taskBluetoothNotify.getStartTimeStamp();
        Logger.d("添加超时任务调度 addTimeoutCallback:" + taskBluetoothNotify + "\t\t" + maxTimesRound);
        responseCallBacks.put(taskBluetoothNotify, callback);
        // Scheduled on uptimeMillis, which does not advance during deep sleep, so the timeout can
        // fire later in wall time than the stamps say. The notify's toString is the token, and the
        // removal paths cancel the timer by that same text.
        MainThreadPoster.of().postAtTime(new Runnable() {
            @Override
            public void run() {
                onTimeoutCallback(taskBluetoothNotify);
            }
        }, taskBluetoothNotify.toString(), SystemClock.uptimeMillis() + maxTimesRound);
    }

    /**
     * Each matching key starts a sweep of every task of that type. After the first sweep, the
     * later calls find nothing left to remove.
     */
    public final void onRemoveTimeoutIfSameType(String notifyType, BluetoothNotify otherBluetoothNotify, SendBytesToResponseCallBack value) {
        if (StringUtils.equalsIgnoreCase(notifyType, otherBluetoothNotify.getType())) {
            Logger.d("onRemoveTimeoutCallback: 找到需要remove的回调 -->" + otherBluetoothNotify.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
            onRemoveTimeoutCallback(otherBluetoothNotify);
        }
    }

    /**
     * Drops every pending task that shares this notify's type, not just this one, and cancels
     * their timeouts. None of their callbacks is called.
     */
    public void onRemoveTimeoutCallback(BluetoothNotify bluetoothNotify) {
        //清空之前任务
        Logger.d("数据回传分发完毕 具体执行删除指令超时任务  onRemoveTimeoutCallback: first remove -->" + bluetoothNotify.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            responseCallBacks.forEach((key, value) -> {
                if (StringUtils.equalsIgnoreCase(bluetoothNotify.getType(), key.getType())) {
                    onRemoveCompletedTimeout(bluetoothNotify, key, value);

                }
            });
        } else {
            //JDK 1.8以下适配
            Iterator<Map.Entry<BluetoothNotify, SendBytesToResponseCallBack>> iterator = responseCallBacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<BluetoothNotify, SendBytesToResponseCallBack> entry = iterator.next();
                if (StringUtils.equalsIgnoreCase(bluetoothNotify.getType(), entry.getKey().getType())) {
                    Logger.d("数据回传分发完毕 onRemoveTimeoutCallback: remove -->" + entry.getKey().toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
                    MainThreadPoster.of().removeCallbacksAndMessages(entry.getKey().toString());
                    iterator.remove();
                    Logger.d("数据回传分发完毕 onRemoveTimeoutCallback: 删除超时回调成功 -->" + bluetoothNotify.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
                }
            }
        }
    }

    public final void onRemoveCompletedTimeout(BluetoothNotify bluetoothNotify, BluetoothNotify otherNotify, SendBytesToResponseCallBack value) {
        if (StringUtils.equalsIgnoreCase(bluetoothNotify.getType(), otherNotify.getType())) {
            Logger.d("数据回传分发完毕 onRemoveTimeoutCallback: remove -->" + otherNotify.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
            MainThreadPoster.of().removeCallbacksAndMessages(otherNotify.toString());
            // A null result means another path, such as a response or a timeout, removed the task
            // first. Its timer has been cancelled either way.
            SendBytesToResponseCallBack remove = responseCallBacks.remove(otherNotify);
            if (remove != null) {
                Logger.d("数据回传分发完毕 onRemoveTimeoutCallback:删除超时回调成功 -->" + bluetoothNotify.toString() + "\t\tresponseCallBacks.size():" + responseCallBacks.size());
            }
        }
    }

    /**
     * Writes whatever commands printTool holds, in 1024-byte chunks, and returns the reporter's
     * isOk. Any exception returns false, including one thrown while building the command text for
     * the log. The chunk callback always continues, so cancelWriteEntity has no effect on this
     * path.
     */
    public final boolean writeCommandsWithResult(PSDK printTool) {
        try {
            Logger.e("指令集>>>>>>:\n" + printTool.commander().command().string());
            WroteReporter reporter = printTool.write(WriteOptions.builder().enableChunkWrite(true).delay(packageDelay).chunkSize(1024).callback(new IDataWriteCallback() {
                @Override
                public void failed(CallbackData.DataWrite writeData, Exception e) {
                    super.failed(writeData, e);
                    Logger.e("data:" + writeData.toString() + "\n" + e.toString());
                }

                @Override
                public WriteControl success(CallbackData.DataWrote writeData) {
                    Logger.d("当前写入第" + writeData.getCurrentTimes() + " 个chunk 成功总共Chunk:" + writeData.getTotalTimes(), "单个Chunk Size:" + writeData.getBinary().length + "当前进度:" + writeData.getCurrentTimes() + "/" + writeData.getTotalTimes(), "isCancelWriteEntity():" + isCancelWriteEntity());
                    if (writeData.getCurrentTimes() == writeData.getTotalTimes()) {
                        return WriteControl.CONTINUE;
                    }
                    return WriteControl.CONTINUE;
                }
            }).build());
            Logger.d("exception:" + reporter.getException() + "isOk:" + reporter.isOk() + "isControlExit:" + reporter.isControlExit(), "Binary:" + (reporter.getBinary().length > 8192 ? "图片数据 Binary.length:" + reporter.getBinary().length : HexUtils.bytes2String(reporter.getBinary())));
            if (!reporter.isOk()) {
                Logger.w("写入数据失败", reporter.getException());
            }
            return reporter.isOk();
        } catch (Exception e) {
            Logger.w("写入数据失败", e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Writes, waits 200 ms, then reads with a 500 ms timeout and returns the reply as hex text.
     * Any exception, including an interrupted sleep or a failed read, returns null, and the caller
     * sees no other difference.
     */
    public final String safeWriteAndRead(PSDK printTool) {
        try {
            Logger.d("safeWriteAndRead>>>>>>:" + printTool.commander().toString());
            WroteReporter reporter = printTool.write();
            Logger.d("exception:" + reporter.getException() + "isOk:" + reporter.isOk() + "isControlExit:" + reporter.isControlExit(), "Binary:" + (reporter.getBinary().length > 8192 ? "图片数据巴拉巴拉******" + reporter.getBinary().length : HexUtils.str2HexStr(reporter.getBinary())));
            if (!reporter.isOk()) {
                Logger.w("写入数据失败", reporter.getException());
            }
            Thread.sleep(200);
            byte[] bytes = printTool.read(ReadOptions.builder().timeout(500).build());
            String hex = HexUtils.str2HexStr(bytes);
            Logger.d("写入数据返回:" + Arrays.toString(bytes) + "\n" + HexUtils.str2HexStr(bytes) + "\n" + new String(bytes));
            return hex;
        } catch (Exception e) {
            Logger.w("写入数据失败", e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * The scanner's request to reconnect. It pairs with the last device's MAC as an automatic
     * pairing, so the manual-pair flag is set to false.
     */
    public final void onLastBluetoothConnect(BluetoothModel last) {

        if (last == null) {
            return;
        }
        pairBluetooth(last.getBluetoothMac(), false);

    }

    /**
     * Sent without a pending task or callback, so nothing waits for a reply. The short sleep
     * before it applies only on handsets that DeviceChecker flags.
     */
    public final void sendAck() {
        AckCommand command = new AckCommand();
        command.ack();
        sleepForDeviceQuirks();
        sendBytesToRead("ACK\r\n", command.toByteData(), 500, 2, false, null);
    }

    /**
     * Nothing is queued, so a reply to this query finds no pending STATUS task. Under the three
     * command modes, an error status in that reply is handled by onNotifyChanged as pushed: it
     * posts PrintErrorEvent and sends an ACK.
     */
    public final void sendStatusQuery() {
        BasicCommand command = new BasicCommand();
        command.state();
        sendBytesToRead("STATUS", command.toByteData(), 500, 20, false, null);
    }

    /**
     * Blocks the calling thread for 100 ms, only on the flagged handsets. An interrupt ends the
     * wait early and is only logged.
     */
    public final void sleepForDeviceQuirks() {
        if (DeviceChecker.isSamsungA53() || DeviceChecker.isGooglePixel()) {
            Logger.w("Samsung A5系列 或者Google Pixel");
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.w(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Same shape as connectDevice, but connects through connectScannedDevice, which records the
     * MAC first and passes a null UUID.
     */
    public synchronized void pairBluetooth(BTScanDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        connection = ClassicBluetooth.getInstance().createConnection(bleDevice.getDevice(), new BluetoothConnectListener());
        if (connection == null) {
            Logger.e("连接蓝牙出错");
            return;
        }

        ThreadPoolManager.getInstance().getCachedThreadPool().execute(() -> {
            connectScannedDevice(bleDevice);
        });
    }

    /**
     * Builds a full TSPL label from the bitmap and writes it in 1024-byte chunks, with progress,
     * success and cancel reported from the chunk callback. Every exception is reported as a
     * disconnection, and notifyBluetoothBroken is not called on this path.
     */
    @SuppressLint("DefaultLocale")
    public synchronized void writeImageEntity(TSPLPrintData tsplPrintData, SendBytesProgressCallBack callback) {
        if (tsplPrintData == null || tsplPrintData.getBitmap() == null) {
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorDataError);
            return;
        }
        if (!isConnect()) {
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
            return;
        }
        try {
            WriteOptions options = WriteOptions.builder().enableChunkWrite(true).chunkSize(1024).delay(packageDelay).callback(new IDataWriteCallback() {
                @Override
                public void failed(CallbackData.DataWrite writeData, Exception e) {
                    super.failed(writeData, e);
                    Logger.e("data:" + writeData.toString() + "\n" + e.toString());
                    callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
                }

                @Override
                public WriteControl success(CallbackData.DataWrote writeData) {
                    if (isCancelWriteEntity()) {//写入实体外面 中断写操作
                        Logger.e("边发边打的写操作： 中断写操作:" + writeData.getCurrentTimes() + " <---> " + writeData.getTotalTimes());
                        callback.onWriteFailed(BluetoothCodes.PrintErrorCode.PRINT_INTERRUPT);
                        setCancelWriteEntity(false);
                        return WriteControl.STOP;
                    }
                    if (writeData.getCurrentTimes() == writeData.getTotalTimes()) {
                        callback.onWriteSuccess();
                        return WriteControl.CONTINUE;
                    }
                    callback.onWriteProgress(writeData.getCurrentTimes(), writeData.getTotalTimes());
                    return WriteControl.CONTINUE;
                }
            }).build();

            TImage image = TImage.builder().image(new AndroidSourceImage(tsplPrintData.getBitmap())).grayThreshold(tsplPrintData.getThreshold()).compress(tsplPrintData.isCompress()).build();
            GenericTSPL labelGeneric;
            TPage page = TPage.builder().width((int) tsplPrintData.getLabelW()).height((int) tsplPrintData.getLabelH()).build();
            // A positive gap pushes a label of that height and switches gap mode on. Zero or less
            // prints with gap mode off and no label pushed.
            if (tsplPrintData.getGap() > 0) {
                TLabel label = TLabel.builder().height((int) tsplPrintData.getGap()).offset(0).build();
                labelGeneric = this.tspl.page(page).push(label).density(tsplPrintData.getDensity()).direction(TDirection.builder().direction(TDirection.Direction.UP_OUT).mirror(TDirection.Mirror.NO_MIRROR).build()).gap(true).cut(true).cls().image(image).print(tsplPrintData.getPrintfNumber());
            } else {
                labelGeneric = this.tspl.page(page).density(tsplPrintData.getDensity()).direction(TDirection.builder().direction(TDirection.Direction.UP_OUT).mirror(TDirection.Mirror.NO_MIRROR).build()).gap(false).cut(true).cls().image(image).print(tsplPrintData.getPrintfNumber());
            }

            Logger.d("TSPL指令集>>>>>>:\n" + labelGeneric.commander().command().string());
            WroteReporter reporter = labelGeneric.write(options);
            Logger.d("reporter.isOk():" + (reporter.isOk()) + (reporter.getBinary() != null ? reporter.getBinary().length : 0));
        } catch (UndeclaredThrowableException e) {
            Logger.w("蓝牙关机导致断开:" + e.getLocalizedMessage());
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
        } catch (Exception e) {
            Logger.w("写入数据失败" + e.getLocalizedMessage());
            callback.onWriteFailed(BluetoothCodes.BluetoothErrorCode.ErrorBluetoothDisconnected);
        }
    }

    public final void setupConnectedDevice(ConnectedDevice connectedDevice) {
        // Order matters here. tspl must exist before noticeConnectCallbackTimeOut, which checks
        // tspl's device and builds BatteryNotifier from it. Listeners are told of success before
        // notifications start arriving.
        tspl = TSPL.generic(Lifecycle.builder().connectedDevice(connectedDevice).build());
        EscPrintManager.getInstance().initHelper(connectedDevice);
        esc = ESC.generic(Lifecycle.builder().connectedDevice(connectedDevice).build());
        Logger.d("connectResultCallBacks:" + connectResultCallBacks.size());
        notifyConnectedState(true);
        dataListen(connectedDevice);
        noticeConnectCallbackTimeOut();


    }

    /**
     * Holds the single instance. It is created when this class is first initialised, which happens
     * on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final BluetoothPrinter INSTANCE = new BluetoothPrinter();

        public static BluetoothPrinter getInstance() {
            return INSTANCE;
        }
    }
}

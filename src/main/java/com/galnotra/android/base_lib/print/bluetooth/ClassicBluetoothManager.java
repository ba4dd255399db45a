/*
 * Manages the classic Bluetooth link to a label printer: it discovers devices, asks the user
 * before pairing, connects with one automatic retry, and sends TSPL commands and reads the
 * replies. init must run first, because it registers the discovery and adapter-state listeners,
 * keeps the context and loads the allowed-device list. onResume then starts discovery, and each
 * allowed device found is stored in devList; if the address given through setBleConnectedAddress
 * is in the map while connectedStatus is 5, discovery calls connected(String) by itself.
 * connected(String) either connects a bonded device at once or shows the pair dialog, whose
 * confirm button calls connected(BluetoothDevice). On success, ClassicConnectListener builds the
 * tspl used by the print methods and starts dataListen, which forwards raw replies to
 * bluetoothByteListener for getPrintStatus. Connection progress is shared through connectedStatus,
 * retryCount, flagPairing and the device name and address fields.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import android.graphics.BitmapFactory;
import com.printer.psdk.imagep.android.AndroidSourceImage;
import static android.bluetooth.BluetoothDevice.BOND_BONDED;
import static android.bluetooth.BluetoothDevice.BOND_BONDING;
import static android.bluetooth.BluetoothDevice.BOND_NONE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galnotra.android.base_lib.R;
import com.talranex.data.Bluetooth4InchDevice;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.print.callback.BluetoothByteListener;
import com.galnotra.android.base_lib.print.callback.BluetoothDataListener;
import com.galnotra.android.base_lib.print.callback.ClassicBluetoothConnectedListener;
import com.galnotra.android.base_lib.print.callback.ClassicBluetoothListener;
import com.galnotra.android.base_lib.print.manager.AppActivityManager;
import com.galnotra.android.base_lib.print.manager.ThreadExecutorManager;
import com.galnotra.android.base_lib.util.HexUtil;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.base_lib.widget.CustomProgressDialog;
import com.printer.psdk.device.adapter.ConnectedDevice;
import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.WroteReporter;
import com.printer.psdk.device.bluetooth.Bluetooth;
import com.printer.psdk.device.bluetooth.classic.BluetoothStateListen;
import com.printer.psdk.device.bluetooth.classic.ClassicBluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;
import com.printer.psdk.device.bluetooth.classic.DiscoveryListen;
import com.printer.psdk.frame.father.PSDK;
import com.printer.psdk.frame.father.listener.DataListener;
import com.printer.psdk.frame.father.listener.ListenAction;
import com.printer.psdk.frame.father.types.lifecycle.Lifecycle;
import com.printer.psdk.tspl.GenericTSPL;
import com.printer.psdk.tspl.TSPL;
import com.printer.psdk.tspl.args.TBarCode;
import com.printer.psdk.tspl.args.TDirection;
import com.printer.psdk.tspl.args.TImage;
import com.printer.psdk.tspl.args.TPage;
import com.printer.psdk.tspl.args.TQRCode;
import com.printer.psdk.tspl.args.TText;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.StringUtils;

public class ClassicBluetoothManager {
    public final String TAG = getClass().getSimpleName();
    public static final int PERMISSION_REQUEST_BLUETOOTH = 1;
    private Context context;
    /**
     * Keyed by MAC address and holding only devices that passed verifyDevicesInRange. init
     * replaces the map, and onDestroy clears it only when a connection exists.
     */
    private ConcurrentHashMap<String, Bluetooth4InchDevice> devList = new ConcurrentHashMap<>();
    private Connection connection;
    private BluetoothDevice pairDevice;
    private BluetoothDevice connectingDevice;
    /**
     * Filled by init from the bluetooth_list string-array resource and passed to
     * verifyDevicesInRange for every found device, so it is null until init runs.
     */
    private String[] LEGITIMATE;
    private String deviceAddress = "";
    private String deviceName = "";
    /**
     * Reset when the connecting (1) and pairing (2) states arrive; state 4 logs the milliseconds
     * elapsed since the later of the two.
     */
    private long startTs = System.currentTimeMillis();
    private String bleConnectedAddress = "";//BLE 已连接设备的 Mac 地址
    private boolean isPairDialogIsShowing = false; //配对弹窗是否正在显示
    /**
     * Code of the last reported connection state. Discovery auto-connects only while it is 5,
     * which is its starting value. State 5 (connection destroyed) and manualPairClassic set it
     * back to 5, while cancelling the pair dialog sets it to 0, which stops auto-connect.
     */
    private int connectedStatus = 5;//最近一次的连接状态
    /**
     * When true, the progress dialogs are skipped and the pair dialog is shown on the current
     * activity instead of the first one.
     */
    public boolean manualPair = false;//是否为手动配对
    /**
     * Counts failed attempts. onConnectFail increments it first and retries only while it is below
     * maxRetryCount, so the first failure (1 < 2) retries once and the second failure (2) stops.
     * State 4 resets it to 0.
     */
    private int retryCount = 0; //重连次数
    private final int maxRetryCount = 2; // 最大重试次数
    /**
     * Set when the pairing state (2) arrives and cleared by states 0, 3, 4 and 5. A disconnect
     * while it is set decides whether a retry is allowed.
     */
    private boolean flagPairing = false;//绑定中标志
    private ClassicBluetoothListener listener;
    private BluetoothByteListener bluetoothByteListener;
    private ClassicBluetoothConnectedListener connectedListener;
    /**
     * String resource ids for the pair dialog's title, message and buttons. They go straight to
     * context.getString, so they must be set before pairDialog can run.
     */
    private int resTitle;
    private int resMessage;
    private int resOK;
    private int resCancel;
    /**
     * Progress dialog created in showProgress on the UI thread and set to null again by
     * dismissProgress. Each showProgress call creates a new dialog and overwrites this reference.
     */
    private CustomProgressDialog dialog;

    public void setManualPair(boolean manualPair) {
        this.manualPair = manualPair;
    }

    public boolean isManualPair() {
        return manualPair;
    }

    public String getBleConnectedAddress() {
        return bleConnectedAddress;
    }

    public void setBleConnectedAddress(String bleConnectedAddress) {
        this.bleConnectedAddress = bleConnectedAddress;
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

    public ClassicBluetoothListener getListener() {
        return listener;
    }

    public void setListener(ClassicBluetoothListener listener) {
        this.listener = listener;
    }

    public BluetoothByteListener getBluetoothByteListener() {
        return bluetoothByteListener;
    }

    public void setConnectedListener(ClassicBluetoothConnectedListener connectedListener) {
        this.connectedListener = connectedListener;

    }

    /**
     * Stops forwarding connection states and pair-dialog cancellations to the connected listener.
     */
    public void remoteConnectedListener() {
        this.connectedListener = null;
    }

    public void setBluetoothByteListener(BluetoothByteListener bluetoothByteListener) {
        this.bluetoothByteListener = bluetoothByteListener;
    }

    public static class ClassicBluetoothManagerHolder {
        private final static ClassicBluetoothManager instance = new ClassicBluetoothManager();
    }

    /**
     * The holder class creates the instance the first time getInstance is called, so every caller
     * of getInstance shares one manager. The public constructor can still create separate ones.
     */
    public static ClassicBluetoothManager getInstance() {
        return ClassicBluetoothManagerHolder.instance;
    }

    public void setResTitle(int resTitle) {
        this.resTitle = resTitle;
    }

    public void setResMessage(int resMessage) {
        this.resMessage = resMessage;
    }

    public void setResOK(int resOK) {
        this.resOK = resOK;
    }

    public void setResCancel(int resCancel) {
        this.resCancel = resCancel;
    }

    /**
     * Sets nothing up. init(Context) must be called before discovery, connecting or printing.
     */
    public ClassicBluetoothManager() {

    }

    /**
     * 经典蓝牙 监听事件
     */
    private final BluetoothStateListen bluetoothStateListen = new BluetoothStateListen() {
        // Only logs the adapter state code; no field changes here.
        @Override
        public void onBluetoothAdapterStateChanged(int state) {
            //输出蓝牙适配器状态改变
            Logger.d(TAG, "onBluetoothAdapterStateChanged:" + state);

        }
    };


    private final DiscoveryListen discoveryListener = new DiscoveryListen() {
        @Override
        public void onDiscoveryStart() {
            Logger.d(TAG, "onDiscoveryStart");
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDiscoveryStop() {
            // Logs every device collected during this scan with its name and current bond state,
            // for diagnosis only.
            Logger.d(TAG, "onDiscoveryStop");
            Set<String> keys = devList.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : keys) {
                stringBuilder.append("key=" + key + "\t Name:" + devList.get(key).getName() + "\tBondState:" + devList.get(key).getDevice().getBondState());
                stringBuilder.append("\n");
            }
            Logger.d(TAG, "停止扫描\n" + stringBuilder);

        }

        @Override
        public void onDiscoveryError(int errorCode, String errorMsg) {
            // After logging, calls permissionDialog, which only logs the context's class name.
            Logger.e(TAG, "errorCode:" + errorCode, "errorMsg:" + errorMsg);
            permissionDialog();
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onDeviceFound(BluetoothDevice device, int rssi) {
            // One check both admits the device into devList and decides whether the external
            // listener hears about it, so devices outside the allowed list are dropped silently.
            boolean verifyLegalEquipment = BluetoothHelper.verifyDevicesInRange(LEGITIMATE, device.getName(), device.getAddress());
            if (verifyLegalEquipment) {
                Logger.d(TAG, "Address:" + device.getAddress() + "\tName:" + device.getName() + "\tBondState:" + device.getBondState() + "\trssi:" + rssi);
                Bluetooth4InchDevice bluetooth4InchDevice = new Bluetooth4InchDevice(device, rssi);
                devList.put(device.getAddress(), bluetooth4InchDevice);
                // The check is on the whole map, not on the device just found. Once the remembered
                // BLE address is in devList, every later allowed find calls connected again for
                // that address, as long as connectedStatus is still 5.
                if (!StringUtils.isBlank(getBleConnectedAddress()) && devList.containsKey(getBleConnectedAddress())) {
                    Logger.d(TAG, "找到扫描到BEL相同Mac 设备 当前设备：" + getDeviceAddress() + "\t扫描到的设备:" + device.getAddress() + "\tconnectedStatus:" + connectedStatus);
                    if (connectedStatus == 5) {
                        Logger.d(TAG, "找到扫描到BEL相同Mac 设备：开始连接经典蓝牙" + getDeviceAddress() + "\t" + device.getAddress() + "connectedStatus:" + connectedStatus);
                        connected(getBleConnectedAddress());
                    }
                }
            }

            if (verifyLegalEquipment && getListener() != null) {
                listener.onFound(device, rssi);
            }
        }
    };

    public void init(Context ctx) {
        Logger.d(TAG, "init");
        this.context = ctx;
        // The SDK is initialised with the application context, so the listeners registered next do
        // not hold on to an activity.
        ClassicBluetooth.getInstance().initialize(this.context.getApplicationContext());//该方法只传入ApplicationContext即可
        ClassicBluetooth.getInstance().setDiscoveryListener(discoveryListener);
        ClassicBluetooth.getInstance().setBluetoothStateListener(bluetoothStateListen);
        LEGITIMATE = context.getResources().getStringArray(R.array.bluetooth_list);
        // A new map discards devices from earlier scans, and the dialog flag is reset so a later
        // pair request is not blocked by a dialog from before.
        devList = new ConcurrentHashMap<>();
        isPairDialogIsShowing = false;
    }

    private void showProgress() {
        // In manual pairing no loading dialog is shown, and the same early return in
        // dismissProgress keeps the two calls paired.
        if (this.isManualPair()) {
            return;
        }
        // Uses the first activity tracked by AppActivityManager. Creating and showing the dialog
        // is posted to that activity's UI thread, so the call may come from a Bluetooth callback
        // thread.
        Activity activity = AppActivityManager.getInstance().getFirstActivity();
        Logger.d(TAG, "context:" + activity.getClass().getSimpleName());
        activity.runOnUiThread(() -> {
            dialog = new CustomProgressDialog(activity);
            dialog.show();
        });

    }


    private void dismissProgress() {
        if (this.isManualPair()) {
            return;
        }
        Activity activity = AppActivityManager.getInstance().getFirstActivity();
        Logger.d(TAG, "context:" + activity.getClass().getSimpleName());
        activity.runOnUiThread(() -> {
            // Checks inside the posted block, so a dismiss posted before its show has run does
            // nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        });

    }


    private void permission() {

    }

    /**
     * 安卓6.0权限动态申请
     *
     * @param activity    上下文
     * @param requestCode 请求码
     * @param permissions 权限参数，一个或多个
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermission(Activity activity, int requestCode, String... permissions) {
        // The result arrives in the activity's onRequestPermissionsResult with the same request
        // code, for example PERMISSION_REQUEST_BLUETOOTH (1).
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private void permissionDialog() {
        Logger.d(TAG, "context:" + context.getClass().getSimpleName());
    }

    private void pairDialog() {
        Activity activity;
        // Manual pairing shows the dialog over the current activity, automatic pairing over the
        // first one.
        Logger.d(TAG, "pairDialog isManualPair:" + isManualPair());
        if (this.isManualPair()) {
            activity = AppActivityManager.getInstance().getCurrentActivity();
        } else {
            activity = AppActivityManager.getInstance().getFirstActivity();
        }
        Logger.d(TAG, "context:" + activity.getClass().getSimpleName());
        // Prevents a second dialog for repeated discovery hits. The activity is still looked up
        // and logged before this return.
        if (isPairDialogIsShowing)
            return;

        Dialog dialog = new CoolDialog.Builder(activity)
                .setTitle(context.getString(resTitle))
                .setMessage(context.getString(resMessage))
                .setCancel(context.getString(resCancel), LoggerUtils.getApp().getResources().getColor(R.color.color_B5B5B5), (dialog13, which) -> {
                    dialog13.dismiss();
                    isPairDialogIsShowing = false;
                    // Setting 0 rather than 5 stops discovery from reconnecting to the declined
                    // device. The connected listener is then told with a null device.
                    connectedStatus = 0;
                    Logger.d(TAG, "点击取消");
                    if (connectedListener != null) {
                        connectedListener.onStatusChanged(null, connectedStatus);
                    }
                })
                .setSure(context.getString(resOK), LoggerUtils.getApp().getResources().getColor(R.color.app_color), (dialog12, which) -> {
                    // The dialog is dismissed and its flag cleared before connecting, so a pair
                    // request during the connection can show a new dialog.
                    dialog12.dismiss();
                    isPairDialogIsShowing = false;
                    Logger.d(TAG, "点击确定");
                    // Connects the device that connected(String) found when it requested this
                    // dialog.
                    connected(pairDevice);
                }).build();
        // Not cancelable, so only the two buttons close it, and they are what clear
        // isPairDialogIsShowing.
        dialog.setCancelable(false);
        dialog.show();
        isPairDialogIsShowing = true;
    }

    public void onResume() {
        // Does nothing before the SDK is initialised. With Bluetooth on, it scans; with Bluetooth
        // off, it asks the system to turn Bluetooth on.
        if (Bluetooth.getInstance().isInitialized()) {
            if (Bluetooth.getInstance().isEnabledBluetooth()) {//判断手机本地蓝牙是否开启
                doStartDiscovery();
            } else {//如果未启动则打开蓝牙设备
                // On Android 12 and later the enable request needs BLUETOOTH_CONNECT. Without it
                // the method returns quietly and asks for nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
        }
    }

    public void onPause() {
        if (Bluetooth.getInstance().isInitialized()) {
            Bluetooth.getInstance().stopDiscovery();//停止扫描设备
        }
    }

    public void onDestroy() {
        // The connection field is not set to null here, and devList is cleared only when a
        // connection existed.
        if (connection != null) {
            connection.disconnect();//关闭蓝牙连接
            devList.clear();
        }
    }


    /**
     * 开启扫描
     */
    public void doStartDiscovery() {
        Bluetooth.getInstance().startDiscovery();
        Logger.d(TAG, "doStartDiscovery 开始扫描");

    }

    public void stopDiscovery() {
        Bluetooth.getInstance().stopDiscovery();
        Logger.d(TAG, "stopDiscovery 停止扫描");

    }


    @SuppressLint("MissingPermission")
    public void connected(String address) {
        Logger.d(TAG, "connected:" + address);
        if (devList.containsKey(address)) {
            BluetoothDevice bluetoothDevice = devList.get(address).getDevice();
            Logger.d(TAG, "connected 找到设备" + address + "\tdevice.getBondState():" + bluetoothDevice.getBondState());
            if (bluetoothDevice.getBondState() == BOND_BONDED) {
                connected(bluetoothDevice);
            } else if (bluetoothDevice.getBondState() == BOND_NONE) {
                //弹框
                if (!isPairDialogIsShowing) {
                    // While a dialog is already open, the device it was opened for is kept, so the
                    // confirm button connects the first requested device.
                    pairDevice = bluetoothDevice;
                }
                pairDialog();
            }

        } else {
            Logger.e(TAG, "connected 找不到设备" + address);
            Set<String> keys = devList.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : keys) {
                stringBuilder.append("key=" + key);
                stringBuilder.append("\n");
            }
            // Lists the addresses that are known, to show why the lookup failed.
            Logger.e(TAG, "connected 找不到设备\n" + stringBuilder);
        }
    }

    public void connected(BluetoothDevice device) {
        // Any earlier connection is disconnected and replaced, so only one Connection is live at a
        // time.
        Logger.d(TAG, "connected    BluetoothDevice:" + device.getAddress());
        // Each call disconnects and replaces the previous connection.
        if (connection != null) {
            connection.disconnect();
        }
        // Must be set before the listener below is built, because ClassicConnectListener copies
        // connectingDevice into its target when it is constructed.
        connectingDevice = device;
        connection = ClassicBluetooth.getInstance()
                .createConnection(device, new ClassicConnectListener());
        if (connection == null) {
            Logger.e(TAG, "连接蓝牙出错");
            return;
        }
        // The background task connects the Connection created by this call, even if a later call
        // has already replaced the field.
        final Connection newConnection = connection;
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(() -> {
            // The class-level lock is the same one getPrintStatus uses, so connecting and a status
            // query never run at the same time.
            synchronized (ClassicBluetoothManager.class) {
                newConnection.connect(null);
            }
        });

    }

    /**
     * Turns on manual mode, allows auto-connect again by restoring status 5, and rescans.
     * Auto-connect still needs the remembered BLE address to be found.
     */
    public void manualPairClassic() {
        this.setManualPair(true);
        connectedStatus = 5;
        doStartDiscovery();

    }

    public void disConnected() {
        // The field is cleared only when the link is connected, so a connection object that is not
        // connected stays in place.
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
            connection = null;

        }
    }

    public boolean isConnected() {
        // Name and address are set only by state 4 and cleared by states 0 and 5, so a socket that
        // is open but has not reached state 4 does not count as connected.
        return connection != null && connection.isConnected() && !StringUtils.isBlank(getDeviceAddress()) && !StringUtils.isBlank(getDeviceName());
    }

    /**
     * A new instance is created for each connection attempt. target holds the device of that
     * attempt, so a retry reconnects it even if connectingDevice has changed in the meantime.
     */
    public class ClassicConnectListener implements ConnectListener {
        private final BluetoothDevice target = connectingDevice;

        @Override
        public void onConnectSuccess(ConnectedDevice connectedDevice) {
            Logger.d(TAG, "onConnectSuccess"
                    + "\tdeviceName:" + connectedDevice.deviceName()
                    + "\tconnectionState:" + connectedDevice.connectionState());
            // This tspl is what getSN, getVersion, the print methods and getPrintStatus build on,
            // so they need at least one successful connection first. The result of the next line's
            // Lifecycle-based call is not kept.
            tspl = TSPL.generic(connectedDevice);
            TSPL.generic(Lifecycle.builder().connectedDevice(connectedDevice).build());
            // 监听设备消息回传
            dataListen(connectedDevice);
        }

        // 连接失败时重连
        @Override
        public void onConnectFail(String tips, Throwable cause) {
            // Counts up before the limit check, as traced at the retryCount field.
            retryCount++;

            Logger.e("retryCount:" + retryCount + "onConnectFail:" + tips);
            if (retryCount < maxRetryCount) {
                try {
                    // Waits between 100 and 199 ms on the callback's own thread before
                    // reconnecting. An interrupt is rethrown as a RuntimeException.
                    Thread.sleep(RandomUtils.nextInt(100, 200));
                    // The retry reconnects the device whose attempt failed.
                    connected(target);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChanged(BluetoothDevice bluetoothDevice, int state) {
            // Codes are 0 disconnected, 1 connecting, 2 pairing, 3 paired, 4 connected, 5
            // destroyed. The external listener hears codes 0 to 5 only.
            String stateText = "";
            switch (state) {
                case 0: // 连接断开
                    setDeviceAddress("");
                    setDeviceName("");
                    if (listener != null) {
                        listener.onStatusChanged(bluetoothDevice, 0);
                    }
                    // A drop during pairing with the bond still none or in progress means the
                    // pairing prompt was declined or not answered. Setting retryCount to 2 makes
                    // the next onConnectFail count 3, which is not below 2, so no retry follows.
                    if ((bluetoothDevice.getBondState() == BOND_BONDING || bluetoothDevice.getBondState() == BOND_NONE) && flagPairing) {
                        Logger.d(TAG, "点击了弹窗的不匹配或没有点击弹窗 不需要重连逻辑");
                        retryCount = 2;
                    }
                    flagPairing = false;
                    stateText = "连接断开";
                    break;
                case 1: // 连接中
                    if (listener != null) {
                        listener.onStatusChanged(bluetoothDevice, 1);
                    }
                    startTs = System.currentTimeMillis();

                    Logger.d("这儿弹loading弹窗 bluetoothDevice.getBondState() == 10");
                    // The loading dialog shows only for unbonded devices. Pairing with the bond in
                    // progress closes it, and state 5 closes it in any case.
                    if (bluetoothDevice.getBondState() == BOND_NONE) {
                        showProgress();
                    }
                    stateText = "连接中";
                    break;
                case 2:  // 配对中...
                    startTs = System.currentTimeMillis();
                    flagPairing = true;
                    if (listener != null) {
                        listener.onStatusChanged(bluetoothDevice, 2);
                    }
                    Logger.d("这儿关闭Loading弹窗 bluetoothDevice.getBondState() == 11");
                    if (bluetoothDevice.getBondState() == BOND_BONDING) {
                        dismissProgress();
                    }
                    stateText = "配对中...";
                    break;
                case 3: // 配对成功
                    flagPairing = false;
                    if (listener != null) {
                        listener.onStatusChanged(bluetoothDevice, 3);
                    }
                    stateText = "配对成功";
                    break;
                case 4: // 连接成功
                    flagPairing = false;
                    long endTs = System.currentTimeMillis();
                    Logger.d("连接耗时:" + bluetoothDevice.getName() + ":" + (endTs - startTs));
                    setDeviceName(bluetoothDevice.getName());
                    setDeviceAddress(bluetoothDevice.getAddress());
                    bluetoothDevice.getUuids();
                    if (listener != null) {
                        listener.onStatusChanged(bluetoothDevice, 4);
                    }
                    // Resets the retry budget, so a failure after this successful connection may
                    // retry again.
                    retryCount = 0;
                    stateText = "连接成功";
                    break;
                case 5: // 连接已销毁
                    flagPairing = false;
                    if (listener != null) {
                        listener.onStatusChanged(bluetoothDevice, 5);
                    }
                    setDeviceAddress("");
                    setDeviceName("");
                    dismissProgress();
                    stateText = "连接已销毁";
                    break;
                default:
                    stateText = "??";
                    break;
            }
            // Unlike the external listener, the connected listener receives every code, unknown
            // ones included.
            if (connectedListener != null) {
                connectedListener.onStatusChanged(bluetoothDevice, state);
            }
            // stateText is never empty after the switch, because default sets "??". So every
            // state, unknown codes included, updates connectedStatus.
            if (!stateText.isEmpty()) {
                connectedStatus = state;
                Logger.d(TAG, "onConnectionStateChanged:" + bluetoothDevice.getName() + ":" + stateText + "\tbluetoothDevice:" + bluetoothDevice.getBondState());
            }
        }
    }


    /**
     * 监听打印机的回传的数据
     *
     * @param connectedDevice 已连接的设备
     */
    public void dataListen(ConnectedDevice connectedDevice) {
        // Registers one listener on the connected device for every data chunk it sends back.
        // onConnectSuccess calls this once per successful connection.
        DataListener.with(connectedDevice)
                .listen(new ListenAction() {
                    @Override
                    public void action(byte[] value) {
                        Logger.d(Arrays.toString(value));
                        // Data that arrives before getPrintStatus sets bluetoothByteListener is
                        // only logged.
                        BluetoothByteListener byteListener = bluetoothByteListener;
                        if (byteListener != null) {
                            byteListener.onData(value);
                        }
                        try {
                            //解码
                            String result = HexUtil.bytes2String(value);
                            Logger.d(TAG, "result:" + result);
                        } catch (Exception e) {
                            Logger.e(e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                })
                .start();
    }

    /**
     * Writes the built command, then reads the reply. It returns the reply as a hex string, or
     * null if writing fails or anything throws, because every exception is caught quietly.
     */
    private String safeWriteAndRead(final PSDK psdk) {
        try {
            Logger.e(TAG, "safeWriteAndRead>>>>>>:" + psdk.commander().toString());
            // 写入打印数据
            WroteReporter report = psdk.write();
            // Binaries over 8192 bytes, such as image jobs, are logged as a placeholder instead of
            // being decoded.
            Logger.d(TAG, "exception:" + report.getException(),
                    "isOk:" + report.isOk(),
                    "isControlExit:" + report.isControlExit(),
                    "Binary:" + (report.getBinary().length > 8192 ? "图片数据巴拉巴拉***" : (HexUtil.bytes2String(report.getBinary()))));
            if (!report.isOk()) {
                throw new IOException("写入数据失败", report.getException());
            }
            // 等待设备回传数据
            Thread.sleep(200);
            // 获取设备反馈的数据
            byte[] bytes = psdk.read(ReadOptions.builder()
                    .timeout(2000)
                    .build());
            String hex = HexUtil.bytes2HexString(bytes);
            Logger.d(TAG, "写入数据返回:" + Arrays.toString(bytes));
            return hex;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Set only in onConnectSuccess and null before it. Each command method chains its arguments
     * onto this instance.
     */
    private GenericTSPL tspl;

    /**
     * 获取设备序列号
     */
    public String getSN() {
        return safeWriteAndRead(tspl.sn());
    }

    /**
     * 获取热敏打印 version
     */
    public String getVersion() {
        return safeWriteAndRead(tspl.version());

    }

    /**
     * 获取打印机状态
     */
    public String getPrinterStatus() {
        return safeWriteAndRead(tspl.state());
    }


    /**
     * 设置打印机浓度
     *
     * @param tspl 浓度级别
     */
    public void setPrinterDensity(int tspl) {
        // The parameter named tspl hides the field, so the field is reached through this. The
        // reply is discarded.
        safeWriteAndRead(this.tspl.density(tspl));
    }

    /**
     * 一个配置入口 打印图片
     *
     * @param byteArray 图片数据
     * @param number    打印份数
     * @param density   打印浓度
     */
    public String sendBitmap(byte[] byteArray, final int number, int density) {
        // Sets density, a 100 by 150 page, direction, gap and cut, clears the buffer, then adds
        // the decoded bitmap compressed and prints number copies. The printer's reply is returned
        // as hex, or null on failure.
        return safeWriteAndRead(tspl.density(density)
                .page(TPage.builder().width(100).height(150).build())
                .direction(TDirection.builder()
                        .direction(TDirection.Direction.UP_OUT)
                        .mirror(TDirection.Mirror.NO_MIRROR).build())
                .gap(true)
                .cut(true)
                .cls()
                .image(TImage.builder()
                        .image(AndroidSourceImage.of(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length)))
                        .compress(true)
                        .build())
                .print(number)
        );
    }

    /**
     * 一个配置入口 打印文本
     */
    public void sendText(String text) {
        // Builds a 100 by 100 page, puts the text at x 50 and y 50, and prints one copy. The reply
        // is discarded.
        safeWriteAndRead(tspl.page(TPage.builder()
                        .width(100)
                        .height(100).build())
                .direction(TDirection.builder()
                        .direction(TDirection.Direction.UP_OUT)
                        .mirror(TDirection.Mirror.NO_MIRROR)
                        .build())
                .gap(true)
                .cut(true)
                .cls()
                .text(TText.builder()
                        .content(text)
                        .x(50)
                        .y(50).build())
                .print(1));
    }

    /**
     * 一个配置入口 打印条码
     */
    public void sendBarCode(String payload) {

        // Same 100 by 100 page, with a barcode at x 10 and y 10, height 50 and cell width 2,
        // printed once.
        safeWriteAndRead(tspl.page(TPage.builder()
                        .width(100)
                        .height(100).build())
                .direction(TDirection.builder()
                        .direction(TDirection.Direction.UP_OUT)
                        .mirror(TDirection.Mirror.NO_MIRROR)
                        .build())
                .gap(true)
                .cut(true)
                .cls()
                .barcode(TBarCode.builder()
                        .content(payload)
                        .height(50)
                        .x(10)
                        .y(10)
                        .cellWidth(2)
                        .build()
                ).print(1));
    }

    /**
     * 一个配置入口 打印二维码
     */
    public void sendQRCode(String payload) {
        // Same 100 by 100 page, with a QR code at x 10 and y 10 and cell width 4, printed once.
        safeWriteAndRead(tspl.page(TPage.builder()
                        .width(100)
                        .height(100)
                        .build())
                .direction(TDirection.builder()
                        .direction(TDirection.Direction.UP_OUT)
                        .mirror(TDirection.Mirror.NO_MIRROR)
                        .build())
                .gap(true)
                .cut(true)
                .cls()
                .qrcode(TQRCode.builder()
                        .x(10)
                        .y(10)
                        .content(payload)
                        .cellWidth(4).build())
                .print(1));
    }

    public void getPrintStatus(BluetoothDataListener bluetoothDataListener) {
        // When not connected, the callback gets null right away on the caller's thread.
        if (!isConnected()) {
            bluetoothDataListener.onCallback(null);
            return;
        }
        ThreadExecutorManager.getInstance(context).getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ClassicBluetoothManager.class) {
                    // The listener is set before the state query is written, so the reply chunk
                    // cannot arrive first and be missed. Replies reach the callback through
                    // dataListen on the SDK's listener thread, and each chunk calls it once.
                    setBluetoothByteListener(new BluetoothByteListener() {
                        @Override
                        public void onData(byte[] value) {
                            try {
                                //解码
                                String result = HexUtil.bytes2String(value);
                                Logger.d(TAG, "查询状态指令 result:" + result);
                                bluetoothDataListener.onCallback(value);
                            } catch (Exception e) {
                                Logger.e(TAG, e);
                                e.printStackTrace();
                                bluetoothDataListener.onCallback(null);
                            }
                        }
                    });
                    // Its hex return is ignored; the answer comes only through the byte listener
                    // set above.
                    getPrinterStatus();

                }
            }
        });

    }

    /**
     * 直接写入图片数据
     *
     * @param imageData 图片数据
     * @return 2001：写入成功 2002：写入异常 2003：未连接
     */
    public int writeImage(byte[] imageData) {
        // Writes the raw bytes straight to the connection without TSPL framing. Only an
        // IOException is turned into the error code; other exceptions pass to the caller.
        if (!isConnected()) return BluetoothCodes.PrintResult.PRINTF_RESULT_BLUETOOTH;

        try {
            connection.write(imageData);
            return BluetoothCodes.PrintResult.PRINTF_RESULT_SUCCESS;
        } catch (IOException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            return BluetoothCodes.PrintResult.PRINTF_RESULT_CMD_ERROR;
        }
    }

    public void sendModel(GenericTSPL genericTSPL) {
        // Sends a command chain the caller has already built and discards the reply.
        safeWriteAndRead(genericTSPL);
    }

}

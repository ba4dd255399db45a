package com.printer.psdk.device.bluetooth.classic;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 经典蓝牙：扫描、适配器状态、按设备建立 SPP 连接 */
public class ClassicBluetooth {

    private static volatile ClassicBluetooth instance;

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private DiscoveryListen discoveryListener;
    private BluetoothStateListen bluetoothStateListener;
    private final Map<String, ConnectionImplClassic> connectionMap = new ConcurrentHashMap<>();

    public static ClassicBluetooth getInstance() {
        if (instance == null) {
            synchronized (ClassicBluetooth.class) {
                if (instance == null) {
                    instance = new ClassicBluetooth();
                }
            }
        }
        return instance;
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    if (bluetoothStateListener != null) {
                        bluetoothStateListener.onBluetoothAdapterStateChanged(
                                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    if (discoveryListener != null) discoveryListener.onDiscoveryStart();
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    if (discoveryListener != null) discoveryListener.onDiscoveryStop();
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                    if (device != null && discoveryListener != null) {
                        discoveryListener.onDeviceFound(device, rssi);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice bonding = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    ConnectionImplClassic connection = bonding == null ? null : connectionMap.get(bonding.getAddress());
                    // 连接中的设备进入配对（2），配对完成（3）
                    if (connection != null && connection.getState() != 4) {
                        int bond = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                        if (bond == BluetoothDevice.BOND_BONDING) connection.changeState(2);
                        else if (bond == BluetoothDevice.BOND_BONDED) connection.changeState(3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /** 只需传入 ApplicationContext */
    public synchronized void initialize(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = manager == null ? null : manager.getAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.context.registerReceiver(receiver, filter);
    }

    public void setDiscoveryListener(DiscoveryListen listener) {
        this.discoveryListener = listener;
    }

    public void setBluetoothStateListener(BluetoothStateListen listener) {
        this.bluetoothStateListener = listener;
    }

    public boolean isEnabledBluetooth() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    @SuppressLint("MissingPermission")
    public void startDiscovery() {
        if (!isEnabledBluetooth()) {
            if (discoveryListener != null) discoveryListener.onDiscoveryError(2, "Bluetooth is not enabled.");
            return;
        }
        try {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            if (!bluetoothAdapter.startDiscovery() && discoveryListener != null) {
                discoveryListener.onDiscoveryError(3, "Unable to start discovery.");
            }
        } catch (SecurityException e) {
            if (discoveryListener != null) discoveryListener.onDiscoveryError(4, "Lack scan permission.");
        }
    }

    @SuppressLint("MissingPermission")
    public void stopDiscovery() {
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        } catch (SecurityException ignored) {
        }
    }

    /** 一台设备只保留一个连接：再次创建时释放旧连接 */
    public Connection createConnection(BluetoothDevice device, ConnectListener listener) {
        if (device == null) {
            return null;
        }
        ConnectionImplClassic old = connectionMap.remove(device.getAddress());
        if (old != null) {
            old.release();
        }
        ConnectionImplClassic connection = new ConnectionImplClassic(this, device, listener);
        connectionMap.put(device.getAddress(), connection);
        return connection;
    }
}

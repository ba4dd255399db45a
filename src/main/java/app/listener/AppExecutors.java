package app.listener;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.galnotra.android.base_lib.print.ota.ble.model.BleScanInfo;
import com.talranex.uitils.ContextUtils;

import java.util.function.Consumer;

import ble.BleEventCallbackManager;
import callback.BleCallbackBase;

/**
 * The BLE link of the OTA screen on Android's Bluetooth API: scans for a given time, connects one
 * device over GATT and tells the callbacks registered in {@link BleEventCallbackManager} of scans,
 * connection changes, services, notifications and writes, on the main thread.
 */
@SuppressLint("MissingPermission")
public class AppExecutors {

    public static final Companion Companion = new Companion();

    private static AppExecutors instance;

    private final BleEventCallbackManager callbacks = new BleEventCallbackManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable scanTimeout = this::stopScan;
    private BluetoothGatt gatt;
    private BluetoothDevice connectedDevice;
    private boolean scanning;

    public static final class Companion {
        private Companion() {
        }

        public synchronized AppExecutors getInstance() {
            if (instance == null) instance = new AppExecutors();
            return instance;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] raw = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            BleScanInfo info = new BleScanInfo(raw, result.getRssi());
            dispatch(callback -> callback.onDiscoveryBle(result.getDevice(), info));
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            BluetoothDevice device = g.getDevice();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectedDevice = device;
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectedDevice = null;
                g.close();
                if (gatt == g) gatt = null;
            }
            dispatch(callback -> callback.onBleConnection(device, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            dispatch(callback -> callback.onBleServiceDiscovery(g.getDevice(), status, g.getServices()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            dispatch(callback -> callback.onBleDataNotification(g.getDevice(), characteristic.getService().getUuid(), characteristic.getUuid(), value));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            dispatch(callback -> callback.onBleWriteStatus(g.getDevice(), characteristic.getService().getUuid(), characteristic.getUuid(), characteristic.getValue(), status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            dispatch(callback -> callback.onBleNotificationStatus(g.getDevice(), characteristic.getService().getUuid(), characteristic.getUuid(), status));
        }
    };

    public void registerBleCallback(BleCallbackBase callback) {
        callbacks.registerBleEventCallback(callback);
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Scans for BLE devices; the scan stops by itself after timeoutMillis. Without Bluetooth nothing happens. */
    public void startScan(long timeoutMillis) {
        BluetoothLeScanner scanner = scanner();
        if (scanner == null || scanning) return;
        scanner.startScan(scanCallback);
        scanning = true;
        dispatch(callback -> callback.onDiscoveryBleChange(true));
        mainHandler.postDelayed(scanTimeout, timeoutMillis);
    }

    public void stopScan() {
        mainHandler.removeCallbacks(scanTimeout);
        if (!scanning) return;
        scanning = false;
        BluetoothLeScanner scanner = scanner();
        if (scanner != null) scanner.stopScan(scanCallback);
        dispatch(callback -> callback.onDiscoveryBleChange(false));
    }

    /** Connects over GATT, dropping any earlier link; callbacks hear CONNECTING now and the result later. */
    public void connectBleDevice(BluetoothDevice device) {
        if (gatt != null) {
            BluetoothDevice previous = gatt.getDevice();
            gatt.disconnect();
            gatt.close();
            connectedDevice = null;
            dispatch(callback -> callback.onBleConnection(previous, BluetoothProfile.STATE_DISCONNECTED));
        }
        gatt = device.connectGatt(ContextUtils.getContext(), false, gattCallback);
        dispatch(callback -> callback.onBleConnection(device, BluetoothProfile.STATE_CONNECTING));
    }

    public void disconnectDevice(BluetoothDevice device) {
        if (gatt != null && isDeviceConnected(device)) gatt.disconnect();
    }

    public boolean isConnected() {
        return connectedDevice != null;
    }

    public boolean isDeviceConnected(BluetoothDevice device) {
        return connectedDevice != null && device != null && connectedDevice.getAddress().equals(device.getAddress());
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void destroy() {
        stopScan();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        connectedDevice = null;
    }

    private BluetoothLeScanner scanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
    }

    private void dispatch(Consumer<BleCallbackBase> event) {
        mainHandler.post(() -> {
            for (BleCallbackBase callback : callbacks.getCallbacks()) {
                event.accept(callback);
            }
        });
    }
}

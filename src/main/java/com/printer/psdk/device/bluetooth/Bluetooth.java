/*
 * Serves as the process-wide entry point for Bluetooth LE work on Android. It holds the context
 * and adapter set by initialize(), runs LE scans and keeps one BLE connection per device address.
 * initialize() must run before scanning or creating connections, because both use the stored
 * context and adapter. startDiscovery() checks Bluetooth, location and permission state in a fixed
 * order and reports the first failure to the listener; scan results and scanner failures then flow
 * from BLEScanCallBack to that same listener. stopDiscovery() stops the scan and allows a new one
 * to start.
 */
package com.printer.psdk.device.bluetooth;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.printer.psdk.device.bluetooth.ble.ConnectionImplBle;
import com.printer.psdk.device.bluetooth.ble.OnBluetoothScanListener;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import log.Logger;

public class Bluetooth {
    public final String TAG = getClass().getSimpleName();

    /**
     * volatile so the double-checked locking in getInstance() publishes a fully constructed
     * instance to other threads.
     */
    private volatile static Bluetooth instance;

    private boolean isInitialized;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private OnBluetoothScanListener listener;
    private BLEScanCallBack scanCallBack;
    /**
     * Prevents startDiscovery() from starting a second scan; only stopDiscovery() clears it.
     */
    private boolean isDiscovering = false;
    /**
     * Keyed by device address; createConnectionBle() replaces any earlier entry, so each address
     * maps to at most one connection.
     */
    private final Map<String, Connection> connectionMap = new ConcurrentHashMap<>();

    public Bluetooth() {
    }

    public static Bluetooth getInstance() {
        if (instance == null) {
            synchronized (Bluetooth.class) {
                if (instance == null) {
                    instance = new Bluetooth();
                }
            }
        }

        return instance;
    }

    /**
     * Below Android 6.0 permissions are granted at install time, so the runtime check applies only
     * from API 23 on.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * BLUETOOTH_SCAN is a runtime permission only from Android 12 (API 31); on earlier releases
     * scanning is treated as allowed here.
     */
    private boolean hasScanPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return hasPermission(context, Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * Before Android 9 this reads the LOCATION_MODE secure setting and treats a missing setting as
     * off; from API 28 it asks LocationManager.isLocationEnabled() and treats a missing service as
     * off.
     */
    private boolean isEnabledLocation(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                int locationMode = Settings.Secure.getInt(
                        context.getContentResolver(),
                        Settings.Secure.LOCATION_MODE
                );
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    public Connection createConnectionBle(BluetoothDevice bluetoothDevice, ConnectListener connectListener) {
        // Removes and releases any earlier connection for the same address first, so only one live
        // connection per device remains in the map.
        Connection connection = connectionMap.remove(bluetoothDevice.getAddress());
        if (connection != null) {
            connection.release();
        }

        ConnectionImplBle connectionImplBle = new ConnectionImplBle(context, this, bluetoothAdapter, bluetoothDevice, connectListener);
        connectionMap.put(bluetoothDevice.getAddress(), connectionImplBle);
        return connectionImplBle;
    }

    /**
     * Returns the map's live values view, which reflects later additions and removals rather than
     * giving a snapshot.
     */
    public Collection<Connection> getConnections() {
        return connectionMap.values();
    }

    public Context getContext() {
        return context;
    }

    public boolean hasConnectPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }

        return hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public boolean hasLocationPermission(Context context) {
        // Apps targeting Android 10 or later need only fine location; apps with older targets must
        // hold both fine and coarse location.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            return hasPermission(context, ACCESS_FINE_LOCATION);
        } else {
            boolean perm1 = hasPermission(context, ACCESS_FINE_LOCATION);
            boolean perm2 = hasPermission(context, ACCESS_COARSE_LOCATION);
            return perm1 && perm2;
        }
    }

    /**
     * synchronized and guarded by isInitialized(), so repeated calls keep the first context and
     * adapter and do not replace them.
     */
    public synchronized void initialize(final Context context) {
        if (!isInitialized()) {
            this.context = context;

            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            this.bluetoothAdapter = bluetoothManager.getAdapter();

            // declare we're initialized
            this.isInitialized = true;
        }
    }

    public boolean isEnabledBluetooth() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean isInitialized() {
        return isInitialized && context != null && instance != null;
    }

    /**
     * Must be set before startDiscovery(), which calls the listener's error method without a null
     * check.
     */
    public void setDiscoveryListener(OnBluetoothScanListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public void startDiscovery() {
        if (!this.isDiscovering) {
            if (!isEnabledBluetooth()) {
                return;
            }

            // The checks stop at the first failure. Bluetooth being off returns silently;
            // otherwise the reported codes are 1 for the location service being off, 0 for missing
            // location permission, 3 for missing scan permission and 4 for missing connect
            // permission.
            if (!isEnabledLocation(context)) {
                listener.onDiscoveryError(1, "Unable to scan for Bluetooth devices, the phone's location service is not turned on.");
                return;
            }

            if (!hasLocationPermission(context)) {
                listener.onDiscoveryError(0, "Unable to scan for Bluetooth devices, lack location permission.");
                return;
            }

            if (!hasScanPermission(context)) {
                listener.onDiscoveryError(3, "Unable to scan for Bluetooth devices, lack scan permission.");
                return;
            }

            if (!hasConnectPermission(context)) {
                listener.onDiscoveryError(4, "Unable to scan for Bluetooth devices, lack connect permission.");
                return;
            }

            // A new callback is created for each scan and kept in a field, so stopDiscovery() can
            // pass the same object to stopScan().
            scanCallBack = new BLEScanCallBack(listener);
            this.isDiscovering = true;

            // getBluetoothLeScanner() is reached only after the first check has confirmed the
            // adapter is enabled.
            bluetoothAdapter
                    .getBluetoothLeScanner()
                    .startScan(scanCallBack);
        }
    }

    @SuppressLint("MissingPermission")
    public void stopDiscovery() {
        // Returns without resetting isDiscovering when there is no adapter or no scan permission,
        // so a running flag stays set in those cases.
        if (this.bluetoothAdapter == null) {
            return;
        }

        if (!hasScanPermission(this.context)) {
            return;
        }

        BluetoothLeScanner scanner = this.bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallBack);
        }
        this.isDiscovering = false;
    }

    /**
     * Forwards each scan event to its listener and skips the event when the listener is null;
     * setListener() can change the target while a scan runs.
     */
    public class BLEScanCallBack extends ScanCallback {

        public OnBluetoothScanListener listener;

        public BLEScanCallBack(OnBluetoothScanListener listener) {
            this.listener = listener;
        }

        public OnBluetoothScanListener getListener() {
            return listener;
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Logger.d("->onBatchScanResults()");
            if (this.listener != null) {
                listener.onBluetoothLeBatchScanResults(results);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Logger.d("->onScanFailed() - errorCode=" + errorCode);
            if (this.listener != null) {
                // Scanner failure codes reach the same onDiscoveryError() as startDiscovery()'s
                // own codes, with an empty message.
                listener.onDiscoveryError(errorCode, "");
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            Logger.d("->onScanResult()");
            if (this.listener != null) {
                listener.onBluetoothLeScanResult(callbackType, result);
            }
        }

        public void setListener(OnBluetoothScanListener listener) {
            this.listener = listener;
        }
    }
}

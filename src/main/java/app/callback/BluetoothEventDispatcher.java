/*
 * Sends each Bluetooth event to every registered listener. Each interface override wraps the
 * matching static notify helper in a lambda and passes it to the inherited dispatch. Dispatch runs
 * that lambda once per listener on the main thread: directly when already there, otherwise by
 * posting it. Because the class itself implements the listener interface, one instance can receive
 * events as a single listener and relay them to many.
 */
package app.callback;

import android.bluetooth.BluetoothDevice;

import com.jieli.jl_bt_ota.model.BleScanMessage;

import app.model.DeviceCommand;
import app.model.AppContext;

import app.listener.BluetoothEventListener;

public class BluetoothEventDispatcher extends CallbackDispatcher<BluetoothEventListener> implements BluetoothEventListener {
    @Override
    public void onA2dpStatus(BluetoothDevice device, int status) {
        // The lambda captures the arguments, so every listener gets the same device and status.
        // When no listener is registered, nothing is delivered.
        dispatch(listener -> notifyA2dpStatus(device, status, listener));
    }

    @Override
    public void onAdapterStatus(boolean enable, boolean discovering) {
        dispatch(listener -> notifyAdapterStatus(enable, discovering, listener));
    }

    @Override
    public void onBleDataBlockChanged(BluetoothDevice device, int block, int status) {
        dispatch(listener -> notifyBleDataBlockChanged(device, block, status, listener));
    }

    @Override
    public void onBtDeviceConnection(BluetoothDevice device, int status) {
        dispatch(listener -> notifyBtDeviceConnection(device, status, listener));
    }

    @Override
    public void onConnection(BluetoothDevice device, int status) {
        dispatch(listener -> notifyConnection(device, status, listener));
    }

    @Override
    public void onDiscovery(BluetoothDevice device, BleScanMessage scanMessage) {
        // The scan message object is shared by reference among all listeners.
        dispatch(listener -> notifyDiscovery(device, scanMessage, listener));
    }

    @Override
    public void onDiscoveryStatus(boolean bleScan, boolean start) {
        dispatch(listener -> notifyDiscoveryStatus(bleScan, start, listener));
    }

    @Override
    public void onError(AppContext error) {
        // Errors go through the same dispatch path as status events, so they also reach listeners
        // on the main thread.
        dispatch(listener -> notifyError(error, listener));
    }

    @Override
    public void onHfpStatus(BluetoothDevice device, int status) {
        dispatch(listener -> notifyHfpStatus(device, status, listener));
    }

    @Override
    public void onMandatoryUpgrade(BluetoothDevice device) {
        dispatch(listener -> notifyMandatoryUpgrade(device, listener));
    }

    @Override
    public void onReceiveCommand(BluetoothDevice device, DeviceCommand command) {
        dispatch(listener -> notifyReceiveCommand(device, command, listener));
    }

    /**
     * Each static helper makes exactly one interface call on the given listener, with no null
     * check. It can therefore also notify a single listener outside the dispatcher.
     */
    public static void notifyA2dpStatus(BluetoothDevice device, int status, BluetoothEventListener listener) {
        listener.onA2dpStatus(device, status);
    }

    public static void notifyAdapterStatus(boolean enable, boolean discovering, BluetoothEventListener listener) {
        listener.onAdapterStatus(enable, discovering);
    }

    public static void notifyBleDataBlockChanged(BluetoothDevice device, int block, int status, BluetoothEventListener listener) {
        listener.onBleDataBlockChanged(device, block, status);
    }

    public static void notifyBtDeviceConnection(BluetoothDevice device, int status, BluetoothEventListener listener) {
        listener.onBtDeviceConnection(device, status);
    }

    public static void notifyConnection(BluetoothDevice device, int status, BluetoothEventListener listener) {
        listener.onConnection(device, status);
    }

    public static void notifyDiscovery(BluetoothDevice device, BleScanMessage scanMessage, BluetoothEventListener listener) {
        listener.onDiscovery(device, scanMessage);
    }

    public static void notifyDiscoveryStatus(boolean bleScan, boolean start, BluetoothEventListener listener) {
        listener.onDiscoveryStatus(bleScan, start);
    }

    /**
     * A null listener here would throw a NullPointerException inside the dispatch loop.
     */
    public static void notifyError(AppContext error, BluetoothEventListener listener) {
        listener.onError(error);
    }

    public static void notifyHfpStatus(BluetoothDevice device, int status, BluetoothEventListener listener) {
        listener.onHfpStatus(device, status);
    }

    public static void notifyMandatoryUpgrade(BluetoothDevice device, BluetoothEventListener listener) {
        listener.onMandatoryUpgrade(device);
    }

    /**
     * The command reaches each listener as the same instance.
     */
    public static void notifyReceiveCommand(BluetoothDevice device, DeviceCommand command, BluetoothEventListener listener) {
        listener.onReceiveCommand(device, command);
    }
}

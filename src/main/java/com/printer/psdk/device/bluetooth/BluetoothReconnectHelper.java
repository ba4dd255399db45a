/*
 * Recovers a device by removing its bond, pairing it again, and then reopening the classic socket
 * connection. reconnectDevice calls the removeBond method by reflection; if that fails, it opens
 * the system Bluetooth settings and fails at once. Otherwise a receiver watches bond-state
 * broadcasts for that device: BOND_NONE triggers createBond, and BOND_BONDED runs
 * socketConnection.connect() on a new thread and posts the result to the main thread. The receiver
 * and a 15-second timeout are shared state cleared by cleanup, so each helper has only one
 * reconnect pending at a time.
 */
package com.printer.psdk.device.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.printer.psdk.device.bluetooth.classic.SocketConnection;

import java.lang.reflect.Method;
import java.util.UUID;

import log.Logger;

public class BluetoothReconnectHelper {

    /**
     * Stored as the application context, so registering the receiver and starting the settings
     * activity do not keep the caller's activity.
     */
    private final Context context;
    /**
     * Main-looper handler that carries only the pairing timeout; cleanup clears every message on
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receiver for the current attempt; null when none is registered.
     */
    private BroadcastReceiver bondReceiver;

    /**
     * Early failures arrive on the caller's thread; later outcomes are delivered on the main
     * thread.
     */
    public interface ReconnectCallback {
        void onSuccess();
        void onFailed(String reason);
    }

    public BluetoothReconnectHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressLint("MissingPermission")
    public void reconnectDevice(BluetoothDevice device,
                                SocketConnection socketConnection,
                                UUID uuid,
                                ReconnectCallback callback) {

        // The callback must be non-null, because every outcome, including this one, is reported
        // through it.
        if (device == null) {
            callback.onFailed("Device is null");
            return;
        }

        Logger.d("\u5f00\u59cb\u89e3\u9664\u914d\u5bf9: " + device.getName() + " " + device.getAddress());

        // 尝试反射调用 removeBond()
        boolean unpaired = unpairDevice(device);
        // A false result from removeBond or any reflection error ends here, and the user has to
        // unpair by hand in the settings screen.
        if (!unpaired) {
            Logger.w("\u65e0\u6cd5\u901a\u8fc7\u53cd\u5c04\u89e3\u9664\u914d\u5bf9\uff0c\u8df3\u8f6c\u7cfb\u7edf\u84dd\u7259\u8bbe\u7f6e\u9875\u9762");
            openBluetoothSettings();
            callback.onFailed("Cannot unpair device, user intervention required");
            return;
        }

        // 注册广播监听配对状态变化
        registerBondReceiver(device, socketConnection, uuid, callback);
    }

    /**
     * Returns removeBond's own result; any exception, including a missing method or a null result
     * that cannot unbox, is reported as false.
     */
    @SuppressLint("MissingPermission")
    private boolean unpairDevice(BluetoothDevice device) {
        try {
            Method method = device.getClass().getMethod("removeBond");
            return (Boolean) method.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void registerBondReceiver(BluetoothDevice device,
                                      SocketConnection socketConnection,
                                      UUID uuid,
                                      ReconnectCallback callback) {

        // Drops the receiver and timeout of any earlier call first, so an earlier attempt stops
        // seeing broadcasts and its timeout never fires.
        cleanup();
        bondReceiver = new BroadcastReceiver() {
            @SuppressLint("MissingPermission")
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);

                // The bond-state broadcast is system-wide, so events for other devices are
                // ignored.
                if (!device.equals(dev)) return;

                if (state == BluetoothDevice.BOND_BONDED) {
                    Logger.d("\u914d\u5bf9\u6210\u529f\uff0c\u5f00\u59cb\u91cd\u65b0\u8fde\u63a5");
                    // Unregisters the receiver and cancels the timeout before connecting, so the
                    // 15-second limit covers pairing only, not the socket connect.
                    cleanup();
                    // connect() runs on a worker thread because onReceive runs on the main thread;
                    // the result is posted back so the callback still runs on the main thread.
                    new Thread(() -> {
                        boolean success = socketConnection.connect();
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (success) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed("Reconnect failed");
                            }
                        });
                    }).start();
                } else if (state == BluetoothDevice.BOND_NONE) {
                    Logger.d("\u914d\u5bf9\u5df2\u89e3\u9664\uff0c\u5f00\u59cb\u91cd\u65b0\u53d1\u8d77\u914d\u5bf9");

                    // A true result only means pairing started; the receiver stays registered and
                    // waits for BOND_BONDED or the timeout.
                    boolean result = device.createBond();
                    if (!result) {
                        Logger.w("createBond \u8fd4\u56de false\uff0c\u8df3\u8f6c\u84dd\u7259\u8bbe\u7f6e\u9875\u9762");
                        cleanup();
                        openBluetoothSettings();
                        callback.onFailed("Cannot start pairing, user intervention required");
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bondReceiver, filter);

        // 超时保护
        handler.postDelayed(() -> {
            cleanup();
            callback.onFailed("Pairing timeout");
        }, 15_000);
    }

    private void cleanup() {
        try {
            if (bondReceiver != null) {
                // unregisterReceiver throws if the receiver is already unregistered; the catch
                // lets cleanup run more than once.
                context.unregisterReceiver(bondReceiver);
            }
        } catch (Exception ignored) {}
        bondReceiver = null;
        // Passing null removes every pending callback on this handler, which here is only the
        // timeout.
        handler.removeCallbacksAndMessages(null);
    }

    private void openBluetoothSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Starts bonding with one Bluetooth device and reports the outcome through a single callback.
 * startPairing() registers a receiver for bond events, calls createBond 3 seconds later on the
 * main-thread handler, and schedules a 15-second timeout. Whichever of bonded, failed or timeout
 * comes first runs cleanup(). cleanup() unregisters the receiver and cancels every pending handler
 * task, so none of the remaining outcomes fire. Only one pairing runs at a time per helper.
 */
package com.printer.psdk.device.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

@SuppressLint("MissingPermission")
public class BluetoothPairingHelper {

    private static final long PAIRING_TIMEOUT = 15 * 1000;
    private static final long RETRY_DELAY = 3 * 1000;
    private final Context context;
    private BondReceiver receiver;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isPairing = false;

    public BluetoothPairingHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Also resets isPairing, which is what lets a later startPairing() call proceed.
     */
    private void cleanup() {
        isPairing = false;
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Exception ignored) {
        }
        receiver = null;
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("MissingPermission")
    private void safeCreateBond(BluetoothDevice device) {
        try {
            // Invokes createBond reflectively; any exception is only printed, so a failure reaches
            // the caller through the receiver or the timeout.
            Method m = device.getClass().getMethod("createBond");
            m.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops a running pairing without calling any PairCallback method.
     */
    public void cancel() {
        cleanup();
    }

    @SuppressLint("MissingPermission")
    public void startPairing(BluetoothDevice device, PairCallback callback) {

        // A helper that is already pairing, or a device that is already bonding or bonded, returns
        // at once without calling any PairCallback method.
        if (isPairing) return;

        if (device.getBondState() != BluetoothDevice.BOND_NONE) {
            return;
        }

        isPairing = true;

        // ===== 注册广播 =====
        receiver = new BondReceiver(new BondReceiver.Callback() {
            @Override
            public void onBonded(BluetoothDevice d) {
                // Events for other devices are ignored and leave this pairing running.
                if (d.equals(device)) {
                    cleanup();
                    callback.onSuccess(device);
                }
            }

            @Override
            public void onBondFailed(BluetoothDevice d) {
                if (d.equals(device)) {
                    cleanup();
                    callback.onFailed(device, "Bond failed");
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        context.registerReceiver(receiver, filter);

        // =============================
        // 第一次尝试配对（带延迟保护）
        // =============================
        handler.postDelayed(() -> {

            safeCreateBond(device);

        }, RETRY_DELAY);

        // =============================
        // 超时保护（最终兜底）
        // =============================
        handler.postDelayed(() -> {
            if (isPairing) {
                cleanup();
                callback.onTimeout(device);
            }
        }, PAIRING_TIMEOUT);
    }

    public interface PairCallback {
        void onSuccess(BluetoothDevice device);

        void onTimeout(BluetoothDevice device);

        void onFailed(BluetoothDevice device, String reason);
    }
}

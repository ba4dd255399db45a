/*
 * Process-wide singleton that registers one SppBluetoothReceiver for ACL connected, disconnected
 * and disconnect-requested broadcasts, and unregisters it. The receiver field and the registered
 * flag together guard against registering twice. Unregistering clears both, so a later
 * registerReceiver builds a fresh receiver. lastReceivedTime is a plain value that callers store
 * and read back.
 */
package app.battery.notify;

import log.Logger;

import android.content.Context;
import android.content.IntentFilter;

import com.galnotra.android.base_lib.print.bluetooth.SppBluetoothReceiver;

public class BluetoothMonitor {
    public static final long MIN_INTERVAL = 3000;
    public SppBluetoothReceiver receiver;
    public boolean registered = false;
    public static volatile BluetoothMonitor instance;
    public long lastReceivedTime = 0L;

    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock see a fully
     * built instance. The lock ensures only one instance is created.
     */
    public static BluetoothMonitor getInstance() {
        if (BluetoothMonitor.instance == null) {
            synchronized (BluetoothMonitor.class) {
                if (BluetoothMonitor.instance == null) {
                    BluetoothMonitor.instance = new BluetoothMonitor();
                }
            }
        }
        return BluetoothMonitor.instance;
    }

    public void setLastReceivedTime(long lastReceivedTime) {
        this.lastReceivedTime = lastReceivedTime;
    }

    public long getLastReceivedTime() {
        return lastReceivedTime;
    }

    public void registerReceiver(Context context) {
        Logger.d("[BT]" + "[MONITOR]" + "[REGISTER]" + " ctx=" + context.getClass().getSimpleName() + " registered="+ this.registered);
        // A repeated call while registered only logs. The receiver stays bound to the context from
        // the first call, and that same context should be passed to unregisterReceiver.
        if (!registered && receiver == null) {

            receiver = new SppBluetoothReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intentFilter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
            context.registerReceiver(receiver, intentFilter);
            registered = true;



            Logger.d("[BT]" + "[MONITOR]" + "[REGISTER]" + " ACTION_ACL_DISCONNECTED " +
                    "ACTION_ACL_CONNECTED " +
                    "ACTION_ACL_DISCONNECT_REQUESTED 注册ACL广播完成");
        }
    }

    public void unregisterReceiver(Context context) {
        Logger.d("[BT]" + "[MONITOR]" + "[REGISTER]" + " " + "registered="+ this.registered);
        if (receiver != null && registered) {

            try {
                Logger.d("[BT]" + "[MONITOR]" + "[REGISTER]" + " ACTION_ACL_DISCONNECTED " +
                        "ACTION_ACL_CONNECTED " +
                        "ACTION_ACL_DISCONNECT_REQUESTED 反注册ACL广播完成");
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                Logger.w(ignored.getMessage());
            }
            // Both fields are reset even after a failed unregister, so the next register call
            // starts over.
            receiver = null;

            registered = false;
        }
    }
}

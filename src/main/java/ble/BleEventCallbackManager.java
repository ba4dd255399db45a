package ble;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.BleCallbackBase;

/**
 * The listeners of BLE events, shared by every manager instance: the BLE helper registers a screen's
 * callback here and tells each registered one of scans, connections and data; any instance takes it
 * off again.
 */
public class BleEventCallbackManager {

    private static final List<BleCallbackBase> CALLBACKS = new CopyOnWriteArrayList<>();

    public void registerBleEventCallback(BleCallbackBase callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public void unregisterBleEventCallback(BleCallbackBase callback) {
        CALLBACKS.remove(callback);
    }

    public List<BleCallbackBase> getCallbacks() {
        return CALLBACKS;
    }
}

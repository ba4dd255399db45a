/*
 * Sends each queued write task's data to its target devices, one writeCharacteristic call per
 * target, through the factory's request object. When a task has a device array, each device's
 * address is used and the plain address list is ignored. Every instance, including one made
 * through the public constructor, starts its own worker thread in WriteQueue's constructor.
 */
package app.ble.write;

import androidx.annotation.NonNull;

import com.alsarel.blelibrary.ble.model.BleDevice;

import blerequest.BleRequestFactory;

public final class BleWriter extends WriteQueue {
    @NonNull
    public static BleWriter getInstance() {
        // Double-checked locking. The volatile field lets this unlocked fast path see a fully
        // built instance. The second null check inside the lock stops two racing callers from each
        // creating one.
        if (instance != null) {
            return instance;
        }
        synchronized (BleWriter.class) {
            if (instance == null) {
                instance = new BleWriter();
            }
        }
        return instance;
    }

    public BleWriter() {

    }

    public static volatile BleWriter instance;

    public BleRequestFactory bleRequest = BleRequestFactory.getBleRequest();

    @Override
    public void execute(WriteTask writeTask) {
        if (writeTask.getDevices() == null) {
            for (String address : writeTask.getAddress()) {
                bleRequest.writeCharacteristic(address, writeTask.getData());
            }
            return;
        }
        for (int i = 0; i < writeTask.getDevices().length; i++) {
            BleDevice bleDevice = writeTask.getDevices()[i];
            bleRequest.writeCharacteristic(bleDevice.getBleAddress(), writeTask.getData());
        }
    }
}

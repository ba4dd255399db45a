/*
 * Carries the targets, payload and delay of one queued write. The nested Builder collects these
 * through chained setters, and build passes them unchanged to the constructor.
 */
package app.ble.write;

import com.alsarel.blelibrary.ble.model.BleDevice;

public class WriteTask {
    public String[] addresses;
    /**
     * When non-null, BleWriter writes to these devices and ignores addresses.
     */
    public BleDevice[] devices;
    public byte[] data;
    public long delay;
    public WriteTask(String[] addresses, BleDevice[] devices, byte[] data, long delay) {
        this.addresses = addresses;
        this.devices = devices;
        this.data = data;
        this.delay = delay;
    }

    public String[] getAddress() {
        return addresses;
    }

    public byte[] getData() {
        return data;
    }

    public long getDelay() {
        return delay;
    }

    public BleDevice[] getDevices() {
        return devices;
    }

    public static final class Builder {
        public String[] addresses;
        public BleDevice[] devices;
        public byte[] data;

        /**
         * Used when delay() is never called on the builder.
         */
        public long delay = 500;

        public Builder() {

        }

        /**
         * Calling address() with no arguments stores an empty array, not null, so nothing is
         * written to.
         */
        public Builder address(String... addresses){
            this.addresses = addresses;
            return this;
        }

        public WriteTask build() {
            return new WriteTask(addresses, devices, data, delay);
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * Calling devices() with no arguments stores an empty array. BleWriter treats that as
         * non-null and so writes to no device, even if addresses were set.
         */
        public Builder devices(BleDevice... devices) {
            this.devices = devices;
            return this;
        }
    }
}

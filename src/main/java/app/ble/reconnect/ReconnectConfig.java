/*
 * Holds reconnect settings (times, delay and the reconnectIfOpenBluetooth flag), made through the
 * nested Builder, whose defaults apply to any value left unset before build().
 */
package app.ble.reconnect;

public class ReconnectConfig {
    public int times;
    public long delay;
    public boolean reconnectIfOpenBluetooth;

    public ReconnectConfig(Builder builder) {
        // Copies the builder's values, so later changes to the builder do not affect this config.
        times = builder.times;
        delay = builder.delay;
        reconnectIfOpenBluetooth = builder.reconnectIfOpenBluetooth;
    }

    public static final class Builder {
        public int times = -1;
        public long delay = 2000;
        public boolean reconnectIfOpenBluetooth = true;

        public Builder() {
        }

        public Builder times(int times) {
            this.times = times;
            return this;
        }

        public Builder delay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder reconnectIfOpenBluetooth(boolean reconnectIfOpenBluetooth) {
            this.reconnectIfOpenBluetooth = reconnectIfOpenBluetooth;
            return this;
        }


        /**
         * Each call returns a new config holding the builder's current values.
         */
        public ReconnectConfig build() {
            return new ReconnectConfig(this);
        }
    }
}

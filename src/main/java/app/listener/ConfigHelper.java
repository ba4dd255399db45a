package app.listener;

/**
 * Settings of the Bluetooth OTA screen: whether the printer is reached over BLE (or classic SPP)
 * and whether the device must authenticate before an upgrade.
 */
public class ConfigHelper {

    public static final Companion Companion = new Companion();

    private static ConfigHelper instance;

    private boolean bleWay;
    private boolean useDeviceAuth;

    public static final class Companion {
        private Companion() {
        }

        public synchronized ConfigHelper getInstance() {
            if (instance == null) instance = new ConfigHelper();
            return instance;
        }
    }

    public boolean isBleWay() {
        return bleWay;
    }

    public void setBleWay(boolean bleWay) {
        this.bleWay = bleWay;
    }

    public void setUseDeviceAuth(boolean useDeviceAuth) {
        this.useDeviceAuth = useDeviceAuth;
    }
}

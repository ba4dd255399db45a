/*
 * Reads and sets a printer's Wi-Fi settings by forwarding to PrinterBaseDevice; IP and SSID
 * results come back through the passed callback.
 */
package printer.sdk;

import listener.ResultCallback;
import app.printer.PrinterBaseDevice;

public class WifiSettings extends PrinterBaseDevice {
    @Override
    public void getIP(ResultCallback callback) {
        super.getIP(callback);
    }

    @Override
    public void getSSID(ResultCallback callback) {
        super.getSSID(callback);
    }

    @Override
    public void setConfig(String param, String value) {
        super.setConfig(param, value);
    }
}

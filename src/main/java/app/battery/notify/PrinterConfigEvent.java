/*
 * Carries a PrinterConfig in an event that PrinterInfoTask posts on the default EventBus.
 */
package app.battery.notify;

import com.talranex.data.print.PrinterConfig;

public class PrinterConfigEvent {
    public final PrinterConfig config;
    public PrinterConfigEvent(PrinterConfig config) {
        this.config = config;
    }
    public PrinterConfig getPrinterConfig() {
        return config;
    }
}

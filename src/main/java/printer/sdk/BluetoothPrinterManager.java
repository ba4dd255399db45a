/*
 * Bluetooth printer manager over PrinterManager, kept as a single lazily created instance. Besides
 * overrides that forward unchanged, it adds a one-argument getPrinter.
 */
package printer.sdk;

import java.util.List;

import app.print.PrinterDevice;
import app.printer.PrinterManager;
import app.printer.ScanListenerBase;
import app.log.AppContext;

public class BluetoothPrinterManager extends PrinterManager {
    public static AppContext log;
    public static BluetoothPrinterManager sBluetoothInstance;

    public static BluetoothPrinterManager getInstance() {
        // The first call creates the instance and later calls return that same object; the public
        // field can also be set directly.
        if (sBluetoothInstance == null) sBluetoothInstance = new BluetoothPrinterManager();

        return sBluetoothInstance;
    }

    @Override
    public List<PrinterDevice> getBondedDevices() {
        return super.getBondedDevices();
    }

    public AbstractPrinter getPrinter(int type) {
        // Always passes true as the second argument; use the two-argument form for any other
        // value.
        return getPrinter(type, true);
    }

    @Override
    public ScanListenerBase getScanner(int timeoutSeconds) {
        return super.getScanner(timeoutSeconds);
    }
}

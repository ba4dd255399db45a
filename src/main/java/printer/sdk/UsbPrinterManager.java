/*
 * USB printer manager over UsbPrinterBase, kept as a single lazily created instance. Its overrides
 * forward unchanged, and getPrinter narrows the return type to AbstractPrinter.
 */
package printer.sdk;

import app.printer.UsbPrinterBase;

public class UsbPrinterManager extends UsbPrinterBase {
    public static UsbPrinterManager sUsbInstance = null;

    public static UsbPrinterManager getInstance() {
        if (sUsbInstance == null) sUsbInstance = new UsbPrinterManager();
        return sUsbInstance;
    }

    @Override
    public AbstractPrinter getPrinter() {
        return super.getPrinter();
    }

    @Override
    public void startUSBServer() {
        super.startUSBServer();
    }

    @Override
    public void stopUSBServer() {
        super.stopUSBServer();
    }
}

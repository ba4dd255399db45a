/*
 * Holds a lazily created singleton, built under double-checked locking on a volatile field, and a
 * static test that a USB device reports the product name Printer.
 */
package app.printer;

import android.hardware.usb.UsbDevice;

public final class PrinterDeviceHelper {

    public static PrinterDeviceHelper getInstance() {
        if (instance == null) {
            synchronized (PrinterDeviceHelper.class) {
                if (instance == null) {
                    instance = new PrinterDeviceHelper();
                }
            }
        }
        return instance;
    }


    public static volatile PrinterDeviceHelper instance;

    /**
     * 判断是否是打印机设备
     */
    public static boolean isPrinter(UsbDevice device) {
        String productName = device.getProductName();
        // Exact, case-sensitive match; a null product name fails it.
        if (!"Printer".equals(productName)) {
            return false;
        }
        return true;
    }




}

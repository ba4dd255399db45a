/*
 * Builds a printer record from a Bluetooth device, a Bluetooth address, a USB device or a name and
 * address pair. Each factory returns null unless the input passes its check. The address overload
 * looks up the remote Bluetooth device and then defers to the Bluetooth overload.
 */
package app.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;

import com.galnotra.base.utils.NativeUtil;

import app.printer.PrinterDeviceHelper;
import com.talranex.uitils.ByteUtils;

/**
 * 打印机实体
 */
public class PrinterDevice {

    public String name;

    public String address;

    public String modelKey;

    public BluetoothDevice blueDevice;

    public UsbDevice usbDevice;

    /**
     * A null device gives null. Otherwise a record is built only when NativeUtil.test3(0, name)
     * accepts the device name, and the record keeps the address, name and device.
     */
    public static PrinterDevice build(BluetoothDevice blueDevice) {
        if (blueDevice == null)
            return null;
        PrinterDeviceHelper.getInstance();
        String name = blueDevice.getName();
        if (NativeUtil.test3(0, name)) {
            PrinterDevice printDevice = new PrinterDevice();
            printDevice.address = blueDevice.getAddress();
            printDevice.name = blueDevice.getName();
            printDevice.blueDevice = blueDevice;
            return printDevice;
        }
        return null;
    }

    /**
     * A blank address gives null. An address that is not a valid Bluetooth hardware address makes
     * getRemoteDevice throw IllegalArgumentException.
     */
    public static PrinterDevice build(String address) {
        if (ByteUtils.isBlank(address))
            return null;
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice bluetoothDevice = btAdapter.getRemoteDevice(address);
        return build(bluetoothDevice);
    }

    /**
     * The record is made only if PrinterDeviceHelper.isPrinter accepts the device. Its address and
     * blueDevice stay null.
     */
    public static PrinterDevice build(String name, UsbDevice usbDevice) {
        if (usbDevice == null)
            return null;

        PrinterDeviceHelper.getInstance();
        if (PrinterDeviceHelper.isPrinter(usbDevice)) {
            PrinterDevice printDevice = new PrinterDevice();
            printDevice.usbDevice = usbDevice;
            printDevice.name = name;
            return printDevice;
        }
        return null;
    }

    /**
     * Both strings must be non-blank and the name must pass the same test3 check. No
     * BluetoothDevice is attached here.
     */
    public static PrinterDevice build(String name, String address) {
        if (ByteUtils.isBlank(name) || ByteUtils.isBlank(address))
            return null;
        PrinterDeviceHelper.getInstance();
        if (NativeUtil.test3(0, name)) {
            PrinterDevice printDevice = new PrinterDevice();
            printDevice.name = name;
            printDevice.address = address;
            return printDevice;
        }
        return null;
    }
}

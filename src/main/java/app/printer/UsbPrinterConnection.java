/*
 * Drives a USB printer through Android's USB host API. connect() finds a printer-class interface
 * with both bulk IN and bulk OUT endpoints and records them, without opening the device. read()
 * and write() open the device and claim the interface on first use. read() does one short bulk
 * read, and write() sends a job's encoded bytes in chunks and reports the outcome through
 * sendCall. isConnect() only checks that the device and both endpoints are known; disconnect()
 * clears them and closes any open connection.
 */
package app.printer;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import app.context.AppContextHolder;
import app.print.PrintJob;
import printer.sdk.AbstractPrinter;

public final class UsbPrinterConnection extends AbstractPrinter {
    public UsbDeviceConnection connection;
    public UsbEndpoint endpointIn;
    public UsbEndpoint endpointOut;
    public UsbManager usbManager;
    public UsbInterface usbInterface;

    @Override
    public final void connect(boolean retry) {
        int length = deviceItem.usbDevice.getInterfaceCount();
        // Interfaces are checked in order, and the first printer-class one with both bulk
        // directions is used.
        for (int i = 0; i < length; i++) {
            UsbInterface usbInterface = deviceItem.usbDevice.getInterface(i);
            int m = usbInterface.getInterfaceClass();
            if (UsbConstants.USB_CLASS_PRINTER == m) {
                // usbInterface is set before the endpoint check and is not cleared on failure, so
                // after a full failure it refers to the last printer-class interface examined.
                this.usbInterface = usbInterface;
                for (int n = 0; n < usbInterface.getEndpointCount(); n++) {
                    UsbEndpoint usbEndpoint = usbInterface.getEndpoint(n);
                    // Only bulk endpoints count; if several share a direction, the last one seen
                    // is kept.
                    if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            this.endpointOut = usbEndpoint;
                        } else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            this.endpointIn = usbEndpoint;
                        }
                    }
                }
                if (this.endpointIn != null && this.endpointOut != null && this.usbInterface != null) {
                    sendWhat(102);
                    // super.connection is the base class's own field, not the UsbDeviceConnection
                    // field declared here, which is still null at this point.
                    checkDevName(super.connection.getDeviceName());
                    return;
                }
                // Clearing here stops a partial match on one interface from combining with an
                // endpoint found on a later one.
                this.endpointIn = null;
                this.endpointOut = null;
            }
        }
        // Reached when no printer-class interface has both endpoints, including a device with no
        // interfaces at all.
        onConnectFailed("connect failed: mUsbEndpointIn == null || mUsbEndpointOut == null");
    }

    @Override
    public final void disconnect() {
        super.disconnect();
        this.endpointIn = null;
        this.endpointOut = null;
        if (connection != null) {
            try {
                // Errors from releasing or closing are swallowed, so connection is always cleared
                // afterwards.
                connection.releaseInterface(usbInterface);
                connection.close();
            } catch (Exception ignore) {
            }
            connection = null;
        }
    }

    @Override
    public final boolean isConnect() {
        // Any of the four being null means not connected; usbDevice is read only when deviceItem
        // exists.
        Object[] array = new Object[4];
        array[0] = deviceItem;
        array[1] = deviceItem == null ? null : deviceItem.usbDevice;
        array[2] = endpointIn;
        array[3] = endpointOut;
        for (Object o : array) {
            if (o == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final byte[] read() {
        UsbDeviceConnection usbDeviceConnection = connection;
        if (connection == null) {
            if (this.usbManager == null) {
                // The UsbManager is fetched once and cached for later opens.
                this.usbManager = ((UsbManager) AppContextHolder.getContext().getSystemService(Context.USB_SERVICE));
            }
            connection = usbManager.openDevice(deviceItem.usbDevice);
            if (connection == null) {
                onConnectFailed("Unable to connect to the device!");
                usbDeviceConnection = null;
            } else {
                // With force set to true, Android detaches a kernel driver from the interface if
                // needed.
                connection.claimInterface(usbInterface, true);
                usbDeviceConnection = connection;
            }
        } else {
            usbDeviceConnection = connection;
        }

        if (usbDeviceConnection == null) {
            onConnectFailed("UsbDeviceConnection null");
        } else {
            int length = 200;
            byte[] buffer = new byte[length];
            // Reads up to 200 bytes with a 10 ms timeout. It returns just the bytes received, or
            // null when the result is 0 or negative.
            int received = usbDeviceConnection.bulkTransfer(endpointIn, buffer, buffer.length, 10);
            byte[] data = null;
            if (received > 0) {
                data = new byte[received];
                System.arraycopy(buffer, 0, data, 0, received);
            }
            return data;
        }
        return null;
    }

    @Override
    public final boolean write(PrintJob job) {
        UsbDeviceConnection usbDeviceConnection = connection;
        if (connection == null) {
            if (usbManager == null) {
                usbManager = ((UsbManager) AppContextHolder.getContext().getSystemService(Context.USB_SERVICE));
            }
            connection = usbManager.openDevice(deviceItem.usbDevice);
            if (connection == null) {
                onConnectFailed("Unable to connect to the device!");
                usbDeviceConnection = null;
            } else {
                connection.claimInterface(usbInterface, true);
                usbDeviceConnection = connection;
            }
        } else {
            usbDeviceConnection = connection;
        }

        if (usbDeviceConnection == null) {
            onConnectFailed("UsbDeviceConnection null");
            return false;
        } else {
            // The bytes sent come from nativeb, applied to the job's type and content.
            byte[] data = nativeb(job.type, job.content);
            // n counts the bytes still unsent, and each transfer starts at offset data.length - n.
            int n = data.length;
            // send the data in chunks of at most 6144 bytes
            int i = 6144;
            // For 15000 bytes, chunks go out as 6144 bytes at offset 0, 6144 at offset 6144, then
            // i drops to 2712 at offset 12288, after which OK is reported.
            while (true) {
                if (n <= i) {
                    i = n;
                }
                // Each chunk has a 30-second timeout. A negative result reports -1 "send failed"
                // and leaves the remaining bytes unsent.
                if (usbDeviceConnection.bulkTransfer(endpointOut, data, data.length - n, i, 30000) < 0) {
                    sendCall(job, -1, "send failed");
                    return false;
                }
                if (n <= i) {
                    sendCall(job, 1, "OK");
                    return true;
                }
                n -= i;
                // Pauses 10 ms between chunks; an interruption is ignored and sending continues.
                try {
                    Thread.sleep(10L);
                } catch (Exception ignore) {
                }
            }
        }
    }
}

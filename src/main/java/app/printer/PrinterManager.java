/*
 * Keeps one printer connection and one scanner per integer type in two maps, creating each on
 * first request and returning the same instance afterwards. getBondedDevices separately wraps the
 * Bluetooth adapter's paired devices as PrinterDevice entries.
 */
package app.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.context.AppContextHolder;
import app.print.PrinterDevice;
import printer.sdk.AbstractPrinter;
import printer.sdk.WifiSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class PrinterManager {
    public final Map<Integer, AbstractPrinter> printers = new HashMap<>();
    public final Map<Integer, ScanListenerBase> scanners = new HashMap<>();

    public List getBondedDevices() {
        BluetoothManager bluetoothManager = (BluetoothManager) AppContextHolder.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // Returns null rather than an empty list when no Bluetooth manager or adapter is
        // available.
        if (bluetoothManager == null || bluetoothManager.getAdapter() == null) {
            return null;
        }
        Set<BluetoothDevice> bondedDevices = bluetoothManager.getAdapter().getBondedDevices();
        List<PrinterDevice> list = new ArrayList();
        for (BluetoothDevice device : bondedDevices) {
            list.add(PrinterDevice.build(device));
        }
        return list;
    }

    public AbstractPrinter getPrinter(int type, boolean isCreate) {
        AbstractPrinter printer = this.printers.get(Integer.valueOf(type));
        // With isCreate false a missing entry returns null without creating anything.
        if (printer != null || !isCreate) {
            return printer;
        }
        // Type 0 builds a WifiPrinter, 1 a SerialPrinter, 2 a BleConnection and 5 a WifiSettings;
        // any other type returns null and is not cached.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 5) {
                        return null;
                    }
                    printer = new WifiSettings();
                } else {
                    printer = new BleConnection();
                }
            } else {
                printer = new SerialPrinter();
            }
        } else {
            printer = new WifiPrinter();
        }
        this.printers.put(Integer.valueOf(type), printer);
        return printer;
    }

    public ScanListenerBase getScanner(int type) {
        ScanListenerBase scanner = this.scanners.get(Integer.valueOf(type));
        if (scanner == null) {
            // Type 0 gets a BleScanner, 2 a NoopScanner and every other value a ClassicScanner,
            // each cached under its own key.
            if (type != 0) {
                if (type != 2) {
                    scanner = new ClassicScanner();
                } else {
                    scanner = new NoopScanner();
                }
            } else {
                scanner = new BleScanner();
            }
            this.scanners.put(Integer.valueOf(type), scanner);
        }
        return scanner;
    }
}

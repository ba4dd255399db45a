package com.galnotra.myprinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.print.PrinterDevice;
import app.printer.ClassicScanner;

/** 经典蓝牙扫描的系统广播，交给 ClassicScanner */
public class ClassicReceiver extends BroadcastReceiver {

    private final ClassicScanner scanner;

    public ClassicReceiver(ClassicScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null) {
                scanner.onFound(PrinterDevice.build(device));
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            scanner.onStart();
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            scanner.onFinished();
        }
    }
}

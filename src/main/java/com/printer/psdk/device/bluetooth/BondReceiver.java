package com.printer.psdk.device.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** 配对状态广播：配对成功或配对失败（从配对中回到未配对） */
public class BondReceiver extends BroadcastReceiver {

    public interface Callback {
        void onBonded(BluetoothDevice device);

        void onBondFailed(BluetoothDevice device);
    }

    private final Callback callback;

    public BondReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);
        if (device == null) {
            return;
        }
        if (state == BluetoothDevice.BOND_BONDED) {
            callback.onBonded(device);
        } else if (state == BluetoothDevice.BOND_NONE && previous == BluetoothDevice.BOND_BONDING) {
            callback.onBondFailed(device);
        }
    }
}

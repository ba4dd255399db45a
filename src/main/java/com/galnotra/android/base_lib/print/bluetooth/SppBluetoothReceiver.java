/*
 * Listens for Bluetooth broadcasts and closes the printer connection when the printer's ACL link
 * drops. An ACL disconnect that arrives within 3000 ms of the last accepted one is dropped.
 * Otherwise it closes the connection only if both the device name and the MAC match, ignoring
 * case, those of the device BTPrinterManager holds, and it records the time in BluetoothMonitor
 * before closing. Adapter connection-state changes are only logged.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang3.StringUtils;

import app.bluetooth.impl.BTPrinterManager;

import app.battery.notify.BluetoothMonitor;

import log.Logger;

@SuppressLint("MissingPermission")
public class SppBluetoothReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();


        final long now = System.currentTimeMillis();
        final BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        // When the device extra is missing, both fields hold the text "null", which is then
        // compared as ordinary text against the connected name and address.
        String devName = (dev != null) ? dev.getName() : "null";
        String devMac = (dev != null) ? dev.getAddress() : "null";

        long lastTs = BluetoothMonitor.getInstance().getLastReceivedTime();// 上次真断开时间
        // Stays -1 until the printer's first disconnect is accepted, so the 3000 ms flap filter below cannot
        // drop the very first one.
        long delta = (lastTs == 0) ? -1 : (now - lastTs); // 毫秒


        Logger.w("[BT][RX] action=%s device=%s(%s) delta=%dms",
                action, devName, devMac, delta);

        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

            // 3 秒内重复的断开广播视为抖动，忽略
            if (delta >= 0 && delta < 3000) {

                // The window applies to disconnects from any device, so another device that drops
                // within 3000 ms of the printer's accepted disconnect is ignored as well.
                Logger.e("[BT][RX][ACL_DISCONNECTED][IGNORED][FLAP] delta=%dms", delta);
                return;
            }
            String connName = BTPrinterManager.getInstance().getDeviceName();
            String connMac = BTPrinterManager.getInstance().getDeviceAddress();

            // StringUtils.equalsIgnoreCase treats one null argument as unequal, and devMac is
            // never null, so a null connected address or name never matches.
            boolean macOk = StringUtils.equalsIgnoreCase(devMac, connMac);
            boolean nameOk = StringUtils.equalsIgnoreCase(devName, connName);

            Logger.w("[BT][RX][ACL_DISCONNECTED] matchMac=%s matchName=%s conn=%s(%s)",
                    macOk, nameOk, connName, connMac);

            if (macOk && nameOk) {

                Logger.e("[BT][RX][ACL_DISCONNECTED][TARGET_MATCH] -> close()");
                // The timestamp only moves on the printer's accepted disconnects, so a burst keeps being
                // measured from its first event, e.g. events at 0, 2000 and 3500 ms drop only the one at 2000.
                BluetoothMonitor.getInstance().setLastReceivedTime(now);

                BTPrinterManager.getInstance().close(false);

            } else {

                Logger.w("[BT][RX][ACL_DISCONNECTED][NOT_TARGET] ignore");

            }
        }


        if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // With Integer.MIN_VALUE as the default, a missing state extra can never equal
            // STATE_DISCONNECTED.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, Integer.MIN_VALUE);
            Logger.w("[BT][RX][ADAPTER_STATE] state=" + state);

            if (state == BluetoothProfile.STATE_DISCONNECTED) {
                Logger.e("[BT][RX][ADAPTER_STATE][DISCONNECTED]");
            }
        }
    }
}

package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/** Bluetooth helpers of the OTA screen. */
public final class BluetoothSettings {

    private BluetoothSettings() {
    }

    /** The device's name, or its address when it has none. */
    @SuppressLint("MissingPermission")
    public static String getDeviceName(Context context, BluetoothDevice device) {
        if (device == null) {
            return "";
        }
        String name = device.getName();
        return TextUtils.isEmpty(name) ? device.getAddress() : name;
    }

    /** Asks the user to switch Bluetooth on. */
    public static void enableBluetooth(Context context) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

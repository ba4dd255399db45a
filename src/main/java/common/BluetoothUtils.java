package common;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.talranex.uitils.ContextUtils;

public class BluetoothUtils {

    /** Whether the device has Bluetooth and it is on. */
    public static boolean isBluetoothEnable() {
        BluetoothManager manager = (BluetoothManager) ContextUtils.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}

package upgrade;

import android.bluetooth.BluetoothDevice;

import java.io.File;

import lombok.Data;

/** One device to upgrade: the device, its signal strength, its ids and the firmware file chosen for it. */
@Data
public class UpgradeInfo {
    private final BluetoothDevice device;
    private final int rssi;
    private boolean chosen;
    private boolean connected;
    private boolean forceUpdate;
    private int pid;
    private int uid;
    private File selectFile;
}

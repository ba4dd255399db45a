/*
 * Runs classic Bluetooth discovery. scan() registers a ClassicReceiver for found-device and
 * discovery start and finish broadcasts, then starts discovery. If discovery is already running,
 * it cancels it and restarts it after a 500 ms delay. It reports failure when the adapter is
 * missing or disabled. release() stops discovery, unregisters the receiver and then runs the base
 * release.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;

import com.galnotra.myprinter.ClassicReceiver;

import app.context.AppContextHolder;
import sdkutils.MainHandler;

public final class ClassicScanner extends ScannerBase {
    public ClassicReceiver receiver;

    @Override
    public final void release() {
        stopScan();
        try {
            AppContextHolder.getContext().unregisterReceiver(receiver);
            // receiver is cleared only when unregistering succeeds; if it throws, the field stays
            // set and a later scan() does not register again.
            receiver = null;
        } catch (Exception ignore) {
        }
        super.release();
    }

    @Override
    public final void scan() {
        super.prepareScan();
        // Registration happens once per receiver, so repeated scan() calls reuse the same receiver
        // and filter.
        if (receiver == null) {
            receiver = new ClassicReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            try {
                AppContextHolder.getContext().registerReceiver(receiver, intentFilter);
            } catch (Exception ignore) {
            }
        }
        // bluetoothAdapter is inherited from ScannerBase. These checks run even if registering the
        // receiver threw.
        if (bluetoothAdapter == null) {
            onFailed("BluetoothAdapter null!");
        } else if (bluetoothAdapter.isDiscovering()) {
            // restart discovery shortly after cancelling the running one
            bluetoothAdapter.cancelDiscovery();
            MainHandler.getInstance().handler.postDelayed(new BluetoothStarter(this), 500L);
        } else if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.startDiscovery();
        } else {
            onFailed("Bluetooth not available!");
        }
    }

    @Override
    public final void stopScan() {
        // Calling this with no discovery running, or with no adapter, does nothing.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }
}

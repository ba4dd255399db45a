/*
 * Starts Bluetooth discovery on the owner's adapter when the adapter is enabled; otherwise it
 * reports failure through the owner's onFailed.
 */
package app.printer;

public final class BluetoothStarter implements Runnable {
    public final ClassicScanner owner;

    public BluetoothStarter(ClassicScanner owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (owner.bluetoothAdapter.isEnabled()) {
            owner.bluetoothAdapter.startDiscovery();
        } else {
            owner.onFailed("Bluetooth not available!");
        }
    }
}

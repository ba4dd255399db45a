package app.ble.write;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.alsarel.blelibrary.ble.model.BleDevice;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bleclient.BleClient;

/** The BLE write queue: a task names its printers by address or by device, and each named printer is written to. */
@RunWith(RobolectricTestRunner.class)
public class BleWriterTest {

    private static final String ADDRESS = "DC:0D:30:00:00:01";

    /** The printer at ADDRESS, connected through the app's BLE client, with a writable characteristic. */
    private static BluetoothGatt connect() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BleClient<BleDevice> client = BleClient.getInstance();
        client.released();
        client.init(app);
        client.connect(ADDRESS, null);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return gatt;
    }

    private static void assertWritten(BluetoothGatt gatt, byte[] data) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(gatt).getLatestWrittenBytes() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertArrayEquals(data, shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void aTaskGivenOnlyItsAddressesIsWrittenToThatPrinter() throws Exception {
        BluetoothGatt gatt = connect();
        byte[] data = {0x1F, 0x70, 0x01};
        BleWriter.getInstance().put(new WriteTask.Builder().address(ADDRESS).data(data).delay(0).build());
        assertWritten(gatt, data);
    }

    /** A task that names no printer fails alone: the write queued after it still reaches its printer. */
    @Test
    public void aWriteQueuedAfterATaskNamingNoPrinterIsStillWritten() throws Exception {
        BluetoothGatt gatt = connect();
        byte[] data = {0x1F, 0x70, 0x02};
        BleWriter.getInstance().put(new WriteTask.Builder().data(new byte[]{0x1F}).delay(0).build());
        BleWriter.getInstance().put(new WriteTask.Builder().address(ADDRESS).data(data).delay(0).build());
        assertWritten(gatt, data);
    }
}

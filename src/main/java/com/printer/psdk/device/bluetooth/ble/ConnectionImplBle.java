/*
 * Implements a BLE connection on Android's GATT client, driven by callbacks rather than blocking
 * calls. connect() only starts connectGatt. The callbacks then wait one second, discover services,
 * bind the write, read and notify characteristics of the SERVICE service, enable notifications and
 * request a 512-byte MTU. Only a successful MTU change moves the state to 4 and reports success to
 * the listener. Notifications are queued in revQueue for read() to poll, while write() sends bytes
 * through the write characteristic with a bounded retry. The integer state and mBluetoothGatt are
 * shared between caller threads and GATT callback threads, and every state transition goes through
 * changeState so the listener hears of it.
 */
package com.printer.psdk.device.bluetooth.ble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.printer.psdk.device.adapter.ReadOptions;
import com.printer.psdk.device.adapter.types.ConnectionState;
import com.printer.psdk.device.bluetooth.Bluetooth;
import com.printer.psdk.device.bluetooth.classic.ConnectListener;
import com.printer.psdk.device.bluetooth.classic.Connection;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import log.Logger;

public class ConnectionImplBle extends Connection {

    private final Context context;
    private final Bluetooth btManager;
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothDevice device;
    private final ConnectListener connectListener;
    /**
     * Filled on the GATT callback thread and drained by read(); each element is one notification
     * payload, kept in arrival order.
     */
    private final Queue<byte[]> revQueue = new ConcurrentLinkedQueue<>();
    /**
     * Volatile because connect sets it while GATT callbacks and disconnect may clear it on other
     * threads.
     */
    private volatile BluetoothGatt mBluetoothGatt;
    /**
     * Set by release(); afterwards connect() never opens a GATT connection.
     */
    private boolean isReleased;
    private BluetoothGattService service;

    /**
     * Bound by onServicesFound from the SERVICE service; if that service is absent,
     * writeCharacteristic stays unset and write() sends nothing.
     */
    private BluetoothGattCharacteristic writeCharacteristic,
            readCharacteristic,
            notifyCharacteristic;

    /**
     * 服务
     */
    public static final String SERVICE = "0000ff00-0000-1000-8000-00805f9b34fb";
    /**
     * 写
     */
    public static final String CHARACTERISTIC_WRITE = "0000ff02-0000-1000-8000-00805f9b34fb";
    /**
     * 读
     */
    public static final String CHARACTERISTIC_READ = "0000ff01-0000-1000-8000-00805f9b34fb";
    /**
     * 通知
     */
    public static final String CHARACTERISTIC_NOTIFY = "0000ff03-0000-1000-8000-00805f9b34fb";

    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it asks the peripheral to start notifying.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public ConnectionImplBle(Context context, Bluetooth btManager, BluetoothAdapter bluetoothAdapter, BluetoothDevice device, ConnectListener connectListener) {
        this.context = context;
        this.btManager = btManager;
        this.bluetoothAdapter = bluetoothAdapter;
        this.device = device;
        this.connectListener = connectListener;
    }

    private boolean hasConnectPermission(Context context) {
        // Before Android 12, BLUETOOTH_CONNECT is not a runtime permission, so it is checked only
        // on newer versions.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || Bluetooth.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    // Connection states
    public synchronized void changeState(int state) {
        // A move from 2 straight to 4 first passes through 3 via setState, which re-enters this
        // method on the same reentrant lock, so the listener sees 3 and then 4.
        if (this.state == 2 && state == 4) {
            setState(3);
        }
        if (state == 4) {

            // Success is reported before the field is updated, so inside onConnectSuccess
            // isConnected() is still false unless the state was already 4.
            connectListener.onConnectSuccess(this);
        }

        this.state = state;
        connectListener.onConnectionStateChanged(device, state);
    }

    /**
     * Values set in this class: 0 after any disconnect or failure, 1 when connect starts, 4 once
     * the MTU is set, and 5 after release; 2 and 3 arrive only through setState or the step in
     * changeState.
     */
    private volatile int state = 0;

    /**
     * 关闭连接
     */
    @SuppressLint("MissingPermission")
    public void close() {
        // Closing frees the client, so a later connect() has to open a new one.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    /**
     * 连接状态监听
     */
    @SuppressLint("MissingPermission")
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] mValue = characteristic.getValue();
            // Only stored, never parsed here; the queue grows until read() polls it.
            revQueue.offer(mValue);

            new StringBuilder().append(" mValue = ").append(Arrays.toString(mValue));

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Android's BluetoothGatt takes one request at a time, so the descriptor write issued
            // in onServicesFound right after readCharacteristic can be refused; repeating it once
            // the read completes gives notifications another chance.
            enableRemoteNotification();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

        }


        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // newState is acted on only when status is success; any other status is treated as a
            // failed or lost connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        try {
                            // Blocks the GATT callback thread for one second before service
                            // discovery starts.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.discoverServices();
                        }
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        // The link dropped: state 0 is reported and the client is released.
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.disconnect();
                        }
                        changeState(0);
                        close();
                        break;
                    default:
                        // disconnect() already closes the client and reports state 0, so the
                        // close() that follows finds it null.
                        disconnect();
                        close();
                }
            } else {
                // Any non-success status reports state 0 and closes.
                changeState(0);
                close();
                // The listener receives both the change to state 0 and this failure message.
                connectListener.onConnectFail("fail status :" + status, null);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The only place a connection reaches state 4; a failed MTU request leaves the
                // state unchanged, and no success is reported.
                changeState(4);
                Log.e("onMtuChanged", "# onMtuChanged # rssi = " + status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Ignores callbacks from a GATT client that has since been closed or replaced.
            if (gatt.equals(mBluetoothGatt) && status == BluetoothGatt.GATT_SUCCESS) {
                onServicesFound();
                // Characteristics are bound before the MTU request, so they are ready by the time
                // state 4 is reported.
                gatt.requestMtu(512);
            }
        }
    };


    @Override
    @SuppressLint("MissingPermission")
    public boolean connect(UUID uuid) {
        // State 1 is reported before any check, and each failing check then reports 0.
        changeState(1);
        if (isReleased) {
            if (this.connectListener != null) {
                this.connectListener.onConnectFail("Already released.", null);
                changeState(0);
                return false;
            }
        } else {
            if (!hasConnectPermission(btManager.getContext())) {
                this.connectListener.onConnectFail("Lack connect permission.", null);
                changeState(0);
                return false;
            }
            // Classic-only or unknown devices are rejected; dual-mode devices are accepted and
            // connected over LE.
            if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE && device.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
                this.connectListener.onConnectFail("device not BLE:" + device.getType(), null);
                changeState(0);
                return false;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // autoConnect false makes a direct connection attempt; the TRANSPORT_LE
                    // overload, available from API 23, forces LE for dual-mode devices.
                    mBluetoothGatt = device.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                }else{
                    mBluetoothGatt = device.connectGatt(context, false, mGattCallback);
                }
            }
        }
        // true does not mean the link is up; that is reported later through the listener when
        // state 4 is reached.
        return true;
    }

    @Override
    public ConnectionState connectionState() {
        // Only 4 maps to CONNECTED; every other value, including 1 while connecting and 5 after
        // release, reads as DISCONNECTED.
        switch (state) {
            case 4:
                return ConnectionState.CONNECTED;
            case 0:
            default:
                return ConnectionState.DISCONNECTED;
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public String deviceName() {
        return device == null ? null : device.getName();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void disconnect() {
        // Does nothing, not even a state change, when no client is open.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            mBluetoothGatt.close();
            mBluetoothGatt = null;
            changeState(0);
        }
    }

    @Override
    public BluetoothDevice getDevice() {
        return device;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isConnected() {
        return state == 4;
    }

    @Override
    public boolean isReleased() {
        return isReleased;
    }

    @SuppressLint("MissingPermission")
    public void onServicesFound() {
        // Called only from onServicesDiscovered after it matched mBluetoothGatt, so the client is
        // non-null at that point.
        List<BluetoothGattService> services = mBluetoothGatt.getServices();

        Logger.d("service_uuid is set up successfully:" + services.size());

        // This first pass only logs every service and characteristic with its property flags; it
        // binds nothing.
        for (BluetoothGattService bluetoothGattService : services) {
            Logger.d("discovered gattServices: " + bluetoothGattService.getUuid().toString());
            for (BluetoothGattCharacteristic gattCharacteristic : bluetoothGattService.getCharacteristics()) {
                String uuid = gattCharacteristic.getUuid().toString();
                // WRITE_TYPE_DEFAULT = 2
                // WRITE_TYPE_NO_RESPONSE = 1
                Logger.d("characteristic_uuid: " + uuid);
                int prop = gattCharacteristic.getProperties();

                StringBuilder builder = new StringBuilder();
                if ((prop & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                    builder.append("write,");
                }
                if ((prop & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    builder.append("write_no_response,");
                }
                if ((prop & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    builder.append("read,");
                }
                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    builder.append("notify,");
                }
                if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    builder.append("indicate,");
                }
                if (!builder.toString().isEmpty()) {
                    builder.deleteCharAt(builder.length() - 1);
                    Logger.d(builder.insert(0, "characteristic properties is ").toString());
                }
                // write
                if (uuid.equals(CHARACTERISTIC_WRITE)) {
                    Logger.d("write characteristic set up successfully:" + uuid);
                }
                // read
                if (uuid.equals(CHARACTERISTIC_READ)) {
                    Logger.d("read characteristic set up successfully:" + uuid);
                }
            }
        }

        for (BluetoothGattService gattService : services) {
            // Matching here ignores case, unlike the logging pass above.
            if (gattService.getUuid().toString().equalsIgnoreCase(SERVICE)) {
                service = gattService;

                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(CHARACTERISTIC_WRITE)) {
                        writeCharacteristic = gattCharacteristic;
                        break;
                    }
                }

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(CHARACTERISTIC_READ)) {
                        readCharacteristic = gattCharacteristic;
                        if (mBluetoothGatt != null) {
                            // Completing this read triggers onCharacteristicRead, which tries to
                            // enable notifications again.
                            mBluetoothGatt.readCharacteristic(gattCharacteristic);
                        }
                        break;
                    }
                }
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(CHARACTERISTIC_NOTIFY)) {
                        notifyCharacteristic = gattCharacteristic;
                        if (mBluetoothGatt != null) {
                            // Enables local delivery, then asks the remote to send notifications.
                            mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                            enableRemoteNotification();
                        }
                        break;
                    }
                }
            }
        }

    }

    @SuppressLint("MissingPermission")
    private void enableRemoteNotification() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || notifyCharacteristic == null) {
            return;
        }
        // Without this descriptor only local delivery is enabled, and the peripheral is never
        // asked to notify.
        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    /**
     * 读取数据
     *
     * @param readOptions 读取配置
     * @return 数据
     */
    @Override
    public byte[] read(ReadOptions readOptions) throws IOException {


        // Non-blocking: returns null when no notification is queued, and readOptions is not used.
        return revQueue.poll();
    }

    @Override
    public void release() {

        // Acts once, and later calls do nothing; disconnect reports 0 before the final state 5 is
        // set.
        if (!isReleased) {
            disconnect();
            isReleased = true;
            changeState(5);
        }
    }

    @Override
    public void setState(int state) {
        // Goes through changeState, so state changes made from outside also reach the listener.
        changeState(state);
    }

    @Override
    public void write(byte[] data, boolean isClosed) throws IOException {
    }

    /**
     * 写入特征值，失败时每10毫秒重试一次，最多2秒
     *
     * @param characteristic 通道 {@link BluetoothGattCharacteristic}
     */
    @SuppressLint("MissingPermission")
    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        long startTime = System.currentTimeMillis();
        boolean state = false;
        do {
            // Retries every 10 ms while under 2 seconds, so a busy GATT gets about 200 attempts; a
            // null client counts as a failed attempt.
            if (System.currentTimeMillis() - startTime < 2 * 1000) {
                if (mBluetoothGatt != null) {
                    state = mBluetoothGatt.writeCharacteristic(characteristic);
                }
                if (state) {
                    break;
                }
            } else {
                break;
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        } while (true);

        // False when no attempt was accepted within the window.
        return state;
    }

    @Override
    public void write(byte[] data) throws IOException {
        // With no bound write characteristic, the data is dropped and no exception is thrown.
        if (writeCharacteristic != null) {
            // No-response writes; data longer than the negotiated MTU payload is not split here,
            // and a write not accepted within the retry window throws.
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            writeCharacteristic.setValue(data);
            if (!writeCharacteristic(writeCharacteristic)) {
                throw new IOException("write not accepted");
            }
        }
    }
}

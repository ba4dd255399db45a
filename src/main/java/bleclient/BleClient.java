package bleclient;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alsarel.blelibrary.ble.model.BleDevice;
import com.alsarel.blelibrary.demo.BleRssiDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.ble.callback.ConstructorMarker;
import app.ble.scan.BleScanner;
import blecallback.BleConnectListener;
import blecallback.BleMtuListener;
import blecallback.BleNotifyListener;
import blecallback.BleReadListener;
import blecallback.BleScanListener;
import blecallback.BleStatusListener;
import blecallback.BleWriteEntityListener;
import blecallback.BleWriteListener;
import blemodel.WriteEntityData;

/**
 * BLE 客户端：扫描、按地址连接（BluetoothGatt）、写入、分包写入、读取、通知与 MTU。
 * 回调都在主线程。写入、读取与通知所用的特征在发现服务时选定：options 中给了 UUID 时用它，
 * 否则取打印机的 FF00 服务（FF02 写、FF01 读、FF03 通知），再否则取第一个有相应属性的特征
 */
@SuppressLint("MissingPermission")
public class BleClient<T extends BleDevice> {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String PRINTER_SERVICE = "0000ff00-0000-1000-8000-00805f9b34fb";
    private static final String PRINTER_WRITE = "0000ff02-0000-1000-8000-00805f9b34fb";
    private static final String PRINTER_READ = "0000ff01-0000-1000-8000-00805f9b34fb";
    private static final String PRINTER_NOTIFY = "0000ff03-0000-1000-8000-00805f9b34fb";

    private static volatile BleClient<?> instance;
    private static final Options OPTIONS = new Options();

    /** 扫描与连接参数 */
    public static class Options {
        private long scanPeriod = 12000;
        private long connectTimeout = 10000;
        private UUID uuidService;
        private UUID uuidWriteCha;
        private UUID uuidNotifyCha;
        private UUID uuidReadCha;

        public long getScanPeriod() {
            return scanPeriod;
        }

        public Options setScanPeriod(long scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        public long getConnectTimeout() {
            return connectTimeout;
        }

        public Options setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Options setUuidService(UUID uuid) {
            this.uuidService = uuid;
            return this;
        }

        public Options setUuidWriteCha(UUID uuid) {
            this.uuidWriteCha = uuid;
            return this;
        }

        public Options setUuidNotifyCha(UUID uuid) {
            this.uuidNotifyCha = uuid;
            return this;
        }

        public Options setUuidReadCha(UUID uuid) {
            this.uuidReadCha = uuid;
            return this;
        }
    }

    /** 一个连接的状态 */
    private final class Link {
        final T device;
        BluetoothGatt gatt;
        BleConnectListener<T> connectListener;
        BluetoothGattCharacteristic write;
        BluetoothGattCharacteristic read;
        BluetoothGattCharacteristic notify;
        BleWriteListener<T> writeListener;
        BleReadListener<T> readListener;
        BleNotifyListener<T> notifyListener;
        BleMtuListener<T> mtuListener;
        final Semaphore written = new Semaphore(0);

        Link(T device) {
            this.device = device;
        }
    }

    private final Object locker = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new ConcurrentHashMap<>();
    private final Map<String, T> scanned = new ConcurrentHashMap<>();
    private Context context;
    private BluetoothAdapter adapter;
    private BleScanListener<T> scanListener;
    private BleStatusListener statusListener;
    private volatile boolean writeEntityCancelled;

    private final Runnable stopScanTask = this::stopScan;

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (statusListener != null && (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF)) {
                statusListener.onBluetoothStatusChanged(state == BluetoothAdapter.STATE_ON);
            }
        }
    };

    @SuppressWarnings("unchecked")
    public static <T extends BleDevice> BleClient<T> getInstance() {
        if (instance == null) {
            synchronized (BleClient.class) {
                if (instance == null) {
                    instance = new BleClient<>();
                }
            }
        }
        return (BleClient<T>) instance;
    }

    public static Options options() {
        return OPTIONS;
    }

    /** 初始化（只需 ApplicationContext） */
    public synchronized void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        this.context.registerReceiver(statusReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /** 断开所有连接、停止扫描，之后须重新 init */
    public synchronized void released() {
        stopScan();
        for (Link link : links.values()) {
            closeLink(link);
        }
        links.clear();
        scanned.clear();
        if (context != null) {
            try {
                context.unregisterReceiver(statusReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        context = null;
        adapter = null;
    }

    public Object getLocker() {
        return locker;
    }

    public void setBleStatusCallback(BleStatusListener listener) {
        this.statusListener = listener;
    }

    @SuppressWarnings("unchecked")
    private T deviceFor(BluetoothDevice bluetoothDevice) {
        String address = bluetoothDevice.getAddress();
        T device = scanned.get(address);
        if (device == null) {
            device = (T) new BleRssiDevice(address, bluetoothDevice.getName());
            scanned.put(address, device);
        } else if (device.getBleName() == null) {
            device.setBleName(bluetoothDevice.getName());
        }
        device.setDeviceType(bluetoothDevice.getType());
        return device;
    }

    /** 扫描 options().getScanPeriod() 毫秒后自动停止 */
    public void startScan(final BleScanListener<T> listener) {
        if (adapter == null || !adapter.isEnabled()) {
            if (listener != null) listener.onScanFailed(BluetoothAdapter.STATE_OFF);
            return;
        }
        this.scanListener = listener;
        BleScanner.getScanner().startScan(new ConstructorMarker() {
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
                T device = deviceFor(bluetoothDevice);
                if (device instanceof BleRssiDevice && ((BleRssiDevice) device).getRssiUpdateTime() == 0) {
                    ((BleRssiDevice) device).setRssi(rssi);
                }
                handler.post(() -> {
                    if (scanListener != null) scanListener.onLeScan(device, rssi, scanRecord);
                });
            }

            @Override
            public void onStart() {
                handler.post(() -> {
                    if (scanListener != null) scanListener.onStart();
                });
            }

            @Override
            public void onStop() {
                final BleScanListener<T> stopped = scanListener;
                handler.post(() -> {
                    if (stopped != null) stopped.onStop();
                });
            }
        });
        handler.removeCallbacks(stopScanTask);
        handler.postDelayed(stopScanTask, OPTIONS.scanPeriod);
    }

    public void stopScan() {
        handler.removeCallbacks(stopScanTask);
        if (scanListener != null) {
            BleScanner.getScanner().stopScan();
            scanListener = null;
        }
    }

    /** 按地址连接；连接超时按 options().getConnectTimeout() */
    public boolean connect(String address, BleConnectListener<T> listener) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        T device = deviceFor(adapter.getRemoteDevice(address));
        Link old = links.remove(address);
        if (old != null) {
            closeLink(old);
        }
        final Link link = new Link(device);
        link.connectListener = listener;
        links.put(address, link);
        device.setConnectionState(BleDevice.CONNECTING);
        notifyConnection(link);
        link.gatt = adapter.getRemoteDevice(address).connectGatt(context, device.isAutoConnect(), gattCallback,
                BluetoothDevice.TRANSPORT_LE);
        handler.postDelayed(() -> {
            if (links.get(address) == link && link.device.isConnecting()) {
                closeLink(link);
                links.remove(address);
                link.device.setConnectionState(BleDevice.DISCONNECT);
                if (link.connectListener != null) link.connectListener.onConnectFailed(link.device, BleErrorCodes.CONNECT_TIMEOUT);
            }
        }, OPTIONS.connectTimeout);
        return link.gatt != null;
    }

    public void disconnect(T device) {
        Link link = links.remove(device.getBleAddress());
        if (link != null) {
            closeLink(link);
            device.setConnectionState(BleDevice.DISCONNECT);
            notifyConnection(link);
        }
    }

    public void cancelConnecting(T device) {
        Link link = links.get(device.getBleAddress());
        if (link != null && device.isConnecting()) {
            links.remove(device.getBleAddress());
            closeLink(link);
            device.setConnectionState(BleDevice.DISCONNECT);
            if (link.connectListener != null) link.connectListener.onConnectCancel(device);
        }
    }

    /** 不再把连接事件交给这个回调 */
    public void cancelCallback(BleConnectListener<T> listener) {
        for (Link link : links.values()) {
            if (link.connectListener == listener) {
                link.connectListener = null;
            }
        }
    }

    public List<T> getConnectedDevices() {
        List<T> list = new ArrayList<>();
        for (Link link : links.values()) {
            if (link.device.isConnected()) {
                list.add(link.device);
            }
        }
        return list;
    }

    private void closeLink(Link link) {
        if (link.gatt != null) {
            link.gatt.disconnect();
            link.gatt.close();
            link.gatt = null;
        }
        link.written.release();
    }

    private void notifyConnection(Link link) {
        final BleConnectListener<T> listener = link.connectListener;
        if (listener != null) {
            handler.post(() -> listener.onConnectionChanged(link.device));
        }
    }

    private Link ready(BleDevice device) {
        Link link = device == null ? null : links.get(device.getBleAddress());
        return link != null && link.gatt != null && link.device.isConnected() ? link : null;
    }

    public boolean write(T device, byte[] data, BleWriteListener<T> listener) {
        Link link = ready(device);
        if (link == null || link.write == null) {
            return false;
        }
        link.writeListener = listener;
        link.write.setValue(data);
        return link.gatt.writeCharacteristic(link.write);
    }

    /** 写入 address 所连设备的写特征 */
    public boolean writeCharacteristic(String address, byte[] data) {
        Link link = links.get(address);
        return link != null && write(link.device, data, null);
    }

    /** 分包写入，在后台线程进行 */
    public void writeEntity(final WriteEntityData entity, final BleWriteEntityListener<T> listener) {
        final Link link = links.get(entity.address);
        if (link == null || ready(link.device) == null || link.write == null) {
            handler.post(listener::onWriteFailed);
            return;
        }
        writeEntityCancelled = false;
        new Thread(() -> {
            byte[] data = entity.data;
            int pack = Math.max(1, entity.packLength);
            for (int offset = 0; offset < data.length; offset += pack) {
                if (writeEntityCancelled) {
                    handler.post(listener::onWriteCancel);
                    return;
                }
                byte[] part = java.util.Arrays.copyOfRange(data, offset, Math.min(data.length, offset + pack));
                link.written.drainPermits();
                link.writeListener = null;
                link.write.setValue(part);
                final BluetoothGatt gatt = link.gatt;
                boolean ok = gatt != null && gatt.writeCharacteristic(link.write);
                try {
                    if (ok && entity.autoWriteMode) {
                        ok = link.written.tryAcquire(3, TimeUnit.SECONDS) && link.gatt != null;
                    }
                    if (entity.delay > 0) {
                        Thread.sleep(entity.delay);
                    }
                } catch (InterruptedException e) {
                    ok = false;
                }
                if (!ok) {
                    handler.post(listener::onWriteFailed);
                    return;
                }
                final double progress = Math.min(data.length, offset + pack) / (double) data.length;
                handler.post(() -> listener.onWriteProgress(progress));
            }
            handler.post(listener::onWriteSuccess);
        }, "ble-write-entity").start();
    }

    public void cancelWriteEntity() {
        writeEntityCancelled = true;
    }

    public boolean read(T device, BleReadListener<T> listener) {
        Link link = ready(device);
        if (link == null || link.read == null) {
            return false;
        }
        link.readListener = listener;
        return link.gatt.readCharacteristic(link.read);
    }

    /** 开启或关闭通知特征 */
    public boolean enableNotify(T device, boolean enable, BleNotifyListener<T> listener) {
        Link link = ready(device);
        if (link == null || link.notify == null) {
            return false;
        }
        link.notifyListener = listener;
        link.gatt.setCharacteristicNotification(link.notify, enable);
        BluetoothGattDescriptor descriptor = link.notify.getDescriptor(CCCD);
        if (descriptor == null) {
            if (listener != null) handler.post(() -> listener.onNotifySuccess(link.device));
            return true;
        }
        descriptor.setValue(enable ? ((link.notify.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return link.gatt.writeDescriptor(descriptor);
    }

    public boolean setMTU(String address, int mtu, BleMtuListener<T> listener) {
        Link link = links.get(address);
        if (link == null || ready(link.device) == null) {
            return false;
        }
        link.mtuListener = listener;
        return link.gatt.requestMtu(mtu);
    }

    private static BluetoothGattCharacteristic find(BluetoothGatt gatt, UUID service, UUID characteristic, String printerUuid,
                                                    int property) {
        if (service != null && characteristic != null) {
            BluetoothGattService s = gatt.getService(service);
            if (s != null && s.getCharacteristic(characteristic) != null) {
                return s.getCharacteristic(characteristic);
            }
        }
        BluetoothGattService printer = gatt.getService(UUID.fromString(PRINTER_SERVICE));
        if (printer != null && printer.getCharacteristic(UUID.fromString(printerUuid)) != null) {
            return printer.getCharacteristic(UUID.fromString(printerUuid));
        }
        for (BluetoothGattService s : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if ((c.getProperties() & property) != 0) {
                    return c;
                }
            }
        }
        return null;
    }

    private Link linkOf(BluetoothGatt gatt) {
        Link link = links.get(gatt.getDevice().getAddress());
        return link != null && link.gatt == gatt ? link : null;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            final Link link = linkOf(gatt);
            if (link == null) {
                gatt.close();
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                link.device.setConnectionState(BleDevice.CONNECTED);
                notifyConnection(link);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                boolean wasConnecting = link.device.isConnecting();
                links.remove(link.device.getBleAddress());
                closeLink(link);
                link.device.setConnectionState(BleDevice.DISCONNECT);
                final BleConnectListener<T> listener = link.connectListener;
                if (listener != null && (wasConnecting || status != BluetoothGatt.GATT_SUCCESS)) {
                    handler.post(() -> listener.onConnectFailed(link.device, BleErrorCodes.fromGattStatus(status)));
                }
                notifyConnection(link);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            final Link link = linkOf(gatt);
            if (link == null || status != BluetoothGatt.GATT_SUCCESS) {
                return;
            }
            link.write = find(gatt, OPTIONS.uuidService, OPTIONS.uuidWriteCha, PRINTER_WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
            link.read = find(gatt, OPTIONS.uuidService, OPTIONS.uuidReadCha, PRINTER_READ, BluetoothGattCharacteristic.PROPERTY_READ);
            link.notify = find(gatt, OPTIONS.uuidService, OPTIONS.uuidNotifyCha, PRINTER_NOTIFY,
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE);
            final BleConnectListener<T> listener = link.connectListener;
            if (listener != null) {
                handler.post(() -> {
                    listener.onServicesDiscovered(link.device, gatt);
                    if (link.write != null) {
                        listener.onReady(link.device);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            final Link link = linkOf(gatt);
            if (link == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) link.written.release();
            final BleWriteListener<T> listener = link.writeListener;
            if (listener != null) {
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) listener.onWriteSuccess(link.device, characteristic);
                    else listener.onWriteFailed(link.device, status);
                });
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            final Link link = linkOf(gatt);
            final BleReadListener<T> listener = link == null ? null : link.readListener;
            if (listener != null) {
                handler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) listener.onReadSuccess(link.device, characteristic);
                    else listener.onReadFailed(link.device, status);
                });
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final Link link = linkOf(gatt);
            final BleNotifyListener<T> listener = link == null ? null : link.notifyListener;
            if (listener != null) {
                // The next notification overwrites the characteristic's value, so the listener
                // gets a copy holding this one.
                final BluetoothGattCharacteristic value = new BluetoothGattCharacteristic(characteristic.getUuid(),
                        characteristic.getProperties(), characteristic.getPermissions());
                value.setValue(characteristic.getValue());
                handler.post(() -> listener.onChanged(link.device, value));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            final Link link = linkOf(gatt);
            final BleNotifyListener<T> listener = link == null ? null : link.notifyListener;
            if (listener != null && status == BluetoothGatt.GATT_SUCCESS && CCCD.equals(descriptor.getUuid())) {
                handler.post(() -> listener.onNotifySuccess(link.device));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            final Link link = linkOf(gatt);
            final BleMtuListener<T> listener = link == null ? null : link.mtuListener;
            if (listener != null) {
                handler.post(() -> listener.onMtuChanged(link.device, mtu, status));
            }
        }
    };
}

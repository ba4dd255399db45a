package blemodel;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BLE 广播数据：逐个读取 长度|类型|数据 的字段（Flags 0x01、Tx Power 0x0A、厂商数据 0xFF 等）
 */
public class AdvertiseRecord {

    private int advertiseFlags = -1;
    private int txPowerLevel = Integer.MIN_VALUE;
    private String deviceName;
    private final List<String> serviceUuids = new ArrayList<>();
    private final SparseArray<byte[]> manufacturerSpecificData = new SparseArray<>();

    public static AdvertiseRecord parseFromBytes(byte[] bytes) {
        AdvertiseRecord record = new AdvertiseRecord();
        if (bytes == null) {
            return record;
        }
        int i = 0;
        while (i < bytes.length) {
            int length = bytes[i] & 0xFF;
            if (length == 0 || i + length >= bytes.length) {
                break;
            }
            int type = bytes[i + 1] & 0xFF;
            byte[] value = Arrays.copyOfRange(bytes, i + 2, i + 1 + length);
            switch (type) {
                case 0x01:
                    record.advertiseFlags = value.length > 0 ? value[0] & 0xFF : -1;
                    break;
                case 0x0A:
                    record.txPowerLevel = value.length > 0 ? value[0] : Integer.MIN_VALUE;
                    break;
                case 0x08:
                case 0x09:
                    record.deviceName = new String(value);
                    break;
                case 0x02:
                case 0x03:
                    for (int j = 0; j + 1 < value.length; j += 2) {
                        record.serviceUuids.add(String.format("%04x", ((value[j + 1] & 0xFF) << 8) | (value[j] & 0xFF)));
                    }
                    break;
                case 0xFF:
                    if (value.length >= 2) {
                        int id = ((value[1] & 0xFF) << 8) | (value[0] & 0xFF);
                        record.manufacturerSpecificData.put(id, Arrays.copyOfRange(value, 2, value.length));
                    }
                    break;
                default:
                    break;
            }
            i += length + 1;
        }
        return record;
    }

    /** Flags 字段，没有时为 -1 */
    public int getAdvertiseFlags() {
        return advertiseFlags;
    }

    public int getTxPowerLevel() {
        return txPowerLevel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<String> getServiceUuids() {
        return serviceUuids;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    /** 只作 LE 广播的一般可发现设备（Flags 含 0x02、不含双模位 0x18） */
    public boolean isNormalDevice() {
        return advertiseFlags >= 0 && (advertiseFlags & 0x02) != 0 && (advertiseFlags & 0x18) == 0;
    }

    /** 同时声明 LE 与经典蓝牙（Flags 含 0x18）的设备，其广播频段不稳定 */
    public boolean isFrequencyBug() {
        return advertiseFlags >= 0 && (advertiseFlags & 0x18) != 0;
    }

    @Override
    public String toString() {
        return "AdvertiseRecord{flags=" + advertiseFlags + ", txPower=" + txPowerLevel + ", name=" + deviceName
                + ", uuids=" + serviceUuids + "}";
    }
}

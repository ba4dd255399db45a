/*
 * Salvages printer replies that earlier parsing did not recognize, extracting RFID and battery
 * records and forwarding them as ordinary notifications. add splits 28-byte replies at the
 * "BATTERY" marker. For other sizes it keeps the previous fragment in a field and joins it with
 * the next fragment when the two total 16 bytes. A candidate is accepted only when its last two
 * bytes equal a CRC-16 of the rest, checked through PrinterInfo and isComplete. Accepted records
 * go to SPPBluetoothManager.onNotifyChanged, and battery records also go to BatteryTask. The
 * buffer field is shared across calls without synchronization.
 */
package com.galnotra.android.base_lib.print.bluetooth;

import log.Logger;
import app.battery.notify.ByteSearchUtils;
import com.galnotra.android.base_lib.print.model.PrinterConfig;
import com.galnotra.android.base_lib.bean.PrinterInfo;

import java.util.Arrays;

/**
 * 无法识别的返回 byte[] 数据的兼容处理
 */
public class ByteDataCompatibleHelper {

    public final String TAG = "ByteDataCompatibleHelper";
    /**
     * The public constructor allows instances apart from getInstance, and each one has its own
     * fragment buffer.
     */
    public ByteDataCompatibleHelper () {}

    public static ByteDataCompatibleHelper getInstance() {
        return ByteDataCompatibleHelperHolder.instance;
    }

    /**
     * The holder class creates the shared instance on the first getInstance call, through class
     * initialization.
     */
    public static class ByteDataCompatibleHelperHolder {
        private static final ByteDataCompatibleHelper instance = new ByteDataCompatibleHelper();
    }

    // 返回的数据无法识别, 一块处理
    private byte[] UnrecognizedByteList;
    /**
     * 添加数据进行处理兼容
     * @param bytes 新数据
     */
    public void add(byte[] bytes) {
        // bytes must be non-null; its length is read right after this log.
        Logger.e(TAG, "返回的数据无法识别兼容:" + Arrays.toString(bytes));

        // A single zero byte is skipped and the stored fragment is left as it is.
        if (bytes.length == 1 && bytes[0] == 0) {
            // 断句分隔符, 不处理
            Logger.e(TAG, "返回的数据无法识别 断句分隔符:" + Arrays.toString(bytes));
            return;
        }

        // 28 bytes are treated as one 12-byte battery record plus one 16-byte RFID record, in
        // either order.
        if (bytes.length == 28) {
            // 拿出电量数据和RFID 数据
            byte[] battery = "BATTERY".getBytes();
            // The marker count is only logged; the index decides the split.
            int count = ByteSearchUtils.getByteCountOf(bytes, battery);
            Logger.d(TAG, "count2:" + count);
            int index = ByteSearchUtils.getByteIndexOf(bytes, battery, 0);
            Logger.d(TAG, "index2:" + index);
            if (index < 0) {
                return;
            }
            int startIndex;
            // Marker after the start: RFID is taken as bytes 0..16. Marker at 0: battery is 0..12
            // and RFID is 12..28. Marker absent (-1): the reply is not handled.
            if (index > 0) {
                startIndex = 0;
            }else if (index == 0) {
                startIndex = index + 12;
            }else {
                startIndex = index;
            }

            // 电量数据长度为 12
            byte[] bytesBattery = Arrays.copyOfRange(bytes, index, index + 12);
            Logger.d(TAG, "bytesBattery:" + Arrays.toString(bytesBattery));
            byte[] bytesRFID = Arrays.copyOfRange(bytes, startIndex, startIndex + 16);
            Logger.d(TAG, "bytesRFID:" + Arrays.toString(bytesRFID));
            // The RFID slice must pass both the PrinterInfo check and isComplete before it is
            // forwarded.
            boolean judgeSerialNumberIsOk = PrinterInfo.judgeSerialNumberIsOk(bytesRFID);
            if (judgeSerialNumberIsOk) {
                if (isComplete(bytesRFID)) {
                    Logger.e(TAG, "RFID 兼容:" + Arrays.toString(bytesRFID));
                    SPPBluetoothManager.getInstance().onNotifyChanged(BluetoothNotify.RFID, bytesRFID);
                }
            }

            // The battery slice goes through three checks before it is forwarded.
            boolean judgeBatteryIsOk = PrinterInfo.judgeBatteryIsOk(bytesBattery);
            if (judgeBatteryIsOk) {
                if (PrinterConfig.judgePrinterBatteryIsOk(bytesBattery)) {
                    Logger.e(TAG, "电量 兼容:" + Arrays.toString(bytesBattery));
                    BatteryTask.notifyBattery(bytesBattery);
                    SPPBluetoothManager.getInstance().onNotifyChanged(BluetoothNotify.BATTERY, bytesBattery);
                }
            }

        }else {
            // Fragments are joined only when the combined length is exactly 16, for example 10 +
            // 6. Any other total keeps only the newest fragment in the buffer.
            if (UnrecognizedByteList == null) {
                // The first unrecognized fragment is stored as it is and nothing is forwarded yet.
                UnrecognizedByteList = bytes;
            }else {
                // Example: a stored 10-byte fragment and a new 6-byte one give 16, so they are
                // merged; a stored 10 and a new 8 give 18, so only the 8 is kept.
                int length = UnrecognizedByteList.length + bytes.length;
                if (length == 16) {
                    byte[] bytesData = byteMerger(UnrecognizedByteList, bytes);
                    // The buffer is set to the new fragment before validation. If both checks
                    // fail, that fragment can still pair with the next one.
                    UnrecognizedByteList = bytes;
                    Logger.e(TAG, "返回的数据无法识别:" + Arrays.toString(bytesData));

                    if (bytesData.length > 16) {
                        // copy前16个数据
                        bytesData = Arrays.copyOfRange(bytesData, 0, 16);
                    }else {
                        // 长度不足 16 时, 大于 12 则取前 12 个数据, 否则不处理
                        if (bytesData.length != 16) {
                            if (bytesData.length > 12) {
                                bytesData = Arrays.copyOfRange(bytesData, 0, 12);
                            } else {
                                return;
                            }
                        }
                    }

                    // RFID is tried first. If it fails, the same 16 bytes are tested as a battery
                    // record.
                    boolean judgeSerialNumberIsOk = PrinterInfo.judgeSerialNumberIsOk(bytesData);
                    boolean complete = isComplete(bytesData);

                    if (judgeSerialNumberIsOk && complete) {
                        Logger.e(TAG, "RFID 兼容:" + Arrays.toString(bytes));
                        SPPBluetoothManager.getInstance().onNotifyChanged(BluetoothNotify.RFID, bytesData);
                        // Clearing the buffer after a match makes the next fragment start a fresh
                        // pair.
                        UnrecognizedByteList = null;
                    }else {
                        if (PrinterInfo.judgeBatteryIsOk(bytesData)) {
                            if (isComplete(bytesData)) {
                                if (PrinterConfig.judgePrinterBatteryIsOk(bytesData)) {
                                    Logger.e(TAG, "电量 兼容:" + Arrays.toString(bytes));
                                    // The battery task and the notification both receive the
                                    // full merged 16 bytes.
                                    BatteryTask.notifyBattery(bytesData);
                                    SPPBluetoothManager.getInstance().onNotifyChanged(BluetoothNotify.BATTERY, bytesData);
                                    UnrecognizedByteList = null;
                                }
                            }
                        }
                    }

                }else {
                    // Totals other than 16 drop the older fragment and keep only the newest.
                    UnrecognizedByteList = bytes;
                }
            }
        }
    }

    /**
     * 是否是一个完整的数据
     * @param data 数据
     * @return 是完整数据返回true, 不是返回false
     */
    public boolean isComplete(byte[] data) {
        // At least three bytes are needed: two CRC bytes plus one data byte.
        if (data.length <= 2) {
            return false;
        }

        // The CRC is compared high byte first, because getCrc16 returns it through intToBytesLow.
        int subEnd = data.length - 2;
        // 最后的两位是crc 校验码
        byte[] originalData = Arrays.copyOfRange(data, 0, subEnd);
        byte[] bytesCrc = getCrc16(originalData);
        // 合并数据后与原数据比对
        byte[] merger = byteMerger(originalData, bytesCrc);

        Logger.d(TAG, "isComplete", Arrays.toString(originalData), Arrays.toString(bytesCrc), "merger:" + Arrays.toString(merger), "original:" + Arrays.toString(data), "是否相等:" + Arrays.equals(merger, data));
        return Arrays.equals(merger, data);
    }

    /**
     * CRC16校验
     *
     * @param bytes - 需要验证的字节
     * @return - 校验码
     */
    public static byte[] getCrc16(byte[] bytes) {
        // Uses the CRC-16/MODBUS register arithmetic: start value 0xFFFF and reflected polynomial
        // 0xA001, shifting out the low bit first.
        int crc = 0x0000ffff;
        int polynomial = 0x0000a001;
        int length = bytes.length;
        for (int index = 0; index < length; index++) {
            // Masking with 0xff stops a negative byte from sign-extending into the upper bits of
            // crc.
            crc ^= bytes[index] & 0xff;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x00000001) > 0) {
                    crc = (crc >> 1) ^ polynomial;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        // Returns the high byte first, for example crc 0x1234 becomes {0x12, 0x34}.
        return intToBytesLow(crc);
    }

    /**
     * 合并两个byte数组
     * @param A 数组A
     * @param B 数组B
     * @return byte[]
     */
    public static byte[] byteMerger(byte[] A, byte[] B) {
        // Neither input may be null. The result is a new array with A's bytes followed by B's.
        byte[] byte_3 = new byte[A.length + B.length];
        System.arraycopy(A, 0, byte_3, 0, A.length);
        System.arraycopy(B, 0, byte_3, A.length, B.length);
        return byte_3;
    }

    /**
     * 异或校验码
     *
     * @param bytes - 需要验证的字节
     * @return - 校验码
     */
    public static int getXorCheckSum(byte[] bytes) {
        int sum = 0;
        // Bytes are sign-extended to int, so the result has its upper bits set when an odd number
        // of bytes is negative.
        for (int temp : bytes) {
            sum ^= temp;
        }
        return sum;
    }


    /**
     * crc校验
     * @param bytes - 需要验证的字节
     * @param reverseBytes - 翻转校验码
     * @return - 校验码
     */
    public static byte[] crcVerification(byte[] bytes, boolean reverseBytes) {
        // Same register arithmetic as getCrc16.
        int crc = 0xffff;
        for (byte aByte : bytes) {
            crc ^= aByte & 0xff;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x01) == 1) {
                    crc >>= 1;
                    crc ^= 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        int tmp = crc;
        if (reverseBytes) {
            // 高低位翻转
            tmp = ((crc & 0xff) << 8) | ((crc & 0xff00) >> 8);
        }
        return intToBytesLow(tmp);
    }


    /**
     * 补码校验
     *
     * @param bytes - 需要验证的字节
     * @return - 校验码
     */
    public static byte complement(byte[] bytes) {
        int temp = 0;
        for (byte aByte : bytes) {
            // Sums signed bytes. The byte cast keeps the low 8 bits, so the result plus the byte
            // sum is 0 mod 256. Example: {1, 2} sums to 3, giving 253, which is (byte) -3.
            temp += aByte;
        }
        return (byte) (256 - temp);
    }

    /**
     * 异或校验
     *
     * @param bytes - 需要验证的字节
     * @return - 校验码
     */
    public static byte orVerification(byte[] bytes) {
        int temp = 0;
        for (byte aByte : bytes) {
            temp ^= aByte;
        }
        // The cast keeps only the low 8 bits, so the result equals getXorCheckSum cast to byte.
        return (byte) temp;
    }

    /**
     * 校验
     *
     * @param verifyBytes  - 需要验证的字
     * @param referenceBytes    - 进行参照的校验码
     * @param verificationType - 校验类型（10 和校验, 11 CRC校验, 12 异或校验, 13 补码校验）
     * @param bytes - CRC校验时是否高低位翻转
     * @return - true：验证通过，false：验证失败
     */
    public static boolean checkVerification(int verificationType, byte[] verifyBytes, byte[] referenceBytes, boolean bytes) {
        // The CRC case compares two reference bytes; the other cases compare only the first.
        // Unknown types return false. The boolean argument only chooses the CRC byte order.
        switch (verificationType) {
            case 10:
                return andVerification(verifyBytes) == referenceBytes[0] ? true : false;
            case 11:
                byte[] bytesCrc = crcVerification(verifyBytes, bytes);
                return bytesCrc[0] == referenceBytes[0] && bytesCrc[1] == referenceBytes[1] ? true : false;
            case 12:
                return orVerification(verifyBytes) == referenceBytes[0] ? true : false;
            case 13:
                return complement(verifyBytes) == referenceBytes[0] ? true : false;
            default:
                return false;
        }
    }


    /**
     * 和校验
     *
     * @param bytes - 需要验证的字节
     * @return - 校验码
     */
    public static byte andVerification(byte[] bytes) {
        int temp = 0;
        for (byte aByte : bytes) {
            temp += aByte;
        }
        // Java's % keeps the sign, so a sum of -3 stays -3 and 300 becomes 44. After the byte cast
        // either way, the result equals the low 8 bits of the sum.
        return (byte) (temp % 256);
    }

    /**
     * 校验RFID数据并打印结果
     * @param data 数据
     */
    public static void patchRFID(byte[] data) {
        // Only logs the result; nothing is returned or forwarded.
        boolean judgeSerialNumberIsOk = judgeSerialNumberIsOk(data);

        Logger.d("RFID 数据正确:" + judgeSerialNumberIsOk);
    }

    /**
     * 判断序列号是否可用 CRC比对
     * @param data 数据
     * @return true 正常, false 不正常
     */
    public static boolean judgeSerialNumberIsOk(byte[] data) {
        boolean isOk = true;
        //1.比对CRC
        int checkCrc = 2;
        //剪切下最后2个Crc 数据
        byte[] originalData = Arrays.copyOfRange(data, 0, data.length - checkCrc);
        byte[] bytesCrc = getCrc16(originalData);
        byte[] realData = Arrays.copyOfRange(data, data.length - checkCrc, data.length);
        isOk = Arrays.equals(realData, bytesCrc);
        return isOk;
    }

    /**
     * int 转byte[] 数组 低位序
     * @param i 数字
     * @return 返回byte[2]数组
     */
    private static byte[] intToBytes(int i) {
        // Low byte first, for example 0x1234 becomes {0x34, 0x12}.
        byte[] result = new byte[2];
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[0] = (byte) (i & 0xFF);
        return result;

    }

    /**
     * int 转byte[] 数组 高位在前
     * @param i 数字
     * @return 返回byte[2]数组
     */
    private static byte[] intToBytesLow(int i) {
        // High byte first, the opposite of intToBytes, for example 0x1234 becomes {0x12, 0x34}.
        byte[] targets = new byte[2];
        targets[0] = (byte) (i >> 8 & 0xFF);
        targets[1] = (byte) (i & 0xFF);
        return targets;
    }

}

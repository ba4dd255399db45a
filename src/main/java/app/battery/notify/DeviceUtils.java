/*
 * Checksum helpers (byte sum, XOR, complement of the sum, and a CRC-16 with reflected polynomial
 * 0xA001 and initial value 0xFFFF), plus 16-bit to byte conversions. The instance method add takes
 * raw incoming bytes and feeds them to one lazily created PacketParser. The parser's listener
 * routes each split packet, by PrinterInfo, PrinterConfig and prefix tests, to StateReporter,
 * BatteryNotifier or BTPrinterManager. The singleton comes from a holder class, and the parser
 * field is its only state. isComplete ties the routing to getCrc16.
 */
package app.battery.notify;

import log.Logger;

import com.talranex.data.print.PrinterConfig;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.galnotra.android.base_lib.bean.PrinterInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.bluetooth.impl.BTPrinterManager;
import printer.bluetooth.manager.StateReporter;

public class DeviceUtils {

    /**
     * The JVM initialises the holder class on first use, which creates INSTANCE once.
     */
    public static class InstanceHolder {
        public static final DeviceUtils INSTANCE = new DeviceUtils();

        public static DeviceUtils getInstance() {
            return INSTANCE;
        }
    }


    public static DeviceUtils getInstance() {
        return InstanceHolder.getInstance();
    }


    // type: 10 累加和, 11 CRC, 12 异或, 13 累加和补码
    public static boolean checkVerification(int type, byte[] src, byte[] dst, boolean isLitterOrder) {

        // Unknown type codes leave this false. dst needs at least one byte, or two for type 11, or
        // indexing throws.
        boolean isOk = false;

        switch (type) {
            case 10:
                // Example: src {0x01, 0x02} sums to 3, so dst[0] must be 0x03.
                byte and = DeviceUtils.andVerification(src);

                if (and == dst[0]) {
                    isOk = true;
                }
                break;
            case 12:
                // orVerification XORs all bytes: {0x01, 0x03} gives 0x02.
                byte or = DeviceUtils.orVerification(src);
                if (or == dst[0]) {
                    isOk = true;
                }
                break;
            case 11:
                // crcVerification returns the decimal digits of the CRC as ASCII bytes, so they are
                // parsed back to the value and its two bytes are compared with dst.
                byte[] crc = DeviceUtils.intToBytes(Integer.parseInt(new String(DeviceUtils.crcVerification(src, isLitterOrder))));
                // intToBytes puts the high byte first, so dst must hold the CRC high byte, then
                // low byte.
                if (crc[0] == dst[0] && crc[1] == dst[1]) {
                    isOk = true;
                }
                break;
            case 13:
                // Example: src {0x01, 0x02} gives 0x100 - 3 = 0xFD.
                byte complement = DeviceUtils.complement(src);
                if (complement == dst[0]) {
                    isOk = true;
                }
                break;
        }

        return isOk;
    }


    /**
     * Created on the first add call and kept for all later calls, along with its listener.
     */
    private PacketParser packetParser;

    /**
     * One parser is kept for every call, so a partial packet carries over to the next call.
     */
    public void add(final byte[] data) {
        Logger.w(" 返回的数据无法识别兼容:" + HexUtils.str2HexStr(data));
        if (packetParser == null) packetParser = new PacketParser(new PacketParser.PacketListener() {
            @Override
            public void onPackets(byte[][] packets) {

                for (int i = 0; i < packets.length; i++) {
                    byte[] packet = packets[i];


                    Logger.d("ByteDataCompatibleHelper onPackets:" + i + " : " + HexUtils.str2HexStr(packet) + " | " + "长度=" + packet.length);

                    // This check sits outside the else-if chain below, so a matching packet is
                    // also tested against that chain.
                    if (PrinterInfo.judgeCMYReport(packet)) {
                        Logger.d("[粘包兼容]Pocket打印机墨滴消耗量上报:" + HexUtils.str2HexStr(packet));

                        StateReporter
                                .getInstance()
                                .handlePocketReportCallBack(packet);
                    }

                    // Every branch passes the split packet on.
                    if (PrinterInfo.judgePocketPrintProgress(packet)) {
                        Logger.d("[粘包兼容]Pocket打印机打印进度回传指令:" + HexUtils.str2HexStr(packet));

                        StateReporter
                                .getInstance()
                                .handlePocketCallBack(BluetoothNotify.POCKET_PROGRESS, packet);
                    } else if (PrinterInfo.judgePocketPushState(packet)) {

                        Logger.d("[粘包兼容]Pocket打印机状态改变主动Push:" + HexUtils.str2HexStr(packet));

                        StateReporter
                                .getInstance()
                                .handlePocketStateChangeCallBack(packet);

                    } else if (PrinterInfo.judgeBatteryIsOk(packet) && PrinterConfig.judgePrinterBatteryIsOk(packet)) {
                        Logger.d("[粘包兼容]BATTERY 兼容:" + HexUtils.str2HexStr(packet));
                        BatteryNotifier.notifyBattery(packet);
                        BTPrinterManager.getInstance().onNotifyChanged(BluetoothNotify.BATTERY, packet);
                    } else if (PrinterInfo.judgeSerialNumberIsOk(packet) && isComplete(packet)) {
                        Logger.d("[粘包兼容]RFID 兼容:" + HexUtils.str2HexStr(packet));
                        BTPrinterManager.getInstance().onNotifyChanged(BluetoothNotify.RFID, packet);
                    } else if (ByteUtils.startsWith(packet, BluetoothNotify.CONFIG.getBytes(StandardCharsets.UTF_8))) {
                        Logger.d("[粘包兼容]CONFIG 兼容:" + HexUtils.str2HexStr(packet));
                        BTPrinterManager.getInstance().onNotifyChanged(BluetoothNotify.CONFIG, packet);
                    } else {
                        // Packets matching no branch are only logged, at error level.
                        Logger.e("ByteDataCompatibleHelper onPackets:" + i + " : " + HexUtils.str2HexStr(packet) + " | " + "长度=" + packet.length);
                    }


                }
            }
        });

        // Bytes go to the parser, which calls onPackets with the packets it splits out.
        packetParser.feed(data);

    }

    /**
     * Worked example: buf {0x01} starts as 0xFFFF XOR 0x01 = 0xFFFE, and eight shift-and-XOR
     * rounds give 0x807E. The result is the ASCII bytes of "32894", or of "32384" (0x7E80) when
     * swapped. An empty buf gives "65535" either way.
     */
    public static byte[] crcVerification(byte[] buf, boolean islittleEndian) {
        int crc = 0xFFFF;
        int poly = 0xA001;
        for (int i = 0; i < buf.length; i++) {
            // buf[i] is masked with 0xFF, as in getCrc16, so only the low 8 bits are affected.
            crc ^= buf[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                if ((crc & 1) == 1) {
                    crc = (crc >> 1) ^ poly;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        //交换高低字节
        if (islittleEndian) {
            // Moves bits 8 to 15 down and bits 0 to 7 up. The register never exceeds 16 bits, so
            // nothing else is lost.
            crc = ((crc & 0xFF00) >> 8) | (crc & 0xFF) << 8;
        }

        // 返回的是CRC十进制字符串的字节
        // Uses the platform default charset; the digits are ASCII either way. The result is 1 to 5
        // bytes long, not a fixed two.
        return String.valueOf(crc).getBytes();
    }

    /**
     * Bytes are sign-extended before XOR. The high bits end up as copies of bit 7, so the result
     * lies in -128 to 127 and is the XOR byte widened to int.
     */
    public static int getXorCheckSum(byte[] data) {
        int bcc = 0;
        for (int i = 0; i < data.length; i++) {
            bcc ^= data[i];
        }
        return bcc;
    }


    /**
     * Only the low 8 bits survive the cast, so the sum plus this byte is 0 modulo 256. Signed
     * bytes do not change that.
     */
    public static byte complement(byte[] buf) {
        int and = 0;
        for (int i = 0; i < buf.length; i++) {
            and += buf[i];
        }
        return (byte) (0x100 - and);
    }

    /**
     * Java's % keeps the sign of a negative sum, but the remainder has the same low 8 bits. The
     * result is therefore the byte sum modulo 256, for example {0xFF, 0x02} gives 0x01.
     */
    public static byte andVerification(byte[] buf) {
        int and = 0;
        for (int i = 0; i < buf.length; i++) {
            and += buf[i];
        }
        return (byte) (and % 0x100);
    }


    public static byte orVerification(byte[] buf) {
        int or = 0;
        for (int i = 0; i < buf.length; i++) {
            or ^= buf[i];
        }
        return (byte) or;
    }

    // 最后两个字节为前面数据的CRC16时返回true
    public static boolean judgeSerialNumberIsOk(byte[] data) {
        // Fewer than two bytes make copyOfRange throw, whereas isComplete returns false for such
        // input.
        byte[] bytesWithoutCRC = Arrays.copyOfRange(data, 0, data.length - 2);
        return Arrays.equals(Arrays.copyOfRange(data, data.length - 2, data.length), getCrc16(bytesWithoutCRC));
    }


    /**
     * Only logs whether the trailing CRC matches; the packet is not changed.
     */
    public static void patchRFID(byte[] packet) {
        Logger.d("RFID 数据正确:" + judgeSerialNumberIsOk(packet));
    }

    /**
     * Input of two bytes or fewer is rejected. Otherwise the packet is rebuilt from its body plus
     * a fresh CRC and compared whole, which accepts the same longer packets as
     * judgeSerialNumberIsOk.
     */
    public boolean isComplete(byte[] data) {
        if (data.length <= 2) {
            return false;
        }

        byte[] bytesWithoutCRC = Arrays.copyOfRange(data, 0, data.length - 2);
        byte[] last2bytesOfCRC16 = getCrc16(bytesWithoutCRC);
        byte[] merger = ByteUtils.byteMerger(bytesWithoutCRC, last2bytesOfCRC16);
        Logger.d("isComplete" + Arrays.toString(bytesWithoutCRC) + Arrays.toString(last2bytesOfCRC16) + "merger:" + Arrays.toString(merger) + "original:" + Arrays.toString(data) + "是否相等:" + Arrays.equals(merger, data));
        return Arrays.equals(merger, data);
    }

    /**
     * Same register steps as crcVerification, but returned as two raw bytes with the high byte
     * first. Example: {0x01} gives {0x80, 0x7E}.
     */
    public static byte[] getCrc16(byte[] arr_buff) {
        int len = arr_buff.length;
        // 预置 1 个 16 位的寄存器为十六进制FFFF, 称此寄存器为 CRC寄存器
        int crc = 0x0000ffff;
        int i, j;
        for (i = 0; i < len; i++) {
            // 把 8 位二进制数据 与 16 位的 CRC寄存器的 低 8 位相异或, 把结果放于 CRC寄存器
            crc = ((crc & 0x0000FF00) | (crc & 0x000000FF) ^ (arr_buff[i] & 0x000000FF));
            for (j = 0; j < 8; j++) {
                // 把 CRC 寄存器的内容右移一位( 朝低位)用 0 填补最高位, 并检查右移后的移出位
                if ((crc & 0x00000001) > 0) {
                    // 如果移出位为 1, CRC寄存器与多项式A001进行异或
                    crc = crc >> 1;
                    crc = crc ^ 0x0000A001;
                } else
                    // 如果移出位为 0,再次右移一位
                    crc = crc >> 1;
            }
        }
        // Bits above 16 are not present: the register starts at 0xFFFF and only shifts right or
        // XORs with 0xA001.
        return intToBytes(crc);
    }

    /**
     * Low byte first: 0x1234 gives {0x34, 0x12}. Bits above 16 are dropped.
     */
    public static byte[] intToBytesLittleEndian(int x) {
        byte[] bytes = new byte[2];
        bytes[1] = (byte) ((x >> 8) & 0xff);
        bytes[0] = (byte) (x & 0xff);
        return bytes;
    }

    /**
     * High byte first: 0x1234 gives {0x12, 0x34}. Bits above 16 are dropped.
     */
    public static byte[] intToBytes(int x) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) ((x >> 8) & 0xff);
        bytes[1] = (byte) (x & 0xff);
        return bytes;
    }


}

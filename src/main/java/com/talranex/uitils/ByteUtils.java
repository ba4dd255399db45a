package com.talranex.uitils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Byte work for printer frames: joining and cutting arrays, numbers to and from bytes (high
 * byte first unless named otherwise), hex text, and the Pocket printer's packets and reports.
 */
public abstract class ByteUtils extends sdkutils.ByteUtils {

    /** Length of "BITMAP_CMY_REPORT " before the three 4-byte ink fields. */
    private static final int CMY_REPORT_HEAD = "BITMAP_CMY_REPORT ".length();
    private static final byte[] RESEND_HEAD = "BITMAP_SN_RESEND".getBytes(StandardCharsets.US_ASCII);

    public static byte[] mergeBytes(byte[]... arrays) {
        return concatArrays(arrays);
    }

    public static byte[] mergeBytes(List<byte[]> arrays) {
        return concatLists(new ArrayList<>(arrays));
    }

    public static byte[] byteMerger(byte[] a, byte[] b) {
        return concatArrays(a, b);
    }

    /** The bytes from index from up to, not including, index to. */
    public static byte[] cut(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** The first headLength bytes and the rest. */
    public static byte[][] splitCmdHead(byte[] data, int headLength) {
        return new byte[][]{Arrays.copyOfRange(data, 0, headLength), Arrays.copyOfRange(data, headLength, data.length)};
    }

    /** The data in pieces of chunkSize bytes, the last one shorter where it does not divide. */
    public static byte[][] splitByteArray(byte[] data, int chunkSize) {
        return ArrayUtils.chunkArray(data, chunkSize);
    }

    public static int indexOfValueBySeqOptim(byte[] data, byte value) {
        return ArrayUtils.indexOfValueBySeqOptim(data, value);
    }

    public static boolean startsWith(byte[] data, byte[] prefix) {
        if (data == null || prefix == null || data.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    public static boolean startsWith(byte[] data, String prefix) {
        return startsWith(data, prefix.getBytes(StandardCharsets.US_ASCII));
    }

    public static boolean endWith(byte[] data, byte[] suffix) {
        if (data == null || suffix == null || data.length < suffix.length) {
            return false;
        }
        int offset = data.length - suffix.length;
        for (int i = 0; i < suffix.length; i++) {
            if (data[offset + i] != suffix[i]) {
                return false;
            }
        }
        return true;
    }

    /** Whether bytes from index from up to, not including, index to are all 0. */
    public static boolean areBytesZero(byte[] data, int from, int to) {
        for (int i = from; i < to; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllSame(byte[] data, byte value) {
        for (byte b : data) {
            if (b != value) {
                return false;
            }
        }
        return true;
    }

    /** Whether bit number bit (0 the lowest) of the value is set. */
    public static boolean isBitOne(int value, int bit) {
        return ((value >> bit) & 1) == 1;
    }

    /** One byte a char, e.g. the ASCII of a command name. */
    public static byte[] toBytes(char[] chars) {
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        return bytes;
    }

    public static int byte2Int(byte b) {
        return b & 0xFF;
    }

    public static byte int2Byte(int value) {
        return (byte) value;
    }

    public static short toShort(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    public static int byteArrayToInt(byte b0, byte b1, byte b2, byte b3) {
        return ((b0 & 0xFF) << 24) | ((b1 & 0xFF) << 16) | ((b2 & 0xFF) << 8) | (b3 & 0xFF);
    }

    /** All the bytes, at most four, read high byte first, e.g. {0x01, 0x02} gives 258. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** Four bytes from the offset, high byte first. */
    public static int bytesToInt(byte[] bytes, int offset) {
        return byteArrayToInt(bytes[offset], bytes[offset + 1], bytes[offset + 2], bytes[offset + 3]);
    }

    public static int bytesToIntHighAhead(byte[] bytes, int offset) {
        return bytesToInt(bytes, offset);
    }

    public static int bytes2IntHigh(byte[] bytes) {
        return bytesToInt(bytes, 0);
    }

    /** Four bytes, low byte first. */
    public static int bytesToIntLittleEndian(byte[] bytes) {
        return byteArrayToInt(bytes[3], bytes[2], bytes[1], bytes[0]);
    }

    /** Four bytes, high byte first. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] intToByteArray(int value) {
        return intToBytes(value);
    }

    public static byte[] int2BytesHigh(int value) {
        return intToBytes(value);
    }

    public static byte[] intToBytesHighAhead(int value) {
        return intToBytes(value);
    }

    /** Four bytes, low byte first. */
    public static byte[] int2BytesLow(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The low two bytes, high byte first. */
    public static byte[] intTo2BytesBigEndian(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** The low two bytes, low byte first (GainCommand swaps them, so the printer gets the high byte first, as GAIN? answers). */
    public static byte[] intToBytes2Bit(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /** The two-byte reply to the chunk size query, high byte first. */
    public static int getChunkSize(byte[] reply) {
        return ((reply[0] & 0xFF) << 8) | (reply[1] & 0xFF);
    }

    /** Upper-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        return HexUtils.toHex(bytes);
    }

    public static String getHex(byte[] bytes) {
        return HexUtils.toHex(bytes);
    }

    public static String bytes2HexStr(byte[] bytes) {
        return HexUtils.toHex(bytes);
    }

    public static String str2HexStr(byte[] bytes) {
        return HexUtils.str2HexStr(bytes);
    }

    public static byte[] fromHex(String hex) {
        return HexUtils.hexString2Bytes(hex);
    }

    public static byte[] hexStringToByteArray(String hex) {
        return HexUtils.hexString2Bytes(hex);
    }

    /** The frames as hex, a line each, then the state text, for logs. */
    public static String listToString(List<byte[]> frames, String state) {
        StringBuilder sb = new StringBuilder();
        for (byte[] frame : frames) {
            sb.append(HexUtils.str2HexStr(frame)).append('\n');
        }
        return sb.append(state).toString();
    }

    /** Pocket printers report a finished print as this single byte. */
    private static final byte PRINT_FINISHED = (byte) 0xAA;

    /**
     * How many of the received frames report a finished print: the single byte 0xAA, the frame
     * PrinterInfo.judgePocketPrintFinishIsOk accepts.
     */
    public static int countPrintFinish(List<byte[]> frames) {
        int count = 0;
        for (byte[] frame : frames) {
            if (frame.length == 1 && frame[0] == PRINT_FINISHED) {
                count++;
            }
        }
        return count;
    }

    /**
     * The picture in packets of at most chunkSize data bytes, each sent as its number (two
     * bytes, high first, from 0), the data, and one byte that is the XOR of all bytes before it.
     */
    public static List<byte[]> buildDataWithSeqAndXOR(byte[] data, int chunkSize) {
        List<byte[]> packets = new ArrayList<>();
        int seq = 0;
        for (int start = 0; start < data.length; start += chunkSize, seq++) {
            int length = Math.min(chunkSize, data.length - start);
            byte[] packet = new byte[length + 3];
            packet[0] = (byte) (seq >> 8);
            packet[1] = (byte) seq;
            System.arraycopy(data, start, packet, 2, length);
            byte xor = 0;
            for (int i = 0; i < packet.length - 1; i++) {
                xor ^= packet[i];
            }
            packet[packet.length - 1] = xor;
            packets.add(packet);
        }
        return packets;
    }

    /** The packet number in "BITMAP_SN_RESEND n\r\n", or -1 where there is none. */
    public static int parseResendSN(byte[] data) {
        int start = startsWith(data, RESEND_HEAD) ? RESEND_HEAD.length : 0;
        String text = new String(data, start, data.length - start, StandardCharsets.US_ASCII).trim();
        String digits = text.replaceAll("\\D", "");
        return digits.isEmpty() ? -1 : Integer.parseInt(digits);
    }

    /** The cyan, magenta and yellow fields, four bytes each, of a "BITMAP_CMY_REPORT" frame. */
    public static byte[][] parseCmyReport(byte[] data) {
        byte[][] fields = new byte[3][];
        for (int i = 0; i < 3; i++) {
            int from = CMY_REPORT_HEAD + i * 4;
            fields[i] = Arrays.copyOfRange(data, from, from + 4);
        }
        return fields;
    }

    /** The ink reply payload back from its values: C, M and Y levels, then the 4-byte id. */
    public static byte[] buildInkCartridgeBytes(int cartridgeId, int c, int m, int y) {
        return concatArrays(new byte[]{(byte) c, (byte) m, (byte) y}, intToBytes(cartridgeId));
    }
}

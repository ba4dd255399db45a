package com.talranex.uitils;

/**
 * Bytes as hex text and back, and single bytes read as unsigned numbers, for printer replies
 * and their logs.
 */
public class HexUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex, two digits a byte, e.g. {0x01, 0xAB} gives "01AB". */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String bytes2HexString(byte[] bytes) {
        return toHex(bytes);
    }

    /** Lower-case hex, two digits a byte, e.g. {0xFF, 0xD8} gives "ffd8". */
    public static String bytesToHexString(byte[] bytes) {
        return toHex(bytes).toLowerCase();
    }

    /** Upper-case hex with a space between bytes, for logs, e.g. "01 AB". */
    public static String str2HexStr(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String bytes2String(byte[] bytes) {
        return str2HexStr(bytes);
    }

    /** Upper-case hex, a line for every rowSize bytes. */
    public static String bytesToHex(byte[] bytes, int rowSize) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0 && rowSize > 0 && i % rowSize == 0) {
                sb.append('\n');
            }
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** The bytes of hex text, spaces ignored, e.g. "01AB" gives {0x01, 0xAB}; null gives null. */
    public static byte[] hexString2Bytes(String hex) {
        if (hex == null) {
            return null;
        }
        String text = hex.replaceAll("\\s", "");
        if (text.length() % 2 != 0) {
            text = "0" + text;
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** The byte read as unsigned, 0 to 255. */
    public static int byte2Int(byte b) {
        return b & 0xFF;
    }

    public static float byte2Float(byte b) {
        return b & 0xFF;
    }

    public static byte int2Byte(int value) {
        return (byte) value;
    }

    /** The eight bits of a byte, highest first, e.g. 0x05 gives "00000101". */
    public static String toBinary(byte b) {
        String bits = Integer.toBinaryString(b & 0xFF);
        return "00000000".substring(bits.length()) + bits;
    }
}

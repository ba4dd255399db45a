/*
 * Formats bytes as uppercase hex, either spaced ("0A FF") or unseparated ("0AFF"). It also cuts a
 * byte stream into packets, each ending with its CRLF pair.
 */
package com.printer.psdk.frame.toolkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PHexKit {
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    public static String byte2HexStr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            int v = b & 0xFF;
            sb.append(HEX_ARRAY[v >> 4]).append(HEX_ARRAY[v & 0x0F]).append(' ');
        }
        // trim() removes only the single trailing space added after the last byte.
        return sb.toString().trim();
    }


    private static final byte[] DELIMITER = "\r\n".getBytes();

    public static List<byte[]> splitByCRLF(byte[] data) {
        List<byte[]> packets = new ArrayList<>();
        int start = 0;

        // The loop stops one byte before the end, so data[i + 1] stays in range. Empty input gives
        // an empty list.
        for (int i = 0; i < data.length - 1; i++) {
            // 检查是否遇到 \r\n
            if (data[i] == DELIMITER[0] && data[i + 1] == DELIMITER[1]) {
                // 包含分隔符 (i+2) 保证包含 \r\n
                packets.add(Arrays.copyOfRange(data, start, ++i + 1));
                // At this point i indexes the '\n', so the next packet starts right after it. For
                // "ab\r\ncd" this gives "ab\r\n" and then "cd".
                start = i + 1;
            }
        }

        // 处理最后一个数据包
        if (start < data.length) {
            // Bytes after the last CRLF, or the whole input when there is none, form the final
            // packet.
            packets.add(Arrays.copyOfRange(data, start, data.length));
        }
        return packets;
    }

    /**
     * Converts the bytes to an uppercase hex string without separators.
     *
     * @param bytes byte[]
     * @return hex string
     */
    public static String toHex(final byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }
}

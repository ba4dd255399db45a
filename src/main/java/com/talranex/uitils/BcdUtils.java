package com.talranex.uitils;

/** Binary-coded decimal: each half byte is one decimal digit. */
public class BcdUtils {

    /** The digits of the bytes, high half first, e.g. {0x12, 0x05} gives "1205". */
    public static String bcd2Str(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append((b >> 4) & 0x0F).append(b & 0x0F);
        }
        return sb.toString();
    }
}

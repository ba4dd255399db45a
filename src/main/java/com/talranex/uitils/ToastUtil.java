package com.talranex.uitils;

/**
 * Conversions between decimal numbers and the hex text that printers report.
 */
public class ToastUtil {

    /** The hex digits of a number, in upper case, e.g. 200 gives "C8". */
    public static String decToHex(int value) {
        return Integer.toHexString(value).toUpperCase();
    }

    /** The value of hex text, e.g. "00C8" gives 200. */
    public static Long hexToDec(String hex) {
        return Long.parseLong(hex.trim(), 16);
    }
}

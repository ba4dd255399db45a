package com.printer.psdk.frame.toolkit;

/** Base64 编码 */
public class Base64 {

    public static String encodeBytes(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}

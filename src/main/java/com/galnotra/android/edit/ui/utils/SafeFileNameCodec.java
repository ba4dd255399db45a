package com.galnotra.android.edit.ui.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 文件名安全编解或码
 */

public class SafeFileNameCodec {

    /**
     * 将任意字符串转换为可用于文件名的 Base64 安全编码，限制长度，并加扩展名
     */
    public static String encodeToSafeFileName(String input, int maxLength, String suffix) {
        if (input == null || input.isEmpty()) {
            return "unnamed" + suffix;
        }
        // URL-safe + 去掉 Padding + 不换行：NO_PADDING | NO_WRAP | URL_SAFE = 1 | 2 | 8 = 11
        byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
        String base64 = new String(Base64.encode(bytes, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE));
        // Cutting keeps only a prefix of the encoding, so a long name can't be fully
        // decoded back, and two inputs sharing that prefix end up with the same file name. The
        // cut leaves room for the suffix, so the full name stays within maxLength.
        if (base64.length() + suffix.length() > maxLength) {
            base64 = base64.substring(0, maxLength - suffix.length());
        }
        return base64 + suffix;
    }

    /**
     * 将 Base64 文件名转回原始字符串
     */
    public static String decodeFromSafeFileName(String encodedFileName, String suffix) {
        // Throws IllegalArgumentException when the name doesn't end in the suffix; the rest is
        // decoded with the same flags used for encoding.
        if (!encodedFileName.endsWith(suffix)) {
            throw new IllegalArgumentException("文件名后缀不匹配：" + suffix);
        }
        String base64 = encodedFileName.substring(0, encodedFileName.length() - suffix.length());
        byte[] bytes = Base64.decode(base64, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 生成安全文件名，最大长度 255，扩展名 .gz
     */
    public static String encodeGz(String input) {
        return encodeToSafeFileName(input, 255, ".gz");
    }

    /**
     * 从安全文件名解码还原，扩展名 .gz
     */
    public static String decodeGz(String encodedFileName) {
        return decodeFromSafeFileName(encodedFileName, ".gz");
    }

    /**
     * 生成安全文件名，最大长度 255，扩展名 .ttf
     */
    public static String encodeTTF(String input) {
        return encodeToSafeFileName(input, 255, ".ttf");
    }

    /**
     * 从安全文件名解码还原，扩展名 .ttf
     */
    public static String decodeTTF(String encodedFileName) {
        return decodeFromSafeFileName(encodedFileName, ".ttf");
    }
}

/*
 * Small helpers for blank checks, joining byte arrays from a list or from varargs, hex formatting
 * and GB2312 decoding.
 */
package sdkutils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public abstract class ByteUtils {

    /**
     * Null, empty, or made only of characters that trim removes (at or below space) all count as
     * blank.
     */
    public static boolean isBlank(final String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Works in two passes, summing lengths first and then copying in list order; null elements are
     * skipped, and an empty list gives an empty array.
     */
    public static byte[] concatLists(ArrayList<byte[]> list) {
        int totalLength = 0;
        for (byte[] b : list) {
            if (b != null) {
                totalLength += b.length;
            }
        }
        byte[] result = new byte[totalLength];
        int position = 0;
        for (byte[] byteArray : list) {
            if (byteArray != null) {
                System.arraycopy(byteArray, 0, result, position, byteArray.length);
                position += byteArray.length;
            }
        }
        return result;
    }

    /**
     * Same as concatLists for varargs, so concatArrays(a, null, b) gives the bytes of a followed
     * by those of b.
     */
    public static byte[] concatArrays(byte[]... byteArrays) {
        int totalLength = 0;
        for (byte[] b : byteArrays) {
            if (b != null) {
                totalLength += b.length;
            }
        }
        byte[] result = new byte[totalLength];
        int position = 0;
        for (byte[] byteArray : byteArrays) {
            if (byteArray != null) {
                System.arraycopy(byteArray, 0, result, position, byteArray.length);
                position += byteArray.length;
            }
        }
        return result;
    }

    /**
     * Each byte becomes two uppercase hex digits, with split before and tag after; e.g. {0x0A,
     * (byte) 0xFF} with split " " and tag "" gives " 0A FF".
     */
    public static String toHexString(byte[] array, String split, String tag) {
        if (array == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte a : array) {
            // Masking with 0xFF keeps negative bytes in 0..255, so they do not print as
            // sign-extended "FFFFFFxx".
            String hex = Integer.toHexString(a & 0xFF).toUpperCase();
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            stringBuilder.append(split + hex + tag);
        }
        return stringBuilder.toString();
    }

    public static String bytesToGb2312String(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            return new String(bytes, "gb2312");
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset gives "", the same result as null input.
            return "";
        }
    }
}

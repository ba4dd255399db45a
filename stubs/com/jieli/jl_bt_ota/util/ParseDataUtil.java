package com.jieli.jl_bt_ota.util;

import com.jieli.jl_bt_ota.model.BleScanMessage;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for JieLi OTA's ParseDataUtil (vendor SDK, never in a registry). It reads a layout of its
 * own: in the manufacturer-specific field (AD type 0xFF) of the advertisement, after the 2-byte company id, the
 * flag's ASCII bytes, then big-endian vid (2 bytes), uid (2), pid (2), device type (1), device
 * version (2) and battery level (1).
 */
public final class ParseDataUtil {
    private static final int AD_MANUFACTURER = 0xFF;
    private static final int FIELDS_LENGTH = 10;

    private ParseDataUtil() {
    }

    /** Returns the device's upgrade message, or null when no field carries the flag. */
    public static BleScanMessage parseOTAFlagFilterWithBroad(byte[] advertisement, String flag) {
        if (advertisement == null || flag == null) {
            return null;
        }
        byte[] flagBytes = flag.getBytes(StandardCharsets.US_ASCII);
        int i = 0;
        while (i < advertisement.length) {
            int length = advertisement[i] & 0xFF;
            if (length == 0 || i + 1 + length > advertisement.length) {
                break;
            }
            int type = advertisement[i + 1] & 0xFF;
            int start = i + 2 + 2;
            int end = i + 1 + length;
            if (type == AD_MANUFACTURER && end - start >= flagBytes.length + FIELDS_LENGTH
                    && Arrays.equals(Arrays.copyOfRange(advertisement, start, start + flagBytes.length), flagBytes)) {
                int p = start + flagBytes.length;
                return new BleScanMessage(Arrays.copyOfRange(advertisement, i, end), true,
                        u16(advertisement, p), u16(advertisement, p + 2), u16(advertisement, p + 4),
                        advertisement[p + 6] & 0xFF, u16(advertisement, p + 7), advertisement[p + 9] & 0xFF);
            }
            i = end;
        }
        return null;
    }

    private static int u16(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
    }
}

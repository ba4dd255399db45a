/*
 * Copies a 1-bit-per-pixel image buffer so that each row keeps only its real pixel bits and the
 * rest of its 32-bit-aligned row becomes 0xFF. The pixel data offset and the width are read as
 * little-endian values from bytes 10–13 and 18–21. Bytes before that offset are copied unchanged,
 * and the output has the same length as the input.
 */
package com.printer.psdk.frame.toolkit;

public class PAlign32Kit {

    public static byte[] align32(byte[] buffer) {
        int buflength = buffer.length;
        long offset = getOffset(buffer);
        long width = getWidth(buffer);
        // The row stride is rounded up to whole 32-bit words. For width 13, pixstr = 1 * 4 = 4
        // bytes and srcpixstr = 2.
        long pixstr = (width % 32 != 0) ? width / 32 + 1 : width / 32;
        pixstr *= 4;
        long srcpixstr = (width % 8 != 0) ? width / 8 + 1 : width / 8;
        byte[] outbuffer = new byte[buflength];
        for (int i = 0; i < buflength; i++) {
            if (i < offset) {
                outbuffer[i] = buffer[i];
            } else {
                if (width % 8 == 0) {
                    if (((i - offset) % pixstr) < srcpixstr) {
                        outbuffer[i] = buffer[i];
                    } else {
                        outbuffer[i] = (byte) 0xFF;
                    }
                } else {
                    if (((i - offset) % pixstr) < srcpixstr - 1) {
                        outbuffer[i] = buffer[i];
                    } else if (((i - offset) % pixstr) == srcpixstr - 1) {
                        // For width 13, 0xFF << 3 masks the second byte to 0xF8, which keeps its 5
                        // real pixels. Bytes 2–3 of the row become 0xFF.
                        outbuffer[i] = (byte) (buffer[i] & (0xFF << (byte) (8 - (width % 8))));
                    } else {
                        outbuffer[i] = (byte) 0xFF;
                    }
                }
            }
        }
        return outbuffer;
    }


    public static long getOffset(byte[] bytes) {
        return getUint(bytes[13]) * 0x1000000L + getUint(bytes[12]) * 0x10000L + getUint(bytes[11]) * 0x100L + getUint(bytes[10]);
    }

    public static long getWidth(byte[] bytes) {
        return getUint(bytes[21]) * 0x1000000L + getUint(bytes[20]) * 0x10000L + getUint(bytes[19]) * 0x100L + getUint(bytes[18]);
    }

    public static int getUint(int x) {
        // Maps a signed byte to 0..255; for example, -1 becomes 255.
        return x < 0 ? x + 256 : x;
    }
}

package com.printer.psdk.imagep.common.exts;

import com.jcraft.jzlib.ZStream;

import java.util.Arrays;
import com.printer.psdk.imagep.common.thr.ImagepException;

/**
 * Zlib Compressor
 */
public class ZCDataCompressor {

    /**
     * compress data
     *
     * @param data if null return null
     * @return maybe return null
     */
    public byte[] compress(byte[] data) throws ImagepException {
        byte[] output;

        if (data == null) {
            return null;
        }

        // The output buffer starts at no less than 40000 bytes and is enlarged whenever the
        // compressed data fills it.
        int outlen = Math.max(data.length, 40000);
        byte[] outb = new byte[outlen];

        final ZStream z = new ZStream();

        // The arguments passed to deflateInit are level -1, window bits 10 and memory level 8.
        z.deflateInit(-1, 10, 8);
        z.next_in = data;
        z.next_in_index = 0;
        z.next_out = outb;
        z.next_out_index = 0;

        // 保证data被拷完
        while (!(z.total_in == data.length) && (z.total_out < outlen)) {
            z.avail_out = 1; /* force small buffers */
            z.avail_in = 1; /* force small buffers */
            z.deflate(0);
            growOutput(z);
            outlen = z.next_out.length;
        }

        // 保证数据拷完
        z.avail_out = 1;
        // The loop calls deflate with flush 4 until it returns 1, letting all remaining output
        // drain one byte at a time.
        while (z.deflate(4) != 1) {
            growOutput(z);
            z.avail_out = 1;
        }

        z.deflateEnd();

        // The result is trimmed to the exact number of compressed bytes.
        output = new byte[(int) z.total_out];
        System.arraycopy(z.next_out, 0, output, 0, output.length);

        return output;
    }

    private static void growOutput(ZStream z) {
        if (z.next_out_index >= z.next_out.length) {
            z.next_out = Arrays.copyOf(z.next_out, z.next_out.length * 2);
        }
    }

}

package com.printer.psdk.imagep.common.exts;

import com.jcraft.jzlib.JZlib;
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

        final ZStream stream = new ZStream();

        // The arguments passed to deflateInit are level -1, window bits 10 and memory level 8.
        stream.deflateInit(JZlib.Z_DEFAULT_COMPRESSION, 10, 8);
        stream.next_in = data;
        stream.next_in_index = 0;
        stream.next_out = outb;
        stream.next_out_index = 0;

        // 保证data被拷完
        while (!(stream.total_in == data.length) && (stream.total_out < outlen)) {
            stream.avail_out = 1; /* force small buffers */
            stream.avail_in = 1; /* force small buffers */
            stream.deflate(JZlib.Z_NO_FLUSH);
            growOutput(stream);
            outlen = stream.next_out.length;
        }

        // 保证数据拷完
        stream.avail_out = 1;
        // The loop calls deflate with Z_FINISH until it returns Z_STREAM_END, letting all
        // remaining output drain one byte at a time.
        while (stream.deflate(JZlib.Z_FINISH) != JZlib.Z_STREAM_END) {
            growOutput(stream);
            stream.avail_out = 1;
        }

        stream.deflateEnd();

        // The result is trimmed to the exact number of compressed bytes.
        output = new byte[(int) stream.total_out];
        System.arraycopy(stream.next_out, 0, output, 0, output.length);

        return output;
    }

    private static void growOutput(ZStream stream) {
        if (stream.next_out_index >= stream.next_out.length) {
            stream.next_out = Arrays.copyOf(stream.next_out, stream.next_out.length * 2);
        }
    }

}

/*
 * Compresses and decompresses byte arrays in LZO1X format with the pure-Java lzo-core library,
 * returning the output trimmed to its real length, or null when the library reports an error.
 */
package com.syretor.minilzo;

import org.anarres.lzo.LzoCompressor1x_1;
import org.anarres.lzo.LzoDecompressor1x_safe;
import org.anarres.lzo.LzoTransformer;
import org.anarres.lzo.lzo_uintp;

import java.util.Arrays;

/**
 * MiniLzo（LZO1X-1）压缩与解压。原先由本机库 SyreTorMiniLzo 完成，此处交给纯 Java 的
 * org.anarres.lzo:lzo-core，输出的数据格式相同。
 */
public class NativeMiniLzoJNITools {

    /**
     * 调用MiniLzo算法进行解压
     */
    public static byte[] lzo_decompress(byte[] source) {
        // 解压后的长度未知：输出缓冲区不够时加倍重试
        int capacity = Math.max(64, source.length * 4);
        // A fresh buffer is tried on each pass; for example, a 100-byte input tries 400, then 800,
        // then 1600 bytes.
        while (true) {
            byte[] out = new byte[capacity];
            // outLen starts at the buffer capacity and receives the number of bytes actually
            // written.
            lzo_uintp outLen = new lzo_uintp(out.length);
            int code = new LzoDecompressor1x_safe().decompress(source, 0, source.length, out, 0, outLen);
            if (code == LzoTransformer.LZO_E_OK) {
                return Arrays.copyOf(out, outLen.value);
            }
            // Other errors, such as corrupt input, return null rather than growing the buffer.
            if (code != LzoTransformer.LZO_E_OUTPUT_OVERRUN) {
                return null;
            }
            capacity *= 2;
        }
    }

    /**
     * 用于使用MiniLzo算法进行压缩
     */
    public static byte[] lzo_compress(byte[] source) {
        LzoCompressor1x_1 compressor = new LzoCompressor1x_1();
        // Input length plus the reported worst-case overhead fits even incompressible data, so one
        // pass is enough.
        byte[] out = new byte[source.length + compressor.getCompressionOverhead(source.length)];
        lzo_uintp outLen = new lzo_uintp(out.length);
        int code = compressor.compress(source, 0, source.length, out, 0, outLen);
        return code == LzoTransformer.LZO_E_OK ? Arrays.copyOf(out, outLen.value) : null;
    }
}

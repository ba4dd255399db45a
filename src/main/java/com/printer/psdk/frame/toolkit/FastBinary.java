/*
 * Collects bytes in an in-memory ByteArrayOutputStream through chained append calls, and output()
 * returns a copy of everything written so far. Each append returns the same instance cast to T, so
 * calls can be chained. Null or empty arrays, streams and strings write nothing. Strings are
 * encoded with the given charset, or with the platform default when it is null.
 */
package com.printer.psdk.frame.toolkit;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * 快速输出流
 */
public class FastBinary<T extends FastBinary> {

    private ByteArrayOutputStream baos = new ByteArrayOutputStream();

    public static <J extends FastBinary> FastBinary<J> make() {
        return new FastBinary<>();
    }

    public static <J extends FastBinary> FastBinary<J> with(byte[] bytes) {
        FastBinary<J> make = make();
        if (bytes == null || bytes.length == 0) {
            // Null or empty input returns another new empty instance, not the one made above.
            return make();
        }
        return make.append(bytes);
    }

    public T append(byte b) {
        baos.write(b);
        return (T) this;
    }

    public byte[] output() {
        return baos.toByteArray();
    }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so 0x141 writes 0x41.
     */
    public T append(int i) {
        baos.write(i);
        return (T) this;
    }

    public T append(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            baos.write(bytes, 0, bytes.length);
        }
        return (T) this;
    }

    public T append(ByteArrayOutputStream baos) {
        if (baos == null) {
            return (T) this;
        }
        byte[] bytes = baos.toByteArray();
        if (bytes.length == 0) {
            return (T) this;
        }
        return append(bytes);
    }

    public T append(String s) {
        return append(s, Charset.defaultCharset());
    }

    public T append(String s, Charset charset) {
        if (s == null || s.isEmpty()) {
            return (T) this;
        }
        if (charset == null) {
            charset = Charset.defaultCharset();
        }
        return append(s.getBytes(charset));
    }
}

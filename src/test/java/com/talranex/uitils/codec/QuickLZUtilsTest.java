package com.talranex.uitils.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import org.junit.Test;

public class QuickLZUtilsTest {

    /** A QuickLZ level 1 decoder, as a printer runs it. */
    private static byte[] unzip(byte[] block) {
        int size = readInt(block, 5, 4);
        assertEquals(block.length, readInt(block, 1, 4));
        byte[] out = new byte[size];
        if ((block[0] & 1) == 0) {
            System.arraycopy(block, 9, out, 0, size);
            return out;
        }
        int[] table = new int[4096];
        int src = 9;
        int dst = 0;
        int hashed = -1;
        long word = 1;
        while (dst < size) {
            if (word == 1) {
                word = readInt(block, src, 4) & 0xffffffffL;
                src += 4;
            }
            if ((word & 1) == 1 && dst <= size - 11) {
                int token = readInt(block, src, 2);
                int from = table[token >>> 4];
                int length = token & 0xf;
                if (length != 0) {
                    length += 2;
                    src += 2;
                } else {
                    length = block[src + 2] & 0xff;
                    src += 3;
                }
                for (int i = 0; i < length; i++) {
                    out[dst + i] = out[from + i];
                }
                hashed = hash(out, table, hashed, dst);
                dst += length;
                hashed = dst - 1;
            } else {
                assertEquals("no match in the literal tail", 0, (word & 1) == 1 ? 1 : 0);
                out[dst++] = block[src++];
                if (dst <= size - 11) {
                    hashed = hash(out, table, hashed, dst - 3);
                }
            }
            word >>>= 1;
        }
        return out;
    }

    private static int hash(byte[] out, int[] table, int hashed, int upTo) {
        while (hashed < upTo) {
            hashed++;
            int fetch = readInt(out, hashed, 3);
            table[((fetch >>> 12) ^ fetch) & 0xfff] = hashed;
        }
        return hashed;
    }

    private static int readInt(byte[] data, int at, int bytes) {
        int value = 0;
        for (int i = 0; i < bytes; i++) {
            value |= (data[at + i] & 0xff) << (8 * i);
        }
        return value;
    }

    @Test
    public void dotRowsCompressAndRoundTrip() {
        // A 384-dot label: blank rows, a bar code-like pattern and some text-like noise.
        byte[] dots = new byte[48 * 400];
        Random random = new Random(7);
        for (int row = 100; row < 300; row++) {
            for (int x = 0; x < 48; x++) {
                dots[row * 48 + x] = (byte) (row < 200 ? (x % 3 == 0 ? 0xF0 : 0x0F) : random.nextInt(4) == 0 ? random.nextInt() : 0);
            }
        }
        byte[] zipped = QuickLZUtils.zip(dots);
        assertEquals(0x47, zipped[0] & 0xff);
        assertTrue(zipped.length < dots.length / 4);
        assertArrayEquals(dots, unzip(zipped));
    }

    @Test
    public void incompressibleDataIsStored() {
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        byte[] zipped = QuickLZUtils.zip(data);
        assertEquals(0x46, zipped[0] & 0xff);
        assertEquals(data.length + 9, zipped.length);
        assertArrayEquals(data, unzip(zipped));
    }
}

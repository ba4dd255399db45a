package com.talranex.uitils.codec;

/**
 * Compresses the dot data sent to the printer in the QuickLZ block format (level 1, no streaming
 * buffer): a 9-byte header, then 32-bit control words whose bits, lowest first, tell a literal
 * byte (0) from a match (1); bit 31 of each word marks its end. A match is a 12-bit hash of its
 * first three bytes plus its length; the decoder looks the hash up in the table of positions it
 * has hashed itself, so the compressor keeps the same table the decoder will have.
 */
public class QuickLZUtils {

    /** How the printer is told the bitmap is compressed (no / first / second / third level). */
    public enum QuickLZCompressMode {
        NONE(0), DEFAULT(1), PL80E_LOW(2), FAST(3);

        private final int mode;

        QuickLZCompressMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        public static QuickLZCompressMode fromMode(int mode) {
            for (QuickLZCompressMode value : values()) {
                if (value.mode == mode) {
                    return value;
                }
            }
            return NONE;
        }
    }

    private static final int HEADER_LEN = 9;
    private static final int HASH_VALUES = 4096;
    private static final int MAX_MATCH = 255;
    /** The decoder takes everything from this many bytes before the end as literals. */
    private static final int LITERAL_TAIL = 11;
    /** A match ends at least this many bytes before the end. */
    private static final int MATCH_END_GAP = 4;
    private static final int FLAGS = 0x40 | (1 << 2) | 2;

    public static byte[] zip(byte[] source) {
        int size = source.length;
        byte[] out = new byte[HEADER_LEN + size + 4 * (size / 31 + 2)];
        int[] table = new int[HASH_VALUES];
        java.util.Arrays.fill(table, -1);
        int lastHashed = -1;
        int src = 0;
        int wordAt = HEADER_LEN;
        int dst = wordAt + 4;
        long word = 0;
        int items = 0;
        while (src < size) {
            if (items == 31) {
                writeInt(out, wordAt, word | 0x80000000L, 4);
                wordAt = dst;
                dst += 4;
                word = 0;
                items = 0;
            }
            int length = 0;
            int hash = 0;
            if (src <= size - LITERAL_TAIL) {
                // The decoder has hashed every position up to three before the current one.
                lastHashed = hashUpTo(source, table, lastHashed, src - 3);
                hash = hashAt(source, src);
                int from = table[hash];
                if (from >= 0) {
                    int limit = Math.min(MAX_MATCH, size - MATCH_END_GAP - src);
                    while (length < limit && source[from + length] == source[src + length]) {
                        length++;
                    }
                }
            }
            if (length >= 3) {
                word |= 1L << items;
                if (length < 18) {
                    writeInt(out, dst, (hash << 4) | (length - 2), 2);
                    dst += 2;
                } else {
                    writeInt(out, dst, (hash << 4) | (length << 16), 3);
                    dst += 3;
                }
                hashUpTo(source, table, lastHashed, src);
                src += length;
                lastHashed = src - 1;
            } else {
                out[dst++] = source[src++];
            }
            items++;
        }
        writeInt(out, wordAt, word | 0x80000000L, 4);
        if (dst >= size + HEADER_LEN) {
            byte[] stored = new byte[size + HEADER_LEN];
            System.arraycopy(source, 0, stored, HEADER_LEN, size);
            writeHeader(stored, false, stored.length, size);
            return stored;
        }
        writeHeader(out, true, dst, size);
        return java.util.Arrays.copyOf(out, dst);
    }

    private static int hashUpTo(byte[] source, int[] table, int lastHashed, int upTo) {
        while (lastHashed < upTo) {
            lastHashed++;
            table[hashAt(source, lastHashed)] = lastHashed;
        }
        return lastHashed;
    }

    private static int hashAt(byte[] source, int at) {
        int fetch = (source[at] & 0xff) | (source[at + 1] & 0xff) << 8 | (source[at + 2] & 0xff) << 16;
        return ((fetch >>> 12) ^ fetch) & (HASH_VALUES - 1);
    }

    private static void writeHeader(byte[] block, boolean compressed, int blockSize, int size) {
        block[0] = (byte) (FLAGS | (compressed ? 1 : 0));
        writeInt(block, 1, blockSize, 4);
        writeInt(block, 5, size, 4);
    }

    private static void writeInt(byte[] target, int at, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            target[at + i] = (byte) (value >>> (8 * i));
        }
    }
}

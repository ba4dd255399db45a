/*
 * Generates a ChaCha20 keystream and XORs it with data, so the same call both encrypts and
 * decrypts. Either constructor loads the 16-word state: four constant words, eight little-endian
 * key words, then counter and nonce words laid out by nonce length. xorKeystream copies that
 * state, runs quarterRound for twenty rounds, adds the copy back, serializes it with
 * writeIntLittleEndian and XORs it in 64-byte blocks. Each block advances the counter inside the
 * shared state, so successive calls continue the keystream instead of restarting it. The encrypt
 * overloads build a message from a big-endian counter and pass it through xorKeystream.
 */
package crypto.chacha;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ChaCha20Cipher {

    public static final int KEY_SIZE = 32;

    public static final int SHORT_NONCE_SIZE = 8;

    public static final int LONG_NONCE_SIZE = 12;

    /**
     * Every block starts from this array, and xorKeystream increments word 12 (and sometimes word
     * 13) in place after each block.
     */
    public final int[] state = new int[16];

    /**
     * Both strings are checked by character count and then encoded as UTF-8. initialCounter is
     * used only for a 12-character nonce, because the 8-character layout starts its 64-bit counter
     * at zero.
     */
    public ChaCha20Cipher(String keyString, String nonceString, int initialCounter) {
        if(keyString == null || keyString.length() != KEY_SIZE)
            throw new IllegalArgumentException("Invalid key or nonce");

        if(nonceString == null || nonceString.length() != SHORT_NONCE_SIZE && nonceString.length() != LONG_NONCE_SIZE)
            throw new IllegalArgumentException("Invalid key or nonce");

        final Charset charset = StandardCharsets.UTF_8;
        final byte[] key = keyString.getBytes(charset);
        final byte[] nonce = nonceString.getBytes(charset);

        state[0] = 0x61707865; // "expa"
        state[1] = 0x3320646e; // "nd 3"
        state[2] = 0x79622d32; // "2-by"
        state[3] = 0x6b206574; // "te k"

        // Each key word is four consecutive bytes read little-endian, so key bytes 0..31 fill
        // words 4..11.
        state[4] = readIntLittleEndian(key, 0);
        state[5] = readIntLittleEndian(key, 4);
        state[6] = readIntLittleEndian(key, 8);
        state[7] = readIntLittleEndian(key, 12);
        state[8] = readIntLittleEndian(key, 16);
        state[9] = readIntLittleEndian(key, 20);
        state[10] = readIntLittleEndian(key, 24);
        state[11] = readIntLittleEndian(key, 28);

        if (nonce.length == SHORT_NONCE_SIZE) {
            // 64-bit nonce: 64-bit block counter (words 12-13) starting at zero, nonce in words 14-15
            state[12] = 0;
            state[13] = 0;
            state[14] = readIntLittleEndian(nonce, 0);
            state[15] = readIntLittleEndian(nonce, 4);
        } else if (nonce.length == LONG_NONCE_SIZE) {
            // 96-bit nonce: 32-bit block counter (word 12) and nonce in words 13-15
            state[12] = initialCounter;
            state[13] = readIntLittleEndian(nonce, 0);
            state[14] = readIntLittleEndian(nonce, 4);
            state[15] = readIntLittleEndian(nonce, 8);
        }
    }

    /**
     * length must be at least 4, because the four counter bytes are always copied in. For example,
     * counter 258 with length 6 gives the message 00 00 01 02 02 02 before the XOR.
     */
    public byte[] encrypt(int counter, int length)
    {
        // Big-endian bytes of the counter
        final byte[] input = ByteBuffer.allocate(Integer.BYTES).putInt(counter).array();
        // Construct the message to encrypt
        final byte[] message = new byte[length];

        // Start the message with the counter bytes
        System.arraycopy(input, 0, message, 0, input.length);

        // Pad the rest with the last counter byte
        Arrays.fill(message, input.length, length, input[Integer.BYTES - 1]);

        final byte[] output = new byte[length];
        // Encrypt the message, same method encrypts and decrypts the message
        xorKeystream(output, message, length);

        return output;
    }

    /**
     * This is the inverse of readIntLittleEndian: 0x04030201 is stored as 01 02 03 04 starting at
     * offset, and each byte cast keeps only the low eight bits of the shifted value.
     */
    public final void writeIntLittleEndian(int d, byte[] bytes, int offset) {
        bytes[offset]     = (byte)d;
        bytes[offset + 1] = (byte)(d >>> 8);
        bytes[offset + 2] = (byte)(d >>> 16);
        bytes[offset + 3] = (byte)(d >>> 24);
    }

    /**
     * Callers pass y of 16, 12, 8 or 7, and the shift by 32 - y brings the bits pushed off the top
     * back in at the bottom; for example, rotating 0x80000001 by 8 gives 0x00000180.
     */
    public final int rotateLeft(int x, int y) {
        return ((x << y) | (x >>> (32 - y)));
    }

    /**
     * Reads inputLength bytes of input from index 0 and writes them to output from index 0, so
     * both arrays need at least that length. A length of 0 or less leaves state untouched.
     */
    public final void xorKeystream(byte[] output, byte[] input, int inputLength) {
        final int[] workingState = new int[16];

        final int blockSize = 64;

        final byte[] keystream = new byte[blockSize];
        int inputOffset = 0;
        int outputOffset = 0;
        int inputBenchmark;
        int inputBlock;

        // Each pass builds one 64-byte block from the current counter; 100 bytes, for example,
        // take a 64-byte pass and then a 36-byte pass.
        while (inputLength > 0) {
            inputBenchmark = 16;
            while (inputBenchmark-- > 0) {
                // Works on a copy so that state keeps the unmixed values needed for the addition
                // after the rounds.
                workingState[inputBenchmark] = state[inputBenchmark];
            }

            // The twenty rounds run as ten double rounds, four column quarter-rounds followed by
            // four diagonal ones, which is why the count drops by 2.
            inputBenchmark = 20;
            while (inputBenchmark > 0) {
                quarterRound(workingState, 0, 4, 8, 12);
                quarterRound(workingState, 1, 5, 9, 13);
                quarterRound(workingState, 2, 6, 10, 14);
                quarterRound(workingState, 3, 7, 11, 15);
                quarterRound(workingState, 0, 5, 10, 15);
                quarterRound(workingState, 1, 6, 11, 12);
                quarterRound(workingState, 2, 7, 8, 13);
                quarterRound(workingState, 3, 4, 9, 14);
                inputBenchmark -= 2;
            }

            // Add the original state to the mixed state
            inputBenchmark = 16;
            while (inputBenchmark-- > 0) {
                // int overflow wraps modulo 2^32, which is the addition the block function uses.
                workingState[inputBenchmark] += state[inputBenchmark];
            }

            inputBenchmark = 16;
            // Serialize the block into the keystream bytes
            while (inputBenchmark-- > 0) {
                // Word 0 fills keystream bytes 0-3 and word 15 fills bytes 60-63; the slots do not
                // overlap, so the backward loop order does not matter.
                writeIntLittleEndian(workingState[inputBenchmark], keystream, inputBenchmark * Integer.BYTES);
            }

            // Increment the block counter for the next block
            state[12]++;
            // Word 13 is incremented when word 12, read as a signed int, is zero or negative after
            // the increment; with an 8-byte nonce, words 12 and 13 together hold the block
            // counter.
            if (state[12] <= 0){
                state[13]++;
            }

            // If un-processed bytes are less than the block size then use the leftover length, otherwise, it's 64.
            inputBlock = inputLength > blockSize ? blockSize : inputLength;

            // Only inputBlock keystream bytes are used, so the unused part of a short final block
            // is discarded and the next call starts a fresh block.
            inputBenchmark = inputBlock;

            // XOR the un-processed part of the input with the keystream into the output
            while (inputBenchmark-- > 0) {
                output[inputBenchmark + outputOffset] = (byte) (input[inputBenchmark + inputOffset] ^ keystream[inputBenchmark]);
            }

            // Advance to the next block of the input
            inputOffset += inputBlock;
            // Sync the next available offset on where to write on the output
            outputOffset += inputBlock;
            // Subtract the processed bytes; loop again while bytes remain
            inputLength -= inputBlock;
        }
    }

    public final int readIntLittleEndian(byte[] word, int offset) {
        // Masking with 0xFF stops sign extension, which would otherwise turn byte 0x80 into
        // 0xFFFFFF80 and spill into the higher bytes. Bytes 01 02 03 04 yield 0x04030201.
        int n = (word[offset] & 0xFF);
        n |= ((word[offset + 1] & 0xFF) << 8);
        n |= ((word[offset + 2] & 0xFF) << 16);
        n |= ((word[offset + 3] & 0xFF) << 24);
        return n;
    }

    /**
     * Each line adds, XORs and rotates x in place, so the order of the four lines matters. The
     * diagonal calls in xorKeystream work on the column calls' outputs.
     */
    public final void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] += x[b]; x[d] = rotateLeft(x[d] ^ x[a], 16);
        x[c] += x[d]; x[b] = rotateLeft(x[b] ^ x[c], 12);
        x[a] += x[b]; x[d] = rotateLeft(x[d] ^ x[a], 8);
        x[c] += x[d]; x[b] = rotateLeft(x[b] ^ x[c], 7);
    }

    /**
     * Works like the int overload but with an eight-byte big-endian counter, so length must be at
     * least 8. Counter 1 with length 10 gives 00 00 00 00 00 00 00 01 01 01 before the XOR.
     */
    public byte[] encrypt(long counter, int length)
    {
        final byte[] input = ByteBuffer.allocate(Long.BYTES).putLong(counter).array();
        final byte[] message = new byte[length];

        System.arraycopy(input, 0, message, 0, input.length);
        Arrays.fill(message, input.length, length, input[Long.BYTES - 1]);

        final byte[] output = new byte[length];
        xorKeystream(output, message, length);

        return output;
    }

    /**
     * Takes raw bytes with no text encoding. A null key or nonce fails with NullPointerException
     * when its length is read, and a nonce of neither 8 nor 12 bytes throws
     * IllegalArgumentException.
     */
    public ChaCha20Cipher(byte[] key, byte[] nonce, int initialCounter) {
        if (key.length != KEY_SIZE) {
            throw new IllegalArgumentException();
        }

        state[0] = 0x61707865; // "expa"
        state[1] = 0x3320646e; // "nd 3"
        state[2] = 0x79622d32; // "2-by"
        state[3] = 0x6b206574; // "te k"

        state[4] = readIntLittleEndian(key, 0);
        state[5] = readIntLittleEndian(key, 4);
        state[6] = readIntLittleEndian(key, 8);
        state[7] = readIntLittleEndian(key, 12);
        state[8] = readIntLittleEndian(key, 16);
        state[9] = readIntLittleEndian(key, 20);
        state[10] = readIntLittleEndian(key, 24);
        state[11] = readIntLittleEndian(key, 28);

        if (nonce.length == SHORT_NONCE_SIZE) {
            state[12] = 0;
            state[13] = 0;
            state[14] = readIntLittleEndian(nonce, 0);
            state[15] = readIntLittleEndian(nonce, 4);
        } else {
            if (nonce.length != LONG_NONCE_SIZE) {
                throw new IllegalArgumentException();
            }
            state[12] = initialCounter;
            state[13] = readIntLittleEndian(nonce, 0);
            state[14] = readIntLittleEndian(nonce, 4);
            state[15] = readIntLittleEndian(nonce, 8);
        }
    }

}

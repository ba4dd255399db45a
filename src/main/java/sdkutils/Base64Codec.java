/*
 * Decodes standard Base64 text and uses it to decrypt Triple-DES ciphertext. decrypt3Des turns its
 * input into bytes through decodeBase64, which runs decodeBase64To over an in-memory buffer, and
 * decodeBase64To maps each character through decodeBase64Char.
 */
package sdkutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public abstract class Base64Codec {
    /**
     * DESedeKeySpec needs at least 24 bytes of UTF-8 key material and uses the first 24, so a
     * shorter myKey throws and ends in null.
     */
    public static String decrypt3Des(String cryptText, String myKey) {
        try {
            byte[] byteEncrypt = decodeBase64(cryptText);
            byte[] key = myKey.getBytes(StandardCharsets.UTF_8);
            DESedeKeySpec keySpec = new DESedeKeySpec(key);
            SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] byteDecrypt = cipher.doFinal(byteEncrypt);
            // Bytes are turned into text with the platform default charset.
            return new String(byteDecrypt);
        } catch (Exception e) {
            // Bad Base64, a short key or wrong padding all give null instead of an exception.
            return null;
        }
    }
    /**
     * Maps a character to its 6-bit value: 'A'..'Z' give 0..25, 'a'..'z' give 26..51 (e.g. 'b' is
     * 98 - 96 + 25 = 27), and digits give 52..61; '=' counts as 0 so that padded groups still
     * decode, and anything else throws.
     */
    public static int decodeBase64Char(char c) {
        if (c >= 'A' && c <= 'Z') {
            return c - 65;
        } else if (c >= 'a' && c <= 'z') {
            return c - 96 + 25;
        } else if (c >= '0' && c <= '9') {
            return c - 48 + 26 + 26;
        } else if (c == '+') {
            return 62;
        } else if (c == '/') {
            return 63;
        } else if (c == '=') {
            return 0;
        } else {
            throw new RuntimeException("unexpected code: " + c);
        }
    }

    public static byte[] decodeBase64(String input) {
        ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        try {
            decodeBase64To(input, buffer);
            return buffer.toByteArray();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
            // The checked IOException is turned into an unchecked exception with no message.
            throw new RuntimeException();
        } finally {
            try {
                buffer.close();
            } catch (IOException ex) {
            }
        }
    }
    public static void decodeBase64To(String input, ByteArrayOutputStream buffer)
            throws IOException {
        int start = 0;

        int size = input.length();
        while (true) {
            // Characters at or below space are skipped only before a group of four, not inside
            // one.
            if ((start < size) && (input.charAt(start) <= ' ')) {
                start++;
            } else {
                // Reaching the end exactly at a group boundary is the normal way out.
                if ((start == size)) {
                    break;
                }
                // Four characters must remain or charAt throws; e.g. "TWFu" gives 19<<18 + 22<<12
                // + 5<<6 + 46 = 5071214, which is written as the bytes 0x4D, 0x61 and 0x6E.
                int i = (decodeBase64Char(input.charAt(start)) << 18) + (decodeBase64Char(input.charAt(start + 1)) << 12) + (decodeBase64Char(input.charAt(start + 2)) << 6) + decodeBase64Char(input.charAt(start + 3));
                buffer.write(i >> 16 & 0xff);
                // A '=' in third place leaves one byte and in fourth place two, and either way
                // decoding stops, so anything after a padded group is ignored.
                if (input.charAt(start + 2) == '=') {
                    break;
                }
                buffer.write(i >> 8 & 0xff);
                if (input.charAt(start + 3) == '=') {
                    break;
                }
                buffer.write(i & 0xff);

                start += 4;
            }
        }
    }
}

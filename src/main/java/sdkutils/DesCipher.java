/*
 * Decrypts hex-encoded DES data with one cipher shared by all calls and keyed from
 * NativeUtil.getEncryp. decrypt builds and caches that cipher on first use. The wrapper methods
 * convert hex to bytes and decrypt, and decryptNative hands the result on to NativeManage.a. On
 * any failure they return null or "" instead of throwing. ConfigKeys.getKeys sets the shared
 * cipher back to null so that it is built again.
 */
package sdkutils;

import com.galnotra.base.utils.NativeUtil;
import com.galnotra.libnative.NativeManage;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public abstract class DesCipher {

    /**
     * Once this is set it is reused and not rebuilt until something sets it back to null.
     */
    public static Cipher cipher;

    public static byte[] decrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance("DES");
                String encrypt_str = NativeUtil.getEncryp();
                // When getEncryp gives null the cipher is created but never initialized; it is
                // still cached, so every doFinal throws IllegalStateException until the cache is
                // reset.
                if (encrypt_str != null) {
                    byte[] encrypt_byte = encrypt_str.getBytes();
                    // The key is the first 8 bytes of the string, padded with zeros if the string
                    // is shorter.
                    final byte[] arrayBDes = new byte[8];
                    int i = 0;
                    while (i < encrypt_byte.length && i < arrayBDes.length) {
                        arrayBDes[i] = encrypt_byte[i];
                        i++;
                    }
                    SecretKeySpec key = new SecretKeySpec(arrayBDes, "DES");
                    cipher.init(Cipher.DECRYPT_MODE, key);
                }
            } catch (Exception e) {
                // If getInstance itself fails, cipher stays null and the doFinal call below throws
                // NullPointerException.
                int ignored = LogHelper.defaultCode;
            }

        }
        return cipher.doFinal(data);
    }

    /**
     * Reads two characters per byte, e.g. "0aff" gives {0x0A, -1}; an odd length throws on the
     * last pair, and non-hex characters throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        byte[] bytes = hexString.getBytes();
        int len = bytes.length;
        byte[] result = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String data = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(data, 16);
        }
        return result;
    }

    public static byte[] decryptNative(String str) {
        try {
            byte[] input = DesCipher.decrypt(DesCipher.hexToBytes(
                    str));
            return NativeManage.a(input);
        } catch (Exception ex) {
            return null;
        }
    }

    public static byte[] decryptHexToBytes(String str) {
        try {
            return DesCipher.decrypt(DesCipher.hexToBytes(str));
        } catch (Exception ex) {
            return null;
        }
    }

    public static String decryptHexToString(String str) {
        try {
            byte[] input = DesCipher.decrypt(DesCipher.hexToBytes(
                    str));
            // The plain bytes are turned into text with the platform default charset.
            return new String(input);
        } catch (Exception ex) {
            return "";
        }
    }
}

/*
 * Loads a String array of keys from a value kept in SharedPreferences, converts it with
 * NativeUtil.init and caches it for later calls.
 */
package sdkutils;

import android.content.Context;

import com.galnotra.base.utils.NativeUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.context.AppContextHolder;

public abstract class ConfigKeys {
    /**
     * A null or empty cache means nothing is loaded yet, so getKeys tries again.
     */
    public static String[] keys;

    public static String[] getKeys() {
        if (keys == null || keys.length == 0) {
            // The preferences name is stored DES-encrypted
            String zhiwen = "";
            try {
                Cipher cipher = Cipher.getInstance("DES");
                // Only the first 8 bytes of this string become the DES key, since DES takes an
                // 8-byte key.
                byte[] keyBytes = "fds*%^J*J%HJ3fds$@".getBytes();
                final byte[] arrayBDes = new byte[8];
                int i = 0;
                while (i < keyBytes.length && i < arrayBDes.length) {
                    arrayBDes[i] = keyBytes[i];
                    i++;
                }
                SecretKeySpec key = new SecretKeySpec(arrayBDes, "DES");
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] decrypt = cipher.doFinal(DesCipher.hexToBytes("07f7838950a755ad0aa642ddedc89568"));
                zhiwen = new String(decrypt);
            } catch (Exception e) {
                e.printStackTrace();
                // When decryption fails the lookup still goes ahead with "" as the preferences
                // name.
                zhiwen = "";
            }

            String temp = AppContextHolder.getContext()
                    .getSharedPreferences(zhiwen, Context.MODE_PRIVATE)
                    .getString(zhiwen + "_STR", null);
            if (temp == null) {
                // With no stored value nothing is cached, so a later call will retry.
                return null;
            }
            keys = NativeUtil.init(temp);
            // Clears DesCipher's cached cipher so that its next decrypt builds a new one from
            // NativeUtil.getEncryp.
            DesCipher.cipher = null;
        }
        return keys;
    }
}

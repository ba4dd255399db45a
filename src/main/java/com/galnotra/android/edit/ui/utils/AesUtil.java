/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. Both directions use the UTF-8 bytes of the key and IV strings directly, so
 * decrypt needs the same pair that encrypt was given.
 */
package com.galnotra.android.edit.ui.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    public static String encrypt(String value, String key,String ivString) throws Exception {
        // The key's UTF-8 bytes must total 16, 24 or 32 and the IV's 16, or cipher.init throws.
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec skeySpec=new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec,new IvParameterSpec(ivString.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        return new String(org.bouncycastle.util.encoders.Base64.encode(encrypted));
    }
    public static String decrypt(String value, String key,String ivString) throws Exception {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec,new IvParameterSpec(ivString.getBytes(StandardCharsets.UTF_8)));
        byte[] original = cipher.doFinal(org.bouncycastle.util.encoders.Base64.decode(value));
        // The plaintext bytes are read back with the default charset, which is UTF-8 on Android.
        return new String(original);
    }
}

package com.galnotra.android.edit.ui.utils;

import org.bouncycastle.util.encoders.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA for request signing: encrypts with the server's public key (X.509, Base64) and signs with
 * the app's private key (PKCS#8, Base64) as SHA256withRSA, the signature in Base64.
 */
public class RsaCipher {

    public static byte[] encryptByPublicKey(String data, String publicKeyBase64) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("RSA encryption failed", e);
        }
    }

    public static String sign(byte[] data, String privateKeyBase64) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKeyBase64)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(data);
            return Base64.toBase64String(signature.sign());
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("RSA signing failed", e);
        }
    }
}

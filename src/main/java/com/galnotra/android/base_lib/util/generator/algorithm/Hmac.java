/*
 * Computes HMAC-SHA256 tags with one key that is fixed when the object is built, using a single
 * JCE Mac instance that every call reuses.
 */
package com.galnotra.android.base_lib.util.generator.algorithm;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hmac {
    private final Mac sha256Mac;

    /**
     * A null or empty key is rejected with IllegalArgumentException, and any JCE failure while
     * looking up or initialising the algorithm is wrapped the same way.
     */
    public Hmac(byte[] key) {
        if (key == null || key.length == 0) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        try {
            sha256Mac = Mac.getInstance("HmacSHA256");
            sha256Mac.init(new SecretKeySpec(key, "HmacSHA256"));
        } catch (Exception ex) {
            throw new IllegalArgumentException(ex);
        }
    }


    public byte[] encrypt(byte[] data) {
        try {
            // doFinal resets the Mac after each call, so successive calls produce independent
            // tags.
            return sha256Mac.doFinal(data);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}

/*
 * Wraps an HMAC-SHA256 Mac that is keyed once at construction; encrypt returns the 32-byte tag of
 * its argument, and doFinal resets the Mac for the next call.
 */
package crypto.chacha;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSha256Signer {

    public final Mac mac;

    public HmacSha256Signer(byte[] key) {
        if (key == null || key.length == 0) {
            throw new IllegalArgumentException("Key cannot be null");
        }
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
        } catch (Exception e) {
            // Failures to look up or initialize the Mac surface as IllegalArgumentException with
            // the cause attached.
            throw new IllegalArgumentException(e);
        }
    }

    public byte[] encrypt(byte[] keyStream) {
        try {
            return mac.doFinal(keyStream);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}

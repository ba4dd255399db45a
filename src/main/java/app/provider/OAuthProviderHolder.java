/*
 * Static slot for the OAuthProvider2 implementation; init replaces any earlier value, and get
 * throws IllegalStateException while it is null.
 */
package app.provider;

public class OAuthProviderHolder {
    public static OAuthProvider2 oAuthProvider;

    public static void init(OAuthProvider2 provider) {
        oAuthProvider = provider;
    }

    public static OAuthProvider2 get() {
        if (oAuthProvider != null) {
            return oAuthProvider;
        } else {
            throw new IllegalStateException("OAuthProvider 未初始化");
        }
    }
}

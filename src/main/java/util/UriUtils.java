package util;

import android.net.Uri;

/** Uri 的判断 */
public class UriUtils {

    /** http 或 https */
    public static boolean isNetworkUri(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}

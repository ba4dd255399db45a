package com.galnotra.android.edit.ui.utils;

import android.content.Context;

/**
 * Web addresses of the bookmark page: whether one is usable, and where its site icon lives.
 */
public class JsoupUtil {

    public static boolean isValidUrl(String url) {
        return UrlUtils.isUrl(url);
    }

    /** The site's conventional icon address, "scheme://host/favicon.ico"; "" for no address. */
    public static String extractFavicon(Context context, String url) {
        String domain = UrlUtils.extractDomain(url);
        return domain.isEmpty() ? "" : domain + "/favicon.ico";
    }
}

/*
 * Two static WebView helpers: one tells whether a URL contains either of two vendor markers, the
 * other refuses a page with a certificate error and shows a warning toast.
 */
package common;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.talranex.resources.R;

import toast.ToastUtils;

public class WebViewHelper {

    public static boolean isVendorUrl(String url) {
        if (url == null) {
            return false;
        }
        // Lowercasing makes the substring match case-insensitive.
        String lowerUrl = url.toLowerCase();
        return lowerUrl.contains("branda") || lowerUrl.contains("brandb");
    }

    public static void handleSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // 拒绝所有 SSL 错误证书
        handler.cancel();
        ToastUtils.show(R.string.ssl_error_warning);
    }
}

package com.alsarel.printer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host part (robolectric.properties): Robolectric's WebView as it is, except that it takes the frame its parent
 * lays it out in (the host's WebView engine leaves its frame unset, so it stayed 0x0), as a phone's does, and that it
 * loads the pages of this machine (the server stand-in's): it fetches the page with the given headers and tells its
 * clients, on the main thread, as a phone's WebView does, that the page started, failed (the server unreachable, or
 * an HTTP error) and finished, with the document's title. Pages elsewhere are not fetched (the run reaches no other
 * network), and the host still draws no page.
 */
@Implements(WebView.class)
public class ShadowLaidOutWebView extends ShadowWebView {

    @RealObject
    private WebView realWebView;
    private volatile String title;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return Shadow.directlyOn(realWebView, View.class, "setFrame", ClassParameter.from(int.class, left),
                ClassParameter.from(int.class, top), ClassParameter.from(int.class, right), ClassParameter.from(int.class, bottom));
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        String host = Uri.parse(url).getHost();
        if (!url.startsWith("http") || !("localhost".equals(host) || String.valueOf(host).startsWith("127."))) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        Thread fetch = new Thread(() -> {
            int status;
            String page = "";
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                if (headers != null) {
                    headers.forEach(connection::setRequestProperty);
                }
                status = connection.getResponseCode();
                try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                    page = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                status = -1;
            }
            int code = status;
            String body = page;
            main.post(() -> loaded(url, code, body));
        }, "web-view");
        fetch.setDaemon(true);
        fetch.start();
    }

    private void loaded(String url, int status, String page) {
        if (wasDestroyCalled()) {
            return;
        }
        WebViewClient client = getWebViewClient();
        WebChromeClient chrome = getWebChromeClient();
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        if (client != null) {
            client.onPageStarted(realWebView, url, null);
            if (status < 0) {
                client.onReceivedError(realWebView, request, new WebResourceError() {
                    public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                    public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
                });
            } else if (status >= 400) {
                client.onReceivedHttpError(realWebView, request, new WebResourceResponse("text/html", "utf-8", status, "Error",
                        new HashMap<>(), new ByteArrayInputStream(page.getBytes(StandardCharsets.UTF_8))));
            }
        }
        Matcher named = Pattern.compile("<title>(.*?)</title>").matcher(page);
        title = named.find() ? named.group(1) : null;
        if (chrome != null) {
            chrome.onProgressChanged(realWebView, 100);
            if (title != null) {
                chrome.onReceivedTitle(realWebView, title);
            }
        }
        if (client != null) {
            client.onPageFinished(realWebView, url);
        }
    }

    /** The loaded document's title (null until a page of this machine with a title has loaded). */
    @Override
    @Implementation
    protected String getTitle() {
        return title;
    }
}

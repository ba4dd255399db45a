package com.just.agentweb;

import android.content.Context;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import downloader.DownloadCallback;
import downloader.DownloadRequest;
import downloader.DownloadRequestBuilder;

/**
 * Stand-in for AgentWeb's DefaultDownloadImpl (library not served): the WebView's download
 * listener. A file link the page starts is first offered to the permission interceptor; unless it
 * stops it, the request made by createResourceRequest is handed to taskEnqueue, which runs it through
 * the app's downloader.
 */
public class DefaultDownloadImpl implements DownloadListener {
    private final Context context;
    private final PermissionInterceptor permissionInterceptor;

    public DefaultDownloadImpl(Context context, WebView webView, PermissionInterceptor permissionInterceptor) {
        this.context = context;
        this.permissionInterceptor = permissionInterceptor;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        if (permissionInterceptor != null && permissionInterceptor.intercept(url,
                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, "download")) {
            return;
        }
        taskEnqueue(createResourceRequest(url));
    }

    public DownloadRequest createResourceRequest(String url) {
        return DownloadRequestBuilder.getInstance(context).url(url);
    }

    public void taskEnqueue(DownloadRequest request) {
        request.enqueue(new DownloadCallback());
    }
}

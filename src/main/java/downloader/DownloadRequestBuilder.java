package downloader;

import android.content.Context;

/**
 * Starts a download request for a URL.
 */
public final class DownloadRequestBuilder {

    private final Context context;

    private DownloadRequestBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadRequestBuilder getInstance(Context context) {
        return new DownloadRequestBuilder(context);
    }

    public DownloadRequest url(String url) {
        return new DownloadRequest(context, url);
    }
}

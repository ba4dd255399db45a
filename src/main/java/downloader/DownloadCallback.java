package downloader;

import android.net.Uri;

import com.download.library.Extra;

/**
 * Told of one download's start, progress and end; subclasses override what they need.
 */
public class DownloadCallback {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength, Extra extra) {
    }

    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    /** throwable is null on success, path then points at the saved file; true when handled. */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}

package downloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.URLUtil;

import com.download.library.Extra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One file to download over HTTP GET into a folder, with its headers and retries; enqueue runs it
 * on its own thread and reports to the callback on the main thread.
 */
public class DownloadRequest {

    private final Context context;
    private final String url;
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();
    private File targetDir;
    private boolean uniquePath;
    private boolean quickProgress;
    private int retry;
    private long blockMaxTime;

    DownloadRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return "GET";
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    /** Reports progress as often as it comes, rather than at most once a second. */
    public DownloadRequest quickProgress() {
        quickProgress = true;
        return this;
    }

    public DownloadRequest targetDir(String dir) {
        targetDir = new File(dir);
        return this;
    }

    /** With true, an existing file of the same name is kept and the new one gets a numbered name. */
    public DownloadRequest setUniquePath(boolean unique) {
        uniquePath = unique;
        return this;
    }

    public DownloadRequest addHeader(String name, String value) {
        if (value != null) {
            requestHeaders.put(name, value);
        }
        return this;
    }

    /** A notification indicator; this downloader shows none. */
    public DownloadRequest setEnableIndicator(boolean enable) {
        return this;
    }

    /** Opening the file when done is the callback's work here. */
    public DownloadRequest autoOpenIgnoreMD5() {
        return this;
    }

    public DownloadRequest setRetry(int times) {
        retry = Math.max(0, times);
        return this;
    }

    /** The longest wait for data, in milliseconds (the read time-out). */
    public DownloadRequest setBlockMaxTime(long millis) {
        blockMaxTime = millis;
        return this;
    }

    public void enqueue(DownloadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(() -> {
            Throwable error = null;
            File file = null;
            Extra extra = new Extra(url, requestHeaders.get("User-Agent"), null, null, -1);
            for (int attempt = 0; attempt <= retry; attempt++) {
                try {
                    file = download(callback, main);
                    error = null;
                    break;
                } catch (IOException e) {
                    error = e;
                }
            }
            Throwable result = error;
            Uri path = file == null || error != null ? null : Uri.fromFile(file);
            main.post(() -> callback.onResult(result, path, url, extra));
        }, "download");
        thread.setDaemon(true);
        thread.start();
    }

    private File download(DownloadCallback callback, Handler main) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(getMethod());
        connection.setConnectTimeout(15000);
        if (blockMaxTime > 0) {
            connection.setReadTimeout((int) Math.min(Integer.MAX_VALUE, blockMaxTime));
        }
        for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            String disposition = connection.getHeaderField("Content-Disposition");
            String mimetype = connection.getContentType();
            long length = connection.getContentLengthLong();
            Extra extra = new Extra(url, requestHeaders.get("User-Agent"), disposition, mimetype, length);
            main.post(() -> callback.onStart(url, extra.getUserAgent(), disposition, mimetype, length, extra));
            File file = target(URLUtil.guessFileName(url, disposition, mimetype));
            long start = SystemClock.elapsedRealtime();
            long lastReport = 0;
            long downloaded = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    long now = SystemClock.elapsedRealtime();
                    if (quickProgress || now - lastReport >= 1000) {
                        lastReport = now;
                        long done = downloaded;
                        main.post(() -> callback.onProgress(url, done, length, now - start));
                    }
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }

    private File target(String name) {
        File dir = targetDir != null ? targetDir : context.getExternalFilesDir(null);
        dir.mkdirs();
        File file = new File(dir, name);
        if (uniquePath) {
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String ext = dot > 0 ? name.substring(dot) : "";
            for (int i = 1; file.exists(); i++) {
                file = new File(dir, base + "(" + i + ")" + ext);
            }
        }
        return file;
    }
}

package com.lyc.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lyc.downloader.db.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for YC-Downloader (com.lyc.downloader, not served): downloads each submitted URL into
 * path/filename through OkHttp, three at a time, and reports the states to the registered listeners
 * on the main thread. Error codes: 1 network, 2 HTTP status, 3 file.
 */
public final class YCDownloader {
    private static final int ERROR_NETWORK = 1;
    private static final int ERROR_HTTP = 2;
    private static final int ERROR_FILE = 3;

    private static final List<DownloadListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<DownloadTasksChangeListener> TASK_LISTENERS = new CopyOnWriteArrayList<>();
    private static final AtomicLong IDS = new AtomicLong();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    private YCDownloader() {
    }

    public static void registerDownloadListener(DownloadListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadListener(DownloadListener listener) {
        LISTENERS.remove(listener);
    }

    public static void registerDownloadTasksChangeListener(DownloadTasksChangeListener listener) {
        if (!TASK_LISTENERS.contains(listener)) {
            TASK_LISTENERS.add(listener);
        }
    }

    public static void unregisterDownloadTasksChangeListener(DownloadTasksChangeListener listener) {
        TASK_LISTENERS.remove(listener);
    }

    public static void submit(String url, String path, String filename, SubmitListener submitListener) {
        if (url == null || path == null || filename == null || okhttp3.HttpUrl.parse(url) == null) {
            Exception e = new IllegalArgumentException("bad task: " + url + " -> " + path + "/" + filename);
            if (submitListener != null) {
                MAIN.post(() -> submitListener.submitFail(e));
            }
            return;
        }
        DownloadInfo info = new DownloadInfo(IDS.incrementAndGet(), url, path, filename);
        MAIN.post(() -> {
            if (submitListener != null) {
                submitListener.submitSuccess(info);
            }
            for (DownloadTasksChangeListener listener : TASK_LISTENERS) {
                listener.onNewDownloadTaskArrive(info);
            }
            for (DownloadListener listener : LISTENERS) {
                listener.onDownloadTaskWait(info.getId());
            }
        });
        EXECUTOR.execute(() -> download(info));
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private static void download(DownloadInfo info) {
        long id = info.getId();
        post(listener -> listener.onDownloadStart(info));
        post(listener -> listener.onDownloadConnecting(id));
        File dir = new File(info.getPath());
        File target = new File(dir, info.getFilename());
        File part = new File(dir, info.getFilename() + ".part");
        try (Response response = client().newCall(new Request.Builder().url(info.getUrl()).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                post(listener -> listener.onDownloadError(id, ERROR_HTTP, true));
                return;
            }
            info.setTotalSize(body.contentLength());
            post(listener -> listener.onDownloadUpdateInfo(info));
            if (!dir.isDirectory() && !dir.mkdirs()) {
                post(listener -> listener.onDownloadError(id, ERROR_FILE, true));
                return;
            }
            long start = SystemClock.elapsedRealtime();
            long lastReport = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    info.setDownloadedSize(done);
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        long total = info.getTotalSize();
                        long downloaded = done;
                        double speed = downloaded * 1000.0 / Math.max(1, now - start);
                        post(listener -> listener.onDownloadProgressUpdate(id, total, downloaded, speed));
                    }
                }
            }
            if (info.getTotalSize() < 0) {
                info.setTotalSize(info.getDownloadedSize());
            }
            if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                post(listener -> listener.onDownloadError(id, ERROR_FILE, true));
                return;
            }
            post(listener -> listener.onDownloadFinished(info));
        } catch (IOException e) {
            part.delete();
            post(listener -> listener.onDownloadError(id, ERROR_NETWORK, false));
        }
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    private static void post(Call call) {
        MAIN.post(() -> {
            for (DownloadListener listener : LISTENERS) {
                call.on(listener);
            }
        });
    }
}

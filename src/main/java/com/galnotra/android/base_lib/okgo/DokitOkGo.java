package com.galnotra.android.base_lib.okgo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galnotra.android.base_lib.okgo.interceptor.DnsTimingEventListener;
import com.galnotra.android.base_lib.okgo.interceptor.ResetTimeoutInterceptor;
import com.galnotra.android.base_lib.okgo.request.DeleteRequest;
import com.galnotra.android.base_lib.okgo.request.GetRequest;
import com.galnotra.android.base_lib.okgo.request.PostRequest;
import com.galnotra.android.base_lib.okgo.request.PutRequest;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point of the HTTP layer: the shared OkHttpClient, the main-thread delivery handler, the
 * response cache in the app's cache folder, and the factories of the requests.
 */
public class DokitOkGo {
    public static final long DEFAULT_TIMEOUT_SECONDS = 30;

    private static final DokitOkGo INSTANCE = new DokitOkGo();

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient;
    private File cacheDir;

    public static DokitOkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return new DeleteRequest<>(url);
    }

    public DokitOkGo init(Context context) {
        cacheDir = new File(context.getCacheDir(), "okgo");
        return this;
    }

    public Handler getDelivery() {
        return delivery;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new ResetTimeoutInterceptor())
                    .eventListener(new DnsTimingEventListener())
                    .build();
        }
        return okHttpClient;
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }

    /** Stores a response body under its key; without init there is no cache. */
    public void putCache(String key, byte[] body) {
        if (cacheDir == null) return;
        try {
            cacheDir.mkdirs();
            Files.write(cacheFile(key).toPath(), body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The body stored under the key, or null. */
    public byte[] getCache(String key) {
        if (cacheDir == null || !cacheFile(key).exists()) return null;
        try {
            return Files.readAllBytes(cacheFile(key).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    private File cacheFile(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Downloads a network URI asynchronously through one shared OkHttp client and hands the response
 * body stream to a caller-supplied callback. The static initializer builds the client once, and
 * the string overload parses its input and delegates to the Uri overload. Empty strings and URIs
 * rejected by UriUtils.isNetworkUri return silently, and transport failures and non-2xx responses
 * are only logged, so in those cases the callback is never invoked.
 */
package com.alsarel.tiny.core;

import android.net.Uri;
import android.text.TextUtils;

import com.galnotra.android.base_lib.util.AppUtils;

import com.galnotra.android.base_lib.okgo.interceptor.HttpLoggingInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import log.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import util.UriUtils;

/**
 * 网络下载
 *
 */
public class NetworkFetcher {

    /**
     * Receives the open body stream of a successful response, on OkHttp's background thread.
     */
    public interface StreamCallback {
        public void callback(InputStream input);
    }

    public static final long ioTimeoutMillis = 10000L;// 10s
    public static final long connectTimeoutMillis = 30000L;// 30s

    public static OkHttpClient httpClient;
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //使用拦截器进行网络日志的展示
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("ZHOkGo");
        // Full request and response bodies are logged only in debug builds.
        loggingInterceptor.setPrintLevel(AppUtils.isAppDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        //连接失败时重试
        builder.retryOnConnectionFailure(true);
        //超时设置
        builder.readTimeout(ioTimeoutMillis, TimeUnit.MILLISECONDS);
        builder.writeTimeout(ioTimeoutMillis, TimeUnit.MILLISECONDS);
        // Connecting may take up to 30 s, while each read or write waits at most 10 s.
        builder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        //使用连接池
        builder.connectionPool(new ConnectionPool(10, 100, TimeUnit.SECONDS));
        //添加https支持
        builder.followSslRedirects(true);

        // Restricts the client to HTTP/1.1 alone, so HTTP/2 is never negotiated.
        ArrayList<Protocol> protocols = new ArrayList<Protocol>();
        protocols.add(Protocol.HTTP_1_1);
        builder.protocols(protocols);

        // Built once at class load and shared by every fetch call.
        httpClient = builder.build();
    }

    public static void fetch(String uri, final StreamCallback callback) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        fetch(Uri.parse(uri), callback);
    }

    public static void fetch(final Uri uri, final StreamCallback callback) {
        if (!UriUtils.isNetworkUri(uri)) {
            return;
        }

        final String url = uri.toString();

        Request request = new Request.Builder().url(url).build();

        // enqueue returns immediately, and the request runs on OkHttp's dispatcher threads.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e("fetch failed, uri:" + uri + ", error:" + e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        Logger.e("url:" + url + "\t\tresponse.code():" + response.code());
                        // Closing here releases the connection back to the pool, since no stream
                        // is handed out.
                        response.close();
                        return;
                    }
                    InputStream input = response.body().byteStream();
                    // Used only for the log line; OkHttp reports -1 when the length is unknown.
                    long total = response.body().contentLength();
                    Logger.e("url:" + url +"\t\ttotal:" + total +"\t\tresponse.code():" + response.code());

                    // The response is left open on this path so the callback can still read the
                    // stream.
                    callback.callback(input);
                }catch (Exception e) {
                    Logger.e(e.getMessage());
                    e.printStackTrace();
                    // Also reached when the callback itself throws, which closes the stream it was
                    // reading.
                    response.close();
                }
            }
        });
    }
}

/*
 * Implements Fetcher with a plain HTTP GET: the url opens a connection, which is connected and
 * then handed to HttpFetchResult.
 */
package app.fetch;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过 HTTP GET 请求获取 url 对应的数据
 */
@SuppressWarnings("WeakerAccess")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UrlFetcher implements Fetcher {

    /** {@inheritDoc} 以 GET 方式打开连接，并包装为 HttpFetchResult 返回。 */
    @Override
    @NonNull
    public FetchResult fetchSync(@NonNull String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        // connect() opens the link here, so connection failures surface from this call as
        // IOException.
        connection.connect();
        return new HttpFetchResult(connection);
    }

}

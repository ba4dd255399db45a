package app.fetch;

import java.net.HttpURLConnection;

/** The result of an HTTP GET: the open connection, which this result owns. */
public class HttpFetchResult implements FetchResult {

    public final HttpURLConnection connection;

    public HttpFetchResult(HttpURLConnection connection) {
        this.connection = connection;
    }
}

package com.download.library;

/**
 * Stand-in for the Downloader library's Extra (com.download.library, not served): what is known of
 * one download, handed to the download callbacks.
 */
public class Extra {
    private final String url;
    private final String userAgent;
    private final String contentDisposition;
    private final String mimetype;
    private final long contentLength;

    public Extra(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimetype = mimetype;
        this.contentLength = contentLength;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getContentDisposition() {
        return contentDisposition;
    }

    public String getMimetype() {
        return mimetype;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String toString() {
        return "Extra{url='" + url + "', userAgent='" + userAgent + "', contentDisposition='" + contentDisposition
                + "', mimetype='" + mimetype + "', contentLength=" + contentLength + '}';
    }
}

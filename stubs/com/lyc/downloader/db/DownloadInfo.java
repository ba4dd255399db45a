package com.lyc.downloader.db;

/**
 * Stand-in for YC-Downloader's DownloadInfo (com.lyc.downloader, not served): one download task.
 */
public class DownloadInfo {
    private final long id;
    private final String url;
    private final String path;
    private final String filename;
    private volatile long downloadedSize;
    private volatile long totalSize;

    public DownloadInfo(long id, String url, String path, String filename) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.filename = filename;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return filename;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}

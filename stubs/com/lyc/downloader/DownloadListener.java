package com.lyc.downloader;

import com.lyc.downloader.db.DownloadInfo;

/**
 * Stand-in for YC-Downloader's DownloadListener (com.lyc.downloader, not served): the states of a
 * download, called on the main thread.
 */
public interface DownloadListener {
    void onDownloadConnecting(long id);

    void onDownloadProgressUpdate(long id, long totalSize, long downloadedSize, double speed);

    void onDownloadUpdateInfo(DownloadInfo info);

    void onDownloadError(long id, int code, boolean fatal);

    void onDownloadStart(DownloadInfo info);

    void onDownloadCanceled(long id);

    void onDownloadPaused(long id);

    void onDownloadStopping(long id);

    void onDownloadFinished(DownloadInfo info);

    void onDownloadTaskWait(long id);
}

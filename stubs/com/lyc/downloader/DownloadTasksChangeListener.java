package com.lyc.downloader;

import com.lyc.downloader.db.DownloadInfo;

/**
 * Stand-in for YC-Downloader's DownloadTasksChangeListener (com.lyc.downloader, not served): tasks
 * that arrive and leave.
 */
public interface DownloadTasksChangeListener {
    void onNewDownloadTaskArrive(DownloadInfo info);

    void onDownloadTaskRemove(long id);
}

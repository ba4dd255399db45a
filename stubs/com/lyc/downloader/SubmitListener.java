package com.lyc.downloader;

import com.lyc.downloader.db.DownloadInfo;

/**
 * Stand-in for YC-Downloader's SubmitListener (com.lyc.downloader, not served): whether a task was
 * taken.
 */
public interface SubmitListener {
    void submitSuccess(DownloadInfo info);

    void submitFail(Exception e);
}

/*
 * Submits batches of download URLs to YCDownloader and follows each download through its listener
 * callbacks, keeping shared atomic counts of expected, finished and failed items. submit adds the
 * batch size to the expected count, registering listeners first if needed, and queues every URL
 * into one save directory. onDownloadFinished and onDownloadError each add to their own count.
 * onDownloadFinished also renames a finished file whose detected type differs from its extension,
 * and logs once finished plus failed items reach the expected count. onClear resets the counts and
 * clears the setup flag so the next submit registers again.
 */
package com.galnotra.android.edit.ui.downloader;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.lyc.downloader.DownloadListener;
import com.lyc.downloader.DownloadTasksChangeListener;
import com.lyc.downloader.SubmitListener;
import com.lyc.downloader.YCDownloader;
import com.lyc.downloader.db.DownloadInfo;
import log.Logger;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.edit.ui.utils.FileTypeUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * 下载任务管理, AtomicInteger 标记已完成的数量
 */
public class DownloaderTask implements SubmitListener,
        DownloadListener, DownloadTasksChangeListener {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloaderTask instance;
    private final String downloading = "正在下载";
    private final String finished = "已完成";
    /**
     * Guards setUp so listeners are registered only once until onClear clears it.
     */
    private boolean setup = false;
    /**
     * Increased by the number of URLs in each submitted batch.
     */
    private final AtomicInteger imageDownloaderCountPartNumber = new AtomicInteger(0);//需要下载的资源数量
    private final AtomicInteger imageDownloaderSuccessPartNumber = new AtomicInteger(0);//下载成功的资源数量
    private final AtomicInteger imageDownloaderFailurePartNumber = new AtomicInteger(0);//下载失败的资源数量

    private DownloaderTask() {

    }

    /**
     * Double-checked locking: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from each creating one.
     */
    public static DownloaderTask getInstance() {
        if (instance == null) {
            synchronized (DownloaderTask.class) {
                if (instance == null) {
                    instance = new DownloaderTask();
                }
            }
        }
        return instance;
    }

    /**
     * 使用前需要先执行此方法注册下载进程监听
     */
    public void setUp() {
        // Repeated calls return here, so the listeners are not registered twice.
        if (setup) {
            return;
        }
        setup = true;
        YCDownloader.registerDownloadListener(this);
        YCDownloader.registerDownloadTasksChangeListener(this);
    }

    @SuppressLint("NewApi")
    public void submit(List<String> imagesOta) {
        if (!setup) {
            setUp();
        }
        // Every URL in a batch goes to this one directory, saved under the last path segment of
        // its URL as the file name.
        String savePath = UriFileHelper.getFileDirPath(AppContextUtil.getContext(), UriFileHelper.dirOTADownload);
        // Added before any download is queued, so a callback can never see more finished items
        // than expected; the counts build up across batches until onClear.
        imageDownloaderCountPartNumber.addAndGet(imagesOta.size());
        imagesOta.forEach(url -> {
            Logger.d("url:" + url);
            YCDownloader.submit(url, savePath, FilenameUtils.getName(url), this);
        });
    }


    //下载进程监听
    @Override
    public void onDownloadConnecting(long id) {
        Logger.d(String.format("onDownloadConnecting:%d", id));
    }

    @Override
    public void onDownloadProgressUpdate(long id, long totalSize, long downloadedSize, double speed) {
        // The speed is shown with two decimals, e.g. 1234.5 prints as "1234.50".
        Logger.d("onDownloadProgressUpdate " + id + "    " +
                FileUtils.byteCountToDisplaySize(downloadedSize) + "/" +
                FileUtils.byteCountToDisplaySize(totalSize) + "    " +
                new DecimalFormat("#.00").format(speed));
    }

    @Override
    public void onDownloadUpdateInfo(DownloadInfo info) {
        Logger.d(String.format("onDownloadUpdateInfo:%s" + "  >>>>>> %d / %d",
                info.getFilename(),
                info.getDownloadedSize(),
                info.getTotalSize()
        )

        );
    }

    @Override
    public void onDownloadError(long id, int e, boolean interrupted) {
        // Every error counts as a failure, whatever the interrupted flag says, so the item still
        // counts toward the completion check.
        imageDownloaderFailurePartNumber.getAndIncrement();
        Logger.e(String.format("onDownloadError id:%d code:%d  fatal:%b"
                , id, e, interrupted));
    }

    @Override
    public void onDownloadStart(DownloadInfo info) {
        Logger.d("onDownloadStart");
    }

    @Override
    public void onDownloadCanceled(long id) {

    }

    @Override
    public void onDownloadPaused(long id) {

    }

    @Override
    public void onDownloadStopping(long id) {
        Logger.d(String.format("onDownloadStopping id:%d", id));
    }

    @Override
    public void onDownloadFinished(DownloadInfo info) {
        imageDownloaderSuccessPartNumber.getAndIncrement();
        // Rebuilds the saved file's path from the folder and file name that the downloader
        // reports.
        File onlyImgPath = new File(info.getPath() + File.separator + info.getFilename());
        String fileType = FileTypeUtils.getInstance(AppContextUtil.getContext()).getFileType(onlyImgPath);
        Logger.d("FileType:" + fileType);
        String fileName = FilenameUtils.getName(onlyImgPath.getAbsolutePath());
        String fileNameWithoutExtension = FilenameUtils.getBaseName(onlyImgPath.getAbsolutePath());
        String extension = FilenameUtils.getExtension(onlyImgPath.getAbsolutePath());
        // A rename happens only when a type was found and it differs from the extension, ignoring
        // case; e.g. "a.jpg" found to be "png" becomes "a.png" in the same folder.
        if (!TextUtils.isEmpty(fileType) && !fileType.equalsIgnoreCase(extension)) {
            File newFile = new File(new File(onlyImgPath.getParentFile().getAbsolutePath()) + File.separator + fileNameWithoutExtension + "." + fileType);
            // renameTo runs as an argument of this log call, so dropping or gating the log would
            // also stop the rename.
            Logger.w(String.format("需要重命名文件后缀 renameSuccess:%s\nfile fileName:%s\nbaseName:%s\nextensionName:%s\nnewFile:%s\nfileType:%s"
                    , onlyImgPath.renameTo(newFile), fileName, fileNameWithoutExtension, extension, newFile.toString(), fileType));
        }
        // The counts are read after this item's increment; e.g. with 3 expected, 2 finished and 1
        // failed, 2 + 1 is not below 3, so the check below passes.
        Logger.d(String.format("onDownloadFinished" +
                        "\nid:%d" +
                        "\npath and fileName:%s  " +
                        "\nfileType:%s" +
                        "\nfileName:%s" +
                        "\nbaseName:%s" +
                        "\nextension:%s" +
                        "\nfinished Url:%s" +
                        "\nfileName:%s" +
                        "\nimageDownloaderSuccessPartNumber:%d" +
                        "\nimageDownloaderCountPartNumber:%d" +
                        "\nimageDownloaderFailurePartNumber:%d",
                info.getId(),
                onlyImgPath.getAbsolutePath(),
                fileType,
                fileName,
                fileNameWithoutExtension,
                extension,
                info.getUrl(),
                info.getPath() + File.separator + info.getFilename(),
                imageDownloaderSuccessPartNumber.get(),
                imageDownloaderCountPartNumber.get(),
                imageDownloaderFailurePartNumber.get()
        ));
        //如果全部下载完成
        if (imageDownloaderSuccessPartNumber.get() + imageDownloaderFailurePartNumber.get() < imageDownloaderCountPartNumber.get())
            return;
        // Reached once successes plus failures are no fewer than the expected count.
        Logger.d("全部下载完成");
    }

    @Override
    public void onNewDownloadTaskArrive(DownloadInfo info) {
        Logger.d(String.format("onNewDownloadTaskArrive id:%d" +
                        "   fileName:%s",
                info.getId(),
                info.getFilename()
        ));
    }

    @Override
    public void onDownloadTaskWait(long id) {

    }

    @Override
    public void onDownloadTaskRemove(long id) {
        Logger.d("onDownloadTaskRemove id:" + id);
    }

    @Override
    public void submitSuccess(DownloadInfo info) {
        Logger.d("submitSuccess:" + info.getUrl());

    }

    @Override
    public void submitFail(Exception e) {
        // A failed submission is only logged, and no count changes here.
        Logger.w("submitFail");
        Logger.e(e);

    }

    /**
     * Resetting the counts and the setup flag means the next submit starts a new tally and
     * registers its listeners again.
     */
    public void onClear() {
        imageDownloaderCountPartNumber.set(0);
        imageDownloaderFailurePartNumber.set(0);
        imageDownloaderSuccessPartNumber.set(0);
        YCDownloader.unregisterDownloadListener(this);
        setup = false;
    }

}

/*
 * Builds a progress dialog that downloads a firmware file into the app's OTA download directory
 * and reports progress and outcome to an OnListener. create() starts the download unless
 * background download is set, so the file name, expected MD5 and firmware URL must be set
 * beforehand. The anonymous FileCallback passes each progress fraction to the NumberProgress and
 * the listener. It also records the server-reported MD5 and content length into builder fields
 * that onSuccess later reads to verify the file. The success and error callbacks dismiss the
 * dialog when it exists, and button clicks dismiss it and forward to the listener.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.base.Request;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.NumberProgress;

import java.io.File;
import java.net.HttpURLConnection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import app.digest.DigestUtil;
import http.AppHttp;
import log.Logger;

public final class DownloadProgressDialog {

    /**
     * Failure codes passed to onDownloadFailure. CHECKSUM means the file's MD5 differs from the
     * caller's MD5. NETWORK covers an unsuccessful response, a size mismatch or a server MD5
     * mismatch. NOTEXIT means the returned file path does not exist.
     */
    public static final int ERROR_FILE_CHECKSUM = 1003;
    public static final int ERROR_CODE_NETWORK = 1001;
    public static final int ERROR_CODE_NOTEXIT = 1002;

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private final NumberProgress mProgressBar;
        @Nullable
        private OnListener mListener;

        private Context mContext;

        private String mFileName;
        private String mFileMd5;
        /**
         * Stays empty until a progress callback supplies a non-blank server MD5; while blank,
         * onSuccess skips the server MD5 comparison.
         */
        private String mServerFileMd5 = "";
        /**
         * Zero means the length is unknown, which turns off the size check in onSuccess.
         */
        private long mContentLength = 0;
        private String mUrl;
        private String firmwareDownloadUrl;

        /**
         * Checked in create(), where a value outside 0..100 throws IllegalArgumentException.
         */
        private int progress;
        private boolean mForceUpdate;
        /**
         * When true, create() only builds the dialog and the download has to be started by calling
         * downloadFirmware directly.
         */
        private boolean mBackgroundDownload;

        public Builder(Context context) {
            super(context);
            mContext = context;
            setCustomView(R.layout.message_progress_dialog);
            mProgressBar = findViewById(R.id.pb_message);
            // Progress values are whole percentages, so the bar's maximum is 100.
            mProgressBar.setMax(100);
        }

        /**
         * These static accessors let the anonymous download callback read the builder's current
         * listener and progress bar.
         */
        public static OnListener getListener(Builder builder) {
            return builder.mListener;
        }

        public static NumberProgress getProgressBar(Builder builder) {
            return builder.mProgressBar;
        }

        @Override
        public BaseDialog create() {
            if (progress < 0 || progress > 100) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            // The download starts with the values given to the setters, so they must be called
            // before create().
            if (!mBackgroundDownload){
                downloadFirmware(mFileName,mFileMd5,firmwareDownloadUrl);
            }
            return super.create();
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // The request is cancelled by the URL that downloadFirmware stored in mUrl. This
                // happens only when a listener is set.
                AppHttp.getAppRequest().cancelRequest(mUrl);
                mListener.onCancel(getDialog());
            }


        }


        /**
         * Downloads the URL into the OTA directory under fileName and, on success, checks the file
         * against fileMD5; every result reaches the listener through the callback below.
         */
        public void downloadFirmware(String fileName, String fileMD5, String firmwareDownloadUrl) {
            mUrl = firmwareDownloadUrl;
            String fileDirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirOTADownload);
            Logger.d("开始下载固件: fileName=" + fileName + "\t" + "fileMD5=" + fileMD5 + "\t" + "url=" + firmwareDownloadUrl);
            AppHttp.getAppRequest().downloadFile(firmwareDownloadUrl, new FileCallback(fileDirPath, fileName) {
                @Override
                public void uploadProgress(Progress progress) {
                    super.uploadProgress(progress);
                }

                @Override
                public void onStart(Request<File, ? extends Request> request) {
                    super.onStart(request);
                    Logger.d("onStart:" + request.getUrl());
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                    // The extra fields carry the server MD5, the content length as a string and
                    // the final file name. They are cast to String, so a value of another type
                    // throws ClassCastException.
                    String serverFileMd5 = (String) progress.extra1;
                    String contentLength = (String) progress.extra2;
                    String finalFileName = (String) progress.extra3;
                    // A blank MD5 never overwrites one already recorded, so the last non-blank
                    // value is kept.
                    if (!StringUtils.isBlank(serverFileMd5)) {
                        setServerFileMd5(serverFileMd5);
                    }
                    // A missing or non-numeric length resets the stored length to 0, which turns
                    // off the size check.
                    if (!StringUtils.isBlank(contentLength) && UrlUtils.isNumber(contentLength)) {
                        setContentLength(Long.parseLong(contentLength));
                    } else {
                        setContentLength(0);
                    }
                    // Converts the 0..1 fraction to a whole percentage; for example, 0.457 gives
                    // 45 because the int cast drops the fractional part.
                    int mProgress = (int) FloatMath.multiply(progress.fraction, 100.0f);
                    getProgressBar(Builder.this).setProgress(mProgress);
                    if (getListener(Builder.this) != null) {
                        getListener(Builder.this).onProgress(getDialog(), mProgress);
                    }

                    Logger.d("固件下载中 Progress:" + mProgress);
                    if (progress.fraction == 1.0f) {
                        Logger.d("固件下载 Success:" + new File(fileDirPath + File.separator + finalFileName).toString());

                    }
                }

                @Override
                public void onSuccess(Response<File> response) {
                    Logger.d("固件下载成功: code = " + response.code() + "\t response.isSuccessful()=" + response.isSuccessful() + "\t response.body()=" + response.body());
                    // Without a listener the outcome is dropped and the dialog is only dismissed.
                    if (getListener(Builder.this) == null) {
                        if (getDialog() != null) {
                            getDialog().dismiss();
                        }
                        return;
                    }
                    // The checks run in order and the first failure is reported: HTTP status, file
                    // existence, size against content length, server MD5, then the caller's MD5.
                    if (!response.isSuccessful()) {
                        getListener(Builder.this).onDownloadFailure(getDialog(), ERROR_CODE_NETWORK);
                    } else if (!new File(response.body().toString()).exists()) {
                        getListener(Builder.this).onDownloadFailure(getDialog(), ERROR_CODE_NOTEXIT);
                    } else {
                        String downloadedMd5 = DigestUtil.getFileMD5(response.body());
                        String serverFileMd5 = getServerFileMd5();
                        long contentLength = getContentLength();
                        Logger.d("固件下载成功: 入参的md5 = " + fileMD5 + "\t 下载之后的md5 = " + downloadedMd5 + "\t serverFileMd5 = " + serverFileMd5 + "\t contentLength = " + contentLength);
                        // Example: a reported length of 2048 with a 2000-byte file fails with
                        // ERROR_CODE_NETWORK, while a stored length of 0 skips this check.
                        if (contentLength > 0 && FileUtils.sizeOf(new File(response.body().toString())) != contentLength) {
                            getListener(Builder.this).onDownloadFailure(getDialog(), ERROR_CODE_NETWORK);

                        } else {
                            // The server MD5 comparison ignores case and applies only when a
                            // non-blank value arrived during progress.
                            if (!StringUtils.isBlank(serverFileMd5) && !StringUtils.equalsIgnoreCase(serverFileMd5, downloadedMd5)) {
                                getListener(Builder.this).onDownloadFailure(getDialog(), ERROR_CODE_NETWORK);
                            } else {
                                // The caller's MD5 is always compared, ignoring case, and any
                                // difference reports ERROR_FILE_CHECKSUM.
                                if (!StringUtils.equalsIgnoreCase(fileMD5, downloadedMd5)) {
                                    getListener(Builder.this).onDownloadFailure(getDialog(), ERROR_FILE_CHECKSUM);
                                } else {
                                    getListener(Builder.this).onDownloadComplete(getDialog(), response.body());
                                }

                            }
                        }

                    }
                    // Dismisses after the listener has been notified, whatever the result.
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }

                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    Logger.d("固件下载 失败:" + response.code() + "\tresponse.isSuccessful():" + response.isSuccessful() + "\tresponse.body():" + response.body());
                    // Unlike onSuccess, this dismisses the dialog before the listener is told.
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    if (getListener(Builder.this) == null) {
                        return;
                    }
                    // 响应成功但没有文件时按取消处理
                    if (response.code() == HttpURLConnection.HTTP_OK && response.isSuccessful() && response.body() == null) {
                        getListener(Builder.this).onCancel(getDialog());
                    } else {
                        // Other errors pass the HTTP response code itself rather than one of the
                        // ERROR_ constants.
                        getListener(Builder.this).onDownloadFailure(getDialog(), response.code());

                    }


                }
            });
        }

        /**
         * Stores the value that create() checks and shows it on the bar at once.
         */
        public Builder setProgress(int progress) {
            this.progress = progress;
            mProgressBar.setProgress(progress);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            mFileName = url;
            return this;
        }

        public Builder setFileMd5(String md5) {
            mFileMd5 = md5;
            return this;
        }

        public Builder setFirmwareDownloadUrl(String firmwareDownloadUrl) {
            this.firmwareDownloadUrl = firmwareDownloadUrl;
            return this;
        }

        public long getContentLength() {
            return mContentLength;
        }

        /**
         * Written from download progress callbacks and read in onSuccess to check the file size.
         */
        public void setContentLength(long contentLength) {
            mContentLength = contentLength;
        }

        public String getServerFileMd5() {
            return mServerFileMd5;
        }

        public void setServerFileMd5(String serverFileMd5) {
            mServerFileMd5 = serverFileMd5;
        }

        /**
         * 是否强制更新
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            // A forced update makes the dialog non-cancelable.
            setCancelable(!force);
            return this;
        }

        public Builder setDialogCancelable(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        /**
         * 设置监听器
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setBackgroundDownload(boolean backgroundDownload) {
            mBackgroundDownload = backgroundDownload;
            return this;
        }


    }

    /**
     * 对话框监听
     */
    public interface OnListener {

        /**
         * Receives a whole percentage on each download progress callback, after the bar has been
         * updated.
         */
        void onProgress(BaseDialog dialog, int progress);

        /**
         * 点击确认
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);

        void onDownloadComplete(BaseDialog dialog, File file);

        /**
         * responseCode is either one of the ERROR_ constants or, when it comes from onError, an
         * HTTP status code.
         */
        void onDownloadFailure(BaseDialog dialog, int responseCode);

    }
}

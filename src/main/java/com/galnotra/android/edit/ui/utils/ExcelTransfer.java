/*
 * Wraps the server calls for a user's Excel files: it pages through the user's list and the
 * template list, downloads one file and checks its size and MD5, uploads local files, and deletes
 * files by id. One shared instance comes from getInstance. init stores the activity that the
 * three-argument uploadExcel uses for dialogs when showLoading is true, so init must run before
 * those uploads; the other methods take their activity as an argument. Each request goes through
 * AppHttp, and anonymous callbacks forward the results to the caller's ExcelListCallback,
 * DownloadCallback or UploadCallback. The static uploadingMd5s set is shared state that blocks a
 * second upload of the same content until the first one succeeds or fails.
 */
package com.galnotra.android.edit.ui.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.talranex.data.AppUser;
import com.talranex.data.ExcelListDto;
import com.talranex.data.ExcelModel;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.JsonUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.http.callback.IAppUploadOrDownloadCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.base.Request;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import http.AppHttp;
import toast.ToastUtils;
import app.api.ApiUrls;
import app.digest.DigestUtil;
import log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Excel文件处理工具类
 */
public class ExcelTransfer {

    /**
     * 正在上传的文件MD5集合，用于防止重复调用
     */
    public static final Set<String> uploadingMd5s = Collections.synchronizedSet(new HashSet<>());

    /**
     * Stays null until init is called. The upload callbacks read this field when they fire, not
     * when the upload starts, so a later init call moves the dialogs of uploads still in flight
     * onto the new activity.
     */
    private BaseActivity activity;

    /**
     * 静态内部类单例模式（线程安全的懒加载方式）
     */
    private static class SingletonHolder {
        /**
         * Built the first time SingletonHolder is touched; JVM class initialization does this
         * lazily and exactly once, even when several threads call getInstance.
         */
        private static final ExcelTransfer INSTANCE = new ExcelTransfer();
    }

    /**
     * 获取单例实例
     */
    public static ExcelTransfer getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Each call replaces the stored activity, so the last caller wins.
     */
    public void init(BaseActivity mContext) {
        this.activity = mContext;
    }

    /**
     * Receives the parsed page DTO on success; onError carries no detail, so any message must be
     * shown before it is called.
     */
    public interface ExcelListCallback {
        void onData(ExcelListDto excelList);

        void onError();
    }

    /**
     * Posts pageNo and pageSize as the request body. On both error and failure it toasts the
     * server message before calling onError, so the caller should not show its own toast.
     */
    public void getExcelList(final BaseActivity mContext, final int pageNo, final int pageSize,
            final ExcelListCallback callback) {
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNo", pageNo);
        reqMap.put("pageSize", pageSize);
        Logger.d("getExcelList:" + JsonUtils.map2Json(reqMap));
        // AppDataBeanConvert parses the response data into ExcelListDto before OnRequestSuccess
        // runs.
        AppHttp.getAppRequest().post(ApiUrls.GET_EXCEL_LIST, reqMap, new AppDataBeanConvert(ExcelListDto.class),
                new IAppRequestCallBack<ExcelListDto>() {
                    @Override
                    public void OnRequestSuccess(ExcelListDto data) {
                        Logger.d("OnRequestSuccess:" + data.getTotal());
                        callback.onData(data);
                    }

                    @Override
                    public void OnRequestError(String msg) {
                        ToastUtils.show(msg);
                        callback.onError();
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        ToastUtils.show(response.getMsg());
                        callback.onError();
                    }
                });
    }

    /**
     * Makes the same paged request against the template endpoint, but errors and failures only
     * call onError, with no toast.
     */
    public void getTemplateExcelList(final int pageNo, final int pageSize,
            final ExcelListCallback callback) {
        Map<String, Object> reqMap = new HashMap<>();
        reqMap.put("pageNo", pageNo);
        reqMap.put("pageSize", pageSize);
        Logger.d("getExcelList:" + JsonUtils.map2Json(reqMap));
        AppHttp.getAppRequest().post(ApiUrls.GET_TEMPLATE_EXCEL_LIST, reqMap,
                new AppDataBeanConvert(ExcelListDto.class),
                new IAppRequestCallBack<ExcelListDto>() {
                    @Override
                    public void OnRequestSuccess(ExcelListDto data) {
                        Logger.d("OnRequestSuccess:" + data.getTotal());
                        callback.onData(data);
                    }

                    @Override
                    public void OnRequestError(String msg) {
                        callback.onError();
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        callback.onError();
                    }
                });
    }

    /**
     * onError receives a short code string such as "ERROR_CODE_MD5" or "ERROR_CODE_NETWORK", not
     * text for the user.
     */
    public interface DownloadCallback {
        void onSuccess(String path);

        void onError(String error);
    }

    /**
     * Saves the file under the Excel download directory using the server file name. The checks run
     * in this order: HTTP success, whether the file exists, whether it is a directory, its size,
     * then its MD5. A contentLength of 0 or less skips the size check, and a blank serverFileMd5
     * skips the MD5 check. The first check that fails both reports its code and shows a fail
     * dialog.
     */
    public void downloadExcel(final BaseActivity editMainLayout, final String fileName,
            final String serverFileMd5, final long contentLength, final DownloadCallback callback) {
        final String filePath = UriFileHelper.getFileDirPath(editMainLayout, UriFileHelper.dirExcelDownload);
        AppUser loginUser = UserManager.getInstance(editMainLayout).getUserBean();
        // The file name and the logged-in user's access token are put into the URL placeholders,
        // so the token travels in the URL itself.
        final String url = ApiUrls.DOWNLOAD_EXCEL.replace("{fileName}", fileName)
                .replace("{token}", loginUser.getAccessToken());
        AppHttp.getAppRequest().downloadFile(url, new FileCallback(filePath, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                Logger.d(
                        "downloadExcel onSuccess:" + response.code() + "\tresponse.isSuccessful():"
                                + response.isSuccessful() + "\tresponse.body():"
                                + response.body());
                // The HTTP status is checked before the body, which FileCallback fills with the
                // saved File.
                if (!response.isSuccessful()) {
                    callback.onError("ERROR_CODE_NETWORK");
                } else if (!new File(response.body().toString()).exists()) {
                    callback.onError("File Not Exit");
                } else {
                    // Hashes the downloaded file once; both MD5 comparisons below reuse this
                    // value.
                    String localMD5 = DigestUtil.getFileMD5(response.body());
                    // 下载地址含token，日志只记录文件名
                    Logger.d(
                            "onSuccess:" + fileName, "onSuccess:" + response.code(),
                            "response.isSuccessful():" + response.isSuccessful(),
                            "response.body:" + response.body(),
                            "serverFileMd5:" + serverFileMd5,
                            "localMD5:" + localMD5,
                            "contentLength:" + contentLength);
                    File fftFile = new File(response.body().toString());
                    if (!fftFile.exists()) {
                        callback.onError("ERROR_CODE_FILE_NOT_EXITS");
                        editMainLayout.showFailMessageDialog(
                                "ERROR_CODE_FILE_NOT_EXITS");
                    }

                    if (fftFile.isDirectory()) {
                        callback.onError("ERROR_CODE_FFTFILE_ISDIRECTORY");
                        editMainLayout.showFailMessageDialog(
                                "ERROR_CODE_FFTFILE_ISDIRECTORY");
                    } else if (contentLength > 0L
                            && FileUtils.sizeOf(fftFile) != contentLength) {
                        callback.onError("ERROR_CODE_CONTENT_LENGTH");
                        editMainLayout.showFailMessageDialog(
                                "ERROR_CODE_CONTENT_LENGTH");
                    } else if (!StringUtils
                            .isBlank(serverFileMd5) && !StringUtils.equalsIgnoreCase(serverFileMd5,
                            localMD5)) {
                        callback.onError("ERROR_CODE_MD5");
                        editMainLayout.showFailMessageDialog(
                                "ERROR_CODE_MD5");
                    } else if (!StringUtils.isBlank(serverFileMd5)
                            && !StringUtils.equalsIgnoreCase(serverFileMd5, localMD5)) {
                        callback.onError("ERROR_CODE_FILE_CHECKSUM");
                        editMainLayout.showFailMessageDialog(
                                "ERROR_CODE_FILE_CHECKSUM");
                    } else {
                        // Reached only when every check passed; the caller gets the absolute path
                        // of the saved file.
                        callback.onSuccess(response.body().getAbsolutePath());
                        editMainLayout.showSuccessMessageDialog(ContextUtils.getString(
                                R.string.str_download_success));
                    }

                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                Logger.d("downloadExcel downloadProgress:" + progress.toString());
                Logger.d("downloadExcel downloadProgress fraction:" + progress.fraction);
                // Computes percent as currentSize / totalSize * 100 and truncates it for the
                // dialog. Example: 512 of 2048 bytes gives 25.0 and then 25.
                float fPercent = FloatMath.multiply(
                        FloatMath.divide(progress.currentSize, progress.totalSize), 100.0F);
                float seekBarProgress = progress.fraction;
                int percentage = (int) fPercent;
                editMainLayout.showPercent(percentage);
                Logger.d(
                        "下载进度：\t" + "progress:" + progress + "\tfraction:" + seekBarProgress + " " + fPercent
                                + "  \tpercentage:" + percentage);
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // 下载地址含token，日志只记录文件名
                Logger.d("downloadExcel onStart:" + fileName);
                // Opens the activity's progress dialog before any bytes arrive; showPercent then
                // updates it.
                editMainLayout.showMessageDialog();
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                Logger.d("downloadExcel uploadProgress:" + progress.toString());
            }
        });
    }

    //上传excel模板
    public void uploadTemplateExcel(String filePath, final UploadCallback callBack) {
        // Hashes the file, puts the MD5 into the template upload URL and sends the file as the
        // multipart part "file". Only success reaches callBack. Errors and failures are only
        // logged, and this path takes no entry in uploadingMd5s and shows no dialog.
        File fileExcel = new File(filePath);
        try {
            // An IOException from hashing or sizing the file goes to the first catch, which logs
            // the path and whether the file exists.
            String fileMD5Code = DigestUtil.getMd5(fileExcel);
            String url = ApiUrls.UPLOAD_TEMPLATE_EXCEL.replace("{fileMD5Code}", fileMD5Code);
            Logger.d(
                    FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(fileExcel)) + "\t"
                            + "fileMD5Code:" + fileMD5Code, "url:" + url);
            AppHttp.getAppRequest().uploadFile(url, "file", fileExcel,
                    new AppDataBeanConvert(ExcelModel.class),
                    new IAppUploadOrDownloadCallBack<ExcelModel>() {

                        @Override
                        public void OnProgress(Progress progress) {
                            // The percentage here is computed only for the log line; nothing is
                            // shown to the user.
                            float fPercent = FloatMath.multiply(
                                    FloatMath.divide(progress.currentSize, progress.totalSize), 100.0F);
                            float seekBarProgress = progress.fraction;
                            int percentage = (int) fPercent;
                            Logger.d(
                                    "上传进度：\t" + "progress:" + progress + "\tfraction:" + seekBarProgress + " "
                                            + fPercent + "  \tpercentage:" + percentage);
                        }

                        @Override
                        public void OnRequestError(String msg) {
                            Logger.e(msg);
                        }

                        @Override
                        public void OnRequestFailure(AppResponse response) {
                            Logger.e(response.getMsg());
                        }

                        @Override
                        public void OnRequestSuccess(ExcelModel data) {
                            Logger.d("上传成功：" + data.toString());
                            callBack.onSuccess(data);
                        }
                    });

        } catch (IOException e) {
            Logger.e("filePath:" + filePath, "exits:" + new File(filePath).exists(),
                    e.getLocalizedMessage());
        } catch (Exception e) {
            Logger.e("filePath:" + e.getMessage());
        }
    }

    /**
     * 上传失败处理：释放上传锁、隐藏进度条、Toast提示
     */
    private void onUploadFailure(String md5, boolean isShowLoading, String msg) {
        // Releases the lock first, so the user can retry the same file right after the toast.
        removeMd5(md5);
        if (isShowLoading) {
            activity.dismissMessageDialog();
        }
        Logger.e(msg);
        ToastUtils.show(msg);
    }

    /**
     * 删除正在上传的文件MD5记录，释放上传状态
     */
    private void removeMd5(final String md5) {
        // The set is synchronized, so this remove cannot interleave with an add from another
        // thread.
        uploadingMd5s.remove(md5);
    }

    /**
     * Has only a success hook; uploadExcel reports failures by toast instead.
     */
    public interface UploadCallback {
        void onSuccess(ExcelModel excelModel);
    }

    public void uploadExcel(String filePath, final UploadCallback callBack) {
        // Passes showLoading as true, so the activity set through init is required.
        uploadExcel(filePath, true, callBack);
    }

    /**
     * 上传Excel文件到服务端
     * 1. 校验文件路径、文件存在性
     * 2. 拦截Download目录，避免无访问权限导致的异常
     * 3. 采用MD5做防重，避免重复上传
     * 4. 上传结束后释放上传锁
     */
        public void uploadExcel(String filePath, boolean showLoading, final UploadCallback callback) {
            // 1. 校验文件路径是否为空
            if (TextUtils.isEmpty(filePath)) {
                // Each early exit before the lock is taken returns without a callback or toast, so
                // the caller sees nothing happen.
                Logger.e("filePath is empty");
                return;
            }

            // 2. 校验文件是否存在
            File excelFile = new File(filePath);
            if (!excelFile.exists()) {
                Logger.e("文件不存在：" + filePath);
                return;
            }

            // 3. 拦截Download目录：避免因无访问权限导致异常
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // This is a plain string-prefix test against the public Downloads path.
            if (filePath.startsWith(downloadDir.getAbsolutePath())) {
                Logger.w("Download公共路径无法读取文件，已拦截上传：%s", filePath);
                return;
            }

            // 4. 计算文件MD5，用于防重复上传
            String fileMd5;
            try {
                // An exception here stops the upload before the lock is taken, so there is nothing
                // to release.
                fileMd5 = DigestUtil.getMd5(excelFile);
            } catch (Exception e) {
                Logger.e("MD5 计算失败：" + e.getMessage());
                return;
            }

            // 5. 防重复上传：如果该文件MD5已在上传队列中，直接忽略
            final String md5 = fileMd5;
            // add returns false when the MD5 is already present, and it does so atomically.
            // Example: if the same file is picked twice quickly, the second call gets the toast
            // and returns. Two different paths with identical bytes share one MD5 and also count
            // as duplicates.
            if (!uploadingMd5s.add(md5)) {
                Logger.w("文件正在上传中，已拦截重复调用：%s", filePath);
                ToastUtils.show("该文件正在上传，请勿重复操作");
                return;
            }

            // 6. 显示进度条
            if (showLoading) {
                // The dialog opens only after the lock is held. The error paths dismiss it through
                // onUploadFailure, and success replaces it with a success dialog.
                activity.showMessageDialog(R.string.loading);
            }

            // 7. 构建上传URL，执行上传
            final String uploadUrl = ApiUrls.UPLOAD_EXCEL.replace("{fileMD5Code}", md5);
            // The MD5 goes into the UPLOAD_EXCEL URL, and the response is parsed into ExcelModel.
            AppHttp.getAppRequest().uploadFile(
                    uploadUrl,
                    "file",
                    excelFile,
                    new AppDataBeanConvert(ExcelModel.class),
                    new IAppUploadOrDownloadCallBack<ExcelModel>() {
                        @Override
                        public void OnProgress(Progress progress) {
                            // Without a dialog there is nothing to update, and activity is not
                            // touched.
                            if (!showLoading) {
                                return;
                            }
                            // 总大小未知时不更新进度
                            if (progress.totalSize <= 0) {
                                return;
                            }
                            // fraction is already a 0 to 1 ratio; for example 0.456 becomes 45.6
                            // and then 45 after truncation.
                            int percentage = (int) (progress.fraction * 100);
                            activity.showPercent(percentage);
                        }

                        @Override
                        public void OnRequestError(final String msg) {
                            // 上传失败，释放MD5锁，可重试
                            onUploadFailure(md5, showLoading, msg);
                        }

                        @Override
                        public void OnRequestFailure(AppResponse response) {
                            onUploadFailure(md5, showLoading, response.getMsg());
                        }

                        @Override
                        public void OnRequestSuccess(ExcelModel data) {
                            // 上传成功，释放MD5锁
                            removeMd5(md5);
                            // The lock is already released here, so the callback can start another
                            // upload of the same file without being blocked.
                            if (showLoading) {
                                activity.showSuccessMessageDialog(activity.getString(R.string.str_excel_upload_success));
                            }
                            callback.onSuccess(data);
                        }
                    }
            );
        }

    /**
     * 删除服务端excel文件
     *
     * @param contextRef 上下文对象
     * @param ids        excel文件ID数组
     */
    public void deleteMyExcel(final BaseActivity contextRef, int[] ids) {
        //展示进度条
        contextRef.showMessageDialog();

        // 组装请求参数
        Map<String, Object> reqMap = new HashMap<>();
        // The ids array is placed under "ids"; how it is serialized is left to the request layer.
        reqMap.put("ids", ids);
        // Opens the progress dialog before the request, and each of the three callbacks below
        // dismisses it.
        Logger.d("deleteMyExcel:" + JsonUtils.map2Json(reqMap));

        // 发起POST请求
        AppHttp.getAppRequest().post(ApiUrls.DEL_MY_EXCEL, reqMap, new AppDataBeanConvert(Integer.class),
                new IAppRequestCallBack<Integer>() {

                    // The server message is toasted and the caller is not notified, since this
                    // method takes no callback.
                    @Override
                    public void OnRequestError(String msg) {
                        //隐藏进度条
                        contextRef.dismissMessageDialog();
                        // 提示错误信息
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        //隐藏进度条
                        contextRef.dismissMessageDialog();
                        // 提示错误信息
                        ToastUtils.show(response.getMsg());
                    }

                    @Override
                    public void OnRequestSuccess(Integer data) {
                        Logger.d("OnRequestSuccess:" + data.intValue());
                        // On success the result is only logged and the dialog closed; nothing else
                        // reaches the caller.
                        contextRef.dismissMessageDialog();
                    }
                });

    }
}

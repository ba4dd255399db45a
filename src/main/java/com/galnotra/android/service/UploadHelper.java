/*
 * Uploads a local file to Alibaba OSS and reports the resulting public URL through a single
 * callback. prefixProcessUpload reuses the token from StsTokenHelper.isExpire() when it is
 * non-null and otherwise fetches a fresh STS token, then goes to doUpload. doUpload uses
 * buildUploadRequest to turn the token and file path into an OssUploader plus its object key,
 * attaches progress and state listeners, and starts the upload. Success and failure both come back
 * through onUploadSuccess, with an empty string on each failure path.
 */
package com.galnotra.android.service;

import android.util.Pair;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.talranex.data.OssTokenDataResponse;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.utils.oss.OssProgressListener;
import com.galnotra.android.edit.ui.utils.oss.OssUploader;
import com.galnotra.android.edit.ui.utils.oss.PushStateListener;
import com.galnotra.android.edit.ui.utils.oss.StsTokenHelper;

import java.io.File;
import java.text.DecimalFormat;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import log.Logger;

import uuid.UuidUtil;

public class UploadHelper {
    /**
     * 上传最前置方法
     * @param localImagePath 本地地址
     * @param callback 回调
     */
    public static void prefixProcessUpload(String localImagePath, UploadCallback callback) {
        // A non-null result is used directly. A null result triggers an asynchronous token request
        // whose outcome decides whether the upload runs.
        OssTokenDataResponse ossTokenDataResponse = StsTokenHelper.isExpire();
        if (ossTokenDataResponse == null) {
            StsTokenHelper.getSTSToken(new StsTokenHelper.StsTokenCallback() {
                @Override
                public void onFailure(String message) {
                    Logger.w(message);
                    // Failure to get a token is reported as an empty URL through the success
                    // method, so callers must treat "" as failure.
                    callback.onUploadSuccess("");
                }

                @Override
                public void onSuccess(OssTokenDataResponse ossTokenDataResponse) {
                    startUpload(localImagePath, ossTokenDataResponse, callback);
                }
            });
        } else {
            doUpload(localImagePath, ossTokenDataResponse, callback);
        }
    }

    /**
     * 上传请求构建器
     * @param ossTokenDataResponse 凭证
     * @param localFilePath 文件的本地地址
     * @return first 保存路径 , second 上传请求构造器；文件不存在时返回 null
     */
    public static Pair<String, OssUploader> buildUploadRequest(OssTokenDataResponse ossTokenDataResponse, String localFilePath) {
        // Returns null for a missing file, and doUpload turns that into an empty-URL callback.
        // Credentials, bucket and local path are all copied from the token response onto the
        // builder.
        File localFile = new File(localFilePath);
        if (!localFile.exists()) {
            Logger.e("文件不存在: " + localFilePath, ossTokenDataResponse.toString());
            return null;
        }
        Logger.d("file:" + localFile, FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(localFile)));
        OssUploader.Builder builder = new OssUploader.Builder(ContextUtils.getContext());
        builder.accessKeyId(ossTokenDataResponse.getAccessKeyId());
        builder.accessKeySecret(ossTokenDataResponse.getAccessKeySecret());
        builder.setSecurityToken(ossTokenDataResponse.getSecurityToken());
        builder.bucketName(ossTokenDataResponse.getBucket());
        builder.localFilePath(localFile.getAbsolutePath());
        //endpoint是上传目标服务器的域名
        StringBuilder sbEndPoint = new StringBuilder();
        // The endpoint is built as endpoint + separator + folder. For example, endpoint "E" with
        // folder "img/" gives "E/img/", and the check below trims it to "E/img".
        sbEndPoint.append(ossTokenDataResponse.getEndpoint())
                .append(File.separator)
                .append(ossTokenDataResponse.getFolder());
        String endpoint = sbEndPoint.toString();
        int last = endpoint.length() - 1;
        // At least the separator has been appended, so the string is never empty here. Only one
        // trailing slash is removed.
        if (endpoint.charAt(last) == '/') {
            endpoint = endpoint.substring(0, last);
        }
        builder.endPoint(endpoint);
        //必须指定objectKey     使用的是目录 + uuid + 后缀
        StringBuilder sbObjectKey = new StringBuilder();
        // No separator is inserted between folder and UUID, so the folder value supplies any path
        // boundary itself. A file with no extension yields a key ending in ".".
        sbObjectKey.append(ossTokenDataResponse.getFolder())
                .append(UuidUtil.simpleUUID()).append(".")
                .append(FilenameUtils.getExtension(localFilePath));
        String objectKey = sbObjectKey.toString();
        builder.objectKey(objectKey);
        //--------- 构造 OssUploader ---------
        OssUploader build = builder.build();
        // The object key is returned alongside the uploader because doUpload needs it later to
        // build the public URL.
        return new Pair<>(objectKey, build);
    }


    /**
     * Delegates straight to doUpload. It is the path taken after a fresh token is fetched.
     */
    public static void startUpload(String localImagePath, OssTokenDataResponse ossTokenDataResponse, UploadCallback callback) {
        //上传功能
        doUpload(localImagePath, ossTokenDataResponse, callback);
    }

    public static void doUpload(String localImagePath, OssTokenDataResponse ossTokenDataResponse, UploadCallback callback) {
        // An empty path skips building a request and reports an empty URL at once.
        if (localImagePath.isEmpty()) {
            callback.onUploadSuccess("");
            return;
        }
        Pair<String, OssUploader> pair = buildUploadRequest(ossTokenDataResponse, localImagePath);
        if (pair != null) {
            OssUploader uploadRequest = pair.second;
            String objectKey = pair.first;
            //设置进度监听
            uploadRequest.setPushProgressListener(new OssProgressListener() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Logger.d("onProgress :" + currentSize + "/" + totalSize);
                    DecimalFormat df = new DecimalFormat();
                    //取出整数部分
                    df.setMaximumFractionDigits(0);
                    //totalSize为0时不计算百分比
                    if (totalSize == 0) {
                        return;
                    }
                    // The percentage is rounded to a whole number. For example, 512 of 2048 bytes
                    // gives 25.0, which formats as "25" and parses back to 25. The zero check
                    // above avoids dividing by zero.
                    String format = df.format(currentSize * 100.0 / totalSize);
                    Logger.d("onProgress percent:" + Integer.parseInt(format));
                }
            });
            //设置上传监听
            uploadRequest.setPushStateListener(new PushStateListener() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                    StringBuilder sbLog = new StringBuilder();
                    sbLog.append(request.toString()).append("\n")
                            .append(result.getRequestId()).append("\n")
                            .append(result.getETag()).append("\n")
                            .append(result.getServerCallbackReturnBody()).append("\n")
                            .append(result.getETag()).append("\n")
                            .append(result.getClientCRC()).append("\n")
                            .append(result.getResponseHeader().toString()).append("\n")
                            .append(result.getStatusCode()).append("\n")
                            .append(result.getServerCRC());
                    Logger.d(sbLog.toString());
                    StringBuilder sb = new StringBuilder();
                    // The public URL is domain + separator + objectKey. For example, domain "D"
                    // and key "img/abc.jpg" give "D/img/abc.jpg".
                    sb.append(ossTokenDataResponse.getDomain())
                            .append(File.separator)
                            .append(objectKey);
                    Logger.d("上传完成 onSuccess:\t\t" + sb.toString());
                    callback.onUploadSuccess(sb.toString());
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    Logger.w("上传失败 onFailure:" + request.getObjectKey());
                    // Client and service exceptions are not passed on. The caller only receives
                    // the empty-string failure signal.
                    callback.onUploadSuccess("");
                }

            });
            //执行任务
            uploadRequest.bench();
        } else {
            // Reached when buildUploadRequest found no file at the path.
            callback.onUploadSuccess("");
        }
    }

    /**
     * Its single method carries both outcomes: a URL on success, or an empty string on every
     * failure.
     */
    public interface UploadCallback {
        void onUploadSuccess(String ossURL);
    }
}

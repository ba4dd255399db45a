/*
 * Uploads a local file to an OSS bucket under an object key, and can also fetch an object. Bucket,
 * endpoint, key, path and credential values sit in public fields set by the constructor or the
 * Builder. Each of push(), push(...) and bench() builds a fresh OSSClient from those fields and
 * starts an asynchronous put whose handle is kept in uploadTask, so cancelPush can stop it.
 * Progress and completion go to the optional progressListener and stateListener. These are read
 * when each callback fires, so they can be set or cleared at any time. startPush posts the
 * callbacks to the main thread, while bench calls them on the SDK's callback thread.
 */
package com.galnotra.android.edit.ui.utils.oss;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.galnotra.android.edit.ui.utils.FileTypeHelper;

import log.Logger;
import app.battery.notify.MainThreadPoster;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class OssUploader {
    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name.
     */
    public final String TAG = getClass().getSimpleName();
    public Context context;
    /**
     * 空间名称
     */
    public String bucketName;
    /**
     * AccessKey是访问阿里云API的密钥
     */
    public String accessKeyId;
    /**
     * SecretKey是访问阿里云API的密钥
     */
    public String accessKeySecret;
    /**
     * STS的securityToken
     */
    public String securityToken;
    /**
     * OSS访问域名
     */
    public String endPoint;
    /**
     * OSS中的对象名称
     */
    public String objectKey;
    /**
     * 本地的文件路径
     */
    public String localFilePath;
    /**
     * 过期时间
     */
    public long expiration;

    public OssProgressListener progressListener;
    public PushStateListener stateListener;
    /**
     * Only the latest put started by startPush or bench is held here; starting another put
     * overwrites it, so cancelPush reaches only the most recent upload.
     */
    public OSSAsyncTask uploadTask;

    /**
     * Values are stored as given with no checks; a null context fails later, when a push calls
     * getApplicationContext.
     */
    public OssUploader(Context context, String bucketName, String accessKeyId, String accessKeySecret, String securityToken, String endPoint, String objectKey, String localFilePath, long expiration) {
        this.context = context;
        this.bucketName = bucketName;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.endPoint = endPoint;
        this.objectKey = objectKey;
        this.localFilePath = localFilePath;
        this.expiration = expiration;
    }

    /**
     * 使用STS
     */
    public void push(String accessKeyId, String accessKeySecret, String securityToken) {
        // If any credential part is null, the method returns silently: no upload starts, no
        // listener is called and uploadTask keeps its previous value.
        if (accessKeyId == null || accessKeySecret == null || securityToken == null) {
            return;
        }
        // The arguments are used instead of the instance fields, which stay unchanged; the STS
        // provider needs all three parts.
        OSSCredentialProvider provider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        OSS oss = new OSSClient(context.getApplicationContext(), endPoint, provider);
        startPush(oss);
    }

    /**
     * 使用明文的（无加密的）
     */
    public void push() {
        // Uses only the key id and secret fields; securityToken and expiration are ignored on this
        // path.
        OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        OSS oss = new OSSClient(context.getApplicationContext(), endPoint, provider);
        startPush(oss);
    }

    /**
     * 压测上传
     */
    public void bench() {
        // Unlike push, this path uses the shared tuned configuration and the federation provider,
        // which also carries securityToken and expiration.
        ClientConfiguration conf = createClientConfiguration();
        OSSCredentialProvider provider = createCredentialProvider();
        OSS oss = new OSSClient(context.getApplicationContext(), endPoint, provider, conf);

        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localFilePath);

        // Set up metadata for that object
        ObjectMetadata metadata = new ObjectMetadata();

        // The content type comes from the path's extension: for example "clip.mp4" gives "mp4".
        // With no extension, FileTypeHelper inspects the file itself instead.
        String extension = FilenameUtils.getExtension(localFilePath);
        if (StringUtils.isNotBlank(extension)) {
            metadata.setContentType(FileTypeHelper.getContentType(extension));
        } else {
            // 根据文件路径，获取文件后缀
            String suffix = FileTypeHelper.getInstance(context).getFileType(new File(localFilePath));
            metadata.setContentType(FileTypeHelper.getContentType(suffix));
        }

        try {
            // The MD5 is computed by reading the whole file before the request is sent; on
            // IOException the header is left unset and the upload still goes ahead.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(localFilePath));
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        metadata.setHeader("x-oss-object-acl", "default");
        metadata.setHeader("x-oss-storage-class", "Standard");
        put.setMetadata(metadata);

        // Add `Progress` callback for putting.
        put.setProgressCallback((request, currentSize, totalSize) -> notifyProgress(request, currentSize, totalSize));

        // The returned task is stored so that cancelPush can stop this upload.
        uploadTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d(TAG, String.format("PutObject:%s\tETag:%s\tRequestId:%s\nServerCallbackReturnBod:%s\tresult:%s", "UploadSuccess", result.getETag(), result.getRequestId(), result.getServerCallbackReturnBody(), result.toString()));
                // Here the state listener runs directly on the SDK callback thread, unlike
                // startPush, which posts to the main thread.
                if (OssUploader.this.stateListener != null) {
                    OssUploader.this.stateListener.onSuccess(request, result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 客户端异常，例如网络异常等
                    Logger.e(TAG, clientException.getMessage());
                }
                // The client and service exceptions are checked separately, so either one, or
                // both, may be logged for one failure.
                if (serviceException != null) {
                    // 服务端异常
                    Logger.e(TAG, String.format("ErrorCode:%s\nRequestId:%s\nHostId:%s\nRawMessage:%s",
                            serviceException.getErrorCode(),
                            serviceException.getRequestId(),
                            serviceException.getHostId(),
                            serviceException.getRawMessage()));
                }
                if (OssUploader.this.stateListener != null) {
                    OssUploader.this.stateListener.onFailure(request, clientException, serviceException);
                }
            }
        });
    }

    @NonNull
    public static ClientConfiguration createClientConfiguration() {
        ClientConfiguration conf = new ClientConfiguration();
        int cpuCount = Runtime.getRuntime().availableProcessors();
        conf.setConnectionTimeout(60 * 1000);
        conf.setSocketTimeout(60 * 1000);
        // The request limit is the CPU count minus one, capped at 4 with a floor of 2. For
        // example, 8 cores gives min(7,4)=4, and 2 cores gives min(1,4)=1, which is raised to 2.
        conf.setMaxConcurrentRequest(Math.max(2, Math.min(cpuCount - 1, 4)));
        conf.setMaxErrorRetry(2);
        // A failed request is retried up to two more times, and the CRC64 check verifies the
        // transferred data.
        conf.setCheckCRC64(true);
        conf.setHttpDnsEnable(false);
        // This turns on SDK logging globally, and does so on every call, not only for the returned
        // configuration.
        OSSLog.enableLog();
        return conf;
    }

    /**
     * 下载OSS
     *
     * @param BUCKET_NAME 目录名称
     * @param objectKey   下载的文件key
     */
    public void downLoadFile(String BUCKET_NAME, String objectKey) {
        // The BUCKET_NAME and objectKey parameters are used for the request; the instance's
        // bucketName and objectKey fields are not consulted.
        ClientConfiguration conf = createClientConfiguration();
        OSSCredentialProvider provider = createCredentialProvider();
        OSS oss = new OSSClient(context.getApplicationContext(), endPoint, provider, conf);

        GetObjectRequest get = new GetObjectRequest(BUCKET_NAME, objectKey);

        // The returned task is not kept, so cancelPush cannot stop a download.
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                Logger.d("asyncGetObject", "DownloadSuccess");
                Logger.d("Content-Length", "" + result.getContentLength());
                // The body is read in 2048-byte chunks and thrown away; try-with-resources closes
                // the stream even when a read throws.
                byte[] buffer = new byte[2048];
                try (InputStream inputStream = result.getObjectContent()) {
                    // 读完数据流，内容不做处理
                    while (inputStream.read(buffer) != -1) {
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // Each service error field is logged under its own tag rather than as one combined
                // message.
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    @NonNull
    public final OSSCredentialProvider createCredentialProvider() {
        // The provider reads the instance fields each time the SDK asks for a token. Changing
        // accessKeyId, accessKeySecret, securityToken or expiration on this uploader therefore
        // affects the next token handed out.
        return new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() throws ClientException {
                OSSFederationToken ossFederationToken = new OSSFederationToken(OssUploader.this.accessKeyId,
                        OssUploader.this.accessKeySecret,
                        OssUploader.this.securityToken,
                        OssUploader.this.expiration);
                // Only the expiration is logged; the key and token values are left out of the log.
                Logger.d(TAG + " ossFederationToken expiration:" + ossFederationToken.getExpiration());
                return ossFederationToken;
            }
        };
    }


    /**
     * 可以处理回调
     */
    public void setPushProgressListener(OssProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setPushStateListener(PushStateListener stateCallback) {
        this.stateListener = stateCallback;
    }

    /**
     * 取消上传操作
     */
    public void cancelPush() {
        // Cancels only when a task exists and is still running; it does nothing when no push has
        // started or the upload has already finished or been cancelled.
        if (uploadTask != null && !uploadTask.isCanceled() && !uploadTask.isCompleted()) {
            uploadTask.cancel();
        }
    }

    /**
     * 推送进度事件
     */
    public final void onPushProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Logger.d(TAG + " currentSize =  \t totalSize = \t", currentSize, totalSize);
        if (progressListener != null) {
            // The request and sizes are captured now and delivered later on the main thread, so
            // the listener receives them in posting order.
            MainThreadPoster.of().post(new Runnable() {
                @Override
                public void run() {
                    OssUploader.this.progressListener.onProgress(request, currentSize, totalSize);
                }
            });
        }
    }

    /**
     * 通知上传进度
     */
    public final void notifyProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // Runs on the caller's thread without posting; bench relies on this.
        if (progressListener != null) {
            progressListener.onProgress(request, currentSize, totalSize);
        }
    }

    /**
     * The caller supplies a configured client; push() and push(...) differ only in the credential
     * provider they pass in.
     */
    public final void startPush(OSS oss) {
        // Create our Put Request
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localFilePath);

        // Add `Progress` callback for putting.
        put.setProgressCallback((request, currentSize, totalSize) -> onPushProgress(request, currentSize, totalSize));

        // The handle is stored for cancelPush. Completion arrives on the SDK callback thread and
        // is forwarded to the main thread below.
        uploadTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d(TAG, String.format("PutObject:%s\tETag:%s\tRequestId:%s", "UploadSuccess", result.getETag(), result.getRequestId()));
                if (OssUploader.this.stateListener != null) {
                    // The listener runs on the main thread, so it may touch UI directly.
                    MainThreadPoster.of().post(new Runnable() {
                        @Override
                        public void run() {
                            OssUploader.this.stateListener.onSuccess(request, result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 客户端异常，例如网络异常等
                    Logger.e(TAG, clientException.getMessage());
                }
                if (serviceException != null) {
                    // 服务端异常
                    Logger.e(TAG, String.format("ErrorCode:%s\tRequestId:%s\tHostId:%s\tRawMessage:%s",
                            serviceException.getErrorCode(),
                            serviceException.getRequestId(),
                            serviceException.getHostId(),
                            serviceException.getRawMessage()));
                }
                // As with success, the failure is logged on the callback thread and then handed to
                // the listener on the main thread.
                if (OssUploader.this.stateListener != null) {
                    MainThreadPoster.of().post(new Runnable() {
                        @Override
                        public void run() {
                            OssUploader.this.stateListener.onFailure(request, clientException, serviceException);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fields start as null or 0. securityToken and expiration have no fluent setter, so they are
     * set through setSecurityToken and setExpiration.
     */
    public static class Builder {
        public Context context;
        public String bucketName;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String endPoint;
        public String objectKey;
        public String localFilePath;
        public long expiration;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public Builder accessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
            return this;
        }

        public Builder accessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
            return this;
        }

        public Builder endPoint(String endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder objectKey(String objectKey) {
            this.objectKey = objectKey;
            return this;
        }

        public Builder localFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
            return this;
        }

        /**
         * Each call makes a new, independent uploader from the current values; any value left
         * unset is passed on as null or 0.
         */
        public OssUploader build() {
            return new OssUploader(context, bucketName, accessKeyId, accessKeySecret, securityToken, endPoint, objectKey, localFilePath, expiration);
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public long getExpiration() {
            return expiration;
        }

        public void setExpiration(long expiration) {
            this.expiration = expiration;
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "context=" + context +
                    ", bucketName='" + bucketName + '\'' +
                    ", accessKeyId='" + accessKeyId + '\'' +
                    ", accessKeySecret='" + accessKeySecret + '\'' +
                    ", securityToken='" + securityToken + '\'' +
                    ", endPoint='" + endPoint + '\'' +
                    ", objectKey='" + objectKey + '\'' +
                    ", localFilePath='" + localFilePath + '\'' +
                    ", expiration=" + expiration +
                    '}';
        }
    }
}

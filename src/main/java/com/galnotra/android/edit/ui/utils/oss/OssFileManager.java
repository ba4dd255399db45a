/*
 * Uploads local documents and images to OSS object storage with temporary STS credentials, reports
 * finished uploads to the app server, and lists, deletes and downloads cloud documents. Results
 * are written to the MyLocalDocument database. Server calls go through the asynchronous AppHttp
 * client and report back through FileOperationCallback, ImagePathCallback or PdfDownloadCallback.
 * A successful document upload runs in order: the OSS put, an optional office conversion request,
 * a database update keyed by the file MD5 used as the document code, and a sync report that marks
 * the record as cloud-stored. Downloaded copies are cached under a per-document folder named from
 * the SHA-256 hex of that MD5. Conversion retries share one static counter and run on the
 * main-looper handler.
 */
package com.galnotra.android.edit.ui.utils.oss;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.talranex.data.CloudFilesBean;
import com.talranex.data.FileItem;
import com.talranex.data.FileItemBean;
import com.talranex.data.MyLocalDocument;
import com.talranex.data.OssTokenDataResponse;
import com.talranex.resources.R;
import com.talranex.uitils.CodeEncoder;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FileManager;
import com.talranex.uitils.FileNameUtils;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.base.Request;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.temp.database.MyLocalDocumentDB;
import com.galnotra.android.edit.ui.temp.database.MyLocalDocumentDao;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

import app.api.ApiUrls;
import deviceinfo.AppInfo;
import app.digest.DigestUtil;
import http.AppHttp;
import log.Logger;
import util.StringUtils2;
import toast.ToastUtils;

/**
 * 负责管理云端文档的业务逻辑类。 这个类通过网络请求与服务器进行交互。
 */
public class OssFileManager {
    /**
     * Counts office-conversion retries for server code 2018; it is shared by all conversion
     * requests in the process and reset to 0 on success, on a final failure, or on any other
     * failure code.
     */
    public static int conversionRetryCount = 0;
    /**
     * Bound to the main looper, so delayed conversion retries run on the UI thread whatever thread
     * posted them.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a local FileItemBean for filePath, or returns null if the file is missing. When the
     * database already has a record for this path, the display name is made unique against stored
     * names with getUniqueFileName. Otherwise the bare file name is used. For "/x/Report.PDF" with
     * no record, the suffix is ".pdf", the name is "Report" and the code is
     * CodeEncoder.encode("Report.pdf").
     */
    public static FileItemBean convertFileItemBean(Context context, String filePath) {
        // Runs a database query on the calling thread.
        MyLocalDocument document = MyLocalDocumentDB.getInstance(context).tempDao().getDocumentByFilePath(filePath);
        FileItemBean fileItemBean = null;
        if (document != null) {
            File file = new File(document.getFilePath());
            if (file.exists()) {
                FileItem fileItem = new FileItem(file, FileItem.STATUS_VISIBLE);
                fileItemBean = new FileItemBean(file, fileItem);
                // Lowercases the extension so that the suffix and the encoded code do not depend
                // on how the extension's letters are cased on disk.
                fileItemBean.setFileSuffix("." + FilenameUtils.getExtension(document.getFilePath()).toLowerCase());
                fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                String fileType = FileManager.getFileType(document.getFilePath());
                fileItemBean.setFileType(FileManager.getFileTypeCode(fileType));

                fileItemBean.setCreateTimestamp(file.lastModified());
                String fileNameByPath = FileNameUtils.trimSuffix(PathUtils.getFileNameByPath(document.getFilePath()));
                // May return "Report(1)", "Report(2)" and so on when the trimmed name is already
                // stored, so two records never share a display name.
                fileItemBean.setOriginalName(getUniqueFileName(context, fileNameByPath));

                // getSuffix adds a leading dot only when one is missing, so the encoded name
                // always has the form name.ext.
                String originalName = fileItemBean.getOriginalName() + getSuffix(fileItemBean.getFileSuffix());
                fileItemBean.setCode(CodeEncoder.encode(originalName));
                fileItemBean.setFileSize(FileUtils.sizeOf(new File(document.getFilePath())));
            }
        } else {
            // With no database record, the path itself is used and the name is not deduplicated.
            File file = new File(filePath);
            if (file.exists()) {

                FileItem fileItem = new FileItem(file, FileItem.STATUS_VISIBLE);
                String fileNameByPath = PathUtils.getFileNameByPath(filePath);
                fileItemBean = new FileItemBean(file, fileItem);
                fileItemBean.setFileSuffix("." + FilenameUtils.getExtension(filePath).toLowerCase());
                fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                String fileType = FileManager.getFileType(fileItemBean.getFile().getAbsolutePath());
                fileItemBean.setFileType(FileManager.getFileTypeCode(fileType));

                fileItemBean.setCreateTimestamp(new File(fileItemBean.getFile().getAbsolutePath()).lastModified());
                fileItemBean.setOriginalName(FileNameUtils.trimSuffix(fileNameByPath));

                String originalName = fileItemBean.getOriginalName() + getSuffix(fileItemBean.getFileSuffix());
                fileItemBean.setCode(CodeEncoder.encode(originalName));
                fileItemBean.setFileSize(FileUtils.sizeOf(fileItemBean.getFile()));
            }
        }
        // Null when the file does not exist on disk, in either branch.
        return fileItemBean;
    }

    /**
     * Returns true when the path exists afterwards, whether it was just created or was already
     * there. A path that already exists as a plain file also counts as true.
     */
    public static boolean createDirectoryIfNotExists(String directoryPath) {
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            if (directory.mkdirs()) {
                return true;
            }
        }
        return directory.exists();
    }

    /**
     * 删除我的云文档
     */
    public static void delMyFile(String devId, List<Long> ids, FileOperationCallback callback) {
        // Silently does nothing when the user manager is null or nobody is logged in, so the
        // callback is not invoked at all in that case.
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        if (userManager == null) return;
        if (!userManager.isLogin()) return;

        Logger.d("OssFilePrintManager devId = " + devId);
        Logger.d("OssFilePrintManager ids = " + Arrays.toString(ids.toArray()));

        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("ids", ids);

        // Deletion parameters are signed before posting, as the upload-report and conversion
        // requests also are.
        Map<String, Object> paramsMap = RequestSigner.sign(params);
        AppHttp.getAppRequest().post(ApiUrls.FILE_DEL_MY_FILE, paramsMap, new AppDataBeanConvert(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(" 文档删除 OnRequestError = " + msg);
                // Both a transport error and a server-side failure report through
                // onUploadDocument, not a separate failure method. Callers use it to refresh after
                // either outcome.
                if (callback != null) callback.onUploadDocument();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.d(" 文档删除 OnRequestFailure = " + response.getMsg());
                if (callback != null) callback.onUploadDocument();
            }

            @Override
            public void OnRequestSuccess(Integer integer) {
                if (callback != null) callback.onDeleteSuccessful();
            }
        });
    }

    /**
     * Drops the query string and returns what follows the last slash. For "a/b/c.pdf?x=1" it
     * returns "c.pdf". A string with no slash comes back whole, because lastIndexOf gives -1 and
     * substring then starts at 0.
     */
    public static String getFileNameFromUrl(String fileUrl) {
        String[] urlParts = fileUrl.split("\\?");
        String pathPart = urlParts[0];
        int lastSlashIndex = pathPart.lastIndexOf('/');
        return pathPart.substring(lastSlashIndex + 1);
    }

    //====================================文档管理 开始====================================
    public interface FileOperationCallback {
        /**
         * Shared by delete, list, upload, download and conversion flows; each flow calls only its
         * own subset, and every call site skips the callback when it is null except a few download
         * successes.
         */
        void onDeleteSuccessful();

        void getFileList(CloudFilesBean data, boolean refresh);

        void getFileListFail(String msg, boolean refresh);

        /**
         * Called by delMyFile on error or failure, and by uploadDocumentReport after the server
         * accepts a report and the record is marked cloud.
         */
        void onUploadDocument();

        /**
         * The file is the local text copy; the bean is the caller's original bean, not the one
         * stored in the database.
         */
        void onDownloadTxtSuccess(File file, FileItemBean fileItemBean);

        void onDownloadTxtFailure(String errorMag);

        void onDownloadFailure(String path, String errorMag);

        /**
         * The first argument is built from the download response body's path, and the second is
         * the target folder that was passed in.
         */
        void saveImage(File imgFile, String path);

        /**
         * Used to close a progress dialog when an upload cannot start or fails.
         */
        void dismissMessageDialog();

        void onTxtDocument(File file);

        /**
         * Receives the conversion result array together with the uploaded document's bean.
         */
        void onResult(JSONArray jsonArray, FileItemBean fileItemBean);

        void onFileConvertError(String errorMag);

        void onFileConvertFailure(AppResponse response);

        /**
         * Fired only after server code 2018 has been answered with three delayed retries that all
         * failed again.
         */
        void onFileConversionTaskFailed(AppResponse response);
    }

    /**
     * 分页查询我的云文档列表
     */
    public static boolean getFileList(String devId, int fileType, long pageNo, long pageSize, boolean refresh, FileOperationCallback callback) {
        // Unlike the other server calls, this one does not null-check the user manager, and its
        // parameters are posted without RequestSigner.
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        if (!userManager.isLogin()) return false;

        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        // A fileType of 0 or less leaves the filter out, so every type is listed.
        if (fileType > 0) {
            params.put("fileType", fileType);
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        AppHttp.getAppRequest().post(ApiUrls.FILE_GET_FILE_LIST, params, new AppDataBeanConvert(CloudFilesBean.class), new IAppRequestCallBack<CloudFilesBean>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d(" 查询文档列表 OnRequestError = " + msg);
                if (callback != null) callback.getFileListFail(msg, refresh);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.d(" 查询文档列表 OnRequestFailure = " + response.getMsg());
                if (callback != null) callback.getFileListFail(response.getMsg(), refresh);
            }

            @Override
            public void OnRequestSuccess(CloudFilesBean cloudFilesBean) {
                if (callback != null) {
                    // Only logs each row's name and id; the bean is passed on unchanged.
                    for (int i = 0; i < cloudFilesBean.getRows().size(); i++) {
                        long id = cloudFilesBean.getRows().get(i).getId();
                        Logger.d("originalName:" + cloudFilesBean.getRows().get(i).getOriginalName() + "\t\t id:" + id);
                    }
                    callback.getFileList(cloudFilesBean, refresh);
                }
            }
        });
        // True means only that the request was sent; the real result arrives through the callback.
        return true;
    }
    /**
     * 上传文档
     */
    public static void upload(Activity activity, String path, String fileMd5, FileOperationCallback callback) {
        // A non-null cached STS token is used at once. Null means a new token must be fetched
        // before the upload can start.
        OssTokenDataResponse cache = StsTokenHelper.isExpire();
        if (cache != null) {
            uploadFileToOss(activity, path, cache, fileMd5, callback);
            return;
        }
        Logger.w("没有缓存或者缓存过期");
        StsTokenHelper.getSTSToken(new StsTokenHelper.StsTokenCallback() {
            @Override
            public void onSuccess(OssTokenDataResponse ossTokenDataResponse) {
                // Runs inside the token callback, so the upload starts on whatever thread delivers
                // the token.
                uploadFileWithToken(activity, path, ossTokenDataResponse, fileMd5, callback);
            }

            @Override
            public void onFailure(String msg) {
                Logger.w(msg);
                if (callback != null) callback.dismissMessageDialog();
                // Toasts must be shown on the UI thread, and the token failure may not arrive
                // there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(R.string.xb_NetworkError1);
                    }
                });
            }
        });
    }

    /**
     * Same behaviour as upload, with the cache check inverted and the path and MD5 logged first.
     */
    public static void uploadFile(Activity activity, String path, String fileMd5, FileOperationCallback callback) {
        Logger.d("path:%s   File MD5:%s", path, fileMd5);
        OssTokenDataResponse cache = StsTokenHelper.isExpire();
        if (cache == null) {
            Logger.w("没有缓存或者缓存过期");
            StsTokenHelper.getSTSToken(new StsTokenHelper.StsTokenCallback() {
                @Override
                public void onSuccess(OssTokenDataResponse ossTokenDataResponse) {
                    uploadFileWithToken(activity, path, ossTokenDataResponse, fileMd5, callback);
                }

                @Override
                public void onFailure(String msg) {
                    Logger.w(msg);
                    if (callback != null) callback.dismissMessageDialog();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.xb_NetworkError1);
                        }
                    });
                }
            });
        } else {
            uploadFileToOss(activity, path, cache, fileMd5, callback);
        }
    }

    /**
     * Thin pass-through to uploadFileToOss, used once a fresh token has arrived.
     */
    public static void uploadFileWithToken(Activity activity, String path, OssTokenDataResponse token, String fileMd5,FileOperationCallback callback) {
        uploadFileToOss(activity, path, token, fileMd5, callback);
    }

    /**
     * Puts one local document into OSS and then records it. The path and fileMd5 must be non-empty
     * for the post-upload steps to run. A database record whose code equals fileMd5 must already
     * exist, because the success branch loads it by that name and reads its path.
     */
    public static void uploadFileToOss(Activity activity, String path, OssTokenDataResponse token, String fileMd5, FileOperationCallback callback) {
        //判断文件的绝对路径
        File file = new File(path);
        // Rebuilds the path with a lowercased extension. "/d/Report.PDF" becomes "/d/Report.pdf",
        // while a name with no dot, or a file that does not exist, keeps the original path.
        String absoluteFilePath;
        if (file.exists()) {
            String fileName = file.getName(); // 获取文件名
            int lastDotIndex = fileName.lastIndexOf('.'); // 获取文件后缀
            if (lastDotIndex >= 0) {
                String fileNameWithoutExtension = fileName.substring(0, lastDotIndex);
                String extension = fileName.substring(lastDotIndex + 1).toLowerCase();
                // 更新文件名
                absoluteFilePath = file.getParent() + File.separator + fileNameWithoutExtension + "." + extension;
            } else {
                absoluteFilePath = path;
            }
        } else {
            absoluteFilePath = path;
        }
        // All credentials, the bucket and the folder come from the STS token, so an expired token
        // makes the put fail rather than this method.
        OssUploader.Builder builder = new OssUploader.Builder(activity);
        builder.accessKeyId(token.getAccessKeyId());
        builder.accessKeySecret(token.getAccessKeySecret());
        builder.setSecurityToken(token.getSecurityToken());
        builder.bucketName(token.getBucket());
        builder.localFilePath(absoluteFilePath);
        String p = token.getEndpoint() + File.separator + token.getFolder();
        // Joins endpoint and folder and strips one trailing slash. Endpoint "E" with folder
        // "docs/" gives "E/docs/", which is trimmed to "E/docs".
        builder.endPoint(p.charAt(p.length() - 1) == '/' ? p.substring(0, p.length() - 1) : p);
        // A five-digit number from 10000 to 99999, so repeated uploads of the same MD5 get
        // distinct object keys.
        int n = new Random().nextInt(90000) + 10000;
        // For folder "docs/", MD5 "abc", n 12345 and "x.PDF" the key is "docs/abc12345.pdf". The
        // folder is expected to end with its own separator, because none is inserted here.
        String objectKey = token.getFolder() + fileMd5 + n + "." + FilenameUtils.getExtension(path).toLowerCase();
        builder.objectKey(objectKey);
        Logger.d("expire:" + DateFormatUtils.format(token.getExpiration(), "yyyyMMdd_HHmmss") + "\n" + builder.toString());
        OssUploader uploader = builder.build();
        uploader.setPushProgressListener(new OssProgressListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long contentLength) {
                Logger.d("onProgress :" + currentSize + "/" + contentLength);
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(0);
                // The percentage is computed only for logging. Sizes 512 of 2048 give 25.0,
                // formatted with no decimals as "25", then parsed to 25.
                long percent = Integer.parseInt(df.format(currentSize * 100d / contentLength));
                Logger.d("onProgress percent:" + percent);
            }
        });
        uploader.setPushStateListener(new PushStateListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d(request.toString() + "\n" + result.getRequestId() + "\n" + result.getETag() + "\n" + result.getServerCallbackReturnBody() + "\n" + result.getETag() + "\n" + result.getClientCRC() + "\n" + result.getResponseHeader().toString() + "\n" + result.getStatusCode() + "\n" + result.getServerCRC());
                // The public URL is the token's domain followed by the object key, and it becomes
                // the document's url in the database and in the report.
                String fileUrl = token.getDomain() + File.separator + objectKey;
                Logger.d("上传完成 onSuccess:\t\t" + fileUrl + " , objectKey = " + objectKey);

                // With no MD5 or path, the uploaded object cannot be matched to a local record, so
                // the user is asked to upload again and nothing is stored or reported.
                if (StringUtils2.isEmpty(fileMd5) || StringUtils2.isEmpty(path)) {
                    if (callback != null) callback.dismissMessageDialog();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.str_please_upload_again);
                        }
                    });
                    return;
                }

                // The cache folder name is the SHA-256 of the MD5, the same name the download
                // methods use.
                String fileName = getFileName(fileMd5);
                boolean isPDFCache = UriFileHelper.isPDFCache(activity, UriFileHelper.dirImageCompressTemp, fileName, "original");
                List<File> datas = UriFileHelper.getCachedPDFImage(activity, UriFileHelper.dirImageCompressTemp, fileName);
                String suffixName = FilenameUtils.getExtension(path).toLowerCase();

                // The record is found by using the MD5 as its code.
                MyLocalDocument document = MyLocalDocumentDB.getInstance(activity).tempDao().getTemplateByName(fileMd5);
                // Marked as checked, unlike the visible status used when beans are built from
                // disk.
                FileItem fileItem = new FileItem(new File(document.getFilePath()), FileItem.STATUS_CHECKED);
                FileItemBean fileItemBean = new FileItemBean(new File(document.getFilePath()), fileItem);
                fileItemBean.setFileSuffix(document.getFileSuffix());
                fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                fileItemBean.setFile(new File(document.getFilePath()));
                fileItemBean.setUrl(fileUrl);
                fileItemBean.setCreateTimestamp(document.getCreateTimestamp());
                fileItemBean.setOriginalName(document.getOriginalName());
                fileItemBean.setFileSize(document.getFileSize());
                fileItemBean.setCode(document.getCode());
                // Skips conversion and storage only when cached page images already exist for a
                // non-PDF file. A PDF always takes this branch.
                if (!isPDFCache || datas == null || datas.isEmpty() || suffixName.equals("pdf")) {//PDF文件缓存不走document转pdf
                    // Text and PDF files are not sent for office conversion but are still stored.
                    // Every other type is converted asynchronously, and the result arrives through
                    // onResult.
                    if (!suffixName.equals("txt") && !suffixName.equals("pdf")) {//PDF文件 和TXT文件不请求转换接口
                        officeConversion(AppInfo.getDeviceUUId(), fileItemBean, callback);
                    }
                    // The bean now has a url, so storageDatabase updates the existing record's url
                    // instead of inserting a new one.
                    storageDatabase(activity, fileItemBean);
                }
                // Reported on every successful put, even when the cache branch above was skipped;
                // the report itself is sent only for a logged-in user with cloud sync enabled.
                uploadDocumentReport(activity, AppInfo.getDeviceUUId(),
                        fileMd5,
                        fileItemBean.getFileSize(),
                        fileItemBean.getOriginalName(),
                        fileUrl,
                        suffixName, callback);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                String msg = "";
                // Only the client exception's message is logged. The service exception is ignored
                // here.
                if (clientExcepion != null) msg = clientExcepion.getMessage();
                Logger.d("上传失败 onFailure:" + request.getObjectKey() + " , message = " + msg);
                if (callback != null) callback.dismissMessageDialog();
            }
        });
        //开始上传文件
        uploader.bench();
    }

    /**
     * Downloads url asynchronously through FileCallback, given the folder path and the suffix
     * argument. Failures and non-successful responses go to onDownloadFailure with the same path.
     */
    public static void downloadAndSaveImage(Activity activity, String url, String suffix, String path, FileOperationCallback callback) {
        AppHttp.getAppRequest().downloadFile(url, new FileCallback(path, suffix) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Logger.e("Image download failed: " + response.message());
                if (callback != null) callback.onDownloadFailure(path, response.message());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<File> response) {
                if (!response.isSuccessful()) {
                    Logger.e("Unexpected code " + response);
                    if (callback != null) callback.onDownloadFailure(path, response.message());
                    return;
                }
                if (response.body() != null) {
                    // Builds a File from the body's string form, which for a File is its path.
                    File bitmap = new File(response.body().toString());
                    if (callback != null) callback.saveImage(bitmap, path);
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
            }
        });
    }

    /**
     * Like downloadAndSaveImage, but the folder is derived from the MD5: the image cache folder,
     * then the SHA-256 name, then "original". Several downloads for one document share that
     * folder.
     */
    public static void downloadAndSaveImagePDF(Activity activity, String url, String suffix, String md5, FileOperationCallback callback) {
        String fileName = getFileName(md5);
        String path = UriFileHelper.getFileDirPath(activity, UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original");
        AppHttp.getAppRequest().downloadFile(url, new FileCallback(path, suffix) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Logger.e("Image download failed: " + response.message());
                if (callback != null) callback.onDownloadFailure(path, response.message());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<File> response) {
                if (!response.isSuccessful()) {
                    Logger.e("Unexpected code " + response);
                    if (callback != null) callback.onDownloadFailure(path, response.message());
                    return;
                }
                if (response.body() != null) {
                    File bitmap = new File(response.body().toString());
                    callback.saveImage(bitmap, path);
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
            }
        });
    }


    /**
     * Used only by downloadAndSavePDF: success carries the absolute path of the saved file, and
     * failure carries the response message.
     */
    public interface PdfDownloadCallback {
        void onDownloadSuccess(String filePath);

        void onDownloadFailure(String error);
    }

    /**
     * Saves into the same per-MD5 "original" folder as the other download methods and reports the
     * absolute path of the saved PDF.
     */
    public static void downloadAndSavePDF(Context context, String url, String suffix, String md5, PdfDownloadCallback callback) {
        String fileName = getFileName(md5);
        String path = UriFileHelper.getFileDirPath(context, UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original");
        AppHttp.getAppRequest().downloadFile(url, new FileCallback(path, suffix) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Logger.e("PDF download failed: " + response.message());
                if (callback != null) callback.onDownloadFailure(response.message());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<File> response) {
                if (!response.isSuccessful()) {
                    Logger.e("Unexpected code " + response);
                    if (callback != null) callback.onDownloadFailure(response.message());
                    return;
                }
                if (response.body() != null) {
                    File pdf = response.body();
                    callback.onDownloadSuccess(pdf.getAbsolutePath());
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
            }
        });
    }


    /**
     * Downloads a text file into the per-MD5 "original" folder, saved under the given name
     * argument, and hands back the caller's bean unchanged.
     */
    public static void downloadAndSaveTxt(Activity activity, String urlStr, String name, String md5, FileItemBean fileItemBean, FileOperationCallback callback) {
        String fileName = getFileName(md5);
        String path = UriFileHelper.getFileDirPath(activity, UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original");

        AppHttp.getAppRequest().downloadFile(urlStr, new FileCallback(path, name) {
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Logger.e("Txt download failed: " + response.message());
                if (callback != null) callback.onDownloadTxtFailure(response.message());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<File> response) {
                if (!response.isSuccessful()) {
                    Logger.e("Txt Unexpected code " + response);
                    if (callback != null) callback.onDownloadTxtFailure(response.message());
                    return;
                }
                if (response.body() != null) {
                    File txt = new File(response.body().toString());
                    // The downloaded file is reported only if its absolute path is non-empty and a
                    // callback exists.
                    if (callback != null && !StringUtils2.isEmpty(txt.getAbsolutePath())) {
                        callback.onDownloadTxtSuccess(txt, fileItemBean);
                    }
                }
            }


            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
            }
        });

    }

    /**
     * Blocking download through HttpURLConnection, so it must run off the Android main thread. The
     * file is read line by line as UTF-8 and written to the per-MD5 "original" folder under
     * saveFileName.
     */
    public static void downloadFile(Activity activity, String fileUrl, String saveFileName, String md5, FileItemBean fileItemBean, FileOperationCallback callback) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        String fileName = getFileName(md5);
        String path = UriFileHelper.getFileDirPath(activity, UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original");

        try {
            URL url = new URL(fileUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Both connect and read wait at most 10 seconds before an IOException reaches the
            // catch block.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
            } else {
                // Any status other than 200 ends the method with the connection's description as
                // the message. No file is created in that case.
                if (callback != null) callback.onDownloadTxtFailure(connection.toString());
                return;
            }

            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            reader = new BufferedReader(inputStreamReader);

            File outputFile = new File(path + File.separator + saveFileName);
            // Creates the cache folders on first use; without this the FileOutputStream would
            // fail.
            outputFile.getParentFile().mkdirs();
            outputStream = new FileOutputStream(outputFile);

            String line;
            // readLine drops the original line terminators and each line gets a single "\n", so
            // CRLF text is stored with LF endings and always ends with a newline.
            while ((line = reader.readLine()) != null) {
                // Write line to file
                String toWrite = line + "\n";
                outputStream.write(toWrite.getBytes(StandardCharsets.UTF_8));
            }

            if (callback != null) {
                // The written file already exists, so this check passes, and a local record is
                // stored whose path points at the downloaded copy.
                if (createDirectoryIfNotExists(outputFile.getAbsolutePath())) {
                    FileItem fileItem = new FileItem(new File(outputFile.getAbsolutePath()), FileItem.STATUS_VISIBLE);
                    FileItemBean fileItemBean2 = new FileItemBean(new File(outputFile.getAbsolutePath()), fileItem);
                    fileItemBean2.setFileSuffix(fileItemBean.getFileSuffix());
                    fileItemBean2.setFileStatus(FileItemBean.STATUS_LOCAL);
                    // The type is taken from the source bean's suffix, not from the new file's
                    // path.
                    String fileType = FileManager.getFileType(fileItemBean.getFileSuffix());
                    fileItemBean2.setFileType(FileManager.getFileTypeCode(fileType));

                    fileItemBean2.setCreateTimestamp(fileItemBean.getCreateTimestamp());
                    fileItemBean2.setOriginalName(fileItemBean.getOriginalName());
                    fileItemBean2.setCode(fileItemBean.getCode());
                    fileItemBean2.setFileSize(fileItemBean.getFileSize());

                    // The new bean has no url, so storageDatabase inserts a fresh record rather
                    // than updating the cloud one.
                    storageDatabase(activity, fileItemBean2);
                }
                // The callback gets the written file together with the caller's original bean, not
                // the newly stored one.
                callback.onDownloadTxtSuccess(outputFile, fileItemBean);
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) callback.onDownloadTxtFailure(e.getMessage());
        } finally {
            // Closing happens in this order on every path, including the early return on a non-200
            // status; a failure while closing is only printed.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存Cloud同步记录
     */
    public static boolean uploadDocumentReport(final Context context, String devId, String code, long fileSize, String originalName, String url, String fileSuffix, FileOperationCallback callback) {
        // Returns false without sending when there is no user manager, no login, or the preference
        // "Cloud_Sync_Configuration" is not 1. An unset preference reads as -1, which means off.
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        if (userManager == null) return false;
        if (!userManager.isLogin()) return false;

        boolean isCloudSyncConfiguration = PreferenceStore.getInstance().getInt("Cloud_Sync_Configuration", -1) == 1;
        if (isCloudSyncConfiguration) {
            // A name with no dot gets the suffix appended: "Report" with "pdf" becomes
            // "Report.pdf". Any dot at all, even one inside the name, prevents the append.
            if (originalName.indexOf('.') == -1) {
                originalName = originalName + "." + fileSuffix;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("devId", devId);
            params.put("fileSize", fileSize);

            params.put("originalName", originalName);
            params.put("url", url);

            Map<String, Object> paramsMap = RequestSigner.sign(params);
            AppHttp.getAppRequest().post(ApiUrls.FILE_UPLOAD, paramsMap, new AppDataBeanConvert(String.class), new IAppRequestCallBack<String>() {
                @Override
                public void OnRequestError(String msg) {
                    Logger.d(" 上传文档上报 OnRequestError = " + msg);
                }

                @Override
                public void OnRequestFailure(AppResponse response) {
                    Logger.d(" 上传文档上报 OnRequestFailure = " + response.getMsg());
                }

                @Override
                public void OnRequestSuccess(String data) {
                    Logger.d("上传文档上报 = " + data);
                    //更新MyLocalDocument数据库数据
                    MyLocalDocumentDao tempDao = MyLocalDocumentDB.getInstance(context).tempDao();
                    MyLocalDocument templateByName = tempDao.getTemplateByName(code);
                    templateByName.setFileStatus(FileItemBean.STATUS_CLOUD);
                    tempDao.updateTemplate(templateByName);
                    if (callback != null) callback.onUploadDocument();
                }
            });
            // True means only that the report was sent.
            return true;
        }
        return false;
    }

    /**
     * 上报未同步的本地文档
     */
    public static void loginSucceeded(Context context, FileOperationCallback callback) {
        // Sends a sync report for every stored document whose status is not cloud. The reports run
        // in parallel, and each is subject to the login and preference checks in
        // uploadDocumentReport.
        MyLocalDocumentDao tempDao = MyLocalDocumentDB.getInstance(context).tempDao();
        List<MyLocalDocument> localDocumentList = tempDao.findAllDocumentHistory();
        for (MyLocalDocument document : localDocumentList) {
            if (document.getFileStatus() != FileItemBean.STATUS_CLOUD) {
                uploadDocumentReport(context, AppInfo.getDeviceUUId(),
                        document.getCode(), document.getFileSize(),
                        document.getOriginalName(),
                        document.getUrl(), document.getFileSuffix(), callback);
            }
        }
    }
//====================================文档管理 结束====================================

    public static void officeConversion(String devId, FileItemBean fileItemBean, FileOperationCallback callback) {
        // Asks the server to convert the document at the bean's url, which must already be set
        // from the upload. The returned array is handed to onResult together with the bean.
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("url", fileItemBean.getUrl());

        Map<String, Object> paramsMap = RequestSigner.sign(params);
        AppHttp.getAppRequest().post(ApiUrls.FILE_OFFICE_CONVERSION, paramsMap, new AppDataBeanConvert(JSONArray.class), new IAppRequestCallBack<JSONArray>() {
            @Override
            public void OnRequestError(String msg) {
                Logger.d("转换失败 = " + msg);
                if (callback != null) callback.onFileConvertError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.d("转换失败 = " + response.getMsg());
                // Code 2018 triggers a retry after 2000 ms. Failures raise the counter to 1, 2 and
                // 3 and each schedules a retry; the fourth consecutive failure raises it to 4,
                // resets it and reports onFileConversionTaskFailed, so at most four requests are
                // made.
                if (response.getCode() == 2018) {
                    conversionRetryCount++;
                    if (conversionRetryCount <= 3) {
                        postRetryDelayed(() -> retryConversion(devId, fileItemBean, callback), 2000);
                    } else {
                        if (callback != null) {
                            setConversionRetryCount(0);
                            callback.onFileConversionTaskFailed(response);
                        }
                    }
                } else {
                    // Any other failure code resets the counter and ends at once with
                    // onFileConvertFailure.
                    setConversionRetryCount(0);
                    if (callback != null) callback.onFileConvertFailure(response);
                }
            }

            // Re-enters officeConversion with the same arguments; it is called from the
            // main-thread handler.
            public static void retryConversion(String devId, FileItemBean fileItemBean, FileOperationCallback callback) {
                officeConversion(devId, fileItemBean, callback);
            }

            @Override
            public void OnRequestSuccess(JSONArray jsonArray) {
                // A success clears the shared counter so the next document starts fresh.
                setConversionRetryCount(0);
                if (callback != null) callback.onResult(jsonArray, fileItemBean);
            }
        });
    }

    /**
     * Lets callers reset the shared retry counter, for example before starting a new conversion.
     */
    public static void setConversionRetryCount(int count) {
        conversionRetryCount = count;
    }

    public static int getConversionRetryCount() {
        return conversionRetryCount;
    }

    /**
     * Schedules the action on the main looper after the given delay in milliseconds.
     */
    public static void postRetryDelayed(Runnable action, int delayMillis) {
        postToMainDelayed(action, delayMillis);
    }

    public static void postToMainDelayed(Runnable action, int delayMillis) {
        mainHandler.postDelayed(action, delayMillis);
    }

    /**
     * Maps an MD5 to a cache folder name: null gives "default_file", and any other value gives the
     * 64-character SHA-256 hex of the MD5 string.
     */
    public static String getFileName(String md5) {
        if (md5 == null) return "default_file";
        return DigestUtil.getSha256Hex(md5);
    }

    /**
     * Uses the same OSS put, path rewriting and object-key scheme as uploadFileToOss, but only
     * returns the public URL through ImagePathCallback. It does not touch the database or send a
     * report, and the callback must not be null.
     */
    public static void submitImagePathOSS(Activity activity, String path, OssTokenDataResponse ossTokenDataResponse, String fileMd5, ImagePathCallback callback) {
        //判断文件路径的格式等信息
        File file = new File(path);
        String absoluteFilePath;
        if (file.exists()) {
            String fileName = file.getName(); // 获取文件名
            int lastDotIndex = fileName.lastIndexOf('.'); // 获取文件后缀
            if (lastDotIndex >= 0) {
                String fileNameWithoutExtension = fileName.substring(0, lastDotIndex);
                String extension = fileName.substring(lastDotIndex + 1).toLowerCase();
                // 更新文件名
                absoluteFilePath = file.getParent() + File.separator + fileNameWithoutExtension + "." + extension;
            } else {
                absoluteFilePath = path;
            }
        } else {
            absoluteFilePath = path;
        }
        OssUploader.Builder builder = new OssUploader.Builder(activity);
        builder.accessKeyId(ossTokenDataResponse.getAccessKeyId());
        builder.accessKeySecret(ossTokenDataResponse.getAccessKeySecret());
        builder.setSecurityToken(ossTokenDataResponse.getSecurityToken());
        builder.bucketName(ossTokenDataResponse.getBucket());
        builder.localFilePath(absoluteFilePath);
        String p = ossTokenDataResponse.getEndpoint() + File.separator + ossTokenDataResponse.getFolder();
        // The same endpoint join and single trailing-slash trim as in the document upload.
        builder.endPoint(p.charAt(p.length() - 1) == '/' ? p.substring(0, p.length() - 1) : p);
        int n = new Random().nextInt(90000) + 10000;
        // Same key shape as documents: folder, MD5, a five-digit number, then the lowercased
        // extension.
        String objectKey = ossTokenDataResponse.getFolder() + fileMd5 + n + "." + FilenameUtils.getExtension(path).toLowerCase();
        builder.objectKey(objectKey);
        Logger.d("expire:" + DateFormatUtils.format(ossTokenDataResponse.getExpiration(), "yyyyMMdd_HHmmss") + "\n" + builder.toString());
        OssUploader uploader = builder.build();
        uploader.setPushProgressListener(new OssProgressListener() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long contentLength) {
                Logger.d("onProgress :" + currentSize + "/" + contentLength);
                DecimalFormat df = new DecimalFormat();
                df.setMaximumFractionDigits(0);
                long percent = Integer.parseInt(df.format(currentSize * 100d / contentLength));
                Logger.d("onProgress percent:" + percent);
            }
        });
        uploader.setPushStateListener(new PushStateListener() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d(request.toString() + "\n" + result.getRequestId() + "\n" + result.getETag() + "\n" + result.getServerCallbackReturnBody() + "\n" + result.getETag() + "\n" + result.getClientCRC() + "\n" + result.getResponseHeader().toString() + "\n" + result.getStatusCode() + "\n" + result.getServerCRC());
                String fileUrl = ossTokenDataResponse.getDomain() + File.separator + objectKey;
                Logger.d("上传完成 onSuccess:\t\t" + fileUrl + " , objectKey = " + objectKey);

                // An empty MD5 or path leaves the callback uncalled; only the toast tells the user
                // to upload again.
                if (StringUtils2.isEmpty(fileMd5) || StringUtils2.isEmpty(path)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(R.string.str_please_upload_again);
                        }
                    });
                    return;
                }

                callback.getImagePathSuccess(fileUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                Logger.d("上传失败 onFailure:" + request.getObjectKey());
                // On failure, the callback is told first and then a network-error toast is posted
                // to the UI thread.
                callback.getImagePathFailure();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(R.string.xb_NetworkError1);
                    }
                });
            }
        });
        //开始上传文件
        uploader.bench();
    }

    /**
     * Used only by submitImagePathOSS: success carries the public URL built from the token domain
     * and object key.
     */
    public interface ImagePathCallback {
        void getImagePathSuccess(String imgUrl);

        void getImagePathFailure();
    }

    /**
     * Writes a bean to the local document table. When the bean has a url, the existing record with
     * the same code is loaded and only its url and code change, so that record must already exist.
     * Without a url, a new record is built from the bean and stored with insertOrUpdateTemplate.
     */
    public static void storageDatabase(Context mContext, FileItemBean fileItemBean) {
        MyLocalDocumentDB instance = MyLocalDocumentDB.getInstance(mContext);
        MyLocalDocument templateByName;
        if (!StringUtils2.isEmpty(fileItemBean.getUrl())) {
            //表示云端上传添加过
            templateByName = instance.tempDao().getTemplateByName(fileItemBean.getCode());
            templateByName.setUrl(fileItemBean.getUrl());
            templateByName.setCode(fileItemBean.getCode());
        } else {
            templateByName = new MyLocalDocument();
            //文件编码
            templateByName.setCode(fileItemBean.getCode());
            //文件大小
            templateByName.setFileSize(fileItemBean.getFileSize());
            //文件后缀名
            templateByName.setFileSuffix(removeDots(fileItemBean.getFileSuffix()));
            //文件创建时间
            templateByName.setCreateTimestamp(fileItemBean.getCreateTimestamp());
            //网络地址
            templateByName.setUrl(fileItemBean.getUrl());
            //文件状态
            templateByName.setFileStatus(fileItemBean.getFileStatus());
            //本地地址
            templateByName.setFilePath(fileItemBean.getFile().getAbsolutePath());
            //原始文件名 没有.png
            templateByName.setOriginalName(FileNameUtils.trimSuffix(fileItemBean.getOriginalName()));
        }
        instance.insertOrUpdateTemplate(templateByName);
    }

    /**
     * Variant of storageDatabase that accepts a null bean or file: a missing record with the
     * bean's code is created, a null file leaves the path unset, and the original name is stored
     * as given without trimming its suffix.
     */
    public static void storageDatabaseShare(Context mContext, FileItemBean fileItemBean) {
        if (fileItemBean == null) {
            return;
        }
        MyLocalDocumentDB instance = MyLocalDocumentDB.getInstance(mContext);
        MyLocalDocument templateByName;
        if (!StringUtils2.isEmpty(fileItemBean.getUrl())) {
            //表示云端上传添加过
            templateByName = instance.tempDao().getTemplateByName(fileItemBean.getCode());
            if (templateByName == null) {
                templateByName = new MyLocalDocument();
            }
            templateByName.setUrl(fileItemBean.getUrl());
            templateByName.setCode(fileItemBean.getCode());
        } else {
            templateByName = new MyLocalDocument();
            //文件编码
            templateByName.setCode(fileItemBean.getCode());
            //文件大小
            templateByName.setFileSize(fileItemBean.getFileSize());
            //文件后缀名
            templateByName.setFileSuffix(removeDots(fileItemBean.getFileSuffix()));
            //文件创建时间
            templateByName.setCreateTimestamp(fileItemBean.getCreateTimestamp());
            //网络地址
            templateByName.setUrl(fileItemBean.getUrl());
            //文件状态
            templateByName.setFileStatus(fileItemBean.getFileStatus());
            //本地地址
            if (fileItemBean.getFile() != null) {
                templateByName.setFilePath(fileItemBean.getFile().getAbsolutePath());
            }
            //原始文件名 没有.png
            templateByName.setOriginalName(fileItemBean.getOriginalName());
        }
        instance.insertOrUpdateTemplate(templateByName);
    }

    // 如果文件名已存在，通过在文件名后面添加数字序列来生成新的唯一文件名
    public static String getUniqueFileName(Context context, String fileName) {
        // Appends a counter to the base name until the database reports no clash. If "Report" and
        // "Report(1)" exist, it returns "Report(2)". The counter is always added to the original
        // base, so the result never looks like "Report(1)(1)". Each try is one query.
        MyLocalDocumentDao tempDao = MyLocalDocumentDB.getInstance(context).tempDao();

        String originalFileName = fileName;
        int counter = 1;
        while (tempDao.isFileNameExists(fileName) > 0) {
            fileName = originalFileName + "(" + counter + ")";
            counter++;
        }
        return fileName;
    }

    /**
     * Removes every dot, not only the leading one: ".tar.gz" becomes "targz". Null stays null.
     */
    public static String removeDots(String fileSuffix) {
        if (fileSuffix == null) {
            return null;
        } else {
            return fileSuffix.replace(".", "");
        }
    }

    /**
     * "pdf" becomes ".pdf", while ".pdf" and any value that already contains a dot are returned as
     * is.
     */
    public static String getSuffix(String lowerCase) {
        if (lowerCase.indexOf('.') == -1) {
            return "." + lowerCase;
        }
        return lowerCase;
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", and "a." gives an empty string.
     * Null input or a name without a dot gives null.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null || fileName.lastIndexOf(".") == -1) {
            return null;
        }
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Accepts only paths under "/storage/emulated/0" that exist as regular files, so directories
     * and paths on other volumes are rejected.
     */
    public static boolean isFilePath(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }
        if (!input.startsWith("/storage/emulated/0")) {
            return false;
        }
        File file = new File(input);
        return file.exists() && file.isFile();
    }

    /**
     * Returns null rather than throwing when the file is missing. Otherwise the caller owns the
     * stream and must close it.
     */
    public static InputStream getInputStreamFromPath(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.d("文件不存在");
            return null;
        }
        return new FileInputStream(file);
    }
}

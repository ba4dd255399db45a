/*
 * Prepares a label template for sharing and talks to the share endpoints. getPictureList collects
 * the picture sources and the preview path that are local files, keyed by ribbon index with -1 for
 * the preview. preProcess then gets an STS token, cached or fetched, before submitOSS uploads each
 * file to Alibaba Cloud OSS through OssUploader. Once every entry has reported back, the new URLs
 * are merged with the images already online, reviseTemplateUrl writes them into the template, and
 * shareTemplateLocal posts the template fields to the given URL, refreshing the token and posting
 * again when the server answers with the expired-token code. The remaining methods report shares,
 * fetch shared templates by code, strip Excel bindings from ribbon JSON and show the Excel import
 * menu.
 */
package com.galnotra.android.edit.ui.utils.oss;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.talranex.data.MenuBean;
import com.talranex.data.OssTokenDataResponse;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.JsonUtils;
import com.talranex.uitils.PreferenceStore;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.BottomMenuDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

import deviceinfo.AppInfo;

import toast.ToastUtils;

import log.Logger;

import app.api.ApiUrls;

import http.AppHttp;

import printer.DeviceManager;

import app.json.GsonHolder;

import uuid.UuidUtil;

import util.StringUtils2;
import api.codes.ApiErrorCode;

/**
 * @description : 分享辅助类 ShareHelper
 */
public class ShareHelper {

    /**
     * Splits picture sources by their index in the ribbon list. A non-empty source that does not
     * start with "http" is a local path and goes to urlMap for upload; an "http" source or an
     * empty one goes to onlineTmplImageMap and is carried through unchanged. Non-picture ribbons
     * enter neither map. Example: ribbons [Text, Picture with a local path, Picture with an "http"
     * source] give urlMap {1: path} and onlineTmplImageMap {2: source}.
     */
    public static void getPictureList(BaseActivity activity, Template template, String uploadUrl, ShareCallBack callback) {
        List<Template.RibbonData> localTmpl = template.getRibbonDatas();
        Map<Integer, String> urlMap = new HashMap<>();
        Map<Integer, String> onlineTmplImageMap = new HashMap<>();

        // key -1 holds the template preview image
        String preview = template.getPreview();
        // A preview that already starts with "http" goes into neither map, so reviseTemplateUrl
        // finds no -1 entry and keeps the preview as it is.
        if (!preview.startsWith("http")) {
            urlMap.put(-1, preview);
        }

        if (localTmpl != null && localTmpl.size() > 0) {
            for (int i = 0; i < localTmpl.size(); i++) {
                Template.RibbonData ribbonData = localTmpl.get(i);
                if (ribbonData.getType() == Ribbon.Picture.getValue()) {
                    Template.PictureData pictureData = (Template.PictureData) ribbonData.getDataBean();
                    String imageSrc = pictureData.getImageSrc();
                    if (!StringUtils2.isEmpty(imageSrc)) {
                        if (!imageSrc.startsWith("http")) {
                            Logger.d("需要上传图片URL:" + i + "\t\tname:" + template.getName() + "\t\timageSrc:" + imageSrc);
                            urlMap.put(i, imageSrc);
                        } else {
                            onlineTmplImageMap.put(i, imageSrc);
                        }
                    } else {
                        // An empty source is kept here as well, so this picture index still takes
                        // part in the merge alongside the uploaded ones.
                        onlineTmplImageMap.put(i, imageSrc);
                    }
                }
            }
        }
        if (urlMap.isEmpty()) {
            Logger.w("模板中没有图片或者图片已经全部上传");
        } else {
            Logger.d("需要上传图片" + urlMap.size());
        }
        // Sharing only continues from onUploadFinish. If preProcess cannot get a token, it shows
        // an error and the template is not posted.
        preProcess(activity, urlMap, new UploadCallback() {
            @Override
            public void onUploadSuccess(int index, String url) {
                Logger.d("position:" + index + "\t\t" + "url:" + url);
            }

            @Override
            public void onUploadFinish(Map<Integer, String> newUrlMap) {
                // 合并阿里云路径和线上模板图片
                Map<Integer, String> resultMap = JsonUtils.merge(newUrlMap, onlineTmplImageMap);
                // newUrlMap holds, for each uploaded index, either the OSS URL or the original
                // local path when the upload failed or the file was missing. reviseTemplateUrl
                // rewrites the template in place from the merged map before it is posted.
                Template tmpl = reviseTemplateUrl(template, resultMap);
                Logger.d(tmpl.toString());
                shareTemplateLocal(tmpl, uploadUrl, callback);
            }
        });
    }

    /**
     * StsTokenHelper.isExpire gives either the cached STS credentials or null, and null leads to a
     * network fetch before submitOSS runs. Either way submitOSS receives the same urlMap and
     * callback, so the caller's callback only fires once a token is in hand.
     */
    public static void preProcess(final BaseActivity activity, Map<Integer, String> urlMap, UploadCallback callback) {
        // 步骤1：从本地缓存获取STS临时账号。
        OssTokenDataResponse dataResponse = StsTokenHelper.isExpire();
        if (dataResponse == null) {
            Logger.w("没有缓存或者缓存过期");
            StsTokenHelper.getSTSToken(new StsTokenHelper.StsTokenCallback() {
                @Override
                public void onSuccess(OssTokenDataResponse response) {
                    submitOSS(activity, urlMap, response, callback);
                }

                @Override
                public void onFailure(String msg) {
                    Logger.w(msg);
                    // On a fetch failure the upload callback is never invoked, so getPictureList's
                    // onUploadFinish does not run and nothing is shared.
                    activity.toastError(msg);
                }
            });
        } else {
            Logger.d("有缓存Token 在 有效期内");
            submitOSS(activity, urlMap, dataResponse, callback);
        }
    }

    /**
     * Starts one OSS upload per map entry and counts completions; onUploadFinish fires when the
     * count reaches urlMap.size(). Entries are replaced by put on keys that already exist, so the
     * size stays fixed and the count can be compared with it. Example: with three entries and one
     * missing file, the missing one counts at once, the other two count in their success or
     * failure listeners, and the third count triggers the finish.
     */
    public static void submitOSS(final BaseActivity activity, Map<Integer, String> urlMap, OssTokenDataResponse response, UploadCallback callback) {
        // An empty map finishes at once, so the share still goes ahead when there is nothing to
        // upload.
        if (urlMap.isEmpty()) {
            callback.onUploadFinish(urlMap);
            return;
        }
        Iterator<Map.Entry<Integer, String>> iterator = urlMap.entrySet().iterator();
        // number of finished uploads, successful or failed
        final int[] hasUpload = {0};
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            final Integer key = entry.getKey();
            final String value = entry.getValue();
            Logger.d("Key = " + key + ", Value = " + value);
            // In the pair, first is the object key that is later joined to the bucket domain, and
            // second is the configured uploader.
            final Pair<String, OssUploader> pairs = getOssManager(activity, response, value);
            // A missing local file gives null and is skipped without an upload; the entry still
            // adds to hasUpload and keeps its local path.
            if (pairs != null) {
                OssUploader ossUploader = pairs.second;
                String objectKey = pairs.first;
                ossUploader.setPushProgressListener(new OssProgressListener() {
                    @Override
                    public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                        DecimalFormat df = new DecimalFormat();
                        df.setMaximumFractionDigits(0);
                        // Rounds the percentage to a whole number. Example: 512 of 2048 bytes
                        // gives 25.0, which is formatted as "25" and parsed back to 25; 1 of 3
                        // gives 33.33…, formatted as "33".
                        int progressInt = Integer.parseInt(df.format(100D * currentSize / totalSize));
                    }
                });
                ossUploader.setPushStateListener(new PushStateListener() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Logger.d(request.toString() + "\n"
                                + result.getRequestId() + "\n"
                                + result.getETag() + "\n"
                                + result.getServerCallbackReturnBody() + "\n"
                                + result.getETag() + "\n"
                                + result.getClientCRC() + "\n"
                                + result.getResponseHeader().toString() + "\n"
                                + result.getStatusCode() + "\n"
                                + result.getServerCRC());
                        // The public URL is the token's domain joined to the object key. Example:
                        // domain D and key "img/abc.png" give "D/img/abc.png", because
                        // File.separator is "/" on Android.
                        String s = response.getDomain() + File.separator + objectKey;
                        Logger.d("上传完成 onSuccess:\t\t" + s);
                        // Reports the index with its new URL. The failure path below calls the
                        // same method with the local path instead.
                        callback.onUploadSuccess(key, s);
                        hasUpload[0] += 1;

                        // Overwriting an existing key keeps the map size unchanged, which the
                        // completion check depends on.
                        urlMap.put(key, s);
                        if (hasUpload[0] == urlMap.size()) {
                            Logger.d("全部图片上传完成 onSuccess:\t\t" + urlMap.size());
                            callback.onUploadFinish(urlMap);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        Logger.w("上传失败 onFailure:" + request.getObjectKey());
                        // A failed upload keeps the original local path and still counts toward
                        // completion, so one failure does not stop the share. The error toast
                        // comes after the finish check.
                        callback.onUploadSuccess(key, value);
                        hasUpload[0] += 1;

                        urlMap.put(key, value);
                        if (hasUpload[0] == urlMap.size()) {
                            Logger.d("全部图片上传完成 onSuccess:\t\t" + urlMap.size());
                            callback.onUploadFinish(urlMap);
                        }
                        activity.toastError("上传失败 onFailure:" + request.getObjectKey());
                    }
                });
                ossUploader.bench();
            } else {
                // A skipped file must still count; otherwise the total would never reach
                // urlMap.size() and onUploadFinish would not fire.
                hasUpload[0] += 1;
                if (hasUpload[0] == urlMap.size()) {
                    callback.onUploadFinish(urlMap);
                }
            }
        }
    }

    /**
     * Builds an uploader for one local file from the STS credentials and returns it together with
     * its generated object key, or returns null when the file does not exist.
     */
    public static Pair<String, OssUploader> getOssManager(BaseActivity activity, OssTokenDataResponse response, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            Logger.e("文件不存在: " + filePath);
            return null;
        }
        Logger.d("file:" + String.valueOf(file),
                FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file)));

        OssUploader.Builder builder = new OssUploader.Builder(activity);
        builder.accessKeyId(response.getAccessKeyId());
        builder.accessKeySecret(response.getAccessKeySecret());
        builder.setSecurityToken(response.getSecurityToken());
        builder.bucketName(response.getBucket());
        builder.localFilePath(file.getAbsolutePath());

        // The endpoint is the token endpoint plus "/" plus the folder, with one trailing slash
        // removed. Example: endpoint E and folder "img/" give "E/img"; an empty folder gives "E/"
        // and then "E". The separator guarantees at least one character, so charAt always has a
        // last character to read.
        String endPoint = response.getEndpoint() + File.separator + response.getFolder();
        int endPointLength = endPoint.length();
        char endPointLastChar = endPoint.charAt(endPointLength - 1);
        builder.endPoint(endPointLastChar == '/' ? endPoint.substring(0, endPointLength - 1) : endPoint);

        // The key is the folder, a UUID, a dot and the file's extension. Example: folder "img/"
        // and file "/x/a.png" give "img/<uuid>.png"; a file without an extension gets a key ending
        // in ".".
        String objectKey = response.getFolder() + UuidUtil.simpleUUID() + "." + FilenameUtils.getExtension(filePath);
        builder.objectKey(objectKey);
        OssUploader ossUploader = builder.build();
        return new Pair<>(objectKey, ossUploader);
    }

    /**
     * Callbacks used by submitOSS. onUploadSuccess runs once per entry that gets an upload result,
     * carrying the OSS URL on success or the original path on failure. onUploadFinish runs once
     * all entries are counted, skipped files included, and also at once for an empty map.
     */
    public interface UploadCallback {

        void onUploadSuccess(int position, String url);

        void onUploadFinish(Map<Integer, String> urlMap);
    }

    /**
     * Changes the template in place and returns the same object. The preview is replaced only when
     * key -1 maps to a non-blank value. Each picture ribbon at index i takes urlMap.get(i) as its
     * source, which is null when the map has no entry for i; other ribbon types are left as they
     * are.
     */
    public static Template reviseTemplateUrl(Template localTmpl, Map<Integer, String> urlMap) {

        if (urlMap.get(-1) != null
                && !StringUtils.isBlank(urlMap.get(-1))) {
            localTmpl.setPreview(urlMap.get(-1));
        }
        List<Template.RibbonData> ribbonDatas = localTmpl.getRibbonDatas();
        if (ribbonDatas != null && ribbonDatas.size() > 0) {
            for (int i = 0; i < ribbonDatas.size(); i++) {
                Template.RibbonData ribbonData = ribbonDatas.get(i);
                if (ribbonData.getType() == Ribbon.Picture.getValue()) {
                    Template.PictureData pictureData = (Template.PictureData) ribbonData.getDataBean();
                    String imageSrc = pictureData.getImageSrc();
                    String onlineUrl = urlMap.get(i);
                    Logger.d("index:" + i + "\t\t原路径:" + imageSrc + "\t\t在线url:" + onlineUrl);
                    pictureData.setImageSrc(onlineUrl);
                    // getData serialises the bean changed above (the ribbon's own dataBean), so the
                    // stored data takes the new picture source.
                    ribbonData.setData(ribbonData.getData());
                }
                // Puts the same object back at its index, so the list keeps its order and contents
                // apart from the picture changes.
                ribbonDatas.set(i, ribbonData);
            }
            localTmpl.setRibbonDatas(ribbonDatas);
        }
        return localTmpl;
    }


    // ------------------ Remote API ----------

    public static void reportShareTemplate(String shareCode) {
        // Reports a share code to the share endpoint with share type 3. Success, error and failure
        // are only logged, and no callback is given.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", shareCode);
        params.put("shareType", 3);
        params.put("shareTypeName", "Unknown");

        AppHttp.getAppRequest().post(ApiUrls.SHARE_SHARE_TEMPLATE, params, new AppDataBeanConvert(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestSuccess(String shareId) {
                Logger.d("上报生成分享shareId 成功:" + shareCode);
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse failure) {
                Logger.d(failure.getMsg());
            }
        });
    }

    /**
     * Asks the server for a share code for an online template, identified by its id plus the
     * printer name and device UUID. Only a non-blank reply reaches callback.onSuccess, passed on
     * unchanged; the link and id are parsed for the log only. On error or failure the callback is
     * not called.
     */
    public static void shareTemplateId(long templateId, ShareCallBack callback) {
        HashMap<String, Object> params = new HashMap<>();
        String deviceNo = DeviceManager.getInstance(ContextUtils.getContext()).getDevices().getDevicesName();
        String uuId = AppInfo.getDeviceUUId();
        params.put("dev", deviceNo);
        params.put("devId", uuId);
        params.put("templateId", templateId);

        AppHttp.getAppRequest().post(ApiUrls.SHARE_getShareCodeById, params, new AppDataBeanConvert(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestSuccess(String shareResult) {
                if (shareResult != null && !StringUtils.isBlank(shareResult)) {
                    Logger.d(shareResult);
                    String shareLink = UrlUtils.getLinkFromString(shareResult);
                    String shareId = UrlUtils.getSnowflakeId(shareResult);
                    Logger.d("link:" + shareLink, "id:" + shareId);
                    callback.onSuccess(shareResult);
                }
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse failure) {
                Logger.d(failure.getMsg());
            }
        });
    }

    /**
     * Posts the template's layout fields and ribbon JSON to url and hands a non-blank reply to
     * callback. templateId is sent only for online templates. accessKeyId comes from the cached
     * STS token and is null when no token is stored. On a failure whose code is STS_TOKEN_EXPIRE,
     * the token is refreshed and this method runs again with the same template and callback.
     */
    public static void shareTemplateLocal(Template localTmpl, String url, ShareCallBack callback) {
        HashMap<String, Object> params = new HashMap<>();
        String deviceNo = DeviceManager.getInstance(ContextUtils.getContext()).getDevices().getDevicesName();
        String uuId = AppInfo.getDeviceUUId();

        if (localTmpl.isOnlineTemplate()) {
            params.put("templateId", localTmpl.getTemplateId());
        }

        params.put("devId", uuId);
        params.put("dev", deviceNo);
        params.put("accessKeyId", getAccessKeyId());

        params.put("cableLength", localTmpl.getTailLength());
        params.put("cableRotation", localTmpl.getTailDirection());
        params.put("gap", localTmpl.getGap());
        params.put("height", localTmpl.getHeight());
        // isCable is sent as 1 or 0 rather than as a boolean.
        params.put("isCable", localTmpl.isCable() ? 1 : 0);
        params.put("name", localTmpl.getName());
        params.put("isVip", localTmpl.getIsVip());
        params.put("paperCode", localTmpl.getPaperCode());
        params.put("paperType", localTmpl.getPaperType());
        params.put("preview", localTmpl.getPreview());

        String ribbonData = localTmpl.getRibbonData();
        Gson gson = GsonHolder.getSingletonGson();
        // The Gson round trip yields a separate copy, so washTemplateExcelData can clear fields
        // and remove ribbons on msg without changing localTmpl, whose fields are still sent as
        // they are.
        Template msg = gson.fromJson(gson.toJson(localTmpl), Template.class);
        String excelFile = exitExcelFile(msg);

        // Only when an Excel file name comes back is the washed copy's JSON sent in place of the
        // template's own ribbon data.
        if (!StringUtils.isBlank(excelFile)) {
            Logger.d("excelFile:" + excelFile);
            ribbonData = washTemplateExcelData(msg);
        }
        params.put("ribbonData", ribbonData);

        params.put("rotation", localTmpl.getOutPutDirection());
        params.put("version", localTmpl.getTempVersion());
        params.put("width", localTmpl.getWidth());

        AppHttp.getAppRequest().post(url, params, new AppDataBeanConvert(String.class), new IAppRequestCallBack<String>() {
            @Override
            public void OnRequestSuccess(String shareResult) {
                if (shareResult != null && !StringUtils.isBlank(shareResult)) {
                    Logger.d(shareResult);
                    String shareLink = UrlUtils.getLinkFromString(shareResult);
                    String shareId = UrlUtils.getSnowflakeId(shareResult);
                    Logger.d("link:" + shareLink, "id:" + shareId);
                    callback.onSuccess(shareResult);
                }
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.e(msg);
                // The error is shown as a toast and the share callback is not called.
                ToastUtils.show(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse failure) {
                Logger.e(failure.getCode() + "\t\t" + failure.getMsg());
                ToastUtils.show(failure.getMsg());

                // Only the expired-token code leads to a retry; any other failure ends with the
                // toast.
                if (failure.getCode() == ApiErrorCode.STS_TOKEN_EXPIRE) {
                    retryShareTemplateLocal(localTmpl, url, callback);
                }
            }
        });
    }

    /**
     * Retry path for an expired token. The whole request is rebuilt, so getAccessKeyId is read
     * again on the second attempt.
     */
    public static void retryShareTemplateLocal(Template localTmpl, String url, ShareCallBack callback) {
        refreshTokenAndShare(localTmpl, url, callback);
    }

    /**
     * Reads the cached STS token stored under "oss_response_expire" and returns null when nothing
     * is stored. Otherwise it logs the expiration as yyyyMMdd_HHmmss and returns the access key
     * id, whether or not that token has expired.
     */
    public static String getAccessKeyId() {
        // 从存储获取AccessKeyId
        if (!PreferenceStore.getInstance().contains("oss_response_expire")) {
            return null;
        }
        OssTokenDataResponse cache = PreferenceStore.getInstance().decodeParcelable("oss_response_expire", OssTokenDataResponse.class);
        Logger.d("expire:" + DateFormatUtils.format(cache.getExpiration(), "yyyyMMdd_HHmmss"));
        return cache.getAccessKeyId();
    }

    /**
     * Forces a new STS token and then repeats shareTemplateLocal. If the refresh fails, the error
     * is only logged and the share callback is never reached.
     */
    public static void refreshTokenAndShare(Template localTmpl, String url, ShareCallBack callback) {

        StsTokenHelper.refreshSTSToken(new StsTokenHelper.StsTokenCallback() {
            @Override
            public void onSuccess(OssTokenDataResponse response) {
                shareTemplateLocal(localTmpl, url, callback);
            }

            @Override
            public void onFailure(String error) {
                Logger.e(error);
            }
        });
    }


    /**
     * For every text, barcode and QR code ribbon with any Excel binding set (file name, column
     * name or column coordinate), clears all three and stores the edited bean back into the
     * ribbon's data. It then drops the Excel ribbons and returns the list as JSON. This changes
     * the passed template's ribbons, which is why shareTemplateLocal calls it on a copy.
     */
    public static String washTemplateExcelData(Template localTmpl) {

        List<Template.RibbonData> ribbonDatas = localTmpl.getRibbonDatas();
        Gson gson = GsonHolder.getSingletonGson();
        if (ribbonDatas != null && ribbonDatas.size() > 0) {
            for (int i = 0; i < ribbonDatas.size(); i++) {
                Template.RibbonData ribbonData = ribbonDatas.get(i);
                if (ribbonData.getType() == Ribbon.Text.getValue()) {
                    Template.TextData dataBean = (Template.TextData) ribbonData.getDataBean();
                    // All three fields are blanked together even when only one was set. Ribbons
                    // with none set are left untouched and keep their existing data string.
                    if (!StringUtils.isBlank(dataBean.getExcelFileName()) ||
                            !StringUtils.isBlank(dataBean.getExcelColumnName()) ||
                            !StringUtils.isBlank(dataBean.getExcelColumCoordinate())) {
                        dataBean.setExcelFileName("");
                        dataBean.setExcelColumnName("");
                        dataBean.setExcelColumCoordinate("");
                        // setData stores the JSON of the edited bean, so the serialised list
                        // carries the cleared fields.
                        ribbonData.setData(gson.toJson(dataBean));
                    }

                } else if (ribbonData.getType() == Ribbon.Barcode.getValue()) {
                    Template.BarcodeData dataBean = (Template.BarcodeData) ribbonData.getDataBean();
                    if (!StringUtils.isBlank(dataBean.getExcelFileName())
                            || !StringUtils.isBlank(dataBean.getExcelColumnName())
                            || !StringUtils.isBlank(dataBean.getExcelColumCoordinate())) {
                        dataBean.setExcelFileName("");
                        dataBean.setExcelColumnName("");
                        dataBean.setExcelColumCoordinate("");
                        ribbonData.setData(gson.toJson(dataBean));
                    }

                } else if (ribbonData.getType() == Ribbon.QrCode.getValue()) {
                    Template.QrCodeData dataBean = (Template.QrCodeData) ribbonData.getDataBean();

                    if (!StringUtils.isBlank(dataBean.getExcelFileName())
                            || !StringUtils.isBlank(dataBean.getExcelColumnName())
                            || !StringUtils.isBlank(dataBean.getExcelColumCoordinate())) {
                        dataBean.setExcelFileName("");
                        dataBean.setExcelColumnName("");
                        dataBean.setExcelColumCoordinate("");
                        ribbonData.setData(gson.toJson(dataBean));
                    }
                }
            }

        }

        // Excel ribbons are removed only after the loop, so the indices used inside the loop stay
        // valid.
        removeRibbonData(ribbonDatas);

        String ribbonJson = gson.toJson(ribbonDatas);
        Logger.json(ribbonJson);
        return ribbonJson;

    }

    /**
     * Removes every Excel-type ribbon in place and keeps the order of the rest. removeIf needs API
     * level 24, so older devices use an explicit iterator, whose remove avoids a
     * ConcurrentModificationException during the loop.
     */
    public static void removeRibbonData(List<Template.RibbonData> ribbonDatas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ribbonDatas.removeIf(ShareHelper::isExcelRibbon);
        } else {
            Iterator<com.galnotra.android.edit.ui.bean.Template.RibbonData> iterator = ribbonDatas.iterator();
            while (iterator.hasNext()) {
                Template.RibbonData ribbonData = iterator.next();
                if (ribbonData.getType() == Ribbon.Excel.getValue()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Predicate passed to removeIf; the branch for older API levels repeats the same test inline.
     */
    public static boolean isExcelRibbon(Template.RibbonData ribbonData) {
        return ribbonData.getType() == Ribbon.Excel.getValue();
    }

    /**
     * For each Excel ribbon, builds the import directory from UriFileHelper.dirExcelImport and
     * logs the file's expected location, whether it exists, its sheet name, the selected indexes
     * and the first-row setting.
     */
    public static String exitExcelFile(Template localTmpl) {
        List<Template.RibbonData> ribbonDatas = localTmpl.getRibbonDatas();
        if (ribbonDatas != null && ribbonDatas.size() > 0) {
            for (int i = 0; i < ribbonDatas.size(); i++) {
                Template.RibbonData ribbonData = ribbonDatas.get(i);
                if (ribbonData.getType() == Ribbon.Excel.getValue()) {
                    Template.ExcelData dataBean = (Template.ExcelData) ribbonData.getDataBean();
                    String fileName = dataBean.getFileName();
                    String sheetName = dataBean.getSheetName();
                    int[] seletedIndexs = dataBean.getSeletedIndexs();
                    boolean firstRowSelected = dataBean.isFirstRowSelected();

                    // A logged-in user's imports sit in a per-user subdirectory, for example
                    // dirExcelImport/42 for user id 42; without a login, dirExcelImport itself is
                    // used.
                    String userId = UserManager.getInstance(ContextUtils.getContext()).isLogin() ?
                            UriFileHelper.dirExcelImport + File.separator + UserManager.getInstance(ContextUtils.getContext()).getUserBean().getId()
                            : UriFileHelper.dirExcelImport;
                    String filePath = UriFileHelper.getFileDirPath(ContextUtils.getContext(), userId);

                    File excelFile = new File(filePath + File.separator + dataBean.getFileName());
                    Logger.d("上传Excel 本地路径:" + excelFile.toString(),
                            "exits:" + excelFile.exists(),
                            "fileName:" + fileName,
                            "sheetName:" + sheetName,
                            "seletedIndexs:" + Arrays.toString(seletedIndexs),
                            "firstRowSelected:" + firstRowSelected
                    );
                }
            }
        }
        return "";
    }

    /**
     * Shows a bottom menu with two choices, id 0 for document import and id 1 for batch label
     * printing, and forwards the chosen id to listener. Touches outside the dialog do not close
     * it.
     */
    public static void showImportExcelDialog(Context mContext, String title, BottomMenuDialog.onClickItemListener listener) {
        // Double-brace initialisation: an anonymous ArrayList subclass that adds both items in its
        // instance initialiser.
        ArrayList<MenuBean> menuBeans = new ArrayList<MenuBean>() {{

            add(new MenuBean(0, ContextUtils.getString(R.string.str_excel_import_title_document),
                    R.color.color_282828));
            add(new MenuBean(1, ContextUtils.getString(R.string.str_excel_import_title_label_batch_print),
                    R.color.color_282828));
        }};

        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext, menuBeans);
        bottomMenuDialog.setOnClickItemListener(new BottomMenuDialog.onClickItemListener() {
            @Override
            public void onClick(int id) {
                // The dialog closes before the listener runs. On cancel it is not dismissed here,
                // and only the listener is told.
                bottomMenuDialog.dismiss();
                listener.onClick(id);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
        bottomMenuDialog.isOutsideTouchable(false);
        bottomMenuDialog.show();
        // The title is set after show() and places the given title into the string resource's
        // format.
        bottomMenuDialog.setTextTitle(ContextUtils.getString(R.string.str_excel_import_title, title));
    }

    /**
     * Loads a shared system template by replacing "{code}" in the endpoint with shareCode; a null
     * code becomes the text "null". Transport errors report code 0, while server failures pass on
     * the server's code and message.
     */
    public static void getShareSystemTemplate(String shareCode, ShareContentCallback callback) {

        String url = ApiUrls.SHARE_getShareSystemTemplate.replace("{code}", String.valueOf(shareCode));
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
            @Override
            public void OnRequestSuccess(TemplateDetailDTO obj) {
                Logger.d(obj.toString());
                callback.onShareContentSuccess(obj);
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                callback.onShareContentFailure(0, msg);
            }

            @Override
            public void OnRequestFailure(AppResponse failure) {
                Logger.d(failure.getMsg());
                callback.onShareContentFailure(failure.getCode(), failure.getMsg());
            }
        });
    }

    /**
     * Follows the same flow as getShareSystemTemplate against the share-template endpoint. Success
     * passes the TemplateDetailDTO on, errors give code 0, and failures give the server's code.
     */
    public static void getShareTemplate(String shareCode, ShareContentCallback callback) {
        String url = ApiUrls.SHARE_getShareTemplate.replace("{code}", String.valueOf(shareCode));
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
            @Override
            public void OnRequestSuccess(TemplateDetailDTO obj) {
                Logger.d(obj.toString());
                callback.onShareContentSuccess(obj);
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.d(msg);
                callback.onShareContentFailure(0, msg);
            }

            @Override
            public void OnRequestFailure(AppResponse failure) {
                Logger.d(failure.getMsg());
                callback.onShareContentFailure(failure.getCode(), failure.getMsg());
            }
        });
    }

    /**
     * Result of fetching a shared template. Each branch of the request callback calls exactly one
     * of these methods.
     */
    public interface ShareContentCallback {

        void onShareContentSuccess(TemplateDetailDTO templateBean);

        void onShareContentFailure(int code, String msg);
    }

    /**
     * Receives the raw server reply from a share request; it is only called when that reply is
     * non-blank.
     */
    public interface ShareCallBack {
        void onSuccess(String shareInfo);
    }

}

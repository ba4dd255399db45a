/*
 * Uploads a fixed spreadsheet from the app's external files directory, then fetches the server's
 * spreadsheet list and downloads every listed file. One shared instance holds the activity set by
 * init, which is used for dialogs, strings, directories and the user token; init must run before
 * any other method. The chain runs uploadExcel, then on success getExcelList(1, 1000), then
 * downloadExcel once per returned row. Each download is first checked by isInsideDir so the saved
 * file cannot land outside the download directory.
 */
package com.galnotra.android.edit.ui.utils;

import android.annotation.SuppressLint;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.http.callback.IAppUploadOrDownloadCallBack;
import log.Logger;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.callback.FileCallback;
import com.galnotra.android.base_lib.okgo.model.Progress;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.base.Request;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.util.MapUtil;
import com.galnotra.android.base_lib.util.MathUtils;
import com.talranex.data.AppUser;
import com.talranex.data.ExcelListDto;
import com.talranex.data.ExcelModel;
import com.galnotra.android.http.AppRequestFactory;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;

public class ExcelHttpHelper {

    /**
     * Null until init is called; every request method reads it, so calling one first throws
     * NullPointerException.
     */
    private BaseActivity mContext;

    /**
     * The instance is built when this holder class is first initialized, on the first getInstance
     * call; the JVM initializes a class once, so concurrent first calls still get one instance.
     */
    public static class ExcelHttpHelperHolder {
        private static final ExcelHttpHelper instance = new ExcelHttpHelper();

        private ExcelHttpHelperHolder() {
        }
    }

    //采用单例模式
    public static ExcelHttpHelper getInstance() {
        return ExcelHttpHelperHolder.instance;
    }

    /**
     * Each call replaces the activity, so the shared instance reports to whichever activity called
     * init last.
     */
    public void init(BaseActivity context) {
        this.mContext = context;
    }

    /**
     * Hashes the local file, puts the MD5 in the upload URL path, and shows a loading dialog
     * before the request starts. If the file is missing, opening the stream throws and the
     * IOException is rethrown unchecked, so no request is sent.
     */
    @SuppressLint("NewApi")
    public void uploadExcel() {
        File imageFile = new File(mContext.getExternalFilesDir(null) + File.separator + "no_header_multi_goods.xlsx");
        String md5Hex = null;
        try {
            // Try-with-resources closes the hashing stream before the upload opens the same file
            // again.
            try (InputStream in = Files.newInputStream(Paths.get(imageFile.getAbsolutePath()))) {
                md5Hex = DigestUtils.md5Hex(in);
            }
            // byteCountToDisplaySize rounds down to whole units, so 1536 bytes logs as "1 KB".
            Logger.d("FileUtils.sizeOf(imageFile):" + FileUtils.sizeOf(imageFile) + "\t" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(imageFile)) + "\t" + "md5:" + md5Hex);
            String url = "https://app.example/api/template/uploadExcel/{fileMD5Code}".replace("{fileMD5Code}", md5Hex);
            mContext.showMessageDialog(R.string.loading);
            AppRequestFactory.getAppRequest().uploadFile(url, "file", imageFile, new AppDataBeanConvert<>(ExcelModel.class), new IAppUploadOrDownloadCallBack<ExcelModel>() {

                @Override
                public void OnRequestSuccess(ExcelModel model) {
                    mContext.showSuccessMessageDialog(mContext.getString(R.string.str_upload_avatar_success));
                    Logger.d("上传成功：" + model);
                    // On success the first page of up to 1000 entries is fetched, and each entry
                    // is then downloaded.
                    getExcelList(1, 1000);
                }

                @Override
                public void OnRequestFailure(AppResponse appResponse) {
                    // The failure and error paths close the loading dialog; the success path
                    // replaces it with a success dialog.
                    mContext.dismissMessageDialog();
                    Logger.e(appResponse.getMsg());
                }

                @Override
                public void OnRequestError(String msg) {
                    mContext.dismissMessageDialog();
                    Logger.e(msg);
                }

                @Override
                public void OnProgress(Progress progress) {
                    // fraction×100  便是当前进度， 这里 progress.fraction = currentSize / totalSize;
                    float fraction = progress.fraction;
                    // The percentage is recomputed from the byte counts: 512 of 2048 bytes gives
                    // 0.25, then 25.0, then 25.
                    float divide = MathUtils.divide((float) progress.currentSize, (float) progress.totalSize);
                    float multiply = MathUtils.multiply(divide, 100);
                    // intValue truncates, so 99.9 shows as 99.
                    int percentage = new Float(multiply).intValue();
                    mContext.showPercent(percentage);
                    Logger.d("上传进度：" + "\tprogress:" + progress + "\tfraction:" + fraction + " " + multiply + "  " + "\tpercentage:" + percentage);
                }
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 获取所有excel列表信息
     *
     * @param pageNo   页码
     * @param pageSize 每页大小
     */
    public void getExcelList(int pageNo, int pageSize) {
        // Paging values go into a map that is posted as the request body; the map is logged as
        // JSON first.
        Map<Object, Object> paramMap = new HashMap<>();
        paramMap.put("pageNo", pageNo);
        paramMap.put("pageSize", pageSize);
        Logger.d("getExcelList:" + MapUtil.map2Json(paramMap));
        AppRequestFactory.getAppRequest().post("https://app.example/api/template/getExcelList", paramMap, new AppDataBeanConvert<>(ExcelListDto.class), new IAppRequestCallBack<ExcelListDto>() {
            @SuppressLint("NewApi")
            @Override
            public void OnRequestSuccess(ExcelListDto model) {
                Logger.d("OnRequestSuccess:" + model.getTotal());
                // Starts one download per row, in list order; each row's file name must pass the
                // directory check in downloadExcel.
                model.getRows().forEach(i -> {
                    Logger.d(i.toString());
                    downloadExcel(i.getFileName());
                });
            }

            @Override
            public void OnRequestError(String error) {

            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {

            }
        });
    }

    /**
     * 删除我的excel列表信息
     *
     * @param ids excel列表信息ID数组
     */
    public void deleteMyExcel(int[] ids) {
        Map<Object, Object> paramMap = new HashMap<>();
        // The int array goes into the parameter map unchanged; the result is converted to an
        // Integer and only logged.
        paramMap.put("ids", ids);
        Logger.d("deleteMyExcel:" + MapUtil.map2Json(paramMap));
        AppRequestFactory.getAppRequest().post("https://app.example/api/template/delMyExcel", paramMap, new AppDataBeanConvert<>(Integer.class), new IAppRequestCallBack<Integer>() {
            @Override
            public void OnRequestSuccess(Integer model) {
                Logger.d("OnRequestSuccess:" + model);

            }

            @Override
            public void OnRequestError(String error) {

            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {

            }
        });
    }

    /**
     * 下载excel
     *
     * @param fileName 文件名称
     */
    public void downloadExcel(String fileName) {
        // The access token is put into the URL path, which is why onStart masks it before logging.
        String fileDirPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirExcelDownload);
        AppUser userBean = UserManager.getInstance(mContext).getUserBean();
        String url = "https://app.example/api/template/download/{fileName}/{token}".replace("{fileName}", fileName).replace("{token}", userBean.getAccessToken());
        // Runs before any request, so a name such as "../x.xlsx" that resolves outside the
        // directory is logged and dropped.
        if (!isInsideDir(fileDirPath, fileName)) {
            Logger.e("downloadExcel: invalid file name " + fileName);
            return;
        }
        // The callback is given the directory and name, which decide where the downloaded body is
        // written.
        AppRequestFactory.getAppRequest().downloadFile(url, new FileCallback(fileDirPath, fileName) {

            @Override
            public void onSuccess(Response<File> response) {
                Logger.d("onSuccess:" + response.code() + "\t" + "response.isSuccessful():" + response.isSuccessful() + "\t" + "response.body():" + response.body());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                // 日志中不输出访问令牌
                Logger.d("onStart:" + request.getUrl().replace(userBean.getAccessToken(), "***"));
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                Logger.d("downloadProgress:" + progress.toString());
                Logger.e("downloadProgress fraction:" + progress.fraction);
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
                Logger.d("uploadProgress:" + progress.toString());
            }
        });
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. For example, base
     * "/d/excel" with "../b.xlsx" resolves to "/d/b.xlsx", which fails the "/d/excel/" prefix
     * test. The trailing separator stops a sibling such as "/d/excelX" from passing. An empty name
     * resolves to the base itself and is rejected, and any canonicalization error also gives
     * false.
     */
    private static boolean isInsideDir(String dirPath, String fileName) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(base, fileName).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


}

/*
 * Uploads locally saved templates to the server in batches, as a bound service whose LocalBinder
 * hands out the service itself. startUpload counts the local templates and calls uploadNextBatch,
 * which takes page 1 of the local table and runs uploadTemplate for each template. Each template
 * first uploads its local pictures and Excel files as merged RxJava tasks, then its preview image,
 * and is then posted; a successful post deletes the local row and files. Every template reports
 * one outcome to recordResult, which starts the next batch once batchTotal outcomes are in.
 * maybeRefreshList posts TemplateListUpdateEvent on EventBus so list screens can reload.
 */
package com.galnotra.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.api.ApiUrls;
import http.AppHttp;

import com.talranex.data.ExcelListDto;
import com.talranex.data.ExcelModel;
import com.talranex.data.edit.AppFile;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.event.TemplateListUpdateEvent;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.db.TemplateUploadRecordsDB;
import com.galnotra.android.edit.ui.db.bean.TemplateUploadRecords;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.database.TemplateDao2;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ExcelTransfer;
import com.galnotra.android.zhprint.manager.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import log.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import util.StringUtils2;

public class TemplateService extends Service {
    public final String onlineTag = "templateOnLine";
    /**
     * Local template table; startUpload counts it, uploadNextBatch pages it and
     * deleteLocalTemplate removes rows from it.
     */
    public TemplateDao2 tempDao;
    /**
     * Per-template upload records consulted by isCanUploadRecords and written by saveUploadRecord
     * after a failed attempt.
     */
    public TemplateUploadRecordsDB uploadRecordsDB;
    public final LocalBinder binder = new LocalBinder();
    public AppExecutors appExecutors;
    /**
     * Number of local templates still to upload; it starts at the table count and drops by one for
     * each successful post.
     */
    public int pendingCount = 0;
    /**
     * Number of templates in the current batch, which is also the number of outcomes recordResult
     * waits for before starting the next batch.
     */
    public int batchTotal = 0;
    // 批次序号，用于Log区分请求批
    public int batchIndex = 1;
    // 是否正在进行中
    public boolean uploading = false;
    // 用于记录本次的多个任务的结果数量，
    public ArrayList<Boolean> pendingResults;
    /**
     * Time of the last list refresh event, used by maybeRefreshList to post at most one event
     * every 10 seconds while uploading.
     */
    public long lastRefreshTime = 0;
    /**
     * Handed to in-process clients by onBind so they can call checkTemplateList and the other
     * methods directly on the service instance.
     */
    public class LocalBinder extends Binder {
        public TemplateService getService() {
            return TemplateService.this;
        }
    }

    /**
     * Does nothing without a network connection; otherwise runs the whole upload on the network IO
     * executor, away from the caller's thread.
     */
    public void checkTemplateList() {
        if (NetworkUtils.isNetworkConnected()) {
            appExecutors.getNetworkIO().execute(this::startUpload);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // Sets up the executor, both databases and the result list; the upload methods depend on
        // these fields, so they are usable only after this runs.
        super.onCreate();
        appExecutors = new AppExecutors();
        tempDao = TempDB.getInstance(this).tempDao();
        uploadRecordsDB = TemplateUploadRecordsDB.getInstance(this);
        pendingResults = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With uploading false, maybeRefreshList posts no further list events.
        uploading = false;
    }

    /**
     * 开始上传任务
     */
    public final void startUpload() {
        // batchIndex only numbers the batches in log output.
        batchIndex = 1;
        // Counted once per run; afterwards only deleteLocalTemplate and recordResult change it.
        pendingCount = tempDao.getCount();
        lastRefreshTime = System.currentTimeMillis();
        uploadNextBatch();
    }

    /**
     * 开始上传多个
     */
    public final void uploadNextBatch() {
        if (pendingCount > 0) { // 还有未上传完的
            uploading = true;
            Logger.d("开始第" + batchIndex + "批上传任务");
            // Always page 1, because successful templates are deleted from the table, so the first
            // page holds the templates still waiting.
            List<Template> templates = tempDao.getTemplatesWithPage(1);
            if (templates != null && templates.size() > 0) {
                // Set before any upload starts, so every outcome of this batch is compared against
                // this batch's size in recordResult.
                batchTotal = templates.size();
                for (Template tmpl : templates) {
                    Logger.d("开始本地模板上云");
                    uploadTemplate(tmpl);
                }
            }
            batchIndex++;
        } else {
            Logger.d("全部上传完毕");
            // Runs while uploading is still true, so this immediate refresh event is posted;
            // clearing uploading first would suppress it.
            maybeRefreshList(0);
            uploading = false;
        }
    }

    /**
     * 上传本地模板
     *
     * @param tmpl 模板数据
     */
    public final void uploadTemplate(Template tmpl) {
        // The local row id, used for the upload limit check and the upload records.
        final int id = tmpl.getId();
        // A template that has hit the daily limit reports a failed result, so its batch can still
        // reach the batch count.
        if (!uploadRecordsDB.isCanUploadRecords(id)) {
            Logger.d("id为" + id + "的模板，今天已经达到上传次数上限，不可再传");
            recordResult(false);
            return;
        }
        // The loop index i is passed to each task so a finished upload can write its URL back into
        // the same ribbon entry.
        final List<Template.RibbonData> ribbonDatas = tmpl.getRibbonDatas();
        ArrayList<Observable<Boolean>> observables = new ArrayList<>();
        if (ribbonDatas != null && ribbonDatas.size() > 0) {
            for (int i = 0; i < ribbonDatas.size(); i++) {
                final Template.RibbonData ribbonData = ribbonDatas.get(i);
                final int type = ribbonData.getType();
                // Only pictures with a non-empty source that does not already start with http get
                // an upload task; pictures already online are left as they are.
                if (type == Ribbon.Picture.getValue()) {
                    final Template.PictureData pictureData = (Template.PictureData) ribbonData.getDataBean();
                    String imageSrc = pictureData.getImageSrc();
                    if (!StringUtils2.isEmpty(imageSrc) && !imageSrc.startsWith("http")) {
                        observables.add(createImageUploadTask(i, tmpl, imageSrc));
                    }
                } else if (type == Ribbon.Excel.getValue()) {
                    final Template.ExcelData excelData = (Template.ExcelData) ribbonData.getDataBean();
                    String importExcelPath;
                    // When logged in the Excel file is looked for under the import directory in a
                    // subfolder named by the user id, otherwise in the import directory itself;
                    // for user 42 and file a.xlsx that is importDir/42/a.xlsx.
                    if (UserManager.getInstance(ContextUtils.getContext()).isLogin()) {
                        importExcelPath = UriFileHelper.dirExcelImport + File.separator + UserManager.getInstance(ContextUtils.getContext()).getUserBean().getId();
                    } else {
                        importExcelPath = UriFileHelper.dirExcelImport;
                    }
                    File excelFile = new File(UriFileHelper.getFileDirPath(ContextUtils.getContext(), importExcelPath) + File.separator + excelData.getFileName());

                    // Always the import directory root, so for a logged-in user it is the place a
                    // file created before login would sit.
                    File excelImportfile = new File(UriFileHelper.getFileDirPath(ContextUtils.getContext(), UriFileHelper.dirExcelImport) + File.separator + excelData.getFileName());
                    Logger.d(excelData.toString() + "\t\t上传Excel 本地路径:" + excelFile.toString() + "\t\texits:" + excelFile.exists());

                    if (excelFile.exists()) {
                        observables.add(createExcelUploadTask(i, tmpl, excelFile.getAbsolutePath()));
                    } else if (excelImportfile.exists()) {
                        Logger.w("补偿无主Excel文件上传 先创建的模板 再登录的账号 Excel文件会在ImportExcel 路径下 不会在子目录id 下" + excelImportfile.toString());
                    } else {
                        Logger.w("补偿找不到文件导致编辑器打不开 上传Excel 本地路径 文件不存在 Excel文件丢失 试试从本地Download目录去搜索:" + excelFile.toString());
                        // Last fallback: find the file by its original name in the cached Excel
                        // list and copy it from the download directory into the user's import
                        // directory, then upload that copy.
                        if (PreferenceStore.getInstance().contains("cache_excel_list")) {
                            ExcelListDto excellistDto = PreferenceStore.getInstance().decodeParcelable("cache_excel_list", ExcelListDto.class);
                            String originalName = FilenameUtils.getName(excelFile.toString());
                            String cachedPath = findCachedExcelPath(excellistDto, originalName);
                            observables.add(createExcelUploadTask(i, tmpl, cachedPath));
                        }
                    }
                }
            }
        }
        if (observables.size() > 0) {
            // mergeArrayDelayError runs every task even when one fails and reports errors only
            // after all are done; with more than one error they arrive as one CompositeException.
            // Results are observed on the main thread.
            Observable.mergeArrayDelayError(observables.toArray(new Observable[observables.size()]))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        // Whether one of this template's tasks failed; each template's observer
                        // keeps its own, so the templates of one batch do not share it.
                        private boolean uploadFailed = false;

                        // Nothing is kept from the subscription, so the tasks cannot be cancelled
                        // from here.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            Logger.d("======接收到：" + aBoolean);
                            // A task that emits false, such as a blank picture upload result or a
                            // failed ribbon update, marks the template as failed without ending
                            // the stream.
                            if (!aBoolean) {
                                uploadFailed = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            uploadFailed = true;
                            // Logs each error of a CompositeException separately so every failed
                            // task of the template shows in the log.
                            if (e instanceof CompositeException) {
                                final List<Throwable> throwables = ((CompositeException) e).getExceptions();
                                if (throwables != null && throwables.size() > 0) {
                                    for (int i = 0; i < throwables.size(); i++) {
                                        Logger.d("======onError each=======" + throwables.get(i).getMessage());
                                    }
                                }
                            }
                            Logger.d("======onError 总=======" + e.getMessage());
                            recordResult(false);
                        }

                        @Override
                        public void onComplete() {
                            Logger.d("======完成");
                            if (!uploadFailed) {
                                // 替换成网络图片URL信息
                                tmpl.setRibbonDatas(ribbonDatas);
                                tempDao.updateTemplate(tmpl);
                                uploadPreview(tmpl);
                            } else {
                                // On an error, RxJava calls only onError and never onComplete, so
                                // onError records the failed result itself.
                                recordResult(false);
                            }
                        }
                    });
        } else {
            // 跳过图片上传的情况。直接预览图
            uploadPreview(tmpl);
        }


    }

    /**
     * 上传模板预览图
     *
     * @param tmpl 模板数据
     */
    public final void uploadPreview(Template tmpl) {
        // Each path out of this method ends in exactly one outcome for the template: postTemplate
        // reports it, or recordResult(false) is called here.
        final String preview = tmpl.getPreview();
        // An empty preview is not posted, and counts as a failed result.
        if (!StringUtils2.isEmpty(preview)) {
            if (preview.startsWith("http")) { // 已经上传成功的模板 仅更新模板
                postTemplate(tmpl);
            } else {
                // The local preview is uploaded first; its URL replaces the local path and is
                // saved before postTemplate, so buildTemplateParams sends the URL.
                UploadHelper.prefixProcessUpload(preview, new UploadHelper.UploadCallback() {
                    @Override
                    public void onUploadSuccess(String result) {
                        // A blank upload result counts as a failed attempt. It is saved toward the
                        // daily limit and reported as a failed result.
                        if (StringUtils.isBlank(result)) {
                            saveUploadRecord(tmpl);
                            recordResult(false);
                        } else {
                            Logger.d("上传模板图片成功：" + result);
                            tmpl.setPreview(result);
                            tempDao.updateTemplate(tmpl);
                            postTemplate(tmpl);
                        }
                    }
                });

            }
        } else {
            recordResult(false);
        }
    }


    /**
     * 提交模板
     *
     * @param template 待提交模板
     */
    public final void postTemplate(final Template template) {
        // Built at post time, so the params carry the preview and ribbon data as updated by the
        // earlier upload steps.
        final HashMap<String, Object> params = buildTemplateParams(template);

        AppHttp.getAppRequest().post(ApiUrls.EDIT_TEMPLATE, params, null, new IAppRequestCallBack() {
            @Override
            public void OnRequestError(String error) {
                // An error or a failure response both count as an attempt toward the upload limit
                // and report a failed outcome.
                saveUploadRecord(template);
                recordResult(false);
            }

            @Override
            public void OnRequestSuccess(Object result) {
                Logger.d("上传模板成功：" + result);
                // A success reports its outcome through deleteLocalTemplate, which also lowers
                // pendingCount.
                deleteLocalTemplate(template);
            }


            @Override
            public void OnRequestFailure(AppResponse response) {
                saveUploadRecord(template);
                recordResult(false);
            }
        });

    }

    /**
     * 上传模板中的Excel文件
     */
    public final void uploadExcel(int position, Template template, String excelAbsolutePath, final ObservableEmitter<Boolean> emitter) {

        // Only the success callback is handled; it emits true and completes, giving the merged
        // stream one value for this file.
        ExcelTransfer.getInstance().uploadTemplateExcel(excelAbsolutePath, new ExcelTransfer.UploadCallback() {
            @Override
            public void onSuccess(ExcelModel data) {
                Logger.d("同步云模板上传Excel文件成功:" + data.toString() + "\t\tTemplateId:" + template.getTemplateId() + "\t\tposition:" + position + "\t\tdata:" + data.toString());
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Maps the template's fields onto the request keys sent to ApiUrls.EDIT_TEMPLATE.
     */
    public final HashMap<String, Object> buildTemplateParams(Template tmpl) {
        final HashMap<String, Object> params = new HashMap<>();
        // Only online templates carry an id; local ones are posted without it.
        if (tmpl.isOnlineTemplate()) { // 在线模板
            params.put("id", tmpl.getTemplateId());
        }
        params.put("dev", tmpl.getSupportDevices());
        params.put("height", tmpl.getHeight());
        params.put("width", tmpl.getWidth());
        params.put("name", tmpl.getName());
        params.put("preview", tmpl.getPreview());
        params.put("rotation", tmpl.getOutPutDirection());
        params.put("gap", tmpl.getGap());
        params.put("paperCode", tmpl.getPaperCode());
        params.put("ribbonData", tmpl.getRibbonData());
        params.put("cableLength", tmpl.getTailLength());
        params.put("cableRotation", tmpl.getTailDirection());
        // The boolean cable flag is sent as 1 or 0.
        params.put("isCable", tmpl.isCable() ? 1 : 0);
        params.put("paperType", tmpl.getPaperType());
        params.put("version", tmpl.getTempVersion());
        params.put("isLengthFixed", tmpl.getIsLengthFixed());
        params.put("isVip", tmpl.getIsVip());
        return params;
    }

    /**
     * 保存上传记录
     *
     * @param template 模板数据
     */
    public final void saveUploadRecord(Template template) {
        // Records are keyed by the local row id, the same id isCanUploadRecords checks.
        final int templateId = template.getId();
        TemplateUploadRecords records = uploadRecordsDB.getRecordsByTemplateId(templateId);
        // A template with no record yet gets a new TemplateUploadRecords before being stored.
        if (records == null) { // 首次
            records = new TemplateUploadRecords(templateId);
        }
        uploadRecordsDB.updateUploadRecords(records);
    }

    /**
     * 异步上传图片
     *
     * @param position  图片位置
     * @param template  模板数据
     * @param imageSrc  图片地址
     * @param emitter   RxJava2回调
     */
    public final void uploadPicture(final int position, final Template template, final String imageSrc, final ObservableEmitter<Boolean> emitter) {
        // Runs on the io thread chosen in createImageUploadTask; the upload result arrives in the
        // callback.
        if (!StringUtils2.isEmpty(imageSrc)) {
            template.getId();
            UploadHelper.prefixProcessUpload(imageSrc, new UploadHelper.UploadCallback() {
                @Override
                public void onUploadSuccess(String result) {
                    // A blank result counts toward the upload limit and emits false, which marks
                    // the whole template as failed in uploadTemplate's observer.
                    if (StringUtils.isBlank(result)) {
                        saveUploadRecord(template);
                        emitter.onNext(false);
                        emitter.onComplete();
                    } else {
                        // A non-blank result goes on to updateRibbonPicture, which emits the
                        // task's value.
                        updateRibbonPicture(position, template, result, emitter);
                    }
                }
            });
        }
    }


    /**
     * 更新图片路径为网络路径
     *
     * @param position  图片位置
     * @param tmpl      模板数据
     * @param imageUrl  图片URL
     * @param emitter   RxJava2回调
     */
    public final void updateRibbonPicture(int position, Template tmpl, String imageUrl, ObservableEmitter<Boolean> emitter) {
        // Stays false unless the URL starts with http, position is inside the ribbon list and that
        // entry is still a picture.
        boolean result = false;
        if (!StringUtils2.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            final List<Template.RibbonData> ribbonDatas = tmpl.getRibbonDatas();
            if (ribbonDatas != null && ribbonDatas.size() > position) {
                final Template.RibbonData data = ribbonDatas.get(position);
                if (data.getType() == Ribbon.Picture.getValue()) {  // 安全起见，类型确认
                    Template.PictureData pictureData = (Template.PictureData) data.getDataBean();
                    pictureData.setImageSrc(imageUrl);
                    data.setData(data.getData());
                    // Saved right away, so a picture that has been uploaded keeps its URL in the
                    // local table even if another task of the template fails.
                    tempDao.updateTemplate(tmpl);// 更新图片路径为网络路径
                    result = true;
                }
            }
        }
        // Emits exactly one value and then completes, whichever branch was taken.
        emitter.onNext(result);
        emitter.onComplete();
    }

    /**
     * 从缓存的Excel列表中按原文件名找到已下载的文件，复制到用户目录
     * @param excel_list  缓存的Excel列表
     * @param originalName  原文件名
     * @return 复制后的文件路径，找不到时为空串
     */
    public final String findCachedExcelPath(ExcelListDto excel_list, String originalName) {
        // Takes the first row whose original name equals originalName; a later row with the same
        // name is never used.
        ExcelModel targetData = null;
        String cachedName = "";
        String sourcePath = "";
        for (ExcelModel model : excel_list.getRows()) {
            if (model.getOriginalName().equals(originalName)) {
                targetData = model;
                cachedName = targetData.getFileName();
                break;
            }
        }
        // An empty cachedName means no row matched, and the method returns the empty string.
        if (!StringUtils.isBlank(cachedName)) {
            File excelCacheFile = new File(UriFileHelper.getFileDirPath(ContextUtils.getContext(), UriFileHelper.dirExcelDownload + File.separator + cachedName));
            // Copies only when the cached download exists and is a regular file; otherwise
            // sourcePath stays empty.
            if (excelCacheFile.exists() && excelCacheFile.isFile()) {
                sourcePath = copyExcelToUserDir(excelCacheFile, originalName);
            } else {
                Logger.e("downloadFile:" + excelCacheFile + "本地未下载缓存 originalName" + originalName, "fileName:" + cachedName);
            }
        } else {
            Logger.e("getExcelList 接口下没有 originalName" + originalName + "fileName:" + cachedName);
        }
        Logger.d("fileName:" + cachedName, "destFile:" + sourcePath);
        return sourcePath;
    }

    /**
     * 把Excel文件复制到当前用户的导入目录
     */
    public final String copyExcelToUserDir(File sourceFile, String originalName) {

        File destDir;

        // The destination is the import directory plus the logged-in user's id, the same place
        // uploadTemplate looks first.
        destDir = new File(UriFileHelper.getFileDirPath(ContextUtils.getContext(), File.separator + UriFileHelper.dirExcelImport) + File.separator + UserManager.getInstance(ContextUtils.getContext()).getUserBean().getId());

        File destFile = new File(destDir + File.separator + originalName);
        Logger.d("sourceFile:" + sourceFile, "originalName:" + originalName, "destFile:" + destFile);
        try {
            // commons-io copyFile creates missing parent directories and overwrites an existing
            // file at the destination. An IOException is logged and not rethrown.
            FileUtils.copyFile(sourceFile, destFile);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("sourceFile:" + sourceFile + "originalName:" + originalName + "destFile:" + destFile + e.getLocalizedMessage());
        }
        return destFile.getAbsolutePath();
    }

    /**
     * RxJava2异步请求
     *
     * @param position  图片位置
     * @param tmpl      模板数据
     * @param imageSrc  图片地址
     * @return          可观察的结果
     */
    public final Observable<Boolean> createImageUploadTask(final int position, final Template tmpl, final String imageSrc) {
        // Observable.create defers the upload until uploadTemplate subscribes to the merged
        // stream; subscribeOn(Schedulers.io()) runs each task's subscribe on an io thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Logger.d("开始创建上传图片任务~~~~~");
                uploadPicture(position, tmpl, imageSrc, emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Same pattern as createImageUploadTask, but the deferred work is uploadExcel.
     */
    public final Observable<Boolean> createExcelUploadTask(final int position, final Template tmpl, final String excelAbsolutePath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Logger.d("开始创建上传Excel任务~~~~~");
                uploadExcel(position, tmpl, excelAbsolutePath, emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 上传完毕，成功删除本地缓存数据
     *
     * @param tmpl  模板数据
     */
    public final void deleteLocalTemplate(Template tmpl) {
        // Removes the template's upload records along with its row, so a deleted template leaves
        // no limit state behind.
        uploadRecordsDB.deleteRecordsByTemplateId(tmpl.getId());
        tempDao.deleteTemplateById(tmpl.getId());

        final String tempPath = AppFile.getInstance().initFile(this).templatePath(this);
        final String PrintImage = tmpl.getPrintImage();
        final String Preview = tmpl.getPreview();
        // Built from the template name and the preview's base name; for name A and a preview
        // ending in x.png it is tempPath/A/A_x.json.
        final String Json = tempPath + File.separator + tmpl.getName() + File.separator + tmpl.getName() + "_" + FilenameUtils.getBaseName(Preview) + ".json";

        Logger.d("tempPath:" + tempPath,
                "PrintImage:" + PrintImage,
                "Preview:" + Preview,
                "json:" + Json
        );

        deleteFileQuietly(new File(PrintImage));
        deleteFileQuietly(new File(Preview));
        deleteFileQuietly(new File(Json));

        // pendingCount goes down only on a successful post. Failed templates stay in the local
        // table and keep pendingCount above zero, so the same first page is fetched again for the
        // next batch, until a batch has no success.
        pendingCount--;
        recordResult(true);
    }

    /**
     * 删除文件操作
     * @param file 需要删除的文件
     */
    public final void deleteFileQuietly(File file) {
        // Checks existence first, so a path that does not exist, such as a preview that is now a
        // URL, is skipped.
        if (file.exists()) {
            FileUtils.deleteQuietly(file);
        }
    }

    /**
     * 用于单个任务完成，进行后续计算及显示操作
     *
     * @param result 本次的结果
     */
    public final synchronized void recordResult(boolean result) {
        // The list is null until onCreate has run; outcomes reported before that are dropped.
        if (pendingResults == null) {
            return;
        }
        // synchronized keeps the add, size check and clear together when outcomes arrive from
        // different callbacks.
        pendingResults.add(result);
        // The next batch starts only when exactly batchTotal results are in.
        if (pendingResults.size() == batchTotal) {
            // A batch without any success ends the run, since page 1 would return the same
            // templates again.
            if (!pendingResults.contains(true)) {
                // Example: a batch of 3 with outcomes false, false, false sets pendingCount to 0,
                // and uploadNextBatch then ends the run; with true, false, false it stays above 0
                // and page 1 is fetched again.
                pendingCount = 0;
            }
            // Cleared before uploadNextBatch, so outcomes of the next batch start from an empty
            // list.
            pendingResults.clear();
            // When the run has just ended, uploadNextBatch has already posted the final refresh
            // and cleared uploading, so the call below posts nothing.
            uploadNextBatch();
            long nowTime = System.currentTimeMillis();
            maybeRefreshList(nowTime);
        }
    }

    /**
     * 尝试刷新模板列表
     * 时间为0时立即刷新，否则距上次刷新超过10秒才刷新
     *
     * @param nowTime   当前时间
     */
    public final void maybeRefreshList(long nowTime) {
        // Events go out only during a run; a zero time forces one, any other time needs more than
        // 10000 ms since lastRefreshTime, e.g. last 1000 and now 12000.
        if (uploading) {
            if (nowTime == 0) {
                Logger.d("上传完毕立即刷新列表");
                EventBus.getDefault().post(new TemplateListUpdateEvent());
            } else if (nowTime - lastRefreshTime > 10 * 1000) {
                lastRefreshTime = nowTime;
                Logger.d("上传中定时刷新列表");
                EventBus.getDefault().post(new TemplateListUpdateEvent());
            }
        }
    }


}

/*
 * Uploads locally stored DIY templates to the server in batches from a bound service. For each
 * template it uploads local picture images, then the preview image to OSS, then posts the template
 * fields; on success it deletes the local row, its upload record and its files. checkTemplateList
 * starts a run on the network executor, and uploadNextBatch reads page 1 of the local table. Each
 * finished template path reports a result to onItemUploaded, which starts the next batch once
 * totalTasks results are in. remainingCount, totalTasks, uploadResults and isUploading are shared
 * across these callbacks, and list-refresh events go out over EventBus.
 */
package com.galnotra.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.talranex.data.OssTokenDataResponse;
import com.talranex.data.edit.AppFile;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.event.TemplateDIYListUpdateEvent;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.db.TemplateUploadRecordsDB;
import com.galnotra.android.edit.ui.db.bean.TemplateUploadRecords;
import com.galnotra.android.edit.ui.temp.database.DiyTempDB;
import com.galnotra.android.edit.ui.temp.database.TemplateBasicDao;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.galnotra.android.edit.ui.utils.oss.StsTokenHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import app.digest.DigestUtil;

import log.Logger;

import util.StringUtils2;

import http.AppHttp;

import app.api.ApiUrls;

/**
 * Clients reach the instance only through LocalBinder. batchIndex, remainingCount and
 * lastRefreshTime are reset at the start of each run; uploadResults is cleared at the end of each
 * batch.
 */
public class TemplateDIYService extends Service {
    private final String TAG = TemplateDIYService.class.getSimpleName();
    /**
     * The same binder object is returned for every bind.
     */
    private final LocalBinder binder = new LocalBinder();
    /**
     * Uploaded templates are deleted from this table, so the rows still present are the ones not
     * yet uploaded.
     */
    private TemplateBasicDao tempDao;
    private AppExecutors appExecutors;
    /**
     * Passed as the context to OssFileManager when a local preview is uploaded, so a client sets
     * it before a run reaches that step.
     */
    private Activity activity;
    private TemplateUploadRecordsDB uploadRecordsDB;

    @Override
    @Nullable
    public IBinder onBind(Intent It) {
        return binder;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All four fields are created here, so no other method may be called before onCreate.
        appExecutors = new AppExecutors();
        tempDao = DiyTempDB.getInstance(this).tempDao();
        uploadRecordsDB = TemplateUploadRecordsDB.getInstance(this);
        uploadResults = new ArrayList<>();
    }

    /**
     * Uploads start only when a network connection is present and no run is active, and they run
     * on the network executor instead of the calling thread.
     */
    public void checkTemplateList() {
        if (NetworkUtils.isNetworkConnected() && !isUploading) {
            // The flag is set before the task is queued, so a second call returns at once while
            // the run waits for the executor.
            isUploading = true;
            appExecutors.getNetworkIO().execute(this::startUploadTask);
        }
    }

    private void startUploadTask() {
        batchIndex = 1;
        // The run's budget starts at the table's row count. For example, 5 rows give
        // remainingCount 5, and each successful upload subtracts 1.
        remainingCount = tempDao.getCount();
        // This is the base for the 10-second refresh throttle in notifyListRefresh.
        lastRefreshTime = System.currentTimeMillis();
        uploadNextBatch();
    }

    /**
     * Zero or less ends the run at the next uploadNextBatch call.
     */
    private int remainingCount = 0;
    /**
     * This is the number of templates in the current batch, and onItemUploaded compares its result
     * count with it.
     */
    private int totalTasks = 0;
    private ArrayList<Boolean> uploadResults;
    /**
     * This is used only in the log line.
     */
    private int batchIndex = 1;

    private void uploadNextBatch() {
        // remainingCount decreases after a template uploads successfully, and is set to zero when a
        // whole batch fails. While some template keeps failing, it stays above zero.
        if (remainingCount > 0) {
            isUploading = true;
            Logger.d("开始第" + batchIndex + "批上传任务");
            // Page 1 is always read because successful templates are deleted. The next batch is
            // whatever is still left, including earlier failures.
            List<Template> pageTemplates = tempDao.getTemplatesWithPage(1);
            if (pageTemplates != null && pageTemplates.size() > 0) {
                totalTasks = pageTemplates.size();
                for (Template uploadTmpl : pageTemplates) {
                    Logger.d("开始本地模板上云");
                    uploadTemplateImages(uploadTmpl);
                }
            } else {
                // Templates deleted during the run can leave page 1 empty, and the run then ends.
                remainingCount = 0;
                uploadNextBatch();
            }
            batchIndex++;
        } else {
            Logger.d("全部上传完毕");
            // This must come before isUploading is cleared, because notifyListRefresh posts
            // nothing once the flag is false.
            notifyListRefresh(0);
            isUploading = false;
        }
    }

    private void uploadTemplateImages(Template uploadTmpl) {
        // 上传记录以模板id加10000为键
        int tpId = uploadTmpl.getId() + 10000;
        // A template that has hit today's upload limit reports a failed result, so its batch can
        // still reach totalTasks.
        if (!uploadRecordsDB.isCanUploadRecords(tpId)) {
            Logger.d("id为" + tpId + "的模板，今天已经达到上传次数上限，不可再传");
            onItemUploaded(false);
            return;
        }
        ArrayList<Observable<Boolean>> uploadObservables = new ArrayList<>();
        List<Template.RibbonData> ribbonDatas = uploadTmpl.getRibbonDatas();
        if (ribbonDatas != null && ribbonDatas.size() > 0) {
            for (int i = 0; i < ribbonDatas.size(); i++) {
                Template.RibbonData ribbonData = ribbonDatas.get(i);
                if (ribbonData.getType() == Ribbon.Picture.getValue()) {
                    Template.PictureData imgData = (Template.PictureData) ribbonData.getDataBean();
                    String imgSrc = imgData.getImageSrc();
                    // Only picture entries with a non-empty source that does not start with "http"
                    // are uploaded. Sources that are already remote are left as they are.
                    if (!StringUtils2.isEmpty(imgSrc) && !imgSrc.startsWith("http")) {
                        // The ribbon index goes along so the returned address can be written back
                        // to the same entry.
                        Observable<Boolean> observable = createUploadObservable(i, uploadTmpl, imgSrc);
                        uploadObservables.add(observable);
                    }
                }
            }
        }

        // 如果有上传任务，则逐个处理结果
        if (uploadObservables.size() > 0) {
            // Each template's observer keeps its own hasError flag, so merged uploads for different
            // templates in one batch do not overlap on it.
            // mergeArrayDelayError lets every image upload finish before any error is reported. A
            // failure in one image does not cancel the others.
            Observable.mergeArrayDelayError(uploadObservables.toArray(new Observable[uploadObservables.size()]))
                      .subscribeOn(Schedulers.newThread())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new Observer<Boolean>() {
                          // This is set when any image emits false or the merge errors. onComplete
                          // then reports the template as failed instead of uploading its preview.
                          private boolean hasError = false;

                          @Override
                          public void onSubscribe(Disposable d) {
                          }

                          @Override
                          public void onNext(Boolean aBoolean) {
                              // 处理每个上传结果
                              Logger.d("======接收到：" + aBoolean);
                              if (!aBoolean) {
                                  hasError = true;
                              }
                          }

                          // After onError, onComplete is not called, so the template is reported
                          // as failed here.
                          @Override
                          public void onError(Throwable e) {
                              hasError = true;
                              // With delayed errors, several failed images arrive as one
                              // CompositeException, so each inner message is logged.
                              if (e instanceof CompositeException) {
                                  CompositeException compositeException = (CompositeException) e;
                                  List<Throwable> throwableList = compositeException.getExceptions();
                                  if (throwableList != null && throwableList.size() > 0) {
                                      for (int i = 0; i < throwableList.size(); i++) {
                                          Logger.d("======onError each=======" + throwableList.get(i).getMessage());
                                      }
                                  }
                              }
                              Logger.d("======onError 总=======" + e.getMessage());
                              onItemUploaded(false);
                          }

                          @Override
                          public void onComplete() {
                              Logger.d("======完成");
                              if (!hasError) {
                                  // applyUploadedImage has already replaced the image sources
                                  // inside these same entries. The template is saved once more
                                  // before the preview step.
                                  uploadTmpl.setRibbonDatas(ribbonDatas);
                                  tempDao.updateTemplate(uploadTmpl);
                                  uploadPreview(uploadTmpl);
                              } else {
                                  onItemUploaded(false);
                              }
                          }
                      });
        } else {
            // A template without local images goes straight to the preview step.
            uploadPreview(uploadTmpl);
        }
    }

    private Observable<Boolean> createUploadObservable(final int position, final Template template, final String picPath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                Logger.d("开始创建上传图片任务~~~~~");
                uploadPicture(position, template, picPath, emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 上传模板中的图片
     */
    private void uploadPicture(final int i, final Template template, String picPath, ObservableEmitter<Boolean> emitter) {
        if (!StringUtils2.isEmpty(picPath)) {
            UploadHelper.prefixProcessUpload(picPath, new UploadHelper.UploadCallback() {
                @Override
                public void onUploadSuccess(String data) {
                    // A blank result records the attempt and emits false. The merge still
                    // completes normally, and the template fails in onComplete.
                    if (StringUtils.isBlank(data)) {
                        saveUploadRecord(template);
                        emitter.onNext(false);
                        emitter.onComplete();
                        return;
                    }
                    Logger.d("上传模板图片成功：" + data);
                    applyUploadedImage(i, template, data, emitter);
                }
            });
        }
    }

    private void applyUploadedImage(int i, Template template, String data, ObservableEmitter<Boolean> emitter) {
        List<Template.RibbonData> ribbonDatas;
        boolean canEdit = false;
        // Only a result starting with "http" counts as success. Any other result, an index past
        // the list end, or a non-picture entry emits false.
        if (!StringUtils2.isEmpty(data) && data.startsWith("http")) {
            ribbonDatas = template.getRibbonDatas();
            if (ribbonDatas != null && ribbonDatas.size() > i) {
                Template.RibbonData ribbonData = ribbonDatas.get(i);
                if (ribbonData.getType() == Ribbon.Picture.getValue()) {
                    Template.PictureData imgData = (Template.PictureData) ribbonData.getDataBean();
                    imgData.setImageSrc(data);
                    // The template is persisted right away, so an uploaded image address survives
                    // even if a later step fails.
                    ribbonData.setData(ribbonData.getData());
                    tempDao.updateTemplate(template);
                    canEdit = true;
                }
            }
        }
        emitter.onNext(canEdit);
        emitter.onComplete();
    }

    private void saveUploadRecord(Template uploadTmpl) {
        int tpId = uploadTmpl.getId() + 10000;
        // The record is looked up under id plus 10000 and created if absent, then stored through
        // updateUploadRecords. This is the same key isCanUploadRecords checks.
        TemplateUploadRecords records = uploadRecordsDB.getRecordsByTemplateId(tpId);
        if (records == null) {
            records = new TemplateUploadRecords(tpId);
        }
        uploadRecordsDB.updateUploadRecords(records);
    }

    /**
     * 单个Item上传完毕
     */
    private synchronized void onItemUploaded(boolean success) {
        // Synchronized because results arrive from the main-thread observer and from the upload
        // and request callbacks.
        if (uploadResults != null) {
            uploadResults.add(success);
            // A batch counts as finished only when the number of results equals totalTasks. A
            // template over its upload limit, one with an empty preview, or one whose token or
            // preview upload fails reports a failed result.
            if (uploadResults.size() == totalTasks) {
                // A batch without any success ends the run, since page 1 would return the same
                // templates again.
                if (!uploadResults.contains(true)) {
                    // For example, with totalTasks 3, results [false, true, false] keep
                    // remainingCount and fetch the next batch, while [false, false, false] end the
                    // run.
                    remainingCount = 0;
                }
                uploadResults.clear();
                // uploadNextBatch runs before the refresh. When the run has just ended,
                // isUploading is already false and the timed refresh posts nothing.
                uploadNextBatch();
                notifyListRefresh(System.currentTimeMillis());
            }
        }
    }

    private void uploadPreview(final Template template) {
        final String preview = template.getPreview();
        // A template with an empty preview is reported as failed.
        if (StringUtils2.isEmpty(preview)) {
            onItemUploaded(false);
            return;
        }
        // A preview that is already a remote address needs no upload, so the template is submitted
        // directly.
        if (preview.startsWith("http")) {
            submitTemplate(template);
        } else {
            // A non-null response is used as the token. A null response makes the code fetch a new
            // token before uploading.
            OssTokenDataResponse data = StsTokenHelper.isExpire();
            if (data == null) {
                StsTokenHelper.getSTSToken(new StsTokenHelper.StsTokenCallback() {
                    @Override
                    public void onSuccess(OssTokenDataResponse data) {
                        uploadPreviewToOss(template, preview, data);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // On token failure the template reports a failed result.
                        Logger.w(msg);
                        onItemUploaded(false);
                    }
                });
            } else {
                uploadPreviewToOss(template, preview, data);
            }
        }

    }

    private void uploadPreviewToOss(Template template, final String preview, OssTokenDataResponse data) {
        // The MD5 of the local preview file is sent along with the upload.
        String md5 = DigestUtil.getFileMD5(new File(preview));
        OssFileManager.submitImagePathOSS(activity, preview, data, md5, new OssFileManager.ImagePathCallback() {
            @Override
            public void getImagePathSuccess(String data) {
                Logger.d("DIY上传模板图片成功：" + data);
                // The preview is replaced by the remote address before submitting, so
                // buildRequestParams sends that address, and the local preview file is deleted.
                template.setPreview(data);
                tempDao.updateTemplate(template);
                FileUtils.deleteQuietly(new File(preview));
                submitTemplate(template);
            }

            @Override
            public void getImagePathFailure() {
                // The attempt is recorded and the template is reported as failed.
                saveUploadRecord(template);
                onItemUploaded(false);
            }
        });
    }

    private HashMap<String, Object> buildRequestParams(Template tp) {
        HashMap<String, Object> params = new HashMap<>();
        // The server id is sent only for online templates.
        if (tp.isOnlineTemplate()) {
            params.put("id", tp.getTemplateId());
        }
        params.put("device", tp.getSupportDevices());
        params.put("height", tp.getHeight());
        params.put("width", tp.getWidth());
        params.put("name", tp.getName());
        params.put("preview", tp.getPreview());
        params.put("isVip", tp.getIsVip());
        params.put("ribbonData", tp.getRibbonData());
        return params;
    }

    /**
     * This is the time of the last timed refresh event. Calls with 0 do not change it.
     */
    private long lastRefreshTime = 0;

    private void notifyListRefresh(long currentTime) {
        // Calls made when no run is active post nothing.
        if (!isUploading) return;
        if (currentTime == 0) {
            Logger.d("上传完毕立即刷新列表");
            EventBus.getDefault().post(new TemplateDIYListUpdateEvent());
            return;
        }
        // For example, with lastRefreshTime 1000, a call at 9000 is 8000 ms later and posts
        // nothing. A call at 12000 is 11000 ms later, so it posts and stores 12000.
        if (currentTime - lastRefreshTime > 10000) {
            lastRefreshTime = currentTime;
            Logger.d("上传中定时刷新列表");
            EventBus.getDefault().post(new TemplateDIYListUpdateEvent());
        }
    }

    /**
     * Volatile because checkTemplateList reads it on the caller's thread while the upload threads
     * and callbacks set it.
     */
    private volatile boolean isUploading = false;

    // 上传DIY模板到服务器
    private void submitTemplate(final Template template) {
        HashMap<String, Object> params = buildRequestParams(template);
        AppHttp.getAppRequest().post(ApiUrls.EDIT_DIT_TEMPLATE, params, null, new IAppRequestCallBack() {
            @Override
            public void OnRequestError(String error) {
                // A request error and a failure response are handled the same way: the attempt is
                // recorded and the template fails.
                saveUploadRecord(template);
                onItemUploaded(false);
            }

            @Override
            public void OnRequestSuccess(Object data) {
                Logger.d("上传模板成功：" + data);
                onTemplateUploaded(template);
                // A refresh event is posted for every submitted template, separate from the
                // throttled batch refresh.
                EventBus.getDefault().post(new TemplateDIYListUpdateEvent());
            }

            @Override
            public void OnRequestFailure(AppResponse failResponse) {
                saveUploadRecord(template);
                onItemUploaded(false);
            }
        });
    }

    /**
     * 模板上传到服务器之后，进行本地清理操作
     */
    private void onTemplateUploaded(Template template) {
        // 从本地模板列表删除对应id的模板记录
        uploadRecordsDB.deleteRecordsByTemplateId(template.getId() + 10000);
        // The row is deleted before onItemUploaded runs, so the next page-1 query no longer
        // returns this template.
        tempDao.deleteTemplateById(template.getId());
        // 文件位置：模板文件夹根目录
        String tempPath = AppFile.getInstance().initFile(this).templatePath(this);
        final String imagePath = template.getPrintImage();
        String previewPath = template.getPreview();
        // The JSON path is built from the template folder, the name and the preview's base name.
        // For example, tempPath "/t", name "A" and preview ".../p1.png" give "/t/A/A_p1.json".
        // Here the preview already holds the uploaded address.
        String jsonPath = tempPath + File.separator + template.getName() + File.separator + template.getName() + "_"
                          + FilenameUtils.getBaseName(previewPath) + ".json";
        Logger.d("tempPath:" + tempPath, "PrintImage:" + imagePath, "Preview:" + previewPath, "json:" + jsonPath);
        File jsonFile = new File(jsonPath);
        File previewFile = new File(previewPath);
        File printFile = new File(imagePath);
        // 删除本地文件
        if (previewFile.exists()) {
            FileUtils.deleteQuietly(previewFile);
        }
        if (printFile.exists()) {
            FileUtils.deleteQuietly(printFile);
        }
        if (jsonFile.exists()) {
            FileUtils.deleteQuietly(jsonFile);
        }
        // The decrement comes before the result is reported, so the batch check in onItemUploaded
        // sees the reduced budget.
        remainingCount--;
        onItemUploaded(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag means later calls to notifyListRefresh post nothing.
        isUploading = false;
    }

    /**
     * Bound clients cast the IBinder to this class to get the service, then call setActivity and
     * checkTemplateList.
     */
    public class LocalBinder extends Binder {
        public TemplateDIYService getService() {
            return TemplateDIYService.this;
        }
    }
}

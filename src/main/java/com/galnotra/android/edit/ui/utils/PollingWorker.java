package com.galnotra.android.edit.ui.utils;

import log.Logger;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.talranex.data.ExcelModel;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Background job that uploads small local spreadsheet files (xls, xlsx, csv up to 300 KB) and
 * records the uploaded names in preferences so later runs skip them.
 */
public class PollingWorker extends Worker {

    public PollingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The unowned-files pass runs before the per-user compensation pass; both return early
        // when offline or logged out, and the work always reports success.
        updateNoOwnerLocalExcel();
        compensateUploadNoNetworkExcel();
        return Result.success();
    }


    /**
     * Adds a file name to the shared "upload success" set; a file name already present is a no-op
     * because the record is a set.
     */
    private void cacheExcelUploadRecord(String fileName) {
        Set<String> record = PreferenceStore.getInstance().getStringSet("cache_excel_upload_success");
        // An empty set from the store is replaced with a fresh HashSet before adding, so the add
        // never goes to the empty instance that was returned.
        if (record.isEmpty()) {
            record = new HashSet<>();
        }
        record.add(fileName);
        PreferenceStore.getInstance().put("cache_excel_upload_success", record);
    }

    private void cacheExcelUploadNotOwnerRecord(String fileName) {
        Set<String> record = PreferenceStore.getInstance().getStringSet("cache_excel_upload_no_owner_success");
        if (record.isEmpty()) {
            record = new HashSet<>();
        }
        record.add(fileName);
        PreferenceStore.getInstance().put("cache_excel_upload_no_owner_success", record);
    }

    /**
     * True once a file name is in the "no owner" record, so the unowned pass skips that file on
     * later runs.
     */
    private boolean isNotOwnerHasUpload(String fileName) {
        Logger.d("isNotOwnerHasUpload:" + fileName);
        Set<String> record = PreferenceStore.getInstance().getStringSet("cache_excel_upload_no_owner_success");
        return record.contains(fileName);
    }


    /**
     * Uploads a file to the list endpoint. With upateTemplate set, a success also sends it to the
     * template endpoint unless already recorded; otherwise it records the name in the regular
     * success set.
     */
    private void updateExcelFileListFile(File localFile, boolean upateTemplate) {
        //上传本地Excel到列表接口

        ExcelTransfer.getInstance().uploadExcel(localFile.getAbsolutePath(), false, new ExcelTransfer.UploadCallback() {

            @Override
            public void onSuccess(ExcelModel data) {
                Logger.d("上传到Excel 文件列表接口" + data.toString());


                if (upateTemplate) {
                    //如果之前上传过非资源者，就不再上传了
                    if (!hasNotOwnerUploaded(PollingWorker.this, FilenameUtils.getName(localFile.getAbsolutePath()))) {
                        updateTemplateListFile(PollingWorker.this, localFile);
                    } else {
                        Logger.d("已经上传过Excel文件到模板接口" + data.toString());
                    }
                } else {
                    // The name saved is the server's original name, which must match the local
                    // file name for the compensation pass to skip it.
                    cacheUploadSuccess(PollingWorker.this, data.getOriginalName());
                }


            }
        });
    }

    private void updateExcelTemplateListFile(File localFile) {
        ExcelTransfer.getInstance().uploadTemplateExcel(localFile.getAbsolutePath(), new ExcelTransfer.UploadCallback() {

            @Override
            public void onSuccess(ExcelModel data) {
                Logger.d("上传Excel 模板文件列表接口:" + data.toString());
                cacheUploadNoOwnerSuccess(PollingWorker.this, data.getOriginalName());
            }
        });
    }


    /**
     * Scans the shared import directory (not per user) and uploads each eligible file, then sends
     * it to the template endpoint.
     */
    private void updateNoOwnerLocalExcel() {
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }

        if (!UserManager.getInstance(ContextUtils.getContext()).isLogin()) {
            return;
        }

        File excelRootDir = new File(UriFileHelper.getFileDirPath(ContextUtils.getContext(), UriFileHelper.dirExcelImport));

        // Up to API 24 the directory is listed by hand with a suffix filter; newer versions use
        // commons-io, guarded by listFiles() being non-null.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            File excelFiles = excelRootDir;
            if (excelFiles.exists() && excelFiles.isDirectory()) {
                File[] fileList = excelFiles.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // Matches by suffix only, case-insensitive, so a name like "foocsv" with
                        // no dot also passes.
                        return name.toLowerCase().endsWith("xls") || name.toLowerCase().endsWith("xlsx") || name.toLowerCase().endsWith("csv");
                    }
                });

                if (fileList != null) {
                    for (File localFile : fileList) {
                        // 300 * 1024 = 307200 bytes; a larger file is never uploaded.
                        if (FileUtils.sizeOf(localFile) <= 300 * 1024 && !isNotOwnerHasUpload(FilenameUtils.getName(localFile.getName()))) {
                            updateExcelFileListFile(localFile, true);
                        }
                    }
                }
            }
        } else if (excelRootDir.listFiles() != null) {
            Collection<File> array = FileUtils.listFiles(excelRootDir, new String[]
                            {"xls", "xlsx", "csv"}, false
            );
            // This cast assumes FileUtils.listFiles returns a List.
            List<File> filterList = (List<File>) array;
            for (File f : filterList) {
                Logger.d(f.toString(), FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(f)));
                if (FileUtils.sizeOf(f) <= 300 * 1024 && !isNotOwnerHasUpload(FilenameUtils.getName(f.getName()))) {
                    updateExcelFileListFile(f, true);
                }
            }


        }
    }

    /**
     * Re-uploads files in the user's own import folder, keyed by user id, whose names are not in
     * the success record, such as files saved while offline.
     */
    private void compensateUploadNoNetworkExcel() {
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }

        if (!UserManager.getInstance(ContextUtils.getContext()).isLogin()) {
            return;
        }

        // getUserBean() is dereferenced without a check; it relies on isLogin() above being true.
        String excelImportPath = UriFileHelper.dirExcelImport + File.separator + UserManager.getInstance(ContextUtils.getContext()).getUserBean().getId();
        File excelRootDir = new File(UriFileHelper.getFileDirPath(ContextUtils.getContext(), excelImportPath));
        Collection<File> array = FileUtils.listFiles(excelRootDir, new String[]
                        {"xls", "xlsx", "csv"}, false //是否向下搜索
        );
        List<File> filterList = (List<File>) array;

        Set<String> localUploadRecord = PreferenceStore.getInstance().getStringSet("cache_excel_upload_success");

        if (localUploadRecord.isEmpty()) {
            localUploadRecord = new HashSet<>();
        }

        for (File file : filterList) {
            if (FileUtils.sizeOf(file) <= 300 * 1024 && !localUploadRecord.contains(FilenameUtils.getName(file.getAbsolutePath()))) {
                updateExcelFileListFile(file, false);
            }
        }

    }

    // 供匿名回调调用的访问方法
    public static void cacheUploadSuccess(PollingWorker worker, String fileName) {
        worker.cacheExcelUploadRecord(fileName);
    }

    public static void cacheUploadNoOwnerSuccess(PollingWorker worker, String fileName) {
        worker.cacheExcelUploadNotOwnerRecord(fileName);
    }

    public static boolean hasNotOwnerUploaded(PollingWorker worker, String fileName) {
        return worker.isNotOwnerHasUpload(fileName);
    }

    public static void updateTemplateListFile(PollingWorker worker, File file) {
        worker.updateExcelTemplateListFile(file);
    }
}

/*
 * Lists PowerPoint documents (ppt and pptx) by merging rows from the local document database with
 * a cloud file listing. It lets the user add files through the system picker, select items to
 * delete or print, and open a preview activity with the rendered page images. getData rebuilds
 * rawDataList from the database and then asks OssFileManager for the cloud list, whose callback
 * getFileList merges cloud rows in. The field list is the keyword-filtered view that backs the
 * adapter. Printing walks the queue operationFiles through PPTFileHandler: message 1 takes the
 * head document and either reuses cached pages or requests a conversion, onResult fills
 * pngUrlList, message 2 downloads the head URL, and saveImage or a failure callback advances the
 * chain. Every call site invokes handleMessage directly, so each step runs synchronously inside
 * the callback that triggered it, and imagePaths gathers the pages until openPrintPng launches the
 * preview.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.CloudFilesBean;
import com.talranex.data.DocumentHistory;
import com.talranex.data.FileItem;
import com.talranex.data.FileItemBean;
import com.talranex.data.MyLocalDocument;
import com.talranex.data.RowsBean;
import com.talranex.uitils.FileManager;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.CodeEncoder;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FileNameUtils;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.temp.database.MyLocalDocumentDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.DateUtil2;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.galnotra.android.edit.ui.widget.ProgressDialog;
import com.galnotra.android.edit.ui.widget.decoration.SpacesItemDecoration;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.internal.ui.widget.RoundedRectangleImageView;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;

import deviceinfo.DeviceUtils;

import app.json.GsonHolder;

import toast.ToastUtils;

import util.StringUtils2;

/**
 * Serves as both the list UI and the OssFileManager callback sink. Upload, conversion, download
 * and delete results all return through the overridden callback methods below and mutate the
 * shared fields in place.
 */
public class PPTFileFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {

    /**
     * Request code sent by systemFile and matched in onActivityResult. The field is static but not
     * final, so a change made anywhere changes both sides.
     */
    public static int REQUEST_CHOOSEFILE = 100;


    private RecyclerView recyclerView;
    /**
     * Backing list of the adapter, which keeps this same reference. For that reason it is only
     * cleared and refilled, never reassigned. It holds the subset of rawDataList that passes the
     * current keyword filter.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    /**
     * Full merged set of local database rows and cloud-only rows. getData clears and rebuilds it,
     * and getFileList extends it.
     */
    private List<FileItemBean> rawDataList = new ArrayList<>();

    private BaseQuickAdapter<FileItemBean, BaseViewHolder> adapter;
    /**
     * Set once the layout is inflated. onPageSelected and onPause do nothing before that point.
     */
    private boolean isViewCreated = false;
    /**
     * Pending search flag. getFileList applies the keyword filter once and then clears the flag,
     * so a search survives exactly one cloud refresh.
     */
    private boolean isSearch;
    private TextView tvCount, tvDelete;
    private BaseTextView tvPrint;
    private AppCompatCheckBox ivSelectAll;
    private LinearLayout controlBottom;
    private LinearLayout control_bottom;
    private HashMap<Integer, Boolean> isHashMapChecked = new HashMap<>();
    /**
     * A single progress dialog, created lazily by showMessageDialog and reused for every loading
     * state.
     */
    protected ProgressDialog dialog;
    /**
     * Documents whose pages belong to the preview being assembled. Each open from a tap or from
     * the picker resets it.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();
    private CardView cvFileControl;
    private StateLayout stateLayout;
    /**
     * Drives the print pipeline. It is created with the fragment, so it exists before any callback
     * can reach it.
     */
    private PPTFileHandler handler = new PPTFileHandler(this);

    private String keyword;
    /**
     * Snapshot of the selection taken when deleting, drained by onDeleteSuccessful. Because it is
     * copy-on-write, removing entries while the for-each iterates does not throw
     * ConcurrentModificationException; the loop keeps walking its original snapshot.
     */
    private CopyOnWriteArrayList<FileItemBean> selectedCloudFiles = new CopyOnWriteArrayList<>();
    private com.talranex.uitils.AppExecutors appExecutors;
    /**
     * Page image URLs from the latest conversion result. The head is the page being downloaded,
     * and it is removed only after it is saved or fails.
     */
    private List<String> pngUrlList;
    /**
     * Document last opened by a tap or the picker. setDocumentHistory falls back to it for the
     * history name when nothing is selected.
     */
    private FileItemBean fileItemBean = null;
    /**
     * Page image files collected for the next preview, across one or more documents.
     */
    private List<File> imagePaths;
    private List<FileItemBean> fileItemList;
    /**
     * Queue of selected documents being printed. PPTFileHandler message 1 always works on index 0,
     * and each finished or failed document is removed from the front.
     */
    private List<FileItemBean> operationFiles;


    @Override
    public void dismissMessageDialog() {
        // Dismisses only a dialog that is showing, so calling this repeatedly, or before any
        // dialog exists, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the text after the last dot, unchanged in case. For example, "/x/deck.PPTX" gives
     * "PPTX". It returns null when the string is null or has no dot.
     */
    public String getFileExtension(String file) {

        if (file != null && file.lastIndexOf(".") != -1) {
            return file.substring(file.lastIndexOf(".") + 1);
        }
        return null;

    }


    @Override
    public void getFileList(CloudFilesBean fileList, boolean isShowLoading) {
        Logger.d("" + "查询文档列表 = " + fileList.toString());
        // Works on a copy, so removing matched rows does not touch the rows held by fileList.
        List<RowsBean> fileItems = new ArrayList<>(fileList.getRows());

        for (FileItemBean fileItemBean : rawDataList) {
            if (fileItemBean.getFile() != null) {
                // The same encoding must produce the row code the server returned for this file;
                // otherwise the local item and its cloud row stay as two separate entries.
                String imageMD5 = CodeEncoder.encode(fileItemBean.getOriginalName() + OssFileManager.getSuffix(fileItemBean.getFileSuffix()));
                for (RowsBean rowsBean : fileItems) {
                    if (imageMD5.equals(rowsBean.getCode())) {
                        fileItemBean.setUrl(rowsBean.getUrl());
                        fileItemBean.setId(rowsBean.getId());
                        fileItemBean.setFileSize(rowsBean.getFileSize());
                        fileItemBean.setCreateTimestamp(rowsBean.getCreateTimestamp());
                        fileItemBean.setFileSuffix(rowsBean.getFileSuffix());
                        fileItemBean.setOriginalName(FileNameUtils.trimSuffix(rowsBean.getOriginalName()));
                        fileItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
                        fileItemBean.setCode(rowsBean.getCode());
                        fileItemBean.setFileType(rowsBean.getFileType());
                        // Removing and then breaking at once keeps the for-each from continuing
                        // over a modified list. It also means each cloud row claims at most one
                        // local item.
                        fileItems.remove(rowsBean);
                        break;
                    }
                }
            }
        }

        if (!fileItems.isEmpty()) {
            //已上传过的
            for (RowsBean item : fileItems) {
                //回显
                FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
                // Cloud-only entries carry no File. The adapter therefore reads their icon from
                // the suffix, and the search matches originalName plus suffix instead of a file
                // name.
                FileItemBean show = new FileItemBean(null, fileItem);
                show.setUrl(item.getUrl());
                show.setId(item.getId());
                show.setFileSize(item.getFileSize());
                show.setCreateTimestamp(item.getCreateTimestamp());
                show.setFileSuffix(item.getFileSuffix());
                show.setOriginalName(FileNameUtils.trimSuffix(item.getOriginalName()));
                show.setFileStatus(FileItemBean.STATUS_CLOUD);
                show.setCode(item.getCode());
                show.setFileType(item.getFileType());
                // Prepends a cloud row only when ExcelUtils finds no equal item already present,
                // so repeated refreshes do not duplicate rows.
                if (!ExcelUtils.isItemExists(rawDataList, show)) {
                    rawDataList.add(0, show);
                }
            }
        }
        list.clear();
        // Sorting happens before filtering, so list inherits the sorted order whether or not a
        // search is active.
        ExcelUtils.sortRawDataList(rawDataList);
        // Local items are matched on the lowercased file name and cloud items on the lowercased
        // originalName plus suffix. The keyword is used exactly as stored; contains("") matches
        // every item.
        if (isSearch) {
            for (FileItemBean fileItemBean : rawDataList) {
                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (fileItemBean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                } else {
                    if (fileItemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                        if ((fileItemBean.getOriginalName() + fileItemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                            list.add(fileItemBean);
                        }
                    }
                }
            }
            isSearch = false;
        } else {
            // Copies rawDataList, so later changes to list do not alias it.
            ArrayList<FileItemBean> filteredList = new ArrayList<>(rawDataList);
            list.addAll(filteredList);
        }
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Dismisses the dialog only when this refresh was the one that showed it; silent refreshes
        // leave any other dialog open.
        if (isShowLoading) {
            dismissMessageDialog();
        }

    }

    @Override
    public void getFileListFail(String errorMessage, boolean isShowLoading) {
        // Clears the flag so the next refresh shows the unfiltered list.
        isSearch = false;
        ToastUtils.show(errorMessage);
        if (isShowLoading) {
            dismissMessageDialog();
        }
    }

    /**
     * Shows the delete/print card while at least one item is checked. Otherwise it restores the
     * normal bottom bar and resets the selection counter, which also disables delete and print.
     */
    public void isShowBottomManager() {
        if (ExcelUtils.isHasSelectedItem(list)) {
            cvFileControl.setVisibility(View.VISIBLE);
            control_bottom.setVisibility(View.GONE);
        } else {
            control_bottom.setVisibility(View.VISIBLE);
            cvFileControl.setVisibility(View.GONE);
            updateSelectedCount(false);
        }
    }

    /**
     * Converts each element with getString, keeping the array order, which later sets the page
     * download order.
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();

        for (int i = 0; i < jsonArray.size(); i++) {
            String value = jsonArray.getString(i);
            stringList.add(value);
        }
        return stringList;
    }

    /**
     * Filters immediately when data is present. If rawDataList is empty, it only stores the flag
     * and keyword, so the filter is applied later when getData or getFileList fills the list. An
     * empty keyword with isSearch true shows everything.
     */
    public void keywordSearch(boolean isSearch, String keyword) {
        this.isSearch = isSearch;
        this.keyword = keyword;
        if (!rawDataList.isEmpty()) {
            List<FileItemBean> fileItems = new ArrayList<>(rawDataList);
            list.clear();

            if (isSearch && !StringUtils2.isEmpty(keyword)) {
                for (FileItemBean fileItemBean : fileItems) {
                    if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        if (fileItemBean.getFile().getName().toLowerCase().contains(keyword)) {
                            list.add(fileItemBean);
                        }
                    } else {
                        if (fileItemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                            if ((fileItemBean.getOriginalName() + fileItemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                                list.add(fileItemBean);
                            }
                        }
                    }
                }
            } else {
                ArrayList<FileItemBean> filteredList = new ArrayList<>(fileItems);
                list.addAll(filteredList);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("onActivityResult:", "requestCode:" + requestCode, "resultCode:" + resultCode);

        if (requestCode == REQUEST_CHOOSEFILE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // 检查是否选择了多张文件
                ClipData clipData = data.getClipData();
                // ClipData is used when the picker returned several items. systemFile sets
                // EXTRA_ALLOW_MULTIPLE to false, so the single-item branch is the usual one.
                if (clipData != null) {
                    // 处理多张文件的情况
                    List<FileItemBean> files = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri fileUri = clipData.getItemAt(i).getUri();
                        String absolutePath = UriFileHelper.getFileAbsolutePath(getActivity(), fileUri);

                        // The size is computed only for the log line.
                        String humanReadableByteCount = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(absolutePath)));
                        Logger.d("path:" + absolutePath, "size:" + humanReadableByteCount);
                        FileItem fileItem = new FileItem(new File(absolutePath), FileItem.STATUS_INVISIBLE);
                        FileItemBean fileItemBean = new FileItemBean(new File(absolutePath), fileItem);
                        files.add(fileItemBean);
                    }
                    list.addAll(0, files);
                    updateEmptyState();
                    adapter.notifyDataSetChanged();

                    openPrintPDF(files);
                } else {
                    try {
                        // Rejects oversized files before any dialog appears. An IOException while
                        // reading the size only logs the error and lets the file through.
                        long fileSize = FileManager.getFileSize(requireContext(), data.getData());
                        if (fileSize > FileManager.FILE_SIZE_LIMIT) {
                            ToastUtils.show(getString(com.talranex.resources.R.string.str_file_size_limit));
                            return;
                        }
                    } catch (IOException e) {
                        Logger.e(e.getMessage());
                    }

                    // This dialog is closed by openPrintPng, by the no-network branch, or by the
                    // upload and conversion callbacks.
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    // 处理单张文件的情况
                    String path = UriFileHelper.getFileAbsolutePath(getActivity(), data.getData());
                    // On Android 9 only, the path is replaced by a copy under "temp_files" when
                    // the copy succeeds. If the copy fails, the resolved path is kept.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                        try {
                            File file = UriFileHelper.getSafeFileFromUri(getActivity(), data.getData(), "temp_files");
                            if (file != null) {
                                path = file.getAbsolutePath();
                            }
                        } catch (IOException e) {

                        }
                    }
                    if (!StringUtils2.isEmpty(path)) {

                        fileItemBean = OssFileManager.convertFileItemBean(getActivity(), path);
                        // Relies on FileItemBean equality. A file already in the list is neither
                        // re-added nor written to the database again.
                        if (!list.contains(fileItemBean)) {
                            list.add(0, fileItemBean);
                            OssFileManager.storageDatabase(requireActivity(), fileItemBean);
                        }
                        updateEmptyState();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Resets the per-open accumulators. The local imagePaths declared below
                        // shadows this field, so the cached list is passed to the preview directly
                        // and the field stays empty.
                        imagePaths = new ArrayList<>();
                        fileItemBeans = new ArrayList<>();
                        String folderImage = OssFileManager.getFileName(fileItemBean.getCode());
                        //file exists
                        boolean pdfCache = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, folderImage, "original");
                        List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, folderImage);

                        // Cached pages open the preview at once. The upload below still runs
                        // either way, so the cloud copy is created even when the preview comes
                        // from cache.
                        if (pdfCache && imagePaths != null && imagePaths.size() > 0) {
                            Logger.d("imagePaths:" + imagePaths.size());
                            if (!fileItemBeans.contains(fileItemBean)) {
                                fileItemBeans.add(fileItemBean);
                            }
                            openPrintPng(imagePaths);
                        }

                        if (NetworkUtils.isNetworkConnected()) {
                            // On success, OssFileManager calls onUploadDocument, which refreshes
                            // the list from the database and the cloud.
                            OssFileManager.uploadFile(getActivity(), path, fileItemBean.getCode(), this);
                        } else {
                            dismissMessageDialog();
                            ToastUtils.show(com.talranex.resources.R.string.str_network_not_connected);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.upload_open_local_file) {
            systemFile();
        } else if (id == R.id.upload_tips || id == R.id.upload_tips_text) {
            openHelperUI();
        }
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_ppt_file);
        isViewCreated = true;
    }

    @Override
    public void onDeleteSuccessful() {
        if (isAdded()) {
            // The work is pushed onto the UI thread and skipped once the fragment is detached,
            // because getData touches views and the adapter.
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    if (selectedCloudFiles != null && selectedCloudFiles.size() > 0) {
                        for (FileItemBean fileItemBean : selectedCloudFiles) {
                            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(fileItemBean.getCode());
                            String folderImage = OssFileManager.getFileName(fileItemBean.getCode());
                            if (FileManager.deleteDirectory(UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + folderImage + File.separator + "original"))) {
                                Logger.d("Directory deleted successfully");
                            } else {
                                Logger.d("Failed to delete directory");
                            }
                            if (fileItemBean.getFile() != null) {
                                if (FileManager.deleteDirectory(fileItemBean.getFile().getAbsolutePath())) {
                                    Logger.d("File Directory deleted successfully");
                                } else {
                                    Logger.d("File Failed to delete directory");
                                }
                            }
                            if (!selectedCloudFiles.isEmpty()) {
                                selectedCloudFiles.remove(fileItemBean);
                            }
                            // Reloads once, right after the last entry is removed, instead of once
                            // per deleted file.
                            if (selectedCloudFiles.size() == 0) {
                                getData(true);
                            }
                        }
                    } else {
                        // With nothing captured, a plain reload still refreshes the list after the
                        // callback.
                        getData(true);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops the executor created in initView. It is null if the page was never selected.
        super.onDestroy();
        if (appExecutors != null) {
            appExecutors.shoutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDownloadFailure(String errorMessage, String localMd5) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (pngUrlList.size() > 0) {
                        pngUrlList.remove(0);
                        Message message = new Message();
                        message.what = 2;
                        message.obj = localMd5;
                        handler.handleMessage(message);
                    } else {
                        if (operationFiles != null && operationFiles.size() > 0) {
                            operationFiles.remove(0);
                            Message message = new Message();
                            message.what = 1;
                            handler.handleMessage(message);
                        } else {
                            dismissMessageDialog();
                            openPrintPng(imagePaths);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDownloadTxtFailure(String errorMessage) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                }
            });
        }
    }

    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {
    }

    @Override
    public void onFileConversionTaskFailed(AppResponse errorMessage) {
        dismissMessageDialog();
        ToastUtils.show(com.talranex.resources.R.string.str_please_upload_again);
        if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message = new Message();
            message.what = 1;
            handler.handleMessage(message);
        } else {
            openPrintPng(imagePaths);
        }
    }

    @Override
    public void onFileConvertError(String error) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (operationFiles != null && operationFiles.size() > 0) {
                        operationFiles.remove(0);
                        Message message = new Message();
                        message.what = 1;
                        handler.handleMessage(message);
                    } else {
                        dismissMessageDialog();
                        openPrintPng(imagePaths);
                    }
                }
            });
        }
    }

    @Override
    public void onFileConvertFailure(AppResponse errorMessage) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (operationFiles != null && operationFiles.size() > 0) {
                        operationFiles.remove(0);
                        Message message = new Message();
                        message.what = 1;
                        handler.handleMessage(message);
                    } else {
                        dismissMessageDialog();
                        openPrintPng(imagePaths);
                    }
                }
            });
        }
    }

    /**
     * Each time the page is selected it runs initView again, which rebuilds the adapter and
     * reloads data. It then leaves selection mode so checkboxes from a previous visit do not
     * survive.
     */
    public void onPageSelected() {
        if (isViewCreated) {
            loadData();
            controlDeleteManager(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isViewCreated) {
            unloadData();
        }
    }

    @Override
    public void onResult(JSONArray result, FileItemBean fileItemBean) {
        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }
        Logger.d("转换成功 = " + result);
        showMessageDialog(com.talranex.resources.R.string.loading);
        String folderImage = OssFileManager.getFileName(fileItemBean.getCode());

        String absolutePath = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + folderImage
                + File.separator + "original");

        if (OssFileManager.createDirectoryIfNotExists(absolutePath)) {
            FileItem fileItem = new FileItem(new File(absolutePath), FileItem.STATUS_VISIBLE);
            FileItemBean localItemBean = new FileItemBean(new File(absolutePath), fileItem);
            localItemBean.setFileSuffix(fileItemBean.getFileSuffix());
            localItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
            // The type code is derived from the suffix here, while getData derives it from the
            // stored file path.
            localItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFileSuffix())));
            localItemBean.setCreateTimestamp(fileItemBean.getCreateTimestamp());
            localItemBean.setOriginalName(fileItemBean.getOriginalName());
            localItemBean.setCode(fileItemBean.getCode());
            localItemBean.setFileSize(fileItemBean.getFileSize());
            OssFileManager.storageDatabase(requireActivity(), localItemBean);
        } else {
            absolutePath = fileItemBean.getCode();
        }

        // Replaces any previous URL queue. Pages download in array order, one at a time. For
        // example, [u1, u2] downloads u1, saveImage removes u1, then u2 downloads and is removed,
        // and an empty queue ends the document.
        pngUrlList = jsonArrayToStringList(result);
        if (!pngUrlList.isEmpty()) {
            Message message = new Message();
            message.what = 2;
            message.obj = absolutePath;
            handler.handleMessage(message);
        } else {
            // An empty result stops here with a toast; no download is attempted.
            ToastUtils.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
        }
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    public void onTxtDocument(File file) {
    }

    @Override
    public void onUploadDocument() {

        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    getData(false);
                }
            });
        }
    }

    /**
     * Strips every dot, not just a leading one. For example, ".pptx" becomes "pptx" and "a.b"
     * becomes "ab", which matches the bare suffixes expected by setFileTypeImage.
     */
    public String removeDots(String originalString) {
        if (originalString == null) {
            return null;
        } else {
            return originalString.replace(".", "");
        }
    }

    @Override
    public void saveImage(File file, String localMd5) {
        if (!imagePaths.contains(file)) {
            imagePaths.add(file);
        }

        if (pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            Message message = new Message();
            message.what = 2;
            message.obj = localMd5;
            handler.handleMessage(message);
        } else {
            if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message message = new Message();
                message.what = 1;
                handler.handleMessage(message);
            } else {
                dismissMessageDialog();
                openPrintPng(imagePaths);
            }
        }

    }

    @Override
    public void showClickFlag(boolean clickFlag) {
        super.showClickFlag(clickFlag);
        controlDeleteManager(clickFlag);
    }

    @Override
    public void showMessageDialog(int resId) {
        if (dialog == null) {
            dialog = new ProgressDialog(requireActivity());
            dialog.setCancelable(false);
        } else {
            if (requireActivity().isFinishing()) {
                return;
            }
            if (dialog.isShowing()) {
                return;
            }
        }
        dialog.setMessage(getString(resId));
        dialog.showLoading();
    }

    public void systemFile() {
        try {
            // 创建用于选择文件的意图
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // 只选择 PPT 文件
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation"});
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // 添加临时读取权限标志
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 不允许选择多个文件
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(intent, REQUEST_CHOOSEFILE);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The click listener on upload_tips is set each time the empty view appears, because that view
     * is reached through the state layout only when the list is empty.
     */
    private void updateEmptyState() {
        Logger.d("list.size" + list.size());
        if (list.isEmpty()) {
            stateLayout.showEmpty();
            stateLayout.findViewById(R.id.upload_tips).setOnClickListener(this);
        } else {
            stateLayout.showContent();
        }
    }

    /**
     * true enters selection mode and false leaves it. Both directions overwrite every item's
     * state, so any checked items are cleared. The adapter must already exist, which holds once
     * initView has run.
     */
    private void controlDeleteManager(boolean isShowCheckBox) {
        if (isShowCheckBox) {
            control_bottom.setVisibility(View.GONE);
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean fileItemBean : list) {
                fileItemBean.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            // Refreshing the count disables delete and print until something is checked.
            updateSelectedCount(false);
        } else {
            control_bottom.setVisibility(View.VISIBLE);
            cvFileControl.setVisibility(View.GONE);
            for (FileItemBean fileItemBean : list) {
                fileItemBean.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Deletes the checked items. Local caches and database rows are removed first for the items
     * ExcelUtils.filterFileItems keeps. The selection is then snapshotted and the cloud ids are
     * deleted. Logged-out users skip the server and go straight to onDeleteSuccessful; with no
     * cloud ids, the list is just refreshed through onUploadDocument.
     */
    private void deletePDFFile() {
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        List<FileItemBean> fileItemBeans = ExcelUtils.filterFileItems(selectedFiles);
        for (FileItemBean fileItemBean : fileItemBeans) {
            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(fileItemBean.getCode());
            String folderImage = OssFileManager.getFileName(fileItemBean.getCode());
            if (FileManager.deleteDirectory(UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + folderImage + File.separator + "original"))) {
                Logger.d("Directory deleted successfully");
            } else {
                Logger.d("Failed to delete directory");
            }
        }

        List<Long> ids = ExcelUtils.getFilteredIds(selectedFiles);
        Logger.d("OssFilePrintManager ids = " + Arrays.toString(ids.toArray()));
        // This snapshot must be taken before the cloud call, because onDeleteSuccessful drains it
        // when the server answers.
        selectedCloudFiles = new CopyOnWriteArrayList<>(selectedFiles);
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        // When no user manager is available, the method stops after the local cleanup and never
        // reloads.
        if (userManager == null) {
            return;
        }
        if (!userManager.isLogin()) {
            onDeleteSuccessful();
            return;
        }

        if (!ids.isEmpty()) {
            OssFileManager.delMyFile(DeviceUtils.getDeviceUUId(), ids, this);
        } else {
            onUploadDocument();
        }
    }

    /**
     * Rebuilds the list from database rows with a ppt or pptx suffix, shows it at once, then
     * requests the cloud listing, which getFileList merges in. When getFileList on OssFileManager
     * returns false, no callback will come, so the search flag and the dialog are cleared here.
     */
    private void getData(boolean isShowLoading) {
        if (isShowLoading) {
            showMessageDialog(com.talranex.resources.R.string.loading);
        }

        if (rawDataList != null && !rawDataList.isEmpty()) {
            rawDataList.clear();
        }
        if (!list.isEmpty()) {
            list.clear();
        }

        // Stored suffixes have no dot. A dot is added below so the display name reads, for
        // example, "report" + ".pptx".
        List<String> suffixes = Arrays.asList("ppt", "pptx");
        List<MyLocalDocument> systemFiles = MyLocalDocumentDB.getInstance(mContext).tempDao().getTemplatesByFileSuffix(suffixes);
        for (MyLocalDocument myLocalDocument : systemFiles) {

            FileItem fileItem = new FileItem(new File(myLocalDocument.getFilePath()), FileItem.STATUS_INVISIBLE);
            FileItemBean fileItemBean = new FileItemBean(new File(myLocalDocument.getFilePath()), fileItem);
            fileItemBean.setFileSuffix("." + myLocalDocument.getFileSuffix());
            fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
            fileItemBean.setCode(myLocalDocument.getCode());
            fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
            fileItemBean.setCreateTimestamp(myLocalDocument.getCreateTimestamp());
            fileItemBean.setUrl(myLocalDocument.getUrl());
            fileItemBean.setOriginalName(myLocalDocument.getOriginalName());
            fileItemBean.setFileSize(myLocalDocument.getFileSize());
            if (!rawDataList.contains(fileItemBean)) {
                rawDataList.add(fileItemBean);
            }
        }

        list.clear();
        ExcelUtils.sortRawDataList(rawDataList);
        // The search flag is not cleared here, so getFileList applies the same keyword again once
        // the cloud rows arrive.
        if (isSearch) {
            for (FileItemBean fileItemBean : rawDataList) {
                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (fileItemBean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                } else {
                    if (fileItemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                        if ((fileItemBean.getOriginalName() + fileItemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                            list.add(fileItemBean);
                        }
                    }
                }
            }
        } else {
            ArrayList<FileItemBean> filteredList = new ArrayList<>(rawDataList);
            list.addAll(filteredList);
        }
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (!OssFileManager.getFileList(DeviceUtils.getDeviceUUId(), 2, 1, -1, isShowLoading, this)) {
            isSearch = false;
            dismissMessageDialog();
        }
    }

    /**
     * Wires the selection card: a select-all checkbox, a delete button and a print button. Delete
     * and print stay disabled until updateSelectedCount finds a checked item.
     */
    private void initBottomManager() {
        cvFileControl = (CardView) findViewById(R.id.control_delete_bottom);
        control_bottom = (LinearLayout) findViewById(R.id.control_bottom);
        tvCount = (TextView) findViewById(R.id.tv_selected_count);
        tvPrint = (BaseTextView) findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        ivSelectAll = (AppCompatCheckBox) findViewById(R.id.iv_file_control);
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only user presses act. updateSelectedCount calls setChecked on this box, and
                // without this check that call would re-run select-all.
                if (buttonView.isPressed()) {
                    ExcelUtils.updateCheckedStatus(list, isChecked);
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    // Passes true so that this same update does not uncheck the select-all box.
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });

        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // This listener replaces the one set just above, so delete taps open the confirmation
        // dialog and never reach onClick.
        tvDelete.setOnClickListener(v -> {
            showDeleteDialog();
        });

        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                pintPDF();
            }
        });


    }

    /**
     * Builds the list screen: executor, RecyclerView, adapter bound to list, footer, click
     * handlers and bottom bar. It finishes by loading data with a dialog. It runs again on every
     * page selection, so steps that must not repeat are guarded.
     */
    private void initView() {
        appExecutors = new com.talranex.uitils.AppExecutors();
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        findViewById(R.id.upload_open_local_file).setOnClickListener(this);
        findViewById(R.id.upload_tips_text).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(Objects.requireNonNull(getActivity()), 1);
        spacesItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        // The RecyclerView survives repeated initView calls, so the divider is added only when
        // none is present.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(spacesItemDecoration);
        }
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_ppt_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, FileItemBean item) {
                RoundedRectangleImageView icon = helper.getView(R.id.item_pdf_icon);
                BaseTextView name = helper.getView(R.id.item_pdf_name);
                BaseTextView createTimestamp = helper.getView(R.id.item_pdf_datetime);
                BaseTextView fileSize = helper.getView(R.id.item_pdf_file_size);
                CheckBox checkbox = helper.getView(R.id.item_pdf_file_checkbox);
                ImageView img_cloud = helper.getView(R.id.img_cloud);
                // Cloud items take the icon from their stored suffix and show the cloud badge.
                // Local items use the extension from the file path, lowercased.
                if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    setFileTypeImage(icon, removeDots(item.getFileSuffix()));
                    img_cloud.setVisibility(View.VISIBLE);
                } else {
                    String suffix = getFileExtension(item.getFile().getAbsolutePath()).toLowerCase();
                    setFileTypeImage(icon, suffix);
                    img_cloud.setVisibility(View.GONE);
                }

                // Sets the icon again from the stored suffix with its dots removed. This wins
                // whenever the suffix is one setFileTypeImage recognises; otherwise the icon set
                // above stays.
                setFileTypeImage(icon, removeDots(item.getFileSuffix()));

                helper.setText(R.id.item_pdf_name, item.getOriginalName() + item.getFileSuffix());
                // The timestamp is formatted with a null pattern argument, and the size is shown
                // in readable units through commons-io.
                helper.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(item.getCreateTimestamp(), null));
                helper.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(item.getFileSize()));

                //回调的方法用于扩大框
                checkbox.post(() -> {
                    View mParent = (View) checkbox.getParent();
                    mParent.post(() -> {
                        Rect bounds = new Rect();
                        checkbox.getHitRect(bounds); // 初始CB的判定边界
                        int extendSpace = (int) (20 * mParent.getResources().getDisplayMetrics().density); // 需要扩大的像素值
                        bounds.top -= extendSpace;
                        bounds.bottom += extendSpace;
                        bounds.left -= extendSpace;
                        bounds.right += extendSpace;
                        TouchDelegate mTouchDelegate = new TouchDelegate(bounds, checkbox);
                        mParent.setTouchDelegate(mTouchDelegate);
                    });
                });
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Only real presses count. setChecked during binding below, including on
                        // recycled rows, also fires this listener, and without the check it would
                        // change selection state.
                        if (buttonView.isPressed()) {
                            // The position is looked up from the bound item, not from the holder,
                            // and used to index list directly.
                            int positions = adapter.getItemPosition(item);
                            Logger.d("position:" + positions + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(positions).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                                isHashMapChecked.put(positions, true);
                            } else {
                                list.get(positions).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                                isHashMapChecked.put(positions, false);
                            }
                            isShowBottomManager();
                            // Posting the rebind lets it run after the checkbox callback returns
                            // rather than inside it.
                            HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(positions);
                                    updateSelectedCount(false);
                                }
                            });

                        }
                    }
                });
                // Items in VISIBLE or INVISIBLE state both show an unchecked box; only CHECKED
                // shows it ticked. The checkbox is therefore visible in every state.
                if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    checkbox.setVisibility(View.VISIBLE);
                    checkbox.setChecked(false);
                } else {
                    if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                        checkbox.setVisibility(View.VISIBLE);
                        checkbox.setChecked(true);
                    }
                }
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The footer is attached after the data; it is inflated without a parent.
        adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);

                if (ExcelUtils.isHasSelectedItem(list)) {
                    boolean isChecked = list.get(position).getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED;
                    Logger.d("position:" + position + " isChecked:" + isChecked);
                    if (isChecked) {
                        list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                        isHashMapChecked.put(position, false);
                    } else {
                        list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                        isHashMapChecked.put(position, true);
                    }
                    isShowBottomManager();
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemChanged(position);
                            updateSelectedCount(false);
                        }
                    });
                } else {
                    list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                    String absolutePath = "";
                    if (list.get(position).getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        absolutePath = list.get(position).getFile().getAbsolutePath();
                    }
                    showMessageDialog(com.talranex.resources.R.string.loading);

                    // Resets the accumulators for a single-document open. The local imagePaths
                    // below shadows the field, so cached pages go straight to the preview.
                    imagePaths = new ArrayList<>();
                    fileItemBeans = new ArrayList<>();
                    fileItemBean = list.get(position);

                    String folderImage = OssFileManager.getFileName(list.get(position).getCode());
                    //file exists
                    boolean pdfCache = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, folderImage, "original");
                    List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, folderImage);

                    if (pdfCache && imagePaths != null && imagePaths.size() > 0) {
                        Logger.d("imagePaths:" + imagePaths.size());

                        fileItemBeans.add(list.get(position));
                        openPrintPng(imagePaths);

                        if (StringUtils2.isEmpty(fileItemBean.getUrl()) && fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                            OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), PPTFileFragment.this);
                        }

                    } else {

                        if (!StringUtils2.isEmpty(fileItemBean.getUrl())) {
                            // Conversion results come back through onResult, which starts the page
                            // download chain.
                            OssFileManager.officeConversion(DeviceUtils.getDeviceUUId(), fileItemBean, PPTFileFragment.this);
                        } else {
                            if (!StringUtils2.isEmpty(fileItemBean.getUrl())) {
                                OssFileManager.officeConversion(DeviceUtils.getDeviceUUId(), fileItemBean, PPTFileFragment.this);
                            } else {
                                if (!StringUtils2.isEmpty(absolutePath)) {
                                    OssFileManager.upload(requireActivity(), absolutePath, fileItemBean.getCode(), PPTFileFragment.this);
                                }
                            }
                        }
                    }

                    //Umeng Report
                    UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(list.get(position));
                }

            }
        });
        initBottomManager();
        getData(true);

    }

    /**
     * Data loading is tied to view setup: selecting the page rebuilds the views and fetches the
     * list again.
     */
    private void loadData() {

        initView();
    }

    private void openPrintActivity(List<FileItemBean> files) {
        openPrintPDF(files);
    }

    /**
     * Passes the beans themselves, not page images, under type 1. The list is cast to
     * Serializable, so it must be a serializable list such as the ArrayList built in
     * onActivityResult.
     */
    private void openPrintPDF(List<FileItemBean> documentList) {
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        intent.putExtra("pdf_path", (Serializable) documentList);
        intent.putExtra("png_type_path", 1);
        startActivity(intent);
    }

    /**
     * Always closes the dialog first, but starts the preview only when at least one page file
     * exists. A run in which every document failed therefore ends silently.
     */
    private void openPrintPng(List<File> listOfFiles) {
        dismissMessageDialog();
        if (listOfFiles != null && !listOfFiles.isEmpty()) {
            Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
            setDocumentHistory(intent, listOfFiles);
            startActivity(intent);
        }
    }

    /**
     * Starts a multi-document print. The checked items are copied into operationFiles, previous
     * pages are cleared, and message 1 processes the queue head synchronously. With nothing
     * selected, the dialog shown here stays up.
     */
    private void pintPDF() {
        showMessageDialog(com.talranex.resources.R.string.loading);
        List<FileItemBean> selectedItem = ExcelUtils.getSelectedItem(list);
        fileItemList = new ArrayList<>();
        operationFiles = new ArrayList<>(selectedItem);
        imagePaths = new ArrayList<>();
        if (operationFiles != null && operationFiles.size() > 0) {
            Message message = new Message();
            message.what = 1;
            handler.handleMessage(message);
        }
    }


    /**
     * Passes the page images as type 2. With one selection, that document's name becomes the print
     * history entry, and with none the current document's. Otherwise the whole selection is passed.
     */
    private void setDocumentHistory(Intent intent, List<File> listOfFiles) {
        // Create a new Bundle
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) listOfFiles);
        bundle.putInt("png_type_path", 2);
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() <= 1) {
            // For example, with one selected item named "deck" with suffix ".ppt", the history
            // entry is "deck.ppt". With none selected, the last tapped or picked document is used;
            // with two or more, no single name is set.
            FileItemBean historyItem = selectedFiles.size() == 1 ? selectedFiles.get(0) : fileItemBean;
            if (historyItem != null) {
                Logger.d("getOriginalName = " + historyItem.getOriginalName());
                bundle.putString("intent_print_history_path", historyItem.getOriginalName() + historyItem.getFileSuffix());
                //Umeng Report
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(historyItem);
            }
        } else {
            bundle.putSerializable("file_path", (Serializable) selectedFiles);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFiles);
        }
        intent.putExtras(bundle);
    }

    private void setDocumentHistory(Intent intent) {
        if (fileItemBeans != null && !fileItemBeans.isEmpty()) {
            Gson gson = GsonHolder.getSingletonGson();
            List<DocumentHistory> myLocalDocuments = new ArrayList<>();
            for (FileItemBean file : fileItemBeans) {
                if (file != null) {
                    DocumentHistory mMyLocalDocument = new DocumentHistory();
                    mMyLocalDocument.setFileId(file.getId());
                    mMyLocalDocument.setCode(file.getCode());
                    mMyLocalDocument.setFileSize(file.getFileSize());
                    mMyLocalDocument.setCreateTimestamp(file.getCreateTimestamp());
                    mMyLocalDocument.setOriginalName(file.getOriginalName());
                    mMyLocalDocument.setFileSuffix(file.getFileSuffix());
                    mMyLocalDocument.setFileType(file.getFileType());
                    mMyLocalDocument.setUrl(file.getUrl());
                    if (!myLocalDocuments.contains(mMyLocalDocument)) {
                        myLocalDocuments.add(mMyLocalDocument);
                    }
                }
            }
            String json = gson.toJson(myLocalDocuments);
            Bundle bundle = new Bundle();
            bundle.putString("intent_print_temp_json_string", json);
            intent.putExtras(bundle);
        }
    }

    /**
     * Maps a bare, lowercase suffix to an icon by exact match. For example, "pptx" gets the
     * PowerPoint icon. An unknown, uppercase or empty suffix leaves the current background
     * unchanged.
     */
    private void setFileTypeImage(RoundedRectangleImageView fileTypeImage, String fileType) {
        if (!StringUtils2.isEmpty(fileType)) {
            if (fileType.equals("pdf")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (fileType.equals("xlsx") || fileType.equals("xls") || fileType.equals("csv") || fileType.equals("xltx") || fileType.equals("xlt")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (fileType.equals("doc") || fileType.equals("docx") || fileType.equals("dot") || fileType.equals("dotx")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (fileType.equals("ppt") || fileType.equals("pptx")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (fileType.equals("txt")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }

    /**
     * A cancellable confirmation dialog. Confirm deletes the checked items and then leaves
     * selection mode, clearing the remaining checks; cancel changes nothing.
     */
    private void showDeleteDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity())
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel));
        builder.setCancelable(true);
        builder.setListener(new MessageDialog.OnListener() {

            @Override
            public void onConfirm(BaseDialog dialog) {
                deletePDFFile();
                controlDeleteManager(false);
            }

            @Override
            public void onCancel(BaseDialog dialog) {
            }
        }).show();
    }

    private void unloadData() {

    }


    /**
     * Counts CHECKED items and updates the counter label and buttons. For example, 3 of 5 checked
     * shows the label with "(3)", enables delete and print, and unchecks select-all unless isAll
     * is true. 5 of 5 ticks select-all, and 0 disables both buttons.
     */
    private void updateSelectedCount(boolean isAll) {
        int count = 0;
        for (FileItemBean i : list) {
            if (i.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                count++;
            }

        }
        if (count == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
            tvPrint.setEnabled(false);
        } else {
            tvDelete.setEnabled(true);
            tvPrint.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + count + ")");
            if (count == list.size()) {
                ivSelectAll.setChecked(true);
            } else {
                if (!isAll) {
                    ivSelectAll.setChecked(false);
                }
            }
        }
    }

    /**
     * Runs the print pipeline. It is an inner class, so besides the weak reference it reads
     * operationFiles and pngUrlList of the enclosing fragment directly. Every call site calls
     * handleMessage directly instead of sending a message, so cached documents recurse one level
     * per document.
     */
    public class PPTFileHandler extends Handler {

        public final WeakReference<PPTFileFragment> fragmentRef;


        public String pendingUrl = "";
        public String pendingName = "";

        public PPTFileHandler(PPTFileFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Stops when the referenced fragment has been collected.
            PPTFileFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                // Processes the head of operationFiles. If its pages are cached, they are
                // appended, the document is registered and removed, and the handler recurses. If
                // not, a local item has its metadata rebuilt from the file on disk (size,
                // modification time, name, type) and is marked checked before conversion, and
                // onResult continues the chain. An empty queue opens the preview. For example,
                // with [A cached, B uncached], A's pages are added, B is converted and downloaded,
                // and the preview shows both.
                case 1:
                    //File Operation
                    Logger.d("FILE_OPERATION operationFiles:" + operationFiles.size());
                    if (operationFiles != null && operationFiles.size() > 0) {
                        FileItemBean fileItemBean = operationFiles.get(0);
                        Logger.d("FILE_OPERATION operationFiles absolutePath:" + fileItemBean.getOriginalName());
                        String folderImage = OssFileManager.getFileName(fileItemBean.getCode());
                        //file exists
                        boolean pdfCache = UriFileHelper.isPDFCache(requireActivity(), UriFileHelper.dirImageCompressTemp, folderImage, "original");
                        List<File> imagePaths = UriFileHelper.getCachedPDFImage(requireActivity(), UriFileHelper.dirImageCompressTemp, folderImage);

                        if (pdfCache && imagePaths != null && imagePaths.size() > 0) {
                            Logger.d("imagePaths:" + imagePaths.size());
                            fragment.imagePaths.addAll(imagePaths);
                            if (!fragment.fileItemBeans.contains(fileItemBean)) {
                                fragment.fileItemBeans.add(fileItemBean);
                            }
                            if (operationFiles != null && operationFiles.size() > 0) {
                                operationFiles.remove(0);
                                Message message = new Message();
                                message.what = 1;
                                handler.handleMessage(message);
                            }

                        } else {
                            if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL && fileItemBean.getFile() != null) {
                                FileItem fileItem = new FileItem(new File(fileItemBean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED);
                                fileItemBean.setFileItem(fileItem);
                                fileItemBean.setId(fileItemBean.getId());
                                fileItemBean.setUrl(fileItemBean.getUrl());
                                fileItemBean.setFileSuffix(fileItemBean.getFileSuffix());
                                fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                                fileItemBean.setFileSize(FileUtils.sizeOf(fileItemBean.getFile()));
                                fileItemBean.setCreateTimestamp(new File(fileItemBean.getFile().getAbsolutePath()).lastModified());
                                fileItemBean.setOriginalName(PathUtils.getFileNameByPath(fileItemBean.getFile().getAbsolutePath()));
                                fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
                                fileItemBean.setCode(fileItemBean.getCode());
                            }
                            showMessageDialog(com.talranex.resources.R.string.loading);
                            OssFileManager.officeConversion(DeviceUtils.getDeviceUUId(), fileItemBean, PPTFileFragment.this);
                        }
                    } else {
                        openPrintPng(fragment.imagePaths);
                        dismissMessageDialog();
                    }
                    break;
                // Downloads the head URL into the folder carried in msg.obj, saving it under the
                // file name taken from the URL; saveImage or onDownloadFailure then advances. An
                // empty URL queue means the current document is finished, so the queue moves to
                // the next document or the preview opens.
                case 2:
                    //png
                    if (pngUrlList.size() > 0) {
                        String encodedUrl = pngUrlList.get(0);
                        String absolutePath = (String) msg.obj;
                        if (!StringUtils2.isEmpty(absolutePath) && !StringUtils2.isEmpty(absolutePath)) {
                            Logger.d("encodedUrl = " + encodedUrl);
                            OssFileManager.downloadAndSaveImage(requireActivity(), encodedUrl, PathUtils.getFileNameByPath(encodedUrl), absolutePath, PPTFileFragment.this);
                        }
                    } else {
                        if (operationFiles != null && operationFiles.size() > 0) {
                            operationFiles.remove(0);
                            Message message = new Message();
                            message.what = 1;
                            handler.handleMessage(message);
                        } else {
                            dismissMessageDialog();
                            openPrintPng(fragment.imagePaths);
                        }
                    }
                    break;
            }
        }
    }
}

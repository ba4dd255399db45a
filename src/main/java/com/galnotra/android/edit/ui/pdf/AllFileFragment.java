/*
 * Shows the user's documents as one list built from a local document database and a cloud file
 * list, and lets the user search, select, delete, preview and print them. Opening a file depends
 * on its suffix: txt files go to a text preview, and other files become page images that open in a
 * PDF preview. Those images come from a per-code cache folder, from local PDF decoding, or from
 * cloud conversion followed by a download of each page. Printing several files runs a queue held
 * in operationFiles through FileHandler: code 1 handles image files, code 2 downloads one
 * converted page at a time, and code 3 handles txt files. The OssFileManager callbacks in this
 * class advance that queue by removing its head and calling the handler again, while imagePaths,
 * TXTPaths, fileItemBeans and fileItemBean gather the result that is passed to the preview
 * screens.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.CloudFilesBean;
import com.talranex.data.FileItem;
import com.talranex.data.FileItemBean;
import com.talranex.data.MyLocalDocument;
import com.talranex.data.RowsBean;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.FileManager;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.CodeEncoder;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FileNameUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.temp.database.MyLocalDocumentDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.DateUtil2;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.galnotra.android.edit.ui.utils.ExcelParser;
import com.galnotra.android.edit.ui.widget.decoration.SpacesItemDecoration;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.internal.ui.widget.RoundedRectangleImageView;
import com.galnotra.android.zhprint.manager.UserManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import deviceinfo.DeviceUtils;

import toast.ToastUtils;

import util.StringUtils2;

import static com.galnotra.android.edit.ui.utils.UriFileHelper.dirImageCompressTemp;

public class AllFileFragment extends LazyFragment implements View.OnClickListener,
        OssFileManager.FileOperationCallback {
    /**
     * Request code that systemFile passes to startActivityForResult; onActivityResult handles a
     * result only when its request code matches this value.
     */
    public static int REQUEST_CHOOSEFILE = 100;
    /**
     * Rows shown by the adapter. The adapter is built over this exact instance, so the list is
     * final and is always cleared and refilled in place, never replaced.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Unfiltered set of rows, made from the database rows in getData and merged with cloud rows in
     * getFileList, then sorted by ExcelUtils.sortRawDataList. The search filters read from this
     * set to rebuild list, so a search never loses rows.
     */
    private List<FileItemBean> rawDataList = new ArrayList<>();
    private BaseQuickAdapter<FileItemBean, BaseViewHolder> adapter;
    private StateLayout stateLayout;
    /**
     * Page images collected for the current open or print job. Each job start replaces it with a
     * new list; when the queue is empty it goes to openPrintPng.
     */
    private List<File> imagePaths = new ArrayList<>();
    /**
     * Text files collected for the current txt job; setDocumentHistory places them under the
     * "png_path" extra for TxtPreviewActivity.
     */
    private List<File> TXTPaths = new ArrayList<>();
    /**
     * Page image URLs of the file being converted that are still left to download. The head is the
     * page being fetched, and it is removed in saveImage or onDownloadFailure. The field stays
     * null until the first onResult.
     */
    private List<String> pngUrlList;
    //表示每个要打印的文件
    private List<FileItemBean> operationFiles;
    /**
     * Files that have contributed output to the current job. The contains checks before each add
     * keep one entry per file even when a step runs twice.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();
    private boolean isViewCreated = false;
    /**
     * File most recently opened, added or chosen as a single selection. setDocumentHistory uses it
     * for the history name when fewer than two rows are selected.
     */
    private FileItemBean fileItemBean = null;
    private LinearLayout control_bottom, controlBottom;
    private TextView tvCount, tvDelete;
    private AppCompatCheckBox ivSelectAll;
    private CardView cvFileControl;
    /**
     * Set by keywordSearch. getFileList and getFileListFail clear it after one filtered rebuild,
     * so a later reload shows the full list again.
     */
    private boolean isSearch;
    private String keyword;
    /**
     * Selection flags keyed by adapter position, written on every checkbox or row toggle alongside
     * the row's own status.
     */
    private HashMap<Integer, Boolean> isHashMapChecked = new HashMap<>();
    /**
     * Created in initView. Its network executor runs file downloads off the calling thread, and
     * onDestroy shuts it down.
     */
    private AppExecutors appExecutors;
    private BaseTextView tvPrint;
    /**
     * Queue driver for printing. Every call site in this class invokes handleMessage directly, so
     * each step runs at once on the caller's thread and is never queued.
     */
    private FileHandler handler = new FileHandler(this);
    /**
     * Copy of the selection taken when a delete starts. onDeleteSuccessful works through it after
     * the server confirms, or at once when no user is logged in.
     */
    private CopyOnWriteArrayList<FileItemBean> selectedCloudFiles = new CopyOnWriteArrayList<>();

    /**
     * 文件操作处理器，按消息依次处理文件相关的操作
     * 使用WeakReference持有Fragment
     */
    public class FileHandler extends Handler {
        public String tagText = "";
        public String extraText = "";
        // 使用弱引用持有Fragment
        public final WeakReference<AllFileFragment> fragmentRef;

        /**
         * The handler keeps only a weak reference to the fragment, so a message that arrives after
         * the fragment has been reclaimed is dropped by the null check in handleMessage.
         */
        public FileHandler(AllFileFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Runs one step of a print job: code 1 takes the next image-based file, code 2 fetches the
         * next converted page into the folder named in msg.obj, and code 3 takes the next txt
         * file.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AllFileFragment fragment = fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 1:
                    // 处理待打印的文件
                    Logger.d("FILE_OPERATION operationFiles:" + fragment.operationFiles.size());
                    // The head file stays in operationFiles until its images have arrived. The
                    // callbacks saveImage, onFileConvertFailure, onFileConversionTaskFailed,
                    // onFileConvertError and onDownloadFailure then remove index 0 and move on. If
                    // the queue empties, the images gathered so far are opened.
                    if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                        // The head is only read here. Removing it is left to the cache branch
                        // below or to a later callback, so a file stays queued while its
                        // conversion is still running.
                        FileItemBean itemBean = fragment.operationFiles.get(0);
                        Logger.d("FILE_OPERATION operationFiles absolutePath:" + itemBean.getOriginalName());
                        //先检查有没有本地文件
                        String filePDFBitmaps = OssFileManager.getFileName(itemBean.getCode());
                        boolean isPDFCache = UriFileHelper.isPDFCache(
                                fragment.requireActivity(), dirImageCompressTemp,
                                filePDFBitmaps, "original");
                        List<File> imagePaths = UriFileHelper.getCachedPDFImage(
                                fragment.requireActivity(),
                                dirImageCompressTemp, filePDFBitmaps);
                        // Both checks must pass: the "original" cache folder must exist and must
                        // hold at least one image. An existing but empty folder counts as a miss,
                        // and the file is converted again.
                        if (isPDFCache && imagePaths != null && imagePaths.size() > 0) {
                            Logger.d("imagePaths:" + imagePaths.size());
                            //打印缓存文件
                            fragment.imagePaths.addAll(imagePaths);
                            // Cached pages are appended to the job's images, and the head is
                            // removed. The handler then calls itself at once, so five cached files
                            // in a row produce five nested calls before any preview opens.
                            if (!fragment.fileItemBeans.contains(itemBean)) {
                                fragment.fileItemBeans.add(itemBean);
                            }
                            if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                                fragment.operationFiles.remove(0);
                                Message spreadsheetMsg = new Message();
                                spreadsheetMsg.what = 1;
                                fragment.handler.handleMessage(spreadsheetMsg);
                            }
                        } else {
                            //先检查本地有没有文件
                            if (itemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                if (itemBean.getFile() != null && itemBean.getFile().exists()) {
                                    // A new FileItem in the checked state replaces the old one, so
                                    // this row keeps counting as selected.
                                    FileItem fileItem = new FileItem(new File(itemBean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED);
                                    itemBean.setFileItem(fileItem);
                                    //1本地文件
                                    String trimName = PathUtils.getFileNameByPath(itemBean.getFile().getAbsolutePath());
                                    itemBean.setId(itemBean.getId());
                                    itemBean.setUrl(itemBean.getUrl());
                                    itemBean.setFileSuffix(itemBean.getFileSuffix());
                                    itemBean.setFileStatus(FileItemBean.STATUS_LOCAL);//待加载状态，0 图标 1 本地 2 网络
                                    // The size is read from disk in bytes through commons-io; for
                                    // a directory, FileUtils.sizeOf adds up its contents.
                                    itemBean.setFileSize(FileUtils.sizeOf(itemBean.getFile()));//文件大小，单位byte
                                    itemBean.setCreateTimestamp(new File(itemBean.getFile().getAbsolutePath()).lastModified());
                                    itemBean.setOriginalName(trimName);//原文件名（不含后缀）
                                    itemBean.setCode(itemBean.getCode());
                                    // The type code comes from the path's extension through
                                    // FileManager, so a renamed extension changes the code here.
                                    itemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(itemBean.getFile().getAbsolutePath())));
                                } else {
                                    //文件为空
                                    String filePath;
                                    if (itemBean.getFile() != null) {
                                        filePath = itemBean.getFile().getAbsolutePath();
                                    } else {
                                        filePath = "null";
                                    }
                                    // A missing local file is reported to the crash service with
                                    // its path, or with "null" when the row has no File. The
                                    // conversion request below is still sent for this row.
                                    FileNotFoundException fileNotFoundException = new FileNotFoundException("文件为空或不存在" + filePath);
                                    CrashReport.postCatchedException(fileNotFoundException);
                                }
                            }
                            // On a cache miss, conversion is requested from the server whatever
                            // the row's status. Success arrives in onResult, which sends code 2;
                            // failure arrives in a callback that removes this head and sends code
                            // 1 again.
                            fragment.showMessageDialog(com.talranex.resources.R.string.loading);
                            OssFileManager.officeConversion(DeviceUtils.getDeviceUUId(), itemBean, AllFileFragment.this);
                        }
                    } else {
                        // 完成文件操作后关闭对话框
                        fragment.openPrintPng(fragment.imagePaths);
                        fragment.dismissMessageDialog();
                    }
                    break;
                case 2:
                    // 下载转换后的图片
                    if (fragment.pngUrlList.size() > 0) {
                        // The head URL is only read here. saveImage or onDownloadFailure removes
                        // it once that page has finished, successfully or not.
                        String encodedUrl = fragment.pngUrlList.get(0);
                        // msg.obj holds the folder name the page is saved under: the cache
                        // directory path built in onResult, the file code when that directory
                        // could not be created, or the value handed on by a download callback.
                        String fileName = (String) msg.obj;
                        if (StringUtils2.isEmpty(fileName) || StringUtils2.isEmpty(fileName)) {
                            return;
                        }
                        Logger.d("encodedUrl = " + encodedUrl);
                        // The saved image is named after the last path segment of the URL, so
                        // pages from one conversion stay distinct inside the shared folder.
                        OssFileManager.downloadAndSaveImage(fragment.requireActivity(), encodedUrl,
                                PathUtils.getFileNameByPath(encodedUrl),
                                fileName, AllFileFragment.this);
                    } else {
                        // With no page URLs left, this file is done. Its head is removed from the
                        // file queue and the next file is started, or the preview opens when none
                        // remain.
                        if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                            fragment.operationFiles.remove(0);
                            Message spreadsheetMsg = new Message();
                            spreadsheetMsg.what = 1;
                            fragment.handler.handleMessage(spreadsheetMsg);
                        } else {
                            // 完成文件操作后关闭对话框
                            fragment.dismissMessageDialog();
                            fragment.openPrintPng(fragment.imagePaths);
                        }
                    }
                    break;

                case 3:
                    // 处理txt文件
                    fragment.processingTXT();
                    break;
                default:
                    Logger.e("Unexpected value: " + msg.what);
            }

        }
    }

    /**
     * Join point for openPrintPng, built on first use. The field is volatile and built under
     * double-checked locking, so concurrent first calls create it only once.
     */
    private volatile aop.AopJoinPoint openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openPrintPng")
    void openPrintPng(List<File> fileItems) {
        if (openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOPField == null) {
                    // The join point names the invoker class, this class, the public name and the
                    // name of the body method. The argument classes, parameter names and return
                    // class set below describe the body's signature: one List parameter named
                    // fileItems and a void return.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.OpenPrintPngInvoker", AllFileFragment.class, "openPrintPng", "openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"fileItems"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.OpenPrintPngInvoker(), false);
                    openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The arguments are boxed into an array in declared order, and the join point dispatches
        // them to the body.
        openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOPField.joinPointExecute(new Object[]{fileItems}, null);
    }

    @annotations.AopAnnotation(keepName = "openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOP")
    void openPrintPng$$d276b39f03565a1d35ca20704cf1f96e$$AndroidAOP(List<File> fileItems) {
        // The preview starts only when at least one image exists and the fragment is still
        // attached with a context. In every case the loading dialog is dismissed, so an empty list
        // only closes it.
        if (fileItems != null && !fileItems.isEmpty() && mContext != null && isAdded()) {
            Intent intent = new Intent(mContext, PDFPreviewActivity.class);
            // Fills the intent with the image list and the history name before startActivity reads
            // it, so this must run first.
            setDocumentHistory(intent, fileItems);
            dismissMessageDialog();
            startActivity(intent);
        }
        dismissMessageDialog();
    }

    /**
     * Counts the rows in the checked state and updates the bottom bar. With 5 rows and 2 checked,
     * the label reads "select all(2)", delete and print are enabled, and the select-all box is
     * cleared unless isClickSelectedAll is set. With 0 checked, the label has no count and both
     * buttons are disabled.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int i = 0;
        for (FileItemBean item : list) {
            if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                i++;
            }
        }
        if (i == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
            tvPrint.setEnabled(false);
        } else {
            tvDelete.setEnabled(true);
            tvPrint.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + i + ")");
            // When every row is checked, the select-all box is ticked. Its listener ignores
            // changes it did not receive through a press, so this does not re-apply the selection.
            if (i == list.size()) {
                ivSelectAll.setChecked(true);
            } else {
                // When the count came from the select-all box itself, the box keeps its state even
                // though not every row is checked.
                if (!isClickSelectedAll) {
                    ivSelectAll.setChecked(false);
                }
            }
        }
    }

    /**
     * Switches selection mode. true shows the delete/print card and puts every row in the visible,
     * unchecked state; false restores the normal bar and sets every row to invisible, which clears
     * any selection. Either way the empty view and the adapter are refreshed.
     */
    private void controlDeleteManager(boolean isShow) {
        if (isShow) {
            control_bottom.setVisibility(View.GONE);
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean fileItemBean : list) {
                fileItemBean.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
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
     * Deletes the selected rows. Local cleanup runs first for each filtered item: its database row
     * is removed by code, its cached page folder is deleted and, when no user is logged in, its
     * file path is deleted too. The server delete, or only a reload, follows.
     */
    private void deletePDFFile() {
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        List<FileItemBean> fileItemBeans = ExcelUtils.filterFileItems(selectedFiles);
        //提前把文件删除
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        for (FileItemBean item : fileItemBeans) {
            //删除本地数据库 MyLocalDocument
            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(item.getCode());

            String fileName = OssFileManager.getFileName(item.getCode());
            // Cached pages live in dirImageCompressTemp/<name from code>/original. This is the
            // same folder that the cache checks read, so deleting it makes the next open convert
            // or decode the file again.
            boolean isDeleted = FileManager.deleteDirectory(UriFileHelper.getFileDirPath(requireActivity(), dirImageCompressTemp + File.separator + fileName + File.separator + "original"));
            if (isDeleted) {
                // 文件夹删除成功
                Logger.d("Directory deleted successfully");
            } else {
                // 文件夹删除失败
                Logger.d("Failed to delete directory");
            }
            // Without a logged-in user, the document exists only on the device, so its file path
            // is deleted here as well.
            if ((userManager == null || !userManager.isLogin()) && item.getFile() != null) {
                boolean deleted = FileManager.deleteDirectory(item.getFile().getAbsolutePath());
                if (deleted) {
                    Logger.d("File Directory deleted successfully");
                } else {
                    Logger.d("File Failed to delete directory");
                }
            }
        }
        //处理OSS等对应文件的删除
        List<Long> ids = ExcelUtils.getFilteredIds(selectedFiles);
        Logger.d("OssFilePrintManager ids = " + Arrays.toString(ids.toArray()));
        // The selection is copied before any asynchronous step, so onDeleteSuccessful still has it
        // even if list is rebuilt in the meantime.
        selectedCloudFiles = new CopyOnWriteArrayList<>(selectedFiles);
        // With no UserManager instance, the method stops after the local cleanup and does not
        // reload the list.
        if (userManager == null) return;
        // When no user is logged in, the server is not called. onDeleteSuccessful repeats the
        // cleanup for the whole copied selection and then reloads.
        if (!userManager.isLogin()) {
            onDeleteSuccessful();
            return;
        }
        // A logged-in user with server ids waits for the server delete, which answers through this
        // class's callbacks. With no ids there is nothing to delete remotely, so the list is
        // reloaded through onUploadDocument.
        if (!ids.isEmpty()) {
            OssFileManager.delMyFile(DeviceUtils.getDeviceUUId(), ids, this);
        } else {
            onUploadDocument();
        }

    }

    /**
     * Finds the selection-mode controls and wires them. It must run after setContentView has
     * inflated the layout, and initView calls it just before loading data.
     */
    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);
        control_bottom = findViewById(R.id.control_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        ivSelectAll = findViewById(R.id.iv_file_control);
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only presses by the user act here. updateSelectedCount calls setChecked on this
                // box in code, and without this check that call would select or clear every row.
                if (buttonView.isPressed()) {
                    ExcelUtils.updateCheckedStatus(list, isChecked);
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });

        // setOnClickListener keeps only the last listener, so a tap on delete reaches
        // showDeleteDialog and not onClick.
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);

        tvDelete.setOnClickListener((v) -> {
            showDeleteDialog();
        });
        // Print sends the current selection to pintPDF, which builds the queue.
        tvPrint.setOnClickListener(v -> {
            pintPDF();
        });
    }

    /**
     * Builds the list screen and ends by loading data. onPageSelected calls it through loadData
     * every time the page is selected, so the executor, the adapter and the listeners are created
     * again on each call.
     */
    private void initView() {
        appExecutors = new AppExecutors();
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        //打开本地文件
        findViewById(R.id.upload_open_local_file).setOnClickListener(this);
        //上传文件提示 空布局
        findViewById(R.id.upload_tips_text).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Context context = requireContext();
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(context, 1);
        Drawable decorationDrawable = ContextCompat.getDrawable(context, R.drawable.decoration_divider);
        if (decorationDrawable != null) {
            spacesItemDecoration.setDrawable(decorationDrawable);
        } // 添加 item 装饰
        // initView can run many times on the same RecyclerView, and each addItemDecoration would
        // stack another divider, so one is added only when none exists.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(spacesItemDecoration);
        }

        // The adapter binds rows straight from list, so every change to list needs a notify call
        // before it shows.
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_all_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, FileItemBean fileItem) {
                //文件图标
                RoundedRectangleImageView ivIcon = baseViewHolder.getView(R.id.item_pdf_icon);
                BaseTextView name = baseViewHolder.getView(R.id.item_pdf_name);
                BaseTextView time = baseViewHolder.getView(R.id.item_pdf_datetime);
                BaseTextView fileSize = baseViewHolder.getView(R.id.item_pdf_file_size);
                CheckBox isChecked = baseViewHolder.getView(R.id.item_pdf_file_checkbox);
                ImageView cloud = baseViewHolder.getView(R.id.img_cloud);
                // Cloud rows have no File, so their icon is chosen from the stored suffix; local
                // rows are read from their path's extension in lower case.
                if (fileItem.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    //云端文件
                    setFileTypeImage(ivIcon, FilenameUtils.getExtension(fileItem.getFileSuffix()));
                    cloud.setVisibility(View.VISIBLE);
                } else {
                    String fileType = FilenameUtils.getExtension(fileItem.getFile().getAbsolutePath()).toLowerCase();
                    setFileTypeImage(ivIcon, fileType);
                    cloud.setVisibility(View.GONE);
                }
                setFileTypeImage(ivIcon, FilenameUtils.getExtension(fileItem.getFileSuffix()));
                //文件名称
                String nameText = fileItem.getOriginalName() + fileItem.getFileSuffix();
                name.setText(nameText);
                //时间戳
                time.setText(DateUtil2.timeStamp2Date(fileItem.getCreateTimestamp(), null));
                //文件大小
                fileSize.setText(FileUtils.byteCountToDisplaySize(fileItem.getFileSize()));
                //多选框
                isChecked.post(() -> {
                    View parent = (View) isChecked.getParent();

                    parent.post(() -> {
                        // 获取checkbox在父容器中的位置
                        Rect rect = new Rect();
                        isChecked.getHitRect(rect);

                        // 增加触摸区域（上下左右）
                        int touchSlop = (int) (20 * parent.getResources().getDisplayMetrics().density); // 20dp
                        rect.top -= touchSlop;
                        rect.bottom += touchSlop;
                        rect.left -= touchSlop;
                        rect.right += touchSlop;

                        // 设置TouchDelegate
                        TouchDelegate touchDelegate = new TouchDelegate(rect, isChecked);
                        parent.setTouchDelegate(touchDelegate);
                    });
                });

                // The listener is set again on each bind and acts only on presses, so the
                // setChecked calls at the end of convert do not count as user toggles on recycled
                // rows.
                isChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        //用户更改复选框状态的场景
                        if (buttonView.isPressed()) {
                            // The position is looked up from the bound item when the box is
                            // tapped, not when the row is bound, so it follows the row after list
                            // changes.
                            int position = adapter.getItemPosition(fileItem);
                            Logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                                isHashMapChecked.put(position, true);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                                isHashMapChecked.put(position, false);
                            }
                            isShowBottomManager();
                            // The row refresh and the count update are posted to run after this
                            // checkbox callback returns, so the row is not rebound while its own
                            // listener is still running.
                            HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(position);
                                    updateSelectedCount(false);
                                }
                            });
                        }
                    }
                });
                // Both the visible and the invisible status draw an unchecked box; only the
                // checked status draws it ticked.
                if (fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    isChecked.setVisibility(View.VISIBLE);
                    isChecked.setChecked(false);
                } else if (fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    //勾选了
                    isChecked.setVisibility(View.VISIBLE);
                    isChecked.setChecked(true);
                }

            }

        };

        // Rows fade in through the adapter's built-in alpha animation.
        adapter.setAnimationEnable(true);

        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);

        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        // The footer is inflated without a parent and attached by the adapter below the last row.
        View bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null);
        adapter.setFooterView(bottomView);

        // A tap either toggles selection or opens the file, depending on whether any row is
        // currently selected.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus() + "position:" + position);
                // While any row is selected, a tap toggles that row's selection instead of opening
                // the file. The toggle reads the row's own status, which is what renders.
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
                    //未显示勾选列表
                    list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                    String absolutePath = "";
                    String fileSuffix = "";
                    // Local rows take the extension from the disk path in lower case. Cloud rows
                    // take it from the stored suffix, where ".pdf" gives "pdf".
                    if (list.get(position).getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        absolutePath = list.get(position).getFile().getAbsolutePath();
                        fileSuffix = FilenameUtils.getExtension(absolutePath).toLowerCase();
                    } else {
                        fileSuffix = FilenameUtils.getExtension(list.get(position).getFileSuffix());
                    }
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    // Opening one file starts a new job, and the queue is replaced so callbacks
                    // from an earlier job find a fresh list.
                    operationFiles = new ArrayList<>();
                    fileItemBean = list.get(position);
                    // Txt files open from cached text when available. Otherwise they are queued,
                    // then downloaded when a URL exists or uploaded when only a local path exists.
                    // The download result reaches onDownloadTxtSuccess.
                    if (fileSuffix.equals("txt")) {
                        TXTPaths = new ArrayList<>();
                        fileItemBeans = new ArrayList<>();
                        String filePDFBitmaps = OssFileManager.getFileName(list.get(position).getCode());
                        //判断是否有缓存
                        List<File> files = UriFileHelper.getCachedTxt(mContext, dirImageCompressTemp, filePDFBitmaps);
                        if (files != null && files.size() > 0) {
                            fileItemBeans.add(list.get(position));
                            TXTPaths.addAll(files);
                            openPrintTxt();
                            // A cached local txt file that has never been uploaded is uploaded
                            // while its preview opens.
                            if (StringUtils2.isEmpty(fileItemBean.getUrl()) && fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                //本地 没有url 要上传文件
                                OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), AllFileFragment.this);
                            }
                        } else {
                            if (!operationFiles.contains(fileItemBean)) {
                                operationFiles.add(fileItemBean);
                            }
                            if (!StringUtils2.isEmpty(list.get(position).getUrl())) {
                                // The download runs on the network executor and reads the row
                                // again through its position at the moment it runs.
                                appExecutors.getNetworkIO().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        OssFileManager.downloadFile(requireActivity(), list.get(position).getUrl(),
                                                list.get(position).getOriginalName() + list.get(position).getFileSuffix(),
                                                list.get(position).getCode(), fileItemBean, AllFileFragment.this);
                                    }
                                });

                            } else {
                                if (!StringUtils2.isEmpty(absolutePath)) {
                                    //上传本地文件
                                    OssFileManager.upload(requireActivity(), absolutePath, fileItemBean.getCode(), AllFileFragment.this);
                                }
                            }
                        }
                    } else {
                        //打印PDF，PNG，JPG 的状态
                        imagePaths = new ArrayList<>();
                        fileItemBeans = new ArrayList<>();
                        String filePDFBitmaps = OssFileManager.getFileName(list.get(position).getCode());
                        //判断是否有缓存
                        boolean isPDFCache = UriFileHelper.isPDFCache(mContext, dirImageCompressTemp, filePDFBitmaps, "original");
                        List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, dirImageCompressTemp, filePDFBitmaps);
                        if (isPDFCache && imagePaths != null && imagePaths.size() > 0) {
                            //打印缓存文件
                            Logger.d("imagePaths:" + imagePaths.size());
                            fileItemBeans.add(list.get(position));
                            openPrintPng(imagePaths);
                            if (StringUtils2.isEmpty(fileItemBean.getUrl()) && fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                //本地 没有url 要上传文件
                                OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), AllFileFragment.this);
                            }
                        } else {
                            if (!StringUtils2.isEmpty(fileItemBean.getUrl())) {
                                //非PDF文件走云端转换，PDF文件下载后本地解析
                                if (!fileSuffix.equals("pdf")) {
                                    OssFileManager.officeConversion(DeviceUtils.getDeviceUUId(), fileItemBean, AllFileFragment.this);
                                } else {
                                    OssFileManager.downloadAndSavePDF(mContext, fileItemBean.getUrl(),
                                            fileItemBean.getOriginalName(), fileItemBean.getCode(), new OssFileManager.PdfDownloadCallback() {
                                                @Override
                                                public void onDownloadSuccess(String filePath) {
                                                    // The downloaded PDF is rendered into the same
                                                    // per-code folder that the cache check above reads,
                                                    // so the next open finds it.
                                                    decodePDFFile(filePath, filePDFBitmaps);
                                                }

                                                @Override
                                                public void onDownloadFailure(String error) {
                                                    // On download failure the job stops here with a
                                                    // retry toast and the dialog closed; no queue step
                                                    // is involved.
                                                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                                                    dismissMessageDialog();
                                                }
                                            });
                                }
                            } else if (!StringUtils2.isEmpty(absolutePath)) {
                                //上传本地文件
                                OssFileManager.upload(requireActivity(), absolutePath, fileItemBean.getCode(), AllFileFragment.this);
                            }
                        }
                    }
                    // The opened row is passed to the print report helper after its job has
                    // started, whichever branch was taken.
                    UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(list.get(position));
                }
            }
        });
        initBottomManager();
        // 加载数据
        getData(true);
    }


    /**
     * Asks before deleting. Confirm deletes the selection and then leaves selection mode; cancel
     * changes nothing and keeps selection mode.
     */
    private void showDeleteDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity())
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                .setConfirm(com.talranex.resources.R.string.str_sure);
        builder.setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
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

    // 按后缀设置文件类型图标
    private void setFileTypeImage(RoundedRectangleImageView imageView, String suffix) {
        if (suffix.indexOf('.') != -1) {
            suffix = OssFileManager.removeDots(suffix);
        }
        if (!StringUtils2.isEmpty(suffix)) {
            if (suffix.equals("pdf")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (suffix.equals("xlsx") || suffix.equals("xls") || suffix.equals("csv")
                    || suffix.equals("xltx") || suffix.equals("xlt")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (suffix.equals("doc") || suffix.equals("docx") || suffix.equals("dot") || suffix.equals("dotx")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (suffix.equals("txt")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }

    /**
     * Switches between the empty view and the list. The empty view's tips button is wired each
     * time it is shown, because onClick handles it.
     */
    private void updateEmptyState() {
        Logger.d("list.size" + list.size());
        if (stateLayout != null) {
            if (list.isEmpty()) {
                stateLayout.showEmpty();
                stateLayout.findViewById(R.id.upload_tips).setOnClickListener(this);
            } else {
                stateLayout.showContent();
            }
        }
    }

    /**
     * 获取数据
     *
     * @param isShowDialog 是否显示对话框
     */
    private void getData(boolean isShowDialog) {
        if (isShowDialog) {
            // 显示对话框
            showMessageDialog(com.talranex.resources.R.string.loading);
        }
        // Both lists are cleared first; otherwise rows would be added twice on each reload.
        if (rawDataList != null && !rawDataList.isEmpty()) {
            rawDataList.clear();
        }
        if (!list.isEmpty()) {
            list.clear();
        }
        MyLocalDocumentDB myLocalDocumentDB = MyLocalDocumentDB.getInstance(mContext);
        List<MyLocalDocument> documentList = myLocalDocumentDB.tempDao().findAllDocumentHistory();
        for (MyLocalDocument item : documentList) {
            // Each database row becomes a local row in the invisible state with a File for its
            // path. The stored suffix gains a dot, so "pdf" becomes ".pdf".
            FileItem fileItem = new FileItem(new File(item.getFilePath()), FileItem.STATUS_INVISIBLE);
            FileItemBean fileItemBean = new FileItemBean(new File(item.getFilePath()), fileItem);
            fileItemBean.setFileSuffix("." + item.getFileSuffix());
            fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);//待加载状态，0 图标 1 本地 2 网络
            fileItemBean.setCode(item.getCode());
            fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
            fileItemBean.setCreateTimestamp(item.getCreateTimestamp());
            fileItemBean.setUrl(item.getUrl());
            fileItemBean.setOriginalName(item.getOriginalName());
            fileItemBean.setFileSize(item.getFileSize());
            // A row equal to one already added is skipped.
            if (!rawDataList.contains(fileItemBean)) {
                rawDataList.add(fileItemBean);
            }
        }
        ExcelUtils.sortRawDataList(rawDataList);
        // An active search keeps local rows whose lowercased file name contains the keyword, and
        // cloud rows whose lowercased name plus suffix contains it.
        if (isSearch) {
            for (FileItemBean fileItem : rawDataList) {
                String fileName;
                if (fileItem.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    //本地
                    fileName = fileItem.getFile().getName().toLowerCase();
                    if (fileName.contains(keyword)) {
                        list.add(fileItem);
                    }
                } else if (fileItem.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    fileName = fileItem.getOriginalName() + fileItem.getFileSuffix();
                    if (fileName.toLowerCase().contains(keyword)) {
                        list.add(fileItem);
                    }
                }
            }
        } else {
            List<FileItemBean> localFile = new ArrayList<>(rawDataList);
            list.addAll(localFile);
        }
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The last four arguments are 0, 1, -1 and the dialog flag. When getFileList returns
        // false, this branch clears the search flag and closes the dialog itself, if the activity
        // is still alive.
        if (!OssFileManager.getFileList(DeviceUtils.getDeviceUUId(), 0, 1, -1, isShowDialog, AllFileFragment.this)) {
            if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                isSearch = false;
                // 完成文件操作后关闭对话框
                dismissMessageDialog();
            }
        }
    }

    /**
     * 打开本地文件选择器
     */
    public void systemFile() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("*/*");
            // 设置可选的MIME类型，包括txt文件
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                    "application/pdf",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/msword",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.ms-excel",
                    "text/plain", //txt
                    "application/x-dot",
                    "text/comma-separated-values",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.template",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.template"
            });

            intent.addCategory(Intent.CATEGORY_OPENABLE);
            //授予读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, MediaStore.Files.getContentUri("external"));
            }
            // 不允许选择多个文件
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(intent, REQUEST_CHOOSEFILE);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Inflates the layout and marks the view as created. onPageSelected and onPause check that
     * flag before they touch any view.
     */
    @Override
    public void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_all_file);
        isViewCreated = true;
    }

    /**
     * 操作本地文件
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        意图
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("onActivityResult  requestCode:" + requestCode + "resultCode:" + resultCode);

        if (requestCode == REQUEST_CHOOSEFILE && resultCode == Activity.RESULT_OK && data != null) {
            //本地文件
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // 多个文件
                List<FileItemBean> uris = new ArrayList<>();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    try {
                        // A file over FileManager.FILE_SIZE_LIMIT ends the whole result with a
                        // toast. If reading the size fails, the error is logged and the file is
                        // still used.
                        if (FileManager.getFileSize(requireContext(), uri) > FileManager.FILE_SIZE_LIMIT) {
                            ToastUtils.show(getString(com.talranex.resources.R.string.str_file_size_limit));
                            return;
                        }
                    } catch (IOException e) {
                        Logger.e(e.getMessage());
                    }
                    String absolutePath = UriFileHelper.getFileAbsolutePath(getActivity(), uri);
                    File file = new File(absolutePath);
                    String formatSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(file));
                    Logger.d("path:" + absolutePath + "size:" + formatSize);

                    FileItem fileItem = new FileItem(new File(absolutePath), FileItem.STATUS_INVISIBLE);
                    FileItemBean gb = new FileItemBean(file, fileItem);
                    uris.add(gb);
                }
                list.addAll(0, uris);
                updateEmptyState();
                adapter.notifyDataSetChanged();
                openPrintPDF(uris);
            } else {
                File file;
                try {
                    if (FileManager.getFileSize(requireContext(), data.getData()) > FileManager.FILE_SIZE_LIMIT) {
                        ToastUtils.show(getString(com.talranex.resources.R.string.str_file_size_limit));
                        return;
                    }
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                }
                showMessageDialog(com.talranex.resources.R.string.loading);
                String absolutePath = UriFileHelper.getFileAbsolutePath(getActivity(), data.getData());
                //安卓9 复制到临时文件后再取路径
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    try {
                        File safeFileFromUri = UriFileHelper.getSafeFileFromUri(getActivity(), data.getData(), "temp_files");
                        if (safeFileFromUri != null) {
                            absolutePath = safeFileFromUri.getAbsolutePath();
                        }
                    } catch (IOException e) {
                    }
                }
                if (!StringUtils2.isEmpty(absolutePath)) {
                    String fileSuffix = FilenameUtils.getExtension(absolutePath).toLowerCase();
                    //转通用实体 同时存到数据库
                    fileItemBean = OssFileManager.convertFileItemBean(getActivity(), absolutePath);
                    if (!list.contains(fileItemBean)) {
                        list.add(0, fileItemBean);
                        OssFileManager.storageDatabase(requireActivity(), fileItemBean);
                    }
                    updateEmptyState();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Every collector is reset, so leftovers from an earlier job do not appear in
                    // this preview.
                    operationFiles = new ArrayList<>();
                    TXTPaths = new ArrayList<>();
                    imagePaths = new ArrayList<>();
                    fileItemBeans = new ArrayList<>();
                    //先检查有没有本地文件
                    String filePDFBitmaps = OssFileManager.getFileName(fileItemBean.getCode());
                    boolean isPDFCache = UriFileHelper.isPDFCache(mContext, dirImageCompressTemp, filePDFBitmaps, "original");
                    List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, dirImageCompressTemp, filePDFBitmaps);

                    if (isPDFCache && imagePaths != null && imagePaths.size() > 0) {
                        Logger.d("imagePaths:" + imagePaths.size());
                        //打印缓存文件
                        if (!fileItemBeans.contains(fileItemBean)) {
                            fileItemBeans.add(fileItemBean);
                        }
                        openPrintPng(imagePaths);
                    } else {
                        if (fileSuffix.equals("txt")) {
                            if (!operationFiles.contains(fileItemBean)) {
                                operationFiles.add(fileItemBean);
                            }
                            if (!fileItemBeans.contains(fileItemBean)) {
                                fileItemBeans.add(fileItemBean);
                            }
                            String trimNameTxt = PathUtils.getFileNameByPath(fileItemBean.getFile().getAbsolutePath());
                            // The txt file is copied into the per-code "original" folder, the same
                            // one deletePDFFile removes, and the copy is what the preview shows.
                            String txtPrintPath = UriFileHelper.getFileDirPath(requireActivity(), dirImageCompressTemp + File.separator + filePDFBitmaps + File.separator + "original");
                            try {
                                InputStream inputStream = OssFileManager.getInputStreamFromPath(absolutePath);
                                file = FileManager.saveInputStreamToFile(inputStream, txtPrintPath, trimNameTxt);
                                if (!TXTPaths.contains(file)) {
                                    TXTPaths.add(file);
                                }
                                dismissMessageDialog();
                                openPrintTxt();
                            } catch (IOException e) {
                                Logger.e(e.getMessage());
                            }
                        } else if (fileSuffix.equals("pdf")) {
                            //解析本地 PDF
                            showMessageDialog();
                            decodePDFFile(absolutePath, filePDFBitmaps);
                        }
                    }
                    // The file is uploaded after it has been opened locally. Offline, only a toast
                    // appears and the local copy stays listed.
                    if (NetworkUtils.isNetworkConnected()) {
                        OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), AllFileFragment.this);
                    } else {
                        dismissMessageDialog();
                        ToastUtils.show(com.talranex.resources.R.string.str_network_not_connected);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Join point for decodePDFFile, built on first use under the same double-checked locking as
     * openPrintPng's.
     */
    private volatile aop.AopJoinPoint decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "decodePDFFile")
    private void decodePDFFile(String path, String bitmapFolderName) {
        if (decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOPField == null) {
            synchronized (this) {
                if (decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.AllFileFragmentDecodePdfInvoker", AllFileFragment.class, "decodePDFFile", "decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{String.class, String.class});
                    joinPoint.setParamNames(new String[]{"path", "bitmapFolderName"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.AllFileFragmentDecodePdfInvoker(), false);
                    decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOPField = joinPoint;
                }
            }
        }
        decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOPField.joinPointExecute(new Object[]{path, bitmapFolderName}, null);
    }

    /**
     * Renders the document at path into page images under bitmapFolderName, reports each page as
     * it goes, and then opens the preview with the resulting images.
     */
    @annotations.AopAnnotation(keepName = "decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOP")
    public void decodePDFFile$$90cc14ac0deba666d2c6e5ce9a3816b2$$AndroidAOP(String path, String bitmapFolderName) {
        List<File> imagePaths = ExcelParser.decodeFile(mContext, path, bitmapFolderName, new ExcelParser.ParseProgressListener() {
            @Override
            public void onProgressUpdate(int i, int size) {
                updateDecodeProgress( i, size);
            }
        });
        openPrintPng(imagePaths);
    }

    private volatile aop.AopJoinPoint updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateDecodeProgress")
    void updateDecodeProgress(int progress, int count) {
        if (updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.AllFileFragmentUpdateDecodeProgressInvoker", AllFileFragment.class, "updateDecodeProgress", "updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class, int.class});
                    joinPoint.setParamNames(new String[]{"progress", "count"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.AllFileFragmentUpdateDecodeProgressInvoker(), false);
                    updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOPField.joinPointExecute(new Object[]{progress, count}, null);
    }

    @annotations.AopAnnotation(keepName = "updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOP")
    public void updateDecodeProgress$$8f0adc66bc355eca6a9de73f74296800$$AndroidAOP(int progress, int count) {
        Logger.d("progress/count /t/t" + progress + "/" + count);
        // 更新 showMessageDialog 的进度显示
        String progressText = (progress + 1) + "/" + count;
        updateMessageDialog(progressText);
    }

    @Override
    public void showClickFlag(boolean clickFlag) {
        super.showClickFlag(clickFlag);
        //清理按钮
        controlDeleteManager(clickFlag);
    }


    /**
     * Opens the PDF preview with the row objects themselves under "pdf_path" and type 1, unlike
     * the image route, which passes files with type 2.
     */
    private void openPrintPDF(List<FileItemBean> uris) {
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        Logger.d("openPrintPDF" + uris.toString());
        intent.putExtra("pdf_path", (Serializable) uris);
        intent.putExtra("png_type_path", 1);
        UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(uris);
        startActivity(intent);
    }

    /**
     * 将 JSONArray 转换为 List<String>
     *
     * @param jsonArray 输入的 JSONArray
     * @return 转换后的 List<String>
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // 将每个元素转换为 String 并添加到列表中
            list.add(jsonArray.getString(i));
        }
        return list;
    }

    /**
     * Called when one page image has been saved. With 3 URLs left, the saved page's URL is
     * removed, leaving 2, and code 2 fetches the next. After the last page the list is empty, and
     * code 2 then finishes the file. The else branch here runs only when no URL list exists or it
     * was already empty.
     */
    @Override
    public void saveImage(File file, String fileName) {
        if (!imagePaths.contains(file)) {
            imagePaths.add(file);
        }
        if (pngUrlList != null && pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            //发消息
            Message message = new Message();
            message.what = 2;
            message.obj = fileName;
            handler.handleMessage(message);
        } else {
            if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message spreadsheetMsg = new Message();
                spreadsheetMsg.what = 1;
                handler.handleMessage(spreadsheetMsg);
            } else {
                // 完成文件操作后关闭对话框
                dismissMessageDialog();
                openPrintPng(imagePaths);
            }
        }
    }

    @Override
    public void getFileList(CloudFilesBean cloudFilesBean, boolean isShowDialog) {
        Logger.d("查询文档列表 = " + cloudFilesBean.toString());
        List<RowsBean> rowsBeans = new ArrayList<>(cloudFilesBean.getRows());
        if (rowsBeans != null && rowsBeans.size() > 0) {
            //去重
            for (FileItemBean item : rawDataList) {
                if (item.getFile() != null) {
                    // A local row matches a cloud row when its name plus suffix, encoded by
                    // CodeEncoder, equals the cloud row's code.
                    String encode = CodeEncoder.encode(item.getOriginalName() + OssFileManager.getSuffix(item.getFileSuffix()));
                    for (RowsBean bean : rowsBeans) {
                        if (encode.equals(bean.getCode())) {
                            //匹配
                            item.setUrl(bean.getUrl());
                            item.setId(bean.getId());
                            item.setFileSize(bean.getFileSize());
                            item.setCreateTimestamp(bean.getCreateTimestamp());
                            item.setFileSuffix(bean.getFileSuffix());
                            item.setOriginalName(FileNameUtils.trimSuffix(bean.getOriginalName()));
                            // A matched local row takes the cloud metadata and becomes a cloud row
                            // but keeps its File, so the delete paths can still remove the file on
                            // disk.
                            item.setFileStatus(FileItemBean.STATUS_CLOUD);
                            item.setCode(bean.getCode());
                            item.setFileType(bean.getFileType());
                            //已经匹配本地的资源 移除匹配的对象
                            rowsBeans.remove(bean);
                            break;
                        }
                    }
                }
            }
            // Cloud rows left unmatched exist only on the server. They are added at the front with
            // no File and an unchecked visible box, unless ExcelUtils finds the row already
            // present.
            if (!rowsBeans.isEmpty()) {
                //剩下的是云端文件
                for (RowsBean bean : rowsBeans) {
                    FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
                    FileItemBean fileItemBean = new FileItemBean(null, fileItem);
                    fileItemBean.setUrl(bean.getUrl());
                    fileItemBean.setId(bean.getId());
                    fileItemBean.setFileSize(bean.getFileSize());
                    fileItemBean.setCreateTimestamp(bean.getCreateTimestamp());
                    fileItemBean.setFileSuffix(bean.getFileSuffix());
                    fileItemBean.setOriginalName(FileNameUtils.trimSuffix(bean.getOriginalName()));
                    fileItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
                    fileItemBean.setCode(bean.getCode());
                    fileItemBean.setFileType(bean.getFileType());
                    if (!ExcelUtils.isItemExists(rawDataList, fileItemBean)) {
                        rawDataList.add(0, fileItemBean);
                    }
                }
            }
        }
        // list is rebuilt from the sorted rawDataList here; the rebuild reapplies an active search
        // filter once and then clears the flag.
        list.clear();
        ExcelUtils.sortRawDataList(rawDataList);
        if (isSearch) {
            for (FileItemBean fileItem : rawDataList) {
                String fileName;
                if (fileItem.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    //本地
                    fileName = fileItem.getFile().getName().toLowerCase();
                    if (fileName.contains(keyword)) {
                        list.add(fileItem);
                    }
                } else if (fileItem.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    fileName = fileItem.getOriginalName() + fileItem.getFileSuffix();
                    if (fileName.toLowerCase().contains(keyword)) {
                        list.add(fileItem);
                    }
                }
            }
            isSearch = false;
        } else {
            List<FileItemBean> localFile = new ArrayList<>(rawDataList);
            list.addAll(localFile);
        }
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                updateEmptyState();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // 完成文件操作后关闭对话框
                if (isShowDialog) {
                    dismissMessageDialog();
                }
            }
        });
    }

    @Override
    public void getFileListFail(String message, boolean isShowDialog) {
        isSearch = false;
        ToastUtils.show(message);
        if (isShowDialog) {
            dismissMessageDialog();
        }
    }

    @Override
    public void onUploadDocument() {
        // 获取数据
        if (isAdded() && getActivity() != null) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    getData(false);
                }
            });
        }
    }

    @Override
    public void onDeleteSuccessful() {
        // 获取数据
        if (isAdded() && getActivity() != null) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    if (selectedCloudFiles != null && selectedCloudFiles.size() > 0) {
                        for (FileItemBean item : selectedCloudFiles) {
                            //提前把文件删除
                            //删除本地数据库 MyLocalDocument
                            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(item.getCode());

                            String fileName = OssFileManager.getFileName(item.getCode());
                            boolean isDeleted = FileManager.deleteDirectory(UriFileHelper.getFileDirPath(requireActivity(), dirImageCompressTemp + File.separator + fileName + File.separator + "original"));
                            if (isDeleted) {
                                // 文件夹删除成功
                                Logger.d("Directory deleted successfully");
                            } else {
                                // 文件夹删除失败
                                Logger.d("Failed to delete directory");
                            }
                            if (item.getFile() != null) {
                                boolean deleted = FileManager.deleteDirectory(item.getFile().getAbsolutePath());
                                if (deleted) {
                                    Logger.d("File Directory deleted successfully");
                                } else {
                                    Logger.d("File Failed to delete directory");
                                }
                            }
                            if (!selectedCloudFiles.isEmpty()) {
                                // Removing from a CopyOnWriteArrayList during a for-each loop is
                                // allowed, because the loop walks a snapshot. When the last item
                                // is removed the size drops to zero, which triggers the single
                                // reload.
                                selectedCloudFiles.remove(item);
                            }
                            if (selectedCloudFiles.size() == 0) {
                                getData(true);
                            }
                        }
                    } else {
                        getData(true);
                    }
                }
            });
        }

    }

    @Override
    public void onFileConvertFailure(AppResponse result) {
        if (isAdded() && getActivity() != null) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    // 完成文件操作后关闭对话框
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (operationFiles != null && operationFiles.size() > 0) {
                        operationFiles.remove(0);
                        Message spreadsheetMsg = new Message();
                        spreadsheetMsg.what = 1;
                        handler.handleMessage(spreadsheetMsg);
                    } else {
                        // 完成文件操作后关闭对话框
                        dismissMessageDialog();
                        openPrintPng(imagePaths);
                    }
                }
            });
        }
    }

    @Override
    public void onResult(JSONArray pngUrlList, FileItemBean fileBean) {
        if (!fileItemBeans.contains(fileBean)) {
            fileItemBeans.add(fileBean);
        }
        Logger.d("转换成功 = " + pngUrlList);
        //显示对话框
        if (isAdded() && getActivity() != null && !isHidden()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    //本地文件缓存一下文件路径 ，走后续的刷新页面
                    //文件夹名 fileItemBean.getCode() 名字
                    String fileName = OssFileManager.getFileName(fileBean.getCode());
                    String tempFileName = UriFileHelper.getFileDirPath(ContextUtils.getContext(), dirImageCompressTemp + File.separator + fileName + File.separator + "original");
                    //创建目录
                    if (OssFileManager.createDirectoryIfNotExists(tempFileName)) {
                        FileItem fileItem = new FileItem(new File(tempFileName), FileItem.STATUS_VISIBLE);
                        FileItemBean localItem = new FileItemBean(new File(tempFileName), fileItem);
                        localItem.setFileSuffix(fileBean.getFileSuffix());
                        localItem.setFileStatus(FileItemBean.STATUS_LOCAL);
                        localItem.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileBean.getFileSuffix())));
                        localItem.setCreateTimestamp(fileBean.getCreateTimestamp());
                        localItem.setOriginalName(fileBean.getOriginalName());
                        localItem.setCode(fileBean.getCode());
                        localItem.setFileSize(fileBean.getFileSize());
                        FragmentActivity activity = getActivity();
                        if (activity != null && isAdded()) {
                            OssFileManager.storageDatabase(activity, localItem);
                        }
                    } else {
                        tempFileName = fileBean.getCode();
                    }

                    AllFileFragment.this.pngUrlList = jsonArrayToStringList(pngUrlList);
                    // An empty URL list shows a toast asking the user to upload again. Code 2 is
                    // still sent, and with no URLs it finishes this file and moves on.
                    if (AllFileFragment.this.pngUrlList.isEmpty()) {
                        String string = "";
                        //转换失败
                        if (isAdded()) {
                            string = getString(com.talranex.resources.R.string.str_please_upload_again);
                        }
                        ToastUtils.show(fileBean.getOriginalName() + fileBean.getFileSuffix() + " , " + string);
                        if (isAdded()) {
                            dismissMessageDialog();
                        }
                    }
                    Message message = new Message();
                    message.what = 2;
                    message.obj = tempFileName;
                    handler.handleMessage(message);
                }
            });
        }

    }

    @Override
    public void onFileConversionTaskFailed(AppResponse result) {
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
    public void onFileConvertError(String fileName) {
        if (isAdded() && getActivity() != null) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    // 完成文件操作后关闭对话框
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (operationFiles != null && operationFiles.size() > 0) {
                        operationFiles.remove(0);
                        Message spreadsheetMsg = new Message();
                        spreadsheetMsg.what = 1;
                        handler.handleMessage(spreadsheetMsg);
                    } else {
                        // 完成文件操作后关闭对话框
                        dismissMessageDialog();
                        openPrintPng(imagePaths);
                    }
                }
            });
        }
    }

    @Override
    public void onDownloadFailure(String error, String localMD5) {
        if (isAdded() && getActivity() != null) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    // 完成文件操作后关闭对话框
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (pngUrlList.size() > 0) {
                        pngUrlList.remove(0);
                        //发消息
                        Message message = new Message();
                        message.what = 2;
                        message.obj = localMD5;
                        handler.handleMessage(message);
                    } else {
                        if (operationFiles != null && operationFiles.size() > 0) {
                            operationFiles.remove(0);
                            Message spreadsheetMsg = new Message();
                            spreadsheetMsg.what = 1;
                            handler.handleMessage(spreadsheetMsg);
                        } else {
                            // 完成文件操作后关闭对话框
                            dismissMessageDialog();
                            openPrintPng(imagePaths);
                        }
                    }
                }
            });

        }
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
    }

    /**
     * Each selection of the page rebuilds the view and reloads the data through initView, then
     * leaves selection mode. This happens only once onCreateViewLazy has run.
     */
    public void onPageSelected() {
        if (isViewCreated) {
            loadData();
            controlDeleteManager(false);
        }
    }

    private void loadData() {
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isViewCreated) {
            unloadData();
        }
    }

    private void unloadData() {

    }

    @Override
    public void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // 清除所有待处理的消息和回调
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appExecutors != null) {
            appExecutors.shoutdown();
        }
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

    /**
     * Adds a document given by path, saves it through storageDatabaseShare, and opens it at once.
     * Txt files are copied and previewed, PDF files are decoded, and other files open only when
     * cached pages exist. The file is uploaded in every case.
     */
    public void addFirst(String absolutePath) {
        if (isAdded() && getActivity() != null && !StringUtils2.isEmpty(absolutePath)) {
            String fileSuffix = FilenameUtils.getExtension(absolutePath).toLowerCase();
            fileItemBean = OssFileManager.convertFileItemBean(getActivity(), absolutePath);
            OssFileManager.storageDatabaseShare(requireActivity(), fileItemBean);
            if (!list.contains(fileItemBean)) {
                list.add(0, fileItemBean);
            }
            updateEmptyState();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showMessageDialog(com.talranex.resources.R.string.loading);
            // All collectors are reset before the new job, as in onActivityResult.
            TXTPaths = new ArrayList<>();
            imagePaths = new ArrayList<>();
            fileItemBeans = new ArrayList<>();
            operationFiles = new ArrayList<>();
            //先检查有没有本地文件
            String filePDFBitmaps = OssFileManager.getFileName(fileItemBean.getCode());
            if (fileSuffix.equals("txt")) {
                if (!operationFiles.contains(fileItemBean)) {
                    operationFiles.add(fileItemBean);
                }
                if (!fileItemBeans.contains(fileItemBean)) {
                    fileItemBeans.add(fileItemBean);
                }
                String trimNameTxt = PathUtils.getFileNameByPath(fileItemBean.getFile().getAbsolutePath());
                String txtPrintPath = UriFileHelper.getFileDirPath(requireActivity(), dirImageCompressTemp + File.separator + filePDFBitmaps + File.separator + "original");
                try {
                    InputStream inputStream = OssFileManager.getInputStreamFromPath(absolutePath);
                    File file = FileManager.saveInputStreamToFile(inputStream, txtPrintPath, trimNameTxt);
                    if (!TXTPaths.contains(file)) {
                        TXTPaths.add(file);
                    }
                    dismissMessageDialog();
                    openPrintTxt();
                } catch (FileNotFoundException e) {
                    Logger.e(e.getMessage());
                    FileNotFoundException fileNotFoundException = new FileNotFoundException(e.getMessage() + "\n" + fileItemBean.getFile().getAbsolutePath());
                    CrashReport.postCatchedException(fileNotFoundException);
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                    FileNotFoundException fileNotFoundException = new FileNotFoundException(e.getMessage() + "\n" + fileItemBean.getFile().getAbsolutePath());
                    CrashReport.postCatchedException(fileNotFoundException);
                }
            } else if (fileSuffix.equals("pdf")) {
                //解析本地 PDF
                showMessageDialog();
                decodePDFFile(absolutePath, filePDFBitmaps);
            } else {
                //检查本地缓存的PDF 有没有解析过
                boolean isPDFCache = UriFileHelper.isPDFCache(mContext, dirImageCompressTemp,
                        filePDFBitmaps, "original");
                List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext,
                        dirImageCompressTemp, filePDFBitmaps);
                if (isPDFCache && imagePaths != null && imagePaths.size() > 0) {
                    Logger.d("imagePaths:" + imagePaths.size());
                    if (!fileItemBeans.contains(fileItemBean)) {
                        //打印缓存文件
                        fileItemBeans.add(fileItemBean);
                    }
                    openPrintPng(imagePaths);
                }
            }
            //上传到云端
            OssFileManager.upload(requireActivity(), absolutePath, fileItemBean.getCode(), AllFileFragment.this);
        }
    }


    /**
     * Opens the text preview with the collected TXTPaths after the dialog closes.
     */
    private void openPrintTxt() {
        dismissMessageDialog();
        Intent intent = new Intent(getActivity(), TxtPreviewActivity.class);
        setDocumentHistory(intent);
        startActivity(intent);
    }

    /**
     * Fills the txt preview extras: the files, the type tag and a history name. With more than one
     * row selected, the whole selection is reported; otherwise fileItemBean names the history
     * entry.
     */
    private void setDocumentHistory(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) TXTPaths);
        bundle.putString("file_type_path", "txt");
        bundle.putInt("png_type_path", 2);
        //txt格式的打印历史文档
        List<FileItemBean> fileItemBeans = ExcelUtils.getSelectedFiles(list);
        if (fileItemBeans.size() > 1) {
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBeans);
        } else {
            if (fileItemBean != null) {
                String name = fileItemBean.getOriginalName();
                // A name without a dot gets a dot and the stored suffix appended to it. A name
                // that already has a dot is used unchanged.
                if (!name.contains(".")) {
                    name = fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix();
                } else {
                    name = fileItemBean.getOriginalName();
                }
                Logger.d("getOriginalName = " + name);
                bundle.putString("intent_print_history_path", name);
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
            }
        }


        intent.putExtras(bundle);
    }

    /**
     * Fills the image preview extras. With two or more rows selected, those rows also go under
     * "file_path". Otherwise the history name comes from fileItemBean, or from the only selected
     * row when fileItemBean is null: "report" and ".pdf" give "report.pdf".
     */
    private void setDocumentHistory(Intent intent, List<File> files) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) files);
        bundle.putInt("png_type_path", 2);
        List<FileItemBean> fileItemBeans = ExcelUtils.getSelectedFiles(list);
        if (fileItemBeans.size() > 1) {
            bundle.putSerializable("file_path", (Serializable) fileItemBeans);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBeans);
        } else {
            if (fileItemBean == null && fileItemBeans.size() > 0) {
                fileItemBean = fileItemBeans.get(0);
            }
            if (fileItemBean != null) {
                Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
                bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + fileItemBean.getFileSuffix());
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
            }
        }
        intent.putExtras(bundle);
    }

    /**
     * Starts printing the selected rows. A single selection becomes fileItemBean. If any selected
     * suffix contains "txt", every suffix must: [a.txt, b.pdf] shows a toast and stops, while
     * [a.txt, b.txt] starts the code 3 queue. A selection without txt, such as [a.pdf, b.docx],
     * starts the code 1 queue.
     */
    private void pintPDF() {
        List<FileItemBean> fileItemBeans = ExcelUtils.getSelectedItem(list);
        if (fileItemBeans.size() == 1) {
            fileItemBean = fileItemBeans.get(0);
        }
        if (fileItemBeans.size() > 0) {
            for (FileItemBean fileItemBean : fileItemBeans) {
                if (fileItemBean.getFileSuffix().contains("txt")) {
                    //优先检查txt 如果都是txt ，就直接打印Txt,如果不都是 ，就直接提示
                    if (!areAllFilesOfType(fileItemBeans, "txt")) {
                        ToastUtils.show(getString(com.talranex.resources.R.string.str_no_also_print));
                        return;
                    }
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    //转换
                    operationFiles = new ArrayList<>(fileItemBeans);
                    TXTPaths = new ArrayList<>();
                    if (operationFiles != null && operationFiles.size() > 0) {
                        Message spreadsheetMsg = new Message();
                        spreadsheetMsg.what = 3;
                        handler.handleMessage(spreadsheetMsg);
                    }
                    return;
                }
            }
        }

        showMessageDialog(com.talranex.resources.R.string.loading);
        //转换
        operationFiles = new ArrayList<>(fileItemBeans);
        imagePaths = new ArrayList<>();
        if (operationFiles != null && operationFiles.size() > 0) {
            Message spreadsheetMsg = new Message();
            spreadsheetMsg.what = 1;
            handler.handleMessage(spreadsheetMsg);
        }
    }


    /**
     * Handles the head of the txt queue. Cached text is collected, the head is removed, and the
     * step repeats at once. Otherwise the file is downloaded and the result arrives in
     * onDownloadTxtSuccess, or a local file is uploaded. An empty queue opens the preview.
     */
    private void processingTXT() {
        if (operationFiles != null && operationFiles.size() > 0) {
            FileItemBean itemBean = operationFiles.get(0);
            //先检查有没有本地文件
            String filePDFBitmaps = OssFileManager.getFileName(itemBean.getCode());
            List<File> files = UriFileHelper.getCachedTxt(mContext, dirImageCompressTemp, filePDFBitmaps);
            if (files != null && files.size() > 0) {
                if (!fileItemBeans.contains(itemBean)) {
                    fileItemBeans.add(itemBean);
                }
                //打印缓存文件
                TXTPaths.addAll(files);
                if (operationFiles != null && operationFiles.size() > 0) {
                    operationFiles.remove(0);
                    Message spreadsheetMsg = new Message();
                    spreadsheetMsg.what = 3;
                    handler.handleMessage(spreadsheetMsg);
                }
            } else {
                //本地不存在，去下载，上传
                if (!operationFiles.contains(itemBean)) {
                    operationFiles.add(itemBean);
                }
                //下载服务器文件
                if (!StringUtils2.isEmpty(itemBean.getUrl())) {
                    // The download runs on the network executor and is skipped when the fragment
                    // has been detached by the time it runs.
                    appExecutors.getNetworkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (isAdded() && getActivity() != null) {
                                OssFileManager.downloadFile(requireActivity(), itemBean.getUrl(),
                                        itemBean.getOriginalName() + itemBean.getFileSuffix(),
                                        itemBean.getCode(),itemBean, AllFileFragment.this);
                            }
                        }
                    });
                } else {
                    //上传本地文件
                    if (itemBean.getFile() != null) {
                        String absolutePath = itemBean.getFile().getAbsolutePath();
                        if (!StringUtils2.isEmpty(absolutePath)) {
                            if (!StringUtils2.isEmpty(absolutePath) && isAdded() && getActivity() != null) {
                                OssFileManager.upload(requireActivity(), absolutePath, itemBean.getCode(), this);
                            }
                        }
                    }
                }
            }
        } else {
            openPrintTxt();
            dismissMessageDialog();
        }
    }

    @Override
    public void onTxtDocument(File file) {
        if (!TXTPaths.contains(file)) {
            TXTPaths.add(file);
        }
        if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message spreadsheetMsg = new Message();
            spreadsheetMsg.what = 3;
            handler.handleMessage(spreadsheetMsg);
        } else {
            dismissMessageDialog();
            openPrintTxt();
        }
    }

    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {
        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }
        onTxtDocument(file);
    }

    @Override
    public void onDownloadTxtFailure(String error) {
        if (isAdded() && getActivity() != null) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    // 完成文件操作后关闭对话框
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                }
            });
            if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message spreadsheetMsg = new Message();
                spreadsheetMsg.what = 3;
                handler.handleMessage(spreadsheetMsg);
            } else {
                // 完成文件操作后关闭对话框
                dismissMessageDialog();
                openPrintTxt();
            }
        }
    }

    // 检查所有元素的后缀是否都包含指定后缀
    public boolean areAllFilesOfType(List<FileItemBean> files, String suffix) {
        return files.stream().allMatch(file -> file.getFileSuffix().contains(suffix));
    }

    /**
     * Filters a copy of rawDataList by the keyword, or shows every row when the search is off or
     * the keyword is empty. Nothing changes while rawDataList is empty, but the flag and keyword
     * are kept for the next getData or getFileList.
     */
    public void keywordSearch(boolean isSearch, String keyword) {
        this.isSearch = isSearch;
        this.keyword = keyword;
        if (!rawDataList.isEmpty()) {
            List<FileItemBean> fileItemBeans = new ArrayList<>(rawDataList);
            list.clear();
            if (isSearch && !StringUtils2.isEmpty(keyword)) {
                for (FileItemBean fileItem : fileItemBeans) {
                    String fileName;
                    if (fileItem.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        //本地
                        fileName = fileItem.getFile().getName().toLowerCase();
                        if (fileName.contains(keyword)) {
                            list.add(fileItem);
                        }
                    } else if (fileItem.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                        fileName = fileItem.getOriginalName() + fileItem.getFileSuffix();
                        if (fileName.toLowerCase().contains(keyword)) {
                            list.add(fileItem);
                        }
                    }
                }
            } else {
                list.addAll(fileItemBeans);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Shows the delete/print card while at least one row is selected. Otherwise it restores the
     * normal bar and refreshes the count, which disables delete and print.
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
}

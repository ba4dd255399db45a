/*
 * Shows Word documents (doc, docx, dot, dotx) from a local database merged with a server file
 * list, and lets the user open, select, delete or print them as page images. getData fills
 * rawDataList from the database and asks OssFileManager for the cloud list; its getFileList
 * callback merges the rows and refilters them into list, which backs the adapter. Printing treats
 * operationFiles as a queue: handler message 1 takes the head document and either reuses cached
 * page images or asks the server to convert it, and message 2 downloads the returned image URLs
 * one at a time through pngUrlList. The callback methods advance both queues by removing the
 * finished head and calling handleMessage directly, so the chain runs on the caller's thread until
 * both queues are empty and openPrintPng hands the collected imagePaths to PDFPreviewActivity.
 * Views and the adapter exist only after onPageSelected has run initView.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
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
import com.talranex.uitils.AppExecutors;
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

import app.json.GsonHolder;

import toast.ToastUtil;

import util.StringUtils2;

/**
 * Implements OssFileManager.FileOperationCallback and passes itself to every OssFileManager call,
 * so list, upload, conversion, download and delete results all come back to the methods below.
 */
public class WordFileFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {

    /**
     * The adapter is built over this exact list object, so it is only ever cleared and refilled in
     * place, never reassigned. It holds the rows currently shown, which is either all of
     * rawDataList or the keyword matches.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    /**
     * Request code sent by systemFile and matched in onActivityResult.
     */
    public static int REQUEST_CHOOSEFILE = 100;
    private RecyclerView recyclerView;
    private AppCompatCheckBox ivSelectAll;
    private LinearLayout controlBottom;
    private BaseTextView tvPrint;
    private CardView cvFileControl;
    private LinearLayout control_bottom;
    private BaseQuickAdapter<FileItemBean, BaseViewHolder> adapter;
    private TextView tvCount, tvDelete;
    /**
     * Every known document, local and cloud, after merging and sorting. list holds the same bean
     * objects, so a check state set through list also shows up here.
     */
    private List<FileItemBean> rawDataList = new ArrayList<>();
    private AppExecutors appExecutors;
    /**
     * Queue of documents still to be turned into page images for one print run. Index 0 is always
     * the document being worked on, and each finished, cached or failed document is removed from
     * the head before message 1 is handled again.
     */
    private List<FileItemBean> operationFiles;
    private StateLayout stateLayout;
    /**
     * Page images collected across every document of the current run, in queue order, and handed
     * to the preview once the queues are empty.
     */
    private List<File> imagePaths;
    /**
     * Image URLs still to be downloaded for the current document. It is replaced on each
     * successful conversion, and its head is removed only after that URL's download has succeeded
     * or failed.
     */
    private List<String> pngUrlList;
    /**
     * Documents whose images made it into the current run, kept free of duplicates. The
     * one-argument setDocumentHistory turns them into history JSON.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();
    /**
     * Search flags set by keywordSearch. The list builders in getData, getFileList and
     * keywordSearch lowercase only the file names, so the keyword matches case-insensitively only
     * when it is already lowercase; getFileList clears isSearch after one filtered pass.
     */
    private boolean isSearch;
    private String keyword;
    /**
     * Set once the layout is inflated; onPageSelected and onPause check it before touching views.
     */
    private boolean isViewCreated = false;
    /**
     * Records the last check state written for each adapter position by the checkbox and row-click
     * handlers.
     */
    private HashMap<Integer, Boolean> isHashMapChecked = new HashMap<>();
    /**
     * Every message is delivered by calling handleMessage directly rather than by sending it, so
     * each step runs at once on whatever thread made the call.
     */
    private WordFileHandler handler = new WordFileHandler(this);
    /**
     * Snapshot of the selection taken at delete time. onDeleteSuccessful removes each entry as it
     * cleans it up and reloads once the snapshot is empty.
     */
    private CopyOnWriteArrayList<FileItemBean> selectedCloudFiles = new CopyOnWriteArrayList<>();
    /**
     * The document whose name is written into the print history when the preview opens. It is set
     * on a row tap, on picking a single file, or when exactly one row is selected in pintPDF.
     */
    private FileItemBean fileItemBean = null;
    /**
     * Acts as the state machine of a print run: what 1 processes the head of operationFiles and
     * what 2 downloads the head of pngUrlList into the directory carried in msg.obj. The fragment
     * is held through a WeakReference, and once it has been collected every message is dropped.
     */
    public class WordFileHandler extends Handler {
        public String localMd5 = "";
        public String encodedUrl = "";
        public final WeakReference<WordFileFragment> fragmentRef;

        public WordFileHandler(WordFileFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            WordFileFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Step for the next document. When the queue is empty, the collected images go
                    // to the preview.
                    case 1:
                        Logger.d("FILE_OPERATION operationFiles:" + fragment.operationFiles.size());
                        if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                            FileItemBean fileItemBean = fragment.operationFiles.get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + fileItemBean.getOriginalName());
                            // Each document's cached images live under dirImageCompressTemp/<name
                            // from its code>/original. deletePDFFile, onDeleteSuccessful and
                            // onResult build the same path, so all of them must derive it the same
                            // way.
                            String dirName = OssFileManager.getFileName(fileItemBean.getCode());
                            boolean isPdfCache = UriFileHelper.isPDFCache(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, dirName, "original");
                            List<File> imagePaths = UriFileHelper.getCachedPDFImage(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, dirName);
                            // Converts on a cache miss: no cache directory, or a directory with no
                            // images. On a hit the cached images are reused and no request is
                            // made.
                            if (!isPdfCache || imagePaths == null || imagePaths.size() <= 0) {
                                // For a local file, refreshes the bean from the file on disk
                                // before the conversion request: a checked FileItem, the size, the
                                // last-modified time, a name taken from the path, and the type
                                // code.
                                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL && fileItemBean.getFile() != null) {
                                    FileItem item = new FileItem(new File(fileItemBean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED);
                                    fileItemBean.setFileItem(item);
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
                                // showMessageDialog returns early while the dialog is already
                                // showing, so repeating this per document does not stack dialogs.
                                fragment.showMessageDialog(com.talranex.resources.R.string.loading);
                                // Passes the fragment as callback. onResult then starts the
                                // downloads, and the failure callbacks drop this document from the
                                // queue and go on.
                                OssFileManager.officeConversion(deviceinfo.DeviceUtils.getDeviceUUId(), fileItemBean, fragment);
                            } else {
                                Logger.d("imagePaths:" + imagePaths.size());
                                // Appending, not replacing, keeps the pages of earlier documents.
                                // With two cached documents of 3 and 2 pages, imagePaths ends with
                                // 5 files in queue order.
                                fragment.imagePaths.addAll(imagePaths);
                                if (!fragment.fileItemBeans.contains(fileItemBean)) {
                                    fragment.fileItemBeans.add(fileItemBean);
                                }
                                // Removes the cached document and recurses straight into the next
                                // one. Three cached documents nest three calls deep before the
                                // empty-queue branch opens the preview.
                                if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                                    fragment.operationFiles.remove(0);
                                    Message message = new Message();
                                    message.what = 1;
                                    fragment.handler.handleMessage(message);
                                }
                            }
                        } else {
                            // openPrintPng also dismisses the dialog and starts nothing when no
                            // images were collected.
                            fragment.openPrintPng(fragment.imagePaths);
                            fragment.dismissMessageDialog();
                        }
                        break;
                    // Download step. msg.obj is the target directory path: set by onResult for the
                    // first URL and passed back through saveImage or onDownloadFailure for the
                    // rest.
                    case 2:
                        if (fragment.pngUrlList.size() > 0) {
                            String url = fragment.pngUrlList.get(0);
                            // Despite the name localMd5, this value is the directory path carried
                            // in msg.obj, and it is passed as the save location.
                            String localMd5 = (String) msg.obj;
                            if (!StringUtils2.isEmpty(localMd5)) {
                                if (!StringUtils2.isEmpty(localMd5)) {
                                    String encodedUrl = url;
                                    Logger.d("encodedUrl = " + encodedUrl);
                                    // Downloads the head URL and names the file after the URL's
                                    // last path part. The head is not removed here; saveImage or
                                    // onDownloadFailure removes it before asking for the next URL.
                                    OssFileManager.downloadAndSaveImage(fragment.requireActivity(), encodedUrl, PathUtils.getFileNameByPath(encodedUrl), localMd5, fragment);
                                }
                            }
                        } else if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                            fragment.operationFiles.remove(0);
                            Message message = new Message();
                            message.what = 1;
                            fragment.handler.handleMessage(message);
                        } else {
                            fragment.dismissMessageDialog();
                            fragment.openPrintPng(fragment.imagePaths);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Starts a print run over the selected rows: it rebuilds the queue from the selection and
     * resets imagePaths, then handles message 1 directly. fileItemBean changes only when exactly
     * one row is selected. When more are selected, setDocumentHistory uses the selected list
     * instead. With nothing selected, no step runs.
     */
    private void pintPDF() {
        showMessageDialog(com.talranex.resources.R.string.loading);
        List<FileItemBean> selectedItem = ExcelUtils.getSelectedItem(list);
        if (selectedItem.size() == 1) {
            fileItemBean = selectedItem.get(0);
        }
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
     * Rebuilds rawDataList from the database rows with Word suffixes, refilters list, then
     * requests the cloud list, which getFileList merges in later. isSaveHistory both shows the
     * loading dialog here and is passed on, so getFileList and getFileListFail dismiss it only
     * when this call showed it.
     */
    private void getData(boolean isSaveHistory) {
        if (isSaveHistory) {
            showMessageDialog(com.talranex.resources.R.string.loading);
        }
        if (rawDataList != null) {
            if (!rawDataList.isEmpty()) {
                rawDataList.clear();
            }
        }
        if (!list.isEmpty()) {
            list.clear();
        }

        // The database stores suffixes without a dot, while beans keep one (added below). A row
        // with suffix "docx" and name "report" therefore shows as "report" + ".docx" =
        // "report.docx".
        List<String> suffixes = Arrays.asList("docx", "dotx", "dot", "doc");
        List<MyLocalDocument> localDocuments = MyLocalDocumentDB.getInstance(mContext).tempDao().getTemplatesByFileSuffix(suffixes);
        for (MyLocalDocument document : localDocuments) {
            // Local rows start as INVISIBLE, the state used outside selection mode.
            FileItem item = new FileItem(new File(document.getFilePath()), FileItem.STATUS_INVISIBLE);
            FileItemBean bean = new FileItemBean(new File(document.getFilePath()), item);
            bean.setFileSuffix("." + document.getFileSuffix());
            bean.setFileStatus(FileItemBean.STATUS_LOCAL);
            bean.setCode(document.getCode());
            bean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(bean.getFile().getAbsolutePath())));
            bean.setCreateTimestamp(document.getCreateTimestamp());
            bean.setUrl(document.getUrl());
            bean.setOriginalName(document.getOriginalName());
            bean.setFileSize(document.getFileSize());
            // Skips a bean equal to one already added, so duplicate database rows appear once.
            if (!rawDataList.contains(bean)) {
                rawDataList.add(bean);
            }
        }

        list.clear();
        // Sorting before the filter makes list keep rawDataList's order in both branches.
        ExcelUtils.sortRawDataList(rawDataList);
        if (isSearch) {
            for (FileItemBean fileItemBean : rawDataList) {
                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    // Local entries are matched on the file's own name and cloud entries on
                    // originalName plus suffix. The screen passes the keyword lowercased, so
                    // the match ignores case.
                    if (fileItemBean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                } else if (fileItemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((fileItemBean.getOriginalName() + fileItemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                }
            }
        } else {
            // Adds the same bean objects, not copies, so selection state is shared between list
            // and rawDataList.
            List<FileItemBean> wordList = new ArrayList<>(rawDataList);
            list.addAll(wordList);
        }
        // The empty or content state is switched before the adapter is refreshed.
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // On a false return, the search flag and dialog are cleared here, the same cleanup that
        // getFileList and getFileListFail do when a result arrives.
        boolean isHasNetWork = OssFileManager.getFileList(deviceinfo.DeviceUtils.getDeviceUUId(), 1, 1L, -1L, isSaveHistory, this);
        if (!isHasNetWork) {
            isSearch = false;
            dismissMessageDialog();
        }
    }

    /**
     * Serializes fileItemBeans into DocumentHistory entries and stores the JSON under
     * "intent_print_temp_json_string". Null beans and entries equal to one already listed are
     * skipped, and with no beans the intent is left untouched.
     */
    private void setDocumentHistory(Intent intent) {
        if (fileItemBeans != null && !fileItemBeans.isEmpty()) {
            Gson gson = GsonHolder.getSingletonGson();
            List<DocumentHistory> historyList = new ArrayList<>();
            for (FileItemBean fileItemBean : fileItemBeans) {
                if (fileItemBean != null) {
                    DocumentHistory history = new DocumentHistory();
                    history.setFileId(fileItemBean.getId());
                    history.setCode(fileItemBean.getCode());
                    history.setFileSize(fileItemBean.getFileSize());
                    history.setCreateTimestamp(fileItemBean.getCreateTimestamp());
                    history.setOriginalName(fileItemBean.getOriginalName());
                    history.setFileSuffix(fileItemBean.getFileSuffix());
                    history.setFileType(fileItemBean.getFileType());
                    history.setUrl(fileItemBean.getUrl());
                    if (!historyList.contains(history)) {
                        historyList.add(history);
                    }
                }
            }
            String historyJson = gson.toJson(historyList);
            Bundle bundle = new Bundle();
            bundle.putString("intent_print_temp_json_string", historyJson);
            intent.putExtras(bundle);
        }
    }

    private void openPrintActivity(List<FileItemBean> fileItemBeanList) {
        openPrintPDF(fileItemBeanList);
    }

    private List<FileItemBean> fileItemList;

    /**
     * Opens the preview in PDF mode: png_type_path 1 and the bean list as a Serializable extra.
     * The cast needs a serializable list, and both callers pass an ArrayList.
     */
    private void openPrintPDF(List<FileItemBean> stringArray) {
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        intent.putExtra("pdf_path", (Serializable) stringArray);
        intent.putExtra("png_type_path", 1);
        startActivity(intent);
    }

    /**
     * Always dismisses the dialog, even when there is nothing to show, so a run that produced no
     * images still ends with the dialog closed.
     */
    private void openPrintPng(List<File> stringArray) {
        dismissMessageDialog();
        if (stringArray != null) {
            if (!stringArray.isEmpty()) {
                Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
                setDocumentHistory(intent, stringArray);
                startActivity(intent);
            }
        }
    }

    /**
     * Fills the image-mode extras (png_type_path 2 plus the image files). With zero or one
     * selected row, only fileItemBean's name goes into history. A row tap leaves nothing selected,
     * so it takes this branch with the tapped document. With two or more selected, the selected
     * beans go under "file_path" instead.
     */
    private void setDocumentHistory(Intent intent, List<File> stringArray) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) stringArray);
        bundle.putInt("png_type_path", 2);
        List<FileItemBean> selectedFileItemList = ExcelUtils.getSelectedFiles(list);
        if (selectedFileItemList.size() <= 1) {
            if (fileItemBean != null) {
                Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
                // The history entry is the displayed name, for example "report" + ".docx" =
                // "report.docx".
                bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + fileItemBean.getFileSuffix());
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
            }
        } else {
            bundle.putSerializable("file_path", (Serializable) selectedFileItemList);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFileItemList);
        }
        intent.putExtras(bundle);
    }

    /**
     * Only inflates the layout. Views, the adapter and data are set up later by onPageSelected
     * through loadData and initView, so until then those fields are null.
     */
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_word_file);
        isViewCreated = true;
    }

    /**
     * Runs on every onPageSelected. Each call builds a new adapter with new listeners over the
     * same list and reloads data through getData(true).
     */
    private void initView() {
        appExecutors = new AppExecutors();
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        findViewById(R.id.upload_open_local_file).setOnClickListener(this);
        findViewById(R.id.upload_tips_text).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacesItemDecoration decoration = new SpacesItemDecoration(Objects.requireNonNull(getActivity()), 1);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        // initView runs again on each page selection, and the RecyclerView keeps its decorations,
        // so this guard stops dividers from being added a second time.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_word_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, FileItemBean bean) {
                RoundedRectangleImageView fileIcon = holder.getView(R.id.item_pdf_icon);
                BaseTextView fileNameTv = holder.getView(R.id.item_pdf_name);
                BaseTextView fileDateTimeTv = holder.getView(R.id.item_pdf_datetime);
                BaseTextView fileSizeTv = holder.getView(R.id.item_pdf_file_size);
                CheckBox fileCheckBox = holder.getView(R.id.item_pdf_file_checkbox);
                ImageView cloudImageView = holder.getView(R.id.img_cloud);
                // Cloud rows take their icon from the stored suffix with the dot removed. Local
                // rows use the lowercased extension of the file path.
                if (bean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    setFileTypeImage(fileIcon, removeDots(bean.getFileSuffix()));
                    cloudImageView.setVisibility(View.VISIBLE);
                } else {
                    String extension = getFileExtension(bean.getFile().getAbsolutePath());
                    String suffix = extension != null ? extension.toLowerCase() : null;
                    setFileTypeImage(fileIcon, suffix);
                    cloudImageView.setVisibility(View.GONE);
                }
                setFileTypeImage(fileIcon, removeDots(bean.getFileSuffix()));
                holder.setText(R.id.item_pdf_name, bean.getOriginalName() + bean.getFileSuffix());
                holder.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(bean.getCreateTimestamp(), null));
                holder.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(bean.getFileSize()));
                // Enlarge the checkbox's touch area by 20dp on each side
                fileCheckBox.post(() -> {
                    View parent = (View) fileCheckBox.getParent();
                    parent.post(() -> {
                        Rect rect = new Rect();
                        fileCheckBox.getHitRect(rect);
                        // Converts 20dp to pixels: at density 2.0 the box grows by 40px on every
                        // side.
                        int extendSize = (int) (20 * parent.getResources().getDisplayMetrics().density);
                        rect.top -= extendSize;
                        rect.bottom += extendSize;
                        rect.left -= extendSize;
                        rect.right += extendSize;
                        parent.setTouchDelegate(new TouchDelegate(rect, fileCheckBox));
                    });
                });
                // A new listener is attached on every bind. The isPressed check ignores the
                // programmatic setChecked calls below, so rebinding a row never changes its model
                // state.
                fileCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            // Looks up the position from the bean rather than the holder, so it
                            // matches where the bean sits in list now.
                            int position = adapter.getItemPosition(bean);
                            Logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                                isHashMapChecked.put(position, true);
                            } else {//取消勾选后撤消全选
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                                isHashMapChecked.put(position, false);
                            }
                            // Switches between the normal bar and the delete/print bar depending
                            // on whether anything is still selected.
                            isShowBottomManager();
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
                // VISIBLE and INVISIBLE both draw an empty checkbox; only CHECKED draws it ticked.
                // The box is therefore shown in every state.
                if (bean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || bean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    fileCheckBox.setVisibility(View.VISIBLE);
                    fileCheckBox.setChecked(false);
                } else if (bean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    fileCheckBox.setVisibility(View.VISIBLE);
                    fileCheckBox.setChecked(true);
                }
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null);
        adapter.setFooterView(inflate);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                String path = "";
                // Read before the branch, so the toggle flips the state the row had at the moment
                // of the tap.
                int checkedStatus = list.get(position).getFileItem().getIsCheckedStatus();
                Logger.d("CheckedStatus:" + checkedStatus, "position:" + position);
                // While anything is selected, a row tap toggles selection instead of opening the
                // file. The row's own checked status decides the toggle.
                if (ExcelUtils.isHasSelectedItem(list)) {
                    Boolean isChecked = checkedStatus == FileItem.STATUS_CHECKED;
                    if (isChecked == null) {
                        isChecked = false;
                    }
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
                            baseQuickAdapter.notifyItemChanged(position);
                            updateSelectedCount(false);
                        }
                    });
                } else {
                    // Nothing is selected, so the tap prints this one document. Only local rows
                    // supply a file path, used for uploading.
                    list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                    if (list.get(position).getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        String absolutePath = list.get(position).getFile().getAbsolutePath();
                        if (!StringUtils2.isEmpty(absolutePath)) {
                            path = absolutePath;
                        }
                    }
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    // Resets the shared run state so that only this document's images reach the
                    // preview.
                    imagePaths = new ArrayList<>();
                    fileItemBeans = new ArrayList<>();
                    fileItemBean = list.get(position);
                    String dirName = OssFileManager.getFileName(list.get(position).getCode());
                    boolean isPdfCache = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, dirName, "original");
                    List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, dirName);
                    // On a cache miss, a document with a URL is converted on the server. A local
                    // one without a URL is uploaded first from its path.
                    if (!isPdfCache || imagePaths == null || imagePaths.size() <= 0) {
                        if (!StringUtils2.isEmpty(fileItemBean.getUrl())) {
                            OssFileManager.officeConversion(deviceinfo.DeviceUtils.getDeviceUUId(), fileItemBean, WordFileFragment.this);
                        } else if (!StringUtils2.isEmpty(path)) {
                            OssFileManager.upload(requireActivity(), path, fileItemBean.getCode(), WordFileFragment.this);
                        }
                    } else {
                        Logger.d("imagePaths:" + imagePaths.size());
                        fileItemBeans.add(list.get(position));
                        openPrintPng(imagePaths);
                        if (StringUtils2.isEmpty(fileItemBean.getUrl()) && fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                            OssFileManager.uploadFile(getActivity(), path, fileItemBean.getCode(), WordFileFragment.this);
                        }
                    }
                    UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(list.get(position));
                }
            }
        });
        // The bottom bar views must exist before getData, because updateSelectedCount and
        // controlDeleteManager use them.
        initBottomManager();
        getData(true);
    }

    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);
        control_bottom = findViewById(R.id.control_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        ivSelectAll = findViewById(R.id.iv_file_control);
        // Only a user press applies select-all. Programmatic setChecked calls from
        // updateSelectedCount also fire this listener, and they are filtered out.
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheckedAll) {
                if (buttonView.isPressed()) {
                    ExcelUtils.updateCheckedStatus(list, isCheckedAll);
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    // Passing true stops updateSelectedCount from unticking the select-all box
                    // while the counts still differ.
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // A View keeps one click listener, so this lambda replaces the one set just above, and
        // delete goes through the confirmation dialog instead of onClick.
        tvDelete.setOnClickListener(view -> {
            showDeleteDialog();
        });
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                pintPDF();
            }
        });
    }

    /**
     * Removes the database row and cached images for each bean that filterFileItems returns. It
     * then snapshots the whole selection into selectedCloudFiles. A logged-in user with server ids
     * gets a server delete; logged in with no ids, it only reloads through onUploadDocument; not
     * logged in, it goes straight to the local cleanup in onDeleteSuccessful.
     */
    private void deletePDFFile() {
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        List<FileItemBean> fileBeans = ExcelUtils.filterFileItems(selectedFiles);
        for (FileItemBean bean : fileBeans) {
            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(bean.getCode());
            String dirName = OssFileManager.getFileName(bean.getCode());
            String path = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + dirName + File.separator + "original");
            if (FileManager.deleteDirectory(path)) {
                Logger.d("Directory deleted successfully");
            } else {
                Logger.d("Failed to delete directory");
            }
        }
        // getFilteredIds picks the server ids to send. The log shows the list that delMyFile
        // receives.
        List<Long> ids = ExcelUtils.getFilteredIds(selectedFiles);
        Logger.d("OssFilePrintManager ids = " + Arrays.toString(ids.toArray()));
        selectedCloudFiles = new CopyOnWriteArrayList<>(selectedFiles);
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        // Without a UserManager the method stops after the local database cleanup, without any
        // reload.
        if (userManager == null) {
            return;
        }

        if (userManager.isLogin()) {
            if (!ids.isEmpty()) {
                OssFileManager.delMyFile(deviceinfo.DeviceUtils.getDeviceUUId(), ids, WordFileFragment.this);
            } else {
                onUploadDocument();
            }
        } else {
            onDeleteSuccessful();
        }
    }

    /**
     * Asks for confirmation, then deletes and leaves selection mode.
     */
    private void showDeleteDialog() {
        new MessageDialog.Builder(getActivity())
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                // 确定按钮文本
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deletePDFFile();
                        // Runs right after deletePDFFile returns, before any server reply, and
                        // resets every row to the non-selection state.
                        controlDeleteManager(false);
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {}
                }).show();
    }


    /**
     * Counts CHECKED rows and updates the label and buttons. Zero disables delete and print; three
     * gives the label "<select all>(3)". When every row is checked, the select-all box is ticked.
     * A partial count unticks it unless the call came from a select-all press.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int count = 0;
        for (FileItemBean fileItemBean : list) {
            if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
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
            } else if (!isClickSelectedAll) {
                ivSelectAll.setChecked(false);
            }
        }
    }

    public void systemFile() {
        String [] mimetypes={
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .docx
                "application/msword", // .doc
                "application/x-dot", // .dot
                "application/vnd.openxmlformats-officedocument.wordprocessingml.template" // .dotx
        };
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(intent, REQUEST_CHOOSEFILE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("onActivityResult:", "requestCode:" + requestCode, "resultCode:" + resultCode);
        if (requestCode == REQUEST_CHOOSEFILE && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // A result that arrives as ClipData becomes plain beans put at the top of the list
                // and opened in PDF mode, with no conversion or upload.
                ClipData clipData = data.getClipData();
                if (null != clipData) {
                    List<FileItemBean> stringArray = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String path = UriFileHelper.getFileAbsolutePath(getActivity(), uri);
                        String fileSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(path)));
                        Logger.d("path:" + path, "size:" + fileSize);
                        FileItem fileItem = new FileItem(new File(path), FileItem.STATUS_INVISIBLE);
                        stringArray.add(new FileItemBean(new File(path), fileItem));
                    }
                    list.addAll(0, stringArray);
                    updateEmptyState();
                    adapter.notifyDataSetChanged();
                    openPrintPDF(stringArray);
                } else {
                    try {
                        Uri uri = data.getData();
                        long fileSize = FileManager.getFileSize(requireContext(), uri);
                        // Stops early when the picked file is over the limit. If the size cannot
                        // be read, the IOException is logged and processing goes on.
                        if (fileSize > FileManager.FILE_SIZE_LIMIT) {
                            ToastUtil.show(getString(com.talranex.resources.R.string.str_file_size_limit));
                            return;
                        }
                    } catch (IOException exception) {
                        Logger.e(exception.getMessage());
                    }
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    String path = UriFileHelper.getFileAbsolutePath(getActivity(), data.getData());
                    // On Android 9 (API 28) only, the content is copied into "temp_files" and that
                    // copy's path is used. If the copy fails, the path resolved above stays.
                    if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.P) {
                        try {
                            File file = UriFileHelper.getSafeFileFromUri(getActivity(), data.getData(), "temp_files");
                            if (file != null) {
                                path = file.getAbsolutePath();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                    if (!StringUtils2.isEmpty(path)) {
                        // Builds the bean from the path. It is added at the top and saved to the
                        // database only when no equal bean is already listed.
                        fileItemBean = OssFileManager.convertFileItemBean(getActivity(), path);
                        if (!list.contains(fileItemBean)) {
                            list.add(0, fileItemBean);
                            OssFileManager.storageDatabase(requireActivity(), fileItemBean);
                        }

                        updateEmptyState();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Resets the run state so that only this document's images are shown.
                        imagePaths = new ArrayList<>();
                        fileItemBeans = new ArrayList<>();

                        String dirName = OssFileManager.getFileName(fileItemBean.getCode());
                        boolean isPdfCache = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, dirName, "original");
                        List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, dirName);
                        // With cached images the preview opens right away; the upload below still
                        // runs whenever the network is connected.
                        if (isPdfCache && imagePaths != null && imagePaths.size() > 0) {
                            Logger.d("imagePaths:" + imagePaths.size());
                            if (!fileItemBeans.contains(fileItemBean)) {
                                fileItemBeans.add(fileItemBean);
                            }
                            openPrintPng(imagePaths);
                        }

                        if (NetworkUtils.isNetworkConnected()) {
                            if (!StringUtils2.isEmpty(path)) {
                                OssFileManager.uploadFile(getActivity(), path, fileItemBean.getCode(), WordFileFragment.this);
                            }
                        } else {
                            // Offline: closes the dialog shown above and reports the missing
                            // network.
                            dismissMessageDialog();
                            ToastUtil.show(com.talranex.resources.R.string.str_network_not_connected);
                        }
                    }
                }
            }
        }
        // Runs for every request code, after any handling of this fragment's own pick result.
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


    /**
     * Merges the server rows into rawDataList. A bean with a local file matches a row when
     * CodeEncoder.encode(originalName + suffix) equals the row's code, and it then becomes a cloud
     * entry carrying the row's fields. Leftover rows become cloud-only beans. The list is then
     * rebuilt just as in getData.
     */
    @Override
    public void getFileList(CloudFilesBean result, boolean isSaveDataBase) {
        Logger.d("查询文档列表 = " + result.toString());
        // A copy is made so that matched rows can be removed without changing the result object.
        List<RowsBean> rows = new ArrayList<>(result.getRows());
        for (FileItemBean item : rawDataList) {
            if (item.getFile() != null) {
                String code = CodeEncoder.encode(item.getOriginalName() + OssFileManager.getSuffix(item.getFileSuffix()));
                for (RowsBean row : rows) {
                    if (code.equals(row.getCode())) {
                        item.setUrl(row.getUrl());
                        item.setId(row.getId());
                        item.setFileSize(row.getFileSize());
                        item.setCreateTimestamp(row.getCreateTimestamp());
                        item.setFileSuffix(row.getFileSuffix());
                        item.setOriginalName(FileNameUtils.trimSuffix(row.getOriginalName()));
                        item.setFileStatus(FileItemBean.STATUS_CLOUD);
                        item.setCode(row.getCode());
                        item.setFileType(row.getFileType());
                        // The break right after the remove keeps the for-each valid; continuing to
                        // iterate an ArrayList after removing from it would throw
                        // ConcurrentModificationException. Each row can therefore claim at most
                        // one local bean.
                        rows.remove(row);
                        break;
                    }
                }
            }
        }

        if (!rows.isEmpty()) {
            for (RowsBean row : rows) {
                // Cloud-only beans have no File. The search and bind code reads the file only for
                // LOCAL rows, so these are matched by originalName plus suffix instead.
                FileItem item = new FileItem(null, FileItem.STATUS_VISIBLE);
                FileItemBean bean = new FileItemBean(null, item);
                bean.setUrl(row.getUrl());
                bean.setId(row.getId());
                bean.setFileSize(row.getFileSize());
                bean.setCreateTimestamp(row.getCreateTimestamp());
                bean.setFileSuffix(row.getFileSuffix());
                bean.setOriginalName(FileNameUtils.trimSuffix(row.getOriginalName()));
                bean.setFileStatus(FileItemBean.STATUS_CLOUD);
                bean.setCode(row.getCode());
                bean.setFileType(row.getFileType());
                boolean exists = ExcelUtils.isItemExists(rawDataList, bean);
                if (!exists) {
                    // Prepended unless isItemExists finds an equal entry. The sort below then
                    // fixes the final order.
                    rawDataList.add(0, bean);
                }
            }
        }

        list.clear();
        ExcelUtils.sortRawDataList(rawDataList);
        if (isSearch) {
            for (FileItemBean fileItemBean : rawDataList) {
                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (fileItemBean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                } else if (fileItemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((fileItemBean.getOriginalName() + fileItemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                }

            }
            // The search applies to this one refresh only. Later reloads show everything until
            // keywordSearch sets the flag again.
            isSearch = false;
        } else {
            List<FileItemBean> wordList = new ArrayList<>(rawDataList);
            list.addAll(wordList);
        }

        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Mirrors getData's isSaveHistory, so the dialog is closed only when getData opened it.
        if (isSaveDataBase) {
            dismissMessageDialog();
        }
    }

    /**
     * Does the local cleanup for each snapshot bean on the UI thread: deletes its database row,
     * its cached images and its own file. A CopyOnWriteArrayList iterator works on a snapshot, so
     * removing entries inside the loop is allowed. With three beans the size drops 2, 1, 0, and
     * getData runs once, after the last.
     */
    @Override
    public void onDeleteSuccessful() {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    if (selectedCloudFiles != null && selectedCloudFiles.size() > 0) {
                        for (FileItemBean bean : selectedCloudFiles) {
                            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(bean.getCode());
                            String dirName = OssFileManager.getFileName(bean.getCode());
                            String path = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + dirName + File.separator + "original");
                            if (FileManager.deleteDirectory(path)) {
                                Logger.d("Directory deleted successfully");
                            } else {
                                Logger.d("Failed to delete directory");
                            }

                            // Cloud-only beans have no File, so only their database row and cache
                            // are removed.
                            if (bean.getFile() != null) {
                                if (FileManager.deleteDirectory(bean.getFile().getAbsolutePath())) {
                                    Logger.d("File Directory deleted successfully");
                                } else {
                                    Logger.d("File Failed to delete directory");
                                }
                            }

                            if (!selectedCloudFiles.isEmpty()) {
                                selectedCloudFiles.remove(bean);
                            }

                            if (selectedCloudFiles.size() == 0) {
                                getData(true);
                            }
                        }
                    } else {
                        // With an empty snapshot it only reloads, for example after a delete where
                        // nothing was selected.
                        getData(true);
                    }
                }
            });
        }
    }

    @Override
    public void onTxtDocument(File outputFile) {
    }

    @Override
    public void onUploadDocument() {
        // Reloads on the UI thread without the loading dialog, once the fragment is attached.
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
     * A failed conversion skips the head document and goes on with the rest of the queue. When
     * none are left, it opens whatever images were collected.
     */
    @Override
    public void onFileConversionTaskFailed(AppResponse response) {
        dismissMessageDialog();
        ToastUtil.show(com.talranex.resources.R.string.str_please_upload_again);
        if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message = new Message();
            message.what = 1;
            handler.handleMessage(message);
        } else {
            openPrintPng(imagePaths);
        }
    }

    /**
     * Handles a finished conversion. It records the document, makes sure the cache directory
     * exists, saves a local bean that points at it, and downloads each returned image URL in turn
     * into that directory.
     */
    @Override
    public void onResult(JSONArray results, FileItemBean fileItemBean) {
        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }
        Logger.d("转换成功 = " + results);
        showMessageDialog(com.talranex.resources.R.string.loading);
        String dirName = OssFileManager.getFileName(fileItemBean.getCode());
        String path = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + dirName + File.separator + "original");
        // When the directory is reported as not created, no database entry is written and the
        // document's code string becomes the path passed to the downloads.
        boolean isDirCreated = OssFileManager.createDirectoryIfNotExists(path);
        if (isDirCreated) {
            FileItem item = new FileItem(new File(path), FileItem.STATUS_VISIBLE);
            FileItemBean bean = new FileItemBean(new File(path), item);
            bean.setFileSuffix(fileItemBean.getFileSuffix());
            bean.setFileStatus(FileItemBean.STATUS_LOCAL);
            bean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFileSuffix())));
            bean.setCreateTimestamp(fileItemBean.getCreateTimestamp());
            bean.setOriginalName(fileItemBean.getOriginalName());
            bean.setCode(fileItemBean.getCode());
            bean.setFileSize(fileItemBean.getFileSize());
            OssFileManager.storageDatabase(requireActivity(), bean);
        } else {
            path = fileItemBean.getCode();
        }
        // Replaces the URL queue for this document. Two URLs mean two downloads before the next
        // document starts.
        pngUrlList = jsonArrayToStringList(results);
        if (!pngUrlList.isEmpty()) {
            Message message = new Message();
            message.obj = path;
            message.what = 2;
            handler.handleMessage(message);
        } else {
            ToastUtil.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
            Message message = new Message();
            message.what = 2;
            handler.handleMessage(message);
        }
    }

    /**
     * Copies each element with getString, keeping the server's order, which becomes the page
     * order.
     */
    public List<String> jsonArrayToStringList(JSONArray results) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            String url = results.getString(i);
            list.add(url);
        }
        return list;
    }

    /**
     * One download finished. The file is added to imagePaths unless already present, the head URL
     * is removed, and the next one starts in the same directory. With URLs [A, B]: after A, [B]
     * remains and B downloads; after B the queue is empty, so the next document or the preview
     * follows.
     */
    @Override
    public void saveImage(File file, String filePath) {
        if (!imagePaths.contains(file)) {
            imagePaths.add(file);
        }
        if (pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            Message message = new Message();
            message.obj = filePath;
            message.what = 2;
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

    /**
     * Same skip-and-continue as onFileConversionTaskFailed, but run on the UI thread and only
     * while the fragment is attached.
     */
    @Override
    public void onFileConvertFailure(AppResponse response) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtil.show(com.talranex.resources.R.string.str_error_and_retry);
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
     * A failed image is left out and the remaining URLs still download, so the preview can open
     * with fewer pages.
     */
    @Override
    public void onDownloadFailure(String error, String filePath) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtil.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (pngUrlList.size() > 0) {
                        pngUrlList.remove(0);
                        Message message = new Message();
                        message.what = 2;
                        message.obj = filePath;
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


    /**
     * Same skip-and-continue rule for a conversion error message.
     */
    @Override
    public void onFileConvertError(String error) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtil.show(com.talranex.resources.R.string.str_error_and_retry);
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
     * Clears the search flag so the next refresh lists everything, and closes the dialog only when
     * getData opened it.
     */
    @Override
    public void getFileListFail(String message, boolean isSaveDataBase) {
        isSearch = false;
        ToastUtil.show(message);
        if (isSaveDataBase) {
            dismissMessageDialog();
        }
    }

    /**
     * Filters the cached rawDataList with no network call. When rawDataList is empty the flags are
     * still stored, so the next getData or getFileList applies the search. An empty keyword
     * restores the full list.
     */
    public void keywordSearch(boolean isSearch, String keyword) {
        this.isSearch = isSearch;
        this.keyword = keyword;
        if (rawDataList.isEmpty()) {
            return;
        }
        List<FileItemBean> wordList = new ArrayList<>(rawDataList);
        list.clear();
        if (isSearch && !StringUtils2.isEmpty(keyword)) {
            for (FileItemBean fileItemBean : wordList) {
                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (fileItemBean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                } else if (fileItemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((fileItemBean.getOriginalName() + fileItemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                }
            }
        } else {
            List<FileItemBean> wordBean = new ArrayList<>(wordList);
            list.addAll(wordBean);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns null when there is no dot, so the convert code checks the result before lowercasing
     * it.
     */
    public String getFileExtension(String filePath) {
        // Takes the text after the last dot: "/docs/report.DOCX" gives "DOCX", and the caller
        // lowercases it to "docx".
        if (filePath != null && filePath.lastIndexOf(".") != -1) {
            return filePath.substring(filePath.lastIndexOf(".") + 1);
        }
        return null;
    }


    /**
     * Entering or leaving selection mode from outside also resets every row's check state.
     */
    @Override
    public void showClickFlag(boolean isClickFlag) {
        super.showClickFlag(isClickFlag);
        controlDeleteManager(isClickFlag);
    }


    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isViewCreated) {
            unloadData();
        }
    }

    /**
     * Each selection of this page rebuilds the views and adapter, reloads data and leaves
     * selection mode. initView must come first, because controlDeleteManager uses the views it
     * finds.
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

    private void unloadData() {

    }

    /**
     * Releases the executor created in initView, when one was made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appExecutors != null) {
            appExecutors.shoutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * true shows the delete/print bar with every row unchecked and the count reset. false shows
     * the normal bar and puts every row into INVISIBLE. Both need initBottomManager and the
     * adapter to exist first.
     */
    private void controlDeleteManager(boolean isDeleteManger) {
        if (isDeleteManger) {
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
     * The upload_tips listener is attached each time the empty view appears, because that view
     * comes from the state layout.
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
     * Any checked row switches to the delete/print bar. No checked rows brings back the normal bar
     * and refreshes the count.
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
     * Created on first use and reused after that; it cannot be cancelled by the user.
     */
    protected ProgressDialog dialog;

    /**
     * The first call creates and shows the dialog. Later calls do nothing while the activity is
     * finishing or the dialog is visible, so the message of a dialog already showing never
     * changes.
     */
    @Override
    public void showMessageDialog(int message) {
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
        dialog.setMessage(getString(message));
        dialog.showLoading();
    }

    @Override
    public void dismissMessageDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {

    }

    /**
     * Reports the failure on the UI thread while the fragment is still attached.
     */
    @Override
    public void onDownloadTxtFailure(String error) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtil.show(com.talranex.resources.R.string.str_error_and_retry);
                }
            });
        }
    }


    /**
     * ".docx" becomes "docx"; null is returned as null, so the caller can pass a missing suffix
     * straight through.
     */
    public String removeDots(String input) {
        if (input == null) {
            return null;
        }
        return input.replace(".", "");
    }

    /**
     * Compares the type exactly, so it must already be lowercase and have no dot. An empty or
     * unlisted type leaves the view's current background as it is.
     */
    private void setFileTypeImage(RoundedRectangleImageView view, String type) {
        if (!StringUtils2.isEmpty(type)) {
            if (type.equals("pdf")) {
                view.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (type.equals("xlsx") || type.equals("xls") || type.equals("csv") || type.equals("xltx") || type.equals("xlt")) {
                view.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (type.equals("doc") || type.equals("docx") || type.equals("dot") || type.equals("dotx")) {
                view.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (type.equals("ppt") || type.equals("pptx")) {
                view.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (type.equals("txt")) {
                view.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }
}

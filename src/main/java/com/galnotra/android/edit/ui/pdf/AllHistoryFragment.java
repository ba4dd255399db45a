/*
 * Shows the document print history kept in a local database as a selectable list, and sends the
 * page images or text files of the chosen entries to a preview activity. fileFiltering loads and
 * sorts the database rows into fileItemList and appends them to list, the adapter's backing list,
 * and keywordSearch later refilters list from fileItemList. Row checkboxes, the select-all box and
 * the bottom bar all work through the per-row checked status, which isShowBottomManager and
 * updateSelectedCount read back. Work that needs conversion or download runs as a queue:
 * operationFiles holds the pending files and pngUrlList the page images of the current one. Each
 * OssFileManager callback pops the head of a queue and calls HistoryHandler.handleMessage to start
 * the next step, and when a queue runs dry the collected imagePaths or TXTPaths open the preview.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.CloudFilesBean;
import com.talranex.data.DocumentHistory;
import com.talranex.data.DocumentTypeBean;
import com.talranex.data.FileItem;
import com.talranex.data.FileItemBean;
import com.talranex.uitils.FileManager;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.CodeEncoder;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.temp.database.DocumentHistoryDao;
import com.galnotra.android.edit.ui.temp.database.DocumentPrintHistoryDB;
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

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import toast.ToastUtils;

import deviceinfo.AppInfo;

import util.StringUtils2;

/**
 * Besides being a fragment, it is the OssFileManager callback target, so conversion, download and
 * upload results arrive through the overridden callback methods below.
 */
public class AllHistoryFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {

    /**
     * Message codes for HistoryHandler: the next office file to convert, the next page image of
     * the converted file, and the next text file.
     */
    private static final int FILE_OPERATION = 1;
    private static final int PNG_OPERATION = 2;
    private static final int TXT_OPERATION = 3;
    private RecyclerView recyclerView;
    /**
     * Final because the adapter holds this exact list; rows change by clearing and refilling it in
     * place, followed by a notify call.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    /**
     * Sorted result of the last fileFiltering run, before any keyword filter; keywordSearch
     * rebuilds list from it, and deletePDFFile removes entries here too so a later search cannot
     * bring a deleted row back.
     */
    private List<FileItemBean> fileItemList = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private CardView cvFileControl;
    private TextView tvCount;
    private AppCompatCheckBox ivSelectAll;
    private TextView tvDelete;
    private BaseTextView tvPrint;

    /**
     * Set by keywordSearch; if isSearch is still true on the next fileFiltering run, that run
     * applies the keyword once and clears the flag.
     */
    private String keyword;
    private boolean isSearch;
    private ArrayList<DocumentTypeBean> titles;
    /**
     * Queue of files still to process, consumed from index 0; each step removes the head before
     * moving on to the next.
     */
    private List<FileItemBean> operationFiles;
    /**
     * Entry whose name titles the preview when at most one row is selected; set by a row tap, or
     * by pintPDF when exactly one row is selected.
     */
    private FileItemBean fileItemBean;
    /**
     * Page images gathered for the PNG preview; pintPDF and onResult each replace it with a new
     * list.
     */
    private List<File> imagePaths;

    /**
     * Text files gathered for the text preview by processingTXT and onTxtDocument.
     */
    private List<File> TXTPaths = new ArrayList<>();

    /**
     * URLs of the page images of the file being converted, downloaded one at a time from index 0.
     */
    private List<String> pngUrlList;
    private StateLayout stateLayout;

    /**
     * Created on first use by showMessageDialog and reused after that.
     */
    protected ProgressDialog dialog;
    private String selectedFileType;


    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_pdf_history);
        imagePaths = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs before any data is loaded, so the empty view shows until fileFiltering fills the
        // list.
        updateEmptyState();
        // requireNonNull fails at once if the fragment has no activity at this point.
        SpacesItemDecoration divider = new SpacesItemDecoration(Objects.requireNonNull(getActivity()), OrientationHelper.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        recyclerView.addItemDecoration(divider);
        // The adapter keeps a reference to list, so in-place changes made elsewhere appear after a
        // notify call.
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_pdf_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, FileItemBean bean) {
                RoundedRectangleImageView pdfImage = helper.getView(R.id.item_pdf_icon);
                setFileTypeImage(pdfImage, bean);
                CheckBox fileCheckBox = helper.getView(R.id.item_pdf_file_checkbox);
                // FilenameUtils.getName drops any directory part of the stored name before the
                // suffix is added, e.g. "docs/report" with suffix "pdf" shows as "report.pdf".
                helper.setText(R.id.item_pdf_name, FilenameUtils.getName(bean.getOriginalName()) + "." + bean.getFileSuffix());
                helper.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(bean.getCreateTimestamp(), null));
                helper.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(bean.getFileSize()));
                // The listener is set on every bind because row views are recycled and must refer
                // to the bean bound now, not to an earlier one.
                fileCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The isPressed check filters out the setChecked calls made below while
                        // binding, which would otherwise feed back into status changes.
                        if (buttonView.isPressed()) {
                            // The position is looked up from the bean at tap time instead of being
                            // captured at bind time, since rows shift after deletion or filtering.
                            int position = adapter.getItemPosition(bean);
                            Logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                            }
                            isShowBottomManager();
                            // Posting defers the row refresh and count update until the current
                            // checkbox event has finished, instead of rebinding the row from
                            // inside its own listener.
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
                // Both VISIBLE and INVISIBLE show an empty box and only CHECKED shows a tick; any
                // other status leaves the recycled box as it was.
                if ((bean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE) || (bean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE)) {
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

        // Inflated without a parent; the adapter places it after the last row.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null);
        adapter.setFooterView(footView);
        // Tapping a row opens that single file directly, independent of the checkbox selection.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                // The tapped row is set to the unchecked INVISIBLE status and becomes
                // fileItemBean, which titles the preview.
                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                fileItemBean = list.get(position);
                showMessageDialog(com.talranex.resources.R.string.loading);
                String fileId = list.get(position).getCode();
                // Only the "history" cache keyed by the record's code is consulted; a tap never
                // starts a conversion or download.
                boolean PDFIsExists = UriFileHelper.isPDFCache(mContext, "history", fileId, "");
                List<File> imagePaths = UriFileHelper.getCachedPDF(mContext, "history", fileId);
                // Both checks must pass: the cache must exist and yield at least one image.
                if (PDFIsExists && (imagePaths != null && imagePaths.size() > 0)) {
                    Logger.d("imagePaths:" + imagePaths.size());
                    openPrintPng(imagePaths);
                } else {
                    dismissMessageDialog();
                    ToastUtils.show(getString(com.talranex.resources.R.string.str_file_does_not_exist));
                    // A record whose cache is gone is removed from the database, and the list is
                    // cleared and reloaded, because fileFiltering appends instead of replacing.
                    DocumentPrintHistoryDB.getInstance(mContext).tempDao().deleteTemplateByName(fileId);
                    list.clear();
                    fileFiltering("all");
                }
            }
        });
        // Looks up the bar views that isShowBottomManager and updateSelectedCount use as soon as a
        // row event fires.
        initBottomManager();
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        // Bar visibility and rows are refreshed from the current statuses on each resume.
        isShowBottomManager();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Each start reloads the whole history from the database; the clear is needed because
        // fileFiltering appends to list.
        list.clear();
        fileFiltering("all");
    }

    /**
     * Switches the state layout between its empty view and the list, depending on whether list has
     * rows.
     */
    private void updateEmptyState() {
        Logger.d("list.size" + list.size());
        if (list.isEmpty()) {
            stateLayout.showEmpty();
        } else {
            stateLayout.showContent();
        }
    }

    /**
     * true enters selection mode: the bar shows and every row is reset to unchecked VISIBLE. false
     * leaves it: the bar hides and every row becomes INVISIBLE.
     */
    private void controlBottomView(boolean showControl) {
        if (showControl) {
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean bean : list) {
                bean.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            // Resets the count label and the select-all box to the nothing-selected state.
            updateSelectedCount(false);
        } else {
            cvFileControl.setVisibility(View.GONE);
            for (FileItemBean bean : list) {
                bean.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the confirm button deletes; after deleting, selection mode is left, which also hides
     * the bar.
     */
    private void showDeleteDialog() {
        new MessageDialog.Builder(getActivity())
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deletePDFFile();
                        // Leaving selection mode resets the remaining rows, so no tick survives
                        // the deletion.
                        controlBottomView(false);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * The bar shows whenever ExcelUtils reports a selected row in list; otherwise it hides and the
     * count label is reset.
     */
    public void isShowBottomManager() {
        boolean isHasSelect = ExcelUtils.isHasSelectedItem(list);
        Logger.d("isShowBottomManager:" + isHasSelect);
        if (isHasSelect) {
            cvFileControl.setVisibility(View.VISIBLE);
        } else {
            cvFileControl.setVisibility(View.GONE);
            updateSelectedCount(false);
        }
    }

    /**
     * Wires the select-all box and the delete and print buttons of the bottom bar.
     */
    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        ivSelectAll = findViewById(R.id.iv_file_control);
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Guards against the setChecked calls made by updateSelectedCount, which would
                // otherwise re-enter this listener and overwrite every row.
                if (buttonView.isPressed()) {
                    // Streams need API 24 (N); the loop below does the same on older devices.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        list.stream().forEach(bean -> {
                            bean.getFileItem().setIsCheckedStatus(isChecked ? FileItem.STATUS_CHECKED : FileItem.STATUS_VISIBLE);
                        });
                    } else {
                        for (FileItemBean bean : list) {
                            bean.getFileItem().setIsCheckedStatus(isChecked ? FileItem.STATUS_CHECKED : FileItem.STATUS_VISIBLE);
                        }
                    }
                    updateEmptyState();
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    // isPressed is true here, so updateSelectedCount does not reset the box the
                    // user has just changed.
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // A view keeps only one click listener, so this lambda replaces the one set on the line
        // above, and a tap opens the delete confirmation.
        tvDelete.setOnClickListener(v -> showDeleteDialog());
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing gathers the cached images of every selected row.
                pintPDF();
            }
        });
    }


    /**
     * Removes each selected entry from the database by its code and from both list and
     * fileItemList, then redraws the rows.
     */
    private void deletePDFFile() {
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        for (FileItemBean bean : selectedFiles) {
            DocumentPrintHistoryDB.getInstance(mContext).tempDao().deleteTemplateByName(bean.getCode());
            list.remove(bean);
            fileItemList.remove(bean);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Drives the processing queues and holds the fragment only weakly. Every message shown is
     * handed to handleMessage directly rather than posted, so each step runs on the calling thread
     * and chained steps nest on the same call stack.
     */
    public class HistoryHandler extends Handler {
        public String tempValue = "";
        public String tempLabel = "";
        public final WeakReference<AllHistoryFragment> fragmentRef;

        public HistoryHandler(AllHistoryFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AllHistoryFragment fragment = fragmentRef.get();
            // If the fragment has already been collected, the message is dropped.
            if (fragment != null) {
                switch (msg.what) {
                    // Takes the head of operationFiles; if its page images are already cached they
                    // are added and the next file follows at once, otherwise conversion is
                    // requested and the chain resumes in onResult or a failure callback.
                    case FILE_OPERATION:
                        Logger.d("FILE_OPERATION operationFiles:" + fragment.operationFiles.size());
                        if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                            FileItemBean bean = fragment.operationFiles.get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + bean.getOriginalName());
                            String fileName = OssFileManager.getFileName(bean.getCode());
                            // The cache folder is dirImageCompressTemp/<fileName>/original, the
                            // same folder onResult gives as the download target, so a file
                            // converted once is found here on later runs.
                            boolean saveExists = UriFileHelper.isPDFCache(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName, "original");
                            List<File> imagePaths_History = UriFileHelper.getCachedPDFImage(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName);
                            if (saveExists && (imagePaths_History != null && imagePaths_History.size() > 0)) {
                                Logger.d("imagePaths:" + imagePaths_History.size());
                                fragment.imagePaths.addAll(imagePaths_History);
                                if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                                    // The head is removed before recursing; otherwise the same
                                    // file would be handled again.
                                    fragment.operationFiles.remove(0);
                                    Message message = new Message();
                                    message.what = FILE_OPERATION;
                                    fragment.handler.handleMessage(message);
                                }
                            } else {
                                // Local entries get their metadata rebuilt from the file on disk,
                                // with the code derived from the absolute path, before being sent
                                // for conversion.
                                if (bean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                    if (bean.getFile() != null) {
                                        bean.setFileItem(new FileItem(new File(bean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED));
                                        bean.setId(bean.getId());
                                        bean.setUrl(bean.getUrl());
                                        bean.setFileSuffix(bean.getFileSuffix());
                                        bean.setFileStatus(FileItemBean.STATUS_LOCAL);
                                        bean.setFileSize(FileUtils.sizeOf(bean.getFile()));
                                        bean.setCode(CodeEncoder.encode(bean.getFile().getAbsolutePath()));
                                        bean.setCreateTimestamp(new File(bean.getFile().getAbsolutePath()).lastModified());
                                        bean.setOriginalName(PathUtils.getFileNameByPath(bean.getFile().getAbsolutePath()));
                                        bean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(bean.getFile().getAbsolutePath())));
                                    }
                                }
                                fragment.showMessageDialog(com.talranex.resources.R.string.loading);
                                // AllHistoryFragment.this is reachable because HistoryHandler is
                                // an inner class; the result comes back through onResult or one of
                                // the conversion failure callbacks.
                                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), bean, AllHistoryFragment.this);
                            }
                        } else {
                            // An empty queue means every file has been handled, so the collected
                            // images open the preview.
                            fragment.openPrintPng(fragment.imagePaths);
                            fragment.dismissMessageDialog();
                        }
                        break;
                    // Downloads the head of pngUrlList into the folder carried in msg.obj;
                    // saveImage or onDownloadFailure then pops it and sends the next message. Once
                    // the URL list is empty, the next file in operationFiles is taken, or the
                    // preview opens.
                    case PNG_OPERATION:
                        if (fragment.pngUrlList.size() > 0) {
                            String pngPath = fragment.pngUrlList.get(0);
                            String fileName = (String) msg.obj;
                            Logger.d("pngPath = " + pngPath);
                            // A missing target folder stops the chain here without a download.
                            if (!StringUtils2.isEmpty(fileName)) {
                                if (!StringUtils2.isEmpty(fileName)) {
                                    // Each image is saved under the last path segment of its URL.
                                    OssFileManager.downloadAndSaveImage(fragment.requireActivity(), pngPath, PathUtils.getFileNameByPath(pngPath), fileName, AllHistoryFragment.this);
                                }
                            }
                        } else {
                            if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                                fragment.operationFiles.remove(0);
                                Message message = new Message();
                                message.what = FILE_OPERATION;
                                fragment.handler.handleMessage(message);
                            } else {
                                fragment.dismissMessageDialog();
                                fragment.openPrintPng(fragment.imagePaths);
                            }
                        }
                        break;
                    // Text files are not converted; they go through processingTXT.
                    case TXT_OPERATION:
                        fragment.processingTXT();
                        break;
                    default:
                        break;
                }
            }


        }


    }

    /**
     * Created together with the fragment, before any view exists.
     */
    private HistoryHandler handler = new HistoryHandler(this);

    /**
     * Rebuilds the history from the database, keeps the rows matching fileType ("all", "pdf",
     * "word", "ppt", "Excel" or "txt"; any other value keeps none), sorts them newest first and
     * appends them to list without clearing it.
     */
    private void fileFiltering(String fileType) {
        List<FileItemBean> newList = new ArrayList<>();
        DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();

        // With the automaticClearing preference on, findLatestNDocumentHistory is given the
        // SavesNumber preference; otherwise every record is read through findAllDocumentHistory.
        boolean automaticClearing = PreferenceStore.getInstance().getBoolean("automaticClearing");
        int savesNumber = PreferenceStore.getInstance().getInt("SavesNumber");
        List<DocumentHistory> documentHistoryList;
        if (automaticClearing) {
            documentHistoryList = tempDao.findLatestNDocumentHistory(savesNumber);
        } else {
            documentHistoryList = tempDao.findAllDocumentHistory();
        }
        for (int i = 0; i < documentHistoryList.size(); i++) {
            // Database records carry no File, so each bean is built with a null file, marked as a
            // cloud entry and given the unchecked VISIBLE status.
            FileItem item = new FileItem(null, FileItem.STATUS_VISIBLE);
            FileItemBean bean = new FileItemBean(null, item);
            DocumentHistory documentHistory = documentHistoryList.get(i);
            bean.setId(documentHistory.getFileId());
            bean.setCode(documentHistory.getCode());
            bean.setFileStatus(FileItemBean.STATUS_CLOUD);
            // Dots are stripped from the stored suffix so that the comparisons below and the row
            // title use plain text, e.g. ".docx" becomes "docx" and matches the "word" filter.
            String n = removeDots(documentHistory.getFileSuffix());
            bean.setFileSuffix(n);
            bean.setUrl(documentHistory.getUrl());
            bean.setOriginalName(documentHistory.getOriginalName());
            bean.setCreateTimestamp(documentHistory.getCreateTimestamp());
            bean.setFileType(documentHistory.getFileType());
            bean.setFileSize(documentHistory.getFileSize());
            if (fileType.equals("all")) {
                // Duplicates are skipped according to FileItemBean.equals.
                if (!newList.contains(bean)) {
                    newList.add(bean);
                }
            } else if (fileType.equals("pdf")) {
                if (!StringUtils2.isEmpty(bean.getFileSuffix())) {
                    if (bean.getFileSuffix().equals("pdf")) {

                        if (!newList.contains(bean)) {
                            newList.add(bean);
                        }
                    }
                }
            } else if (fileType.equals("word")) {
                if ((bean.getFileSuffix().equals("doc")) || (bean.getFileSuffix().equals("docx")) || (bean.getFileSuffix().equals("dotx") || (bean.getFileSuffix().equals("dot")))) {

                    if (!newList.contains(bean)) {
                        newList.add(bean);
                    }
                }
            } else if (fileType.equals("ppt")) {
                if ((bean.getFileSuffix().equals("pptx")) || (bean.getFileSuffix().equals("ppt"))) {

                    if (!newList.contains(bean)) {
                        newList.add(bean);
                    }
                }
            } else if (fileType.equals("Excel")) {
                if ((bean.getFileSuffix().equals("xltx")) || (bean.getFileSuffix().equals("xlt")) || (bean.getFileSuffix().equals("xls")) || (bean.getFileSuffix().equals("xlsx")) || (bean.getFileSuffix().equals("csv"))) {


                    if (!newList.contains(bean)) {
                        newList.add(bean);
                    }
                }
            } else if (fileType.equals("txt")) {
                if (bean.getFileSuffix().equals("txt")) {
                    if (!newList.contains(bean)) {
                        newList.add(bean);
                    }
                }
            }


        }
        // 根据创建时间进行排序
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Newest first: timestamps 100, 300 and 200 come out as 300, 200, 100; the pre-N
            // comparator swaps its arguments to get the same order.
            newList.sort(Comparator.comparingLong(FileItemBean::getCreateTimestamp).reversed());
        } else {
            Collections.sort(newList, (o1, o2) -> Long.compare(o2.getCreateTimestamp(), o1.getCreateTimestamp()));
        }

        // Copy kept as the unfiltered base for keywordSearch.
        fileItemList = new ArrayList<>(newList);
        // A pending search from keywordSearch is applied once here and then cleared. Local entries
        // match on the file name and cloud entries on name plus suffix; the text is lowercased,
        // while keyword is used as stored.
        if (isSearch) {
            for (int i = 0; i < fileItemList.size(); i++) {
                FileItemBean bean = fileItemList.get(i);
                if (bean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if ((bean.getFile().getName().toLowerCase().contains(keyword))) {
                        list.add(bean);
                    }
                } else if (bean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    // The name and the suffix are joined with a dot, as the row shows them, so a
                    // keyword such as "report.pdf" matches.
                    if ((bean.getOriginalName() + "." + bean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(bean);
                    }
                }
            }
            isSearch = false;
        } else {
            ArrayList<FileItemBean> list1 = new ArrayList<>(fileItemList);
            list.addAll(list1);
        }
        // The empty view follows the new size of list.
        updateEmptyState();
        adapter.notifyDataSetChanged();

    }


    /**
     * Gathers only images already in the "history" cache for the selected rows, so a row without a
     * cache adds nothing; if nothing is found, openPrintPng shows a hint instead of the preview.
     */
    private void pintPDF() {
        List<FileItemBean> selectedItems = ExcelUtils.getSelectedItem(list);
        if (selectedItems.isEmpty()) {
            return;
        }
        showMessageDialog(com.talranex.resources.R.string.loading);
        // A single selection titles the preview; with more than one, setDocumentHistory passes the
        // whole selection.
        if (selectedItems.size() == 1) {
            fileItemBean = selectedItems.get(0);
        }
        operationFiles = new ArrayList<>(selectedItems);
        imagePaths = new ArrayList<>();

        for (FileItemBean bean : selectedItems) {
            String fileId = bean.getCode();
            boolean PDFIsExists = UriFileHelper.isPDFCache(mContext, "history", fileId, "");
            // This local list shadows the field, hence the explicit this.imagePaths on the next
            // line.
            List<File> imagePaths = UriFileHelper.getCachedPDF(mContext, "history", fileId);
            if (PDFIsExists && (imagePaths != null && imagePaths.size() > 0)) {
                this.imagePaths.addAll(imagePaths);
            }
        }
        // The loop's local list is out of scope here, so this passes the field filled above.
        openPrintPng(imagePaths);
    }

    /**
     * 依次处理待打印的 txt 文件：优先使用缓存，否则下载或上传
     */
    private void processingTXT() {
        // Handles the head of operationFiles; an empty queue opens the text preview.
        if (operationFiles != null && operationFiles.size() > 0) {
            FileItemBean bean = operationFiles.get(0);
            String absolutePath;
            String fileSuffix;
            // Local files take their path and lowercase extension from disk; cloud entries get an
            // empty path, which sends them to the cached copy or the URL download below.
            if (bean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                absolutePath = bean.getFile().getAbsolutePath();
                fileSuffix = FilenameUtils.getExtension(absolutePath).toLowerCase();
            } else {
                fileSuffix = FilenameUtils.getExtension(bean.getFileSuffix());
                absolutePath = "";
            }
            if (!StringUtils2.isEmpty(absolutePath)) {
                bean.setFileItem(new FileItem(new File(absolutePath), FileItem.STATUS_VISIBLE));
                bean.setId(bean.getId());
                bean.setUrl(bean.getUrl());
                bean.setFileSuffix(fileSuffix);
                bean.setFileStatus(FileItemBean.STATUS_LOCAL);
                bean.setFileSize(FileUtils.sizeOf(new File(absolutePath)));
                bean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(absolutePath)));
                bean.setCreateTimestamp(new File(absolutePath).lastModified());
                bean.setOriginalName(PathUtils.getFileNameByPath(absolutePath));
                // For local files the code comes from the file name, and it also names the cache
                // folder checked next.
                bean.setCode(CodeEncoder.encode(bean.getOriginalName()));
            }
            String fileName = OssFileManager.getFileName(bean.getCode());
            List<File> cachedTxt = UriFileHelper.getCachedTxt(mContext, UriFileHelper.dirImageCompressTemp, fileName);
            // A cached copy is used at once, and the next file follows straight away through
            // TXT_OPERATION.
            if (cachedTxt != null && cachedTxt.size() > 0) {
                TXTPaths.addAll(cachedTxt);
                if (operationFiles != null && operationFiles.size() > 0) {
                    operationFiles.remove(0);
                    Message message = new Message();
                    message.what = TXT_OPERATION;
                    handler.handleMessage(message);
                }
            } else if (!StringUtils2.isEmpty(bean.getUrl())) {
                OssFileManager.downloadFile(requireActivity(), bean.getUrl(), bean.getOriginalName() + bean.getFileSuffix(), bean.getCode(), bean, this);
            } else if (!StringUtils2.isEmpty(absolutePath)) {
                OssFileManager.upload(requireActivity(), absolutePath, bean.getCode(), this);
            }
        } else {
            openPrintTxt();
            dismissMessageDialog();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Filters the fileItemList snapshot into list; matching is case-insensitive on "name.suffix",
     * so "Rep" matches "Report.PDF". A false flag or an empty keyword shows every entry.
     */
    public void keywordSearch(boolean isSearch, String keyword) {
        this.isSearch = isSearch;
        this.keyword = keyword;
        // With no snapshot yet, nothing is filtered now, but flag and keyword stay set, so the
        // next fileFiltering applies them.
        if ((fileItemList != null) && (!fileItemList.isEmpty())) {
            List<FileItemBean> fileItems = new ArrayList<>(fileItemList);
            list.clear();
            if ((isSearch) && (!StringUtils2.isEmpty(keyword))) {
                for (int i = 0; i < fileItems.size(); i++) {
                    FileItemBean bean = fileItems.get(i);
                    if ((bean.getOriginalName() + "." + bean.getFileSuffix()).toLowerCase().contains(keyword.toLowerCase())) {
                        list.add(bean);
                    }
                }
            } else {
                list.addAll(fileItems);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * true when every suffix contains fileType as a substring, e.g. "docx" contains "doc"; an
     * empty list gives true.
     */
    public boolean areAllFilesOfType(List<FileItemBean> files, String fileType) {
        for (FileItemBean bean : files) {
            if (!bean.getFileSuffix().contains(fileType)) {
                return false;
            }
        }
        return true;
    }


    /**
     * With no images it shows a hint and starts nothing; otherwise the preview gets the images and
     * the title data.
     */
    private void openPrintPng(List<File> paths) {
        dismissMessageDialog();
        if (paths.isEmpty()) {
            ToastUtils.show(com.talranex.resources.R.string.str_select_printing_content);
            return;
        }
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        Logger.d("openPrintPng" + paths.toString());
        setDocumentHistory(intent, paths);
        startActivity(intent);
    }

    /**
     * The text preview reads TXTPaths through the one-argument setDocumentHistory.
     */
    private void openPrintTxt() {
        dismissMessageDialog();
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        setDocumentHistory(intent);
        startActivity(intent);
    }

    /**
     * Packs the images under "png_path" with print type 2. Zero or one selected row adds a single
     * title from fileItemBean; more rows add the full selection under "file_path". In both cases
     * the entries also go to the report helper.
     */
    private void setDocumentHistory(Intent intent, List<File> paths) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) paths);
        bundle.putInt("png_type_path", 2);
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() <= 1) {
            if (!Objects.isNull(fileItemBean)) {
                Logger.d("getOriginalName =" + " " + fileItemBean.getOriginalName());
                bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix());
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
            }
        } else {
            bundle.putSerializable("file_path", (Serializable) selectedFiles);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFiles);
        }
        intent.putExtras(bundle);
    }

    /**
     * Text counterpart of the method above: "file_type_path" is set to "txt", and several selected
     * files add no "file_path" list.
     */
    private void setDocumentHistory(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) TXTPaths);
        bundle.putString("file_type_path", "txt");
        bundle.putInt("png_type_path", 2);
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() <= 1) {
            if (!Objects.isNull(fileItemBean)) {
                Logger.d("getOriginalName =" + " " + fileItemBean.getOriginalName());
                bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix());
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
            }
        } else {
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFiles);
        }
        intent.putExtras(bundle);
    }


    /**
     * Picks the row icon from the suffix, taken from the file path when a File is attached and
     * from the stored suffix otherwise. A PDF whose name contains the multi-file string gets the
     * multi-file icon; unlisted suffixes leave the background unchanged.
     */
    private void setFileTypeImage(RoundedRectangleImageView pdfImage, FileItemBean bean) {
        String fileSuffix;
        if (bean.getFile() != null) {
            fileSuffix = getFileExtension(bean.getFile().getAbsolutePath()).toLowerCase();
        } else {
            fileSuffix = bean.getFileSuffix().toLowerCase();
        }
        if (!StringUtils2.isEmpty(fileSuffix)) {
            if ((fileSuffix.equals("pdf"))) {
                if (bean.getOriginalName().contains(requireActivity().getString(com.talranex.resources.R.string.str_multi_file))) {
                    pdfImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.icon_multifile));
                } else {
                    pdfImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
                }
            } else if ((fileSuffix.equals("xlsx")) || (fileSuffix.equals("xls")) || (fileSuffix.equals("csv")) || (fileSuffix.equals("xltx")) || (fileSuffix.equals("xlt"))) {
                pdfImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if ((fileSuffix.equals("doc")) || (fileSuffix.equals("docx")) || (fileSuffix.equals("dot")) || (fileSuffix.equals("dotx"))) {
                pdfImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if ((fileSuffix.equals("ppt")) || (fileSuffix.equals("pptx"))) {
                pdfImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (fileSuffix.equals("txt")) {
                pdfImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }


    /**
     * Returns the text after the last dot in the path, e.g. "/a/b/report.pdf" gives "pdf"; a null
     * path or a path without a dot gives null.
     */
    public String getFileExtension(String filePath) {
        if (filePath == null || filePath.lastIndexOf(".") == -1) {
            return null;
        }
        return filePath.substring(filePath.lastIndexOf(".") + 1);
    }


    @Override
    public void getFileList(CloudFilesBean result, boolean isLoadedMore) {

    }

    /**
     * Runs on the UI thread and only while attached; it reloads with the last chosen type when one
     * is set.
     */
    @Override
    public void onDeleteSuccessful() {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils2.isEmpty(selectedFileType)) {
                        fileFiltering(selectedFileType);
                    }
                }
            });
        }
    }

    /**
     * The host toggles selection mode through this, which shows or hides the bar and resets the
     * row statuses.
     */
    @Override
    public void showClickFlag(boolean isClick) {
        super.showClickFlag(isClick);
        controlBottomView(isClick);
    }


    /**
     * Conversion finished: the JSON array lists the page-image URLs, which become the
     * PNG_OPERATION download queue after imagePaths is replaced with a new list.
     */
    @Override
    public void onResult(JSONArray jsonArray, FileItemBean bean) {
        Logger.d("转换成功 = " + jsonArray);
        showMessageDialog(com.talranex.resources.R.string.loading);
        imagePaths = new ArrayList<>();
        pngUrlList = jsonArrayToStringList(jsonArray);
        String fileName = OssFileManager.getFileName(bean.getCode());
        // The target folder is dirImageCompressTemp/<fileName>/original, the folder FILE_OPERATION
        // checks for a cache on later runs.
        String originalPath = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original");
        if (!pngUrlList.isEmpty()) {
            Message message = new Message();
            message.what = PNG_OPERATION;
            message.obj = originalPath;
            handler.handleMessage(message);
        } else {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
        }
    }


    /**
     * Element order is kept, so the pages download in the order the array lists them.
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        // 创建一个用于存储结果的 List<String> 类型的 List
        List<String> stringList = new ArrayList<>();

        // 遍历 JSONArray，将元素添加到 List<String> 中
        for (int i = 0; i < jsonArray.size(); i++) {
            // 将 JSONArray 中的字符串转换为 List<String> 中的字符串，并添加到 List<String> 中
            stringList.add(jsonArray.getString(i));
        }

        // 返回转换后的 List<String>
        return stringList;
    }

    /**
     * On the UI thread and only while attached, the failed file is dropped from the queue and the
     * next one starts; with an empty queue, the images gathered so far open the preview.
     */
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
                        message.what = FILE_OPERATION;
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
     * Same recovery as onFileConvertError, here for a failure response.
     */
    @Override
    public void onFileConvertFailure(AppResponse response) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (operationFiles != null && operationFiles.size() > 0) {
                        operationFiles.remove(0);
                        Message message = new Message();
                        message.what = FILE_OPERATION;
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
     * Unlike the two callbacks above, this runs on the calling thread with no isAdded check.
     */
    @Override
    public void onFileConversionTaskFailed(AppResponse response) {
        // As the other failures do, the failed file is dropped and the queue goes on.
        dismissMessageDialog();
        ToastUtils.show(com.talranex.resources.R.string.str_please_upload_again);
        if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message = new Message();
            message.what = FILE_OPERATION;
            handler.handleMessage(message);
        } else {
            openPrintPng(imagePaths);
        }
    }


    @Override
    public void onUploadDocument() {

    }

    /**
     * A failed page image is skipped: the next URL is tried with the same target folder, then the
     * next file, and finally the preview opens with whatever was saved.
     */
    @Override
    public void onDownloadFailure(String error, String fileDir) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    if (pngUrlList.size() > 0) {
                        pngUrlList.remove(0);
                        Message message = new Message();
                        message.what = PNG_OPERATION;
                        message.obj = fileDir;
                        handler.handleMessage(message);
                    } else {
                        if (operationFiles != null && operationFiles.size() > 0) {
                            operationFiles.remove(0);
                            Message message = new Message();
                            message.what = FILE_OPERATION;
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
     * Only the toast is posted to the UI thread; the queue step runs on the calling thread. The
     * failed text file is dropped and the next one starts, or the text preview opens.
     */
    @Override
    public void onDownloadTxtFailure(String error) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                }
            });
            if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message message = new Message();
                message.what = TXT_OPERATION;
                handler.handleMessage(message);
            } else {
                dismissMessageDialog();
                openPrintTxt();
            }
        }

    }

    /**
     * A downloaded text file is handled like any other text result.
     */
    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {
        onTxtDocument(file);
    }

    /**
     * Records the file once, pops the head of the queue and starts the next text file; with
     * nothing left, it opens the text preview.
     */
    @Override
    public void onTxtDocument(File file) {
        if (!TXTPaths.contains(file)) {
            TXTPaths.add(file);
        }
        if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message = new Message();
            message.what = TXT_OPERATION;
            handler.handleMessage(message);
        } else {
            dismissMessageDialog();
            openPrintTxt();
        }
    }


    /**
     * Removes every dot, not only a leading one: ".pdf" gives "pdf" and "tar.gz" gives "targz";
     * null stays null.
     */
    public String removeDots(String fileSuffix) {
        if (fileSuffix == null) {
            return null;
        }

        return fileSuffix.replace(".", "");
    }

    /**
     * Called after each page image is saved; a repeated file is not added twice. Then the next
     * URL, the next file or the preview follows, in that order of precedence, and fileId becomes
     * msg.obj, the folder for the next download.
     */
    @Override
    public void saveImage(File saveImage, String fileId) {
        if (!imagePaths.contains(saveImage)) {
            imagePaths.add(saveImage);
        }
        if (pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            Message message = new Message();
            message.what = PNG_OPERATION;
            message.obj = fileId;
            handler.handleMessage(message);
        } else {
            if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message message = new Message();
                message.what = FILE_OPERATION;
                handler.handleMessage(message);
            } else {
                dismissMessageDialog();
                openPrintPng(imagePaths);
            }
        }
    }

    /**
     * 更新已选择的文件数量
     */
    private void updateSelectedCount(boolean isClickSelectAll) {
        // Counts CHECKED rows. With 2 of 3 checked the label reads select-all plus "(2)", delete
        // is enabled and the select-all box is cleared unless the call came from tapping it; 3 of
        // 3 ticks the box.
        int i = 0;
        for (FileItemBean fileItemBean : list) {
            if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                i++;
            }
        }
        // With nothing checked, delete is disabled and the label shows no count.
        if (i == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
            if (!isClickSelectAll) {
                ivSelectAll.setChecked(false);
            }
        } else {
            tvDelete.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + i + ")");

            if (i == list.size()) {
                ivSelectAll.setChecked(true);
            } else {
                if (!isClickSelectAll) {
                    ivSelectAll.setChecked(false);
                }
            }
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Shows the failure message and hides the loading dialog.
     */
    @Override
    public void getFileListFail(String msg, boolean isDismissDialog) {
        ToastUtils.show(msg);
        dismissMessageDialog();
    }

    /**
     * Creates a non-cancelable dialog on first use; later calls return early if the activity is
     * finishing or the dialog is already showing, so repeated calls during a chain keep a single
     * dialog.
     */
    @Override
    public void showMessageDialog(int stringId) {
        if (dialog == null) {
            dialog = new ProgressDialog(requireActivity());
            dialog.setCancelable(false);
        } else if (requireActivity().isFinishing()) {
            return;
        } else if (dialog.isShowing()) {
            return;
        }
        dialog.setMessage(getString(stringId));
        dialog.showLoading();
    }

    /**
     * Does nothing when no dialog exists or it is hidden, so the failure paths can call it more
     * than once.
     */
    @Override
    public void dismissMessageDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


}

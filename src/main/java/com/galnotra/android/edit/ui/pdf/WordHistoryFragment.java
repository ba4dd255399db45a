/*
 * Shows the Word entries of the document print history as a selectable list and opens the chosen
 * files' page images in PDFPreviewActivity. fileFiltering reads history records from the database
 * into fileItemList and the visible list, filtered by suffix and an optional keyword and sorted
 * newest first. The adapter binds that list, and its check states drive the bottom bar for
 * select-all, delete and print. MessageHandler and the OssFileManager callbacks form a queue that
 * converts files one at a time, downloads their page images one URL at a time, and opens the
 * preview once the queue is empty.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.annotation.SuppressLint;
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
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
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
 * Implements OssFileManager.FileOperationCallback so conversion and download results arrive in
 * onResult, saveImage and the failure methods below, each of which advances the queue held in
 * operationFiles and pngUrlList.
 */
public class WordHistoryFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {
    private RecyclerView recyclerView;
    /**
     * Backing data of the adapter, so every change to it must be followed by a notify call; it
     * holds a filtered subset of fileItemList.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    private BaseQuickAdapter adapter;
    /**
     * Last full load from the database after type filtering and sorting; keywordSearch filters a
     * copy of it, so the visible list can be rebuilt for any keyword without another database
     * read.
     */
    List<FileItemBean> fileItemList;
    /**
     * The single file described to the preview when fewer than two are selected; set by a row tap,
     * or by pintPDF when exactly one entry is selected.
     */
    private FileItemBean fileItemBean;
    /**
     * Queue of files still to process, consumed from index 0 by MessageHandler and by the failure
     * callbacks.
     */
    private List<FileItemBean> operationFiles;
    /**
     * Page images gathered for the preview, appended to by the cache branch of MessageHandler and
     * by saveImage.
     */
    private List<File> imagePaths;
    /**
     * Page image URLs of the file currently being downloaded, filled by onResult and consumed from
     * index 0.
     */
    private List<String> pngUrlList;
    /**
     * Files whose pages were gathered, each added at most once.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();

    /**
     * Set by keywordSearch; fileFiltering applies the keyword on its next run and then resets this
     * to false.
     */
    private boolean isSearch;
    private String keyword;

    private BaseTextView tvPrint;
    private StateLayout stateLayout;
    private CardView cvFileControl;
    private AppCompatCheckBox ivSelectAll;
    private TextView tvDelete, tvCount;
    private ArrayList<DocumentTypeBean> titles;
    private String selectedFileType;

    protected ProgressDialog dialog;

    /**
     * Single handler instance shared by every step of the conversion queue and by the callbacks
     * that continue it.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * Filters the loaded history into the visible list by matching the keyword against the
     * original name joined to the stored suffix with a dot, e.g. "report" + "docx" gives
     * "report.docx". Only the candidate text is lowercased, not the keyword. If nothing has been
     * loaded yet, the visible list is left as it is.
     */
    public void keywordSearch(boolean isSearch, String keyword) {
        // Stored even when nothing is loaded yet, so a later fileFiltering run can apply the same
        // search.
        this.isSearch = isSearch;
        this.keyword = keyword;

        if (fileItemList != null && !fileItemList.isEmpty()) {
            List<FileItemBean> clonedList = new ArrayList<>(this.fileItemList);
            list.clear();
            // An empty keyword, or isSearch false, restores the whole loaded list. For example,
            // keyword "rep" matches an entry named "Report" with suffix "DOCX" because the
            // candidate becomes "report.docx".
            if (isSearch && !StringUtils2.isEmpty(keyword)) {
                for (FileItemBean fileItemBean : clonedList) {
                    if ((fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                }
            } else {
                list.addAll(new ArrayList<>(clonedList));
            }
            // adapter is null until onCreateViewLazy runs, so a search before then only updates
            // list.
            if (adapter != null) {
                updateEmptyState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_pdf_history);
        imagePaths = new ArrayList<>();
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        stateLayout = (StateLayout) findViewById(R.id.state_layout);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateEmptyState();
        // Throws if the fragment is not attached to an activity.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(Objects.requireNonNull(getActivity()), 1);
        spacesItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        recyclerView.addItemDecoration(spacesItemDecoration);
        // Binds each entry to item_pdf_file: an icon chosen by suffix, the name with its suffix,
        // the creation time, the size, and a checkbox mirroring the entry's check status.
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_pdf_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, FileItemBean fileItemBean) {
                RoundedRectangleImageView ivIcon = baseViewHolder.getView(R.id.item_pdf_icon);
                setFileTypeImage(ivIcon, fileItemBean);
                CheckBox fileCheckbox = baseViewHolder.getView(R.id.item_pdf_file_checkbox);
                // FilenameUtils.getName keeps only the part after the last path separator, so a
                // stored name "docs/report" with suffix "docx" shows as "report.docx".
                baseViewHolder.setText(R.id.item_pdf_name, FilenameUtils.getName(fileItemBean.getOriginalName()) + "." + fileItemBean.getFileSuffix());
                baseViewHolder.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(fileItemBean.getCreateTimestamp(), null));
                baseViewHolder.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(fileItemBean.getFileSize()));
                // The listener is set before setChecked below, so binding a recycled row fires it;
                // the isPressed check ignores those programmatic changes and acts only on a user
                // touch.
                fileCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            // Looked up from the bound bean when the box is touched, so it
                            // reflects the row's place in list at that moment.
                            int position = adapter.getItemPosition(fileItemBean);
                            Logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                            }
                            isShowBottomManager();
                            // The row refresh and the count update are posted through HANDLER so
                            // they run after this check-change callback returns rather than inside
                            // it.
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

                // All three statuses keep the checkbox visible; only STATUS_CHECKED shows it
                // ticked. Any other status leaves the box as the recycled row had it.
                if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    fileCheckbox.setVisibility(View.VISIBLE);
                    fileCheckbox.setChecked(false);
                } else if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    fileCheckbox.setVisibility(View.VISIBLE);
                    fileCheckbox.setChecked(true);
                }
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Inflated with no parent and set as the adapter's footer, so it appears after the last
        // entry.
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null);
        adapter.setFooterView(footer);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                // Marks the tapped entry STATUS_INVISIBLE, which still binds as an unticked box,
                // and remembers it as fileItemBean for setDocumentHistory.
                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                fileItemBean = list.get(position);
                showMessageDialog(com.talranex.resources.R.string.loading);
                String uuid = list.get(position).getCode();
                // Pages are looked up in the "history" cache by the entry's code; the preview
                // opens only when the cache check passes and the image list is non-empty.
                boolean isPDFCached = UriFileHelper.isPDFCache(mContext, "history", uuid, "");
                List<File> cachedImage = UriFileHelper.getCachedPDF(mContext, "history", uuid);
                if (isPDFCached && cachedImage != null && cachedImage.size() > 0) {
                    Logger.d("imagePaths:" + cachedImage.size());
                    openPrintPng(cachedImage);
                } else {
                    // cached pages are gone: drop the history entry and reload the list
                    ToastUtils.show(getString(com.talranex.resources.R.string.str_file_does_not_exist));
                    dismissMessageDialog();
                    DocumentPrintHistoryDB.getInstance(mContext).tempDao().deleteTemplateByName(uuid);
                    // list is cleared first because fileFiltering appends to it rather than
                    // replacing it.
                    list.clear();
                    fileFiltering("word");
                }
            }
        });
        // Needs the layout set above, since it looks up the bottom bar's views.
        initBottomManager();
    }

    /**
     * Chooses the StateLayout's empty or content view from list; stateLayout must already be
     * found, which onCreateViewLazy does before its first call here.
     */
    private void updateEmptyState() {
        Logger.d("list.size" + list.size());
        if (list.isEmpty()) {
            stateLayout.showEmpty();
        } else {
            stateLayout.showContent();
        }
    }

    private void initBottomManager() {
        cvFileControl = (CardView) findViewById(R.id.control_delete_bottom);
        tvCount = (TextView) findViewById(R.id.tv_selected_count);
        ivSelectAll = (AppCompatCheckBox) findViewById(R.id.iv_file_control);
        // Select-all sets every entry's status through ExcelUtils; the isPressed check ignores the
        // setChecked calls made by updateSelectedCount, so those cannot loop back here.
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    ExcelUtils.updateCheckedStatus(list, isChecked);
                    updateEmptyState();
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    // Passes true, which keeps updateSelectedCount from unticking the box when the
                    // count falls short of list.size.
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // This lambda replaces the listener set on the line before, so a tap on delete opens the
        // confirmation dialog and onClick is not reached.
        tvDelete.setOnClickListener(view -> {
            showDeleteDialog();
        });
        tvPrint = (BaseTextView) findViewById(R.id.tv_print);
        // The print button is always made visible in this fragment.
        tvPrint.setVisibility(View.VISIBLE);
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pintPDF();
            }
        });
    }

    /**
     * Collects the selected items' pages, which are cached in the "history" directory by each
     * item's code, as a tapped row's are, and opens the preview with them.
     */
    private void pintPDF() {
        List<FileItemBean> selectedItem = ExcelUtils.getSelectedItem(list);
        // The loading dialog shown here is dismissed by openPrintPng.
        showMessageDialog(com.talranex.resources.R.string.loading);
        // Copies the selection into operationFiles, the queue MessageHandler consumes, and starts
        // imagePaths afresh so pages from an earlier run are not carried over.
        operationFiles = new ArrayList<>(selectedItem);
        imagePaths = new ArrayList<>();
        if (selectedItem.size() == 1) {
            fileItemBean = selectedItem.get(0);
        }
        // Pages follow the selection's order; an entry whose cache check fails or whose list is
        // null adds nothing, and an empty result still opens the preview.
        for (FileItemBean fileItemBean : selectedItem) {
            List<File> cachedImage = UriFileHelper.getCachedPDF(mContext, "history", fileItemBean.getCode());
            if (UriFileHelper.isPDFCache(mContext, "history", fileItemBean.getCode(), "") && cachedImage != null) {
                imagePaths.addAll(cachedImage);
            }
        }
        openPrintPng(imagePaths);
    }


    @SuppressLint("NotifyDataSetChanged")
    private void deletePDFFile() {
        // Each selected entry's record is deleted by code, then removed from both list and
        // fileItemList so a later keywordSearch cannot bring it back.
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        for (FileItemBean selectedFile : selectedFiles) {
            DocumentPrintHistoryDB.getInstance(mContext).tempDao().deleteTemplateByName(selectedFile.getCode());
            list.remove(selectedFile);
            if (fileItemList != null) {
                fileItemList.remove(selectedFile);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Strips every dot, not only a leading one: ".docx" gives "docx" and "tar.gz" gives "targz".
     * Null is returned as null.
     */
    public String removeDots(String input) {
        if (input == null) {
            return null;
        }
        return input.replace(".", "");
    }

    @SuppressLint("NotifyDataSetChanged")
    private void fileFiltering(String selectType) {
        List<FileItemBean> tempList = new ArrayList<>();
        DocumentHistoryDao documentHistoryDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();
        // With automatic clearing on, only the latest SavesNumber records are read; otherwise
        // every record is read.
        boolean automaticClearing = PreferenceStore.getInstance().getBoolean("automaticClearing");
        int savesNumber = PreferenceStore.getInstance().getInt("SavesNumber");
        List<DocumentHistory> all;
        if (automaticClearing) {
            all = documentHistoryDao.findLatestNDocumentHistory(savesNumber);
        } else {
            all = documentHistoryDao.findAllDocumentHistory();
        }
        for (int i = 0; i < all.size(); i++) {
            // Every loaded entry starts as STATUS_VISIBLE with no file and STATUS_CLOUD, so a
            // search below matches it by original name and suffix, never by a local file name.
            FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
            FileItemBean fileItemBean = new FileItemBean(null, fileItem);
            DocumentHistory documentHistory = all.get(i);
            fileItemBean.setId(documentHistory.getFileId());
            fileItemBean.setCode(documentHistory.getCode());
            fileItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
            // Suffixes are kept without dots so the comparisons below work against bare values
            // such as "docx".
            fileItemBean.setFileSuffix(removeDots(documentHistory.getFileSuffix()));
            fileItemBean.setUrl(documentHistory.getUrl());
            fileItemBean.setOriginalName(documentHistory.getOriginalName());
            fileItemBean.setCreateTimestamp(documentHistory.getCreateTimestamp());
            fileItemBean.setFileType(documentHistory.getFileType());
            fileItemBean.setFileSize(documentHistory.getFileSize());
            // selectType is matched exactly and case-sensitively, so "excel" or "Word" selects
            // nothing; the contains checks use the bean's equals to skip duplicates.
            if (selectType.equals("all")) {
                if (!tempList.contains(fileItemBean)) {
                    tempList.add(fileItemBean);
                }
            } else if (selectType.equals("pdf")) {
                if (!StringUtils2.isEmpty(fileItemBean.getFileSuffix()) && fileItemBean.getFileSuffix().equals("pdf")) {
                    if (!tempList.contains(fileItemBean)) {
                        tempList.add(fileItemBean);
                    }
                }
            } else if (selectType.equals("word")) {
                if (fileItemBean.getFileSuffix().equals("doc") || fileItemBean.getFileSuffix().equals("docx")
                        || fileItemBean.getFileSuffix().equals("dotx") || fileItemBean.getFileSuffix().equals("dot")) {
                    if (!tempList.contains(fileItemBean)) {
                        tempList.add(fileItemBean);
                    }
                }
            } else if (selectType.equals("ppt")) {
                if (fileItemBean.getFileSuffix().equals("pptx") || fileItemBean.getFileSuffix().equals("ppt")) {
                    if (!tempList.contains(fileItemBean)) {
                        tempList.add(fileItemBean);
                    }
                }
            } else if (selectType.equals("Excel")) {
                if (fileItemBean.getFileSuffix().equals("xltx") || fileItemBean.getFileSuffix().equals("xlt")
                        || fileItemBean.getFileSuffix().equals("xls") || fileItemBean.getFileSuffix().equals("xlsx") || fileItemBean.getFileSuffix().equals("csv")) {
                    if (!tempList.contains(fileItemBean)) {
                        tempList.add(fileItemBean);
                    }
                }
            } else if (selectType.equals("txt")) {
                if (fileItemBean.getFileSuffix().equals("txt")) {
                    if (!tempList.contains(fileItemBean)) {
                        tempList.add(fileItemBean);
                    }
                }
            }
        }
        // Newest first by creation time: timestamps 100, 300, 200 become 300, 200, 100. List.sort
        // needs API 24 (N), so older devices use Collections.sort with the reversed comparison.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tempList.sort(Comparator.comparingLong(FileItemBean::getCreateTimestamp).reversed());
        } else {
            Collections.sort(tempList, (o1, o2) -> Long.compare(o2.getCreateTimestamp(), o1.getCreateTimestamp()));
        }
        fileItemList = new ArrayList<>(tempList);
        // A pending search is applied once: local entries match by file name, cloud entries by
        // name plus suffix, and isSearch is then cleared so the next reload shows everything.
        if (isSearch) {
            for (FileItemBean fileItemBean : fileItemList) {
                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (fileItemBean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                } else if (fileItemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(fileItemBean);
                    }
                }
            }
            isSearch = false;
        } else {
            List<FileItemBean> clonedList = new ArrayList<>(this.fileItemList);
            list.addAll(new ArrayList<>(clonedList));
        }
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns the text after the last dot: "/a/b/report.docx" gives "docx" and "archive.tar.gz"
     * gives "gz"; null or a name with no dot gives null.
     */
    public String getFileExtension(String filename) {
        if ((filename != null) && (filename.lastIndexOf(".") != -1)) {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }
        return null;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void isShowBottomManager() {
        boolean hasSelected = ExcelUtils.isHasSelectedItem(list);
        Logger.d("isShowBottomManager:" + hasSelected);
        if (hasSelected) {
            cvFileControl.setVisibility(View.VISIBLE);
        } else {
            cvFileControl.setVisibility(View.GONE);
            updateSelectedCount(false);
        }
    }

    @Override
    public void showMessageDialog(@StringRes int messageId) {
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
        dialog.setMessage(getString(messageId));
        dialog.showLoading();
    }

    @Override
    public void dismissMessageDialog() {
        // Does nothing when no dialog exists or it is not showing, so callers may dismiss more
        // than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {
        /**
         * The fragment is read through a weak reference, and messages are ignored once it has been
         * collected.
         */
        public final WeakReference<WordHistoryFragment> fragmentRef;
        public String pendingPath = "";
        public String pendingCode = "";

        public MessageHandler(WordHistoryFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            WordHistoryFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // 1: process the next selected file, using cached images or converting it
                    case 1: {
                        Logger.d("FILE_OPERATION operationFiles:" + operationFiles.size());
                        if (operationFiles != null && operationFiles.size() > 0) {
                            FileItemBean fileItemBean = operationFiles.get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + fileItemBean.getOriginalName());
                            // The cache key is derived from the code by OssFileManager.getFileName
                            // and looked up in the compressed-image temp directory with the
                            // "original" variant, a different cache from the "history" one the row
                            // tap uses.
                            String fileName = OssFileManager.getFileName(fileItemBean.getCode());
                            boolean isPDFCache = UriFileHelper.isPDFCache(requireActivity(), UriFileHelper.dirImageCompressTemp, fileName, "original");
                            List<File> cachedPDFImage = UriFileHelper.getCachedPDFImage(requireActivity(), UriFileHelper.dirImageCompressTemp, fileName);
                            // Cached file: its pages are added, it leaves the queue, and the next
                            // file is handled right away without a network call.
                            if (isPDFCache && cachedPDFImage != null && cachedPDFImage.size() > 0) {
                                Logger.d("imagePaths:" + cachedPDFImage.size());
                                imagePaths.addAll(cachedPDFImage);
                                if (!fileItemBeans.contains(fileItemBean)) {
                                    fileItemBeans.add(fileItemBean);
                                }
                                if (operationFiles != null && operationFiles.size() > 0) {
                                    operationFiles.remove(0);
                                    Message m = new Message();
                                    m.what = 1;
                                    handler.handleMessage(m);
                                }
                            } else {
                                // A local file has its metadata rebuilt from disk before
                                // conversion: size, last-modified time, name, type code and a code
                                // encoded from its absolute path, with its item marked
                                // STATUS_CHECKED.
                                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                    if (fileItemBean.getFile() != null) {
                                        fileItemBean.setFileItem(new FileItem(new File(fileItemBean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED));
                                        fileItemBean.setId(fileItemBean.getId());
                                        fileItemBean.setUrl(fileItemBean.getUrl());
                                        fileItemBean.setFileSuffix(fileItemBean.getFileSuffix());
                                        fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                                        fileItemBean.setFileSize(FileUtils.sizeOf(fileItemBean.getFile()));
                                        fileItemBean.setCode(CodeEncoder.encode(fileItemBean.getFile().getAbsolutePath()));
                                        fileItemBean.setCreateTimestamp(new File(fileItemBean.getFile().getAbsolutePath()).lastModified());
                                        fileItemBean.setOriginalName(PathUtils.getFileNameByPath(fileItemBean.getFile().getAbsolutePath()));
                                        fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
                                    }
                                }
                                fragment.showMessageDialog(com.talranex.resources.R.string.loading);
                                // Conversion is asynchronous; its result arrives in onResult or in
                                // one of the failure callbacks, which continue the queue.
                                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), fileItemBean, WordHistoryFragment.this);
                            }
                        } else {
                            // Empty queue: every page gathered so far goes to the preview.
                            openPrintPng(imagePaths);
                            fragment.dismissMessageDialog();
                        }
                        break;
                    }
                    // 2: download the next converted page image
                    case 2: {
                        // msg.obj carries the code the next page is saved under; a message without
                        // one stops here without downloading while URLs remain.
                        if (pngUrlList.size() > 0) {
                            String pngPath = pngUrlList.get(0);
                            String code = (String) msg.obj;
                            Logger.d("pngPath = " + pngPath);
                            if (StringUtils2.isEmpty(code) || StringUtils2.isEmpty(code)) {
                                return;
                            }
                            // The result arrives in saveImage or onDownloadFailure, which remove
                            // this URL and send the next what 2.
                            OssFileManager.downloadAndSaveImage(fragment.requireActivity(), pngPath, PathUtils.getFileNameByPath(pngPath), code, WordHistoryFragment.this);
                        } else {
                            // No URLs left means the current file is done, so it leaves the queue
                            // and the next file begins, or the preview opens when none remain.
                            if (operationFiles != null && operationFiles.size() > 0) {
                                operationFiles.remove(0);
                                Message m = new Message();
                                m.what = 1;
                                handler.handleMessage(m);
                            } else {
                                fragment.dismissMessageDialog();
                                openPrintPng(imagePaths);
                            }
                        }
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onResult(JSONArray jsonArray, FileItemBean fileItemBean) {
        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }
        Logger.d("转换成功 = " + jsonArray);
        showMessageDialog(com.talranex.resources.R.string.loading);
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        pngUrlList = jsonArrayToStringList(jsonArray);
        if (!pngUrlList.isEmpty()) {
            Message mMessage = new Message();
            mMessage.obj = fileItemBean.getCode();
            mMessage.what = 2;
            handler.handleMessage(mMessage);
        } else {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
            Message message = new Message();
            message.what = 2;
            handler.handleMessage(message);
        }
    }

    @Override
    public void onUploadDocument() {

    }

    @Override
    public void onTxtDocument(File txtPath) {

    }

    @Override
    public void onDownloadTxtSuccess(File txtPath, FileItemBean tempFileItemBean) {

    }

    @Override
    public void onDownloadTxtFailure(String message) {
        // Only the dialog and toast are handled; the queue is not advanced here.
        runOnUiThreadSafe(() -> {
            dismissMessageDialog();
            ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
        });
    }

    @Override
    public void onDeleteSuccessful() {
        runOnUiThreadSafe(() -> {
            // Reloads only when selectedFileType holds a type; otherwise the list stays as it is.
            if (!StringUtils2.isEmpty(selectedFileType)) {
                fileFiltering(selectedFileType);
            }
        });
    }

    @Override
    public void onFileConvertError(String message) {
        // The failing file is dropped from operationFiles and the queue continues; with nothing
        // left, the preview opens with the pages gathered from earlier files.
        runOnUiThreadSafe(() -> {
            dismissMessageDialog();
            ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
            if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message m = new Message();
                m.what = 1;
                handler.handleMessage(m);
            } else {
                dismissMessageDialog();
                openPrintPng(imagePaths);
            }
        });
    }

    @Override
    public void onFileConversionTaskFailed(AppResponse appResponse) {
        // Like a conversion error, but with a prompt to upload again; this one runs directly on
        // the calling thread.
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
    public void onFileConvertFailure(AppResponse appResponse) {
        // Skips the file that failed and continues with the next one, or opens the preview when
        // the queue is empty.
        runOnUiThreadSafe(() -> {
            dismissMessageDialog();
            ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
            if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message m = new Message();
                m.what = 1;
                handler.handleMessage(m);
            } else {
                dismissMessageDialog();
                openPrintPng(imagePaths);
            }
        });
    }

    @Override
    public void onDownloadFailure(String message, String code) {
        // A failed page is skipped: its URL is removed and the next page of the same file is tried
        // with the same code; once the file has no URLs left, the queue moves to the next file.
        runOnUiThreadSafe(() -> {
            dismissMessageDialog();
            ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
            if (pngUrlList.size() > 0) {
                pngUrlList.remove(0);
                Message mMessage = new Message();
                mMessage.obj = code;
                mMessage.what = 2;
                handler.handleMessage(mMessage);
            } else {
                if (operationFiles != null && operationFiles.size() > 0) {
                    operationFiles.remove(0);
                    Message m = new Message();
                    m.what = 1;
                    handler.handleMessage(m);
                } else {
                    dismissMessageDialog();
                    openPrintPng(imagePaths);
                }
            }
        });
    }

    @Override
    public void saveImage(File localFile, String localMD5) {
        if (!imagePaths.contains(localFile)) {
            imagePaths.add(localFile);
        }
        if (pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            Message mMessage = new Message();
            mMessage.obj = localMD5;
            mMessage.what = 2;
            handler.handleMessage(mMessage);
        } else {
            if (operationFiles != null && operationFiles.size() > 0) {
                operationFiles.remove(0);
                Message m = new Message();
                m.what = 1;
                handler.handleMessage(m);
            } else {
                dismissMessageDialog();
                openPrintPng(imagePaths);
            }
        }
    }

    private void openPrintPng(List<File> imagePaths) {
        // Dismisses the loading dialog before starting PDFPreviewActivity with the pages and the
        // file details from setDocumentHistory.
        dismissMessageDialog();
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        Logger.d("openPrintPng" + imagePaths.toString());
        setDocumentHistory(intent, imagePaths);
        startActivity(intent);
    }

    /**
     * A selection of more than one file sends the whole list. Otherwise the single file last
     * tapped in the list, or printed alone from the selection, is used, so fileItemBean must
     * already be set.
     */
    private void setDocumentHistory(Intent intent, List<File> imagePaths) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) imagePaths);
        bundle.putInt("png_type_path", 2);
        // The selection is read again from list here, so it reflects the check states at the
        // moment the preview opens.
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() > 1) {
            bundle.putSerializable("file_path", (Serializable) selectedFiles);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFiles);
        } else {
            Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
            bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix());
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
        }
        intent.putExtras(bundle);
    }

    /**
     * Reads each element as a string in order; an empty array gives an empty list.
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            stringList.add(jsonArray.getString(i));
        }
        return stringList;
    }

    /**
     * Confirming deletes the checked entries and leaves selection mode; cancelling changes
     * nothing.
     */
    private void showDeleteDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity()).setTitle(com.talranex.resources.R.string.str_hint).setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                .setConfirm(com.talranex.resources.R.string.str_sure).setCancel(getString(com.talranex.resources.R.string.str_cancel)).setCancelable(true);
        builder.setListener(new MessageDialog.OnListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onConfirm(BaseDialog dialog) {
                deletePDFFile();
                controlBottomView(false);
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
        }).show();
    }

    /**
     * Counts STATUS_CHECKED entries. With 5 entries and 3 checked, "(3)" is appended to the label,
     * delete is enabled, and select-all is unticked unless isClickSelectedAll is true; with all 5
     * checked it is ticked, and with none the plain label shows and delete is disabled.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int selectedCount = 0;
        for (FileItemBean item : list) {
            if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                selectedCount++;
            }
        }

        if (selectedCount == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
            ivSelectAll.setChecked(false);
        } else {
            tvDelete.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + selectedCount + ")");
            if (selectedCount == list.size()) {
                ivSelectAll.setChecked(true);
            } else if (!isClickSelectedAll) {
                ivSelectAll.setChecked(false);
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        list.clear();
        fileFiltering("word");
    }

    @Override
    public void showClickFlag(boolean clickFlag) {
        super.showClickFlag(clickFlag);
        controlBottomView(clickFlag);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void controlBottomView(boolean clickFlag) {
        if (clickFlag) {
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean fileItemBean : list) {
                fileItemBean.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            updateSelectedCount(false);
        } else {
            cvFileControl.setVisibility(View.GONE);
            for (FileItemBean fileItemBean : list) {
                fileItemBean.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Prefers the extension of an attached file over the stored suffix, lowercased either way; a
     * suffix outside the listed groups sets no background, so a recycled row keeps its previous
     * icon.
     */
    private void setFileTypeImage(RoundedRectangleImageView ivIcon, FileItemBean fileItemBean) {
        String fileSuffix;
        if (fileItemBean.getFile() != null) {
            fileSuffix = getFileExtension(fileItemBean.getFile().getAbsolutePath()).toLowerCase();
        } else {
            fileSuffix = fileItemBean.getFileSuffix().toLowerCase();
        }
        if (!StringUtils2.isEmpty(fileSuffix)) {
            if (fileSuffix.equals("pdf")) {
                ivIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (fileSuffix.equals("xlsx") || fileSuffix.equals("xls") || fileSuffix.equals("csv") || fileSuffix.equals("xltx") || fileSuffix.equals("xlt")) {
                ivIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (fileSuffix.equals("doc") || fileSuffix.equals("docx") || fileSuffix.equals("dot") || fileSuffix.equals("dotx")) {
                ivIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (fileSuffix.equals("ppt") || fileSuffix.equals("pptx")) {
                ivIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (fileSuffix.equals("txt")) {
                ivIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }

    @Override
    public void getFileList(CloudFilesBean cloudFilesBean, boolean isLoadMore) {

    }

    @Override
    public void getFileListFail(String message, boolean error) {
        ToastUtils.show(message);
        dismissMessageDialog();
    }
}

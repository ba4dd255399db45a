/*
 * Lists print-history records for PPT files from a local database and lets the user open, select,
 * delete and print them. fileFiltering turns database rows into FileItemBean entries, keeps
 * fileItemList as the full newest-first set and appends rows to list, which backs the adapter.
 * keywordSearch narrows list from fileItemList. A tapped row or the print button opens
 * PDFPreviewActivity with page images cached under each entry's code. The OssFileManager callbacks
 * and HistoryHandler share operationFiles, pngUrlList and imagePaths as a queue: each step removes
 * an index-0 entry and calls handleMessage directly, so the next step runs at once on the same
 * thread until the preview opens.
 */
package com.galnotra.android.edit.ui.pdf;

import com.galnotra.android.edit.ui.utils.LogUtils;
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
import deviceinfo.AppInfo;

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

import util.StringUtils2;

public class PPTHistoryFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {


    /**
     * Rows shown on screen. The adapter is given this same instance, so the code clears, adds to
     * and removes from it in place, then notifies the adapter.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    /**
     * Queue of selected entries still to process, consumed from index 0 by the handler and the
     * failure callbacks.
     */
    private List<FileItemBean> operationFiles;
    /**
     * Page images gathered for the preview. pintPDF replaces this list with a new one, so images
     * collected before that call are dropped.
     */
    private List<File> imagePaths;
    /**
     * Entries whose pages have been collected. The contains checks keep each entry in it once.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();
    /**
     * Created on first use by showMessageDialog and reused after that.
     */
    protected ProgressDialog dialog;
    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private BaseQuickAdapter adapter;
    /**
     * onDeleteSuccessful refilters only when this holds a non-empty type.
     */
    private String selectedFileType;
    /**
     * 底部选中管理
     */
    private CardView cvFileControl;
    private AppCompatCheckBox ivSelectAll;
    private TextView tvCount;
    private TextView tvDelete;
    private BaseTextView tvPrint;
    private ArrayList<DocumentTypeBean> titles;
    /**
     * Handler bound to this fragment. Messages are passed straight to handleMessage rather than
     * queued, so each step runs synchronously inside the caller.
     */
    private HistoryHandler handler = new HistoryHandler(this);
    /**
     * FILE_OPERATION processes the head of operationFiles. OPEN_PNG downloads the head of
     * pngUrlList.
     */
    private static final int FILE_OPERATION = 1;
    private static final int OPEN_PNG = 2;
    /**
     * Page image URLs from the latest conversion result. Each download uses index 0, and that
     * entry is removed when the download finishes or fails.
     */
    private List<String> pngUrlList;
    /**
     * The last tapped row, or the only selected row when printing. setDocumentHistory reads its
     * name from here.
     */
    private FileItemBean fileItemBean;
    /**
     * Set by keywordSearch. fileFiltering applies the pending search once and then resets it to
     * false.
     */
    private boolean isSearch;
    private String keyword;

    /**
     * Shows the empty view when list has no rows and the content otherwise. It must run after
     * every change to list.
     */
    private void updateEmptyState() {
        LogUtils.logger.d("list.size" + list.size());
        if (list.isEmpty()) {
            stateLayout.showEmpty();
        } else {
            stateLayout.showContent();
        }
    }

    /**
     * Enters or leaves selection mode by resetting every row's status, which clears any checks.
     * Entering also calls updateSelectedCount(false), so the bar starts at zero with delete
     * disabled.
     */
    private void controlBottomView(boolean isShow) {
        if (isShow) {
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean pdf : list) {
                pdf.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            updateSelectedCount(false);
        } else {
            cvFileControl.setVisibility(View.GONE);
            for (FileItemBean pdf : list) {
                pdf.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除
     */
    private void deletePDFFile() {
        // Each selected entry's database record is deleted by its code. The entry is then removed
        // from both the shown rows and the full filtered set, so a later search does not bring it
        // back.
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        for (FileItemBean files : selectedFiles) {
            DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();
            tempDao.deleteTemplateByName(files.getCode());
            list.remove(files);
            if (fileItemList != null) {
                fileItemList.remove(files);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds entries from the history table and appends the matches to list without clearing it,
     * so callers clear list first. When "automaticClearing" is on, only the latest "SavesNumber"
     * records are read.
     */
    private void fileFiltering(String fileType) {
        List<FileItemBean> files = new ArrayList<>();
        DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();
        boolean isClearSave = PreferenceStore.getInstance().getBoolean("automaticClearing");
        int num = PreferenceStore.getInstance().getInt("SavesNumber");
        List<DocumentHistory> templates;
        if (isClearSave) {
            templates = tempDao.findLatestNDocumentHistory(num);
        } else {
            templates = tempDao.findAllDocumentHistory();
        }
        for (int i = 0; i < templates.size(); i++) {
            // Every entry built here gets STATUS_CLOUD and no local file. The row and print code
            // later relies on code, suffix and name rather than a File.
            FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
            FileItemBean pdfBean = new FileItemBean(null, fileItem);
            DocumentHistory entity = templates.get(i);
            pdfBean.setId(entity.getFileId());
            pdfBean.setCode(entity.getCode());
            pdfBean.setFileStatus(FileItemBean.STATUS_CLOUD);
            // Dots are stripped so a stored ".pptx" compares as "pptx" below.
            String fileSuffix = removeDots(entity.getFileSuffix());
            pdfBean.setFileSuffix(fileSuffix);
            pdfBean.setUrl(entity.getUrl());
            pdfBean.setOriginalName(entity.getOriginalName());
            pdfBean.setCreateTimestamp(entity.getCreateTimestamp());
            pdfBean.setFileType(entity.getFileType());
            pdfBean.setFileSize(entity.getFileSize());
            // "all" keeps every record. The other keys compare exact lower-case suffixes, so
            // "PPTX" matches none of them. The keys themselves are case-sensitive, so "Excel" must
            // be passed with a capital E.
            if (fileType.equals("all")) {
                // contains depends on FileItemBean's equals, so records that compare equal are
                // added only once.
                if (!files.contains(pdfBean))
                    files.add(pdfBean);
            } else if (fileType.equals("pdf")) {
                if (!StringUtils2.isEmpty(pdfBean.getFileSuffix())) {
                    if (pdfBean.getFileSuffix().equals("pdf")) {
                        if (!files.contains(pdfBean))
                            files.add(pdfBean);
                    }
                }
            } else if (fileType.equals("word")) {
                if (pdfBean.getFileSuffix().equals("doc") || pdfBean.getFileSuffix().equals("docx") || pdfBean.getFileSuffix().equals("dotx") || pdfBean.getFileSuffix().equals("dot")) {
                    if (!files.contains(pdfBean))
                        files.add(pdfBean);
                }
            } else if (fileType.equals("ppt")) {
                if (pdfBean.getFileSuffix().equals("pptx") || pdfBean.getFileSuffix().equals("ppt")) {
                    if (!files.contains(pdfBean))
                        files.add(pdfBean);
                }
            } else if (fileType.equals("Excel")) {
                if (pdfBean.getFileSuffix().equals("xltx") || pdfBean.getFileSuffix().equals("xlt") || pdfBean.getFileSuffix().equals("xls") || pdfBean.getFileSuffix().equals("xlsx") || pdfBean.getFileSuffix().equals("csv")) {
                    if (!files.contains(pdfBean))
                        files.add(pdfBean);
                }
            } else if (fileType.equals("txt")) {
                if (pdfBean.getFileSuffix().equals("txt")) {
                    if (!files.contains(pdfBean))
                        files.add(pdfBean);
                }
            }
        }

        // 使用Lambda表达式进行排序
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            files.sort(Comparator.comparingLong(FileItemBean::getCreateTimestamp).reversed());
        } else {
            // 使用Comparator进行排序
            Collections.sort(files, (o1, o2) ->
                    Long.compare(o2.getCreateTimestamp(), o1.getCreateTimestamp()));
        }
        // Snapshot of the filtered, sorted set. keywordSearch filters from it without reading the
        // database again.
        fileItemList = new ArrayList<>(files);
        // A pending search adds only matching entries. Because every entry above is STATUS_CLOUD,
        // only the title branch applies here. "Deck.pptx" is compared as "deck.pptx", so the
        // keyword "deck" matches. An empty keyword matches everything.
        if (isSearch) {
            List<FileItemBean> nextList = fileItemList;
            for (FileItemBean item :
                    nextList) {
                if (item.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    // Local files are matched by file name. Database records (status 2) are
                    // matched by name, dot and suffix. Only the title is lower-cased, and the
                    // keyword is used exactly as given.
                    if (item.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                } else if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    String title = item.getOriginalName() + "." + item.getFileSuffix();
                    if (title.toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                }
            }
            // Reset so that the next reload shows every entry.
            isSearch = false;
        } else {
            List<FileItemBean> nextList = new ArrayList<>(fileItemList);
            list.addAll(nextList);
        }
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Full filtered set from the last fileFiltering. It stays null until the first load, and
     * keywordSearch does nothing while it is null or empty.
     */
    List<FileItemBean> fileItemList;

    /**
     * Wires the bottom bar's select-all box, delete and print. It runs after the adapter exists,
     * because updateSelectedCount uses the views found here.
     */
    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        ivSelectAll = findViewById(R.id.iv_file_control);
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isPressed) {
                // isPressed separates a user tap from the setChecked calls in updateSelectedCount,
                // so those calls do not re-run the bulk check or uncheck.
                if (buttonView.isPressed()) {
                    // Checks or unchecks every row. isShowBottomManager then hides the bar when
                    // nothing is left selected.
                    ExcelUtils.updateCheckedStatus(list, isPressed);
                    updateEmptyState();
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    updateSelectedCount(buttonView.isPressed());

                }
            }
        });
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // A view holds one click listener, so this lambda replaces the fragment set on the line
        // above. Delete taps only open the confirmation dialog.
        tvDelete.setOnClickListener((view) -> {
            showDeleteDialog();
        });
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pintPDF();
            }
        });
    }


    /**
     * Stores the search so that a later fileFiltering can apply it, then rebuilds list from
     * fileItemList right away if that is loaded. A false flag or an empty keyword restores every
     * entry. Only names are lower-cased, so "Deck" never matches "deck.pptx".
     */
    public void keywordSearch(boolean isSearch, String keyword) {
        this.isSearch = isSearch;
        this.keyword = keyword;
        if (fileItemList != null && !fileItemList.isEmpty()) {
            List<FileItemBean> nextList = new ArrayList<>(fileItemList);
            list.clear();
            if (isSearch && !StringUtils2.isEmpty(keyword)) {
                for (FileItemBean item :
                        nextList) {
                    String title = item.getOriginalName() + "." + item.getFileSuffix();
                    if (title.toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                }
            } else {
                List<FileItemBean> list1 = new ArrayList<>(nextList);
                list.addAll(list1);
            }
            // The search can arrive before onCreateViewLazy has built the adapter. In that case
            // the rows are updated without a refresh until the view exists.
            if (adapter != null) {
                updateEmptyState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Required by View.OnClickListener. The buttons use their own listeners, so this does nothing.
     */
    @Override
    public void onClick(View v) {

    }


    /**
     * Builds the list, the adapter and the bottom bar. stateLayout must be found before
     * updateEmptyState runs, and initBottomManager is called last.
     */
    @Override
    public void onCreateViewLazy(Bundle saveInstanceState) {
        super.onCreateViewLazy(saveInstanceState);
        setContentView(R.layout.fragment_pdf_history);
        // Starts with no collected pages. pintPDF and onResult add to or replace this list.
        imagePaths = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        updateEmptyState();
        SpacesItemDecoration itemDecoration =
                new SpacesItemDecoration(Objects.requireNonNull(getActivity()), 1);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_pdf_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, FileItemBean item) {
                RoundedRectangleImageView imageView = baseViewHolder.getView(R.id.item_pdf_icon);
                setFileTypeImage(imageView, item);
                CheckBox checkBox = baseViewHolder.getView(R.id.item_pdf_file_checkbox);
                String fileName = FilenameUtils.getName(item.getOriginalName());
                baseViewHolder.setText(R.id.item_pdf_name, fileName + "." + item.getFileSuffix());
                String date = DateUtil2.timeStamp2Date(item.getCreateTimestamp(), null);
                baseViewHolder.setText(R.id.item_pdf_datetime, date);
                // commons-io rounds down to whole units, so 2,500,000 bytes shows as "2 MB".
                String size = FileUtils.byteCountToDisplaySize(item.getFileSize());
                baseViewHolder.setText(R.id.item_pdf_file_size, size);
                // The listener is re-set on every bind so that a recycled view acts on its current
                // item. It is attached before setChecked below, and the isPressed guard keeps
                // those binding calls from changing the status.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            // The index is looked up from the item rather than captured at bind
                            // time, so it stays correct after rows are removed.
                            int position = adapter.getItemPosition(item);
                            LogUtils.logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                            }
                            isShowBottomManager();
                            // The row refresh and the count update are posted, so they run after
                            // the current check-change callback returns.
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


                // Both VISIBLE and INVISIBLE show an unchecked box, and CHECKED shows a checked
                // one.
                if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(false);
                } else if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                }
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null);
        // The footer sits below the rows and is not part of list.
        adapter.setFooterView(footer);
        // A tap clears that row's check, remembers it as fileItemBean, and opens the pages cached
        // under "history" for its code. If there is no cache, or the cache has no images, the
        // record is deleted and the PPT list is reloaded.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                LogUtils.logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                fileItemBean = list.get(position);
                showMessageDialog(com.talranex.resources.R.string.loading);
                String code = fileItemBean.getCode();
                //如果需要预览的文件在cache目录中存在
                boolean isCache = UriFileHelper.isPDFCache(mContext, "history", code, "");
                //获取需要预览的文件在cache目录中的图片集合
                List<File> imagePaths = UriFileHelper.getCachedPDF(mContext, "history", code);

                if (isCache) {
                    if (imagePaths != null && !imagePaths.isEmpty() && imagePaths.size() > 0) {
                        LogUtils.logger.d("imagePaths:" + imagePaths.size());
                        openPrintPng(imagePaths);
                    } else {
                        dismissMessageDialog();
                        ToastUtils.show(getString(com.talranex.resources.R.string.str_file_does_not_exist));
                        DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();
                        tempDao.deleteTemplateByName(code);
                        // Cleared before the reload because fileFiltering appends.
                        list.clear();
                        fileFiltering("ppt");
                    }
                } else {
                    dismissMessageDialog();
                    ToastUtils.show(getString(com.talranex.resources.R.string.str_file_does_not_exist));
                    DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();
                    tempDao.deleteTemplateByName(code);
                    list.clear();
                    fileFiltering("ppt");
                }
            }
        });
        initBottomManager();
    }

    /**
     * 是否显示底部管理
     */

    public void isShowBottomManager() {
        boolean selectedItem = ExcelUtils.isHasSelectedItem(list);
        LogUtils.logger.d("isShowBottomManager:" + selectedItem);
        if (selectedItem) {
            cvFileControl.setVisibility(View.VISIBLE);
        } else {
            cvFileControl.setVisibility(View.GONE);
            updateSelectedCount(false);
        }
    }

    /**
     * Drives the print queue. FILE_OPERATION either takes the head file's pages from the cache or
     * starts a conversion. OPEN_PNG downloads the head page URL. Both loop by calling
     * handleMessage directly, and callbacks re-enter here.
     */
    public class HistoryHandler extends Handler {
        public final WeakReference<PPTHistoryFragment> fragmentRef;
        public String lastProcessedFile = "";
        public String lastError = "";

        public HistoryHandler(PPTHistoryFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the fragment be collected. Once it is gone, messages are
            // ignored.
            if (fragmentRef.get() == null) {
                return;
            }
            PPTHistoryFragment activity = fragmentRef.get();
            switch (msg.what) {
                case FILE_OPERATION:
                    LogUtils.logger.d("FILE_OPERATION operationFiles:" + activity.operationFiles.size());
                    if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                        FileItemBean absolutePath = activity.operationFiles.get(0);
                        LogUtils.logger.d("FILE_OPERATION operationFiles absolutePath:" + absolutePath.getOriginalName());
                        // The cache key is derived from the entry's code, and the compressed-image
                        // temp directory is checked for an "original" copy.
                        String url = OssFileManager.getFileName(absolutePath.getCode());
                        boolean isCache = UriFileHelper.isPDFCache(activity.requireActivity(), UriFileHelper.dirImageCompressTemp, url, "original");
                        List<File> imagePaths = UriFileHelper.getCachedPDFImage(activity.requireActivity(), UriFileHelper.dirImageCompressTemp, url);
                        // Cached pages are appended and the head is dropped, then the next file is
                        // handled at once. With queue [A, B] and A cached, A's pages are added,
                        // the queue becomes [B], and B is processed.
                        if (isCache && imagePaths != null && imagePaths.size() > 0) {
                            LogUtils.logger.d("imagePaths:" + imagePaths.size());
                            activity.imagePaths.addAll(imagePaths);
                            if (!activity.fileItemBeans.contains(absolutePath)) {
                                activity.fileItemBeans.add(absolutePath);
                            }
                            if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                                activity.operationFiles.remove(0);
                                Message message = new Message();
                                message.what = FILE_OPERATION;
                                activity.handler.handleMessage(message);
                            }
                        } else {
                            // Local-file entries are refreshed from disk before conversion: size,
                            // encoded path as code, modification time, name and type code.
                            if (absolutePath.getFileStatus() == FileItemBean.STATUS_LOCAL && absolutePath.getFile() != null) {
                                absolutePath.setFileItem(new FileItem(new File(absolutePath.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED));
                                absolutePath.setId(absolutePath.getId());
                                absolutePath.setUrl(absolutePath.getUrl());
                                absolutePath.setFileSuffix(absolutePath.getFileSuffix());
                                absolutePath.setFileStatus(FileItemBean.STATUS_LOCAL);
                                absolutePath.setFileSize(FileUtils.sizeOf(absolutePath.getFile()));
                                absolutePath.setCode(CodeEncoder.encode(absolutePath.getFile().getAbsolutePath()));
                                absolutePath.setCreateTimestamp(new File(absolutePath.getFile().getAbsolutePath()).lastModified());
                                absolutePath.setOriginalName(PathUtils.getFileNameByPath(absolutePath.getFile().getAbsolutePath()));
                                absolutePath.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(absolutePath.getFile().getAbsolutePath())));
                            }
                            activity.showMessageDialog(com.talranex.resources.R.string.loading);
                            // Conversion is asynchronous. onResult or one of the failure callbacks
                            // continues the queue.
                            OssFileManager.officeConversion(AppInfo.getDeviceUUId(), absolutePath, PPTHistoryFragment.this);
                        }
                    } else {
                        // Queue exhausted: the preview opens with every page collected so far.
                        activity.openPrintPng(activity.imagePaths);
                        activity.dismissMessageDialog();
                    }
                    break;
                case OPEN_PNG:
                    if (activity.pngUrlList.size() > 0) {
                        String pngUrl = activity.pngUrlList.get(0);
                        // The file's code travels in msg.obj and names the saved image. With no
                        // code, nothing is downloaded.
                        String code = (String) msg.obj;
                        LogUtils.logger.d("pngPath = " + pngUrl);
                        if (StringUtils2.isEmpty(code)) {
                            return;
                        }
                        // saveImage or onDownloadFailure continues with the next URL.
                        OssFileManager.downloadAndSaveImage(activity.requireActivity(), pngUrl, PathUtils.getFileNameByPath(pngUrl), code, PPTHistoryFragment.this);
                    } else if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                        // 移除列表中的文件
                        activity.operationFiles.remove(0);
                        // 重新发送FILE_OPERATION消息
                        Message message = new Message();
                        message.what = FILE_OPERATION;
                        activity.handler.handleMessage(message);
                    } else {
                        // 处理完成，打开预览
                        activity.dismissMessageDialog();
                        activity.openPrintPng(activity.imagePaths);
                    }
                    break;
            }
        }
    }

    /**
     * Closes the loading dialog and starts PDFPreviewActivity with the pages and the naming extras
     * from setDocumentHistory.
     */
    private void openPrintPng(List<File> imagePaths) {
        dismissMessageDialog();
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        LogUtils.logger.d("openPrintPng" + imagePaths.toString());
        setDocumentHistory(intent, imagePaths);
        startActivity(intent);
    }

    /**
     * Printing passes the selected entries' pages, which are cached in the "history" directory by
     * each entry's code, as a tapped row's are.
     */
    private void pintPDF() {
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedItem(list);
        // Only a single selection replaces fileItemBean. With several selected, setDocumentHistory
        // passes the whole selection instead.
        if (selectedFiles.size() == 1) {
            fileItemBean = selectedFiles.get(0);
        }
        showMessageDialog(com.talranex.resources.R.string.loading);
        // Copy of the selection for the handler and the failure callbacks, which consume it from
        // index 0.
        operationFiles = new ArrayList<>(selectedFiles);
        imagePaths = new ArrayList<>();
        for (FileItemBean item : selectedFiles) {
            List<File> cachedPDF = UriFileHelper.getCachedPDF(mContext, "history", item.getCode());
            // Entries without a cache add no pages. If three are selected and two are cached, the
            // preview gets only those two entries' pages.
            if (UriFileHelper.isPDFCache(mContext, "history", item.getCode(), "") && cachedPDF != null) {
                imagePaths.addAll(cachedPDF);
            }
        }
        openPrintPng(imagePaths);
    }

    /**
     * With at most one selected file, the name and the report come from fileItemBean, the last
     * opened or printed item. With more, the whole selection is passed under "file_path".
     */
    private void setDocumentHistory(Intent intent, List<File> listItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) listItem);
        bundle.putInt("png_type_path", 2);
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() <= 1) {
            LogUtils.logger.d("getOriginalName = " + fileItemBean.getOriginalName());
            bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix());
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
        } else {
            bundle.putSerializable("file_path", (Serializable) selectedFiles);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFiles);
        }
        intent.putExtras(bundle);
    }

    /**
     * Uses the local file's extension when there is one, and the stored suffix otherwise. Both are
     * lower-cased, so "PPTX" gets the PPT icon. An unknown extension leaves the view's current
     * background unchanged.
     */
    private void setFileTypeImage(RoundedRectangleImageView imageView, FileItemBean fileItemBean) {
        String fileExtension;
        if (fileItemBean.getFile() != null) {
            fileExtension = getFileExtension(fileItemBean.getFile().getAbsolutePath()).toLowerCase();
        } else {
            fileExtension = fileItemBean.getFileSuffix().toLowerCase();
        }
        if (!StringUtils2.isEmpty(fileExtension)) {
            if (fileExtension.equals("pdf")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (fileExtension.equals("xlsx") || fileExtension.equals("xls") || fileExtension.equals("csv") || fileExtension.equals("xltx") || fileExtension.equals("xlt")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (fileExtension.equals("doc") || fileExtension.equals("docx") || fileExtension.equals("dot") || fileExtension.equals("dotx")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (fileExtension.equals("ppt") || fileExtension.equals("pptx")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (fileExtension.equals("txt")) {
                imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }


    /**
     * Confirming deletes the selected entries and then leaves selection mode. Cancelling changes
     * nothing.
     */
    private void showDeleteDialog() {
        new MessageDialog.Builder(getActivity()).setTitle(com.talranex.resources.R.string.str_hint).setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                // 设置确定按钮文本
                .setConfirm(com.talranex.resources.R.string.str_sure)
                // 设置取消按钮文本
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true).setListener(new MessageDialog.OnListener() {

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
     * Returns the text after the last dot, so "/a/b.report.pptx" gives "pptx". It returns null
     * when there is no dot, and "/dir.v2/file" gives "v2/file".
     */
    public String getFileExtension(String url) {
        if (url != null && url.lastIndexOf(".") != -1) {
            return url.substring(url.lastIndexOf(".") + 1);
        }
        return null;
    }


    /**
     * The parent toggles selection mode, and the bottom bar and row statuses follow it.
     */
    @Override
    public void showClickFlag(boolean isShow) {
        super.showClickFlag(isShow);
        controlBottomView(isShow);
    }


    /**
     * Counts the CHECKED rows. With 0, the plain label is shown, delete is disabled and select-all
     * is unchecked. With 3 of 5, the label ends in "(3)". Select-all is checked only when every
     * row is checked. During a select-all press, a partial count leaves the box as it is.
     */
    private void updateSelectedCount(boolean isPress) {
        int count = 0;
        for (FileItemBean pdf : list) {
            if (pdf.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                count++;
            }
        }
        if (count == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
            ivSelectAll.setChecked(false);
        } else {
            tvDelete.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + count + ")");
            if (count == list.size()) {
                ivSelectAll.setChecked(true);
            } else if (!isPress) {
                ivSelectAll.setChecked(false);
            }
        }
    }

    /**
     * Reloads the PPT history each time the fragment starts. list is cleared first because
     * fileFiltering appends.
     */
    @Override
    public void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        list.clear();
        fileFiltering("ppt");
    }


    @Override
    public void onDownloadTxtFailure(String error) {
        // The callback may arrive off the main thread, so the UI work is posted through
        // runOnUiThreadSafe.
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
            }
        });
    }

    @Override
    public void onDownloadTxtSuccess(File imagePath, FileItemBean bean) {

    }

    @Override
    public void onUploadDocument() {

    }

    @Override
    public void onTxtDocument(File txtFile) {

    }

    /**
     * Refilters only when a type has been recorded in selectedFileType.
     */
    @Override
    public void onDeleteSuccessful() {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils2.isEmpty(selectedFileType)) {
                    fileFiltering(selectedFileType);
                }
            }
        });
    }

    /**
     * Conversion succeeded, and result holds this file's page image URLs. They start the OPEN_PNG
     * download chain tagged with the file's code.
     */
    @Override
    public void onResult(JSONArray result, FileItemBean fileItem) {

        if (!fileItemBeans.contains(fileItem)) {
            fileItemBeans.add(fileItem);
        }
        LogUtils.logger.d("转换成功 = " + result);
        showMessageDialog(com.talranex.resources.R.string.loading);
        // This file's pages are added to those collected so far.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        pngUrlList = jsonArrayToStringList(result);
        if (!pngUrlList.isEmpty()) {
            Message message = new Message();
            message.what = OPEN_PNG;
            message.obj = fileItem.getCode();
            handler.handleMessage(message);
        } else {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
            Message message = new Message();
            message.what = OPEN_PNG;
            handler.handleMessage(message);
        }
    }

    @Override
    public void getFileListFail(String code, boolean isLogin) {
        // The failure text passed in as code is shown directly.
        ToastUtils.show(code);
        dismissMessageDialog();
    }

    @Override
    public void getFileList(CloudFilesBean info, boolean maxScore) {

    }

    /**
     * Copies each element as a string, so ["u1","u2"] becomes [u1, u2]. An empty array gives an
     * empty list.
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            stringList.add(jsonArray.getString(i));
        }
        return stringList;
    }

    /**
     * Removes every dot, not just a leading one, so ".tar.gz" becomes "targz". Null is returned as
     * null.
     */
    public String removeDots(String str) {
        if (str == null) {
            return null;
        }
        return str.replace(".", "");
    }


    /**
     * 显示等待框
     */
    @Override
    public void showMessageDialog(int messageId) {
        // The dialog is created once and cannot be cancelled. Later calls return early while the
        // activity is finishing or the dialog is already showing, so repeated loading calls do not
        // restart it.
        if (dialog == null) {
            dialog = new ProgressDialog(requireActivity());
            dialog.setCancelable(false);
        } else if (requireActivity().isFinishing()) {
            return;
        } else if (dialog.isShowing()) {
            return;
        }
        dialog.setMessage(getString(messageId));
        dialog.showLoading();
    }

    /**
     * 取消等待框
     */
    @Override
    public void dismissMessageDialog() {
        // Safe to call repeatedly, because it dismisses only a dialog that is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onFileConversionTaskFailed(AppResponse response) {
        // The failed file is skipped and the queue continues. With nothing left, the preview opens
        // with the pages collected so far.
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
    public void onFileConvertFailure(AppResponse response) {
        // Same continuation as a failed task, posted to the UI thread.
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

    @Override
    public void onDownloadFailure(String errorMessage, String code) {
        // A failed page download skips only that URL, so the file's other pages are still fetched.
        // After the last URL, the next file is processed, and after the last file the preview
        // opens.
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                if (pngUrlList.size() > 0) {
                    pngUrlList.remove(0);
                    Message message = new Message();
                    message.what = OPEN_PNG;
                    message.obj = code;
                    handler.handleMessage(message);
                } else if (operationFiles != null && operationFiles.size() > 0) {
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

    @Override
    public void onFileConvertError(String errorMessage) {
        // Same skip-and-continue as a failed conversion, posted to the UI thread.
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

    @Override
    public void saveImage(File imagePath, String code) {
        // Each saved page is added once. OPEN_PNG always downloads index 0, so removing index 0
        // here drops the URL that was just saved. With [p1, p2], p1 is saved and the list becomes
        // [p2], p2 is downloaded, and then the next file is processed.
        if (!imagePaths.contains(imagePath))
            imagePaths.add(imagePath);
        if (pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            Message message = new Message();
            message.what = OPEN_PNG;
            message.obj = code;
            handler.handleMessage(message);
        } else if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message = new Message();
            message.what = FILE_OPERATION;
            handler.handleMessage(message);
        } else {
            dismissMessageDialog();
            openPrintPng(imagePaths);
        }
    }

    @Override
    public void onDetach() {
        // Only the parent's detach runs. The handler's weak reference is what keeps a late
        // callback from holding the fragment.
        super.onDetach();

    }
}

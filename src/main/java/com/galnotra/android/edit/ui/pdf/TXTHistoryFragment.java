/*
 * Lists the saved print-history records whose suffix is txt, lets the user pick rows to delete or
 * send to a preview screen, and walks picked files through cache lookup, download or conversion.
 * onFragmentStartLazy clears list and calls fileFiltering, which reads the history DAO, builds one
 * FileItemBean per record, keeps only the txt suffix, sorts newest first and fills list, the rows
 * the adapter shows. Selected files are copied into the operationFiles queue. HistoryHandler
 * message codes 1, 2 and 3 drive conversion to page images, page-image download and text download.
 * Each success or failure callback removes the head of its queue and sends the next code, until an
 * empty queue opens PDFPreviewActivity or TxtPreviewActivity.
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
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.CodeEncoder;
import com.talranex.uitils.FileManager;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.temp.database.DocumentHistoryDao;
import com.galnotra.android.edit.ui.temp.database.DocumentPrintHistoryDB;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.DateUtil2;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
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

import deviceinfo.AppInfo;

import toast.ToastUtils;

import util.StringUtils2;

public class TXTHistoryFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {

    private RecyclerView recyclerView;
    /**
     * Rows the adapter displays. fileFiltering and keywordSearch only append to it, so every
     * caller clears it first when it wants a fresh set.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    private BaseQuickAdapter adapter;
    private TextView tvDelete, tvCount;
    private CardView cvFileControl;
    private AppCompatCheckBox ivSelectAll;
    private boolean isSearch;
    private String keyword;
    /**
     * Unfiltered result of the last fileFiltering run. keywordSearch filters from this copy
     * without querying the database again, and deletePDFFile removes deleted rows from it so a
     * later search does not bring them back.
     */
    List<FileItemBean> fileItemList;
    private BaseTextView tvPrint;
    protected ProgressDialog dialog;
    /**
     * Page-image URLs from the last conversion result, used as a queue: message 2 downloads index
     * 0, and saveImage or onDownloadFailure removes it before the next download.
     */
    private List<String> pngUrlList;
    /**
     * Files still to be processed, head first. Every completion or failure callback removes index
     * 0 before dispatching the next handler message, so the head is always the file in progress.
     */
    private List<FileItemBean> operationFiles;
    /**
     * Image files gathered for PDFPreviewActivity, from the history cache, the conversion cache or
     * downloaded pages.
     */
    private List<File> imagePaths;
    /**
     * Text files gathered for TxtPreviewActivity by onTxtDocument and processingTXT.
     */
    private List<File> TXTPaths = new ArrayList<>();
    private ArrayList<DocumentTypeBean> titles;
    /**
     * Fixed to "txt", so fileFiltering only ever takes its txt branch; it is also sent as the
     * file_type_path extra for the text preview.
     */
    private final String selectedFileType = "txt";
    /**
     * Beans whose content has been obtained from cache, download or conversion; each add is
     * guarded by contains, so a bean appears at most once as far as FileItemBean's equals decides.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();
    /**
     * Row whose name goes into the single-file intent extras: set when a row is tapped, or by
     * pintPDF when exactly one row is selected.
     */
    private FileItemBean fileItemBean;
    private boolean isViewCreated = false;
    private StateLayout stateLayout;
    private AppExecutors appExecutors;
    /**
     * Holds this fragment through a weak reference. Its handleMessage is called directly rather
     * than through a message queue, so each step runs at once on the caller's thread, nested
     * inside the callback that triggered it.
     */
    private HistoryHandler handler = new HistoryHandler(this);

    public List<File> getImagePaths() {
        return imagePaths;
    }

    public List<FileItemBean> getOperationFiles() {
        return operationFiles;
    }

    public List<String> getPngUrlList() {
        return pngUrlList;
    }

    public List<FileItemBean> getFileItemBeans() {
        return fileItemBeans;
    }

    public HistoryHandler getHandler() {
        return handler;
    }

    @Override
    public void onCreateViewLazy(Bundle inflater) {
        super.onCreateViewLazy(inflater);
        setContentView(R.layout.fragment_pdf_history);
        isViewCreated = true;
        // Supplies the network executor used by processingTXT; onDestroy shuts it down.
        appExecutors = new AppExecutors();
        imagePaths = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must follow the stateLayout lookup because updateEmptyState uses it. list is still empty
        // here, so the empty view shows until the first load.
        updateEmptyState();
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(Objects.requireNonNull(getActivity()), 1);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // Binds each FileItemBean in list to a row; the adapter holds list itself, so changes to
        // list appear after a notify call.
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_pdf_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, FileItemBean fileItem) {
                RoundedRectangleImageView iv = helper.getView(R.id.item_pdf_icon);
                setFileTypeImage(iv, fileItem);
                CheckBox cb = helper.getView(R.id.item_pdf_file_checkbox);
                // FilenameUtils.getName drops any directory part, so an original name of
                // "docs/notes" with suffix "txt" shows as "notes.txt".
                helper.setText(R.id.item_pdf_name, FilenameUtils.getName(fileItem.getOriginalName()) + "." + fileItem.getFileSuffix());
                helper.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(fileItem.getCreateTimestamp(), null));
                // byteCountToDisplaySize rounds down to whole units, so 1500 bytes shows as "1
                // KB".
                helper.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(fileItem.getFileSize()));
                // The listener is attached before the setChecked calls below, so binding also
                // fires it. The isPressed test lets only a user's tap change the row's status.
                cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    //判断是否是点击事件
                    if (buttonView.isPressed()) {
                        // Finds the position from the bound item rather than the view holder, so
                        // the lookup follows the item's current place in list.
                        int position = adapter.getItemPosition(fileItem);
                        Logger.d("position:" + position + "isChecked:" + isChecked);
                        if (isChecked) {
                            list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                        } else {
                            list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                        }
                        isShowBottomManager();
                        // The row refresh and count update run in a posted runnable instead of
                        // inside the checkbox callback that is still in progress.
                        HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(position);
                                updateSelectedCount(false);
                            }
                        });
                    }
                });
                // STATUS_VISIBLE and STATUS_INVISIBLE both show an unchecked box; only
                // STATUS_CHECKED shows a checked one.
                if (fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    cb.setVisibility(View.VISIBLE);
                    cb.setChecked(false);
                } else if (fileItem.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    cb.setVisibility(View.VISIBLE);
                    cb.setChecked(true);
                }
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //设置底部View
        View itemPdfBottomView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null);
        // The footer is inflated with no parent, so its root layout parameters are not applied
        // from the list.
        adapter.setFooterView(itemPdfBottomView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                // Tapping a row does not select it; the row is set to the unselected status, and
                // fileItemBean alone carries it into the intent extras.
                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                fileItemBean = list.get(position);
                showMessageDialog(com.talranex.resources.R.string.loading);
                String string = list.get(position).getCode();
                boolean pdfCache = UriFileHelper.isPDFCache(mContext, "history", string, "");
                List<File> cachedPDF = UriFileHelper.getCachedPDF(mContext, "history", string);
                if (pdfCache && cachedPDF != null && cachedPDF.size() > 0) {
                    Logger.d("imagePaths:" + cachedPDF.size());
                    openPrintPng(cachedPDF);
                } else {
                    dismissMessageDialog();
                    ToastUtils.show(getString(com.talranex.resources.R.string.str_file_does_not_exist));
                    DocumentPrintHistoryDB.getInstance(mContext).tempDao().deleteTemplateByName(string);
                    // Cleared before reloading because fileFiltering appends to list rather than
                    // replacing it.
                    list.clear();
                    fileFiltering(selectedFileType);
                }
            }
        });
        initBottomManager();
    }

    /**
     * 显示底部管理页
     */
    public void isShowBottomManager() {
        // Shows the bottom control card while ExcelUtils reports a selected row in list. When none
        // is reported, the card is hidden and the count label is reset through
        // updateSelectedCount.
        boolean hasSelectedItem = ExcelUtils.isHasSelectedItem(list);
        Logger.d("isShowBottomManager:" + hasSelectedItem);
        if (hasSelectedItem) {
            cvFileControl.setVisibility(View.VISIBLE);
        } else {
            cvFileControl.setVisibility(View.GONE);
            updateSelectedCount(false);
        }
    }

    /**
     * 文件过滤
     */
    private void fileFiltering(String selected) {
        List<FileItemBean> items = new ArrayList<>();
        DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();
        List<DocumentHistory> documentHistoryArrayList;
        // When the automaticClearing preference is on, the DAO query gets the SavesNumber
        // preference as its count; otherwise every history record is fetched.
        boolean isEnabled = PreferenceStore.getInstance().getBoolean("automaticClearing");
        int savesNumber = PreferenceStore.getInstance().getInt("SavesNumber");
        if (isEnabled) {
            documentHistoryArrayList = tempDao.findLatestNDocumentHistory(savesNumber);
        } else {
            documentHistoryArrayList = tempDao.findAllDocumentHistory();
        }

        for (int i = 0; i < documentHistoryArrayList.size(); i++) {
            // Each bean starts with no local file, a FileItem in STATUS_VISIBLE (shown as an
            // unchecked box) and STATUS_CLOUD, which is why the search below matches cloud rows by
            // name and suffix.
            FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
            FileItemBean fileItemBean = new FileItemBean(null, fileItem);
            DocumentHistory templates = documentHistoryArrayList.get(i);
            fileItemBean.setId(templates.getFileId());
            fileItemBean.setCode(templates.getCode());
            fileItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
            // Stored suffixes may carry a dot; removeDots turns ".txt" into "txt", so the equality
            // checks below and the "." joined for display work. Comparisons are case-sensitive, so
            // "TXT" does not match "txt".
            fileItemBean.setFileSuffix(removeDots(templates.getFileSuffix()));
            fileItemBean.setUrl(templates.getUrl());
            fileItemBean.setOriginalName(templates.getOriginalName());
            fileItemBean.setCreateTimestamp(templates.getCreateTimestamp());
            fileItemBean.setFileType(templates.getFileType());
            fileItemBean.setFileSize(templates.getFileSize());
            // Only the txt branch runs here, since the argument is always selectedFileType. Each
            // contains check drops beans that FileItemBean's equals treats as duplicates.
            if (selected.equals("all")) {
                if (!items.contains(fileItemBean)) {
                    items.add(fileItemBean);
                }
            } else if (selected.equals("pdf")) {
                // Only this branch checks for an empty suffix first; the others call equals on the
                // suffix directly and so expect it to be non-null.
                if (!StringUtils2.isEmpty(fileItemBean.getFileSuffix()) && fileItemBean.getFileSuffix().equals("pdf")) {
                    if (!items.contains(fileItemBean)) {
                        items.add(fileItemBean);
                    }
                }
            } else if (selected.equals("word")) {
                if (fileItemBean.getFileSuffix().equals("doc") || fileItemBean.getFileSuffix().equals("docx") || fileItemBean.getFileSuffix().equals("dotx") || fileItemBean.getFileSuffix().equals("dot")) {
                    if (!items.contains(fileItemBean)) {
                        items.add(fileItemBean);
                    }
                }
            } else if (selected.equals("ppt")) {
                if (fileItemBean.getFileSuffix().equals("pptx") || fileItemBean.getFileSuffix().equals("ppt")) {
                    if (!items.contains(fileItemBean)) {
                        items.add(fileItemBean);
                    }
                }
            } else if (selected.equals("Excel")) {
                if (fileItemBean.getFileSuffix().equals("xltx") || fileItemBean.getFileSuffix().equals("xlt") || fileItemBean.getFileSuffix().equals("xls") || fileItemBean.getFileSuffix().equals("xlsx") || fileItemBean.getFileSuffix().equals("csv")) {
                    if (!items.contains(fileItemBean)) {
                        items.add(fileItemBean);
                    }
                }
            } else if (selected.equals("txt")) {
                if (fileItemBean.getFileSuffix().equals("txt")) {
                    if (!items.contains(fileItemBean)) {
                        items.add(fileItemBean);
                    }
                }
            }
        }

        // 按创建时间倒序排序
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            items.sort(Comparator.comparingLong(FileItemBean::getCreateTimestamp).reversed());
        } else {
            Collections.sort(items, (fileItein1, fileItein2) -> {
                long timestamp1 = fileItein1.getCreateTimestamp();
                long timestamp2 = fileItein2.getCreateTimestamp();
                return Long.compare(timestamp2, timestamp1);
            });
        }

        fileItemList = new ArrayList<>(items);
        // A search stored earlier by keywordSearch is applied once to this load, and then cleared
        // so the next load shows everything. Local rows match on the file name and cloud rows on
        // name plus suffix; both texts are lower-cased, but the keyword is used exactly as passed.
        if (isSearch) {
            for (FileItemBean item : fileItemList) {
                if (item.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (item.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                } else if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    // The name and suffix are joined with a dot, as the row shows them, so the
                    // keyword "notes.txt" matches "notes" plus "txt".
                    if ((item.getOriginalName() + "." + item.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                }
            }
            isSearch = false;
        } else {
            ArrayList<FileItemBean> newItemBeans = new ArrayList<>(fileItemList);
            list.addAll(newItemBeans);
        }
        // Switches between the empty view and the content before the adapter redraws.
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes every dot, not just a leading one: ".txt" gives "txt" and ".tar.gz" gives "targz".
     * Null comes back as null.
     */
    public String removeDots(String fileSuffix) {
        if (fileSuffix == null) {
            return null;
        }
        return fileSuffix.replace(".", "");
    }

    /**
     * Stores the flag and keyword first. If no load has produced rows yet, they wait for the next
     * fileFiltering run. Otherwise list is refilled from the fileItemList snapshot: an empty
     * keyword or false flag restores all rows, and any other keyword keeps rows whose
     * name-dot-suffix contains it. The adapter check allows this call before the view exists.
     */
    public void keywordSearch(boolean isSearch, String keyword) {
        this.isSearch = isSearch;
        this.keyword = keyword;
        if (fileItemList != null && !fileItemList.isEmpty()) {
            List<FileItemBean> fileItems = new ArrayList<>(fileItemList);
            list.clear();
            if (isSearch && !StringUtils2.isEmpty(keyword)) {
                for (FileItemBean item : fileItems) {
                    // Matches the keyword against the name joined to its suffix with a dot, as
                    // the row shows it.
                    if ((item.getOriginalName() + "." + item.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                }
            } else {
                ArrayList<FileItemBean> newItemBeans = new ArrayList<>(fileItems);
                list.addAll(newItemBeans);
            }
            if (adapter != null) {
                updateEmptyState();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up the control card and its buttons, and so must run after setContentView.
     * isShowBottomManager, onResumeLazy and updateSelectedCount use the views found here.
     */
    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        ivSelectAll = findViewById(R.id.iv_file_control);
        // updateSelectedCount calls setChecked on this box, and that also fires this listener. The
        // isPressed test keeps those calls from selecting or clearing every row again.
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 是否是点击事件
                if (buttonView.isPressed()) {
                    ExcelUtils.updateCheckedStatus(list, isChecked);
                    updateEmptyState();
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    // isPressed is true inside this branch, so updateSelectedCount will not
                    // uncheck the select-all box during the tap.
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // A view keeps one click listener, so this lambda replaces the one set on the line above,
        // and tapping delete opens the confirmation dialog.
        tvDelete.setOnClickListener(view -> showDeleteDialog());
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pintPDF();
            }
        });
    }

    /**
     * Gathers the cached "history" PDF files of every selected row and opens the PDF preview with
     * them; rows with no cache add nothing, and the preview opens with whatever was gathered. The
     * selection is also copied into operationFiles.
     */
    private void pintPDF() {
        List<FileItemBean> selectedItem = ExcelUtils.getSelectedItem(list);
        showMessageDialog(com.talranex.resources.R.string.loading);
        if (selectedItem.size() == 1) {
            fileItemBean = selectedItem.get(0);
        }
        operationFiles = new ArrayList<>(selectedItem);

        imagePaths = new ArrayList<>();
        for (FileItemBean path : selectedItem) {
            String string = path.getCode();
            boolean pdfCache = UriFileHelper.isPDFCache(mContext, "history", string, "");
            List<File> cachedPDF = UriFileHelper.getCachedPDF(mContext, "history", string);
            if (pdfCache && cachedPDF != null && cachedPDF.size() > 0) {
                imagePaths.addAll(cachedPDF);
            }
        }
        openPrintPng(imagePaths);
    }

    /**
     * 批量删除文件
     */
    private void deletePDFFile() {
        // Deletes each selected row's database record by code and removes it from both list and
        // the fileItemList snapshot. The empty state is refreshed by controlBottomView, which the
        // delete dialog calls next.
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        for (FileItemBean item : selectedFiles) {
            DocumentPrintHistoryDB.getInstance(mContext).tempDao().deleteTemplateByName(item.getCode());
            list.remove(item);
            if (fileItemList != null) {
                fileItemList.remove(item);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Reloads each time the fragment starts, so records added or removed elsewhere appear. The
        // clear is needed because fileFiltering appends.
        list.clear();
        fileFiltering(selectedFileType);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showClickFlag(boolean flag) {
        super.showClickFlag(flag);
        controlBottomView(flag);
    }

    private void controlBottomView(boolean flag) {
        if (flag) {
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean n : list) {
                n.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            updateSelectedCount(false);
        } else {
            cvFileControl.setVisibility(View.GONE);
            for (FileItemBean n : list) {
                n.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示删除对话框
     */
    private void showDeleteDialog() {
        new MessageDialog.Builder(getActivity())
                .setTitle(com.talranex.resources.R.string.str_hint)//设置标题
                .setMessage(com.talranex.resources.R.string.str_del_pdf_message)//提示信息
                .setConfirm(com.talranex.resources.R.string.str_sure)//确定
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))//取消
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deletePDFFile();
                        // Hides the card and resets the remaining rows after the delete; it also
                        // refreshes the empty state, so deleting every row shows the empty view.
                        controlBottomView(false);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
    }

    /**
     * Counts rows in STATUS_CHECKED. With zero, the label has no count, delete is disabled and
     * select-all is unchecked. Otherwise, with 2 of 5 selected, the label gets "(2)" appended, and
     * select-all is checked only when the count equals the list size. A partial count unchecks it
     * unless the call came from a select-all tap.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int count = 0;
        for (FileItemBean fileItem : list) {
            int isCheckedStatus = fileItem.getFileItem().getIsCheckedStatus();
            if (isCheckedStatus == FileItem.STATUS_CHECKED) {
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
            } else if (!isClickSelectedAll) {
                ivSelectAll.setChecked(false);
            }
        }
    }

    @Override
    public void onFileConversionTaskFailed(AppResponse result) {
        dismissMessageDialog();
        ToastUtils.show(com.talranex.resources.R.string.str_please_upload_again);
        if (getOperationFiles() != null && getOperationFiles().size() > 0) {
            getOperationFiles().remove(0);
            Message message = new Message();
            message.what = 1;
            getHandler().handleMessage(message);
        } else {
            openPrintPng(getImagePaths());
        }
    }

    @Override
    public void getFileList(CloudFilesBean result, boolean isDismissDialog) {
    }

    @Override
    public void onDownloadTxtFailure(String message) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
            }
        });
        //处理下一个文件
        if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message1 = new Message();
            message1.what = 3;
            getHandler().handleMessage(message1);
        } else {
            dismissMessageDialog();
            openPrintTxt();
        }
    }

    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {
        if (!getFileItemBeans().contains(fileItemBean)) {
            getFileItemBeans().add(fileItemBean);
        }
        onTxtDocument(file);
    }

    @Override
    public void getFileListFail(String step, boolean isDismissDialog) {
        ToastUtils.show(step);
        dismissMessageDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appExecutors != null) {
            appExecutors.shoutdown();
        }
    }

    @Override
    public void onUploadDocument() {
    }

    @Override
    public void onTxtDocument(File file) {
        if (!TXTPaths.contains(file)) {
            TXTPaths.add(file);
        }
        //处理下一个文件
        if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message = new Message();
            message.what = 3;
            getHandler().handleMessage(message);
        } else {
            dismissMessageDialog();
            openPrintTxt();
        }
    }

    /**
     * Starts TxtPreviewActivity with every file gathered in TXTPaths, using the one-argument
     * setDocumentHistory.
     */
    private void openPrintTxt() {
        dismissMessageDialog();
        // TXT文档
        Intent intent = new Intent(getActivity(), TxtPreviewActivity.class);
        setDocumentHistory(intent);
        startActivity(intent);
    }

    /**
     * Handles the head of operationFiles for message 3. A local file first has its bean rebuilt
     * from the file on disk, with its code made from CodeEncoder.encode of the file name. A cached
     * copy, found by the name OssFileManager.getFileName derives from the code, is used at once.
     * Otherwise the file is downloaded when the bean has a URL, or uploaded when it has only a
     * local path.
     */
    private void processingTXT() {
        if (getOperationFiles() != null && getOperationFiles().size() > 0) {
            FileItemBean fileItemBean = getOperationFiles().get(0);
            String fileSuffix = "";
            String absolutePath = "";
            if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                absolutePath = fileItemBean.getFile().getAbsolutePath();
                fileSuffix = FilenameUtils.getExtension(absolutePath).toLowerCase();
            } else {
                absolutePath = "";
                fileSuffix = FilenameUtils.getExtension(fileItemBean.getFileSuffix());
            }
            if (!StringUtils2.isEmpty(absolutePath)) {
                FileItem fileItem = new FileItem(new File(absolutePath), FileItem.STATUS_VISIBLE);
                fileItemBean.setFileItem(fileItem);
                fileItemBean.setId(fileItemBean.getId());
                fileItemBean.setUrl(fileItemBean.getUrl());
                fileItemBean.setFileSuffix(fileSuffix);
                fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                long length = FileUtils.sizeOf(new File(absolutePath)); // 文件大小
                fileItemBean.setFileSize(length);
                fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(absolutePath)));
                fileItemBean.setCreateTimestamp(new File(absolutePath).lastModified());
                fileItemBean.setOriginalName(PathUtils.getFileNameByPath(absolutePath));
                fileItemBean.setCode(CodeEncoder.encode(fileItemBean.getOriginalName()));
            }

            String fileName = OssFileManager.getFileName(fileItemBean.getCode());
            // 检查 TXT 文件缓存
            List<File> TXTPaths = UriFileHelper.getCachedTxt(mContext, UriFileHelper.dirImageCompressTemp, fileName);
            if (TXTPaths != null && TXTPaths.size() > 0) {
                if (!getFileItemBeans().contains(fileItemBean)) {
                    getFileItemBeans().add(fileItemBean);
                }
                getTXTPaths().addAll(TXTPaths);
                // On a cache hit for the last file, removing it empties the queue, and the
                // message-3 call re-enters processingTXT, which reaches the final else and opens
                // the text preview.
                if (getOperationFiles() != null && getOperationFiles().size() > 0) {
                    getOperationFiles().remove(0);
                    Message message = new Message();
                    message.what = 3;
                    getHandler().handleMessage(message);
                }
            } else {
                // 没有缓存
                if (!StringUtils2.isEmpty(fileItemBean.getUrl())) {
                    // The download runs on the network executor. onDownloadTxtSuccess or
                    // onDownloadTxtFailure then continues the queue.
                    appExecutors.getNetworkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            OssFileManager.downloadFile(requireActivity(), fileItemBean.getUrl(), fileItemBean.getOriginalName() + fileItemBean.getFileSuffix(), fileItemBean.getCode(), fileItemBean, TXTHistoryFragment.this);
                        }
                    });
                } else {
                    if (!StringUtils2.isEmpty(absolutePath)) {
                        OssFileManager.upload(requireActivity(), absolutePath, fileItemBean.getCode(), TXTHistoryFragment.this);
                    }
                }
            }
        } else {
            // An empty queue means every file is done, so the text preview opens.
            openPrintTxt();
            dismissMessageDialog();
        }
    }

    @Override
    public void saveImage(File file, String fileMD5) {
        // 保存图像
        if (!getImagePaths().contains(file)) {
            getImagePaths().add(file);
        }
        //剩余待下载的图片地址
        if (getPngUrlList().size() > 0) {
            getPngUrlList().remove(0);
            Message message = new Message();
            message.what = 2;
            message.obj = fileMD5;
            getHandler().handleMessage(message);
        } else { // 全部文件都下载转换完成
            if (getOperationFiles() != null && getOperationFiles().size() > 0) {
                getOperationFiles().remove(0);
                // 继续处理下一份档案
                Message message = new Message();
                message.what = 1;
                getHandler().handleMessage(message);
            } else {
                dismissMessageDialog();
                openPrintPng(getImagePaths());
            }
        }
    }

    @Override
    public void onDownloadFailure(String message, String filePdfMD5) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                if (getPngUrlList().size() > 0) {
                    getPngUrlList().remove(0);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = filePdfMD5;
                    getHandler().handleMessage(message);
                } else {// 全部文件都下载转换完成
                    if (getOperationFiles() != null && getOperationFiles().size() > 0) {
                        getOperationFiles().remove(0);
                        // 继续处理下一份档案
                        Message message = new Message();
                        message.what = 1;
                        getHandler().handleMessage(message);
                    } else {
                        dismissMessageDialog();
                        openPrintPng(getImagePaths());
                    }
                }
            }
        });
    }

    @Override
    public void onFileConvertError(String message) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                if (getOperationFiles() != null && getOperationFiles().size() > 0) {
                    getOperationFiles().remove(0);
                    // 继续处理下一份档案
                    Message message = new Message();
                    message.what = 1;
                    getHandler().handleMessage(message);
                } else {
                    dismissMessageDialog();
                    openPrintPng(getImagePaths());
                }
            }
        });
    }

    @Override
    public void onFileConvertFailure(AppResponse message) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                if (getOperationFiles() != null && getOperationFiles().size() > 0) {
                    getOperationFiles().remove(0);
                    // 继续处理下一份档案
                    Message message = new Message();
                    message.what = 1;
                    getHandler().handleMessage(message);
                } else {// 全部文件都下载转换完成
                    dismissMessageDialog();
                    openPrintPng(getImagePaths());
                }
            }
        });
    }

    // JSONArray 转换为 Java List
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            stringList.add(jsonArray.getString(i));
        }
        return stringList;
    }

    @Override
    public void onResult(JSONArray jsonArray, FileItemBean fileItemBean) {
        if (!getFileItemBeans().contains(fileItemBean)) {
            getFileItemBeans().add(fileItemBean);
        }
        Logger.d("转换成功 = " + jsonArray);
        showMessageDialog(com.talranex.resources.R.string.loading);
        imagePaths = new ArrayList<>();
        pngUrlList = jsonArrayToStringList(jsonArray);
        if (pngUrlList.isEmpty()) {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
            return;
        }
        // 文档转换成功，进行处理转换文档的图片
        if (pngUrlList.size() > 0) {
            Message message = new Message();
            message.what = 2;
            message.obj = fileItemBean.getCode();
            getHandler().handleMessage(message);
        }
    }

    /**
     * Uses contains rather than equality, so type "doc" also accepts the suffix "docx". An empty
     * list gives true.
     */
    public boolean areAllFilesOfType(List<FileItemBean> selectedFiles, String type) {
        for (FileItemBean fileItemBean : selectedFiles) {
            if (!fileItemBean.getFileSuffix().contains(type)) {
                return false; // 只要有一个文件不是指定类型，就返回false
            }
        }
        return true; // 所有文件都是指定类型，返回true
    }

    public List<File> getTXTPaths() {
        return TXTPaths;
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
        isShowBottomManager();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so calls without a fragment prefix, such as getPngUrlList, act on the
     * enclosing fragment. Code 3 handles text files, code 2 downloads the next page image, and
     * code 1 converts the next file or uses its cached page images.
     */
    public class HistoryHandler extends Handler {
        public final WeakReference<TXTHistoryFragment> fragmentRef;
        public String pendingKey = "";
        public String pendingValue = "";

        public HistoryHandler(TXTHistoryFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // If the weak reference has been cleared, the message is dropped and nothing further
            // happens.
            TXTHistoryFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 3:
                        fragment.processingTXT();
                        break;
                    case 2:
                        // Downloads the head URL, using the key carried in msg.obj, which is the
                        // file code from onResult or the key passed back by the download
                        // callbacks. When no URLs remain, it moves to the next file, or opens the
                        // preview when that queue is empty too.
                        if (getPngUrlList().size() > 0) {
                            String pngPath = getPngUrlList().get(0);
                            String key = (String) msg.obj;
                            Logger.d("pngPath = " + pngPath);
                            if (!StringUtils2.isEmpty(key) && !StringUtils2.isEmpty(key)) {
                                OssFileManager.downloadAndSaveImage(fragment.requireActivity(), pngPath, PathUtils.getFileNameByPath(pngPath), key, TXTHistoryFragment.this);
                            }
                        } else {
                            // 全部文件都下载转换完成
                            if (getOperationFiles() != null && getOperationFiles().size() > 0) {
                                getOperationFiles().remove(0);
                                // 继续处理下一份档案
                                Message message = new Message();
                                message.what = 1;
                                getHandler().handleMessage(message);
                            } else {
                                dismissMessageDialog();
                                openPrintPng(getImagePaths());
                            }
                        }
                        break;
                    case 1:
                        Logger.d("FILE_OPERATION operationFiles:" + getOperationFiles().size());
                        // Looks in the temporary image cache, under the "original" variant, for
                        // page images made earlier for the head file. A hit adds them and moves on
                        // at once; if that hit was the last file, the nested message 1 finds an
                        // empty queue and opens the preview.
                        if (getOperationFiles() != null && getOperationFiles().size() > 0) {
                            FileItemBean fileItemBean = getOperationFiles().get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + fileItemBean.getOriginalName());
                            String fileName = OssFileManager.getFileName(fileItemBean.getCode());
                            // 检查 PDF 图片文件缓存
                            boolean pdfCache = UriFileHelper.isPDFCache(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName, "original");
                            List<File> cachedPDF = UriFileHelper.getCachedPDFImage(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName);
                            if (pdfCache && cachedPDF != null && cachedPDF.size() > 0) {
                                Logger.d("imagePaths:" + cachedPDF.size());
                                getImagePaths().addAll(cachedPDF);
                                if (!getFileItemBeans().contains(fileItemBean)) {
                                    getFileItemBeans().add(fileItemBean);
                                }

                                //处理下一个文件
                                if (getOperationFiles() != null && getOperationFiles().size() > 0) {
                                    getOperationFiles().remove(0);
                                    Message message = new Message();
                                    message.what = 1;
                                    getHandler().handleMessage(message);
                                }
                            } else {
                                // 没有缓存
                                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL && fileItemBean.getFile() != null) {
                                    FileItem fileItem = new FileItem(new File(fileItemBean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED);
                                    fileItemBean.setFileItem(fileItem);
                                    fileItemBean.setId(fileItemBean.getId());
                                    fileItemBean.setUrl(fileItemBean.getUrl());
                                    fileItemBean.setFileSuffix(fileItemBean.getFileSuffix());
                                    fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                                    long length = FileUtils.sizeOf(fileItemBean.getFile()); // 文件大小
                                    fileItemBean.setFileSize(length);
                                    String encode = CodeEncoder.encode(fileItemBean.getFile().getAbsolutePath());
                                    fileItemBean.setCode(encode);
                                    fileItemBean.setCreateTimestamp(new File(fileItemBean.getFile().getAbsolutePath()).lastModified());
                                    fileItemBean.setOriginalName(PathUtils.getFileNameByPath(fileItemBean.getFile().getAbsolutePath()));
                                    fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
                                }
                                fragment.showMessageDialog(com.talranex.resources.R.string.loading);
                                // 开始处理 Office 转换
                                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), fileItemBean, TXTHistoryFragment.this);
                            }
                        } else {
                            openPrintPng(getImagePaths());
                            fragment.dismissMessageDialog();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 根据列表是否为空切换状态布局
    private void updateEmptyState() {
        Logger.d("list.size" + list.size());
        if (list.isEmpty()) {
            stateLayout.showEmpty();
        } else {
            stateLayout.showContent();
        }
    }

    @Override
    public void showMessageDialog(int messageId) {
        if (dialog == null) {
            dialog = new ProgressDialog(requireActivity());
        } else {
            if (requireActivity().isFinishing() || dialog.isShowing()) {
                return;
            }
        }
        dialog.setMessage(getString(messageId));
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

    /**
     * Closes the loading dialog and starts PDFPreviewActivity with the given image files.
     */
    private void openPrintPng(List<File> imagePaths) {
        dismissMessageDialog();
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class); //PDF照片预览页面
        Logger.d("openPrintPng" + imagePaths.toString());
        setDocumentHistory(intent, imagePaths);
        startActivity(intent);
    }

    /**
     * The cast to Serializable requires the passed list to be serializable; the ArrayList
     * instances built in this class are. With at most one selected row, the extras carry
     * fileItemBean's "name.suffix", so a tapped row with nothing selected still sends its name.
     * With more, they carry the whole selection. The chosen bean or list is also passed to the
     * report utility.
     */
    private void setDocumentHistory(Intent intent, List<File> imagePaths) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) imagePaths);
        bundle.putInt("png_type_path", 2); //PNG
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() <= 1) {
            if (fileItemBean != null) {
                Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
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
     * Same extras as the two-argument version, but with the gathered TXTPaths and the file type
     * "txt" for the text preview.
     */
    private void setDocumentHistory(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) TXTPaths);
        bundle.putString("file_type_path", selectedFileType);
        bundle.putInt("png_type_path", 2); //文档
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() <= 1) {
            if (fileItemBean != null) {
                Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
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
     * Takes the suffix from the local file path when the bean has a file, otherwise from the
     * bean's suffix, lower-cased. It picks the icon for pdf, Excel, Word, PowerPoint or txt
     * suffixes; any other suffix sets no background.
     */
    private void setFileTypeImage(RoundedRectangleImageView item_pdf_icon, FileItemBean
            fileItem) {
        String fileSuffix = "";
        if (fileItem.getFile() != null) {
            String absolutePath = fileItem.getFile().getAbsolutePath();
            fileSuffix = getFileExtension(absolutePath).toLowerCase();
        } else {
            fileSuffix = fileItem.getFileSuffix().toLowerCase();
        }
        // 获取文件后缀
        if (!StringUtils2.isEmpty(fileSuffix)) {
            // 检查文件后缀是否为 PDF
            if (fileSuffix.equals("pdf")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (fileSuffix.equals("xlsx") || fileSuffix.equals("xls") || fileSuffix.equals("csv") || fileSuffix.equals("xltx") || fileSuffix.equals("xlt")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (fileSuffix.equals("doc") || fileSuffix.equals("docx") || fileSuffix.equals("dot") || fileSuffix.equals("dotx")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (fileSuffix.equals("ppt") || fileSuffix.equals("pptx")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (fileSuffix.equals("txt")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }

    /**
     * Returns the text after the last dot: "/a/b/notes.v2.txt" gives "txt". A path with no dot
     * gives null, and a dot only in a folder name, as in "/a.b/notes", gives "b/notes".
     */
    public String getFileExtension(String filePath) {
        if (filePath != null && filePath.lastIndexOf(".") != -1) {
            return filePath.substring(filePath.lastIndexOf(".") + 1);
        }
        return null;
    }

    @Override
    public void onDeleteSuccessful() {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils2.isEmpty(selectedFileType)) {
                    list.clear();
                    fileFiltering(selectedFileType);
                }
            }
        });
    }
}

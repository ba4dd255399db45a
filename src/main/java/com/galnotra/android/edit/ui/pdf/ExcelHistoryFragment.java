/*
 * Shows the stored print history of spreadsheet documents (xls, xlsx, xlt, xltx, csv) in a
 * RecyclerView, lets the user select rows to delete or print, and opens PDFPreviewActivity with
 * page images. Rows come from the DocumentPrintHistoryDB DAO through fileFiltering into the
 * adapter's backing list, while fileItemList keeps the unsearched set that keywordSearch filters
 * from. Each row's FileItem status (visible, invisible, checked) drives its checkbox, the bottom
 * control bar and the selected count. A conversion chain in FragmentHandler walks operationFiles
 * one file at a time: message 1 takes a file from cache or sends it to OssFileManager for
 * conversion, and onResult and message 2 download its page images one URL at a time. The callbacks
 * advance both queues until the collected imagePaths are opened in the preview.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.content.Context;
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

import toast.ToastUtil;

import util.StringUtils2;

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

/**
 * The fragment is its own OssFileManager callback, so conversion results, image saves and failures
 * arrive here, and each one advances operationFiles or pngUrlList before dispatching the next
 * handler message.
 */
public class ExcelHistoryFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {
    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never reassigned,
     * so the adapter keeps seeing the same instance.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    private BaseQuickAdapter adapter;
    /**
     * Page images collected for the preview; pintPDF replaces it at the start of a print, and the
     * chain appends to it file by file.
     */
    private List<File> imagePaths;
    /**
     * Page image URLs of the file being processed; the head is the one currently downloading, and
     * it is removed once it is saved or fails.
     */
    private List<String> pngUrlList;
    /**
     * isSearch and keyword are set by keywordSearch and read by the next fileFiltering run, which
     * applies the keyword once and then clears isSearch.
     */
    private boolean isSearch;
    private String keyword;
    protected ProgressDialog dialog;
    /**
     * The row last tapped, or the only selected row in pintPDF; setDocumentHistory takes the
     * preview title from it when at most one row is selected.
     */
    private FileItemBean fileItemBean;
    /**
     * Queue of files to turn into images; the head is the file being worked on and is removed when
     * its images are done or it fails.
     */
    private List<FileItemBean> operationFiles;
    private TextView tvDelete;
    private TextView tvCount;
    private BaseTextView tvPrint;
    /**
     * Full filtered and sorted history from the last fileFiltering run; keywordSearch filters from
     * this copy, and deletePDFFile removes from it too, so a search cannot bring back a deleted
     * row.
     */
    List<FileItemBean> fileItemList;
    private AppCompatCheckBox ivSelectAll;
    private CardView cvFileControl;
    private ArrayList<DocumentTypeBean> titles;
    private String selectedFileType;
    /**
     * Files that have passed through the cache or conversion step, each added once by its equals
     * check.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();
    /**
     * The handler is given this fragment but only keeps a weak reference to it.
     */
    private FragmentHandler handler = new FragmentHandler(this);

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_pdf_history);
        imagePaths = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Called before the adapter exists, only to set the state layout from the still-empty
        // list.
        updateEmptyState();

        // requireNonNull throws at once if the fragment has no activity, instead of failing inside
        // the decoration.
        SpacesItemDecoration divider = new SpacesItemDecoration((Context) Objects.requireNonNull(getActivity()), 1);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        recyclerView.addItemDecoration(divider);
        // The adapter binds rows straight from list, so every change to list must be followed by a
        // notify call for the view to match.
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_pdf_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, FileItemBean fileItemBean) {
                RoundedRectangleImageView item_pdf_icon = holder.getView(R.id.item_pdf_icon);
                setFileTypeImage(item_pdf_icon, fileItemBean);
                CheckBox item_pdf_file_checkbox = holder.getView(R.id.item_pdf_file_checkbox);
                // FilenameUtils.getName drops any directory part of the stored name before the
                // suffix is added, so "docs/report" with suffix "xlsx" shows as "report.xlsx".
                holder.setText(R.id.item_pdf_name, FilenameUtils.getName(fileItemBean.getOriginalName()) + "." + fileItemBean.getFileSuffix());
                holder.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(fileItemBean.getCreateTimestamp(), null));
                // Commons IO rounds down to whole units, so 2048 bytes shows as "2 KB" and 1500
                // bytes as "1 KB".
                holder.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(fileItemBean.getFileSize()));

                // 先设置CheckBox的监听器，然后再根据状态设置CheckBox的状态
                item_pdf_file_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isPressed is true only for a user tap, so the setChecked calls made
                        // while binding below do not rewrite the row's status.
                        if (buttonView.isPressed()) {
                            // The position is looked up from the bean at tap time, since the row
                            // may have moved since it was bound.
                            int position = ExcelHistoryFragment.this.adapter.getItemPosition(fileItemBean);
                            Logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                            }

                            // The bar is shown or hidden at once; the row refresh and the count
                            // are posted below.
                            isShowBottomManager();
                            // 使用Handler在主线程更新UI
                            HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    // notifyItemChanged runs after the checkbox callback has
                                    // returned, so the row is rebound outside its own listener.
                                    ExcelHistoryFragment.this.adapter.notifyItemChanged(position); // 更新UI
                                    updateSelectedCount(false);
                                }
                            });
                        }
                    }
                });

                // 根据状态设置CheckBox的状态
                if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    //未选中
                    item_pdf_file_checkbox.setVisibility(View.VISIBLE);
                    // Both VISIBLE and INVISIBLE bind as an unchecked, visible box; only
                    // STATUS_CHECKED shows it ticked.
                    item_pdf_file_checkbox.setChecked(false);
                } else if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    item_pdf_file_checkbox.setVisibility(View.VISIBLE);
                    item_pdf_file_checkbox.setChecked(true);
                }
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        // 调用setAdapter时设置Adapter
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The footer is inflated without a parent; the adapter places it after the last row.
        adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                // The tapped row's status becomes INVISIBLE, which still binds as an unchecked
                // box.
                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                // Kept for setDocumentHistory, which names the preview after this row when no more
                // than one row is selected.
                fileItemBean = list.get(position);
                showMessageDialog(com.talranex.resources.R.string.loading);
                String code = list.get(position).getCode();
                // Pages must both be marked as cached in the "history" directory under the row's
                // code and be listed there; a null or empty list counts as no cache.
                boolean isCache = UriFileHelper.isPDFCache(mContext, "history", code, "");
                List<File> cacheFiles = UriFileHelper.getCachedPDF(mContext, "history", code);
                if (isCache && cacheFiles != null && cacheFiles.size() > 0) {
                    Logger.d("imagePaths:" + cacheFiles.size());
                    //缓存已存在
                    openPrintPng(cacheFiles);
                } else {
                    dismissMessageDialog();
                    ToastUtil.show(getString(com.talranex.resources.R.string.str_file_does_not_exist));
                    //文件不存在
                    DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();
                    // A row whose pages are gone is dropped from the history database by its code,
                    // then the list is rebuilt from the database; list is cleared first because
                    // fileFiltering appends to it.
                    tempDao.deleteTemplateByName(code);
                    list.clear();
                    fileFiltering("Excel");
                }
            }
        });
        // The bottom bar is wired last, after the adapter exists, since its listeners refresh the
        // adapter.
        initBottomManager();
    }

    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);

        tvCount = findViewById(R.id.tv_selected_count);
        ivSelectAll = (AppCompatCheckBox) findViewById(R.id.iv_file_control);
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //isPressed:有效的ui交互可以检测 禁用不可检测
                if (buttonView.isPressed()) {
                    // Applies the box state to every row through ExcelUtils, then refreshes the
                    // state layout, the bar, the rows and the count.
                    ExcelUtils.updateCheckedStatus(list, isChecked);
                    updateEmptyState();
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    // This is always true here, since the listener only gets this far on a press,
                    // so in the partial case updateSelectedCount leaves the box as it is.
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });

        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        // Delete first asks for confirmation; rows are only removed in the dialog's confirm
        // handler.
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        tvDelete.setOnClickListener(v -> {
            showDeleteDialog();
        });
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pintPDF();
            }
        });
    }

    /**
     * Runs the conversion chain. Message 1 handles the head of operationFiles and message 2
     * downloads the head of pngUrlList. The callbacks call handleMessage directly rather than
     * posting, so each step runs at once on the caller's thread and nests inside the call that
     * triggered it.
     */
    public class FragmentHandler extends Handler {

        public String fileCode = "";
        public String fileName = "";
        /**
         * Weak reference to the fragment; once it has been collected, messages are ignored.
         */
        public final WeakReference<ExcelHistoryFragment> fragmentRef;

        public FragmentHandler(ExcelHistoryFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            ExcelHistoryFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // 处理待操作文件列表中的第一个文件
                    case 1:
                        Logger.d("FILE_OPERATION operationFiles:" + fragment.operationFiles.size());
                        if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                            // The head file stays in the queue while it is processed; it is
                            // removed only when its images are done or it fails.
                            FileItemBean fileItemBean = fragment.operationFiles.get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + fileItemBean.getOriginalName());
                            // The cache key is the name OssFileManager derives from the file's
                            // code, looked up in the compressed image temp directory.
                            String fileName = OssFileManager.getFileName(fileItemBean.getCode());
                            boolean isCache = UriFileHelper.isPDFCache(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName, "original");
                            List<File> cacheFiles = UriFileHelper.getCachedPDFImage(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName);
                            if (isCache && cacheFiles != null && cacheFiles.size() > 0) {
                                //缓存已存在
                                Logger.d("imagePaths:" + cacheFiles.size());
                                // Cached images are used as they are, and no conversion is sent
                                // for this file.
                                fragment.imagePaths.addAll(cacheFiles);
                                if (!fragment.fileItemBeans.contains(fileItemBean)) {
                                    fragment.fileItemBeans.add(fileItemBean);
                                }

                                //文件操作完成，删除第一个文件信息
                                if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                                    // Removing the head and dispatching message 1 again moves on
                                    // to the next file; with several cached files this recurses
                                    // once per file.
                                    fragment.operationFiles.remove(0);
                                    Message message = new Message();
                                    message.what = 1;
                                    fragment.handler.handleMessage(message);
                                }
                            } else {
                                // A local file is refreshed from disk before conversion: its size,
                                // modified time, name and type are read again, and its code is
                                // encoded from the absolute path.
                                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL && fileItemBean.getFile() != null) {
                                    //如果是本地文件，就先进行文件Code转换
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

                                fragment.showMessageDialog(com.talranex.resources.R.string.loading);
                                // The result comes back in onResult, or in one of the conversion
                                // failure callbacks, each of which continues the chain.
                                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), fileItemBean, ExcelHistoryFragment.this);
                            }
                        } else {
                            // An empty queue means every file is done, so the collected images go
                            // to the preview; openPrintPng already dismisses the dialog.
                            fragment.openPrintPng(fragment.imagePaths);
                            fragment.dismissMessageDialog();
                        }
                        break;
                    // 下载转换结果中的第一张图片
                    case 2:
                        if (fragment.pngUrlList.size() > 0) {
                            String pngPath = fragment.pngUrlList.get(0);
                            // The code of the file being downloaded rides in msg.obj so the image
                            // can be saved under it.
                            String code = (String) msg.obj;
                            Logger.d("pngPath = " + pngPath);
                            if (!StringUtils2.isEmpty(code) && !StringUtils2.isEmpty(code)) {
                                // The saved file comes back through saveImage, which removes this
                                // URL and dispatches message 2 again, or through
                                // onDownloadFailure.
                                OssFileManager.downloadAndSaveImage(fragment.requireActivity(), pngPath, PathUtils.getFileNameByPath(pngPath), code, ExcelHistoryFragment.this);
                            }

                        } else {
                            // No page URLs left means the current file is finished: it is removed
                            // and message 1 picks up the next, or the preview opens when none
                            // remain.
                            if (fragment.operationFiles != null && fragment.operationFiles.size() > 0) {
                                fragment.operationFiles.remove(0);
                                Message message = new Message();
                                message.what = 1;
                                fragment.handler.handleMessage(message);
                            } else {
                                fragment.dismissMessageDialog();
                                fragment.openPrintPng(fragment.imagePaths);
                            }

                        }
                        break;

                }
            }
        }
    }


    /**
     * Receives the page image URLs of one converted file. The bean is recorded once, the URLs
     * replace pngUrlList, and message 2 starts downloading them.
     */
    @Override
    public void onResult(JSONArray jsonArray, FileItemBean fileItemBean) {
        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }
        Logger.d("转换成功 = " + jsonArray);
        showMessageDialog(com.talranex.resources.R.string.loading);
        // imagePaths is reset when a print job starts, so images from earlier files of the job are kept.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        // Each array entry becomes one URL string, in order.
        pngUrlList = jsonArrayToStringList(jsonArray);
        if (!pngUrlList.isEmpty()) {
            Message message = new Message();
            message.what = 2;
            message.obj = fileItemBean.getCode();
            handler.handleMessage(message);
        } else {
            ToastUtil.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
            // An empty result still advances the chain when more than one file is queued: message
            // 2 finds pngUrlList empty, drops this file and goes on to the next. With one file or
            // none, nothing more is dispatched.
            if (operationFiles != null && operationFiles.size() > 1) {
                Message message = new Message();
                message.what = 2;
                message.obj = fileItemBean.getCode();
                handler.handleMessage(message);
            }
        }

    }

    /**
     * Called for each downloaded page. The file is added once, then the URL just saved is removed
     * and message 2 fetches the next; when no URLs remain, the current file is dropped and message
     * 1 continues, or the preview opens after the last file.
     */
    @Override
    public void saveImage(File filePath, String code) {
        if (!imagePaths.contains(filePath)) {
            imagePaths.add(filePath);
        }

        //删除列表中第一个文件，如果还有剩余 就继续处理
        if (pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            Message message = new Message();
            message.what = 2;
            message.obj = code;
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
     * Edit mode is switched through this override; the bottom bar and every row's checkbox state
     * follow the flag.
     */
    @Override
    public void showClickFlag(boolean flag) {
        super.showClickFlag(flag);
        controlBottomView(flag);
    }


    /**
     * Each time the fragment starts, the list is rebuilt from the database with the Excel filter,
     * clearing first because fileFiltering appends.
     */
    @Override
    public void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        list.clear();
        fileFiltering("Excel");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Rebuilds the rows from the history database. Each record becomes a cloud FileItemBean with
     * an unchecked, visible status, is kept when its suffix matches selectedFileType, and the kept
     * rows are sorted newest first. The result is copied to fileItemList and appended to list,
     * either whole or filtered by a pending keyword.
     */
    private void fileFiltering(String selectedFileType) {
        List<FileItemBean> templist = new ArrayList<>();
        DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();

        // With automatic clearing on, only the SavesNumber newest records are read; otherwise all
        // of them are.
        boolean automaticClearingFlag = PreferenceStore.getInstance().getBoolean("automaticClearing");
        int savesNumber = PreferenceStore.getInstance().getInt("SavesNumber");
        // 使用DAO的方法
        List<DocumentHistory> historyList;
        if (automaticClearingFlag) {
            //只显示最近保存的若干条记录
            historyList = tempDao.findLatestNDocumentHistory(savesNumber);
        } else {
            historyList = tempDao.findAllDocumentHistory();
        }
        for (int i = 0; i < historyList.size(); i++) {
            FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
            FileItemBean template = new FileItemBean(null, fileItem);
            DocumentHistory history = historyList.get(i);
            template.setId(history.getFileId());
            template.setCode(history.getCode());
            template.setFileStatus(FileItemBean.STATUS_CLOUD);
            // Every dot is removed from the stored suffix, so ".xlsx" becomes "xlsx" and matches
            // the comparisons below.
            template.setFileSuffix(removeDots(history.getFileSuffix()));
            template.setUrl(history.getUrl());
            template.setOriginalName(history.getOriginalName());
            template.setCreateTimestamp(history.getCreateTimestamp());
            template.setFileType(history.getFileType());
            template.setFileSize(history.getFileSize());


            // Type names are matched exactly and case-sensitively, so "Excel" must be passed with
            // a capital E; an unknown name keeps no records.
            if (selectedFileType.equals("all")) {
                // Duplicates are dropped by the bean's equals through contains, which scans the
                // list each time.
                if (!templist.contains(template)) {
                    templist.add(template);
                }

            } else if (selectedFileType.equals("pdf")) {
                if (!StringUtils2.isEmpty(template.getFileSuffix()) && template.getFileSuffix().equals("pdf")) {
                    if (!templist.contains(template)) {
                        templist.add(template);
                    }
                }

            } else if (selectedFileType.equals("word")) {
                if (template.getFileSuffix().equals("doc") || template.getFileSuffix().equals("docx") || template.getFileSuffix().equals("dotx") || template.getFileSuffix().equals("dot")) {
                    if (!templist.contains(template)) {
                        templist.add(template);
                    }
                }

            } else if (selectedFileType.equals("ppt")) {
                if (template.getFileSuffix().equals("pptx") || template.getFileSuffix().equals("ppt")) {
                    if (!templist.contains(template)) {
                        templist.add(template);
                    }
                }

            } else if (selectedFileType.equals("Excel")) {
                // Five spreadsheet suffixes count as Excel: xltx, xlt, xls, xlsx and csv.
                if (template.getFileSuffix().equals("xltx") || template.getFileSuffix().equals("xlt") || template.getFileSuffix().equals("xls") || template.getFileSuffix().equals("xlsx") || template.getFileSuffix().equals("csv")) {
                    if (!templist.contains(template)) {
                        templist.add(template);
                    }
                }

            } else if (selectedFileType.equals("txt")) {
                if (template.getFileSuffix().equals("txt")) {
                    if (!templist.contains(template)) {
                        templist.add(template);
                    }
                }
            }

        }

        // 按时间排序
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches sort by createTimestamp in descending order; List.sort needs API 24,
            // so older devices use Collections.sort. Timestamps 100, 300, 200 end up as 300, 200,
            // 100.
            templist.sort(Comparator.comparingLong(FileItemBean::getCreateTimestamp).reversed());
        } else {
            Collections.sort(templist, (o1, o2) -> Long.compare(o2.getCreateTimestamp(), o1.getCreateTimestamp()));
        }

        // Copied after sorting, so results from keywordSearch keep the newest-first order.
        fileItemList = new ArrayList<>(templist);
        if (isSearch) {
            for (FileItemBean item : fileItemList) {
                // Every bean built above is STATUS_CLOUD, so these rows take the name-plus-suffix
                // match below.
                if (item.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    String lowerCaseKeyword = keyword.toLowerCase();
                    String fileName = item.getFile().getName().toLowerCase();
                    if (fileName.contains(lowerCaseKeyword)) {
                        list.add(item);
                    }
                } else if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    String lowerCaseKeyword = keyword.toLowerCase();
                    // Name and suffix are joined with a dot, as displayed. "report" plus "xlsx"
                    // gives "report.xlsx", so the keyword "report.x" matches.
                    String fileName = (item.getOriginalName() + "." + item.getFileSuffix()).toLowerCase();
                    if (fileName.contains(lowerCaseKeyword)) {
                        list.add(item);
                    }
                }
            }
            // The keyword applies to this one rebuild only.
            isSearch = false;
        } else {
            ArrayList<FileItemBean> mTempTXTList = new ArrayList<>(fileItemList);
            list.addAll(mTempTXTList);

        }

        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    private void updateEmptyState() {
        Logger.d("list.size" + list.size());
        // The empty view shows whenever list has no rows, including when a search matched nothing.
        if (list.isEmpty()) {
            stateLayout.showEmpty();
        } else {
            stateLayout.showContent();
        }
    }

    /**
     * true enters edit mode: the bar shows, every row gets an unchecked, visible box, and the
     * count resets. false leaves it: the bar hides and every row is set INVISIBLE.
     */
    private void controlBottomView(boolean flag) {
        if (flag) {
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
                        // Rows are deleted before edit mode is left, so controlBottomView(false)
                        // only resets the rows that remain.
                        deletePDFFile();
                        controlBottomView(false);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Each selected row is removed from the history database by its code and from both list and
     * fileItemList.
     */
    private void deletePDFFile() {
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        for (FileItemBean selectedFile : selectedFiles) {
            // 使用Code作为条件来删除数据库中的记录
            DocumentHistoryDao tempDao = DocumentPrintHistoryDB.getInstance(mContext).tempDao();
            tempDao.deleteTemplateByName(selectedFile.getCode());
            list.remove(selectedFile);
            fileItemList.remove(selectedFile);
        }
        adapter.notifyDataSetChanged();
    }

    public void isShowBottomManager() {
        // The bar shows while any row is checked; when none is, it hides and the count label is
        // reset.
        boolean hasSelectedItem = ExcelUtils.isHasSelectedItem(list);
        Logger.d("isShowBottomManager:" + hasSelectedItem);
        if (hasSelectedItem) {
            cvFileControl.setVisibility(View.VISIBLE);

        } else {
            cvFileControl.setVisibility(View.GONE);
            updateSelectedCount(false);
        }
    }

    private void pintPDF() {
        // The selected items' pages are cached in the "history" directory by code, as a tapped
        // row's are. operationFiles is filled but the conversion chain is not started from here.
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedItem(list);
        showMessageDialog(com.talranex.resources.R.string.loading);
        operationFiles = new ArrayList<>(selectedFiles);
        imagePaths = new ArrayList<>();
        // With a single selection that row names the preview; with several, setDocumentHistory
        // passes the whole selection instead.
        if (selectedFiles.size() == 1) {
            fileItemBean = selectedFiles.get(0);
        }
        for (FileItemBean item : selectedFiles) {
            List<File> cacheFiles = UriFileHelper.getCachedPDF(mContext, "history", item.getCode());
            // Only rows whose pages are marked cached and listed add images; the rest add nothing,
            // and the preview opens with what was found.
            if (UriFileHelper.isPDFCache(mContext, "history", item.getCode(), "") && cacheFiles != null) {
                imagePaths.addAll(cacheFiles);
            }
        }
        openPrintPng(imagePaths);
    }

    /**
     * Counts checked rows and sets the label, the delete button and the select-all box from the
     * count. With 5 rows and 2 checked, the label reads the select-all text plus "(2)" and delete
     * is enabled; with 5 of 5 the box is ticked; with 0, delete is disabled and the box unticked.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int DeteteCount = 0;
        for (FileItemBean file : list) {
            if (file.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                DeteteCount++;
            }
        }
        if (DeteteCount == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
            ivSelectAll.setChecked(false);
        } else {
            tvDelete.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + DeteteCount + ")");
            if (DeteteCount == list.size()) {
                ivSelectAll.setChecked(true);
            } else {
                // When the call comes from the select-all box itself, a partial count leaves the
                // box as the user set it.
                if (!isClickSelectedAll) {
                    ivSelectAll.setChecked(false);
                }
            }
        }
    }

    /**
     * Dismisses the loading dialog and starts PDFPreviewActivity with the images and history
     * details packed by setDocumentHistory.
     */
    private void openPrintPng(List<File> imagePaths) {
        dismissMessageDialog();

        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        // 跳转到对应的Activity
        Logger.d("openPrintPng" + imagePaths.toString());
        setDocumentHistory(intent, imagePaths);
        startActivity(intent);
    }

    /**
     * Type 2 tells the preview screen that png_path holds history images. With one or no selected
     * files, the name comes from fileItemBean, the selected or last tapped entry. With several,
     * the whole selected list is passed.
     */
    private void setDocumentHistory(Intent intent, List<File> imagePaths) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) imagePaths);
        bundle.putInt("png_type_path", 2);
        // The selection is read again here, so the title choice depends on the rows checked when
        // the preview opens.
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() <= 1) {
            Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
            // The title joins name and suffix with a dot, as the row shows it.
            bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + "." + fileItemBean.getFileSuffix());
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
        } else {
            bundle.putSerializable("file_path", (Serializable) selectedFiles);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFiles);
        }
        intent.putExtras(bundle);
    }

    /**
     * fastjson getString turns each element into a string, keeping the array's order; an empty
     * array gives an empty list.
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            stringList.add(jsonArray.getString(i));
        }
        return stringList;
    }


    /**
     * Removes every dot, not just a leading one: ".xlsx" gives "xlsx" and "tar.gz" gives "targz";
     * null stays null.
     */
    public String removeDots(String str) {
        if (str == null) {
            return null;
        }
        return str.replace(".", "");

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Filters fileItemList into list by a case-insensitive substring match on "name.suffix"; a
     * false flag or an empty query restores every row. Nothing changes while fileItemList is
     * empty. The flag and query are also stored so the next fileFiltering run applies them once.
     */
    public void keywordSearch(boolean search, String query) {
        this.isSearch = search;
        this.keyword = query;
        if (!fileItemList.isEmpty()) {
            List<FileItemBean> oldSearch;
            oldSearch = new ArrayList<>(fileItemList);
            list.clear();
            if (search && !StringUtils2.isEmpty(query)) {
                for (FileItemBean item : oldSearch) {
                    String lowerCaseKeyword = query.toLowerCase();
                    String fileName = (item.getOriginalName() + "." + item.getFileSuffix()).toLowerCase();
                    if (fileName.contains(lowerCaseKeyword)) {
                        list.add(item);
                    }
                }
            } else {
                ArrayList<FileItemBean> mTempTXTList = new ArrayList<>(oldSearch);
                list.addAll(mTempTXTList);


            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The dialog is built on first use and shown at once. Later calls do nothing while the
     * activity is finishing or the dialog is already up, so a second call keeps the first message.
     */
    @Override
    public void showMessageDialog(int message) {
        if (dialog == null) {
            dialog = new ProgressDialog(requireActivity());
            // Not cancelable, so the user cannot dismiss it while a conversion or download is
            // still running.
            dialog.setCancelable(false);
        } else {
            // 如果 Activity 已经销毁，则直接返回，不进行弹窗
            if (requireActivity().isFinishing()) {
                return;
            }
            // 弹窗正在显示时，不去刷新弹窗的文本
            if (dialog.isShowing()) {
                return;
            }
        }
        dialog.setMessage(getString(message));
        dialog.showLoading();
    }

    @Override
    public void dismissMessageDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns the text after the last dot: "a/report.v2.xlsx" gives "xlsx"; null, or a name
     * without a dot, gives null.
     */
    public String getFileExtension(String filename) {
        if (filename != null && filename.lastIndexOf(".") != -1) {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }
        return null; // 文件名为空或没有"."
    }


    /**
     * A bean with a File takes its type from the file's path, otherwise from the stored suffix;
     * both are lowercased. A suffix outside the listed types sets no icon.
     */
    private void setFileTypeImage(RoundedRectangleImageView item_pdf_icon, FileItemBean fileItemBean) {
        String originalName;
        if (fileItemBean.getFile() != null) {
            originalName = getFileExtension(fileItemBean.getFile().getAbsolutePath()).toLowerCase();
        } else {
            originalName = fileItemBean.getFileSuffix().toLowerCase();
        }
        if (!StringUtils2.isEmpty(originalName)) {
            if (originalName.equals("pdf")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (originalName.equals("xlsx") || originalName.equals("xls") || originalName.equals("csv") || originalName.equals("xltx") || originalName.equals("xlt")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (originalName.equals("doc") || originalName.equals("docx") || originalName.equals("dot") || originalName.equals("dotx")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (originalName.equals("ppt") || originalName.equals("pptx")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (originalName.equals("txt")) {
                item_pdf_icon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }

    /**
     * Left empty: the history rows come from the local database, not from a cloud file list.
     */
    @Override
    public void getFileList(CloudFilesBean cloudFilesBean, boolean flag) {

    }

    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {

    }

    /**
     * The dialog and toast changes are wrapped in runOnUiThreadSafe, as in the other download and
     * conversion callbacks here.
     */
    @Override
    public void onDownloadTxtFailure(String msg) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtil.show(com.talranex.resources.R.string.str_error_and_retry);
            }
        });
    }

    @Override
    public void onUploadDocument() {

    }

    @Override
    public void getFileListFail(String msg, boolean flag) {
        ToastUtil.show(msg);
        dismissMessageDialog();
    }

    /**
     * A failed page is skipped: its URL is removed and the chain goes on as in saveImage, but
     * nothing is added to imagePaths.
     */
    @Override
    public void onDownloadFailure(String msg, String code) {
        runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtil.show(com.talranex.resources.R.string.str_error_and_retry);

                if (pngUrlList.size() > 0) {
                    pngUrlList.remove(0);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = code;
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

    @Override
    public void onFileConversionTaskFailed(AppResponse response) {
        // As the other failures do, the failed file is dropped and the rest of the selection goes on.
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
     * Conversion failure for the current file: it is dropped and message 1 takes the next, or the
     * preview opens with the images gathered so far.
     */
    @Override
    public void onFileConvertFailure(AppResponse response) {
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

    /**
     * Same advance as onFileConvertFailure, for a conversion error that carries only a message.
     */
    @Override
    public void onFileConvertError(String msg) {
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

    /**
     * After a delete, the list is rebuilt only when selectedFileType holds a type name.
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

    @Override
    public void onTxtDocument(File file) {

    }

}

/*
 * Shows text documents from the local document database merged with the user's cloud file list,
 * lets the user select, delete and print them, and hands prepared files to a preview activity.
 * getData fills rawDataList from the database, copies it (filtered if a search is set) into list,
 * which the adapter shows, then requests the cloud list; the getFileList callback merges server
 * rows in by their code. Printing treats operationFiles as a queue: each file is taken from cache,
 * downloaded, uploaded or converted, and every callback removes the head and calls
 * FileOperationHandler.handleMessage directly with step 1, 2 or 3. Results gather in imagePaths or
 * TXTPaths, and fileItemBeans records which documents contributed them.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import android.app.Activity;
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
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.CodeEncoder;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FileManager;
import com.talranex.uitils.FileNameUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.PathUtils;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.temp.database.MyLocalDocumentDB;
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
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import deviceinfo.AppInfo;

import toast.ToastUtils;

import util.StringUtils2;

import app.json.GsonHolder;

/**
 * Acts as the OssFileManager.FileOperationCallback for every upload, download, conversion and list
 * request it starts, passing itself as the callback. Some callbacks post their work with
 * runOnUiThreadSafe and skip it when the fragment is not added; others, such as onResult,
 * saveImage and onTxtDocument, run their steps on whichever thread calls them.
 */
public class TXTFileFragment extends LazyFragment implements View.OnClickListener, OssFileManager.FileOperationCallback {

    /**
     * Request code given to startActivityForResult in systemFile; onActivityResult only handles a
     * result carrying this same value.
     */
    public static int REQUEST_CHOOSEFILE = 100;
    /**
     * Rows the adapter displays, possibly narrowed by a search. The adapter was built over this
     * very instance, so every refresh clears and refills it in place and then notifies the
     * adapter; adapter positions are indexes into it.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayout controlBottom;
    private StateLayout stateLayout;
    private BaseQuickAdapter<FileItemBean, BaseViewHolder> adapter;
    /**
     * Normal bottom bar, shown while no row is checked; it and cvFileControl are switched so that
     * one is visible at a time.
     */
    private LinearLayout control_bottom;
    /**
     * Selection bar holding the count, select-all, delete and print controls; visible while
     * selection mode is on or a row is checked.
     */
    private CardView cvFileControl;
    private TextView tvCount;
    private TextView tvDelete;
    private BaseTextView tvPrint;
    /**
     * Select-all box; its listener only reacts to user presses, so the setChecked calls in
     * updateSelectedCount do not select or clear rows.
     */
    private AppCompatCheckBox ivSelectAll;
    private AppExecutors appExecutors;
    /**
     * Queue of files being prepared for a preview. Index 0 is the file in progress; each success
     * or failure callback removes it and dispatches the next step, and an empty queue means the
     * preview can open. A new list is assigned at each start, so a queue left from an earlier run
     * is dropped.
     */
    private List<FileItemBean> operationFiles = new ArrayList<>();
    /**
     * Search state set by keywordSearch. Names are lowercased before the contains check but the
     * keyword is used as given, so the keyword "notes" matches "Notes.txt" while "Notes" matches
     * nothing.
     */
    private boolean isSearch;
    private String keyword;
    /**
     * Unfiltered merge of database rows and cloud rows, sorted by ExcelUtils.sortRawDataList;
     * getData, getFileList and keywordSearch rebuild list from it.
     */
    private List<FileItemBean> rawDataList = new ArrayList<>();
    /**
     * Documents whose pages or text went into the current preview; setDocumentHistory turns them
     * into the DocumentHistory JSON passed on. A row tap, a file pick and a non-text print each
     * reset it.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();
    private boolean isViewCreated = false;
    /**
     * Page images gathered for the image preview. It stays null until a row tap, a file pick or
     * pintPDF assigns a new list; saveImage and the cached-page branch of step 1 append to it.
     */
    private List<File> imagePaths;
    /**
     * Text files gathered for TxtPreviewActivity and handed over under the "png_path" key;
     * duplicates are skipped when adding.
     */
    private List<File> TXTPaths = new ArrayList<>();
    /**
     * Row most recently tapped or file most recently picked; setDocumentHistory(Intent) falls back
     * to it when no row is selected.
     */
    private FileItemBean fileItemBean = null;
    /**
     * Records the checked state per adapter position on each toggle; since it is keyed by
     * position, an entry describes whatever row sits there after the list is reloaded.
     */
    private HashMap<Integer, Boolean> isHashMapChecked = new HashMap<>();
    /**
     * Dispatches the queue steps. The code calls handleMessage on it directly instead of sending
     * messages, so each step runs at once on the calling thread and a chain of steps nests inside
     * one call stack.
     */
    private FileOperationHandler handler = new FileOperationHandler(this);
    /**
     * Page image URLs from the last conversion result; index 0 is downloaded next and removed once
     * saveImage or onDownloadFailure handles it.
     */
    private List<String> pngUrlList;
    /**
     * Loading dialog, created on the first showMessageDialog call and reused afterwards.
     */
    protected ProgressDialog dialog;
    /**
     * Snapshot of the rows selected for deletion, consumed by onDeleteSuccessful. A
     * CopyOnWriteArrayList lets that method remove entries while iterating, because its loop walks
     * the snapshot taken when the loop began.
     */
    private CopyOnWriteArrayList<FileItemBean> selectedCloudFiles = new CopyOnWriteArrayList<>();

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_txt_file);
        // Marks the view as present so onPageSelected and onPause act only after the layout is
        // set.
        isViewCreated = true;
    }

    public void onPageSelected() {
        if (isViewCreated) {
            // initView runs first because it looks up the bottom bars that controlDeleteManager
            // then toggles; on the first selection those fields are still null before it.
            loadData();
            // Leaves selection mode: the normal bar is shown and every row gets STATUS_INVISIBLE,
            // which convert still draws as an unchecked box.
            controlDeleteManager(false);
        }
    }

    private void loadData() {
        initView();
    }

    private void unloadData() {
        
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isViewCreated) {
            unloadData();
        }
    }

    @Override
    public void onResumeLazy() {
        super.onResumeLazy();
    }

    /**
     * Builds the list, its adapter and the bottom bar, then loads local documents followed by the
     * cloud list. It runs again on each page selection, so a new adapter is made each time, while
     * the executor is made only once.
     */
    private void initView() {

        // initView runs on every page selection; the executor is made once and shut down in
        // onDestroy.
        if (appExecutors == null) appExecutors = new AppExecutors();

        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        findViewById(R.id.upload_open_local_file).setOnClickListener(this);
        findViewById(R.id.upload_tips_text).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacesItemDecoration decoration = new SpacesItemDecoration(Objects.requireNonNull(getActivity()), 1);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        // Added only when none exists, because initView runs again on each page selection and each
        // call would otherwise stack another divider.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(decoration);
        // Built over list itself, so later edits to list followed by a notify call are what the
        // screen shows.
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_txt_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, FileItemBean item) {

                RoundedRectangleImageView pdfIcon = holder.getView(R.id.item_pdf_icon);
                BaseTextView pdfName = holder.getView(R.id.item_pdf_name);
                BaseTextView pdfDateTime = holder.getView(R.id.item_pdf_datetime);
                BaseTextView pdfFileSize = holder.getView(R.id.item_pdf_file_size);
                CheckBox pdfFileCheckbox = holder.getView(R.id.item_pdf_file_checkbox);
                ImageView imgCloud = holder.getView(R.id.img_cloud);

                // Cloud-only rows carry no File, so their icon comes from the stored suffix and
                // the cloud badge is shown; rows with a file take the extension from the path.
                if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    setFileTypeImage(pdfIcon, removeDots(item.getFileSuffix()));
                    imgCloud.setVisibility(View.VISIBLE);
                } else {
                    // getFileExtension returns null when the path has no dot, in which case the
                    // lowercase step is skipped and setFileTypeImage leaves the icon alone.
                    String extension = getFileExtension(item.getFile().getAbsolutePath());
                    String fileExtension = extension != null ? extension.toLowerCase() : null;
                    setFileTypeImage(pdfIcon, fileExtension);
                    imgCloud.setVisibility(View.GONE);
                }

                // Sets the icon once more from the stored suffix with its dot removed, e.g. ".txt"
                // becomes "txt". An empty or unknown suffix makes setFileTypeImage do nothing, so
                // the icon chosen above stays in that case.
                setFileTypeImage(pdfIcon, removeDots(item.getFileSuffix()));
                // The stored suffix keeps its dot, so the name reads, for example, "notes" +
                // ".txt" = "notes.txt".
                holder.setText(R.id.item_pdf_name, item.getOriginalName() + item.getFileSuffix());
                holder.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(item.getCreateTimestamp(), null));
                // byteCountToDisplaySize rounds down to whole units, so 1536 bytes shows as "1
                // KB".
                holder.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(item.getFileSize()));

                // 注意，由于子视图出租了事件，我们要监听父视图以增加按钮的点击区域
                pdfFileCheckbox.post(() -> {
                    View parent = (View) pdfFileCheckbox.getParent(); // 假设直接父视图
                    // The second post waits until the parent has laid out, so getHitRect returns
                    // the box's real bounds rather than an empty rectangle.
                    parent.post(() -> {
                        Rect delegateArea = new Rect();
                        pdfFileCheckbox.getHitRect(delegateArea);
                        // 20 dp in pixels, e.g. a density of 3.0 gives 60 px added to each side.
                        int deltaPx = (int) (parent.getResources().getDisplayMetrics().density * 20); // 每边扩展20dp
                        delegateArea.top -= deltaPx;
                        delegateArea.bottom += deltaPx;
                        delegateArea.left -= deltaPx;
                        delegateArea.right += deltaPx;
                        // A view keeps a single TouchDelegate, so each bind replaces the one set
                        // before on the same parent.
                        parent.setTouchDelegate(new TouchDelegate(delegateArea, pdfFileCheckbox));
                    });
                });

                // Set afresh on each bind so the listener refers to the item now bound to this
                // recycled view.
                pdfFileCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only user presses count: the setChecked calls further down in convert
                        // also fire this listener while binding, and without this check they would
                        // change the row's status.
                        if (buttonView.isPressed()) {
                            // The position is looked up from the item rather than kept from
                            // binding, so it matches the item's current index in list.
                            int position = adapter.getItemPosition(item);

                            Logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                                isHashMapChecked.put(position, true);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                                isHashMapChecked.put(position, false);
                            }
                            isShowBottomManager(); // 显示底部管理
                            // 异步使用主线程的Handler通知适配器更新此项
                            HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(position);

                                    // Passing false lets a partial selection uncheck the
                                    // select-all box.
                                    updateSelectedCount(false);

                                }
                            });
                        }
                    }
                });

                // STATUS_VISIBLE and STATUS_INVISIBLE both draw an unchecked box and
                // STATUS_CHECKED a checked one; any other status leaves the recycled box as it
                // was.
                if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    pdfFileCheckbox.setVisibility(View.VISIBLE);
                    pdfFileCheckbox.setChecked(false);
                } else if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    pdfFileCheckbox.setVisibility(View.VISIBLE);
                    pdfFileCheckbox.setChecked(true);
                }

            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // A new footer is inflated each time initView runs and set on the new adapter; it is
        // inflated without a parent.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null);

        adapter.setFooterView(footView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {

                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                // While any row is checked, a tap toggles that row's selection instead of opening
                // it.
                if (ExcelUtils.isHasSelectedItem(list)) {
                    // The row's own check status decides the toggle.
                    Boolean isChecked = list.get(position).getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED;
                    Logger.d("position:" + position + " isChecked:" + isChecked);
                    if (isChecked) {
                        list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                        isHashMapChecked.put(position, false);
                    } else {
                        list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                        isHashMapChecked.put(position, true);
                    }
                    isShowBottomManager(); // 显示底部管理

                    // 异步使用主线程的Handler通知适配器更新此项
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            baseQuickAdapter.notifyItemChanged(position);
                            updateSelectedCount(false);
                        }
                    });

                } else {

                    // Opening path: the tapped row leaves any selection state before its file is
                    // prepared.
                    list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);

                    String absolutePath = "";
                    String fileSuffix = "";
                    // Rows with a local file take the extension from their path; cloud rows use
                    // the stored suffix, e.g. ".txt" becomes "txt". absolutePath stays empty for
                    // cloud rows, which is what the later upload checks test.
                    if (list.get(position).getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        absolutePath = list.get(position).getFile().getAbsolutePath();
                        fileSuffix = removeDots(getFileExtension(absolutePath).toLowerCase());
                    } else {
                        fileSuffix = removeDots(list.get(position).getFileSuffix());
                    }

                    // A fresh, empty queue means the callbacks for this single file find nothing
                    // left and open the preview right away.
                    operationFiles = new ArrayList<>();

                    showMessageDialog(com.talranex.resources.R.string.loading);

                    // Text files go to TxtPreviewActivity; every other suffix takes the page-image
                    // path below.
                    if (fileSuffix.equals("txt")) {

                        TXTPaths = new ArrayList<>();
                        fileItemBean = list.get(position);
                        fileItemBeans = new ArrayList<>();
                        // The cache folder name comes from the row's code through
                        // OssFileManager.getFileName; the same derivation is used when reading the
                        // cache, converting and deleting.
                        String pdfName = OssFileManager.getFileName(list.get(position).getCode());

                        List<File> imagePaths = UriFileHelper.getCachedTxt(mContext, UriFileHelper.dirImageCompressTemp, pdfName);

                        // A cache hit opens the text preview at once; a row that is still local is
                        // also uploaded, with this fragment receiving the result.
                        if (imagePaths != null && imagePaths.size() > 0) {
                            if (!fileItemBeans.contains(list.get(position))) {
                                fileItemBeans.add(list.get(position));
                            }
                            TXTPaths.addAll(imagePaths);

                            if (TXTPaths != null && TXTPaths.size() > 0) {
                                openPrintTxt();
                                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                    OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), TXTFileFragment.this);
                                }
                            }
                        } else {
                            // With no cache, a row that has a URL is downloaded on the network
                            // executor, passing the row along so the callback can record it.
                            if (!StringUtils2.isEmpty(list.get(position).getUrl())) {
                                appExecutors.getNetworkIO().execute(() -> OssFileManager.downloadFile(requireActivity(), list.get(position).getUrl(), list.get(position).getOriginalName() + list.get(position).getFileSuffix(), list.get(position).getCode(), fileItemBean, TXTFileFragment.this));
                            } else {

                                // Without a URL, a local file is uploaded while the network is up;
                                // offline, the loading dialog is closed and a toast is shown
                                // instead.
                                if (NetworkUtils.isNetworkConnected()) {
                                    if (!StringUtils2.isEmpty(absolutePath)) {
                                        OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), TXTFileFragment.this);
                                    }
                                } else {
                                    dismissMessageDialog();
                                    ToastUtils.show(com.talranex.resources.R.string.str_network_not_connected);
                                }
                            }
                        }

                    } else {
                        // Starts a fresh image collection for the non-text path.
                        imagePaths = new ArrayList<>();
                        fileItemBeans = new ArrayList<>();
                        String pdfName = OssFileManager.getFileName(list.get(position).getCode());

                        // The cache counts only when isPDFCache confirms the "original" folder and
                        // at least one page image was found.
                        boolean pdfCache = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, pdfName, "original");
                        List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, pdfName);

                        if (pdfCache && (imagePaths != null && imagePaths.size() > 0)) {
                            Logger.d("imagePaths:" + imagePaths.size());
                            if (!fileItemBeans.contains(list.get(position))) {
                                fileItemBeans.add(list.get(position));
                            }

                            openPrintPng(imagePaths);

                            // A cache hit still uploads a row that is only local.
                            if (list.get(position).getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                OssFileManager.uploadFile(getActivity(), absolutePath, list.get(position).getCode(), TXTFileFragment.this);
                            }

                        } else {

                            // This local name hides the field fileItemBeans; here it is just the
                            // tapped row.
                            FileItemBean fileItemBeans = list.get(position);

                            // For a local row, its metadata is read again from the file and its
                            // code rebuilt with CodeEncoder.encode from name plus suffix, the same
                            // formula getFileList uses to match local rows to cloud rows.
                            if (fileItemBeans.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                if (!StringUtils2.isEmpty(absolutePath)) {
                                    fileItemBeans.setFileItem(new FileItem(new File(absolutePath), FileItem.STATUS_VISIBLE));
                                    fileItemBeans.setId(fileItemBeans.getId());
                                    fileItemBeans.setUrl(fileItemBeans.getUrl());
                                    fileItemBeans.setFileSuffix(fileSuffix);
                                    fileItemBeans.setFileStatus(FileItemBean.STATUS_LOCAL);
                                    fileItemBeans.setFileSize(FileUtils.sizeOf(new File(absolutePath)));
                                    fileItemBeans.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(absolutePath)));
                                    fileItemBeans.setCreateTimestamp(new File(absolutePath).lastModified());
                                    fileItemBeans.setOriginalName(PathUtils.getFileNameByPath(absolutePath));
                                    fileItemBeans.setCode(CodeEncoder.encode(fileItemBeans.getOriginalName() + OssFileManager.getSuffix(fileItemBeans.getFileSuffix())));
                                }
                            }

                            // A row with a URL gets a server conversion request with this fragment
                            // as callback; a row without one is uploaded first.
                            if (!StringUtils2.isEmpty(fileItemBeans.getUrl())) {
                                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), fileItemBeans, TXTFileFragment.this);
                            } else {

                                if (!StringUtils2.isEmpty(absolutePath)) {
                                    OssFileManager.upload(requireActivity(), absolutePath, fileItemBeans.getCode(), TXTFileFragment.this);
                                }
                            }
                        }
                    }

                    //友盟上传
                    UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(list.get(position));

                }

            }
        });

        // Wires the bottom bars before getData fills the list and shows the loading dialog for the
        // cloud request.
        initBottomManager(); // 初始化底部管理器

        getData(true);
    }

    /**
     * Runs the three queue steps: what 1 prepares the head of operationFiles as page images, what
     * 2 downloads the head of pngUrlList, and what 3 prepares the head as text through
     * processingTXT. As an inner class it reads and changes the fragment's fields directly; the
     * WeakReference only decides whether a step runs.
     */
    public class FileOperationHandler extends Handler {
        public final WeakReference<TXTFileFragment> fragmentRef;
        public String pendingUrl = "";
        public String pendingCode = "";

        public FileOperationHandler(TXTFileFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // With the fragment gone, the message is ignored and the queue stops.
            TXTFileFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        Logger.d("FILE_OPERATION operationFiles:" + operationFiles.size());
                        // An empty queue means every file is done, so the else branch opens the
                        // collected images in the preview.
                        if (operationFiles != null && operationFiles.size() > 0) {
                            FileItemBean operationFile = operationFiles.get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + operationFile.getOriginalName());

                            String pdfName = OssFileManager.getFileName(operationFile.getCode());
                            boolean pdfCache = UriFileHelper.isPDFCache(requireActivity(), UriFileHelper.dirImageCompressTemp, pdfName, "original");
                            List<File> imagePaths = UriFileHelper.getCachedPDFImage(requireActivity(), UriFileHelper.dirImageCompressTemp, pdfName);

                            // Cached pages are reused: they are appended, the file is recorded,
                            // and the head is removed before the next step runs.
                            if (pdfCache && (imagePaths != null && imagePaths.size() > 0)) {
                                Logger.d("imagePaths:" + imagePaths.size());
                                fragment.imagePaths.addAll(imagePaths);
                                if (!fileItemBeans.contains(operationFile)) {
                                    fileItemBeans.add(operationFile);
                                }

                                if (operationFiles != null && operationFiles.size() > 0) {
                                    operationFiles.remove(0);
                                    Message message = new Message();
                                    message.what = 1;
                                    // Called directly, so a run of cached files is handled
                                    // recursively in one call stack until a file needs conversion
                                    // or the queue ends.
                                    handler.handleMessage(message);
                                }
                            } else {
                                // A local file has its metadata refreshed and its code rebuilt
                                // from name plus suffix before conversion is requested.
                                if (operationFile.getFileStatus() == FileItemBean.STATUS_LOCAL && operationFile.getFile() != null) {
                                    operationFile.setFileItem(new FileItem(new File(operationFile.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED));
                                    operationFile.setId(operationFile.getId());
                                    operationFile.setUrl(operationFile.getUrl());
                                    operationFile.setFileSuffix(operationFile.getFileSuffix());
                                    operationFile.setFileStatus(FileItemBean.STATUS_LOCAL);
                                    operationFile.setFileSize(FileUtils.sizeOf(operationFile.getFile()));
                                    operationFile.setCreateTimestamp(new File(operationFile.getFile().getAbsolutePath()).lastModified());
                                    operationFile.setOriginalName(PathUtils.getFileNameByPath(operationFile.getFile().getAbsolutePath()));
                                    operationFile.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(operationFile.getFile().getAbsolutePath())));
                                    operationFile.setCode(CodeEncoder.encode(operationFile.getOriginalName() + OssFileManager.getSuffix(operationFile.getFileSuffix())));
                                }

                                showMessageDialog(com.talranex.resources.R.string.loading);
                                // The chain pauses here; onResult or one of the conversion failure
                                // callbacks moves the queue on.
                                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), operationFile, TXTFileFragment.this);
                            }

                        } else {
                            openPrintPng(imagePaths);
                            dismissMessageDialog();
                        }
                        break;

                    case 2://下载png处理
                        // Downloads one image at a time; msg.obj carries the document code, which
                        // is passed along with the URL.
                        if (pngUrlList.size() > 0) {
                            String encodedUrl = pngUrlList.get(0);
                            String code = (String) msg.obj;

                            if (!StringUtils2.isEmpty(code) && !StringUtils2.isEmpty(code)) {
                                Logger.d("encodedUrl = " + encodedUrl);
                                // The local file name is the last path segment of the URL.
                                OssFileManager.downloadAndSaveImage(fragment.requireActivity(), encodedUrl, PathUtils.getFileNameByPath(encodedUrl), code, TXTFileFragment.this);
                            }

                        } else {

                            // No URLs left: this file is finished, so the head is removed and step
                            // 1 starts the next file, or with none left the preview opens.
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

                        break;
                    case 3://txt操作
                        processingTXT();
                        break;
                    default:
                        Logger.w("Unexpected value: " + msg.what);
                }
            }
        }
    }

    /**
     * Text counterpart of step 1: takes the head of operationFiles, reuses cached text when
     * present, otherwise downloads it by URL or uploads the local file; onTxtDocument and
     * onDownloadTxtFailure remove the head and dispatch step 3 again. An empty queue opens the
     * text preview.
     */
    private void processingTXT() {
        if (operationFiles != null && operationFiles.size() > 0) {
            FileItemBean operationFile = operationFiles.get(0);
            String pdfName = OssFileManager.getFileName(operationFile.getCode());
            List<File> imagePaths = UriFileHelper.getCachedTxt(mContext, UriFileHelper.dirImageCompressTemp, pdfName);

            // Cached text is appended and the head removed before recursing with step 3.
            if (imagePaths != null && imagePaths.size() > 0) {
                if (!fileItemBeans.contains(operationFile)) {
                    fileItemBeans.add(operationFile);
                }
                TXTPaths.addAll(imagePaths);
                if (operationFiles != null && operationFiles.size() > 0) {
                    operationFiles.remove(0);
                    Message message = new Message();
                    message.what = 3;
                    handler.handleMessage(message);
                }
            } else {

                if (operationFiles != null) {
                    if (!operationFiles.contains(operationFile)) {
                        operationFiles.add(operationFile);
                    }
                }

                // Without cache, a URL means a download; otherwise a local file is uploaded.
                // Either way the head stays in place until a callback removes it.
                if (!StringUtils2.isEmpty(operationFile.getUrl())) {
                    OssFileManager.downloadFile(requireActivity(), operationFile.getUrl(), operationFile.getOriginalName() + operationFile.getFileSuffix(), operationFile.getCode(), operationFile, TXTFileFragment.this);
                } else {

                    if (operationFile.getFile() != null) {

                        String absolutePath = operationFile.getFile().getAbsolutePath();
                        if (!StringUtils2.isEmpty(absolutePath)) {
                            OssFileManager.upload(requireActivity(), absolutePath, operationFile.getCode(), TXTFileFragment.this);
                        }
                    }
                }
            }
        } else {
            openPrintTxt();
            dismissMessageDialog();
        }
    }

    /**
     * Deletes the checked rows: local entries lose their database record and cached page folder
     * here, cloud entries are deleted on the server when the user is logged in, and
     * onDeleteSuccessful then cleans up every selected row and reloads.
     */
    private void deletePDFFile() {

        /*分离  本地  和 云  操作*/
        List<FileItemBean> selectedItem = ExcelUtils.getSelectedFiles(list);
        /*本地删除操作*/
        List<FileItemBean> selectedItemTemp = ExcelUtils.filterFileItems(selectedItem);

        for (FileItemBean item : selectedItemTemp) {

            // Database records are matched by code, the same value the cache folder name is
            // derived from.
            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(item.getCode());

            String pdfName = OssFileManager.getFileName(item.getCode());

            // 要删除的目录路径
            String filePath = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + pdfName + File.separator + "original");

            // 调用工具方法删除目录的所有内容
            boolean success = FileManager.deleteDirectory(filePath);
            if (success) {
                Logger.d("Directory deleted successfully");
            } else {
                Logger.d("Failed to delete directory");
            }
        }

        /*云端删除操作*/
        List<Long> selectedItemTempId = ExcelUtils.getFilteredIds(selectedItem);

        Logger.d("OssFilePrintManager ids = " + Arrays.toString(selectedItemTempId.toArray()));
        List<FileItemBean> list = selectedItem;

        // All selected rows, local and cloud, are kept so onDeleteSuccessful can remove their
        // caches and files afterwards.
        selectedCloudFiles = new CopyOnWriteArrayList<>(list);

        UserManager manager = UserManager.getInstance(ContextUtils.getContext());
        // Without a UserManager nothing further happens and the list is not reloaded.
        if (manager == null) {
            return;
        }
        // A user who is not logged in has no server copies to remove, so cleanup runs at once.
        if (!manager.isLogin()) {
            onDeleteSuccessful();
            return;
        }

        // With cloud ids the server delete is requested; with none, onUploadDocument just reloads
        // the list without a dialog.
        if (!selectedItemTempId.isEmpty()) {
            OssFileManager.delMyFile(AppInfo.getDeviceUUId(), selectedItemTempId, TXTFileFragment.this);
        } else onUploadDocument();

    }

    @Override
    public void onDeleteSuccessful() {

        if (isAdded()) {
            // Cleanup runs on the UI thread and only while the fragment is added.
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {

                    if (selectedCloudFiles != null && selectedCloudFiles.size() > 0) {
                        // The loop removes each item from selectedCloudFiles as it goes; when the
                        // last one is removed the list reloads once. For rows A and B, removing A
                        // leaves one, removing B leaves none and triggers getData(true).
                        for (FileItemBean item : selectedCloudFiles) {

                            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(item.getCode());

                            String pdfName = OssFileManager.getFileName(item.getCode());

                            // 要删除的目录路径
                            String filePath = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + pdfName + File.separator + "original");

                            // 调用工具方法删除目录的所有内容
                            boolean success = FileManager.deleteDirectory(filePath);
                            if (success) {
                                Logger.d("Directory deleted successfully");
                            } else {
                                Logger.d("Failed to delete directory");
                            }

                            // The row's own file is removed as well, through the same
                            // directory-deleting helper.
                            if (item.getFile() != null) {
                                if (FileManager.deleteDirectory(item.getFile().getAbsolutePath())) {
                                    Logger.d("File Directory deleted successfully");
                                } else {
                                    Logger.d("File Failed to delete directory");
                                }
                            }

                            //删除云列表，避免修改list list也修改了
                            if (!selectedCloudFiles.isEmpty()) {
                                selectedCloudFiles.remove(item);
                            }

                            if (selectedCloudFiles.size() == 0) {
                                getData(true);
                            }
                        }
                    } else {
                        // With nothing recorded the list just reloads.
                        getData(true);
                    }
                }
            });
        }
    }

    private void initBottomManager() {

        cvFileControl = findViewById(R.id.control_delete_bottom);
        control_bottom = findViewById(R.id.control_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        ivSelectAll = findViewById(R.id.iv_file_control);
        // Select-all reacts only to presses, since updateSelectedCount also sets this box in code.
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (compoundButton.isPressed()) {
                    ExcelUtils.updateCheckedStatus(list, isChecked);
                    isShowBottomManager(); // 显示底部管理
                    adapter.notifyDataSetChanged();
                    // isPressed() is true here, so the count update does not uncheck the box it
                    // just set.
                    updateSelectedCount(compoundButton.isPressed());
                }
            }
        });
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this::onClick);
        // This listener replaces the one set on the line above, so tapping delete opens the
        // confirmation dialog.
        tvDelete.setOnClickListener(v -> showDeleteDialog());
        // 设置打印按钮的点击事件监听器
        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showMessageDialog returns early while the dialog is already showing, so
                // pintPDF's own call does not show a second one.
                showMessageDialog(com.talranex.resources.R.string.loading);
                pintPDF();
            }
        });
    }

    // 显示删除对话框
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
                        deletePDFFile(); // 确认删除后的操作
                        // Leaves selection mode right after the delete starts; the reload comes
                        // later from onDeleteSuccessful or onUploadDocument.
                        controlDeleteManager(false);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * Switches selection mode. true shows the selection bar and sets every row to STATUS_VISIBLE,
     * false shows the normal bar and sets every row to STATUS_INVISIBLE; both states draw
     * unchecked boxes, so any checks are cleared. showClickFlag and onPageSelected call it.
     */
    private void controlDeleteManager(boolean clear) {

        if (clear) {
            control_bottom.setVisibility(View.GONE);
            cvFileControl.setVisibility(View.VISIBLE);

            for (FileItemBean items : list) {
                items.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            // Resets the count label and disables delete and print, since nothing is checked.
            updateSelectedCount(false);

        } else {

            control_bottom.setVisibility(View.VISIBLE);
            cvFileControl.setVisibility(View.GONE);

            for (FileItemBean items : list) {
                items.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    // 列表为空时显示空状态页
    private void updateEmptyState() {
        Logger.d("list.size" + list.size());
        if (list.isEmpty()) {
            stateLayout.showEmpty();
            // The tips view inside the empty page opens the help screen through onClick.
            stateLayout.findViewById(R.id.upload_tips).setOnClickListener(this::onClick);
        } else {
            stateLayout.showContent();
        }
    }

    /**
     * Shows the selection bar while any row is checked and the normal bar otherwise, resetting the
     * count in that case.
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
     * Counts STATUS_CHECKED rows and updates the bar. For 5 rows with 2 checked, delete and print
     * are enabled, the label gets "(2)" appended and the select-all box is cleared unless
     * isClickSelectedAll is true; with all 5 checked the box is set, and with none the plain label
     * returns and both buttons are disabled.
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
            ivSelectAll.setChecked(false);
            tvDelete.setEnabled(false);
            tvPrint.setEnabled(false);
        } else {
            tvDelete.setEnabled(true);
            tvPrint.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + selectedCount + ")");
            if (selectedCount == list.size()) {
                ivSelectAll.setChecked(true);
            } else {
                if (!isClickSelectedAll) {
                    ivSelectAll.setChecked(false);
                }
            }
        }

    }

    /**
     * Prints the selected rows. If any selected suffix contains "txt", all of them must: two
     * ".txt" rows pass, while ".txt" with ".pdf" only shows a toast. Text files then queue for
     * step 3 and others for step 1.
     */
    private void pintPDF() {

        List<FileItemBean> selectedItem = ExcelUtils.getSelectedItem(list);

        if (selectedItem.size() > 0) {

            boolean onlyContainsAnother = selectedItem.stream().anyMatch(s -> s.getFileSuffix().contains("txt"));

            if (onlyContainsAnother) {

                boolean allTxt = areAllFilesOfType(selectedItem, "txt");

                if (allTxt) {
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    operationFiles = new ArrayList<>(selectedItem);
                    // TXTPaths is reset for this run; fileItemBeans keeps what it held before.
                    TXTPaths = new ArrayList<>();

                    if (operationFiles != null && operationFiles.size() > 0) {
                        Message message = new Message();
                        message.what = 3;
                        handler.handleMessage(message);
                    }

                } else {
                    ToastUtils.show(getString(com.talranex.resources.R.string.str_no_also_print));
                }
            } else {
                showMessageDialog(com.talranex.resources.R.string.loading);
                operationFiles = new ArrayList<>(selectedItem);
                imagePaths = new ArrayList<>();
                fileItemBeans = new ArrayList<>();

                if (operationFiles != null && operationFiles.size() > 0) {
                    Message message = new Message();
                    message.what = 1;
                    handler.handleMessage(message);
                }
            }

        } else {
            // With no row selected the queue is empty, so no step is dispatched.
            showMessageDialog(com.talranex.resources.R.string.loading);
            operationFiles = new ArrayList<>(selectedItem);
            imagePaths = new ArrayList<>();

            if (operationFiles != null && operationFiles.size() > 0) {
                Message message = new Message();
                message.what = 1;
                handler.handleMessage(message);
            }
        }
    }

    // 判断所有文件是否都为指定类型
    public boolean areAllFilesOfType(List<FileItemBean> files, String suffix) {
        // Compares by substring, so ".txt" passes for "txt"; an empty list returns true.
        for (FileItemBean item : files) {
            if (!item.getFileSuffix().contains(suffix)) {
                return false;
            }
        }
        return true;
    }

    /*批量打印*/
    private void openPrintActivity(List<FileItemBean> pdf_paths) {


        openPrintPDF(pdf_paths);

    }

    /**
     * Opens the image preview only when at least one image exists; the dialog is closed either
     * way.
     */
    private void openPrintPng(List<File> png_paths) {
        dismissMessageDialog();
        if (png_paths != null && !png_paths.isEmpty()) {
            Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
            // Extras are added only when fileItemBeans holds documents; otherwise the intent
            // carries no image list.
            setDocumentHistory(intent, png_paths);
            startActivity(intent);
        }
    }

    /**
     * Opens the text preview even when TXTPaths is empty; setDocumentHistory(Intent) supplies the
     * files and the name shown.
     */
    private void openPrintTxt() {
        dismissMessageDialog();
        Intent intent = new Intent(getActivity(), TxtPreviewActivity.class);
        setDocumentHistory(intent);
        startActivity(intent);

    }

    /**
     * Passes the FileItemBean rows themselves under "pdf_path" with type 1, the form used for
     * files just picked through ClipData.
     */
    private void openPrintPDF(List<FileItemBean> pdf_paths) {

        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        intent.putExtra("pdf_path", (Serializable) pdf_paths);
        intent.putExtra("png_type_path", 1);
        //友盟上传
        UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(pdf_paths);
        startActivity(intent);
    }

    /**
     * upload_tips comes from the empty page set up in updateEmptyState.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.upload_open_local_file) {
            systemFile();
        } else if (id == R.id.upload_tips || id == R.id.upload_tips_text) {
            openHelperUI();
        }
    }

    /**
     * Opens the system document picker for one text file; the choice comes back in
     * onActivityResult with REQUEST_CHOOSEFILE.
     */
    public void systemFile() {

        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // 过滤文件类型为 text/plain
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/plain"});
            // EXTRA_MIME_TYPES narrows the picker to text/plain while the intent type itself is
            // the wildcard.
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 设置是否允许多选，true 表示允许
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(intent, REQUEST_CHOOSEFILE);
        } catch (android.content.ActivityNotFoundException ex) {
            // Without an app that handles the picker, the error is only logged and nothing opens.
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("onActivityResult:", "requestCode:" + requestCode, "resultCode:" + resultCode);

        if (requestCode == REQUEST_CHOOSEFILE) {
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    // ClipData is set when several files come back; a single pick arrives through
                    // getData().
                    ClipData clipData = data.getClipData();
                    // handle the selected files here
                    if (clipData != null) {
                        List<FileItemBean> newFiles = new ArrayList<>();

                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri fileUri = clipData.getItemAt(i).getUri();
                            String path = UriFileHelper.getFileAbsolutePath(getActivity(), fileUri);
                            String fileSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(path)));
                            Logger.d("path:" + path, "size:" + fileSize);

                            FileItem fileItem = new FileItem(new File(path), FileItem.STATUS_INVISIBLE);
                            newFiles.add(new FileItemBean(new File(path), fileItem));
                        }
                        // Picked files go to the top of the displayed list only, not rawDataList,
                        // and open at once in the image preview with type 1.
                        list.addAll(0, newFiles);
                        updateEmptyState();
                        adapter.notifyDataSetChanged();
                        openPrintPDF(newFiles);
                    } else {

                        try {
                            // Files above FileManager.FILE_SIZE_LIMIT are refused before anything
                            // is copied; if the size cannot be read the error is logged and the
                            // pick proceeds.
                            if (FileManager.getFileSize(requireContext(), data.getData()) > FileManager.FILE_SIZE_LIMIT) {
                                ToastUtils.show(getString(com.talranex.resources.R.string.str_file_size_limit));
                                return;
                            }
                        } catch (IOException e) {
                            Logger.e(e.getMessage());
                        }

                        showMessageDialog(com.talranex.resources.R.string.loading);
                        String absolutePath = UriFileHelper.getFileAbsolutePath(getActivity(), data.getData());

                        // Only on API level 28 is the path replaced by a copy made into
                        // "temp_files"; if copying fails or returns null, the path resolved above
                        // is kept.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {

                            File tempFile = null;
                            try {
                                tempFile = UriFileHelper.getSafeFileFromUri(getActivity(), data.getData(), "temp_files");
                                if (tempFile != null) {
                                    absolutePath = tempFile.getAbsolutePath();
                                }
                            } catch (IOException e) {
                            }
                        }

                        if (!StringUtils2.isEmpty(absolutePath)) {
                            String fileExtension = FilenameUtils.getExtension(absolutePath).toLowerCase();
                            // The bean is added and stored in the database only when list does not
                            // already contain an equal one.
                            fileItemBean = OssFileManager.convertFileItemBean(getActivity(), absolutePath);
                            if (!list.contains(fileItemBean)) {
                                list.add(0, fileItemBean);
                                OssFileManager.storageDatabase(requireActivity(), fileItemBean);
                            }

                            updateEmptyState();

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            // All collections are reset so this pick starts a run of its own.
                            operationFiles = new ArrayList<>();
                            TXTPaths = new ArrayList<>();
                            imagePaths = new ArrayList<>();
                            fileItemBeans = new ArrayList<>();
                            String pdfName = OssFileManager.getFileName(fileItemBean.getCode());
                            boolean pdfCache = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, pdfName, "original");
                            List<File> cacheImagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, pdfName);

                            // Cached page images open the image preview without any upload.
                            if (pdfCache && (cacheImagePaths != null && cacheImagePaths.size() > 0)) {
                                Logger.d("imagePaths:" + cacheImagePaths.size());
                                if (!fileItemBeans.contains(fileItemBean)) {
                                    fileItemBeans.add(fileItemBean);
                                }

                                openPrintPng(cacheImagePaths);

                            } else {

                                // A text file is copied into its cache folder and the text preview
                                // opens right away.
                                if (fileExtension.equals("txt")) {

                                    if (!operationFiles.contains(fileItemBean)) {
                                        operationFiles.add(fileItemBean);
                                    }

                                    if (!fileItemBeans.contains(fileItemBean)) {
                                        fileItemBeans.add(fileItemBean);
                                    }

                                    String path = PathUtils.getFileNameByPath(fileItemBean.getFile().getAbsolutePath());
                                    // 缓存目录
                                    String dir = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + pdfName + File.separator + "original");
                                    //转换成文件
                                    try {

                                        InputStream inputStream = OssFileManager.getInputStreamFromPath(absolutePath);
                                        File file = FileManager.saveInputStreamToFile(inputStream, dir, path);
                                        if (!TXTPaths.contains(file)) {
                                            TXTPaths.add(file);
                                        }
                                        dismissMessageDialog();
                                        openPrintTxt();
                                    } catch (IOException e) {
                                        Logger.e(e.getLocalizedMessage());
                                    }

                                }

                                // Any file without cached pages, text included, is then uploaded
                                // with this fragment as callback.
                                OssFileManager.upload(requireActivity(), absolutePath, fileItemBean.getCode(), TXTFileFragment.this);
                            }
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the text after the last dot: "a.b.txt" gives "txt", "notes." gives an empty string,
     * and a name with no dot or a null name gives null.
     */
    public String getFileExtension(String filename) {
        if (filename != null && filename.lastIndexOf(".") != -1) {
            return filename.substring(filename.lastIndexOf(".") + 1);
        } else {
            return null;
        }
    }

    /**
     * Removes every dot, not only a leading one: ".txt" gives "txt", ".tar.gz" gives "targz"; null
     * stays null.
     */
    public String removeDots(String originalString) {
        if (originalString == null) {
            return null;
        }
        return originalString.replace(".", "");
    }

    /**
     * Matches lowercase suffixes without dots exactly, so "TXT" or ".txt" change nothing; for an
     * empty or unknown value the view keeps its current background.
     */
    private void setFileTypeImage(RoundedRectangleImageView uploadFileIcon, String status) {
        if (!StringUtils2.isEmpty(status)) {

            if (status.equals("pdf")) {
                uploadFileIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (status.equals("xlsx") || status.equals("xls") || status.equals("csv") || status.equals("xltx") || status.equals("xlt")) {
                uploadFileIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (status.equals("doc") || status.equals("docx") || status.equals("dot") || status.equals("dotx")) {
                uploadFileIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (status.equals("ppt") || status.equals("pptx")) {
                uploadFileIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (status.equals("txt")) {
                uploadFileIcon.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }

    /**
     * Reloads on the UI thread without the loading dialog, and only while the fragment is added.
     */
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
     * On the UI thread and only while added, skips the file that failed to convert and runs step 1
     * for the next one; with none left, the images collected so far open.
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
     * Handles a finished conversion on the calling thread: it records the document, registers its
     * cache folder as a local database entry, stores the returned page URLs in pngUrlList and
     * starts step 2 to download them one by one.
     */
    @Override
    public void onResult(JSONArray jsonArray, FileItemBean fileItemBean) {

        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }


        Logger.d("转换成功 = " + jsonArray);

        showMessageDialog(com.talranex.resources.R.string.loading);

        String pdfFileName = OssFileManager.getFileName(fileItemBean.getCode());

        String fileDirPath = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + pdfFileName + File.separator + "original");

        // The database entry points at the cache folder and copies suffix, name, code, size and
        // time from the converted document.
        if (OssFileManager.createDirectoryIfNotExists(fileDirPath)) {
            FileItem fileItem = new FileItem(new File(fileDirPath), FileItem.STATUS_VISIBLE);
            FileItemBean fileBean = new FileItemBean(new File(fileDirPath), fileItem);
            fileBean.setFileSuffix(fileItemBean.getFileSuffix());
            fileBean.setFileStatus(FileItemBean.STATUS_LOCAL);
            fileBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFileSuffix())));
            fileBean.setCreateTimestamp(fileItemBean.getCreateTimestamp());
            fileBean.setOriginalName(fileItemBean.getOriginalName());
            fileBean.setCode(fileItemBean.getCode());
            fileBean.setFileSize(fileItemBean.getFileSize());
            OssFileManager.storageDatabase(requireActivity(), fileBean);
        } else {
            String code = fileItemBean.getCode();
        }

        // Replaces any URLs left from before.
        pngUrlList = jsonArrayToStringList(jsonArray);

        if (!pngUrlList.isEmpty()) {
            Message message = new Message();
            message.what = 2;
            message.obj = fileItemBean.getCode();
            handler.handleMessage(message);
        } else {
            // An empty result shows a toast and runs step 2 with no URLs, which moves on to the
            // next file or opens the preview.
            ToastUtils.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
            Message message = new Message();
            message.what = 2;
            handler.handleMessage(message);
        }

    }
    /**
     * Copies each element as a string, keeping order.
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            stringList.add(jsonArray.getString(i));
        }
        return stringList;
    }

    /**
     * Filters rawDataList into list by name. The search state is stored even when rawDataList is
     * empty, so the next getData applies it; an empty keyword shows every row.
     */
    public void keywordSearch(boolean isSearch, String keyword) {

        this.isSearch = isSearch;
        this.keyword = keyword;
        if (!rawDataList.isEmpty()) {
            List<FileItemBean> collection = new ArrayList<>(rawDataList);
            list.clear();

            if (isSearch && !StringUtils2.isEmpty(keyword)) {
                for (FileItemBean item : collection) {
                    // Rows with a local file match on the file name; cloud rows match on name plus
                    // suffix, e.g. "notes" + ".txt".
                    if (item.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        if (item.getFile().getName().toLowerCase().contains(keyword)) {
                            list.add(item);
                        }
                    } else if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                        if ((item.getOriginalName() + item.getFileSuffix()).toLowerCase().contains(keyword)) {
                            list.add(item);
                        }
                    }
                }
            } else {
                ArrayList<FileItemBean> collections = new ArrayList<>(collection);
                list.addAll(collections);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Merges the server rows into rawDataList, rebuilds list and refreshes the screen.
     */
    @Override
    public void getFileList(CloudFilesBean cloudFilesBean, boolean isShowDialog) {

        Logger.d("查询文档列表 = " + cloudFilesBean.toString());
        // Copied so matched rows can be removed without changing the server bean.
        List<RowsBean> beans = new ArrayList<>(cloudFilesBean.getRows());

        // A row with a local file matches the server row whose code equals CodeEncoder.encode of
        // its name plus suffix; it takes the server's URL, id, size, time and name, turns
        // STATUS_CLOUD, and the server row is removed so it is not added again.
        for (FileItemBean fileItemBean : rawDataList) {
            if (fileItemBean.getFile() != null) {
                String encode = CodeEncoder.encode(fileItemBean.getOriginalName() + OssFileManager.getSuffix(fileItemBean.getFileSuffix()));

                Iterator<RowsBean> iterator = beans.iterator();
                while (iterator.hasNext()) {
                    RowsBean rows = iterator.next();
                    if (encode.equals(rows.getCode())) {
                        fileItemBean.setUrl(rows.getUrl());
                        fileItemBean.setId(rows.getId());
                        fileItemBean.setFileSize(rows.getFileSize());
                        fileItemBean.setCreateTimestamp(rows.getCreateTimestamp());
                        fileItemBean.setFileSuffix(rows.getFileSuffix());
                        fileItemBean.setOriginalName(FileNameUtils.trimSuffix(rows.getOriginalName()));
                        fileItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
                        fileItemBean.setCode(rows.getCode());
                        fileItemBean.setFileType(rows.getFileType());

                        iterator.remove();
                        break; // 确保只找到一个匹配的元素
                    }
                }
            }
        }

        // Server rows left unmatched become cloud-only rows with no File and go to the front,
        // unless ExcelUtils.isItemExists finds them already.
        if (!beans.isEmpty()) {
            for (RowsBean bean : beans) {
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

                // 在添加元素到列表之前检查是否已存在
                boolean itemExists = ExcelUtils.isItemExists(rawDataList, fileItemBean);
                // 如果不存在，则添加到列表的开头
                if (!itemExists) {
                    rawDataList.add(0, fileItemBean);
                }
            }
        }
        list.clear();
        ExcelUtils.sortRawDataList(rawDataList);

        /* 筛选  */
        if (isSearch) {
            // The filter is applied once and then cleared, so the next reload shows every row.
            for (FileItemBean item : rawDataList) {
                if (item.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (item.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                } else if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((item.getOriginalName() + item.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                }
            }
            isSearch = false;
        } else {
            List<FileItemBean> collection = new ArrayList<>(rawDataList);
            list.addAll(collection);
        }

        updateEmptyState();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The dialog is closed only when this request showed it.
        if (isShowDialog) {
            dismissMessageDialog();
        }
    }

    /**
     * Keeps the local rows already shown; only the search flag is cleared and the message shown.
     */
    @Override
    public void getFileListFail(String msg, boolean isShowDialog) {
        isSearch = false;
        ToastUtils.show(msg);
        if (isShowDialog) {
            dismissMessageDialog();
        }
    }

    /**
     * Rebuilds the list in two phases: local documents from the database at once, then the cloud
     * list through OssFileManager.getFileList, answered in getFileList or getFileListFail.
     */
    private void getData(boolean isShowDialog) {

        if (isShowDialog) {
            showMessageDialog(com.talranex.resources.R.string.loading);
        }

        if (rawDataList != null && !rawDataList.isEmpty()) {
            rawDataList.clear();
        }

        if (!list.isEmpty()) {
            list.clear();
        }

        // Only documents with the suffix "txt" are loaded.
        List<String> fileSuffixes = Arrays.asList("txt");
        List<MyLocalDocument> templatesByFileSuffix = MyLocalDocumentDB.getInstance(mContext).tempDao().getTemplatesByFileSuffix(fileSuffixes);

        for (MyLocalDocument localDocument : templatesByFileSuffix) {
            // Database rows start as STATUS_INVISIBLE, outside selection mode.
            FileItem fileItem = new FileItem(new File(localDocument.getFilePath()), FileItem.STATUS_INVISIBLE);
            FileItemBean fileItemBean = new FileItemBean(new File(localDocument.getFilePath()), fileItem);
            // The database keeps the suffix without a dot, so "txt" becomes ".txt" here.
            fileItemBean.setFileSuffix("." + localDocument.getFileSuffix());
            fileItemBean.setCode(localDocument.getCode());
            fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
            fileItemBean.setCreateTimestamp(localDocument.getCreateTimestamp());
            fileItemBean.setUrl(localDocument.getUrl());
            fileItemBean.setOriginalName(localDocument.getOriginalName());
            fileItemBean.setFileSize(localDocument.getFileSize());
            // contains relies on FileItemBean equality, so an equal row already present is
            // skipped.
            if (!rawDataList.contains(fileItemBean)) {
                rawDataList.add(fileItemBean);
            }
        }

        list.clear();
        ExcelUtils.sortRawDataList(rawDataList);

        /* 筛选  */
        if (isSearch) {

            // isSearch is left set here so getFileList can apply the same filter to the merged
            // list and then clear it.
            for (FileItemBean item : rawDataList) {
                if (item.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (item.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                } else if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((item.getOriginalName() + item.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(item);
                    }
                }
            }
        } else {
            List<FileItemBean> collection = new ArrayList<>(rawDataList);
            list.addAll(collection);
        }

        updateEmptyState();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // A false return is handled here: the search flag is cleared and the dialog closed, as
        // getFileListFail would do.
        if (!OssFileManager.getFileList(AppInfo.getDeviceUUId(), 5, 1L, -1L, isShowDialog, this)) {
            isSearch = false;
            dismissMessageDialog();
        }

    }

    /**
     * Drops the image that failed and tries the next URL for the same document; with no URLs left
     * it moves to the next file, or opens the images collected so far.
     */
    @Override
    public void onDownloadFailure(String error, String code) {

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

    }

    /**
     * Appends a downloaded page image, then continues on the calling thread: the next URL of this
     * document, then the next file, then the preview.
     */
    @Override
    public void saveImage(File path, String code) {

        if (!imagePaths.contains(path)) {
            imagePaths.add(path);
        }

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
     * Appends a text file, removes the finished head of the queue and runs step 3 for the next
     * file; with the queue empty the text preview opens.
     */
    @Override
    public void onTxtDocument(File path) {

        if (!TXTPaths.contains(path)) {
            TXTPaths.add(path);
        }

        if (operationFiles != null && operationFiles.size() > 0) {
            operationFiles.remove(0);
            Message message = new Message();
            message.what = 3;
            handler.handleMessage(message);
        } else {
            dismissMessageDialog();
            openPrintTxt();
        }

    }

    /**
     * The toast is posted to the UI thread, while the queue moves on at once on the calling
     * thread, skipping the failed file.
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
                message.what = 3;
                handler.handleMessage(message);
            } else {
                dismissMessageDialog();
                openPrintTxt();
            }
        }

    }

    /**
     * Records the document before the shared text step so the preview can list it.
     */
    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {
        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }
        onTxtDocument(file);
    }

    /**
     * Same handling as onFileConvertFailure: the failed file is skipped and the queue goes on.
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
     * The failed file is dropped and the queue goes on; with none left, the preview opens with
     * what was collected.
     */
    @Override
    public void onFileConversionTaskFailed(AppResponse appResponse) {
        // Unlike the other conversion failure callbacks, this one is not posted to the UI thread
        // and runs even when the fragment is not added.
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
    public void onDestroy() {
        super.onDestroy();
        // The executor made in initView is shut down with the fragment.
        if (appExecutors != null) {
            appExecutors.shoutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showMessageDialog(int text) {
        // The first call creates and shows the dialog. Later calls return early while the activity
        // is finishing or the dialog already shows, so its message is not changed while it is
        // visible.
        if (dialog == null) {
            // 创建进度条对话框
            dialog = new ProgressDialog(requireActivity());
            // 点击旁边是否去除弹窗
            dialog.setCancelable(false);
        } else {
            if (requireActivity().isFinishing()) {
                return;
            }
            if (dialog.isShowing()) {
                return;
            }
        }
        dialog.setMessage(getString(text));
        dialog.showLoading();
    }


    @Override
    public void dismissMessageDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showClickFlag(boolean clickFlag) {
        super.showClickFlag(clickFlag);

        // Forwards the flag: true enters selection mode, false leaves it.
        controlDeleteManager(clickFlag);
    }

    /**
     * Adds extras for the image preview: the page files under "png_path", type 2 and a JSON list
     * of DocumentHistory built from fileItemBeans. When fileItemBeans is empty no extras are added
     * at all.
     */
    private void setDocumentHistory(Intent intent, List<File> png_paths) {

        if (fileItemBeans != null && !fileItemBeans.isEmpty()) {

            Gson gson = GsonHolder.getSingletonGson();
            List<DocumentHistory> documentTempList = new ArrayList<>();
            for (FileItemBean item : fileItemBeans) {

                if (item != null) {

                    DocumentHistory history = new DocumentHistory();
                    history.setFileId(item.getId());
                    history.setCode(item.getCode());
                    history.setFileSize(item.getFileSize());
                    history.setCreateTimestamp(item.getCreateTimestamp());
                    history.setOriginalName(item.getOriginalName());
                    history.setFileSuffix(item.getFileSuffix());
                    history.setFileType(item.getFileType());
                    history.setUrl(item.getUrl());
                    // Equal histories are added once; equality is whatever DocumentHistory
                    // defines.
                    if (!documentTempList.contains(history)) {
                        documentTempList.add(history);
                    }

                }
            }
            //友盟上传
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBeans);

            // 将临时列表转换为JSON字符串
            String jsonString = gson.toJson(documentTempList);

            Bundle bundle = new Bundle();
            bundle.putSerializable("png_path", (Serializable) png_paths);
            bundle.putInt("png_type_path", 2);
            bundle.putString("intent_print_temp_json_string", jsonString);
            intent.putExtras(bundle);
        }
    }

    /**
     * With more than one selected row, all of them are passed. With exactly one, its name is
     * passed; otherwise the name of the last opened file is passed.
     */
    private void setDocumentHistory(Intent intent) {
        // The text files go under "png_path" with "file_type_path" set to "txt" and type 2.
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) TXTPaths);
        bundle.putString("file_type_path", "txt");
        bundle.putInt("png_type_path", 2);
        List<FileItemBean> fileItemList = ExcelUtils.getSelectedFiles(list);
        if (fileItemList.size() > 1) {
            bundle.putSerializable("file_path", (Serializable) fileItemList);

            //友盟上传
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemList);
        } else {
            FileItemBean fileItemBean = fileItemList.size() == 1 ? fileItemList.get(0) : this.fileItemBean;
            if (fileItemBean != null) {
                Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
                bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + fileItemBean.getFileSuffix());
                //友盟上传
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
            }
        }


        intent.putExtras(bundle);
    }
}

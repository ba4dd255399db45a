/*
 * Lists the PDF documents recorded in the local document database, merges them with the user's
 * cloud file list, and lets the user preview a document for printing, batch-print a selection, or
 * delete files. getData reads database rows into rawDataList, copies them (filtered by keyword
 * when searching) into list, which backs the adapter, and then asks the cloud for its file list;
 * getFileList merges that reply the same way. Opening a document checks a cache of rendered page
 * images first. On a miss it either renders a local PDF through decodePDFFile or asks the cloud to
 * convert it, and onResult, saveImage and PdfMessageHandler then download the pages one URL at a
 * time. Batch printing walks operationFiles through the same handler. initView has to run, through
 * onPageSelected, before any method that touches the bound views.
 */
package com.galnotra.android.edit.ui.pdf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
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
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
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
import com.galnotra.android.edit.ui.utils.ExcelParser;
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
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;

import deviceinfo.AppInfo;

import toast.ToastUtils;

import util.StringUtils2;

import app.json.GsonHolder;

import log.Logger;

public class PDFFileFragment extends LazyFragment implements android.view.View.OnClickListener, OssFileManager.FileOperationCallback {

    /**
     * onActivityResult acts on a result only when it carries this request code, which systemFile
     * passes to the picker.
     */
    public static int REQUEST_CHOOSEFILE = 100;
    /**
     * Rebuilt on every initView call over the same list instance, so changes to list show only
     * after a notify call.
     */
    private BaseQuickAdapter<FileItemBean, BaseViewHolder> adapter;
    /**
     * Set once the layout is inflated; onPageSelected and onPause do nothing before that.
     */
    private boolean isViewCreated = false;
    private boolean isVisibleToUser = false;
    /**
     * The rows on screen. The adapter shares this exact instance, so adding, removing or
     * reordering must be followed by a notify call. It is always rebuilt from rawDataList,
     * filtered when searching.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    /**
     * control_bottom is the normal bottom bar and cvFileControl the selection bar; every path that
     * shows one of them hides the other.
     */
    private LinearLayout control_bottom, controlBottom;
    private AppCompatCheckBox ivSelectAll;
    private BaseTextView tvPrint;
    private CardView cvFileControl;
    private TextView tvCount, tvDelete;
    /**
     * Queue for batch printing. The head is the file being processed, and it is removed from index
     * 0 when its pages are done or its conversion or download fails.
     */
    private List<FileItemBean> operationFiles;
    private RecyclerView recyclerView;
    /**
     * Page images collected for the next preview. It is reset in pintPDF, on item click and in
     * onActivityResult, and saveImage and the handler append to it.
     */
    private List<File> imagePaths;
    /**
     * Queue of page image URLs from the last conversion result. The head is the URL being
     * downloaded and is removed after each save or failure.
     */
    private List<String> pngUrlList;
    /**
     * The full merged set of local and cloud entries, kept sorted. list is derived from it and
     * never the other way round.
     */
    private List<FileItemBean> rawDataList = new ArrayList<>();
    private StateLayout stateLayout;
    /**
     * Search state stored by keywordSearch. getFileList and getFileListFail clear isSearch after
     * the cloud reply, so the filter is applied only once to merged data.
     */
    private boolean isSearch;
    private String keyword;
    /**
     * Documents whose pages are in the current preview, deduplicated through contains.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList<>();
    /**
     * The document most recently opened on its own. setDocumentHistory puts its display name into
     * the preview intent when the selection holds no more than one file.
     */
    private FileItemBean fileItemBean = null;
    private HashMap<Integer, Boolean> isHashMapChecked = new HashMap<>();
    /**
     * Drives both step loops. Every message in this class is passed to handleMessage directly
     * rather than posted, so each step runs at once on the calling thread.
     */
    private PdfMessageHandler handler = new PdfMessageHandler(this);
    /**
     * Created in initView and shut down in onDestroy if initView ever ran.
     */
    private com.talranex.uitils.AppExecutors appExecutors;
    private List<FileItemBean> fileItemList;
    /**
     * Snapshot of the files chosen for deletion, taken in deletePDFFile and drained in
     * onDeleteSuccessful. Iterating a CopyOnWriteArrayList uses a fixed snapshot, so entries can
     * be removed inside the loop.
     */
    private CopyOnWriteArrayList<FileItemBean> selectedCloudFiles = new CopyOnWriteArrayList<>();

    @Override
    public void onCreateViewLazy(@Nullable Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Only the layout is inflated here; views are bound and data loaded later in initView,
        // once the page is selected.
        setContentView(R.layout.fragment_pdf_file);
        isViewCreated = true;
    }

    public void onPageSelected() {
        // Each selection rebinds views, builds a fresh adapter and reloads data, then leaves
        // selection mode so every row's checkbox status returns to unselected.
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
    public void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // appExecutors is null when the page was never selected, because initView creates it.
        if (appExecutors != null) {
            appExecutors.shoutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void unloadData() {

    }

    private void loadData() {
        // A load is a full rebuild of the view bindings, adapter and data through initView.
        initView();
    }

    private void initView() {
        // Runs on every page selection, so every binding and listener below is set again each
        // time.
        appExecutors = new com.talranex.uitils.AppExecutors();
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        findViewById(R.id.upload_open_local_file).setOnClickListener(this);
        findViewById(R.id.upload_tips_text).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration((Context) Objects.requireNonNull(getActivity()), 1);
        spacesItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        // initView can run many times on the same RecyclerView; without this check a further
        // divider decoration would be stacked on each page selection.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(spacesItemDecoration);
        }
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_pdf_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, FileItemBean item) {
                RoundedRectangleImageView itemPdfIcon = helper.getView(R.id.item_pdf_icon);
                BaseTextView itemTextName = helper.getView(R.id.item_pdf_name);
                BaseTextView itemTextDatetime = helper.getView(R.id.item_pdf_datetime);
                BaseTextView itemTextFileSize = helper.getView(R.id.item_pdf_file_size);
                CheckBox itemCheckBox = helper.getView(R.id.item_pdf_file_checkbox);
                ImageView imgCloudView = helper.getView(R.id.img_cloud);

                // Cloud entries may have no local File, so their icon comes from the stored
                // suffix, while local ones use the extension of the file path.
                if (item.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    setFileTypeImage(itemPdfIcon, removeDots(item.getFileSuffix()));
                    imgCloudView.setVisibility(View.VISIBLE);
                } else {
                    // getFileExtension takes the text after the last dot, so
                    // "/docs/report.final.PDF" gives "PDF", lowercased to "pdf".
                    String fileExtension = getFileExtension(item.getFile().getAbsolutePath()).toLowerCase();
                    setFileTypeImage(itemPdfIcon, fileExtension);
                    imgCloudView.setVisibility(View.GONE);
                }
                // The icon is set again from the stored suffix without dots, e.g. ".pdf" becomes
                // "pdf". setFileTypeImage leaves the background unchanged for an unknown suffix,
                // so this call wins only when the suffix maps to an icon.
                setFileTypeImage(itemPdfIcon, removeDots(item.getFileSuffix()));
                // The shown name is originalName plus suffix, e.g. "report" and ".pdf" give
                // "report.pdf".
                helper.setText(R.id.item_pdf_name, item.getOriginalName() + item.getFileSuffix());
                helper.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(item.getCreateTimestamp(), null));
                // byteCountToDisplaySize rounds down to whole units, e.g. 1,572,864 bytes is shown
                // as "1 MB".
                helper.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(item.getFileSize()));

                // 扩大复选框的点击区域
                itemCheckBox.post(() -> {
                    // The two nested posts wait until both the checkbox and its parent are laid
                    // out, so getHitRect returns real bounds. A parent holds a single
                    // TouchDelegate, so each bind replaces the one before.
                    View parent = (View) itemCheckBox.getParent();
                    parent.post(() -> {
                        final Rect r = new Rect();
                        itemCheckBox.getHitRect(r);
                        // 20 dp in pixels, e.g. 60 px on each side at density 3.0.
                        final int TOUCH_OVER = (int) (20 * parent.getResources().getDisplayMetrics().density);
                        r.top -= TOUCH_OVER;
                        r.bottom += TOUCH_OVER;
                        r.left -= TOUCH_OVER;
                        r.right += TOUCH_OVER;
                        parent.setTouchDelegate(new TouchDelegate(r,itemCheckBox));
                    });
                });

                // The listener is set again on every bind because view holders are recycled. The
                // isPressed check keeps the setChecked calls made later in this bind from changing
                // the data.
                itemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                        // 确保是用户点击的情况才处理
                        if (buttonView.isPressed()) {
                            // The position is looked up from the bound item rather than the
                            // holder, so it indexes list even after rows have moved.
                            final int position = adapter.getItemPosition(item);
                            Logger.d("position:" + position + "isChecked:" + b);
                            if (b) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                                isHashMapChecked.put(position, true);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                                isHashMapChecked.put(position, false);
                            }
                            isShowBottomManager();
                            // The row refresh and the count update are deferred until this
                            // checkbox callback has returned.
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



                // INVISIBLE and VISIBLE both bind as an unchecked box and CHECKED as a checked
                // one. A status outside these three leaves the recycled checkbox as it was.
                if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    itemCheckBox.setVisibility(View.VISIBLE);
                    itemCheckBox.setChecked(false);
                } else if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    itemCheckBox.setVisibility(View.VISIBLE);
                    itemCheckBox.setChecked(true);
                }
            }
        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The footer is inflated without a parent, so its root layout parameters from XML are not
        // applied.
        adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                // While any row is selected a tap only toggles that row. With no selection the tap
                // opens the document for preview.
                if (ExcelUtils.isHasSelectedItem(list)) {
                    // The item's own status decides, so the first tap on an unselected item
                    // selects it.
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
                    // Opening resets the row to the unselected status.
                    list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                    // Only local entries have a file path; cloud entries keep the empty string.
                    String absolutePath = "";
                    if (list.get(position).getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        absolutePath = list.get(position).getFile().getAbsolutePath();
                    }
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    imagePaths = new ArrayList<>();
                    fileItemBeans = new ArrayList<>();
                    fileItemBean = list.get(position);
                    // The name derived from the code selects the page image cache folder; onResult
                    // stores pages under dirImageCompressTemp, then this name, then "original".
                    String fileName = OssFileManager.getFileName(list.get(position).getCode());
                    boolean isPdfCache = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, fileName, "original");
                    List<File> cachedPDFImages = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, fileName);
                    // A cache hit opens the cached pages at once. A miss with a cloud URL starts a
                    // server conversion that continues in onResult. A miss with no URL only closes
                    // the loading dialog.
                    if (isPdfCache && cachedPDFImages != null && cachedPDFImages.size() > 0) {
                        Logger.d("imagePaths:" + cachedPDFImages.size());
                        fileItemBeans.add(list.get(position));
                        openPrintPng(cachedPDFImages);
                        // Only a local file that has no cloud URL yet is uploaded, so a file that
                        // already has one is not sent again.
                        if (StringUtils2.isEmpty(fileItemBean.getUrl()) && fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                            OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), PDFFileFragment.this);
                        }
                    } else {
                        if (!StringUtils2.isEmpty(fileItemBean.getUrl())) {
                            OssFileManager.officeConversion(AppInfo.getDeviceUUId(), fileItemBean, PDFFileFragment.this);
                        } else {
                            dismissMessageDialog();
                        }
                    }

                    UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(list.get(position));
                }
            }
        });
        initBottomManager();
        getData(true);
    }

    /**
     * 是否删除模式
     *
     * @param clickFlag 是否删除模式
     */
    private void controlDeleteManager(boolean clickFlag) {
        // true enters selection mode, where every row gets VISIBLE (unchecked but selectable) and
        // the count is reset. false gives every row INVISIBLE and shows the normal bar.
        if (clickFlag) {
            control_bottom.setVisibility(View.GONE);
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean bean : list) {
                bean.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            updateSelectedCount(false);
        } else {
            control_bottom.setVisibility(View.VISIBLE);
            cvFileControl.setVisibility(View.GONE);
            for (FileItemBean bean : list) {
                bean.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    private void initBottomManager() {
        // Binds the selection bar: select-all box, count label, delete and print buttons.
        cvFileControl = findViewById(R.id.control_delete_bottom);
        control_bottom = findViewById(R.id.control_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        ivSelectAll = findViewById(R.id.iv_file_control);
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // The isPressed guard keeps the setChecked calls made by updateSelectedCount from
                // marking every row again.
                if (buttonView.isPressed()) {
                    ExcelUtils.updateCheckedStatus(list, b);
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    // buttonView.isPressed() is true inside this branch, so updateSelectedCount is
                    // told the change came from select-all and does not uncheck the box on a
                    // partial count.
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });

        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // This lambda replaces the fragment listener set on the line above, so a tap on delete
        // opens the confirmation dialog.
        tvDelete.setOnClickListener(v -> {
            showDeleteDialog();
        });

        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pintPDF runs the selected files through the handler's batch loop, which ends in
                // openPrintPng.
                showMessageDialog(com.talranex.resources.R.string.loading);
                pintPDF();
            }
        });
    }

    private void updateSelectedCount(boolean isClickSelectedAll) {
        // Counts rows with status CHECKED. Zero disables delete and print. Otherwise the label
        // gets the count appended, e.g. 3 selected rows show the select-all text followed by
        // "(3)".
        int selectedCount = 0;
        for (FileItemBean item : list) {
            if (item.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
            tvPrint.setEnabled(false);
        } else {
            tvDelete.setEnabled(true);
            tvPrint.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + selectedCount + ")");
            // The select-all box is checked when every shown row is selected. It is cleared on a
            // partial count unless select-all itself caused the change; with zero selected it is
            // not touched.
            if (selectedCount == list.size()) {
                ivSelectAll.setChecked(true);
            } else if (!isClickSelectedAll) {
                ivSelectAll.setChecked(false);
            }
        }
    }

    public String getFileExtension(String filePath) {
        String fileName = filePath;
        // Returns null when the path is null or has no dot. Dots in directory names count as well,
        // e.g. "/data/v1.2/file" gives "2/file".
        if (fileName != null && fileName.lastIndexOf(".") != -1) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        } else {
            return null;
        }
    }

    public String removeDots(String input) {
        if (input == null) {
            return null;
        }
        // Removes every dot, not only a leading one, e.g. ".pdf" becomes "pdf" and "a.b" becomes
        // "ab".
        return input.replace(".", "");
    }

    private void setFileTypeImage(RoundedRectangleImageView fileTypeImage, String fileSuffix) {
        // Matches are exact and case-sensitive, so callers pass lowercase suffixes without dots. A
        // null, empty or unknown suffix leaves the background as it was.
        if (!StringUtils2.isEmpty(fileSuffix)) {
            if (fileSuffix.equals("pdf")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (fileSuffix.equals("xlsx") || fileSuffix.equals("xls") || fileSuffix.equals("csv") || fileSuffix.equals("xltx") || fileSuffix.equals("xlt")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (fileSuffix.equals("doc") || fileSuffix.equals("docx") || fileSuffix.equals("dot") || fileSuffix.equals("dotx")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (fileSuffix.equals("ppt") || fileSuffix.equals("pptx")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (fileSuffix.equals("txt")) {
                fileTypeImage.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }


    public void isShowBottomManager() {
        // The selection bar shows while at least one row is selected. The count is refreshed here
        // only when none is, to reset the label and buttons.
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
     * 遍历并转换 JSONArray 为 List<String>
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        // Reads each element with getString in order; an empty array gives an empty list.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            list.add(jsonArray.getString(i));
        }
        return list;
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

    public void keywordSearch(boolean isSearch, String keyword) {
        this.isSearch = isSearch;
        this.keyword = keyword;
        // Nothing changes while rawDataList is empty, so the current list stays on screen until
        // data arrives.
        if (!rawDataList.isEmpty()) {
            List<FileItemBean> data = new ArrayList<>(rawDataList);
            list.clear();
            if (isSearch && !StringUtils2.isEmpty(keyword)) {
                // Local entries match on the file name on disk and cloud entries on originalName
                // plus suffix, both lowercased before the contains test, e.g. "rep" matches
                // "Report.pdf".
                for (FileItemBean bean : data) {
                    if (bean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        if (bean.getFile().getName().toLowerCase().contains(keyword)) {
                            list.add(bean);
                        }
                    } else if (bean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                        if ((bean.getOriginalName() + bean.getFileSuffix()).toLowerCase().contains(keyword)) {
                            list.add(bean);
                        }
                    }
                }
            } else {
                // Without a keyword, or with an empty one, every merged entry is shown in sorted
                // order.
                List<FileItemBean> readList = new ArrayList<>(data);
                list.addAll(readList);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("onActivityResult:", "requestCode:" + requestCode, "resultCode:" + resultCode);
        if (requestCode == REQUEST_CHOOSEFILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker is asked for a single file, so a result with clip data is handled
                    // apart. Paths that cannot be resolved or do not exist are skipped, and the
                    // rest go straight to the preview as PDF entries without being stored in the
                    // database.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        List<FileItemBean> openList = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            final String path = UriFileHelper.getFileAbsolutePath(getActivity(), uri);
                            if (path == null || !new File(path).exists()) {
                                continue;
                            }
                            final String fileSizeString = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(path)));
                            Logger.d("path:" + path, "size:" + fileSizeString);
                            FileItem fileItem = new FileItem(new File(path), FileItem.STATUS_INVISIBLE);
                            FileItemBean fileItemBean = new FileItemBean(new File(path), fileItem);
                            openList.add(fileItemBean);
                        }
                        // Inserting at index 0 puts the picked files at the top in pick order.
                        list.addAll(0, openList);
                        updateEmptyState();
                        adapter.notifyDataSetChanged();
                        openPrintPDF(openList);
                    } else {
                        try {
                            Uri uri = data.getData();
                            if (uri != null) {
                                try {
                                    long fileSize = FileManager.getFileSize(requireContext(), uri);
                                    // A file over the size limit is rejected with a toast. An
                                    // IOException while measuring is only logged, and the file is
                                    // still processed.
                                    if (fileSize > FileManager.FILE_SIZE_LIMIT) {
                                        ToastUtils.show(getString(com.talranex.resources.R.string.str_file_size_limit));
                                        return;
                                    }
                                } catch (IOException ioException) {
                                    Logger.e(ioException.getMessage());
                                }
                                showMessageDialog(com.talranex.resources.R.string.loading);
                                String filePath = UriFileHelper.getFileAbsolutePath(getActivity(), data.getData());
                                // On API 28 the document is copied into "temp_files" and that
                                // copy's path is used; if the copy fails the resolved path is
                                // kept.
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                                    //兼容 Android 9.0
                                    try {
                                        File originalFile = UriFileHelper.getSafeFileFromUri(getActivity(), data.getData(), "temp_files");
                                        if (originalFile != null) {
                                            filePath = originalFile.getAbsolutePath();
                                        }
                                    } catch (IOException e) {
                                    }
                                }
                                if (filePath == null) {
                                    // With no resolvable path the stream is opened only to tell
                                    // the user the file is unreadable; this branch returns
                                    // whatever happens.
                                    try (InputStream inputStream = getActivity().getContentResolver().openInputStream(uri)) {
                                        if (inputStream == null) {
                                            ToastUtils.show("无法读取文件");
                                        }
                                    }
                                    return;
                                }
                                if (!StringUtils2.isEmpty(filePath)) {
                                    // contains relies on the equality of FileItemBean, so a file
                                    // picked twice is listed and stored in the database once.
                                    fileItemBean = OssFileManager.convertFileItemBean(getActivity(), filePath);
                                    if (!list.contains(fileItemBean)) {
                                        list.add(0, fileItemBean);
                                        OssFileManager.storageDatabase(requireActivity(), fileItemBean);
                                    }
                                    updateEmptyState();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    imagePaths = new ArrayList<>();
                                    fileItemBeans = new ArrayList<>();
                                    String fileName = OssFileManager.getFileName(fileItemBean.getCode());
                                    boolean isPdfCache = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, fileName, "original");
                                    List<File> cachedPDFImages = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, fileName);
                                    // On a cache hit the cached images open at once. On a miss the PDF is
                                    // rendered to images under the code-derived folder name, and
                                    // decodePDFFile opens the preview when it finishes.
                                    if (isPdfCache && cachedPDFImages != null && cachedPDFImages.size() > 0) {
                                        Logger.d("imagePaths:" + cachedPDFImages.size());
                                        openPrintPng(cachedPDFImages);
                                    } else {
                                        showMessageDialog();
                                        decodePDFFile(filePath, fileName);
                                    }
                                    // The document is recorded as a source of the pages about to
                                    // be previewed.
                                    if (!fileItemBeans.contains(fileItemBean)) {
                                        fileItemBeans.add(fileItemBean);
                                    }

                                    // Uploading needs a network; offline, the loading dialog is
                                    // closed and a toast shown, and no upload starts.
                                    if (NetworkUtils.isNetworkConnected()) {
                                        OssFileManager.uploadFile(getActivity(), filePath, fileItemBean.getCode(), PDFFileFragment.this);
                                    } else {
                                        dismissMessageDialog();
                                        ToastUtils.show(com.talranex.resources.R.string.str_network_not_connected);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            // 记录异常并通知用户
                            Logger.e("Error handling file URI", e);
                            ToastUtils.show("文件处理失败");
                        }
                    }
                }
            }
        }
        // The superclass gets every result, whatever its request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void systemFile() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            String[] mimeTypes = {"application/pdf"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(intent, REQUEST_CHOOSEFILE);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private void openPrintPDF(List<FileItemBean> pathList) {
        // Passes the whole entry list under "pdf_path" with png_type_path 1; page image previews
        // use the value 2 from setDocumentHistory.
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        Logger.d("openPrintPDF" + pathList.toString());
        intent.putExtra("pdf_path", (Serializable) pathList);
        intent.putExtra("png_type_path", 1);
        UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(pathList);
        startActivity(intent);
    }

    private void updateEmptyState() {
        Logger.d("list.size" + list.size());
        // The click listener of the tips view is set again each time the empty state is shown.
        if (list.isEmpty()) {
            stateLayout.showEmpty();
            stateLayout.findViewById(R.id.upload_tips).setOnClickListener(this);
        } else {
            stateLayout.showContent();
        }
    }

    private void getData(boolean isDismissDialog) {
        // isDismissDialog also goes to getFileList, so the cloud callback closes the loading
        // dialog only when this call opened it.
        if (isDismissDialog) {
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
        // Only database rows whose suffix is "pdf" are loaded.
        List<String> suffixes = Arrays.asList("pdf");
        List<MyLocalDocument> myLocalDocumentList = MyLocalDocumentDB.getInstance(mContext).tempDao().getTemplatesByFileSuffix(suffixes);

        for (MyLocalDocument localDoc : myLocalDocumentList) {
            FileItem fileItem = new FileItem(new File(localDoc.getFilePath()), FileItem.STATUS_INVISIBLE);
            FileItemBean fileItemBean = new FileItemBean(new File(localDoc.getFilePath()), fileItem);
            // The stored suffix gains a leading dot, e.g. "pdf" becomes ".pdf", which the name
            // display and removeDots expect.
            fileItemBean.setFileSuffix("." + localDoc.getFileSuffix());
            fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
            fileItemBean.setCode(localDoc.getCode());
            fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
            fileItemBean.setCreateTimestamp(localDoc.getCreateTimestamp());
            fileItemBean.setUrl(localDoc.getUrl());
            fileItemBean.setOriginalName(localDoc.getOriginalName());
            fileItemBean.setFileSize(localDoc.getFileSize());
            // contains relies on FileItemBean equality, so duplicate database rows show once.
            if (!rawDataList.contains(fileItemBean)) {
                rawDataList.add(fileItemBean);
            }
        }

        this.list.clear();

        // Sorting comes before filtering, so list keeps the sorted order of rawDataList.
        ExcelUtils.sortRawDataList(rawDataList);
        if (isSearch) {
            for (FileItemBean bean : rawDataList) {
                if (bean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (bean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(bean);
                    }
                } else if (bean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((bean.getOriginalName() + bean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(bean);
                    }
                }
            }
        } else {
            List<FileItemBean> readList = new ArrayList<>(rawDataList);
            list.addAll(readList);
        }
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // When getFileList returns false the search flag is cleared and the dialog closed here;
        // when it returns true, getFileList or getFileListFail does this later.
        if (!OssFileManager.getFileList(AppInfo.getDeviceUUId(), 3, 1, -1, isDismissDialog, PDFFileFragment.this)) {
            isSearch = false;
            dismissMessageDialog();
        }
    }

    /**
     * Join point cache for decodePDFFile. volatile together with the synchronized recheck builds
     * it once per fragment even when several threads call at the same time.
     */
    private volatile aop.AopJoinPoint decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "decodePDFFile")
    void decodePDFFile(String path, String bitmapFolderName) {
        if (decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOPField == null) {
            synchronized (this) {
                if (decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.DecodePdfInvoker", PDFFileFragment.class, "decodePDFFile", "decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{String.class, String.class});
                    joinPoint.setParamNames(new String[]{"path", "bitmapFolderName"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.DecodePdfInvoker(), false);
                    decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOPField = joinPoint;
                }
            }
        }
        decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOPField.joinPointExecute(new Object[]{path, bitmapFolderName}, null);
    }

    /**
     * 解码PDF文件
     *
     * @param path 要解码的PDF文件的路径
     */
    @annotations.AopAnnotation(keepName = "decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOP")
    void decodePDFFile$$0ac65b0da63c652aa010878946c1a0d5$$AndroidAOP(String path, String bitmapFolderName) {
        openPrintPng(ExcelParser.decodeFile(mContext, path, bitmapFolderName, new DecodeProgressListener(this)));

    }


    /**
     * Join point cache for openPrintPng, built once in the same double-checked way.
     */
    private volatile aop.AopJoinPoint openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "openPrintPng")
    void openPrintPng(List<File> imagePaths) {
        if (openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.OpenPrintPngInvoker2", PDFFileFragment.class, "openPrintPng", "openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"imagePaths"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.OpenPrintPngInvoker2(), false);
                    openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOPField = joinPoint;
                }
            }
        }
        openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOPField.joinPointExecute(new Object[]{imagePaths}, null);
    }

    @annotations.AopAnnotation(keepName = "openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOP")
    void openPrintPng$$59b244d56b06df59a968ac31594cad34$$AndroidAOP(List<File> imagePaths) {
        // A null or empty list starts no activity, but the loading dialog is closed either way.
        if (imagePaths != null && !imagePaths.isEmpty()) {
            Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
            Logger.d("openPrintPng" + imagePaths.toString());
            setDocumentHistory(intent, imagePaths);
            startActivity(intent);
        }
        dismissMessageDialog();
    }

    private void setDocumentHistory(Intent intent, List<File> imagePaths) {
        // Page images go under "png_path" with png_type_path 2. With more than one selected file
        // the whole selection is passed; otherwise the display name of fileItemBean is passed,
        // e.g. "report.pdf". When fileItemBean is null too, only the images are sent.
        Bundle bundle = new Bundle();
        bundle.putSerializable("png_path", (Serializable) imagePaths);
        bundle.putInt("png_type_path", 2);
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        if (selectedFiles.size() > 1) {
            bundle.putSerializable("file_path", (Serializable) selectedFiles);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedFiles);
        } else {
            if (fileItemBean != null) {
                Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
                bundle.putString("intent_print_history_path", fileItemBean.getOriginalName() + fileItemBean.getFileSuffix());
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
            }
        }
        intent.putExtras(bundle);
    }

    private void setDocumentHistory(Intent intent) {
        // Writes fileItemBeans to the intent as a JSON array of DocumentHistory records under
        // "intent_print_temp_json_string". Null entries are skipped, duplicates are dropped
        // through DocumentHistory equality, and with no beans nothing is added.
        if (fileItemBeans != null && !fileItemBeans.isEmpty()) {
            Gson gson = GsonHolder.getSingletonGson();
            List<DocumentHistory> documentHistoryList = new ArrayList<>();
            for (FileItemBean bean : fileItemBeans) {
                if (bean != null) {
                    DocumentHistory documentHistory = new DocumentHistory();
                    documentHistory.setFileId(bean.getId());
                    documentHistory.setCode(bean.getCode());
                    documentHistory.setFileSize(bean.getFileSize());
                    documentHistory.setCreateTimestamp(bean.getCreateTimestamp());
                    documentHistory.setOriginalName(bean.getOriginalName());
                    documentHistory.setFileSuffix(bean.getFileSuffix());
                    documentHistory.setFileType(bean.getFileType());
                    documentHistory.setUrl(bean.getUrl());
                    if (!documentHistoryList.contains(documentHistory)) {
                        documentHistoryList.add(documentHistory);
                    }
                }
            }
            String myDocumentHistory = gson.toJson(documentHistoryList);
            Bundle bundle = new Bundle();
            bundle.putString("intent_print_temp_json_string", myDocumentHistory);
            intent.putExtras(bundle);

        }
    }

    @Override
    public void saveImage(File file, String localMD5) {
        // The saved page is added once. Trace with URLs [a,b,c]: onResult asks for a; saving a
        // leaves [b,c] and asks for b; saving b leaves [c]; saving c leaves [] and sends what 2,
        // whose empty branch moves on to the next queued file or opens the preview.
        if (!imagePaths.contains(file)) {
            imagePaths.add(file);
        }
        if (pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            Message message = new Message();
            message.what = 2;
            // localMD5 is the value that came in msg.obj, i.e. the cache folder set in onResult,
            // so every page of a document goes to the same folder.
            message.obj = localMD5;
            handler.handleMessage(message);
        } else {
            // This branch is reached only when saveImage is called with the URL queue already
            // empty.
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
     * Join point cache for updateDecodeProgress, built once in the same double-checked way.
     */
    private volatile aop.AopJoinPoint updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "updateDecodeProgress")
    void updateDecodeProgress(int progress, int count) {
        if (updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.pdf.UpdateDecodeProgressInvoker", PDFFileFragment.class, "updateDecodeProgress", "updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class, int.class});
                    joinPoint.setParamNames(new String[]{"progress", "count"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.pdf.UpdateDecodeProgressInvoker(), false);
                    updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOPField.joinPointExecute(new Object[]{progress, count}, null);
    }

    @annotations.AopAnnotation(keepName = "updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOP")
    void updateDecodeProgress$$9a646a320b45d6324755d23a93d47933$$AndroidAOP(int progress, int count) {
        Logger.d("progress/count /t/t" + progress + "/" + count);
        // progress is zero-based, so page 0 of 5 shows "1/5".
        updateMessageDialog((progress + 1) + "/" + count);
    }

    @Override
    public void showClickFlag(boolean _showClickFlag) {
        // Selection mode follows the host's flag through controlDeleteManager.
        super.showClickFlag(_showClickFlag);
        controlDeleteManager(_showClickFlag);
    }

    @Override
    public void onUploadDocument() {
        // Reloads without a loading dialog, on the UI thread, and only while the fragment is
        // attached.
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    getData(false);
                }
            });
        }

    }

    @Override
    public void onTxtDocument(File file) {
    }

    @Override
    public void getFileList(CloudFilesBean baseBean, boolean isDismissDialog) {
        Logger.d("查询文档列表 = " + baseBean.toString());
        // The rows are copied so that matched rows can be removed without changing the reply.
        List<RowsBean> respRows = new ArrayList<>(baseBean.getRows());
        for (FileItemBean bean : rawDataList) {
            if (bean.getFile() != null) {
                // A local entry matches a cloud row when the encoded form of its name and suffix
                // equals the row's code. The match copies the cloud fields into the entry and
                // turns it into a cloud entry.
                String resultDocCode = CodeEncoder.encode(bean.getOriginalName() + OssFileManager.getSuffix(bean.getFileSuffix()));
                for (RowsBean respRow : respRows) {
                    if (resultDocCode.equals(respRow.getCode())) {
                        bean.setUrl(respRow.getUrl());
                        bean.setId(respRow.getId());
                        bean.setFileSize(respRow.getFileSize());
                        bean.setCreateTimestamp(respRow.getCreateTimestamp());
                        bean.setFileSuffix(respRow.getFileSuffix());
                        bean.setOriginalName(FileNameUtils.trimSuffix(respRow.getOriginalName()));
                        bean.setFileStatus(FileItemBean.STATUS_CLOUD);
                        bean.setCode(respRow.getCode());
                        bean.setFileType(respRow.getFileType());
                        // Removing from the list being iterated is allowed only because the break
                        // right after ends that loop. The removal keeps a row from matching a
                        // second local entry.
                        respRows.remove(respRow);
                        break;
                    }
                }
            }
        }
        if (!respRows.isEmpty()) {
            for (RowsBean rowsBean : respRows) {
                // Cloud rows with no local match become entries with no File that start as
                // selectable and unchecked; isItemExists stops a second copy being added.
                FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
                FileItemBean fileItemBean = new FileItemBean(null, fileItem);
                fileItemBean.setUrl(rowsBean.getUrl());
                fileItemBean.setId(rowsBean.getId());
                fileItemBean.setFileSize(rowsBean.getFileSize());
                fileItemBean.setCreateTimestamp(rowsBean.getCreateTimestamp());
                fileItemBean.setFileSuffix(rowsBean.getFileSuffix());
                fileItemBean.setOriginalName(FileNameUtils.trimSuffix(rowsBean.getOriginalName()));
                fileItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
                fileItemBean.setCode(rowsBean.getCode());
                fileItemBean.setFileType(rowsBean.getFileType());
                if (!ExcelUtils.isItemExists(rawDataList, fileItemBean)) {
                    rawDataList.add(0, fileItemBean);
                }
            }
        }
        list.clear();
        ExcelUtils.sortRawDataList(rawDataList);
        // Applies the stored keyword once to the merged data, then clears isSearch so later
        // reloads show everything.
        if (isSearch) {
            for (FileItemBean bean : rawDataList) {
                if (bean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (bean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(bean);
                    }
                } else if (bean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((bean.getOriginalName() + bean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(bean);
                    }
                }
            }
            isSearch = false;
        } else {
            List<FileItemBean> readList = new ArrayList<>(rawDataList);
            list.addAll(readList);
        }
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The dialog is closed only when the getData call that started this request opened it.
        if (isDismissDialog) {
            dismissMessageDialog();
        }

    }

    @Override
    public void getFileListFail(String msg, boolean isDismissDialog) {
        // A failed cloud request leaves list with the local entries that getData already showed.
        isSearch = false;
        ToastUtils.show(msg);
        if (isDismissDialog) {
            dismissMessageDialog();
        }
    }

    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {

    }

    @Override
    public void onDownloadTxtFailure(String failMessage) {
        // UI work is posted to the UI thread and skipped once the fragment is detached.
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
    public void onDeleteSuccessful() {
        // The callback may arrive off the UI thread, so the work is posted and skipped when the
        // fragment is detached.
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    if (selectedCloudFiles != null && selectedCloudFiles.size() > 0) {
                        // For each file deleted: its database row, its cached page folder and its
                        // local file path are removed. The reload runs once the snapshot is empty,
                        // i.e. after the last file.
                        for (FileItemBean bean : selectedCloudFiles) {
                            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(bean.getCode());
                            String fileName = OssFileManager.getFileName(bean.getCode());
                            if (FileManager.deleteDirectory(UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original"))) {
                                Logger.d("Directory deleted successfully");
                            } else {
                                Logger.d("Failed to delete directory");
                            }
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
                        // With no snapshot, e.g. when deletion passed no files, the list is only
                        // reloaded.
                        getData(true);
                    }
                }
            });
        }
    }

    @Override
    public void onFileConvertError(String message) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    // A failed conversion skips the head of the batch queue; after the last file,
                    // openPrintPng shows whatever pages were collected, and with none it only
                    // closes the dialog.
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
    public void onDownloadFailure(String failMessage, String localMD5) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    // A failed page download is skipped like a saved one: the next URL goes to the
                    // same folder, and once the URLs run out the batch moves on to its next file.
                    if (pngUrlList.size() > 0) {
                        pngUrlList.remove(0);
                        Message message = new Message();
                        message.what = 2;
                        message.obj = localMD5;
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
    public void onFileConvertFailure(AppResponse fileConversionTaskResp) {
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                    // Same recovery as onFileConvertError: move to the next queued file or preview
                    // what was collected.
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
    public void onFileConversionTaskFailed(AppResponse fileConversionTaskResp) {
        // Runs directly on the calling thread and moves on to the next queued file, or to the
        // preview, after telling the user to upload again.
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
    public void onResult(JSONArray result, FileItemBean fileItemBean) {
        // The converted document is recorded as a source of the pages for the preview history.
        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }
        Logger.d("转换成功 = " + result);
        showMessageDialog(com.talranex.resources.R.string.loading);
        final String fileName = OssFileManager.getFileName(fileItemBean.getCode());
        // The page cache folder is the app's files folder joined with dirImageCompressTemp, the
        // code-derived name and "original", the same layout that isPDFCache checks later.
        String dirImageCachePath = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original");
        // When the folder exists or is created, a local database row pointing at the folder is
        // stored under the same code, so later loads and cache checks find it.
        if (OssFileManager.createDirectoryIfNotExists(dirImageCachePath)) {
            FileItem fileItem = new FileItem(new File(dirImageCachePath), FileItem.STATUS_VISIBLE);
            FileItemBean fileItemBeanTemp = new FileItemBean(new File(dirImageCachePath), fileItem);
            fileItemBeanTemp.setFileSuffix(fileItemBean.getFileSuffix());
            fileItemBeanTemp.setFileStatus(FileItemBean.STATUS_LOCAL);
            fileItemBeanTemp.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFileSuffix())));
            fileItemBeanTemp.setCreateTimestamp(fileItemBean.getCreateTimestamp());
            fileItemBeanTemp.setOriginalName(fileItemBean.getOriginalName());
            fileItemBeanTemp.setCode(fileItemBean.getCode());
            fileItemBeanTemp.setFileSize(fileItemBean.getFileSize());
            OssFileManager.storageDatabase(requireActivity(),fileItemBeanTemp);
        }else {
            // If the folder cannot be created, the code is passed in its place as the download
            // target.
            dirImageCachePath = fileItemBean.getCode();
        }
        // An empty or missing list of page URLs means there is nothing to download; the user is
        // told the file is empty.
        pngUrlList = jsonArrayToStringList(result);
        if (pngUrlList != null && !pngUrlList.isEmpty()) {
            Message message = new Message();
            message.what = 2;
            // This value travels through the handler and saveImage as localMD5 and names the
            // folder for every page of this document.
            message.obj = dirImageCachePath;
            handler.handleMessage(message);
        } else {
            ToastUtils.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
        }
    }

    /**
     * what 1：处理下一个待打印文件；what 2：下载下一张转换后的图片
     */
    public class PdfMessageHandler extends Handler {
        public final WeakReference<PDFFileFragment> fragmentRef;
        public String lastUrl = "";
        public String lastKey = "";

        public PdfMessageHandler(PDFFileFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PDFFileFragment activity = fragmentRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Handles the head of operationFiles. A cache hit adds its pages and moves to
                    // the next file at once. A miss starts a cloud conversion, and the head is
                    // removed later by case 2 or by a failure callback. An empty queue opens the
                    // preview.
                    case 1:
                        Logger.d("FILE_OPERATION operationFiles:" + activity.operationFiles.size());
                        if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                            FileItemBean fileItemBean = activity.operationFiles.get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + fileItemBean.getOriginalName());
                            String fileName = OssFileManager.getFileName(fileItemBean.getCode());
                            boolean isPdfCache = UriFileHelper.isPDFCache(activity.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName, "original");
                            List<File> cachedPDFImages = UriFileHelper.getCachedPDFImage(activity.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName);
                            if (isPdfCache && cachedPDFImages != null && cachedPDFImages.size() > 0) {
                                Logger.d("imagePaths:" + cachedPDFImages.size());
                                activity.imagePaths.addAll(cachedPDFImages);
                                if (!activity.fileItemBeans.contains(fileItemBean)) {
                                    activity.fileItemBeans.add(fileItemBean);
                                }
                                if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                                    activity.operationFiles.remove(0);
                                    Message message = new Message();
                                    message.what = 1;
                                    activity.handler.handleMessage(message);
                                }

                            } else {
                                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                    if (fileItemBean.getFile() != null) {
                                        // Before conversion the local entry's metadata is
                                        // refreshed from disk: checked status, size, last-modified
                                        // time, file name and type.
                                        fileItemBean.setFileItem(new FileItem(new File(fileItemBean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED));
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
                                }
                                activity.showMessageDialog(com.talranex.resources.R.string.loading);
                                // The conversion result comes back in onResult, which starts the
                                // page downloads of case 2.
                                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), fileItemBean, PDFFileFragment.this);
                            }

                        } else {
                            activity.openPrintPng(activity.imagePaths);
                            activity.dismissMessageDialog();
                        }
                        break;
                    // Downloads the head URL into the folder carried in msg.obj, named after the
                    // last segment of the URL path. An empty folder value starts no download.
                    case 2:
                        if (activity.pngUrlList.size() > 0) {
                            String imageUrl = activity.pngUrlList.get(0);
                            String localMD5 = (String) msg.obj;
                            if (!StringUtils2.isEmpty(localMD5)) {
                                if (!StringUtils2.isEmpty(localMD5)) {
                                    String encodedUrl = imageUrl;
                                    Logger.d("encodedUrl = " + encodedUrl);
                                    OssFileManager.downloadAndSaveImage(activity.requireActivity(), encodedUrl, PathUtils.getFileNameByPath(imageUrl), localMD5, PDFFileFragment.this);
                                }
                            }
                        } else {
                            // With no URLs left, the head file is done, so the queue moves on, or
                            // the collected pages are shown after the last file.
                            if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                                activity.operationFiles.remove(0);
                                Message message = new Message();
                                message.what = 1;
                                activity.handler.handleMessage(message);
                            } else {
                                activity.dismissMessageDialog();
                                activity.openPrintPng(activity.imagePaths);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }


    private static final class DecodeProgressListener implements ExcelParser.DecodeListener {
        /**
         * A strong reference is fine here because the listener lives only as long as one decode
         * call.
         */
        private final PDFFileFragment fragment;

        private DecodeProgressListener(final PDFFileFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnalysisFailed() {
            // Parse failure shows a long toast; this listener starts no preview itself.
            ToastUtils.showLong(fragment.getResources().getString(com.talranex.resources.R.string.str_excel_parse_error));
        }

        @Override
        public void onProgress(int progress, int count) {
            Logger.d("progress/count" + progress + "/" + count);
            // Progress goes through updateDecodeProgress so the dialog changes on the main thread.
            fragment.updateDecodeProgress(progress, count);

        }
    }

    private void pintPDF() {
        showMessageDialog(com.talranex.resources.R.string.loading);
        // The selected rows seed the batch queue and imagePaths starts empty; the first what 1
        // message starts the loop. With nothing selected no message is sent.
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedItem(list);
        fileItemList = new ArrayList<>();
        operationFiles = new ArrayList<>(selectedFiles);
        imagePaths = new ArrayList<>();

        if (operationFiles != null && operationFiles.size() > 0) {
            Message message = new Message();
            message.what = 1;
            handler.handleMessage(message);
        }
    }

    private void deletePDFFile() {
        List<FileItemBean> selectedFiles = ExcelUtils.getSelectedFiles(list);
        // Only the files that filterFileItems returns lose their database row and page cache here;
        // the rest are cleaned in onDeleteSuccessful.
        List<FileItemBean> filteredFileItems = ExcelUtils.filterFileItems(selectedFiles);
        for (FileItemBean bean : filteredFileItems) {
            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(bean.getCode());
            String fileName = OssFileManager.getFileName(bean.getCode());
            if (FileManager.deleteDirectory(UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original"))) {
                Logger.d("Directory deleted successfully");
            } else {
                Logger.d("Failed to delete directory");
            }
        }
        // The filtered ids of the selection go to the cloud delete request, and the whole
        // selection is saved for onDeleteSuccessful.
        List<Long> ids = ExcelUtils.getFilteredIds(selectedFiles);
        Logger.d("OssFilePrintManager ids = " + Arrays.toString(ids.toArray()));
        selectedCloudFiles = new CopyOnWriteArrayList<>(selectedFiles);
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        // Without a user manager nothing more happens after the local cleanup above.
        if (userManager == null) {
            return;
        }
        // A user who is not logged in gets the local deletion only, through onDeleteSuccessful.
        if (!userManager.isLogin()) {
            onDeleteSuccessful();
            return;
        }
        // With no ids to delete remotely, the list is reloaded through onUploadDocument.
        if (!ids.isEmpty()) {
            OssFileManager.delMyFile(AppInfo.getDeviceUUId(), ids, PDFFileFragment.this);
        } else {
            onUploadDocument();
        }

    }

    private void showDeleteDialog() {
        // The dialog can be dismissed by tapping outside, which deletes nothing.
        MessageDialog.Builder deleteDialog = new MessageDialog.Builder(getActivity())
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                // 确定按钮文本
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true);

        deleteDialog.setListener(new MessageDialog.OnListener() {
            @Override
            public void onConfirm(BaseDialog dialog) {
                // Selection mode ends as soon as deletePDFFile returns, before the cloud deletion
                // reports back.
                deletePDFFile();
                controlDeleteManager(false);
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }

        });
        deleteDialog.show();
    }
}

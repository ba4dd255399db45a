/*
 * Shows a list of spreadsheet documents, merging rows from the local document database with the
 * user's cloud file list, and lets the user search, select, delete and print them. Loading runs in
 * two stages: getData rebuilds rawDataList from the database and asks OssFileManager for the cloud
 * list, then getFileList merges the answer, sorts it and copies it into list, the adapter's
 * backing data, filtered by the current keyword. Printing walks a queue: pintPDF fills
 * operationFiles, OperationHandler message 1 takes the head file either from the image cache or by
 * sending it for conversion, onResult turns the returned image URLs into pngUrlList, and message 2
 * together with saveImage downloads them one at a time. When both the file queue and the URL list
 * are empty, openPrintPng starts PDFPreviewActivity with the collected imagePaths. handleMessage
 * is called directly rather than posted, so each step runs on the thread of the callback that
 * triggered it.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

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

import deviceinfo.AppInfo;

import toast.ToastUtil;

import com.galnotra.android.edit.ui.temp.conversion.OrientationUtils;

/**
 * The fragment passes itself to every OssFileManager call, so upload, conversion, download, list
 * and delete results all come back through the callback methods below.
 */
public class ExcelFileFragment extends LazyFragment implements OssFileManager.FileOperationCallback, View.OnClickListener {
    /**
     * Request code that the document picker started in systemFile sends back to onActivityResult.
     */
    public static int REQUEST_CHOOSEFILE = 100;
    /**
     * Rows actually on screen and the adapter's data source. It is cleared and refilled from
     * rawDataList after every load or search, so it only ever holds a subset of rawDataList.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    /**
     * Full merged set of local and cloud beans before keyword filtering. keywordSearch filters
     * from this list, so a search never needs a reload.
     */
    private List<FileItemBean> rawDataList = new ArrayList<>();
    /**
     * Files whose images are gathered for the current preview. It is reset on each item click or
     * pick, and entries are only added when not already present.
     */
    private List<FileItemBean> fileItemBeans = new ArrayList();
    private RecyclerView recyclerView;
    private CardView cvFileControl;
    private LinearLayout control_bottom;
    private LinearLayout controlBottom;
    private TextView tvCount;
    private TextView tvDelete;
    private BaseTextView tvPrint;
    private AppCompatCheckBox ivSelectAll;
    private BaseQuickAdapter<FileItemBean, BaseViewHolder> adapter;
    private StateLayout stateLayout;
    private boolean isViewCreated = false;
    /**
     * Last file opened or picked. When at most one row is selected, setDocumentHistory takes the
     * history name from this bean.
     */
    private FileItemBean fileItemBean = null;
    private HashMap<Integer, Boolean> isHashMapChecked = new HashMap<>();
    /**
     * Drives the print queue and the image download chain. Its handleMessage is invoked directly,
     * not through sendMessage.
     */
    private OperationHandler handler = new OperationHandler(this);

    protected ProgressDialog dialog;
    private AppExecutors appExecutors;
    /**
     * Images collected for the preview. Message 1 appends cached images here and saveImage appends
     * downloaded ones, skipping duplicates.
     */
    private List<File> imagePaths;
    /**
     * Image URLs still to download for the file being converted. The head is the one currently
     * downloading and is removed only after it succeeds or fails.
     */
    private List<String> pngUrlList;
    private List<FileItemBean> fileItemList;
    //批量操作集合
    private List<FileItemBean> operationFiles;
    /**
     * Beans chosen for deletion. It is a copy-on-write list, so onDeleteSuccessful can remove
     * entries while iterating over a snapshot without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<FileItemBean> selectedCloudFiles = new CopyOnWriteArrayList<>();

    /**
     * Switches between the empty view and the list. The click listener is attached again each time
     * the empty view is shown because upload_tips lives inside that view.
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
     * true enters selection mode: the selection bar replaces the normal bar and every row is set
     * to unchecked-but-selectable. false leaves it and sets every row to STATUS_INVISIBLE. The
     * adapter shows the checkbox unchecked for both states, so the visible difference is the
     * bottom bar.
     */
    private void controlDeleteManager(boolean clickFlag) {
        if (clickFlag) {
            control_bottom.setVisibility(View.GONE);
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean bean : list) {
                FileItem fileItem = bean.getFileItem();
                fileItem.setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            // Called with false so the select-all box is cleared when fewer than all rows are
            // checked.
            updateSelectedCount(false);
        } else {
            control_bottom.setVisibility(View.VISIBLE);
            cvFileControl.setVisibility(View.GONE);
            for (FileItemBean bean : list) {
                FileItem fileItem = bean.getFileItem();
                fileItem.setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    //删除文件包括云端的PDF文件转换过的图片
    private void deletePDFFile() {
        //获取选中的文件
        List<FileItemBean> selectedItem = ExcelUtils.getSelectedFiles(list);
        // 过滤出选中的
        List<FileItemBean> fileItemBeans = ExcelUtils.filterFileItems(selectedItem);

        //删除本地缓存的PDF文件转换的图片
        for (FileItemBean bean : fileItemBeans) {
            // Each selected bean's database row is removed by its code, along with its cached
            // images under dirImageCompressTemp/<fileName>/original, before any cloud request is
            // made. The files themselves are removed later in onDeleteSuccessful.
            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(bean.getCode());
            String fileName = OssFileManager.getFileName(bean.getCode());
            String fileDirPath = UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original";
            if (FileManager.deleteDirectory(UriFileHelper.getFileDirPath(requireActivity(), fileDirPath))) {
                Logger.d("Directory deleted successfully");
            } else {
                Logger.d("Failed to delete directory");
            }
        }
        //获取云空间要删除的文件ID
        List<Long> ids = ExcelUtils.getFilteredIds(selectedItem);
        // ids comes from the full selection, while the local loop above ran over the filtered
        // subset.
        Logger.d("OssFilePrintManager ids = " + Arrays.toString(ids.toArray()));

        //保存选中的要删除文件列表
        selectedCloudFiles = new CopyOnWriteArrayList<>(selectedItem);

        // Three outcomes follow. A logged-out user goes straight to onDeleteSuccessful, which
        // removes the local copies. A logged-in user with cloud ids triggers a server delete that
        // reports back through this fragment. A logged-in user with no ids only reloads the list
        // via onUploadDocument.
        UserManager instance = UserManager.getInstance(ContextUtils.getContext());
        // With no user manager nothing more happens: the database rows and caches above are
        // already gone, but the files stay on disk and the list is not refreshed.
        if (instance == null) {
            return;
        }
        if (!instance.isLogin()) {
            onDeleteSuccessful();
        } else {
            //删除云空间的文件
            if (!ids.isEmpty()) {
                OssFileManager.delMyFile(AppInfo.getDeviceUUId(), ids, this);
            } else {
                onUploadDocument();
            }
        }
    }

    //加载文件列表
    private void getData(boolean isDismissDialog) {
        // When true, a loading dialog is shown and is closed later by getFileList, getFileListFail
        // or the false branch at the end. When false, reloads run silently.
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
        List<String> imageSuffixes = Arrays.asList("xls", "xlsx", "csv", "xltx", "xlt");
        // Only documents whose stored suffix is one of the five spreadsheet extensions are read,
        // so other document types in the same table never appear here.
        List<MyLocalDocument> templates = MyLocalDocumentDB.getInstance(mContext).tempDao().getTemplatesByFileSuffix(imageSuffixes);
        for (MyLocalDocument template : templates) {
            FileItem fileItem = new FileItem(new File(template.getFilePath()), FileItem.STATUS_INVISIBLE);
            FileItemBean fileItemBean = new FileItemBean(new File(template.getFilePath()), fileItem);
            fileItemBean.setFileSuffix("." + template.getFileSuffix());
            fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
            fileItemBean.setCode(template.getCode());
            fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
            fileItemBean.setCreateTimestamp(template.getCreateTimestamp());
            fileItemBean.setUrl(template.getUrl());
            fileItemBean.setOriginalName(template.getOriginalName());
            fileItemBean.setFileSize(template.getFileSize());
            //避免重复添加
            if (!rawDataList.contains(fileItemBean)) {
                // contains relies on FileItemBean's equality, so a template that equals one
                // already read is skipped.
                rawDataList.add(fileItemBean);
            }
        }
        list.clear();

        //对列表进行排序
        ExcelUtils.sortRawDataList(rawDataList);

        // The same filter as keywordSearch. Local rows match on the file name on disk, cloud rows
        // on originalName plus suffix, and only the name side is lower-cased before the substring
        // test.
        if (isSearch) {
            //进行关键字过滤
            for (FileItemBean itemBean : rawDataList) {
                if (itemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (itemBean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(itemBean);
                    }
                } else if (itemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((itemBean.getOriginalName() + itemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(itemBean);
                    }
                }
            }
        } else {
            // With no search, every bean is shown. This is only the local view; getFileList
            // replaces it once the cloud answer arrives.
            List<FileItemBean> copyRawDataList = new ArrayList<>(rawDataList);
            list.addAll(copyRawDataList);
        }
        updateEmptyState();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // A false return means no request went out and no callback will follow, so the search flag
        // and dialog are cleared here. Otherwise getFileList or getFileListFail finishes the load.
        if (!OssFileManager.getFileList(AppInfo.getDeviceUUId(), 4, 1, -1, isDismissDialog, this)) {
            isSearch = false;
            dismissMessageDialog();
        }
    }

    /**
     * Wires the selection-mode bar: select-all, delete and print.
     */
    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);
        control_bottom = findViewById(R.id.control_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.VISIBLE);
        ivSelectAll = findViewById(R.id.iv_file_control);
        //单击全选
        ivSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed separates a user tap from setChecked calls made by updateSelectedCount.
            // Without this check those calls would re-enter the listener and re-check or uncheck
            // every row.
            if (buttonView.isPressed()) {
                ExcelUtils.updateCheckedStatus(list, isChecked);
                isShowBottomManager();
                adapter.notifyDataSetChanged();
                updateSelectedCount(buttonView.isPressed());
            }
        });
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // This lambda replaces the listener set on the line before, so tapping delete opens the
        // confirmation dialog instead of reaching onClick.
        tvDelete.setOnClickListener(v -> showDeleteDialog());

        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog(com.talranex.resources.R.string.loading);
                // pintPDF calls showMessageDialog again. That call returns early because the
                // dialog is already showing.
                pintPDF();
            }
        });
    }

    //显示是否删除提示框
    private void showDeleteDialog() {
        // Deletion only proceeds on confirm. Cancel leaves the selection as it is.
        new MessageDialog.Builder(getActivity())
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                // 确定按钮文本
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel)).setCancelable(true)
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Selection mode is left right after the delete starts, so the bar is
                        // reset even while the cloud delete is still running.
                        deletePDFFile();
                        controlDeleteManager(false);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                })
                .show();
    }


    /**
     * Every page selection runs initView again, which builds a new adapter and executor and
     * reloads the data.
     */
    private void loadData() {
        initView();
    }

    private void unloadData() {
    }

    private void initView() {
        // A new executor is created each time initView runs. onDestroy shuts down only the last
        // one.
        appExecutors = new AppExecutors();
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        // 打开本地文件上传
        findViewById(R.id.upload_open_local_file).setOnClickListener(this);
        findViewById(R.id.upload_tips_text).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        SpacesItemDecoration decoration = new SpacesItemDecoration((Context) Objects.requireNonNull(getActivity()), 1);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.decoration_divider));
        // The count check keeps repeated initView calls from stacking divider decorations on the
        // same RecyclerView.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(decoration);
        }

        // The adapter holds a reference to list itself, so code elsewhere mutates list and then
        // calls a notify method instead of passing new data.
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_excel_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, FileItemBean excelFileBean) {
                RoundedRectangleImageView pdfImageView = baseViewHolder.getView(R.id.item_pdf_icon);
                BaseTextView pdfFileNameTextView = baseViewHolder.getView(R.id.item_pdf_name);
                BaseTextView pdfFileTimeTextView = baseViewHolder.getView(R.id.item_pdf_datetime);
                BaseTextView pdfFileSizeTextView = baseViewHolder.getView(R.id.item_pdf_file_size);
                CheckBox pdfFileCheckBox = baseViewHolder.getView(R.id.item_pdf_file_checkbox);
                ImageView imgCloudView = baseViewHolder.getView(R.id.img_cloud);
                String fileExtension = null;

                // Cloud rows get the cloud badge and take their icon from the stored suffix
                // without dots. Local rows take it from the file path's extension, lower-cased.
                if (excelFileBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    setFileTypeImage(pdfImageView, removeDots(excelFileBean.getFileSuffix()));
                    imgCloudView.setVisibility(View.VISIBLE);
                } else {
                    fileExtension = getFileExtension(excelFileBean.getFile().getAbsolutePath()).toLowerCase();
                    setFileTypeImage(pdfImageView, fileExtension);
                    imgCloudView.setVisibility(View.GONE);
                }

                setFileTypeImage(pdfImageView, removeDots(excelFileBean.getFileSuffix()));

                // The shown name joins the stored name and suffix, e.g. "budget" and ".xlsx" give
                // "budget.xlsx".
                pdfFileNameTextView.setText(excelFileBean.getOriginalName() + excelFileBean.getFileSuffix());
                pdfFileTimeTextView.setText(DateUtil2.timeStamp2Date(excelFileBean.getCreateTimestamp(), null));
                // Commons IO rounds down to whole units, so 1536 bytes shows as "1 KB".
                pdfFileSizeTextView.setText(FileUtils.byteCountToDisplaySize(excelFileBean.getFileSize()));
                //扩大CheckBox的可点击区域
                pdfFileCheckBox.post(() -> {
                    // The outer post waits for the checkbox to be laid out, and the inner post on
                    // the parent waits for the parent. That way getHitRect reads real bounds, not
                    // zeros.
                    View parent = (View) pdfFileCheckBox.getParent();
                    parent.post(() -> {
                        // 20dp converted to pixels and truncated. At density 2.625 this gives 52,
                        // so the touch area grows by 52px on every side.
                        int extraSpace = (int) (parent.getResources().getDisplayMetrics().density * 20.0F); // 扩展的可点击区域大小（20dp）
                        Rect rect = new Rect();
                        pdfFileCheckBox.getHitRect(rect);
                        rect.top -= extraSpace;
                        rect.bottom += extraSpace;
                        rect.left -= extraSpace;
                        rect.right += extraSpace;
                        parent.setTouchDelegate(new TouchDelegate(rect, pdfFileCheckBox));
                    });
                });
                //CheckBox点击监听事件
                pdfFileCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The guard ignores the setChecked calls made later in this bind, which
                        // would otherwise fire this listener while rows are being recycled.
                        if (buttonView.isPressed()) {
                            // The position is looked up from the bean, not taken from the holder,
                            // so it stays correct after rows above are inserted or removed.
                            int position = adapter.getItemPosition(excelFileBean);
                            Logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                                isHashMapChecked.put(position, isChecked);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                                isHashMapChecked.put(position, isChecked);
                            }

                            isShowBottomManager();

                            // The row refresh and count update are deferred to a later main-loop
                            // turn instead of running inside the check-change callback.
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

                // The checkbox is always visible. Its state is set on every bind because a
                // recycled row would otherwise keep the previous item's check.
                if (excelFileBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE || excelFileBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE) {
                    pdfFileCheckBox.setVisibility(View.VISIBLE);
                    pdfFileCheckBox.setChecked(false);
                } else if (excelFileBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    pdfFileCheckBox.setVisibility(View.VISIBLE);
                    pdfFileCheckBox.setChecked(true);
                }
            }
        };


        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The footer is shown below the last row. Click positions still refer to data positions in
        // list.
        adapter.setFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_pdf_bottom, null));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                // While any row is selected, a tap toggles that row's selection. Otherwise the tap
                // opens the file for preview.
                if (ExcelUtils.isHasSelectedItem(list)) {
                    // The row's own check state decides which way it is toggled.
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
                            baseQuickAdapter.notifyItemChanged(position);
                            updateSelectedCount(false);
                        }
                    });

                } else {
                    // Opening a file marks it STATUS_INVISIBLE, so it is not counted as selected
                    // when setDocumentHistory checks the selection.
                    list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);

                    String absolutePath = "";
                    if (list.get(position).getFileStatus() == FileItemBean.STATUS_LOCAL) {
                        absolutePath = list.get(position).getFile().getAbsolutePath();
                    }
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    // The imagePaths field is reset here, but the cached images below go into a
                    // local of the same name and reach the preview directly through openPrintPng.
                    imagePaths = new ArrayList<>();
                    fileItemBeans = new ArrayList<>();
                    fileItemBean = list.get(position);

                    String fileName = OssFileManager.getFileName(list.get(position).getCode());
                    //判断本地是否有PDF转换成图片存在，没有就去云端转换再下载到本地
                    boolean isAsynchronousCreated = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, fileName, "original");
                    List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, fileName);
                    // Cached images are opened at once. Otherwise the file goes to server
                    // conversion when it has a cloud URL, or is uploaded when it is only local.
                    // Each path ends in an OssFileManager callback on this fragment.
                    if (isAsynchronousCreated && imagePaths != null && imagePaths.size() > 0) {
                        Logger.d("imagePaths:" + imagePaths.size());

                        fileItemBeans.add(list.get(position));
                        openPrintPng(imagePaths);

                        // After a cached preview, a local file that has never been uploaded is
                        // still sent to the cloud so it gets a URL for later.
                        if (OrientationUtils.isEmpty(fileItemBean.getUrl()) && fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                            OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), ExcelFileFragment.this);
                        }
                    } else if (!OrientationUtils.isEmpty(fileItemBean.getUrl())) {
                        OssFileManager.officeConversion(AppInfo.getDeviceUUId(), fileItemBean, ExcelFileFragment.this);
                    } else if (!OrientationUtils.isEmpty(fileItemBean.getUrl())) {
                        OssFileManager.officeConversion(AppInfo.getDeviceUUId(), fileItemBean, ExcelFileFragment.this);
                    } else if (!OrientationUtils.isEmpty(absolutePath)) {
                        OssFileManager.upload(requireActivity(), absolutePath, fileItemBean.getCode(), ExcelFileFragment.this);
                    }
                    //解析并存储文档参数
                    UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(list.get(position));
                }

            }
        });

        initBottomManager();

        // 获取数据
        getData(true);
    }

    private void openPrintActivity(List<FileItemBean> excelFileItems) {
        openPrintPDF(excelFileItems);
    }

    //打开PDF图片预览打印Activity
    private void openPrintPDF(List<FileItemBean> excelFileItems) {
        // The beans are passed as a Serializable extra, so the list handed in must itself be
        // serializable; ArrayList is.
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        intent.putExtra("pdf_path", (Serializable) excelFileItems);
        // Type 1 tells the preview that the extra holds document beans. setDocumentHistory uses
        // type 2 for image files.
        intent.putExtra("png_type_path", 1);
        //解析并存储文档参数
        UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(excelFileItems);
        startActivity(intent);
    }

    //打开PDF图片预览打印Activity
    private void openPrintPng(List<File> imagePaths) {
        // The dialog is closed before the empty check, so a call with no images still ends the
        // loading state but opens nothing.
        dismissMessageDialog();
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        Intent intent = new Intent(getActivity(), PDFPreviewActivity.class);
        //解析并存储文档参数
        setDocumentHistory(intent, imagePaths);
        startActivity(intent);
    }

    /**
     * Matching is exact and case-sensitive. An unknown or empty suffix leaves the previous
     * background in place, which matters for recycled rows.
     */
    private void setFileTypeImage(RoundedRectangleImageView imageView, String fileSuffix) {
        if (OrientationUtils.isEmpty(fileSuffix)) {
            return;
        }
        if (fileSuffix.equals("pdf")) {
            imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
        } else if (fileSuffix.equals("xlsx") || fileSuffix.equals("xls") || fileSuffix.equals("csv") || fileSuffix.equals("xltx") || fileSuffix.equals("xlt")) {
            imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
        } else if (fileSuffix.equals("doc") || fileSuffix.equals("docx") || fileSuffix.equals("dot") || fileSuffix.equals("dotx")) {
            imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
        } else if (fileSuffix.equals("ppt") || fileSuffix.equals("pptx")) {
            imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
        } else if (fileSuffix.equals("txt")) {
            imageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
        }
    }

    private String keyword;
    private boolean isSearch;

    /**
     * Filters in memory without reloading. The flags are stored before the empty check, so a
     * search set while rawDataList is empty still applies to the next getData or getFileList.
     */
    public void keywordSearch(boolean isEdidSearch, String keyWord) {
        this.isSearch = isEdidSearch;
        this.keyword = keyWord;
        if (rawDataList.isEmpty()) {
            return;
        }
        List<FileItemBean> copyRawDataList = new ArrayList<>(rawDataList);
        list.clear();
        // An enabled search with an empty keyword falls through to showing every row.
        if (isEdidSearch && !OrientationUtils.isEmpty(keyWord)) {
            for (FileItemBean itemBean : copyRawDataList) {
                if (itemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (itemBean.getFile().getName().toLowerCase().contains(keyWord)) {
                        list.add(itemBean);
                    }
                } else if (itemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((itemBean.getOriginalName() + itemBean.getFileSuffix()).toLowerCase().contains(keyWord)) {
                        list.add(itemBean);
                    }
                }
            }
        } else {

            // The whole copy is added back, so turning search off restores the full list in its
            // sorted order.
            List<FileItemBean> copyRawDataList1 = new ArrayList<>(copyRawDataList);
            list.addAll(copyRawDataList1);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // 布局
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        // Only the layout is set here. Views and data are not built until onPageSelected runs with
        // isViewCreated set.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_excel_file);
        isViewCreated = true;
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

    // 页面选择事件
    public void onPageSelected() {
        // The first visible selection and every later one rebuild the page and leave selection
        // mode.
        if (isViewCreated) {
            loadData();
            controlDeleteManager(false);
        }
    }

    @Override
    public void onClick(View view) {
        // upload_tips is inside the empty view and gets its listener in updateEmptyState. The
        // other two ids get theirs in initView.
        int id = view.getId();
        if (id == R.id.upload_open_local_file) {
            systemFile();
        } else if (id == R.id.upload_tips || id == R.id.upload_tips_text) {
            openHelperUI();
        }
    }

    public void systemFile() {
        try {
            // The type is the wildcard so that EXTRA_MIME_TYPES can narrow the picker to xlsx,
            // xls, csv and xltx. Multiple selection is turned off.
            Intent systemIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            systemIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", //.xlsx
                    "application/vnd.ms-excel", //.xls
                    "text/comma-separated-values", //.csv
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.template" //.xltx
            });
            systemIntent.setType("*/*");
            systemIntent.addCategory(Intent.CATEGORY_OPENABLE);
            systemIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // 关闭多选
            systemIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            startActivityForResult(systemIntent, REQUEST_CHOOSEFILE);
        } catch (ActivityNotFoundException e) {
            // With no app able to handle the document picker, the tap does nothing beyond logging
            // the exception.
            e.printStackTrace();
        }
    }

    @Override
    public void showMessageDialog(int textId) {
        // The dialog is created lazily and cannot be dismissed by the user. Later calls do nothing
        // while it is already showing or the activity is finishing, so nested loading requests do
        // not stack.
        if (dialog == null) {
            dialog = new ProgressDialog(requireActivity());
            dialog.setCancelable(false);
        } else {
            if (requireActivity().isFinishing()) return;
            if (dialog.isShowing()) return;
        }

        dialog.setMessage(getString(textId));
        dialog.showLoading();
    }

    @Override
    public void dismissMessageDialog() {
        // Safe to call when no dialog exists yet or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("onActivityResult:", "requestCode:" + requestCode, "resultCode:" + resultCode);
        // Only a successful result with data from the picker is handled. Any other result goes
        // straight to the superclass call at the end.
        if (requestCode == REQUEST_CHOOSEFILE && resultCode == Activity.RESULT_OK && data != null) {
            ClipData imageDataListResult = data.getClipData();

            // Clip data means several documents came back. They are put at the top of the list,
            // without being stored in the database, and opened together in the preview as beans.
            if (imageDataListResult != null) {
                // 批量
                List<FileItemBean> excelFileBeanList = new ArrayList<>();
                for (int i = 0; i < imageDataListResult.getItemCount(); i++) {
                    // 获取文档的URL
                    Uri uri = imageDataListResult.getItemAt(i).getUri();
                    String absolutePath = UriFileHelper.getFileAbsolutePath(getActivity(), uri);

                    String size = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(absolutePath)));
                    Logger.d("path:" + absolutePath, "size:" + size);
                    FileItem fileItem = new FileItem(new File(absolutePath), FileItem.STATUS_INVISIBLE);
                    excelFileBeanList.add(new FileItemBean(new File(absolutePath), fileItem));
                }
                // Inserting at index 0 puts newly picked files at the top until the next load
                // re-sorts rawDataList.
                list.addAll(0, excelFileBeanList);
                updateEmptyState();
                adapter.notifyDataSetChanged();
                //批量打开预览界面
                openPrintPDF(excelFileBeanList);

            } else {
                //单选处理
                //判断文件大小
                try {
                    // Files over FILE_SIZE_LIMIT are rejected with a toast before any copy or
                    // upload. If the size cannot be read, the IOException is logged and the file
                    // is processed anyway.
                    if (FileManager.getFileSize(requireContext(), data.getData()) > FileManager.FILE_SIZE_LIMIT) {
                        ToastUtil.show(getString(com.talranex.resources.R.string.str_file_size_limit));
                        return;
                    }
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                }

                //上传文档
                showMessageDialog(com.talranex.resources.R.string.loading);

                // 根据Uri获取文件路径
                String absolutePath = UriFileHelper.getFileAbsolutePath(getActivity(), data.getData());
                //Android 9 上改用 Uri 复制到 temp_files 后的文件路径
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    try {
                        // On API 28 the content is copied into temp_files and that copy's path is
                        // used. If the copy returns null or throws, the path resolved above is
                        // kept.
                        File safeFileFromUri = UriFileHelper.getSafeFileFromUri(getActivity(), data.getData(), "temp_files");
                        if (safeFileFromUri != null) {
                            absolutePath = safeFileFromUri.getAbsolutePath();
                        }
                    } catch (IOException e) {
                        // 处理异常情况
                    }
                }

                if (!OrientationUtils.isEmpty(absolutePath)) {
                    // The bean is inserted and written to the database only when list does not
                    // already contain an equal bean, so picking the same file again does not add a
                    // second row.
                    fileItemBean = OssFileManager.convertFileItemBean(getActivity(), absolutePath);
                    if (!list.contains(fileItemBean)) {
                        list.add(0, fileItemBean);
                        OssFileManager.storageDatabase(requireActivity(), fileItemBean);
                    }

                    updateEmptyState();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // This reset empties fileItemBeans before the cache check, so the picked bean
                    // is the only entry when a cached preview opens.
                    imagePaths = new ArrayList<>();
                    fileItemBeans = new ArrayList<>();
                    String fileName = OssFileManager.getFileName(fileItemBean.getCode());
                    //判断本地是否有PDF转换成图片存在
                    boolean isAsynchronousCreated = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, fileName, "original");
                    List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, fileName);
                    // A cached conversion opens the preview at once, and the upload below still
                    // runs when online.
                    if (isAsynchronousCreated && imagePaths != null && imagePaths.size() > 0) {
                        Logger.d("imagePaths:" + imagePaths.size());
                        if (!fileItemBeans.contains(fileItemBean)) {
                            fileItemBeans.add(fileItemBean);
                        }
                        openPrintPng(imagePaths);
                    }

                    // Offline, the upload is skipped: the dialog is closed and a toast is shown,
                    // but the new row and its database entry remain.
                    if (NetworkUtils.isNetworkConnected()) {
                        //上传文件
                        OssFileManager.uploadFile(getActivity(), absolutePath, fileItemBean.getCode(), ExcelFileFragment.this);
                    } else {
                        dismissMessageDialog();
                        ToastUtil.show(com.talranex.resources.R.string.str_network_not_connected);
                    }


                } else {
                    dismissMessageDialog();
                }
            }
        }

        // The superclass always sees the result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getFileExtension(String filename) {
        // Returns the text after the last dot, e.g. "/sdcard/report.v2.xlsx" gives "xlsx". Returns
        // null for a null name or one without a dot.
        if (filename != null && filename.lastIndexOf(".") != -1) {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }
        return null;
    }

    @Override
    public void onFileConvertError(String errorTips) {
        // The callback may come from a worker thread, so UI work is posted, and skipped entirely
        // once the fragment is detached.
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtil.show(com.talranex.resources.R.string.str_error_and_retry);
                    // A failed file is dropped from the print queue and the next one is started.
                    // With no queue left, the preview opens with whatever images were collected.
                    if (operationFiles != null && operationFiles.size() > 0) {
                        operationFiles.remove(0);
                        Message message = new Message();
                        message.what = 1;
                        handler.handleMessage(message);
                    } else {
                        //关闭弹出框动画
                        dismissMessageDialog();
                        //打开图片预览
                        openPrintPng(imagePaths);
                    }
                }
            });
        }
    }

    //解析并存储文档参数（数组）
    private void setDocumentHistory(Intent intent, List<File> imagePaths) {
        // Type 2 tells the preview that png_path holds image files.
        Bundle extras = new Bundle();
        extras.putSerializable("png_path", (Serializable) imagePaths);
        extras.putInt("png_type_path", 2);

        // 获取文档列表信息
        List<FileItemBean> selectedList = ExcelUtils.getSelectedFiles(list);

        // 添加文档到 extras
        if (selectedList.size() <= 1) {
            // With zero or one selected row, the history name comes from fileItemBean. With more,
            // the selected beans go under file_path instead.
            if (fileItemBean != null) {
                Logger.d("getOriginalName = " + fileItemBean.getOriginalName());
                extras.putString("intent_print_history_path", fileItemBean.getOriginalName() + fileItemBean.getFileSuffix());
                UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(fileItemBean);
            }
        } else {
            extras.putSerializable("file_path", (Serializable) selectedList);
            UmengDocumentPrintReportUtils.getInstance().parseDocumentArgs(selectedList);
        }
        // 将 extras 添加到 intent 中
        intent.putExtras(extras);
    }

    @Override
    public void onFileConvertFailure(AppResponse errorInfo) {
        // Same recovery as onFileConvertError: post to the UI thread only while attached, then
        // skip the failed file or open the preview.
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
                        //关闭弹出框动画
                        dismissMessageDialog();
                        //打开图片预览
                        openPrintPng(imagePaths);
                    }
                }
            });

        }
    }

    @Override
    public void onFileConversionTaskFailed(AppResponse errorInfo) {
        // Closes the dialog and asks the user to upload again. As the other failure callbacks do,
        // it drops the failed file and goes on with the batch.
        dismissMessageDialog();
        // Unlike the other two failure callbacks, this one has no isAdded check and no posting to
        // the UI thread.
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


    @Override
    public void saveImage(File imagePath, String localMD5) {
        // The saved image is recorded once. The order of imagePaths is the order in which
        // downloads finish.
        if (!imagePaths.contains(imagePath)) {
            imagePaths.add(imagePath);
        }

        // The head URL is the one just saved, so it is removed and message 2 starts the next head.
        // With URLs [a, b, c], the third save empties the list, and message 2 then moves on to the
        // next file or the preview.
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
                //关闭弹出框动画
                dismissMessageDialog();
                //打开图片预览
                openPrintPng(imagePaths);
            }

        }
    }

    @Override
    public void onTxtDocument(File txtPath) {
    }

    /**
     * Counts checked rows in list, enables delete and print only when the count is non-zero, and
     * keeps the select-all box in step. Rows filtered out by a search are not counted.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int selectedCount = 0;
        for (FileItemBean bean : list) {
            FileItem fileItem = bean.getFileItem();
            if (fileItem.getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                selectedCount++;
            }
        }
        // With nothing checked, the label is the plain resource text; with three checked, the same
        // text followed by "(3)".
        if (selectedCount == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
            tvPrint.setEnabled(false);
        } else {
            tvDelete.setEnabled(true);
            tvPrint.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + selectedCount + ")");
            // All rows checked ticks select-all. Otherwise it is cleared unless the update came
            // from a select-all tap.
            if (selectedCount == list.size()) {
                ivSelectAll.setChecked(true);
            } else if (!isClickSelectedAll) {
                ivSelectAll.setChecked(false);
            }
        }
    }

    /**
     * Switches the bottom bars from the current selection and refreshes the count only when
     * nothing is left selected.
     */
    public void isShowBottomManager() {
        //检查list是否存在已经有选择要上传到指定文档
        if (ExcelUtils.isHasSelectedItem(list)) {
            cvFileControl.setVisibility(View.VISIBLE);
            control_bottom.setVisibility(View.GONE);
        } else {
            control_bottom.setVisibility(View.VISIBLE);
            cvFileControl.setVisibility(View.GONE);
            updateSelectedCount(false);
        }
    }

    //云空间文件删除
    @Override
    public void onDeleteSuccessful() {
        // Used both after a cloud delete and directly for a logged-out user. Each selected bean
        // loses its database row, cached images and file on disk.
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    // 检查选中的文件列表是否为空
                    if (selectedCloudFiles != null && selectedCloudFiles.size() > 0) {
                        // Iterating the copy-on-write list works on a snapshot, so removing beans
                        // inside the loop is allowed.
                        for (FileItemBean bean : selectedCloudFiles) {
                            //删除本地缓存的PDF文件转换的图片
                            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(bean.getCode());
                            String fileName = OssFileManager.getFileName(bean.getCode());
                            String fileDirPath = UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original";
                            // These rows and caches were already removed in deletePDFFile, so
                            // these second deletions may find nothing left.
                            if (FileManager.deleteDirectory(UriFileHelper.getFileDirPath(requireActivity(), fileDirPath))) {
                                Logger.d("Directory deleted successfully");
                            } else {
                                Logger.d("Failed to delete directory");
                            }
                            //删除PDF文件
                            if (bean.getFile() != null) {
                                // Cloud-only beans have no file and skip this step. For local
                                // beans the path is passed to a directory delete helper.
                                if (FileManager.deleteDirectory(bean.getFile().getAbsolutePath())) {
                                    Logger.d("File Directory deleted successfully");
                                } else {
                                    Logger.d("File Failed to delete directory");
                                }
                            }
                            if (!selectedCloudFiles.isEmpty() && selectedCloudFiles != null) {
                                selectedCloudFiles.remove(bean);
                            }
                            // The list reloads once, after the last bean is removed. With two
                            // beans, the first pass leaves one and the second pass empties the set
                            // and calls getData(true).
                            if (selectedCloudFiles.size() == 0) {
                                getData(true); // 刷新数据
                            }
                        }
                    } else {
                        getData(true); // 刷新数据
                    }
                }
            });
        }
    }

    //云空间文件更新同步
    @Override
    public void onUploadDocument() {
        // 文档上传成功后的处理
        if (isAdded()) {
            // Reloads without a dialog once an upload or sync finishes, so the new cloud state
            // replaces the local-only rows.
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    getData(false);
                }
            });
        }
    }

    //去掉所有点（"."）
    public String removeDots(String input) {
        // Strips every dot, e.g. ".xlsx" gives "xlsx". Null stays null, which setFileTypeImage
        // then ignores.
        if (input == null) {
            return null;
        }
        return input.replace(".", "");
    }

    //文件下载处理
    @Override
    public void onResult(JSONArray result, FileItemBean fileItemBean) {
        // Conversion finished and result holds the page image URLs. A database bean for the cache
        // directory is stored so the converted images can be found later, then the download chain
        // starts.
        if (!fileItemBeans.contains(fileItemBean)) {
            fileItemBeans.add(fileItemBean);
        }
        Logger.d("转换成功 = " + result);
        //转换进度提示框
        showMessageDialog(com.talranex.resources.R.string.loading);
        String fileName = OssFileManager.getFileName(fileItemBean.getCode());
        // The images are saved under dirImageCompressTemp/<fileName>/original, the same folder the
        // cache checks and deletes use.
        String fileDirPath = UriFileHelper.getFileDirPath(requireActivity(), UriFileHelper.dirImageCompressTemp + File.separator + fileName + File.separator + "original");
        // Only when the helper reports the directory is the local bean built and stored, with its
        // type derived from the suffix rather than a file path.
        boolean isAsynchronousCreated = OssFileManager.createDirectoryIfNotExists(fileDirPath);
        if (isAsynchronousCreated) {
            FileItem fileItem = new FileItem(new File(fileDirPath), FileItem.STATUS_VISIBLE);
            FileItemBean bean = new FileItemBean(new File(fileDirPath), fileItem);
            bean.setFileSuffix(fileItemBean.getFileSuffix());
            bean.setFileStatus(FileItemBean.STATUS_LOCAL);
            bean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFileSuffix())));
            bean.setCreateTimestamp(fileItemBean.getCreateTimestamp());
            bean.setOriginalName(fileItemBean.getOriginalName());
            bean.setCode(fileItemBean.getCode());
            bean.setFileSize(fileItemBean.getFileSize());
            OssFileManager.storageDatabase(requireActivity(), bean);
        } else {
            // Without the directory, the file code is carried instead of a path in the message
            // below.
            fileDirPath = fileItemBean.getCode();
        }
        // The directory path or code rides along in msg.obj, and message 2 hands it to each
        // download as localMD5. An empty result stops here with a toast and no preview.
        pngUrlList = jsonArrayToStringList(result);
        if (!pngUrlList.isEmpty()) {
            Message message = new Message();
            message.what = 2;
            message.obj = fileDirPath;
            handler.handleMessage(message);
        } else {
            ToastUtil.show(getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
        }
    }

    @Override
    public void onDownloadTxtSuccess(File txtPath, FileItemBean fileItemBean) {
    }

    //JSONArray转List<String> png
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        // Reads each element as a string with fastjson. An empty array gives an empty list.
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            stringList.add(jsonArray.getString(i));
        }
        return stringList;
    }


    //获取云端文件列表
    @Override
    public void getFileList(CloudFilesBean cloudFilesBean, boolean isDialog) {
        // Merges the cloud rows into rawDataList, then rebuilds list the same way getData does.
        // isDialog is the flag getData passed in.
        Logger.d("查询文档列表 = " + cloudFilesBean.toString());

        //文件列表比较
        List<RowsBean> newList = new ArrayList<>(cloudFilesBean.getRows());
        // Only beans with a file on disk are matched. Cloud-only beans have a null file and skip
        // this step.
        for (FileItemBean exist : rawDataList) {
            if (exist.getFile() == null) {
                continue;
            }
            // A local file counts as uploaded when the code built from its name and suffix equals
            // a cloud row's code.
            String code = CodeEncoder.encode(exist.getOriginalName() + OssFileManager.getSuffix(exist.getFileSuffix()));
            Iterator<RowsBean> it = newList.iterator();

            while (it.hasNext()) {
                RowsBean newBean = it.next();
                // The first matching row overwrites the bean's metadata and marks it STATUS_CLOUD.
                // The bean keeps its File, so it can still be opened from disk.
                if (code.equals(newBean.getCode())) {
                    exist.setUrl(newBean.getUrl());
                    exist.setId(newBean.getId());
                    exist.setFileSize(newBean.getFileSize());
                    exist.setCreateTimestamp(newBean.getCreateTimestamp());
                    exist.setFileSuffix(newBean.getFileSuffix());
                    exist.setOriginalName(FileNameUtils.trimSuffix(newBean.getOriginalName()));
                    exist.setFileStatus(FileItemBean.STATUS_CLOUD);
                    exist.setCode(newBean.getCode());
                    exist.setFileType(newBean.getFileType());
                    // Removing the matched row keeps it out of the loop below, which would
                    // otherwise add it a second time as a cloud-only bean.
                    it.remove();
                    break;
                }
            }
        }

        if (!newList.isEmpty()) {
            for (RowsBean newBean : newList) {
                // Rows left over exist only in the cloud. They become beans with no file, shown
                // through their name and suffix.
                FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
                FileItemBean bean = new FileItemBean(null, fileItem);
                bean.setUrl(newBean.getUrl());
                bean.setId(newBean.getId());
                bean.setFileSize(newBean.getFileSize());
                bean.setCreateTimestamp(newBean.getCreateTimestamp());
                bean.setFileSuffix(newBean.getFileSuffix());
                bean.setOriginalName(FileNameUtils.trimSuffix(newBean.getOriginalName()));
                bean.setFileStatus(FileItemBean.STATUS_CLOUD);
                bean.setCode(newBean.getCode());
                bean.setFileType(newBean.getFileType());
                //避免重复添加
                if (!ExcelUtils.isItemExists(rawDataList, bean)) {
                    // Cloud-only beans are added at the front, but the sort below decides their
                    // final place.
                    rawDataList.add(0, bean);
                }
            }
        }
        // Cleared again here because list may have been refilled since getData ran.
        list.clear();
        ExcelUtils.sortRawDataList(rawDataList);
        if (isSearch) {
            //进行关键字过滤
            for (FileItemBean itemBean : rawDataList) {
                if (itemBean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                    if (itemBean.getFile().getName().toLowerCase().contains(keyword)) {
                        list.add(itemBean);
                    }
                } else if (itemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) {
                    if ((itemBean.getOriginalName() + itemBean.getFileSuffix()).toLowerCase().contains(keyword)) {
                        list.add(itemBean);
                    }
                }
            }
            // The search applies only once per load. Later reloads show every row until
            // keywordSearch is called again.
            isSearch = false;
        } else {
            List<FileItemBean> copyRawDataList = new ArrayList<>(rawDataList);
            list.addAll(copyRawDataList);
        }
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (isDialog) {
            dismissMessageDialog();
        }
    }

    @Override
    public void getFileListFail(String getMsg, boolean isDialog) {
        // The search flag is cleared as on success. list keeps the local rows already shown by
        // getData.
        isSearch = false;
        ToastUtil.show(getMsg);
        if (isDialog) {
            dismissMessageDialog();
        }
    }

    //遍历列表，生 成操作图片集合
    private void pintPDF() {
        // Queues every selected row and starts message 1. The handler and the callbacks drain the
        // queue until openPrintPng runs.
        showMessageDialog(com.talranex.resources.R.string.loading);
        List<FileItemBean> selectedItem = ExcelUtils.getSelectedItem(list);
        fileItemList = new ArrayList<>();
        // A copy is queued, so dropping finished files does not change the selection.
        operationFiles = new ArrayList<>(selectedItem);
        imagePaths = new ArrayList<>();
        // With nothing selected, no message is sent and the loading dialog is left open.
        if (operationFiles != null && operationFiles.size() > 0) {
            Message message = new Message();
            message.what = 1;
            handler.handleMessage(message);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the executor from the last initView is released here.
        if (appExecutors != null) { // 释放线程池
            appExecutors.shoutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * A non-static inner class, so besides the weak reference it reads the outer fragment's fields
     * such as operationFiles, pngUrlList and fileItemBeans directly.
     */
    public class OperationHandler extends Handler {
        /**
         * Work stops once the fragment has been collected, while the outer fields keep their
         * state.
         */
        public final WeakReference<ExcelFileFragment> fragmentRef;
        public String pendingUrl = "";
        public String pendingName = "";

        public OperationHandler(ExcelFileFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Message 1 handles the head of operationFiles; message 2 downloads the head of
            // pngUrlList. Other what values are ignored.
            super.handleMessage(msg);
            ExcelFileFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // With cached images the head file is finished at once and the next file
                    // starts in a nested call. Each consecutive cached file adds one level of
                    // recursion.
                    case 1:
                        Logger.d("FILE_OPERATION operationFiles:" + operationFiles.size());
                        if (operationFiles != null && operationFiles.size() > 0) {
                            FileItemBean bean = operationFiles.get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + bean.getOriginalName());

                            //判断PDF是否转换过图片存在
                            String fileName = OssFileManager.getFileName(bean.getCode());
                            boolean isAsynchronousCreated = UriFileHelper.isPDFCache(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName, "original");
                            List<File> imagePaths = UriFileHelper.getCachedPDFImage(fragment.requireActivity(), UriFileHelper.dirImageCompressTemp, fileName);
                            if (isAsynchronousCreated && imagePaths != null && imagePaths.size() > 0) {
                                Logger.d("imagePaths:" + imagePaths.size());
                                // These images join the preview list. The local imagePaths here
                                // shadows the field only inside this branch.
                                fragment.imagePaths.addAll(imagePaths);
                                if (!fileItemBeans.contains(bean)) {
                                    fileItemBeans.add(bean);
                                }
                                //操作完成，去掉操作数据
                                if (operationFiles != null && operationFiles.size() > 0) {
                                    operationFiles.remove(0);
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.handleMessage(message);
                                }
                            } else {
                                // A local bean with a file has its size, timestamp, name and type
                                // read again from disk before conversion, and is marked checked.
                                if (bean.getFileStatus() == FileItemBean.STATUS_LOCAL) {
                                    if (bean.getFile() != null) {
                                        bean.setFileItem(new FileItem(new File(bean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED));
                                        bean.setId(bean.getId());
                                        bean.setUrl(bean.getUrl());
                                        bean.setFileSuffix(bean.getFileSuffix());
                                        bean.setFileStatus(FileItemBean.STATUS_LOCAL);
                                        bean.setFileSize(FileUtils.sizeOf(bean.getFile()));
                                        bean.setCreateTimestamp(new File(bean.getFile().getAbsolutePath()).lastModified());
                                        bean.setOriginalName(PathUtils.getFileNameByPath(bean.getFile().getAbsolutePath()));
                                        bean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(bean.getFile().getAbsolutePath())));
                                        bean.setCode(bean.getCode());
                                    }
                                }
                                // The dialog stays open through conversion, which replies through
                                // onResult or a failure callback that continues the queue.
                                fragment.showMessageDialog(com.talranex.resources.R.string.loading);
                                //上传PDF文件转换成图片
                                OssFileManager.officeConversion(AppInfo.getDeviceUUId(), bean, ExcelFileFragment.this);
                            }

                        } else {
                            // With an empty queue, the preview opens with everything collected so
                            // far.
                            openPrintPng(imagePaths);
                            //关闭弹出框动画
                            fragment.dismissMessageDialog();
                        }
                        break;

                    // Downloads the head URL, which stays in the list until saveImage or
                    // onDownloadFailure removes it. An empty list means this file is done, so the
                    // queue moves on.
                    case 2:
                        if (pngUrlList.size() > 0) {
                            String url = pngUrlList.get(0);
                            String localMD5 = (String) msg.obj;
                            // 首次执行下载任务，其他图片排队下载
                            if (!OrientationUtils.isEmpty(localMD5)) {
                                Logger.d("encodedUrl = " + url);
                                // The file name comes from the URL path. The carried directory
                                // path or code goes along as localMD5 and is passed back into the
                                // next message.
                                OssFileManager.downloadAndSaveImage(fragment.requireActivity(), url, PathUtils.getFileNameByPath(url), localMD5, ExcelFileFragment.this);
                            }
                        } else {
                            //当前文件的图片已处理完，继续处理下一个文件
                            if (operationFiles != null && operationFiles.size() > 0) {
                                // Removes the file whose images are all downloaded, then starts
                                // the next one.
                                operationFiles.remove(0);
                                Message message = new Message();
                                message.what = 1;
                                handler.handleMessage(message);
                            } else {
                                //关闭弹出框动画
                                fragment.dismissMessageDialog();
                                //打开图片预览
                                openPrintPng(imagePaths);
                            }
                        }
                        break;
                }
            }
        }


    }

    @Override
    public void onDownloadFailure(String message, String localMD5) {
        // A failed image is skipped rather than retried: its URL is removed and the next one
        // starts, so the preview may open with fewer pages.
        if (isAdded()) {
            runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    dismissMessageDialog();
                    ToastUtil.show(com.talranex.resources.R.string.str_error_and_retry);
                    // The value carried as localMD5 is forwarded unchanged so the next download
                    // saves into the same place.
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
                            //关闭弹出框动画
                            dismissMessageDialog();
                            //打开图片预览
                            openPrintPng(imagePaths);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDownloadTxtFailure(String message) {
        // Only closes the dialog and shows a retry toast. No queue or list state changes.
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
}

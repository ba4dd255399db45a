/*
 * Shows the user's PDF documents as a selectable list and turns the chosen ones into page images
 * for printing. The list is built from local database records first, then merged with the server's
 * file list. Selection state lives in each item's FileItem status, which drives checkbox
 * rendering, the selected count and which bottom bar is shown. Printing runs as two nested queues,
 * operationFiles and pngUrlList, advanced by MessageHandler and the conversion and download
 * callbacks. When both queues are empty, openPrintPng opens the images collected in imagePaths.
 * Importing, deleting and refreshing go through the local database, the page-image cache directory
 * and OssFileManager.
 */
package com.galnotra.android.edit.ui.splitPrinting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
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
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.uitils.FileManager;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.CodeEncoder;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.FileNameUtils;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.pdf.SelectPDFPictureActivity;
import com.galnotra.android.edit.ui.temp.database.MyLocalDocumentDB;
import com.galnotra.android.edit.ui.utils.DateUtil2;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.oss.OssFileManager;
import com.galnotra.android.edit.ui.utils.ExcelParser;
import com.galnotra.android.edit.ui.widget.decoration.SpacesItemDecoration;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.internal.ui.widget.RoundedRectangleImageView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import deviceinfo.DeviceUtils;

import log.Logger;

import com.galnotra.android.base_lib.util.StringUtils;

import app.locale.HelpUrls;

import toast.ToastUtils;

/**
 * Several callbacks wrap their work in runOnUiThread, but getFileList, onResult and saveImage do
 * not, so they touch views and lists on whichever thread invokes them.
 */
public class PDFFileListActivity extends BaseActivity implements View.OnClickListener, OssFileManager.FileOperationCallback {
    private RecyclerView recyclerView;
    private StateLayout stateLayout;
    private LinearLayout controlBottom;
    /**
     * Working copy that getData rebuilds from the database and getFileList extends with server
     * rows; its contents are copied into list after each pass.
     */
    private List<FileItemBean> rawDataList = new ArrayList<>();
    /**
     * Backing list of the adapter and the index space for every position used below. It is only
     * cleared and refilled, never reassigned, so the adapter keeps the same reference.
     */
    private final List<FileItemBean> list = new ArrayList<>();
    private BaseQuickAdapter<FileItemBean, BaseViewHolder> adapter;
    /**
     * Request code that onActivityResult matches to recognise the result of the document picker
     * opened by systemFile.
     */
    public static int REQUEST_CHOOSEFILE = 100;
    /**
     * Drives the print queues. Every step calls handleMessage directly instead of sending a
     * message, so each step runs synchronously on the calling thread, and chained steps nest
     * inside one another.
     */
    private MessageHandler handler = new MessageHandler(this);
    private BaseTextView tvPrint;
    /**
     * Print queue: element 0 is the file being processed, and it is removed only when that file is
     * finished or has failed.
     */
    private List<FileItemBean> operationFiles;
    /**
     * Collects page images across every file of one print run; it is reset at the start of each
     * run and by a single-item tap.
     */
    private List<File> imagePaths;
    /**
     * Records the last toggled state per adapter position. Keys are positions, so they no longer
     * line up with items after the list is rebuilt or reordered.
     */
    private HashMap<Integer, Boolean> isHashMapChecked = new HashMap<>();

    /**
     * Runs the two queue steps named in the comment below. The activity is read through a
     * WeakReference, and nothing happens once it has been cleared.
     */
    public class MessageHandler extends Handler {
        public final WeakReference<PDFFileListActivity> activityRef;
        public String extraText = "";
        public String extraPath = "";

        public MessageHandler(PDFFileListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PDFFileListActivity activity = activityRef.get();
            if (activity != null) {
                // 使用Activity实例
                // 1: 处理下一个待打印文件, 2: 下载下一张图片
                switch (msg.what) {
                    // Downloads the head of pngUrlList into the directory passed in msg.obj. The
                    // head is removed only in saveImage or onDownloadFailure, which then run this
                    // step again.
                    case 2: {
                        if (activity.pngUrlList.size() > 0) {
                            String encodedUrl = activity.pngUrlList.get(0);
                            String pathAndFileName = (String) msg.obj;
                            if (!StringUtils.isEmpty(pathAndFileName)
                                    && !StringUtils.isEmpty(pathAndFileName)) {
                                Logger.d("encodedUrl = " + encodedUrl);
                                // The file name is taken from the URL's path, and this activity is
                                // the callback. Completion therefore arrives in saveImage, and
                                // failure arrives in onDownloadFailure.
                                OssFileManager.downloadAndSaveImage(activity, encodedUrl, PathUtils.getFileNameByPath(encodedUrl), pathAndFileName, PDFFileListActivity.this);
                            }
                        } else {
                            // All pages of the current file are done, so the file is dropped and
                            // step 1 starts the next one.
                            if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                                activity.operationFiles.remove(0);
                                Message message = new Message();
                                message.what = 1;
                                activity.handler.handleMessage(message);
                            } else {
                                // No files remain, so the collected images from every file are
                                // opened together.
                                activity.dismissMessageDialog();
                                Logger.d("imagePaths = " + activity.imagePaths.size());
                                activity.openPrintPng(activity.imagePaths);
                            }
                        }
                        break;
                    }
                    case 1: {
                        Logger.d("FILE_OPERATION operationFiles:" + activity.operationFiles.size());
                        if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                            FileItemBean fileItemBean = activity.operationFiles.get(0);
                            Logger.d("FILE_OPERATION operationFiles absolutePath:" + fileItemBean.getOriginalName());
                            // Derives the cache key from the item's code. Its "original"
                            // subdirectory under dirImageCompressTemp holds this file's page
                            // images.
                            String trim = OssFileManager.getFileName(fileItemBean.getCode());
                            boolean isCacheDirectory = UriFileHelper.isPDFCache(activity, UriFileHelper.dirImageCompressTemp, trim, "original");
                            List<File> imagePaths = UriFileHelper.getCachedPDFImage(activity, UriFileHelper.dirImageCompressTemp, trim);
                            // On a cache hit, the cached pages are appended and the next file
                            // starts at once, with no conversion. For example, if the first two of
                            // three files are cached, two nested steps consume them, and only the
                            // third goes to officeConversion.
                            if (isCacheDirectory && imagePaths != null && imagePaths.size() > 0) {
                                Logger.d("imagePaths:" + imagePaths.size());
                                activity.imagePaths.addAll(imagePaths);
                                if (activity.operationFiles != null && activity.operationFiles.size() > 0) {
                                    activity.operationFiles.remove(0);
                                    Message message = new Message();
                                    message.what = 1;
                                    activity.handler.handleMessage(message);
                                }
                            } else {
                                // For a local file, the metadata is refreshed from the file on
                                // disk, so size, timestamp and name match its current state before
                                // conversion.
                                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL
                                        && fileItemBean.getFile() != null) {
                                    FileItem fileItem = new FileItem(new File(fileItemBean.getFile().getAbsolutePath()), FileItem.STATUS_CHECKED);
                                    fileItemBean.setFileItem(fileItem);
                                    String originalFilename = PathUtils.getFileNameByPath(fileItemBean.getFile().getAbsolutePath());
                                    fileItemBean.setId(fileItemBean.getId());
                                    fileItemBean.setUrl(fileItemBean.getUrl());
                                    fileItemBean.setFileSuffix(fileItemBean.getFileSuffix());
                                    fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                                    fileItemBean.setFileSize(FileUtils.sizeOf(fileItemBean.getFile()));
                                    fileItemBean.setCreateTimestamp(new File(fileItemBean.getFile().getAbsolutePath()).lastModified());
                                    fileItemBean.setOriginalName(originalFilename);
                                    // Code is encode(originalName + suffix), the same formula used
                                    // when importing and when matching server rows in getFileList,
                                    // so the converted result is stored under the same cache key.
                                    fileItemBean.setCode(CodeEncoder.encode(fileItemBean.getOriginalName() + OssFileManager.getSuffix(fileItemBean.getFileSuffix())));
                                    fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
                                }
                                activity.showMessageDialog(com.talranex.resources.R.string.loading);
                                // Conversion is asynchronous. Success returns through onResult,
                                // which starts page downloads, and each failure callback drops
                                // this file and continues the queue.
                                OssFileManager.officeConversion(DeviceUtils.getDeviceUUId(), fileItemBean, PDFFileListActivity.this);
                            }
                        } else {
                            // Reached when the queue is empty: prints whatever was collected so
                            // far.
                            activity.openPrintPng(activity.imagePaths);
                            activity.dismissMessageDialog();
                        }
                    }
                }
            }
        }


    }


    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_file_list;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_PDF);
    }

    /**
     * Builds the list, its adapter and click handling, wires the bottom bar, and then starts the
     * first load with a loading dialog.
     */
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_list);
        stateLayout = findViewById(R.id.state_layout);
        findViewById(R.id.upload_open_local_file).setOnClickListener(this);
        findViewById(R.id.upload_tips_text).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Vertical divider drawn between rows using the shared divider drawable.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.decoration_divider));
        recyclerView.addItemDecoration(itemDecoration);

        // Binds rows from list. It is recreated only here, so every later refresh goes through
        // notify calls on this same adapter.
        adapter = new BaseQuickAdapter<FileItemBean, BaseViewHolder>(R.layout.item_pdf_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, FileItemBean fileItemBean) {
                RoundedRectangleImageView imgIconImageView = baseViewHolder.getView(R.id.item_pdf_icon);
                BaseTextView tvFileNameTextView = baseViewHolder.getView(R.id.item_pdf_name);
                BaseTextView tvFileDateTextView = baseViewHolder.getView(R.id.item_pdf_datetime);
                BaseTextView tvFileSizeTextView = baseViewHolder.getView(R.id.item_pdf_file_size);
                CheckBox checkBox = baseViewHolder.getView(R.id.item_pdf_file_checkbox);
                ImageView imgCloud = baseViewHolder.getView(R.id.img_cloud);
                // Cloud items may have no File, so they take their icon from the suffix. Local
                // items read the extension from the file path, which must therefore be non-null
                // for non-cloud items.
                if (fileItemBean.getFileStatus() == FileItemBean.STATUS_CLOUD) { // 服务器文件
                    setFileTypeImage(imgIconImageView, removeDots(fileItemBean.getFileSuffix()));
                    imgCloud.setVisibility(View.VISIBLE);
                } else {
                    String extension = getFileExtension(fileItemBean.getFile().getAbsolutePath()).toLowerCase();
                    setFileTypeImage(imgIconImageView, extension);
                    imgCloud.setVisibility(View.GONE);
                }
                // The icon is set again from the suffix, so for local items the suffix choice
                // replaces the path-based one.
                setFileTypeImage(imgIconImageView, removeDots(fileItemBean.getFileSuffix()));
                // The suffix keeps its leading dot, so "report" and ".pdf" display as
                // "report.pdf".
                baseViewHolder.setText(R.id.item_pdf_name, fileItemBean.getOriginalName() + fileItemBean.getFileSuffix());
                baseViewHolder.setText(R.id.item_pdf_datetime, DateUtil2.timeStamp2Date(fileItemBean.getCreateTimestamp(), null));
                // Commons IO rounds down to whole units, so 2,500,000 bytes shows as "2 MB".
                baseViewHolder.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(fileItemBean.getFileSize()));
                // Both posts wait until the checkbox and its parent have been laid out, so
                // getHitRect returns real bounds. The hit area then grows by 20 dp on every side,
                // which is 60 px at density 3.
                checkBox.post(() -> {
                    View parent = (View) checkBox.getParent();
                    parent.post(() -> {
                        Rect bounds = new Rect();
                        checkBox.getHitRect(bounds);
                        int touchPadding = (int) (20 * parent.getResources().getDisplayMetrics().density);
                        bounds.top -= touchPadding;
                        bounds.bottom += touchPadding;
                        bounds.left -= touchPadding;
                        bounds.right += touchPadding;
                        parent.setTouchDelegate(new TouchDelegate(bounds, checkBox));
                    });
                });

                // The listener is reattached on every bind. The isPressed check ignores the
                // setChecked calls below, which would otherwise fire it for recycled views during
                // binding.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            // The position comes from the item itself rather than from the holder,
                            // so it stays correct for recycled holders.
                            int position = adapter.getItemPosition(fileItemBean);
                            Logger.d("position:" + position + "isChecked:" + isChecked);
                            if (isChecked) {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_CHECKED);
                                isHashMapChecked.put(position, true);
                            } else {
                                list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
                                isHashMapChecked.put(position, false);
                            }
                            isShowBottomManager();
                            // The refresh and count update run in a posted Runnable rather than
                            // inside the checkbox callback.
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
                // INVISIBLE and VISIBLE both show an unchecked box, and CHECKED shows a checked
                // one. Any other status leaves the recycled view's previous state in place.
                if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_INVISIBLE
                        || fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_VISIBLE) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(false);
                } else if (fileItemBean.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                }


            }
        };

        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The footer is inflated without a parent, so its own root layout parameters are not
        // applied.
        View bottomView = LayoutInflater.from(this).inflate(R.layout.item_pdf_bottom, null);
        adapter.setFooterView(bottomView);


        // A tap toggles the item while any item is selected. Otherwise it opens that single file
        // for printing.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                Logger.d("CheckedStatus:" + list.get(position).getFileItem().getIsCheckedStatus(), "position:" + position);
                if (ExcelUtils.isHasSelectedItem(list)) {
                    // The toggle reads the item's status, which is what renders, and keeps the
                    // position map in step with it.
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
                    // Single-file path. Cached pages open directly; an item with a URL is sent for
                    // conversion; anything else only closes the dialog.
                    list.get(position).getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
                    showMessageDialog(com.talranex.resources.R.string.loading);
                    // The field is reset here because pages downloaded after conversion are
                    // collected into it by saveImage. The local imagePaths below is a separate
                    // list and is passed straight to openPrintPng.
                    imagePaths = new ArrayList<>();
                    FileItemBean fileItemBean = list.get(position);
                    String trim = OssFileManager.getFileName(list.get(position).getCode());
                    boolean isCacheDirectory = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, trim, "original");
                    List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, trim);
                    if (isCacheDirectory && imagePaths != null && imagePaths.size() > 0) {
                        Logger.d("imagePaths:" + imagePaths.size());
                        openPrintPng(imagePaths);
                    } else if (!StringUtils.isEmpty(fileItemBean.getUrl())) {
                        OssFileManager.officeConversion(DeviceUtils.getDeviceUUId(), fileItemBean, PDFFileListActivity.this);
                    } else {
                        dismissMessageDialog();
                    }
                }

            }
        });


        initBottomManager();
        getData(true);
    }

    /**
     * Returns the text after the last dot anywhere in the path, so "/a.b/file" gives "b/file". It
     * returns null for a null path or a path with no dot.
     */
    public String getFileExtension(String filePath) {
        if (filePath != null && filePath.lastIndexOf(".") != -1) {
            return filePath.substring(filePath.lastIndexOf(".") + 1);
        }
        return null;
    }

    /**
     * Looks up the bottom-bar views into fields. It must run before anything calls
     * isShowBottomManager or updateSelectedCount, because both use these fields.
     */
    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);
        control_bottom = findViewById(R.id.control_bottom);
        tvCount = findViewById(R.id.tv_selected_count);
        tvPrint = findViewById(R.id.tv_print);
        tvPrint.setVisibility(View.GONE);
        ivSelectAll = findViewById(R.id.iv_file_control);
        llFileAllSelect = findViewById(R.id.ll_file_all_select);
        // Sets every item to the opposite of isCheckAll, flips the flag, and passes the new value
        // so a full selection keeps the box checked.
        llFileAllSelect.setOnClickListener(v -> {
            for (FileItemBean it : list) {
                it.getFileItem().setIsCheckedStatus(isCheckAll ? FileItem.STATUS_VISIBLE : FileItem.STATUS_CHECKED);
            }
            isCheckAll = !isCheckAll;
            isShowBottomManager();
            adapter.notifyDataSetChanged();
            updateSelectedCount(isCheckAll);
        });
        // Guarded by isPressed so that the setChecked calls in updateSelectedCount do not re-run
        // select-all.
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    for (FileItemBean it : list) {
                        it.getFileItem().setIsCheckedStatus(isChecked ? FileItem.STATUS_CHECKED : FileItem.STATUS_VISIBLE);
                    }
                    isShowBottomManager();
                    adapter.notifyDataSetChanged();
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });


        // The second setOnClickListener replaces the first, so a tap on delete only shows the
        // confirmation dialog.
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);

        tvDelete.setOnClickListener(v -> showDeleteDialog());

        tvPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pintPDF();
            }
        });

    }

    /**
     * Page-image URLs for the file being printed, consumed from index 0; onResult replaces it for
     * each converted file.
     */
    private List<String> pngUrlList;

    /**
     * The selection is copied into a fresh queue, so removing finished files does not affect list,
     * and imagePaths starts empty. The loading dialog is closed later by the queue steps.
     */
    private void pintPDF() {
        showMessageDialog(com.talranex.resources.R.string.loading);
        List<FileItemBean> operationFiles = ExcelUtils.getSelectedItem(list);
        this.operationFiles = new ArrayList<>(operationFiles);
        imagePaths = new ArrayList<>();
        if (this.operationFiles != null && this.operationFiles.size() > 0) {
            Message message = new Message();
            message.what = 1;
            handler.handleMessage(message);
        }

    }

    /**
     * Keeps the array order, which becomes the download order of the pages.
     */
    public List<String> jsonArrayToStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Use the getString(int index) method to get the string value at the
            // specified index and add it to the list
            stringList.add(jsonArray.getString(i));
        }
        return stringList;
    }

    /**
     * Matches exact lowercase suffixes without a dot. Any other suffix leaves the background the
     * view already had.
     */
    private void setFileTypeImage(RoundedRectangleImageView imgIconImageView, String fileSuffix) {
        if (!(StringUtils.isEmpty(fileSuffix))) {
            if (fileSuffix.equals("pdf")) {
                imgIconImageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.pdf_icon));
            } else if (fileSuffix.equals("xlsx") || fileSuffix.equals("xls") || fileSuffix.equals("csv") || fileSuffix.equals("xltx") || fileSuffix.equals("xlt")) {
                imgIconImageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_excel));
            } else if (fileSuffix.equals("doc") || fileSuffix.equals("docx") || fileSuffix.equals("dot") || fileSuffix.equals("dotx")) {
                imgIconImageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_word));
            } else if (fileSuffix.equals("ppt") || fileSuffix.equals("pptx")) {
                imgIconImageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_ppt));
            } else if (fileSuffix.equals("txt")) {
                imgIconImageView.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.img_file_type_txt));
            }
        }
    }

    /**
     * Opens the help page for the upload-file category in the in-app web view, with the upload
     * title.
     */
    private void openHelperUI() {
        String languageArea = HelpUrls.getHelpUrlWithDevicesAndType(mContext, FunctionCategory.UPLOAD_FILE.getCode());
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_upload_files));
        intent.putExtra("URL", languageArea);
        startActivity(intent);
    }

    /**
     * When the list is empty, the empty layout is shown and its help link is wired to onClick;
     * otherwise the content is shown.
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

    private LinearLayout control_bottom;
    private CardView cvFileControl;
    private LinearLayout llFileAllSelect;
    private AppCompatCheckBox ivSelectAll;
    private TextView tvCount;
    private TextView tvDelete;
    /**
     * Mirrors the select-all checkbox. updateSelectedCount sets it when every item is checked and
     * clears it after a partial manual toggle.
     */
    private boolean isCheckAll;

    /**
     * Shows the selection bar while anything is selected. Otherwise it restores the import bar and
     * resets the count text and buttons.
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
     * true enters selection mode with every item unchecked but checkable. false leaves it, marking
     * every item INVISIBLE. Both refresh the empty state and the list.
     */
    private void controlDeleteManager(boolean clickFlag) {
        if (clickFlag) {
            control_bottom.setVisibility(View.GONE);
            cvFileControl.setVisibility(View.VISIBLE);
            for (FileItemBean it : list) {
                it.getFileItem().setIsCheckedStatus(FileItem.STATUS_VISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
            updateSelectedCount(false);
        } else {
            control_bottom.setVisibility(View.VISIBLE);
            cvFileControl.setVisibility(View.GONE);
            for (FileItemBean it : list) {
                it.getFileItem().setIsCheckedStatus(FileItem.STATUS_INVISIBLE);
            }
            updateEmptyState();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the database record and page cache for the items ExcelUtils filters out, then
     * deletes on the server by id. Signed-out users go straight to onDeleteSuccessful, and with no
     * ids the list is simply reloaded.
     */
    private void deletePDFFile() {
        List<FileItemBean> fileItemBean = ExcelUtils.getSelectedFiles(list);
        List<FileItemBean> filterFileItems = ExcelUtils.filterFileItems(fileItemBean);
        for (FileItemBean bean : filterFileItems) {
            MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(bean.getCode());
            String trim = OssFileManager.getFileName(bean.getCode());
            // Same cache path that onResult creates, dirImageCompressTemp/trim/original, so the
            // pages cached for this item are removed.
            boolean result = FileManager.deleteDirectory(UriFileHelper.getFileDirPath(PDFFileListActivity.this, UriFileHelper.dirImageCompressTemp + File.separator + trim + File.separator + "original"));
            if (result) {
                Logger.d("Directory deleted successfully");
            } else {
                Logger.d("Failed to delete directory");
            }
        }

        List<Long> ids = ExcelUtils.getFilteredIds(fileItemBean);
        Logger.d("OssFilePrintManager ids = " + Arrays.toString(ids.toArray()));
        // Copy-on-write, so onDeleteSuccessful can remove entries while iterating over the list.
        selectedCloudFiles = new CopyOnWriteArrayList<>(fileItemBean);
        UserManager userManager = UserManager.getInstance(ContextUtils.getContext());
        if (userManager == null) return;
        if (!userManager.isLogin()) {
            onDeleteSuccessful();
        } else if (!ids.isEmpty()) {
            OssFileManager.delMyFile(DeviceUtils.getDeviceUUId(), ids, this);
        } else {
            onUploadDocument();
        }
    }

    private CopyOnWriteArrayList<FileItemBean> selectedCloudFiles = new CopyOnWriteArrayList<>();

    /**
     * Confirming deletes the selected items and leaves selection mode immediately after
     * deletePDFFile returns, without waiting for the server reply.
     */
    private void showDeleteDialog() {
        new MessageDialog.Builder(this)
                .setTitle(com.talranex.resources.R.string.str_hint)
                .setMessage(com.talranex.resources.R.string.str_del_pdf_message)
                .setConfirm(com.talranex.resources.R.string.str_sure)
                .setCancel(getString(com.talranex.resources.R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showMessageDialog(com.talranex.resources.R.string.loading);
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
     * Counts CHECKED items, for example 3 of 5 shows the label with "(3)". All 5 checks the
     * select-all box. With isClickSelectedAll true, a partial count leaves the box as it is.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int count = 0;
        for (FileItemBean it : list) {
            if (it.getFileItem().getIsCheckedStatus() == FileItem.STATUS_CHECKED) {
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
                isCheckAll = true;
            } else if (!isClickSelectedAll) {
                ivSelectAll.setChecked(false);
                isCheckAll = false;
            }
        }
    }

    @Override
    public void getFileListFail(String message, boolean isDismissDialog) {

    }

    /**
     * Loads local records synchronously, shows them, and then asks the server for its list. The
     * dialog is dismissed right after the request, so getFileList merges the results later.
     */
    private void getData(boolean isDismissDialog) {
        if (isDismissDialog) showMessageDialog(com.talranex.resources.R.string.loading);
        if (rawDataList != null && !rawDataList.isEmpty()) {
            rawDataList.clear();
        }
        if (!list.isEmpty()) {
            list.clear();
        }
        // Only records whose stored suffix is "pdf" are read. The suffix is stored without a dot,
        // which is why one is prepended below.
        List<String> extensions = Arrays.asList("pdf");
        List<MyLocalDocument> templates = MyLocalDocumentDB.getInstance(mContext).tempDao().getTemplatesByFileSuffix(extensions);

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
            // The duplicate check depends on FileItemBean's equality.
            if (!rawDataList.contains(fileItemBean)) {
                rawDataList.add(fileItemBean);
            }
        }
        list.clear();
        // 按照 createTimestamp 降序排序
        Collections.sort(rawDataList, new Comparator<FileItemBean>() {
            @Override
            public int compare(FileItemBean item1, FileItemBean item2) {
                return Long.compare(item2.getCreateTimestamp(), item1.getCreateTimestamp());
            }
        });

        list.addAll(rawDataList);
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        OssFileManager.getFileList(DeviceUtils.getDeviceUUId(), 3, 1, -1, isDismissDialog, this);
        dismissMessageDialog();
    }

    /**
     * Merges server rows into the local items, then appends rows that exist only on the server.
     * The result is sorted and pushed to the adapter again.
     */
    @Override
    public void getFileList(CloudFilesBean result, boolean isDismissDialog) {
        Logger.d("查询文档列表 = " + result.toString());
        List<RowsBean> rows = new ArrayList<>(result.getRows());
        // 本地文件与服务器文件匹配时, 使用服务器上的信息
        for (FileItemBean fileItemBean : rawDataList) {
            if (fileItemBean.getFile() != null) {
                // The code is recomputed from the current name and suffix, so a local item matches
                // a row only when both are the same as at upload.
                String code = CodeEncoder.encode(fileItemBean.getOriginalName() + OssFileManager.getSuffix(fileItemBean.getFileSuffix()));
                for (RowsBean row : rows) {
                    if (code.equals(row.getCode())) {
                        fileItemBean.setUrl(row.getUrl());
                        fileItemBean.setId(row.getId());
                        fileItemBean.setFileSize(row.getFileSize());
                        fileItemBean.setCreateTimestamp(row.getCreateTimestamp());
                        fileItemBean.setFileSuffix(row.getFileSuffix());
                        fileItemBean.setOriginalName(FileNameUtils.trimSuffix(row.getOriginalName()));
                        fileItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
                        fileItemBean.setCode(row.getCode());
                        fileItemBean.setFileType(row.getFileType());
                        // The row is removed while iterating, but the loop breaks at once, so the
                        // iterator never advances over the changed list. Each row can match at
                        // most one local item.
                        rows.remove(row);
                        break;
                    }
                }
            }
        }
        // 只在服务器上的文件
        if (!rows.isEmpty()) {
            for (RowsBean row : rows) {
                // Server-only items have no File and start in VISIBLE. convert checks STATUS_CLOUD
                // first, so it never reads their file.
                FileItem fileItem = new FileItem(null, FileItem.STATUS_VISIBLE);
                FileItemBean cloudFileItemBean = new FileItemBean(null, fileItem);
                cloudFileItemBean.setUrl(row.getUrl());
                cloudFileItemBean.setId(row.getId());
                cloudFileItemBean.setFileSize(row.getFileSize());
                cloudFileItemBean.setCreateTimestamp(row.getCreateTimestamp());
                cloudFileItemBean.setFileSuffix(row.getFileSuffix());
                cloudFileItemBean.setOriginalName(FileNameUtils.trimSuffix(row.getOriginalName()));
                cloudFileItemBean.setFileStatus(FileItemBean.STATUS_CLOUD);
                cloudFileItemBean.setCode(row.getCode());
                cloudFileItemBean.setFileType(row.getFileType());
                if (!ExcelUtils.isItemExists(rawDataList, cloudFileItemBean)) {
                    rawDataList.add(0, cloudFileItemBean);
                }
            }
        }
        list.clear();
        ExcelUtils.sortRawDataList(rawDataList);
        list.addAll(rawDataList);
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (isDismissDialog) {
            dismissMessageDialog();
        }
    }

    /**
     * Receives the page URLs of a converted file. It ensures the cache directory exists and stores
     * a database record for it. If the directory cannot be created, the code string is used as the
     * target path instead.
     */
    @Override
    public void onResult(JSONArray jsonArray, FileItemBean fileItemBean) {
        showMessageDialog(com.talranex.resources.R.string.loading);
        String trim = OssFileManager.getFileName(fileItemBean.getCode());
        String fileDirPath = UriFileHelper.getFileDirPath(PDFFileListActivity.this, UriFileHelper.dirImageCompressTemp + File.separator + trim + File.separator + "original");
        if (OssFileManager.createDirectoryIfNotExists(fileDirPath)) {
            FileItem fileItem = new FileItem(new File(fileDirPath), FileItem.STATUS_VISIBLE);
            FileItemBean fileItemBeanTrim = new FileItemBean(new File(fileDirPath), fileItem);
            fileItemBeanTrim.setFileSuffix(fileItemBean.getFileSuffix());
            fileItemBeanTrim.setFileStatus(FileItemBean.STATUS_LOCAL);
            fileItemBeanTrim.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFileSuffix())));
            fileItemBeanTrim.setCreateTimestamp(fileItemBean.getCreateTimestamp());
            fileItemBeanTrim.setOriginalName(fileItemBean.getOriginalName());
            fileItemBeanTrim.setCode(fileItemBean.getCode());
            fileItemBeanTrim.setFileSize(fileItemBean.getFileSize());
            OssFileManager.storageDatabase(PDFFileListActivity.this, fileItemBeanTrim);
        } else {
            fileDirPath = fileItemBean.getCode();
        }
        pngUrlList = jsonArrayToStringList(jsonArray);
        // An empty result only shows a toast. Step 2 still runs, and with no URLs it moves
        // straight to the next file.
        if (pngUrlList.isEmpty()) {
            ToastUtils.show(fileItemBean.getOriginalName() + fileItemBean.getFileSuffix() + " , " + getString(com.talranex.resources.R.string.str_this_file_is_empty));
            dismissMessageDialog();
        }
        Message message = new Message();
        message.what = 2;
        message.obj = fileDirPath;
        handler.handleMessage(message);
    }

    @Override
    public void onTxtDocument(File file) {

    }

    /**
     * Reloads the list on the UI thread without a loading dialog.
     */
    @Override
    public void onUploadDocument() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getData(false);
            }
        });
    }

    /**
     * Shows a retry toast, then skips the failed file and continues. If no files remain, it opens
     * whatever pages were already collected.
     */
    @Override
    public void onFileConvertError(String errorMessage) {
        runOnUiThread(new Runnable() {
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

    /**
     * Same queue handling as onFileConvertError, for a failure that carries a server response.
     */
    @Override
    public void onFileConvertFailure(AppResponse response) {
        runOnUiThread(new Runnable() {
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

    /**
     * Like the two handlers above, this skips the failed file and advances the queue, so the
     * remaining selected files are still processed.
     */
    @Override
    public void onFileConversionTaskFailed(AppResponse response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_please_upload_again);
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
     * Drops the URL that failed and continues with the next page into the same directory. Once no
     * URLs remain, it moves on to the next file.
     */
    @Override
    public void onDownloadFailure(String error, String imagePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissMessageDialog();
                ToastUtils.show(com.talranex.resources.R.string.str_error_and_retry);
                if (pngUrlList.size() > 0) {
                    pngUrlList.remove(0);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = imagePath;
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
    public void onDownloadTxtFailure(String originalFilename) {

    }


    /**
     * Handles a single picked document only, when no ClipData is present. A size check error is
     * logged, and the import goes ahead anyway.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择文件
        if (requestCode == REQUEST_CHOOSEFILE && resultCode == RESULT_OK) {
            if (data != null && data.getClipData() == null) {
                try {
                    if (FileManager.getFileSize(this, data.getData()) > FileManager.FILE_SIZE_LIMIT) {
                        ToastUtils.show(getString(com.talranex.resources.R.string.str_file_size_limit));
                        return;
                    }
                } catch (IOException e) {
                    Logger.e(e.getMessage());
                }
                showMessageDialog(com.talranex.resources.R.string.loading);
                String filePath = UriFileHelper.getFileAbsolutePath(PDFFileListActivity.this, data.getData());
                // On Android 9 the path is replaced by a copy made from the URI under "temp_files"
                // when that copy succeeds.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    try {
                        File file = UriFileHelper.getSafeFileFromUri(this, data.getData(), "temp_files");
                        if (file != null) {
                            filePath = file.getAbsolutePath();
                        }
                    } catch (IOException e) {
                    }
                }
                if (!StringUtils.isEmpty(filePath)) {
                    // If a record already exists for this path, the name goes through
                    // getUniqueFileName, so the re-imported item gets its own name and code.
                    MyLocalDocument document = MyLocalDocumentDB.getInstance(mContext).tempDao().getDocumentByFilePath(filePath);
                    FileItemBean fileItemBean = null;
                    if (document != null) {
                        FileItem fileItem = new FileItem(new File(document.getFilePath()), FileItem.STATUS_VISIBLE);
                        fileItemBean = new FileItemBean(new File(document.getFilePath()), fileItem);
                        fileItemBean.setFileSuffix("." + FilenameUtils.getExtension(document.getFilePath()).toLowerCase());
                        fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                        fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(document.getFilePath())));
                        fileItemBean.setCreateTimestamp(new File(document.getFilePath()).lastModified());
                        fileItemBean.setOriginalName(OssFileManager.getUniqueFileName(PDFFileListActivity.this, FileNameUtils.trimSuffix(PathUtils.getFileNameByPath(document.getFilePath()))));
                        fileItemBean.setCode(CodeEncoder.encode(fileItemBean.getOriginalName() + OssFileManager.getSuffix(fileItemBean.getFileSuffix())));
                        fileItemBean.setFileSize(FileUtils.sizeOf(new File(document.getFilePath())));
                    } else {
                        FileItem fileItem = new FileItem(new File(filePath), FileItem.STATUS_VISIBLE);
                        String originalFilename = PathUtils.getFileNameByPath(filePath);
                        fileItemBean = new FileItemBean(new File(filePath), fileItem);
                        fileItemBean.setFileSuffix("." + FilenameUtils.getExtension(filePath).toLowerCase());
                        fileItemBean.setFileStatus(FileItemBean.STATUS_LOCAL);
                        fileItemBean.setFileType(FileManager.getFileTypeCode(FileManager.getFileType(fileItemBean.getFile().getAbsolutePath())));
                        fileItemBean.setCreateTimestamp(new File(fileItemBean.getFile().getAbsolutePath()).lastModified());
                        fileItemBean.setOriginalName(FileNameUtils.trimSuffix(originalFilename));
                        fileItemBean.setCode(CodeEncoder.encode(fileItemBean.getOriginalName() + OssFileManager.getSuffix(fileItemBean.getFileSuffix())));
                        fileItemBean.setFileSize(FileUtils.sizeOf(fileItemBean.getFile()));
                    }
                    // The new item is added at the top and stored only if list does not already
                    // contain an equal item.
                    if (!list.contains(fileItemBean)) {
                        list.add(0, fileItemBean);
                        OssFileManager.storageDatabase(PDFFileListActivity.this, fileItemBean);
                    }
                    updateEmptyState();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    String trim = OssFileManager.getFileName(fileItemBean.getCode());
                    boolean isCacheDirectory = UriFileHelper.isPDFCache(mContext, UriFileHelper.dirImageCompressTemp, trim, "original");
                    List<File> imagePaths = UriFileHelper.getCachedPDFImage(mContext, UriFileHelper.dirImageCompressTemp, trim);
                    // Only when nothing is cached for this code are the pages decoded locally and
                    // the file uploaded. The success toast shows in either case.
                    if (!isCacheDirectory && imagePaths == null) {
                        ExcelParser.decodeFile(mContext, filePath, trim, null);
                        dismissMessageDialog();
                        OssFileManager.upload(PDFFileListActivity.this, filePath, fileItemBean.getCode(), this);
                    }
                    ToastUtils.show(getString(com.talranex.resources.R.string.str_file_import_successful));
                }
            }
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
     * Join point for openPrintPng. It is built on first call and reused after that.
     */
    private volatile aop.AopJoinPoint openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOPField;

    /**
     * Creates the join point once using double-checked locking on the volatile field, so
     * concurrent first calls share one instance. Every call then goes through joinPointExecute,
     * which invokes the method named in the join point.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "openPrintPng")
    void openPrintPng(List<File> imagePaths) {
        if (openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOPField == null) {
            synchronized (this) {
                if (openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.splitPrinting.OpenPrintPngInvoker", PDFFileListActivity.class, "openPrintPng", "openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"imagePaths"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.splitPrinting.OpenPrintPngInvoker(), false);
                    openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOPField = joinPoint;
                }
            }
        }
        openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOPField.joinPointExecute(new Object[]{imagePaths}, null);
    }

    /**
     * One image opens the edit screen with its path. Several images open the picker screen with
     * the list. An empty or null list only closes the dialog.
     */
    @annotations.AopAnnotation(keepName = "openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOP")
    void openPrintPng$$97f240cae0699a3de00fa6e063f73c3a$$AndroidAOP(List<File> imagePaths) {
        if (imagePaths != null && !imagePaths.isEmpty()) {
            ArrayList<File> imageList = new ArrayList<>(imagePaths);
            if (imagePaths.size() == 1) {
                File imagePath = imagePaths.get(0);
                SplitPrintingEditPictureActivity.entryWithFilePath(mContext, imagePath.getAbsolutePath());
            } else {
                Intent intent = new Intent(PDFFileListActivity.this, SelectPDFPictureActivity.class);
                intent.putExtra("fileList", imageList);
                startActivity(intent);
            }
        }
        dismissMessageDialog();
    }

    /**
     * Removes every dot, not just a leading one: ".pdf" becomes "pdf" and "tar.gz" becomes
     * "targz".
     */
    public String removeDots(String input) {
        if (input == null) {
            return null;
        }
        return input.replace(".", "");
    }

    /**
     * For each deleted item, removes its database record, page cache and local file. The list is
     * reloaded once the last item has been removed, or right away if nothing was selected.
     */
    @Override
    public void onDeleteSuccessful() {
        PDFFileListActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedCloudFiles != null && selectedCloudFiles.size() > 0) {
                    for (FileItemBean fileItemBean : selectedCloudFiles) {
                        MyLocalDocumentDB.getInstance(mContext).tempDao().deleteTemplateByName(fileItemBean.getCode());
                        String trim = OssFileManager.getFileName(fileItemBean.getCode());
                        boolean result = FileManager.deleteDirectory(UriFileHelper.getFileDirPath(PDFFileListActivity.this, UriFileHelper.dirImageCompressTemp + File.separator + trim + File.separator + "original"));
                        if (result) {
                            Logger.d("Directory deleted successfully");
                        } else {
                            Logger.d("Failed to delete directory");
                        }
                        if (fileItemBean.getFile() != null) {
                            boolean resultFileDir = FileManager.deleteDirectory(fileItemBean.getFile().getAbsolutePath());
                            if (resultFileDir) {
                                Logger.d("File Directory deleted successfully");
                            } else {
                                Logger.d("File Failed to delete directory");
                            }
                        }

                        if (!selectedCloudFiles.isEmpty()) {
                            // The copy-on-write list lets the loop keep iterating its snapshot
                            // after this removal.
                            selectedCloudFiles.remove(fileItemBean);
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

    /**
     * Called for each downloaded page. The image is recorded once, then the next URL is
     * downloaded, or the next file is started, or all pages are opened.
     */
    @Override
    public void saveImage(File pdfImage, String pdfCacheName) {
        if (!imagePaths.contains(pdfImage)) {
            imagePaths.add(pdfImage);
        }
        if (pngUrlList.size() > 0) {
            pngUrlList.remove(0);
            Message message = new Message();
            message.what = 2;
            message.obj = pdfCacheName;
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
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownloadTxtSuccess(File file, FileItemBean fileItemBean) {
        
    }
}

/*
 * Shows the user's spreadsheet files in a pull-to-refresh list and lets the user add, open and
 * delete them. The list comes from the server when the user is logged in and online, and from a
 * per-user local import folder otherwise. Every refresh, import and delete edits one shared list
 * that backs the adapter. Picking a file through the system document picker validates it, then
 * either uploads it or adds it locally. Tapping a row opens a preview screen, downloading server
 * files first when no cached copy exists, and a successful preview result is passed back to this
 * screen's caller. A manage toggle switches rows into checkbox mode, where selected entries are
 * deleted on the server and from the local folders.
 */
package com.galnotra.android.edit.ui.excel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.ExcelListDto;
import com.talranex.data.ExcelModel;
import com.talranex.data.SelectedFileImpl;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.uitils.PathUtils;
import com.talranex.uitils.CollectionUtils2;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.ResUtils;
import com.talranex.uitils.DateUtils2;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.ExcelTransfer;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.image.internal.ui.widget.RoundedRectangleImageView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import log.Logger;

import util.StringUtils2;

import app.locale.HelpUrls;

public class ExcelFileListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the document picker started in systemFile; onActivityResult only handles
     * results that carry this code.
     */
    public static final int REQUEST_CHOOSEFILE = 100;
    /**
     * Backing data for the adapter; refreshes, imports and deletes all change this list in place
     * and then notify the adapter, so it must not be replaced by a new instance.
     */
    private final List<SelectedFileImpl> list = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<SelectedFileImpl, BaseViewHolder> adapter;
    private ActivityResultLauncher<Intent> mExcelFileLauncher;
    private CardView deleteManager;
    /**
     * Overwritten in initView by the "intent_from" extra, which leaves it null when the caller
     * sets no such extra; it is only logged here.
     */
    private String from = "intent_from_menu";
    /**
     * Read from the "intent_is_new_excel" extra (0 when absent) and forwarded unchanged to the
     * preview screen.
     */
    private int entryExcelMode = 0;
    private StateLayout stateLayout;
    private CardView cvFileControl;
    private LinearLayout controlBottom;
    private TextView tvCount;
    private AppCompatCheckBox ivSelectAll;
    private TextView textPageLimit;
    private TextView tvDelete;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_excel_main;
    }

    @Override
    public String initRightText() {
        return getString(com.talranex.resources.R.string.str_manager_temp);
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_excel);
    }

    @Override
    public void initView() {
        // The transfer helper is initialised before the first refresh, because initRefresh below
        // schedules fetchExcelList, which uses it.
        ExcelTransfer.getInstance().init(mContext);
        from = getIntent().getStringExtra("intent_from");
        entryExcelMode = getIntent().getIntExtra("intent_is_new_excel", 0);
        Logger.d(getIntent());
        Logger.d("from:" + from + "entryExcelMode:" + entryExcelMode);
        recyclerView = findViewById(com.talranex.app.common.R.id.rv_list);
        deleteManager = findViewById(com.talranex.app.common.R.id.control_delete_bottom);
        smartRefreshLayout = findViewById(com.talranex.app.common.R.id.act_slp_list_refresh);
        stateLayout = findViewById(com.talranex.app.common.R.id.state_layout);
        // Only these two views get this activity as their click listener; onClick dispatches on
        // their ids.
        findViewById(com.talranex.app.common.R.id.upload_open_local_file).setOnClickListener(this);
        findViewById(com.talranex.app.common.R.id.upload_tips_text).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter must exist before initRefresh, since the first refresh ends in
        // adapter.notifyDataSetChanged.
        initAdapter();
        initRefresh();
    }

    private void initRefresh() {
        // Each pull-down, including the one triggered programmatically below, reloads the whole
        // list through getExcelData.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Logger.d("onRefresh");
                getExcelData();
            }
        });
        // Posting runs autoRefresh from the main thread's message queue after initView returns,
        // rather than during view setup.
        smartRefreshLayout.post(() -> smartRefreshLayout.autoRefresh());
        // Load more is disabled because both data sources return the full list in one pass.
        smartRefreshLayout.setEnableLoadMore(false);
    }

    private void getExcelData() {
        // Server data needs both a logged-in user and a connection; if either is missing, the list
        // is rebuilt from the local import folder instead.
        if (UserManager.getInstance(mContext).isLogin()&&NetworkUtils.isNetworkConnected()) {
            fetchExcelList();
        } else {
            getData();
        }
    }

    private void fetchExcelList() {
        // Asks for page 1 with a page size of Integer.MAX_VALUE, so the server's whole list comes
        // back in a single response.
        ExcelTransfer.getInstance().getExcelList(mContext, 1, Integer.MAX_VALUE, new ExcelTransfer.ExcelListCallback() {
            @Override
            public void onData(ExcelListDto data) {
                // The raw response is stored under "cache_excel_list" before conversion; nothing
                // in this class reads that key back.
                PreferenceStore.getInstance().encode("cache_excel_list", data);
                list.clear();
                // The loop is bounded by getRows().size(), not by getTotal(), because the total may
                // be larger than the rows actually returned.
                for (int i = 0; i < data.getRows().size(); i++) {
                    ExcelModel excelModel = data.getRows().get(i);
                    SelectedFileImpl bean = SelectedFileImpl.convertExcelModel(excelModel);
                    // Rows start unchecked and without checkboxes, so rows loaded by a refresh
                    // never carry an earlier selection.
                    bean.setChecked(false);
                    bean.setShowCheckBox(false);
                    list.add(bean);
                }
                adapter.notifyDataSetChanged();
                if (CollectionUtils2.isEmpty(list)) {
                    stateLayout.showEmpty();
                } else {
                    stateLayout.showContent();
                }
                // The manage button is shown only when there is at least one row; its label
                // follows isEditModel.
                controlRight(!CollectionUtils2.isEmpty(list));
                smartRefreshLayout.finishRefresh(true);
            }

            @Override
            public void onError() {
                // On failure the previous rows stay in place and only the refresh indicator stops,
                // marked as failed.
                smartRefreshLayout.finishRefresh(false);
            }
        });
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // 初始化时设置分隔线
        RecycleViewDivider divider2 = new RecycleViewDivider(mContext, 0,
                com.talranex.app.common.R.drawable.decoration_divider);
        recyclerView.addItemDecoration(divider2);


        // The adapter is given the activity's list, and the click handler indexes list and
        // adapter.getData() with the same position.
        adapter = new BaseQuickAdapter<SelectedFileImpl, BaseViewHolder>(com.talranex.app.common.R.layout.item_pdf_file, list) {

            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedFileImpl selectedItem) {
                RoundedRectangleImageView iconPdf = baseViewHolder.getView(com.talranex.app.common.R.id.item_pdf_icon);
                iconPdf.setBackground(getResources().getDrawable(com.talranex.resources.R.mipmap.excel_icon));
                CheckBox checkbox = baseViewHolder.getView(com.talranex.app.common.R.id.item_pdf_file_checkbox);
                if (selectedItem.isShowCheckBox()) {
                    checkbox.setVisibility(View.VISIBLE);
                    checkbox.setChecked(selectedItem.isChecked());
                    // The checkbox is not clickable, so taps reach the row's click listener, which
                    // owns the checked state.
                    checkbox.setClickable(false);
                } else {
                    checkbox.setVisibility(View.GONE);
                }
                baseViewHolder.setText(com.talranex.app.common.R.id.item_pdf_name, selectedItem.getOriginalName());
                baseViewHolder.setTextColor(com.talranex.app.common.R.id.item_pdf_name, ResUtils.getColor(com.talranex.resources.R.color.color_202020));
                baseViewHolder.setText(com.talranex.app.common.R.id.item_pdf_datetime, DateUtils2.formatMills(selectedItem.getTimestamp()));
                // byteCountToDisplaySize floors to whole units, so for example 2,500,000 bytes is
                // shown as "2 MB".
                baseViewHolder.setText(com.talranex.app.common.R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(selectedItem.getSize()));
                baseViewHolder.setGone(com.talranex.app.common.R.id.img_cloud, selectedItem.isLocalFile());
            }

        };
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        adapter.setUseEmpty(true);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int position) {
                String name = FilenameUtils.getName(adapter.getData().get(position).getItem());
                Logger.d("选中Excel:" + adapter.getData().get(position).toString() + "excelName:" + name);
                if (adapter.getData().get(position).isShowCheckBox()) {
                    list.get(position).setChecked(!adapter.getData().get(position).isChecked());
                    adapter.notifyItemChanged(position);
                    // Passing false lets updateSelectedCount uncheck the select-all box when this
                    // tap leaves the selection incomplete.
                    updateSelectedCount(false);
                } else {
                    if (adapter.getData().get(position).isLocalFile()) {
                        //excel本地文件
                        String item = adapter.getData().get(position).getItem();
                        Logger.d("本地Excel:" + item);
                        // Local rows hold a file path in getItem, so the preview title is that
                        // path's last segment.
                        openExcelPreviewUI(item, FilenameUtils.getName(item));
                    } else {
                        //服务端Excel
                        String downloadDir = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirExcelDownload);
                        // A cached copy is looked up by the server file name inside the download
                        // folder; isWithinDir rejects names such as "../x.xls" that would resolve
                        // outside it.
                        File cachedExcel = new File(downloadDir + File.separator + adapter.getData().get(position).getFileName());
                        if (isWithinDir(downloadDir, cachedExcel) && cachedExcel.exists()) {
                            //有本地缓存，直接打开
                            String excelLocalPath = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirExcelDownload) + File.separator + adapter.getData().get(position).getFileName();
                            String excelFileName = FilenameUtils.getName(adapter.getData().get(position).getOriginalName());
                            Logger.d("服务器Excel 本地已经缓存:" + excelLocalPath);
                            // The preview title uses the original name, not the server file name
                            // under which the copy is stored.
                            openExcelPreviewUI(excelLocalPath, excelFileName);
                        } else {
                            //本地无缓存
                            String fileName = adapter.getData().get(position).getFileName();
                            String code = adapter.getData().get(position).getCode();
                            long size = adapter.getData().get(position).getSize();
                            String originalName = adapter.getData().get(position).getOriginalName();
                            String excelLocalPath = UriFileHelper.dirExcelDownload + File.separator + fileName;
                            Logger.d("服务器Excel 本地无缓存:" + excelLocalPath + "\t\tfileName:" + fileName);
                            // On success the downloaded file is also copied into the import folder
                            // under its original name and then opened; on failure only the message
                            // is shown.
                            ExcelTransfer.getInstance().downloadExcel(mContext, fileName, code, size, new ExcelTransfer.DownloadCallback() {
                                @Override
                                public void onSuccess(String excelLocalPath) {
                                    Logger.d("excelLocalPath:" + excelLocalPath);
                                    //同时拷贝一份下载的Excel到已导入文件
                                    copyFileToImport(new File(excelLocalPath), originalName);
                                    openExcelPreviewUI(excelLocalPath, originalName);
                                }

                                @Override
                                public void onError(String msg) {
                                    toastError(msg);
                                }
                            });

                        }
                    }
                }
            }
        });
        // Bottom controls are wired after the adapter exists, because the select-all listener
        // notifies it.
        initBottomManager();

        // A RESULT_OK from the preview screen is passed unchanged to whoever started this
        // activity, which then closes; other results leave this screen open.
        mExcelFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }


    /**
     * Every preview, local or downloaded, goes through mExcelFileLauncher so that its result
     * reaches the callback registered in initAdapter.
     */
    private void openExcelPreviewUI(String excelPath, String excelFileName) {
        Logger.d("excelPath:" + excelPath + "excelFileName:" + excelFileName);
        Intent excelPreviewIntent = new Intent(mContext, ExcelDataPreviewActivity.class);
        excelPreviewIntent.putExtra("intent_excel_file_path", excelPath);
        excelPreviewIntent.putExtra("intent_excel_file_name", excelFileName);
        excelPreviewIntent.putExtra("intent_is_new_excel", entryExcelMode);
        mExcelFileLauncher.launch(excelPreviewIntent);
    }


    private void initBottomManager() {
        // Same view id as deleteManager, so both fields refer to the same card.
        cvFileControl = findViewById(com.talranex.app.common.R.id.control_delete_bottom);
        controlBottom = findViewById(com.talranex.app.common.R.id.control_bottom);
        tvCount = findViewById(com.talranex.app.common.R.id.tv_selected_count);
        ivSelectAll = findViewById(com.talranex.app.common.R.id.iv_file_control);
        textPageLimit = findViewById(com.talranex.app.common.R.id.text_page_limit);
        textPageLimit.setText(com.talranex.resources.R.string.str_excel_limit_size);
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed filters out programmatic setChecked calls from updateSelectedCount and
                // switchRightStatus, so only a real tap on select-all changes every row.
                if (buttonView.isPressed()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        list.stream().forEach(selectedFileImpl -> selectedFileImpl.setChecked(isChecked));
                    } else {
                        for (SelectedFileImpl bean : list) {
                            bean.setChecked(isChecked);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // isPressed is true here, so updateSelectedCount will not uncheck the box that
                    // was just tapped on.
                    updateSelectedCount(buttonView.isPressed());
                }


            }
        });
        tvDelete = findViewById(com.talranex.app.common.R.id.tv_delete);
        // Deletion only starts after the user confirms in showDeleteDialog.
        tvDelete.setOnClickListener(view -> {
            showDeleteDialog();
        });
    }

    private void showDeleteDialog() {
        new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_del_pdf_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                }).setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    deleteExcelFile();
                }).build().show();
    }


    /**
     * True while rows show checkboxes; flipped only by switchRightStatus and read by controlRight
     * to pick the right-hand label.
     */
    private boolean isEditModel = false;

    /**
     * Counts checked rows and updates the label, the delete button and the select-all box. Example
     * with five rows: two checked gives the label plus "(2)" and an enabled delete button; five
     * checked also ticks select-all; none disables delete and resets the label but leaves
     * select-all as it was.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int selectedCount = 0;
        for (SelectedFileImpl bean : list) {
            if (bean.isChecked()) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all));
            tvDelete.setEnabled(false);
        } else {
            tvDelete.setEnabled(true);
            tvCount.setText(getString(com.talranex.resources.R.string.str_select_all) + "(" + selectedCount + ")");
            if (selectedCount == list.size()) {
                ivSelectAll.setChecked(true);
            } else {
                // When the change came from the select-all box itself, the box is left alone;
                // otherwise a partial selection clears it.
                if (!isClickSelectedAll) {
                    ivSelectAll.setChecked(false);
                }
            }
        }
    }

    /**
     * Both SDK branches do the same work: one server delete call if any checked id is not -1,
     * removal of local copies, then removal of the checked rows from the list. The order matters,
     * since deleteLocalData finds its files through the checked flags still set on list.
     */
    private void deleteExcelFile() {
        int[] ids = getCheckItemId();
        Logger.d(Arrays.toString(ids));
        int[] indexs = getCheckItem();
        Logger.d(Arrays.toString(indexs));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            boolean hasRemote = false;
            for (int id : ids) {
                // Entries with id -1 are treated as local-only files; the server call receives the
                // whole id array, -1 values included.
                if (id != -1) {
                    hasRemote = true;
                    break;
                }
            }
            if (hasRemote) {
                ExcelTransfer.getInstance().deleteMyExcel(mContext, ids);
            } else {
                Logger.d("选中的是本地文件 不调用http 接口删除 " + Arrays.toString(ids));
            }
            //删除本地文件
            deleteLocalData();
        } else {
            if (Arrays.stream(ids).allMatch(s -> s == -1)) {
                Logger.d("选中的是本地文件 不调用http 接口删除 " + Arrays.toString(ids));
            } else {
                // 调用删除接口
                ExcelTransfer.getInstance().deleteMyExcel(mContext, ids);
            }
            //删除本地文件
            deleteLocalData();
        }
        // Indexes from getCheckItem are ascending, so removing from the end keeps the earlier ones
        // valid. Example: checked [1, 3] removes index 3 first, then index 1; going forward would
        // shift the second target to index 2 and remove the wrong row.
        for (int i = indexs.length - 1; i >= 0; i--) {
            list.remove(indexs[i]);
        }
        adapter.notifyDataSetChanged();
        if (CollectionUtils2.isEmpty(list)) {
            stateLayout.showEmpty();
            //列表为空时 不显示编辑按钮
            controlRight(false);
        }
        // Flips edit mode, which from edit mode returns to the browsing state and hides the
        // checkboxes and the delete bar.
        switchRightStatus();
    }



    private void deleteLocalData() {
        // The files to clean up come from ExcelParamManager for the current list; each one has
        // both its download-cache copy and its import copy removed.
        List<SelectedFileImpl> selectedFiles = ExcelParamManager.getInstance().getSelectedFiles(list);
        for (SelectedFileImpl file : selectedFiles) {
            deleteDownloadExcel(file);
            deleteImportExcel(file);
        }
    }

    /**
     * Removes the cached download by its server file name; a null folder, an empty name or a name
     * that resolves outside the folder is logged and skipped.
     */
    private void deleteDownloadExcel(SelectedFileImpl file) {
        String downExcelDir = UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirExcelDownload);
        String excelFileName = file.getFileName();
        if (downExcelDir == null || TextUtils.isEmpty(excelFileName)) {
            Logger.e("Download Excel 参数非法: dir=" + downExcelDir + ", name=" + excelFileName);
            return;
        }
        File downExcelFile = new File(downExcelDir, excelFileName);
        if (!isWithinDir(downExcelDir, downExcelFile)) {
            Logger.e("Download Excel 参数非法: dir=" + downExcelDir + ", name=" + excelFileName);
            return;
        }
        deleteStrictly(downExcelFile);
    }

    private void deleteImportExcel(SelectedFileImpl file) {
        // Imports are kept per user: logged-in users get a subfolder named by their id, and others
        // use the import folder itself.
        String userPart = UserManager.getInstance(mContext).isLogin() ? File.separator + UserManager.getInstance(mContext).getUserBean().getId() : "";
        String importExcelDir = UriFileHelper.dirExcelImport + userPart;
        String importCacheFolder = UriFileHelper.getFileDirPath(mContext, importExcelDir);
        String excelFileName = file.getOriginalName();
        if (TextUtils.isEmpty(excelFileName)) {
            Logger.e("Import Excel 参数非法: dir=" + importCacheFolder + ", name=" + excelFileName);
            return;
        }
        File importExcelFile = new File(importCacheFolder, excelFileName);
        if (!isWithinDir(importCacheFolder, importExcelFile)) {
            Logger.e("Import Excel 参数非法: dir=" + importCacheFolder + ", name=" + excelFileName);
            return;
        }
        // 文件删除
        if (importExcelFile.exists() && importExcelFile.isFile()) {
            backupAndDeleteImportExcel(importExcelFile);
            return;
        }
        // 目录删除
        if (importExcelFile.exists() && importExcelFile.isDirectory()) {
            Logger.w("删除 Import 缓存目录: " + importExcelFile.getAbsolutePath());
            FileUtils.deleteQuietly(importExcelFile);
            return;
        }
        // 去除文件后缀，尝试删除同名目录
        String nameWithoutExt = removeExtension(excelFileName);
        File extraDir = new File(importCacheFolder, nameWithoutExt);
        if (isWithinDir(importCacheFolder, extraDir) && extraDir.exists() && extraDir.isDirectory()) {
            Logger.w("删除 Import 关联目录: " + extraDir.getAbsolutePath());
            FileUtils.deleteQuietly(extraDir);
        }
    }

    private void backupAndDeleteImportExcel(File excelFile) {
        // Existence and type are checked again here, so the method also holds up when called
        // without deleteImportExcel's checks.
        if (!excelFile.exists()) {
            return; // 文件不存在，直接返回
        }

        if (!excelFile.isFile()) {
            Logger.e("非法 Excel 路径（目录）: " + excelFile.getAbsolutePath());
            // 是目录，直接删除
            FileUtils.deleteQuietly(excelFile);
            return;
        }

        // 确保备份目录存在
        File backupDir = new File(UriFileHelper.getFileDirPath(mContext, UriFileHelper.dirExcelImportBackup));
        // The move needs an existing backup folder; if it cannot be created, the file is left in
        // place.
        if (!backupDir.exists() && !backupDir.mkdirs()) {
            Logger.e("备份目录创建失败: " + backupDir.getAbsolutePath());
            return;
        }

        try {
            // 移动文件到备份目录
            FileUtils.deleteQuietly(new File(backupDir, excelFile.getName()));
            // createDestDir is false because the folder was ensured above; move failures are only
            // logged.
            FileUtils.moveFileToDirectory(excelFile, backupDir, false);
            Logger.d("Excel 已备份并移除: " + excelFile.getName());
        } catch (IOException e) {
            Logger.e("Excel 备份失败", e);
        }
    }


    // 辅助方法：判断文件是否位于指定目录之内
    private boolean isWithinDir(String baseDir, File target) {
        // Resolves both paths canonically, which folds "..", "." and symbolic links, then requires
        // the target to start with the base plus a separator. Example: base "/data/excel" with
        // name "../x.xls" gives "/data/x.xls", which fails. "/data/excel2/a.xls" also fails thanks
        // to the trailing separator, and the base folder itself never counts as inside. A null
        // base resolves against the working directory, and any IOException returns false.
        try {
            String basePath = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    // 辅助方法：去除文件扩展名
    private String removeExtension(String filename) {
        // Example: "report.xlsx" gives "report", "a.b.csv" gives "a.b", and ".hidden" keeps its
        // name because a dot at index 0 is not treated as an extension.
        int dotIndex = filename.lastIndexOf('.');
        return (dotIndex > 0) ? filename.substring(0, dotIndex) : filename;
    }


    private void deleteStrictly(File file) {
        // Missing paths are ignored; directories are removed recursively, plain files with
        // File.delete, and either outcome is only logged.
        if (!file.exists()) return;

        boolean result = false;
        if (file.isDirectory()) {
            result = FileUtils.deleteQuietly(file); // 安全删除目录
        } else {
            result = file.delete(); // 标准文件删除
        }
        Logger.d("delete result=" + result + ", path=" + file.getAbsolutePath());
    }

    /**
     * Returns the positions of checked rows in ascending order; deleteExcelFile relies on this
     * order when removing from the back.
     */
    public int[] getCheckItem() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return IntStream.range(0, list.size()).filter(i -> list.get(i).isChecked()).boxed().collect(Collectors.toList()).stream().mapToInt(Integer::intValue).toArray();
        } else {
            List<Integer> selected = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    selected.add(i);
                }
            }
            int[] ids = new int[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                ids[i] = selected.get(i);
            }
            return ids;
        }
    }

    /**
     * Returns the ids of checked rows in list order, matching getCheckItem position for position;
     * deleteExcelFile treats -1 as a local-only entry.
     */
    public int[] getCheckItemId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return list.stream().filter(SelectedFileImpl::isChecked).map(SelectedFileImpl::getId).collect(Collectors.toList()).stream().mapToInt(Integer::intValue).toArray();
        } else {
            List<Integer> selected = new ArrayList<>();
            for (SelectedFileImpl file : list) {
                if (file.isChecked()) {
                    selected.add(file.getId());
                }
            }
            int[] ids = new int[selected.size()];
            for (int i = 0; i < selected.size(); i++) {
                ids[i] = selected.get(i);
            }
            return ids;
        }
    }


    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        switchRightStatus();
    }

    private void switchRightStatus() {
        // Entering edit mode clears select-all and every check, then shows checkboxes and the
        // delete bar. Leaving hides the checkboxes and brings back the bottom controls, with
        // checked flags left as they were.
        isEditModel = !isEditModel;
        if (!isEditModel) {
            setRightText(getString(com.talranex.resources.R.string.str_manager_temp));
            for (SelectedFileImpl bean : list) {
                bean.setShowCheckBox(false);
            }
            adapter.notifyDataSetChanged();
            controlRight(!list.isEmpty());
            hideViewToBottom(deleteManager);
            showViewFromBottom(controlBottom);
        } else {
            setRightText(getString(com.talranex.resources.R.string.str_complete));
            // This setChecked is programmatic, so the isPressed test in the select-all listener
            // ignores it.
            ivSelectAll.setChecked(false);
            hideViewToBottom(controlBottom);
            showViewFromBottom(deleteManager);
            for (SelectedFileImpl bean : list) {
                bean.setShowCheckBox(true);
                bean.setChecked(false);
            }
            adapter.notifyDataSetChanged();
            controlRight(!list.isEmpty());
        }
    }

    /**
     * Clears the toggle text when there is nothing to manage; otherwise the label matches the
     * current mode.
     */
    private void controlRight(boolean isVisiable) {
        if (isVisiable) {
            if (isEditModel) {
                setRightText(getString(com.talranex.resources.R.string.str_complete));
            } else {
                setRightText(getString(com.talranex.resources.R.string.str_manager_temp));
            }
        } else {
            setRightText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("requestCode:" + requestCode + "\tresultCode:" + resultCode);
        if (requestCode == REQUEST_CHOOSEFILE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Same per-user folder rule as deleteImportExcel and getData, so files imported
            // offline show up in the local listing.
            String importExcelDir = UriFileHelper.dirExcelImport + (UserManager.getInstance(mContext).isLogin()?File.separator+UserManager.getInstance(mContext).getUserBean().getId():"");
            String path = UriFileHelper.getFileAbsolutePath(mContext, data.getData(), importExcelDir);
            if (StringUtils2.isEmpty(path)) {
                return;
            }
            // Either check is enough, so CSV files pass alongside spreadsheet files.
            boolean suffix = ExcelUtils.checkIfExcelFile(new File(path)) || ExcelUtils.checkIfCSVFile(new File(path));
            Logger.d("path:" + path + "\tsize:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(path))) + "suffix:" + suffix);
            if (!suffix) {
                toastError(getString(com.talranex.resources.R.string.str_excel_file_format_error));
                PathUtils.delete(new File(path));
                return;
            }
            if (ExcelUtils.excelVersionCheckerOld(path)) {
                toastError(getString(com.talranex.resources.R.string.excel_version_is_to_old));
                PathUtils.delete(new File(path));
                return;
            }
            // The limit is 307200 bytes, that is 300 × 1024; a 400,000-byte file is rejected with
            // a toast and its file deleted.
            if (FileUtils.sizeOf(new File(path)) > 307200L) {
                Logger.d("文件超过最大文件限制:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(path))));
                toastError(getString(com.talranex.resources.R.string.str_excel_file_limit_size));
                PathUtils.delete(new File(path));
                return;
            }
            String fileFormat = ExcelUtils.getExcelFormatNew(new File(path));
            String extension = FilenameUtils.getExtension(path);
            Logger.d("fileFormat:%s   Extension:%s", fileFormat, extension);
            // A detected format that disagrees with the extension, for example xls content named
            // .xlsx, is only logged and the import continues.
            if (!StringUtils2.equalsIgnoreCase(fileFormat, FilenameUtils.getExtension(path))) {
                Logger.w("出现文件后缀与文件类型不一致 XLS 与XLSX  fileFormat:%s   extension:%s", fileFormat, extension);
            }
            // Online and logged in, the file is uploaded and the returned server row is put on
            // top; the local file is deleted only after a successful upload.
            if (NetworkUtils.isNetworkConnected()&&UserManager.getInstance(mContext).isLogin()) {
                //上传
                ExcelTransfer.getInstance().uploadExcel(path, new ExcelTransfer.UploadCallback() {
                    @Override
                    public void onSuccess(ExcelModel excelModel) {
                        cacheExcelUploadRecord(excelModel.getOriginalName());
                        SelectedFileImpl bean = SelectedFileImpl.convertExcelModel(excelModel);
                        list.add(0, bean);
                        stateLayout.showContent();
                        adapter.notifyDataSetChanged();
                        controlRight(true);
                        FileUtils.deleteQuietly(new File(path));
                    }
                });
            } else {
                // Otherwise the file stays in the import folder and appears at the top as a local
                // row.
                SelectedFileImpl bean = SelectedFileImpl.convertLocal(new File(path));
                list.add(0, bean);
                stateLayout.showContent();
                controlRight(!CollectionUtils2.isEmpty(list));
                adapter.notifyDataSetChanged();
            }

        }
        // super runs for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Adds a name to the stored "cache_excel_upload_success" set; an empty stored set is swapped
     * for a new HashSet before adding, and the whole set is written back.
     */
    private void cacheExcelUploadRecord(String originalName) {
        Set<String> cacheUploadSuccessNameList = PreferenceStore.getInstance().getStringSet("cache_excel_upload_success");
        if (cacheUploadSuccessNameList.isEmpty()) {
            cacheUploadSuccessNameList = new HashSet<>();
        }
        cacheUploadSuccessNameList.add(originalName);
        PreferenceStore.getInstance().put("cache_excel_upload_success", cacheUploadSuccessNameList);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.talranex.app.common.R.id.upload_open_local_file) {
            Logger.d("upload_open_local_file");
            systemFile();
        } else if (id == com.talranex.app.common.R.id.upload_tips || id == com.talranex.app.common.R.id.upload_tips_text) {
            openHelperUI();
        } else {
            Logger.w("???");
        }
    }

    public void systemFile() {
        Logger.d("systemFile");
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/vnd.ms-excel", "application/msexcel", "application/x-msexcel", "application/x-ms-excel", "application/x-excel", "application/x-dos_ms_excel", "application/xls", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/comma-separated-values"});
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CHOOSEFILE);
        } catch (ActivityNotFoundException ex) {
            Logger.e(ex.getLocalizedMessage());
            ex.printStackTrace();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (null == uri) return;
        Logger.d("onNewIntent:" + uri);
        if (getCallingActivity() != null && (getCallingActivity().getPackageName().equals("com.android.gallery") || getCallingActivity().getPackageName().equals("com.tencent.mqq") || getCallingActivity().getPackageName().equals("com.tencent.mobileqq") || getCallingActivity().getPackageName().equals("com.android.fileexplorer") || getCallingActivity().getPackageName().equals("com.tencent.mm"))) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Join point for copyFileToImport, created on first use; volatile so other threads see it only
     * once it is fully set.
     */
    private volatile aop.AopJoinPoint copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "copyFileToImport")
    void copyFileToImport(File excelFile, String originalFileName) {
        // Double-checked locking on this activity builds the join point at most once, even when
        // calls race. Each call then hands its two arguments to the join point, which is set up to
        // reach the copy body below through ExcelFileListCopyFileInvoker instead of running the
        // copy inline.
        if (copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOPField == null) {
            synchronized (this) {
                if (copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.excel.ExcelFileListCopyFileInvoker", ExcelFileListActivity.class, "copyFileToImport", "copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{File.class, String.class});
                    joinPoint.setParamNames(new String[]{"excelFile", "originalFileName"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.excel.ExcelFileListCopyFileInvoker(), false);
                    copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOPField = joinPoint;
                }
            }
        }
        copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOPField.joinPointExecute(new Object[]{excelFile, originalFileName}, null);
    }

    @annotations.AopAnnotation(keepName = "copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOP")
    void copyFileToImport$$1d9d8419754e9af2ad689cbf87b66d34$$AndroidAOP(File excelFile, String originalFileName) {
        // Copies a downloaded file into the user-id import folder under its original name, then
        // records that name in the upload-success set. A name that resolves outside the folder is
        // logged and skipped, and copy failures are only logged; FileUtils.copyFile creates
        // missing parent folders.
        String filesDirectory = UriFileHelper.getFileDirPath(mContext, File.separator + UriFileHelper.dirExcelImport) + File.separator + UserManager.getInstance(mContext).getUserBean().getId();
        File targetFile = new File(filesDirectory + File.separator + originalFileName);
        if (!isWithinDir(filesDirectory, targetFile)) {
            Logger.e("Import Excel 参数非法: dir=" + filesDirectory + ", name=" + originalFileName);
            return;
        }
        try {
            FileUtils.copyFile(excelFile, targetFile);
            cacheExcelUploadRecord(originalFileName);
        } catch (IOException e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Rebuilds the list from the xls, xlsx and csv files in the user's import folder, newest
     * first.
     */
    private void getData() {
        list.clear();
        String importExcelDir = UriFileHelper.dirExcelImport + (UserManager.getInstance(mContext).isLogin() ? File.separator + UserManager.getInstance(mContext).getUserBean().getId() : "");
        List<File> fileList = UriFileHelper.listDir(mContext, new String[]{"xls", "xlsx", "csv"}, importExcelDir, false);
        // A null listing is shown as an empty list and still stops the refresh indicator.
        if (fileList != null) {
            Collections.sort(fileList, (file1, file2) -> {
                // Comparing file2 to file1 sorts by descending lastModified; for example, times
                // 300, 100, 200 come out as 300, 200, 100.
                return Long.compare(file2.lastModified(), file1.lastModified());
            });
            Logger.d(fileList);
            for (File file :
                    fileList) {
                SelectedFileImpl bean = SelectedFileImpl.convertLocal(file);
                list.add(bean);
            }
            if (CollectionUtils2.isEmpty(list)) {
                stateLayout.showEmpty();
            } else {
                stateLayout.showContent();
            }
            controlRight(!CollectionUtils2.isEmpty(list));
            adapter.notifyDataSetChanged();
            smartRefreshLayout.finishRefresh(true);
        } else {
            stateLayout.showEmpty();
            controlRight(false);
            adapter.notifyDataSetChanged();
            smartRefreshLayout.finishRefresh(true);
        }
    }

    /**
     * Only sets GONE; no animation is involved.
     */
    private void hideViewToBottom(View targetView) {
        targetView.setVisibility(View.GONE);
    }

    private void openHelperUI() {
        FunctionCategory uploadFiles = FunctionCategory.UPLOAD_FILE;
        // The help page URL is built from the device and the upload-file category code, then shown
        // in WebViewActivity with a title.
        String url = HelpUrls.getHelpUrlWithDevicesAndType(mContext, uploadFiles.getCode());
        Intent intentWebView = new Intent(mContext, WebViewActivity.class);
        intentWebView.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_upload_files));
        intentWebView.putExtra("URL", url);
        startActivity(intentWebView);
    }

    /**
     * Only sets VISIBLE; no animation is involved.
     */
    private void showViewFromBottom(View targetView) {
        targetView.setVisibility(View.VISIBLE);
    }
}

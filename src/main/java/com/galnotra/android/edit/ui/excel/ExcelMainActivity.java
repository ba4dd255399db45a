/*
 * Lists the spreadsheet files (.xls and .xlsx) found by UriFileHelper, newest first, and lets the
 * user open one, import another through the system document picker, or delete several at once in
 * an edit mode. The shared list of SelectedItemImpl rows backs the adapter, and each row holds an
 * absolute file path plus flags for checkbox visibility and checked state. Tapping a row does one
 * of three things: it toggles the row's check in edit mode, returns the parsed sheet data to the
 * caller when from equals "intent_from_text", or opens ExcelImportDataActivity when from equals
 * "intent_from_menu". The title bar's right button switches edit mode, and the bottom card counts
 * the checked rows, selects all of them and confirms deletion.
 */
package com.galnotra.android.edit.ui.excel;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alsarel.printer.R;
import log.Logger;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.util.DateUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.SelectedItem;
import com.galnotra.android.edit.ui.bean.SelectedItemImpl;
import com.talranex.data.SheetData;
import com.galnotra.android.edit.ui.pdf.PDFUploadCurseActivity;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.image.internal.ui.widget.RoundedRectangleImageView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Collectors;

import java8.util.concurrent.CompletableFuture;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

/**
 * excel文件界面
 * 包括临时文件管理和文件导入
 */
public class ExcelMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the document picker started in systemFile; onActivityResult handles only
     * results that carry this code.
     */
    public static final int REQUEST_CHOOSEFILE = 100;
    /**
     * Rows shown by the adapter, filled by getData and onActivityResult and rebuilt by
     * deleteExcelFile; the positions passed to click callbacks index into it.
     */
    private final List<SelectedItemImpl> list = new ArrayList<>();
    private BaseQuickAdapter<SelectedItemImpl, BaseViewHolder> adapter;
    /**
     * initView replaces this with the launching intent's "intent_from" extra, so it becomes null
     * when that extra is absent; it decides what a row tap does outside edit mode.
     */
    private String from = "intent_from_menu";

    private CardView deleteManager;
    /**
     * True while row checkboxes are shown; only the title bar's right button flips it.
     */
    private boolean isEditModel = false;
    private CardView cvFileControl;
    private LinearLayout control_bottom;
    private TextView tvCount;
    private RecyclerView recyclerView;
    private AppCompatCheckBox ivSelectAll;
    private TextView tvDelete;

    @Override
    public String initTitle() {
        return getString(R.string.str_title_excel_file_management);
    }

    @Override
    public String initRightText() {
        return getString(R.string.str_manager_temp);
    }

    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        // Entering edit mode clears every check, so each selection starts from zero; leaving it
        // only hides the checkboxes and keeps the checked flags.
        isEditModel = !isEditModel;
        if (isEditModel) {
            setRightText(getString(R.string.str_complete));
            deleteManager.setVisibility(View.VISIBLE);

            for (SelectedItemImpl it : list) {
                it.setShowCheckBox(true);
                it.setChecked(false);
            }
            adapter.notifyDataSetChanged();
        } else {
            setRightText("管理");
            for (SelectedItemImpl it : list) {
                it.setShowCheckBox(false);
            }
            adapter.notifyDataSetChanged();
            deleteManager.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView() {
        Intent intent = getIntent();
        from = intent.getStringExtra("intent_from");
        Logger.d("from:" + from);
        recyclerView = findViewById(R.id.rv_list);
        //清空所选文件Card
        deleteManager = findViewById(R.id.control_delete_bottom);
        findViewById(R.id.upload_open_local_file).setOnClickListener(this);
        findViewById(R.id.upload_tips_text).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // initAdapter uses recyclerView, so it must run after the view lookup above.
        initAdapter();
    }

    /**
     * Builds the adapter over list, attaches the empty view and the footer, loads the files, then
     * wires row taps and the bottom manager.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, 0, R.drawable.decoration_divider);
        recyclerView.addItemDecoration(divider);

        (adapter = new BaseQuickAdapter<SelectedItemImpl, BaseViewHolder>(R.layout.item_pdf_file, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SelectedItemImpl item) {
                RoundedRectangleImageView imageView = helper.getView(R.id.item_pdf_icon);

                imageView.setImageResource(R.mipmap.excel_icon);
                BaseTextView tvName = helper.getView(R.id.item_pdf_name);
                BaseTextView tvDate = helper.getView(R.id.item_pdf_datetime);
                BaseTextView tvSize = helper.getView(R.id.item_pdf_file_size);
                CheckBox mCheckBox = helper.getView(R.id.item_pdf_file_checkbox);

                if (item.isShowCheckBox()) {
                    mCheckBox.setVisibility(View.VISIBLE);
                    mCheckBox.setChecked(item.isChecked());
                } else {
                    mCheckBox.setVisibility(View.GONE);
                }

                // Name, date and size are read from the file on disk at bind time; for a path that
                // no longer exists, File returns 0 for both length and lastModified, so the row
                // shows zero bytes and a zero timestamp.
                File file = new File(item.getItem());
                helper.setText(R.id.item_pdf_name, FilenameUtils.getName(file.getAbsolutePath()));

                DateTime dateTime = new DateTime(file.lastModified());
                helper.setText(R.id.item_pdf_datetime, DateUtils.formatDateTime(mContext, dateTime, 17));

                // byteCountToDisplaySize rounds down to whole units, so 1,500,000 bytes shows as
                // "1 MB".
                helper.setText(R.id.item_pdf_file_size, FileUtils.byteCountToDisplaySize(file.length()));
            }
        }).setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        // When list has no rows, the adapter shows the empty view inflated below; a click on its
        // upload_tips view goes to onClick, which opens PDFUploadCurseActivity.
        adapter.setUseEmpty(true);

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View headerView = mInflater.inflate(R.layout.empty_view, null);
        headerView.findViewById(R.id.upload_tips).setOnClickListener(this);
        adapter.setEmptyView(headerView);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        View fl = mInflater.inflate(R.layout.item_pdf_bottom, null);
        adapter.setFooterView(fl);

        getData();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                String excelName = FilenameUtils.getName(ExcelMainActivity.this.adapter.getData().get(position).getItem());
                Logger.d("选中Excel:" + ExcelMainActivity.this.adapter.getData().get(position).toString()
                        , "excelName:" + excelName
                );


                // In edit mode a tap only flips that row's check and refreshes the count; passing
                // false lets updateSelectedCount uncheck the select-all box when not every row is
                // checked.
                if (ExcelMainActivity.this.adapter.getData().get(position).isShowCheckBox()) {

                    SelectedItemImpl selectedItem = list.get(position);
                    selectedItem.setChecked((!ExcelMainActivity.this.adapter.getData().get(position).isChecked()));
                    ExcelMainActivity.this.adapter.notifyItemChanged(position);

                    updateSelectedCount(false);
                    // Returning here keeps the open/return routing below from running in edit
                    // mode; that routing compares from with the null-safe StringUtils.equals, so
                    // when from is null a tap does nothing.
                    return;
                }
                //excel操作
                if (StringUtils.equals(ExcelMainActivity.this.from, "intent_from_text")) {//文字模式
                    //返回excel列表
                    returnExcelList(position);
                } else if (StringUtils.equals(ExcelMainActivity.this.from, "intent_from_menu")) {
                    //列表查看
                    Intent intent = new Intent(mContext, ExcelImportDataActivity.class);
                    // Only the path is passed on here, whereas returnExcelList parses the file
                    // first.
                    intent.putExtra("intent_excel_file_path", ExcelMainActivity.this.adapter.getData().get(position).getItem());
                    startActivity(intent);
                }

            }
        });
        // Runs after the adapter exists, because the bottom manager's listeners call
        // adapter.notifyDataSetChanged.
        initBottomManager();
    }

    /**
     * Parses the chosen file and returns it to the caller with defaults: sheet 0, first row used
     * as column names, and column names added to the text box. The result is the Intent that
     * started this activity, so the caller's own extras travel back alongside the new ones.
     */
    private void returnExcelList(int position) {
        Intent intent = getIntent();

        String excelFilePath = adapter.getData().get(position).getItem();
        SheetData data;
        try {
            data = ExcelUtils.getExcelData(excelFilePath);
            // Reading the first sheet's header makes a file with no sheets throw here (for example
            // IndexOutOfBoundsException on an empty sheet list); any RuntimeException is logged
            // and the activity stays open without setting a result.
            data.getList().get(0).getSheetHeader();
        } catch (RuntimeException e) {
            Logger.e(e.toString());
            return;
        }

        intent.putExtra("intent_excel_file_path", excelFilePath);
        intent.putExtra("intent_excel_data", data);
        intent.putExtra("selected_sheet_index", 0);  //默认选择第1张表
        intent.putExtra("first_column_name", true); //默认为报头
        intent.putExtra("add_column_name", true); //默认文本框显示报头
        intent.putExtra("intent_from", from);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        // The open-file button starts the picker, and both tip views open the upload guide.
        switch (v.getId()) {
            case R.id.upload_open_local_file:
                Logger.d("upload_open_local_file");
                systemFile();
                break;
            case R.id.upload_tips:
            case R.id.upload_tips_text:
                Intent intent = new Intent(mContext, PDFUploadCurseActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Appends one unchecked row, with its checkbox hidden, for each .xls or .xlsx file that
     * UriFileHelper returns; it does not clear list first. When listDir returns null nothing is
     * added and the empty view stays.
     */
    private void getData() {
        String[] extensions = new String[]{"xls", "xlsx"};
        List<File> files = UriFileHelper.listDir(mContext, extensions);
        if (files != null) {
            // Comparing o2 before o1 sorts newest first: files modified at times 100 and 300 come
            // out as 300, then 100.
            Collections.sort(files, (o1, o2) -> Long.compare(o2.lastModified(), o1.lastModified()));  //降序

            Logger.d(files);

            for (File f : files) {
                SelectedItemImpl item = new SelectedItemImpl();
                item.setItem(f.getAbsolutePath());
                item.setChecked(false);
                item.setShowCheckBox(false);
                list.add(item);
            }

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Opens the system document picker for spreadsheets; the chosen file arrives in
     * onActivityResult under REQUEST_CHOOSEFILE.
     */
    public void systemFile() {
        Logger.d("systemFile");
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // EXTRA_MIME_TYPES widens the filter past the single type given to setType to the
            // listed spreadsheet types, including the .xlsx type.
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                    "application/vnd.ms-excel"
                    , " application/msexcel"
                    , " application/x-msexcel"
                    , " application/x-ms-excel"
                    , " application/x-excel"
                    , " application/x-dos_ms_excel"
                    , " application/xls"
                    , "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
            });
            intent.setType("application/vnd.ms-excel");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivityForResult(intent, REQUEST_CHOOSEFILE);

        } catch (ActivityNotFoundException e) {
            // Thrown when no app handles ACTION_OPEN_DOCUMENT; it is only logged, so the tap has
            // no visible effect.
            Logger.e(e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger.d("onActivityResult:", "requestCode:" + requestCode, "resultCode:" + resultCode);
        // Other request codes and cancelled picks go straight to the superclass.
        if (requestCode == ExcelMainActivity.REQUEST_CHOOSEFILE && resultCode == RESULT_OK) {
            Logger.d("2");

            Uri content_describer = data.getData();
            // The content URI is turned into a file path so the row can be bound through File like
            // the scanned rows; the size is only logged.
            String absolutePath = UriFileHelper.getFileAbsolutePath(mContext, content_describer);
            String size = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(absolutePath)));
            Logger.d("path:" + absolutePath, "size:" + size);
            SelectedItemImpl item = new SelectedItemImpl(absolutePath, false, false);
            // The picked file is appended at the end instead of being sorted by date with the
            // others.
            list.add(item);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Wires the bottom delete card: the select-all box, the selected-count label and the delete
     * button. cvFileControl looks up the same view id as deleteManager.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initBottomManager() {
        cvFileControl = findViewById(R.id.control_delete_bottom);
        control_bottom = findViewById(R.id.control_bottom);

        tvCount = findViewById(R.id.tv_selected_count);
        ivSelectAll = findViewById(R.id.iv_file_control);
        ivSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user tap, so setChecked calls made from
                // updateSelectedCount do not check or uncheck every row.
                if (buttonView.isPressed()) {
                    list.stream().forEach(item -> item.setChecked(isChecked));
                    adapter.notifyDataSetChanged();
                    // After this loop every row has the same state, so the count is either zero or
                    // list.size().
                    updateSelectedCount(buttonView.isPressed());
                }
            }
        });

        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        // A View keeps a single click listener, so this lambda replaces the one set just above,
        // and the delete button opens the confirmation dialog.
        tvDelete.setOnClickListener(v -> {
            showDeleteDialog();

        });
    }

    /**
     * Recounts checked rows and updates the label, the delete button and the select-all box.
     * Example with four rows: two checked and isClickSelectedAll false gives the select-all text
     * plus "(2)", delete enabled and the box unchecked; four checked checks the box; zero disables
     * delete and leaves the box as it is.
     */
    private void updateSelectedCount(boolean isClickSelectedAll) {
        int checkedNum = 0;

        for (SelectedItemImpl item : list) {
            if (item.isChecked()) {
                checkedNum++;
            }
        }

        if (checkedNum == 0) {
            tvCount.setText(getString(R.string.str_select_all));
            tvDelete.setEnabled(false);
        } else {
            tvDelete.setEnabled(true);
            tvCount.setText(getString(R.string.str_select_all) + "(" + checkedNum + ")");
            if (checkedNum == list.size()) {
                ivSelectAll.setChecked(true);
            } else if (!isClickSelectedAll) {
                ivSelectAll.setChecked(false);
            }
        }
    }

    /**
     * Asks for confirmation first; only onConfirm deletes, and cancelling leaves the selection
     * unchanged.
     */
    private void showDeleteDialog() {
        new MessageDialog.Builder(mContext)

                .setTitle(R.string.str_hint)

                .setMessage(R.string.str_del_pdf_message)

                // 确定按钮文本
                .setConfirm(R.string.str_sure)
                .setCancel(getString(R.string.str_cancel))

                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {

                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteExcelFile();

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();

    }

    /**
     * Deletes the files of checked rows on the disk IO executor and waits for that with get()
     * before touching the list, so rows are removed only after the deletions finish.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void deleteExcelFile() {
        List<SelectedItemImpl> toDelete = list.stream().filter(SelectedItem::isChecked).collect(Collectors.toList());
        // The rows kept are those shown with a checkbox and left unchecked; for example, five rows
        // in edit mode with two checked leave three. Both lists are built before the deletion
        // starts.
        List<SelectedItemImpl> waitShow = list.stream().filter(item -> item.isShowCheckBox() && !item.isChecked()).collect(Collectors.toList());

        CompletableFuture<Void> future1 = CompletableFuture.runAsync(() -> {
            for (int i = 0; i < toDelete.size(); i++) {
                File file = new File(toDelete.get(i).getItem());
                // deleteQuietly returns false instead of throwing when a file is missing or cannot
                // be removed, so one failure does not stop the loop.
                FileUtils.deleteQuietly(file);
            }
        }, new AppExecutors().getDiskIO());
        try {
            Logger.d("future1.get():" + future1.get());
            list.clear();
            list.addAll(waitShow);
            adapter.notifyDataSetChanged();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the new intent back as this activity's result and closes the activity, but only when
     * the intent carries data, the activity was started for a result, and the caller's package is
     * one of those listed below; otherwise the intent is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        Logger.d("onNewIntent:" + data.toString());
        // getCallingActivity is null unless this activity was started with startActivityForResult,
        // so this check also guards the package comparisons below.
        if (getCallingActivity() == null) {
            return;
        }
        //微信/qq/文件管理等直接打开
        if (getCallingActivity().getPackageName().equals("com.android.gallery")
                || getCallingActivity().getPackageName().equals("com.tencent.mqq")
                || getCallingActivity().getPackageName().equals("com.tencent.mobileqq")
                || getCallingActivity().getPackageName().equals("com.android.fileexplorer")
                || getCallingActivity().getPackageName().equals("com.tencent.mm")) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_excel_main;
    }
}

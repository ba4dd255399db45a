/*
 * Previews a spreadsheet file whose path and name arrive as Intent extras, and lets the user check
 * table entries before handing the choice back to the caller. On start a progress dialog is shown,
 * the file is parsed into SheetData on a background executor, and two header variants are computed
 * for the selected sheet; then, on the UI thread, a LockTableView is built and one tab is added
 * per sheet. Switching tabs or toggling the first-row-is-header switch rebuilds the table from the
 * shared fields data, selectedSheetIndex and the header lists, so those must be set before
 * initTable runs. Check changes flow through changeTableSelectedCount, which keeps the select-all
 * label, checkbox and confirm button in step. Confirm packs the parsed data and checked flags into
 * a result Intent and finishes.
 */
package com.galnotra.android.edit.ui.excel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.talranex.app.common.R;
import com.talranex.data.SheetData;
import com.talranex.uitils.AppExecutors;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import org.apache.commons.lang3.ArrayUtils;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.widget.locktableview.LockTableColumnData;
import com.galnotra.android.edit.ui.widget.locktableview.LockTableView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import log.Logger;

public class ExcelDataPreviewActivity extends BaseActivity implements View.OnClickListener {
    private LockTableView mLockTableView;
    private LinearLayout mContentView;
    private TabLayout tabLayout;
    private Switch firstHeader;
    private AppCompatCheckBox checkBoxAll;
    private BaseTextView selectedAll;
    private LinearLayout selectedAllParent;
    private BaseTextView confirmButton;
    /**
     * Parsed workbook; assigned on the background thread in getExcelData and read by every table
     * rebuild, so it stays null until parsing ends.
     */
    private SheetData data;
    private TextView textTip;
    private String excelFilePath;
    /**
     * Header cells used when the first sheet row is treated as column names; headersCustom is the
     * variant used otherwise. Both are recomputed for the current sheet by getTableHeader.
     */
    private ArrayList<String> headersColumn = new ArrayList<>();
    private ArrayList<String> headersCustom = new ArrayList<>();
    /**
     * Widest measured cell text seen so far, fed to ExcelParamManager.initTable and returned to
     * the caller; getData only ever raises it and nothing resets it between reloads.
     */
    private int cellMaxWidth = 0;
    /**
     * Position of the selected tab, used as the index into data.getList(), not the sheet's own
     * getSheetIndex value.
     */
    private int selectedSheetIndex = 0;
    private final AppExecutors appExecutors = new AppExecutors();

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_excel_preview_data;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_excel_bind_data);
    }

    @Override
    public void initView() {
        excelFilePath = getIntent().getStringExtra("intent_excel_file_path");
        String excelFileName = getIntent().getStringExtra("intent_excel_file_name");
        setTitleText(excelFileName);
        textTip = findViewById(R.id.view_found_bluetooth_tv);
        // The tip string is formatted with the number 500.
        textTip.setText(getString(com.talranex.resources.R.string.str_most_row_tips, 500));
        setUpView();
        // Runs before parsing starts, so the ExcelParamManager singleton is prepared before any
        // table is built from it.
        ExcelParamManager.getInstance().initDisplayOpinion();
        getExcelData();
    }

    private void setUpView() {
        mContentView = findViewById(R.id.content_view);
        tabLayout = findViewById(R.id.act_vip_point_tab_layout);
        firstHeader = findViewById(R.id.switch_first_header);
        checkBoxAll = findViewById(R.id.check_all);
        selectedAll = findViewById(R.id.select_all_column_count);
        selectedAllParent = findViewById(R.id.select_all_column);
        confirmButton = findViewById(R.id.btv_sure);
        confirmButton.setOnClickListener(this);
        firstHeader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d("首行是否列名字:" + isChecked);
                // Rebuilding the table is enough here because getData reads the switch state each
                // time it builds rows.
                reloadTable(ExcelDataPreviewActivity.this);
            }
        });
        selectedAllParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getLockTableView(ExcelDataPreviewActivity.this) == null) return;
                // Toggles to the opposite of the checkbox's current state, then refreshes the
                // count, which also updates the checkbox to match.
                getLockTableView(ExcelDataPreviewActivity.this).changeTableColumnChecked(!getCheckBoxAll(ExcelDataPreviewActivity.this).isChecked());
                updateSelectedCount(ExcelDataPreviewActivity.this);
            }
        });
    }

    /**
     * 重新加载table
     */
    public static void reloadTable(ExcelDataPreviewActivity activity) {
        // The static helpers in this group take the activity and reach its private members,
        // letting the anonymous listeners above and below call them through
        // ExcelDataPreviewActivity.this.
        activity.initTable();
    }

    /**
     * 重新加载表头
     */
    public static void reloadTableHeader(ExcelDataPreviewActivity activity) {
        activity.getTableHeader();
    }

    public static AppCompatCheckBox getCheckBoxAll(ExcelDataPreviewActivity activity) {
        return activity.checkBoxAll;
    }

    public static LockTableView getLockTableView(ExcelDataPreviewActivity activity) {
        return activity.mLockTableView;
    }

    public static void updateSelectedCount(ExcelDataPreviewActivity activity) {
        activity.changeTableSelectedCount();
    }

    public static void setSelectedSheetIndex(ExcelDataPreviewActivity activity, int selectedSheetIndex) {
        activity.selectedSheetIndex = selectedSheetIndex;
    }

    private void changeTableSelectedCount() {
        ArrayList<LockTableColumnData> tableColumnDatas = mLockTableView.getTableColumnDatas();
        // The count comes from ExcelParamManager over the current column data. For example, with 5
        // entries all counted, the label reads the select-all text plus "(5)", the checkbox is
        // checked and confirm is enabled; with 0, the label has no suffix and confirm is disabled.
        int count = ExcelParamManager.getInstance().getCount(tableColumnDatas);
        Logger.d("count:" + count);
        if (count > 0)
            selectedAll.setText(getString(com.talranex.resources.R.string.str_select_all) + String.format("(%d)", count));
        else
            selectedAll.setText(getString(com.talranex.resources.R.string.str_select_all));
        checkBoxAll.setChecked(tableColumnDatas.size() == count);
        confirmButton.setEnabled(count > 0);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled; the result echoes the file path, name and new-file
        // flag, and adds the parsed data, checked flags, measured width, tab index and
        // header-switch state.
        if (v.getId() == R.id.btv_sure) {
            Intent intent = new Intent();
            intent.putExtra("intent_excel_file_path", excelFilePath);
            intent.putExtra("intent_excel_data", data);
            intent.putExtra("intent_excel_check_data", getCheckedRow());
            intent.putExtra("intent_excel_cell_max_width", cellMaxWidth);
            intent.putExtra("selected_sheet_index", selectedSheetIndex);
            intent.putExtra("first_column_name", firstHeader.isChecked());
            intent.putExtra("intent_excel_file_name", getIntent().getStringExtra("intent_excel_file_name"));
            intent.putExtra("intent_is_new_excel", getIntent().getIntExtra("intent_is_new_excel", 0));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private boolean[] getCheckedRow() {
        // Returns an empty array when the table was never built, for example when parsing failed,
        // so the result extra is never null.
        if (mLockTableView == null) return new boolean[0];
        ArrayList<LockTableColumnData> tableColumnDatas = mLockTableView.getTableColumnDatas();
        if (tableColumnDatas == null) return new boolean[0];
        // ExcelParamManager's list of Boolean flags is unboxed into a primitive array so it can be
        // put into the Intent as boolean[].
        boolean[] array = ArrayUtils.toPrimitive(ExcelParamManager.getInstance().getCheckedData(tableColumnDatas).toArray(new Boolean[0]));
        return array;
    }


    public void onQAPage(View view) {
    }

    private void getExcelData() {
        // The dialog shown here is dismissed either at the end of the table render or in
        // showError.
        showMessageDialog();
        appExecutors.getNetworkIO().submit(() -> {
            // Parsing runs on the executor's network IO pool so the UI thread is not blocked while
            // the file is read.
            SheetData data = ExcelUtils.parseFile(excelFilePath, getIntent().getStringExtra("intent_excel_file_name"));
            this.data = data;
            // Fails when parsing returned nothing, there are no sheets, or the first sheet has no
            // rows; an empty later sheet is not checked here.
            if (this.data == null || this.data.getList().size() == 0 || this.data.getList().get(0).getData().size() == 0) {
                showError();
                return;
            }
            // Headers are computed on the background thread before the UI work is posted, so
            // initTable already sees them.
            getTableHeader();
            runOnUiThread(() -> {
                initTable();
                initTabLayout();
                Logger.d("dismissMessageDialog:");
            });
        });
    }

    /**
     * 获取表头
     */
    private void getTableHeader() {
        headersColumn = ExcelParamManager.getInstance().getTableDataHeader(data, selectedSheetIndex, true);
        headersCustom = ExcelParamManager.getInstance().getTableDataHeader(data, selectedSheetIndex, false);
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout() {
        // One tab per sheet in list order, so a tab's position matches the list index later used
        // as selectedSheetIndex.
        for (int i = 0; i < data.getList().size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                String sheetName = data.getList().get(i).getSheetName();
                int sheetIndex = data.getList().get(i).getSheetIndex();
                tabAt.setText(sheetName);
                if (i == 0) tabAt.select();
                Logger.d("sheetIndex:" + sheetIndex + "    sheetName:" + sheetName);
            }
        }
        // The listener is registered only after all tabs exist, so selecting the first tab during
        // setup does not trigger an extra reload.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                Logger.d("position:" + position);
                setSelectedSheetIndex(ExcelDataPreviewActivity.this, position);
                // Order matters: the index must be set before headers are recomputed, and headers
                // before the table is rebuilt, because getData reads all three.
                reloadTableHeader(ExcelDataPreviewActivity.this);
                reloadTable(ExcelDataPreviewActivity.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 获取表格数据
     */
    private ArrayList<ArrayList<String>> getData() {
        ArrayList<ArrayList<String>> mTableDatas = new ArrayList<>();
        // Row 0 of the table is a header row that starts with a fixed label cell followed by the
        // chosen header variant.
        if (this.firstHeader.isChecked()) {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(getString(com.talranex.resources.R.string.str_excel_head));
            strings.addAll(this.headersColumn);
            mTableDatas.add(strings);
        } else {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(getString(com.talranex.resources.R.string.str_excel_head));
            strings.addAll(this.headersCustom);
            mTableDatas.add(strings);
        }
        ArrayList<ArrayList<String>> data = this.data.getList().get(selectedSheetIndex).getData();
        for (ArrayList<String> list : data) {
            for (String str : list) {
                // Every cell of the selected sheet is measured at size 14, including the first row
                // even when it is used as the header.
                int lineWidth = ExcelParamManager.getInstance().getTotalLineWidth(mContext, str, 14);
                if (lineWidth > cellMaxWidth) cellMaxWidth = lineWidth;
            }
        }
        // With the switch on, the sheet's first row is already shown as the header, so it is
        // skipped. For example, a 3-row sheet gives the header row plus sheet rows 1 and 2; with
        // the switch off, it gives the header row plus all 3 sheet rows.
        if (this.firstHeader.isChecked()) {
            ArrayList<ArrayList<String>> newList;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newList = (ArrayList<ArrayList<String>>) data.stream().skip(1).collect(Collectors.toList());// 跳过index为0的,从index为1开始
            } else {
                newList = new ArrayList<>();
                for (int i = 1; i < data.size(); i++) {// 跳过index为0的,从index为1开始
                    newList.add(data.get(i));
                }
            }
            mTableDatas.addAll(newList);
        } else {
            mTableDatas.addAll(data);
        }
        // Overwrites the first cell of each data row with a running number, giving the left column
        // of the table its row numbers.
        mTableDatas = updateFirstColumnWithPosition(mTableDatas);
        return mTableDatas;
    }

    public ArrayList<ArrayList<String>> updateFirstColumnWithPosition(ArrayList<ArrayList<String>> mTableDatas) {
        // AtomicInteger is used so the counter can be incremented inside the stream lambda, which
        // cannot assign to a local int.
        AtomicInteger index = new AtomicInteger(1);  // 初始化计数器

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTableDatas.stream()
                    .skip(1)  // 跳过第一个（列头）
                    .forEach(row -> {
                        // Empty rows are skipped and do not use up a number. For example, with
                        // rows [header, A, empty, B], A gets "1" and B gets "2".
                        if (!row.isEmpty()) {
                            row.set(0, String.valueOf(index.getAndIncrement()));  // 将第一列的值更新为行号
                        }
                    });
        } else {
            for (int i = 1; i < mTableDatas.size(); i++) {
                ArrayList<String> row = mTableDatas.get(i);
                if (!row.isEmpty()) {
                    row.set(0, String.valueOf(index.getAndIncrement()));  // 将第一列的值更新为行号
                }
            }
        }

        return mTableDatas;
    }

    /**
     * Lazily created join point for initTable; it is volatile so the double-checked creation below
     * publishes it safely between threads.
     */
    private volatile aop.AopJoinPoint initTable$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "initTable")
    void initTable() {
        // Double-checked locking creates the join point once per activity instance, even when
        // several threads call at the same time.
        if (initTable$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField == null) {
            synchronized (this) {
                if (initTable$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField == null) {
                    // The join point is given the invoker class and the name of the suffixed
                    // method that holds the real body, which is how the call reaches that body.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.excel.ExcelDataPreviewInitTableInvoker", ExcelDataPreviewActivity.class, "initTable", "initTable$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.excel.ExcelDataPreviewInitTableInvoker(), false);
                    initTable$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Every call, the first included, goes through the join point rather than calling the
        // suffixed body directly.
        initTable$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "initTable$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOP")
    void initTable$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOP() {
        // Builds the rows from the current sheet, switch state and headers, then passes them to
        // the render step marked @MainThread.
        renderTableView(getData());
    }

    /**
     * Holds the join point for renderTableView, built with the same double-checked pattern as the
     * one for initTable.
     */
    private volatile aop.AopJoinPoint renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "renderTableView")
    void renderTableView(ArrayList<ArrayList<String>> mTableDatas) {
        if (renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOPField == null) {
            synchronized (this) {
                if (renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.excel.ExcelDataPreviewRenderTableInvoker", ExcelDataPreviewActivity.class, "renderTableView", "renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ArrayList.class});
                    joinPoint.setParamNames(new String[]{"mTableDatas"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.excel.ExcelDataPreviewRenderTableInvoker(), false);
                    renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOPField = joinPoint;
                }
            }
        }
        // The row list is passed to the join point as the single argument, matching the ArrayList
        // argument class registered above.
        renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOPField.joinPointExecute(new Object[]{mTableDatas}, null);
    }

    @annotations.AopAnnotation(keepName = "renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOP")
    void renderTableView$$20f05ed57780e0d7dac6f89f82759f66$$AndroidAOP(ArrayList<ArrayList<String>> mTableDatas) {
        // A new LockTableView is created on each render inside mContentView, so the listener and
        // settings below must be applied again every time.
        mLockTableView = new LockTableView(this, mContentView, mTableDatas);
        mLockTableView.setOnItemCheckedListener(new LockTableView.OnItemCheckedListener() {
            @Override
            public void onItemChecked(View item, int idx, int position, boolean isChecked, boolean isRefreshModel) {
                Logger.d("onItemChecked position:" + position + "\t\tisChecked:" + isChecked + "\t\t" +
                        "isRefreshModel:" + isRefreshModel);
                // Guards against a click that arrives before the view reference is available.
                if (getLockTableView(ExcelDataPreviewActivity.this) == null) return;
                getLockTableView(ExcelDataPreviewActivity.this).changeTableColumnChecked(position, isChecked);
                updateSelectedCount(ExcelDataPreviewActivity.this);
            }
        });
        // Layout settings, including the measured maximum cell width, are applied before the rows
        // are set.
        ExcelParamManager.getInstance().initTable(mLockTableView, cellMaxWidth);
        mLockTableView.setTableDatas(mTableDatas);
        // Uses the row count without the header row, for example 10 for 11 rows; the
        // changeTableSelectedCount call on the next line then replaces this text with the actual
        // checked count.
        selectedAll.setText(getString(com.talranex.resources.R.string.str_select_all) + String.format("(%d)", mTableDatas.size() - 1));
        changeTableSelectedCount();
        Logger.d("renderTableView");
        // Closes the loading dialog opened in getExcelData once the first table, or any rebuilt
        // one, is shown.
        dismissMessageDialog();
    }

    /**
     * Holds the join point for showError, built with the same double-checked pattern as the ones
     * above.
     */
    private volatile aop.AopJoinPoint showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "showError")
    void showError() {
        if (showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField == null) {
            synchronized (this) {
                if (showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.excel.ExcelDataPreviewShowErrorInvoker", ExcelDataPreviewActivity.class, "showError", "showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.excel.ExcelDataPreviewShowErrorInvoker(), false);
                    showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Called from the parsing thread, so this goes through the join point of a method marked
        // @MainThread.
        showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOP")
    void showError$$c6b60de314ee5bb8b58792f65bcbb631$$AndroidAOP() {
        // Closes the loading dialog before showing the error, so the two do not stack.
        dismissMessageDialog();
        // Both buttons close the activity, so no result is set and the caller sees the default
        // cancelled result.
        new CoolDialog.Builder(this).setTitle(getString(com.talranex.resources.R.string.str_tip)).setMessage(getString(com.talranex.resources.R.string.str_excel_parse_error))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }).setSure(getString(com.talranex.resources.R.string.str_close), getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                    finish();
                    dialog.dismiss();
                }).build().show();
    }

}

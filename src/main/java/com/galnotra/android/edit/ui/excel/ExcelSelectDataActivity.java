/*
 * Lets the user choose which rows of one sheet of an Excel file to keep, and returns the choices
 * to the calling screen. initView reads the sheet, the sheet index, the cell width, the header
 * flag and a per-row boolean array from the Intent, then initTable builds the rows and
 * renderTableView puts them in a LockTableView. Checks in the table, the select-all bar and the
 * search box all write into the shared checkRowData array. The OK button sends that array back
 * under the same extra key it arrived with.
 */
package com.galnotra.android.edit.ui.excel;

import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.talranex.data.SheetData;
import com.talranex.uitils.KeyboardUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.widget.locktableview.LockTableColumnData;
import com.galnotra.android.edit.ui.widget.locktableview.LockTableView;
import com.galnotra.android.edit.ui.widget.search.ExcelSearchLayout;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

public class ExcelSelectDataActivity extends BaseActivity {
    private String excelFilePath;
    private SheetData data;
    private CardView mBottomCvFileControl;
    private LinearLayout mLlFileControl;
    private AppCompatCheckBox mBottomCheckAll;
    private LinearLayout mBottomAllSelect;
    private TextView mBottomCheckCount;
    private BaseTextView mBottomBtnOk;
    private LinearLayout mContentView;
    /**
     * One flag per data row, true when that row is selected. The Intent must supply it, and it is
     * edited in place until it is returned.
     */
    private boolean[] checkRowData;
    private ArrayList<String> headers;
    private StateLayout stateLayout;
    private ExcelSearchLayout searchLayout;
    /**
     * Starts from the Intent value, which defaults to 120. getData may then raise it to the widest
     * cell text, and it is never lowered.
     */
    private int cellMaxWidth = 0;
    /**
     * Index into data.getList(). Every read of the sheet's rows goes through it.
     */
    private int selectedSheetIndex = 0;
    private LockTableView mLockTableView;
    private boolean isFirstRowColumnName = false;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_excel_select_data;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_excel_selected_data);
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_cancel;
    }

    @Override
    public void initView() {
        // The Intent extras are read before the views are found and before initTable, because the
        // table build, check restore and filtering all read these fields.
        excelFilePath = getIntent().getStringExtra("intent_excel_file_path");
        this.data = ExcelParamManager.getInstance().getSheetData();
        this.cellMaxWidth = getIntent().getIntExtra("intent_excel_cell_max_width", 120);
        this.selectedSheetIndex = getIntent().getIntExtra("selected_sheet_index", 0);
        checkRowData = getIntent().getBooleanArrayExtra("intent_excel_check_data");
        this.isFirstRowColumnName = getIntent().getBooleanExtra("first_column_name", false);
        Logger.d(getIntent());
        mBottomCvFileControl = findViewById(com.talranex.app.common.R.id.bottom_cv_file_control);
        mLlFileControl = findViewById(com.talranex.app.common.R.id.ll_file_control);
        mBottomAllSelect = findViewById(com.talranex.app.common.R.id.bottom_all_select);
        mBottomCheckAll = findViewById(com.talranex.app.common.R.id.bottom_check_all);
        mBottomCheckCount = findViewById(com.talranex.app.common.R.id.bottom_check_count);
        mBottomBtnOk = findViewById(com.talranex.app.common.R.id.bottom_btn_ok);
        mContentView = findViewById(com.talranex.app.common.R.id.content_view);
        stateLayout = findViewById(com.talranex.app.common.R.id.state_layout);
        searchLayout = findViewById(com.talranex.app.common.R.id.search_layout);
        stateLayout.showContent();
        // The display options are reset before initTable, so the table build starts from a fresh
        // state.
        ExcelParamManager.getInstance().initDisplayOpinion();
        // initTable starts the table build, and renderTableView and initCheckRow follow from it.
        // The views must already be found here, since that chain writes into mContentView and the
        // bottom bar.
        initTable();
        initBottom();
        initSearchLayout();
    }

    /**
     * Join point for initCheckRow. It is built on the first call and then reused for every later
     * call.
     */
    private volatile aop.AopJoinPoint initCheckRow$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField;

    @Delay(delay = 200L, id = "initCheckRow")
    @annotations.AopAnnotation(keepName = "initCheckRow")
    void initCheckRow() {
        // Double-checked locking on this, together with the volatile field, builds the join point
        // only once even if several threads call at the same time. Each call then runs the body
        // through it, so the @Delay annotation applies to it.
        if (initCheckRow$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField == null) {
            synchronized (this) {
                if (initCheckRow$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.excel.ExcelSelectDataInitCheckRowInvoker", ExcelSelectDataActivity.class, "initCheckRow", "initCheckRow$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.excel.ExcelSelectDataInitCheckRowInvoker(), false);
                    initCheckRow$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField = joinPoint;
                }
            }
        }
        initCheckRow$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * 根据 checkRowData 恢复表格各行的选中状态与全选状态
     */
    @annotations.AopAnnotation(keepName = "initCheckRow$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOP")
    void initCheckRow$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOP() {
        // Copies each flag from checkRowData into the table, counts the true entries and sets
        // checkAll only if none are false. For example, {true,false,true} gives a count of 2, the
        // label "(2)" and an unchecked box. An empty array gives a count of 0 and a checked box.
        int i = 0;
        boolean checkAll = true;
        int selectedCount = 0;
        while (i < checkRowData.length) {
            mLockTableView.changeTableColumnChecked(i, checkRowData[i]);
            if (!checkRowData[i]) {
                checkAll = false;
            } else {
                selectedCount++;
            }
            i++;
        }
        mBottomCheckCount.setText(getString(com.talranex.resources.R.string.str_select_all) + String.format("(%d)", selectedCount));
        mBottomCheckAll.setChecked(checkAll);
    }

    private void initBottom() {
        mBottomAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target state is the opposite of the box as it is now. It is computed before
                // the box is toggled, so the table and checkRowData both get the same value.
                boolean checkAll = !mBottomCheckAll.isChecked();
                mLockTableView.changeTableColumnChecked(checkAll);
                mBottomCheckAll.setChecked(!mBottomCheckAll.isChecked());
                Logger.d("checkRowData 修改前:" + Arrays.toString(checkRowData));
                // Every flag is overwritten, including rows hidden by a search filter.
                changeAllTableSelectedData(checkAll);
                // The count is taken again from the table's column data rather than from
                // checkRowData.
                changeTableSelectedCount(false);
                Logger.d("checkRowData 修改后:" + Arrays.toString(checkRowData));
            }
        });
        mBottomBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The result is the same array object that came from the Intent, now edited by the
                // checks in the table and the select-all bar.
                intent.putExtra("intent_excel_check_data", checkRowData);
                Logger.d("searchLayout.isSearchMode():" + searchLayout.isSearchMode(), "checkRowData:" + Arrays.toString(checkRowData));
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    /**
     * 改变全选数量与 全选checkbox 状态
     */
    private void changeTableSelectedCount(boolean refreshModel) {
        // The count comes from the table's column data through ExcelParamManager.getCount, not
        // from checkRowData.
        ArrayList<LockTableColumnData> tableColumnDatas = mLockTableView.getTableColumnDatas();
        int count = ExcelParamManager.getInstance().getCount(tableColumnDatas);
        Logger.d("count:" + count);
        // OK is enabled only while at least one row is counted. At zero the label drops the "(n)"
        // suffix.
        mBottomBtnOk.setEnabled(count > 0);
        if (count > 0) {
            mBottomCheckCount.setText(getString(com.talranex.resources.R.string.str_select_all) + String.format("(%d)", count));
        } else {
            mBottomCheckCount.setText(getString(com.talranex.resources.R.string.str_select_all));
        }
        // Select-all is shown checked only when the count equals the number of column-data
        // entries. For example, 5 of 5 checks it and 4 of 5 clears it.
        mBottomCheckAll.setChecked(tableColumnDatas.size() == count);
    }

    /**
     * 改变表格选中状态
     *
     * @param index     选中的行
     * @param isChecked 是否选中 true:是,false:否
     */
    private void changeTableSelectedData(int index, boolean isChecked) {
        // index must fall within checkRowData, or the write throws.
        checkRowData[index] = isChecked;
    }

    private void changeAllTableSelectedData(boolean checkAll) {
        // Sets every entry to the same value, whatever the row count.
        Arrays.fill(checkRowData, checkAll);
    }

    private void initSearchLayout() {
        searchLayout.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchLayout.setOnSearchListener(new ExcelSearchLayout.OnSearchListener() {
            @Override
            public void onClick(String s, boolean isSearchMode) {
                KeyboardUtils.hideSoftInput(getWindow());
                Logger.d("searchStr:" + s, "isSearch:" + isSearchMode);
                if (isSearchMode) {
                    filterData(s);
                } else {
                    stateLayout.showContent();
                    reductionDatas();
                }
            }
        });
        searchLayout.setOnEditorActionListener(new ExcelSearchLayout.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(getWindow());
                    // A blank or all-space query is not searched and shows an error toast instead.
                    // The trimmed text is the keyword.
                    if (!StringUtils.isBlank(searchLayout.getEditText().getText().toString().trim())) {
                        String keyword = searchLayout.getEditText().getText().toString().trim();
                        filterData(keyword);
                    } else {
                        toastError(com.talranex.resources.R.string.str_please_input_search_content);
                    }
                }
                return false;
            }
        });
        searchLayout.setOnInputTextListener(new ExcelSearchLayout.OnInputTextListener() {
            @Override
            public void afterTextChanged(Editable inputText) {

                Logger.d("inputText:" + inputText.toString());
                // Filtering runs on every text change. Clearing the text to blank restores the
                // full table, as cancel does.
                if (!StringUtils.isBlank(inputText.toString())) {
                    filterData(inputText.toString());
                } else {
                    stateLayout.showContent();
                    reductionDatas();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        searchLayout.setOnClearInputTextListener(new ExcelSearchLayout.OnClearInputTextListener() {
            @Override
            public void onClearClick() {
                Logger.d("点击输入框清空");
            }
        });

        searchLayout.setOnCancelListener(new ExcelSearchLayout.OnCancelListener() {
            @Override
            public void onCancel() {
                stateLayout.showContent();
                reductionDatas();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 means no enter animation for the screen underneath, while this screen slides
        // out toward the bottom.
        overridePendingTransition(0, com.talranex.app.common.R.anim.slide_out_to_bottom);
    }

    /**
     * 根据关键字过滤数据
     *
     * @param s 关键字
     */
    private void filterData(String s) {
        // Builds one match flag for each row of the selected sheet, in sheet order.
        ArrayList<Boolean> booleans = new ArrayList<>();
        for (int i = 0; i < data.getList().get(selectedSheetIndex).getData().size(); i++) {
            booleans.add(containKeyword(data.getList().get(selectedSheetIndex).getData().get(i), s));
        }
        // When the first sheet row holds the column names, its flag is dropped, which leaves one
        // flag for each remaining row. The isEmpty check keeps an empty sheet from throwing.
        if (isFirstRowColumnName && !booleans.isEmpty()) {
            booleans.remove(0);
        }
        // If no flag is true, the empty state is shown and the table is left unchanged. Otherwise
        // the flags are passed to refreshTableDatas.
        boolean noneMatch = ExcelParamManager.getInstance().checkNoneMatch(booleans);
        Logger.d("noneMatch:" + noneMatch);
        if (noneMatch) {
            stateLayout.showEmpty();
        } else {
            stateLayout.showContent();
            Logger.d(booleans.toArray());
            mLockTableView.refreshTableDatas(booleans);
        }
    }

    /**
     * 判断一行数据是否包含某个关键字（跳过第一列）
     *
     * @param rowData 某行数据
     * @param s       关键字
     * @return 包含返回true ,不包含返回false
     */
    private boolean containKeyword(ArrayList<String> rowData, String s) {
        // Cell 0 is always skipped, so only the later cells are searched. The match is
        // case-sensitive String.contains and stops at the first hit. For example, for
        // ["1","abc","x"] and "bc", "abc" matches and the result is true. A row with one cell or
        // none returns false.
        boolean contain = false;
        int i = 0;
        for (String datum : rowData) {
            if (i == 0) {
                i++;
                continue;
            }
            // An empty keyword matches any second cell, because String.contains("") is true.
            contain = datum.contains(s);
            if (contain) {
                break;
            }
        }
        return contain;
    }

    private volatile aop.AopJoinPoint renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "renderTableView")
    void renderTableView(ArrayList<ArrayList<String>> mTableDatas) {
        if (renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOPField == null) {
            synchronized (this) {
                if (renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.excel.ExcelSelectDataRenderTableInvoker", ExcelSelectDataActivity.class, "renderTableView", "renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{ArrayList.class});
                    joinPoint.setParamNames(new String[]{"mTableDatas"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.excel.ExcelSelectDataRenderTableInvoker(), false);
                    renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOPField = joinPoint;
                }
            }
        }
        renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOPField.joinPointExecute(new Object[]{mTableDatas}, null);
    }

    @annotations.AopAnnotation(keepName = "renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOP")
    void renderTableView$$e7c2c87fc4f43e0a612032eec3c60c90$$AndroidAOP(ArrayList<ArrayList<String>> mTableDatas) {
        // The table is created inside mContentView from the rows built by getData, including the
        // header row at index 0.
        mLockTableView = new LockTableView(ExcelSelectDataActivity.this, mContentView, mTableDatas);
        mLockTableView.setOnItemCheckedListener(new LockTableView.OnItemCheckedListener() {
            @Override
            public void onItemChecked(View selectView, int idx, int position, boolean isChecked, boolean refreshModel) {
                Logger.d("onItemChecked position:" + position + "\tisChecked:" + isChecked + "\tidx:" + idx + "\tisRefreshModel:" + refreshModel);
                // Both branches make the same table call. Only the index used for checkRowData
                // below depends on refreshModel.
                if (refreshModel) {
                    mLockTableView.changeTableColumnChecked(position, isChecked);
                } else {
                    mLockTableView.changeTableColumnChecked(position, isChecked);
                }
                // The count and the select-all box are updated from the table before the flag is
                // saved to checkRowData.
                changeTableSelectedCount(refreshModel);
                if (refreshModel) {
                    // When refreshModel is true the flag is stored at idx, otherwise at position.
                    // Whichever index is used must be within checkRowData.
                    changeTableSelectedData(idx, isChecked);
                } else {
                    changeTableSelectedData(position, isChecked);
                }
            }
        });
        // The header option and the cell width from getData are applied before setTableDatas.
        // initCheckRow runs last because it needs the rows to exist.
        mLockTableView.setFirstRowColumnName(isFirstRowColumnName);
        ExcelParamManager.getInstance().initTable(mLockTableView, cellMaxWidth);
        mLockTableView.setTableDatas(mTableDatas);
        initCheckRow();
    }

    private volatile aop.AopJoinPoint initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "initTable")
    void initTable() {
        if (initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField == null) {
            synchronized (this) {
                if (initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.excel.ExcelSelectDataInitTableInvoker", ExcelSelectDataActivity.class, "initTable", "initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.excel.ExcelSelectDataInitTableInvoker(), false);
                    initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField = joinPoint;
                }
            }
        }
        initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOP")
    void initTable$$c6919479ffb63a06f3dc89a05f985a88$$AndroidAOP() {
        // getData runs first, so cellMaxWidth already holds the widest cell when renderTableView
        // passes it to ExcelParamManager.initTable.
        ArrayList<ArrayList<String>> mTableDatas = getData();
        renderTableView(mTableDatas);

    }

    /**
     * Returns the table rows. Row 0 is a label followed by the headers that ExcelParamManager
     * gives for this sheet, and the data rows come after it. As a side effect it stores headers
     * and may widen cellMaxWidth.
     */
    private ArrayList<ArrayList<String>> getData() {
        ArrayList<ArrayList<String>> mTableDatas = new ArrayList<>();
        ArrayList<String> rowData = new ArrayList<>();
        ArrayList<ArrayList<String>> data = this.data.getList().get(selectedSheetIndex).getData();
        headers = ExcelParamManager.getInstance().getTableDataHeader(this.data, selectedSheetIndex, isFirstRowColumnName);
        Logger.d("头:" + Arrays.toString(headers.toArray()));
        rowData.add(getString(com.talranex.resources.R.string.str_excel_head));
        rowData.addAll(headers);
        mTableDatas.add(rowData);
        for (ArrayList<String> row : data) {
            for (String s : row) {
                // Measures each cell at text size 14 and keeps the largest width. For example,
                // with the default of 120 and a widest cell of 180, cellMaxWidth becomes 180. If
                // every cell is 120 or narrower, it stays at 120.
                int totalLineWidth = ExcelParamManager.getInstance().getTotalLineWidth(mContext, s, 14);
                if (totalLineWidth > cellMaxWidth) {
                    cellMaxWidth = totalLineWidth;
                }
            }
        }
        // With the header option on, the rows come from ExcelParamManager.getDataList. With it
        // off, every sheet row is added as it is.
        if (isFirstRowColumnName) {
            mTableDatas.addAll(ExcelParamManager.getInstance().getDataList(data));
        } else {
            mTableDatas.addAll(data);

        }
        return mTableDatas;
    }

    /**
     * Called when a search is cancelled or cleared, to restore the table rows that a filter
     * replaced.
     */
    public void reductionDatas() {
        mLockTableView.reductionDatas();
    }

}

/*
 * Lets the user pick which spreadsheet column to bind and how to encode it, then returns that
 * choice to the calling screen. initView reads the current binding and sheet from the launching
 * Intent. initAdapter turns each header of the selected sheet into a SelectedExcelBean row, with
 * the incoming column checked, and inserts a header row above them at position 0. Row taps move
 * the single check mark through checkItem, and the checked row's code area opens a dialog that
 * rewrites that row's type. The confirm button calls getCheckData and sends the chosen column back
 * under the same extra keys it was started with.
 */
package com.galnotra.android.edit.ui.excel;

import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.SelectedExcelBean;
import com.talranex.data.SheetData;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.widget.BottomMenuTranscodingDialog;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class ExcelSelectedBindDataContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Zero-based column index into the header list; a value of -1 from the Intent means no column
     * is bound, and initView replaces it with 0.
     */
    private int bindExcelColumnIdx;
    private String bindExcelColumnName;
    /**
     * Column type and encoding code come from the Intent, and every row starts with these same two
     * values, which also choose each row's initial code label.
     */
    private int bindExcelColumnType;
    private int bindExcelColumnCode;
    private AppCompatButton mBtnConfirmImport;
    private RecyclerView recyclerViewColumn;
    private BaseQuickAdapter<SelectedExcelBean, BaseViewHolder> adapterColumn;
    private SheetData sheetData;
    private boolean isFirstColumnName;
    /**
     * Beans handed to adapterColumn; item clicks read this list by adapter position, and that
     * position counts the header row inserted at 0.
     */
    private final List<SelectedExcelBean> list = new ArrayList<>();
    /**
     * Value from the caller that is returned unchanged in the result Intent.
     */
    private int position;
    /**
     * Sheet index passed to ExcelParamManager for both the headers and the column data.
     */
    private int selectedSheetIndex;

    /**
     * Keeps exactly one row checked: it clears every bean, checks the one at position, redraws the
     * whole list and enables confirm.
     */
    private void checkItem(int position) {
        // Iterable.forEach needs API 24, so older devices take the plain loop instead; both
        // branches clear every flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.forEach(columnBean -> {
                columnBean.setChecked(false);
            });
        } else {
            for (SelectedExcelBean item : list) {
                item.setChecked(false);
            }
        }
        list.get(position).setChecked(true);
        adapterColumn.notifyDataSetChanged();
        // Selecting a row always enables confirm, even if confirmEnable disabled the button when
        // the adapter was built.
        mBtnConfirmImport.setEnabled(true);
    }

    /**
     * Copies the first checked bean's name, type, code and index into the fields, so checking the
     * third data column yields index 2; if nothing is checked, the values read in initView go back
     * unchanged.
     */
    private void getCheckData() {
        List<SelectedExcelBean> checkedItems = ExcelParamManager.getInstance().getCheckedItems(list);
        if (checkedItems.size() > 0) {
            bindExcelColumnName = checkedItems.get(0).getColumnName();
            bindExcelColumnType = checkedItems.get(0).getColumnType();
            bindExcelColumnCode = checkedItems.get(0).getColumnCodeType();
            bindExcelColumnIdx = checkedItems.get(0).getIndex();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses 0 for the next screen's enter animation and slides this one out to the bottom;
        // confirm also exits through here.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_excel_selected_bind_content;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_cancel;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_selected_bind_content);
    }

    @Override
    public void initView() {
        Logger.d("bindExcelColumnName:" + bindExcelColumnName);
        // Defaults when extras are missing: index -1, position 0, type Ribbon.Text, code 0, sheet
        // 0, and the first row used as column names.
        bindExcelColumnIdx = getIntent().getIntExtra("intent_excel_bind_column_index", -1);
        position = getIntent().getIntExtra("intent_excel_bind_column_position", 0);
        bindExcelColumnName = getIntent().getStringExtra("intent_excel_bind_column_name");
        bindExcelColumnType = getIntent().getIntExtra("intent_excel_bind_column_type", Ribbon.Text.getValue());
        bindExcelColumnCode = getIntent().getIntExtra("intent_excel_bind_column_code", 0);
        sheetData = (SheetData) getIntent().getSerializableExtra("intent_excel_data");
        selectedSheetIndex = getIntent().getIntExtra("selected_sheet_index", 0);
        isFirstColumnName = getIntent().getBooleanExtra("first_column_name", true);
        Logger.d(getIntent());
        recyclerViewColumn = (RecyclerView) findViewById(R.id.rv_list_column);
        mBtnConfirmImport = (AppCompatButton) findViewById(R.id.btn_confirm_import);
        // A missing binding falls back to the first column, so that column starts checked when no
        // index was passed.
        if (bindExcelColumnIdx == -1) {
            Logger.d("未绑定列");
            bindExcelColumnIdx = 0;
        }
        // initAdapter needs sheetData, selectedSheetIndex and the bind values, so it must run
        // after all the extras are read.
        initAdapter();
        mBtnConfirmImport.setOnClickListener(this);
    }

    /**
     * Builds one bean per header, wires the adapter and the tap handling, then sets the confirm
     * button's state from confirmEnable.
     */
    private void initAdapter() {
        ArrayList<String> headers = ExcelParamManager.getInstance().getTableDataHeader(sheetData,selectedSheetIndex, isFirstColumnName);
        for (int i = 0; i < headers.size(); i++) {
            // The label depends only on the incoming type and code, so every column gets the same
            // one. For example, type Barcode shows the format name of BarcodeEncodingType for that
            // code, and an unmatched type keeps the text label.
            String typeName = getString(com.talranex.resources.R.string.str_text);
            if (bindExcelColumnType == Ribbon.Text.getValue()) {
                typeName = getString(com.talranex.resources.R.string.str_text);
            } else if (bindExcelColumnType == Ribbon.Barcode.getValue()) {
                typeName = BarcodeEncodingType.getTypeByValue(bindExcelColumnCode).getFormatName();
            } else if (bindExcelColumnType == Ribbon.QrCode.getValue()) {
                typeName = QrCodeEncodingType.getTypeByValue(bindExcelColumnCode).getFormatName();
            }

            SelectedExcelBean selectedExcelBean = SelectedExcelBean.aSelectedExcelBean()
                    .withColumnCodeTypeName(typeName)
                    .withColumnCodeType(bindExcelColumnCode)
                    .withColumnType(bindExcelColumnType)
                    .withColumnName(headers.get(i))
                    .withIndex(i);
            // Example: headers [Name, Code, Price] with index 1 give beans with indexes 0 to 2,
            // and only Code is checked.
            SelectedExcelBean checked = selectedExcelBean.withIsChecked(i == bindExcelColumnIdx);
            list.add(checked);
        }
        recyclerViewColumn.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider divider = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.decoration_divider);
        recyclerViewColumn.addItemDecoration(divider);
        (adapterColumn = new BaseQuickAdapter<SelectedExcelBean, BaseViewHolder>(R.layout.item_excel_bind_data_column, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, SelectedExcelBean homeSelectItemBean) {
                // The position is looked up from the bean itself, so it matches the adapter
                // position and counts the header row.
                int position = adapterColumn.getItemPosition(homeSelectItemBean);
                Logger.d("position:" + position, homeSelectItemBean.toString());
                CheckBox checkBox = baseViewHolder.getView(R.id.checkbox_bind_data_checkbox);
                BaseTextView textColumnId = baseViewHolder.getView(R.id.text_bind_data_id);
                BaseTextView textColumnName = baseViewHolder.getView(R.id.text_bind_data_name);
                LinearLayout layoutTextCode = baseViewHolder.getView(R.id.text_bind_data_code);
                BaseTextView textColumnCodeType = baseViewHolder.getView(R.id.bind_data_serial_type);
                BaseTextView textHeaderName = baseViewHolder.getView(R.id.bind_data_header_name);
                // Position 0 is the inserted header row: it shows column titles instead of data,
                // and its id, code area and checkbox are hidden.
                if (position == 0) {
                    baseViewHolder.setGone(R.id.text_bind_data_id, true);
                    baseViewHolder.setGone(R.id.bind_data_header_name, false);
                    baseViewHolder.setGone(R.id.text_bind_data_code, true);
                    baseViewHolder.setGone(R.id.checkbox_bind_data_checkbox, true);
                    textColumnName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textColumnName.setText(getString(com.talranex.resources.R.string.str_column_name));
                    textHeaderName.setText(getString(com.talranex.resources.R.string.str_excel_transport_code));
                } else {
                    baseViewHolder.setGone(R.id.text_bind_data_id, false);
                    baseViewHolder.setGone(R.id.bind_data_header_name, true);
                    // The code area shows only on the checked row, so only the bound column can
                    // change its encoding.
                    baseViewHolder.setGone(R.id.text_bind_data_code, !homeSelectItemBean.isChecked());
                    baseViewHolder.setGone(R.id.checkbox_bind_data_checkbox, false);
                    // The shown id is the adapter position, so the first data column displays 1.
                    textColumnId.setText(String.valueOf(position));
                    textColumnName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textColumnName.setText(homeSelectItemBean.getColumnName());
                    // Type 0 shows the text label; any other type shows the code-type name stored
                    // on the bean.
                    if (homeSelectItemBean.getColumnType() == 0) {
                        textColumnCodeType.setText(com.talranex.resources.R.string.str_text);
                    } else {
                        textColumnCodeType.setText(homeSelectItemBean.getColumnCodeTypeName());
                    }
                    layoutTextCode.setOnClickListener(v -> {
                        // Subtracts 1 to skip the header row, so row 3 reads column 2. The
                        // selected sheet is used, matching the listed headers.
                        List<String> columnData = ExcelParamManager.getInstance().getColumnData(sheetData, selectedSheetIndex, isFirstColumnName, position - 1);
                        BottomMenuTranscodingDialog codingDialog = new BottomMenuTranscodingDialog(mContext,
                                homeSelectItemBean, columnData);
                        Logger.d("选中的数据:" + homeSelectItemBean.toString());
                        // The dialog's result rewrites this bean's type, code and name in place
                        // and redraws only its row; getCheckData reads these values later.
                        codingDialog.setListener((viewType, codeType, codeTypeName) -> {
                            Logger.d("viewType:" + viewType, "codeType:" + codeType, "codeTypeName:" + codeTypeName);
                            homeSelectItemBean.setColumnType(viewType);
                            homeSelectItemBean.setColumnCodeType(codeType);
                            homeSelectItemBean.setColumnCodeTypeName(codeTypeName);
                            adapterColumn.notifyItemChanged(position);
                        });
                        codingDialog.show();
                    });
                }
                checkBox.setChecked(homeSelectItemBean.isChecked());
                // The checkbox only mirrors the bean. It is not clickable, so taps reach the item
                // click listener, which goes through checkItem.
                checkBox.setClickable(false);
            }
        }).setAnimationEnable(true);
        adapterColumn.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        adapterColumn.setUseEmpty(true);
        recyclerViewColumn.setAdapter(adapterColumn);
        // The header row bean has index -1 and is unchecked, so it never counts as a bound column.
        SelectedExcelBean itemBean = SelectedExcelBean.aSelectedExcelBean().withColumnName(getString(com.talranex.resources.R.string.str_column_name)).withIndex(-1).withIsChecked(false);
        // Inserted at position 0 after the adapter is set, which shifts every data row down by one
        // position.
        adapterColumn.addData(0, itemBean);
        adapterColumn.notifyDataSetChanged();
        adapterColumn.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Taps on the header are ignored, and tapping the row that is already checked
                // skips a needless full refresh.
                if (position == 0) {
                    return;
                }
                SelectedExcelBean homeSelectItemBean = list.get(position);
                if (homeSelectItemBean.isChecked()) {
                    return;
                }
                checkItem(position);
            }
        });
        // The button's first enabled state comes from ExcelParamManager; checkItem later forces it
        // on.
        boolean enable = ExcelParamManager.getInstance().confirmEnable(list);
        mBtnConfirmImport.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm_import) {
            // Refreshes the fields from the checked bean before they are packed; the keys match
            // the ones read in initView, so the caller reads them back the same way.
            getCheckData();
            Intent intent = new Intent();
            intent.putExtra("intent_excel_bind_column_index", bindExcelColumnIdx);
            intent.putExtra("intent_excel_bind_column_name", bindExcelColumnName);
            intent.putExtra("intent_excel_bind_column_type", bindExcelColumnType);
            intent.putExtra("intent_excel_bind_column_code", bindExcelColumnCode);
            intent.putExtra("intent_excel_bind_column_position", position);
            // RESULT_OK and the Intent are set before finish, so the caller receives them.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}

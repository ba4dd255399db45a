/*
 * Loads an Excel file named in the launching intent on a background executor, then shows one tab
 * per sheet and the selected sheet as a LockTableView. Switching tab or toggling the first-row
 * switch rebuilds the table from the shared fields data, selectedSheetIndex and cellMaxWidth. The
 * confirm button opens a dialog whose confirm action hands the file path, parsed data, widest cell
 * width, sheet index and header flag to ExcelBindDataActivity. initView must wire the views before
 * loading, because initTable later uses mContentView and firstHeader.
 */
package com.galnotra.android.edit.ui.excel;

import android.content.Intent;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.google.android.material.tabs.TabLayout;
import com.alsarel.printer.R;
import log.Logger;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.talranex.data.SheetData;
import com.galnotra.android.edit.ui.utils.ExcelUtils;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialog;
import com.galnotra.android.edit.ui.widget.locktableview.DisplayUtil;
import com.galnotra.android.edit.ui.widget.locktableview.LockTableView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class ExcelImportDataActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mContentView;
    private TabLayout tabLayout;
    /**
     * Written on the executor thread and read on the UI thread only after runOnUiThread; null
     * until loading succeeds.
     */
    private SheetData data;
    private String excelFilePath;
    private ArrayList<String> headers;
    private Switch firstHeader;
    /**
     * Widest measured cell text in pixels; getData only raises it and never resets it, so it can
     * carry over between sheets and rebuilds.
     */
    private int cellMaxWidth = 0;
    /**
     * Tab position, used directly as an index into data.getList(), not the sheet's own
     * getSheetIndex value.
     */
    private int selectedSheetIndex = 0;


    @Override
    public String initTitle() {
        return getString(R.string.str_title_excel_bind_data);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_excel_import_data;
    }

    @Override
    public void initView() {
        // getBaseName drops the directory and extension, so "/sdcard/a/orders.xlsx" becomes the
        // title "orders".
        excelFilePath = getIntent().getStringExtra("intent_excel_file_path");
        String baseName = FilenameUtils.getBaseName(excelFilePath);
        setTitleText(baseName);
        setUpView();
        // Fills DisplayUtil's static screen fields before any table is built.
        initDisplayOpinion();
        getExcelData();
    }

    private void setUpView() {
        mContentView = findViewById(R.id.content_view);
        tabLayout = findViewById(R.id.tab_layout);
        firstHeader = findViewById(R.id.switch_first_header);
        firstHeader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.d("首行是否列名字:" + isChecked);
                // Rebuilds the current sheet's table, adding or dropping the header row and the
                // first-row lock.
                initTable();
            }
        });
        findViewById(R.id.btv_sure).setOnClickListener(this);
    }

    private final AppExecutors appExecutors = new AppExecutors();

    private void getExcelData() {
        // The progress dialog is dismissed on both the success and the failure path below.
        showMessageDialog();
        appExecutors.getNetworkIO().submit(() -> {
            try {
                data = ExcelUtils.getExcelData(excelFilePath);
                // Assumes at least one sheet; an empty workbook throws here, and the catch
                // below dismisses the progress dialog and closes the screen, which has no table
                // to show.
                SheetData.SheetBean sheetBean = this.data.getList().get(0);
                // Sheet 0 headers are logged here; the table reads the selected sheet's headers.
                headers = sheetBean.getSheetHeader();
                Logger.d(data.getList().toString());
                StringBuilder stringBuilder = new StringBuilder();
                for (String header : headers) {
                    stringBuilder.append(header).append("\t");
                }
                Logger.d(stringBuilder.toString());
                // Views are touched only on the UI thread. The table for sheet 0 is built first,
                // and the tab listener is attached inside initTabLayout only after tab 0 is
                // selected, so that select does not trigger a second rebuild.
                runOnUiThread(() -> {
                    initTable();
                    initTabLayout();
                    dismissMessageDialog();
                });
            } catch (Exception e) {
                // Any read or parse failure closes the screen after dismissing the dialog.
                Logger.e("读取Excel失败", String.valueOf(e));
                runOnUiThread(() -> {
                    dismissMessageDialog();
                    finish();
                });
            }
        });
    }

    private void initTabLayout() {
        // Tabs are appended in list order, so tab position i matches list index i as getData uses
        // it.
        for (int i = 0; i < data.getList().size(); i++) {
            tabLayout.addTab(tabLayout.newTab());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                String sheetName = data.getList().get(i).getSheetName();
                int sheetIndex = data.getList().get(i).getSheetIndex();
                tab.setText(sheetName);
                if (i == 0) {
                    tab.select();
                }
                Logger.d("sheetIndex:" + sheetIndex + "    sheetName:" + sheetName);
            }
        }
        // Attached after the loop so building the tabs does not fire it.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                Logger.d("position:" + position);
                selectedSheetIndex = position;
                initTable();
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
     * Builds the rows for the selected sheet and, as a side effect, widens cellMaxWidth to the
     * widest data cell; the optional header row is not measured.
     */
    private ArrayList<ArrayList<String>> getData() {
        ArrayList<ArrayList<String>> tableDatas = new ArrayList<>();
        // With the switch on, a header row of "序号" followed by the selected sheet's headers is put
        // in front of the data rows, and LockTableView locks it as the first row.
        if (firstHeader.isChecked()) {
            ArrayList<String> headerRows = new ArrayList<>();
            headerRows.add("序号");
            headerRows.addAll(this.data.getList().get(selectedSheetIndex).getSheetHeader());
            tableDatas.add(headerRows);
        }
        ArrayList<ArrayList<String>> dataWithoutHeader = this.data.getList().get(selectedSheetIndex).getData();
        //遍历字段获取文本最大占有宽度
        for (ArrayList<String> rows : dataWithoutHeader) {
            for (String rowName : rows) {
                // Measured at text size 14 scaled by scaledDensity, the same size the table uses
                // for its cells.
                int totalLineWidth = getTotalLineWidth(rowName, 14);
                if (totalLineWidth > cellMaxWidth) {
                    cellMaxWidth = totalLineWidth;
                }
            }
        }
        // Data rows follow the optional header row, so with the switch on, row 0 is the header.
        tableDatas.addAll(dataWithoutHeader);
        return tableDatas;
    }


    /*
    *  设置表格
    * */
    private void initTable() {

        ArrayList<ArrayList<String>> tableDatas = getData();
        LockTableView lockTableView = new LockTableView(this, mContentView, tableDatas);
        Logger.e("表格加载开始", "当前线程：" + Thread.currentThread());

        // The first column is always locked; the first row is locked only when getData put a
        // header row there. The maximum column width is cellMaxWidth converted from px to dp, for
        // example about 210 dp for 420 px at density 2.0.
        lockTableView
                .setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(firstHeader.isChecked()) //是否锁定第一行
                .setMaxColumnWidth(SizeUtils.px2dip(mContext, cellMaxWidth)) //列最大宽度
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20)//行最小高度
                .setMaxRowHeight(60)//行最大高度
                .setTextViewSize(14) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head) //表头背景色
                .setTableHeadTextColor(R.color.color_666666) //表头字体颜色
                .setTableContentTextColor(R.color.color_202020)  //单元格字体颜色
                .setCellPadding(10) // 设置单元格字体距离四周的距离
                .setNullableString("N/A") //为空时显示的内容
                .setOnItemSeletor(R.color.dashline_color)
                .show(); //显示表格,此方法必须调用
        // These getters are read after show(), which builds the table.
        Logger.d("每列最大宽度(dp)", lockTableView.getColumnMaxWidths().toString());
        Logger.d("每行最大高度(dp)", lockTableView.getRowMaxHeights().toString());
        Logger.d("表格所有的滚动视图", lockTableView.getScrollViews().toString());
        Logger.d("表格头部固定视图(锁列)", lockTableView.getLockHeadView().toString());
        Logger.d("表格头部固定视图(不锁列)", lockTableView.getUnLockHeadView().toString());
        // Passes the same rows again after show().
        lockTableView.setTableDatas(tableDatas);
    }

    private void initDisplayOpinion() {
        //得到显示屏的宽高
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These are static fields, shared by everything that reads DisplayUtil.
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getApplicationContext(),
                dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(getApplicationContext(),
                dm.heightPixels);
    }

    //获取TextView中内容所占得总宽度
    public int getTotalLineWidth(String content, int textSizePx) {
        // Null or empty cells measure 0, so they never widen the column limit.
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        // A throwaway TextView, used only for its paint.
        TextView textView = new TextView(mContext);
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        TextPaint textPaint = textView.getPaint();
        // The size is multiplied by scaledDensity, so the argument acts as sp; 14 at scaledDensity
        // 3.0 gives a 42 px text size. The returned width is in pixels.
        textPaint.setTextSize(textSizePx * fontScale); //按照需求进行改变
        float textWidth = textPaint.measureText(content);
        Logger.d("content:" + content, "width:" + textWidth);
        // The float width is truncated, for example 87.6 becomes 87.
        return (int) textWidth;
    }

    private void showDeleteDialog() {
        new MessageDialog.Builder(mContext)
                .setTitle(R.string.str_template_excel_import_success)
                .setMessage(R.string.str_template_excel_tips)
                .setConfirm(R.string.str_continue_use)
                .setCancel(getString(R.string.str_cancel))
                .setCancelable(true)
                .setListener(new MessageDialog.OnListener() {
                    @RequiresApi(api = Build.VERSION_CODES.N)
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        Intent intent = new Intent(mContext, ExcelBindDataActivity.class);
                        intent.putExtra("intent_excel_file_path", excelFilePath);
                        // The object form of putExtra requires SheetData to be Serializable or
                        // Parcelable.
                        intent.putExtra("intent_excel_data", data);
                        // Passed in pixels, unlike the dp value given to setMaxColumnWidth.
                        intent.putExtra("intent_excel_cell_max_width", cellMaxWidth);
                        intent.putExtra("selected_sheet_index", selectedSheetIndex);
                        intent.putExtra("first_column_name", firstHeader.isChecked());
                        // This activity is not finished, so going back returns to the table.
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is handled; other views routed here are ignored.
        if (view.getId() == R.id.btv_sure) {
            showDeleteDialog();
        }
    }
}

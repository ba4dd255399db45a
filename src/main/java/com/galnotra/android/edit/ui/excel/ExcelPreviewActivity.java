/*
 * Shows one sheet of the SheetData passed in the launching intent as a scrollable table, with its
 * header row and index column locked in place. initView reads the path, the data, the column width
 * limit and the sheet index from the intent, stores the screen metrics in DisplayUtil's static
 * fields, then builds the table.
 */
package com.galnotra.android.edit.ui.excel;

import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.alsarel.printer.R;
import log.Logger;
import com.talranex.data.SheetData;
import com.galnotra.android.edit.ui.widget.locktableview.DisplayUtil;
import com.galnotra.android.edit.ui.widget.locktableview.LockTableView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class ExcelPreviewActivity extends BaseActivity {

    private LinearLayout mContentView;
    private SheetData data;
    private String excelFilePath;
    /**
     * Upper column width handed to LockTableView; 120 when the intent has no
     * "intent_excel_cell_max_width" extra.
     */
    private int cellMaxWidth = 0;
    /**
     * Sheet to show; 0, the first sheet, when the extra is absent.
     */
    private int selectedSheetIndex = 0;

    @Override
    public String initTitle() {
        return getString(R.string.str_title_excel_preview);
    }

    @Override
    public void initView() {
        excelFilePath = getIntent().getStringExtra("intent_excel_file_path");
        data = (SheetData) getIntent().getSerializableExtra("intent_excel_data");
        cellMaxWidth = getIntent().getIntExtra("intent_excel_cell_max_width", 120);
        selectedSheetIndex = getIntent().getIntExtra("selected_sheet_index", 0);
        // The title is the file name without directory or extension, so ".../report.xlsx" gives
        // "report".
        setTitleText(FilenameUtils.getBaseName(excelFilePath));
        mContentView = findViewById(R.id.content_view);
        // Metrics are stored before initTable, so they are already set when the table is built.
        initDisplayOpinion();
        initTable();
    }

    /**
     * 初始化屏幕宽高
     */
    private void initDisplayOpinion() {
        // 一些初始化的数据 要动态获取分辨率大小
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // These are static fields, so the values are shared by every user of DisplayUtil and
        // overwritten on each call.
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(getApplicationContext(), dm.heightPixels);
    }

    /**
     * 初始化表格
     */
    private void initTable() {
        // 初始化表格数据
        ArrayList<ArrayList<String>> tableDatas = new ArrayList<>();
        // The header gets an extra first cell, so column 0 is the index column and sheet column k
        // becomes table column k+1. For example, header [Name, Age] becomes [序号, Name, Age], and
        // setColumnWidth(1, ...) and setColumnWidth(2, ...) below count columns this way.
        ArrayList<String> header = new ArrayList<>();
        header.add("序号");
        header.addAll(data.getList().get(selectedSheetIndex).getSheetHeader());
        tableDatas.add(header);
        tableDatas.addAll(data.getList().get(selectedSheetIndex).getData());
        LockTableView tableView = new LockTableView(this, mContentView, tableDatas);
        Logger.e("表格加载开始", "当前线程：" + Thread.currentThread());
        tableView.setLockFristColumn(true)
                .setLockFristRow(true)
                .setMaxColumnWidth(cellMaxWidth)//列最大宽度
                .setMinColumnWidth(60)//列最小宽度
                .setColumnWidth(1, 120)//设置单独的某一列的宽度
                .setColumnWidth(2, 80)//注：第0列为序号列，为第3列
                .setMinRowHeight(20)//行最小高度
                .setMaxRowHeight(60)//行最大高度
                .setTextViewSize(14)
                .setFristRowBackGroudColor(R.color.table_head) //表头背景色
                .setTableHeadTextColor(R.color.color_666666)//表头字体颜色
                .setTableContentTextColor(R.color.color_202020)//表格字体颜色
                .setCellPadding(10)
                .setNullableString("N/A")
                .setOnItemSeletor(R.color.dashline_color)//点击行的颜色
                .show();//显示表格

        //获取各种最大宽高
        Logger.d("每列最大宽度(dp)", tableView.getColumnMaxWidths().toString());
        Logger.d("每行最大高度(dp)", tableView.getRowMaxHeights().toString());
        Logger.d("表格所有的滚动视图", tableView.getScrollViews().toString());
        Logger.d("表格头部固定视图(锁列)", tableView.getLockHeadView().toString());
        Logger.d("表格头部固定视图(不锁列)", tableView.getUnLockHeadView().toString());

        //刷新表格数据
        tableView.setTableDatas(tableDatas);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_excel_preview;
    }

}

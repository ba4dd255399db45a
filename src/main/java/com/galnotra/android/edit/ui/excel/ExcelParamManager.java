/*
 * Caches imported Excel data for the label editor and rebinds the editor's canvas views to columns
 * of that data. The process-wide singleton keeps one active ExcelParam plus a map of params keyed
 * by Excel file name. setParam and loadFileIntentData update both, resetExcelParamByFile switches
 * the active param to a cached one, and releaseBindParamData and clear reset them. getCanvasData
 * walks the view list and, in preview mode, calls bindColumnToCanvasData, which checks each bound
 * column against the active sheet and rewrites the view's content. Static helpers convert between
 * checked-row arrays and 1-based row numbers, read rows, columns and sheet names, and convert
 * Excel column letters. Methods that read getParam() without a null check need an active param
 * first.
 */
package com.galnotra.android.edit.ui.excel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.talranex.data.ExcelCanvasColumnData;
import com.talranex.data.ExcelParam;
import com.talranex.data.SelectedExcelBean;
import com.talranex.data.SelectedFileImpl;
import com.talranex.data.SelectedItem;
import com.talranex.data.SheetData;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.edit.ui.widget.locktableview.DisplayUtil;
import com.galnotra.android.edit.ui.widget.locktableview.LockTableColumnData;
import com.galnotra.android.edit.ui.widget.locktableview.LockTableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

/**
 * @Description: excel缓存数据处理(用于导入数据源Excel在画布中生成)
 */
public class ExcelParamManager {

    /**
     * Lazily created by getInstance. It is volatile so the double-checked locking there never
     * hands out a partly built object.
     */
    public static volatile ExcelParamManager instance;

    /**
     * Sheet data held apart from the active param and read or written only through its accessor
     * pair; the binding and row lookups in this class read sheet data from param instead.
     */
    public SheetData sheetData;

    public String templateJson;

    /**
     * Holds clones of canvas column data made by setCanvasColumnDataListBackup. After a reset it
     * is an empty list, not null.
     */
    public List<ExcelCanvasColumnData> canvasColumnDataListBackup;

    //<excel文件名称,已绑定的ExcelParam>
    public HashMap<String, ExcelParam> paramsByFileName = new HashMap<>();

    /**
     * Active Excel binding. It is null until setParam, loadFileIntentData or resetExcelParamByFile
     * sets it, and releaseBindParamData clears it again. bindColumnToCanvasData and getRowData
     * dereference it without a null check.
     */
    public ExcelParam param;

    /**
     * 返回绑定该列的View在列表中的位置，未找到返回-1
     *  @param mShowParamList
     * @param bindIdx
     */
    public static int getViewParamsByBindIdx(List<ViewParamsBean> mShowParamList, int bindIdx) {
        // Linear scan that returns the position of the first matching view in the list, not the
        // column. For example, bindIdx 2 over bound columns [-1, 2, 2] returns 1.
        for (int i = 0; i < mShowParamList.size(); i++) {
            if (mShowParamList.get(i).getBindExcelColumnIdx() == bindIdx) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing one.
     */
    public static ExcelParamManager getInstance() {
        if (instance == null) {
            synchronized (ExcelParamManager.class) {
                if (instance == null) {
                    instance = new ExcelParamManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重置Excel画布与当前文件绑定的数据
     */
    public void releaseBindParamData() {
        // setParam(null) only clears the active param and leaves paramsByFileName intact, so
        // resetExcelParamByFile can restore a file's binding later; clear also empties the map.
        setParam(null);
        // Passing null leaves the backup as an empty list, not null.
        setCanvasColumnDataListBackup(null);
    }

    /**
     * Clears the three binding fields on every view flagged as Excel-bound and then deletes the
     * Excel view from the main layout. The loop records the position of each Excel-type view it
     * meets, so if several exist only the last one is deleted. Deletion happens after the scan, so
     * the positions stay valid while the loop runs.
     */
    public void unbindExcelData(EditLayout mEditLayout) {
        ArrayList<ViewParamsBean> listViewParams = mEditLayout.getListViewParams();
        //清除当前画布数据
        int ExcelExt = -1;
        for (int i = 0; i < listViewParams.size(); i++) {
            ViewParamsBean bean = listViewParams.get(i);
            int viewType = bean.getViewType();

            //设置数据源类型的View
            if (bean.isViewTypeFromBindExcel()) {
                bean.setBindExcelColumnIdx(-1);
                bean.setBindExcelFileName("");
                bean.setBindExcelColumnName("");
            }
            // Overwritten on each match, so this ends as the last Excel view's position.
            if (viewType == Ribbon.Excel.getValue()) {
                ExcelExt = i;
            }
        }
        // When no Excel view is found, only the warning is logged.
        if (ExcelExt >= 0) {
            mEditLayout.getMainLayout().delView(ExcelExt);
        } else {
            Logger.w("删除Excel失败");
        }
    }

    /**
     * 配置Excel画布的View
     * <p>
     */
    public ArrayList<ExcelCanvasColumnData> getCanvasData(List<ViewParamsBean> mParamList, int type) {
        // Builds one column entry for each Text, Barcode and QrCode view and skips all other
        // types. The output order follows the view list.
        ArrayList<ExcelCanvasColumnData> customLabelList = new ArrayList<>();
        if (mParamList != null) {
            ViewParamsBean mCurrentViewParams;
            for (int i = 0; i < mParamList.size(); i++) {
                mCurrentViewParams = mParamList.get(i);
                //文本
                if (mCurrentViewParams.getViewType() == Ribbon.Text.getValue()) {
                    String contentText = mCurrentViewParams.getContentText(ContextUtils.getContext(), true);
                    Logger.d("Text:" + contentText);
                    ExcelCanvasColumnData childLabels =
                            ExcelCanvasColumnData.builder().code(-1).type(Ribbon.Text.getValue())
                                                 .content(contentText)
                                                 .bindExcelColumnIdx(mCurrentViewParams.getBindExcelColumnIdx()).bindExcelColumnName(mCurrentViewParams
                                    .getBindExcelColumnName()).build();
                    // A type of 2 means the canvas is opened from a bound Excel preview, and the
                    // binding is checked against the active param. Any other type takes the bind
                    // flag only from whether a column name is stored.
                    if (type == 2) {
                        //从绑定的Excel预览进来处理
                        if (!StringUtils.isBlank(mCurrentViewParams.getBindExcelColumnName())) {
                            //检查数据是否处理
                            if (ExcelParamManager.getInstance().getParam() != null) {
                                bindColumnToCanvasData(childLabels, mCurrentViewParams);
                            } else {
                                childLabels.setBindExcelColumnIdx(-1);
                                childLabels.setBindExcelColumnName("");
                                //未绑定任何数据
                                childLabels.setBind(false);
                            }
                        }
                    } else {
                        //模版导入
                        childLabels.setBind(!StringUtils.isBlank(mCurrentViewParams.getBindExcelColumnName()));
                    }
                    // The canvas id is the view's position in the full list. Skipped view types
                    // therefore leave gaps, for example ids 0 and 2 when view 1 is an image.
                    childLabels.setCanvasId(i);

                    customLabelList.add(childLabels);
                } else if (mCurrentViewParams.getViewType() == Ribbon.Barcode.getValue()) {
                    String contentText = mCurrentViewParams.getContentText(ContextUtils.getContext(), true);
                    Logger.d(mCurrentViewParams.getContentText(ContextUtils.getContext(),
                            true) + mCurrentViewParams.getCoding());
                    ExcelCanvasColumnData bar =
                            ExcelCanvasColumnData.builder().code(mCurrentViewParams.getCoding())
                                                 .type(Ribbon.Barcode.getValue()).content(contentText)
                                                 .bindExcelColumnIdx(mCurrentViewParams.getBindExcelColumnIdx()).bindExcelColumnName(mCurrentViewParams
                                    .getBindExcelColumnName()).build();
                    // Unlike the Text branch, barcodes are rebound even when no column name is
                    // stored. A stored index of -1 then falls into bindColumnToCanvasData's
                    // out-of-range branch, which marks the entry unbound and clears the view's
                    // binding.
                    if (type == 2) {

                        if (ExcelParamManager.getInstance().getParam() != null) {
                            bindColumnToCanvasData(bar, mCurrentViewParams);
                        } else {
                            bar.setBindExcelColumnIdx(-1);
                            bar.setBindExcelColumnName("");
                            //未绑定任何数据
                            bar.setBind(false);
                        }
                    } else {
                        //模版导入
                        bar.setBind(!StringUtils.isBlank(mCurrentViewParams.getBindExcelColumnName()));
                    }
                    bar.setCanvasId(i);
                    customLabelList.add(bar);
                } else if (mCurrentViewParams.getViewType() == Ribbon.QrCode.getValue()) {
                    String contentText = mCurrentViewParams.getContentText(ContextUtils.getContext(), true);
                    Logger.d(mCurrentViewParams.getContentText(ContextUtils.getContext(), true),
                            mCurrentViewParams.getCoding());
                    ExcelCanvasColumnData qr =
                            ExcelCanvasColumnData.builder().code(mCurrentViewParams.getCoding())
                                                 .type(Ribbon.QrCode.getValue()).content(contentText)
                                                 .bindExcelColumnName(mCurrentViewParams.getBindExcelColumnName())
                                                 .bindExcelColumnIdx(mCurrentViewParams.getBindExcelColumnIdx()).build();

                    if (type == 2) {
                        if (ExcelParamManager.getInstance().getParam() != null) {
                            bindColumnToCanvasData(qr, mCurrentViewParams);
                        } else {
                            qr.setBindExcelColumnIdx(-1);
                            qr.setBindExcelColumnName("");
                            //未绑定任何数据
                            qr.setBind(false);
                        }
                    } else {
                        //模版导入
                        qr.setBind(!StringUtils.isBlank(mCurrentViewParams.getBindExcelColumnName()));
                    }
                    qr.setCanvasId(i);
                    customLabelList.add(qr);
                }
            }
        }
        return customLabelList;
    }

    /**
     * 设置excel画布配置数据   进行数据绑定
     *
     * @param excelTextCanvasColumnData
     * @param mCurrentViewParams
     */
    public final void bindColumnToCanvasData(ExcelCanvasColumnData excelTextCanvasColumnData, ViewParamsBean mCurrentViewParams) {
        // Rechecks one view's stored column index against the active sheet. When the index is in
        // range, the canvas entry takes that column's header name from the new sheet. Barcode and
        // QR columns must also pass the UrlUtils checks for the view's coding, or both the entry
        // and the view are unbound. The view's content is then replaced with the first data row's
        // value and, for text, its width is recomputed. An out-of-range index unbinds both the
        // entry and the view.
        String params = mCurrentViewParams.getBindExcelColumCoordinate();
        String bindExcelFileName = mCurrentViewParams.getBindExcelFileName();
        int bindExcelColumnIdx = mCurrentViewParams.getBindExcelColumnIdx();
        String bindExcelColumnName = mCurrentViewParams.getBindExcelColumnName();

        // The header has one entry fewer than row 0 has cells, because cell 0 of every row is not
        // a data column. Column i is therefore read from cell i + 1 throughout this class.
        ArrayList<String> rowData =  getTableDataHeader(getParam().getSheetData(),getParam().getSelectedSheetIndex(),getParam().isFirstRowColumnName());

        Logger.d("旧数据 content:" + mCurrentViewParams.getContentText() +
                "bindExcelColumCoordinate:" + params +
                "bindExcelFileName:" + bindExcelFileName +
                "bindExcelColumnIdx:" + bindExcelColumnIdx +
                "bindExcelColumnName:" + bindExcelColumnName
        );
        Logger.d(
                "新数据 rowData:" + rowData.toString() +
                "新数据 ExcelFileName():" + getParam().getExcelFileName() +
                "bindExcelFileName:" + getParam().getExcelFilePath() +
                "bindExcelColumnIdx:" + bindExcelColumnIdx

        );
        //绑定数据校验
        if (bindExcelColumnIdx >= 0 && bindExcelColumnIdx < rowData.size()) {
            //绑定成功
            excelTextCanvasColumnData.setBind(true);
            // Takes the name from the new sheet's header, so a renamed column is picked up. For
            // example, with row 0 as [x, "Name", "Code"] and index 1, the name becomes "Code".
            excelTextCanvasColumnData.setBindExcelColumnName(rowData.get(bindExcelColumnIdx));
            //获取新Excel中对应列的数据
            List<String> columnData = ExcelParamManager.getInstance().getColumnData(getParam().getSheetData(), getParam().getSelectedSheetIndex(), getParam().isFirstRowColumnName(), bindExcelColumnIdx);

            if (excelTextCanvasColumnData.getType() == Ribbon.Barcode.getValue()) {
                Logger.d("columnData:" + Arrays.toString(columnData.toArray()));
                boolean barCodeSuccess = UrlUtils.isBarCodeSuccess(mCurrentViewParams.getCoding(), columnData);
                if (!barCodeSuccess) {
                    Logger.w("原一维码列数据与新Excel文件对应的:" + bindExcelColumnIdx + "\t\t校验不通过");
                    //过滤不显示不符合条件的数据
                    excelTextCanvasColumnData.setBind(false);

                    unBindViewParams(mCurrentViewParams);
                } else {
                    Logger.d("原一维码列数据与新Excel文件对应的:" + bindExcelColumnIdx + "校验通过");
                }
            } else {
                if (excelTextCanvasColumnData.getType() == Ribbon.QrCode.getValue()) {
                    boolean barCodeSuccess = UrlUtils.isQrCodeSuccess(mCurrentViewParams.getCoding(), columnData);
                    if (!barCodeSuccess) {
                        Logger.w("原二维码列数据与新Excel文件对应的bindExcelColumnIdx:" + bindExcelColumnIdx + "校验不通过");
                        excelTextCanvasColumnData.setBind(false);

                        unBindViewParams(mCurrentViewParams);
                    } else {
                        Logger.d("原二维码列数据与新Excel文件对应的bindExcelColumnIdx:" + bindExcelColumnIdx + "校验通过");
                    }
                }
            }

            //重新绑定数据之后，显示的数据也需要重新加载
            ArrayList<ArrayList<String>> data = getParam().getSheetData().getList().get(getParam().getSelectedSheetIndex()).getData();
            // This reads the sheet by list position, not by its sheetIndex field as
            // getSheetDataByIndex does. Row 1 is the first data row when row 0 holds column names,
            // otherwise row 0.
            ArrayList<String> firstRowData = data.get(getParam().isFirstRowColumnName() ? 1 : 0);
            Logger.d("firstRowData:" + Arrays.toString(firstRowData.toArray()));
            // The first data row's cell at index + 1 becomes the view's content. For example,
            // index 1 with row [x, "Tom", "A01"] gives "A01". A shorter row gives "UnKnow". This
            // step runs even when the barcode or QR check above failed.
            String contentText = bindExcelColumnIdx + 1 < firstRowData.size() ? firstRowData.get(bindExcelColumnIdx + 1) : "UnKnow";
            mCurrentViewParams.setContentText(contentText);

            if (mCurrentViewParams.getViewType() == Ribbon.Text.getValue()) {
                // Only text views are resized, to the pixel width DensityUtils measures for the
                // new content at the view's font size. Barcode and QR sizes are left unchanged.
                int newParamsWidth = DensityUtils.getViewWidthPx(ContextUtils.getContext(), contentText, mCurrentViewParams.getFontSize());
                Logger.d("newParamsWidth:" + newParamsWidth);
                mCurrentViewParams.setWidth(newParamsWidth);
            }

        } else {
            //绑定失败
            excelTextCanvasColumnData.setBind(false);
            //恢复被绑定的对象
            unBindViewParams(mCurrentViewParams);
            // Logs when the stored index is negative or at least the new header's size.
            Logger.w("原一二维码列数大于新Excel文件列数" + "" +
                    "bindExcelColumnIdx:" + bindExcelColumnIdx + "\t\ttableDataHeader.size():" + rowData.size());
        }
    }

    /**
     * Clears the column index, column name and file name of the view. The stored column coordinate
     * is left as it was.
     */
    public void unBindViewParams(ViewParamsBean mCurrentViewParams) {
        mCurrentViewParams.setBindExcelColumnIdx(-1);
        mCurrentViewParams.setBindExcelColumnName("");
        mCurrentViewParams.setBindExcelFileName("");
    }

    public void clear() {
        releaseBindParamData();
        paramsByFileName.clear();
    }


    public SheetData getSheetData() {
        return sheetData;
    }

    public void setSheetData(SheetData sheetData) {
        this.sheetData = sheetData;
    }

    /**
     * Reads the result of the Excel selection screen, defaulting to sheet 0, a header row and a
     * maximum cell width of 120. setParam makes the new param active and stores it under the file
     * name, replacing any earlier param for the same name.
     */
    public void loadFileIntentData(Intent data) {
        int selectedSheetIndex = data.getIntExtra("selected_sheet_index", 0);
        boolean isFirstRowColumnName = data.getBooleanExtra("first_column_name", true);
        int cellMaxWidth = data.getIntExtra("intent_excel_cell_max_width", 120);
        SheetData sheetData = (SheetData) data.getSerializableExtra("intent_excel_data");
        boolean[] checkRowData = data.getBooleanArrayExtra("intent_excel_check_data");
        String filePath = data.getStringExtra("intent_excel_file_path");
        String fileName = data.getStringExtra("intent_excel_file_name");

        ExcelParam excelParam = new ExcelParam();
        excelParam.setExcelFileName(fileName);
        excelParam.setExcelFilePath(filePath);
        excelParam.setSheetData(sheetData);
        excelParam.setCheckRowData(checkRowData);
        excelParam.setFirstRowColumnName(isFirstRowColumnName);
        excelParam.setSelectedSheetIndex(selectedSheetIndex);
        excelParam.setCellMaxWidth(cellMaxWidth);

        setParam(excelParam);
    }

    /**
     * 如果不存在返回false
     *
     * @param excelFileName
     */
    public boolean resetExcelParamByFile(String excelFileName) {
        // Switches the active param to the one cached for this file name and does not touch the
        // canvas backup. An empty or unknown name returns false and leaves the current param as it
        // was.
        if (!StringUtils.isEmpty(excelFileName)) {
            if (paramsByFileName != null && paramsByFileName.containsKey(excelFileName)) {
                param = paramsByFileName.get(excelFileName);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Measures single-line text in pixels, treating fontSize as sp. For example, size 14 at a
     * scaledDensity of 3 sets the paint to 42 px. A throwaway TextView supplies the paint, and
     * null or empty text returns 0 without creating one.
     */
    public int getTotalLineWidth(Context mContext, String text, int fontSize) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        TextView textView = new TextView(mContext);
        float density = ContextUtils.getContext().getResources().getDisplayMetrics().scaledDensity;
        Paint paint = textView.getPaint();
        paint.setTextSize(fontSize * density);
        int width = (int) paint.measureText(text);
        return width;
    }

    /**
     * Copies the current display metrics into DisplayUtil's static fields in both pixels and dips.
     */
    public void initDisplayOpinion() {
        DisplayMetrics dm = ContextUtils.getContext().getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(ContextUtils.getContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(ContextUtils.getContext(), dm.heightPixels);
    }

    /**
     * Shows the table with its first row and first column locked. cellMaxWidth is taken as pixels
     * and converted to dp for the column limit, while the other limits are fixed dp values. The
     * log runs after show() so the measured column widths and row heights are filled in.
     */
    public void initTable(LockTableView mLockTableView, int cellMaxWidth) {
        Logger.d("表格加载开始当前线程：" + Thread.currentThread());
        mLockTableView.setLockFirstColumn(true).setLockFirstRow(true)
                      .setMaxColumnWidth(DensityUtils.px2dip(ContextUtils.getContext(), cellMaxWidth))
                      .setMinColumnWidth(60).setMinRowHeight(20).setMaxRowHeight(60).setTextViewSize(14)
                      .setFirstRowBackGroudColor(R.color.table_head).setTableHeadTextColor(R.color.color_666666)
                      .setTableContentTextColor(R.color.color_202020).setCellPadding(10).setNullableString("")
                      .setOnItemSeletor(R.color.white).show();
        Logger.d("每列最大宽度(dp)" + mLockTableView.getColumnMaxWidths().toString()
                + "每行最大高度(dp)" + mLockTableView.getRowMaxHeights().toString()
                + "每行最大高度(dp)" + mLockTableView.getRowMaxHeights().toString()
                + "表格所有的滚动视图" + mLockTableView.getScrollViews().toString()
                + "表格头部固定视图(锁列)" + mLockTableView.getLockHeadView().toString()
                + "表格头部固定视图(不锁列)" + mLockTableView.getUnLockHeadView().toString());
    }

    /**
     * Unboxes the list into an int array in the same order. The stream and loop branches give the
     * same result, and an empty list gives an empty array.
     */
    public static int[] getSelectedIndexes(List<Integer> selectedPage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return selectedPage.stream().mapToInt(Integer -> Integer).toArray();
        } else {
            int[] array = new int[selectedPage.size()];
            for (int i = 0; i < selectedPage.size(); i++) {
                array[i] = selectedPage.get(i);
            }
            return array;
        }
    }

    /**
     * Returns the 1-based positions of the checked rows. For example, [false, true, true, false,
     * true] gives [2, 3, 5].
     */
    public static int[] getSheetSelectedIndexs(boolean[] checkRowData) {
        List<Integer> selectedPage = new ArrayList<>();// 格式：[1, 4, 5, 7, 9]
        for (int i = 0; i < checkRowData.length; i++) {
            if (checkRowData[i]) {
                selectedPage.add((i + 1));
            }
        }
        return getSelectedIndexes(selectedPage);
    }

    /**
     * 将从1开始的选中行序号转换为选中行的boolean数组
     */
    public static boolean[] convertSelectedIndexToCheckRow(int[] selectedIndex, int rowCount) {
        // Inverse of getSheetSelectedIndexs. Every index must lie in 1..rowCount or the array
        // write throws. For example, [2, 3] with rowCount 4 gives [false, true, true, false].
        boolean[] checkRow = new boolean[rowCount];
        Arrays.fill(checkRow, false);
        for (int index : selectedIndex) {
            checkRow[index - 1] = true;
        }
        return checkRow;
    }

    /**
     * Maps a 0-based page (the n-th checked row) to that row's raw index. For example, [true,
     * false, true, true] with page 1 returns 2. A page at or beyond the number of checked rows
     * returns 0, the same as the first row.
     */
    public static int getRealRowNumber(boolean[] booleans, int page) {
        int realPage = 0;
        for (int i = 0; i < booleans.length; i++) {
            if (booleans[i]) {
                if (realPage == page) {
                    return i;
                }
                realPage++;
            }
        }
        return 0;
    }

    /**
     * Finds the sheet whose sheetIndex field matches, not the one at that list position. It
     * returns a new outer list that shares the row lists, or an empty list when nothing matches.
     */
    public static ArrayList<ArrayList<String>> getSheetDataByIndex(SheetData sheetData, int selectedSheetIndex) {
        ArrayList<ArrayList<String>> data = new ArrayList<>();
        if (sheetData != null && sheetData.getList() != null) {
            for (SheetData.SheetBean bean : sheetData.getList()) {
                if (bean.getSheetIndex() == selectedSheetIndex) {
                    data = new ArrayList<>(bean.getData());
                    break;
                }
            }
        }
        return data;
    }

    /**
     * Adds one to the raw index when row 0 holds column names. For example, checks [false, true]
     * with page 0 give raw index 1 and data row 2.
     */
    public static ArrayList<String> getRowDataByCheckRow(ArrayList<ArrayList<String>> data, boolean isSkip, boolean[] mCheckRowData, int currentPage) {
        int realRowNumber = getRealRowNumber(mCheckRowData, currentPage);
        int idxReal = isSkip ? realRowNumber + 1 : realRowNumber;
        Logger.d("idx:" + realRowNumber + "idxReal:" + idxReal);
        return data.get(idxReal);
    }

    /**
     * 获取对应绑定列的数据
     *
     * @param currentPage
     * @param bindExcelColumnIdx
     * @return
     */
    public static String getRowData(int currentPage, int bindExcelColumnIdx) {
        // Needs an active param. The content comes from the checked row for currentPage, at cell
        // bindExcelColumnIdx + 1 because cell 0 is skipped.
        boolean isSkip = ExcelParamManager.getInstance().getParam().isFirstRowColumnName();
        ArrayList<ArrayList<String>> data = getSheetDataByIndex(ExcelParamManager.getInstance().getParam().getSheetData(), ExcelParamManager.getInstance().getParam().getSelectedSheetIndex());
        //当前渲染的sheet页对应的选中行的boolean数组
        boolean[] mCheckRowData = ExcelParamManager.getInstance().getParam().getCheckRowData();
        ArrayList<String> rowData = getRowDataByCheckRow(data, isSkip, mCheckRowData, currentPage);
        // The unfiltered row at currentPage is built only for the log line below, for comparison
        // with the row picked through the check array.
        String stringData = Arrays.toString(data.get(isSkip ? currentPage + 1 : currentPage).toArray());
        String stringRowData = Arrays.toString(rowData.toArray());
        String stringCheckRowDat = Arrays.toString(mCheckRowData);
        String content = rowData.get(bindExcelColumnIdx + 1);
        Logger.d("currentPage:" + currentPage
                + "skipStep:" + isSkip
                + "data:" + stringData
                + "rowDataByCheckRow:" + stringRowData
                + "checkRowData:" + stringCheckRowDat
                + "contentText:" + content
        );
        return content;
    }

    public void setTemplateJson(String json) {
        this.templateJson = json;
    }

    public String getTemplateJson() {
        return templateJson;
    }

    /**
     * Counts the columns whose checkbox is set, by stream or by loop depending on the API level.
     */
    public int getCount(List<LockTableColumnData> mTableColumnDatas) {
        int count = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            count = (int) mTableColumnDatas.stream().filter(LockTableColumnData::isChecked).count();
        } else {
            for (LockTableColumnData columnData : mTableColumnDatas) {
                if (columnData.isChecked()) count++;
            }
        }
        return count;
    }

    /**
     * Returns one flag for each column, in list order.
     */
    public List<Boolean> getCheckedData(List<LockTableColumnData> mTableColumnDatas) {
        List<Boolean> col = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            col = mTableColumnDatas.stream().map(LockTableColumnData::isChecked).collect(Collectors.toList());
        } else {
            for (LockTableColumnData columnData : mTableColumnDatas) {
                col.add(columnData.isChecked());
            }
        }
        return col;
    }

    /**
     * 判断每一个元素是否都没有被选中
     *
     * @param mTableColumnDatas
     * @return
     */
    public boolean checkNoneMatch(List<Boolean> mTableColumnDatas) {
        // Returns true when no flag is set, including for an empty list. In both branches a null
        // element throws on unboxing.
        boolean all = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            all = mTableColumnDatas.stream().noneMatch(ExcelParamManager::unboxBoolean);
        } else {
            for (Boolean columnDatas : mTableColumnDatas) {
                if (columnDatas) {
                    all = false;
                    break;
                }
            }
        }
        return all;
    }

    /**
     * Unboxes for use as a stream predicate. A null argument throws NullPointerException.
     */
    public static boolean unboxBoolean(Boolean value) {
        return value;
    }

    /**
     * Returns every row except the first, such as a header row, in a new outer list. An empty or
     * one-row input gives an empty list.
     */
    public ArrayList<ArrayList<String>> getDataList(ArrayList<ArrayList<String>> data) {
        ArrayList<ArrayList<String>> dataList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dataList = (ArrayList<ArrayList<String>>) data.stream().skip(1).collect(Collectors.toList());
        } else {
            dataList = new ArrayList<>();
            for (int i = 1; i < data.size(); i++) {
                dataList.add(data.get(i));
            }
        }
        return dataList;
    }

    /**
     * @param data                     SheetData<List<Data>>
     * @param currentSelectedSheetPage 第几个SheetBean
     * @param skipStep                 是否跳过第一行
     * @param idxColumn                第几列
     * @return
     */
    public List<String> getColumnData(SheetData data, int currentSelectedSheetPage, boolean skipStep, int idxColumn) {
        // Reads the sheet at list position currentSelectedSheetPage and collects cell idxColumn +
        // 1 from every row. Each row must be long enough for that cell.
        Logger.d("getColumnData position:" + idxColumn);
        List<String> column = new ArrayList<>();
        SheetData.SheetBean sheetBean = data.getList().get(currentSelectedSheetPage);
        ArrayList<ArrayList<String>> dataList = sheetBean.getData();
        for (ArrayList<String> datas : dataList) {
            Logger.d(datas);
            column.add(datas.get(idxColumn + 1));
        }
        if (skipStep) {
            // The first collected value belongs to the header row, so it is dropped when row 0
            // holds column names.
            column.remove(0);
        }
        Logger.d(column);
        return column;
    }

    /**
     * 获取表头数据
     * 是否跳过第一行作为头部数据
     */
    public ArrayList<String> getTableDataHeader(SheetData data, int currentSelectedSheetPage, boolean skipStep) {
        // Builds one header entry for each data column, that is, row 0's cell count minus one.
        // When row 0 is data, the names are generated from a string resource prefix plus the
        // 1-based number: a 4-cell row 0 gives the prefix with 1, 2 and 3. Otherwise row 0's cells
        // from index 1 are used.
        SheetData.SheetBean sheetBean = data.getList().get(currentSelectedSheetPage);
        ArrayList<ArrayList<String>> dataList = sheetBean.getData();
        ArrayList<String> tableDataHeader = new ArrayList<>(dataList.get(0).size() - 1);
        for (int i = 0; i < dataList.get(0).size() - 1; i++) {
            if (!skipStep) {// 是否跳过第一行作为头部数据
                tableDataHeader.add(i, ContextUtils.getString(R.string.str_excel_column_prefix) + (i + 1));
            } else {
                tableDataHeader.add(dataList.get(0).get(i + 1));
            }
        }
        return tableDataHeader;
    }

    // 将列名转换为列索引
    public static int columnNameToIndex(String columnName) {
        // Reads letters as bijective base 26 with A as 1, then subtracts one. For example, "A"
        // gives 0 and "AA" gives 1×26+1−1 = 26. Only uppercase letters give meaningful results,
        // and an empty string gives -1.
        if (columnName == null) {
            return -1; // 无效的列名
        }

        int index = 0;
        for (int i = 0; i < columnName.length(); i++) {
            char currentChar = columnName.charAt(i);
            index = index * 26 + (currentChar - 'A' + 1);
        }
        return index - 1; // Excel列索引从0开始
    }

    // 将列索引转换为列名
    public static String indexToColumnName(int index) {
        // Inverse of columnNameToIndex, building letters from the right. For example, 27 puts 'B'
        // (27 % 26 = 1), then the index becomes 27/26−1 = 0 and 'A' goes in front, giving "AB". A
        // negative index gives an empty string.
        StringBuilder columnName = new StringBuilder();
        while (index >= 0) {
            columnName.insert(0, (char) ('A' + index % 26));
            index = index / 26 - 1;
        }
        return columnName.toString();
    }

    /**
     * 获取对应sheetName的SheetIndex
     */
    public static int getSheetIndexBySheetName(SheetData data, String sheetName) {
        // Names are compared ignoring case, and the first match wins. With no match it returns 0,
        // which cannot be told apart from a real sheet 0.
        for (SheetData.SheetBean bean : data.getList()) {
            if (StringUtils.equalsIgnoreCase(bean.getSheetName(), sheetName)) {
                return bean.getSheetIndex();
            }
        }
        return 0;
    }

    /**
     * 获取对应SheetIndex的SheetName
     */
    public static String getSheetNameByIndex(SheetData data, int sheetIndex) {
        // Returns an empty string when no sheet has this index.
        for (SheetData.SheetBean bean : data.getList()) {
            if (bean.getSheetIndex() == sheetIndex) {
                return bean.getSheetName();
            }
        }
        return "";
    }

    /**
     * Null clears only the active param. A non-null param is also cached under its file name,
     * replacing any earlier entry, so resetExcelParamByFile can return to it.
     */
    public void setParam(ExcelParam param) {
        this.param = param;
        if (param != null) {
            String excelFileName = param.getExcelFileName();
            //完成保存到map
            paramsByFileName.put(excelFileName, param);
        }

    }

    /**
     * Stores clones so later edits to the live canvas entries do not change the backup. Null
     * yields an empty list, not null.
     */
    public void setCanvasColumnDataListBackup(List<ExcelCanvasColumnData> columnDataList) {
        this.canvasColumnDataListBackup = new ArrayList<>();
        if (columnDataList != null) {
            for (ExcelCanvasColumnData columns : columnDataList) {
                canvasColumnDataListBackup.add(columns.clone());
            }
        } else {
            canvasColumnDataListBackup.clear();
        }
    }

    public List<ExcelCanvasColumnData> getCanvasColumnDataListBackup() {
        return canvasColumnDataListBackup;
    }

    public ExcelParam getParam() {
        return param;
    }

    /**
     * True when at least one item is checked, and false for an empty list.
     */
    public boolean confirmEnable(List<SelectedExcelBean> sheetData) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return sheetData.stream().anyMatch(SelectedExcelBean::isChecked);
        } else {
            for (SelectedExcelBean bean : sheetData) {
                if (bean.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the checked items in their original order as a new list. The input list is not
     * modified.
     */
    public List<SelectedExcelBean> getCheckedItems(List<SelectedExcelBean> sheetData) {
        // 筛选出满足条件的项
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return sheetData.stream()
                            .filter(SelectedExcelBean::isChecked)
                            .collect(Collectors.toList());
        } else {
            List<SelectedExcelBean> checkList = new ArrayList<>();
            for (SelectedExcelBean bean : sheetData) {
                if (bean.isChecked()) {
                    checkList.add(bean);
                }
            }
            return checkList;
        }
    }

    /**
     * SelectedItem::isChecked applies to these elements because SelectedFileImpl is a
     * SelectedItem. Checked files keep their order.
     */
    public List<SelectedFileImpl> getSelectedFiles(List<SelectedFileImpl> filePathList) {
        // 筛选出满足条件的项
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return filePathList.stream()
                               .filter(SelectedItem::isChecked)
                               .collect(Collectors.toList());
        } else {
            List<SelectedFileImpl> fileList = new ArrayList<>();
            for (SelectedFileImpl file : filePathList) {
                if (file.isChecked()) {
                    fileList.add(file);
                }
            }
            return fileList;
        }
    }
}

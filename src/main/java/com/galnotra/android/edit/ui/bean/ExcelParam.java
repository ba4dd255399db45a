package com.galnotra.android.edit.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @description: excel属性对象
 */
@NoArgsConstructor
@Data
@Builder
@AllArgsConstructor
public class ExcelParam implements Serializable {
    /**
     * excel文件名
     */
    private String excelFileName;
    /**
     * excel文件地址
     */
    private String excelFilePath;
    /**
     * sheet数据
     */
    private SheetData sheetData;
    /**
     * 首行是否标题
     */
    private boolean isFirstRowColumnName;
    /**
     * 选中的sheet下标
     */
    private int selectedSheetIndex;
    /**
     * 选中的数据行
     */
    private boolean[] checkRowData;
    /**
     * 单元格最大长度
     */
    private int cellMaxWidth;
    /**
     * 画布对象数据
     */
    private ArrayList<ExcelCanvasColumnData> canvasColumnDataList;

}

/*
 * Groups the parameters for one Excel file: its name and path, parsed sheet data, selected sheet
 * index, per-row check flags, a cell width cap and canvas column data.
 */
package com.talranex.data;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExcelParam implements Serializable {

    private String excelFileName;
    private String excelFilePath;
    private SheetData sheetData;
    /**
     * Lombok names the accessors isFirstRowColumnName() and setFirstRowColumnName(), without a
     * second is prefix.
     */
    private boolean isFirstRowColumnName;
    private int selectedSheetIndex;
    private boolean[] checkRowData;
    private int cellMaxWidth;
    private ArrayList<ExcelCanvasColumnData> canvasColumnDataList;


}

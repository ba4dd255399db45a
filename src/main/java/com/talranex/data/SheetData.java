/*
 * Holds workbook contents as a list of sheets. Each sheet carries its index, its name, its cells
 * as strings row by row, and an optional header row. Lombok supplies the accessors, builders and
 * constructors.
 */
package com.talranex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class SheetData implements Serializable {
    private List<SheetBean> list;


    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    @Builder
    public static class SheetBean implements Serializable {
        private int sheetIndex;
        private String sheetName;
        /**
         * Outer list is rows and each inner list is that row's cell strings.
         */
        private ArrayList<ArrayList<String>> data;
        /**
         * Column names from the sheet's first row, set by ExcelUtils.getExcelData; null otherwise.
         */
        private ArrayList<String> sheetHeader;

        /**
         * Used for sheets read without a header: delegates to the all-args constructor with
         * sheetHeader null.
         */
        public SheetBean(int sheetIndex, String sheetName, ArrayList<ArrayList<String>> data) {
            this(sheetIndex, sheetName, data, null);
        }
    }
}

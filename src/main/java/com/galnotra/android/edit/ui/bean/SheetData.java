/*
 * A serializable holder for spreadsheet content: a list of sheets, each with its index, name and
 * rows of cell strings held as nested lists. Lombok generates the accessors, builders and both
 * constructors.
 */
package com.galnotra.android.edit.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SheetData implements Serializable {

    private List<SheetBean> list;

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor
    public static class SheetBean implements Serializable {
        private int sheetIndex;
        private String sheetName;
        private ArrayList<ArrayList<String>> data;
    }
}

package com.galnotra.android.edit.ui.bean;

import java.util.List;

/**
 * One page of the server's label paper list, and the number of papers over all pages.
 */
public class LabelPaperListDto {
    private int total;
    private List<LabelPaperListItem> rows;

    public int getTotal() {
        return total;
    }

    public List<LabelPaperListItem> getRows() {
        return rows;
    }
}

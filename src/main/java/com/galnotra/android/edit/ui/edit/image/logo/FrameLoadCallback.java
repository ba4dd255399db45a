/*
 * Handles the result of one load-more request for a frame category tab. An empty page ends paging,
 * a non-empty page is appended and the tab's next page number is stored in the shared pageNoMap,
 * and a failed request marks the load as failed.
 */
package com.galnotra.android.edit.ui.edit.image.logo;

import com.talranex.data.BorderResourceModel;
import com.galnotra.android.edit.ui.edit.frame.FrameAdapter;

import java.util.List;
import java.util.Map;

/**
 * 加载更多时的回调类。
 */
class FrameLoadCallback implements LogoHelper.ResourceCallback {
    private final FrameAdapter adapter;
    private final Map<Integer, Integer> pageNoMap;
    private final int tabIndex;
    private final int pageNo;

    FrameLoadCallback(FrameAdapter adapter, Map<Integer, Integer> pageNoMap, int tabIndex, int pageNo) {
        this.adapter = adapter;
        this.pageNoMap = pageNoMap;
        this.tabIndex = tabIndex;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(BorderResourceModel response) {
        List<BorderResourceModel.ResourceBorder> rows = response.getRows();
        if (rows.isEmpty()) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.addData(rows);
            adapter.getLoadMoreModule().loadMoreComplete();
            // The counter advances only after a non-empty page, so a retry asks for the same page
            // again. For example, pageNo 2 stores 3 for this tab.
            pageNoMap.put(tabIndex, pageNo + 1);
        }
    }

    @Override
    public void onFailure() {
        adapter.getLoadMoreModule().loadMoreFail();
    }
}

/*
 * Handles one page of frame resources for a single tab. On success it builds that tab's adapter
 * through LogoHelper, advances the tab's page number in the shared map, and lets the list show its
 * empty state when there are no rows. On failure it shows the empty state.
 */
package com.galnotra.android.edit.ui.edit.frame;

import com.talranex.data.BorderResourceModel;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;

import java.util.ArrayList;
import java.util.List;

public class FrameListLoadCallback implements LogoHelper.ResourceCallback {
    private final  TypePageSelectListener pageSelectListener;
    private final  EnableEmptyRecycleView recyclerView;
    /**
     * Tab index, which is also the key into the shared page-number map.
     */
    private final  int position;
    /**
     * The page number this response was requested for.
     */
    private final int currentPage;

    public FrameListLoadCallback(final TypePageSelectListener pageSelectListener, final EnableEmptyRecycleView recyclerView, final int position, final int currentPage) {
        this.pageSelectListener = pageSelectListener;
        this.recyclerView = recyclerView;
        this.position = position;
        this.currentPage = currentPage;
    }

    @Override
    public void onSuccess(BorderResourceModel data) {
        List<BorderResourceModel.ResourceBorder> rows = data.getRows();
        LogoHelper.initFramePageAdapter(pageSelectListener.typeListCallback.view,
                recyclerView,
                pageSelectListener.typeListCallback.editMainLayout,
                rows,
                pageSelectListener.typeListCallback.frameSelectionListener,
                pageSelectListener.typeModels, position, pageSelectListener.typeListCallback.pageNoMap,  pageSelectListener.typeListCallback.pageSize);
        // The next request for this tab asks for the following page. For example, after page 1
        // loads, the map holds 2.
        pageSelectListener.typeListCallback.pageNoMap.put(position, currentPage + 1);
        recyclerView.checkEmptyData(data.getRows());
    }

    @Override
    public void onFailure() {
        // A failed request is shown like an empty result, and the page number is not advanced.
        recyclerView.checkEmptyData(new ArrayList<>());
    }
}

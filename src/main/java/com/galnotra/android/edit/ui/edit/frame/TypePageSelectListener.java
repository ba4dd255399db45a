/*
 * Loads a tab's content when the view pager selects it. Tab 0 is filled from locally stored recent
 * frames. Any other tab requests its category's frames from the server, and FrameListLoadCallback
 * builds the adapter when the response arrives.
 */
package com.galnotra.android.edit.ui.edit.frame;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talranex.data.BorderResourceModel;
import com.talranex.data.BorderResourceTypeModel;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;

import java.util.List;

import app.api.ApiUrls;

import listener.I_ChangePage;

public class TypePageSelectListener implements I_ChangePage {
    public final TypeListLoadCallback typeListCallback;
    /**
     * Category list with the recent entry at index 0. Its indices match the recycler views and the
     * tabs.
     */
    public final List typeModels;


    public TypePageSelectListener(final TypeListLoadCallback typeListCallback, List typeModels) {
        this.typeListCallback = typeListCallback;
        this.typeModels = typeModels;
    }


    @Override
    public void OnPageSelected(int position) {

        EnableEmptyRecycleView enableEmptyRecycleView = (EnableEmptyRecycleView) typeListCallback.recyclerViews.get(position);
        // A new two-column grid layout manager is set each time the tab is selected.
        enableEmptyRecycleView.setLayoutManager(new GridLayoutManager(typeListCallback.view.getContext(), 2));
        typeListCallback.pageNoMap.put(position, 1);  // 重置页码为 1
        enableEmptyRecycleView.showLoading();

        // Index 0 is the recent category that TypeListLoadCallback inserted, so this branch makes
        // no network request.
        if (position == 0) {
            List<BorderResourceModel.ResourceBorder> reCentBorderValues = LogoHelper.getFrameResourceBorder(typeListCallback.view.getContext());
            LogoHelper.initFramePageAdapter(typeListCallback.view,
                    enableEmptyRecycleView,
                    typeListCallback.editMainLayout,
                    reCentBorderValues,
                    typeListCallback.frameSelectionListener,
                    typeModels, position, typeListCallback.pageNoMap, typeListCallback.pageSize);
        } else {

            BorderResourceTypeModel typeModel = (BorderResourceTypeModel) typeModels.get(position);
            // The page number was reset to 1 just above, so this request is for page 1.
            Integer currentPage = (Integer) typeListCallback.pageNoMap.get(position);
            int page = (currentPage != null) ? currentPage : 1;

            // The callback receives this page number so it can store the next one once the
            // response arrives.
            LogoHelper.getListData(ApiUrls.BORDER_LIST,
                    typeListCallback.view.getContext(),
                    typeModel.getId(),
                    page, typeListCallback.pageSize,
                    new FrameListLoadCallback(this, enableEmptyRecycleView, position,
                            page));
        }
    }

}

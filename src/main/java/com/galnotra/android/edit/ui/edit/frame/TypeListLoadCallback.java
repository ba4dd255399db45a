/*
 * Receives the list of frame categories, puts a local recent category first, and builds one
 * recycler view per category. It then hands them to LogoHelper.initMaterial, which sets up the
 * view pager and tabs. Its public fields are the shared state that TypePageSelectListener and
 * FrameListLoadCallback read later.
 */
package com.galnotra.android.edit.ui.edit.frame;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.talranex.data.BorderResourceTypeModel;
import com.talranex.resources.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeListLoadCallback implements LogoHelper.TypeCallback {
    public final  View view;
    /**
     * Raw List holding one EnableEmptyRecycleView per tab, in tab order.
     */
    public final List recyclerViews;
    /**
     * Raw Map from tab index to the next page number.
     */
    public final Map pageNoMap;
    public final ViewPager viewPager;
    public final  SlidingTabLayout tabLayout;
    public final EditMainLayout editMainLayout;
    public final FrameHelper.FrameSelectionListener frameSelectionListener;
    public final  int pageSize;

    public TypeListLoadCallback(final View view, final List recyclerViews, final Map pageNoMap, final ViewPager viewPager, final SlidingTabLayout tabLayout, final EditMainLayout editMainLayout, final FrameHelper.FrameSelectionListener frameSelectionListener, final int pageSize) {
        this.view = view;
        this.recyclerViews = recyclerViews;
        this.pageNoMap = pageNoMap;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.editMainLayout = editMainLayout;
        this.frameSelectionListener = frameSelectionListener;
        this.pageSize = pageSize;
    }

    @Override
    public void onSuccess(List<BorderResourceTypeModel> typeModels) {
        // The list is copied so that inserting the recent entry leaves the caller's list
        // unchanged.
        List<BorderResourceTypeModel> subMateriaTypeModels = new ArrayList<>(typeModels);

        // Id -2 marks the local recent category. Removing any entry equal to it before inserting
        // at index 0 keeps it single and first, where equality is decided by
        // BorderResourceTypeModel.equals.
        BorderResourceTypeModel recent = new BorderResourceTypeModel();
        recent.setId(-2);
        recent.setName(view.getContext().getString(R.string.str_recent));
        recent.setChildren(null);
        recent.setPid(0);
        recent.setSelected(false);
        recent.setParentName("");
        if (subMateriaTypeModels.contains(recent)) {
            subMateriaTypeModels.remove(recent);
        }
        subMateriaTypeModels.add(0, recent);

        // Both shared collections are cleared first so a repeated load keeps no stale tabs. Each
        // tab then starts at page 1, so index i in recyclerViews and pageNoMap matches category i.
        recyclerViews.clear();
        pageNoMap.clear();
        for (int i = 0; i < subMateriaTypeModels.size(); i++) {
            EnableEmptyRecycleView enableEmptyRecycleView = LogoHelper.initMaterialContent(view, 2);
            recyclerViews.add(enableEmptyRecycleView);
            pageNoMap.put(i, 1);
        }

        LogoHelper.initMaterial(view.getContext(), viewPager, tabLayout, subMateriaTypeModels, recyclerViews, true, true, new TypePageSelectListener(this,subMateriaTypeModels));

            }
}

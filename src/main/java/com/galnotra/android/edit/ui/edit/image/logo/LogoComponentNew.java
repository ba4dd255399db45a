/*
 * Builds the logo menu panel. It inflates its layout into the given container and wires a two-tab
 * bottom bar that switches between the alignment controls and the logo browser. It also wires two
 * buttons that choose whether a tapped logo adds a new view or replaces the selected one. Loading
 * runs in two stages through LogoHelperNew: the type list arrives first in onSuccess(List), which
 * builds one grid per type plus a tabbed pager, and only then is the resource list requested,
 * whose onSuccess(BorderResourceModel) fills each grid. The add/edit choice is stored in
 * LogoHelperNew's static flag, which every grid's click handler reads.
 */
package com.galnotra.android.edit.ui.edit.image.logo;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.BorderResourceTypeModel;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayoutNew;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;

import java.util.ArrayList;
import java.util.List;

public class LogoComponentNew implements LogoHelperNew.OnTypeCallbackListener, LogoHelperNew.OnDataCallbackListener {
    private static final String TAG = "LogoComponent";
    private final View root;
    private final LayoutInflater inflater;
    private final ViewGroup viewGroup;
    private final EditMainLayout printLayout;
    public CommonAlignmentLayoutNew alignmentLayout;
    private final StateLayout stateLayout;
    private final View material;
    private final TabBottomItemLayout tabBottomItemLayout;
    private final Object mLock = new Object();
    private final List<EnableEmptyRecycleView> recyclerViews = new ArrayList<>();
    /**
     * Set by the type callback and read by the resource callback; it starts with the id -1 "all"
     * entry that LogoHelperNew prepends, so its size is the number of server types plus one.
     */
    private List<BorderResourceTypeModel> typeList;


    private final LinearLayout llEdit, llAdd;
    private final SlidingTabLayout tabLayout;

    private final ImageView ivEdit, ivAdd;
    private final ViewPager viewPager;

    /**
     * The layout is inflated without a parent and attached by hand further down, which is why the
     * lint warning is suppressed; the layout must contain every id looked up here or the later
     * calls fail on null.
     */
    @SuppressLint("InflateParams")
    public LogoComponentNew(ViewGroup viewGroup, EditMainLayout printLayout, boolean isEditMode) {

        this.printLayout = printLayout;
        this.viewGroup = viewGroup;
        inflater = LayoutInflater.from(printLayout.getContext());
        root = inflater.inflate(R.layout.menu_logo_new, null);
        this.alignmentLayout = root.findViewById(R.id.menu_common_align_layout);
        this.alignmentLayout.setVisibility(View.INVISIBLE);
        this.alignmentLayout.initPrintLayout(printLayout);
        this.stateLayout = root.findViewById(R.id.state_layout);
        this.material = root.findViewById(R.id.menu_bar_item_material);

        tabBottomItemLayout = root.findViewById(R.id.tbil_bottom_tab);
        List<String> bottomTab = new ArrayList<String>() {{
            add(getResources().getString(R.string.str_alignment));
            add(getResources().getString(R.string.str_logo));
        }};
        tabBottomItemLayout.setData(bottomTab);
        // The list always holds two labels here, so the logo tab (index 1) is the one marked
        // selected, matching the state layout that initData makes visible while the alignment
        // layout stays invisible.
        tabBottomItemLayout.setSelectItem(bottomTab.size() <= 1 ? 0 : 1);
        tabBottomItemLayout.setOnItemClickListener((v, position) -> showFrame(position));

        llEdit = root.findViewById(R.id.ll_edit);
        ivEdit = root.findViewById(R.id.iv_edit);
        llAdd = root.findViewById(R.id.ll_add);
        ivAdd = root.findViewById(R.id.iv_add);

        // The edit and add buttons are mutually exclusive: each sets the shared add flag and swaps
        // both icons and both backgrounds so exactly one looks selected.
        llEdit.setOnClickListener(v -> {
            LogoHelperNew.setIsAdd(false);
            ivEdit.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), R.mipmap.icon_edit_press));
            ivAdd.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), R.mipmap.icon_add_unselect));
            llEdit.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_edit_selected));
            llAdd.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_add));
        });
        llAdd.setOnClickListener(v -> {
            LogoHelperNew.setIsAdd(true);
            ivEdit.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), R.mipmap.icon_edit_press_hl));
            ivAdd.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), R.mipmap.icon_add));
            llEdit.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_edit));
            llAdd.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_add_selected));
        });

        tabLayout = root.findViewById(R.id.tab_layout);
        viewPager = root.findViewById(R.id.vp_logo);
        tabLayout.setIndicatorColor(getComponent().getContext().getResources().getColor(R.color.color_282828));
        tabLayout.setTextSelectColor(getComponent().getContext().getResources().getColor(R.color.color_282828));
        tabLayout.setTextUnselectColor(getComponent().getContext().getResources().getColor(R.color.color_B5B5B5));

        viewGroup.addView(root);

        // performClick runs the matching listener synchronously, so the add flag and the button
        // look match the requested mode before any data arrives.
        if (isEditMode) {
            llEdit.performClick();
        } else {
            llAdd.performClick();
        }
        // Called last so the state layout, pager and tab layout it relies on are already found and
        // styled.
        initData();
    }

    private void initData() {
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.showLoading();
        // A refresh from the state layout (for example after an error) re-requests the type list
        // with this component as listener, restarting the two-stage load; the loading handler only
        // logs.
        stateLayout.onRefresh((layout, o) -> {
            Logger.d("onRefresh:");
            LogoHelperNew.getTypeData(layout, "https://service.example/api/template/getResourceTypeList", this);
            return null;
        });
        stateLayout.onLoading((v, o) -> {
            Logger.d("onLoading:");
            return null;
        });
        // If the type list is already cached the helper calls onSuccess before returning, so the
        // whole grid setup can run inside the constructor.
        LogoHelperNew.getTypeData(stateLayout, "https://service.example/api/template/getResourceTypeList", this);

    }

    public View getComponent() {
        return root;
    }

    /**
     * Application-level resources, used for the bottom tab labels; the button handlers use the
     * root view's resources instead.
     */
    public Resources getResources() {
        return LoggerUtils.getApp().getResources();
    }

    /**
     * Position 0 shows the alignment controls and any other position shows the logo browser; the
     * hidden one is set to GONE so it takes no space.
     */
    public void showFrame(int position) {
        if (position == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.GONE);
        } else {
            stateLayout.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called once per type list. Builds one six-column grid per type in list order, so
     * recyclerViews.get(i) matches typeList.get(i). Calling it again replaces the grids,
     * because the list is cleared first.
     */
    @Override
    public void onSuccess(List<BorderResourceTypeModel> data) {
        this.typeList = data;
        recyclerViews.clear();
        for (int i = 0; i < this.typeList.size(); i++) {
            EnableEmptyRecycleView enableEmptyRecycleView = LogoHelperNew.initMaterialContent(getComponent(), 6);
            recyclerViews.add(enableEmptyRecycleView);
        }
        LogoHelperNew.initMaterial(viewPager, tabLayout, this.typeList, recyclerViews);

        // The resource list is requested only after the grids exist, because its callback indexes
        // recyclerViews by type position.
        LogoHelperNew.getListData("https://service.example/api/template/getResourceList", this.material, stateLayout, this);
    }

    @Override
    public void onSuccess(BorderResourceModel data) {
        // typeList is non-null here because the resource request is only issued from the type
        // callback above.
        for (int i = 0; i < this.typeList.size(); i++) {
            BorderResourceTypeModel borderResourceTypeModel = this.typeList.get(i);
            List<BorderResourceModel.ResourceBorder> iconList = LogoHelperNew.getDataList(i, borderResourceTypeModel.getId(), data.getRows());
            // The entry with a negative id (the "all" entry, id -1) gets every row unfiltered; for
            // it the filtered list is computed but not used. Every other type gets only the rows
            // whose typeIds name its id.
            LogoHelperNew.initLogoPageAdapter(getComponent(), recyclerViews.get(i), this.printLayout, borderResourceTypeModel.getId() < 0 ? data.getRows() : iconList);
        }
    }
}

/*
 * Builds the bottom-menu panel for picking a border image, inflated into the given container, with
 * two bottom tabs for an alignment pane and a border pane. Data loads in two steps through
 * LogoHelperNew callbacks. First the type list arrives and creates one list view per type, bound
 * to a ViewPager and sliding tabs. Then the full border list is requested and split across those
 * views. typeList and recyclerViews are index-aligned and filled by the first callback, which the
 * second callback relies on.
 */
package com.galnotra.android.edit.ui.edit.frame;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.alsarel.printer.R;
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.BorderResourceTypeModel;
import com.galnotra.android.edit.ui.downloader.DownloaderTask;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelperNew;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayoutNew;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 边框编辑界面
 */
public class FrameComponentNew implements LogoHelperNew.OnTypeCallbackListener, LogoHelperNew.OnDataCallbackListener {
    private final View root;
    private final View menuBarItemFrame;
    /**
     * One entry per type, in the same order as typeList, so entry i shows the borders for
     * typeList.get(i).
     */
    private final List<EnableEmptyRecycleView> recyclerViews = new ArrayList<>();
    private List<BorderResourceTypeModel> typeList;
    private final LayoutInflater inflater;
    private final StateLayout stateLayout;
    private final SlidingTabLayout tabLayout;
    private final ViewPager viewPager;
    private final TabBottomItemLayout tabBottomItemLayout;
    private final EditMainLayout printLayout;
    private final ViewGroup viewGroup;
    public CommonAlignmentLayoutNew alignmentLayout;

    public FrameComponentNew(ViewGroup viewGroup, EditMainLayout printLayout) {
        this.printLayout = printLayout;
        this.viewGroup = viewGroup;
        inflater = LayoutInflater.from(printLayout.getContext());
        root = inflater.inflate(R.layout.menu_frame_new, null);

        alignmentLayout = root.findViewById(R.id.menu_common_align_layout);
        // Starts hidden while the border pane is visible, matching the tab at index 1 selected
        // below.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);

        menuBarItemFrame = root.findViewById(R.id.menu_bar_item_frame);
        menuBarItemFrame.setVisibility(View.VISIBLE);

        stateLayout = root.findViewById(R.id.state_layout);
        stateLayout.setVisibility(View.VISIBLE);

        tabLayout = root.findViewById(R.id.tab_layout);
        tabLayout.setIndicatorColor(getComponent().getContext().getResources().getColor(R.color.color_282828));
        tabLayout.setTextSelectColor(getComponent().getContext().getResources().getColor(R.color.color_282828));
        tabLayout.setTextUnselectColor(getComponent().getContext().getResources().getColor(R.color.color_B5B5B5));

        viewPager = root.findViewById(R.id.vp_frame);

        tabBottomItemLayout = root.findViewById(R.id.tbil_bottom_tab);
        final List<String> items = new ArrayList<String>() {{
            add(getResources().getString(R.string.str_alignment));
            add(getResources().getString(R.string.str_frame));
        }};

        tabBottomItemLayout.setData(items);
        tabBottomItemLayout.setSelectItem(items.size() <= 1 ? 0 : 1);
        tabBottomItemLayout.setOnItemClickListener((v, position) -> {
            showFrame(position);
        });

        viewGroup.addView(root);
        initData();
    }

    private void initData() {
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.showLoading();
        // A refresh from the state layout repeats the type request, which restarts the whole
        // two-step load. The lambda returns null because it has no result to give.
        stateLayout.onRefresh((mView, id) -> {
            Logger.d("onRefresh:");
            LogoHelperNew.getTypeData(mView, "https://app.labelprint.example/api/template/getBorderTypeList", this);
            return null;
        });
        stateLayout.onLoading((mView, id) -> {
            Logger.d("onLoading:");
            return null;
        });

        // First load, shown with the loading state set just above.
        LogoHelperNew.getTypeData(stateLayout, "https://app.labelprint.example/api/template/getBorderTypeList", this);
    }

    /**
     * Position 0 shows only the alignment pane; any other position shows the state layout holding
     * the border pages.
     */
    public void showFrame(int position) {
        if (position == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.GONE);
        } else {
            alignmentLayout.setVisibility(View.GONE);
            stateLayout.setVisibility(View.VISIBLE);
        }
    }

    public Resources getResources() {
        return LoggerUtils.getApp().getResources();
    }

    public View getComponent() {
        return root;
    }

    //获取类型回调
    @Override
    public void onSuccess(List<BorderResourceTypeModel> data) {
        typeList = data;
        // Cleared so that a repeated load through refresh builds a fresh set of views instead of
        // appending to the old ones.
        recyclerViews.clear();
        for (int i = 0; i < data.size(); i++) {
            EnableEmptyRecycleView recycleView = LogoHelperNew.initMaterialContent(getComponent(), 2);
            recyclerViews.add(recycleView);
        }
        LogoHelperNew.initMaterial(viewPager, tabLayout, data, recyclerViews);
        // Requested only after the types are stored, so the list callback can index typeList and
        // recyclerViews.
        LogoHelperNew.getListData("https://app.labelprint.example/api/template/getBorderList", menuBarItemFrame, stateLayout, this);
    }

    //获取数据回调
    @Override
    public void onSuccess(BorderResourceModel data) {
        for (int i = 0; i < typeList.size(); i++) {
            BorderResourceTypeModel typeModel = typeList.get(i);
            List<BorderResourceModel.ResourceBorder> dataFilter = LogoHelperNew.getDataList(i, typeModel.getId(), data.getRows());
            Logger.d("dataFilter size:" + dataFilter.size(), "index:" + i, "tabId:" + typeModel.getId());
            // A type with a negative id gets every row unfiltered; other types get the list that
            // getDataList returned for that index and id. For types with ids -1 and 5, page 0
            // shows all rows and page 1 shows the list for id 5.
            LogoHelperNew.initFramePageAdapter(getComponent(), recyclerViews.get(i), printLayout, typeModel.getId() < 0 ? data.getRows() : dataFilter);
        }
    }

    //下载活动资源
    private void download(BorderResourceModel data) {
        List<String> urlList = new ArrayList<>();
        for (BorderResourceModel.ResourceBorder rows : data.getRows()) {
            String id = rows.getImage();
            Logger.d("url:" + id);
            urlList.add(id);
        }
        DownloaderTask.getInstance().submit(urlList);
    }
}

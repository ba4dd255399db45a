/*
 * Builds the paged border material picker once the category list arrives. It stores a copy of the
 * categories on the host, puts a "recent" entry in front, creates one five-column recycler view
 * per entry and hands them with the pager to LogoHelper.initMaterial. Page contents load only when
 * a page is selected: page 0 comes from LogoHelper.getResourceBorder, and every other page comes
 * from a RESOURCE_LIST request for its first 20 items. A shared map tracks the next page number
 * for each position.
 */
package app.editor.border;

import androidx.recyclerview.widget.GridLayoutManager;

import com.talranex.data.BorderResourceModel;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiUrls;

import listener.I_ChangePage;

/**
 * @Description:Logo得到分类列表后的回调
 */
public class TypeLoadCallback implements LogoHelper.TypeCallback {

    private final CombineEditMenu host;

    public TypeLoadCallback(CombineEditMenu host) {
        this.host = host;
    }

    @Override
    public void onSuccess(List<BorderResourceTypeModel> typeList) {
        // The host keeps its own copy without the recent entry, so adding that entry to types
        // below leaves the host's list unchanged.
        CombineEditMenu.setTypeList(host, new ArrayList<>(typeList));
        List<BorderResourceTypeModel> types = new ArrayList<>(typeList);
        //加上最近使用的
        BorderResourceTypeModel recentModel = new BorderResourceTypeModel();
        recentModel.setId(-2);
        recentModel.setName(CombineEditMenu.getAppResources(host).getString(R.string.str_recent));
        recentModel.setChildren(null);
        recentModel.setPid(0);
        recentModel.setSelected(false);
        recentModel.setParentName("");
        // Removes an entry equal to the new model, as judged by the model's equals, so a matching
        // entry already in the list is not shown twice before the recent entry takes index 0.
        types.remove(recentModel);
        types.add(0, recentModel);

        // Pages are rebuilt from scratch, so pageViews.get(i) lines up with types.get(i) even when
        // this callback runs again.
        CombineEditMenu.getPageViews(host).clear();

        // Maps each page position to the page number to request next. It starts at 1 everywhere
        // and is shared with every adapter built below.
        Map<Integer, Integer> pageNoMap = new HashMap<>();
        for (int i = 0; i < types.size(); i++) {
            EnableEmptyRecycleView recyclerView = LogoHelper.initMaterialContent(host.getComponent(), 5);
            CombineEditMenu.getPageViews(host).add(recyclerView);
            pageNoMap.put(i, 1);
        }

        //每页数量
        int pageSize = 20;
        LogoHelper.initMaterial(
                CombineEditMenu.getMaterialContext(host),
                CombineEditMenu.getMaterialHost(host),
                CombineEditMenu.getMaterialParent(host),
                types,
                CombineEditMenu.getPageViews(host),
                CombineEditMenu.getMaterialPager(host),
                false,
                new I_ChangePage() {
                    @Override
                    public void OnPageSelected(int position) {
                        //position为0时是最近使用
                        EnableEmptyRecycleView recyclerView = CombineEditMenu.getPageViews(host).get(position);

                        // The layout manager is replaced on every selection. Its span of 5 matches
                        // the column count given to initMaterialContent.
                        recyclerView.setLayoutManager(new GridLayoutManager(host.getComponent().getContext(), 5));
                        recyclerView.showLoading();

                        // Position 0 is the recent entry inserted above. It needs no request, and
                        // its page number is never advanced here.
                        if (position == 0) {
                            List<BorderResourceModel.ResourceBorder> resourceList = LogoHelper.getResourceBorder(CombineEditMenu.getBorderContext(host));

                            LogoHelper.initLogoPageAdapter(host.getComponent(),
                                    recyclerView, CombineEditMenu.getEditMainLayout(host),
                                    resourceList, types, position, pageNoMap, pageSize);
                        } else {
                            BorderResourceTypeModel type = types.get(position);

                            // The adapter is rebuilt on every selection, so start again from the first page.
                            int pageNo = 1;
                            pageNoMap.put(position, pageNo);

                            int finalPageNo = pageNo;

                            // Requests page 1 of this category's items, 20 per page, by the
                            // category id.
                            LogoHelper.getListData(ApiUrls.RESOURCE_LIST, CombineEditMenu.getListContext(host), type.getId(), pageNo, pageSize, new LogoHelper.ResourceCallback() {
                                @Override
                                public void onFailure() {
                                    // On failure it reports an empty result to the view in place
                                    // of rows.
                                    recyclerView.checkEmptyData(new ArrayList<>());
                                }

                                @Override
                                public void onSuccess(BorderResourceModel resourceModel) {
                                    List<BorderResourceModel.ResourceBorder> resourceList = resourceModel.getRows();

                                    LogoHelper.initLogoPageAdapter(host.getComponent(),
                                            recyclerView, CombineEditMenu.getMainLayout(host),
                                            resourceList, types, position, pageNoMap, pageSize);
                                    // Advances the page number once the first page is shown, from
                                    // 1 to 2, so later paging through pageNoMap asks for the next
                                    // 20 items.
                                    pageNoMap.put(position, finalPageNo + 1);
                                    recyclerView.checkEmptyData(resourceModel.getRows());
                                }
                            });
                        }
                    }
                });
    }
}

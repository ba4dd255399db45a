/*
 * Static helpers behind the online logo and frame material panels. They fetch category lists over
 * HTTP, caching them in cacheMap per URL and device, and fetch resource lists page by page. They
 * build a ViewPager with one grid RecyclerView per category and wire item clicks and load-more to
 * each page. Load-more reads the next page number from a caller-owned pageNoMap and hands results
 * to FrameLoadCallback or LogoLoadCallback, which advance it. A click puts the item at the head of
 * a recently used list saved as JSON in shared preferences, with separate files for logos and
 * frames, and then either adds a logo view or changes the selected one, depending on the static
 * isAdd flag.
 */
package com.galnotra.android.edit.ui.edit.image.logo;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.BorderResourceModel.ResourceBorder;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.data.BorderResourceTypeModel.BorderResourceTypeModelBuilder;
import com.galnotra.android.edit.ui.bean.YZYArrayList;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.resources.R;
import com.talranex.uitils.AppContext;
import com.talranex.uitils.AppExecutors;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.ScreenUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.cache.CacheMode;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.okgo.utils.HttpUtils;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.frame.FrameAdapter;
import com.galnotra.android.edit.ui.edit.frame.FrameHelper;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ClickThrottle;
import com.galnotra.android.edit.ui.widget.GridSpaceItemDecoration;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import printer.DeviceManager;

import toast.ToastUtils;

import http.AppHttp;

import listener.I_ChangePage;

import app.api.ApiUrls;

import com.galnotra.android.edit.ui.utils.ImageLoader;


import log.Logger;

/**
 * 加载在线素材到编辑器的辅助类
 */
public class LogoHelper {

    /**
     * Process-wide mode read by onLogoItemClick. True inserts a new logo view; false replaces the
     * image of the currently selected material view. Because the field is static, every caller
     * shares it until it is changed.
     */
    public static boolean isAdd = true;

    /**
     * The same key is used in both the logo and the frame preference files, so the file name is
     * what keeps the two recent lists apart.
     */
    public static final String RESOURCE_BORDERS_KEY = "logo_resource_borders";

    public static boolean isIsAdd() {
        return isAdd;
    }

    public static void setIsAdd(boolean isAdd) {
        LogoHelper.isAdd = isAdd;
    }

    /**
     * Delegates to getFilteredList with index used as the tab id; type does not affect the result.
     */
    public static List<ResourceBorder> getDataList(int type, int index, List<ResourceBorder> resourceBorders) {

        return getFilteredList(resourceBorders, index);
    }

    /**
     * 通过 tab 角标过滤数据列表，
     */
    public static List<ResourceBorder> getFilteredList(List<ResourceBorder> list, int tabId) {
        // Keeps the borders whose comma-separated typeIds contain tabId as a whole token, and
        // returns a new list without changing the input.
        List<ResourceBorder> typeList;
        // Streams need API 24 (N), so older releases take the explicit loop, which applies the
        // same rule as matchesTabId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            typeList = list.stream()
                    .filter(resourceBorder -> matchesTabId(tabId, resourceBorder))
                    .collect(Collectors.toList());
        } else {
            typeList = new ArrayList<>();
            for (ResourceBorder resourceBorder : list) {
                String typesnId = resourceBorder.getTypeIds();
                if (StringUtils.isAllBlank(typesnId)) {
                    continue;
                }
                List<String> typesnIds = Arrays.asList(StringUtils.split(typesnId, ","));
                if (typesnIds.contains(String.valueOf(tabId))) {
                    typeList.add(resourceBorder);
                }
            }
        }
        return typeList;
    }

    /**
     * 检查资源边界是否与给定的 tab 角标匹配
     */
    public static boolean matchesTabId(int tabId, ResourceBorder resourceBorder) {
        // Tokens are compared as whole strings. For example, typeIds "3,12" matches tab 12 but not
        // tab 1. Null or blank typeIds never match.
        String typesnId = resourceBorder.getTypeIds();
        if (StringUtils.isAllBlank(typesnId)) {
            return false;
        }
        List<String> typesnIds = Arrays.asList(StringUtils.split(typesnId, ","));
        return typesnIds.contains(String.valueOf(tabId));
    }

    /**
     * 初始化内容。
     */
    public static EnableEmptyRecycleView initMaterialContent(View view, int mSpanImages) {
        // Builds a vertical grid with mSpanImages columns, 10dp gaps between cells and 20dp
        // padding on the left and right, with each dp value converted to pixels for the view's
        // display.
        EnableEmptyRecycleView v = new EnableEmptyRecycleView(view.getContext());
        v.setLayoutManager(new GridLayoutManager(view.getContext(), mSpanImages, LinearLayoutManager.VERTICAL, false));
        int spacingHorizontal = ScreenUtils.dip2px(view.getContext(), 10);
        int paddingHorizontal = ScreenUtils.dip2px(view.getContext(), 20);
        v.addItemDecoration(new GridSpaceItemDecoration(mSpanImages, spacingHorizontal, spacingHorizontal));
        v.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        return v;
    }

    /**
     * Delivers the category list for url from cacheMap when present, and otherwise from the
     * network with a synthetic "all" entry prepended. The cache key adds the device name, so url
     * "U" with device "D" is stored under "U?device=D"; with no device the key is url alone. On an
     * error the StateLayout shows the message and the callback is not called.
     */
    public static void getTypeData(StateLayout stateLayout, String url, TypeCallback callback) {
        // releaseCache sets cacheMap to null, so the map is recreated before the lookup below.
        ensureCacheMap();
        Map<String, Object> params = new HashMap<>();
        // 缓存 key 为 url 加上设备名
        String key = url;
        Devices devices = DeviceManager.getInstance(stateLayout.getContext()).getDevices();
        if (devices != null) {
            params.put("device", devices.getDevicesName());
            key = url + "?device=" + devices.getDevicesName();
        }
        Logger.d("key:%s    url:%s    是否包含缓存:%b", key, url, cacheMap.containsKey(key));
        if (cacheMap.containsKey(key)) {
            // Values stored by this method are ArrayList<BorderResourceTypeModel>, which matches
            // this cast.
            callback.onSuccess((ArrayList<BorderResourceTypeModel>) cacheMap.get(key));
            stateLayout.showContent();
        } else {
            // Copied into an effectively final local so the anonymous callback can capture it.
            String finalKey = key;
            AppHttp.getAppRequest()
                    .get(url, CacheMode.REQUEST_FAILED_READ_CACHE, params, new AppDataBeanConvert<>(YZYArrayList.class), new IAppRequestCallBack<YZYArrayList>() {
                        @Override
                        public void OnRequestSuccess(YZYArrayList response) {
                            ArrayList<BorderResourceTypeModel> models = new ArrayList<>();
                            // The "all" entry has id -1 and comes first. Because getListData sends
                            // no typeId for ids of zero or less, this tab requests resources from
                            // every category.
                            models.add(BorderResourceTypeModelBuilder.aBorderResourceTypeModel()
                                    .withId(-1).withName(AppContext.getString(R.string.str_all)).build());
                            for (Object item : response) {
                                // Gson parses the untyped list items as LinkedTreeMap, so id and
                                // name are read by key.
                                LinkedTreeMap<String, Object> dataMap = (LinkedTreeMap<String, Object>) item;
                                int id = (Integer) dataMap.get("id");
                                String name = (String) dataMap.get("name");
                                models.add(BorderResourceTypeModelBuilder.aBorderResourceTypeModel().withId(id).withName(name).build());
                            }

                            // cacheMap can be set to null by releaseCache while the request is
                            // running. In that case nothing is cached and the callback is skipped,
                            // but the content state is still shown.
                            if (cacheMap != null) {
                                cacheMap.put(finalKey, models);
                                callback.onSuccess(models);
                            }
                            stateLayout.showContent();
                        }

                        @Override
                        public void OnRequestError(String msg) {
                            stateLayout.showError(msg);
                        }

                        @Override
                        public void OnRequestFailure(AppResponse appResponse) {
                            stateLayout.showError(appResponse.getMsg());
                        }
                    });
        }
    }

    /**
     * Shared, insertion-ordered cache of category lists, keyed by url plus device. releaseCache
     * sets it to null and ensureCacheMap rebuilds it on demand.
     */
    public static Map<String, Object> cacheMap = new LinkedHashMap<>();

    public static void ensureCacheMap() {
        if (cacheMap == null) {
            cacheMap = new LinkedHashMap<>();
        }
    }

    /**
     * Posts to the main thread because it changes views. It reveals rootView if it is gone, then
     * shows the empty state when the page count or the total is zero or less, and the content
     * state otherwise.
     */
    public static void loadDataSuccess(BorderResourceModel response, View rootView, StateLayout stateLayout) {
        new AppExecutors().getMainThread().execute(new Runnable() {
            @Override
            public void run() {
                if (rootView.getVisibility() == View.GONE) {
                    rootView.setVisibility(View.VISIBLE);
                }
                if (response.getPageCount() <= 0 || response.getTotal() <= 0) {
                    stateLayout.showEmpty();
                } else {
                    stateLayout.showContent();
                }

            }
        });
    }

    /**
     * POSTs one page request without caching and forwards the parsed page to callback; both error
     * paths end in onFailure. pageNo and pageSize are always sent, device only when a device is
     * present, and typeId only when it is positive.
     */
    public static void getListData(String mUrl, Context context, int typeId, int pageNo, int pageSize, ResourceCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        Devices devices = DeviceManager.getInstance(context).getDevices();
        if (devices != null) {
            params.put("device", devices.getDevicesName());
        }
        // Non-positive ids, such as the -1 "all" category, send no typeId filter.
        if (typeId > 0) {
            params.put("typeId", typeId);
        }

        HttpUtils.asUrlParams(params);

        AppHttp.getAppRequest()
                .post(mUrl, CacheMode.NO_CACHE, params, new AppDataBeanConvert<>(BorderResourceModel.class), new IAppRequestCallBack<BorderResourceModel>() {
                    @Override
                    public void OnRequestError(String msg) {
                        callback.onFailure();
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        callback.onFailure();
                    }


                    @Override
                    public void OnRequestSuccess(BorderResourceModel response) {
                        callback.onSuccess(response);
                    }
                });

    }

 /**
     * 更新或添加边界数据列表。
     * <p>
     * 此方法遍历新边界数据列表，如果数据列表中的任意边界具有相同的 ID 和类型 ID，则移除已存在的边界。
     * 然后将新边界添加到数据列表中。
     * </p>
     *
     * @param dataList           要更新或添加的原始边界数据列表。
     * @param newResourceBorders 包含要更新或添加的新边界数据列表。
     */
    public static void updateOrAddBorders(List<ResourceBorder> dataList, List<ResourceBorder> newResourceBorders) {
        if (newResourceBorders != null) {
            for (ResourceBorder newBorder : newResourceBorders) {
                // Each new border scans the whole list, so every existing entry with the same id
                // and typeIds is removed, not only the first, and the new border is then appended.
                // For example, [A(1,"2"), B(3,"4")] updated with A'(1,"2") becomes [B, A'].
                for (ListIterator<ResourceBorder> iterator = dataList.listIterator(); iterator.hasNext(); ) {
                    ResourceBorder existingBorder = iterator.next();
                    if (newBorder.getId() == existingBorder.getId() && newBorder.getTypeIds().equals(existingBorder.getTypeIds())) {
                        iterator.remove();
                    }
                }
                dataList.add(newBorder);
            }
        }
    }

    /**
     * 更新或添加资源边界到列表中。
     * 如果列表中存在具有相同 ID 的资源边界，则更新该资源边界并将其移动到列表头部。
     * 否则，将新的资源边界添加到列表头部。
     *
     * @param resourceBorders 要更新或添加到的资源边界列表。
     * @param resourceBorder  要更新或添加的资源边界。
     */
    public static void updateOrAddResourceBorder(List<ResourceBorder> resourceBorders, ResourceBorder resourceBorder) {
        boolean foundMatch = false;

        for (int i = 0; i < resourceBorders.size(); i++) {
            ResourceBorder existingBorder = resourceBorders.get(i);
            if (existingBorder.getId() == resourceBorder.getId()) {
                foundMatch = true;
                // set stores the new border at i, and remove then returns that same element. The
                // head copy is therefore built from the clicked border's fields, and the earlier
                // entry for this id leaves its slot.
                resourceBorders.set(i, resourceBorder);
                ResourceBorder oldItem = resourceBorders.remove(i);
                // Only the bitmap, id, image and VIP flag are carried over. The copy gets the
                // fixed type id string "99999999" instead of its own typeIds.
                ResourceBorder tmp = new ResourceBorder();
                tmp.setBitmap(oldItem.getBitmap());
                tmp.setId(oldItem.getId());
                tmp.setImage(oldItem.getImage());
                tmp.setIsVip(oldItem.getIsVip());
                tmp.setTypeIds("99999999");

                // Inserting at index 0 keeps the list newest first, so the 100-item cap in the
                // save methods drops the oldest entries.
                resourceBorders.add(0, tmp);
                break;
            }
        }

        if (!foundMatch) {
            ResourceBorder tmp = new ResourceBorder();
            tmp.setBitmap(resourceBorder.getBitmap());
            tmp.setId(resourceBorder.getId());
            tmp.setImage(resourceBorder.getImage());
            tmp.setIsVip(resourceBorder.getIsVip());
            tmp.setTypeIds("99999999");

            resourceBorders.add(0, tmp);
        }
    }


    /**
     * 保存框架资源边界到共享首选项中。
     */
    public static void saveFrameResourceBorder(Context mContext, List<ResourceBorder> resourceBorders) {
        // Keeps at most the first 100 entries, which are the most recent; with 101 items, indices
        // 0 to 99 are saved. subList is a view, so the caller's list is not shortened. apply
        // writes to disk asynchronously.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("frame_recently_preferences_file", Context.MODE_PRIVATE);
        if (resourceBorders.size() > 100) {
            resourceBorders = resourceBorders.subList(0, 100);
        }
        String borderData = new Gson().toJson(resourceBorders);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESOURCE_BORDERS_KEY, borderData);
        editor.apply();
    }

    public static List<ResourceBorder> getFrameResourceBorder(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("frame_recently_preferences_file", Context.MODE_PRIVATE);
        // When the key is absent, the empty default returns a new empty list instead of being
        // parsed.
        String dataListStr = sharedPreferences.getString(RESOURCE_BORDERS_KEY, "");
        Gson gson = new Gson();
        if (!dataListStr.isEmpty()) {
            return gson.fromJson(dataListStr, new TypeToken<List<ResourceBorder>>() {
            }.getType());
        }
        return new ArrayList<>();
    }


    /**
     * 保存资源边界到共享首选项中。
     *
     * @param mContext        上下文。
     * @param resourceBorders 资源边界列表。
     */
    public static void saveResourceBorder(Context mContext, List<ResourceBorder> resourceBorders) {
        // Uses the same 100-entry cap and JSON format as saveFrameResourceBorder, but writes to
        // the logo preference file.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("logo_preferences_file", Context.MODE_PRIVATE);
        if (resourceBorders.size() > 100) {
            resourceBorders = resourceBorders.subList(0, 100);
        }
        String borderData = new Gson().toJson(resourceBorders);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(RESOURCE_BORDERS_KEY, borderData);

        editor.apply();
    }

    /**
     * Reads the logo recent list; a missing entry gives a new empty list.
     */
    public static List<ResourceBorder> getResourceBorder(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("logo_preferences_file", Context.MODE_PRIVATE);
        String dataListStr = sharedPreferences.getString(RESOURCE_BORDERS_KEY, "");
        Gson gson = new Gson();
        if (!dataListStr.isEmpty()) {
            return gson.fromJson(dataListStr, new TypeToken<List<ResourceBorder>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * 删除保存在共享首选项中的资源边界。
     *
     * @param mContext 上下文。
     */
    public static void removeResourceBorder(Context mContext) {
        // Clears only the logo recent list and leaves the frame file unchanged.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("logo_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(RESOURCE_BORDERS_KEY);

        editor.apply();
    }


    /**
     * 初始化材料 ViewPager。
     *
     * @param context        上下文。
     * @param materialPager  材料 ViewPager。
     * @param materialIcons  材料分类列表。
     * @param materialIds    各分类对应的列表视图。
     */
    public static void initMaterial(
            Context context,
            ViewPager materialPager,
            SlidingTabLayout tabLayout,
            List<BorderResourceTypeModel> materialIcons,
            List<EnableEmptyRecycleView> materialIds,
            boolean setFrequentlyUsed,
            boolean isFrame,
            I_ChangePage listener
    ) {
        // Creates one page per category. Page views are the prebuilt RecyclerViews in materialIds,
        // matched by position, so materialIds needs at least as many entries as materialIcons.
        materialPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return materialIcons.size();
            }

            @Override
            public @Nullable CharSequence getPageTitle(int position) {
                return materialIcons.get(position).getName();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public @NonNull
            Object instantiateItem(@NonNull ViewGroup container, int position) {
                EnableEmptyRecycleView imgView = materialIds.get(position);
                // destroyItem removes nothing, so a view can still be attached from an earlier
                // instantiation. It is detached first because adding a view that already has a
                // parent throws IllegalStateException.
                if (imgView.getParent() != null) {
                    ((ViewGroup) imgView.getParent()).removeView(imgView);
                }
                if (imgView.getLayoutParams() == null) {
                    imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                container.addView(imgView);
                return imgView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        // The tab strip builds its tabs from the pager adapter's page titles, so the adapter is
        // set before this call.
        tabLayout.setViewPager(materialPager);
        // The saved recent list decides the opening page: the frame list when isFrame is true,
        // otherwise the logo list. A non-empty list opens page 0 and an empty one opens page 1.
        // The listener is told the index directly because the page-change listener is only added
        // afterwards.
        List<ResourceBorder> resourceBorders = getResourceBorder(context);
        if (isFrame) {
            resourceBorders = getFrameResourceBorder(context);
        }
        if (resourceBorders != null && resourceBorders.size() > 0) {
            materialPager.setCurrentItem(0);
            tabLayout.setCurrentTab(0);
            if (listener != null) listener.OnPageSelected(0);
        } else {
            materialPager.setCurrentItem(1);
            tabLayout.setCurrentTab(1);
            if (listener != null) listener.OnPageSelected(1);
        }
        materialPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.OnPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 初始化分类页面适配器。
     *
     * @param view           根视图。
     * @param recyclerView   回收视图。
     * @param printLayout    打印布局。
     * @param listener       边框选择回调。
     * @param i              分类索引。
     * @param pageNoMap      分页信息Map。
     * @param pageSize       分页大小。
     * @param typeObject     分类列表。
     * @param mResourceBorders 资源边界列表。
     */
    public static void initFramePageAdapter(View view,
                                            EnableEmptyRecycleView recyclerView,
                                            EditMainLayout printLayout,
                                            List<ResourceBorder> mResourceBorders,
                                            FrameHelper.FrameSelectionListener listener,
                                            List<BorderResourceTypeModel> typeObject,
                                            int i, Map<Integer, Integer> pageNoMap, int pageSize) {
        recyclerView.showLoading();

        recyclerView.checkEmptyData(mResourceBorders);
        // The click and load-more handlers are bound to this page's tab index i, so they use that
        // tab's category id and its pageNoMap entry.
        FrameAdapter adapter = new FrameAdapter(mResourceBorders);
        adapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> onFrameItemClick(view, listener, printLayout, baseQuickAdapter, itemView, position));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMoreFrames(adapter, pageSize, pageNoMap, i, typeObject, view));
        bindRecyclerView(view, recyclerView, adapter);
    }

    public static void onFrameItemClick(View view, FrameHelper.FrameSelectionListener listener, EditMainLayout printLayout, @NonNull BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
        // When ClickThrottle.shouldHandle rejects the tap under key "frame_click", the click does
        // nothing.
        if (!ClickThrottle.shouldHandle("frame_click", 300)) {
            return;
        }
        ResourceBorder resourceData = (ResourceBorder) baseQuickAdapter.getData().get(position);
        // Items with no bitmap or a recycled one only show a toast; nothing is saved or selected.
        if (resourceData != null && resourceData.getBitmap() != null) {
            Bitmap bitmap = resourceData.getBitmap();
            if (bitmap.isRecycled()) {
                ToastUtils.show("Bitmap已经回收");
                return;
            }
            // The clicked frame moves to the head of the saved frame recent list before the click
            // is reported and the listener is notified.
            List<ResourceBorder> oDataList = getFrameResourceBorder(view.getContext());
            updateOrAddResourceBorder(oDataList, resourceData);

            // 保存到存储空间
            saveFrameResourceBorder(view.getContext(), oDataList);

            // Frame clicks pass 1 here, while logo clicks pass 2.
            AigcRequestHelper.getInstance().clickNum(resourceData.getId(), 1);
            LabelPrintEventReporter.getInstance().setFrameId(resourceData.getId());
            if (listener != null) {
                listener.onFrameSelected(bitmap, resourceData.getImage(), printLayout, resourceData);
            }
        } else {
            ToastUtils.show("Bitmap null");
        }
    }


    /**
     * 加载更多框架数据。
     */
    public static void loadMoreFrames(FrameAdapter adapter, int pageSize, Map<Integer, Integer> pageNoMap, int i, List<BorderResourceTypeModel> typeObject, View view) {
        // If the adapter holds fewer than pageSize items in total, even the first page was short,
        // so paging ends without a request. Otherwise the page number comes from pageNoMap, or 1
        // when the tab has no entry. For example, with pageSize 20, 20 items and an entry of 2,
        // page 2 is requested and FrameLoadCallback stores 3 after a non-empty result.
        if (adapter.getData().size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            int pageNo = pageNoMap.get(i) != null ? pageNoMap.get(i) : 1;
            // typeObject must be in the same order as the pager tabs, so that the i-th tab
            // requests its own category id.
            BorderResourceTypeModel borderResourceTypeModel = typeObject.get(i);
            getListData(ApiUrls.BORDER_LIST, view.getContext(), borderResourceTypeModel.getId(), pageNo, pageSize,
                    new FrameLoadCallback(adapter, pageNoMap, i, pageNo));
        }
    }

    /**
     * 绑定回收视图并设置适配器。
     */
    public static void bindRecyclerView(View view, EnableEmptyRecycleView recyclerView, BaseQuickAdapter<?, BaseViewHolder> adapter) {
        // Pauses ImageLoader requests for this context while the list moves and resumes them once
        // scrolling stops.
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.with(view.getContext()).resumeRequests();
                } else {
                    ImageLoader.with(view.getContext()).pauseRequests();
                }
            }
        });
        // A private view pool keeps this page's ViewHolders separate from the other pages. Up to
        // 500 off-screen items stay cached and are shown again without rebinding. A fixed size
        // lets content changes skip a relayout of the RecyclerView itself.
        recyclerView.getRecyclerView().setRecycledViewPool(new RecyclerView.RecycledViewPool());
        recyclerView.getRecyclerView().setHasFixedSize(true);
        recyclerView.getRecyclerView().setItemViewCacheSize(500);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化 logo 页面适配器。
     *
     * @param view             根视图。
     * @param recyclerView     回收视图。
     * @param printLayout      打印布局。
     * @param i                分类索引。
     * @param pageNoMap        分页信息Map。
     * @param pageSize         分页大小。
     * @param typeIds          分类列表。
     * @param mResourceBorders 资源边界列表。
     */
    public static void initLogoPageAdapter(View view,
                                           EnableEmptyRecycleView recyclerView,
                                           EditMainLayout printLayout,
                                           List<ResourceBorder> mResourceBorders,
                                           List<BorderResourceTypeModel> typeIds,
                                           int i, Map<Integer, Integer> pageNoMap, int pageSize) {
        // Same wiring as initFramePageAdapter, but with LogoAdapter, the logo click handler and
        // the resource list request, and without first showing a loading state.
        recyclerView.checkEmptyData(mResourceBorders);
        LogoAdapter adapter = new LogoAdapter(mResourceBorders);
        adapter.setOnItemClickListener((baseQuickAdapter, itemView, position) -> onLogoItemClick(adapter, view, printLayout, baseQuickAdapter, itemView, position));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadMoreLogos(adapter, pageSize, pageNoMap, i, typeIds, view));
        bindRecyclerView(view, recyclerView, adapter);
    }

    /**
     * 加载更多logo数据。
     */
    public static void loadMoreLogos(LogoAdapter adapter, int pageSize, Map<Integer, Integer> pageNoMap, int i, List<BorderResourceTypeModel> typeIds, View view) {
        // Uses the same paging rule and pageNoMap handling as loadMoreFrames, but requests
        // RESOURCE_LIST and advances the page through LogoLoadCallback.
        if (adapter.getData().size() < pageSize) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            int pageNo = pageNoMap.get(i) != null ? pageNoMap.get(i) : 1;
            BorderResourceTypeModel borderResourceTypeModel = typeIds.get(i);
            getListData(ApiUrls.RESOURCE_LIST, view.getContext(), borderResourceTypeModel.getId(), pageNo, pageSize,
                    new LogoLoadCallback(adapter, pageNoMap, i, pageNo));
        }
    }

    public static void onLogoItemClick(LogoAdapter adapter, View view, EditMainLayout printLayout, @NonNull BaseQuickAdapter baseQuickAdapter, View itemView, int position) {
        if (!ClickThrottle.shouldHandle("logo_click", 300)) {
            return;
        }
        ResourceBorder resourceData = adapter.getItem(position);
        if (resourceData == null) {
            return;
        }
        Bitmap bitmap = resourceData.getBitmap();
        String id = resourceData.getImage();
        // A null image string or a missing or recycled bitmap is logged and the click is ignored.
        if (id == null || bitmap == null || bitmap.isRecycled()) {
            Logger.e("图片可能下载失败 或者损坏 url:%s    typeIds:%s", resourceData.getImage(), resourceData.getTypeIds());
            return;
        }
        // The logo recent list is updated and saved before the editor changes, so the saved order
        // includes this tap.
        List<ResourceBorder> oDataList = getResourceBorder(view.getContext());
        updateOrAddResourceBorder(oDataList, resourceData);
        // 保存到存储空间
        saveResourceBorder(view.getContext(), oDataList);

        Logger.d("加载在线素材到编辑器:" + id);
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // The logo height is 10 times getMmToPx1, and the width follows the source aspect ratio.
        // For example, a 200×100 bitmap with getMmToPx1 of 8 gives newHeight 80, midValue 0.8 and
        // newWidth 160.
        float newHeight = FloatMath.multiply(10f, EditLayoutCalculator.getInstance().getMmToPx1(), 4);
        float midValue = FloatMath.divide(newHeight, srcHeight, 4);
        float newWidth = FloatMath.multiply(midValue, srcWidth);
        AigcRequestHelper.getInstance().clickNum(resourceData.getId(), 2);
        LabelPrintEventReporter.getInstance().setLogoId(resourceData.getId(), isAdd);
        // When isAdd is true, a new logo view is placed at the layout's print position. Otherwise
        // the selected view is edited, but only if it is a material view.
        if (isAdd) {
            ViewParamsBean paramsBean = new ViewParamsBean()
                    .setMaterialImageType(printLayout.getTag(), id, (int) newWidth, (int) newHeight, printLayout.mPrintX, printLayout.mPrintY, resourceData.isVip());
            paramsBean.setNeedKeepAspectRatio(true);
            printLayout.newLogoView(paramsBean);
        } else {
            // The new image id, size and VIP flag are written into the selected view's params. Its
            // ImageView then gets a copy of the bitmap, and the layout resizes the view and
            // records the edit.
            if (printLayout.isNowView() && printLayout.getNowParams().getViewType() == Ribbon.Material.getValue()) {
                ViewParamsBean zLParams = printLayout.getNowParams();
                zLParams.setContentText(id);
                zLParams.setWidth(newWidth);
                zLParams.setHeight(newHeight);
                zLParams.setNeedKeepAspectRatio(true);
                zLParams.setVip(resourceData.isVip());

                if (!bitmap.isRecycled()) {
                    // Bitmap.copy needs a concrete config, so a bitmap whose getConfig is null is
                    // copied as ARGB_8888. The mutable copy is a separate object from the bitmap
                    // held by the list item.
                    if (bitmap.getConfig() == null) {
                        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        zLParams.setOriginalPhoto(copy);
                    } else {
                        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
                        zLParams.setOriginalPhoto(copy);
                    }

                }
                ImageView logoView = (ImageView) printLayout.getNowView();
                if (zLParams.getOriginalPhoto() != null) {
                    logoView.setImageBitmap(zLParams.getOriginalPhoto());
                }

                printLayout.setViewWH(printLayout.getCheckViewIndex(), newWidth, newHeight);
                printLayout.onOperationEdit();
            }
        }
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the category list; lists built by getTypeData start with the "all" entry of id -1.
     */
    public interface TypeCallback {
        void onSuccess(List<BorderResourceTypeModel> response);
    }

    /**
     * Result of getListData. onSuccess gets the parsed page, and onFailure covers both request
     * errors and failure responses. FrameLoadCallback and LogoLoadCallback implement it for
     * load-more.
     */
    public interface ResourceCallback {
        void onSuccess(BorderResourceModel response);

        void onFailure();
    }


    /**
     * 释放缓存
     */
    public static void releaseCache() {
        // Drops every cached category list, so the next getTypeData call recreates the map and
        // fetches from the network again.
        cacheMap = null;
    }
}

/*
 * Static helpers behind the logo and frame pickers: they fetch the resource type list and the
 * resource list, cache both in a shared map, and build the pager, grids and item adapters. A tap
 * on a grid item places the downloaded bitmap into the EditMainLayout. A tap in the logo grid
 * either creates a new material view or replaces the selected one, depending on the static add
 * flag. A tap in the frame grid either re-skins the selected frame or adds a frame sized to the
 * print area. Callers receive results through the two callback interfaces, and failures only reach
 * the given StateLayout.
 */
package com.galnotra.android.edit.ui.edit.image.logo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.internal.LinkedTreeMap;
import toast.ToastUtils;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.adapter.SNBaseAdapter;
import com.galnotra.android.base_lib.adapter.SNViewHolder;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import log.Logger;
import com.galnotra.android.base_lib.okgo.cache.CacheMode;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.okgo.utils.HttpUtils;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.MathUtils;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.data.Icon;
import com.galnotra.android.edit.ui.bean.ViewParmasBean;
import com.galnotra.android.edit.ui.bean.YZYArrayList;
import com.talranex.data.Menu;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;
import com.galnotra.android.http.AppRequestFactory;
import com.galnotra.android.zhprint.manager.EditViewGenerateHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class LogoHelperNew {

    /**
     * Chooses what a tap in the logo grid does: true creates a new view, false replaces the image
     * of the selected material view. It starts as true, and the click handler reads it at tap
     * time, so switching mode affects grids that are already bound.
     */
    private static boolean isAdd = true;

    public static boolean isIsAdd() {
        return isAdd;
    }

    public static void setIsAdd(boolean isAdd) {
        LogoHelperNew.isAdd = isAdd;
    }

    /**
     * Process-wide cache shared by both request methods: the type list is stored under the bare
     * path, the resource model under the path plus query string. Values are cast back on read, so
     * each key must only ever hold its own type.
     */
    public static Map<String, Object> cacheMap = new LinkedHashMap<>();

    /**
     * Drops the whole cache; every method here that touches it calls initCache first, so the next
     * request starts from an empty map and goes to the network.
     */
    public static void releaseCache() {
        cacheMap = null;
    }

    private static void initCache() {
        if (cacheMap == null) {
            cacheMap = new LinkedHashMap<>();
        }
    }

    /**
     * Resolves the resource list from the cache or the network, updates the state layout, then
     * hands the model to the listener. On failure the listener is never called.
     */
    public static void getListData(String path, View material, StateLayout stateLayout, OnDataCallbackListener onDataCallbackListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("pageSize", -1);
        initCache();
        // The key includes the query parameters, so the same path with the same parameters is
        // served from the cache.
        String key = path + "?" + HttpUtils.asUrlParams(params);
        Logger.d("key:" + key, "url:" + path, "是否包含缓存:" + cacheMap.containsKey(key));
        // On a cache hit everything, including the listener call, happens synchronously before
        // returning.
        if (cacheMap.containsKey(key)) {
            BorderResourceModel resourceModel = (BorderResourceModel) cacheMap.get(key);
            loadDataSuccess(resourceModel, material, stateLayout);
            onDataCallbackListener.onSuccess(resourceModel);
            return;
        }
        AppRequestFactory.getAppRequest().post(path, CacheMode.REQUEST_FAILED_READ_CACHE, params, new AppDataBeanConvert(BorderResourceModel.class), new IAppRequestCallBack<BorderResourceModel>() {
            @Override
            public void OnRequestSuccess(BorderResourceModel resourceModel) {
                loadDataSuccess(resourceModel, material, stateLayout);
                // Re-created because releaseCache may have nulled the map while the request was in
                // flight.
                initCache();
                cacheMap.put(key, resourceModel);
                onDataCallbackListener.onSuccess(resourceModel);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                stateLayout.showError(appResponse.getMsg());
            }

            @Override
            public void OnRequestError(String errorMsg) {
                Logger.e(errorMsg);
                stateLayout.showError(errorMsg);
            }
        });
    }

    /**
     * Makes the material view visible if it was GONE, then picks content or empty state for it.
     */
    private static void loadDataSuccess(BorderResourceModel resourceModel, View material, StateLayout stateLayout) {
        if (material.getVisibility() == View.GONE) {
            material.setVisibility(View.VISIBLE);
        }
        // Content is shown only when both counts are positive; a model with rows but a zero total
        // or zero page count still shows the empty state.
        if (resourceModel.getPageCount() > 0 && resourceModel.getTotal() > 0) {
            stateLayout.showContent(material);
        } else {
            stateLayout.showEmpty(material);
        }
    }

    /**
     * Resolves the type list, cached under the path alone, and passes it to the listener; errors
     * go only to the state layout.
     */
    public static void getTypeData(StateLayout stateLayout, String path, OnTypeCallbackListener onTypeCallbackListener) {
        initCache();
        String key = path;
        Logger.d("key:" + key, "url:" + path, "是否包含缓存:" + cacheMap.containsKey(key));
        if (cacheMap.containsKey(key)) {
            // The cached value is the list stored by the success branch below, so this cast holds
            // as long as nothing else writes this key.
            onTypeCallbackListener.onSuccess((ArrayList<BorderResourceTypeModel>) cacheMap.get(key));
            return;
        }
        AppRequestFactory.getAppRequest().get(path, CacheMode.REQUEST_FAILED_READ_CACHE, null, new AppDataBeanConvert(YZYArrayList.class), new IAppRequestCallBack<YZYArrayList>() {
            @Override
            public void OnRequestSuccess(YZYArrayList returnBean) {
                // The "all" entry with id -1 is always at index 0, followed by the server types in
                // response order, so pager position i maps to list index i.
                ArrayList<BorderResourceTypeModel> typeModels = new ArrayList<>();

                // 添加 "全部" 类型
                typeModels.add(BorderResourceTypeModel.aBorderResourceTypeModel()
                        .withId(-1)
                        .withName(AppContextUtil.getString(R.string.str_all)));

                // 遍历返回结果，提取 id 和 name
                for (LinkedTreeMap<String, Object> item : ((YZYArrayList<LinkedTreeMap<String, Object>>) returnBean)) {
                    // The app's Gson keeps whole JSON numbers as Integer (a fraction as Double),
                    // so the id is read through Number.
                    int id = ((Number) item.get("id")).intValue();
                    String name = (String) item.get("name");

                    typeModels.add(BorderResourceTypeModel.aBorderResourceTypeModel().withId(id).withName(name));
                }

                initCache();
                // The cached list is the same instance handed to the listener, so a later cache
                // hit returns the list the caller already holds.
                cacheMap.put(key, typeModels);

                onTypeCallbackListener.onSuccess(typeModels);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                stateLayout.showError(appResponse.getMsg());
            }

            @Override
            public void OnRequestError(String errorMsg) {
                Logger.e(errorMsg);
                stateLayout.showError(errorMsg);
            }
        });
    }

    /**
     * Pager with one page per type; logosName and recyclerViews must be the same length and in the
     * same order, since page i shows recyclerViews.get(i) under the title of logosName.get(i).
     */
    public static void initMaterial(ViewPager viewPager, SlidingTabLayout tabLayout, List<BorderResourceTypeModel> logosName, List<EnableEmptyRecycleView> recyclerViews) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return logosName.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                EnableEmptyRecycleView fslvMaterial = recyclerViews.get(position);
                // Pages are never removed in destroyItem, so a grid can still be attached when the
                // pager instantiates it again; removing it first avoids addView rejecting a child
                // that already has a parent.
                if (fslvMaterial.getParent() != null) {
                    container.removeView(fslvMaterial);
                }
                container.addView(fslvMaterial);
                return fslvMaterial;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return logosName.get(position).getName();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            // Intentionally empty: every grid stays attached and alive once shown, and
            // instantiateItem copes with re-adding it.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

        });
        // The tab layout takes its tab count and titles from the pager's adapter, so the adapter
        // has to be set first.
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Creates an empty vertical grid with spanCount columns; the caller adds it to the pager and
     * later gives it an adapter.
     */
    public static EnableEmptyRecycleView initMaterialContent(View rootView, int spanCount) {
        ViewGroup.LayoutParams gvLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        EnableEmptyRecycleView materialRecycleView = new EnableEmptyRecycleView(rootView.getContext());
        materialRecycleView.setLayoutManager(new GridLayoutManager(rootView.getContext(), spanCount, GridLayoutManager.VERTICAL, false));
        return materialRecycleView;
    }

    /**
     * Keeps the items whose comma-separated typeIds contain typeId as an exact token; the position
     * argument is not used.
     */
    @SuppressLint("NewApi")
    public static List<BorderResourceModel.ResourceBorder> getDataList(int position, int typeId, List<BorderResourceModel.ResourceBorder> allList) {
        List<BorderResourceModel.ResourceBorder> listItems = allList.stream().filter(item -> {
            String typeIds = item.getTypeIds();
            // Items with no type ids belong to no type and appear only in the unfiltered "all"
            // page.
            if (StringUtils.isAllBlank(typeIds)) {
                return false;
            }
            String[] splitIds = StringUtils.split(typeIds, ",");
            // Whole tokens are compared, so "3,17" matches typeId 17 but not 1 or 7.
            return Arrays.asList(splitIds).contains(String.valueOf(typeId));
        }).collect(Collectors.toList());
        return listItems;
    }

    /**
     * Binds the logo grid. Each cell downloads its image, and a tap places that bitmap into the
     * editor as a new view or as a replacement, depending on isAdd.
     */
    public static void initLogoPageAdapter(View rootView, EnableEmptyRecycleView materialRecycleView, EditMainLayout printLayout, List<BorderResourceModel.ResourceBorder> iconList) {
        materialRecycleView.checkEmptyData(iconList);
        materialRecycleView.setAdapter(new SNBaseAdapter<BorderResourceModel.ResourceBorder>(rootView.getContext(), R.layout.rv_item, iconList) {
            @Override
            public void convert(SNViewHolder holder, BorderResourceModel.ResourceBorder iconItem, int position) {
                ImageView iv = holder.itemView.findViewById(R.id.iv_icon);
                String url = iconItem.getImage();
                // The tag records the url this view was last bound to, so a download that finishes
                // after the view has been recycled for another item is not shown in the wrong
                // cell.
                iv.setTag(R.id.iv_icon, url);
                ImageLoaderUtils.loadImageOriginal(rootView.getContext(), url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (StringUtils.equals(url, (String) iv.getTag(R.id.iv_icon))) {
                            iv.setImageBitmap(resource);
                        }
                        // The bitmap is kept on the item even when the cell has moved on, so a
                        // later tap can use it without another download.
                        iconItem.setBitmap(resource);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bitmap = iconItem.getBitmap();
                        // A tap before the download has finished, or after it has failed, finds no
                        // bitmap and is ignored apart from a log line.
                        if (url == null || bitmap == null) {
                            Logger.e("图片可能下载失败 或者损坏:" + iconItem);
                            return;
                        }

                        Logger.d("加载在线素材到编辑器:" + url);
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // The height is fixed at ten times the calculator's getMmToPx1 factor and
                        // the width follows the bitmap's aspect ratio: with w10 = 80 and a 200x100
                        // bitmap, bh = 80 / 100 = 0.8 and bw = 0.8 * 200 = 160.
                        float w10 = MathUtils.multiply(10f, EditLayoutCalculator.getInstance().getMmToPx1(), 4);
                        float bh = MathUtils.divide(w10, height, 4);
                        float bw = MathUtils.multiply(bh, width);

                        if (isAdd) {
                            ViewParmasBean viewParmasBean = new ViewParmasBean();
                            viewParmasBean = viewParmasBean.setImageType(Constant.Ribbon.Material.getValue(), printLayout.getTag(), url, (int) bw, (int) w10, printLayout.mPrintX, printLayout.mPrintY, 0, 0, 0,
                                    "", 0, 0, 0, 1, false, "", "", "", 0, 0);
                            // A copy is handed to the editor so that recycling the editor's photo
                            // later does not destroy the bitmap still held by the grid item.
                            viewParmasBean.setOriginalPhoto(bitmap.copy(bitmap.getConfig(), true));
                            viewParmasBean.setNeedKeepAspectRatio(true);
                            printLayout.newLogoView(viewParmasBean);

                        } else {
                            // In replace mode nothing happens unless a view is selected and it is
                            // a material view.
                            if (printLayout.isNowView() && printLayout.getNowParams().getViewType() == Constant.Ribbon.Material.getValue()) {
                                ViewParmasBean params = printLayout.getNowParams();
                                // The old photo is recycled before being replaced, and the new one
                                // is again a private copy.
                                if (!params.getOriginalPhoto().isRecycled()) {
                                    params.getOriginalPhoto().recycle();
                                }
                                params.setContentText(url);
                                params.setWidth(bw);
                                params.setHeight(w10);
                                params.setNeedKeepAspectRatio(true);
                                params.setOriginalPhoto(bitmap.copy(bitmap.getConfig(), true));
                                ImageView iv = (ImageView) printLayout.getNowView();
                                iv.setImageBitmap(params.getOriginalPhoto());
                                // The selected view is resized to the new bitmap's proportions
                                // before the edit is recorded.
                                printLayout.setViewWH(printLayout.getCheckViewIndex(), bw, w10);
                                printLayout.onOperationEdit();
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Decodes an asset image and appends it to data as an Icon carrying its asset path; an
     * IOException is only printed.
     */
    private static void getBitmap(String sourcePath, List<Icon> data) {
        InputStream is = null;
        try {
            is = AppContextUtil.getContext().getAssets().open(sourcePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Icon icon = new Icon();
        icon.setBitmap(BitmapFactory.decodeStream(is));
        icon.setPath(sourcePath);
        data.add(icon);
    }

    /**
     * Binds the frame grid. A tap re-skins the selected view when it is a frame, and otherwise
     * adds a new frame that fills the print area.
     */
    public static void initFramePageAdapter(View rootView, EnableEmptyRecycleView materialRecycleView, EditMainLayout printLayout, List<BorderResourceModel.ResourceBorder> iconList) {
        materialRecycleView.checkEmptyData(iconList);
        materialRecycleView.setAdapter(new SNBaseAdapter<BorderResourceModel.ResourceBorder>(rootView.getContext(), R.layout.rv_item_frame, iconList) {
            @Override
            public void convert(SNViewHolder holder, BorderResourceModel.ResourceBorder iconItem, int position) {
                ImageView iv = holder.itemView.findViewById(R.id.iv_frame);
                String url = iconItem.getImage();
                ImageLoaderUtils.loadImageOriginal(rootView.getContext(), url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        iv.setImageBitmap(resource);
                        iconItem.setBitmap(resource);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap before the frame bitmap has downloaded only shows a toast.
                        if (iconItem.getBitmap() == null) {
                            ToastUtils.show("Bitmap null");
                            return;
                        }

                        if (printLayout.isNowView()) {
                            ViewParmasBean params = printLayout.getNowParams();
                            if (params.getViewType() == Constant.Ribbon.Frame.getValue()) {
                                Bitmap bitmap = params.getOriginalPhoto();
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                // The selected frame gets a private copy of the new bitmap and is
                                // rescaled to its current view size, so its position and size are
                                // kept.
                                params.setOriginalPhoto(iconItem.getBitmap().copy(iconItem.getBitmap().getConfig(), true));
                                params.setContentText(url);
                                ImageView iv = (ImageView) printLayout.getNowView();
                                Bitmap bimmapFrame = EditViewGenerateHelper.getInstance(rootView.getContext()).scaleFrameNew(params, params.getViewWidth(), params.getViewHeight());
                                iv.setImageBitmap(bimmapFrame);
                                printLayout.onOperationEdit();
                            } else {
                                addFrameImageIntoPrintEdit(printLayout, iconItem);
                            }
                        } else {
                            addFrameImageIntoPrintEdit(printLayout, iconItem);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds a frame covering the print area minus a margin of half the getMmToPx1 factor on each
     * side, rotated with the output direction.
     */
    private static void addFrameImageIntoPrintEdit(EditMainLayout printLayout, BorderResourceModel.ResourceBorder iconItem) {
        Logger.d("加载在线素材到编辑器:" + iconItem.getImage());
        float angle = printLayout.mOutPutDirection;
        float padding = MathUtils.multiply(0.5f, EditLayoutCalculator.getInstance().getMmToPx1(), 4);
        float contentWidth = printLayout.mPrintW - padding * 2;
        float contentHeight = printLayout.mPrintH - padding * 2;
        float startX = printLayout.mPrintX;
        float startY = printLayout.mPrintY;
        float w;
        float h;
        // For a 90 or 270 degree direction the width and height swap: with a 400x200 print area
        // and padding 4, content is 392x192, so the frame becomes 192 wide and 392 high before
        // rotation.
        if (angle % 180 != 0) {
            w = contentHeight;
            h = contentWidth;
        } else {
            w = contentWidth;
            h = contentHeight;
        }
        startX += padding;
        startY += padding;
        // The frame is placed at the print origin shifted inward by the padding, with the angle
        // set to the output direction.
        ViewParmasBean viewParmasBean = new ViewParmasBean().setImageType(Constant.Ribbon.Frame.getValue(), printLayout.getTag(), iconItem.getImage(), (int) w, (int) h, startX, startY, angle, 0, 0, "",
                0, 0, 0, 0, false, "", "", "", 1, 100);
        viewParmasBean.setOriginalPhoto(iconItem.getBitmap().copy(iconItem.getBitmap().getConfig(), true));
        // After the view is added, the first view is checked, the creation is recorded, and the
        // frame menu is checked, in that order.
        printLayout.addImageView(viewParmasBean);
        printLayout.setCheckFirstView();
        printLayout.onOperationCreate();
        printLayout.checkMenuCheckState(Menu.Frame);
    }

    /**
     * Called only with a successful resource model, from the cache or the network; nothing is
     * called on failure.
     */
    public interface OnDataCallbackListener {
        void onSuccess(BorderResourceModel data);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives the type list with the "all" entry first; nothing is called on failure.
     */
    public interface OnTypeCallbackListener {
        void onSuccess(List<BorderResourceTypeModel> data);
    }
}

/*
 * Shows a searchable list of countries and regions and returns the one the user taps. initView
 * wires the search box and fetches the list from GET_COUNTRY_LIST. On success the raw map entries
 * become CountryRegions, the entry whose id matches the user's stored setCountryId is marked
 * selected, and the adapter is built. Typed text filters the full list case-insensitively into
 * filterCountryRegionsList and the adapter data, and rows highlight matches through the shared
 * keyword field, while blank text restores the whole list. Tapping an entry goes through
 * closePage, which returns it in the result intent with RESULT_OK and finishes.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.CountryRegions;
import com.talranex.data.CountryRegionsList;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ContextUtils;
import com.flyjingfish.android_aop_core.annotations.Delay;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.widget.decoration.SpacesItemDecoration;
import com.galnotra.android.edit.ui.widget.search.SearchLayout;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import toast.ToastUtil;

import app.api.ApiUrls;

import util.StringUtils2;

/**
 * 国家地区选择页面
 */
public class CountryAndRegionsActivity extends BaseActivity {
    private RecyclerView recyclerView;

    private SearchLayout searchLayout;
    private BaseTextView mTextEmptySearch;

    /**
     * The adapter's data list is edited in place by resetData and filter, and convert reads
     * keyword to decide whether to highlight.
     */
    private BaseQuickAdapter<CountryRegions, BaseViewHolder> adapter;
    /**
     * Holds every entry from the last successful load in server order. Searching never changes it,
     * and it is the source for both filter and resetData.
     */
    private List<CountryRegions> countryFullRegionsList;



    /**
     * Last text typed in the search box. It is updated before filtering, so rows rebound by
     * notifyDataSetChanged highlight the current term.
     */
    private String keyword = "";
    /**
     * This list is null until the first successful load. Calling resetData or filter before then
     * does nothing, because the adapter does not exist yet.
     */
    private List<CountryRegions> filterCountryRegionsList;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_country_and_regions;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_country_region); //国家及地区
    }

    @Override
    public void initView() {
        ViewCompat.requestApplyInsets(this.getWindow().getDecorView());
        recyclerView = findViewById(com.talranex.app.common.R.id.rv_list);
        searchLayout = findViewById(com.talranex.app.common.R.id.search_layout);
        mTextEmptySearch = findViewById(com.talranex.app.common.R.id.text_empty_search);
        initSearch();
        // An empty argument requests the unfiltered list. Later searches filter locally and do not
        // call the server again.
        initData("");
    }

    private void initSearch() {

        // The first callback fires on each text change: it stores keyword, then blank text
        // restores the whole list and any other text filters. The second callback fires on the
        // keyboard's search action, where an all-blank query only shows a hint.
        searchLayout.setOnTextSearchListener(content -> {
            keyword = content;
            if (StringUtils.isBlank(content))
                resetData();
            else filter(content);
            return null;
        }, keyword -> {
            Logger.d("\u8f6f\u952e\u76d8\u70b9\u51fb\u4e86\u641c\u7d22 content:" + keyword);
            if (StringUtils.isAllBlank(keyword))
                ToastUtil.show(getString(com.talranex.resources.R.string.str_input_search_content));
            else
                searchFinish(keyword);
            return null;
        });
    }

    /**
     * Keyboard search runs the same filter that typing already applies.
     */
    private void searchFinish(String keyword) {
        Logger.d("content:%s", keyword);
        filter(keyword);
    }

    private void resetData() {
        if (adapter == null) return;
        mTextEmptySearch.setVisibility(View.GONE);
        // The adapter's own list is cleared and refilled instead of replaced, so the existing
        // adapter keeps working, and filterCountryRegionsList is emptied along the way.
        adapter.getData().clear();
        filterCountryRegionsList.clear();
        adapter.getData().addAll(countryFullRegionsList);
        adapter.notifyDataSetChanged();
    }

    private void filter(String kv) {
        Logger.d("kv:" + kv);
        if (adapter == null) return;
        List<CountryRegions> filterAssignResult;
        // The Stream API is used only on API 24 (N) and above, and the loop below gives the same
        // result on older versions. A row matches when its lowercased name contains the lowercased
        // term, so "can" matches "Canada", and a null term becomes "", which every name contains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //过滤得到的结果
            filterAssignResult = countryFullRegionsList.stream()
                    .filter(result -> result.getCountryName().toLowerCase()
                            .contains(kv != null ? kv.toLowerCase() : ""))
                    .collect(Collectors.toList());
        } else {
            filterAssignResult = new ArrayList<>();
            for (CountryRegions result : countryFullRegionsList) {
                if (result.getCountryName().toLowerCase().contains(kv != null ? kv.toLowerCase() : "")) {
                    filterAssignResult.add(result);
                }
            }
        }
        // The matches are copied into filterCountryRegionsList and then into the adapter's list,
        // so both hold the same rows after filtering.
        filterCountryRegionsList.clear();
        filterCountryRegionsList.addAll(filterAssignResult);
        adapter.getData().clear();
        adapter.getData().addAll(filterCountryRegionsList);
        adapter.notifyDataSetChanged();
        // With no match, the empty-result text is shown, formatted with the search term.
        if (filterCountryRegionsList.isEmpty()) {
            mTextEmptySearch.setVisibility(View.VISIBLE);
            mTextEmptySearch.setText(String.format(getString(com.talranex.resources.R.string.str_country_search_empty), kv));
        } else {
            mTextEmptySearch.setVisibility(View.GONE);
        }
    }


    private void initData(String kv) {
        showMessageDialog();
        // A non-blank kv is appended as a countryName query parameter. initView always passes "",
        // so the plain URL is used.
        String url = StringUtils.isBlank(kv) ? ApiUrls.GET_COUNTRY_LIST : ApiUrls.GET_COUNTRY_LIST + "?countryName=" + kv;
        get(url, null, new AppDataBeanConvert<>(CountryRegionsList.class),
                new IAppRequestCallBack<CountryRegionsList>() {

                    // Error and failure only dismiss the dialog and log, so the lists and the
                    // adapter stay null and later search calls return early.
                    @Override
                    public void OnRequestError(String msg) {
                        dismissMessageDialog();
                        Logger.e(msg);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        dismissMessageDialog();
                        Logger.e(response.toString());
                    }

                    @Override
                    public void OnRequestSuccess(CountryRegionsList data) {
                        dismissMessageDialog();
                        // Both lists are replaced on each success. Each response item is read as a
                        // Gson LinkedTreeMap, with id taken as Integer and countryName as String;
                        // a missing id becomes 0, and every entry starts unselected.
                        countryFullRegionsList = new ArrayList<>();
                        filterCountryRegionsList = new ArrayList<>();
                        for (Object o : data) {
                            @SuppressWarnings("unchecked")
                            LinkedTreeMap<String, Object> country = (LinkedTreeMap<String, Object>) o;
                            Integer id = (Integer) country.get("id");
                            String countryName = (String) country.get("countryName");
                            CountryRegions val = CountryRegions
                                    .builder()
                                    .countryName(countryName)
                                    .id(id == null ? 0 : id)
                                    .isSelected(false)
                                    .build();
                            countryFullRegionsList.add(val);
                        }
                        Logger.d(data.toString());
                        filterCountryRegionsList.addAll(countryFullRegionsList);
                        // Selection and adapter setup happen only here, because both need the
                        // freshly built countryFullRegionsList.
                        initCountryRegion();
                    }
                });
    }

    private void initCountryRegion() {
        int setCountryId = UserManager.getInstance(mContext).getUserBean().getSetCountryId();
        Logger.d("setCountryId:" + setCountryId);
        initAdapter(selectedItem(setCountryId));
    }

    /**
     * Returns the index of the first entry whose id equals setCountryId, or 0 when nothing matches
     * or the list is empty. For ids [3, 7, 9], setCountryId 7 gives 1, while 5 gives 0, so the
     * first entry gets marked.
     */
    private int selectedItem(int setCountryId) {
        if (countryFullRegionsList.size() > 0) {
            for (int i = 0; i < countryFullRegionsList.size(); i++) {
                if (setCountryId == countryFullRegionsList.get(i).getId()) {
                    return i;
                }
            }
            return 0;
        }
        return 0;
    }

    private void initAdapter(int checkedPosition) {
        // The adapter gets its own list instance, so clearing adapter data in resetData and filter
        // leaves countryFullRegionsList intact.
        List<CountryRegions> tempList = new ArrayList<>(countryFullRegionsList.size());
        tempList.addAll(countryFullRegionsList);
        // An empty server list has no entry to select, so nothing is marked. The items are shared
        // with countryFullRegionsList, so setting the selection here marks the same object in the
        // full list.
        if (!tempList.isEmpty()) {
            CountryRegions checked = tempList.get(checkedPosition);
            checked.setSelected(true);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SpacesItemDecoration lineItemDecoration = new SpacesItemDecoration(mContext);
        lineItemDecoration.setOrientation(DividerItemDecoration.VERTICAL);
        lineItemDecoration.setParam(com.talranex.resources.R.color.divider, DensityUtils.dip2px(mContext, 1), 16, 16);
        recyclerView.addItemDecoration(lineItemDecoration);
        (adapter = new BaseQuickAdapter<CountryRegions, BaseViewHolder>(com.talranex.app.common.R.layout.item_language, tempList) {
            // Highlights the current keyword in each name with highlightTextWithRegex and
            // app_color, and shows the check icon only on the selected entry.
            @Override
            public void convert(@NonNull BaseViewHolder helper, CountryRegions item) {
                //绑定item数据
                if (StringUtils.isBlank(keyword)) {
                    helper.setText(com.talranex.app.common.R.id.tv_language_name, item.getCountryName());
                } else {
                    SpannableString text = StringUtils2.highlightTextWithRegex(
                            ContextUtils.getColor(com.talranex.resources.R.color.app_color), item.getCountryName(), keyword);
                    helper.setText(com.talranex.app.common.R.id.tv_language_name, text);
                }

                helper.setVisible(com.talranex.app.common.R.id.iv_system_checked, item.isSelected());
            }
        }).setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The clicked row is taken from the adapter at the tapped position, so after filtering it
        // is the filtered row, not the one at that index in the full list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CountryRegions item = (CountryRegions) adapter.getItem(position);
            Logger.d(item.toString());
            click(item);
        });
    }


    private void click(CountryRegions item) {
        closePage(item);
    }

    /**
     * If the search box is blank this closes the page; otherwise it only clears the input, so
     * during a search one press clears it and a second press closes.
     */
    public void onCancel(View view) {
        Logger.d("onCancel");
        if (StringUtils.isBlank(searchLayout.getSearchEdit().getText().toString()))
            finish();
        else
            searchLayout.clearEditInput();
    }

    /**
     * Holds the join point for closePage; it is built on first use and reused afterwards.
     */
    private volatile aop.AopJoinPoint closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOPField;

    /**
     * The body is not run directly. On first use a join point is built under double-checked
     * locking on this activity, recording argument class CountryRegions, parameter name item, a
     * void return and the renamed method below as its target. It is stored in the volatile field,
     * and each call executes it with the item under this method's Delay settings.
     */
    @Delay(delay = 500, id = "closePage", isOnMainThread = false)
    @annotations.AopAnnotation(keepName = "closePage")
    void closePage(CountryRegions item) {
        if (closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOPField == null) {
            synchronized (this) {
                if (closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.CountryAndRegionsClosePageInvoker", CountryAndRegionsActivity.class, "closePage", "closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{CountryRegions.class});
                    joinPoint.setParamNames(new String[]{"item"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.CountryAndRegionsClosePageInvoker(), false);
                    closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOPField = joinPoint;
                }
            }
        }
        closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOPField.joinPointExecute(new Object[]{item}, null);
    }

    /**
     * 返回选中的国家地区并关闭页面
     */
    @annotations.AopAnnotation(keepName = "closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOP")
    void closePage$$1fc81703c38c5d58cff7d8b1e6ad2352$$AndroidAOP(CountryRegions item) {
        // The tapped entry goes into the intent that started this page under the key
        // intent_countrt, which putExtra accepts only for a Serializable or Parcelable type. That
        // intent is then returned with RESULT_OK before the page finishes.
        Intent intent = getIntent();
        intent.putExtra("intent_countrt", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}

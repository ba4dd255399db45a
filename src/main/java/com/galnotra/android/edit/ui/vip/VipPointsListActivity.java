/*
 * Shows a VIP points screen with a remaining-points total, a paged quota list and a paged
 * consumption-record list, switched by a two-tab bar. initView looks up the views, builds the tabs
 * and adapters and wires the listeners. It then starts three independent requests: the help URL,
 * the quota total and the first quota page. Both tabs share one pull-to-refresh layout, one page
 * counter and one RecyclerView, into which the quota or consumption adapter is swapped; completed
 * quotas go to a second, collapsible RecyclerView. Each paged request posts pageNo and PAGE_SIZE,
 * and its callback ends the refresh or load-more gesture, merges rows into the backing lists and
 * pushes them to the adapters.
 */
package com.galnotra.android.edit.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.enums.AIModule;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.vip.VipConsumeRecordListData;
import com.talranex.data.vip.VipConsumeRecordListItemData;
import com.talranex.data.vip.VipQuotaListData;
import com.talranex.data.vip.VipQuotaListItemData;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.adapter.VipConsumeRecordListAdapter;
import com.galnotra.android.edit.ui.adapter.VipQuotaListAdapter;
import com.galnotra.android.edit.ui.bean.TabEntity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import app.locale.HelpUrls;

import app.click.NoDoubleClickListener;

import callback.RequestListener2;

import util.StringUtils2;

import app.api.ApiUrls;

public class VipPointsListActivity extends BaseActivity {

    /**
     * Rows requested per page. A page with fewer rows than this is taken as the last one and
     * disables load-more: for consumption records on every load, for quotas only on load-more.
     */
    private final static int PAGE_SIZE = 10;

    private ImageView mHelpImg;
    /**
     * Stays null until the help request returns a non-empty URL; while it is empty, clicking the
     * help icon does nothing.
     */
    private String mHelpUrl;
    private CommonTabLayout mTabLayout;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mDataListLayout;
    private LinearLayout mEmptyLayout;
    /**
     * Shared by both tabs: onRefreshQuotaList and onRefreshConsumeRecordList swap its adapter, so
     * it shows either normal quotas or consumption records.
     */
    private RecyclerView mNormalListRCV;
    private LinearLayout mCompletedListLayout;
    private RecyclerView mCompletedRCV;
    private VipQuotaListAdapter mQuotaNormalAdapter;
    private VipQuotaListAdapter mQuotaCompletedAdapter;
    private VipConsumeRecordListAdapter mConsumeRecordAdapter;
    private ArrayList<CustomTabEntity> mTabEntities;
    private int currentTabIndex;    //当前选择的Tab（0：配额列表，1：消费记录）
    /**
     * One-based page counter shared by both tabs. It is reset to 1 on each refresh or tab switch,
     * raised before a load-more request and lowered again if that request fails.
     */
    private int pageNo = 1;
    private BaseTextView mRemainingPointsTv;
    private List<VipQuotaListItemData> mQuotaNormalList;
    private List<VipQuotaListItemData> mQuotaCompletedList;
    private List<VipConsumeRecordListItemData> mConsumeRecordList;
    private LinearLayout mExpandLayout;
    private ImageView mExpandArrow;

    /**
     * The three lists are created here, before initRecyclerView passes them to the adapters, and
     * are afterwards only cleared and appended to, never reassigned.
     */
    public VipPointsListActivity() {
        mTabEntities = new ArrayList<>();
        currentTabIndex = 0;
        mQuotaNormalList = new ArrayList<>();
        mQuotaCompletedList = new ArrayList<>();
        mConsumeRecordList = new ArrayList<>();
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_vip_points_list;
    }

    @Override
    public void initView() {
        // Views are looked up first because every later step uses the fields set in initViews; the
        // three loads at the end run independently and each updates its own views.
        initViews();
        initTab();
        initRecyclerView();
        initListener();
        loadHelpUrlData();
        loadQuotaCount();
        loadQuotaList(false);
    }

    private void initViews() {
        mHelpImg = findViewById(com.talranex.app.common.R.id.act_vip_point_help_img);
        mTabLayout = findViewById(com.talranex.app.common.R.id.act_vip_point_tab_layout);
        mRefreshLayout = findViewById(com.talranex.app.common.R.id.act_vip_point_refresh_layout);
        mDataListLayout = findViewById(com.talranex.app.common.R.id.act_vip_point_data_list_layout);
        mEmptyLayout = findViewById(com.talranex.app.common.R.id.act_vip_point_empty_layout);
        mNormalListRCV = findViewById(com.talranex.app.common.R.id.act_vip_point_normal_rcv);
        mCompletedRCV = findViewById(com.talranex.app.common.R.id.act_vip_point_completed_rcv);
        mRemainingPointsTv = findViewById(com.talranex.app.common.R.id.act_vip_point_remaining_tv);
        mCompletedListLayout = findViewById(com.talranex.app.common.R.id.act_vip_point_completed_list_layout);
        mExpandLayout = findViewById(com.talranex.app.common.R.id.act_ai_point_expand_layout);
        mExpandArrow = findViewById(com.talranex.app.common.R.id.act_ai_point_expand_arrow);
    }

    private void initTab() {
        // The order of adding fixes the index meaning: position 0 is the quota list and 1 the
        // consumption records, matching currentTabIndex and the checks in the refresh, load-more
        // and tab listeners.
        mTabEntities.add(new TabEntity(getString(com.talranex.resources.R.string.str_ai_powered_image_refueling_kit), 0, 0));
        mTabEntities.add(new TabEntity(getString(com.talranex.resources.R.string.str_consumption_record), 0, 0));
        mTabLayout.setTabData(mTabEntities);
    }

    private void initRecyclerView() {
        // Normal列表
        mNormalListRCV.setLayoutManager(new LinearLayoutManager(this));
        mQuotaNormalAdapter = new VipQuotaListAdapter(this, mQuotaNormalList);
        mNormalListRCV.setAdapter(mQuotaNormalAdapter);
        // Completed列表
        mCompletedRCV.setLayoutManager(new LinearLayoutManager(this));
        mQuotaCompletedAdapter = new VipQuotaListAdapter(this, mQuotaCompletedList);
        mCompletedRCV.setAdapter(mQuotaCompletedAdapter);
        // 消费记录列表
        mConsumeRecordAdapter = new VipConsumeRecordListAdapter(this, mConsumeRecordList);
    }

    private void initListener() {
        findViewById(com.talranex.app.common.R.id.act_vip_point_back_img).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mHelpImg.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!StringUtils2.isEmpty(mHelpUrl)) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("URL", mHelpUrl);
                    intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_help));
                    startActivity(intent);
                }
            }
        });
        // 展开/收起Completed配额列表
        mExpandLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // isExpand is true when the completed list is currently visible; a click then
                // hides it and turns the arrow back to 0, otherwise it shows the list and turns
                // the arrow 180 degrees.
                boolean isExpand = mCompletedRCV.getVisibility() == View.VISIBLE;
                mCompletedRCV.setVisibility(isExpand ? View.GONE : View.VISIBLE);
                mExpandArrow.setRotation(isExpand ? 0 : 180);
            }
        });
        // Pull-to-refresh reloads page 1 of whichever tab is current.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (currentTabIndex == 0) {
                onRefreshQuotaList();
            } else {
                onRefreshConsumeRecordList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // pageNo is advanced before the request so the load methods post the next page, and
            // finishFailedLoad undoes it on error. Example: after page 2 has loaded, pageNo
            // becomes 3; if that request fails it returns to 2, so the next pull asks for page 3
            // again.
            pageNo++;
            if (currentTabIndex == 0) {
                loadQuotaList(true);
            } else {
                loadConsumeRecordList(true);
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void switchTab(int position) {
        currentTabIndex = position;
        // The dialog shown here is dismissed by whichever callback of the request started below
        // runs: success, failure or error.
        showMessageDialog();
        if (position == 0) {
            onRefreshQuotaList();
        } else {
            onRefreshConsumeRecordList();
        }
    }

    /**
     * Toggles between the list container and the empty placeholder. An empty result also disables
     * load-more, since there is nothing to page past, while a non-empty one enables it; the
     * consumption page-size check may then override that.
     */
    private void setDataListLayoutStatus(boolean isEmpty) {
        if (isEmpty) {
            mDataListLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mDataListLayout.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Runs after every quota update. The completed adapter is refreshed only when there are
     * completed items; otherwise the whole section, including its expand header, is hidden.
     */
    private void checkCompletedLayoutStatus() {
        if (!mQuotaCompletedList.isEmpty()) {
            mCompletedListLayout.setVisibility(View.VISIBLE);
            mQuotaCompletedAdapter.updateData(mQuotaCompletedList);
        } else {
            mCompletedListLayout.setVisibility(View.GONE);
        }
    }

    // --------------------------------API请求--------------------------------

    private void loadQuotaList(boolean isLoadMore) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", PAGE_SIZE);
        // Error and failure both roll back through finishFailedLoad and only log the message;
        // success stops the gesture and merges the rows.
        post(ApiUrls.GET_QUOTA_LIST, map, new AppDataBeanConvert(VipQuotaListData.class), new IAppRequestCallBack<VipQuotaListData>() {
            @Override
            public void OnRequestError(String message) {
                dismissMessageDialog();
                finishFailedLoad(isLoadMore);
                Logger.d(message);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                finishFailedLoad(isLoadMore);
                Logger.d(appResponse != null ? appResponse.getMsg() : "加载失败");
            }

            @Override
            public void OnRequestSuccess(VipQuotaListData data) {
                dismissMessageDialog();
                if (isLoadMore) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
                if (data != null && data.getRows() != null) {
                    // A refresh replaces both lists, while a load-more keeps them, so
                    // separateQuotaData below appends the new page to what is already shown.
                    if (!isLoadMore) {
                        mQuotaNormalList.clear();
                        mQuotaCompletedList.clear();
                    }
                    List<VipQuotaListItemData> list = data.getRows();
                    separateQuotaData(list);
                    // !isLoadMore is passed as isRefresh, so only a refresh re-decides between the
                    // empty placeholder and the list; a load-more keeps the current layout.
                    updateQuotaDataList(!isLoadMore);
                    if (isLoadMore) {
                        // This page-size check runs only on load-more; after a refresh, load-more
                        // stays as setDataListLayoutStatus left it. Example: a load-more returning
                        // 7 rows (7 < 10) disables further loading.
                        if (data.getRows().size() < PAGE_SIZE) {
                            mRefreshLayout.setEnableLoadMore(false);
                        } else {
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                    }
                } else {
                    // A null body or null rows on refresh clears both lists and so shows the empty
                    // placeholder; on load-more the lists are kept as they are.
                    if (!isLoadMore) {
                        mQuotaNormalList.clear();
                        mQuotaCompletedList.clear();
                    }
                    updateQuotaDataList(!isLoadMore);
                }
            }
        });
    }

    private void loadConsumeRecordList(boolean isLoadMore) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", PAGE_SIZE);
        post(ApiUrls.GET_CONSUME_RECORD_LIST, map, new AppDataBeanConvert(VipConsumeRecordListData.class), new IAppRequestCallBack<VipConsumeRecordListData>() {
            @Override
            public void OnRequestError(String message) {
                dismissMessageDialog();
                finishFailedLoad(isLoadMore);
                Logger.d(message);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                finishFailedLoad(isLoadMore);
                Logger.d(appResponse != null ? appResponse.getMsg() : "加载失败");
            }

            @Override
            public void OnRequestSuccess(VipConsumeRecordListData data) {
                dismissMessageDialog();
                if (isLoadMore) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
                if (data != null && data.getRows() != null) {
                    // The list area is made visible first, but on a refresh with zero rows
                    // updateConsumeRecordDataList then hides it again and shows the empty
                    // placeholder.
                    mDataListLayout.setVisibility(View.VISIBLE);
                    if (!isLoadMore) {
                        mConsumeRecordList.clear();
                    }
                    mConsumeRecordList.addAll(data.getRows());
                    updateConsumeRecordDataList(!isLoadMore);
                    // This check runs after updateConsumeRecordDataList, so on a refresh it
                    // overrides the load-more flag set by setDataListLayoutStatus. Example: a
                    // first page of 4 rows shows the list but disables load-more because 4 < 10,
                    // while a page of exactly 10 leaves it on.
                    if (data.getRows().size() < PAGE_SIZE) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                } else {
                    // On load-more with no rows, the list and the adapter are left untouched and
                    // only the gesture is finished.
                    if (!isLoadMore) {
                        mConsumeRecordList.clear();
                        updateConsumeRecordDataList(!isLoadMore);
                    }
                }
            }
        });
    }

    /**
     * Stops whichever gesture started the request. Only load-more raised pageNo beforehand, so
     * only that path decrements it.
     */
    private void finishFailedLoad(boolean isLoadMore) {
        if (isLoadMore) {
            pageNo--;
            mRefreshLayout.finishLoadMore();
        } else {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * 加载帮助文档地址
     */
    private void loadHelpUrlData() {
        // The help icon becomes visible only when a non-empty URL comes back; a failure leaves the
        // icon in whatever state the layout gave it.
        HelpUrls.requestHelpUrl(this, FunctionCategory.MY_POINTS_HELP.getCode(), new RequestListener2() {
            @Override
            public void OnRequestBegin() {

            }

            @Override
            public void OnRequestComplete() {

            }

            @Override
            public void OnRequestSuccess(String url) {
                if (!StringUtils2.isEmpty(url)) {
                    mHelpUrl = url;
                    mHelpImg.setVisibility(View.VISIBLE);
                } else {
                    mHelpImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnRequestFailure(String message) {

            }
        });
    }

    /**
     * 加载配额总数
     */
    private void loadQuotaCount() {
        // 加载配额总和
        AigcRequestHelper.getInstance().requestQuotaCount(AIModule.REMAINING_QUOTA.getValue(), new AigcRequestHelper.QuotaCallback() {
            @Override
            public void onSuccess(@NonNull Double quotaSum) {
                // The total is unboxed and formatted by StringUtils2.showValidDecimals. On error
                // the text view keeps its previous content.
                mRemainingPointsTv.setText(StringUtils2.showValidDecimals(quotaSum.doubleValue()));
            }

            @Override
            public void onError(@NonNull String errorMsg) {
            }
        });
    }

    private void onRefreshQuotaList() {
        pageNo = 1;
        // The consumption tab hides the completed section, so it is restored from the lists kept
        // from the last quota load before the reload refills them.
        mCompletedListLayout.setVisibility(mQuotaCompletedList.isEmpty() ? View.GONE : View.VISIBLE);
        mNormalListRCV.setAdapter(mQuotaNormalAdapter);
        loadQuotaList(false);
    }

    private void onRefreshConsumeRecordList() {
        pageNo = 1;
        // The completed section belongs only to quotas, so it stays hidden while consumption
        // records use the shared RecyclerView.
        mCompletedListLayout.setVisibility(View.GONE);
        mNormalListRCV.setAdapter(mConsumeRecordAdapter);
        loadConsumeRecordList(false);
    }

    /**
     * Appends each item to the completed or the normal list by isCompletedStatus, keeping server
     * order within each list. Example: rows [A normal, B completed, C normal] add A and C to the
     * normal list and B to the completed list.
     */
    private void separateQuotaData(List<VipQuotaListItemData> list) {
        for (VipQuotaListItemData item : list) {
            if (item.isCompletedStatus()) {
                mQuotaCompletedList.add(item);
            } else {
                mQuotaNormalList.add(item);
            }
        }
    }

    /**
     * 刷新配额列表
     * 更新两个列表：Normal、Completed
     */
    private void updateQuotaDataList(boolean isRefresh) {
        // The screen counts as empty only when both lists are empty, so a page holding only
        // completed quotas still shows the list area with its completed section.
        if (isRefresh) {
            if (mQuotaNormalList.size() > 0 || mQuotaCompletedList.size() > 0) {
                setDataListLayoutStatus(false);
            } else {
                setDataListLayoutStatus(true);
            }
        }
        mQuotaNormalAdapter.updateData(mQuotaNormalList);
        checkCompletedLayoutStatus();
    }

    /**
     * 刷新消费记录列表
     */
    private void updateConsumeRecordDataList(boolean isRefresh) {
        if (isRefresh) {
            if (mConsumeRecordList.size() > 0) {
                setDataListLayoutStatus(false);
            } else {
                setDataListLayoutStatus(true);
            }
        }
        // The adapter is refreshed on both refresh and load-more; only the empty or list layout
        // choice above is limited to refreshes.
        mConsumeRecordAdapter.updateData(mConsumeRecordList);
    }
}

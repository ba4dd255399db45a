/*
 * Runs a keyword search for label papers and lets the user pick one. A search starts from the
 * keyboard action, the search icon or a history chip, and goes through saveStringList. That method
 * records the keyword at the front of a history list of up to ten entries kept in SharedPrefs,
 * resets paging and requests the first page; replies are appended to mItemList by
 * handleLabelTypeListData. Pull-to-refresh, load-more and the state layout's retry all reuse the
 * stored keyword in searchHistory with the shared page counter mPageIndex. Tapping a result opens
 * PaperDetailsActivity, and a returned item is passed back as this activity's own result before it
 * closes.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.type.PaperType;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.SharedPrefs;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.edit.ui.adapter.MaterialKeywordsAdapter;
import com.galnotra.android.edit.ui.bean.LabelPaperListDto;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import app.api.ApiUrls;

import log.AppLog;

import log.Logger;

import printer.DeviceManager;

import toast.ToastUtils;

import util.StringUtils2;

public class SearchPaperActivity extends BaseActivity {

    /**
     * Key under which the keyword history list is read and written in SharedPrefs; initView,
     * saveStringList and the clear button all use it.
     */
    public final static String SEARCH_PAPER_JSON_STRING = "SearchPaperJsonString";
    /**
     * One-based page number sent as pageNo. refreshListData and saveStringList set it back to 1,
     * and loadMoreListData increments it before each request, so handleLabelTypeListData can tell
     * the first page from a later one.
     */
    private int mPageIndex = 1;

    private RecyclerView mListRCV;
    private StateLayout mListStateLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * This initial list is replaced in initLabelTypeListAdapter, which hands the new list to the
     * result adapter, so rows belong in the field's list only after that call.
     */
    private ArrayList<LabelPaperListItem> mItemList = new ArrayList<LabelPaperListItem>();
    private BaseQuickAdapter mListAdapter;

    /**
     * Builds the launch intent, placing the paper info under the extra key "editor_paper_info".
     */
    public static Intent createIntentWithPaperInfo(Context context, PaperInfo paperInfo) {

        Intent intent = new Intent(context, SearchPaperActivity.class);
        intent.putExtra("editor_paper_info", paperInfo);

        return intent;
    }

    /**
     * Starts the activity with plain startActivity, so the caller receives no result, unlike the
     * result relayed from the details screen.
     */
    public static void entryWithPaperInfo(Context context, PaperInfo paperInfo) {

        Intent intent = createIntentWithPaperInfo(context, paperInfo);
        context.startActivity(intent);

    }


    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_search_paper;
    }

    @Override
    public void initView() {
        // mListStateLayout and mStateLayout are looked up by the same id, so both fields refer to
        // one view that is shared by the result list and the search state.
        mListStateLayout = (StateLayout) findViewById(R.id.act_slp_list_state_layout);
        mListRCV = (RecyclerView) findViewById(R.id.act_slp_list_rcv);
        // 历史搜索关键字的RecyclerView
        recyclerView = findViewById(R.id.act_vip_point_normal_rcv);
        mConstraintSearch = findViewById(R.id.constraint_search); // 获取历史搜索记录的容器
        mEtContent = findViewById(R.id.view_et_content); // 获取输入框引用
        mStateLayout = findViewById(R.id.act_slp_list_state_layout);

        // Every edit shows the history chips and hides the result state layout, so typing after a
        // search returns the screen to history mode; the history container stays hidden when
        // keywords is empty. The watcher reads keywords and mIvDelete, which are assigned further
        // down in initView, before any typing can reach it.
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 在文本改变之前调用
                recyclerView.setVisibility(View.VISIBLE);
                if (keywords.size() > 0) {
                    mConstraintSearch.setVisibility(View.VISIBLE);
                } else {
                    mConstraintSearch.setVisibility(View.GONE);
                }
                mStateLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 文本改变中调用
                // 当文本长度大于0时，显示删除按钮；否则隐藏删除按钮
                if (charSequence.length() > 0) {
                    mIvDelete.setVisibility(View.VISIBLE);
                } else {
                    mIvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 文本改变之后调用
            }
        });
        // 设置编辑文本框受监听事件
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@Nullable TextView v, int actionId, @Nullable KeyEvent event) {
                // 键盘搜索操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // IME_ACTION_SEARCH is consumed by returning true even when the input is
                    // empty, in which case only the toast is shown.
                    if (v != null) {
                        String inputContent = v.getText().toString(); // 获取输入框内容
                        AppLog.d("键盘搜索：" + inputContent);
                        // 首先判断输入框内容是否为空
                        if (!StringUtils2.isEmpty(inputContent)) {
                            //隐藏键盘
                            forceHideKeyboardWithWindow(mContext);
                            // 再接受输入框内容后，需要保存到本地，同时需要更新适配器也就是更新UI界面
                            // 调用RecyclerView显示数据
                            // 将输入框内容添加到本地，然后 保存到本地
                            saveStringList(inputContent);
                        } else {
                            ToastUtils.showLong(getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords));
                        }
                    }
                    // 事件已被处理
                    return true;
                }
                // 返回false的话，事件就没有被完全处理，可能会继续传递给其他的监听器。
                return false;
            }
        });

        mIvDelete = findViewById(R.id.view_iv_delete);
        // 返回
        mIvBack = findViewById(R.id.iv_back);
        mViewSearch = findViewById(R.id.view_iv_search);
        // The search icon follows the same path as the keyboard action: hide the keyboard, then
        // call saveStringList, which records the keyword and requests page 1.
        mViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取输入数据
                String keyword = mEtContent.getText().toString();
                AppLog.d("搜索按钮：" + keyword);
                if (!StringUtils2.isEmpty(keyword)) {
                    //隐藏键盘
                    forceHideKeyboardWithWindow(mContext);
                    // 再接受输入框内容后，需要保存到本地，同时需要更新适配器也就是更新UI界面
                    // 调用RecyclerView显示数据
                    saveStringList(keyword);
                } else {
                    ToastUtils.showLong(getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords));
                }
            }

        });
        // Closes the screen with a fade transition and sets no result.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        // Clearing the text fires the watcher, which hides this delete button again and shows the
        // history chips. The keyboard is reopened through post, so that call runs after this click
        // has been handled and focus is in place.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 清空输入文本框的内容
                mEtContent.setText("");
                mEtContent.requestFocus();
                mEtContent.post(this::requestInputFocus /* 请求输入法焦点 */);
                // 再次检查是需要显示历史搜索记录的容器还是加载动画容器
                if (keywords.size() > 0) {
                    // 有以前的搜索记录
                    mConstraintSearch.setVisibility(View.VISIBLE);
                } else {
                    mConstraintSearch.setVisibility(View.GONE);
                }
            }

            // Kept inside the listener so it can be passed to post as a method reference.
            private void requestInputFocus() {
                forceShowKeyboard(SearchPaperActivity.this, mEtContent);
            }
        });
        llNoContent = findViewById(R.id.no_content);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.act_slp_list_refresh);

        // initListener needs mRefreshLayout and mStateLayout, and initLabelTypeListAdapter needs
        // mListRCV, so both calls must stay after those lookups.
        initListener();
        initLabelTypeListAdapter();

        // 设置RecyclerView的布局管理器
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);

        // 从本地缓存获取数据
        keywords = SharedPrefs.getStringList(SEARCH_PAPER_JSON_STRING);
        // 判断集合中至少包含一个元素
        if (keywords.size() > 0) {
            // 有以前的搜索记录
            mConstraintSearch.setVisibility(View.VISIBLE);
        } else {
            mConstraintSearch.setVisibility(View.GONE);
        }

        // 创建适配器并设置到RecyclerView
        adapter = new MaterialKeywordsAdapter(keywords);
        recyclerView.setAdapter(adapter);
        // 设置关键字的点击事件，同时将被点击的字再次更新到历史搜索记录中
        adapter.setOnItemClickListener(new MaterialKeywordsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 点击了关键字
                if (keywords != null) {
                    String clickedKeyword = keywords.get(position); // 获取被点击的字
                    mEtContent.setText(clickedKeyword); // 把点击到的字填充进输入框
                    mEtContent.requestFocus();
                    mEtContent.post(this::moveCursorToEnd /* 光标移动到最后 */);

                    saveStringList(clickedKeyword);
                }
            }
            // 移动光标
            private void moveCursorToEnd() {
                mEtContent.setSelection(mEtContent.getText().length());
            }
        });


        // Clears history from both storage and memory. keywords is emptied rather than set to
        // null, so later searches can refill it.
        ImageView imgClean = (ImageView) findViewById(R.id.img_clean);
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPrefs.removeKey(SEARCH_PAPER_JSON_STRING);
                if (keywords != null) {
                    keywords.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // 再次检查是需要显示历史搜索记录的容器还是加载动画容器
                mConstraintSearch.setVisibility(View.GONE);
            }
        });
    }

    private MaterialKeywordsAdapter adapter;
    private StateLayout mStateLayout; // 搜索状态
    private RecyclerView recyclerView; // 历史搜索关键字的RecyclerView
    private List<String> keywords; // 所有的字
    private ConstraintLayout mConstraintSearch; // 搜索容器
    private BaseEditText mEtContent; // 输入框
    private ImageView mIvDelete; // 删除按钮
    private ImageView mIvBack; // 返回按钮
    private AppCompatImageView mViewSearch; // 搜索按钮


    /**
     * Pull-to-refresh reloads from page 1. Load-more hides the keyboard and fetches the next page.
     * The state layout's retry reloads the current page with the stored keyword.
     */
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refreshListData());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            forceHideKeyboardWithWindow(mContext);

            loadMoreListData();
        });
        mStateLayout.onLoading((view, o) -> {
            loadLabelPaperList(searchHistory);
            return null;
        });
    }


    /**
     * Called on the UI thread with each successful reply. Rows are appended to mItemList, so a new
     * search must clear it first, as refreshListData and saveStringList do. Empty or null replies
     * count as no results only on page 1; on later pages they end the load-more as unsuccessful
     * and keep the rows already shown.
     */
    private void handleLabelTypeListData(LabelPaperListDto labelPaperList) {
        mRefreshLayout.finishRefresh();

        if (labelPaperList != null) {
            List<LabelPaperListItem> rows = labelPaperList.getRows();
            if (rows != null && rows.size() > 0) {
                mItemList.addAll(rows);
                // After each page, the adapter is given the whole accumulated list, not just the
                // new rows.
                mListAdapter.setList(mItemList);
                // 判断是否已经是最后一页
                int total = labelPaperList.getTotal();
                // The last page is detected by comparing the number of rows gathered so far with
                // the total the server reports. For example, with pageSize 10 and total 23, this
                // matches on page 3, when 23 rows have been collected. Reaching or passing the
                // total also ends paging.
                if (mItemList.size() >= total) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setNoMoreData(false);
                }
                mListStateLayout.showContent();
                // Load-more is re-enabled whenever rows arrive, because an empty first page turns
                // it off.
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                if (mPageIndex == 1) {
                    mListStateLayout.showEmpty();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        } else {
            // A null response on a later page only ends the load-more.
            if (mPageIndex == 1) {
                mListStateLayout.showEmpty();
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * 显示标签纸类型列表
     */
    private void initLabelTypeListAdapter() {
        // The new list replaces the field's initial one and becomes the adapter's data; later code
        // mutates this list instead of reassigning it.
        mItemList = new ArrayList<LabelPaperListItem>();
        mListAdapter = new BaseQuickAdapter<LabelPaperListItem, BaseViewHolder>(R.layout.item_label_paper_list, mItemList) {
            // 完成实例化adapter
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, LabelPaperListItem labelPaperListItem) {
                baseViewHolder.setText(R.id.text_label_name, labelPaperListItem.getName());
                float labelWidth = labelPaperListItem.getLabelWidth();
                float labelHeight = labelPaperListItem.getLabelHeight();
                boolean typeContinuous = labelPaperListItem.isPaperTypeContinuous();
                boolean isHorizontalDirection = labelPaperListItem.isHorizontalDirection();
                // Continuous paper shows one dimension only: the height in the horizontal
                // direction and the width otherwise. Other paper shows width×height, with each
                // value passed through StringUtils2.showValidDecimals.
                if (typeContinuous) {
                    // 连续纸
                    if (isHorizontalDirection) {
                        // 横向
                        baseViewHolder.setText(R.id.text_label_size, "(" + StringUtils2.showValidDecimals(labelHeight) + "mm)");

                    } else {
                        // 纵向
                        baseViewHolder.setText(R.id.text_label_size, "(" + StringUtils2.showValidDecimals(labelWidth) + "mm)");
                    }
                } else {
                    baseViewHolder.setText(R.id.text_label_size, "(" + StringUtils2.showValidDecimals(labelWidth) + "×" + StringUtils2.showValidDecimals(labelHeight) + "mm)");
                }

                RatioImageView paperImage = baseViewHolder.getView(R.id.item_paper_image);
                // The type icon comes from PaperType.getPaperImageById for the item's type, and
                // the preview is loaded from the item's image value into the RatioImageView.
                baseViewHolder.setImageResource(R.id.image_label_paper_type, PaperType.getPaperImageById(labelPaperListItem.getType()));
                ImageLoaderUtils.loadPaperImage(SearchPaperActivity.this.mContext, labelPaperListItem.getImage(), paperImage);

            }
        };
        mListRCV.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListRCV.setLayoutManager(layoutManager);
        mListRCV.setAdapter(mListAdapter);
        // Adds spacing between results, converting 8 dp to pixels for the current screen density.
        mListRCV.addItemDecoration(new MediaGridInset(1, DensityUtils.dip2px(mContext, 8.0f), false));
        // The bounds check turns a position outside mItemList, for example after a new search has
        // cleared the list, into a logged warning instead of an exception. The item is passed to
        // the event reporter before the details screen opens.
        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // 检查列表非空且位置有效
                if (mItemList != null && !mItemList.isEmpty() && position < mItemList.size()) {
                    LabelPaperListItem item = mItemList.get(position);
                    Logger.d(item.toString());
                    // 埋点
                    LabelPrintEventReporter.getInstance().injectionPaperInfo(item);


                    handleItemClick(item);
                } else {
                    Logger.w("Item list is empty or invalid position.");
                }
            }
        });
    }

    /**
     * Opens the details screen for the tapped item, passing it under "labelPaperItem"; the outcome
     * arrives in paperDetailLauncher.
     */
    private void handleItemClick(LabelPaperListItem labelPaperItem) {
        Intent intent = new Intent(this, PaperDetailsActivity.class);
        intent.putExtra("labelPaperItem", labelPaperItem);
        paperDetailLauncher.launch(intent);
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed and before it starts, as the ActivityResult APIs require. Only a RESULT_OK reply
     * that carries a "result_label_item" extra finishes this screen, which hands the same item
     * back under the same key; any other reply leaves the search open.
     */
    private final ActivityResultLauncher<Intent> paperDetailLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        LabelPaperListItem paperItem = (LabelPaperListItem) data.getSerializableExtra("result_label_item");
                        if (paperItem != null) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("result_label_item", paperItem);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    }
                }
            });


    /**
     * The keyword of the current search, set only by saveStringList. Refresh, load-more and retry
     * send it again, so later pages match the first; before any search it is null.
     */
    private String searchHistory;


    // 加载标签纸列表
    private void loadLabelPaperList(String searchHistory) {
        // Requests page mPageIndex with ten items per page. The device name is sent as dev only
        // when it is not blank, and searchName only when the keyword is non-empty. Each callback
        // dismisses the progress dialog shown here.
        showMessageDialog();
        // 请求参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", mPageIndex);
        paramsMap.put("pageSize", 10);
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (!StringUtils.isBlank(devices.getDevicesName())) {
            paramsMap.put("dev", devices.getDevicesName());
        }
        if (!StringUtils2.isEmpty(searchHistory)) {
            paramsMap.put("searchName", searchHistory);
        }
        // 发起post请求
        post(ApiUrls.PAPER_LABEL_TYPE_LIST, paramsMap, new AppDataBeanConvert<>(LabelPaperListDto.class), new IAppRequestCallBack<LabelPaperListDto>() {
            // On error, the history chips are hidden and the state layout shows the message, and
            // then the refresh and load-more indicators are stopped as failed on the UI thread.
            // mPageIndex is not rolled back, so after a failed load-more it still points at the
            // page that failed, and a retry asks for that page again.
            @Override
            public void OnRequestError(String errorMsg) {
                recyclerView.setVisibility(View.GONE);
                mStateLayout.showEmpty();
                mStateLayout.showError(errorMsg);
                runOnUiThread(() -> {
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                    dismissMessageDialog();
                });
            }

            // Handled the same way as OnRequestError, with the message taken from the server
            // response.
            @Override
            public void OnRequestFailure(AppResponse response) {
                recyclerView.setVisibility(View.GONE);
                mStateLayout.showEmpty();
                mStateLayout.showError(response.getMsg());
                runOnUiThread(() -> {
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                    dismissMessageDialog();
                });
            }

            // The state layout switches to content first; the rows are then merged and the dialog
            // closed on the UI thread.
            @Override
            public void OnRequestSuccess(LabelPaperListDto dto) {
                mStateLayout.showContent();
                runOnUiThread(() -> {
                    handleLabelTypeListData(dto);
                    dismissMessageDialog();
                });
            }
        });
    }

    /**
     * The counter is advanced before the request, so loadLabelPaperList sends the next page
     * number.
     */
    private void loadMoreListData() {
        mPageIndex++;
        loadLabelPaperList(searchHistory);
        llNoContent.setVisibility(View.GONE);
    }

    /**
     * Page and list are reset before the request, so the reply's rows become the whole list
     * instead of being appended to the old results.
     */
    private void refreshListData() {
        mPageIndex = 1;
        mItemList.clear();
        mListAdapter.notifyDataSetChanged();
        loadLabelPaperList(searchHistory);
        llNoContent.setVisibility(View.GONE);
    }

    /**
     * Hidden whenever a refresh or load-more starts.
     */
    private ConstraintLayout llNoContent;

    /**
     * Starts a new search for newString and records it in history. Without a network connection it
     * only shows the connection error and returns, so the keyword is neither saved nor searched.
     */
    private void saveStringList(String newString) {
        if (!NetworkUtils.isNetworkConnected()) {
            mConstraintSearch.setVisibility(View.GONE);
            dismissMessageDialog();
            mStateLayout.setVisibility(View.VISIBLE);
            mStateLayout.showEmpty();
            mStateLayout.showError(getString(com.talranex.resources.R.string.xb_FailToConnect));
            return;
        }
        // The previous search's results are dropped and paging restarts at page 1 before the new
        // keyword is stored in searchHistory.
        mItemList.clear();
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
        mPageIndex = 1;
        searchHistory = newString;
        recyclerView.setVisibility(View.GONE);

        // 将历史记录隐藏
        mConstraintSearch.setVisibility(View.GONE);

        mStateLayout.setVisibility(View.VISIBLE);

        // 查看缓存中是否有当前新加字的数据，有的话需要将当前新加字置顶
        List<String> updateList = SharedPrefs.getStringList(SEARCH_PAPER_JSON_STRING);
        // Removing and then reinserting moves a repeated keyword to the front without duplicates.
        // For example, with ten stored entries a through j, searching k gives eleven and the last
        // entry, j, is dropped; searching c just moves c to the front and the size stays ten. Only
        // one entry is ever dropped, which holds the list at ten because each call adds at most
        // one.
        updateList.remove(newString); // 删除缓存中不在顶部的这个字
        updateList.add(0, newString); // 然后将这个字添加到缓存第一个
        if (updateList.size() > 10) {
            updateList.remove(updateList.size() - 1);
        }
        // keywords is refilled in place, and the updated list is written back to SharedPrefs
        // before the adapter is notified.
        if (keywords != null) {
            keywords.clear(); // 清空搜索条目
            keywords.addAll(updateList);
        }
        SharedPrefs.saveStringList(SEARCH_PAPER_JSON_STRING, updateList);
        adapter.notifyDataSetChanged();

        // 请求数据
        loadLabelPaperList(newString);
    }

    /**
     * 在用户点击 EditText 后，尝试强制弹出键盘并将焦点聚焦到 EditText 上
     * @param editText 被点击的 EditText
     */
    public static void forceShowKeyboard(Activity activity, View editText) {
        // Does nothing when either argument is null or the input method service is unavailable.
        // SHOW_IMPLICIT marks the request as one the user did not make explicitly.
        if (activity != null && editText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // 请求编辑文本获得焦点
                editText.requestFocus();
                // 显示输入法
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * 隐藏输入法
     */
    public static void forceHideKeyboardWithWindow(Activity activity) {
        // Hides the keyboard using the decor view's window token, so it works whichever view in
        // the window has focus. HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED
        // in place.
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusView = activity.getWindow().getDecorView();
            if (focusView != null) {
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}

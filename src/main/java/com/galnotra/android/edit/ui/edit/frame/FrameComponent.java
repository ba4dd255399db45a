/*
 * Builds the frame menu of the label editor and a search popup for border images. The bottom tabs
 * switch between an alignment panel (index 0) and a paged frame list that FrameHelper loads once
 * during construction. showSearchPopup inflates the search views, stores them in fields and wires
 * their listeners. search() and the refresh and load-more callbacks then fill them through
 * requestBorders, which posts the page request and passes the result to onBordersLoaded or
 * onBordersFailed on the UI thread. pageNo, searchKeyword, allBorders and borderList hold the
 * paging state shared by these paths. Choosing a frame either restyles the currently selected view
 * of the edit layout or adds a new frame image, and then closes the popup.
 */
package com.galnotra.android.edit.ui.edit.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.devices.Devices;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.SharedPrefs;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.cache.CacheMode;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.edit.ui.adapter.MaterialKeywordsAdapter;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.FeedbackBottomSheetDialogFragment;
import com.galnotra.android.edit.ui.widget.GridSpaceItemDecoration;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import log.Logger;

import printer.DeviceManager;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ui.base.BaseEditView;

import util.StringUtils2;

import app.api.ApiUrls;

import com.galnotra.android.edit.ui.utils.ImageLoader;

import http.AppHttp;

/**
 * An editor menu panel built on BaseEditView; it reads views by id from the layout named in
 * getContentView and acts on the EditMainLayout held as printLayout.
 */
public class FrameComponent extends BaseEditView {

    public SlidingTabLayout tabLayout;
    public CommonAlignmentLayout alignmentLayout;
    public View menuBarItemFrame;
    public ViewPager viewPager;
    public TabBottomItemLayout bottomTabLayout;

    public StateLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public StateLayout listStateLayout;
    public RecyclerView frameRecycler; // 用于展示搜索边框的RecyclerView
    /**
     * Handed to FrameHelper.loadDataAndInitViews, which receives the list itself and may fill it
     * with the pages it builds.
     */
    public List<EnableEmptyRecycleView> recycleViews= new ArrayList<>();
    /**
     * The page sent to the border list request. search and resetList reset it to 1, loadNextPage
     * raises it, and onBordersFailed lowers it again, but never below 1.
     */
    public int pageNo = 1;
    /**
     * The keyword of the last search. requestBorders adds it as "word" only when it is non-empty,
     * so refresh, load-more and retry all repeat the last search.
     */
    public String searchKeyword;
    /**
     * Every row received since the last reset. onBordersLoaded compares its size with the server
     * total to decide whether more pages exist.
     */
    public final List<BorderResourceModel.ResourceBorder> allBorders = new ArrayList<>();
    /**
     * This is the list passed to frameAdapter's constructor. Field initializers run in textual
     * order, so it already exists when the adapter field further down is created.
     */
    public List<BorderResourceModel.ResourceBorder> borderList = new ArrayList<>();
    public RecyclerView searchResultRecycler;
    /**
     * Null until showSearchPopup reads it from SharedPrefs. keywordsAdapter shares this same
     * instance, which is why search() changes its contents in place instead of assigning a new
     * list.
     */
    public List<String> searchHistoryList;
    public MaterialKeywordsAdapter keywordsAdapter;
    /**
     * The SharedPrefs key under which the search history is stored as a string list. It is read,
     * rewritten and removed in showSearchPopup and search.
     */
    public static final String KEY_FRAME_SEARCH_JSON = "FrameSearchJsonString";
    /**
     * This field, and the other popup views below it, are assigned only inside showSearchPopup.
     * Methods that touch them, such as resetList, loadNextPage and onBordersLoaded, need the popup
     * to have been opened first.
     */
    public ConstraintLayout emptyLayout;
    public CardView feedbackCard; // 反馈按钮
    public ConstraintLayout historyLayout;
    public ImageView deleteIcon;

    /**
     * initView runs right after the super constructor and looks views up by id at once, so those
     * views must be findable as soon as super returns.
     */
    public FrameComponent(Context context, ViewGroup superView, EditMainLayout printLayout) {
        super(context, superView, printLayout);

        initView();

    }

    /**
     * Forwards an activity result to the feedback sheet, if one is showing. It is found by the
     * same "feedback_dialog" tag used when the feedback card opens it. The context must be an
     * EditorActivity, or the cast fails.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(context == null) return;
        AppCompatActivity activity = ((EditorActivity) context);
        Fragment existingFragment = activity.getSupportFragmentManager().findFragmentByTag("feedback_dialog");
        if (existingFragment instanceof FeedbackBottomSheetDialogFragment) {
            // 调用 Fragment 的自定义方法
            ((FeedbackBottomSheetDialogFragment) existingFragment).onHostActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Intentionally empty: selection changes in the edit layout do not refresh this panel.
     */
    @Override
    public void update(ViewParamsBean viewParamsBean) {

    }

    /**
     * Supplies the layout resource that initView's findViewById calls are resolved against.
     */
    @Override
    public int getContentView() {
        return R.layout.menu_frame_new;
    }

    /**
     * Finds the header, pager and tab views, colours the sliding tabs, and fills the bottom tab
     * bar with two labels: alignment, then frame. It then starts loading the frames.
     */
    @Override
    public void initView() {
        alignmentLayout = findViewById(R.id.menu_common_align_layout);
        // INVISIBLE, not GONE, so the panel keeps its place in the layout while hidden. showFrame
        // later switches it between VISIBLE and GONE.
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);

        menuBarItemFrame = findViewById(R.id.menu_bar_item_frame);
        menuBarItemFrame.setVisibility(View.VISIBLE);

        stateLayout = findViewById(R.id.state_layout);
        stateLayout.setVisibility(View.VISIBLE);
        tabLayout = findViewById(R.id.act_vip_point_tab_layout);
        tabLayout.setIndicatorColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_282828));
        tabLayout.setTextSelectColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_282828));
        tabLayout.setTextUnselectColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5));

        viewPager = findViewById(R.id.vp_frame);

        bottomTabLayout = findViewById(R.id.tbil_bottom_tab);
        // Double-brace initialisation: this creates an anonymous ArrayList subclass whose instance
        // block adds the two tab labels in order.
        List<String> stringList = new ArrayList<String>(){{
            add(getResources().getString(com.talranex.resources.R.string.str_alignment));
            add(getResources().getString(com.talranex.resources.R.string.str_frame));
        }};
        bottomTabLayout.setData(stringList);
        // The list always has two entries here, so index 1 (the frame tab) starts selected. That
        // matches the hidden alignment panel and the visible state layout above, because showFrame
        // is not called at this point.
        bottomTabLayout.setSelectItem(stringList.size() > 1 ? 1 : 0);
        bottomTabLayout.setOnItemClickListener(this::onTabItemClick);

        ImageView ivSearch = findViewById(R.id.img_search);
        // The search icon opens the search popup. A new popup, with new views, is built on every
        // tap.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchPopup();
            }
        });

        // Runs once, from the constructor; after that, only the search popup requests data.
        loadFrames();
    }

    // 加载边框
    private void loadFrames() {
        // FrameHelper builds the tabs and pages and reports each picked frame through the
        // listener. If the edit layout has a current view, handleFrameSelection applies the frame
        // to it using its current params. Otherwise addFrameImageIntoPrintEdit inserts the frame
        // as a new element.
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.showLoading();

        FrameHelper.loadDataAndInitViews(getComponent(), stateLayout, viewPager, tabLayout, menuBarItemFrame,
                printLayout, recycleViews, new FrameHelper.FrameSelectionListener() {
                    @Override
                    public void onFrameSelected(Bitmap bitmap, String url, EditMainLayout layout, BorderResourceModel.ResourceBorder border) {
                        if (layout.isNowView()) {
                            ViewParamsBean nowParams = layout.getNowParams();
                            FrameHelper.handleFrameSelection(layout.getNowView(),
                                    nowParams, url, layout, border);
                        } else {
                            FrameHelper.addFrameImageIntoPrintEdit(layout, border);
                        }
                    }
                });
    }

    /**
     * Position 0 shows the alignment panel and hides the frame list. Any other position does the
     * reverse; with the two tabs built in initView, that means position 1.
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

    /**
     * Registered as the bottom tab bar's click listener in initView; the clicked item itself is
     * ignored.
     */
    public final void onTabItemClick(TabBottomItem tabBottomItem, int position) {
        showFrame(position);
    }

    /**
     * 下拉刷新监听
     */
    public final void onRefreshRequested(RefreshLayout refreshLayout) {
        // A pull-to-refresh restarts paging from page 1 with the current keyword.
        resetList();
    }

    /**
     * 重置列表数据
     */
    public final void resetList() {
        // Both lists are cleared so that the next page-1 result is not appended to old rows, and
        // allBorders starts counting toward the total from zero again. emptyLayout must already
        // come from the popup.
        pageNo = 1;
        if (borderList != null) {
            borderList.clear();
            frameAdapter.notifyDataSetChanged();
        }
        allBorders.clear();
        requestBorders(searchKeyword);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 上拉加载监听
     */
    public final void onLoadMoreRequested(RefreshLayout refreshLayout) {
        // Registered by setListeners as the load-more callback of the popup's refresh layout.
        loadNextPage();
    }

    /**
     * 查询下一页数据
     */
    public final void loadNextPage() {
        // pageNo is raised before the request is sent and is lowered again if the request fails, so
        // the next load-more asks for the same page.
        pageNo++;
        requestBorders(searchKeyword);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Example: if page 3 fails, pageNo goes back to 2, and the next load-more requests page 3
     * again. On page 1 it stays at 1. Both indicators are finished as failed, because the failure
     * may come from either a refresh or a load-more.
     */
    private void onBordersFailed() {
        if (pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * 加载边框列表
     */
    public final void requestBorders(String word) {
        // Sends pageNo, a fixed pageSize of 20, the connected device name (only when DeviceManager
        // has a device), priority 0, and the keyword (only when it is non-empty). The result goes
        // to one of three callbacks.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        Devices devices = DeviceManager.getInstance(stateLayout.getContext()).getDevices();
        if(null != devices) {
            params.put("device", devices.getDevicesName());
        }
        params.put("priority", 0);
        if (!StringUtils2.isEmpty(word))
            params.put("word", word);
        AppHttp.getAppRequest().post(ApiUrls.BORDER_LIST, CacheMode.REQUEST_FAILED_READ_CACHE,
                params, new AppDataBeanConvert<>(BorderResourceModel.class),
                new IAppRequestCallBack<BorderResourceModel>() {
                    // The transport-level error path; it carries only a message string.
                    @Override
                    public void OnRequestError(String msg) {
                        // showError runs after showEmpty, so the error state with its retry is what
                        // stays visible. These calls run on the callback's thread, while the dialog
                        // dismissal is posted to the UI thread.
                        listStateLayout.showEmpty();
                        listStateLayout.showError(msg);
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBordersFailed();
                                ((EditorActivity) context).dismissMessageDialog();
                            }
                        });
                    }

                    // Same handling as OnRequestError, except that the shown message comes from
                    // the server response.
                    @Override
                    public void OnRequestFailure(AppResponse appResponse) {
                        listStateLayout.showEmpty();
                        listStateLayout.showError(appResponse.getMsg());
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBordersFailed();
                                ((EditorActivity) context).dismissMessageDialog();
                            }
                        });
                    }

                    // listStateLayout switches to content before the rows are applied.
                    // onBordersLoaded then runs on the UI thread and also handles a null model.
                    // Every outcome calls dismissMessageDialog, which matches the
                    // showMessageDialog calls made by the search button and the history click.
                    @Override
                    public void OnRequestSuccess(@Nullable BorderResourceModel model) {
                        listStateLayout.showContent();
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBordersLoaded(model);
                                ((EditorActivity) context).dismissMessageDialog();
                            }
                        });
                    }
                });
    }

    /**
     * 处理加载完成后的边框数据
     */
    public final void onBordersLoaded(@Nullable BorderResourceModel borderRes) {
        // The refresh indicator is finished first in every case, because a page-1 load may have
        // come from a pull-to-refresh. Rows are appended to both allBorders and borderList. The
        // adapter is then given a fresh copy of the full borderList, so each page shows all rows
        // gathered so far.
        refreshLayout.finishRefresh();
        if (borderRes == null) {
            // A null model on the first page turns load-more off. On later pages the method ends
            // the load-more indicator as unsuccessful and returns.
            if (pageNo == 1) {
                // 如果在请求第一页时,data==null,禁用上拉加载更多功能
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.finishLoadMore(false);
            }
            return;
        }

        // Null rows and an empty rows list are treated the same, in the else branch below.
        List<BorderResourceModel.ResourceBorder> rows = borderRes.getRows();
        if (rows != null && rows.size() > 0) {
            allBorders.addAll(rows);
            borderList.addAll(rows);
            frameAdapter.setNewData(new ArrayList<>(borderList));

            int borderTotal = borderRes.getTotal();
            // The end of paging is found by comparing the number of rows gathered with the server
            // total. For example, with a total of 45 and pages of 20, pages 1 and 2 give 40 and
            // page 3 brings it to 45, so "no more data" is shown. Reaching or passing the total
            // also ends paging.
            if (allBorders.size() >= borderTotal) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
                // Clears any earlier no-more-data state, so load-more works again after a refresh
                // or a new search.
                refreshLayout.setNoMoreData(false);
            }
            // 成功返回数据,启用上拉加载更多功能
            refreshLayout.setEnableLoadMore(true);
            // 显示内容列表
            emptyLayout.setVisibility(View.GONE);
            // The grid is shown only when a page brought at least one row.
            frameRecycler.setVisibility(View.VISIBLE);
        } else {
            // An empty first page means the search found nothing, so the empty layout with its
            // feedback card takes the grid's place. An empty later page only ends the load-more as
            // failed.
            if (pageNo == 1) {
                // 如果在空返回了第一页,则禁用上拉加载更多功能
                refreshLayout.setEnableLoadMore(false);

                // 显示空布局
                emptyLayout.setVisibility(View.VISIBLE);
                frameRecycler.setVisibility(View.GONE);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * 正常数据列表适配器
     */
    public BaseQuickAdapter<BorderResourceModel.ResourceBorder, BaseViewHolder> frameAdapter = new BaseQuickAdapter<BorderResourceModel.ResourceBorder, BaseViewHolder>(R.layout.rv_item_frame, borderList) {
        // Binds one cell of the two-column result grid. The VIP badge shows only when isVip is 1.
        // The image loads asynchronously at original size; when it arrives it is set on the cell
        // and also stored on the item. The popup's click handler needs that stored bitmap, so a
        // cell tapped before its image arrives only shows a toast.
        @Override
        public void convert(@NonNull BaseViewHolder baseViewHolder, BorderResourceModel.ResourceBorder item) {
            ImageView imageView = baseViewHolder.getView(R.id.iv_frame);
            AppCompatImageView imageVip = baseViewHolder.getView(R.id.image_vip);
            if (item.getIsVip() == 1) {
                imageVip.setVisibility(View.VISIBLE);
            } else {
                imageVip.setVisibility(View.GONE);
            }
            final String url = item.getImage();
            ImageLoaderUtils.loadImageOriginal(getContextForList(), url, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                    item.setBitmap(resource);
                }
            });
        }
    };

    /**
     * 刷新和加载更多
     */
    public final void setListeners() {
        // Called from showSearchPopup each time the popup opens. Each opening creates a new
        // refresh layout and state layout, so their listeners have to be wired again.
        refreshLayout.setOnRefreshListener((RefreshLayout) -> this.onRefreshRequested(RefreshLayout));
        refreshLayout.setOnLoadMoreListener((RefreshLayout) -> this.onLoadMoreRequested(RefreshLayout));
        listStateLayout.onLoading((view, o) -> onLoadingRetry(view, o));
    }

    /**
     * 错误界面重试
     */
    public final Unit onLoadingRetry(View v, Object o) {
        // The retry action of the list's error state. It clears the shown rows and repeats the
        // request with the same keyword, leaving pageNo and allBorders as they are. It returns
        // null where the Kotlin callback expects Unit.
        if (borderList != null) {
            borderList.clear();
            frameAdapter.notifyDataSetChanged();
        }
        requestBorders(searchKeyword);
        return null;
    }

    /**
     * Builds the search popup from scratch. The guide page overlay is shown behind it. The popup's
     * views are stored in fields that the paging methods use. The text field, the search button,
     * the clear-history button and the history chips all lead into search(). The popup is placed
     * above the navigation bar, and a picked result is applied to the edit layout. On dismiss, the
     * keyboard and the overlay are hidden again.
     */
    public final void showSearchPopup() {
        // 2/3的屏幕高度
        if (context instanceof EditorActivity) {
            if (((EditorActivity) context).mConstraintGuidePage != null) {
                ((EditorActivity) context).mConstraintGuidePage.setVisibility(View.VISIBLE);
            }
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_search_layout, null);
        int popWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer arithmetic multiplies before dividing; for example, a 2400 px tall display gives
        // 2400 * 2 / 3 = 1600 px.
        int popHeight = context.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        ConstraintLayout constraintSearch = popupView.findViewById(R.id.constraint_search);
        historyLayout = popupView.findViewById(R.id.constraint_search_historical);
        BaseEditText etSearch = popupView.findViewById(R.id.view_et_content);
        // Editing the query brings the history chips back in place of the results. The history
        // block appears only if entries exist, and getAlignmentLayout returns listStateLayout,
        // which is hidden here. onTextChanged shows the delete icon only while the text is
        // non-empty.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchResultRecycler.setVisibility(View.VISIBLE);
                if(getSearchHistoryList().size()>0){
                    getHistoryLayout().setVisibility(View.VISIBLE);
                }else{
                    getHistoryLayout().setVisibility(View.GONE);
                }
                getAlignmentLayout().setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > 0){
                    getDeleteIcon().setVisibility(View.VISIBLE);
                }else {
                    getDeleteIcon().setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@Nullable TextView v, int actionId, @Nullable KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it, even
                // when the network check fails or the query is empty; every other action returns
                // false, so the default handling still applies. Unlike the search button, this
                // path does not show the message dialog first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(v!=null){
                        if (!NetworkUtils.isNetworkConnected()) {
                            ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                            return true;
                        }
                        String query = v.getText().toString();
                        Logger.d("键盘搜索：" + query);
                        // 处理搜索逻辑
                        if (!StringUtils2.isEmpty(query)) {
                            hideKeyboard(popupView);
                            search(query);
                        } else {
                            ToastUtils.showLong(getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords));
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        ImageView imgClean = popupView.findViewById(R.id.img_clean);
        searchResultRecycler = popupView.findViewById(R.id.act_vip_point_normal_rcv);
        LinearLayout lineSearch = popupView.findViewById(R.id.line_search);
        deleteIcon = popupView.findViewById(R.id.view_iv_delete);
        emptyLayout = popupView.findViewById(R.id.no_content);
        // The feedback card sits inside the empty layout, so it can only be reached after a search
        // that found nothing. It opens the sheet under the "feedback_dialog" tag, passing the
        // current search keyword. After a submit, getTabLayout returns this same card, which is
        // disabled so it cannot be used again.
        feedbackCard = emptyLayout.findViewById(R.id.act_feedback);
        feedbackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContextForRefresh() instanceof EditorActivity) {
                    FeedbackBottomSheetDialogFragment fragment = FeedbackBottomSheetDialogFragment.newInstance(4, 3, -1, getSearchKeyword(), new ArrayList<>());
                    fragment.show(((EditorActivity) getContextForActivity()).getSupportFragmentManager(), "feedback_dialog");

                    // 添加回调监听
                    fragment.setOnFeedbackSubmitListener(new FeedbackBottomSheetDialogFragment.OnFeedbackSubmitListener() {
                        @Override
                        public void onFeedbackSubmitted() {
                            getTabLayout().setEnabled(false);
                            getTabLayout().setClickable(false);
                        }
                    });
                }
            }
        });
        refreshLayout = popupView.findViewById(R.id.act_slp_list_refresh);
        listStateLayout = popupView.findViewById(R.id.act_slp_list_state_layout);
        frameRecycler = popupView.findViewById(R.id.rv_logo_list);
        // 添加滚动监听器
        frameRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // RecyclerView停止滚动时，恢复加载请求
                    ImageLoader.with(getContextForScroll()).resumeRequests();
                } else {
                    // RecyclerView正在滚动时，暂停加载请求
                    ImageLoader.with(getContextForPause()).pauseRequests();
                }
            }
        });
        // The grid gets its own view pool, a fixed size, and a cache of up to 500 off-screen item
        // views. That cache keeps bound cells, along with their loaded bitmaps, from being rebound
        // while the user scrolls back.
        frameRecycler.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        frameRecycler.setHasFixedSize(true);
        frameRecycler.setItemViewCacheSize(500);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        frameRecycler.setLayoutManager(layoutManager);
        // Two columns, with 10 dp between columns, 40 dp between rows, and 20 dp of side padding;
        // all values are converted to pixels for this display.
        int spacing = DensityUtils.dip2px(context, 10);
        int verticalSpacing = DensityUtils.dip2px(context, 40); // 垂直间距40dp
        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(2, spacing, verticalSpacing);
        frameRecycler.addItemDecoration(itemDecoration);
        int horizontalPadding = DensityUtils.dip2px(context, 20);
        frameRecycler.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        frameRecycler.setAdapter(frameAdapter);
        // 点击搜索按钮
        lineSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                    return;
                }
                if(etSearch.getText() != null) {
                    String query = etSearch.getText().toString();
                    Logger.d("搜索按钮：" + query);
                    // 处理搜索逻辑
                    if (StringUtils2.isEmpty(query)) {
                        ToastUtils.showLong(getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords));
                        return;
                    }
                    hideKeyboard(popupView);
                    ((EditorActivity) getContextForSearchDialog()).showMessageDialog();
                    search(query);
                }
            }
        });

        // Clears the query and asks for the keyboard again. showKeyboardFor is posted, so it runs
        // after requestFocus has been handled by the view. History visibility is recomputed
        // because clearing the text does not run the search.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                etSearch.requestFocus();
                etSearch.post(() -> showKeyboardFor(etSearch));
                if(getSearchHistoryList().size()>0){
                    getHistoryLayout().setVisibility(View.VISIBLE);
                }else{
                    getHistoryLayout().setVisibility(View.GONE);
                }
            }

            // Helper inside the listener; forceShowKeyboard does nothing if either argument is
            // null.
            public final void showKeyboardFor(BaseEditText editText) {
                forceShowKeyboard((EditorActivity) getContextForKeyboard(), editText);
            }
        });

        // Removes the stored history and empties the in-memory list that keywordsAdapter shares,
        // so the chips disappear without a new adapter.
        imgClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefs.removeKey(KEY_FRAME_SEARCH_JSON);
                if (getSearchHistoryList() != null) {
                    getSearchHistoryList().clear();
                }
                if (getKeywordsAdapter() != null) {
                    getKeywordsAdapter().notifyDataSetChanged();
                }
                getHistoryLayout().setVisibility(View.GONE);
            }
        });


        // History chips wrap onto new lines and are aligned to the start of each row.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        searchResultRecycler.setLayoutManager(flexboxLayoutManager);

        // size() is called directly on the result, so SharedPrefs.getStringList must return a
        // list, not null, for a key that has never been saved.
        searchHistoryList = SharedPrefs.getStringList(KEY_FRAME_SEARCH_JSON);
        if (searchHistoryList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        keywordsAdapter = new MaterialKeywordsAdapter(searchHistoryList);
        searchResultRecycler.setAdapter(keywordsAdapter);
        // Tapping a chip fills the field, moves the cursor to the end once the text is set, and
        // runs the search. The position indexes searchHistoryList, the same list the adapter
        // shows.
        keywordsAdapter.setOnItemClickListener(new MaterialKeywordsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                    return;
                }
                if (getSearchHistoryList() != null) {
                    ((EditorActivity) getContextForMessage()).showMessageDialog();
                    // 处理点击事件
                    String query = (String) getSearchHistoryList().get(position);
                    etSearch.setText(query);
                    etSearch.requestFocus();
                    if(etSearch.getText()!=null){
                        etSearch.post(() -> moveCursorToEnd(etSearch));
                    }
                    search(query);
                }
            }

            public void moveCursorToEnd(BaseEditText editText) {
                editText.setSelection(editText.getText().length());
            }
        });

        // The window holds the constraintSearch view found inside the inflated layout and is
        // created focusable, so the text field can take input. The transparent background drawable
        // is what lets a PopupWindow react to outside touches and the back key; outside touches
        // are turned off here. Disabling clipping lets the window be positioned beyond the screen
        // bounds.
        PopupWindow popupWindow = new PopupWindow(constraintSearch, popWidth, popHeight, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = ((BaseActivity) context).getWindow().getDecorView();
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 透明背景

        ImageView ivBack = popupView.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Must run after refreshLayout and listStateLayout were assigned above, because it
        // registers listeners on those new views.
        setListeners();

        // The keyboard is hidden 200 ms after dismissal, using the activity window's token. The
        // Handler is created on the thread running this callback. The guide page shown when the
        // popup opened is hidden again here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getContextForDismiss() instanceof Activity) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forceHideKeyboardWithWindow((Activity) getContextForWindow());
                        }
                    },200);
                }
                if (getContextForEmpty() instanceof EditorActivity) {
                    hideGuidePage((EditorActivity) getContextForFeedback());
                }
            }
        });

        int navigationBarHeight = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        Resources resources = context.getResources();
        // Looks up the system's navigation bar height dimension by name. If it is found, that
        // height is used as the y offset from the bottom so the popup sits above the bar;
        // otherwise the offset stays 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        // 使用 popupWindow.showAtLocation 来显示 PopupWindow
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, navigationBarHeight);
        // Registered on each opening, so it refers to this popup window. A cell whose bitmap is
        // missing or recycled is rejected with a toast. Otherwise the frame id is reported, the
        // frame is applied with the same current-view-or-add choice used by loadFrames, and the
        // popup is closed.
        frameAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // 获取数据源
                List<?> dataList = baseQuickAdapter.getData();
                BorderResourceModel.ResourceBorder resourceBorder = (BorderResourceModel.ResourceBorder) dataList.get(position);
                // 判断图片
                if(resourceBorder.getBitmap() == null){
                    ToastUtils.show("Bitmap null");
                    return;
                }
                if(resourceBorder.getBitmap().isRecycled()){
                    ToastUtils.show("Bitmap已经回收");
                    return;
                }
                // 统计
                LabelPrintEventReporter.getInstance().setFrameId(resourceBorder.getId());
                if (getEditMainLayout().isNowView()) {
                    ViewParamsBean nowParams = getEditMainLayoutForBorders().getNowParams();
                    FrameHelper.handleFrameSelection(getEditMainLayoutForList().getNowView(),
                            nowParams, resourceBorder.getImage(), getEditMainLayoutForDelete(), resourceBorder);
                } else {
                    FrameHelper.addFrameImageIntoPrintEdit(getEditMainLayoutForAdd(), resourceBorder);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Null-safe on both the activity and its overlay view.
     */
    public final void hideGuidePage(EditorActivity editorActivity) {
        if (editorActivity != null) {
            if (editorActivity.mConstraintGuidePage != null) {
                editorActivity.mConstraintGuidePage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing if either argument is null or the input method service is unavailable.
     * SHOW_IMPLICIT asks for the keyboard without forcing it to stay open.
     */
    public static void forceShowKeyboard(Activity activity, View view) {
        if (activity == null || view == null) return;
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.requestFocus(); // 确保视图有焦点
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // 强制关闭
    public static void forceHideKeyboardWithWindow(Activity activity) {
        // Hides the keyboard using the decor view's window token, so the view that currently has
        // focus does not matter. HIDE_NOT_ALWAYS keeps a keyboard that the user explicitly opened.
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Any view attached to the target window works, because only its window token is used; the
     * popup's root view is passed in.
     */
    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager)
                view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Starts a new search: the results list replaces the history, both row lists are cleared, and
     * paging restarts at 1. The history is moved to the front and saved before the request goes
     * out. Example: with [a, b, c] stored, searching "b" gives [b, a, c]; searching a new word
     * when 10 are stored gives 11, and the oldest, last entry is dropped.
     */
    public final void search(String searchHistory) {
        searchKeyword = searchHistory;
        pageNo = 1;
        searchResultRecycler.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        listStateLayout.setVisibility(View.VISIBLE);

        // 清空边框列表
        borderList.clear();
        allBorders.clear();

        frameAdapter.notifyDataSetChanged();

        // 获取搜索历史列表
        List<String> stringList = SharedPrefs.getStringList(KEY_FRAME_SEARCH_JSON);

        // 更新搜索历史
        stringList.remove(searchHistory);
        stringList.add(0, searchHistory);

        // 最多保留10条
        if (stringList.size() > 10) {
            stringList.remove(stringList.size() - 1);
        }

        // Copied into the existing list instead of being reassigned, so keywordsAdapter, which
        // holds that same instance, sees the change.
        if (searchHistoryList != null) {
            searchHistoryList.clear();
            searchHistoryList.addAll(stringList);
        }

        // 保存搜索历史
        SharedPrefs.saveStringList(KEY_FRAME_SEARCH_JSON, stringList);

        // 通知keywordsAdapter数据变更
        keywordsAdapter.notifyDataSetChanged();

        // 清空边框列表
        if (borderList != null) {
            borderList.clear();
            frameAdapter.notifyDataSetChanged();
        }

        requestBorders(searchHistory);
    }

    public ImageView getDeleteIcon() {
        return deleteIcon;
    }

    public ConstraintLayout getHistoryLayout() {
        return historyLayout;
    }

    public List getSearchHistoryList() {
        return searchHistoryList;
    }

    public RecyclerView getSearchRecycler() {
        return searchResultRecycler;
    }

    /**
     * Returns listStateLayout, not the alignment panel; the text watcher uses it to hide the
     * results while the user types.
     */
    public StateLayout getAlignmentLayout() {
        return listStateLayout;
    }

    /**
     * Returns the component's context unchanged, as do all the other getContextFor methods below.
     */
    public Context getContextForKeyboard() {
        return context;
    }

    public Context getContextForFailure() {
        return context;
    }

    public Context getContextForRequestError() {
        return context;
    }

    public Context getContextForScroll() {
        return context;
    }

    public Context getContextForDialog() {
        return context;
    }

    public Context getContextForActivity() {
        return context;
    }

    public Context getContextForFeedbackCard() {
        return context;
    }

    public Context getContextForError() {
        return context;
    }

    public Context getContextForList() {
        return context;
    }

    /**
     * Returns printLayout; the other getEditMainLayout methods below return the same object.
     */
    public EditMainLayout getEditMainLayout() {
        return printLayout;
    }

    public EditMainLayout getEditMainLayoutForBorders() {
        return printLayout;
    }

    public EditMainLayout getEditMainLayoutForList() {
        return printLayout;
    }

    public EditMainLayout getEditMainLayoutForDelete() {
        return printLayout;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public EditMainLayout getEditMainLayoutForAdd() {
        return printLayout;
    }

    /**
     * Returns feedbackCard, the view disabled after a feedback submit.
     */
    public CardView getTabLayout() {
        return feedbackCard;
    }

    public Context getContextForFeedback() {
        return context;
    }

    public Context getContextForDismiss() {
        return context;
    }

    public Context getContextForEmpty() {
        return context;
    }

    public Context getContextForWindow() {
        return context;
    }

    public Context getContextForMessage() {
        return context;
    }

    public Context getContextForPause() {
        return context;
    }

    public Context getContextForRefresh() {
        return context;
    }

    public Context getContextForAdapter() {
        return context;
    }

    public Context getContextForSearchDialog() {
        return context;
    }

    public MaterialKeywordsAdapter getKeywordsAdapter() {
        return keywordsAdapter;
    }

    /**
     * Public entry points that run search() and showSearchPopup() unchanged. search needs the
     * popup's views, so doSearch only works after the popup has been opened.
     */
    public void doSearch(String query) {
        search(query);
    }

    public void openSearch() {
        showSearchPopup();
    }
}

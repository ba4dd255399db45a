/*
 * Implements a bottom-menu panel for placing logo images. One bottom tab shows alignment controls
 * and the other shows a pager of logo grids by category. The category list is requested through
 * LogoHelper when the panel is built; onSuccess puts a recent-use tab first and creates one grid
 * per tab, and each grid is filled when its page is selected. showSearchPopup builds a new search
 * popup on every call and reassigns the popup view fields. It keeps up to ten history keywords in
 * SharedPrefs under "LogoJsonString", and startSearch, loadBorders and onBordersLoaded share
 * keyword, pageNo, borders and allBorders to page results into logoList.
 */
package com.galnotra.android.edit.ui.edit.image.logo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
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

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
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
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.adapter.LogoPageAdapter;
import com.galnotra.android.edit.ui.adapter.MaterialKeywordsAdapter;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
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
import java.util.Map;

import kotlin.Unit;

import log.Logger;

import printer.DeviceManager;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import ui.base.BaseEditView;

import app.api.ApiUrls;

import util.StringUtils2;

import http.AppHttp;

import listener.I_ChangePage;

/**
 * 徽标模块
 */
public class LogoComponent extends BaseEditView implements LogoHelper.TypeCallback {
    /**
     * log TAG
     **/
    public static final String TAG = "LogoComponent";

    /**
     * Frame for bottom-tab index 0. It starts invisible because initView selects the logo tab, and
     * showFrame swaps it with stateLayout.
     */
    public CommonAlignmentLayout alignmentLayout;
    /**
     * Frame for bottom-tab index 1, holding the category pager. It also shows the loading state
     * while the category list is requested.
     */
    public StateLayout stateLayout;
    public TabBottomItemLayout bottomTabLayout;
    public View materialItem;
    public LinearLayout editLayout;
    public ImageView editIcon;
    public BaseTextView titleView;
    public LinearLayout addLayout;
    public ImageView addIcon;
    public Object lock = new Object();
    /**
     * One grid per entry of tabModels, at the same index. onSuccess clears and rebuilds it, so
     * index 0 is always the recent-use grid after the categories load.
     */
    public List<EnableEmptyRecycleView> pageViews = new ArrayList<>();
    public SlidingTabLayout tabLayout;
    /**
     * This field and the search views below are assigned by showSearchPopup from the popup it
     * inflates. They stay null until the first popup is shown, and each later popup replaces them.
     */
    public ConstraintLayout noContentLayout;
    public ViewPager logoPager;
    public StateLayout listStateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView logoList;
    public RecyclerView searchRecycler;
    /**
     * Page of search results to request, starting at 1. loadNextPage raises it before the request
     * and onBordersFailed lowers it again.
     */
    public int pageNo = 1;
    /**
     * Next page number for each category tab, keyed by tab index. It is set to 1 whenever a page
     * is selected and becomes the requested page plus one after a successful request.
     */
    public Map<Integer, Integer> pageCounts = new HashMap<>();
    /**
     * Page size for category requests and LogoHelper. The search request in loadBorders sends its
     * own page size of 50.
     */
    public int pageSize = 20;

    /**
     * 分类模型数据
     */
    public List<BorderResourceTypeModel> typeModels;
    /**
     * 分类标签数据（含最近使用，索引与页面一致）
     */
    private List<BorderResourceTypeModel> tabModels;
    /**
     * 徽标数据
     */
    public final List<BorderResourceModel.ResourceBorder> allBorders = new ArrayList<>();
    /**
     * Rows shown by pageAdapter for the current search. It is filled together with allBorders, but
     * onStateLoading clears only this list.
     */
    public List<BorderResourceModel.ResourceBorder> borders = new ArrayList<>();
    /**
     * The same list instance is handed to keywordsAdapter. It is changed in place (clear, then
     * addAll) so the adapter keeps seeing its contents.
     */
    public List<String> historyKeywords;
    public LogoPageAdapter pageAdapter;

    /**
     * initView reads this to click the edit or add button, and the category pager gets it through
     * LogoHelper.initMaterial. setEditMode only stores the value and does not change the buttons.
     */
    public boolean editMode;
    /**
     * Last keyword given to startSearch. Refresh, load-more, retry and the feedback sheet reuse
     * it.
     */
    public String keyword;
    public ConstraintLayout historyLayout;
    public ImageView deleteIcon;
    public MaterialKeywordsAdapter keywordsAdapter;
    /**
     * Disabled once feedback is submitted from this popup.
     */
    public CardView feedbackCard;

    /**
     * editMode is assigned before initView because initView reads it to choose the starting edit
     * or add state.
     */
    @SuppressLint("InflateParams")
    public LogoComponent(Context context, ViewGroup bottomMenuContainer, EditMainLayout mainLayout, boolean isEditMode) {
        super(context, bottomMenuContainer, mainLayout);
        editMode = isEditMode;
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_logo_new;
    }

    /**
     * Binds the panel views and sets up a two-item bottom tab bar with the logo item selected. It
     * then wires the search, edit and add buttons and starts the category request.
     */
    @Override
    public void initView() {
        alignmentLayout = findViewById(R.id.menu_common_align_layout);
        alignmentLayout.setVisibility(View.INVISIBLE);
        alignmentLayout.initPrintLayout(printLayout);
        stateLayout = findViewById(R.id.state_layout);
        materialItem = findViewById(R.id.menu_bar_item_material);
        bottomTabLayout = findViewById(R.id.tbil_bottom_tab);
        // The order of these titles sets the frame indexes: 0 is alignment and 1 is the logo
        // frame.
        List<String> tabStringData = new ArrayList<String>() {{
            add(getResources().getString(com.talranex.resources.R.string.str_alignment));
            add(getResources().getString(com.talranex.resources.R.string.str_logo_icon));
        }};
        bottomTabLayout.setData(tabStringData);
        // With the two titles above this selects index 1, which matches the alignment frame being
        // hidden.
        bottomTabLayout.setSelectItem(tabStringData.size() > 1 ? 1 : 0);
        // The id reported by the tab bar is used directly as the frame index.
        bottomTabLayout.setOnItemClickListener((tabBottomItem, id) -> onTabSelected(tabBottomItem, id));
        editLayout = findViewById(R.id.ll_edit);
        editIcon = findViewById(R.id.iv_edit);
        addLayout = findViewById(R.id.ll_add);
        addIcon = findViewById(R.id.iv_add);
        ImageView iconSearch = findViewById(R.id.img_search);
        iconSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSearchPopup();
            }
        });
        editLayout.setOnClickListener(this::onEditClicked);
        addLayout.setOnClickListener(this::onAddClicked);
        tabLayout = findViewById(R.id.act_vip_point_tab_layout);
        logoPager = findViewById(R.id.vp_logo);

        tabLayout.setIndicatorColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_282828));
        tabLayout.setTextSelectColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_282828));
        tabLayout.setTextUnselectColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5));
        // performClick runs the listeners attached just above. It sets LogoHelper's add flag and
        // the button images, so the listeners must be set first.
        if (editMode) {
            editLayout.performClick();
        } else {
            addLayout.performClick();
        }

        // Started last, after every view the callback touches has been bound.
        loadTypeData();
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Index 0 shows the alignment controls; every other index shows the category frame. Both
     * frames use GONE for the hidden one, so the visible frame takes the space.
     */
    public void showFrame(int frameIndex) {
        if (frameIndex == 0) {
            alignmentLayout.setVisibility(View.VISIBLE);
            stateLayout.setVisibility(View.GONE);
        } else {
            stateLayout.setVisibility(View.VISIBLE);
            alignmentLayout.setVisibility(View.GONE);
        }
    }

    private void onTabSelected(TabBottomItem view, int id) {
        showFrame(id);
    }

    /**
     * The result comes back through this class's onSuccess, because the panel passes itself as the
     * LogoHelper.TypeCallback.
     */
    private void loadTypeData() {
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.showLoading();
        LogoHelper.getTypeData(stateLayout, ApiUrls.RESOURCE_TYPE_LIST, this);
    }

    /**
     * Builds the tab list. Example: four server categories give five tabs with the recent tab at
     * index 0, five grids, and pageCounts {0..4 → 1}.
     */
    @Override
    public void onSuccess(List<BorderResourceTypeModel> typeList) {
        // Keeps the server list without the recent entry; dataList is a separate copy.
        typeModels = new ArrayList<>(typeList);
        List<BorderResourceTypeModel> dataList = new ArrayList<>(typeList);
        // 最近使用数据
        BorderResourceTypeModel recentModel = new BorderResourceTypeModel();
        // The id -2 marks the local recent-use tab. Page selection checks position 0, not this id,
        // to pick local data.
        recentModel.setId(-2);
        recentModel.setName(context.getString(com.talranex.resources.R.string.str_recent));
        recentModel.setChildren(null);
        recentModel.setPid(0);
        recentModel.setSelected(false);
        recentModel.setParentName("");
        // List.remove(Object) drops the first element equal to recentModel by equals before the
        // recent entry is inserted at index 0.
        dataList.remove(recentModel);
        dataList.add(0, recentModel);
        // Stored so the popup's result click can refresh page 0 with the same tab list.
        tabModels = dataList;
        pageViews.clear();
        pageCounts.clear();
        pageSize = 20;
        for (int i = 0; i < dataList.size(); i++) {
            // Every grid is built with five columns.
            EnableEmptyRecycleView enableEmptyRecycleView = LogoHelper.initMaterialContent(getComponent(), 5);
            pageViews.add(enableEmptyRecycleView);
            pageCounts.put(i, 1);
        }
        LogoHelper.initMaterial(context, logoPager, tabLayout, dataList, pageViews, editMode, false, new I_ChangePage() {
            @Override
            public void OnPageSelected(int position) {
                // Each time a page is selected its grid gets a fresh five-column layout manager,
                // its page count goes back to 1, and it reloads from the start.
                EnableEmptyRecycleView currentRecyclerView = pageViews.get(position);
                currentRecyclerView.setLayoutManager(new GridLayoutManager(getComponent().getContext(), 5));
                pageCounts.put(position, 1);
                currentRecyclerView.showLoading();
                // The recent tab is filled from LogoHelper's local store without a network
                // request.
                if (position == 0) {
                    List<BorderResourceModel.ResourceBorder> borderResourceBorders = LogoHelper.getResourceBorder(context);
                    LogoHelper.initLogoPageAdapter(getComponent(), currentRecyclerView, printLayout, borderResourceBorders, dataList, position, pageCounts, pageSize);
                } else {
                    BorderResourceTypeModel model = dataList.get(position);
                    Integer currentCount = pageCounts.get(position);
                    // pageCounts was set to 1 just above, so the first request for a selected page
                    // always asks for page 1.
                    int getCount = currentCount != null ? currentCount : 1;

                    LogoHelper.getListData(ApiUrls.RESOURCE_LIST, getComponent().getContext(), model.getId(), getCount, pageSize, new LogoHelper.ResourceCallback() {
                        @Override
                        public void onSuccess(BorderResourceModel resourceModel) {
                            // This local list shadows the search field of the same name; it holds
                            // only this page's rows.
                            List<BorderResourceModel.ResourceBorder> borders = resourceModel.getRows();

                            LogoHelper.initLogoPageAdapter(getComponent(), currentRecyclerView, printLayout, borders, dataList, position, pageCounts, pageSize);
                            currentRecyclerView.checkEmptyData(resourceModel.getRows());
                            // Records the next page number for this tab. For example, a successful
                            // request for page 1 stores 2.
                            pageCounts.put(position, getCount + 1);
                        }

                        @Override
                        public void onFailure() {
                            // An empty list is passed so the grid shows its empty state on
                            // failure.
                            currentRecyclerView.checkEmptyData(new ArrayList<>());
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears LogoHelper's add flag and shows the edit button as pressed and the add button as
     * unselected.
     */
    public final void onEditClicked(View view) {
        LogoHelper.setIsAdd(false);
        editIcon.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), com.talranex.resources.R.mipmap.icon_edit_press));
        addIcon.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), com.talranex.resources.R.mipmap.icon_add_unselect));
        editLayout.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_edit_selected));
        addLayout.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_add));
    }

    /**
     * The reverse of onEditClicked: sets LogoHelper's add flag and shows the add button as
     * selected.
     */
    public final void onAddClicked(View view) {
        LogoHelper.setIsAdd(true);
        editIcon.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), com.talranex.resources.R.mipmap.icon_edit_press_hl));
        addIcon.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), com.talranex.resources.R.mipmap.icon_add));
        editLayout.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_edit));
        addLayout.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_add_selected));
    }

    /**
     * Inflates a new search popup on every call and reassigns the shared view fields to it. The
     * popup is two thirds of the screen height; for example, 2400 px gives 1600 px.
     */
    private void showSearchPopup() {
        // The editor's guide page is shown while the popup is open, and onDismiss hides it again
        // through hideGuidePage.
        if (context instanceof EditorActivity) {
            if (((EditorActivity) context).mConstraintGuidePage != null) {
                ((EditorActivity) context).mConstraintGuidePage.setVisibility(View.VISIBLE);
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popup_search_layout, null);
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int calculatedHeight = height * 2 / 3;
        ConstraintLayout layout = view.findViewById(R.id.constraint_search);
        historyLayout = view.findViewById(R.id.constraint_search_historical);
        ImageView iconBack = view.findViewById(R.id.iv_back);
        BaseEditText etContent = view.findViewById(R.id.view_et_content);
        // On every edit, the results list is swapped back for the history view, and the history
        // header shows only when history is not empty. The fields used here are assigned further
        // down this method, before the popup is shown and before any typing.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                searchRecycler.setVisibility(View.VISIBLE);
                if (historyKeywords.size() > 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
                listStateLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is visible only while there is text.
                if (charSequence.length() > 0) {
                    deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@Nullable TextView textView, int actionId, @Nullable KeyEvent keyEvent) {
                // The search key is always consumed, even when the text is empty or the network is
                // down. Other editor actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (textView != null) {
                        if (NetworkUtils.isNetworkConnected()) {
                            String keyword = textView.getText().toString();
                            Logger.d("键盘搜索：" + keyword);
                            if (!StringUtils2.isEmpty(keyword)) {
                                // Uses the popup root's window token to hide the keyboard.
                                hideKeyboard(view);
                                startSearch(keyword);
                            } else {
                                ToastUtils.showLong(getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords));
                            }
                        } else {
                            ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        ImageView cleanIcon = view.findViewById(R.id.img_clean);
        searchRecycler = view.findViewById(R.id.act_vip_point_normal_rcv);
        LinearLayout lineSearch = view.findViewById(R.id.line_search);
        deleteIcon = view.findViewById(R.id.view_iv_delete);
        //无内容View
        noContentLayout = view.findViewById(R.id.no_content);
        feedbackCard = noContentLayout.findViewById(R.id.act_feedback);
        feedbackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context == null) {
                    return;
                }
                if (context instanceof EditorActivity) {
                    // The current keyword goes into the feedback sheet. The "feedback_dialog" tag
                    // is what onActivityResult uses to find the sheet again.
                    FeedbackBottomSheetDialogFragment fragment = FeedbackBottomSheetDialogFragment.newInstance(
                            3,
                            3,
                            -1,
                            keyword,
                            new ArrayList<>()
                    );
                    fragment.show(((EditorActivity) context).getSupportFragmentManager(), "feedback_dialog");
                    fragment.setOnFeedbackSubmitListener(new FeedbackBottomSheetDialogFragment.OnFeedbackSubmitListener() {
                        @Override
                        public void onFeedbackSubmitted() {
                            // Only this popup's card is disabled; a later popup inflates a new
                            // one.
                            feedbackCard.setEnabled(false);
                            feedbackCard.setClickable(false);
                        }
                    });
                }
            }
        });

        refreshLayout = view.findViewById(R.id.act_slp_list_refresh);
        listStateLayout = view.findViewById(R.id.act_slp_list_state_layout);
        logoList = view.findViewById(R.id.rv_logo_list);

        // 设置布局管理器
        GridLayoutManager manager = new GridLayoutManager(context, 5, RecyclerView.VERTICAL, false);
        logoList.setLayoutManager(manager);
        // 使用 DensityUtils 转换间距
        //初始化grid的间距
        final int spaceInPixels = DensityUtils.dip2px(context, 10);
        int space = spaceInPixels; // 间距值，单位是像素
        GridSpaceItemDecoration itemDecoration = new GridSpaceItemDecoration(5, space, spaceInPixels);
        logoList.addItemDecoration(itemDecoration);
        // A new adapter is created for each popup; its item click is wired after the popup is
        // shown.
        pageAdapter = new LogoPageAdapter(context, printLayout);
        logoList.setAdapter(pageAdapter);

        // 为linear_layout添加点击监听器
        lineSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the keyword. An empty keyword shows a toast and
                // starts no request.
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                    return;
                }
                if (etContent.getText() != null) {
                    String keyword = etContent.getText().toString();
                    Logger.d("搜索按钮：" + keyword);
                    if (StringUtils2.isEmpty(keyword)) {
                        ToastUtils.showLong(getResources().getString(com.talranex.resources.R.string.str_please_enter_search_keywords));
                        return;
                    }
                    hideKeyboard(view);
                    ((EditorActivity) context).showMessageDialog();
                    startSearch(keyword);
                }
            }
        });

        //清空输入框
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the text, refocuses the field and reopens the keyboard. post defers the
                // keyboard request until the pending focus change has been handled.
                etContent.setText("");
                etContent.requestFocus();
                etContent.post(() -> {
                    showKeyboardOn(etContent);
                });
                if (historyKeywords.size() > 0) {
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    historyLayout.setVisibility(View.GONE);
                }
            }

            private void showKeyboardOn(BaseEditText etContent) {
                forceShowKeyboard((EditorActivity) context, etContent);
            }
        });
        //清除历史
        cleanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the stored history and empties the shared list in place, so the adapter
                // shows nothing and the header hides.
                SharedPrefs.removeKey("LogoJsonString");
                if (historyKeywords != null) {
                    historyKeywords.clear();
                }
                if (keywordsAdapter != null) {
                    keywordsAdapter.notifyDataSetChanged();
                }
                historyLayout.setVisibility(View.GONE);
            }
        });
        // Keyword chips wrap onto new lines and start at the line start.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        // 允许换行，项目从行首开始排列
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        searchRecycler.setLayoutManager(flexboxLayoutManager);
        //获取所有历史关键词
        historyKeywords = SharedPrefs.getStringList("LogoJsonString");
        if (historyKeywords.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        keywordsAdapter = new MaterialKeywordsAdapter(historyKeywords);
        searchRecycler.setAdapter(keywordsAdapter);
        keywordsAdapter.setOnItemClickListener(new MaterialKeywordsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastUtils.show(com.talranex.resources.R.string.xb_FailToConnect);
                    return;
                }
                // The tapped history keyword fills the field and starts the search. startSearch
                // then moves the keyword to the front of the history.
                if (historyKeywords != null) {
                    ((EditorActivity) context).showMessageDialog();
                    String keyword = historyKeywords.get(position);
                    etContent.setText(keyword);
                    etContent.requestFocus();
                    if (etContent.getText() != null) {
                        // Posted so the cursor is moved after the text set above has been applied.
                        etContent.post(() -> moveCursorToEnd(etContent));
                    }
                    startSearch(keyword);
                }
            }

            // Places the cursor at the end of the text.
            private void moveCursorToEnd(BaseEditText etContent) {
                int length = etContent.getText().length();
                etContent.setSelection(length); // 将光标精确移动到文本末尾
            }
        });

        // Full width at the computed height. The final true makes the popup focusable, so the
        // search field can take input.
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, calculatedHeight, true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 设置软键盘模式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = ((BaseActivity) context).getWindow().getDecorView();
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // With clipping off, the popup may extend past the screen edges.
        popupWindow.setClippingEnabled(false);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Must run after refreshLayout and listStateLayout are reassigned above; otherwise the
        // listeners would stay on the previous popup's views.
        bindRefreshListeners();   // 把刷新/加载回调挂到新的 refreshLayout
        //关闭popup
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (context instanceof Activity) {
                    // Waits 200 ms, then hides the keyboard through the activity's decor view
                    // token.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            forceHideKeyboardWithWindow((Activity) context);
                        }
                    }, 200);
                }
                if (context instanceof EditorActivity) {
                    hideGuidePage((EditorActivity) context);
                }
            }
        });
        Point outPoint = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getSize(outPoint);
        Resources resources = context.getResources();
        // Looks up the system dimension "navigation_bar_height". getIdentifier returns 0 when it
        // is absent, which leaves the offset at 0.
        int id_navigation_bar_height = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = 0;
        if (id_navigation_bar_height > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(id_navigation_bar_height);
        }
        // Anchored to the bottom and raised by the navigation bar height. For example, a 126 px
        // bar puts the popup's bottom edge 126 px above the screen bottom.
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, navigationBarHeight);
        /**
         * 点击搜索结果后关闭popup
         * 同时刷新最近使用页的数据
         */
        pageAdapter.setOnItemClickListener(new LogoPageAdapter.OnLogoClickListener() {
            @Override
            public void onItemClick() {
                popupWindow.dismiss();
                List<BorderResourceModel.ResourceBorder> resourceBorder = LogoHelper.getResourceBorder(context);
                LogoHelper.initLogoPageAdapter(LogoComponent.this.getComponent(), pageViews.get(0), printLayout, resourceBorder, tabModels, 0, pageCounts, pageSize);
            }
        });
    }


    /**
     * Starts a new keyword search. It resets paging, switches from history to the results list,
     * clears both result lists, updates the stored history, then requests page 1.
     */
    private void startSearch(String keyword) {
        LogoComponent.this.keyword = keyword;
        pageNo = 1;

        searchRecycler.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        listStateLayout.setVisibility(View.VISIBLE);

        borders.clear();
        allBorders.clear();
        pageAdapter.notifyDataSetChanged();

        // The history is updated from a fresh copy read from storage. Moving the keyword to the
        // front turns [a, b, c] into [b, a, c] when searching b; a new keyword on a full list of
        // ten drops the last entry.
        List<String> stringList = SharedPrefs.getStringList("LogoJsonString");
        stringList.remove(keyword);
        stringList.add(0, keyword);
        // One check is enough, because at most one element was added after the removal.
        if (stringList.size() > 10) stringList.remove(stringList.size() - 1);

        if (historyKeywords != null) {
            // Copied in place so keywordsAdapter, which holds this list, sees the new order.
            historyKeywords.clear();
            historyKeywords.addAll(stringList);
        }
        SharedPrefs.saveStringList("LogoJsonString", stringList);

        keywordsAdapter.notifyDataSetChanged();

        if (borders != null) {
            borders.clear();
            pageAdapter.notifyDataSetChanged();
        }
        loadBorders(keyword);
    }

    /**
     * Paging advances before the request; a failed page is rolled back, so the next load-more
     * asks for the same page.
     */
    private void loadNextPage() {
        // Example: pageNo 2 becomes 3 and page 3 is requested. If it fails, onBordersFailed
        // returns pageNo to 2, so the next load-more asks for 3 again.
        pageNo++;
        loadBorders(keyword);
        noContentLayout.setVisibility(View.GONE);
    }

    /**
     * Rolls back the page advanced by loadNextPage, never going below 1. Both refresh and
     * load-more are ended as failed, because either one may have started the request.
     */
    private void onBordersFailed() {
        if (pageNo > 1) {
            pageNo--;
        }
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Attaches pull-to-refresh, load-more and the state layout's retry to this class's handlers.
     */
    private void bindRefreshListeners() {
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        listStateLayout.onLoading((view, ex) -> onStateLoading(view, ex));
    }

    /**
     * Pull-to-refresh handler: goes back to page 1, clears both result lists and reloads the
     * current keyword.
     */
    private void resetBorders() {
        pageNo = 1;
        if (borders != null) {
            borders.clear();
            pageAdapter.notifyDataSetChanged();
        }
        allBorders.clear();
        loadBorders(keyword);
        noContentLayout.setVisibility(View.GONE);
    }

    private void loadBorders(String keyword) {
        // The model name of the connected device is sent, with PM230 as the fallback when no
        // device is known.
        String model = DevicesType.PM230.getValue();
        Devices devices = DeviceManager.getInstance(context).getDevices();
        if (devices != null) {
            model = devices.getDevicesName();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("model", model);
        params.put("pageNo", this.pageNo);
        params.put("pageSize", 50);
        params.put("priority", 0);
        params.put("typeId", 0);
        // The keyword parameter is left out when it is empty.
        if (!StringUtils2.isEmpty(keyword)) {
            params.put("word", keyword);
        }
        // With this cache mode, cached data is read when the network request fails.
        AppHttp.getAppRequest().post(
                ApiUrls.RESOURCE_LIST,
                CacheMode.REQUEST_FAILED_READ_CACHE,
                params,
                new AppDataBeanConvert<>(BorderResourceModel.class),
                new IAppRequestCallBack<BorderResourceModel>() {
                    @Override
                    public void OnRequestError(final String errorMsg) {
                        Logger.e(errorMsg);
                        listStateLayout.showEmpty();
                        listStateLayout.showError(errorMsg);
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBordersFailed();
                                ((EditorActivity) context).dismissMessageDialog();
                            }
                        });
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        listStateLayout.showEmpty();
                        listStateLayout.showError(response.getMsg());
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBordersFailed();
                                ((EditorActivity) context).dismissMessageDialog();
                            }
                        });
                    }

                    @Override
                    public void OnRequestSuccess(final BorderResourceModel data) {
                        listStateLayout.showContent();
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onBordersLoaded(data);
                                ((EditorActivity) context).dismissMessageDialog();
                            }


                        });

                    }
                }
        );
    }

    /**
     * Ends the refresh, then adds rows or handles an empty or null body. pageNo is not rolled back
     * here, so an empty later page still counts as consumed.
     */
    private void onBordersLoaded(BorderResourceModel data) {
        refreshLayout.finishRefresh();
        if (data != null) {
            List<BorderResourceModel.ResourceBorder> rows = data.getRows();
            if (rows != null && rows.size() > 0) {
                // allBorders counts every row loaded for this keyword; when it reaches the server
                // total, load-more is closed with no more data. Example: total 120 with pages of
                // 50 closes after the third page (50+50+20).
                allBorders.addAll(rows);
                borders.addAll(rows);
                // The adapter receives the whole accumulated list, not just this page.
                pageAdapter.setData(borders);

                int total = data.getTotal();
                if (allBorders.size() >= total) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    // Reopens load-more after an earlier no-more-data state, for example after a
                    // refresh resets the search.
                    refreshLayout.setNoMoreData(false);
                }
                refreshLayout.setEnableLoadMore(true);
                noContentLayout.setVisibility(View.GONE);
                logoList.setVisibility(View.VISIBLE);
            } else {
                // An empty first page hides the grid and shows the no-content view with its
                // feedback card.
                if (pageNo == 1) {
                    refreshLayout.setEnableLoadMore(false);
                    noContentLayout.setVisibility(View.VISIBLE);
                    logoList.setVisibility(View.GONE);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        } else {
            // A null body on the first page disables load-more so no further page is requested;
            // on a later page it ends the current load-more.
            if (pageNo == 1) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * Hides the keyboard using the given view's window token. Nothing happens for a null view or a
     * missing input service.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides the keyboard using the activity's decor view token. Under the HIDE_NOT_ALWAYS flag, a
     * keyboard shown with SHOW_FORCED stays open.
     */
    public static void forceHideKeyboardWithWindow(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getWindow().getDecorView();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Requests focus on the view first, then asks for the keyboard with SHOW_IMPLICIT.
     */
    public static void forceShowKeyboard(Activity activity, View view) {
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * Hides the editor's guide page when the activity has one.
     */
    private void hideGuidePage(EditorActivity activity) {
        if (activity != null && activity.mConstraintGuidePage != null) {
            activity.mConstraintGuidePage.setVisibility(View.GONE);
        }
    }

    /**
     * Retry from the state layout. borders is cleared but pageNo and allBorders are left as they
     * are, so the retry asks for the same page number.
     */
    public final Unit onStateLoading(View v, final Object data) {
        //进行重试操作
        if (borders != null) {
            borders.clear();
            pageAdapter.notifyDataSetChanged();
        }
        loadBorders(keyword);
        return null;
    }

    /**
     * Bound as the load-more handler in bindRefreshListeners.
     */
    public final void onLoadMore(RefreshLayout refreshlayout) {
        loadNextPage();
    }

    /**
     * Bound as the pull-to-refresh handler in bindRefreshListeners.
     */
    public final void onRefresh(RefreshLayout refreshlayout) {
        resetBorders();
    }

    /**
     * Passes an activity result to the feedback sheet found under the "feedback_dialog" tag.
     * Nothing happens when no such sheet is attached or the context is null.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (context == null) {
            return;
        }
        Fragment fragment = ((EditorActivity) context).getSupportFragmentManager().findFragmentByTag("feedback_dialog");
        if (fragment instanceof FeedbackBottomSheetDialogFragment) {
            ((FeedbackBottomSheetDialogFragment) fragment).onHostActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void update(ViewParamsBean paramsBean) {
    }
}

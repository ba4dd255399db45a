/*
 * Shows gallery images in two parts: a row of category tabs loaded from the server, and below it a
 * paged two-column image grid sorted by one of three filter buttons. Startup shows the outer
 * loading state, which loads the categories, and a successful category load starts the first grid
 * load. Refresh, load-more, tab clicks, filter clicks and collect events all lead to
 * refreshListData or loadMoreListData. Those methods pick the collect endpoint or the general
 * endpoint by isLoadCollectFlag and share mPageIndex. Tapping an image opens a detail screen for a
 * result, and that result either goes straight back to this screen's caller or drives
 * PaperEditorLauncher toward label-paper selection or the editor.
 */
package com.galnotra.android.edit.ui.aiGallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.LoginCheck;
import com.talranex.data.AIGalleryListDto;
import com.talranex.data.AIGalleryListItem;
import com.talranex.data.NormalIdAndNameDto;
import com.talranex.data.NormalIdAndNameList;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.CallbackMethod;
import com.talranex.data.event.AIGalleryCollectEvent;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ContextUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.picture.SelectPictureActivity;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ApiUrls;

import app.ocr.PaperEditorLauncher;

import log.Logger;

import printer.ActivityStack;
import printer.DeviceManager;

import util.StringUtils2;

/**
 * Keeps the list state in fields that the request callbacks and click handlers change together:
 * the category selection, the filter, the collect mode and the page number.
 */
public class AIGalleryListActivity extends BaseActivity {

    public final static String TAG = "AIGalleryListActivity";

    private SmartRefreshLayout mRefreshLayout;
    private StateLayout mStateLayout;
    /**
     * Separate from mStateLayout. List errors and empty results are shown here, while
     * category-load errors go to mStateLayout.
     */
    private StateLayout mListStateLayout;
    private RecyclerView mCategoryRCV;
    private RecyclerView mListRCV;
    private BaseQuickAdapter mCategoryAdapter;
    /**
     * Rebuilt on each category load. Index 0 is the collect tab and index 1 the all tab, followed
     * by the server categories in response order.
     */
    private ArrayList<NormalIdAndNameDto> mCategoryList;
    private BaseQuickAdapter mListAdapter;
    /**
     * Collects rows across pages and is cleared only when page 1 comes back with rows.
     */
    private ArrayList<AIGalleryListItem> mItemList;
    private ImageView mFilterNew;
    private ImageView mFilterPV;
    private ImageView mFilterCV;
    private UserManager mUserManager;

    /// 新品过滤
    private static final String FILTER_TYPE_NEW = "";
    /**
     * Values of mFilterType for the second and third filter buttons, sent unchanged as the order
     * request parameter.
     */
    private static final String FILTER_TYPE_PV = "1";
    private static final String FILTER_TYPE_CV = "2";
    /**
     * Starts on the new filter, matching the selectFilterNew call in initView.
     */
    private String mFilterType = FILTER_TYPE_NEW;
    // 分类类型ID
    private String mCategoryTypeId;
    // 是否加载收藏列表
    private boolean isLoadCollectFlag;

    private ActivityResultLauncher<Intent> mAIGalleryLauncher;

    // 特殊固定id
    private static final int TYPE_COLLECT_ID = -2;
    /**
     * The collect tab (-2) sends clicks to handleTabSelectionChanged. The all tab (-1) sets
     * mCategoryTypeId to the empty string, the same value a fresh category load sets.
     */
    private static final int TYPE_ALL_ID = -1;

    private Devices mDevices;

    /**
     * One-based page number shared by both list endpoints. It is reset to 1 on refresh, raised on
     * load-more and lowered again after a network error.
     */
    private int mPageIndex;
    // 图片信息列表
    private ArrayList<SelectPictureListItem> mSelectPictureList;
    // 是否需要处理AIGallery页面结果数据
    private boolean isNeedHandleAIGalleryResultData;
    // 纸张状态打开管理类
    private PaperEditorLauncher mEditOpenManager;

    private ActivityResultLauncher<Intent> mSelectLabelLauncher;
    /**
     * The launch intent's intent_from extra, passed on to the detail screen.
     */
    private String from;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_aigallery_list;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_ai_gallery);
    }

    @Override
    public void initView() {
        mDevices = DeviceManager.getInstance(mContext).getDevices();

        mRefreshLayout = findViewById(R.id.act_ai_list_refresh);
        mStateLayout = findViewById(R.id.act_ai_state_layout);
        mListStateLayout = findViewById(R.id.act_ai_list_state_layout);
        mFilterNew = findViewById(R.id.act_ai_filter_new_btn);
        mFilterPV = findViewById(R.id.act_ai_filter_pv_btn);
        mFilterCV = findViewById(R.id.act_ai_filter_cv_btn);
        mCategoryRCV = findViewById(R.id.act_ai_category_rcv);
        mListRCV = findViewById(R.id.act_ai_list_rcv);

        mEditOpenManager = PaperEditorLauncher.getInstance();
        Intent createIntent = getIntent();
        from = createIntent.getStringExtra("intent_from");
        // Listeners are attached before showLoading below, so mStateLayout's loading callback,
        // which calls refreshData, is already registered when the loading state is shown.
        initListener();
        initCategoryAdapter();
        initGalleryAdapter();

        mStateLayout.showLoading();
        selectFilterNew();

        mUserManager = UserManager.getInstance(mContext);
        // Detail-screen results. Only RESULT_OK is handled, and any other result code is ignored.
        mAIGalleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    handleAiGalleryResult(result.getData());
                }
            }
        );
        // Results from the label-paper selection started in goSelectLabelPaper. An OK result
        // reaches onResultHandle, which opens the editor.
        mSelectLabelLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    onResultHandle(result.getData());
                }
            }
        );
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    /**
     * Runs on the main thread. A collect change reloads the grid from page 1 only while the
     * collect list is the one shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AIGalleryCollectEvent event) {
        if (isLoadCollectFlag) {
            refreshListData();
        }
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshListData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadMoreListData();
        });
        // The outer layout's loading state reloads the categories, which then reload the list. The
        // inner layout's loading state reloads only the list.
        mStateLayout.onLoading((stateLayout, extra) -> {
            refreshData();
            return null;
        });
        mListStateLayout.onLoading((stateLayout, extra) -> {
            refreshListData();
            return null;
        });
        // Each filter button stores its order value, moves the single selected highlight and
        // reloads from page 1 in whichever mode is active, collect or category.
        mFilterNew.setOnClickListener(view -> {
            mFilterType = FILTER_TYPE_NEW;
            selectFilterNew();
            refreshListData();
        });
        mFilterPV.setOnClickListener(view -> {
            mFilterType = FILTER_TYPE_PV;
            selectFilterPV();
            refreshListData();
        });
        mFilterCV.setOnClickListener(view -> {
            mFilterType = FILTER_TYPE_CV;
            selectFilterCV();
            refreshListData();
        });
    }

    /**
     * Builds the category tab strip. Each tab's NormalButton mirrors its dto's selected flag, so a
     * selection change only shows after the adapter redraws.
     */
    private void initCategoryAdapter() {
        mCategoryList = new ArrayList();
        mCategoryAdapter = new BaseQuickAdapter<NormalIdAndNameDto, BaseViewHolder>(R.layout.item_ai_gallery_category_new, mCategoryList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, NormalIdAndNameDto item) {
                NormalButton text_category = baseViewHolder.getView(R.id.text_category);
                text_category.showIcon(false);
                text_category.setSelected(item.isSelected());
                text_category.setText(item.getName());
            }
        };
        mCategoryAdapter.setAnimationEnable(true);
        mCategoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        mCategoryRCV.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Positions at or past the end of the list are ignored.
                if (position < mCategoryList.size()) {
                    int id = mCategoryList.get(position).getId();
                    Logger.d("id:" + id);
                    // The collect tab goes through handleTabSelectionChanged and leaves
                    // mCategoryTypeId as it was.
                    if (id == TYPE_COLLECT_ID) {
                        // 获取收藏数据
                        handleTabSelectionChanged(position);
                    } else {
                        // For example, a tab with id 5 sets mCategoryTypeId to "5", while the all
                        // tab (id -1) sets it to the empty string instead of "-1".
                        mCategoryTypeId = String.valueOf(id);
                        if (id == TYPE_ALL_ID) {
                            mCategoryTypeId = "";
                        }
                        changeCategoryListItemStatus(position);
                        // Leaving collect mode has to happen before refreshListData, which
                        // branches on this flag.
                        isLoadCollectFlag = false;
                        refreshListData();
                    }
                }
            }
        });
    }

    /**
     * Join point for handleTabSelectionChanged, built once on first use and then reused. It is
     * volatile so the double-checked creation below hands other threads a fully built object.
     */
    private volatile aop.AopJoinPoint handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOPField;

    /**
     * Does not run the tab logic itself: it boxes the position into an Object array and passes it
     * to the join point's joinPointExecute.
     */
    @LoginCheck
    @annotations.AopAnnotation(keepName = "handleTabSelectionChanged")
    public void handleTabSelectionChanged(int position) {
        // Double-checked locking. The outer test skips the lock once the join point exists, and
        // the inner test stops two threads from both building it.
        if (handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOPField == null) {
            synchronized (this) {
                if (handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOPField == null) {
                    // Describes the target: the declaring class, the entry and body method names,
                    // one int parameter named position and a void return.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.aiGallery.HandleTabSelectionChangedInvoker", AIGalleryListActivity.class, "handleTabSelectionChanged", "handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class});
                    joinPoint.setParamNames(new String[]{"position"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.aiGallery.HandleTabSelectionChangedInvoker(), false);
                    handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOPField = joinPoint;
                }
            }
        }
        handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOPField.joinPointExecute(new Object[]{position}, null);
    }

    @annotations.AopAnnotation(keepName = "handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOP")
    public void handleTabSelectionChanged$$2d273768f870e991d2c564b1e4bf2dd0$$AndroidAOP(int position) {
        changeCategoryListItemStatus(position);
        doGetCollectDataEvent();
    }

    /**
     * Keeps a single selected tab by clearing every flag, setting the one at position and
     * redrawing all tabs. The position must be in range, since get throws otherwise.
     */
    private void changeCategoryListItemStatus(int position) {
        Logger.d("position:" + position);
        for (NormalIdAndNameDto dto : mCategoryList) {
            dto.setSelected(false);
        }
        mCategoryList.get(position).setSelected(true);
        mCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Image grid with two columns. MediaGridInset gets the same span count of 2 as the layout
     * manager, plus an 8dp spacing converted to pixels.
     */
    private void initGalleryAdapter() {
        mItemList = new ArrayList<>();
        mListAdapter = new BaseQuickAdapter<AIGalleryListItem, BaseViewHolder>(R.layout.item_aigallery_list, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, AIGalleryListItem item) {
                RatioImageView item_aigallery_image = baseViewHolder.getView(R.id.item_aigallery_image);
                ImageLoaderUtils.loadImage(mContext, item.getImage(), item_aigallery_image);
            }
        };
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mListRCV.setLayoutManager(manager);
        mListRCV.setAdapter(mListAdapter);
        mListRCV.addItemDecoration(new MediaGridInset(2, DensityUtils.dip2px(mContext, 8), false));
        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                if (position < mItemList.size()) {
                    AIGalleryListItem item = mItemList.get(position);
                    doGoDetailPage(item);
                }
            }
        });
    }

    private void allFilterUnSelect() {
        mFilterNew.setSelected(false);
        mFilterPV.setSelected(false);
        mFilterCV.setSelected(false);
    }

    private void selectFilterNew() {
        // Each select method clears all three buttons first, so exactly one button shows as
        // selected.
        allFilterUnSelect();
        mFilterNew.setSelected(true);
    }

    private void selectFilterPV() {
        allFilterUnSelect();
        mFilterPV.setSelected(true);
    }

    private void selectFilterCV() {
        allFilterUnSelect();
        mFilterCV.setSelected(true);
    }

    /**
     * Full reload that fetches categories first; the list reload follows from the category success
     * handler.
     */
    private void refreshData() {
        refreshCategoryData();
    }

    private void refreshCategoryData() {
        loadCategoryData();
    }

    /**
     * GET request with no parameters. An error or a failure shows on the outer state layout and no
     * list request follows, while success rebuilds the tabs and reloads the grid.
     */
    private void loadCategoryData() {
        get(ApiUrls.AI_CATEGORY_LIST, null, new AppDataBeanConvert<NormalIdAndNameList>(NormalIdAndNameList.class), new IAppRequestCallBack<NormalIdAndNameList>() {
            @Override
            public void OnRequestError(String msg) {
                mStateLayout.showError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse msg) {
                mStateLayout.showError(msg.getMsg());
            }

            @Override
            public void OnRequestSuccess(NormalIdAndNameList data) {
                mStateLayout.showContent();

                // Example: a response with categories A (id 7) and B (id 9) gives [collect -2, all
                // -1 (selected), A 7, B 9], so server categories start at position 2.
                mCategoryList = new ArrayList();
                NormalIdAndNameDto baseDto = NormalIdAndNameDto.startBuild()
                                                               .withId(TYPE_COLLECT_ID)
                                                               .withName(ContextUtils.getString(com.talranex.resources.R.string.str_collect))
                                                               .withSelect(false);
                mCategoryList.add(baseDto);
                NormalIdAndNameDto dto = NormalIdAndNameDto.startBuild()
                                                           .withId(TYPE_ALL_ID)
                                                           .withName(ContextUtils.getString(com.talranex.resources.R.string.str_all))
                                                           .withSelect(true);
                mCategoryList.add(dto);
                // Each element is read as a Gson LinkedTreeMap by its id and name keys. A missing
                // id becomes 0, and the cast requires a stored id to be an Integer.
                for (LinkedTreeMap treemap : (NormalIdAndNameList<LinkedTreeMap>) data) {
                    Integer id = (Integer) treemap.get("id");
                    String name = (String) treemap.get("name");
                    dto = NormalIdAndNameDto.startBuild()
                                            .withId(id != null ? id : 0)
                                            .withName(name);
                    mCategoryList.add(dto);
                }

                // The selection resets to the all tab, so the type filter is cleared to match
                // before the list reload.
                mCategoryAdapter.setList(mCategoryList);
                mCategoryTypeId = "";
                refreshListData();
            }
        });
    }

    /**
     * Requests page 1 in the current mode. handleGalleryData removes the old rows only once page 1
     * comes back with rows.
     */
    private void refreshListData() {
        mPageIndex = 1;
        if (isLoadCollectFlag) {
            loadCollectGalleryList();
        } else {
            loadGalleryList();
        }
    }

    /**
     * Raises the page before the request, and onListRequestError lowers it again if the request
     * errors.
     */
    private void loadMoreListData() {
        mPageIndex++;
        if (isLoadCollectFlag) {
            loadCollectGalleryList();
        } else {
            loadGalleryList();
        }
    }

    /**
     * Example: load-more raises mPageIndex from 2 to 3, an error brings it back to 2, and the next
     * load-more asks for page 3 again. Page 1 is never lowered.
     */
    private void onListRequestError(String msg) {
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        if (mPageIndex > 1) {
            mPageIndex--;
        }
        mListStateLayout.showError(msg);
    }

    /**
     * Only a logged-in user enters collect mode. For anyone else the flag and the list stay as
     * they were.
     */
    private void doGetCollectDataEvent() {
        boolean isLogin = UserManager.getInstance(mContext).isLogin();
        if (isLogin) {
            isLoadCollectFlag = true;
            refreshListData();
        }
    }

    /**
     * Collected items, 10 per page, using the same order filter but never the category typeId. The
     * map returned by RequestSigner.sign is what gets posted.
     */
    private void loadCollectGalleryList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mPageIndex);
        params.put("pageSize", 10);
        if (!StringUtils2.isEmpty(mFilterType)) {
            params.put("order", mFilterType);
        }
        params = RequestSigner.sign(params);
        post(ApiUrls.AI_USER_COLLECT, params, new AppDataBeanConvert<AIGalleryListDto>(AIGalleryListDto.class), new IAppRequestCallBack<AIGalleryListDto>() {
            @Override
            public void OnRequestError(String msg) {
                onListRequestError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse msg) {
                mListStateLayout.showError(msg.getMsg());
            }

            @Override
            public void OnRequestSuccess(AIGalleryListDto data) {
                handleGalleryData(data);
            }
        });
    }

    /**
     * Same paging and order as the collect request, plus typeId when StringUtils2 reports
     * mCategoryTypeId as non-empty.
     */
    private void loadGalleryList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mPageIndex);
        params.put("pageSize", 10);
        if (!StringUtils2.isEmpty(mFilterType)) {
            params.put("order", mFilterType);
        }
        if (!StringUtils2.isEmpty(mCategoryTypeId)) {
            params.put("typeId", mCategoryTypeId);
        }
        params = RequestSigner.sign(params);
        post(ApiUrls.AI_GALLERY_LIST, params, new AppDataBeanConvert<AIGalleryListDto>(AIGalleryListDto.class), new IAppRequestCallBack<AIGalleryListDto>() {
            @Override
            public void OnRequestError(String msg) {
                onListRequestError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse msg) {
                mListStateLayout.showError(msg.getMsg());
            }

            @Override
            public void OnRequestSuccess(AIGalleryListDto data) {
                handleGalleryData(data);
            }
        });
    }

    /**
     * Success handler shared by both endpoints: rows on page 1 replace the grid and later pages
     * append. Example with total 25: pages give 10, 20 and then 25 items, and only the third page
     * matches the total and shows no-more-data.
     */
    private void handleGalleryData(AIGalleryListDto data) {
        mRefreshLayout.finishRefresh();
        if (data != null) {
            List<AIGalleryListItem> rows = data.getRows();
            if (rows != null && rows.size() > 0) {
                if (mPageIndex <= 1) {
                    mItemList.clear();
                }
                mItemList.addAll(rows);
                // setList gets the same mItemList, followed by a full redraw.
                mListAdapter.setList(mItemList);
                mListAdapter.notifyDataSetChanged();
                int total = data.getTotal();
                if (mItemList.size() == total) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                    // Clears a no-more-data state left by an earlier result set, for example one
                    // from another category or filter.
                    mRefreshLayout.setNoMoreData(false);
                }
                mListStateLayout.showContent();
                // Turns load-more back on after an earlier empty page 1 turned it off.
                mRefreshLayout.setEnableLoadMore(true);
            } else {
                // An empty page 1 shows the empty state and turns off load-more. An empty later
                // page only ends the load-more as unsuccessful, keeping the rows and the raised
                // mPageIndex.
                if (mPageIndex == 1) {
                    mListStateLayout.showEmpty();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                }
            }
        } else {
            // A null body only changes the view on page 1. On later pages the load-more indicator
            // is not finished here.
            if (mPageIndex == 1) {
                mListStateLayout.showEmpty();
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Opens the detail screen for the tapped item through mAIGalleryLauncher, so its result comes
     * back to handleAiGalleryResult. intent_from is passed on only when this screen was started
     * with that extra.
     */
    private void doGoDetailPage(AIGalleryListItem item) {
        if (checkUserLogin()) {
            Intent createIntent = AIGalleryDetailActivity.createIntentWithGalleryId(mContext, item.getId());
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("intent_from")) {
                createIntent.putExtra("intent_from", from);
            }
            mAIGalleryLauncher.launch(createIntent);
        }
    }

    private boolean checkUserLogin() {
        return true;
    }

    private void handleAiGalleryResult(Intent data) {
        if (data != null) {
            String from = data.getStringExtra("intent_from");
            // When the result names SelectPictureActivity, the whole result goes unchanged to this
            // screen's caller and this screen closes.
            if (from.equals(SelectPictureActivity.class.getSimpleName())) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Both values are kept in fields for openEditorWithSomeConditions and
                // goSelectLabelPaper to use later.
                mSelectPictureList = data.getParcelableArrayListExtra("select_picture_data_list");
                isNeedHandleAIGalleryResultData = data.getBooleanExtra("isNeedHandleAIGalleryResultData", false);
                // 在栈内时直接返回结果，然后关闭当前页面
                boolean inFromLabelStack = data.getBooleanExtra("inStack", false);
                if (inFromLabelStack) {
                    setResult(RESULT_OK, data);
                    finish();
                }
                else if (data.hasExtra("editor_paper_info")) {
                    final PaperInfo paperInfo;
                    // The typed getSerializableExtra overload exists from API 33; older versions
                    // use the untyped call and a cast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        paperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
                    } else {
                        paperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
                    }
                    String callbackMethod = data.getStringExtra("callbackMethod");
                    // Registers callbacks with the shared PaperEditorLauncher so that it can later
                    // open the editor or label selection from this screen.
                    mEditOpenManager.initInfo(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
                        @Override
                        public void openEditor(PaperInfo paperInfo) {
                            AIGalleryListActivity.this.openEditorWithSomeConditions(paperInfo);
                        }

                        @Override
                        public void paperLabelSelect(PaperInfo paperInfo) {
                            AIGalleryListActivity.this.goSelectLabelPaper(paperInfo);
                        }
                    });
                    // callbackMethod must name a CallbackMethod constant, since valueOf throws
                    // IllegalArgumentException for any other string. A missing value skips the
                    // dispatch and leaves only the launcher setup.
                    if (callbackMethod != null) {
                        switch (CallbackMethod.valueOf(callbackMethod)) {
                            case PAPER_LABEL_SELECT:
                                goSelectLabelPaper(paperInfo);
                                break;
                            case OPEN_EDITOR:
                                openEditorWithSomeConditions(paperInfo);
                                break;
                            case ON_UNREAD_RFID:
                                mEditOpenManager.notObtainedRFID(paperInfo, getString(com.talranex.resources.R.string.str_please_select_paper));
                                break;
                            case ON_COMPLETE:
                                dismissMessageDialog();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Result of label-paper selection: an OK result with editor_paper_info goes straight to the
     * editor. Anything else is ignored and this screen stays open.
     */
    private void onResultHandle(Intent data) {
        if (data != null) {
            if (data.hasExtra("editor_paper_info")) {
                final PaperInfo paperInfo;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    paperInfo = data.getSerializableExtra("editor_paper_info", PaperInfo.class);
                } else {
                    paperInfo = (PaperInfo) data.getSerializableExtra("editor_paper_info");
                }
                openEditorWithSomeConditions(paperInfo);
            }
        }
    }

    /**
     * Builds an editor intent for a new label that carries the stored picture list. If
     * EditorActivity is already on the activity stack the intent becomes this screen's result,
     * otherwise the editor is started directly, and either way this screen finishes.
     */
    private void openEditorWithSomeConditions(PaperInfo paperInfo) {
        Intent intent = EditorActivity.createEditIntentWithNewLabel(mContext, paperInfo);
        intent.putParcelableArrayListExtra("select_picture_data_list", mSelectPictureList);
        if (ActivityStack.getInstance().isCurActivityExists(EditorActivity.class)) {
            setResult(RESULT_OK, intent);
        } else {
            mContext.startActivity(intent);
        }
        finish();
    }

    /**
     * Starts label-paper selection for a non-null paper, attaching the picture list only when the
     * detail result asked for it. The result comes back through mSelectLabelLauncher to
     * onResultHandle.
     */
    private void goSelectLabelPaper(PaperInfo paperInfo) {
        if (paperInfo != null) {
            Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(mContext, paperInfo, true);
            if (isNeedHandleAIGalleryResultData) {
                intent.putParcelableArrayListExtra("select_picture_data_list", mSelectPictureList);
            }
            if (mSelectLabelLauncher != null) {
                mSelectLabelLauncher.launch(intent);
            }
        }
    }

}

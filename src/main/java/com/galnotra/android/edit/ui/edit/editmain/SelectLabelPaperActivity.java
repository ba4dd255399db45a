/*
 * Lets the user pick a label paper for the current printer model and then either returns the
 * chosen paper to the caller or opens the editor with it. Categories come from the server, with a
 * "recent" entry in front when the local paper database holds rows for this device. The selected
 * category decides whether the paged list reads that local database or pages the server, and both
 * paths share mPageIndex and the refresh layout's load-more state. Picking a paper, whether from
 * the list, the detail screen, the search screen or the custom paper screen, ends in one step that
 * fills mPaperInfo, records the paper locally and finishes this activity.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.NormalIdAndNameDto;
import com.talranex.data.NormalIdAndNameList;
import com.talranex.data.SelectPictureListItem;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.SimpleEditEnterData;
import com.talranex.data.paper.type.PaperType;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ContextUtils;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.edit.ui.bean.LabelPaperListDto;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.LabelPaperDB;
import com.galnotra.android.edit.ui.umeng.LabelPrintEventReporter;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.edit.ui.widget.CheckedTextView;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import printer.DeviceManager;

import app.api.ApiUrls;

import util.StringUtils2;

import http.AppHttp;

/**
 * The base activity reads the layout, title and right icon from the overrides below, and initView
 * is where this screen wires itself up.
 */
public class SelectLabelPaperActivity extends BaseActivity {

    /**
     * Registered in initSelfView and launched by the custom paper entry; a RESULT_OK result goes
     * to handleSelectLabelPaperResult.
     */
    private ActivityResultLauncher<Intent> mSelectLabelPaperLauncher;

    /**
     * 筛选栏的recyclerView
     */
    private RecyclerView mCategoryRCV;

    /**
     * 列表的recyclerView demo实际看风格
     */
    private RecyclerView mListRCV;

    /**
     * mCategoryAdapter shows mCategoryList directly, while mListAdapter holds LabelPaperListItem
     * rows that are replaced on page 1 and appended to on later pages.
     */
    private BaseQuickAdapter mCategoryAdapter, mListAdapter;
    private SmartRefreshLayout mRefreshLayout;

    private StateLayout mListStateLayout;

    /**
     * Holds entries in this order: the optional recent entry (TYPE_RECENT_ID), then "All"
     * (TYPE_ALL_ID), then server categories appended by the category request.
     */
    private ArrayList<NormalIdAndNameDto> mCategoryList;

    /**
     * These are sentinel category ids, distinct from the ids the server returns; recent switches
     * the list to the local database and all sends no typeId.
     */
    private static final int TYPE_RECENT_ID = -2;
    private static final int TYPE_ALL_ID = -1;

    /**
     * 分页查询   请求的页码
     */
    private int mPageIndex;

    /**
     * 标签的typeId
     */
    private String mCategoryTypeId = "";

    /**
     * Pictures passed in by the caller; they are forwarded to the editor only when the list is not
     * empty.
     */
    private ArrayList<SelectPictureListItem> mPictureItemList;
    private SimpleEditEnterData mSimpleEditEnterData;

    /**
     * The paper being configured; openLabelPaper fills it from the chosen item, and the custom
     * paper result replaces it.
     */
    private PaperInfo mPaperInfo;

    private LabelPaperDB mLabelPaperDB;

    /**
     * Number of local rows for the current device, counted once in buildPaperCategoryList; it
     * decides whether the recent entry exists, whether it is auto-selected, and it is the total
     * for local paging.
     */
    private int mDBDataCount = 0;
    /**
     * True while the recent category is selected; refresh, load-more and item clicks all branch on
     * it.
     */
    private boolean isShowDBData;

    /**
     * 据说是新的启动器：可以 注册一个  协定  并获取到返回值
     */
    private ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Result from the search screen, whose item is read from "result_label_item" and
                // handled like a list pick.
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    LabelPaperListItem item =
                            (LabelPaperListItem) result.getData().getSerializableExtra("result_label_item");

                    handleItemClick(item);
                }
            });
    /**
     * * 获取数据也采用startActivityForResult
     * 这里使用 也类似于上面：注册一个  协定  并获取到返回值
     */
    private final ActivityResultLauncher<Intent> paperDetailLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // Result from PaperDetailsActivity, which is launched on a list item
                        // click; a missing item is ignored.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                LabelPaperListItem item = (LabelPaperListItem) data.getSerializableExtra("result_label_item");
                                if (item != null) {
                                    handleItemClick(item);
                                }
                            }
                        }
                    });

    /**
     * With isReturnResult false the chosen paper opens the editor; with true it is sent back as
     * "editor_paper_info", which only reaches a caller that started this screen for a result.
     */
    public static void entryWithPaperInfo(Context context, PaperInfo paperInfo, boolean isReturnResult) {
        context.startActivity(createIntentWithPaperInfo(context, paperInfo, isReturnResult));
    }

    /**
     * The extras written here are the ones initView, openLabelPaper and
     * handleSelectLabelPaperResult read back.
     */
    public static Intent createIntentWithPaperInfo(Context context, PaperInfo paperInfo, boolean isReturnResult) {
        Intent intent = new Intent(context, SelectLabelPaperActivity.class);
        intent.putExtra("intent_need_return_result", isReturnResult);
        intent.putExtra("editor_paper_info", paperInfo);
        return intent;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_select_label_paper;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_select_paper);
    }

    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_cancel;
    }

    @Override
    public boolean isCanShowBackView() {
        return false;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    /**
     * The right icon closes the screen without setting a result, because the back view is hidden.
     */
    @Override
    public void onHandleRightEvent() {
        finish();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Without "editor_paper_info" no views are wired and nothing loads, so every path below
        // can assume mPaperInfo came from the intent.
        if (intent != null && intent.hasExtra("editor_paper_info")) {
            // On API 33 and above the typed getSerializableExtra overload is used; older versions
            // use the untyped call and a cast.
            mPaperInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                    intent.getSerializableExtra("editor_paper_info", PaperInfo.class)
                    : (PaperInfo) intent.getSerializableExtra("editor_paper_info");
            //传递过来的选中图片  data list
            if (intent.hasExtra("select_picture_data_list")) {
                mPictureItemList = intent.getParcelableArrayListExtra("select_picture_data_list");
            }
            if (intent.hasExtra("edit_enter_data")) {
                mSimpleEditEnterData = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                        intent.getSerializableExtra("edit_enter_data", SimpleEditEnterData.class)
                        : (SimpleEditEnterData) intent.getSerializableExtra("edit_enter_data");
            }

            // Order matters: initSelfView finds the views that initListener uses, and initListener
            // starts the category request, whose callback relies on initData having built
            // mCategoryList and both adapters by the time it runs.
            initSelfView();
            initListener();
            initData();
        }
    }

    /**
     * The database handle must be set before any list refresh, because the recent category reads
     * from it.
     */
    private void initData() {
        //打印的纸张数据库
        mLabelPaperDB = LabelPaperDB.getInstance(mContext);

        initLabelCategoryAdapter();

        initLabelTypeListAdapter();
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refreshListData());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreListData());
        // Loads categories first; the first list load is triggered from the category callback or
        // from the loading view.
        refreshData();

        // 点击“加载中”的“按钮”
        mListStateLayout.onLoading((layout, clickViewID) -> {
            refreshListData();
            return null;
        });
    }

    private void initSelfView() {
        mRefreshLayout = ((SmartRefreshLayout) findViewById(com.talranex.app.common.R.id.act_slp_list_refresh));
        mListStateLayout = ((StateLayout) findViewById(com.talranex.app.common.R.id.act_slp_list_state_layout));
        mCategoryRCV = (RecyclerView) findViewById(com.talranex.app.common.R.id.act_slp_category_rcv);
        mListRCV = (RecyclerView) findViewById(com.talranex.app.common.R.id.act_slp_list_rcv);

        // 高级定制纸张
        ((LinearLayoutCompat) findViewById(com.talranex.app.common.R.id.linear_select_label_paper)).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The launcher field is assigned just below, so it is set before any click
                        // can reach this line.
                        Intent intent = CustomLabelPaperActivity.createIntentWithPaperInfo(mContext);
                        mSelectLabelPaperLauncher.launch(intent);
                    }
                });

        mSelectLabelPaperLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        handleSelectLabelPaperResult(result.getData());
                    }
                });

        // 搜索栏
        ((LinearLayout) findViewById(com.talranex.app.common.R.id.select_label_search_layout)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search screen receives the current paper info, and its result is
                        // handled by the launcher field.
                        Intent intent = SearchPaperActivity
                                .createIntentWithPaperInfo(mContext, mPaperInfo);
                        launcher.launch(intent);
                    }
                }
        );

    }

    /**
     * 根据选中品类id，重新请求数据
     */
    private void refreshListData() {
        // Resetting to page 1 and clearing the adapter makes the data handlers replace the rows
        // instead of appending to them.
        mPageIndex = 1;
        mListAdapter.setNewInstance(new ArrayList<>());
        if (isShowDBData) {
            loadLocalLabelTypeList();
        } else {
            loadLabelTypeList();
        }
    }

    private void handleItemClick(LabelPaperListItem item) {
        // Non-recent items and offline recent items open from local data. Online recent items that
        // have a code are checked against the server first; only items without a code open as
        // stored.
        if (!isShowDBData) {
            // 非最近使用，本地不存在，一定在线请求
            saveIntoLocalAndOpenEditor(item);
        } else if (!NetworkUtils.isNetworkConnected()) {
            // 最近使用，离线状态本地打开编辑
            saveIntoLocalAndOpenEditor(item);
        } else if (!StringUtils.isEmpty(item.getCode())) {
            // 最近使用，在线状态，live数据一定会包含code，可以直接请求是否存在remote
            getTagPaperInfoFormOnline(item.getCode());
            // Returns early because the server lookup is asynchronous, and its success path opens
            // the paper through saveIntoLocalAndOpenEditor.
            return;
        } else {
            // 最近使用，在线状态，离线数据可能不包含code，可以直接打开编辑
            saveIntoLocalAndOpenEditor(item);
        }
        setResult(RESULT_OK, new Intent());
    }


    // 点击控件之后,添加纸张
    private void saveIntoLocalAndOpenEditor(LabelPaperListItem item) {
        // Null is skipped here, which also covers a null result from the server lookup.
        if (item != null) {
            // 信息插入数据库，方便下次缓存处理
            item.setTimestamp(System.currentTimeMillis());
            // The timestamp and current device name are what let the item appear in this device's
            // recent list next time.
            item.setModelType(DeviceManager.getInstance(this).getDevices().getDevicesName());
            mLabelPaperDB.updateOrInsert(item);

            openLabelPaper(item);
        }
    }

    // 获取到信息之后,打开编辑界面  这里 纸张尺寸信息 有了
    private void openLabelPaper(LabelPaperListItem item) {
        // Copies the chosen item's paper data into mPaperInfo before it is returned or handed to
        // the editor.
        mPaperInfo.conversionTagData(item);

        Intent intent = getIntent();
        // In return mode the launch intent itself is reused as the result data, carrying the
        // updated paper info.
        if (intent.getBooleanExtra("intent_need_return_result", false)) {
            intent.putExtra("editor_paper_info", mPaperInfo);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent2 = EditorActivity.createEditIntentWithNewLabel(mContext, mPaperInfo);

            if (!CollectionUtils.isEmpty(mPictureItemList)) {
                intent2.putExtra("select_picture_data_list", mPictureItemList);
            }
            if (mSimpleEditEnterData != null) {
                intent2.putExtra("edit_enter_data", mSimpleEditEnterData);
            }

            startActivity(intent2);
            setResult(RESULT_OK);
        }

        finish();
    }


    private void changeCategoryListItemStatus(int position) {
        // Guards against positions outside the category list, for example after the list has been
        // rebuilt.
        if (position < 0 || position >= mCategoryList.size()) {
            Logger.e("无效的位置: " + position);
            return;
        }

        // Keeps the selection single: every entry is cleared and then only the chosen one is
        // marked.
        for (NormalIdAndNameDto dto : mCategoryList) {
            dto.setSelected(false);
        }

        mCategoryList.get(position).setSelected(true);
        mCategoryAdapter.notifyDataSetChanged();

        refreshListData();
    }

    /**
     * 加载更多 列表数据
     */
    private void loadMoreListData() {
        // Moves to the next page before the request; handleListRequestError moves it back on
        // failure so the same page is retried.
        mPageIndex++;
        if (isShowDBData) {
            loadLocalLabelTypeList();
        } else {
            loadLabelTypeList();
        }
    }

    private void initLabelCategoryAdapter() {
        // Must run before the adapter is built, because the adapter is created over mCategoryList.
        buildPaperCategoryList();
        (mCategoryAdapter = new BaseQuickAdapter<NormalIdAndNameDto, BaseViewHolder>(com.talranex.app.common.R.layout.item_ai_gallery_category, mCategoryList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, NormalIdAndNameDto normalIdAndNameDto) {
                CheckedTextView checkedTextView = (CheckedTextView) baseViewHolder.getView(com.talranex.app.common.R.id.text_category);
                checkedTextView.setChecked(normalIdAndNameDto.isSelected());
                checkedTextView.setText(normalIdAndNameDto.getName());
            }
        }).setAnimationEnable(true);

        mCategoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        mCategoryRCV.setAdapter(mCategoryAdapter);

        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Ignores taps that arrive while the list is empty or at a position it no longer
                // has.
                if (mCategoryList == null || mCategoryList.isEmpty() || position >= mCategoryList.size()) {
                    return;
                }
                // For example, server id 7 sets mCategoryTypeId to "7" and the request sends
                // typeId 7, while -1 ("All") sets it to "" and typeId is left out; -2 only
                // switches to local data.
                int typeId = mCategoryList.get(position).getId();
                if (typeId == TYPE_RECENT_ID) {
                    // 最近使用
                    isShowDBData = true;
                    onCategoryItemClick(position);
                } else {
                    isShowDBData = false;
                    mCategoryTypeId = String.valueOf(typeId);
                    if (typeId == TYPE_ALL_ID) {
                        // 传空字符串即可
                        mCategoryTypeId = "";
                    }
                    onCategoryItemClick(position);
                }
            }
        });
    }

    private void onCategoryItemClick(int position) {
        if (position < 0 || position >= mCategoryList.size()) {
            Logger.d("无效的位置: " + position);
            return;
        }
        changeCategoryListItemStatus(position);
    }

    private void buildPaperCategoryList() {
        Devices devices = DeviceManager.getInstance(this).getDevices();
        // Counts only rows whose model type matches the current device, so the recent entry
        // appears only for papers used with this model.
        mDBDataCount = LabelPaperDB.getInstance(this).labelPaperDB()
                .getAllItemsContainingModelType(
                        devices.getDevicesName()
                ).size();
        mCategoryList = new ArrayList<>();

        // The recent entry is added only when rows exist, so when it is present it is always at
        // index 0; "All" starts out selected.
        if (mDBDataCount > 0) {
            NormalIdAndNameDto dto = NormalIdAndNameDto.startBuild().withId(TYPE_RECENT_ID)
                    .withName(getString(com.talranex.resources.R.string.str_mine_paper_select)).withSelect(false);
            mCategoryList.add(dto);
        }
        NormalIdAndNameDto dto = NormalIdAndNameDto.startBuild().withId(TYPE_ALL_ID)
                .withName(ContextUtils.getString(com.talranex.resources.R.string.str_all)).withSelect(true);
        mCategoryList.add(dto);
    }

    private void initLabelTypeListAdapter() {
        // Starts with an empty list; rows arrive through setNewInstance or addData.
        mListAdapter = new BaseQuickAdapter<LabelPaperListItem, BaseViewHolder>(com.talranex.app.common.R.layout.item_label_paper_list, new ArrayList()) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, LabelPaperListItem item) {
                helper.setText(com.talranex.app.common.R.id.text_label_name, item.getName());

                float width = item.getLabelWidth();
                float height = item.getLabelHeight();
                boolean isContinuous = item.isPaperTypeContinuous();
                boolean isHorizontal = item.isHorizontalDirection();
                // Continuous paper shows a single size: the height when the direction is
                // horizontal, otherwise the width. Other paper shows width×height, so 40 wide by
                // 30 high gives both values in that order followed by mm.
                if (isContinuous) {
                    helper.setText(com.talranex.app.common.R.id.text_label_size,
                            "(" + StringUtils2.showValidDecimals(isHorizontal ? height : width) + "mm)");
                } else {
                    helper.setText(com.talranex.app.common.R.id.text_label_size,
                            "(" + StringUtils2.showValidDecimals(width) + "×" + StringUtils2.showValidDecimals(height) + "mm)");
                }

                RatioImageView image = (RatioImageView) helper.getView(com.talranex.app.common.R.id.item_paper_image);

                // 纸张类型标签显示
                int paperImageRes = PaperType.getPaperImageById(item.getType());
                helper.setImageResource(com.talranex.app.common.R.id.image_label_paper_type, paperImageRes);

                //显示图片
                ImageLoaderUtils.loadPaperImage(mContext, item.getImage(), image);
            }
        };

        // Vertical single-column list, with an 8dp inset between items.
        mListRCV.setHasFixedSize(true);
        LinearLayoutManager spanCount = new LinearLayoutManager(SelectLabelPaperActivity.this, LinearLayoutManager.VERTICAL, false);
        mListRCV.setLayoutManager(spanCount);
        mListRCV.setAdapter(mListAdapter);
        // 添加item之间的间距
        mListRCV.addItemDecoration(new MediaGridInset(1, DensityUtils.dip2px(mContext, 8.0F), false));

        // item的点击事件
        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Clicks go to the detail screen rather than opening directly; its RESULT_OK
                // result comes back through paperDetailLauncher.
                LabelPaperListItem item = (LabelPaperListItem) baseQuickAdapter.getItem(position);
                if (item != null) {
                    Logger.d(item.toString());
                    // Passes the clicked paper to the event reporter before the detail screen
                    // opens.
                    LabelPrintEventReporter.getInstance().injectionPaperInfo(item);
                    Intent intent = new Intent(SelectLabelPaperActivity.this, PaperDetailsActivity.class);
                    intent.putExtra("labelPaperItem", item);
                    paperDetailLauncher.launch(intent);
                } else {
                    Logger.w("Invalid item at position: " + position);
                }
            }
        });
    }

    private void refreshData() {
        // 更新品类标签数据
        refreshCategoryData();
    }

    private void refreshCategoryData() {
        loadLabelCategoryData();
    }

    /**
     * The device name fills the {dev} placeholder in the category URL.
     */
    private void loadLabelCategoryData() {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();

        get(ApiUrls.PAPER_LABEL_TYPE.replace("{dev}", devices.getDevicesName())
                        , null,
                new AppDataBeanConvert<>(NormalIdAndNameList.class), new IAppRequestCallBack<NormalIdAndNameList>() {
                    @Override
                    public void OnRequestError(String msg) {
                        handleLoadCategoryError(msg);
                    }

                    @Override
                    public void OnRequestFailure(AppResponse appResponse) {
                        handleLoadCategoryError(appResponse.getMsg());
                    }

                    @Override
                    public void OnRequestSuccess(NormalIdAndNameList dataBean) {
                        // Each element is read as a Gson LinkedTreeMap and its "id" value is cast
                        // to Integer; a missing id becomes 0.
                        for (Object item : dataBean) {
                            //"id"="typeName"
                            LinkedTreeMap map = (LinkedTreeMap) item;
                            Integer id = (Integer) map.get("id");
                            String typeName = (String) map.get("typeName");
                            // When typeName is blank, the id formatted as a number is used as the
                            // label, so id 12 with an empty name shows its id.
                            NormalIdAndNameDto dto = NormalIdAndNameDto.startBuild().withId(id == null ? 0 : id)
                                    .withName(StringUtils.isBlank(typeName) ? StringUtils2.showValidDecimals(id == null ? 0.0F : id) : typeName);
                            mCategoryList.add(dto);
                        }
                        Logger.d("mCategoryList size:" + mCategoryList.size());
                        // Appends after the recent and All entries that buildPaperCategoryList
                        // already placed in the list.
                        mCategoryAdapter.setList(mCategoryList);

                        // 品类数据获取成功，默认品类id
                        mCategoryTypeId = "";

                        // With local rows, index 0 is the recent entry, so it is selected and the
                        // list loads from the database. Otherwise the loading view stays up until
                        // it is tapped, which runs refreshListData.
                        if (mDBDataCount > 0) {
                            isShowDBData = true;
                            onCategoryItemClick(0);
                        } else {
                            mListStateLayout.showLoading();
                        }
                    }
                });
    }

    /**
     * 处理获取纸张品类失败后的逻辑 并 加载并点击左侧列表项
     */
    private void handleLoadCategoryError(String errorMsg) {
        // On a category error, local rows are the only fallback; when there are none the screen is
        // left unchanged and the message is not shown.
        if (mDBDataCount > 0) {
            mCategoryTypeId = "";
            isShowDBData = true;
            onCategoryItemClick(0);
        }
    }

    private void handleSelectLabelPaperResult(Intent result) {
        // Results without "editor_paper_info" are dropped and the screen stays open.
        if (result == null || !result.hasExtra("editor_paper_info")) {
            return;
        }

        mPaperInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                result.getSerializableExtra("editor_paper_info", PaperInfo.class)
                : (PaperInfo) result.getSerializableExtra("editor_paper_info");

        // Reports the paper change before the result is returned or the editor opens.
        LabelPrintEventReporter.getInstance().reportChangePaperEvent(mPaperInfo);

        Intent intent = getIntent();
        // Follows the same return-or-edit choice as openLabelPaper, using the paper from the
        // custom screen instead of a list item.
        if (intent.getBooleanExtra("intent_need_return_result", false)) {
            intent.putExtra("editor_paper_info", mPaperInfo);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent2 = EditorActivity.createEditIntentWithNewLabel(mContext, mPaperInfo);
            if (mPictureItemList != null && mPictureItemList.size() > 0) {
                intent2.putExtra("select_picture_data_list", mPictureItemList);
            }
            if (mSimpleEditEnterData != null) {
                intent2.putExtra("edit_enter_data", mSimpleEditEnterData);
            }
            startActivity(intent2);
            setResult(RESULT_OK);
        }

        finish();
    }

    /**
     * 本地数据
     */
    private void loadLocalLabelTypeList() {
        //历史数据库：需要在数据库筛选机型 然后分页查询
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // Uses "" when there is no device object, unlike the online loader, which reads the device
        // name directly.
        String deviceName = devices != null ? devices.getDevicesName() : "";
        List<LabelPaperListItem> list = mLabelPaperDB.labelPaperDB().getLabelPaperWithDevicesAndPage(deviceName, mPageIndex);
        handleLocalLabelTypeListData(list);
    }

    private void handleLocalLabelTypeListData(List<LabelPaperListItem> list) {
        // Stops the refresh animation whether or not the page has rows.
        mRefreshLayout.finishRefresh();
        if (list != null && !list.isEmpty()) {
            if (mPageIndex == 1) {
                mListAdapter.setNewInstance(new ArrayList(list));
            } else {
                mListAdapter.addData(list);
            }

            // The total is the database count, so with 25 rows and pages of 10, page 1 gives 10 <
            // 25 and load-more stays open, and page 3 brings the count to 25, which ends
            // load-more.
            final int total = mDBDataCount;
            if (mListAdapter.getData().size() >= total) {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                mRefreshLayout.finishLoadMore();
                mRefreshLayout.setNoMoreData(false);
            }
            mListStateLayout.showContent();
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            // An empty first page shows the empty state and disables load-more; an empty later
            // page only ends the load-more attempt.
            if (mPageIndex == 1) {
                mListStateLayout.showEmpty();
                mRefreshLayout.setEnableLoadMore(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }


    /**
     * 在线 pageNo  pageSize  dev(机型)     typeId(可选)
     */
    private void loadLabelTypeList() {
        Map<String, Object> params = new HashMap<>();
        // Page numbers start at 1, matching the reset in refreshListData.
        params.put("pageNo", mPageIndex);
        params.put("pageSize", 10); //每页默认10条数据
        // A blank category id ("All") sends no typeId, so the server returns every type.
        if (!StringUtils.isBlank(mCategoryTypeId)) {
            params.put("typeId", mCategoryTypeId);
        }
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // dev is sent only when the device name is not blank.
        if (!StringUtils.isBlank(devices.getDevicesName())) {
            params.put("dev", devices.getDevicesName());
        }

        post(ApiUrls.PAPER_LABEL_TYPE_LIST, params, new AppDataBeanConvert(LabelPaperListDto.class), new IAppRequestCallBack<LabelPaperListDto>() {
            @Override
            public void OnRequestError(String msg) {
                handleListRequestError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                handleListRequestError(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(LabelPaperListDto dataBean) {
                //显示总条数
                Logger.d("data.getPageCount():" + dataBean.getTotal());
                // The list handler touches views, so it is posted to the UI thread.
                runOnUiThread(() -> dispatchListData(dataBean));
            }

            private void dispatchListData(LabelPaperListDto dataBean) {
                handleLabelTypeListData(dataBean);
            }
        });

    }

    private void handleListRequestError(String msg) {
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
        // Rolls back the increment made by loadMoreListData. A failure on page 3 leaves mPageIndex
        // at 2, so the next load-more asks for page 3 again; page 1 is never lowered.
        if (mPageIndex > 1) {
            mPageIndex--;
        }
        mListStateLayout.showError(msg);
    }

    /**
     * Uses the same paging rules as the local handler, but takes the total from the server
     * response.
     */
    private void handleLabelTypeListData(LabelPaperListDto dataBean) {
        mRefreshLayout.finishRefresh();
        if (dataBean != null) {
            List<LabelPaperListItem> list = dataBean.getRows();
            if (list != null && !list.isEmpty()) {
                if (mPageIndex == 1) {
                    mListAdapter.setNewInstance(new ArrayList(list));
                } else {
                    mListAdapter.addData(list);
                }

                // For example, a total of 23 with 10 rows per page keeps load-more open after 10
                // and 20 rows and ends it once 23 are shown.
                final int total = dataBean.getTotal();
                if (mListAdapter.getData().size() >= total) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setNoMoreData(false);
                }
                mListStateLayout.showContent();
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
            // A null response on page 1 counts as empty; on later pages only the refresh is
            // finished.
            if (mPageIndex == 1) {
                mListStateLayout.showEmpty();
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    private void getTagPaperInfoFormOnline(String code) {
        // The progress dialog is dismissed on every outcome of the lookup below.
        showMessageDialog();
        // The paper code fills the {code} placeholder, so the server returns that paper's current
        // data.
        String url = ApiUrls.PAPER_LABEL_TYPE_CODE.replace("{code}", code);
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(LabelPaperListItem.class), new IAppRequestCallBack<LabelPaperListItem>() {
            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                showMsg(msg);
                Logger.e(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                showMsg(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(LabelPaperListItem data) {
                dismissMessageDialog();
                // Success opens the server copy, which also refreshes the stored row and its
                // timestamp.
                saveIntoLocalAndOpenEditor(data);
            }
        });
    }

}

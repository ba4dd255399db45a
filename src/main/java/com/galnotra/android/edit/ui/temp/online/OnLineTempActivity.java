/*
 * Shows a paged list of online system templates fetched from the server and filtered by category,
 * label size, paper code and search text. Every list load goes through loadOnlineTemplate, which
 * reads the shared filter fields at request time. refreshListData starts over at page 1, and
 * loadMoreOnlineTemplates asks for the next page. On start, a connected Bluetooth printer whose
 * device uses encrypted paper has its RFID read first, and RfidCallback may set the paper code and
 * size filter before the first load; otherwise the first page loads straight away. The category
 * menu, the size popup and the search screen each update their own filter fields and then reload
 * page 1, and tapping a template fetches its detail and opens TempDetailsActivity.
 */
package com.galnotra.android.edit.ui.temp.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.app.common.aop.annotation.BluetoothCheck;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.data.TemplateCategoryList;
import com.talranex.data.TemplateSizeModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.enums.SelectSizeMode;
import com.talranex.data.enums.TemplateFilterType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.bean.PrinterInfo;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.temp.local.TemplateSearchActivity;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.FeedbackBottomSheetDialogFragment;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.ExpandableMenuDialog;
import com.galnotra.android.edit.ui.widget.HighlightPopupDialog;
import com.galnotra.android.edit.ui.widget.expandable.OnRecyclerViewListener;
import com.galnotra.android.edit.ui.widget.expandable.RecyclerViewData;
import com.galnotra.android.edit.ui.widget.expandable.TemplateGroupAdapter;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import log.Logger;

import app.api.ApiUrls;

import app.bluetooth.impl.BTPrinterManager;

import http.AppHttp;

import printer.DeviceManager;
import printer.PrinterManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.ocr.PaperEditorLauncher;

import util.StringUtils2;

/**
 * Listens for template taps through onClick(int, Template), view clicks through onClick(View), and
 * group and child clicks in the category tree; both long-click callbacks are empty.
 */
@SuppressLint("NewApi")
public class OnLineTempActivity extends BaseActivity implements TemplateView.OnItemClickListener, View.OnClickListener, OnRecyclerViewListener.OnItemClickListener, OnRecyclerViewListener.OnItemLongClickListener {
    /**
     * Sent to the search screen as the intent_from extra.
     */
    public static final String TAG = "OnLineTempNewActivity";

    /**
     * Used only to redraw the category tree after its selection flags change in the group and
     * child click handlers.
     */
    private TemplateGroupAdapter mCategoryAdapter;

    private BaseTextView mTvAllScenes;
    public ConstraintLayout mConstraintGuidePage;

    private List<BorderResourceTypeModel> mCategoryList;
    private LinearLayout mLineAllScenes;
    private LinearLayout mSizeAll;
    private RecyclerView mCategoryRCV;
    private TemplateView mTmpRCV;
    /**
     * When non-empty, loadOnlineTemplate sends it as paperCode and forces sizeIdStrings to {"0"}.
     * It is set by the size popup or by RfidCallback after an RFID read.
     */
    private String mPaperCode;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout searchLayout;
    private ConstraintLayout llNoContent;
    private CardView cardFeedback;

    private List<Template> templates;
    /**
     * Reset to 1 by refreshListData and raised before each load-more. It is lowered again when a
     * later page fails or comes back empty, so the next load-more asks for the same page.
     */
    private int mPageIndex = 1;// 代表第几页，其实是pageNo
    /**
     * A page shorter than this tells the success handler that the list has ended.
     */
    private final int mPageSize = 10;
    /**
     * Category tree built by refreshData: each entry's group data is a category, and its children
     * are that category's sub-categories. When no menu item has been chosen, getTypeId reads the
     * selection flags stored here.
     */
    private List<RecyclerViewData<BorderResourceTypeModel, BorderResourceTypeModel>> mDatas;
    private BaseTextView textFilterSize;
    private BaseTextView searchText;
    private ImageView searchDelete;
    /**
     * Blank means no search filter; it is filled from the search screen's result and emptied by
     * the delete icon.
     */
    private String searchName = "";
    /**
     * Category last picked in the expandable menu. Once set, getTypeId returns its id and ignores
     * the selection flags in mDatas.
     */
    private BorderResourceTypeModel mBorderResourceTypeModel;

    /**
     * ALL until RfidCallback switches it to SUIT; its numeric value is passed to the search
     * screen.
     */
    private TemplateFilterType FilterType = TemplateFilterType.ALL;
    private SelectSizeMode selectSizeMode = SelectSizeMode.ALL_DIMENSIONS;

    /**
     * Size filter text, such as "50x30" after a trailing "mm" is stripped, or "-1" for all sizes.
     * It is passed to the feedback dialog and to the search screen.
     */
    private String mSelectSize;

    private HighlightPopupDialog highlightPopupDialog;

    // 默认无条件搜索所有
    private String[] sizeIdStrings = {String.valueOf(TemplateFilterType.ALL.getTemplateFilterType())};
    /**
     * 自定义宽度
     */
    private String customizeWidth;
    /**
     * 自定义高度
     */
    private String customizeHeight;
    /**
     * 自定义弹窗中的内容展示
     */
    private String customizeSelectSize;

    /**
     * Handed back to the size popup so it can restore the previous choice.
     */
    private String idString;

    private StateLayout mStateLayout;

    private ActivityResultLauncher<Intent> mSearchHistoryLauncher;

    private ActivityResultLauncher<Intent> mSetLabelLauncher;

    /**
     * Both indices are passed into the next ExpandableMenuDialog, so the menu reopens on the last
     * choice.
     */
    private int lastLeftSelectedIndex = 0; // 上次选中的左侧菜单索引，默认0
    private int lastRightSelectedIndex = 0; // 上次选中的右侧菜单索引，默认0

    /**
     * Size options from getListData; the size button opens the popup only when this list is
     * non-empty.
     */
    private ArrayList<TemplateSizeModel> templateSizeModels = new ArrayList<>();//纸张类型参数


    /**
     * Field initialisers have already run, so FilterType is ALL and mSelectSize starts as that
     * filter's numeric value.
     */
    public OnLineTempActivity() {
        mSelectSize = String.valueOf(FilterType.getTemplateFilterType());
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_online_temp_new;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_temp);
    }

    @Override
    public int initTopBarBackground() {
        return com.talranex.resources.R.color.white;
    }

    /**
     * Binds views and wires listeners, then takes one of two start paths: an RFID read or an
     * immediate first page. It registers both result launchers, creates the size popup and fetches
     * the size options.
     */
    @Override
    public void initView() {
        mConstraintGuidePage = findViewById(R.id.constraint_guide_page);
        mCategoryList = new ArrayList<>();
        mDatas = new ArrayList<>();
        templates = new ArrayList<>();
        mStateLayout = findViewById(R.id.fol_template_state_layout);
        searchLayout = findViewById(R.id.search_layout);
        searchLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_stroke_window_background_10));
        AppBarLayout appBar = findViewById(R.id.app_title_bar);
        appBar.setBackgroundColor(ContextCompat.getColor(this, com.talranex.resources.R.color.white));
        searchText = findViewById(R.id.view_et_content);
        searchDelete = findViewById(R.id.view_iv_delete);
        mSizeAll = findViewById(R.id.template_size);
        mLineAllScenes = findViewById(R.id.line_all_scenes);
        textFilterSize = findViewById(R.id.text_size);
        mRefreshLayout = findViewById(R.id.fol_refresh);
        mCategoryRCV = findViewById(R.id.act_ai_category_rcv);
        mTvAllScenes = findViewById(R.id.tv_all_scenes);
        // Load-more asks for the next page with the current category; pull-to-refresh restarts at
        // page 1.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                int typeId = getTypeId();
                Logger.d("changeCategoryListItem typeId:" + typeId);
                refreshListData(typeId);
            }
        });

        mTmpRCV = findViewById(R.id.fol_template_list);
        llNoContent = findViewById(R.id.no_content);
        // The feedback card sits inside the empty-state view, so it is only reachable when a first
        // page came back empty.
        cardFeedback = llNoContent.findViewById(R.id.act_feedback);
        cardFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag feedback_dialog lets onActivityResult find this fragment later and
                // forward results to it. The current type id and size are sent along with the
                // feedback.
                FeedbackBottomSheetDialogFragment dialog = FeedbackBottomSheetDialogFragment.newInstance(1, 3, getTypeId(), "", Collections.singletonList(getSelectSize()));
                dialog.show(getSupportFragmentManager(), "feedback_dialog");
                dialog.setOnFeedbackSubmitListener(new FeedbackBottomSheetDialogFragment.OnFeedbackSubmitListener() {
                    @Override
                    public void onFeedbackSubmitted() {
                        // 用户提交了反馈，禁用按钮
                        cardFeedback.setEnabled(false);
                        cardFeedback.setClickable(false);
                    }
                });
            }
        });
        mTmpRCV.setOnItemClickListener(this);
        mSizeAll.setOnClickListener(this);
        mLineAllScenes.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        searchDelete.setOnClickListener(this);
        // For encrypted-paper devices with a live Bluetooth link, the first list load happens in
        // RfidCallback after the read, so it can use the loaded paper's size. Otherwise the first
        // page loads now with the default filters.
        if (BTPrinterManager.getInstance().isConnect() && DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt()) {
            getPrinterInfo();
        } else {
            mStateLayout.showLoading();
            changeCategoryListItem();
        }

        // Only a RESULT_OK result with data applies the returned search name. The delete icon
        // shows only when that name is not blank, and the list restarts at page 1 with the same
        // category.
        mSearchHistoryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getData() != null) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    searchName = data.getStringExtra("intent_search_name");
                    searchText.setText(searchName);
                    searchDelete.setVisibility(StringUtils.isBlank(searchName) ? View.GONE : View.VISIBLE);
                    refreshListData(getTypeId());
                }
            }
        });

        // 初始化 mSetLabelLauncher
        mSetLabelLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // The paper picker opened by paperLabelSelect returns here, and its data is handed to
            // the size popup.
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (highlightPopupDialog != null) {
                    highlightPopupDialog.onResultHandle(data);
                }
            }
        });

        // 初始化标签尺寸选择弹窗
        showHighlightPopupDialog();
        // Size options are fetched up front, so the size button can usually open the popup without
        // another request.
        getListData();
    }


    /**
     * Requests the size options for the current device model and appends each one to
     * templateSizeModels as a TemplateSizeModel. Error and failure responses show a failure
     * message dialog instead.
     */
    public void getListData() {
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        // With no device known, the P21 model name is used in the URL.
        String model = devices == null ? DevicesType.P21.getValue() : DeviceManager.getInstance(mContext).getDevices().getDevicesName();
        String url = String.format(ApiUrls.TEMPLATE_SIZE_VIP_CATEGORY, model);
        showMessageDialog();
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(TemplateCategoryList.class), new IAppRequestCallBack<TemplateCategoryList>() {
            @Override
            public void OnRequestError(String msg) {
                showFailMessageDialog(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse msg) {
                showFailMessageDialog(msg.getMsg());
            }

            @Override
            public void OnRequestSuccess(TemplateCategoryList response) {
                dismissMessageDialog();
                // A null body only closes the progress dialog and adds nothing.
                if (response == null) {
                    return;
                }
                for (Object rawItem : response) {
                    // Each item arrives as an untyped Gson map, so fields are read by key and JSON
                    // numbers come back as Double.
                    LinkedTreeMap item = (LinkedTreeMap) rawItem;
                    String idString = (String) item.get("idString");
                    Double widthVal = (Double) item.get("width");
                    Double heightVal = (Double) item.get("height");

                    // A missing width or height becomes 0.0, while idString may stay null.
                    TemplateSizeModel model = TemplateSizeModel.builder()
                            .width(widthVal != null ? widthVal : 0.0)
                            .height(heightVal != null ? heightVal : 0.0)
                            .idString(idString)
                            .build();
                    templateSizeModels.add(model);
                }
            }
        });
    }

    /**
     * Holds the join point for getPrinterInfo; it is built on the first call and reused after
     * that.
     */
    private volatile aop.AopJoinPoint getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOPField;

    /**
     * Does not run the RFID read itself. Every call executes the cached join point, which reaches
     * getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOP through a PrinterInfoInvoker.
     */
    @BluetoothCheck()
    @annotations.AopAnnotation(keepName = "getPrinterInfo")
    void getPrinterInfo() {
        // The volatile field is checked again inside the lock on the activity, so two threads
        // entering together still build only one join point.
        if (getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOPField == null) {
            synchronized (this) {
                if (getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.online.PrinterInfoInvoker", OnLineTempActivity.class, "getPrinterInfo", "getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.online.PrinterInfoInvoker(), false);
                    getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Both arguments are null because the method takes no parameters and returns void.
        getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Holds the actual work behind getPrinterInfo: it shows a loading dialog and starts the RFID
     * read. The RfidCallback it creates later ends the dialog and loads the list on both the error
     * and the completion path.
     */
    @annotations.AopAnnotation(keepName = "getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOP")
    void getPrinterInfo$$3c74a33b8f0ce403f255fd906ae7236c$$AndroidAOP() {
        showMessageDialog(getString(com.talranex.resources.R.string.loading));
        PaperEditorLauncher.getInstance().getRFID(this, new RfidCallback(this));
    }

    /**
     * RFID error fallback, taking the same start path that initView uses without a read.
     */
    private void getPaperCodeFailure() {
        mStateLayout.showLoading();
        changeCategoryListItem();
    }

    /**
     * Returns true only when the printer info has a non-empty RFID and both paper width and height
     * are above 0. In that case it stores the size and sets mSelectSize to a formatted label.
     * Continuous paper shows the width alone; other paper shows both values, so width 50 and
     * height 30 are passed as "50" and "30".
     */
    private boolean initLabelSize() {
        PrinterInfo printerInfo = PrinterManager.getInstance(mContext).getPrinterInfo();
        if (!StringUtils.isEmpty(printerInfo.getRfid())) {
            int rfidPaperWidth = printerInfo.getPaperWidth();
            int rfidPaperHeight = printerInfo.getPaperHeight();
            int paperType = printerInfo.getPaperType();
            if (rfidPaperWidth > 0 && rfidPaperHeight > 0) {
                mLabelWidth = rfidPaperWidth;
                mLabelHeight = rfidPaperHeight;
                String readWidth = StringUtils2.showValidDecimals(mLabelWidth);
                String readHeight = StringUtils2.showValidDecimals(mLabelHeight);
                boolean isHorizontal = isHorizontalDirection(DeviceManager.getInstance(this).getDevices());
                if (paperType == new PaperTypeContinuous().getType()) {
                    String size = StringUtils2.showValidDecimals(mLabelWidth);
                    mSelectSize = getString(com.talranex.resources.R.string.format_label_single_dimension, size);
                } else {
                    mSelectSize = getString(com.talranex.resources.R.string.format_label_dimensions, readWidth, readHeight);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Written only by initLabelSize from the RFID paper size.
     */
    private float mLabelWidth = 0;
    private float mLabelHeight = 0;


    /**
     * True when the device's paper direction is left or right.
     */
    private boolean isHorizontalDirection(Devices devices) {
        return devices.getDevicesPaperDirection() == PaperInfo.DIRECTION_LEFT || devices.getDevicesPaperDirection() == PaperInfo.DIRECTION_RIGHT;
    }

    /**
     * A menu pick wins outright. Otherwise the groups are scanned in order: a selected group with
     * no children returns its own id, and a group with children gives its first selected child's
     * id. The scan stops at the first id above 0. Example: groups A (no children, unselected) and
     * B (child b1 unselected, child b2 selected with id 7) give 7. A result of 0 means no
     * category, and loadOnlineTemplate then sends no typeId.
     */
    private int getTypeId() {
        int typeId = 0;
        if (mBorderResourceTypeModel == null) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (typeId > 0) {
                    break;
                }
                RecyclerViewData recyclerViewData = mDatas.get(i);
                BorderResourceTypeModel model = (BorderResourceTypeModel) recyclerViewData.getGroupData();
                if (model.getChildren().size() == 0 && model.isSelected()) {
                    return model.getId();
                }
                for (BorderResourceTypeModel typeModel : model.getChildren()) {
                    if (typeModel.isSelected()) {
                        typeId = typeModel.getId();
                        break;
                    }
                }
            }
        } else {
            typeId = mBorderResourceTypeModel.getId();
        }
        return typeId;
    }

    // 加载更多
    private void loadMoreOnlineTemplates() {
        // The page is advanced before the request; the failure paths step it back.
        mPageIndex++;
        loadOnlineTemplate(getTypeId());
        // Items are already on screen during load-more, so the empty-state view stays hidden.
        llNoContent.setVisibility(View.GONE);
        cardFeedback.setVisibility(View.GONE);
    }

    /**
     * Builds the query from the shared filter state and posts it. On success the new page is
     * appended to templates, and the list view is given the whole accumulated list.
     */
    private void loadOnlineTemplate(final int typeId) {
        HashMap<String, Object> params = new HashMap<>();
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            params.put("dev", devices.getDevicesName());
        }
        // The page number and page size are always sent; device, paper code, search name and type
        // id are sent only when present.
        params.put("pageNo", mPageIndex);
        params.put("pageSize", mPageSize);
        // 如果有 mPaperCode，优先使用并重置 sizeIdStrings 为 {"0"}
        if (!StringUtils.isEmpty(mPaperCode)) {
            params.put("paperCode", mPaperCode);
            // Overwrites the field itself, so {"0"} stays in place for later requests until the
            // size popup or RfidCallback sets sizeIdStrings again.
            sizeIdStrings = new String[]{"0"}; // 强制重置
        }

        params.put("sizeIdStrings", sizeIdStrings);
        if (!StringUtils.isBlank(searchName)) {
            params.put("searchName", searchName);
        }
        // Type id 0 means all categories, so the parameter is left out.
        if (typeId > 0) {
            params.put("typeId", typeId);
        }
        post(ApiUrls.GET_SYSTEM_TEMPLATE_VIP_LIST, params, new AppDataBeanConvert(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {
            @Override
            public void OnRequestError(String error) {
                Logger.w("OnRequestError:" + error);
                dismissMessageDialog();
                getStateLayout().showError(error);
                // Undoes the increment made by load-more; page 1 is never lowered. Both refresh
                // and load-more are finished as failed because either one may have started this
                // request.
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.w("response:" + response.toString());
                dismissMessageDialog();
                getStateLayout().showError(response.getMsg());
                if (mPageIndex > 1) {
                    mPageIndex--;
                }
                mRefreshLayout.finishRefresh(false);
                mRefreshLayout.finishLoadMore(false);
            }

            @Override
            public void OnRequestSuccess(TemplateListDto response) {
                dismissMessageDialog();
                getStateLayout().showContent();
                // A successful reply ends a pull-to-refresh even when the page is empty.
                mRefreshLayout.finishRefresh();
                if (response != null) {
                    // Every converted item is flagged as a system template. forEach is used from
                    // API 24, and a plain loop below that.
                    List<Template> templates = TemplateConverter.handleOnLineTemplate(response);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        templates.forEach((Template temp) -> temp.setSystemTemplate(true));
                    } else {
                        // 低版本兼容方案
                        for (Template temp : templates) {
                            temp.setSystemTemplate(true);
                        }
                    }
                    Logger.d("加载系统mTypeName:" + typeId + "\t\t" + "index:" + mPageIndex + "\t\t" + "分类云模板完成~~~~~" + "size:" + templates.size());
                    if (templates.size() > 0) {
                        // The local list holds only this page, while the activity's templates
                        // field holds everything loaded since the last refresh.
                        OnLineTempActivity.this.templates.addAll(templates);
                        mTmpRCV.setDataWithoutSort(OnLineTempActivity.this.templates);
                        // Example with total 23: page 1 brings 10 items (10 < 23, full page), so
                        // more can load. Page 3 brings 3 items, which is a short page, so the list
                        // reports no more data.
                        int totalCount = response.getTotal();
                        // The end of the list is found when the number of loaded items reaches
                        // the server total or a page comes back short.
                        if (OnLineTempActivity.this.templates.size() >= totalCount || templates.size() < mPageSize) {
                            // 如果已经是最后一页，显示没有更多数据
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.setNoMoreData(false);
                        }
                        // Re-enabled here because an earlier empty first page turns load-more off.
                        mRefreshLayout.setEnableLoadMore(true);
                        llNoContent.setVisibility(View.GONE);
                        cardFeedback.setVisibility(View.GONE);
                        mTmpRCV.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page shows the empty state with the feedback card and
                        // turns off load-more. An empty later page just steps the page back.
                        if (mPageIndex == 1) {
                            mRefreshLayout.setEnableLoadMore(false);
                            llNoContent.setVisibility(View.VISIBLE);
                            cardFeedback.setVisibility(View.VISIBLE);
                            mTmpRCV.setVisibility(View.GONE);
                        } else {
                            mPageIndex--;
                            mRefreshLayout.finishLoadMore(false);
                        }
                    }
                } else {
                    // A null body gets the same page rollback as an empty one, but no empty-state
                    // view is shown.
                    Logger.w("加载系统mTypeName分类云模板为空~~~~~");
                    if (mPageIndex == 1) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        mPageIndex--;
                        mRefreshLayout.finishLoadMore(false);
                    }
                }
            }
        });
    }


    /**
     * Reloads page 1 for whatever category getTypeId currently resolves to.
     */
    private void changeCategoryListItem() {
        int typeId = getTypeId();
        refreshListData(typeId);
    }


    /**
     * Fetches the category tree for the device, using P21 when no device is known, and rebuilds
     * mCategoryList and mDatas from it. It then opens the expandable menu under the "all scenes"
     * bar. Each tap on that bar fetches the tree again.
     */
    private void refreshData() {
        showMessageDialog();
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        String url = ApiUrls.GET_SYSTEM_TEMPLATE_TYPE_VIP_LIST.replace("{dev}", devices == null ? DevicesType.P21.getValue() : devices.getDevicesName());
        get(url, null, new AppDataBeanConvert(ArrayList.class), new IAppRequestCallBack<ArrayList>() {
            @Override
            public void OnRequestError(String error) {
                getStateLayout().showError(error);
                dismissMessageDialog();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                getStateLayout().showError(response.getMsg());
                dismissMessageDialog();
            }

            @Override
            public void OnRequestSuccess(ArrayList response) {
                dismissMessageDialog();
                // Both lists are cleared first, so the converter fills them with only the latest
                // response.
                mCategoryList.clear();
                mDatas.clear();
                TemplateConverter.convertTemplateCategoryList(response, mCategoryList, mDatas);
                getStateLayout().showContent();
                // The reply can arrive after the screen has closed. Checking finishing and
                // destroyed state before building the dialog keeps it from being shown on a dead
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        ExpandableMenuDialog menuDialog = new ExpandableMenuDialog<>(
                                OnLineTempActivity.this,
                                mLineAllScenes,
                                mDatas,
                                lastLeftSelectedIndex,
                                lastRightSelectedIndex,
                                false
                        );
                        showDialogSafe(menuDialog);
                        menuDialog.setOnItemClickListener(new ExpandableMenuDialog.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position, BorderResourceTypeModel item) {
                                // The indices are read back from the dialog so the next menu opens
                                // on this choice.
                                lastLeftSelectedIndex = menuDialog.getSelectedLeftIndex();
                                lastRightSelectedIndex = menuDialog.getSelectedRightIndex();
                                // When position 0 is picked and its item has a positive id, the
                                // bar shows the parent's name rather than the item's name.
                                if (position == 0 && item.getId() > 0) {
                                    mTvAllScenes.setText(item.getParentName());
                                } else {
                                    mTvAllScenes.setText(item.getName());
                                }
                                // From here on, getTypeId returns this item's id instead of
                                // reading the tree's selection flags.
                                mBorderResourceTypeModel = item;

                                refreshListData(item.getId());

                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * Restarts paging: the page goes back to 1 and the accumulated list is cleared before loading.
     * This is why the success handler's addAll then holds only the new results.
     */
    private void refreshListData(int typeId) {
        mPageIndex = 1;
        templates.clear();
        loadOnlineTemplate(typeId);
        llNoContent.setVisibility(View.GONE);
        cardFeedback.setVisibility(View.GONE);
    }


    /**
     * Forwards every activity result to the feedback dialog, if it is showing, because that
     * fragment handles results started from within it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This local shadows the field; the method returns early when it is null.
        FragmentActivity mContext = this.mContext;
        if (mContext == null) {
            return;
        }
        // 把结果转交给反馈弹窗
        Fragment fragment = mContext.getSupportFragmentManager().findFragmentByTag("feedback_dialog");
        if (fragment instanceof FeedbackBottomSheetDialogFragment) {
            ((FeedbackBottomSheetDialogFragment) fragment).onHostActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Clears every parent and child flag, then marks this child and its parent selected. Only one
     * path stays selected, and the reload that follows uses it as the type id.
     */
    @Override
    public void onChildItemClick(int position, int parentPosition, int childPosition, View view) {
        BorderResourceTypeModel borderResourceChild = mDatas.get(parentPosition).getChild(childPosition);
        clearParentSelected();
        clearChildSelected();
        selectedChild(parentPosition, childPosition);
        mCategoryAdapter.notifyDataSetChanged();
        changeCategoryListItem();
    }

    /**
     * Expects mDatas to be non-empty; used as the fallback when a group with children is
     * deselected.
     */
    private void selectedAllItem() {
        mDatas.get(0).getGroupData().setSelected(true);
    }

    @Override
    public void onChildItemLongClick(int position, int parentPosition, int childPosition, View view) {

    }

    /**
     * Flips the tapped group's selection after clearing all flags. Tapping an unselected group
     * that has children selects it together with its first child. Tapping a selected group that
     * has children deselects it and falls back to selecting group 0. A group without children ends
     * up selected in both branches.
     */
    @Override
    public void onGroupItemClick(int position, int parentPosition, View view) {
        BorderResourceTypeModel borderResourceParent = mDatas.get(parentPosition).getGroupData();
        boolean haveChild = mDatas.get(parentPosition).getGroupItem().getChildDatas().size() > 0;
        boolean selected = mDatas.get(parentPosition).getGroupData().isSelected();
        clearParentSelected();
        clearChildSelected();
        selected = !selected;
        if (haveChild) {
            // 是否有子集
            mDatas.get(parentPosition).getGroupData().setSelected(selected);
            if (selected) {
                selectedFirstChild(position, parentPosition);
            } else {
                unSelectedFirstChild(position, parentPosition);
                selectedAllItem();
            }
        } else {
            if (!selected) {
                mDatas.get(parentPosition).getGroupData().setSelected(true);
            } else {
                mDatas.get(parentPosition).getGroupData().setSelected(selected);
            }
        }
        // The tree is redrawn before reloading, so the highlight matches the category being
        // fetched.
        mCategoryAdapter.notifyDataSetChanged();
        changeCategoryListItem();
    }

    @Override
    public void onGroupItemLongClick(int position, int parentPosition, View view) {

    }

    /**
     * Assumes the group's children list is non-empty, because the first child is read without a
     * size check.
     */
    private void selectedFirstChild(int position, int parentPosition) {
        BorderResourceTypeModel borderResourceParent = mDatas.get(parentPosition).getGroupData();
        borderResourceParent.setSelected(true);
        List<BorderResourceTypeModel> borderResourceChilds = borderResourceParent.getChildren();
        borderResourceChilds.get(0).setSelected(true);
        borderResourceChilds.set(0, borderResourceChilds.get(0));
    }

    private void unSelectedFirstChild(int position, int parentPosition) {
        BorderResourceTypeModel borderResourceParent = mDatas.get(parentPosition).getGroupData();
        borderResourceParent.setSelected(false);
        List<BorderResourceTypeModel> borderResourceChilds = borderResourceParent.getChildren();
        for (int i = 0; i < borderResourceChilds.size(); i++) {
            borderResourceChilds.get(0).setSelected(false);
        }
    }

    /**
     * Callers clear all flags first, so afterwards this parent and child are the only selected
     * entries.
     */
    private void selectedChild(int parentPosition, int childPosition) {
        BorderResourceTypeModel borderResourceParent = mDatas.get(parentPosition).getGroupData();
        borderResourceParent.setSelected(true);
        List<BorderResourceTypeModel> borderResourceChilds = borderResourceParent.getChildren();
        borderResourceChilds.get(childPosition).setSelected(true);
        borderResourceChilds.set(childPosition, borderResourceChilds.get(childPosition));
    }


    /**
     * Resets every child flag in every group.
     */
    private void clearChildSelected() {
        for (int i = 0; i < mDatas.size(); i++) {
            List<BorderResourceTypeModel> childList = mDatas.get(i).getGroupData().getChildren();
            for (BorderResourceTypeModel model : childList) {
                model.setSelected(false);
            }
        }
    }

    /**
     * Resets every group's flag.
     */
    private void clearParentSelected() {
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).getGroupData().setSelected(false);
        }
    }

    /**
     * A template tap loads that template's full detail before opening it.
     */
    @Override
    public void onClick(int position, Template template) {
        onLoadOnlineTemplateDetail(template.getTemplateId());
    }

    /**
     * Fetches one template by id and converts it. The result is flagged as a system template and
     * opened in TempDetailsActivity with 0 as the last argument. Error and failure responses show
     * a toast.
     */
    private void onLoadOnlineTemplateDetail(long templateId) {
        showMessageDialog();
        String url = ApiUrls.GET_SYSTEM_TEMPLATE_VIP_DETAIL.replace("{id}", String.valueOf(templateId));
        get(url, null, new AppDataBeanConvert<>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
            @Override
            public void OnRequestError(String error) {
                dismissMessageDialog();
                toastError(error);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }

            @Override
            public void OnRequestSuccess(TemplateDetailDTO response) {
                dismissMessageDialog();
                if (response != null) {
                    Template template = TemplateConverter.convertOnlineTemplateDetail(response);
                    template.setSystemTemplate(true);
                    TempDetailsActivity.launch(OnLineTempActivity.this, template, 0);
                }
            }
        });
    }


    /**
     * Opens the paper picker with default paper info; its result reaches the size popup through
     * mSetLabelLauncher.
     */
    public void paperLabelSelect() {
        Intent intent = SelectLabelPaperActivity.createIntentWithPaperInfo(this, new PaperInfo.PaperInfoBuilder().buildNormal(), true);
        // The launcher is registered in initView, so before that call this does nothing.
        if (mSetLabelLauncher != null) {
            mSetLabelLauncher.launch(intent);
        }
    }

    /**
     * Builds the size popup once, anchored to the size button. Its confirm callback turns the
     * chosen size into the size filter and reloads page 1.
     */
    private void showHighlightPopupDialog() {
        if (highlightPopupDialog == null) {
            highlightPopupDialog = new HighlightPopupDialog(this, mSizeAll, false);
            highlightPopupDialog.setOnSelectPaperClickListener(new HighlightPopupDialog.OnSelectPaperClickListener() {
                @Override
                public void onCustomSizeConfirmed(String selectSize, String paperCode, com.talranex.data.enums.SelectSizeMode selectSizeMode, String idString, String width, String height) {
                    // 更新自定义尺寸数据
                    customizeWidth = width;
                    // These values are kept so openSizeFilterDialog can show the same choice next
                    // time.
                    customizeHeight = height;
                    OnLineTempActivity.this.selectSizeMode = selectSizeMode;
                    customizeSelectSize = selectSize;
                    OnLineTempActivity.this.idString = idString;

                    // 更新界面UI
                    textFilterSize.setText(selectSize);

                    // 1. 处理 mSelectSize
                    if (!TextUtils.isEmpty(selectSize) &&
                            !selectSize.equals(getString(com.talranex.resources.R.string.str_template_all_size))) {
                        // A trailing "mm" and the whitespace after it are removed, so "50x30mm"
                        // becomes "50x30". Empty text or the all-sizes text becomes "-1".
                        String processedSelectSize = selectSize.replaceAll("mm\\s*$", "");
                        mSelectSize = processedSelectSize;
                    } else {
                        mSelectSize = "-1";
                    }
                    // 2. 处理 mPaperCode
                    mPaperCode = paperCode;
                    // The swapped orientation is added so both match. "50x30" gives {"50x30",
                    // "30x50"}, a square "40x40" gives only {"40x40"}, and "-1" has no "x", so it
                    // gives {"-1"}. When the new paper code is non-empty, loadOnlineTemplate
                    // replaces this array with {"0"}.
                    List<String> paddedList = new ArrayList<>();
                    paddedList.add(mSelectSize);
                    if (!StringUtils.isEmpty(mSelectSize)) {
                        String[] parts = mSelectSize.split("x");
                        if (parts.length == 2) {
                            String switchedSelectSize = parts[1] + "x" + parts[0];
                            if (!paddedList.contains(switchedSelectSize)) {
                                // 如果不在list中，添加它
                                paddedList.add(switchedSelectSize);
                            }
                        }
                    }
                    // 将List<String>转换为String[]
                    String[] paddedStrings = paddedList.toArray(new String[0]);

                    // 获取整数值
                    int typeId = OnLineTempActivity.this.getTypeId();
                    // Sets the filter that the reload below sends.
                    sizeIdStrings = paddedStrings;
                    int resourceId;
                    if (mBorderResourceTypeModel != null) {
                        resourceId = mBorderResourceTypeModel.getId();
                    } else {
                        resourceId = typeId;
                    }
                    // The progress dialog is closed by loadOnlineTemplate's callbacks.
                    showMessageDialog();
                    refreshListData(resourceId);
                }

                @Override
                public void onSelectPaperClicked() {
                    paperLabelSelect();
                }
            });

        }
    }


    /**
     * Skipped while the activity is finishing. The popup is given the previous mode, id, custom
     * width, custom height and label, so it reopens on the last choice.
     */
    private void openSizeFilterDialog(List<TemplateSizeModel> tabList) {
        if (this.isFinishing()) {
            return;
        }
        highlightPopupDialog.setDataList(tabList, selectSizeMode, idString, customizeWidth, customizeHeight, customizeSelectSize);
        highlightPopupDialog.show();

    }

    /**
     * Size button: opens the popup when sizes are loaded, otherwise fetches them, and the user
     * must tap again. Search bar: opens the search screen with the current filters. Delete icon:
     * clears the search and reloads. Scenes bar: fetches categories and shows the menu.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.template_size) {
            if (templateSizeModels != null && templateSizeModels.size() > 0) {
                openSizeFilterDialog(templateSizeModels);
            } else {
                getListData();

            }
        } else if (v.getId() == R.id.search_layout) {
            Intent intent = new Intent(mContext, TemplateSearchActivity.class);
            intent.putExtra("intent_from", TAG);
            intent.putExtra("intent_from", TAG);
            intent.putExtra("intent_search_filter_type", FilterType.getTemplateFilterType());
            // The search screen gets the single size text, not the swapped pair in sizeIdStrings.
            intent.putExtra("intent_search_filter_size", new String[]{mSelectSize});
            intent.putExtra("intent_search_paperCode", mPaperCode);
            intent.putExtra("arg_resource_category_id", getTypeId());
            // The chosen search name comes back through mSearchHistoryLauncher, which reloads the
            // list.
            mSearchHistoryLauncher.launch(intent);
        } else if (v.getId() == R.id.view_iv_delete) {
            // The delete icon itself is not hidden here.
            searchText.setText("");
            searchName = "";
            refreshListData(getTypeId());
        } else if (v.getId() == R.id.line_all_scenes) {
            refreshData();
        }
    }

    // 供 RfidCallback 使用的访问方法
    boolean tryInitLabelSize() {
        // True means mSelectSize now holds the RFID paper's formatted size.
        return initLabelSize();
    }

    void invokePaperCodeFailure() {
        getPaperCodeFailure();
    }

    void changeCategoryListItemFor() {
        changeCategoryListItem();
    }

    TemplateFilterType getFilterType() {
        return FilterType;
    }

    void setFilterType(TemplateFilterType filterType) {
        this.FilterType = filterType;
    }

    void setSizeIdStrings(String[] sizeIdStrings) {
        this.sizeIdStrings = sizeIdStrings;
    }

    BaseTextView getTextFilterSize() {
        return textFilterSize;
    }

    String getPaperCode() {
        return mPaperCode;
    }

    void setPaperCode(String paperCode) {
        this.mPaperCode = paperCode;
    }

    void setSelectSizeMode(SelectSizeMode selectSizeMode) {
        this.selectSizeMode = selectSizeMode;
    }

    String getSelectSize() {
        return mSelectSize;
    }

    void setSelectSize(String selectSize) {
        this.mSelectSize = selectSize;
    }

    /**
     * Callbacks use it to switch between the loading, error and content views.
     */
    StateLayout getStateLayout() {
        return mStateLayout;
    }

}

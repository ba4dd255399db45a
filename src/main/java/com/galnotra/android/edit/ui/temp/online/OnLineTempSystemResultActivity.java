/*
 * Shows a paged list of system templates fetched from the server, filtered by the search text, a
 * size filter and, for the suitable-size mode, a paper code. initView binds the views and then
 * calls initData, which reads the filter state from the launching intent and wires the refresh,
 * load-more and state-layout callbacks. Those callbacks lead to refreshListData or
 * loadMoreOnlineTemplates, and both end in loadOnlineTemplate, which posts the current page and
 * appends the rows to the shared templates list and the list view. The page counter mPageIndex is
 * shared by these methods: load-more raises it before the request, and finishFailedLoad lowers it
 * again when a request fails. Tapping the size chip fetches the size categories and opens a bottom
 * sheet whose onSize callback rewrites the filter and reloads from page one. Tapping a template
 * opens its detail screen, first fetching the detail for online templates.
 */
package com.galnotra.android.edit.ui.temp.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.talranex.data.SelectedIconItem;
import com.talranex.data.TemplateCategoryList;
import com.talranex.data.TemplateSizeModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.devices.DevicesType;
import com.talranex.data.enums.TemplateFilterType;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.temp.local.TemplateSearchActivity;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.FeedbackBottomSheetDialogFragment;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.CornerBottomSheetDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import refreshlistener.LoadMoreListener;

import log.Logger;

import printer.ActivityStack;
import printer.DeviceManager;
import printer.PrinterManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.ApiUrls;

import http.AppHttp;

@SuppressLint("NewApi")
public class OnLineTempSystemResultActivity extends BaseActivity
        implements View.OnClickListener, TemplateView.OnItemClickListener, CornerBottomSheetDialog.OnSizeCallback {
    /**
     * Keys of the parameter map that loadOnlineTemplate posts for each page.
     */
    private static final String PAGE_PARAM_SIZE = "pageSize";
    private static final String PAGE_PARAM_INDEX = "pageNo";
    private static final String PAGE_PAPER_CODE = "paperCode";
    private static final String PARAM_SEARCH_NAME = "searchName";
    private static final String PAGE_SIZE_STRING = "sizeIdStrings";
    private static final String DEV = "dev";

    private SmartRefreshLayout mRefreshLayout;
    private TemplateView mTmpRCV;
    /**
     * One-based number of the page last requested. loadMoreOnlineTemplates raises it before
     * requesting, refreshListData resets it to 1, and finishFailedLoad lowers it after a failed
     * page beyond the first.
     */
    private int mPageIndex = 1;
    /**
     * Rows requested per page. A page that returns fewer rows than this turns load-more off.
     */
    private final int mPageSize = 10;

    /**
     * initData may set this to null from the intent. StringUtils treats null as blank, so no name
     * parameter is sent and the delete icon stays hidden.
     */
    private String searchName = "";
    /**
     * Sent with every list request, even when empty. onSize replaces it with the filter type's
     * numeric value for ALL and SUIT, or with the checked ids for SPECIFY_SIZE.
     */
    private String[] sizeIdStrings = {};
    private LinearLayout mSizeAll;
    private BaseTextView textFilterSize;
    private CardView cardFeedback;
    private BaseTextView searchContent;
    private LinearLayout searchLayout;
    private ConstraintLayout llNoContent;
    private StateLayout mStateLayout;
    private TemplateFilterType FilterType = TemplateFilterType.ALL;
    /**
     * Sent only when not empty. onSize sets it to the printer's paper code for SUIT and clears it
     * for ALL and for a non-empty SPECIFY_SIZE.
     */
    private String mPaperCode;
    /**
     * Holds every row loaded since the last refresh. Its size is compared with the server total to
     * decide whether more pages remain.
     */
    private List<Template> templates;
    public ConstraintLayout mConstraintGuidePage;

    private int resourceCategoryId;
    private PopupWindow popupWindow;

    @Override
    public int initTopBarBackground() {
        return com.talranex.resources.R.color.white;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_system_search_result;
    }

    /**
     * Writes to textFilterSize, searchContent and the layouts, so it must run after initView has
     * bound them.
     */
    private void initData() {
        this.resourceCategoryId = getIntent().getIntExtra("arg_resource_category_id", 0);
        this.searchName = getIntent().getStringExtra("intent_search_name");
        this.FilterType = TemplateFilterType.fromValue(getIntent().getIntExtra("intent_search_filter_type", TemplateFilterType.ALL.getTemplateFilterType()));
        // The size and paper-code extras replace the defaults only when present, so a missing size
        // array leaves the empty array in place rather than null.
        if (getIntent().getStringArrayExtra("intent_search_filter_size") != null) {
            this.sizeIdStrings = getIntent().getStringArrayExtra("intent_search_filter_size");
        }
        if (getIntent().getStringExtra("intent_search_paperCode") != null) {
            this.mPaperCode = getIntent().getStringExtra("intent_search_paperCode");
        }

        Logger.d("searchName:" + searchName + "FilterType:" + FilterType + "sizeIdStrings:" + Arrays.toString(this.sizeIdStrings));

        // For SPECIFY_SIZE the label is the ids joined by commas: Arrays.toString gives "[a, b]"
        // and the substring drops its first and last characters. An empty array leaves the label
        // unchanged.
        switch (this.FilterType) {
            case ALL:
                textFilterSize.setText(com.talranex.resources.R.string.str_template_all_size);
                break;
            case SUIT:
                textFilterSize.setText(com.talranex.resources.R.string.str_suitable_size);
                break;
            case SPECIFY_SIZE:
                if (sizeIdStrings.length != 0) {
                    String sizeIdString = Arrays.toString(this.sizeIdStrings);
                    sizeIdString = StringUtils.substring(sizeIdString, 1, sizeIdString.length() - 1);
                    textFilterSize.setText(sizeIdString);
                    Logger.d("sizeIdString:" + Arrays.toString(this.sizeIdStrings));
                }
                break;
        }
        searchContent.setText(this.searchName);
        // The delete icon is hidden when the search text is null, empty or whitespace only.
        int Visible = StringUtils.isAllBlank(this.searchName) ? View.INVISIBLE : View.VISIBLE;
        findViewById(com.talranex.app.common.R.id.view_iv_delete).setVisibility(Visible);
        templates = new ArrayList<>();
        // The state layout's refresh callback reloads from page one, the same as pull-to-refresh.
        // It returns null to satisfy the callback's return type.
        mStateLayout.onRefresh((state, o) -> {
            refreshListData();
            return null;
        });
        mStateLayout.showLoading();
        // Load-more requests the next page, and pull-to-refresh restarts from page one.
        mRefreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                loadMoreOnlineTemplates();
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshListData();
            }
        });
        mTmpRCV.setOnItemClickListener(this);
    }


    /**
     * Undoes the increment made by loadMoreOnlineTemplates, so the next load-more asks for the
     * same page again; page 1 is never lowered. Both finish calls are made because refresh and
     * load-more share this routine.
     */
    private void finishFailedLoad() {
        if (mPageIndex > 1) {
            mPageIndex--;
        }
        mRefreshLayout.finishRefresh(false);
        mRefreshLayout.finishLoadMore(false);
    }

    /**
     * The counter is raised before the request, so the request carries the new page. The empty
     * view and feedback card are hidden here, and the callback shows them again only for an empty
     * first page.
     */
    private void loadMoreOnlineTemplates() {
        mPageIndex++;
        Logger.d("loadMoreOnlineTemplates:" + mPageIndex);
        loadOnlineTemplate();
        llNoContent.setVisibility(View.GONE);
        cardFeedback.setVisibility(View.GONE);
    }


    /**
     * The device name is added only when DeviceManager has a device. The request is asynchronous,
     * and the callback reads mPageIndex when the reply arrives, not the value it had when the map
     * was built.
     */
    private void loadOnlineTemplate() {
        Map<String, Object> paramMap = new HashMap<>();
        Devices devices = DeviceManager.getInstance(mContext).getDevices();
        if (devices != null) {
            paramMap.put(DEV, devices.getDevicesName());
        }
        paramMap.put(PAGE_PARAM_INDEX, mPageIndex);
        paramMap.put(PAGE_PARAM_SIZE, mPageSize);
        if (!StringUtils.isEmpty(mPaperCode)) {
            paramMap.put(PAGE_PAPER_CODE, mPaperCode);
        }
        paramMap.put(PAGE_SIZE_STRING, sizeIdStrings);
        if (!StringUtils.isBlank(searchName)) {
            paramMap.put(PARAM_SEARCH_NAME, searchName);
        }
        post(ApiUrls.GET_SYSTEM_TEMPLATE_VIP_LIST, paramMap, new AppDataBeanConvert<>(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {
            @Override
            public void OnRequestSuccess(TemplateListDto data) {
                // Content is shown and the refresh indicator ends on every success, even when the
                // body is null.
                mStateLayout.showContent();
                mRefreshLayout.finishRefresh();
                if (data != null) {
                    // Every converted row is flagged as a system template. forEach needs API level
                    // N, so older versions use the plain loop.
                    List<Template> templates = TemplateConverter.handleOnLineTemplate(data);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        templates.forEach(template -> template.setSystemTemplate(true));
                    } else {
                        for (Template template : templates) {
                            template.setSystemTemplate(true);
                        }
                    }
                    Logger.d("加载系统" + ("searchName:" + searchName) +
                            "\t\t" + ("index:" + mPageIndex
                    ) + "\t\t分类云模板完成~~~~~size:" + templates.size());
                    if (templates.size() > 0) {
                        // The local list hides the field, so the field is reached through the
                        // outer instance. It grows by this page's rows before it is compared with
                        // the total.
                        OnLineTempSystemResultActivity.this.templates.addAll(templates);
                        mTmpRCV.addData(templates);
                        int total = data.getTotal();
                        // The list is complete when the rows loaded so far reach the server's
                        // total or a page comes back short. With pages of 10 and a total of 23,
                        // the third page brings the count to 23 and load-more is turned off.
                        if (OnLineTempSystemResultActivity.this.templates.size() >= total || templates.size() < mPageSize) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();

                            mRefreshLayout.setNoMoreData(false);
                        }

                        // Load-more is turned back on here because an empty first page turns it
                        // off.
                        mRefreshLayout.setEnableLoadMore(true);
                        llNoContent.setVisibility(View.GONE);
                        cardFeedback.setVisibility(View.GONE);
                        mTmpRCV.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page means there are no results: load-more is turned off
                        // and the empty view with its feedback card is shown. An empty later page
                        // goes through finishFailedLoad, which lowers the page number.
                        if (mPageIndex == 1) {
                            mRefreshLayout.setEnableLoadMore(false);
                            llNoContent.setVisibility(View.VISIBLE);
                            cardFeedback.setVisibility(View.VISIBLE);
                            mTmpRCV.setVisibility(View.GONE);
                        } else {
                            finishFailedLoad();
                        }
                    }
                } else {
                    Logger.w("加载系统mTypeName" + "分类云模板为空~~~~~");
                    // A null body on page one turns load-more off but does not show the empty
                    // view. On later pages the page number is lowered.
                    if (mPageIndex == 1) {
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        finishFailedLoad();
                    }
                }
            }

            @Override
            public void OnRequestError(String msg) {
                Logger.w("OnRequestError:" + msg);
                // Both error paths show the message in the state layout and lower the page number
                // as a failed load.
                mStateLayout.showError(msg);
                finishFailedLoad();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.w("response:" + response.toString());
                mStateLayout.showError(response.getMsg());
                finishFailedLoad();
            }
        });
    }


    /**
     * Puts the id in place of the URL's {id} placeholder and shows a progress dialog, which is
     * dismissed on every outcome. A null detail only closes the dialog; otherwise the converted
     * template is flagged as a system template and opened in TempDetailsActivity.
     */
    private void onLoadOnlineTemplateDetail(long templateId) {
        showMessageDialog();
        Logger.d("开始加载系统云模板详情");
        get(ApiUrls.GET_SYSTEM_TEMPLATE_VIP_DETAIL.replace("{id}", String.valueOf(templateId)), null, new AppDataBeanConvert<>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
            @Override
            public void OnRequestSuccess(TemplateDetailDTO templateDetailDTO) {
                Logger.d("开始加载系统云模板详情成功" + templateDetailDTO);
                dismissMessageDialog();
                if (templateDetailDTO != null) {
                    Template template = TemplateConverter.convertOnlineTemplateDetail(templateDetailDTO);
                    template.setSystemTemplate(true);
                    TempDetailsActivity.launch(OnLineTempSystemResultActivity.this, template, 0);
                }
            }

            @Override
            public void OnRequestError(String msg) {
                dismissMessageDialog();
                toastError(msg);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                dismissMessageDialog();
                toastError(response.getMsg());
            }
        });
    }

    /**
     * The sheet is seeded with the current filter type and size ids and reports the user's choice
     * through onSize. Its suitable-size flag is given true when the printer's paper code is blank.
     */
    private void openSizeFilterDialog(List<TemplateSizeModel> mTabList) {
        CornerBottomSheetDialog cornerBottomSheetDialog = new CornerBottomSheetDialog(mContext, 1);
        cornerBottomSheetDialog.setShowSuitPaperCode(StringUtils.isAllBlank(PrinterManager.getInstance(mContext).getPaperCode(mContext)));
        cornerBottomSheetDialog.setTemplateSizeModelList(mTabList);
        cornerBottomSheetDialog.initAllData();
        cornerBottomSheetDialog.setFilterType(this.FilterType);
        cornerBottomSheetDialog.setSizeIdStrings(this.sizeIdStrings);
        cornerBottomSheetDialog.setSizeCallback(this);
        cornerBottomSheetDialog.show();
    }

    @Override
    public void initView() {
        mConstraintGuidePage = findViewById(com.talranex.app.common.R.id.constraint_guide_page);
        mStateLayout = findViewById(com.talranex.app.common.R.id.fol_template_state_layout);
        searchLayout = findViewById(com.talranex.app.common.R.id.search_layout);
        searchLayout.setBackground(ContextCompat.getDrawable(this, com.talranex.app.common.R.drawable.shape_stroke_window_background_10));
        mRefreshLayout = findViewById(com.talranex.app.common.R.id.fol_refresh);
        mTmpRCV = findViewById(com.talranex.app.common.R.id.fol_template_list);
        mSizeAll = findViewById(com.talranex.app.common.R.id.template_size);
        textFilterSize = findViewById(com.talranex.app.common.R.id.text_size);
        searchContent = findViewById(com.talranex.app.common.R.id.view_et_content);
        llNoContent = findViewById(com.talranex.app.common.R.id.no_content);
        // The feedback card is found inside the empty-content layout, so it is shown and hidden
        // together with that layout.
        cardFeedback = llNoContent.findViewById(com.talranex.app.common.R.id.act_feedback);
        cardFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current search name and size ids. Once feedback is
                // submitted the card is disabled, so it cannot be sent twice. The
                // "feedback_dialog" tag is how onActivityResult finds the dialog.
                FeedbackBottomSheetDialogFragment dialogFragment = FeedbackBottomSheetDialogFragment.newInstance(1, 3, 0, searchName, Arrays.asList(sizeIdStrings));
                dialogFragment.show(getSupportFragmentManager(), "feedback_dialog");
                dialogFragment.setOnFeedbackSubmitListener(new FeedbackBottomSheetDialogFragment.OnFeedbackSubmitListener() {
                    @Override
                    public void onFeedbackSubmitted() {
                        cardFeedback.setEnabled(false);
                        cardFeedback.setClickable(false);
                    }
                });
            }
        });
        findViewById(com.talranex.app.common.R.id.search_cancel).setOnClickListener(this);

        findViewById(com.talranex.app.common.R.id.view_iv_delete).setOnClickListener(this);
        mSizeAll.setOnClickListener(this);
        searchContent.setOnClickListener(this);
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mContext == null) return;
        Fragment fragment = mContext.getSupportFragmentManager().findFragmentByTag("feedback_dialog");
        if (fragment instanceof FeedbackBottomSheetDialogFragment) {
            ((FeedbackBottomSheetDialogFragment) fragment).onHostActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Resets the counter and clears both the stored list and the view's data before the request,
     * so the new first page is not appended to old rows.
     */
    private void refreshListData() {
        mPageIndex = 1;
        templates.clear();
        mTmpRCV.clearData();
        loadOnlineTemplate();
        llNoContent.setVisibility(View.GONE);
        cardFeedback.setVisibility(View.GONE);
    }

    /**
     * Fetches the size categories for the connected device's name, or for P21's value when no
     * device is set. Each entry is read as a Gson LinkedTreeMap, where JSON numbers arrive as
     * Double, and a missing width or height becomes 0. On success the entries open the size
     * dialog.
     */
    public void getListData() {
        String categoryUrl = String.format(ApiUrls.TEMPLATE_SIZE_VIP_CATEGORY, DeviceManager.getInstance(mContext).getDevices() == null ?
                DevicesType.P21.getValue() : DeviceManager.getInstance(mContext).getDevices().getDevicesName());
        showMessageDialog();
        AppHttp.getAppRequest().get(categoryUrl, null, new AppDataBeanConvert<>(TemplateCategoryList.class), new IAppRequestCallBack<TemplateCategoryList>() {
            @Override
            public void OnRequestSuccess(TemplateCategoryList data) {
                dismissMessageDialog();
                if (data == null) {
                    return;
                }
                List<TemplateSizeModel> modelImageUrl = new ArrayList<>();
                Iterator iterator = data.iterator();
                while (iterator.hasNext()) {
                    LinkedTreeMap linkedTreeMap = (LinkedTreeMap) iterator.next();
                    String idString = (String) linkedTreeMap.get("idString");
                    Double width = (Double) linkedTreeMap.get("width");
                    Double height = (Double) linkedTreeMap.get("height");
                    modelImageUrl.add(TemplateSizeModel
                            .builder()
                            .width(width == null ? 0 : width)
                            .height(height == null ? 0 : height)
                            .idString(idString).build()
                    );

                }
                openSizeFilterDialog(modelImageUrl);
            }

            @Override
            public void OnRequestError(String e) {
                showFailMessageDialog(e);
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                showFailMessageDialog(response.getMsg());
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.talranex.app.common.R.id.template_size) {
            getListData();
        } else if (id == com.talranex.app.common.R.id.search_cancel) {
            ActivityStack.getInstance().finishActivity(TemplateSearchActivity.class);
            finish();
        } else if (id == com.talranex.app.common.R.id.view_iv_delete) {
            searchContent.setText("");
            setResult(Activity.RESULT_OK, getIntent().putExtra("intent_search_clear", true));
            finish();
        } else if (id == com.talranex.app.common.R.id.view_et_content) {
            finish();
        }

    }

    @Override
    public void onSize(TemplateFilterType templateFilterType, List<TemplateSizeModel> templateSizeModels, List<SelectedIconItem> selectedIconItemList) {
        Logger.d("mFilterType:" + templateFilterType + "\t\tselectedIconItemList:" + selectedIconItemList);
        Logger.d("\t\t" + "list:" + templateSizeModels);
        this.FilterType = templateFilterType;
        List<String> sizeIdStringList = new ArrayList<>();
        for (int i = 0; i < selectedIconItemList.size(); i++) {
            if (selectedIconItemList.get(i).isChecked()) {
                sizeIdStringList.add(templateSizeModels.get(i).getIdString());
            }
        }
        switch (templateFilterType) {
            case ALL:
                textFilterSize.setText(com.talranex.resources.R.string.str_template_all_size);
                this.sizeIdStrings = new String[]{String.valueOf(TemplateFilterType.ALL.getTemplateFilterType())};
                this.mPaperCode = null;
                break;
            case SUIT:
                textFilterSize.setText(com.talranex.resources.R.string.str_suitable_size);
                this.sizeIdStrings = new String[]{String.valueOf(TemplateFilterType.SUIT.getTemplateFilterType())};
                this.mPaperCode = PrinterManager.getInstance(mContext).getPaperCode(mContext);
                break;
            case SPECIFY_SIZE:
                if (!sizeIdStringList.isEmpty()) {
                    this.sizeIdStrings = sizeIdStringList.toArray(new String[0]);
                    this.mPaperCode = null;
                    String sizeIdString = Arrays.toString(sizeIdStringList.toArray());
                    sizeIdString = StringUtils.substring(sizeIdString, 1, sizeIdString.length() - 1);
                    textFilterSize.setText(sizeIdString);
                    Logger.d("sizeIdString:" + Arrays.toString(this.sizeIdStrings));
                }
                break;
        }
        refreshListData();
    }

    @Override
    public void onClick(int position, Template template) {
        Logger.d("position:" + position, template.toString());
        if (template.isOnlineTemplate()) {
            onLoadOnlineTemplateDetail(template.getTemplateId());
        } else {
            TempDetailsActivity.launch(this, template, 0);
        }
    }

}

/*
 * Shows the templates that match a search keyword, mixing local templates from the template DAO
 * with the user's online templates, and lets the user filter, sort, open and multi-delete them.
 * initData reads the keyword and sort order from the launching intent and calls doRefreshAction,
 * which resets to page 1 and runs loadLocalTemplate; its page reaches
 * updateLocalTemplateLayoutStatus through loadLocalTemplateFinish, is appended to templates, and
 * then loadOnlineTemplate appends the matching online page through updateTemplateLayoutStatus. The
 * shared state is the templates list, the 1-based mPageIndex, mLocalPage, the selection flags
 * isCheckable and isCheckAll, and the filter fields orderBy, FilterType, sizeIdStrings and
 * paperCode. Deletion zips a local and an online delete observable, then reloads from page 1 and
 * reports RESULT_TYPE_SEARCH to the caller.
 */
package com.galnotra.android.edit.ui.temp.local;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.talranex.app.common.R;
import com.talranex.data.SelectedIconItem;
import com.talranex.data.TemplateSize;
import com.talranex.data.TemplateSizeModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.AppFile;
import com.talranex.data.enums.TemplateFilterType;
import com.talranex.data.enums.TemplateType;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.AppContext;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.google.common.collect.Lists;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.database.TemplateDao2;
import com.galnotra.android.edit.ui.temp.online.TempDetailsActivity;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.CornerBottomSheetDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import printer.DeviceManager;
import printer.PrinterManager;

import app.api.ApiUrls;

import log.Logger;

import util.StringUtils2;

import app.ocr.PaperEditorLauncher;

/**
 * Receives size choices from the bottom sheet through onSize and sort choices through onSort, and
 * per-row check changes from the template list through onSelect; View.OnClickListener covers the
 * search bar and the clear icon.
 */
public class TemplateSearchResultActivity extends BaseActivity implements View.OnClickListener, CornerBottomSheetDialog.OnSizeCallback, CornerBottomSheetDialog.OnSortCallback, TemplateView.TemplateSelectListener {
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Used by loadLocalTemplate as the fallback source of the device name when mDevices was not
     * set in initView.
     */
    private DeviceManager devicesManager;
    private TemplateView rvTemplate;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The full list bound to rvTemplate; each page appends its local items first and its online
     * items after them, doRefreshAction empties it, and the delete zip functions remove from it.
     */
    private List<Template> templates;
    private TemplateDao2 tempDao;
    private int mLocalTemplatesCount = 0;
    /**
     * 1-based page number shared by the local query and the online request; load-more raises it
     * and a failed online load on a later page lowers it back.
     */
    private int mPageIndex = 1;
    /**
     * Page size of the online request and of the in-memory pages in the multi-size path; load-more
     * is turned off once the whole list holds fewer than this many items.
     */
    private int mPageSize = 10;
    /**
     * Scroll position kept across a delete and reload; it is clamped to the list size, used once
     * for scrollToPosition, then reset to 0.
     */
    private int mTempIndex = 0;
    /**
     * The local page appended most recently, kept so that a failed online load on a later page can
     * take exactly those rows back out.
     */
    private List<Template> mLocalPage = Collections.emptyList();
    /**
     * True when every loaded template is selected; the select-all row toggles it, isCheckAll()
     * recomputes it, and while it is set in multi-select mode each newly loaded online page
     * arrives already selected.
     */
    private boolean isCheckAll;
    private LinearLayout temsizeBtn;
    private LinearLayout filterBtn;
    private LinearLayout fileControlLayout;
    private TextView tvFileAllSelect;
    private TextView tvDeleteFiles;
    private LinearLayout fileAllSelectLayout;
    private ImageView ivFileAllSelectView;
    private BaseTextView mTvCancel;
    private ImageView mImgCancel;
    private LinearLayout mLLTemplateSearch;
    private BaseTextView textKeyWord;
    private ImageView imageClear;
    //设备
    private Devices mDevices;
    /**
     * Search keyword; it starts from the intent extra and is replaced when a
     * REQUEST_SEARCH_TEMPLATE result comes back.
     */
    private String searchName = "";
    /**
     * Set only when the size dialog is opened; the online request sends it only when it is
     * non-empty.
     */
    private String paperCode = "";
    /**
     * Sort index; it picks the icon from CornerBottomSheetDialog.resIconIdSelected and the sort
     * field in loadLocalTemplate, so it must be a valid index into that array.
     */
    private int orderBy = 0;
    private TemplateFilterType FilterType = TemplateFilterType.ALL;
    /**
     * True while the list is in multi-select mode, which is entered by a long press and left
     * through the cancel image or when a delete leaves the list empty.
     */
    private boolean isCheckable;
    private CardView cvFileControl;
    private BaseTextView textFilterSize;
    private LinearLayout llNoContent;
    /**
     * Size ids from the last onSize call; null until then, and sent as is in the online request.
     */
    private String[] sizeIdStrings;
    private ImageView imgOrderBy;

    /**
     * Opens the details screen for both local and online templates; its result handler updates or
     * removes the row and forwards the template to this screen's caller.
     */
    private ActivityResultLauncher<Intent> detailLauncher;

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_search_result;
    }

    @Override
    public int getStatusBarColor() {
        return com.talranex.resources.R.color.color_F8F8F8;
    }

    @Override
    public void initView() {
        // Created first because initData, called further down, reaches doRefreshAction, which
        // clears this list.
        templates = new ArrayList<>();

        devicesManager = DeviceManager.getInstance(mContext);
        // mDevices stays null when no device is selected, and loadLocalTemplate then asks the
        // manager for its current device.
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }
        tempDao = TempDB.getInstance(AppContext.getContext()).tempDao();
        textKeyWord = findViewById(R.id.text_keyword);

        imageClear = findViewById(R.id.iv_template_input_search);

        temsizeBtn = findViewById(R.id.template_size);
        filterBtn = findViewById(R.id.template_filter);
        temsizeBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        mLLTemplateSearch = findViewById(R.id.search_layout);
        mLLTemplateSearch.setOnClickListener(this);
        imageClear.setOnClickListener(this);
        textFilterSize = findViewById(R.id.text_size);
        imgOrderBy = findViewById(R.id.img_filter_order);

        mRefreshLayout = findViewById(R.id.ft_refresh);
        // Pull-to-refresh restarts at page 1, while load-more asks for the next page with the same
        // filters.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> doRefreshAction());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreOnlineTemplates());

        tvFileAllSelect = findViewById(R.id.tv_select_all);
        fileControlLayout = findViewById(R.id.ll_file_control);
        cvFileControl = findViewById(R.id.cv_file_control);
        fileAllSelectLayout = findViewById(R.id.ll_file_all_select);
        ivFileAllSelectView = findViewById(R.id.iv_file_control);
        tvDeleteFiles = findViewById(R.id.tv_delete);
        tvDeleteFiles.setOnClickListener(v -> {
            showDeleteDialog();
        });
        // Each loaded template is set to the opposite of the current isCheckAll before the flag
        // flips, so one tap selects all rows and the next clears them; rows loaded later are
        // covered by updateTemplateLayoutStatus.
        fileAllSelectLayout.setOnClickListener(v -> {
            for (Template template : templates) {
                template.setSelected(!isCheckAll);
            }
            isCheckAll = !isCheckAll;
            updateSelectImage(isCheckAll);
            rvTemplate.getAdapter().notifyDataSetChanged();
            updateDeleteBtnColor();
        });
        mImgCancel = findViewById(R.id.img_cancel);

        mTvCancel = findViewById(R.id.tv_cancel);
        llNoContent = findViewById(R.id.no_content);
        rvTemplate = findViewById(R.id.rv_template);
        rvTemplate.setHideShareBtn(true);
        rvTemplate.setOnItemClickListener((position, template) -> preEdit(template));
        rvTemplate.setTemplateSelectListener(this);
        // A long press turns on multi-select with the pressed row already selected; the search bar
        // becomes INVISIBLE rather than GONE, so it keeps its space while the cancel image takes
        // the cancel text's place.
        rvTemplate.OnLongClickListener(new TemplateView.OnLongClickListener() {
            @Override
            public void onClick(int position, Template demo) {
                isCheckable = true;
                demo.setSelected(true);
                updateDeleteBtnColor();
                cvFileControl.setVisibility(View.VISIBLE);
                mLLTemplateSearch.setVisibility(View.INVISIBLE);
                mImgCancel.setVisibility(View.VISIBLE);
                mTvCancel.setVisibility(View.GONE);
                rvTemplate.setCheckable(isCheckable);
                rvTemplate.getAdapter().notifyDataSetChanged();
            }
        });
        // Leaving multi-select clears the selection on every loaded row and resets select-all, so
        // nothing stays marked when the mode is entered again.
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheckable = false;
                for (Template template : templates) {
                    template.setSelected(false);
                }
                isCheckAll = false;
                updateSelectImage(false);
                mLLTemplateSearch.setVisibility(View.VISIBLE);
                mImgCancel.setVisibility(View.GONE);
                rvTemplate.setCheckable(isCheckable);
                rvTemplate.getAdapter().notifyDataSetChanged();
                cvFileControl.setVisibility(View.GONE);
                mTvCancel.setVisibility(View.VISIBLE);
            }
        });

        textKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isAllBlank treats whitespace-only text as empty, so for a keyword such as "  "
                // the clear icon stays hidden.
                if (StringUtils.isAllBlank(s)) {
                    imageClear.setVisibility(View.INVISIBLE);
                } else {
                    imageClear.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        imageClear.setOnClickListener(this);
        // Loading starts here, before the launcher below is registered; the launcher is only used
        // when a row is tapped.
        initData();

        detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A missing extra_result_type reads as -1, which matches neither UPDATE nor
                    // DELETE, so the list is left alone but the template is still forwarded.
                    if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                        int resultType = result.getData().getIntExtra("extra_result_type", -1);
                        Template newTemplate = (Template) result.getData().getSerializableExtra("extra_details_template");
                        if (newTemplate != null) {
                            if (resultType == TempDetailsActivity.RESULT_TYPE_UPDATE) {
                                rvTemplate.updateTemplateAndNotify(newTemplate);
                            } else if (resultType == TempDetailsActivity.RESULT_TYPE_DELETE) {
                                rvTemplate.removeItemByTemplate(newTemplate);
                            }

                            // The caller receives the changed template tagged RESULT_TYPE_SEARCH,
                            // and only when the details screen returned a non-null template.
                            Intent intent = new Intent();
                            intent.putExtra("extra_details_template", newTemplate);
                            intent.putExtra("extra_result_type", TempDetailsActivity.RESULT_TYPE_SEARCH);
                            setResult(RESULT_OK, intent);
                        }
                    }
                }
        );
    }

    /**
     * Resets paging and re-enables load-more, which a short page may have turned off, before
     * reloading; the local load then chains into the online load.
     */
    private void doRefreshAction() {
        templates.clear();
        mPageIndex = 1;
        // Only logged here; the count plays no part in paging.
        mLocalTemplatesCount = tempDao.getCount();
        Logger.d("LocalTemplateFragment", "mLocalTemplatesCount:" + mLocalTemplatesCount);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        refreshTemp();
    }


    private void initData() {

        // from, systemCount and localCount are read only for the log line below.
        String from = getIntent().getStringExtra("intent_from");
        searchName = getIntent().getStringExtra("intent_search_name");
        orderBy = getIntent().getIntExtra("intent_search_order", 0);
        int systemCount = getIntent().getIntExtra("intent_system_count", 0);
        int localCount = getIntent().getIntExtra("intent_local_count", 0);
        // The intent's sort index must fit resIconIdSelected, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        int resId = CornerBottomSheetDialog.resIconIdSelected[orderBy];
        imgOrderBy.setImageResource(resId);

        Logger.d("from:" + from + "\t\tsearchName:" + searchName + "\t\torderBy:" + orderBy + "\t\tsystemCount:" + systemCount + "\t\tlocalCount:" + localCount);
        textKeyWord.setText(searchName);
        Logger.d("LocalTemplateFragment", "initData");
        doRefreshAction();
    }

    private boolean checkTemp(Template template) {
        return template.getPreview() != null && template.getWidth() > 0.0F && template.getHeight() > 0.0F
                && template.getRibbonData() != null;
    }

    /**
     * Recomputes isCheckAll across all loaded rows and stores it; an empty list counts as all
     * selected, so it returns true.
     */
    private boolean isCheckAll() {
        boolean allSelected = true;
        for (Template template : templates) {
            if (!template.isSelected()) {
                allSelected = false;
            }
        }
        isCheckAll = allSelected;
        return allSelected;
    }

    private void preEdit(Template template) {
        // An online row holds only summary data, so its full detail is fetched first; a local row
        // opens the details screen directly with mode 1.
        if (template.isOnlineTemplate()) {
            onLoadOnlineTemplateDetail(template.getTemplateId());
        } else {

            TempDetailsActivity.launch(this, template, 1, detailLauncher);
        }
    }

    public void openEdit(Template temp) {
        // The progress dialog shown here is closed in onComplete once the editor reports it has
        // opened.
        showMessageDialog();
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder()
                .buildTemplate(temp);
        PaperEditorLauncher.getInstance().openEditorPage(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                TemplateSearchResultActivity.this.dismissMessageDialog();
            }
        });
    }



    public void onCancel(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the search bar closes this screen without setting a new result.
        if (id == R.id.search_layout) {
            finish();
        } else if (id == R.id.iv_template_input_search) {
            textKeyWord.setText("");
            // The launching intent is returned with intent_search_clear set to true, telling the
            // caller the keyword was cleared.
            setResult(RESULT_OK, getIntent().putExtra("intent_search_clear", true));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        templates.clear();
        // After this, updateTemplateLayoutStatus returns early and updateLocalTemplateLayoutStatus
        // skips the list update, so late local or network results do not touch the view.
        rvTemplate = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(Message msg) {
        if (msg.what == Constant.REFRESH_TEMP) {
            doRefreshAction();
        }

    }

    private void refreshTemp() {
        loadLocalTemplate();
    }

    /**
     * Null entries are skipped, so for [selected, null, unselected] the count is 1.
     */
    public int getSelectedCount(List<Template> demoList) {
        int selectedCount = 0;
        for (Template demo : demoList) {
            if (demo != null && demo.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    private void loadMoreOnlineTemplates() {
        // The page number goes up before the load; if the online part then fails,
        // onOnlineTemplateLoadFailed moves it back.
        mPageIndex++;
        refreshTemp();
    }

    private void onOnlineTemplateLoadFailed() {
        // On a later page the local rows just appended are taken out again and the page number
        // steps back, so the next load-more asks for the same page and does not duplicate rows.
        // For example, on page 2, ten local rows are removed and mPageIndex goes from 2 to 1. On
        // page 1 only the refresh ends as failed, and the local rows stay on screen.
        if (mPageIndex > 1) {
            templates.removeAll(mLocalPage);
            if (rvTemplate != null) rvTemplate.setData(templates);
            mPageIndex--;
            mRefreshLayout.finishLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh(false);
        }
    }

    /**
     * Final step of each load: appends the online page and settles the page-1 empty view, the
     * refresh or load-more state, and any pending scroll restore.
     */
    private void updateTemplateLayoutStatus(List<Template> temps) {
        if (rvTemplate == null) {
            Logger.e("rvTemplate is not initialized.");
            return;
        }

        // While select-all is on in multi-select mode, incoming rows are selected before they are
        // added, so the all-selected state still holds.
        if (isCheckable && isCheckAll) {
            for (Template template : temps) {
                template.setSelected(true);
            }
        }

        templates.addAll(temps);

        if (isCheckable) updateSelectAllLabel(getSelectedCount(templates));

        rvTemplate.setData(templates);

        if (mPageIndex == 1) { //下拉刷新数据时
            // On page 1 the empty view depends on the combined local and online list, so online
            // rows can undo an empty state that the local step showed.
            if ((templates != null) && (templates.size() > 0)) {
                llNoContent.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                mRefreshLayout.setVisibility(View.GONE);
                llNoContent.setVisibility(View.VISIBLE);
            }
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // Compares the whole list, not the page: 3 local rows plus 4 online rows on page 1 give 7,
        // which is under 10, so load-more is turned off.
        if ((templates != null) && templates.size() < mPageSize) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Clamped because a delete may have left fewer rows than the remembered position;
        // scrolling happens once and the position is then cleared.
        if (mTempIndex > templates.size()) {
            mTempIndex = templates.size();
        }
        if (mTempIndex > 0) {
            rvTemplate.scrollToPosition(mTempIndex);
            mTempIndex = 0;
        }
    }

    private void updateLocalTemplateLayoutStatus(List<Template> temps) {
        // mLocalPage is replaced even when the page is empty, so a later online failure removes
        // only this page's rows.
        if (temps != null && temps.size() > 0) {
            templates.addAll(temps);
        }
        mLocalPage = temps == null ? Collections.emptyList() : temps;
        Logger.d("新增加数据大小:%d 增加后的整个模板数量大小:%d", temps == null ? 0 : temps.size(), templates.size());
        if ((rvTemplate != null)) {
            if (templates != null) rvTemplate.setData(templates);
        }

        // On page 1, empty or not is judged from this local page only; the online result may later
        // switch the view back in updateTemplateLayoutStatus on page 1.
        if (temps != null && temps.size() > 0) {
            llNoContent.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else if (mPageIndex == 1) {
            mRefreshLayout.setVisibility(View.GONE);
            llNoContent.setVisibility(View.VISIBLE);
        }
        // With no network or no login the refresh ends here; when logged in,
        // updateTemplateLayoutStatus ends it after the online reply.
        if (!NetworkUtils.isNetworkConnected() || !UserManager.getInstance(this).isLogin())
            mRefreshLayout.finishRefresh();

        if (mTempIndex > templates.size()) {
            mTempIndex = templates.size();
        }
        if (mTempIndex > 0) {
            if (rvTemplate != null) {
                rvTemplate.scrollToPosition(mTempIndex);
            }
            mTempIndex = 0;
        }
        // The online page is always requested after the local page, so local rows come before
        // online rows on each page.
        loadOnlineTemplate();
    }

    private void loadOnlineTemplate() {
        // Without a login an empty online page is still applied, so the page-1 empty view and the
        // load-more limit are settled the same way.
        if (!UserManager.getInstance(this).isLogin()) {
            updateTemplateLayoutStatus(Collections.emptyList());
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // Page number, page size, keyword, sort index and size ids match the state used by the
        // local query of the same page.
        params.put("dev", DeviceManager.getInstance(this).getDevices().getDevicesName());
        params.put("pageNo", mPageIndex);
        params.put("pageSize", mPageSize);
        params.put("searchName", searchName);
        params.put("orderBy", orderBy);
        if (!StringUtils.isEmpty(paperCode)) {
            params.put("paperCode", paperCode);
        }
        params.put("sizeIdStrings", sizeIdStrings);

        if (!StringUtils.isBlank(searchName)) params.put("searchName", searchName);

        // A request error, a failure response and a null body all go to
        // onOnlineTemplateLoadFailed; only a non-null body is converted and appended.
        post(ApiUrls.GET_USER_TEMPLATE_LIST, params, new AppDataBeanConvert<>(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {

            @Override
            public void OnRequestError(String msg) {
                Logger.w("加载云模板Failure~~~~~" + msg);
                onOnlineTemplateLoadFailed();
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                Logger.w("加载云模板Failure~~~~~" + response.getMsg());
                onOnlineTemplateLoadFailed();
            }

            @Override
            public void OnRequestSuccess(TemplateListDto dto) {
                if (dto != null) {
                    List<Template> temps = TemplateConverter.handleOnLineTemplate(dto);
                    Logger.d("加载云模板完成~~~~~" + temps.size() + "\t\tmPageIndex:" + mPageIndex);
                    updateTemplateLayoutStatus(temps);
                } else {
                    Logger.e("加载云模板完成~~~~~data == null");
                    onOnlineTemplateLoadFailed();
                }
            }
        });
    }


    private void onLoadOnlineTemplateDetail(long templateId) {
        // The progress dialog is dismissed in each of the three callbacks; a success with a null
        // body dismisses it without opening anything.
        showMessageDialog();
        Logger.d("开始加载云模板详情");
        get(ApiUrls.GET_USER_TEMPLATE_DETAIL.replace("{id}", String.valueOf(templateId)), null
                , new AppDataBeanConvert<>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {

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

                    @Override
                    public void OnRequestSuccess(TemplateDetailDTO dto) {
                        Logger.d("开始加载云模板详情成功" + dto);
                        dismissMessageDialog();
                        if (dto != null) {
                            // The detail response is converted into a Template and opened in the
                            // same details screen as local rows, so one launcher result handler
                            // serves both.
                            Template source = TemplateConverter.convertOnlineTemplateDetail(dto);
                            TempDetailsActivity.launch(TemplateSearchResultActivity.this, source, 1, detailLauncher);
                        }
                    }
                });

    }


    /**
     * Asks the server for the sizes of the user's templates on the current device and shows them
     * in the size filter dialog.
     */
    private void getPersonalTemplateSize() {
        String s = ApiUrls.PERSONAL_TEMPLATE_SIZE;
        s = s.replace("{dev}", DeviceManager.getInstance(mContext).getDevices().getDevicesName());
        get(s, null
                , new AppDataBeanConvert<>(ArrayList.class), new IAppRequestCallBack<ArrayList>() {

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

                    @Override
                    public void OnRequestSuccess(ArrayList data) {
                        List<TemplateSizeModel> remoteTemplateDtoList = new ArrayList<>();
                        // Each item arrives as a Gson LinkedTreeMap in which JSON numbers are
                        // Doubles; a missing width or height becomes 0.
                        for (Object item : data) {
                            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) item;
                            String idString = (String) map.get("idString");
                            Double width = (Double) map.get("width");
                            Double height = (Double) map.get("height");
                            Logger.d(item.toString());
                            remoteTemplateDtoList.add(TemplateSizeModel.builder()
                                    .idString(idString)
                                    .width(null == width ? 0 : width)
                                    .height(null == height ? 0 : height)
                                    .build());
                        }

                        openSizeFilterDialog(remoteTemplateDtoList);

                    }
                });
    }

    /**
     * Builds the size filter list from the local database for the current device; each id is
     * width, "x", height, with both values formatted by StringUtils2.showValidDecimals.
     */
    private void getPersonalLocalTemplateSize() {
        List<TemplateSize> templateSizes = tempDao.getTemplateSize(DeviceManager.getInstance(mContext).getDevices().getDevicesName());
        List<TemplateSizeModel> remoteTemplateDtoList = new ArrayList<>();
        for (TemplateSize item : templateSizes) {
            double width = item.getWidth();
            double height = item.getHeight();
            String idString = StringUtils2.showValidDecimals(item.getWidth()) + "x" + StringUtils2.showValidDecimals(item.getHeight());
            Logger.d(item.toString());

            remoteTemplateDtoList.add(TemplateSizeModel.builder()
                    .idString(idString)
                    .width(width)
                    .height(height)
                    .build());
        }

        openSizeFilterDialog(remoteTemplateDtoList);

    }

    private void openSizeFilterDialog(List<TemplateSizeModel> mTabList) {
        // The paper code is read again on each opening, and the suitable-size option is offered
        // only when it is not blank.
        paperCode = getPaperCode();
        CornerBottomSheetDialog mCornerBottomSheetDialog = new CornerBottomSheetDialog(mContext, 1);
        mCornerBottomSheetDialog.setShowSuitPaperCode(!StringUtils.isAllBlank(paperCode));

        mCornerBottomSheetDialog.setTemplateSizeModelList(mTabList);
        mCornerBottomSheetDialog.initAllData();
        // The current filter type and size ids are handed to the dialog before it is shown, and
        // this activity receives the onSize callback.
        mCornerBottomSheetDialog.setFilterType(FilterType);
        mCornerBottomSheetDialog.setSizeIdStrings(sizeIdStrings);
        mCornerBottomSheetDialog.setSizeCallback(this);
        mCornerBottomSheetDialog.show();
    }

    @Override
    public void onSelect(Template template) {
        updateSelectImage(isCheckAll());
        updateDeleteBtnColor();
    }

    @Override
    public void onSize(TemplateFilterType filterType, List<TemplateSizeModel> tabList, List<SelectedIconItem> itemList) {
        Logger.d("onSize:" + filterType + "\t\tlist:" + Arrays.toString(tabList.toArray()));
        List<String> sizeIdList = new ArrayList<>();
        // itemList and tabList match by index, so item i's check state selects the id of size
        // model i.
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).isChecked()) {
                sizeIdList.add(tabList.get(i).getIdString());
            }
        }
        Logger.d("onSize:" + Arrays.toString(sizeIdList.toArray()));
        switch (filterType) {
            case ALL:
                textFilterSize.setText(com.talranex.resources.R.string.str_template_all_size);
                sizeIdStrings = new String[]{String.valueOf(TemplateFilterType.ALL.getTemplateFilterType())};
                break;
            case SUIT:
                textFilterSize.setText(com.talranex.resources.R.string.str_suitable_size);
                sizeIdStrings = new String[]{String.valueOf(TemplateFilterType.SUIT.getTemplateFilterType())};
                break;
            case SPECIFY_SIZE:
                if (!sizeIdList.isEmpty()) {
                    sizeIdStrings = sizeIdList.toArray(new String[0]);
                    // Arrays.toString gives "[50x30, 40x14]"; cutting the first and last
                    // characters leaves "50x30, 40x14" as the label.
                    String sizeIds = Arrays.toString(sizeIdList.toArray());
                    String sizeStrings = StringUtils.substring(sizeIds, 1, sizeIds.length() - 1);
                    textFilterSize.setText(sizeStrings);
                    Logger.d("sizeIdString:" + Arrays.toString(sizeIdStrings));
                }
                break;
            default:
                break;
        }
        sizeIdStrings = sizeIdList.toArray(new String[0]);
        this.FilterType = filterType;

        // Any size choice restarts loading from page 1 with the new filter.
        doRefreshAction();

    }

    @Override
    public void onSort(int typeIndex) {
        Logger.d("onSort:" + typeIndex);
        // typeIndex picks both the order icon and the sort field in loadLocalTemplate, and the
        // list reloads from page 1.
        int resId = CornerBottomSheetDialog.resIconIdSelected[typeIndex];
        imgOrderBy.setImageResource(resId);
        this.orderBy = typeIndex;
        doRefreshAction();

    }

    private String getPaperCode() {
        // Returns an empty string when the current device does not use encrypted paper; otherwise
        // it returns the printer's RFID value.
        if (!DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt()) {
            return "";
        }
        return PrinterManager.getInstance(mContext).getPrinterInfo().getRfid();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A TEMPLATE_CODE result with RESULT_OK closes this screen as well.
        if (requestCode == Constant.TEMPLATE_CODE && resultCode == RESULT_OK) {
            finish();
        }
        // A new keyword from the search screen replaces searchName and the label, then reloads
        // from page 1; without data nothing changes.
        if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_SEARCH_TEMPLATE) { //搜索
            if (data != null) {
                String keyword = data.getStringExtra("intent_search_name");
                Logger.d("keyword:" + keyword);
                this.searchName = keyword;
                textKeyWord.setText(keyword);

                doRefreshAction();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The delete button is enabled with the strong color only while at least one row is selected,
     * and the select-all label is updated with the current count.
     */
    private void updateDeleteBtnColor() {
        boolean isSelected = false;
        for (Template demo : templates) {
            if (demo.isSelected()) {
                isSelected = true;
                break;
            }
        }

        if (isSelected) {
            tvDeleteFiles.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.color_E22F2F));
            tvDeleteFiles.setEnabled(true);
        } else {
            tvDeleteFiles.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.color_F09797));
            tvDeleteFiles.setEnabled(false);
        }
        updateSelectAllLabel(getSelectedCount(templates));
    }

    private void updateSelectAllLabel(int selectedCount) {
        // Zero selected shows the plain select-all text; any positive count, such as 3, is shown
        // through the counted string resource.
        if (selectedCount <= 0) {
            tvFileAllSelect.setText(com.talranex.resources.R.string.str_select_all);
        } else {
            tvFileAllSelect.setText(getString(com.talranex.resources.R.string.str_select_all_with_count, selectedCount));
        }
    }

    private void updateSelectImage(boolean isAllSelect) {
        if (isAllSelect) {
            ivFileAllSelectView.setImageResource(com.talranex.resources.R.mipmap.selected);
        } else {
            ivFileAllSelectView.setImageResource(com.talranex.resources.R.mipmap.unselected);
        }
    }

    private void showDeleteDialog() {
        new CoolDialog.Builder(this).setTitle(getString(com.talranex.resources.R.string.str_hint))
                .setMessage(getString(com.talranex.resources.R.string.str_del_template_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // isCheckAll is true only when every loaded row was selected; in that case
                        // the selected loaded rows are removed and the shown list is cleared.
                        if (!isCheckAll) {
                            deleteTemplate();
                        } else {
                            deleteAllTemplate();
                        }
                    }
                }).build().show();
    }


    /**
     * Receives the local rows whose database delete succeeded and the online rows the server
     * accepted, and removes them from the shared list. When the online request fails, the second
     * list is empty and the online rows stay.
     */
    BiFunction zipLocalTemplateBF = new BiFunction<List<Template>, List<Template>, List<Template>>() {
        @Override
        public List<Template> apply(List<Template> templateInfos, List<Template> templateInfos2) throws Exception {
            if (templateInfos != null) {
                templates.removeAll(templateInfos);
            }
            if (templateInfos2 != null) {
                templates.removeAll(templateInfos2);
            }
            return templates;
        }
    };

    //全选
    BiFunction zipAllTemplateBF = new BiFunction<List<Template>, List<Template>, List<Template>>() {
        @Override
        public List<Template> apply(List<Template> templateInfos, List<Template> templateInfos2) throws Exception {
            templates.clear();
            return templates;
        }
    };

    /**
     * 选中的模板删除
     */
    private void deleteTemplate() {
        // Selected rows are split by origin: local rows are deleted by database id, and online
        // rows are grouped so that their template ids go in one request.
        List<Template> localList = new ArrayList<>();
        List<Template> onlineList = new ArrayList<>();
        List<Long> onlineIds = new ArrayList<>();
        for (Template template : templates) {
            if (template.isSelected()) {
                if (template.isOnlineTemplate()) {
                    onlineList.add(template);
                    onlineIds.add(template.getTemplateId());
                } else {
                    localList.add(template);
                }
            }
        }
        showMessageDialog();
        deleteTemplate(getDeleteSelectedLocalList(localList), getDeleteSelectedOnlineList(onlineList, onlineIds), zipLocalTemplateBF);
    }

    /**
     * 全部模板删除
     */
    private void deleteAllTemplate() {
        List<Template> localList = new ArrayList<>();
        List<Template> onlineList = new ArrayList<>();
        List<Long> onlineIds = new ArrayList<>();
        for (Template template : templates) {
            if (template.isSelected()) {
                if (template.isOnlineTemplate()) {
                    onlineList.add(template);
                    onlineIds.add(template.getTemplateId());
                } else {
                    localList.add(template);
                }
            }
        }
        // Uses the same selected-only deletion as deleteTemplate; only the zip function differs,
        // clearing the list instead of removing the deleted rows.
        showMessageDialog();
        // Removes the selected local templates, plus the selected online ones.
        deleteTemplate(getDeleteSelectedLocalList(localList), getDeleteSelectedOnlineList(onlineList, onlineIds), zipAllTemplateBF);

    }

    /**
     * 全部模板删除
     */
    private Observable<List<Template>> getDeleteAllLocalList() {
        // Builds an observable that on subscription deletes every local row and clears the
        // template directory, then emits an empty list, on an IO scheduler.
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteAllLocalTemplate(emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    private void deleteTemplate(Observable observable1, Observable observable2, BiFunction biFunction) {
        // zip waits until both the local and the online observable have emitted one list each;
        // both are observed on the main thread, so the BiFunction changes templates on the main
        // thread.
        Observable.zip(observable1.observeOn(AndroidSchedulers.mainThread()), observable2.observeOn(AndroidSchedulers.mainThread()), biFunction)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> templateLists) throws Exception {
                        dismissMessageDialog();
                        ivFileAllSelectView.setImageResource(com.talranex.resources.R.mipmap.unselected);
                        isCheckAll = false;
                        // Remembers the first visible row, so that the reload below can scroll
                        // back near the same place.
                        mTempIndex = rvTemplate.getFirstVisibleItemPosition();

                        // When nothing is left, multi-select is switched off and the toolbar goes
                        // back to its search state.
                        if (templates.isEmpty()) {
                            isCheckable = false;
                            mLLTemplateSearch.setVisibility(View.VISIBLE);
                            rvTemplate.setCheckable(false);
                            mImgCancel.setVisibility(View.GONE);
                            rvTemplate.setCheckable(isCheckable);
                            rvTemplate.getAdapter().notifyDataSetChanged();
                            cvFileControl.setVisibility(View.GONE);
                            mTvCancel.setVisibility(View.VISIBLE);
                        }

                        // The list always reloads from page 1 after a delete, so the rows shown
                        // come from the database and server, not only from the zipped result.
                        doRefreshAction();

                        updateDeleteBtnColor();

                        // The caller is told a search-side change happened, with no template
                        // extra, unlike the details result path.
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_type", TempDetailsActivity.RESULT_TYPE_SEARCH);
                        setResult(RESULT_OK, intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the dialog closes and the trace is printed; no reload and no
                        // result are set.
                        dismissMessageDialog();
                        throwable.printStackTrace();
                    }
                });
    }

    private void deleteAllLocalTemplate(ObservableEmitter<List<Template>> emitter) {
        // Deletes all template rows through the DAO and clears the files, then emits one empty
        // list so a zip using this source can complete.
        tempDao.deleteTemplates();
        deleteAllImageAndJson();
        emitter.onNext(new ArrayList<>());
        emitter.onComplete();
    }

    /**
     * Join point for deleteAllImageAndJson, built on first use and reused after that.
     */
    private volatile aop.AopJoinPoint deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField;

    /**
     * Builds the join point once, with double-checked locking on the volatile field, giving it the
     * body method's name and an invoker instance. Each call then runs joinPointExecute with no
     * arguments instead of calling the body directly.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "deleteAllImageAndJson")
    void deleteAllImageAndJson() {
        if (deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivityDeleteAllInvoker", TemplateSearchResultActivity.class, "deleteAllImageAndJson", "deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivityDeleteAllInvoker(), false);
                    deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOP")
    void deleteAllImageAndJson$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOP() {
        String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
        Logger.d("tempPath:" + tempPath);
        try {
            FileUtils.cleanDirectory(new File(tempPath));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 本地多选删除模板
     */
    private Observable<List<Template>> getDeleteSelectedLocalList(List<Template> selectedList) {
        // Wraps deleteLocalTemplateList in an observable subscribed on the IO scheduler; it
        // becomes the first source of the delete zip.
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteLocalTemplateList(selectedList, emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    private void deleteLocalTemplateList(List<Template> selected, ObservableEmitter<List<Template>> emitter) {
        // Only rows for which deleteTemplateById reports more than zero rows are emitted and have
        // their files removed, so a row already gone from the database stays in the list for the
        // zip.
        List<Template> templateInfos = new ArrayList<>();

        for (Template template : selected) {
            int i = tempDao.deleteTemplateById(template.getId());
            if (i > 0) {
                templateInfos.add(template);
                deleteTemplateImageAndJson(template);
            }
        }

        emitter.onNext(templateInfos);
        emitter.onComplete();
    }

    private void deleteImageAndJson(List<Template> templateList) {
        for (Template template : templateList) {
            deleteTemplateImageAndJson(template);
        }
    }

    /**
     * Join point for deleteTemplateImageAndJson, created lazily once and then reused for every
     * template.
     */
    private volatile aop.AopJoinPoint deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson")
    void deleteTemplateImageAndJson(Template template) {
        if (deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivityDeleteTemplateInvoker", TemplateSearchResultActivity.class, "deleteTemplateImageAndJson", "deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Template.class});
                    joinPoint.setParamNames(new String[]{"template"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivityDeleteTemplateInvoker(), false);
                    deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOPField.joinPointExecute(new Object[]{template}, null);
    }

    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOP")
    void deleteTemplateImageAndJson$$fc3322f2c6f75d5af12c70cc768f864d$$AndroidAOP(Template template) {

        try {
            String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
            String originPath = template.getPrintImage();
            String previewPath = template.getPreview();
            // The sidecar JSON sits at <templatePath>/<name>/<name>_<preview base name>.json; it
            // is read after the images are deleted and just before it is deleted itself.
            String json = tempPath + File.separator + template.getName() + File.separator + template.getName() + "_" + FilenameUtils.getBaseName(previewPath) + ".json";
            Logger.d("tempPath:" + tempPath, "PrintImage:" + originPath, "Preview:" + previewPath, "json:" + json);
            if (!originPath.startsWith("http")) {
                FileUtils.deleteQuietly(new File(originPath));
            }
            if (previewPath != null && !previewPath.startsWith("http")) {
                FileUtils.deleteQuietly(new File(previewPath));
            }
            // The JSON is read only so its size and content can be logged before it is removed;
            // any IOException, including from this read, ends the method and is only printed.
            final String aJson = FileUtils.readFileToString(new File(json), Charset.defaultCharset());
            Logger.d("json size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(json))));
            Logger.json(aJson);
            FileUtils.deleteQuietly(new File(json));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 多选删除模板
     */
    private Observable<List<Template>> getDeleteSelectedOnlineList(List<Template> selectedList, List<Long> selectedIds) {
        // Wraps deleteOnlineTemplate in an observable subscribed on the IO scheduler; it becomes
        // the second source of the delete zip.
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteOnlineTemplate(selectedList, selectedIds, emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Join point for loadLocalTemplateFinish, set once and reused for each page.
     */
    private volatile aop.AopJoinPoint loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "loadLocalTemplateFinish")
    void loadLocalTemplateFinish(List<Template> temps) {
        if (loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivityLoadFinishInvoker", TemplateSearchResultActivity.class, "loadLocalTemplateFinish", "loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"temps"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivityLoadFinishInvoker(), false);
                    loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOPField.joinPointExecute(new Object[]{temps}, null);
    }

    @annotations.AopAnnotation(keepName = "loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOP")
    void loadLocalTemplateFinish$$310646b2e91b678a0c676b90fa94538b$$AndroidAOP(List<Template> temps) {
        // A null page is replaced by an empty list, so the layout update and the online load that
        // follows still run.
        if (temps == null) temps = Collections.emptyList();
        updateLocalTemplateLayoutStatus(temps);
    }

    /**
     * Join point for loadLocalTemplate, created on the first refresh.
     */
    private volatile aop.AopJoinPoint loadLocalTemplate$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField;

    @IOThread
    @SuppressLint("NewApi")
    @annotations.AopAnnotation(keepName = "loadLocalTemplate")
    void loadLocalTemplate() {
        if (loadLocalTemplate$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplate$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivityLoadTemplateInvoker", TemplateSearchResultActivity.class, "loadLocalTemplate", "loadLocalTemplate$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.TemplateSearchResultActivityLoadTemplateInvoker(), false);
                    loadLocalTemplate$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplate$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Reads the database on an IO thread and then passes the page to the main thread through
     * loadLocalTemplateFinish; mDevices is set in initView only when a device is selected, otherwise
     * the manager's current device is used.
     */
    @annotations.AopAnnotation(keepName = "loadLocalTemplate$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOP")
    void loadLocalTemplate$$73b900685f29f86b7e50c51e5aeb1a0e$$AndroidAOP() {
        Logger.d("loadLocalTemplate:");
        String devicesName = (mDevices != null ? mDevices : devicesManager.getDevices()).getDevicesName();
        // The page number is read once, so every query and index below uses the same page.
        int pageCount = mPageIndex;

        // The paper code is upper-cased for the local query; this local variable hides the field
        // of the same name.
        String paperCode = StringUtils.isEmpty(getPaperCode()) ? "" : getPaperCode().toUpperCase();

        String field = "updateTime";
        boolean isAsc = false;
        // Sort index 0 gives updateTime descending, 1 gives updateTime ascending, 2 gives name
        // ascending, and any other value gives name descending.
        switch (this.orderBy) {
            case 0: {
                field = "updateTime";
                break;
            }
            case 1: {
                field = "updateTime";
                isAsc = true;
                break;
            }
            case 2: {
                field = "name";
                isAsc = true;
                break;
            }
            default: {
                field = "name";
                break;
            }
        }
        // ALL drops both the size and the paper code, SUIT keeps only the paper code, and
        // SPECIFY_SIZE drops the paper code and keeps the width and height, which the single-size
        // branch below may replace.
        float width = 40, height = 14;
        switch (FilterType) {
            case ALL:
                paperCode = "";
                width = 0;
                height = 0;
                break;
            case SUIT:
                width = 0;
                height = 0;
                break;
            case SPECIFY_SIZE:
                paperCode = "";
                break;
            default:
                break;
        }

        List<Template> temps;
        // With two or more chosen sizes, every matching row is fetched and filtered in memory,
        // then cut into pages of mPageSize. For example, 23 matches give pages of 10, 10 and 3;
        // page 3 returns 3 rows and page 4 returns an empty list because 3 is less than 4.
        if ((FilterType == TemplateFilterType.SPECIFY_SIZE) && sizeIdStrings.length >= 2) {
            List<Template> queryList =
                    tempDao.getFilterTemplatesWithDevicesAllSize(devicesName, 1, searchName, field, isAsc, paperCode);

            List<Template> listAll = TemplateConverter.washTemplateSearchData(searchName, queryList);
            List<List<Template>> lists = Lists.partition(TemplateConverter.washTemplateData(sizeIdStrings, listAll), mPageSize);
            Logger.d("加载本地模板完成~~~~~ 总页数:" + lists.size(), "mPageIndex:" + pageCount, "mListAllSize:" + listAll.size());
            temps = lists.size() < pageCount ? Collections.emptyList() : lists.get(pageCount - 1);
        } else if ((FilterType == TemplateFilterType.SUIT)) {
            // The suitable-size query pages in the DAO and passes the paper code but no width or
            // height.
            temps = tempDao.getFilterTemplatesWithDevicesAndPageNoWidth(devicesName, pageCount, searchName, field, isAsc, paperCode);
        } else {
            // With one size id such as "50x30", the width becomes 50 and the height 30; an id that
            // does not split into two parts keeps the width and height set above.
            if ((FilterType == TemplateFilterType.SPECIFY_SIZE) && sizeIdStrings.length > 0) {
                String sizeString = sizeIdStrings[0];
                String[] size = sizeString.split("x");
                if (size.length == 2) {
                    width = Float.parseFloat(size[0]);
                    height = Float.parseFloat(size[1]);
                }
            }

            List<Template> queryList =
                    tempDao.getFilterTemplatesWithDevicesAndPage(devicesName, pageCount, searchName, field, isAsc, width, height, paperCode);
            temps = TemplateConverter.washTemplateSearchData(searchName, queryList);
        }

        List<Integer> ids;
        // The ids are collected only for the log line; Stream needs API 24 (N), so older versions
        // use the loop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ids = temps.stream().map(Template::getId).collect(Collectors.toList());
        } else {
            ids = new ArrayList<>();
            for (Template t : temps) {
                ids.add(t.getId());
            }
        }
        Logger.d("加载本地模板完成~~~~~" + temps.size() + "mPageIndex:" + mPageIndex
                + "sizeIdStrings:" + Arrays.toString(sizeIdStrings)
                + "FilterType:" + FilterType
                + "textFilterSize:" + textFilterSize.getText().toString()
                + "searchName:" + searchName
                + "devicesName:" + devicesName
                + "searchName:" + searchName
                + "filed:" + field
                + "isAsc:" + isAsc
                + "width:" + width
                + "height:" + height
                + "mPaperCode:" + paperCode
                + "orderBy:" + orderBy
                + Arrays.toString(new List[]{ids}));


        try {
            //筛选
            if (sizeIdStrings != null && sizeIdStrings.length > 0) {
                List<String> stringList = Arrays.asList(sizeIdStrings);
                if (!stringList.contains("-1") && !stringList.contains("0")) {
                    Iterator<Template> iterator = temps.iterator();
                    while (iterator.hasNext()) {
                        Template template = iterator.next();
                        int w = (int) template.getWidth();
                        int h = (int) template.getHeight();
                        String size = w + "x" + h;
                        String reverseSize = h + "x" + w; // 反向版本

                        if (!stringList.contains(size) && !stringList.contains(reverseSize)) {
                            iterator.remove();
                        }
                    }
                }
            }

            //处理数据
            for (Template item : temps) {
                // Each row that is left is marked Local, so preEdit opens it directly instead of
                // fetching an online detail.
                item.setTemplateType(TemplateType.Local);
            }
        } catch (Exception e) {
            Logger.e("本地模板处理异常: " + e.getMessage(), e);
        } finally {
            // The finally block delivers the page even if filtering or marking throws, so the
            // layout update and the online load still run.
            loadLocalTemplateFinish(temps);
        }
    }

    private void deleteOnlineTemplate(List<Template> selected, List<Long> selectedIds, ObservableEmitter<List<Template>> emitter) {
        // With no online ids an empty list is emitted at once, so the zip never waits on a request
        // that was not sent.
        if (selectedIds.size() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ids", selectedIds);
            post(ApiUrls.DELETE_TEMPLATE, params, new IAppRequestCallBack() {
                @Override
                public void OnRequestError(String msg) {
                    toastError(msg);
                    // On error or failure an empty list is emitted, so the zip still completes and
                    // the online rows are not removed from the list.
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestFailure(AppResponse response) {
                    toastError(response.getMsg());
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }

                @Override
                public void OnRequestSuccess(Object data) {
                    // On success the selected online rows are emitted for the zip function to
                    // remove.
                    emitter.onNext(selected);
                    emitter.onComplete();
                }
            });
        } else {
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
        }

    }
}

/*
 * Shows the current printer's saved templates in a paged, pull-to-refresh list, loaded from the
 * server when currentTab is 0 and from the local template database otherwise. Every change of tab,
 * sort order, size filter or search keyword goes through doRefreshAction, which clears the shared
 * templates list, resets to page 1 and calls refreshTemp. Load-more raises mPageIndex and appends
 * the next page through updateTemplateLayoutStatus. A selection mode, switched by
 * showAndHideFileControl, lets the user mark items and delete them: local rows and files, and
 * online ids on the server, with both results zipped into one list that is removed from the view.
 * Tapping an item opens the editor, and an online template first needs a detail request.
 */
package com.galnotra.android.edit.ui.temp.local;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.talranex.data.event.TemplateListUpdateEvent;
import com.talranex.uitils.ContextUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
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
import com.galnotra.android.edit.ui.bean.TabEntity;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.database.TemplateDao2;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.CornerBottomSheetDialog;
import com.galnotra.android.edit.ui.widget.TemplateBottomSheetDialogFragment;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.app.BaseFragment;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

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
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import printer.DeviceManager;

import printer.PrinterManager;

import app.api.ApiUrls;

import app.ocr.PaperEditorLauncher;

import util.StringUtils2;

import log.Logger;


/**
 * Acts as its own listener for item selection, view clicks and the sort and size bottom sheets;
 * the sort and size callbacks both end in doRefreshAction.
 */
public class MyTemplateFragment extends BaseFragment
        implements TemplateView.TemplateSelectListener, View.OnClickListener, CornerBottomSheetDialog.OnSizeCallback, CornerBottomSheetDialog.OnSortCallback {
    /**
     * Captured in onCreateView only when a device is selected; the local load falls back to
     * devicesManager.getDevices() when this is null, while the other calls read the manager
     * directly.
     */
    private Devices mDevices;
    private CommonTabLayout tabLayout;
    /**
     * Tab titles built by initTab; when only one source has templates, a single entry is added and
     * the tab bar is hidden.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private TemplateView rvTemplate;
    /**
     * The one list shown by rvTemplate: loads append to it, deletes remove from it, and
     * doRefreshAction and onDestroyView clear it.
     */
    private List<Template> templates = new ArrayList<>();
    private LinearLayout llNoContent;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set from the database count on every refresh and only logged.
     */
    private int mLocalTemplatesCount = 0;
    /**
     * 1-based page of the last request; reset to 1 by doRefreshAction, raised by load-more and
     * lowered again if an online page fails.
     */
    private int mPageIndex = 1;
    /**
     * Page length for online requests and the load-more checks; the in-memory local split uses a
     * literal 10, so both must stay equal for the end-of-list test to hold.
     */
    private int mPageSize = 10;
    /**
     * First visible position saved after a delete, so the next reload can scroll back there;
     * cleared once it is used.
     */
    private int mTempIndex = 0;
    private LinearLayout llFileControl;
    private LinearLayout llFileAllSelect;
    private ImageView ivSelectAll;
    private TextView tvDelecte;
    private LinearLayout templateFilter;
    private LinearLayout templateFilterSize;
    private BaseTextView textFilterSize;
    private BaseTextView textKeyWord;
    private CardView cvFileControl;

    /**
     * 0 loads online templates and any other value loads local ones (see refreshTemp); initTab
     * uses 1 for local.
     */
    private int currentTab = 0;

    /**
     * Keyword returned by the search screen; empty means no keyword filter, and it stays set
     * across later refreshes.
     */
    private String searchName = "";

    private LinearLayout searchLayout;

    /**
     * Printer paper code captured when the size dialog opens; sent with the SUIT online query.
     */
    private String paperCode = "";

    private ImageView imgOrderBy;
    private int orderBy = 0; // 0：最新 1：最旧 2：名称排序

    /**
     * Size ids chosen in the size dialog; local ids take the form width x height, and both onSize
     * and loadOnlineTemplate overwrite this array.
     */
    private String[] sizeIdStrings = new String[0];

    /**
     * Current size filter mode; it drives both the online request parameters and the choice of
     * local query.
     */
    private TemplateFilterType FilterType = TemplateFilterType.ALL;//默认所有

    private DeviceManager devicesManager;



    /**
     * Follows onHiddenChanged so the size listener is told the count only while this fragment is
     * visible.
     */
    private boolean isHidden;
    /**
     * Cached result of the last all-selected check or select-all toggle; the delete dialog reads
     * it.
     */
    private boolean isCheckAll;
    /**
     * True while selection mode is on; item taps then do not open the editor.
     */
    private boolean isCheckable;
    private SizeChangeListener listener;
    private TemplateDao2 tempDao;

    /**
     * Set after a delete so leaving selection mode reloads the list and the reload restores the
     * scroll position; reset once that scroll happens.
     */
    private boolean mHadDelete = false;

    /**
     * Receives the size dialog result. selectedIconItemList and list are read by the same index,
     * so they must share order and list must be at least as long; each checked item contributes
     * the idString of the list entry at its index.
     */
    @Override
    public void onSize(TemplateFilterType mFilterType, List<TemplateSizeModel> list, List<SelectedIconItem> selectedIconItemList) {
        Logger.d("onSize:" + mFilterType + "\t\tlist:" + Arrays.toString(list.toArray()));
        List<String> idStrings = new ArrayList<>();
        for (int i = 0; i < selectedIconItemList.size(); i++) {
            if (selectedIconItemList.get(i).isChecked())
                idStrings.add(list.get(i).getIdString());
        }
        Logger.d("onSize:" + Arrays.toString(idStrings.toArray()));
        // The switch sets the label. For SPECIFY_SIZE with 60x40 and 50x30 checked,
        // Arrays.toString gives [60x40, 50x30] and the substring drops the brackets, showing
        // 60x40, 50x30; with nothing checked the label keeps its old text.
        switch (mFilterType) {
            case ALL: {
                textFilterSize.setText(com.talranex.resources.R.string.str_template_all_size);
                sizeIdStrings = new String[]{String.valueOf(TemplateFilterType.ALL.getTemplateFilterType())};
            }
            break;
            case SUIT: {
                textFilterSize.setText(com.talranex.resources.R.string.str_suitable_size);
                sizeIdStrings = new String[]{String.valueOf(TemplateFilterType.SUIT.getTemplateFilterType())};
            }
            break;
            case SPECIFY_SIZE: {
                if (!idStrings.isEmpty()) {
                    sizeIdStrings = idStrings.toArray(new String[0]);
                    String arrayString = Arrays.toString(idStrings.toArray());
                    String substring = StringUtils.substring(arrayString, 1, arrayString.length() - 1);
                    textFilterSize.setText(substring);
                    Logger.d("sizeIdString:" + Arrays.toString(sizeIdStrings));
                }
            }
            break;
        }
        // Whatever the switch chose, the stored ids end up as only the checked ones, possibly
        // none; for ALL and SUIT, loadOnlineTemplate replaces them with the single filter code
        // before each online request.
        sizeIdStrings = idStrings.toArray(new String[0]);
        FilterType = mFilterType;
        doRefreshAction();
    }

    /**
     * sortIndex indexes the dialog's selected-icon array and becomes orderBy unchanged, so it must
     * be a valid index there; the local load maps 0, 1 and 2 to newest, oldest and name order, and
     * reads any other value as name descending.
     */
    @Override
    public void onSort(int sortIndex) {
        Logger.d("onSort:" + sortIndex);
        int resId = CornerBottomSheetDialog.resIconIdSelected[sortIndex];
        imgOrderBy.setImageResource(resId);
        orderBy = sortIndex;
        doRefreshAction();
    }


    public MyTemplateFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starts from an empty list on each view creation, dropping anything kept from an earlier
        // view.
        templates = new ArrayList<>();
        devicesManager = DeviceManager.getInstance(getContext());
        if (devicesManager.isSelectedDevice()) {
            mDevices = devicesManager.getDevices();
        }
        // doRefreshAction needs the DAO, and initData calls it at the end of this method, so the
        // DAO must be set before that.
        tempDao = TempDB.getInstance(ContextUtils.getContext()).tempDao();


        View view = inflater.inflate(R.layout.fragment_temp, container, false);
        textKeyWord = view.findViewById(R.id.text_keyword);
        templateFilterSize = view.findViewById(R.id.template_size);
        templateFilter = view.findViewById(R.id.template_filter);
        templateFilterSize.setOnClickListener(this);
        templateFilter.setOnClickListener(this);
        searchLayout = view.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        textFilterSize = view.findViewById(R.id.text_size);
        imgOrderBy = view.findViewById(R.id.img_filter_order);
        tabLayout = view.findViewById(R.id.template_tab);
        // initTab must run after tabLayout is found and before the first load, since it may set
        // currentTab to the only available source.
        initTab();

        tabLayout.notifyDataSetChanged();

        mRefreshLayout = view.findViewById(R.id.ft_refresh);
        // Pull-to-refresh and load-more share the same paging state: refresh restarts at page 1,
        // and load-more moves one page on.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                doRefreshAction();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();
            }
        });
        llNoContent = view.findViewById(R.id.no_content);

        rvTemplate = view.findViewById(R.id.rv_template);
        // In selection mode taps never open the editor.
        rvTemplate.setOnItemClickListener((position, temp) -> {
            if (!isCheckable) preEdit(temp);
        });
        rvTemplate.setTemplateSelectListener(this);
        // A long press hands the whole Template, serialized into the arguments, to a bottom sheet
        // shown as a child fragment.
        rvTemplate.OnLongClickListener(new TemplateView.OnLongClickListener() {
            @Override
            public void onClick(int position, Template template) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("template", template);
                TemplateBottomSheetDialogFragment fragment = new TemplateBottomSheetDialogFragment();
                fragment.setArguments(bundle);
                fragment.show(getChildFragmentManager(), fragment.getTag());
            }
        });

        llFileControl = view.findViewById(R.id.ll_file_control);
        cvFileControl = view.findViewById(R.id.cv_file_control);
        llFileAllSelect = view.findViewById(R.id.ll_file_all_select);
        ivSelectAll = view.findViewById(R.id.iv_file_control);
        tvDelecte = view.findViewById(R.id.tv_delete);
        // Opens the confirmation dialog; the button stays disabled until something is selected,
        // see updateDeleteBtnColor.
        tvDelecte.setOnClickListener(view1 -> showDeleteDialog());
        // Sets every item to the opposite of the cached isCheckAll, then flips the cache; with an
        // empty list only the cache and icon change.
        llFileAllSelect.setOnClickListener(view1 -> {
            for (Template template : templates) {
                template.setSelected(!isCheckAll);
            }
            isCheckAll = !isCheckAll;
            updateSelectImage(isCheckAll);
            rvTemplate.getAdapter().notifyDataSetChanged();
            updateDeleteBtnColor();
        });
        // Switching tab leaves selection mode first, which clears selections, then reloads page 1
        // from the new source.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.d("onTabSelect:" + position);
                showAndHideFileControl(false);
                currentTab = position;
                doRefreshAction();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Runs the first load only after every view and listener above exists.
        initData();
        return view;
    }

    /**
     * Builds tabs from the counts passed in the arguments. With both counts above 0, two visible
     * tabs appear, cloud at index 0 and local at index 1, matching refreshTemp. With one source
     * the single tab is hidden and currentTab points at that source; with neither, or with no
     * arguments, currentTab stays 0, so the online path runs and shows the empty layout when
     * nothing comes back.
     */
    private void initTab() {
        if (getArguments() != null) {
            int systemTemplateCount = getArguments().getInt("intent_system_count", 0);
            int localTemplatesCount = getArguments().getInt("intent_local_count", 0);
            Logger.d("systemTemplateCount:" + systemTemplateCount + "\t\tmLocalTemplatesCount:" + localTemplatesCount);
            if (systemTemplateCount > 0 && localTemplatesCount > 0) {
                mTabEntities.add(new TabEntity(getResources().getString(com.talranex.resources.R.string.str_cloud_template), 0, 0));
                mTabEntities.add(new TabEntity(getResources().getString(com.talranex.resources.R.string.str_local_template), 0, 0));
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabData(mTabEntities);
            } else if (systemTemplateCount == 0 && localTemplatesCount == 0) {
                Logger.d("systemTemplateCount mLocalTemplatesCount 均为0 直接显示空布局 两个都没有 享有箭头");
                //两个都没有享有箭头
                tabLayout.setVisibility(View.GONE);

            } else {
                if (systemTemplateCount > 0) {
                    //只有一个云端模板
                    mTabEntities.add(new TabEntity(getResources().getString(com.talranex.resources.R.string.str_cloud_template), 0, 0));
                    currentTab = 0;
                    tabLayout.setVisibility(View.GONE);
                } else {
                    //只有一个本地缓存的模板
                    mTabEntities.add(new TabEntity(getResources().getString(com.talranex.resources.R.string.str_local_template), 0, 0));
                    currentTab = 1;
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A successful editor result closes the host activity; a search result stores the returned
     * keyword and reloads from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == Constant.TEMPLATE_CODE && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQUEST_SEARCH_TEMPLATE && data != null) {
            String keyword = data.getStringExtra("intent_search_name");
            Logger.d("keyword:" + keyword);
            searchName = keyword;
            doRefreshAction();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("onPause");
    }

    /**
     * Common restart point. The list is cleared before refreshTemp so page 1 is not appended to
     * old items, and refresh and load-more are re-enabled after a short page or selection mode
     * turned them off. Needs tempDao and a current device from the manager.
     */
    private void doRefreshAction() {
        templates.clear();
        mPageIndex = 1;
        mLocalTemplatesCount = tempDao.getCountByDeviceName(devicesManager.getDevices().getDevicesName());
        Logger.d("LocalTemplateFragment", "mLocalTemplatesCount:" + mLocalTemplatesCount);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        refreshTemp();
    }

    /**
     * This listener gets the template count when the fragment becomes visible and after each load
     * while visible.
     */
    public void setListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        Logger.d("onHiddenChanged:" + hidden);
        if (!hidden) {
            // The first argument is always the literal 1; the second is the number of templates
            // shown.
            if (listener != null) listener.onSize(1, templates.size());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(Message message) {
        // Message 101 reloads the list from page 1.
        if (message.what == Constant.REFRESH_TEMP) {
            doRefreshAction();
        }
    }

    /**
     * Any list update event, including the one this fragment posts after a delete, scrolls to the
     * top and starts the layout's automatic refresh, which runs the refresh listener and so
     * doRefreshAction. Posting to the layout queues the call behind the current work on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateListUpdate(TemplateListUpdateEvent event) {
        if (templates.size() > 0) {
            rvTemplate.scrollToPosition(0);
        }
        mRefreshLayout.post(() -> {
            mRefreshLayout.autoRefresh();
        });

    }
    /**
     * rvTemplate is set to null here, and later callbacks check for null before touching it.
     */
    @Override
    public void onDestroyView() {
        // A delete or load result that arrives after this still changes templates, and only the
        // calls guarded by a null check on rvTemplate are skipped.
        templates.clear();
        rvTemplate = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Recomputes the all-selected cache from scratch on each item change, then updates the
     * select-all icon and the delete button.
     */
    @Override
    public void onSelect(Template temp) {
        updateSelectImage(isCheckAll());
        updateDeleteBtnColor();
    }

    private boolean checkTemp(Template temp) {
        return (temp.getPreview() != null && temp.getWidth() > 0 && temp.getHeight() > 0 && temp.getRibbonData() != null);
    }

    /**
     * The loop returns at the first selected item, so the button is enabled and given the strong
     * color as soon as one item is selected; with none selected it is disabled and pale.
     */
    private void updateDeleteBtnColor() {
        for (Template templ : templates) {
            if (templ.isSelected()) {
                tvDelecte.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.color_E22F2F));
                tvDelecte.setEnabled(true);
                return;
            }
        }
        tvDelecte.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.color_F09797));
        tvDelecte.setEnabled(false);
    }

    /**
     * Returns true only if every shown item is selected, and stores that in the field. An empty
     * list counts as all selected, so with no items this returns true.
     */
    private boolean isCheckAll() {
        //判断是否全选
        boolean isAllSelected = true;
        for (Template templ : templates) {
            if (!templ.isSelected()) {
                isAllSelected = false;
                break;
            }
        }
        isCheckAll = isAllSelected;
        return isCheckAll;
    }

    private void updateSelectImage(boolean isCheckAll) {
        if (isCheckAll) {
            ivSelectAll.setImageResource(com.talranex.resources.R.mipmap.selected);
        } else {
            ivSelectAll.setImageResource(com.talranex.resources.R.mipmap.unselected);
        }
    }

    /**
     * Entering selection mode turns off refresh and load-more so the list cannot change under a
     * selection. Leaving it clears every selection and allows load-more only if the last page was
     * full: with mPageIndex 2 and 20 items, 20 >= 20 enables it, but with 15 items it stays off. A
     * pending delete then triggers a full reload.
     */
    public void showAndHideFileControl(boolean isShow) {
        isCheckable = isShow;
        if (isShow) {
            cvFileControl.setVisibility(View.VISIBLE);
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            for (Template template : templates) {
                template.setSelected(false);
            }
            cvFileControl.setVisibility(View.GONE);
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(templates.size() >= mPageIndex * mPageSize);
            if (mHadDelete) {
                doRefreshAction();
            }
        }
        // rvTemplate must not be null here, so this may only be called while the view exists.
        rvTemplate.setCheckable(isCheckable);
        rvTemplate.getAdapter().notifyDataSetChanged();

    }

    /**
     * Cancel only dismisses; the confirm button runs one of two delete flows, and both act only on
     * selected items.
     */
    private void showDeleteDialog() {
        CoolDialog dialog = new CoolDialog.Builder(getActivity())
                .setTitle(getString(com.talranex.resources.R.string.str_hint))
                .setMessage(getString(com.talranex.resources.R.string.str_del_template_message))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // isCheckAll decides between removing only the deleted items from the
                        // shown list and clearing it. Clearing is used only on the local tab
                        // without search or size filter. It must be up to date from isCheckAll()
                        // or the select-all toggle before the user confirms.
                        if (!isCheckAll || currentTab != 1 || !StringUtils.isEmpty(searchName) || isLocalSizeFiltered()) {
                            deleteTemplate();
                        } else {
                            deleteAllTemplate();
                        }

                    }
                }).build();
        dialog.show();
    }

    /**
     * True when a size filter is in effect: any mode other than ALL, or any stored id containing
     * x, which is the form local size ids take. ALL with {60x40} counts as filtered; ALL with an
     * empty array or a bare filter code does not.
     */
    private boolean isLocalSizeFiltered() {
        if (FilterType != TemplateFilterType.ALL) return true;
        for (String id : sizeIdStrings) {
            if (id != null && id.contains("x")) return true;
        }
        return false;
    }

    /**
     * Splits the selected items by source: local ones are deleted by database row and files,
     * online ones by templateId on the server. Both observables are built even when a list is
     * empty, because zip needs one emission from each, and the empty cases emit an empty list at
     * once.
     */
    private void deleteTemplate() {
        List<Template> mLocalTmplList = new ArrayList<>();
        List<Template> mOnlineTmplList = new ArrayList<>();
        List<Long> mOnLineTmplIds = new ArrayList<>();
        for (Template temp : templates) {
            if (temp.isSelected()) {
                if (!temp.isOnlineTemplate()) {
                    //本地模板
                    mLocalTmplList.add(temp);
                } else {
                    mOnlineTmplList.add(temp);
                    mOnLineTmplIds.add(temp.getTemplateId());
                }

            }
        }
        // The progress dialog is closed in either the success or the error consumer of the zipped
        // stream.
        showMessageDialog();
        Observable<List<Template>> deleteLocalObservable = getDeleteSelectedLocalList(mLocalTmplList);
        Observable<List<Template>> deleteOnlineObservable = getDeleteSelectedOnlineList(mOnlineTmplList, mOnLineTmplIds);

        deleteTemplate(deleteLocalObservable, deleteOnlineObservable, zipLocalTemplateBF);
    }

    /**
     * Zip merge for a partial delete. It collects only the items each source reports as actually
     * deleted, for removal from the shown list. A failed server call yields an empty list, so
     * those online items stay visible.
     */
    BiFunction zipLocalTemplateBF = new BiFunction<List<Template>, List<Template>, List<Template>>() {
        @Override
        public List<Template> apply(List<Template> localList, List<Template> onlineList) throws Exception {
            // The fragment's own list is changed later on the main thread, not here.
            List<Template> removed = new ArrayList<>();
            if (localList != null) removed.addAll(localList);
            if (onlineList != null) removed.addAll(onlineList);

            return removed;
        }
    };

    /**
     * zip waits for one list from each source and merges them with bf, so both sources must emit.
     * The merged list is delivered on the main thread and removed from templates; with the view
     * present, the scroll position is saved in mTempIndex and mHadDelete is set so the later
     * reload returns there.
     */
    private void deleteTemplate(Observable<List<Template>> delete1, Observable<List<Template>> delete2, BiFunction bf) {
        Observable.zip(delete1, delete2, bf)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> onlineTmpls) throws Exception {
                        dismissMessageDialog();
                        // removeAll compares with equals; the merged items are the same objects
                        // taken from templates, so each one matches.
                        templates.removeAll(onlineTmpls);
                        // With the view gone (rvTemplate is null) only the event below is sent.
                        if (rvTemplate != null) {
                            ivSelectAll.setImageResource(com.talranex.resources.R.mipmap.unselected);
                            mTempIndex = rvTemplate.getFirstVisibleItemPosition();
                            mHadDelete = true;
                            rvTemplate.setData(templates);
                            updateDeleteBtnColor();
                        }
                        // This fragment also receives the event, so each delete is followed by a
                        // refresh from page 1.
                        EventBus.getDefault().post(new TemplateListUpdateEvent());
                        // The cache is reset even when the view is gone, so the next delete starts
                        // with select-all off.
                        isCheckAll = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissMessageDialog();
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Deferred: the database and file work starts only when zip subscribes, on the io scheduler.
     */
    private Observable<List<Template>> getDeleteSelectedLocalList(List<Template> temps) {
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteLocalTemplateList(temps, emitter);
            }

        }).subscribeOn(Schedulers.io());
    }

    private void deleteImageAndJson(List<Template> templateList) {
        for (Template template : templateList) {
            deleteTemplateImageAndJson(template);
        }
    }

    /**
     * Emits only the templates whose row delete affected at least one row, and deletes files only
     * for those; a template whose row is already gone is left out and so stays on screen.
     */
    private void deleteLocalTemplateList(List<Template> temps, ObservableEmitter<List<Template>> emitter) {
        List<Template> list = new ArrayList<>();
        for (Template temp : temps) {
            if (tempDao.deleteTemplateById(temp.getId()) > 0) {
                list.add(temp);
                deleteTemplateImageAndJson(temp);
            }
        }
        emitter.onNext(list);
        emitter.onComplete();
    }


    /**
     * Deferred like the local delete; the request is sent only when zip subscribes.
     */
    private Observable<List<Template>> getDeleteSelectedOnlineList(final List<Template> temps, List<Long> onLineTmplIds) {
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteOnlineTemplate(temps, onLineTmplIds, emitter);
            }

        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sends every online id in one request under the key ids. Success reports all requested
     * templates as deleted; an error or failure shows a toast and emits an empty list, so zip
     * still completes and those items stay on screen. With no ids no request is sent and an empty
     * list is emitted at once.
     */
    private void deleteOnlineTemplate(List<Template> temps, List<Long> onlineIds, ObservableEmitter<List<Template>> emitter) {
        if (onlineIds.size() > 0) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("ids", onlineIds);
            post(ApiUrls.DELETE_TEMPLATE, params, new IAppRequestCallBack() {
                @Override
                public void OnRequestError(String msg) {
                    toastError(msg);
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

                    emitter.onNext(temps);
                    emitter.onComplete();
                }
            });
        } else {
            emitter.onNext(new ArrayList<>());
            emitter.onComplete();
        }

    }




    private Observable<List<Template>> getDeleteAllLocalList() {
        return Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                deleteAllLocalTemplate(emitter);
            }

        }).subscribeOn(Schedulers.io());
    }

    /**
     * Deletes every template row in the local table and empties the whole template file folder.
     * This is not limited to the shown list or the current device.
     */
    private void deleteAllLocalTemplate(ObservableEmitter<List<Template>> emitter) {
        tempDao.deleteTemplates();
        deleteAllImageAndJson();
        emitter.onNext(new ArrayList<>());
        emitter.onComplete();
    }

    /**
     * Only selected templates are deleted: online ones on the server, local ones by row, as the
     * shown list is one page of this device's templates.
     */
    private void deleteAllTemplate() {
        List<Template> mLocalTmplList = new ArrayList<>();
        List<Template> mOnlineTmplList = new ArrayList<>();
        List<Long> mOnLineTmplIds = new ArrayList<>();
        // Same split as deleteTemplate, but the merge below ignores what each source reports and
        // returns every shown template, so the whole list is cleared from the view.
        for (Template template : templates) {
            if (template.isSelected() && template.isOnlineTemplate()) {
                mOnlineTmplList.add(template);
                mOnLineTmplIds.add(template.getTemplateId());
            } else if (template.isSelected()) {
                mLocalTmplList.add(template);
            }
        }
        showMessageDialog();
        Observable<List<Template>> deleteLocalObservable = getDeleteSelectedLocalList(mLocalTmplList);
        Observable<List<Template>> deleteOnlineObservable = getDeleteSelectedOnlineList(mOnlineTmplList, mOnLineTmplIds);

        deleteTemplate(deleteLocalObservable, deleteOnlineObservable, zipAllTemplateBF);
    }

    /**
     * Copies templates at merge time so the consumer's removeAll removes every shown item,
     * selected or not, without passing the list to its own removeAll.
     */
    BiFunction zipAllTemplateBF = new BiFunction<List<Template>, List<Template>, List<Template>>() {
        @Override
        public List<Template> apply(List<Template> localList, List<Template> onlineList) throws Exception {
            return new ArrayList<>(templates);
        }
    };


    /**
     * The single dispatch used by refresh: tab 0 is online and any other tab is local.
     */
    private void refreshTemp() {
        Logger.d("refreshTemp:" + currentTab);
        if (currentTab == 0) loadOnlineTemplate();
        else loadLocalTemplate();
    }

    private void initData() {
        Logger.d("LocalTemplateFragment", "initData");
        doRefreshAction();
    }

    /**
     * Local templates already hold their data and open directly; online ones need a detail request
     * by templateId first.
     */
    private void preEdit(Template template) {
        //创建编辑
        if (template.isOnlineTemplate()) {
            onLoadOnlineTemplateDetail(template.getTemplateId());
        } else {
            openEdit(template);
        }
    }

    /**
     * Serves both sources: it moves the page on and reuses the refresh dispatch, and on an online
     * failure onOnlineTemplateLoadFailed steps the page back.
     */
    private void loadMoreOnlineTemplates() {
        mPageIndex++;
        if (currentTab == 0) loadOnlineTemplate();
        else loadLocalTemplate();
    }


    /**
     * Requests one page for the current device with keyword, sort order and size filter. When no
     * user is logged in, no request is sent and an empty page is applied, which on page 1 shows
     * the empty layout.
     */
    private void loadOnlineTemplate() {
        if (UserManager.getInstance(getContext()).isLogin()) {
            HashMap<String, Object> params = new HashMap<>();
            Devices devices = DeviceManager.getInstance(getContext()).getDevices();
            params.put("dev", devices.getDevicesName());
            //请求页数
            params.put("pageNo", mPageIndex);
            params.put("pageSize", mPageSize);
            //搜索关键字
            params.put("searchName", searchName);
            //不同排序方式
            params.put("orderBy", orderBy);
            // For ALL and SUIT this overwrites the stored sizeIdStrings with a one-element array
            // holding the filter code, which the local load later sees as a single id without x.
            // SUIT also sends the paperCode captured by the size dialog; SPECIFY_SIZE sends the
            // ids only when some are stored.
            switch (FilterType) {
                case ALL: {
                    sizeIdStrings = new String[]{String.valueOf(TemplateFilterType.ALL.getTemplateFilterType())};//全部
                    //所有
                    params.put("sizeIdStrings", sizeIdStrings);
                }
                break;
                case SUIT: {
                    //适用打印纸
                    sizeIdStrings = new String[]{String.valueOf(TemplateFilterType.SUIT.getTemplateFilterType())};
                    params.put("sizeIdStrings", sizeIdStrings);
                    params.put("paperCode", paperCode);
                }
                break;
                case SPECIFY_SIZE: {
                    //指定尺寸 list<string> {100x100,100x90,100x80}
                    if (sizeIdStrings != null && sizeIdStrings.length > 0) {
                        params.put("sizeIdStrings", sizeIdStrings);
                    }
                }
                break;
            }
            params.put("dev", devices.getDevicesName());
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
                public void OnRequestSuccess(TemplateListDto data) {

                    // An empty first page finishes the refresh as failed and shows the empty
                    // layout, leaving the already cleared list as it is. A page of fewer than 10
                    // items ends load-more before it is appended. A null body is only logged.
                    if (data != null) {
                        List<Template> templateList = TemplateConverter.handleOnLineTemplate(data);
                        Logger.d("加载云模板完成~~~~~" + templateList.size() + "\t\tmPageIndex:" + mPageIndex);
                        if (templateList.isEmpty() && mPageIndex == 1) {
                            mRefreshLayout.finishRefresh(false);
                            mRefreshLayout.setVisibility(View.GONE);
                            llNoContent.setVisibility(View.VISIBLE);
                        } else {
                            if (templateList.size() < mPageSize) {
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                            }
                            updateTemplateLayoutStatus(templateList);
                        }
                    } else {
                        Logger.e("加载云模板完成~~~~~data == null");
                    }

                }
            });
        } else {
            updateTemplateLayoutStatus(Collections.emptyList());
        }
    }

    /**
     * Undoes the load-more step so the next attempt asks for the same page: if page 3 fails,
     * mPageIndex goes back to 2 and the next load-more requests 3 again. A failed page 1 only ends
     * the refresh.
     */
    private void onOnlineTemplateLoadFailed() {
        if (mPageIndex > 1) {
            mPageIndex--;
            mRefreshLayout.finishLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh(false);
        }
    }

    /**
     * Fetches the full online template by id, which is placed into the URL, converts it and opens
     * the editor; the progress dialog is closed on every outcome, and a null body opens nothing.
     */
    private void onLoadOnlineTemplateDetail(long id) {
        showMessageDialog();
        Logger.d("开始加载云模板详情");
        get(ApiUrls.GET_USER_TEMPLATE_DETAIL.replace("{id}", String.valueOf(id)), null, new AppDataBeanConvert<>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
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
            public void OnRequestSuccess(TemplateDetailDTO data) {
                Logger.d("开始加载云模板详情成功" + data);
                dismissMessageDialog();
                if (data != null) {
                    Template template = TemplateConverter.convertOnlineTemplateDetail(data);
                    openEdit(template);
                }
            }
        });
    }


    /**
     * Shared finish step for both sources: it appends the page to templates and hands the whole
     * list to the view. On page 1 the new page alone decides between the list and the empty
     * layout, and the refresh is finished; later pages finish load-more. A page shorter than
     * mPageSize turns load-more off, so 7 items end paging while exactly 10 leave it on until an
     * empty page arrives.
     */
    private void updateTemplateLayoutStatus(List<Template> onlineTmpls) {
        if (onlineTmpls != null && onlineTmpls.size() > 0) this.templates.addAll(onlineTmpls);
        Logger.d("新增加数据大小:%d 增加后的整个模板数量大小:%d", onlineTmpls == null ? 0 : onlineTmpls.size(), this.templates.size());
        if (rvTemplate != null && templates != null) rvTemplate.setData(templates);
        if (mPageIndex == 1) {
            if (onlineTmpls != null && onlineTmpls.size() > 0) {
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

        if (onlineTmpls != null && onlineTmpls.size() < mPageSize) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Clamps the saved position to the list size, so 25 saved with 12 items left becomes 12,
        // then scrolls once and clears both delete markers; a saved 0 leaves mHadDelete set.
        if (mTempIndex > this.templates.size()) {
            mTempIndex = this.templates.size();
        }
        if (mTempIndex > 0) {
            if (rvTemplate != null)
                rvTemplate.scrollToPosition(mTempIndex);
            mTempIndex = 0;
            mHadDelete = false;
        }
        // The count is reported only while visible; onHiddenChanged covers the moment the fragment
        // becomes visible.
        if (listener != null && !isHidden) listener.onSize(1, templates.size());
    }


    /**
     * Returns the loaded paper's RFID from the printer info, but only for devices with paper
     * encryption; otherwise an empty string, which hides the suitable-paper option and sends an
     * empty code.
     */
    private String getPaperCode() {
        boolean paperCodeEnable = DeviceManager.getInstance(mContext).getDevices().isPaperEncrypt();
        String rfId = "";
        if (paperCodeEnable) {
            rfId = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo().getRfid();
        }
        return rfId;
    }

    /**
     * The size button reads sizes from the server on tab 0 and from the local database otherwise;
     * both paths end in openSizeFilterDialog, whose result arrives in onSize. The sort button
     * opens the dialog with the current order, and onSort receives the answer.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.template_size) {
            if (currentTab == 0) {
                getPersonalTemplateSize();
            } else {
                getPersonalLocalTemplateSize();
            }
        } else if (vId == R.id.template_filter) {
            CornerBottomSheetDialog renameDialog = new CornerBottomSheetDialog(mContext, 0);
            renameDialog.setOrderBy(orderBy);
            renameDialog.setSortCallback(this);
            renameDialog.show();
        } else if (vId == R.id.search_layout) {
            // Passes the current sort order and the tab counts from this fragment's own arguments
            // to the search screen.
            Intent intent = new Intent(mContext,TemplateSearchActivity.class);
            intent.putExtra("intent_from", mContext.getClass().getSimpleName());
            intent.putExtra("intent_search_order",orderBy);
            if (getArguments() != null) {
                int systemTemplateCount = getArguments().getInt("intent_system_count", 0);
                int localTemplatesCount = getArguments().getInt("intent_local_count", 0);
                intent.putExtra("intent_system_count",systemTemplateCount);
                intent.putExtra("intent_local_count",localTemplatesCount);
            }

            startActivity(intent);


        }
    }

    /**
     * 获取 云编辑模板 尺寸列表
     */
    private void getPersonalTemplateSize() {
        DeviceManager deviceManager = DeviceManager.getInstance(mContext);
        Devices devices = deviceManager.getDevices();
        get(ApiUrls.PERSONAL_TEMPLATE_SIZE.replace("{dev}", devices.getDevicesName()), null, new AppDataBeanConvert<>(ArrayList.class), new IAppRequestCallBack<ArrayList>() {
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

            // Gson parses the untyped list into LinkedTreeMap entries with numbers as Double; each
            // entry must have a String idString, and a missing width or height becomes 0.
            @Override
            public void OnRequestSuccess(ArrayList data) {
                List<TemplateSizeModel> model = new ArrayList<>();
                for (Object o : data) {
                    LinkedTreeMap l = (LinkedTreeMap) o;
                    String idString = (String) l.get("idString");
                    Double width = (Double) l.get("width");
                    Double height = (Double) l.get("height");
                    Logger.d(o.toString());
                    model.add(TemplateSizeModel.builder().idString(idString).width(width != null ? width : 0).height(height != null ? height : 0).build());
                }
                openSizeFilterDialog(model);
            }
        });
    }

    /**
     * 获取 -》 本地缓存编辑模板尺寸列表
     */
    private void getPersonalLocalTemplateSize() {
        List<TemplateSize> templateSize = tempDao.getTemplateSize(DeviceManager.getInstance(mContext).getDevices().getDevicesName());
        //构建数据模型
        List<TemplateSizeModel> model = new ArrayList<>();
        // Local ids are built as width, x, height with StringUtils2 formatting, the form that
        // isLocalSizeFiltered and the single-size local query look for.
        for (TemplateSize size : templateSize) {
            double width = size.getWidth();
            double height = size.getHeight();
            String idString = StringUtils2.showValidDecimals(size.getWidth()) + "x" + StringUtils2.showValidDecimals(size.getHeight());
            Logger.d(size.toString());
            model.add(TemplateSizeModel.builder().idString(idString).width(width).height(height).build());
        }
        openSizeFilterDialog(model);
    }


    /**
     * Refreshes paperCode first, because both the dialog's suitable-paper option and the SUIT
     * online request use it. The dialog gets the size list, then the current FilterType and
     * sizeIdStrings, and reports back through onSize.
     */
    private void openSizeFilterDialog(List<TemplateSizeModel> mTabList) {
        paperCode = getPaperCode();
        CornerBottomSheetDialog renameDialog = new CornerBottomSheetDialog(mContext, 1);
        renameDialog.setShowSuitPaperCode(!StringUtils.isAllBlank(paperCode));
        renameDialog.setTemplateSizeModelList(mTabList);
        renameDialog.initAllData();
        renameDialog.setFilterType(FilterType);
        renameDialog.setSizeIdStrings(sizeIdStrings);
        renameDialog.setSizeCallback(this);
        renameDialog.show();
    }


    /**
     * Join point for loadLocalTemplate, created once per fragment: volatile plus the synchronized
     * second check lets the first caller build it while concurrent callers wait and then reuse it.
     */
    private volatile aop.AopJoinPoint loadLocalTemplate$$38c709107bd68b2885502d64940122b4$$AndroidAOPField;

    @IOThread
    @SuppressLint("NewApi")
    @annotations.AopAnnotation(keepName = "loadLocalTemplate")
    void loadLocalTemplate() {
        if (loadLocalTemplate$$38c709107bd68b2885502d64940122b4$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplate$$38c709107bd68b2885502d64940122b4$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTemplateFragmentLoadTemplateInvoker", MyTemplateFragment.class, "loadLocalTemplate", "loadLocalTemplate$$38c709107bd68b2885502d64940122b4$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTemplateFragmentLoadTemplateInvoker(), false);
                    loadLocalTemplate$$38c709107bd68b2885502d64940122b4$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplate$$38c709107bd68b2885502d64940122b4$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Reads one page of this device's local templates with the current keyword, sort order, size
     * filter and paper code, tags each as Local and passes them to loadLocalTemplateFinish.
     * pageIndex is copied once so the whole query uses a single page number.
     */
    @annotations.AopAnnotation(keepName = "loadLocalTemplate$$38c709107bd68b2885502d64940122b4$$AndroidAOP")
    void loadLocalTemplate$$38c709107bd68b2885502d64940122b4$$AndroidAOP() {
        Logger.d("loadLocalTemplate:");
        String mDevicesId = (mDevices != null ? mDevices : devicesManager.getDevices()).getDevicesName();
        int pageIndex = mPageIndex;
        //判断是否有打印纸编码
        String localPaperCode = "";
        // The paper code is compared upper-cased; it is empty when the device has no paper
        // encryption.
        if (!StringUtils.isEmpty(getPaperCode())) {
            localPaperCode = getPaperCode().toUpperCase();
        }
        final String filed;
        final boolean isAsc;
        switch (orderBy) {
            case 0:
                //最新
                filed = "updateTime";
                isAsc = false;
                break;
            case 1:
                //最旧
                filed = "updateTime";
                isAsc = true;
                break;
            case 2:
                //名称
                filed = "name";
                isAsc = true;
                break;
            default:
                filed = "name";
                isAsc = false;
                break;
        }
        float width;
        float height;
        List<Template> mList;
        String mPaperCode = localPaperCode;
        // Cases fall through: ALL clears the paper code and then uses width and height 0 like
        // SUIT, and SPECIFY_SIZE clears the paper code and then takes the default 40 by 14. Only
        // SUIT keeps the paper code.
        switch (FilterType) {
            case ALL:
                //所有 列表模板
                mPaperCode = "";
            case SUIT:
                width = 0;
                height = 0;
                break;
            case SPECIFY_SIZE:
                mPaperCode = "";
            default:
                width = 40;
                height = 14;
                break;
        }
        // With ALL or SPECIFY_SIZE and two or more size ids, the whole matching set is read in one
        // query, then filtered and split in memory into pages of 10. With 23 matches that gives 3
        // pages, and page 4 returns an empty list, which ends load-more.
        if ((FilterType == TemplateFilterType.ALL || FilterType == TemplateFilterType.SPECIFY_SIZE) && sizeIdStrings.length >= 2) {
            List<Template> mListUnSearchData = TemplateConverter.washTemplateSearchData(searchName, tempDao.getFilterTemplatesWithDevicesAllSize(mDevicesId, 1, searchName, filed, isAsc, mPaperCode));
            List<List<Template>> partition = Lists.partition(TemplateConverter.washTemplateData(sizeIdStrings, mListUnSearchData), 10);
            Logger.d("加载本地模板完成~~~~~ 总页数:" + partition.size(), "mPageIndex:" + pageIndex, "mListAllSize:" + mListUnSearchData.size());
            // Pages past the end give an empty list, which updateTemplateLayoutStatus treats as a
            // short page.
            if (partition.size() < pageIndex) {
                mList = Collections.emptyList();
            } else {
                mList = partition.get(pageIndex - 1);
            }
        } else if (FilterType == TemplateFilterType.SUIT) {
            // SUIT queries one database page by paper code, with width and height left at 0.
            mList = tempDao.getFilterTemplatesWithDevicesAndPageNoWidth(mDevicesId, pageIndex, searchName, filed, isAsc, mPaperCode);
        } else {
            // With one size id such as 60x40, the page query uses width 60 and height 40 cast to
            // int, so 62.5x40 queries 62. An id without x, such as the filter code set by the
            // online path, keeps the switch defaults: 0 by 0 for ALL, 40 by 14 for SPECIFY_SIZE.
            if ((FilterType == TemplateFilterType.ALL || FilterType == TemplateFilterType.SPECIFY_SIZE) && sizeIdStrings.length > 0) {
                String[] split = sizeIdStrings[0].split("x");
                if (split.length == 2) {
                    width = Float.parseFloat(split[0]);
                    height = Float.parseFloat(split[1]);
                }
            }
            List<Template> filterTemplatesWithDevicesAndPage = tempDao.getFilterTemplatesWithDevicesAndPage(mDevicesId, pageIndex, searchName, filed, isAsc, (int) width, (int) height, mPaperCode);
            Logger.d("mList.size():" + filterTemplatesWithDevicesAndPage.size());
            mList = TemplateConverter.washTemplateSearchData(searchName, filterTemplatesWithDevicesAndPage);
        }


        // The ids are collected only for the log line; the stream path needs API 24, so older
        // versions use the plain loop.
        List<Integer> ids;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ids = mList.stream().map(Template::getId).collect(Collectors.toList());
        } else {
            ids = new ArrayList<>();
            for (Template template : mList) {
                ids.add(template.getId());
            }
        }
        Logger.d("加载本地模板完成~~~~~" + mList.size(), "mPageIndex:" + mPageIndex, "sizeIdStrings:" + Arrays.toString(sizeIdStrings), "FilterType:" + FilterType,
                "textFilterSize:" + textFilterSize.getText().toString(), "searchName:" + searchName, "devicesName:" + mDevicesId,
                "searchName:" + searchName, "filed:" + filed, "isAsc:" + isAsc, "width:" + width, "height:" + height, "mPaperCode:" + mPaperCode,
                "orderBy:" + orderBy, Arrays.toString(new List[]{ids}));
        // Every item is tagged Local before it is shown.
        for (Template template : mList) {
            template.setTemplateType(TemplateType.Local);
        }
        loadLocalTemplateFinish(mList);
    }

    /**
     * Join point for loadLocalTemplateFinish, built once per fragment like the one above.
     */
    private volatile aop.AopJoinPoint loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "loadLocalTemplateFinish")
    void loadLocalTemplateFinish(List<Template> mList) {
        if (loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTemplateFragmentLoadFinishInvoker", MyTemplateFragment.class, "loadLocalTemplateFinish", "loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"mList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTemplateFragmentLoadFinishInvoker(), false);
                    loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOPField.joinPointExecute(new Object[]{mList}, null);
    }

    /**
     * A null list is treated as an empty page, so paging and the empty layout still update.
     */
    @annotations.AopAnnotation(keepName = "loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOP")
    void loadLocalTemplateFinish$$b78ad3fd41a5bf90ee76d44c2d8847ed$$AndroidAOP(List<Template> mList) {
        updateTemplateLayoutStatus(mList == null ? Collections.emptyList() : mList);
    }

    /**
     * Join point for deleteTemplateImageAndJson, built once per fragment.
     */
    private volatile aop.AopJoinPoint deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson")
    void deleteTemplateImageAndJson(Template temp) {
        if (deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTemplateFragmentDeleteTemplateInvoker", MyTemplateFragment.class, "deleteTemplateImageAndJson", "deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Template.class});
                    joinPoint.setParamNames(new String[]{"temp"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTemplateFragmentDeleteTemplateInvoker(), false);
                    deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOPField.joinPointExecute(new Object[]{temp}, null);
    }

    /**
     * Deletes a local template's print image, its preview and its JSON file. The JSON sits at
     * templatePath/name/name_base.json, where base is the preview file name without its extension,
     * so name Label with preview /a/b/abc.png gives templatePath/Label/Label_abc.json. Paths
     * starting with http are remote and are left alone, and deleteQuietly ignores missing files.
     */
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOP")
    void deleteTemplateImageAndJson$$8f958cc43a4eeed1785bb14d23689d4e$$AndroidAOP(Template temp) {
        try {
            String path = AppFile.getInstance().initFile(mContext).templatePath(mContext);
            String printImage = temp.getPrintImage();
            String preview = temp.getPreview();
            String json = path + File.separator + temp.getName() + File.separator + temp.getName() + "_" + FilenameUtils.getBaseName(preview) + ".json";
            Logger.d("tempPath:" + path, "PrintImage:" + printImage, "Preview:" + preview, "json:" + json);
            // printImage is used without a null check, so every local template passed here must
            // have one.
            if (!printImage.startsWith("http")) FileUtils.deleteQuietly(new File(printImage));
            if (preview != null && !preview.startsWith("http"))
                FileUtils.deleteQuietly(new File(preview));
            // The JSON file is read before deleting it, only for logging. If it does not exist,
            // this throws IOException, and the JSON delete below is skipped.
            String mJsonText = FileUtils.readFileToString(new File(json), Charset.defaultCharset());
            Logger.d("json size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(json))));
            Logger.json(mJsonText);
            FileUtils.deleteQuietly(new File(json));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Join point for deleteAllImageAndJson, built once per fragment.
     */
    private volatile aop.AopJoinPoint deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "deleteAllImageAndJson")
    void deleteAllImageAndJson() {
        if (deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.MyTemplateFragmentDeleteAllInvoker", MyTemplateFragment.class, "deleteAllImageAndJson", "deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.MyTemplateFragmentDeleteAllInvoker(), false);
                    deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Empties the template folder but keeps the folder itself; an I/O failure, such as a missing
     * folder, is only printed.
     */
    @annotations.AopAnnotation(keepName = "deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOP")
    void deleteAllImageAndJson$$38c709107bd68b2885502d64940122b4$$AndroidAOP() {
        String path = AppFile.getInstance().initFile(mContext).templatePath(mContext);
        Logger.d("tempPath:" + path);
        try {
            FileUtils.cleanDirectory(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires mContext to be a BaseActivity, because it is cast for the editor launcher. The
     * progress dialog shown here is closed by the launcher's onComplete callback.
     */
    public void openEdit(Template temp) {
        showMessageDialog();
        PaperInfo info = new PaperInfo.PaperInfoBuilder().buildTemplate(temp);
        PaperEditorLauncher.getInstance().openEditorPage((BaseActivity) mContext, info, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                dismissMessageDialog();
            }
        });
    }

}

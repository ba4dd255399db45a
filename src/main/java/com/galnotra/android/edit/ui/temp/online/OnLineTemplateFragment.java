/*
 * Shows the system templates of one category as a paged list with pull-to-refresh and load-more,
 * fetched from the server by type id, paper code, size filters and the current device name.
 * Refresh and load-more both wrap loadOnlineTemplate in an RxJava Observable that runs on the io
 * scheduler and delivers to the main thread, where the list, refresh layout and state layout are
 * updated. loadOnlineTemplate posts the request and turns its outcome into one list or one error
 * on the emitter. mPageIndex is the shared page counter: refresh paths reset it to 1 and load-more
 * advances it. Tapping an item opens it in the editor, fetching its detail first when it is an
 * online template.
 */
package com.galnotra.android.edit.ui.temp.online;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import log.Logger;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.Template;
import com.talranex.data.TemplateCategoryTypeBean;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.edit.manager.EditorOpenManager;
import com.galnotra.android.edit.ui.utils.TemplateHelper;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.app.BaseFragment;
import com.galnotra.android.zhprint.manager.DevicesManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class OnLineTemplateFragment extends BaseFragment implements TemplateView.OnItemClickListener {

    public static String BUNDLE_TEMPLATE_TYPE_ID = "template_type_id";
    public static String BUNDLE_TEMPLATE_TYPE_NAME = "template_type_name";
    public static String BUNDLE_TEMPLATE_TYPE_PAPER_CODE = "template_type_paper_code";
    public static String BUNDLE_TEMPLATE_TYPE_FILTER = "template_type_filter";

    /**
     * Packs the category id, name, paper code and size filter list into the arguments bundle under
     * the BUNDLE_ keys, which onCreateView reads back.
     */
    public static OnLineTemplateFragment newInstance(long mTypeId, String mTypeName, String paperCode, ArrayList<String> filterList) {

        Bundle bundle = new Bundle();
        bundle.putLong(BUNDLE_TEMPLATE_TYPE_ID, mTypeId);
        bundle.putString(BUNDLE_TEMPLATE_TYPE_NAME, mTypeName);
        bundle.putString(BUNDLE_TEMPLATE_TYPE_PAPER_CODE, paperCode);
        bundle.putStringArrayList(BUNDLE_TEMPLATE_TYPE_FILTER, filterList);

        OnLineTemplateFragment fragment = new OnLineTemplateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Mirrors the items shown in mTmpRCV: refresh replaces its contents and load-more appends to
     * it.
     */
    private List<Template> templates;

    private StateLayout mStateLayout;
    private SmartRefreshLayout mRefreshLayout;
    private TemplateView mTmpRCV;

    //加载系统模板数据部分
    private long mTypeId = -1;
    private String mTypeName;
    private String mRFIDCode = "";
    /**
     * Size filter ids sent as sizeIdStrings; taken from the arguments or replaced by
     * refreshFilter.
     */
    private ArrayList<String> mFilterList = null;
    /**
     * 1-based page number that loadOnlineTemplate reads when it builds the request; refresh and
     * load-more share it.
     */
    private int mPageIndex = 1;
    /**
     * Sent to the server as the page size and also used as the threshold for ending load-more: a
     * page with fewer than 10 items means there is no more data.
     */
    private final int mPageSize = 10;
    /**
     * Holds every refresh and load-more subscription, so onDestroyView can cancel them before the
     * views they touch are gone.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();




    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        templates = new ArrayList<>();
        Bundle bundle = getArguments();
        // The arguments are read only when the type id key is present. Otherwise the defaults
        // stay: type id -1, which loadOnlineTemplate leaves out of the request, an empty paper
        // code and a null filter list.
        if (bundle != null && bundle.containsKey(BUNDLE_TEMPLATE_TYPE_ID)) {
            mTypeId = bundle.getLong(BUNDLE_TEMPLATE_TYPE_ID, -1);
            mTypeName = bundle.getString(BUNDLE_TEMPLATE_TYPE_NAME, "");
            mRFIDCode = bundle.getString(BUNDLE_TEMPLATE_TYPE_PAPER_CODE, "");
            mFilterList = new ArrayList<>();
            mFilterList = bundle.getStringArrayList(BUNDLE_TEMPLATE_TYPE_FILTER);
            Logger.d("mTypeId:" + mTypeId,
                    "mTypeName:" + mTypeName,
                    "mRFID:" + mRFIDCode);
        }
        View v = inflater.inflate(R.layout.fragment_online_temp_list, container, false);
        mRefreshLayout = v.findViewById(R.id.fol_refresh);

        // Pull-to-refresh goes back to the first page before reloading, so the reload replaces the
        // list instead of adding to it.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageIndex = 1;
                refreshData();
            }
        });

        // Load-more advances the page itself inside loadMoreOnlineTemplates.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();
            }
        });

        mStateLayout = v.findViewById(R.id.fol_template_state_layout);
        mTmpRCV = v.findViewById(R.id.fol_template_list);
        mTmpRCV.setOnItemClickListener(this);
        // Registers refreshData as the reload action for the state layout's loading state.
        mStateLayout.onLoading((view, extra) -> {
            refreshData();
            return null;
        });
        mStateLayout.showLoading();
        mPageIndex = 1;
        return v;
    }

    private void refreshData() {
        // The stream stays open after subscribe returns, until a request callback in
        // loadOnlineTemplate calls the emitter.
        mDisposables.add(Observable.create(new ObservableOnSubscribe<List<Template>>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<Template>> emitter) throws Exception {
                        Logger.d( "开始加载系统云模板~~~~~");
                        loadOnlineTemplate(emitter);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Template>>() {
                    @Override
                    public void accept(List<Template> list) throws Exception {
                        // Clearing before adding makes a refresh replace the page rather than
                        // append to it; a null or empty result leaves templates empty.
                        templates.clear();
                        if(list != null && list.size() > 0) {
                            templates.addAll(list);
                        }
                        mTmpRCV.setData(list);
                        // A non-empty page resets the no-more-data flag, so load-more works again
                        // after an earlier last page. An empty or null result finishes the refresh
                        // as failed and shows the empty view.
                        if(list != null && list.size() > 0){
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.setNoMoreData(false);
                            mStateLayout.showContent();
                        } else {
                            mRefreshLayout.finishRefresh(false);
                            mStateLayout.showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors come from tryOnError in loadOnlineTemplate and bring up the state
                        // layout's error view with their message.
                        mRefreshLayout.finishRefresh(false);
                        mStateLayout.showError(throwable.getMessage());
                    }
                }));
    }

    private void loadOnlineTemplate(ObservableEmitter<List<Template>> emitter) {
        // The request body carries dev only when a device is known, pageNo from mPageIndex,
        // pageSize 10, paperCode, sizeIdStrings, and typeId only when it is positive. For example,
        // page 3 of type 7 sends pageNo 3, pageSize 10 and typeId 7.
        HashMap<String, Object> stringMap = new HashMap<>();

        Devices devices = DevicesManager.getInstance(mContext).getDevices();
        if(devices != null) {
            stringMap.put("dev", devices.getDevicesName());
        }
        stringMap.put("pageNo", mPageIndex);
        stringMap.put("pageSize", mPageSize);
        stringMap.put("paperCode",mRFIDCode);
        Logger.d("sizeIdString:" + mFilterList.toString());
        stringMap.put("sizeIdStrings", mFilterList);
        if(mTypeId > 0) {
            stringMap.put("typeId", mTypeId);
        }
        post("https://app.labelprint.example/api/template/getSysTmpl2", stringMap, new AppDataBeanConvert(TemplateListDto.class), new IAppRequestCallBack<TemplateListDto>() {
            @Override
            public void OnRequestSuccess(TemplateListDto data) {
                if(data != null) {
                    // Each converted template is marked as a system template before it is emitted.
                    List<Template> ls =TemplateHelper.handleOnLineTemplate(data);
                    for (Template template : ls) {
                        template.setSystemTemplate(true);
                    }
                    Logger.d("加载系统" + mTypeName + "分类云模板完成~~~~~");
                    // onNext followed by onComplete emits exactly one list per request, so the
                    // subscriber handles each request once.
                    emitter.onNext(ls);
                    emitter.onComplete();
                }else {
                    // A null body still completes the stream with an empty list, which the refresh
                    // consumer treats as empty.
                    emitter.onNext(new ArrayList<>());
                    emitter.onComplete();
                }
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                // Failures on page 0 or 1 become errors for the state layout. On later pages they
                // only end the load-more, so the page that is already shown stays. Once the view is
                // gone the stream is disposed and the error is dropped.
                emitter.tryOnError(new Throwable(response.getMsg()));
            }

            @Override
            public void OnRequestError(String message) {
                // Transport errors take the same error path as failure responses and carry only
                // the message text.
                emitter.tryOnError(new Throwable(message));
            }
        });
    }

    private void loadMoreOnlineTemplates() {
        // The page advances before the request is sent because loadOnlineTemplate reads
        // mPageIndex. The error handler below steps it back, so the next load-more asks for the
        // same page again.
        mPageIndex++;
       mDisposables.add(Observable.create(new ObservableOnSubscribe<List<Template>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Template>> emitter) throws Exception {
                Logger.d( "开始加载更多系统云模板~~~~~");
                loadOnlineTemplate(emitter);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<Template>>() {
            @Override
            public void accept(List<Template> list) throws Exception {
                // The list reaches here from loadOnlineTemplate, which reports a failed later
                // page as an error.
                Logger.d("加载更多系统云模板完成~~~~~ 列表大小：" + list.size());
                if(list.size() >= 0) {
                    templates.addAll(list);
                } else {
                    mRefreshLayout.finishLoadMore(false);
                    return;
                }
                // Only the new page is appended to the view, matching the addAll on templates
                // above.
                mTmpRCV.addData(list);
                // A short page ends paging. If page 1 held 10 items and page 2 returns 4, then 4
                // is below 10 and no more loads are offered; a full page of 10 keeps load-more
                // open.
                if(list.size() < mPageSize) {
                    Logger.d("没有更多数据了");
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setNoMoreData(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 加载失败时结束加载更多,避免未处理的错误
                mPageIndex--;
                mRefreshLayout.finishLoadMore(false);
            }
        }));
    }

    @Override
    public void onClick(int position, Template template) {
        Logger.d("position:" + position, template.toString());
        if(template.isOnlineTemplate()) {

            onLoadOnlineTemplateDetail(template.getTemplateId());
            return;
        }
        openEdit(template);
    }

    /***
     * 加载云模板详细信息
     * @param templateId 模板Id
     */
    private void onLoadOnlineTemplateDetail(long templateId) {
        // The {id} placeholder in the path is replaced by the template id. The progress dialog
        // shown here is dismissed in each of the three callback outcomes.
        showMessageDialog();
        Logger.d("开始加载系统云模板详情");
        get("https://app.labelprint.example/api/template/getSysTmpl2/{id}".replace("{id}", String.valueOf(templateId)),
                null, new AppDataBeanConvert<TemplateDetailDTO>(TemplateDetailDTO.class), new IAppRequestCallBack<TemplateDetailDTO>() {
                    @Override
                    public void OnRequestSuccess(TemplateDetailDTO data) {
                        Logger.d("开始加载系统云模板详情成功" + data);
                        dismissMessageDialog();
                        // With a null body the dialog is already dismissed and no editor opens; a
                        // successful detail is marked as a system template and opened through
                        // openEdit, which shows its own dialog.
                        if(data != null) {
                            Template template = TemplateHelper.convertOnlineTemplateDetail(data);
                            template.setSystemTemplate(true);
                            openEdit(template);
                        }
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        dismissMessageDialog();
                        toastError(response.getMsg());
                    }

                    @Override
                    public void OnRequestError(String message) {
                        dismissMessageDialog();
                        toastError(message);
                    }
                });
    }

    /**
     * Builds PaperInfo from the template and asks EditorOpenManager to open the editor. mContext
     * must be a BaseActivity for the cast to succeed, and the dialog stays up until the callback's
     * onComplete dismisses it.
     */
    public void openEdit(Template template) {
        showMessageDialog();
        PaperInfo info = new PaperInfo(template);
        EditorOpenManager.getInstance().openEditorPage((BaseActivity) mContext, info, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                dismissMessageDialog();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs the change; loading is not tied to visibility.
        Logger.d("setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("onHiddenChanged hidden:" + hidden);
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes pending refresh and load-more streams, so their consumers never touch
        // views after the view is destroyed. clear, unlike dispose, leaves the container usable if
        // the view is created again.
        mDisposables.clear();
        super.onDestroyView();
    }

    /**
     * Replaces the size filter with the id string of each bean, then reloads from page 1 with the
     * loading view showing. It uses mStateLayout, so it must run after onCreateView.
     */
    public void refreshFilter(ArrayList<TemplateCategoryTypeBean> filterValueList) {
        mFilterList = (ArrayList<String>) filterValueList.stream().map(TemplateCategoryTypeBean::getIdString).collect(Collectors.toList());
        Logger.d("refreshFilter:" + mFilterList.toString());
        mStateLayout.showLoading();
        mPageIndex = 1;
        refreshData();
    }
}

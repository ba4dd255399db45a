/*
 * Lists locally stored templates one page at a time, optionally narrowed to a printer model the
 * user picks, lets the user select some of them, and writes the selected ones into a folder chosen
 * with the system document-tree picker. initView binds the views and listeners, then
 * doRefreshAction clears the list and resets paging. loadLocalTemplate reads a page from the
 * TempDB dao and hands it through loadLocalTemplateFinish to updateTemplateLayoutStatus, which
 * appends it to the shared templates list that the adapter, select-all state, count label and
 * action button all read. Confirming the dialog collects the selected non-online templates into
 * templateDetailDTOS, opens the picker, and the picker result starts a worker thread that exports
 * them while BackupProgressDialog shows progress.
 */
package com.galnotra.android.edit.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.R;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant.PrinterAction;
import com.talranex.data.enums.TemplateType;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.ContextUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.connect.SelectPrinterActivity;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.database.TemplateDao2;
import com.galnotra.android.edit.ui.temp.local.MyTempActivity;
import com.galnotra.android.edit.ui.utils.DeviceImageLoader;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.utils.TemplateZipUtils;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.edit.ui.widget.BackupProgressDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang3.StringUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import refreshlistener.LoadMoreListener;

import log.Logger;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.api.ApiUrls;

import app.click.NoDoubleClickListener;

import printer.DeviceManager;

/**
 * TemplateView calls onSelect whenever the user toggles a single item, which keeps the select-all
 * icon, action button and count label in step with the list.
 */
public class BackupActivity extends BaseActivity implements TemplateView.TemplateSelectListener {

    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout llNoContent;
    private TemplateView rvTemplate;
    private Devices mDevices;
    private TextView tvSelectAll;
    private ImageView ivSelectAll;
    private TextView tvDelecte;
    private CardView cvFileControl;
    /**
     * True only while every entry in templates is selected; flipped by the select-all row and
     * recomputed in onSelect, and when true, pages loaded later arrive already selected.
     */
    private boolean isCheckAll;
    private LinearLayout llFileAllSelect;
    /**
     * Stays true in the shown code; it enables checkboxes in TemplateView and the selected-count
     * label updates.
     */
    private boolean isCheckable = true;
    private ConstraintLayout constraintSelectModel;
    /**
     * One-based page number for the dao query; 1 marks a fresh load, so updateTemplateLayoutStatus
     * chooses between finishing a refresh and finishing a load-more by testing it.
     */
    private int mPageIndex = 1;
    /**
     * Page length sent with the online request and compared with each loaded page's size to decide
     * whether more pages can follow.
     */
    private int mPageSize = 10;
    /**
     * Accumulates every loaded page; updateTemplateLayoutStatus appends to it, so callers must
     * clear it before reloading from page 1.
     */
    private List<Template> templates = new ArrayList<>();
    private TemplateDao2 tempDao;
    /**
     * Scroll target applied after a load; it is clamped to the list size and reset to 0 once used.
     */
    private int mTempIndex = 0;
    /**
     * Built by deleteTemplate just before the picker opens and read by the export thread started
     * from the picker result.
     */
    private List<TemplateDetailDTO> templateDetailDTOS;
    /**
     * AndroidX requires result launchers to be registered before the activity reaches STARTED, so
     * registration happens during field initialisation.
     */
    private final ActivityResultLauncher<Intent> pickDirLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                            Uri treeUri = result.getData().getData();
                            if (treeUri != null) {
                                // Persisting the grant keeps access to the chosen tree after the
                                // activity ends; it only succeeds because openDirPicker asked for
                                // a persistable grant.
                                getContentResolver().takePersistableUriPermission(
                                        treeUri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                );
                                boolean password = false;
                                // The same AtomicBoolean goes to both the dialog and the export
                                // call, so the dialog can signal cancellation to the running
                                // export.
                                AtomicBoolean _cancel = new AtomicBoolean(false);
                                BackupProgressDialog _progress = new BackupProgressDialog(this, _cancel);
                                _progress.show();

                                // Export runs on a separate thread so the main thread stays free
                                // to draw the progress dialog it updates.
                                new Thread(() -> {
                                    // 在子线程中处理文件操作
                                    TemplateZipUtils.exportTemplatesEncrypted(
                                            treeUri,
                                            templateDetailDTOS,
                                            password,
                                            _progress,
                                            _cancel
                                    );
                                }).start();
                            }
                        }
                    });

    /**
     * Model name passed to the dao as the filter; set from the printer picker result and reset to
     * empty by the cancel button.
     */
    private String deviceName = "";

    private AppCompatImageView imgDevice;
    private BaseTextView tvModel;
    private LinearLayout lineAll;
    private LinearLayout lineModel;

    private final ActivityResultLauncher<Intent> selectPrinterLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only a successful result carrying data updates the filter; a cancelled picker
                // leaves the current model and list untouched.
                if (result.getResultCode() == RESULT_OK) {
                    // 处理返回的数据
                    if (result.getData() != null) {
                        Intent data = result.getData();
                        deviceName = data.getStringExtra("deviceName");
                        String deviceImg = data.getStringExtra("deviceImg");
                        tvModel.setText(deviceName);
                        if (!StringUtils.isEmpty(deviceImg)) {
                            DeviceImageLoader.getInstance().setDeviceImageFormUrl(mContext, imgDevice, deviceImg);
                        }
                        // Triggers the header refresh, whose listener calls doRefreshAction, so
                        // the list reloads from page 1 with the new deviceName.
                        refreshLayout();
                        lineModel.setVisibility(View.VISIBLE);
                        lineAll.setVisibility(View.GONE);
                    }
                }
            });

    /**
     * Join point built once on first call; volatile together with the double-checked lock lets
     * other threads see the fully configured object.
     */
    private volatile aop.AopJoinPoint loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOPField;

    @IOThread
    @annotations.AopAnnotation(keepName = "loadLocalTemplate")
    void loadLocalTemplate() {
        if (loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.BackupLoadLocalTemplateInvoker", BackupActivity.class, "loadLocalTemplate", "loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.BackupLoadLocalTemplateInvoker(), false);
                    loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOP")
    void loadLocalTemplate$$4e73bb6ba542ca22fb89c06c0987ad53$$AndroidAOP() {
        // Reads page mPageIndex for the current model from the dao; this needs tempDao, which
        // initView sets before initData runs.
        List<Template> list = tempDao.getTemplatesByDevice(deviceName, mPageIndex);
        for (Template template : list) {
            template.setTemplateType(TemplateType.Local);
        }
        // The finish method is marked @MainThread, so the view updates it causes run on the UI
        // thread even though this body does not.
        loadLocalTemplateFinish(list);
    }


    private volatile aop.AopJoinPoint loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOPField;

    @MainThread
    @annotations.AopAnnotation(keepName = "loadLocalTemplateFinish")
    void loadLocalTemplateFinish(List<Template> templateList) {
        if (loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.account.BackupLoadLocalTemplateFinishInvoker", BackupActivity.class, "loadLocalTemplateFinish", "loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"templateList"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.account.BackupLoadLocalTemplateFinishInvoker(), false);
                    loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOPField.joinPointExecute(new Object[]{templateList}, null);
    }

    @annotations.AopAnnotation(keepName = "loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOP")
    void loadLocalTemplateFinish$$ec5a3671046b02bcb1e3d74174c5c228$$AndroidAOP(List<Template> templateList) {
        // A null page is treated as empty so the refresh or load-more indicator still finishes and
        // the empty-state view can still show.
        if (templateList == null) {
            templateList = Collections.emptyList();
        }
        updateTemplateLayoutStatus(templateList);
    }

    private void initData() {
        Logger.d("LocalTemplateFragment", "initData");
        doRefreshAction();
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_backup;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_backup);
    }

    @Override
    public void initView() {
        // mDevices stays null when no printer is selected.
        DeviceManager instance = DeviceManager.getInstance(this);
        if (instance.isSelectedDevice()) {
            mDevices = instance.getDevices();
        }
        tempDao = TempDB.getInstance(ContextUtils.getContext()).tempDao();
        mRefreshLayout = findViewById(R.id.ft_refresh);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                doRefreshAction();
            }
        });

        // Each load-more requests the next local page.
        mRefreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();
            }
        });

        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        llNoContent = findViewById(R.id.no_content);
        rvTemplate = findViewById(R.id.rv_template);
        rvTemplate.setHideShareBtn(true);
        tvSelectAll = findViewById(R.id.tv_select_all);
        cvFileControl = findViewById(R.id.cv_file_control);
        llFileAllSelect = findViewById(R.id.ll_file_all_select);
        ivSelectAll = findViewById(R.id.iv_file_control);
        tvDelecte = findViewById(R.id.tv_delete);
        rvTemplate.setTemplateSelectListener(this);
        // The action button opens the confirmation dialog; the export itself starts only from the
        // dialog's confirm button.
        tvDelecte.setOnClickListener(view -> {
            showDeleteDialog();
        });
        rvTemplate.setCheckable(isCheckable);
        cvFileControl.setVisibility(View.VISIBLE);
        updateDeleteBtnColor();
        // Flips every item to the opposite of the current flag, then flips the flag; for example
        // with three items and one selected, isCheckAll is false, so all three become selected and
        // the flag turns true.
        llFileAllSelect.setOnClickListener(view -> {
            for (Template t : templates) {
                t.setSelected(!isCheckAll);
            }
            isCheckAll = !isCheckAll;
            updateSelectImage(isCheckAll);
            // The whole adapter is redrawn because any number of rows changed selection.
            rvTemplate.getAdapter().notifyDataSetChanged();
            updateDeleteBtnColor();
        });
        constraintSelectModel = findViewById(R.id.constraint_select_model);
        constraintSelectModel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the TEMPLATE_BACKUP action and the current deviceName to the printer
                // picker; its answer arrives in selectPrinterLauncher.
                selectPrinterLauncher.launch(SelectPrinterActivity.createSelectPrinterType(BackupActivity.this, PrinterAction.TEMPLATE_BACKUP, deviceName));
            }
        });
        tvModel = findViewById(R.id.tv_model);
        lineAll = findViewById(R.id.line_all);
        lineModel = findViewById(R.id.line_model);
        imgDevice = findViewById(R.id.img_device);
        // Clears the model filter, restores the all-models row and reloads the list without a
        // filter.
        findViewById(R.id.img_cancel).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                lineModel.setVisibility(View.GONE);
                lineAll.setVisibility(View.VISIBLE);
                deviceName = "";
                refreshLayout();
            }
        });
        // Loads once every view that the list update touches is bound.
        initData();
    }

    /**
     * The persistable flag is what allows takePersistableUriPermission in the picker result to
     * succeed.
     */
    public void openDirPicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        pickDirLauncher.launch(intent);
    }

    /**
     * The confirm button dismisses the dialog before calling deleteTemplate, so the picker opens
     * with no dialog on top.
     */
    private void showDeleteDialog() {
        new CoolDialog.Builder(this)
                .setTitle(getString(com.talranex.resources.R.string.str_hint))
                .setMessage(getString(com.talranex.resources.R.string.str_are_you_sure_to_confirm_the_backup))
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
                        deleteTemplate();
                    }
                }).build()
                .show();
    }

    private void deleteTemplate() {
        // A new list is built on every confirmation, so earlier selections never leak into a later
        // export.
        templateDetailDTOS = new ArrayList<>();
        for (Template it : templates) {
            if (it.isSelected()) {
                // Online templates are skipped; only local ones are converted, so a selection of
                // only online items still opens the picker with an empty list.
                if (it.isOnlineTemplate()) {
                    continue;
                }
                TemplateDetailDTO dto = TemplateDetailDTO.convertToDetailDTO(it);
                templateDetailDTOS.add(dto);
            }
        }
        openDirPicker();
    }

    /**
     * Clearing comes first because updateTemplateLayoutStatus appends, and load-more is re-enabled
     * because a short earlier page may have turned it off.
     */
    private void doRefreshAction() {
        templates.clear();
        mPageIndex = 1;
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        refreshTemp();
    }


    /**
     * Posts the device name, page number, page size and order 0; success converts the body and
     * appends it through updateTemplateLayoutStatus, while an error, failure or null body calls
     * failureCallback when one is given.
     */
    private void loadOnlineTemplate(MyTempActivity.LoadFailureCallback failureCallback) {
        showMessageDialog();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("dev", DeviceManager.getInstance(this).getDevices().getDevicesName());
        hashMap.put("pageNo", mPageIndex);
        hashMap.put("pageSize", mPageSize);
        hashMap.put("orderBy", 0);
        post(ApiUrls.GET_USER_TEMPLATE_LIST, hashMap, new AppDataBeanConvert(TemplateListDto.class),
                new IAppRequestCallBack<TemplateListDto>() {
                    @Override
                    public void OnRequestError(String string) {
                        // The loading dialog is dismissed in each of the three callbacks, so none
                        // of them leaves it on screen.
                        dismissMessageDialog();
                        Logger.w("加载云模板Failure~~~~~" + string);
                        if (failureCallback != null) {
                            failureCallback.onFailure();
                        }
                    }

                    @Override
                    public void OnRequestFailure(AppResponse response) {
                        dismissMessageDialog();
                        Logger.w("加载云模板Failure~~~~~" + response.getMsg());
                        if (failureCallback != null) {
                            failureCallback.onFailure();
                        }
                    }

                    @Override
                    public void OnRequestSuccess(TemplateListDto body) {
                        dismissMessageDialog();
                        if (body != null) {
                            List<Template> list = TemplateConverter.handleOnLineTemplate(body);
                            Logger.d("加载云模板完成~~~~~" + list.size() + "\t\tmPageIndex:" + mPageIndex);
                            updateTemplateLayoutStatus(list);
                        } else {
                            Logger.e("加载云模板完成~~~~~data == null");
                            if (failureCallback != null) {
                                failureCallback.onFailure();
                            }
                        }
                    }
                });
    }


    /**
     * 统一处理加载更多、刷新数据之后的模板UI刷新，包括无内容状态显示、滚动位置、下拉/上拉状态
     *
     * @param templateList 新加载的模板
     */
    private void updateLocalTemplateLayoutStatus(List<Template> templateList) {
        // Appends the page and pushes it through setData, then finishes the pull indicator only
        // when the device is offline or no user is logged in.
        Boolean refresh = true;
        if (templateList != null && templateList.size() > 0) {
            templates.addAll(templateList);
        }
        int needRefreshSize = templateList != null ? templateList.size() : 0;
        Logger.d("新增加数据大小:%d 增加后的整个模板数量大小:%d", needRefreshSize, templates.size());

        if (rvTemplate != null && templates != null) {
            rvTemplate.setData(templates);
        }
        // Both conditions must hold to skip finishRefresh here; offline, or online without login,
        // keeps refresh true.
        if (NetworkUtils.isNetworkConnected()) {
            if (UserManager.getInstance(this).isLogin()) {
                refresh = false;
            }
        }
        if (refresh) {
            mRefreshLayout.finishRefresh();
        }

        //当新增的模板索引大于最大索引的时候，则滚动到最大位置
        if (mTempIndex > templates.size()) {
            mTempIndex = templates.size();
        }

        //返回到新增时候的那一条数据
        if (mTempIndex > 0) {
            if (rvTemplate != null) {
                rvTemplate.scrollToPosition(mTempIndex);
            }
            mTempIndex = 0;
        }

        dismissMessageDialog();
        // Passing an empty list reuses the sorting, empty-state and indicator handling of
        // updateTemplateLayoutStatus without appending the page a second time.
        updateTemplateLayoutStatus(Collections.emptyList());
    }

    private void refreshTemp() {
        loadLocalTemplate();
    }

    /**
     * Posting queues autoRefresh on the layout's message queue, so it runs after the current UI
     * work; autoRefresh then fires onRefresh.
     */
    private void refreshLayout() {
        if (mRefreshLayout != null) {
            mRefreshLayout.post(() -> {
                mRefreshLayout.autoRefresh();
            });
        }
    }

    /**
     * Moves to the next page and reloads through the same local path; doRefreshAction is what sets
     * it back to 1.
     */
    private void loadMoreOnlineTemplates() {
        mPageIndex++;
        refreshTemp();
    }

    /**
     * Merges a page into templates, applies select-all to new rows, then sorts the whole list and
     * updates the empty state and indicators.
     */
    private void updateTemplateLayoutStatus(List<Template> templateList) {
        if (templateList != null && templateList.size() > 0) {
            // New rows are preselected only while select-all is on, so the invariant that
            // isCheckAll means every row is selected survives paging.
            if (isCheckable && isCheckAll) {
                for (Template e : templateList) {
                    e.setSelected(true);
                }
            }
            templates.addAll(templateList);
        }
        if (isCheckable) {
            updateSelectAllLabel(getSelectedCount(templates));
        }
        // The full list is re-sorted after each append, so rows from different pages interleave by
        // update time rather than by page.
        sortTemplatesByOrder(templates);
        int needRefreshSize = templateList != null ? templateList.size() : 0;
        Logger.d("新增加数据大小:%d 增加后的整个模板数量大小:%d", needRefreshSize, templates.size());

        if (rvTemplate != null && templates != null) {
            // setDataWithoutSort is used because the list was sorted just above.
            rvTemplate.setDataWithoutSort(templates);
        }
        // Page 1 decides between the list and the empty-state view and ends the pull-to-refresh;
        // later pages only end the load-more footer.
        if (mPageIndex == 1) {
            if (templates != null && templates.size() > 0) {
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
        // This compares the size of the newly loaded page with mPageSize. For example, a page of
        // 7 templates with a page size of 10 disables load-more.
        if (needRefreshSize < mPageSize) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        //当新增的模板索引大于最大索引的时候，则滚动到最大位置
        if (mTempIndex > templates.size()) {
            mTempIndex = templates.size();
        }
        //返回到新增时候的那一条数据
        if (mTempIndex > 0) {
            if (rvTemplate != null) {
                rvTemplate.scrollToPosition(mTempIndex);
            }
            mTempIndex = 0;
        }
    }


    @Override
    public void onSelect(Template template) {
        // Recomputed from the list instead of toggled, since one item change can move the state
        // either way.
        isCheckAll = isCheckAll();
        updateSelectImage(isCheckAll);
        updateDeleteBtnColor();
    }

    /**
     * The action button is enabled, in the full app colour, only when at least one item is
     * selected, and dimmed and disabled otherwise.
     */
    private void updateDeleteBtnColor() {
        boolean hasSelect = false;
        for (Template t : templates) {
            if (t.isSelected()) {
                hasSelect = true;
            }
        }

        if (hasSelect) {
            tvDelecte.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.app_color));
            tvDelecte.setEnabled(true);
        } else {
            tvDelecte.setBackgroundColor(getResources().getColor(com.talranex.resources.R.color.app_color_alpha_50));
            tvDelecte.setEnabled(false);
        }
        // The count label is updated here too, so every selection change also refreshes it.
        updateSelectAllLabel(getSelectedCount(templates));
    }

    /**
     * Returns true for an empty list, since no entry is unselected.
     */
    private boolean isCheckAll() {
        boolean isCheckAll = true;
        for (Template t : templates) {
            if (!t.isSelected()) {
                isCheckAll = false;
            }
        }
        return isCheckAll;
    }

    /**
     * Sorts in place, newest first; Long.compare avoids subtraction overflow, so update times 5
     * and 9 order as 9 then 5.
     */
    public void sortTemplatesByOrder(List<Template> templates) {
        Collections.sort(templates, (o1, o2) ->
                Long.compare(o2.getUpdateTime(), o1.getUpdateTime()));
    }

    /**
     * Null entries are skipped rather than counted or dereferenced.
     */
    public int getSelectedCount(List<Template> ts) {
        int count = 0;
        for (Template t : ts) {
            if (t != null && t.isSelected()) {
                count++;
            }
        }
        return count;
    }

    private void updateSelectImage(boolean isCheckAll) {
        if (isCheckAll) {
            ivSelectAll.setImageResource(com.talranex.resources.R.mipmap.selected);
        } else {
            ivSelectAll.setImageResource(com.talranex.resources.R.mipmap.unselected);
        }
    }

    /**
     * A count of 0 shows the plain label; for example 4 selected fills the with-count string with
     * 4.
     */
    private void updateSelectAllLabel(int size) {
        if (size <= 0) {
            tvSelectAll.setText(com.talranex.resources.R.string.str_select_all);
        } else {
            tvSelectAll.setText(getString(com.talranex.resources.R.string.str_select_all_with_count, size));
        }
    }

}

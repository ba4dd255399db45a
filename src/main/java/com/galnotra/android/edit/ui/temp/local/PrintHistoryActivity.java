/*
 * Shows the print history as a paged list read from a local template table, and lets the user open
 * an entry or pick several and delete them along with their image and json files. doRefreshAction
 * resets paging, records the stored row count and calls loadLocalTemplate. That method reads a
 * page at an offset equal to the rows already held, prunes some history rows, and hands the rest
 * to updateTemplateLayoutStatus, which appends and shows them. The templates list is shared by
 * every selection, delete and paging step. Loading and file deletion are annotated for an IO
 * thread and the layout update for the main thread, each running through a join point built on
 * first use.
 */
package com.galnotra.android.edit.ui.temp.local;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.talranex.data.edit.AppFile;
import com.talranex.data.enums.TemplateType;
import com.talranex.data.event.TemplateListUpdateEvent;
import com.talranex.resources.R;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.database.TemplateDao;
import com.galnotra.android.edit.ui.view.TemplateHistoryView;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import refreshlistener.LoadMoreListener;

import log.Logger;

import app.ocr.PaperEditorLauncher;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Registers itself as the list view's selection listener, so checkbox changes arrive in onSelect.
 */
public class PrintHistoryActivity extends BaseActivity implements TemplateHistoryView.TemplateSelectListener {
    public static final String TAG = PrintHistoryActivity.class.getSimpleName();

    /**
     * Read by the item click handler; while it is true, tapping an item does not open the details
     * screen.
     */
    private boolean isCheckable = false;
    private CardView cvFileControl;
    private ImageView ivSelectAll;
    private SmartRefreshLayout mRefreshLayout;
    private StateLayout stateLayout;
    private TextView btnSelectAll;
    private TemplateDao tempDao;
    private TextView tvDelete;
    private LinearLayout llFileAllSelect;
    private TemplateHistoryView rvTemplate;
    /**
     * Row count read from the table on each refresh; load more is switched off once the held list
     * reaches it.
     */
    private int mLocalTemplatesHistoryCount = 0;
    private SizeChangeListener listener;
    /**
     * Set to 1 for a refresh and raised by one per load more. It only tells a first page from a
     * later one, because the offset comes from the list size.
     */
    private int mPageIndex = 1;
    private final int mPageSize = 10;
    /**
     * Every row loaded so far, in display order. Selection lives in each item's selected flag, and
     * this list is handed to the view on every update.
     */
    private List<Template> templates = new ArrayList<>();

    private boolean mHadDelete = false;
    /**
     * Toggled by the right icon and switched on by a long press; while true, each load also
     * refreshes the select-all image and label.
     */
    private boolean isMultiSelectMode = false;
    /**
     * Holds the last select-all choice; the select-all toggle itself reads the isCheckAll()
     * method, which recounts the flags.
     */
    private boolean isCheckAll = false;
    private ActivityResultLauncher<Intent> detailLauncher;

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_print_history;
    }

    @Override
    public int initRightImageIconRes() {
        return R.mipmap.icon_clear_history;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public String initTitle() {
        return getString(R.string.str_print_history);
    }

    @Override
    public void initView() {
        // The dao must be set before any call to doRefreshAction, which reads the row count from
        // it.
        tempDao = PrintHistoryTempDB.getInstance(this).tempDao();
        cvFileControl = findViewById(com.talranex.app.common.R.id.cv_file_control);
        stateLayout = findViewById(com.talranex.app.common.R.id.state_layout);
        rvTemplate = findViewById(com.talranex.app.common.R.id.rv_template);
        mRefreshLayout = findViewById(com.talranex.app.common.R.id.ft_refresh);
        // A tap opens the details screen only when the list is not checkable.
        rvTemplate.setOnItemClickListener(new TemplateHistoryView.OnItemClickListener() {
            @Override
            public void onClick(int position, Template template) {
                if (!isCheckable) {
                    preEdit(template);
                }
            }
        });
        // A long press enters multi-select with only the pressed item selected. For example, with
        // three rows the label then reads the select-all text followed by (1/3).
        rvTemplate.OnLongClickListener(new TemplateHistoryView.OnLongClickListener() {

            @Override
            public void onClick(int position, Template template) {
                isMultiSelectMode = true;
                setRightImageIcon(R.mipmap.icon_picture_cancel);
                cvFileControl.setVisibility(View.VISIBLE);
                rvTemplate.setCheckable(true);
                for (Template template1 : templates) {
                    template1.setSelected(false);
                }
                template.setSelected(true);
                rvTemplate.getAdapter().notifyDataSetChanged();
                updateDeleteBtnColor();
                isCheckAll = false;
                updateSelectImage();
            }
        });
        rvTemplate.setTemplateSelectListener(this);
        rvTemplate.setHideShareBtn(true);
        // Pull-to-refresh starts over from the first page; doRefreshAction clears the held list,
        // so the next read starts at offset 0.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageIndex = 1;
            doRefreshAction();
        });
        // Load more raises the page index and reads the next page at an offset equal to the rows
        // held.
        mRefreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();
            }
        });
        // The state layout's loading callback reloads from the first page.
        stateLayout.onLoading((view, o) -> {
            doRefreshAction();
            return null;
        });
        btnSelectAll = findViewById(com.talranex.app.common.R.id.btn_select_all);
        cvFileControl = findViewById(com.talranex.app.common.R.id.cv_file_control);
        llFileAllSelect = findViewById(com.talranex.app.common.R.id.ll_file_all_select);
        ivSelectAll = findViewById(com.talranex.app.common.R.id.iv_file_control);
        tvDelete = findViewById(com.talranex.app.common.R.id.tv_delete);
        tvDelete.setOnClickListener(v -> {
            // 再次确认是否删除
            showDeleteDialog();
        });
        llFileAllSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling uses the current selection state, so after manual selection of every
                // item the first tap clears the selection.
                boolean selectChecked = !isCheckAll();
                for (Template templates : templates) {
                    templates.setSelected(selectChecked);
                }
                isCheckAll = selectChecked;
                updateSelectImage();
                rvTemplate.getAdapter().notifyDataSetChanged();
                updateDeleteBtnColor();
            }
        });
        stateLayout.showLoading();

        // Handles results from the details screen. Type 1 reloads the list. Type 2 takes the
        // returned template out of the view's data and switches between the empty and content
        // states.
        detailLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (result.getResultCode() != RESULT_OK || result.getData() == null) return;
                    // A missing extra gives -1, which matches neither branch, so nothing happens.
                    int eventType = result.getData().getIntExtra("extra_result_type", -1);
                    if (eventType == 1) {
                        doRefreshAction();
                    } else if (eventType == 2) {
                        // 删除模板，直接从列表中移除
                        Template template = (Template) result.getData().getSerializableExtra("extra_details_template");
                        if (template != null) {
                            rvTemplate.removeItemByTemplate(template);
                            // When the last row is removed, the right icon is cleared with 0 and
                            // the control bar is hidden.
                            if (rvTemplate.getData().isEmpty()) {
                                stateLayout.showEmpty();
                                setRightImageIcon(0);
                                cvFileControl.setVisibility(View.GONE);
                            } else {
                                setRightImageIcon(R.mipmap.icon_clear_history);
                                stateLayout.showContent();
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A TEMPLATE_CODE result with RESULT_OK closes this screen; the super call still runs for
        // every result.
        if (requestCode == Constant.TEMPLATE_CODE && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The right icon toggles multi-select, swapping between the cancel and clear-history icons.
     * Selection flags are left as they are, so turning the mode back on shows the earlier picks.
     */
    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        isMultiSelectMode = !isMultiSelectMode;
        if (isMultiSelectMode) {
            setRightImageIcon(R.mipmap.icon_picture_cancel);
            cvFileControl.setVisibility(View.VISIBLE);
        } else {
            setRightImageIcon(R.mipmap.icon_clear_history);
            cvFileControl.setVisibility(View.GONE);
        }
        rvTemplate.setCheckable(isMultiSelectMode);
        rvTemplate.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(Message msg) {
        // Only messages with what equal to 101 trigger a reload, which starts over from page 1.
        if (msg.what == Constant.REFRESH_TEMP) {
            doRefreshAction();
        }
    }

    /**
     * Called by the list when an item's selection changes; the image, label and delete button are
     * recomputed from the flags.
     */
    @Override
    public void onSelect(Template template) {
        Logger.d("onSelect:" + template.getTemplateId());
        updateSelectImage();
        updateDeleteBtnColor();
    }

    /**
     * Clears the held list before loading so the offset restarts at 0. The row count is read
     * before the load so the end-of-data check compares against fresh numbers.
     */
    private void doRefreshAction() {
        mPageIndex = 1;
        templates.clear();
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(true);
        }
        mLocalTemplatesHistoryCount = tempDao.getCount();
        loadLocalTemplate();
    }

    /**
     * An empty list counts as not all selected. For example, with two of three rows selected this
     * returns false on the first unselected row.
     */
    private boolean isCheckAll() {
        if (templates.isEmpty()) {
            return false;
        }
        for (Template template : templates) {
            if (!template.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the confirm button deletes; cancel just closes the dialog.
     */
    private void showDeleteDialog() {
        new CoolDialog.Builder(this).setTitle(getString(R.string.str_hint)).setMessage(getString(R.string.str_del_template_message)).setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setSure(getString(R.string.str_sure), getResources().getColor(R.color.app_color), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteTemplate();
            }
        }).build().show();
    }

    /**
     * Gathers the selected rows into a separate list, so that removing them from templates does
     * not happen while templates is being iterated.
     */
    private void deleteTemplate() {
        List<Template> localTmplList = new ArrayList<>();
        for (Template template : templates) {
            if (template.isSelected()) {
                localTmplList.add(template);
            }
        }
        deleteTemplate(localTmplList);
    }

    /**
     * Each row is removed from the held list. Its files are deleted only when the dao reports at
     * least one deleted row, so a row already gone keeps its files. A full reload follows.
     */
    private void deleteTemplate(List<Template> localTmplList) {
        for (Template template : localTmplList) {
            templates.remove(template);
            int deleteTemplate = tempDao.deleteTemplateById(template.getId());
            if (deleteTemplate > 0) {
                deleteTemplateImageAndJson(template);
            }
        }
        deleteTemplateFinish();
        doRefreshAction();
    }

    /**
     * Resets the select-all state and posts TemplateListUpdateEvent on the default bus so other
     * subscribers can react to the change.
     */
    private void deleteTemplateFinish() {
        isCheckAll = false;
        ivSelectAll.setImageResource(R.mipmap.unselected);
        mHadDelete = true;
        rvTemplate.setData(templates);
        updateSelectImage();
        updateDeleteBtnColor();
        EventBus.getDefault().post(new TemplateListUpdateEvent());
    }

    /**
     * The delete button is enabled with the strong colour when at least one row is selected;
     * otherwise it is disabled and shown with the pale colour.
     */
    private void updateDeleteBtnColor() {
        boolean hasTemplates = false;
        for (Template template : templates) {
            if (template.isSelected()) {
                hasTemplates = true;
                break;
            }
        }
        if (hasTemplates) {
            tvDelete.setBackgroundColor(getResources().getColor(R.color.color_E22F2F));
            tvDelete.setEnabled(true);
        } else {
            tvDelete.setBackgroundColor(getResources().getColor(R.color.color_F09797));
            tvDelete.setEnabled(false);
        }
    }

    /**
     * A count of zero or less shows the plain label. Otherwise the format gives the label text
     * plus selected and total, so two of five shows the select-all text followed by (2/5).
     */
    @SuppressLint("DefaultLocale")
    private void updateSelectAllLabel(int selected, int count) {
        if (selected <= 0) {
            btnSelectAll.setText(R.string.str_select_all);
        } else {
            btnSelectAll.setText(String.format("%s (%d/%d)", getString(R.string.str_select_all), selected, count));
        }
    }

    private void loadMoreOnlineTemplates() {
        mPageIndex++;
        loadLocalTemplate();
    }

    /**
     * Shows the selected icon only when every held row is selected, then passes the count of
     * selected rows and the list size to the label.
     */
    private void updateSelectImage() {
        boolean isSelectedAll = isCheckAll();
        ivSelectAll.setImageResource(isSelectedAll ? R.mipmap.selected : R.mipmap.unselected);
        int selectTotal = 0;
        for (Template template : templates) {
            if (template.isSelected()) {
                selectTotal++;
            }
        }
        updateSelectAllLabel(selectTotal, templates.size());
    }

    /**
     * Marks the template as History before launching the details screen with the launcher, so its
     * result reaches the callback registered in initView.
     */
    private void preEdit(Template template) {
        template.setTemplateType(TemplateType.History);
        HistoryTempDetailsActivity.launch(this, template, 1, detailLauncher);
    }

    /**
     * Holds the join point for deleteTemplateImageAndJson. Being volatile, together with the
     * synchronized double check below, means it is created once and then seen by every thread.
     */
    private volatile aop.AopJoinPoint deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOPField;

    /**
     * Builds the join point on the first call, with Template as the single argument class, then
     * executes it with the given template. The work itself is in the method below.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson")
    void deleteTemplateImageAndJson(Template template) {
        if (deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOPField == null) {
            synchronized (this) {
                if (deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.PrintHistoryActivityDeleteTemplateInvoker", PrintHistoryActivity.class, "deleteTemplateImageAndJson", "deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{Template.class});
                    joinPoint.setParamNames(new String[]{"template"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.PrintHistoryActivityDeleteTemplateInvoker(), false);
                    deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOPField = joinPoint;
                }
            }
        }
        deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOPField.joinPointExecute(new Object[]{template}, null);
    }

    /**
     * Derives the json path from the template folder, the template name and the preview's base
     * name. For example, tempPath /t, name A and preview /x/p1.png give /t/A/A_p1.json. It then
     * deletes the local image files and the json; an IOException from reading the json is caught
     * and printed.
     */
    @annotations.AopAnnotation(keepName = "deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOP")
    void deleteTemplateImageAndJson$$34a0896764338fe9a913b8f5d961b3b3$$AndroidAOP(Template template) {
        try {
            String tempPath = AppFile.getInstance().initFile(mContext).templatePath(mContext);
            String printImage = template.getPrintImage();
            String preview = template.getPreview();
            // 这个只能从 preview 去提取
            String json = tempPath + File.separator + template.getName() + File.separator + template.getName() + "_" + FilenameUtils.getBaseName(preview) + ".json";
            Logger.d("tempPath:" + tempPath, "PrintImage:" + printImage, "Preview:" + preview, "json:" + json);
            // The json is read for logging only when it exists, so a missing file does not skip
            // the deletes below.
            if (new File(json).exists()) {
                String content = FileUtils.readFileToString(new File(json), Charset.defaultCharset());
                Logger.d("json size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(json))));
                Logger.json(content);
            }
            // Paths beginning with http are remote and are left untouched. deleteQuietly does not
            // throw when the file is missing.
            if (!printImage.startsWith("http")) {
                FileUtils.deleteQuietly(new File(printImage));
            }
            if (preview != null && !preview.startsWith("http")) {
                FileUtils.deleteQuietly(new File(preview));
            }
            // The json is deleted whether or not it exists, since deleteQuietly simply returns
            // false for a missing file.
            FileUtils.deleteQuietly(new File(json));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the join point for loadLocalTemplate, created once through the same double-checked
     * pattern.
     */
    private volatile aop.AopJoinPoint loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOPField;

    /**
     * Builds a join point with no arguments on first use, then executes it. The loading logic is
     * in the method below.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "loadLocalTemplate")
    void loadLocalTemplate() {
        if (loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.PrintHistoryActivityLoadTemplateInvoker", PrintHistoryActivity.class, "loadLocalTemplate", "loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.PrintHistoryActivityLoadTemplateInvoker(), false);
                    loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOP")
    void loadLocalTemplate$$68985acc1e540ac6319fed7d8a03f337$$AndroidAOP() {
        // The next page starts after the rows already shown; pruned rows are gone from the table,
        // so they are not counted.
        int offset = this.templates.size();
        // Asks the dao for up to mPageSize rows starting at offset; the local list shadows the
        // field of the same name.
        List<Template> templates = tempDao.getAllTemplatesWithPage(mPageSize, offset);
        // A null or empty page is passed on as an empty list, which finishes the refresh or load
        // more and switches load more off.
        if (templates == null || templates.isEmpty()) {
            Logger.d("加载本地打印历史模板完成~~~~~" + "mPageIndex:" + mPageIndex + "\t\t列表大小：" + 0 + "\t\tmLocalTemplatesHistoryCount:" + mLocalTemplatesHistoryCount);
            updateTemplateLayoutStatus(Collections.emptyList());
            return;
        }
        // Uses an iterator so pruned rows can be removed from the page while looping. A row of
        // history type 1 with no historical paths is deleted from the table and its files. It
        // leaves the page only when the dao reports a deleted row; otherwise it stays and is
        // shown.
        Iterator<Template> iterator = templates.iterator();
        while (iterator.hasNext()) {
            Template template = iterator.next();
            if (template.getHistoryType() == 1) {
                List<String> historicalPaths = template.getHistoricalPaths();
                //> 没有历史路径引用时，删除模板记录及其图片和 json 文件
                if (historicalPaths == null || historicalPaths.isEmpty()) {
                    int deleteTemplate = tempDao.deleteTemplateById(template.getId());
                    if (deleteTemplate > 0) {
                        deleteTemplateImageAndJson(template);
                        iterator.remove();
                    }
                }
            }
        }
        Logger.d("加载本地打印历史模板完成~~~~~" + "mPageIndex:" + mPageIndex + "\t\t列表大小：" + templates.size() + "\t\tmLocalTemplatesHistoryCount:" + mLocalTemplatesHistoryCount);
        // Only rows that survived pruning are handed on for display.
        updateTemplateLayoutStatus(templates);
    }

    /**
     * Holds the join point for updateTemplateLayoutStatus, created once like the others.
     */
    private volatile aop.AopJoinPoint updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOPField;

    /**
     * Builds a join point taking the page list on first use and executes it with that list. The
     * method is annotated to run on the main thread because it touches views.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "updateTemplateLayoutStatus")
    void updateTemplateLayoutStatus(List<Template> templates) {
        if (updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOPField == null) {
            synchronized (this) {
                if (updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.temp.local.PrintHistoryActivityUpdateLayoutStatusInvoker", PrintHistoryActivity.class, "updateTemplateLayoutStatus", "updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"templates"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.temp.local.PrintHistoryActivityUpdateLayoutStatusInvoker(), false);
                    updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOPField = joinPoint;
                }
            }
        }
        updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOPField.joinPointExecute(new Object[]{templates}, null);
    }

    @annotations.AopAnnotation(keepName = "updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOP")
    void updateTemplateLayoutStatus$$00726ac2b75e0dd81932edfea3313120$$AndroidAOP(List<Template> templates) {
        // Appends the new page to the held rows; the view is then given the whole held list, not
        // just the page.
        if (templates != null && templates.size() > 0) {
            this.templates.addAll(templates);
        }
        Logger.d("新增加数据大小:" + templates.size(), "templates size:" + this.templates);
        rvTemplate.setData(this.templates);
        // On the first page an empty result shows the empty state and hides the icon and control
        // bar. A non-empty one shows content and resets the no-more-data flag. Later pages only
        // finish the load-more animation.
        if (mPageIndex == 1) {
            if (templates.isEmpty()) {
                mRefreshLayout.finishRefresh();
                stateLayout.showEmpty();
                setRightImageIcon(0);
                cvFileControl.setVisibility(View.GONE);
            } else {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setNoMoreData(false);
                stateLayout.showContent();
            }
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // Load more stops once a page comes back empty or the shown rows reach the stored count;
        // a page shortened by pruning keeps it enabled.
        if (templates.isEmpty() || this.templates.size() >= mLocalTemplatesHistoryCount) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        // In multi-select mode the select-all image and count must include the newly added
        // unselected rows.
        if (isMultiSelectMode) {
            updateSelectImage();
        }
        // Reports the held row count to the listener, with 2 as the first argument.
        if (listener != null) {
            listener.onSize(2, this.templates.size());
        }
    }

    /**
     * Shows the message dialog, builds paper info from the template and opens the editor. The
     * dialog is dismissed when the editor callback completes.
     */
    public void openEdit(Template temp) {
        showMessageDialog();
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildTemplate(temp);
        PaperEditorLauncher.getInstance().openEditorPage(mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                PrintHistoryActivity.this.dismissMessageDialog();
            }
        });
    }

    /**
     * Stores the listener that receives the row count after each load.
     */
    public void setListener(SizeChangeListener listener) {
        this.listener = listener;
    }
}

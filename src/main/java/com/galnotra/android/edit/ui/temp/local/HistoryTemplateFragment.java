/*
 * Shows the print-history templates for the current device as a paged, pull-to-refresh list. Pages
 * come from a Room-style DAO, which appends them to the shared templates list; a separate
 * main-thread method then redraws the list and the refresh and empty states. Tapping an item opens
 * the editor, unless checkable mode is on. In that mode, rows are selected and then deleted from
 * the database and from disk, and the list is reloaded. Every load and delete goes through
 * doRefreshAction, which resets paging before reading again.
 */
package com.galnotra.android.edit.ui.temp.local;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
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

import cn.com.superLei.aoparms.annotation.Async;
import cn.com.superLei.aoparms.annotation.MainThread;

import com.talranex.resources.R;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDB;
import com.galnotra.android.edit.ui.temp.database.PrintHistoryTempDao;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.edit.ui.view.TemplateView;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.app.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.OnSizeChangeListener;

import log.Logger;

import com.talranex.data.event.TemplateListUpdateEvent;

import com.galnotra.android.zhprint.manager.DevicesManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import refreshlistener.LoadMoreCallback;

import com.galnotra.android.callback.OnEditorOpenCallBack;

import app.ocr.PaperEditorLauncher;

public class HistoryTemplateFragment extends BaseFragment implements TemplateView.TemplateSelectListener {

    public static final String TAG = "LocalTemplateFragment";

    private LinearLayout llFileControl;

    private CardView cvFileControl;

    private TextView tvDelete;

    private ImageView ivSelectAll;

    private SmartRefreshLayout mRefreshLayout;

    private TemplateView rvTemplate;

    private StateLayout stateLayout;

    private LinearLayout llFileAllSelect;

    /**
     * Mirrors whether every template is selected; it drives the select-all icon and the next
     * toggle's direction.
     */
    private boolean isCheckAll;

    /**
     * While true, item taps select rows instead of opening the editor, and load-more stays off.
     */
    private boolean isCheckable = false;
    /**
     * Tracks the last onHiddenChanged value so size reports reach the listener only while the
     * fragment is visible.
     */
    private boolean isHidden;

    private OnSizeChangeListener listener;

    private PrintHistoryTempDao tempDao;

    /**
     * Total row count read from the DAO on each refresh; used only to decide when to turn off
     * load-more.
     */
    private int mLocalTemplatesHistoryCount = 0;

    /**
     * One-based page number passed to the DAO. Refresh resets it to 1, and each load-more adds 1
     * before querying.
     */
    private int mPageIndex = 1;
    private final int mPageSize = 10;

    public HistoryTemplateFragment() {
    }

    /**
     * Holds every page loaded so far; it is the adapter's data, and select and delete read it.
     */
    private List<Template> templates = new ArrayList<>();

    /**
     * Set after any delete, so that leaving checkable mode reloads the list.
     */
    private boolean mHadDelete = false;

    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(com.talranex.app.common.R.layout.fragment_temp_history, container, false);

        tempDao = PrintHistoryTempDB.getInstance(getContext()).tempDao();

        stateLayout = view.findViewById(com.talranex.app.common.R.id.state_layout);

        rvTemplate = view.findViewById(com.talranex.app.common.R.id.rv_template);
        mRefreshLayout = view.findViewById(com.talranex.app.common.R.id.ft_refresh);

        // Taps are ignored in checkable mode, because the view then handles selection through
        // onSelect.
        rvTemplate.setOnItemClickListener(new TemplateView.OnItemClickListener() {
            @Override
            public void onClick(int position, Template template) {
                if (!isCheckable) {
                    preEdit(template);
                }
            }
        });
        rvTemplate.setTemplateSelectListener(this);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mPageIndex = 1;
            doRefreshAction();
        });
        mRefreshLayout.setOnLoadMoreListener(new LoadMoreCallback() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreOnlineTemplates();
            }
        });

        // Registered before showLoading below, so the reload handler is in place when the loading
        // state is shown.
        stateLayout.onLoading((it, o) -> {
                    doRefreshAction();
                    return null;
                }
        );

        initDeleteManager(view);

        stateLayout.showLoading();

        return view;
    }

    /**
     * Clears the accumulated list before reloading from page 1. Load-more is re-enabled only
     * outside checkable mode, since selection mode keeps paging off.
     */
    private void doRefreshAction() {
        mPageIndex = 1;
        templates.clear();
        if (null != mRefreshLayout && !isCheckable) {
            mRefreshLayout.setEnableLoadMore(true);
        }
        mLocalTemplatesHistoryCount = tempDao.getCount();
        loadLocalTemplate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHidden = hidden;
        Logger.d("onHiddenChanged:" + hidden);
        // Code 2 is what this fragment sends with its current item count, both here and after each
        // load.
        if (!hidden && listener != null) {
            listener.onSize(2, templates.size());
        }
    }

    private void initData() {
        Logger.d(TAG, "initData");
        doRefreshAction();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful return from the template request closes the hosting activity, not just this
        // fragment.
        if (requestCode == Constant.TEMPLATE_CODE && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Async
    private void loadLocalTemplate() {
        String devicesName = DevicesManager.getInstance(mContext).getDevices().getDevicesName();
        List<Template> list = tempDao.getTemplatesWithDevicesAndPage(devicesName, mPageIndex);
        Logger.d("加载本地打印历史模板完成~~~~~mPageIndex:" + mPageIndex + "\t\t列表大小：" + list.size() + "\t\tmLocalTemplatesHistoryCount:" + mLocalTemplatesHistoryCount);
        updateTemplateLayoutStatus(list);
    }

    /**
     * Appends the new page, then picks the UI state. On page 1, an empty result shows the empty
     * view; otherwise it shows content and clears any earlier no-more-data flag. Later pages only
     * end the load-more spinner.
     */
    @MainThread
    private void updateTemplateLayoutStatus(List<Template> templateList) {
        if (null != templateList && templateList.size() > 0) {
            templates.addAll(templateList);
        }
        Logger.d("新增加数据大小:" + templateList.size(), "templates size:" + templates);
        rvTemplate.setData(templates);
        if (mPageIndex == 1) {
            if (templateList.isEmpty()) {
                mRefreshLayout.finishRefresh();
                stateLayout.showEmpty();
            } else {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setNoMoreData(false);
                stateLayout.showContent();
            }
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // Paging stops when a page is short or holds the whole count. For example, with 25 rows,
        // pages of 10, 10 and 5 come back, and the 5 disables it. With exactly 10 rows, the first
        // page equals the count and disables it at once.
        if (templateList.size() < mPageSize || templateList.size() == mLocalTemplatesHistoryCount) {
            mRefreshLayout.setEnableLoadMore(false);
        }
        if (!isHidden) {
            if (listener != null) {
                listener.onSize(2, templates.size());
            }
        }

    }

    /**
     * Advances the page before querying, so the next call fetches the following slice, which is
     * appended to templates.
     */
    private void loadMoreOnlineTemplates() {
        mPageIndex++;
        loadLocalTemplate();
    }

    private void preEdit(Template t) {
        // Marks the template as history before the editor opens it.
        t.setTemplateType(com.talranex.data.enums.TemplateType.History);
        openEdit(t);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(Message message) {
        // Message code 101 reloads the list from the first page.
        if (message.what == Constant.REFRESH_TEMP) {
            doRefreshAction();
        }
    }

    /**
     * The loading dialog stays up until the launcher's callback calls onComplete. The cast means
     * the host context must be a BaseActivity.
     */
    public void openEdit(Template t) {
        showMessageDialog();
        PaperInfo paperInfo = new PaperInfo.PaperInfoBuilder().buildTemplate(t);
        PaperEditorLauncher.getInstance().openEditorPage((BaseActivity) mContext, paperInfo, new OnEditorOpenCallBack(mContext) {
            @Override
            public void onComplete() {
                HistoryTemplateFragment.this.dismissMessageDialog();
            }
        });
    }

    private void initDeleteManager(View view) {

        llFileControl = view.findViewById(com.talranex.app.common.R.id.ll_file_control);
        cvFileControl = view.findViewById(com.talranex.app.common.R.id.cv_file_control);
        llFileAllSelect = view.findViewById(com.talranex.app.common.R.id.ll_file_all_select);
        ivSelectAll = view.findViewById(com.talranex.app.common.R.id.iv_file_control);
        tvDelete = view.findViewById(com.talranex.app.common.R.id.tv_delete);

        tvDelete.setOnClickListener(v -> showDeleteDialog());

        // Sets every row to the opposite of the current all-selected state and then flips the
        // flag, so repeated taps alternate between selecting all and clearing all.
        llFileAllSelect.setOnClickListener(v -> {
            for (Template template : templates) {
                template.setSelected(!isCheckAll);
            }
            isCheckAll = !isCheckAll;
            updateSelectImage(isCheckAll);
            rvTemplate.getAdapter().notifyDataSetChanged();
            updateDeleteBtnColor();
        });
    }


    public void setListener(OnSizeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 判断每一条数据是否是选中状态
     */
    private boolean isCheckAll() {
        boolean isAllCheck = true;
        for (Template template : templates) {
            if (!template.isSelected()) {
                isAllCheck = false;
            }
        }
        this.isCheckAll = isAllCheck;
        return isAllCheck;
    }

    /**
     * Fields are null-checked because this can be called before onCreateView has bound the views.
     * Turning the mode off clears all selections and, after a delete, reloads the list.
     */
    public void showAndHideFileControl(boolean isShow) {
        isCheckable = isShow;
        if (isCheckable) {
            if (null != cvFileControl) {
                cvFileControl.setVisibility(View.VISIBLE);
            }
            if (null != mRefreshLayout) {
                mRefreshLayout.setEnableRefresh(false);
                mRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            for (Template template : templates) {
                template.setSelected(false);
            }

            if (null != cvFileControl) {
                cvFileControl.setVisibility(View.GONE);
            }
            if (null != mRefreshLayout) {
                mRefreshLayout.setEnableRefresh(true);
                mRefreshLayout.setEnableLoadMore(true);
            }
            if (mHadDelete) {
                doRefreshAction();
            }
        }
        if (null != rvTemplate) {
            rvTemplate.setCheckable(isCheckable);
            rvTemplate.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The delete runs only when the confirm button is pressed; cancel just closes the dialog.
     */
    private void showDeleteDialog() {
        new CoolDialog.Builder(getActivity()).setTitle(getString(R.string.str_hint)).setMessage(getString(R.string.str_del_template_message)).setCancel(getString(R.string.str_cancel), getResources().getColor(R.color.color_B5B5B5), new DialogInterface.OnClickListener() {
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
     * Collects the selected rows first, so deletion works on a snapshot and not on the list that
     * the later refresh clears.
     */
    private void deleteTemplate() {
        List<Template> localTmplList = new ArrayList<>();
        for (Template t : templates) {
            if (t.isSelected()) {
                localTmplList.add(t);
            }
        }
        deleteTemplate(localTmplList);
    }

    private void deleteTemplate(List<Template> localTmplList) {
        for (Template t : localTmplList) {
            // Files are removed only when the DAO reports at least one deleted row, so a failed
            // database delete leaves its images and JSON in place.
            int id = tempDao.deleteTemplateById(t.getId());
            if (id > 0) {
                deleteTemplateImageAndJson(t);
            }
        }
        // Resets the selection UI and notifies other listeners before reloading. The reload clears
        // templates and rebuilds it from the database.
        deleteTemplateFinish();
        doRefreshAction();
    }

    @Async
    private void deleteTemplateImageAndJson(Template template) {
        String tempPath = Constant.AppFileManager.getInstance().initFile(mContext).templatePath(mContext);
        String prntImage = template.getPrintImage();
        String preview = template.getPreview();
        // The JSON path is built from the template name and the preview's base name. For example,
        // tempPath "/t", name "A" and preview "/x/p.png" give "/t/A/A_p.json".
        String dirPath = tempPath + File.separator + template.getName() + File.separator;
        String json = dirPath + template.getName() + "_" + FilenameUtils.getBaseName(preview) + ".json";
        Logger.d("tempPath:" + tempPath, "PrintImage:" + prntImage, "Preview:" + preview, "json:" + json);
        // The JSON is read, and its size taken, only for logging. If the file is missing or
        // unreadable, the failure is printed and the files below are still deleted.
        try {
            String content = FileUtils.readFileToString(new File(json), Charset.defaultCharset());
            Logger.d("json size:" + FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(json))));
            Logger.json(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Paths starting with "http" are remote and have no local file to delete; only the preview
        // is null-checked here.
        if (!prntImage.startsWith("http")) {
            FileUtils.deleteQuietly(new File(prntImage));
        }
        if (null != preview && !preview.startsWith("http")) {
            FileUtils.deleteQuietly(new File(preview));
        }
        FileUtils.deleteQuietly(new File(json));
    }

    @Async
    private void deleteAllImageAndJson() {
        String tempPath = Constant.AppFileManager.getInstance().initFile(mContext).templatePath(mContext);
        Logger.d("tempPath:" + tempPath);
        try {
            FileUtils.cleanDirectory(new File(tempPath));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before the reload, so the adapter briefly gets the old list. The select-all icon and
     * flag go back to unselected, and the delete button is recolored.
     */
    private void deleteTemplateFinish() {
        ivSelectAll.setImageResource(R.mipmap.unselected);
        isCheckAll = false;
        mHadDelete = true;
        rvTemplate.setData(templates);
        updateDeleteBtnColor();
        EventBus.getDefault().post(new TemplateListUpdateEvent());
    }

    private void updateSelectImage(boolean isCheckAll) {

        if (isCheckAll) {
            ivSelectAll.setImageResource(R.mipmap.selected);
        } else {
            ivSelectAll.setImageResource(R.mipmap.unselected);
        }
    }

    /**
     * Called by the template view when a row's selection changes. The all-selected state is
     * recomputed from scratch, since a single change can make or break it.
     */
    @Override
    public void onSelect(Template template) {
        Logger.d("onSelect:" + template.getTemplateId());
        boolean isAllCheck = isCheckAll();
        updateSelectImage(isAllCheck);
        updateDeleteBtnColor();
    }

    /**
     * The button is enabled, in the stronger red, as soon as one selected row is found; with no
     * rows or no selections, it is disabled.
     */
    private void updateDeleteBtnColor() {
        boolean isCanDelete = false;
        for (Template template : templates) {
            if (template.isSelected()) {
                isCanDelete = true;
                break;
            }
        }
        if (isCanDelete) {
            tvDelete.setBackgroundColor(getResources().getColor(R.color.color_E22F2F));
            tvDelete.setEnabled(true);
        } else {
            tvDelete.setBackgroundColor(getResources().getColor(R.color.color_F09797));
            tvDelete.setEnabled(false);
        }
    }

}

/*
 * Edits a set of page bitmaps that arrive as cached ids in the launching Intent, showing each page
 * in a pager. Each page is drawn through a filter chain made of the chosen theme filter plus one
 * adjustment group. The screen offers crop (in a separate activity), 90-degree rotation, theme
 * selection and six slider adjustments, with undo and redo driven by FilterConfig snapshots stored
 * in an UndoRedoManager. Theme and adjustment edits keep a committed copy and a working copy: the
 * save icon commits the working state and records the old one in history, while the cancel icon
 * restores the committed state. Confirming the whole screen renders every page, caches the results
 * and returns their ids as the activity result.
 */
package com.galnotra.android.edit.ui.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.talranex.app.common.R;
import com.talranex.data.BitmapBinder;
import com.talranex.data.enums.LayoutSource;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.galnotra.android.base_lib.print.util.BitmapRotateUtil;
import com.galnotra.android.edit.ui.bean.ThemeBean;
import com.galnotra.android.edit.ui.bean.filter.base.FilterTypeList;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import com.galnotra.android.edit.ui.bean.filter.base.GPUImageFilterType;
import com.galnotra.android.edit.ui.bean.filter.base.GPUImageParams;
import com.galnotra.android.edit.ui.bean.filter.group.GPUImageAdjustFilterGroup;
import com.galnotra.android.edit.ui.bean.filter.group.GPUImageFilterGroup;
import com.galnotra.android.edit.ui.bean.filter.utils.FilterTypeHelper;
import com.galnotra.android.edit.ui.bean.filter.view.GPUImageView;
import com.galnotra.android.edit.ui.gallery.adapter.EditAdjustAdapter;
import com.galnotra.android.edit.ui.gallery.adapter.FilterAdapter;
import com.galnotra.android.edit.ui.pdf.PDFAdjustPageComponent;
import com.galnotra.android.edit.ui.pdf.PDFCropActivity;
import com.galnotra.android.edit.ui.pdf.ViewPagerIndexComponent;
import com.galnotra.android.edit.ui.umeng.UmengDocumentPrintReportUtils;
import com.galnotra.android.edit.ui.utils.BitmapCacheHelper;
import com.galnotra.android.edit.ui.widget.dialog.MessageDialogHelper;
import com.galnotra.android.edit.ui.view.IndicatorSeekBar;
import com.galnotra.android.edit.ui.view.NormalButton;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import log.Logger;

import app.imageproc.ImageFilters;

import model.filter.AdjustItem;
import model.filter.FilterConfig;

public class EditPictureActivity extends BaseActivity {

    /**
     * Minimum gap in milliseconds between two accepted rotate clicks; a second click within this
     * window is ignored.
     */
    private static final long DEFAULT_INTERVAL = 1000L;

    /**
     * Theme beans built once from FilterTypeList.TYPES, in the same order as the theme
     * RecyclerView rows.
     */
    private List<ThemeBean> list = new ArrayList<>();
    /**
     * Theme picked in the filter panel but not yet saved; it only becomes the committed theme when
     * the save icon is pressed.
     */
    @Nullable
    private ThemeBean newSelectedBean;
    /**
     * Theme adapter; its data list is the same list that the history filter-type applier walks to
     * re-check a bean.
     */
    private FilterAdapter themeAdapter;//主题适配器
    /**
     * Pager wrapper that owns the page bitmaps and one GPUImageView per page; it is created inside
     * continueInitView, so it stays null until every bitmap has loaded.
     */
    @Nullable
    private PDFAdjustPageComponent componentPager;
    /**
     * Working adjustment groups, edited live by the seek bar and indexed by page number when
     * filters are rebuilt.
     */
    private List<GPUImageAdjustFilterGroup> gpuImageAdjustFilterGroupList = new ArrayList<>();
    /**
     * Committed adjustment groups used as the baseline for theme previews and for cancel in adjust
     * mode; it is replaced by a deep clone of the working list on each save.
     */
    private List<GPUImageAdjustFilterGroup> previousgpuImageAdjustFilterGroupList = new ArrayList<>();
    /**
     * Committed theme; applyAdjustProgress and filterAdjustProgress dereference it without a null
     * check, so initRecyclerView sets it before any adjustment can run.
     */
    @Nullable
    private ThemeBean previousThemeBean;
    /**
     * History of FilterConfig snapshots; it restores state through the four appliers set up in
     * continueInitView.
     */
    private UndoRedoManager historyManager;
    private List<Bitmap> bitmapList;
    protected NormalButton mActionRevoke;
    protected NormalButton mActionRecover;
    private LinearLayout mLineMenu;//菜单布局
    private ConstraintLayout mConstraintLayoutFilter;//滤镜主题布局
    private RecyclerView recyclerView;//主题滤镜布局RecyclerView
    private LinearLayout mLineAdjust;//调整布局
    private LinearLayout lineRevocationSteps;//撤销、撤销步骤布局
    private LinearLayout mLineEditFilter;//编辑、滤镜切换布局
    private ViewPager viewPager;
    private ActivityResultLauncher<Intent> cropActivityLauncher;
    private EditAdjustAdapter adjustAdapter;
    private List<AdjustItem> adjustList = new ArrayList<>();
    /**
     * Records which panel (adjust or filter) opened the bottom sheet, so the cancel icon knows
     * which state to roll back; it is reset to UNKNOWN after save or cancel.
     */
    private LayoutSource currentLayoutSource = LayoutSource.UNKNOWN;//标识当前布局来源，用于正确处理取消按钮的行为
    private LinearLayout mLineSeekbarProgress;
    private IndicatorSeekBar mIndicatorSeekBar;//调整进度condition
    /**
     * Index into adjustList of the item the seek bar currently edits; it is set when a non-reset
     * adjust item is tapped.
     */
    private int mPosition;
    /**
     * Page index most recently reported by the pager's page-selected listener.
     */
    private int mPagePosition = 0;
    /**
     * Time of the last accepted rotate click, compared against DEFAULT_INTERVAL.
     */
    private long lastTimeClicked = 0;
    /**
     * Running rotation total that grows by 90 on each accepted click; each click still rotates the
     * pages by exactly 90 degrees.
     */
    private int degree = 0;
    /**
     * Counts pages finished in the current rotation batch; onRatio swaps in a fresh counter at the
     * start of each batch.
     */
    private volatile AtomicInteger atomicInteger = new AtomicInteger(0);
    /**
     * Shallow copy of the page list taken before a rotation batch replaces any page, so the
     * history entry holds the pre-rotation bitmaps.
     */
    private volatile List<Bitmap> rotatePagesBefore;

    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_picture_save;
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.icon_picture_cancel;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_edit);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_edit_picture;
    }

    /**
     * Registers the crop result handler first, then loads every cached bitmap asynchronously; the
     * rest of the screen is wired only after the last load finishes.
     */
    @Override
    public void initView() {
       /*
       * 注册 ActivityResultLauncher 处理裁剪 Activity 的结果
       * 当裁剪 Activity 完成后，这里的回调会被触发
       * */
        cropActivityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // 检查结果码和返回的数据
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // A crop result is applied only when it is RESULT_OK and carries data;
                            // any other result leaves pages and history untouched.
                            Intent data = result.getData();
                            if (data != null) {
                                // The current pages are copied before handleCropResult clears and
                                // refills the live list, so the history snapshot keeps the
                                // pre-crop bitmaps for undo.
                                List<Bitmap> pageList = new ArrayList<>(componentPager.getPageList());
                                GPUImageFilterType currentFilterType = previousThemeBean != null ? previousThemeBean.getGpuImageFilterType() : null;
                                FilterConfig currentConfig = new FilterConfig(
                                        currentFilterType,
                                        pageList,
                                        adjustList,
                                        gpuImageAdjustFilterGroupList
                                );
                                // The snapshot is saved before the crop is applied, which lets
                                // undo bring back the uncropped pages.
                                historyManager.save(currentConfig);
                                onOperationStatusChange();
                                // 裁剪完成后，重新更新图片列表
                                handleCropResult(data, componentPager.getPageList(), componentPager);
                            }
                        }
                    }
                }
        );
        // The same "bitmap_id_list" key is used by onHandleRightEvent to return the edited ids, so
        // callers read input and output the same way.
        ArrayList<String> cachingBitmapIdList = getIntent().getStringArrayListExtra("bitmap_id_list");
        // 预分配 List 并填充 null
        bitmapList = new ArrayList<>(Collections.nCopies(cachingBitmapIdList.size(), null));
        // 使用 AtomicInteger 计数多个异步加载任务
        AtomicInteger count = new AtomicInteger(0);
        // With an empty id list no load starts, so continueInitView never runs and the controls
        // stay unwired.
        if (!cachingBitmapIdList.isEmpty()) {
            showMessageDialog();//显示加载图像加加载界面
            for (int i = 0; i < cachingBitmapIdList.size(); i++) {
                int index = i;
                // The list is pre-filled with nulls so that each callback writes to its own index;
                // for example, if page 2 of 3 finishes first it still lands in slot 2 and page
                // order is kept.
                BitmapCacheHelper.loadBitmap(this, cachingBitmapIdList.get(i), bitmap -> {
                    // 检查加载的位图是否不为空
                    if (bitmap != null) {
                        // 将加载的位图添加到 List 的正确位置
                        bitmapList.set(index, bitmap);
                    }

                    // 通过 incrementAndGet 更新计数器，并对比是否已经加载了所有位图
                    if (count.incrementAndGet() == cachingBitmapIdList.size()) {
                        // The counter goes up for null results as well, so a failed load still
                        // counts toward completion; its slot simply stays null.
                        dismissMessageDialog();//关闭加载信息弹窗
                        continueInitView();//执行后续所有初始化的操作
                    }
                });
            }
        }
    }

    /*
    * 使用读取到的图片列表来初始化后续的操作
    * */
    private void continueInitView() {
        // All four appliers must be set before any undo or redo, because each one restores one
        // part of a FilterConfig: filter type, bitmaps, adjust items or adjust groups.
        historyManager = new UndoRedoManager();
        historyManager.setFilterTypeApplier(new UndoRedoManager.FilterTypeApplier() {
            @Override
            public void applyFilterType(GPUImageFilterType filterType) {
                // A snapshot with no filter type leaves the current theme selection as it is.
                if (filterType == null) {
                    return;
                }
                // The restored type becomes the committed theme; exactly one bean is checked
                // afterwards, provided the type appears once in the list.
                List<ThemeBean> themeBeanList = themeAdapter.getData();
                for (int i = 0; i < themeBeanList.size(); i++) {
                    ThemeBean bean = themeBeanList.get(i);
                    boolean isChecked = bean.getGpuImageFilterType() == filterType;
                    bean.setChecked(isChecked);
                    if (isChecked) {
                        previousThemeBean = bean;
                    }
                }
                themeAdapter.notifyDataSetChanged();
                //使用当前记录的数据来操作
                componentPager.onImageProcess(previousThemeBean);
            }
        });
        // 设置 Bitmap 恢复监听器
        historyManager.setBitmapApplier(new UndoRedoManager.BitmapApplier() {
            @Override
            public void applyBitmaps(List<Bitmap> bitmaps) {
                // Restores the page bitmaps held in the snapshot and redraws the pager; a null
                // list is ignored.
                if (bitmaps != null && componentPager != null) {
                    // 设置当前的位图列表
                    componentPager.setPageList(bitmaps);
                    // 刷新 UI，显示恢复的位图
                    componentPager.notifyDataSetChanged();
                }
            }
        });
        // Each restored item is copied with AdjustItem's copy constructor, so later seek bar edits
        // to tempProgress cannot change the snapshot held in history.
        historyManager.setAdjustListApplier(list -> {
            // 直接对 adjustList 进行操作
            if (adjustList == null) {
                adjustList = new ArrayList<>();  // 如果 adjustList 为空，初始化它
            } else {
                adjustList.clear();  // 清空现有的 adjustList
            }
            // 将历史记录中的数据恢复到 adjustList
            for (AdjustItem originalItem : list) {
                AdjustItem copiedItem = new AdjustItem(originalItem);
                adjustList.add(copiedItem);  // 将复制后的对象添加到 adjustList
            }
            // Re-applies every item's committed progress to the working groups, then redraws with
            // the committed groups as the baseline.
            revertAdjustProgress();
            // 刷新 GPUImageView 的滤镜效果
            refreshAllGpuImageViewFilters(componentPager.getGpuImageViewMap(), previousThemeBean, previousgpuImageAdjustFilterGroupList, componentPager);
        });
        historyManager.setAdjustFilterGroupApplier(new UndoRedoManager.AdjustFilterGroupApplier() {
            @Override
            public void applyAdjustFilterGroups(List<GPUImageAdjustFilterGroup> filterGroups) {
                // The working groups are rebuilt from clones, so later edits do not reach the
                // snapshot; a null entry becomes a default group, which keeps page indexes lined
                // up.
                gpuImageAdjustFilterGroupList.clear();
                // 逐个克隆 GPUImageAdjustFilterGroup
                if (filterGroups != null) {
                    for (GPUImageAdjustFilterGroup group : filterGroups) {
                        GPUImageAdjustFilterGroup clonedGroup = group != null ? group.clone() : new GPUImageAdjustFilterGroup();
                        gpuImageAdjustFilterGroupList.add(clonedGroup);
                    }
                }
                // The seek bar is hidden because the item it was editing may no longer match the
                // restored values.
                mLineSeekbarProgress.setVisibility(View.GONE);
                revertAdjustProgress();
                // 刷新 GPUImageView 的滤镜效果
                refreshAllGpuImageViewFilters(componentPager.getGpuImageViewMap(), previousThemeBean, gpuImageAdjustFilterGroupList, componentPager);
            }
        });
        GPUImageParams.init(this);//初始化 GPUImage 参数
        ViewPagerIndexComponent viewPagerIndexLayout = findViewById(R.id.act_pdf_crop_vp_indexLayout);
        // The page index strip is shown only when there is more than one page.
        if (bitmapList.size() > 1) {
            viewPagerIndexLayout.setVisibility(View.VISIBLE);
        } else {
            viewPagerIndexLayout.setVisibility(View.GONE);
        }
        LinearLayout cropLayout = findViewById(R.id.line_crop);
        // Crop sends the pager's current pages, so any earlier rotation is included in what gets
        // cropped.
        cropLayout.setOnClickListener(v -> launchPdfCropActivity(mContext, componentPager.getPageList(), cropActivityLauncher));
        LinearLayout rotationLayout = findViewById(R.id.line_rotate);
        rotationLayout.setOnClickListener(v -> {
            // Debounce example: an accepted click at 5000 ms blocks a click at 5600 ms (a 600 ms
            // gap), while a click at 6100 ms (a 1100 ms gap) is accepted.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastTimeClicked > DEFAULT_INTERVAL) {
                lastTimeClicked = currentTime;
                // 单击事件处理代码
                degree += 90;
                // Each accepted click starts one batch that rotates every page by 90 degrees; see
                // onRatio.
                onRatio(degree);
                UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Rotate);
            }
        });
        LinearLayout lineAdjustment = findViewById(R.id.lien_adjustment);
        mLineAdjust = findViewById(R.id.line_adjust);
        // Opens the adjust panel, hides the navigation icons and the undo row, and marks the
        // source as EDIT_MODE so cancel reverts the slider values.
        lineAdjustment.setOnClickListener(v -> {
            mTitleTv.setVisibility(View.VISIBLE);
            setTitleText(getString(com.talranex.resources.R.string.str_adjust));
            lineRevocationSteps.setVisibility(View.GONE);
            mBackImg.setVisibility(View.GONE);
            mRightImg.setVisibility(View.GONE);
            mConstraintLayoutFilter.setVisibility(View.VISIBLE);
            mLineAdjust.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            mLineMenu.setVisibility(View.GONE);
            currentLayoutSource = LayoutSource.EDIT_MODE;
            UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Adjustment);
        });
        mActionRevoke = findViewById(R.id.act_edit_action_revoke_btn);
        mActionRecover = findViewById(R.id.act_edit_action_recover_btn);
        //撤销
        mActionRevoke.setOnClickListener(v -> {
            // Undo and redo pass a snapshot of the present theme, pages, adjust items and groups
            // along with the request; nothing is sent while no theme has been committed.
            if (previousThemeBean != null) {
                GPUImageFilterType currentFilterType = previousThemeBean.getGpuImageFilterType();
                List<Bitmap> pageList = componentPager.getPageList();
                FilterConfig currentConfig = new FilterConfig(
                        currentFilterType,
                        pageList,
                        adjustList,
                        gpuImageAdjustFilterGroupList
                );
                historyManager.undo(currentConfig);
            }
            onOperationStatusChange();
        });

        mActionRecover.setOnClickListener(v -> {
            if (previousThemeBean != null) {
                GPUImageFilterType currentFilterType = previousThemeBean.getGpuImageFilterType();
                List<Bitmap> pageList = componentPager.getPageList();
                FilterConfig currentConfig = new FilterConfig(
                        currentFilterType,
                        pageList,
                        adjustList,
                        gpuImageAdjustFilterGroupList
                );
                historyManager.redo(currentConfig);
            }
            onOperationStatusChange();

        });
        // These views and several below, such as recyclerView, mLineSeekbarProgress and
        // lineRevocationSteps, are assigned after the click handlers that use them; this works
        // because clicks only arrive after continueInitView returns.
        mConstraintLayoutFilter = findViewById(R.id.line_layout_filter);
        mLineMenu = findViewById(R.id.line_menu);
        mLineEditFilter = findViewById(R.id.line_edit_filter);
        mLineEditFilter.setOnClickListener(v -> {
            mTitleTv.setVisibility(View.VISIBLE);
            setTitleText(getString(com.talranex.resources.R.string.str_filter));
            lineRevocationSteps.setVisibility(View.GONE);
            mBackImg.setVisibility(View.GONE);
            mRightImg.setVisibility(View.GONE);
            mConstraintLayoutFilter.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            currentLayoutSource = LayoutSource.COMPARE_VIEW;
            mLineMenu.setVisibility(View.GONE);
            mLineAdjust.setVisibility(View.GONE);//这里要注意，有可能在调整界面的时候，直接被切换到了滤镜，所以这里即使是调整界面，也要隐藏调整布局
        });
        //布局的保存接口
        ImageView saveImageView = findViewById(R.id.image_save);
        // Save order matters: the old state is pushed to history and the baseline groups are
        // refreshed before the new theme and slider values are committed, so undo returns to what
        // was in effect before this save.
        saveImageView.setOnClickListener(v -> {
            // 1. 保存当前状态（滤镜/调整）
            saveCurrentStateBeforeFilterChange();
            // 2. 更新当前滤镜主题
            if (newSelectedBean != null) {
                // A copy of the picked bean is committed, so later check-state changes in the
                // adapter do not alter the committed theme.
                previousThemeBean = new ThemeBean(newSelectedBean);
            }
            // 3. 保存调整参数
            saveAdjustProgress();
            // 4. 更新UI状态
            onOperationStatusChange();
            // 5. 切换UI显示
            mConstraintLayoutFilter.setVisibility(View.GONE);
            // The bottom panel closes and the main menu returns; the title shows only while there
            // is nothing to undo or redo, matching onOperationStatusChange.
            mLineMenu.setVisibility(View.VISIBLE);
            // 6. 重置状态
            currentLayoutSource = LayoutSource.UNKNOWN;
            lineRevocationSteps.setVisibility(View.VISIBLE);
            setTitleText(getString(com.talranex.resources.R.string.str_edit));
            mBackImg.setVisibility(View.VISIBLE);
            mRightImg.setVisibility(View.VISIBLE);
            // The bitwise or evaluates both history queries; the title is hidden when either one
            // is true.
            if (historyManager.canUndo() | historyManager.canRedo()) {
                mTitleTv.setVisibility(View.GONE);
            } else {
                mTitleTv.setVisibility(View.VISIBLE);
            }
        });
        //布局的取消按钮
        ImageView cancelImageView = findViewById(R.id.image_cancel);
        // Closes the panel without saving and rolls back whichever state the panel was editing,
        // based on currentLayoutSource; with UNKNOWN only the layout is restored.
        cancelImageView.setOnClickListener(v -> {
            lineRevocationSteps.setVisibility(View.VISIBLE);
            setTitleText(getString(com.talranex.resources.R.string.str_edit));
            mBackImg.setVisibility(View.VISIBLE);
            mRightImg.setVisibility(View.VISIBLE);
            mConstraintLayoutFilter.setVisibility(View.GONE);
            mLineMenu.setVisibility(View.VISIBLE);
            if (historyManager.canUndo() | historyManager.canRedo()) {
                mTitleTv.setVisibility(View.GONE);
            } else {
                mTitleTv.setVisibility(View.VISIBLE);
            }
            switch (currentLayoutSource) {
                case EDIT_MODE:
                    mLineAdjust.setVisibility(View.GONE);//隐藏调整界面
                    mLineSeekbarProgress.setVisibility(View.GONE);//隐藏进度条
                    // Adjust-mode cancel: tempProgress is set back to each item's committed
                    // progress, and the pages are redrawn with the committed groups.
                    revertAdjustProgress();
                    refreshAllGpuImageViewFilters(componentPager.getGpuImageViewMap(), previousThemeBean, previousgpuImageAdjustFilterGroupList, componentPager);
                    break;
                case COMPARE_VIEW:
                    //将滤镜还原到原来的状态
                    resetFilterSelection();
                    // Filter-mode cancel: the adapter reselects the committed theme and the pages
                    // are redrawn with that theme over the working groups.
                    refreshAllGpuImageViewFilters(componentPager.getGpuImageViewMap(), previousThemeBean, gpuImageAdjustFilterGroupList, componentPager);
                    break;
            }
            currentLayoutSource = LayoutSource.UNKNOWN;
        });
        mLineSeekbarProgress = findViewById(R.id.line_seekbar_progress);
        recyclerView = findViewById(R.id.recyclerView_theme_filter);
        viewPager = findViewById(R.id.viewPager);
        // The pager component must exist before initRecyclerView, which calls
        // componentPager.onImageProcess.
        componentPager = new PDFAdjustPageComponent(viewPagerIndexLayout, mContext, viewPager);
        // Also commits the first theme and seeds the committed group list with one default group.
        initRecyclerView();
        componentPager.setPageList(bitmapList);
        componentPager.initUI();
        //在第一次进来的时候，要显示出正确的比例
        if (bitmapList.size() > 0) {
            // Each non-null page passes its width, height and index to the pager, so it opens with
            // the right aspect ratio.
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap bitmap = bitmapList.get(i);
                if (bitmap != null) {
                    updatePaperSizeFromBitmapList(bitmapList, i);
                }
            }
        }
        componentPager.setOnPageSelectedListener(new PDFAdjustPageComponent.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // position 是当前选中页面的编号
                mPagePosition = position;
            }
        });
        RecyclerView recyclerViewAdjusts = findViewById(R.id.recycler_adjust);
       /*
       * 创建一个水平方向的 LinearLayoutManager
       * */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewAdjusts.setLayoutManager(layoutManager);
        // Index 0 is the reset entry with type -1; the other six map to one adjustment type each,
        // and all start at the midpoint progress 50.
        adjustList = new ArrayList<>();
        adjustList.add(new AdjustItem(com.talranex.resources.R.mipmap.icon_adjuse_reset, mContext.getResources().getString(com.talranex.resources.R.string.str_reset_pdf_title), 50, -1));
        adjustList.add(new AdjustItem(com.talranex.resources.R.mipmap.icon_adjust_brightness, mContext.getResources().getString(com.talranex.resources.R.string.str_brightness), 50, AdjustItem.TYPE_BRIGHTNESS));
        adjustList.add(new AdjustItem(com.talranex.resources.R.mipmap.icon_adjust_contrast, mContext.getResources().getString(com.talranex.resources.R.string.str_contrast), 50, AdjustItem.TYPE_CONTRAST));
        adjustList.add(new AdjustItem(com.talranex.resources.R.mipmap.icon_adjust_exposure, mContext.getResources().getString(com.talranex.resources.R.string.edit_exposure), 50, AdjustItem.TYPE_EXPOSURE));
        adjustList.add(new AdjustItem(com.talranex.resources.R.mipmap.icon_adjust_saturation, mContext.getResources().getString(com.talranex.resources.R.string.edit_saturation), 50, AdjustItem.TYPE_SATURATION));
        adjustList.add(new AdjustItem(com.talranex.resources.R.mipmap.icon_adjust_sharpen, mContext.getResources().getString(com.talranex.resources.R.string.edit_sharpness), 50, AdjustItem.TYPE_SHARPNESS));
        adjustList.add(new AdjustItem(com.talranex.resources.R.mipmap.icon_adjust_hue, mContext.getResources().getString(com.talranex.resources.R.string.edit_hue), 50, AdjustItem.TYPE_HUE));
        mIndicatorSeekBar = findViewById(R.id.brightnessSeekBar_adjust);
        mIndicatorSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change is applied live to the item at mPosition, which updates
                // its tempProgress and redraws all pages.
                applyAdjustProgress(mPosition, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        adjustAdapter = new EditAdjustAdapter(adjustList);
        recyclerViewAdjusts.setAdapter(adjustAdapter);
        // Position 0 resets every item to 50; any other position points the seek bar at that item
        // and shows it.
        adjustAdapter.setOnAdjustClickListener((adjust, position, progress) -> {
            //这里的课调节
            if (position > 0) {
                // The seek bar is loaded from each page's adjustment group in turn, so it ends up
                // showing the value from the last view visited; the call also gathers those groups
                // into the working list.
                mPosition = position;
                //将所有页面的调整值同步到进度条
                for (GPUImageView gpuImageView : componentPager.getGpuImageViewMap().values()) {
                    bindSeekBarProgress(gpuImageView, adjust, mIndicatorSeekBar);
                }
                mLineSeekbarProgress.setVisibility(View.VISIBLE);
            } else { // 重置
                // 当调用 filterAdjustProgress 时，传入默认的调整进度值 50
                filterAdjustProgress(position, 50);  // 这里传入 50 作为默认进度
                // 同时将 SeekBar 的进度设置为 50
                mIndicatorSeekBar.setProgress(50);
            }
        });
        // The seek bar reset icon puts only the selected item back to 50, unlike the reset entry
        // at position 0, which resets all items.
        ImageView resetImageView = findViewById(R.id.img_seek_bar_reset);
        resetImageView.setOnClickListener(v -> {
            applyAdjustProgress(mPosition, 50);
            mIndicatorSeekBar.setProgress(50);
        });
        // This row is assigned last; it is first used when the save or cancel icons are clicked.
        lineRevocationSteps = findViewById(R.id.line_revocation_steps);
    }

    /**
     * 应用图片调整
     *
     * @param adjust   调整进度值
     */
    private void filterAdjustProgress(int position, int adjust) {
        // Used for the reset entry. The position only passes bounds checks and picks the adapter
        // row to refresh; the value is written to every item.
        if (adjustList == null
                || position < 0
                || position >= adjustList.size()
                || gpuImageAdjustFilterGroupList == null) {
            return;
        }
        // 应用调整数据
        for (AdjustItem adjustItem : adjustList) {
            // A null item ends the method before the pages are redrawn.
            if (adjustItem == null) {
                return;
            }
            int type = adjustItem.getType();
            // Sets every item's working progress to the same value; for example, a reset makes all
            // seven items hold tempProgress 50 until the next save commits them.
            adjustItem.setTempProgress(adjust);
            // 应用调整值到所有滤镜组
            for (GPUImageAdjustFilterGroup group : gpuImageAdjustFilterGroupList) {
                if (group == null) {
                    continue;
                }

                // The reset item's type -1 matches no case, so it changes no group values.
                switch (type) {
                    case AdjustItem.TYPE_BRIGHTNESS:
                        group.setBrightness(adjust);
                        break;
                    case AdjustItem.TYPE_CONTRAST:
                        group.setContrast(adjust);
                        break;
                    case AdjustItem.TYPE_EXPOSURE:
                        group.setExposure(adjust);
                        break;
                    case AdjustItem.TYPE_SATURATION:
                        group.setSaturation(adjust);
                        break;
                    case AdjustItem.TYPE_SHARPNESS:
                        group.setSharpness(adjust);
                        break;
                    case AdjustItem.TYPE_HUE:
                        group.setHue(adjust);
                        break;
                }
            }
        }
        // 更新所有GPUImageView显示
        Map<Integer, GPUImageView> gpuImageViewMap = componentPager.getGpuImageViewMap();
        // Each page's filter chain is rebuilt from the committed theme and the group at the page's
        // index; a page beyond the list gets a fresh default group.
        for (Map.Entry<Integer, GPUImageView> entry : gpuImageViewMap.entrySet()) {
            int pageIndex = entry.getKey();
            GPUImageView gpuImageView = entry.getValue();
            // 获取当前选中主题的滤镜类型
            GPUImageFilterType gpuImageFilterType = previousThemeBean.getGpuImageFilterType();
            //需要实时更新，每一次更新都需要重新处理才行
            GPUImageFilter currentFilter = FilterTypeHelper.createGroupFilterBy(gpuImageFilterType);
            // 获取对应页面的调整滤镜组，如果不存在则创建
            GPUImageAdjustFilterGroup gpuImageAdjustFilterGroup =
                    gpuImageAdjustFilterGroupList.size() > pageIndex ?
                            gpuImageAdjustFilterGroupList.get(pageIndex) : new GPUImageAdjustFilterGroup();
            // 创建新的滤镜组并应用到GPUImageView
            GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup(componentPager.getFilterList(currentFilter, gpuImageAdjustFilterGroup));
            // A new group is set rather than the old one being edited, so the view picks up both
            // the theme and the adjustment values.
            gpuImageView.setFilter(gpuImageFilterGroup);
            gpuImageView.requestRender();
        }
        // Only the row at the given position is refreshed in the adjust list.
        if (adjustAdapter != null) {
            adjustAdapter.refreshItem(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (historyManager != null) {
            historyManager.clear();
        }
    }

    /**
     * Reads one adjustment value from the page's live filter chain and shows it on the seek bar;
     * it also adds that page's adjustment group to the working list if not already present.
     */
    private void bindSeekBarProgress(GPUImageView gpuImageView, AdjustItem adjustItem, SeekBar seekBar) {
        if (gpuImageView == null) {
            return;
        }
        // Stays 0 when the view's filter is not a group whose second filter is an adjustment
        // group; in that case the seek bar is left as it was.
        int adjust = 0;
        GPUImageFilter gpuImageFilter = gpuImageView.getFilter();
        if (gpuImageFilter instanceof GPUImageFilterGroup) {
            GPUImageFilterGroup gpuImageFilterGroup = (GPUImageFilterGroup) gpuImageFilter;
            List<GPUImageFilter> gpuImageFilters = gpuImageFilterGroup.getFilters();
            // The adjustment group is expected at index 1 of the page's filter group.
            if (gpuImageFilters.size() > 1 && gpuImageFilters.get(1) instanceof GPUImageAdjustFilterGroup) {
                GPUImageAdjustFilterGroup gpuImageAdjustFilterGroup = (GPUImageAdjustFilterGroup) gpuImageFilters.get(1);
                switch (adjustItem.getType()) {
                    case AdjustItem.TYPE_BRIGHTNESS:
                        adjust = gpuImageAdjustFilterGroup.getBrightnessProgress();
                        gpuImageAdjustFilterGroup.setBrightness(adjust);
                        break;
                    case AdjustItem.TYPE_CONTRAST:
                        adjust = gpuImageAdjustFilterGroup.getContrastProgress();
                        break;
                    case AdjustItem.TYPE_EXPOSURE:
                        adjust = gpuImageAdjustFilterGroup.getExposureProgress();
                        break;
                    case AdjustItem.TYPE_SATURATION:
                        adjust = gpuImageAdjustFilterGroup.getSaturationProgress();
                        break;
                    case AdjustItem.TYPE_SHARPNESS:
                        adjust = gpuImageAdjustFilterGroup.getSharpnessProgress();
                        break;
                    case AdjustItem.TYPE_HUE:
                        adjust = gpuImageAdjustFilterGroup.getHueProgress();
                        break;
                }
                // contains on the list keeps any group from being added twice when the same group
                // is met again.
                if (!gpuImageAdjustFilterGroupList.contains(gpuImageAdjustFilterGroup)) {
                    gpuImageAdjustFilterGroupList.add(gpuImageAdjustFilterGroup);
                }
                // The seek bar shows the value of the item's type; for the reset type -1 no case
                // matches and it would show 0.
                seekBar.setProgress(adjust);
                gpuImageView.requestRender();
            }
        }
    }

    /**
     * Builds the horizontal theme strip, commits the first theme as the starting state and reports
     * each new pick as a preview.
     */
    private void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);//增加固定item大小以优化性能
        /*
        * 获取当前所有滤镜的类型
        * */
        GPUImageFilterType[] gpuImageFilterTypes = FilterTypeList.TYPES;
        // One bean per filter type, with its name and thumbnail resolved through FilterTypeHelper;
        // the order of FilterTypeList.TYPES sets the row positions.
        for (int i = 0; i < gpuImageFilterTypes.length; i++) {
            ThemeBean bean = new ThemeBean();
            bean.setName(mContext.getResources().getString(FilterTypeHelper.FilterType2Name(gpuImageFilterTypes[i])));
            bean.setResId(ContextCompat.getDrawable(mContext, FilterTypeHelper.FilterType2Thumb(gpuImageFilterTypes[i])));
            // Only the first entry starts checked, matching previousThemeBean below.
            bean.setChecked(i == 0);
            bean.setGpuImageFilterType(gpuImageFilterTypes[i]);
            list.add(bean);
        }

        themeAdapter = new FilterAdapter(list);
        recyclerView.setAdapter(themeAdapter);

        // The initial committed state is the first theme and a single default adjustment group.
        previousThemeBean = list.get(0);
        // With one baseline group, page 0 uses it during previews and other pages get fresh
        // default groups inside refreshAllGpuImageViewFilters.
        previousgpuImageAdjustFilterGroupList.add(new GPUImageAdjustFilterGroup());
        //使用当前记录的数据来操作
        componentPager.onImageProcess(previousThemeBean);

        themeAdapter.setNewData(list);
        // Tapping the already checked theme does nothing; any other tap moves the check, records
        // the pick and previews it.
        themeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<ThemeBean> themeBeanList = themeAdapter.getData();
                if (themeBeanList.get(position).isChecked()) {
                    return;
                }
                // Exactly one bean is left checked, the tapped one.
                for (int i = 0; i < themeBeanList.size(); i++) {
                    themeBeanList.get(i).setChecked(i == position);
                }
                themeAdapter.setNewData(themeBeanList);
                themeAdapter.notifyDataSetChanged();
                //选择的滤镜先只记录，保存的时候再作为新的基准
                newSelectedBean = themeBeanList.get(position);
                // The preview uses the committed groups, not the working ones, so unsaved slider
                // changes are not shown over a new theme.
                refreshAllGpuImageViewFilters(componentPager.getGpuImageViewMap(), newSelectedBean, previousgpuImageAdjustFilterGroupList, componentPager);//刷新滤镜
                //记录下滤镜的使用次数
                UmengDocumentPrintReportUtils.getInstance().setOperaAreaFilter(UmengDocumentPrintReportUtils.OperaFilterEnum.initOperaFilterEnumValue(position));
            }
        });
    }

    /**
     * Confirms the screen: renders every page off the main thread, caches the results as ids and
     * returns them with RESULT_OK.
     */
    @Override
    public void onHandleRightEvent() {
        MessageDialogHelper.getInstance().showMessageDialog(mContext, com.talranex.resources.R.string.loading);
        // The work runs on a plain thread; each UI change goes back through runOnUiThread.
        new Thread(() -> {
            try {
                if (componentPager == null) return;
                List<Bitmap> allBitmaps = componentPager.getAllBitmaps();
                // On a null or empty result the loading dialog is closed and the screen does not
                // close.
                if (allBitmaps == null || allBitmaps.isEmpty()) {
                    runOnUiThread(() -> MessageDialogHelper.getInstance().dismissMessageDialog());
                    return;
                }
                // The loading dialog closes before caching starts; the activity finishes only when
                // the id callback arrives.
                runOnUiThread(() -> MessageDialogHelper.getInstance().dismissMessageDialog());
                // The ids go back under the same "bitmap_id_list" key that initView reads them
                // from.
                BitmapCacheHelper.processBitmapsAndGenerateIds(mContext, allBitmaps, cachingBitmapIdList -> {
                    runOnUiThread(() -> {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("bitmap_id_list", cachingBitmapIdList);
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                });
            } catch (InterruptedException e) {
                // On interruption a short toast is shown, the dialog is closed and the screen
                // stays open.
                e.printStackTrace();
                runOnUiThread(() -> {
                    Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
                    MessageDialogHelper.getInstance().dismissMessageDialog();
                });
            }
        }).start();
    }

    /**
     * Pushes the state that was in effect before this save to history, then makes the working
     * groups the new committed baseline.
     */
    private void saveCurrentStateBeforeFilterChange() {
        if (previousThemeBean != null && componentPager != null) {
            // The snapshot copies the page list and the adjust item list; the groups are deep
            // cloned, so later slider edits cannot change the saved groups.
            List<Bitmap> pageList = new ArrayList<>(componentPager.getPageList());
            List<AdjustItem> adjustList = new ArrayList<>(this.adjustList);
            // The committed groups, not the working ones, go into the snapshot, so undo returns to
            // the values in effect before the save.
            List<GPUImageAdjustFilterGroup> adjustGroups = FilterConfig.deepCloneGroupList(previousgpuImageAdjustFilterGroupList);

            FilterConfig config = new FilterConfig(
                    previousThemeBean.getGpuImageFilterType(),
                    pageList,
                    adjustList,
                    adjustGroups
            );
            historyManager.save(config);
        }
        // The baseline is refreshed even when no snapshot was saved, so the next cancel reverts to
        // the values saved here.
        previousgpuImageAdjustFilterGroupList = FilterConfig.deepCloneGroupList(gpuImageAdjustFilterGroupList);
        currentLayoutSource = LayoutSource.UNKNOWN;
    }

    /**
     * Puts the adapter's selection back on the committed theme, as located by findPositionByTheme.
     */
    private void resetFilterSelection() {
        if (themeAdapter != null) {
            // The adapter is asked for the position of the committed theme rather than reading a
            // stored index.
            int targetPosition = themeAdapter.findPositionByTheme(previousThemeBean);
            themeAdapter.selectPosition(targetPosition);
        }
    }

    /**
     * Starts the crop screen with every page; nothing happens if any argument is null.
     */
    public void launchPdfCropActivity(Context context, List<Bitmap> pageList, ActivityResultLauncher<Intent> cropActivityLauncher) {
        if (context == null || pageList == null || cropActivityLauncher == null) {
            return;
        }
        // 启动裁剪 Activity
        Intent cropIntent = new Intent(context, PDFCropActivity.class);
        Logger.d("pageList:" + pageList.size());
        // The count goes under "pdf_bitmap_size", and each page is stored at "pdf_bitmap_key" plus
        // its index, so three pages use keys 0 to 2.
        cropIntent.putExtra("pdf_bitmap_size", pageList.size());
        Bundle bitmapBinderBundle = new Bundle();
        // Each bitmap is wrapped in a BitmapBinder and stored with putBinder, so the page travels
        // as a binder object rather than as bitmap data in the Intent.
        for (int i = 0; i < pageList.size(); i++) {
            bitmapBinderBundle.putBinder("pdf_bitmap_key" + i, new BitmapBinder(pageList.get(i)));
        }
        // The bundle is merged into the intent's extras before launch; the result comes back to
        // the handler registered in initView.
        cropIntent.putExtras(bitmapBinderBundle);
        cropActivityLauncher.launch(cropIntent);
        UmengDocumentPrintReportUtils.getInstance().setOperaArea(UmengDocumentPrintReportUtils.OperaAreaEnum.Crop);
    }

    /**
     * Rebuilds the filter chain of every render-ready page from the given theme and group list;
     * pages not yet ready are skipped until a later refresh.
     */
    public void refreshAllGpuImageViewFilters(Map<Integer, GPUImageView> gpuImageViewMap, ThemeBean filterTypeBean, List<GPUImageAdjustFilterGroup> gpuImageAdjustFilterGroupList, PDFAdjustPageComponent componentPager) {
        if (gpuImageViewMap == null || filterTypeBean == null || componentPager == null) {
            return;
        }
        // Map keys are page indexes and pick the group. For example, with one group and pages 0 to
        // 2, page 0 uses it and pages 1 and 2 get default groups.
        for (Map.Entry<Integer, GPUImageView> entry : gpuImageViewMap.entrySet()) {
            int pageIndex = entry.getKey();
            GPUImageView gpuImageView = entry.getValue();
            //当确认渲染完成的时候，才在滑动的时候刷新，否则都没有处理完成，就不进行滤镜的创建了
            if (gpuImageView != null && gpuImageView.isRenderReady()) {
                // 使用当前的filterTypeBean创建新的滤镜
                GPUImageFilter currentFilter = FilterTypeHelper.createGroupFilterBy(filterTypeBean.getGpuImageFilterType());
                // 获取对应页面的调整滤镜组，如果不存在则创建
                GPUImageAdjustFilterGroup gpuImageAdjustFilterGroup =
                        (gpuImageAdjustFilterGroupList != null && gpuImageAdjustFilterGroupList.size() > pageIndex) ?
                                gpuImageAdjustFilterGroupList.get(pageIndex) : new GPUImageAdjustFilterGroup();
                // 创建新的滤镜组并应用到 GPUImageView
                GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup(componentPager.getFilterList(currentFilter, gpuImageAdjustFilterGroup));
                // Both a render and a layout pass are requested after the new filter is set.
                gpuImageView.setFilter(gpuImageFilterGroup);
                gpuImageView.requestRender();
                gpuImageView.requestLayout();
            }
        }
    }

    /**
     * Re-applies each item's committed progress as its working value, which undoes unsaved slider
     * moves; each of the seven items triggers a full redraw.
     */
    public void revertAdjustProgress() {
        //revert adjust progress
        for (int i = 0; i < adjustList.size(); i++) {
            AdjustItem adjustItem = adjustList.get(i);
            if (adjustItem != null) {
                // The reset item at index 0 is also applied; its type -1 changes no group but
                // still redraws the pages.
                applyAdjustProgress(i, adjustItem.getProgress());
            }
        }
    }

    /**
     * Commits each item's working value as its saved progress, so later cancels and reverts return
     * to it.
     */
    public void saveAdjustProgress() {
        for (AdjustItem adjustItem : adjustList) {
            if (adjustItem != null) {
                // Null items are skipped.
                adjustItem.setProgress(adjustItem.getTempProgress());
            }
        }
    }

    /**
     * Applies one item's value to every working group and redraws all pages with the committed
     * theme; an out-of-range position or null item does nothing.
     */
    private void applyAdjustProgress(int position, int adjust) {
        if (adjustList == null
                || position < 0
                || position >= adjustList.size()) {
            return;
        }
        AdjustItem adjustItem = adjustList.get(position);
        if (adjustItem == null) {
            return;
        }

        // Only the working value changes here; progress itself changes only in saveAdjustProgress.
        adjustItem.setTempProgress(adjust);
        // 存储当前调整数据
        int type = adjustItem.getType();
        // Every page's group receives the same value for this type, so one slider move changes all
        // pages alike.
        for (GPUImageAdjustFilterGroup group : gpuImageAdjustFilterGroupList) {
            if (group == null) {
                continue;
            }

            switch (type) {
                case AdjustItem.TYPE_BRIGHTNESS:
                    group.setBrightness(adjust);
                    break;
                case AdjustItem.TYPE_CONTRAST:
                    group.setContrast(adjust);
                    break;
                case AdjustItem.TYPE_EXPOSURE:
                    group.setExposure(adjust);
                    break;
                case AdjustItem.TYPE_SATURATION:
                    group.setSaturation(adjust);
                    break;
                case AdjustItem.TYPE_SHARPNESS:
                    group.setSharpness(adjust);
                    break;
                case AdjustItem.TYPE_HUE:
                    group.setHue(adjust);
                    break;
            }
        }
        // 更新所有GPUImageView显示
        Map<Integer, GPUImageView> gpuImageViewMap = componentPager.getGpuImageViewMap();
        // The same chain rebuild as in filterAdjustProgress: committed theme plus the group at the
        // page's index, or a default group.
        for (Map.Entry<Integer, GPUImageView> entry : gpuImageViewMap.entrySet()) {
            int pageIndex = entry.getKey();
            GPUImageView gpuImageView = entry.getValue();
            //需要实时更新，每一次更新都需要重新处理才行
            GPUImageFilter currentFilter = FilterTypeHelper.createGroupFilterBy(previousThemeBean.getGpuImageFilterType());
            // 获取对应页面的调整滤镜组，如果不存在则创建
            GPUImageAdjustFilterGroup gpuImageAdjustFilterGroup =
                    gpuImageAdjustFilterGroupList.size() > pageIndex ?
                            gpuImageAdjustFilterGroupList.get(pageIndex) : new GPUImageAdjustFilterGroup();
            // 创建新的滤镜组并应用到GPUImageView
            GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup(componentPager.getFilterList(currentFilter, gpuImageAdjustFilterGroup));
            gpuImageView.setFilter(gpuImageFilterGroup);
            gpuImageView.requestRender();
        }
        // The pager receives the updated working groups after the views are redrawn.
        componentPager.setAdjustFilterGroups(gpuImageAdjustFilterGroupList);
        if (adjustAdapter != null) {
            adjustAdapter.refreshItem(position);
        }
    }

    /**
     * Copies the six adjustment values into a new group through the setters; a null input gives
     * null.
     */
    private GPUImageAdjustFilterGroup cloneAdjustGroup(GPUImageAdjustFilterGroup original) {
        if (original == null) return null;

        GPUImageAdjustFilterGroup clone = new GPUImageAdjustFilterGroup();

        // 复制所有调整参数
        clone.setBrightness(original.getBrightnessProgress());
        clone.setContrast(original.getContrastProgress());
        clone.setExposure(original.getExposureProgress());
        clone.setSaturation(original.getSaturationProgress());
        clone.setSharpness(original.getSharpnessProgress());
        clone.setHue(original.getHueProgress());

        return clone;
    }

    /**
     * Replaces the committed groups with value copies of the working groups, keeping their order.
     */
    private void backupCurrentAdjustGroups() {
        previousgpuImageAdjustFilterGroupList.clear();
        for (GPUImageAdjustFilterGroup group : gpuImageAdjustFilterGroupList) {
            previousgpuImageAdjustFilterGroupList.add(cloneAdjustGroup(group));
        }
    }

    /**
     * 通用操作状态变更处理
     */
    private void onOperationStatusChange() {
        // Undo and redo buttons are enabled from the history state and are shown or hidden
        // together.
        boolean canUndo = historyManager.canUndo();
        boolean canRedo = historyManager.canRedo();
        // 更新按钮状态
        mActionRevoke.setEnabled(canUndo);
        mActionRecover.setEnabled(canRedo);
        // 显示/隐藏按钮
        if (canUndo | canRedo) {
            // While either action is available the title is hidden so the buttons can take its
            // place.
            mActionRevoke.setVisibility(View.VISIBLE);
            mActionRecover.setVisibility(View.VISIBLE);
            mTitleTv.setVisibility(View.GONE);
        } else {
            mActionRevoke.setVisibility(View.GONE);
            mActionRecover.setVisibility(View.GONE);
            mTitleTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the page's pixel size to the pager; an index out of range or a null bitmap leaves it
     * unchanged.
     */
    public void updatePaperSizeFromBitmapList(List<Bitmap> bitmapList, int index) {
        if (bitmapList != null && index >= 0 && index < bitmapList.size()) {
            Bitmap currentBitmap = bitmapList.get(index);
            if (currentBitmap != null) {
                // Example: a 1200 by 1600 page at index 0 is sent as changePaperSize(1200, 1600,
                // 0).
                componentPager.changePaperSize(currentBitmap.getWidth(), currentBitmap.getHeight(), index);
            }
        }
    }

    /*
     * 设置旋转角度并旋转页面
     * */
    public void onRatio(int r) {
        // The parameter only gates the zero case; each page is still rotated by a fixed 90
        // degrees.
        degree = r;
        Logger.d("onRatio:" + r);
        // A new counter per batch, so a previous batch's count cannot trigger this batch's
        // completion.
        atomicInteger = new AtomicInteger(0);
        // Zero means no rotation: the dialog is closed and no pages change.
        if (r == 0) {
            dismissMessageDialog();
            return;
        }
        // The copy is taken before any task replaces a page, so it holds the original bitmap
        // references.
        rotatePagesBefore = new ArrayList<>(componentPager.getPageList());
        // One rotation call per page view; the completion check later compares against the page
        // list size.
        for (int i = 0; i < componentPager.getGpuImageViewMap().size(); i++) {
            getRotateBitmap(i);//旋转指定图片
        }
    }

    /**
     * Holds the join point for getRotateBitmap; it is built on first call and then reused.
     */
    private volatile aop.AopJoinPoint getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOPField;

    /**
     * Builds the join point once, using double-checked locking on this activity, and then runs it
     * with the page index as its only argument.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "getRotateBitmap")
    public void getRotateBitmap(int i) {
        // The volatile field together with the second check inside the lock makes sure concurrent
        // first calls build only one join point.
        if (getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOPField == null) {
            synchronized (this) {
                if (getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOPField == null) {
                    // The join point names this class, the method, the body method to invoke, and
                    // RotateBitmapInvoker as the handler.
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.gallery.RotateBitmapInvoker", EditPictureActivity.class, "getRotateBitmap", "getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{int.class});
                    joinPoint.setParamNames(new String[]{"i"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.gallery.RotateBitmapInvoker(), false);
                    getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOPField = joinPoint;
                }
            }
        }
        // Passes the page index in an Object array; the rotation itself happens in the body method
        // below.
        getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOPField.joinPointExecute(new Object[]{i}, null);
    }

    /**
     * Rotates one page by 90 degrees in place in the pager's list; the task that completes the
     * batch records history and redraws on the UI thread.
     */
    @annotations.AopAnnotation(keepName = "getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOP")
    public void getRotateBitmap$$3fcff5f6d802b88aead374957215a66f$$AndroidAOP(int i) {
        // A copy of the pages taken before this batch of rotations, saved to history once the last
        // page is done so undo can restore it.
        List<Bitmap> list = rotatePagesBefore;
        // An index past the end of the page list is ignored.
        if (componentPager.getPageList().size() > i) {
            Bitmap bitmap = componentPager.getPageList().get(i);
            //使用安全的判断
            if (bitmap == null || bitmap.isRecycled()) {
                // A null or recycled page is logged and left unchanged.
                Logger.e("BitmapError", "Trying to use a recycled bitmap in getRotateBitmap");
                return;
            }
            // The rotated bitmap replaces the page at the same index, so page order is kept.
            bitmap = BitmapRotateUtil.getRotateBitmap(bitmap, 90.0F);
            componentPager.getPageList().set(i, bitmap);
            // Only the task that brings the count up to the page total runs the completion block;
            // for three pages, the third finished task does.
            if (atomicInteger.incrementAndGet() == componentPager.getPageList().size()) {
                // Dialog, history and pager changes must run on the main thread, so they are
                // posted from the task.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissMessageDialog();
                        //把旋转前的页面列表存入历史记录，用于撤销
                        GPUImageFilterType currentFilterType = previousThemeBean != null ? previousThemeBean.getGpuImageFilterType() : null;
                        FilterConfig currentConfig = new FilterConfig(
                                currentFilterType,
                                list,
                                adjustList,
                                gpuImageAdjustFilterGroupList
                        );
                        // The history entry holds the pre-rotation pages, so undo restores them.
                        historyManager.save(currentConfig);
                        onOperationStatusChange();
                        //滤镜应用完成后恢复调整进度
                        componentPager.setOnFilterAppliedListener(new PDFAdjustPageComponent.OnFilterAppliedListener() {
                            @Override
                            public void onFilterApplied() {
                                revertAdjustProgress();
                            }
                        });
                        // After the pager refreshes, its filter-applied listener calls
                        // revertAdjustProgress to re-apply the committed slider values to the
                        // rotated pages.
                        if (componentPager != null) {
                            componentPager.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * 处理裁剪结果
     *
     * @param data                    裁剪页面返回的数据
     * @param pageBitmapList          当前内存中存储的位图列表
     * @param pdfPageJpegImageAdapter 负责更新 UI 的适配器
     */
    public void handleCropResult(Intent data, List<Bitmap> pageBitmapList, @Nullable PDFAdjustPageComponent pdfPageJpegImageAdapter) {
        // Replaces the given page list with the cropped pages from the result; with null data or a
        // null list nothing changes.
        if (data != null && pageBitmapList != null) {
            // The list is emptied before reading, so pages missing from the result are dropped,
            // not kept.
            pageBitmapList.clear();
            // 获取传递的数据大小
            int size = data.getIntExtra("pdf_bitmap_size", 0);
            // Example: size 3 with no key for index 1 gives two pages, built from the strings at
            // indexes 0 and 2.
            for (int i = 0; i < size; i++) {
                // Unlike the launch, where binders were stored, each result key holds a string
                // that is handed to readBitMapARGB_8888.
                String bitmapBinderKey = data.getExtras().getString("pdf_bitmap_key" + i);
                if (bitmapBinderKey != null) {
                    Bitmap croppedBitmap = BitmapRotateUtil.readBitMapARGB_8888(bitmapBinderKey);
                    //内部会自动扫描，把不需要的边界进行自动裁剪，类似自动扫描
                    croppedBitmap = ImageFilters.autoCropWhiteBorders(croppedBitmap, true);
                    // A page whose read or border trim gives null is left out.
                    if (croppedBitmap != null) {
                        // contains blocks the same bitmap object from being added twice.
                        if (!pageBitmapList.contains(croppedBitmap)) {
                            pageBitmapList.add(croppedBitmap);
                        }
                    }
                }
            }
            // 如果适配器不为空，更新 UI
            if (pdfPageJpegImageAdapter != null) {
                // After new pages are set, the filter-applied listener re-applies the committed
                // slider values, so the cropped pages keep their adjustments.
                pdfPageJpegImageAdapter.setPageList(pageBitmapList);
                pdfPageJpegImageAdapter.setOnFilterAppliedListener(new PDFAdjustPageComponent.OnFilterAppliedListener() {
                    @Override
                    public void onFilterApplied() {
                        revertAdjustProgress();
                    }
                });
                // Each non-null cropped page passes its new size to the pager, because cropping
                // changes the aspect ratio.
                if (!pageBitmapList.isEmpty() && pageBitmapList.size() > 0) {
                    for (int i = 0; i < pageBitmapList.size(); i++) {
                        Bitmap currentBitmap = pageBitmapList.get(i);
                        if (currentBitmap != null) {
                            updatePaperSizeFromBitmapList(pageBitmapList, i);
                        }
                    }
                }
                if (componentPager != null) {
                    componentPager.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The right icon is always shown; it triggers onHandleRightEvent, which saves and closes the
     * screen.
     */
    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }
}

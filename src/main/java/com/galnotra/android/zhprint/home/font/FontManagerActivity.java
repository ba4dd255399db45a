/*
 * Shows font categories beside a font list: the category with id -1 lists fonts cached on the
 * device, and any other category pages fonts from FontManager 20 at a time. initView finds views,
 * wires refresh and state-layout listeners, builds both adapters and shows the loading state;
 * mStateLayout's loading callback fetches categories, selects the first and fills the list.
 * Tapping an undownloaded row starts a download whose callbacks find the row by id and redraw it.
 * The right title button toggles an edit mode with row checkboxes, inert categories, and a bottom
 * component that selects all rows or deletes the selected cached fonts.
 */
package com.galnotra.android.zhprint.home.font;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.FontListDto;
import com.talranex.data.FontListItem;
import com.talranex.data.FontListItemAdapterModel;
import com.talranex.data.FontTypeBean;
import app.locale.LoggerUtils;
import com.talranex.uitils.DensityUtils;
import com.flyjingfish.android_aop_core.annotations.IOThread;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CircleProgressBar;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.FontManager;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.CheckedTextView;
import com.galnotra.android.edit.ui.widget.ChrysanthemumView;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;
import com.galnotra.android.widget.ManagementComponent;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import log.Logger;

import callback.FontListCallback;
import callback.FontTypeCallback;
import callback.TransferCallback;

public class FontManagerActivity extends BaseActivity {

    /**
     * Card handed to ManagementComponent, which reports select-all and delete actions back through
     * its listener.
     */
    private CardView deleteManager;
    private ManagementComponent component;
    private SmartRefreshLayout mRefreshLayout;
    private StateLayout mStateLayout;
    private RecyclerView mCategoryRCV;
    private RecyclerView mListRCV;
    private BaseQuickAdapter mCategoryAdapter;
    private BaseQuickAdapter mListAdapter;
    /**
     * Category rows. loadCategoryData replaces this list with one whose first entry is the
     * local-storage category (id -1), and the click listener indexes this field by position.
     */
    private ArrayList<FontTypeBean> mCategoryList;
    /**
     * Font rows shown by mListAdapter, which was built on this same list, so in-place edits here
     * followed by a notify call redraw it. Each refresh clears it and each page appends to it.
     */
    private ArrayList<FontListItemAdapterModel> mItemList;

    /**
     * Id of the chosen category. -1 selects the local-cache branch of loadLabelTypeList, and since
     * it is also the starting value, a list load before any category tap reads the local cache.
     */
    private int mCategoryTypeId = -1;
    /**
     * One-based page number sent to listFont: refreshListData resets it to 1 and loadMoreListData
     * increments it before each request.
     */
    private int mPageIndex;
    private StateLayout mListStateLayout;
    private FontManager mFontManager;
    /**
     * True while edit mode is on; only onHandleRightEvent flips it.
     */
    private boolean isEditModel = false;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_font_manager_new;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_fontManager);
    }

    @Override
    public String initRightText() {
        return getString(com.talranex.resources.R.string.str_manager_temp);
    }

    @Override
    public void initView() {
        // Views must be found before listeners attach to them, and initManagement runs last
        // because it needs deleteManager from initSelfView.
        initSelfView();
        initListener();
        mFontManager = FontManager.getInstance(mContext);
        initData();

        initManagement();
    }

    private void initManagement() {
        component = new ManagementComponent(deleteManager, mContext);
        component.setOnOperationListener(new ManagementComponent.OnOperationListener() {
            @Override
            public void onAllSelected(boolean isSelect) {
                // An empty list is left alone, so the selected count is not touched.
                if (mItemList.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mItemList.forEach((itemDto) -> {
                            itemDto.setSelected(isSelect);
                        });
                    } else {
                        for (FontListItemAdapterModel itemDto : mItemList) {
                            itemDto.setSelected(isSelect);
                        }
                    }
                    // Every row is redrawn so each checkbox shows the new state, and the reported
                    // count becomes either all rows or zero.
                    mListAdapter.notifyDataSetChanged();
                    component.updateSelectedCount(selectedItemCount());
                }
            }

            @Override
            public void onDelete() {
                deleteConfirm();
            }
        });

    }

    private void deleteConfirm() {
        Dialog deleteConfirmDialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_delete_confirm))
                .setCancel(
                        getString(com.talranex.resources.R.string.str_tip),
                        LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5),
                        (dialog, which) -> {
                            dialog.dismiss();
                        }
                )
                .setSure(
                        getString(com.talranex.resources.R.string.str_sure),
                        LoggerUtils.getApp().getResources().getColor(com.talranex.resources.R.color.app_color),
                        (dialog, which) -> {
                            // Deleting first means the counts pushed to component reflect the rows
                            // left; the component is then hidden and the title's right text is
                            // clicked so its handler runs as for a user tap.
                            dialog.dismiss();
                            handleDeleteFont();
                            component.setAllCount(mItemList.size());
                            component.updateSelectedCount(selectedItemCount());
                            component.dismissComponent();
                            mTitleRightTv.performClick();
                        }
                ).build();
        // With cancel disabled, the dialog closes only through its two buttons.
        deleteConfirmDialog.setCancelable(false);
        deleteConfirmDialog.show();
    }

    /**
     * Works in two passes: the selected rows go to deleteFontCacheFile, then every row whose id
     * matches a selected id is removed, so a row sharing an id with a selected row goes too. A
     * full redraw follows either way.
     */
    private void handleDeleteFont() {
        // 遍历选中的位置和item,操作mFontManager的数据源,关联删除文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<FontListItemAdapterModel> deleteItem = mItemList.stream().filter(FontListItemAdapterModel::isSelected).collect(Collectors.toList());
            mFontManager.deleteFontCacheFile(deleteItem);
            // 过滤出来选中的item 那么就在mItemList中要移除选中的元素
            List<Integer> deleteItemIdList = mItemList.stream()
                    .filter(FontListItemAdapterModel::isSelected)
                    .map(FontListItem::getId)
                    .collect(Collectors.toList());
            // 删除匹配的元素
            mItemList.removeIf(itemModel -> deleteItemIdList.contains(itemModel.getId()));
        } else {
            // The same two lists are built in one loop here, and removal goes through the Iterator
            // because removing from an ArrayList inside a for-each loop throws
            // ConcurrentModificationException.
            List<FontListItemAdapterModel> deleteItems = new ArrayList<>();
            List<Integer> deleteItemIds = new ArrayList<>();
            for (FontListItemAdapterModel item : mItemList) {
                if (item.isSelected()) {
                    deleteItems.add(item);
                    deleteItemIds.add(item.getId());
                }
            }
            mFontManager.deleteFontCacheFile(deleteItems);
            Iterator<FontListItemAdapterModel> iterator = mItemList.iterator();
            while (iterator.hasNext()) {
                FontListItemAdapterModel item = iterator.next();
                if (deleteItemIds.contains(item.getId())) {
                    // 如果元素的 id 在要移除元素的 id 列表中，则从列表中移除该元素
                    iterator.remove();
                }
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Counts rows whose selected flag is set; for example five rows with two ticked give 2. Both
     * branches return the same number.
     */
    private int selectedItemCount() {
        int count = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List<FontListItemAdapterModel> selectData = mItemList.stream().filter(FontListItemAdapterModel::isSelected).collect(Collectors.toList());
            count = selectData.size();

        } else {
            for (FontListItemAdapterModel itemDto : mItemList) {
                if (itemDto.isSelected()) {
                    count++;
                }
            }
        }
        return count;
    }

    private void initSelfView() {
        mRefreshLayout = findViewById(com.talranex.app.common.R.id.act_slp_list_refresh);
        mStateLayout = findViewById(com.talranex.app.common.R.id.act_slp_state_layout);
        mListStateLayout = findViewById(com.talranex.app.common.R.id.act_slp_list_state_layout);
        mCategoryRCV = findViewById(com.talranex.app.common.R.id.act_slp_category_rcv);
        mListRCV = findViewById(com.talranex.app.common.R.id.act_slp_list_rcv);
        deleteManager = findViewById(com.talranex.app.common.R.id.control_delete_bottom);
    }

    private void initListener() {
        // Pull-to-refresh restarts the list at page 1, while load-more asks for the next page.
        mRefreshLayout.setOnRefreshListener(oo2 -> {
            refreshListData();
        });
        mRefreshLayout.setOnLoadMoreListener(oo2 -> {
            loadMoreListData();
        });
        // The outer state layout's loading callback fetches the categories; the inner one reloads
        // only the font list.
        mStateLayout.onLoading((view, o) -> {
            refreshData();
            return null;
        });
        mListStateLayout.onLoading((view, o) -> {
            refreshListData();
            return null;
        });
    }

    private void refreshData() {
        refreshCategoryData();
    }


    private void initData() {
        initLabelCategoryAdapter();
        initLabelTypeListAdapter();
        // Shown last, once both adapters exist, so data brought in by the loading callback has
        // somewhere to land.
        mStateLayout.showLoading();
    }

    /**
     * 加载
     */
    private void refreshCategoryData() {
        loadLabelCategoryData();
    }

    private void initLabelCategoryAdapter() {
        mCategoryList = new ArrayList<>();
        mCategoryAdapter = new BaseQuickAdapter<FontTypeBean, BaseViewHolder>(com.talranex.app.common.R.layout.item_ai_gallery_category, mCategoryList) {

            @Override
            public void convert(@NonNull BaseViewHolder holder, FontTypeBean item) {
                // Checked and enabled state come from the bean, which changeCategoryListItemStatus
                // and onHandleRightEvent set before notifying.
                CheckedTextView checkedTextView = holder.getView(com.talranex.app.common.R.id.text_category);
                checkedTextView.setChecked(item.isSelected());
                checkedTextView.setEnable(item.isEnable());
                checkedTextView.setText(item.getName());

            }
        };
        mCategoryAdapter.setAnimationEnable(true);
        mCategoryAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        mCategoryRCV.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Categories are disabled only while edit mode is on, so taps there are ignored
                // then.
                if (!mCategoryList.get(position).isEnable()) {
                    Logger.w("编辑模式下不处理点击事件");
                    return;
                }
                mCategoryTypeId = mCategoryList.get(position).getId();
                // The right title text is kept only for the local category, whose rows can be
                // deleted; choosing another category clears it and hides the bottom component.
                if (mCategoryTypeId == -1) {
                    setRightText(getString(com.talranex.resources.R.string.str_manager_temp));
                } else {
                    setRightText("");
                    component.dismissComponent();
                }
                onCategoryItemClick(position);
            }
        });
    }


    private void initLabelTypeListAdapter() {
        mItemList = new ArrayList<>();
        mListAdapter = new BaseQuickAdapter<FontListItemAdapterModel, BaseViewHolder>(com.talranex.app.common.R.layout.item_font_new, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, FontListItemAdapterModel fontListItem) {
                ImageView imageView = baseViewHolder.getView(com.talranex.app.common.R.id.iv_font_preview);
                ImageLoaderUtils.loadPaperImage(mContext, fontListItem.getImage(), imageView, com.talranex.resources.R.color.white);
                CheckBox deleteCB = baseViewHolder.getView(com.talranex.app.common.R.id.cb_font_checked);
                ImageView downloadImageView = baseViewHolder.getView(com.talranex.app.common.R.id.iv_download_cloud);
                CircleProgressBar progressBar = baseViewHolder.getView(com.talranex.app.common.R.id.iv_download_progressbar);
                // The checkbox shows only while the row is in edit mode.
                baseViewHolder.setGone(com.talranex.app.common.R.id.cb_font_checked, !fontListItem.isShowDelete());
                // While a download request is starting, only the spinner shows and its animation
                // runs.
                if (fontListItem.isLoading()) {
                    baseViewHolder.setGone(com.talranex.app.common.R.id.iv_download_cloud, true);
                    baseViewHolder.setGone(com.talranex.app.common.R.id.iv_download_progressbar, true);
                    baseViewHolder.setGone(com.talranex.app.common.R.id.loading_progress, false);
                    ChrysanthemumView chrysanthemumView = baseViewHolder.getView(com.talranex.app.common.R.id.loading_progress);
                    chrysanthemumView.startAnimation();
                } else {
                    baseViewHolder.setGone(com.talranex.app.common.R.id.loading_progress, true);
                    // Otherwise the cloud hides once the font is local or has any progress, and
                    // the ring hides at 0 and 100. For example, progress 40 shows only the ring at
                    // 40, and an undownloaded row at 0 shows only the cloud.
                    baseViewHolder.setGone(com.talranex.app.common.R.id.iv_download_cloud, fontListItem.isDownloadLocal() || fontListItem.getProgress() > 0);
                    baseViewHolder.setGone(com.talranex.app.common.R.id.iv_download_progressbar, fontListItem.getProgress() == 0 || fontListItem.getProgress() == 100);
                }


                deleteCB.setChecked(fontListItem.isSelected());
                progressBar.setProgress(fontListItem.getProgress());
            }
        };

        mListRCV.setHasFixedSize(true);
        // With no item animator, each progress notify redraws the row in place instead of
        // animating a change.
        mListRCV.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecycleViewDivider decoration = new RecycleViewDivider(mContext, 0, com.talranex.app.common.R.drawable.decoration_divider);
        mListRCV.addItemDecoration(decoration);
        mListRCV.setLayoutManager(layoutManager);
        mListRCV.setAdapter(mListAdapter);

        // 添加间距装饰器
        MediaGridInset mediaGridInset = new MediaGridInset(1, DensityUtils.dip2px(mContext, 8.0F), false);
        mListRCV.addItemDecoration(mediaGridInset);

        mListAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                handleItemClick(position, (FontListItemAdapterModel) baseQuickAdapter.getItemOrNull(position));
            }
        });
    }

    private void handleItemClick(int position, FontListItemAdapterModel fontListItem) {
        // Positions outside mItemList are logged and ignored.
        if (mItemList != null && position >= 0 && position < mItemList.size()) {
            Logger.d("handleItemClick:" + fontListItem.toString());
            // In edit mode a tap toggles the row's selection and updates the count; otherwise the
            // tap may start a download.
            if (fontListItem.isShowDelete()) {
                mItemList.get(position).setSelected(!fontListItem.isSelected());
                mListAdapter.notifyItemChanged(position);
                component.updateSelectedCount(selectedItemCount());
            } else {
                // A row that is already local or has any progress is ignored. onError resets
                // progress to 0, so a failed row can be tapped again.
                if (fontListItem.isDownloadLocal() || fontListItem.getProgress() != 0) {
                    return;
                } else {
                    if (fontListItem.isLoading()) {
                        Logger.w("loading中 不重复下载");
                        return;
                    }
                    // Loading is marked before the request, so a second tap hits the isLoading
                    // guard above while the row shows its spinner.
                    mItemList.get(position).setLoading(true);
                    mListAdapter.notifyItemChanged(position);
                    downloadFile(fontListItem);
                }

            }
        } else {
            Logger.w("handleItemClick: position=" + position + " 不在当前列表范围");
        }
    }

    /**
     * 更新
     *
     * @param id
     */
    private void updateAdapter(int id, int progress, boolean success) {
        // Finds the first row with this id by linear search; if none matches, for example after
        // the list was cleared for another category, the update is dropped. Any update clears the
        // loading flag. Success marks the row local, while anything else stores the given
        // progress, and then the whole list is redrawn.
        int index = -1;
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).getId() == id) {
                // 找到了索引
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        if (index >= mItemList.size()) {
            // 如果执行到这一行 说明页面可能发生了切换
            Logger.d("出现了id 不在当前RecycleView 可能用户点击下载之后 切换了左侧Tab 而恰好两个Tab 存在同一个id 类型的字体");
            return;
        }
        mItemList.get(index).setLoading(false);
        if (success) {
            // 记录下载状态
            mItemList.get(index).setDownloadLocal(true);
            mListAdapter.notifyDataSetChanged();
        } else {
            mItemList.get(index).setProgress(progress);
            mListAdapter.notifyDataSetChanged();
        }
    }


    private void loadCategoryData(ArrayList<FontTypeBean> data) {
        mStateLayout.showContent();
        // Builds a fresh list with the local-storage entry (id -1) in front of the fetched ones,
        // so an empty or failed fetch still leaves one category.
        mCategoryList = new ArrayList<>();
        FontTypeBean localStorage = FontTypeBean.builder()
                .id(-1)
                .name(getString(com.talranex.resources.R.string.str_local_storage))
                .build();
        mCategoryList.add(localStorage);
        mCategoryList.addAll(data);
        Logger.d("mCategoryList size:" + mCategoryList.size());
        mCategoryAdapter.setList(mCategoryList);
        mCategoryAdapter.notifyDataSetChanged();
        // Highlights position 0 and reloads the list for mCategoryTypeId, which stays -1 until a
        // category is tapped.
        onCategoryItemClick(0);
    }

    private void onCategoryItemClick(int position) {
        // The row is marked before reloading so the highlighted category matches the list being
        // fetched.
        changeCategoryListItemStatus(position);
        refreshListData();
    }

    private void changeCategoryListItemStatus(int position) {
        // Afterwards exactly one category is selected.
        for (FontTypeBean item : mCategoryList) {
            item.setSelected(false);
        }
        mCategoryList.get(position).setSelected(true);
        mCategoryAdapter.notifyDataSetChanged();
    }

    private void loadLabelCategoryData() {
        mFontManager.listFontCategory(new FontTypeCallback() {
            @Override
            public void onData(ArrayList<FontTypeBean> fontTypeBeans) {
                loadCategoryData(fontTypeBeans);
            }

            @Override
            public void onError(String msg) {
                handleLoadCategoryError(msg);
                Logger.w(msg);
                // After showing the error, the column is still built from an empty fetched list,
                // so only the local entry appears.
                loadCategoryData(new ArrayList<>());
            }
        });
    }


    /**
     * 刷新列表数据
     */
    private void refreshListData() {
        // Rows are cleared in place before page 1 is fetched, so download callbacks for old rows
        // then find no match in updateAdapter.
        mPageIndex = 1;
        mItemList.clear();
        loadLabelTypeList();
    }

    /**
     * 加载更多列表数据
     */
    private void loadMoreListData() {
        // Nothing here undoes the increment; the onError callback in loadLabelTypeList steps it
        // back when a page fails.
        mPageIndex++;
        loadLabelTypeList();
    }


    private void loadLabelTypeList() {
        // The local category reads the whole cache in one go with no paging; remote categories
        // turn refresh and load-more on and ask for 20 rows of page mPageIndex.
        if (mCategoryTypeId == -1) {
            // 加载本地数据
            loadLocalCacheFontAsync();
        } else {
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mFontManager.listFont(mPageIndex, 20, mCategoryTypeId, new FontListCallback() {
                @Override
                public void onData(FontListDto data) {
                    Logger.d("data.getPageCount():" + data.getTotal());
                    handleLabelTypeListData(data);
                }

                @Override
                public void onError(String msg) {
                    // A failed page ends the refresh or load-more, and the page that failed is
                    // asked for again next time.
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                    // For example, a failed page 3 sets the index back to 2, so the next load-more
                    // asks for page 3 again; page 1 stays at 1.
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    mListStateLayout.showError(msg);
                }
            });
        }
    }


    /**
     * Appends a non-empty page and compares the row count with the server total. With a total of
     * 45 and pages of 20, load-more stays on after page 2 (40 rows) and ends with no more data
     * after page 3 (45 rows). An empty or null result on page 1 shows the empty state and turns
     * load-more off, while an empty later page ends load-more as failed.
     */
    private void handleLabelTypeListData(FontListDto fontListDto) {
        mRefreshLayout.finishRefresh();
        if (fontListDto != null) {
            List<FontListItem> rows = fontListDto.getRows();
            if (rows != null && rows.size() > 0) {
                // convertDto turns the page's rows into adapter models, which are appended after
                // the rows already shown.
                List<FontListItemAdapterModel> models = mFontManager.convertDto(fontListDto);
                mItemList.addAll(models);
                mListAdapter.setList(mItemList);
                if (mItemList.size() == fontListDto.getTotal()) {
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
            if (mPageIndex == 1) {
                mListStateLayout.showEmpty();
                mRefreshLayout.setEnableLoadMore(false);
            }
        }

    }

    private void handleLoadCategoryError(String msg) {
        // Category errors go to the outer state layout, unlike list errors, which go to
        // mListStateLayout.
        Logger.w("errorMsg:" + msg);
        mStateLayout.showError(msg);
    }


    private void downloadFile(FontListItem fontListItem) {
        // The success and progress callbacks find the row by the id they are given, while onError
        // uses the tapped row's own id.
        mFontManager.downloadFontTTF(fontListItem, new TransferCallback() {
            @Override
            public void onSuccess(int id, String ttfPath) {
                Logger.d("onSuccess:id:" + id + "\tttfPath:" + ttfPath);
                // The 100 passed here is not stored, since on success updateAdapter only marks the
                // row local.
                updateAdapter(id, 100, true);
            }

            @Override
            public void onProgress(int id, int progress) {
                Logger.d("onProgress:id:" + id + "\tprogress:" + progress);
                updateAdapter(id, progress, false);
            }

            // A failed download (its id is -1 when the font's details could not be had) gives the row back its
            // download picture, so it can be tapped again.
            @Override
            public void onError(int id, String errorMsg) {
                Logger.w("onError:id" + id + "\terrorMsg:" + errorMsg);
                updateAdapter(fontListItem.getId(), 0, false);
            }

            @Override
            public void onProgress(int id, int progressRate, long totalSize, long downloadedSize) {
            }
        });
    }


    @Override
    public void onDestroy() {
        // FontManager's font is released before the base class tears the screen down.
        FontManager.getInstance(mContext).releaseFont();
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    public void onHandleRightEvent() {
        // Each press flips edit mode. Turning it on shows the bottom component and disables every
        // category; turning it off reverses both and restores the right text. Every row's
        // showDelete follows the mode, which shows checkboxes and makes row taps toggle selection.
        // Selected flags are left unchanged, and both lists are redrawn at the end.
        super.onHandleRightEvent();
        isEditModel = !isEditModel;
        if (isEditModel) {
            setRightText(getString(com.talranex.resources.R.string.str_complete));
            this.component.showComponent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mCategoryList.stream().forEach((itemDto) -> {
                    itemDto.setEnable(false);
                });
            } else {
                for (FontTypeBean itemDto : mCategoryList) {
                    itemDto.setEnable(false);
                }
            }
        } else {
            setRightText(getString(com.talranex.resources.R.string.str_manager_temp));
            this.component.dismissComponent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mCategoryList.stream().forEach((itemDto) -> {
                    itemDto.setEnable(true);
                });
            } else {
                for (FontTypeBean itemDto : mCategoryList) {
                    itemDto.setEnable(true);
                }
            }
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mItemList.forEach((itemDto) -> {
                itemDto.setShowDelete(isEditModel);
            });
        } else {
            for (FontListItemAdapterModel itemDto : mItemList) {
                itemDto.setShowDelete(isEditModel);
            }
        }


        mCategoryAdapter.notifyDataSetChanged();
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Join point for loadLocalCacheFont. It is built on the first call and then kept, and the
     * volatile field with the synchronized double check means concurrent first calls create only
     * one.
     */
    private volatile aop.AopJoinPoint loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOPField;

    /**
     * Routes the call, with localModels as its only argument, through the join point to the body
     * method below; the MainThread annotation from the AOP library asks for that body to run on
     * the main thread, where views can be touched.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "loadLocalCacheFont")
    void loadLocalCacheFont(List<FontListItemAdapterModel> localModels) {
        if (loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.font.LoadLocalCacheFontInvoker", FontManagerActivity.class, "loadLocalCacheFont", "loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class});
                    joinPoint.setParamNames(new String[]{"localModels"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.font.LoadLocalCacheFontInvoker(), false);
                    loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOPField.joinPointExecute(new Object[]{localModels}, null);
    }

    /**
     * 切换获取本地缓存的字体
     */
    @annotations.AopAnnotation(keepName = "loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOP")
    void loadLocalCacheFont$$4af8e680713a2827bc4120664bb41669$$AndroidAOP(List<FontListItemAdapterModel> localModels) {
        // Rows are appended to mItemList, which refreshListData emptied first, and the component's
        // total becomes the row count.
        Logger.d("loadLocalCacheFont size:" + localModels.size());
        mItemList.addAll(localModels);
        mListAdapter.notifyDataSetChanged();
        component.setAllCount(mItemList.size());
        mRefreshLayout.finishRefresh(true);
        // Load-more is turned off because the cache arrives as one list; an empty cache shows the
        // empty state instead.
        if (!mItemList.isEmpty()) {
            mListStateLayout.showContent();
            mRefreshLayout.setNoMoreData(false);
            mRefreshLayout.setEnableLoadMore(false);
            mListAdapter.notifyDataSetChanged();
        } else {
            mListStateLayout.showEmpty();
        }
    }

    /**
     * Join point for loadLocalCacheFontAsync, created once in the same double-checked way as the
     * one above.
     */
    private volatile aop.AopJoinPoint loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOPField;

    /**
     * Routes the call, which takes no arguments, through its join point; the IOThread annotation
     * asks for the body to run off the main thread.
     */
    @IOThread
    @annotations.AopAnnotation(keepName = "loadLocalCacheFontAsync")
    void loadLocalCacheFontAsync() {
        if (loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOPField == null) {
            synchronized (this) {
                if (loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.zhprint.home.font.LoadLocalCacheFontAsyncInvoker", FontManagerActivity.class, "loadLocalCacheFontAsync", "loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new com.galnotra.android.zhprint.home.font.LoadLocalCacheFontAsyncInvoker(), false);
                    loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOPField = joinPoint;
                }
            }
        }
        loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOPField.joinPointExecute(null, null);
    }

    @annotations.AopAnnotation(keepName = "loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOP")
    void loadLocalCacheFontAsync$$bec67dcc46dd40d924e65a917c6240e8$$AndroidAOP() {
        // readCacheFontList runs here off the main thread, and its result goes to
        // loadLocalCacheFont, which returns to the main thread to update the views.
        loadLocalCacheFont(mFontManager.readCacheFontList());
    }
}

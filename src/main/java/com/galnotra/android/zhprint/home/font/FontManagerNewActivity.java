/*
 * Shows font categories in one list and the fonts of the chosen category in a second list, with
 * downloading and bulk deletion. Categories from the font manager get a local-storage entry with
 * id -1 placed first, and index 0 is selected after each category load. Id -1 reads cached fonts;
 * any other id pages through the server 20 rows at a time using mPageIndex. The right title button
 * toggles an edit mode that shows the bottom ManagementComponent, disables category clicks and
 * shows row checkboxes, and its delete action removes the selected rows after a confirmation
 * dialog. Download callbacks find rows by font id and redraw them.
 */
package com.galnotra.android.zhprint.home.font;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import log.Logger;
import app.locale.LoggerUtils;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.base_lib.widget.CircleProgressBar;
import com.galnotra.android.base_lib.widget.CoolDialog;
import callback.FontTypeCallback;
import com.galnotra.android.callback.OnFontDownloadCallBack;
import callback.FontListCallback;
import com.talranex.data.FontListDto;
import com.talranex.data.FontListItem;
import com.talranex.data.FontListItemAdapterModel;
import com.talranex.data.FontTypeBean;
import com.galnotra.android.edit.ui.utils.FontManager;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.CheckedTextView;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;
import com.galnotra.android.widget.ManagementComponent;
import com.galnotra.android.zhprint.R;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FontManagerNewActivity extends BaseActivity {


    private BaseQuickAdapter mCategoryAdapter;
    private BaseQuickAdapter mListAdapter;
    private RecyclerView mCategoryRCV;
    private RecyclerView mListRCV;
    private FontManager mFontManager;
    /**
     * Page number of the server font list, starting at 1. refreshListData resets it to 1,
     * load-more raises it, and a failed page after the first lowers it again.
     */
    private int mPageIndex;
    /**
     * loadCategoryData replaces this with a new list and hands it to the adapter through setList.
     * Each entry's selected and enable flags drive how its row is drawn.
     */
    private ArrayList<FontTypeBean> mCategoryList;
    /**
     * Backing list for mListAdapter. A refresh clears it and each loaded page is appended, so it
     * holds every page fetched since the last refresh.
     */
    private ArrayList<FontListItemAdapterModel> mItemList;
    /**
     * Id of the selected category. The value -1 marks the local-storage entry, which makes
     * loadLabelTypeList read cached fonts instead of calling the server.
     */
    private int mCategoryTypeId = -1;
    private SmartRefreshLayout mRefreshLayout;
    private StateLayout mStateLayout;
    private StateLayout mListStateLayout;
    private CardView deleteManager;
    /**
     * True while the management controls are shown. Only onHandleRightEvent flips it.
     */
    private boolean isEditModel = false;
    /**
     * Assigned in initManagement, which initView calls last.
     */
    private ManagementComponent component;

    @Override
    public String initTitle() {
        return getString(R.string.str_fontManager);
    }

    @Override
    public String initRightText() {
        return getString(R.string.str_manager_temp);
    }

    @SuppressLint("NewApi")
    @Override
    public void onHandleRightEvent() {
        super.onHandleRightEvent();
        // Entering edit mode shows the bottom controls and disables every category, so category
        // clicks are ignored. Leaving edit mode reverses both. In either case each row's checkbox
        // visibility follows the new mode, and both lists redraw.
        isEditModel = !isEditModel;
        if (isEditModel) {
            setRightText(getString(R.string.str_complete));
            component.showComponent();
            mCategoryList.stream().forEach(item -> item.setEnable(false));
        } else {
            setRightText(getString(R.string.str_manager_temp));
            component.dismissComponent();
            mCategoryList.stream().forEach(item -> item.setEnable(true));
        }
        mItemList.forEach(item -> item.setShowDelete(isEditModel));
        mCategoryAdapter.notifyDataSetChanged();
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // Views must be found before listeners attach to them. The listeners call refreshData and
        // refreshListData, which rely on the adapters and lists that initData creates.
        initSelfView();
        initListener();
        mFontManager = FontManager.getInstance(mContext);
//        手动加载字体
        FontManager.getInstance(mContext).listFont(1, Integer.MAX_VALUE, 0, null);
        initData();
        initManagement();
    }

    @SuppressLint("NewApi")
    private void initManagement() {
        component = new ManagementComponent(deleteManager, mContext);
        component.setOnOperationListener(new ManagementComponent.OnOperationListener() {


            @Override
            public void onAllSelected(boolean selected) {
                // Selects or clears every row, then reports the new selected count. With an empty
                // list nothing changes and the count is not updated.
                if (mItemList.size() > 0) {
                    mItemList.forEach(item -> item.setSelected(selected));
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

    private void initSelfView() {
        mRefreshLayout = findViewById(R.id.act_slp_list_refresh);
        mStateLayout = findViewById(R.id.act_slp_state_layout);
        mListStateLayout = findViewById(R.id.act_slp_list_state_layout);
        mCategoryRCV = findViewById(R.id.act_slp_category_rcv);
        mListRCV = findViewById(R.id.act_slp_list_rcv);
        deleteManager = findViewById(R.id.control_delete_bottom);
    }

    private void initListener() {
        // Pull-to-refresh restarts the font list at page 1. Load-more asks for the next page.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> refreshListData());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreListData());
        // The outer state layout's loading callback reloads the categories. The list state
        // layout's callback reloads the font list from page 1.
        mStateLayout.onLoading((view, stateLayout) -> {
            refreshData();
            return null;
        });
        mListStateLayout.onLoading((view, stateLayout) -> {
            refreshListData();
            return null;
        });
    }

    private void initLabelCategoryAdapter() {
        mCategoryList = new ArrayList<>();
        mCategoryAdapter = new BaseQuickAdapter<FontTypeBean,
                BaseViewHolder>(R.layout.item_ai_gallery_category, mCategoryList) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, FontTypeBean item) {
                // Each category row mirrors its bean's selected and enable flags. Changing those
                // flags and notifying the adapter is how selection and edit mode become visible.
                CheckedTextView tv = holder.getView(R.id.text_category);
                tv.setChecked(item.isSelected());
                tv.setEnable(item.isEnable());
                tv.setText(item.getName());
            }

        };

        mCategoryAdapter.setAnimationEnable(true);
        mCategoryAdapter.setAnimationWithDefault(
                BaseQuickAdapter.AnimationType.SlideInLeft);

        mCategoryRCV.setAdapter(mCategoryAdapter);
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Categories are disabled in edit mode, so the click is dropped and nothing
                // reloads.
                if (!mCategoryList.get(position).isEnable()) {
                    Logger.w("编辑模式下不处理点击事件");
                    return;
                }
                mCategoryTypeId = mCategoryList.get(position).getId();
                // Only the local-storage entry (-1) keeps the manage button text. Choosing a
                // server category clears the text and hides the bottom controls.
                if (mCategoryTypeId == -1) {
                    setRightText(getString(R.string.str_manager_temp));
                } else {
                    setRightText("");
                    component.dismissComponent();
                }
                onCategoryItemClick(position);
            }
        });
    }

    /**
     * Marks the clicked row as selected, then reloads fonts for the id that mCategoryTypeId holds
     * at that moment.
     */
    private void onCategoryItemClick(int position) {
        changeCategoryListItemStatus(position);
        refreshListData();
    }

    /**
     * Single selection: the flag is cleared on all categories before it is set on the clicked one.
     * The position must be a valid index into mCategoryList.
     */
    private void changeCategoryListItemStatus(int position) {
        for (FontTypeBean item : mCategoryList) {
            item.setSelected(false);
        }
        mCategoryList.get(position).setSelected(true);
        mCategoryAdapter.notifyDataSetChanged();
    }


    private void initLabelTypeListAdapter() {
        mItemList = new ArrayList<>();

        mListAdapter =
                new BaseQuickAdapter<FontListItemAdapterModel, BaseViewHolder>(
                        R.layout.item_font_new, mItemList) {
                    @Override
                    public void convert(@NonNull BaseViewHolder baseViewHolder,
                                        FontListItemAdapterModel model) {
                        ImageView font_preview = baseViewHolder.getView(R.id.iv_font_preview);

                        ImageLoaderUtils.loadPaperImage(mContext, model.getImage(), font_preview, com.just.agentweb.R.color.white);
                        CheckBox font_checked = baseViewHolder.getView(R.id.cb_font_checked);
                        ImageView cloud = baseViewHolder.getView(R.id.iv_download_cloud);
                        CircleProgressBar circleProgressBar = baseViewHolder.getView(R.id.iv_download_progressbar);
                        // The checkbox shows only in edit mode. The cloud icon shows only for a
                        // font that is neither local nor downloading. The progress bar shows only
                        // for progress strictly between 0 and 100. For example, a non-local font
                        // at progress 40 hides the cloud and shows the bar at 40, while the same
                        // font at progress 0 shows the cloud and hides the bar.
                        baseViewHolder.setGone(R.id.cb_font_checked, !model.isShowDelete());
                        baseViewHolder.setGone(R.id.iv_download_cloud, model.isDownloadLocal() || model.getProgress() > 0);
                        baseViewHolder.setGone(R.id.iv_download_progressbar, model.getProgress() == 0 || model.getProgress() == 100);

                        font_checked.setChecked(model.isSelected());
                        circleProgressBar.setProgress(model.getProgress());


                    }
                };

        mListRCV.setHasFixedSize(true);


        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        RecycleViewDivider itemDecoration = new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.decoration_divider);
        mListRCV.addItemDecoration(itemDecoration);

        mListRCV.setLayoutManager(gridLayoutManager);
        mListRCV.setAdapter(mListAdapter);
        // Adds 8 dp of spacing, converted to pixels, for a single column, on top of the divider
        // added above.
        mListRCV.addItemDecoration(new MediaGridInset(1, SizeUtils.dip2px(mContext, 8), false));

        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A row still shown after a refresh cleared the list has no font behind it.
                if (position < mItemList.size()) {
                    handleItemClick(position, mItemList.get(position));
                }
            }
        });
    }

    private void deleteConfirm() {
        // The dialog cannot be cancelled from outside. The cancel button only closes it, and only
        // the sure button deletes.
        Dialog dialog = new CoolDialog.Builder(mContext)
                .setTitle(getString(R.string.str_tip))
                .setMessage(getString(R.string.str_delete_confirm))
                .setCancel(getString(R.string.str_tip), LoggerUtils.getApp().getResources().getColor(com.alsarel.printer.R.color.color_B5B5B5), (di, i) -> di.dismiss())
                .setSure(getString(R.string.str_sure), LoggerUtils.getApp().getResources().getColor(com.alsarel.printer.R.color.app_color), (di, i) -> {
                    di.dismiss();
                    handleDeleteFont();
                    // handleDeleteFont has already removed the rows, so the total is the list size
                    // after deletion. Every selected row is gone by then, so the selected count
                    // sent here is 0.
                    component.setAllCount(mItemList.size());
                    component.updateSelectedCount(selectedItemCount());
                })
                .build();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initData() {
        initLabelCategoryAdapter();
        initLabelTypeListAdapter();
        // The onLoading callback that initListener set on this layout is the one that reloads
        // categories.
        mStateLayout.showLoading();
    }

    private void refreshData() {
        refreshCategoryData();
    }


    private void refreshCategoryData() {
        loadLabelCategoryData();
    }

    private void refreshListData() {
        // Paging resets and the backing list empties before loading, so each refresh rebuilds the
        // list from page 1. The adapter is told about the change only when data arrives, or when
        // the cache is non-empty.
        mPageIndex = 1;
        mItemList.clear();
        loadLabelTypeList();
    }

    private void loadMoreListData() {
        // The page number is raised before the request; a failed load-more lowers it again.
        mPageIndex++;
        loadLabelTypeList();
    }


    private void loadLabelCategoryData() {

        // Both outcomes end in loadCategoryData. On error the error state is shown first, and then
        // an empty list still yields a one-entry category list holding local storage.
        // loadCategoryData calls showContent, which switches the outer layout to content.
        mFontManager.listFontCategory(new FontTypeCallback() {
            @Override
            public void onData(ArrayList<FontTypeBean> data) {
                loadCategoryData(data);
            }

            @Override
            public void onError(String errorMsg) {
                handleLoadCategoryError(errorMsg);
                Logger.w(errorMsg);
                loadCategoryData(new ArrayList<>());

            }
        });

    }

    private void loadCategoryData(ArrayList<FontTypeBean> data) {
        mStateLayout.showContent();
        // Rebuilds the list with local storage (id -1) at index 0 followed by the fetched
        // categories; for example, 3 fetched categories give 4 entries. mCategoryTypeId starts at
        // -1, so the first load selects index 0 and shows cached fonts.
        mCategoryList = new ArrayList<>();
        FontTypeBean localStorage = FontTypeBean.builder()
                .id(-1)
                .name(getString(R.string.str_local_storage))
                .build();
        mCategoryList.add(localStorage);
        mCategoryList.addAll(data);
        Logger.d("mCategoryList size:" + mCategoryList.size());
        mCategoryAdapter.setList(mCategoryList);
        mCategoryAdapter.notifyDataSetChanged();
        onCategoryItemClick(0);
    }

    private void handleLoadCategoryError(String errorMsg) {
        Logger.w("errorMsg:" + errorMsg);
        mStateLayout.showError(errorMsg);
    }


    private void handleItemClick(int position, FontListItemAdapterModel item) {
        Logger.d("handleItemClick:" + item.toString());
        // In edit mode a tap toggles the row's selection and updates the selected count. Otherwise
        // a download starts only for a font that is not local and has progress 0, so taps on a
        // local font or on one already downloading do nothing.
        if (item.isShowDelete()) {
            mItemList.get(position).setSelected(!item.isSelected());
            mListAdapter.notifyItemChanged(position);
            component.updateSelectedCount(selectedItemCount());
        } else {
            if (!item.isDownloadLocal() && item.getProgress() == 0) {
                downloadFile(item);
            }
        }

    }

    private void loadLabelTypeList() {
        // The local branch reads the cache with no paging. Any other id requests page mPageIndex
        // with 20 rows, and first turns refresh and load-more back on, because the local branch
        // may have turned them off.
        if (mCategoryTypeId == -1) {
            loadLocalCacheFont();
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
                public void onError(String errorMsg) {
                    // A failed page ends the refresh or load-more, and the page that failed is
                    // asked for again next time.
                    mRefreshLayout.finishRefresh(false);
                    mRefreshLayout.finishLoadMore(false);
                    if (mPageIndex > 1) {
                        mPageIndex--;
                    }
                    mListStateLayout.showError(errorMsg);
                }
            });
        }
    }


    private void handleLabelTypeListData(FontListDto data) {
        // Appends the converted rows, then compares the accumulated size with data.getTotal(). For
        // a total of 45, pages of 20 give sizes of 20, 40 and then 45, and only the third page
        // marks no more data. An empty or null first page shows the empty state and disables
        // load-more. An empty later page ends load-more as failed.
        mRefreshLayout.finishRefresh();
        if (data != null) {
            List<FontListItem> rows = data.getRows();

            if (rows != null && rows.size() > 0) {
                List<FontListItemAdapterModel> list = mFontManager.convertDto(data);
                mItemList.addAll(list);
                mListAdapter.setList(mItemList);
                int total = data.getTotal();
                if (mItemList.size() == total) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                    // Clears any earlier no-more-data state so the footer can load again.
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

    private void downloadFile(FontListItem fontListItem) {
        // Progress and success find their row by the id the callback reports. An error uses the
        // requested item's id and resets its progress to 0, which shows the cloud again and hides
        // the bar.
        mFontManager.downloadFontTTF(fontListItem, new OnFontDownloadCallBack() {
            @Override
            public void onProgress(int id, int progress) {
                Logger.d("onProgress:id:" + id + "\tprogress:" + progress);
                updateAdapter(id, progress, false);
            }

            @Override
            public void onSuccess(int id, String ttfPath) {
                Logger.d("onSuccess:id:" + id + "\tttfPath:" + ttfPath);
                // The success branch of updateAdapter sets only the local flag, so the 100 passed
                // here is not stored as progress.
                updateAdapter(id, 100, true);
            }

            @Override
            public void onError(int id, String errorMsg) {
                Logger.w("onError:id" + id + "\terrorMsg:" + errorMsg);
                updateAdapter(fontListItem.getId(), 0, false);
            }
        });
    }

    private void updateAdapter(int id, int progress, boolean isDownloadLocalSuccess) {
        // Searches linearly for the first row with the id. It returns without change when no row
        // matches, for example when a refresh or a category change cleared the list during a
        // download.
        int index = -1;
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).getId() == id) {
                index = i;
                break;
            }
        }
        if (index < 0) return;
        if (isDownloadLocalSuccess) {
            mItemList.get(index).setDownloadLocal(true);
            mListAdapter.notifyItemChanged(index);
        } else {
            mItemList.get(index).setProgress(progress);
            mListAdapter.notifyItemChanged(index);
        }

    }

    private void loadLocalCacheFont() {

        // Appends cached fonts to the list that refreshListData has just cleared, and reports the
        // total to the bottom controls.
        List<FontListItemAdapterModel> list = mFontManager.readCacheFontList();
        mItemList.addAll(list);
        component.setAllCount(mItemList.size());
        // Refresh, load-more and the adapter notification happen only when the cache has fonts.
        // With none, the empty state shows and the refresh flags keep their previous values.
        if (!mItemList.isEmpty()) {
            mListStateLayout.showContent();
            mRefreshLayout.finishLoadMoreWithNoMoreData();
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
            mListAdapter.notifyDataSetChanged();

        } else {
            mListStateLayout.showEmpty();

        }

    }


    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_font_manager_new;
    }

    @SuppressLint("NewApi")
    private void handleDeleteFont() {

        // Deletes the cache files of the selected rows first. It then removes every row whose id
        // matches a selected row, so rows sharing an id go too; for example, selected ids 3 and 7
        // remove all rows with id 3 or 7.
        List<FontListItemAdapterModel> collect = mItemList.stream().filter(FontListItemAdapterModel::isSelected)
                .collect(Collectors.toList());
        mFontManager.deleteFontCacheFile(collect);
        List<Integer> removeList = mItemList.stream().filter(FontListItemAdapterModel::isSelected)
                .map(FontListItem::getId)
                .collect(Collectors.toList());
        mItemList.removeIf(item -> removeList.contains(item.getId()));

        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the rows whose selected flag is set. It runs after each selection change and after
     * deletion to update the bottom bar's count.
     */
    private int selectedItemCount() {
        List<FontListItemAdapterModel> collect = mItemList.stream().filter(FontListItemAdapterModel::isSelected)
                .collect(Collectors.toList());
        return collect.size();
    }
}

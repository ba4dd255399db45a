/*
 * Shows the user's favorited AI photo edits as a paged two-column grid, with pull-to-refresh,
 * load-more and a multi-select mode for removing favorites. A refresh resets the page counter to 1
 * and clears the shared item list. Each page request for ten items then appends its rows to that
 * same list, which also backs the adapter. Selection is held in each item's selected flag, and
 * checkIfAllSelected recomputes the select-all icon, the delete button color and the count label
 * after every change. Removal goes through a confirmation dialog and a helper request, followed by
 * a fresh refresh; results returned from the detail screen remove or unselect items locally.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.NewAigcPhotoFavoritesListDTO;
import com.talranex.data.PhotoFavoritesRequest;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import refreshlistener.LoadMoreListener;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import http.AppHttp;

import app.api.ApiUrls;

import app.material.MultipleModeListener;

/**
 * 我的收藏 - AI 修图列表。
 */
public class CollectionAIEditFragment extends CollectionBaseFragment implements View.OnClickListener, MultipleModeListener {

    private StateLayout stateLayout;
    private LinearLayout llNoContent;
    private CardView mCvFileControl;
    private RecyclerView recyclerView;
    private TextView mTvDelete;
    private TextView btnSelectAll;
    private SmartRefreshLayout refreshLayout;

    private ImageView mIvFileControl;
    /**
     * Built in initAdapter over mItemList, so changes to mItemList followed by a notify call are
     * what the grid shows.
     */
    private BaseQuickAdapter<PhotoFavoritesRequest, BaseViewHolder> adapter;
    private int mPosition = -1;
    /**
     * True while checkboxes are shown and taps toggle selection instead of opening the detail
     * screen; set by onMultipleModeChanged and cleared when the list turns out empty.
     */
    private boolean isMultiple = false;
    /**
     * Single source of rows for the adapter, paging, selection counts and deletion; it is cleared
     * on refresh and appended to on each successful page.
     */
    private List<PhotoFavoritesRequest> mItemList = new ArrayList<>();

    private String mIntentFrom;
    /**
     * One-based page number sent as pageNo; it is incremented before a load-more and rolled back
     * when that page request fails.
     */
    private int mPageIndex = 1;

    /**
     * Registered at field initialization because activity-result launchers must be registered
     * before the fragment is started, not lazily on click.
     */
    private final ActivityResultLauncher<Intent> paintInfoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Only result code 1001 carries the id lists; any other code, including a plain
                // back press, leaves the grid untouched.
                if (result.getResultCode() == 1001) {
                    Intent data = result.getData();
                    if (data == null) {
                        return;
                    }
                    // Either extra may be missing; handleItemUpdates treats a null list as empty.
                    handleItemUpdates(
                            data.getIntegerArrayListExtra("extra_ai_paint_delete_ids"),
                            data.getIntegerArrayListExtra("extra_unselect_ids"));
                }
            });

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Views come from the layout set in onCreateView, so this runs after setContentView has
        // inflated fragment_collection_list.
        refreshLayout = view.findViewById(com.talranex.app.common.R.id.ft_refresh);
        stateLayout = view.findViewById(com.talranex.app.common.R.id.state_layout);
        recyclerView = view.findViewById(com.talranex.app.common.R.id.recycler_view);
        llNoContent = view.findViewById(com.talranex.app.common.R.id.no_content);
        mCvFileControl = view.findViewById(com.talranex.app.common.R.id.cv_file_control);
        mIvFileControl = view.findViewById(com.talranex.app.common.R.id.iv_file_control);
        mTvDelete = view.findViewById(com.talranex.app.common.R.id.tv_delete);
        btnSelectAll = view.findViewById(com.talranex.app.common.R.id.btn_select_all);

        mTvDelete.setOnClickListener(this);

        // The adapter must exist before any refresh path runs, because doRefreshAction calls
        // adapter.notifyDataSetChanged.
        initAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                doRefreshAction();
            }
        });
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreListData();
            }
        });

        // The state layout's retry/loading action reuses the same refresh path as pull-to-refresh.
        stateLayout.onLoading((loadingView, param) -> {
            doRefreshAction();
            return null;
        });
        // Starts the first load through the refresh header's auto-refresh, so the page 1 request
        // goes through the onRefresh listener wired above.
        refreshLayout();

        CardView cvBirthChart = view.findViewById(com.talranex.app.common.R.id.act_birth_chart);
        cvBirthChart.setVisibility(View.GONE);
    }

    private void initAdapter() {
        // Two vertical columns with staggered heights, so images of differing aspect ratios pack
        // without gaps.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<PhotoFavoritesRequest, BaseViewHolder>(com.talranex.app.common.R.layout.item_collection, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, PhotoFavoritesRequest item) {
                ImageView img = holder.getView(com.talranex.app.common.R.id.image_view);
                // The tag marks which item this recycled view currently shows; the async bitmap
                // callback below compares against it.
                img.setTag(item);
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), item.getImage(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // If the holder was rebound to another item before the image finished
                        // loading, the stale bitmap is dropped instead of overwriting the newer
                        // image.
                        if (img.getTag() == item) {
                            img.setImageBitmap(resource);
                        }
                    }
                });

                CheckBox checkBox = holder.getView(com.talranex.app.common.R.id.image_check);
                // The old listener is removed before setChecked; otherwise restoring the checked
                // state on a recycled view would fire the previous item's listener and flip that
                // item's selection.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(item.isSelected());
                if (isMultiple) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                holder.getView(com.talranex.app.common.R.id.image_vip).setVisibility(item.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                // Checkbox taps write straight into the item, so selection survives recycling and
                // scrolling.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.setSelected(isChecked);
                    checkIfAllSelected();
                });
            }
        };

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            mPosition = position;
            PhotoFavoritesRequest item = mItemList.get(position);
            // In multi-select mode a tap only toggles selection and redraws that one cell; the
            // detail screen is opened only outside it.
            if (isMultiple) {
                item.setSelected(!item.isSelected());
                adapter1.notifyItemChanged(position);
                checkIfAllSelected();
            } else {
                if (item != null) {
                    // The detail activity is started through paintInfoLauncher so its deleted and
                    // unselected id lists return to handleItemUpdates.
                    Intent intent = new Intent(getContext(), AIPhotoEditingPaintInfoActivity.class);
                    intent.putExtra("extra_ai_paint_id", item.getId());
                    intent.putExtra("extra_ai_paint_output_image", item.getImage());
                    intent.putExtra("extra_ai_paint_img_describe", item.getImgDescribe());
                    intent.putExtra("extra_ai_paint_is_cancel", 1);
                    paintInfoLauncher.launch(intent);
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter1, @NonNull View view, int position) {
                // Guards against positions beyond the list, for example a header or footer slot,
                // which are left to the default handling by returning false.
                int pageContentDataSize = mItemList.size();
                if (position < pageContentDataSize) {
                    CollectionMainActivity mainActivity = (CollectionMainActivity) requireActivity();
                    mainActivity.setMainRightImageIcon(com.talranex.resources.R.mipmap.icon_cancel);
                    mCvFileControl.setVisibility(View.VISIBLE);
                    PhotoFavoritesRequest item = mItemList.get(position);
                    // A long press enters multi-select through the host activity and also toggles
                    // the pressed item, so it starts out selected.
                    mainActivity.setMultipleMode(true);
                    item.setSelected(!item.isSelected());
                    checkIfAllSelected();
                    // A full rebind is needed here, not a single-item change, because every
                    // visible cell must now show its checkbox.
                    adapter1.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });

        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        refreshLayout();
    }

    private void refreshLayout() {
        if (refreshLayout != null) {
            // Posting defers autoRefresh until the layout has been attached and measured, so the
            // header animation can run even when called from onViewCreated.
            refreshLayout.post(() -> refreshLayout.autoRefresh());
        }
    }

    private void doRefreshAction() {
        // Offline, no request is made: the list keeps its current contents, the error state is
        // shown, and the refresh header is closed as failed.
        if (NetworkUtils.isNetworkConnected() == false) {
            ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
            stateLayout.showEmpty();
            stateLayout.showError(getString(com.talranex.resources.R.string.xb_FailToConnect));
            stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
            refreshLayout.finishRefresh(false);
            return;
        }
        // Page reset and list clear happen before the request so the page 1 rows replace the old
        // ones instead of being appended after them.
        mPageIndex = 1;
        mItemList.clear();
        adapter.notifyDataSetChanged();
        loadAIPictureCollection();
        llNoContent.setVisibility(View.GONE);
    }

    private void loadAIPictureCollection() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mPageIndex);
        // Fixed page size of 10; hasMore is decided by comparing the accumulated size with the
        // server's total, not by this number.
        params.put("pageSize", 10);

        AppHttp
                .getAppRequest()
                .post(ApiUrls.AIGC_MyFavoritePhotoEditList, params, new AppDataBeanConvert(NewAigcPhotoFavoritesListDTO.class),
                        new IAppRequestCallBack<NewAigcPhotoFavoritesListDTO>() {
                            @Override
                            public void OnRequestError(String message) {
                                // A failed first page becomes a full-screen error; a failed later
                                // page only closes the footer and undoes the increment from
                                // loadMoreListData, so page 3 failing sets mPageIndex back to 2
                                // and the next load-more asks for 3 again.
                                if (mPageIndex == 1) {
                                    stateLayout.showEmpty();
                                    stateLayout.showError(message);
                                    stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
                                    refreshLayout.finishRefresh(false);
                                } else {
                                    refreshLayout.finishLoadMore(false);
                                    mPageIndex--;
                                }
                            }

                            @Override
                            public void OnRequestFailure(AppResponse error) {
                                // Same handling as OnRequestError, using the message from the
                                // failed response.
                                if (mPageIndex == 1) {
                                    stateLayout.showEmpty();
                                    stateLayout.showError(error.getMsg());
                                    stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
                                    refreshLayout.finishRefresh(false);
                                } else {
                                    refreshLayout.finishLoadMore(false);
                                    mPageIndex--;
                                }
                            }

                            @Override
                            public void OnRequestSuccess(NewAigcPhotoFavoritesListDTO response) {
                                // The fragment is checked before posting and again inside the
                                // posted block because it can be detached between the callback and
                                // the UI-thread run, and requireActivity would then throw.
                                if (!isAdded()) {
                                    return;
                                }
                                requireActivity().runOnUiThread(() -> {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    stateLayout.showContent();
                                    handleLabelTypeListData(response);
                                    ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                                });
                            }
                        });
    }

    private void loadMoreListData() {
        // Incremented before the request so loadAIPictureCollection sends the next page; the error
        // callbacks decrement it on failure.
        mPageIndex++;
        loadAIPictureCollection();
        llNoContent.setVisibility(View.GONE);
    }

    private void handleLabelTypeListData(NewAigcPhotoFavoritesListDTO response) {
        // Called on every success, including load-more, so a pending pull-to-refresh header is
        // closed whichever path started the request.
        refreshLayout.finishRefresh();
        if (response != null) {
            List<PhotoFavoritesRequest> list = response.getRows();
            if (list != null && !list.isEmpty()) {
                mItemList.addAll(list);
                checkIfAllSelected();
                int total = response.getTotal();
                // For example, with a total of 23, pages of 10, 10 and 3 grow the list to 10, 20
                // and then 23, and only the third response marks no more data.
                if (mItemList.size() == total) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    refreshLayout.setNoMoreData(false);
                }
                refreshLayout.setEnableLoadMore(true);
                llNoContent.setVisibility(View.GONE);
                if (isMultiple) {
                    mCvFileControl.setVisibility(View.VISIBLE);
                } else {
                    mCvFileControl.setVisibility(View.GONE);
                }
            } else {
                // An empty page leaves multi-select mode; on page 1 it shows the no-content view
                // and disables load-more, and on later pages it only closes the footer as failed.
                isMultiple = false;
                if (mPageIndex == 1) {
                    refreshLayout.setEnableLoadMore(false);
                    llNoContent.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                if (mCvFileControl.getVisibility() == View.VISIBLE) {
                    mCvFileControl.setVisibility(View.GONE);
                }
            }
            // Runs after the multi-select flag may have been cleared above, so the right icon
            // reflects the final mode and item count.
            updateRightIconIfNeeded();
            adapter.notifyDataSetChanged();
        } else if (mPageIndex == 1) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    private void checkIfAllSelected() {
        // An empty list cannot be in multi-select, so the control bar is hidden, the flag is
        // cleared and the activity's right icon is reset with resource 0.
        if (mItemList == null || mItemList.isEmpty()) {
            mCvFileControl.setVisibility(View.GONE);
            isMultiple = false;
            CollectionMainActivity mainActivity = (CollectionMainActivity) requireActivity();
            mainActivity.setMainRightImageIcon(0);
            return;
        }

        boolean allSelected = true;
        boolean anySelected = false;

        // One pass computes both flags: with three items and one selected, allSelected is false
        // and anySelected is true.
        for (PhotoFavoritesRequest item : mItemList) {
            if (item.isSelected()) {
                anySelected = true;
            } else {
                allSelected = false;
            }
        }

        if (allSelected) {
            mIvFileControl.setImageResource(com.talranex.resources.R.mipmap.icon_selected);
        } else {
            mIvFileControl.setImageResource(com.talranex.resources.R.mipmap.unselected);
        }

        // The delete button color signals whether a deletion would act on anything; onClick itself
        // ignores taps with nothing selected.
        if (anySelected) {
            mTvDelete.setBackgroundColor(ContextCompat.getColor(requireContext(), com.talranex.resources.R.color.color_fe0000));
        } else {
            mTvDelete.setBackgroundColor(ContextCompat.getColor(requireContext(), com.talranex.resources.R.color.color_F09797));
        }

        int selectedCount = getSelectedCount(mItemList);
        updateSelectAllLabel(selectedCount);
    }

    private void updateSelectAllLabel(int selectedCount) {
        // With no selection the plain label is shown; otherwise the count is formatted into
        // str_select_all_with_count.
        if (selectedCount <= 0) {
            btnSelectAll.setText(com.talranex.resources.R.string.str_select_all);
        } else {
            btnSelectAll.setText(getString(com.talranex.resources.R.string.str_select_all_with_count, selectedCount));
        }
    }

    private int getSelectedCount(List<PhotoFavoritesRequest> templates) {
        int count = 0;
        for (PhotoFavoritesRequest item : templates) {
            // Null entries are skipped rather than counted or dereferenced.
            if (item != null && item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The ids are captured at the time of the tap; the list is not read again when the user
     * confirms.
     */
    public void showConfirmCancelCollectionDialog(List<Integer> selectedIds) {
        Dialog coolDialog = new CoolDialog.Builder(requireActivity())
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The request helper drives the host activity's progress dialog through
                        // the FavoriteDialogView callbacks passed below.
                        AigcRequestHelper.getInstance().cancelAIGCFavorite(selectedIds, new AigcRequestHelper.BooleanResultCallback() {
                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showLong(getString(com.talranex.resources.R.string.str_cancel_failed));
                            }

                            @Override
                            public void onSuccess(boolean bool) {
                                ToastUtils.showLong(ContextUtils.getContext().getString(com.talranex.resources.R.string.str_cancel_successfully));
                                // After a successful removal, the grid is reloaded from page 1
                                // rather than patched locally, and the other collection tabs are
                                // told to refresh through the host activity.
                                refreshLayout();
                                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                                    recyclerView.smoothScrollToPosition(0);
                                }
                                if (getActivity() instanceof CollectionMainActivity) {
                                    ((CollectionMainActivity) getActivity()).finishWithRefreshMaterial();
                                    ((CollectionMainActivity) getActivity()).notifyAllCollectionNeedRefresh();
                                }
                            }
                        }, new AigcRequestHelper.FavoriteDialogView() {
                            @Override
                            public void showFavoriteMessageDialog() {
                                ((CollectionMainActivity) requireActivity()).showMessageDialog();
                            }

                            @Override
                            public void dismissFavoriteMessageDialog() {
                                ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                            }

                            @Override
                            public void showFavoriteFailMessageDialog(String message) {
                                ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                            }
                        });
                    }
                })
                .build();
        // Outside touches do not close the dialog, but back still cancels it because it stays
        // cancelable.
        coolDialog.setCanceledOnTouchOutside(false);
        coolDialog.setCancelable(true);
        coolDialog.show();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(com.talranex.app.common.R.layout.fragment_collection_list);
    }

    @Override
    public void onMultipleModeChanged(boolean isMultipleModeShow) {
        // Every visible cell is rebound so checkbox visibility follows the new mode, and the
        // delete/select-all bar follows it too.
        isMultiple = isMultipleModeShow;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (isMultipleModeShow) {
            mCvFileControl.setVisibility(View.VISIBLE);
        } else {
            mCvFileControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int v_id = v.getId();
        if (v_id == com.talranex.app.common.R.id.tv_delete) {
            List<Integer> selectedIds = new ArrayList<>();
            // Collects ids of all selected items; if none are selected, no dialog is shown.
            for (PhotoFavoritesRequest item : mItemList) {
                if (item.isSelected()) {
                    selectedIds.add(item.getId());
                }
            }
            if (!selectedIds.isEmpty()) {
                showConfirmCancelCollectionDialog(selectedIds);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    private void updateRightIconIfNeeded() {
        // && binds tighter than ||, so the icon is updated when a controller exists and
        // multi-select is off, or whenever the list is empty, even if the controller is null.
        if (mainRightIconController != null && !isMultiple || getItemCount() <= 0) {
            updateRightIcon();
        }
    }

    private void handleItemUpdates(List<Integer> deletedIds, List<Integer> unselectedIds) {
        List<PhotoFavoritesRequest> data = adapter.getData();
        if (data.isEmpty()) {
            return;
        }
        Set<Integer> deleteSet = deletedIds != null ? new HashSet<>(deletedIds) : new HashSet<>();
        Set<Integer> unselectSet = unselectedIds != null ? new HashSet<>(unselectedIds) : new HashSet<>();
        // Iterating from the end keeps the indices of unvisited items valid after a removal; with
        // ids [3, 5, 7] and 5 deleted, index 2 is checked, index 1 is removed, then index 0.
        for (int i = data.size() - 1; i >= 0; i--) {
            PhotoFavoritesRequest item = data.get(i);
            // Deletion takes precedence: an id present in both sets is removed, not unselected.
            if (deleteSet.contains(item.getId())) {
                data.remove(i);
                adapter.notifyItemRemoved(i);
            } else if (unselectSet.contains(item.getId())) {
                item.setSelected(false);
                adapter.notifyItemChanged(i);
            }
        }
    }
}

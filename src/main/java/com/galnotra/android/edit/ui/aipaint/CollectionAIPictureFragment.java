/*
 * Shows the user's favorited AI pictures in a two-column staggered grid, loaded ten per page from
 * the favorites endpoint through pull-to-refresh and load-more. A refresh resets mPageIndex to 1
 * and clears mItemList. Load-more raises the page first, and a failed page rolls it back.
 * mItemList is shared by the adapter, the network callbacks and the host callbacks, and each item
 * carries its own selected flag, from which checkIfAllSelected rebuilds the bottom delete bar. A
 * long press asks the host to enter multiple mode, and delete confirms in a dialog, cancels the
 * selected favorites and then reloads. The host activity must be CollectionMainActivity, because
 * many paths cast requireActivity() to it.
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
import com.talranex.data.NewAigcFavoritePictureItemDTO;
import com.talranex.data.NewAigcFavoritePictureListDTO;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import refreshlistener.LoadMoreListener;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.material.AiPictureDeleteListener;
import app.material.MultipleModeListener;
import app.api.ApiUrls;
import http.AppHttp;

/**
 * The host activity calls onMultipleModeChanged and onAIPictureDeleted, which change the same list
 * and flag that the network callbacks and the adapter use.
 */
public class CollectionAIPictureFragment extends CollectionBaseFragment implements View.OnClickListener, MultipleModeListener, AiPictureDeleteListener {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llNoContent;
    private TextView        mTvDelete;
    private ImageView       mIvFileControl;
    private CardView        mCvFileControl;
    private TextView btnSelectAll;

    private CardView mActBirthChart;
    private BaseTextView tvBirthChart;

    private StateLayout                                             stateLayout;
    private RecyclerView                                            recyclerView;
    private BaseQuickAdapter<NewAigcFavoritePictureItemDTO, BaseViewHolder> adapter;
    /**
     * Index of the last tapped row, set on every item click and consumed by onAIPictureDeleted to
     * remove that row; -1 means no row is pending.
     */
    private int mPosition = -1;
    // 跟踪多选状态
    private boolean isMultiple = false;
    //列表数据
    private List<NewAigcFavoritePictureItemDTO> mItemList = new ArrayList<>();
    //页数
    private int mPageIndex = 1;
    /**
     * Read only by openAiPaintPage, which forwards it as an extra when it is non-empty.
     */
    private String mIntentFrom;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The views looked up in onViewCreated all come from this layout, so it must be set before
        // that runs.
        setContentView(com.talranex.app.common.R.layout.fragment_collection_list);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = view.findViewById(com.talranex.app.common.R.id.ft_refresh);
        stateLayout = view.findViewById(com.talranex.app.common.R.id.state_layout);
        recyclerView = view.findViewById(com.talranex.app.common.R.id.recycler_view);
        llNoContent = view.findViewById(com.talranex.app.common.R.id.no_content);
        mCvFileControl = view.findViewById(com.talranex.app.common.R.id.cv_file_control);
        mIvFileControl = view.findViewById(com.talranex.app.common.R.id.iv_file_control);
        mTvDelete = view.findViewById(com.talranex.app.common.R.id.tv_delete);
        btnSelectAll = view.findViewById(com.talranex.app.common.R.id.btn_select_all);

        mTvDelete.setOnClickListener(this);
        // Runs before the refreshLayout() call at the end, so adapter is non-null when the first
        // auto-refresh reaches doRefreshAction and calls notifyDataSetChanged.
        initAdapter();
        tvBirthChart = view.findViewById(com.talranex.app.common.R.id.tv_birth_chart);
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                doRefreshAction();
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreListData();
            }
        });
        mActBirthChart = view.findViewById(com.talranex.app.common.R.id.act_birth_chart);
        // Opened from the AI generate page, this only finishes to return there; otherwise it opens
        // the paint page first and then finishes.
        mActBirthChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourcePage = requireActivity().getIntent().getStringExtra("source_page");
                if ("ai_generate".equals(sourcePage)) {
                    requireActivity().finish();
                } else {
                    openAiPaintPage();
                    requireActivity().finish();
                }

            }
        });
        // Starts the first page load by driving the refresh header instead of calling the request
        // directly.
        refreshLayout();
    }


    /**
     * 刷新界面
     */
    private void refreshLayout() {
        if (refreshLayout != null) {
            // Posting queues autoRefresh on the view's UI queue, and autoRefresh fires the
            // OnRefreshListener above, which leads to doRefreshAction.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            });
        }
    }



    @Override
    public void refreshData() {
        refreshLayout();
    }

    /**
     * With no network it shows the error page and ends the refresh as failed so the header stops
     * spinning; with a network it restarts from page 1.
     */
    private void doRefreshAction() {
        // 检查网络连接状态
        if (!NetworkUtils.isNetworkConnected()) {
            ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
            // showEmpty is called before showError, and the upload_tips view is hidden because it
            // does not apply to this list.
            stateLayout.showEmpty();
            stateLayout.showError(getString(com.talranex.resources.R.string.xb_FailToConnect));
            stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
            refreshLayout.finishRefresh(false);
        } else {
            //刷新列表数据
            mPageIndex = 1;
            // The list is cleared and the adapter notified before the request, so stale rows are
            // gone even if the request fails.
            mItemList.clear();
            adapter.notifyDataSetChanged();
            loadAIPictureCollection();
            llNoContent.setVisibility(View.GONE);
        }
    }


    /**
     * Each call asks for the page in mPageIndex with a size of 10; for example page 3 covers items
     * 21 to 30 of the server's ordering.
     */
    private void loadAIPictureCollection() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", mPageIndex);
        map.put("pageSize", 10);
        AppHttp.getAppRequest()
                .post(ApiUrls.GET_MY_FAVORITE_PICTURE_LIST, map, new AppDataBeanConvert(NewAigcFavoritePictureListDTO.class), new IAppRequestCallBack<NewAigcFavoritePictureListDTO>() {
                    /**
                     * 请求结果
                     */
                    @Override
                    public void OnRequestSuccess(NewAigcFavoritePictureListDTO response) {
                        // Drops the response if the fragment has been detached, because the steps
                        // after it need requireActivity() and the views.
                        if (!isAdded()) {
                            return;
                        }
                        // Rendering is moved onto the main thread, and showListData checks isAdded
                        // again because the fragment may detach before the posted block runs.
                        requireActivity().runOnUiThread(() -> {
                            showListData(response);
                        });
                    }

                    public final void showListData(NewAigcFavoritePictureListDTO response) {
                        // 确保 Fragment 仍然附着到Activity
                        if (!isAdded()) {
                            return;
                        }
                        // Switches the state layout back to content, which also hides any earlier
                        // error page.
                        stateLayout.showContent();
                        handleLabelTypeListData(response);
                        ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                    }

                    /**
                     * 请求错误
                     */
                    @Override
                    public void OnRequestError(String message) {
                            // The error page is shown only when there is nothing to display, so
                            // rows already loaded stay visible after a failed load-more.
                            if (mItemList.isEmpty()) {
                                stateLayout.showEmpty();
                                stateLayout.showError(message);
                                stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
                            }
                            // A failed load-more undoes its increment so the next attempt asks for
                            // the same page; for example page 3 fails, the index returns to 2, and
                            // the next load-more asks for 3 again.
                            if (mPageIndex == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                                mPageIndex--;
                            }
                    }
                    /**
                     * 请求失败
                     */
                    @Override
                    public void OnRequestFailure(AppResponse errResponse) {
                            // Same recovery as OnRequestError, but the message comes from the
                            // server response object.
                            if (mItemList.isEmpty()) {
                                stateLayout.showEmpty();
                                stateLayout.showError(errResponse.getMsg());
                                stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
                            }
                            if (mPageIndex == 1) {
                                refreshLayout.finishRefresh(false);
                            } else {
                                refreshLayout.finishLoadMore(false);
                                mPageIndex--;
                            }
                    }
                });
    }


    /**
     * Appends one page of rows to mItemList and updates the refresh footer, empty view, delete bar
     * and right icon to match.
     */
    private void handleLabelTypeListData(NewAigcFavoritePictureListDTO response) {
        refreshLayout.finishRefresh();
        if (response != null) {
            List<NewAigcFavoritePictureItemDTO> listDTO = response.getRows();
            if (listDTO != null && listDTO.size() > 0) {
                mItemList.addAll(listDTO);
                // Recomputes the select-all icon, delete color and count label against the grown
                // list.
                checkIfAllSelected();
                int total = response.getTotal();
                // Paging ends when the loaded count equals the server total; with a total of 23,
                // pages leave 10, 20 and then 23 items, and the third page turns on no-more-data.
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
                // An empty page leaves multiple mode; on page 1 it disables load-more and shows
                // the no-content view, and on later pages it ends the load-more as failed.
                isMultiple = false;
                if (mPageIndex == 1) {
                    refreshLayout.setEnableLoadMore(false);
                    tvBirthChart.setText(com.talranex.resources.R.string.str_birth_chart);
                    llNoContent.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                if (mCvFileControl.getVisibility() == View.VISIBLE) {
                    mCvFileControl.setVisibility(View.GONE);
                }
            }
            // Runs for both the filled and the empty case, before the adapter redraws.
            updateRightIconIfNeeded();
            adapter.notifyDataSetChanged();
        } else {
            // A null response disables load-more on page 1 and otherwise ends the load-more as
            // failed; the list and views stay as they were.
            if (mPageIndex == 1) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }
    }






    /**
     * Skips the update only when the list has rows and either mainRightIconController is null or
     * multiple mode is on. An empty list always calls updateRightIcon; for example 5 rows with
     * multiple mode on returns early.
     */
    private void updateRightIconIfNeeded() {
        if ((mainRightIconController == null || isMultiple) && getItemCount() > 0) {
            return;
        }
        updateRightIcon();
    }

    /**
     * 加载更多列表数据
     */
    private void loadMoreListData() {
        // The page is raised before the request, and the failure callbacks lower it again.
        mPageIndex++;
        loadAIPictureCollection();
        llNoContent.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing when the list is null.
        return mItemList != null ? mItemList.size() : 0;
    }


    private void initAdapter() {
        // Two vertical columns, where cell heights follow the loaded images.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter is backed by mItemList itself, so every add, clear or remove on it needs a
        // matching notify call.
        adapter = new BaseQuickAdapter<NewAigcFavoritePictureItemDTO, BaseViewHolder>(com.talranex.app.common.R.layout.item_collection, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, NewAigcFavoritePictureItemDTO item) {
                ImageView imageView = helper.getView(com.talranex.app.common.R.id.image_view);
                // The item is stored as the tag so the Glide target below sets the bitmap only if
                // the recycled view still shows this item when the load finishes.
                imageView.setTag(item);
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), item.getImage(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageView.getTag() == item) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });

                CheckBox checkBox = helper.getView(com.talranex.app.common.R.id.image_check);
                /* 先移除旧监听器 */
                checkBox.setOnCheckedChangeListener(null);
                // The checkbox is set while no listener is attached, so restoring the bound state
                // does not write into the model or rerun checkIfAllSelected.
                checkBox.setChecked(item.isSelected());
                if (isMultiple){
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }

                // The VIP badge is shown only when getIsVip returns 1.
                helper.getView(com.talranex.app.common.R.id.image_vip).setVisibility(item.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                // The listener is attached only after binding, so only user taps update the item
                // and the selection bar.
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // 更新数据模型
                    item.setSelected(isChecked);
                    // 实时检查全选状态
                    checkIfAllSelected();
                });
            }
        };

        // 开启单条目item点击事件
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // mPosition is recorded even in multiple mode, and onAIPictureDeleted later uses it to
            // find the row to remove.
            mPosition = position;
            NewAigcFavoritePictureItemDTO itemDTO = mItemList.get(position);
            // In multiple mode a tap only toggles selection and redraws that one cell.
            if (isMultiple){
                itemDTO.setSelected(!itemDTO.isSelected());
                adapter.notifyItemChanged(position);
                checkIfAllSelected();
                return;
            }
            if (itemDTO == null) {
                return;
            }
            // 若 Activity 已处理选图结果则不再打开详情
            if(((CollectionMainActivity) requireActivity()).returnSelectPictureResult(itemDTO)){
                return ;
            }
            // Opens the detail page by the picture's id, not by its list position.
            int id = itemDTO.getId();
            //查看大图
            openImageBrowser(id);
        });
        //开启单条目item长按事件
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A long press inside the list swaps the right icon to cancel, shows the delete
                // bar, asks the host to enter multiple mode and toggles the pressed item;
                // isMultiple itself becomes true only in onMultipleModeChanged.
                if (position < mItemList.size()) {
                    ((CollectionMainActivity) requireActivity()).setMainRightImageIcon(com.talranex.resources.R.mipmap.icon_cancel);
                    mCvFileControl.setVisibility(View.VISIBLE);
                    NewAigcFavoritePictureItemDTO itemDTO = mItemList.get(position);
                    // 触发主 Activity 的多选状态
                    ((CollectionMainActivity) requireActivity()).setMultipleMode(true);
                    itemDTO.setSelected(!itemDTO.isSelected());
                    checkIfAllSelected();
                    // A full rebind is used because every cell's checkbox visibility may change,
                    // not just the pressed one.
                    adapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });
        // Cells scale in as they are first shown.
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        recyclerView.setAdapter(adapter);
    }

    // 当前列表是否"全选",如果全部选中则切换全选按钮为全不选,列表中有一个没有选中,则显示可以选状态
    private void checkIfAllSelected() {
        // An empty list hides the delete bar, leaves multiple mode and passes 0 to the host for
        // the right icon.
        if (mItemList == null || mItemList.isEmpty()) {
            mCvFileControl.setVisibility(View.GONE);
            isMultiple = false;
            ((CollectionMainActivity) requireActivity()).setMainRightImageIcon(0);
            return;
        }
        // Both flags are found in one pass; with 3 items and one selected, allSelected is false
        // and anySelected is true, giving the unselected icon, the strong delete color and a count
        // label of 1.
        boolean allSelected = true, anySelected = false;
        for (NewAigcFavoritePictureItemDTO temp : mItemList) {
            if (temp.isSelected()) {
                anySelected = true;
            } else {
                allSelected = false;
            }
        }
        mIvFileControl.setImageResource(allSelected ? com.talranex.resources.R.mipmap.icon_selected : com.talranex.resources.R.mipmap.unselected);
        // The delete button uses the strong red background only when at least one item is
        // selected, and the faded color otherwise.
        mTvDelete.setBackgroundColor(anySelected ? ContextCompat.getColor(requireContext(), com.talranex.resources.R.color.color_fe0000) : ContextCompat.getColor(requireContext(), com.talranex.resources.R.color.color_F09797));
        // 更新底部提示文本
        int selectedCount = getSelectedCount(mItemList);
        updateSelectAllLabel(selectedCount);
    }


    @Override
    public void onClick(View v) {
        // Collects the ids of every selected item; with none selected, no dialog is shown.
        if (v.getId() == com.talranex.app.common.R.id.tv_delete) {
            //调用删除接口
            List<Integer> aiPictureIdList = new ArrayList<>();
            for (NewAigcFavoritePictureItemDTO temp : mItemList) {
                if (temp.isSelected()) {
                    aiPictureIdList.add(temp.getId());
                }
            }
            if (aiPictureIdList.size() > 0) {
                showConfirmCancelCollectionDialog(aiPictureIdList);
            }
        }
    }

    // 打开大图浏览
    private void openImageBrowser(int aiPictureId) {
        // The detail page gets the picture id, a fixed position of 0, and a source marker saying
        // it came from the collection.
        Intent intent = new Intent(mContext, AIPaintInfoActivity.class);
        intent.putExtra("intent_ai_paint_id", aiPictureId);
        intent.putExtra("intent_ai_paint_position", 0);
        intent.putExtra("ai_paint_source", "from_collection");
        ((CollectionMainActivity) requireActivity()).launchAIPictureDetail(intent);
    }

    @Override
    public void onAIPictureDeleted() {
        // Removes the row from the last tap and clears the recycled view pool. mPosition is reset
        // to -1 so a repeated callback cannot remove a second row, and an emptied list triggers a
        // refresh to show the empty state.
        if (mPosition != -1 && mPosition < mItemList.size()) {
            mItemList.remove(mPosition);
            adapter.notifyItemRemoved(mPosition);
            recyclerView.getRecycledViewPool().clear();
            mPosition = -1;
        }
        if (mItemList.isEmpty()) {
            refreshLayout.post(() -> {
                refreshLayout.autoRefresh();
            });
        }
    }

    /**
     * Cancel only closes the dialog. Sure closes it and sends the id list to cancelFavorite, and
     * the host's message dialog is shown and dismissed through the FavoriteDialogView callbacks.
     */
    public void showConfirmCancelCollectionDialog(List<Integer> aiPictureIdList) {
        Dialog dialog = new CoolDialog.Builder(requireActivity())
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int type = 2;
                        AigcRequestHelper.getInstance().cancelFavorite(type, aiPictureIdList, new AigcRequestHelper.BooleanResultCallback() {
                            @Override
                            public void onFailure(String reason) {
                                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_failed));
                            }

                            @Override
                            public void onSuccess(boolean response) {
                                // On success the list reloads from page 1 and scrolls to the top,
                                // then a CollectionMainActivity host is told to finish with a
                                // refresh and to refresh all collection lists.
                                ToastUtils.showLong(ContextUtils.getContext().getString(com.talranex.resources.R.string.str_cancel_successfully));
                                refreshLayout();
                                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                                    recyclerView.smoothScrollToPosition(0);
                                }
                                if (getActivity() instanceof CollectionMainActivity) {
                                    CollectionMainActivity activity = (CollectionMainActivity) getActivity();
                                    activity.finishWithRefreshMaterial();
                                    // 通知所有收藏列表刷新
                                    activity.notifyAllCollectionNeedRefresh();
                                }
                            }
                        }, new AigcRequestHelper.FavoriteDialogView() {
                            @Override
                            public  void showFavoriteMessageDialog() {
                                ((CollectionMainActivity) requireActivity()).showMessageDialog();
                            }
                            @Override
                            public void showFavoriteFailMessageDialog(String msg) {
                                ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                            }
                            @Override
                            public void dismissFavoriteMessageDialog() {
                                ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                            }
                        });
                    }
                }).build();
        // Touching outside does not close the dialog, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 多选、取消多选
     * @param selectionMode 为false时取消多选
     */
    @Override
    public void onMultipleModeChanged(boolean selectionMode) {
        // Sets the flag, rebinds every cell to show or hide its checkbox, and toggles the delete
        // bar; the items' selected flags are left as they are.
        isMultiple = selectionMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectionMode){
            mCvFileControl.setVisibility(View.VISIBLE);
        } else {
            mCvFileControl.setVisibility(View.GONE);
        }
    }

    /**
     * 获取已选中的模板数量
     *
     * @param templates 模板列表
     * @return 已选中的模板数量
     */
    private int getSelectedCount(List<NewAigcFavoritePictureItemDTO> templates) {
        // Counts the items that are non-null and selected; an empty list gives 0.
        int selectedCount = 0;

        for (NewAigcFavoritePictureItemDTO template : templates) {
            if (template != null && template.isSelected()) {
                selectedCount++;
            }
        }

        return selectedCount;
    }

    /**
     * 更新全选按钮的文本显示
     *
     * @param selectedCount 已选中的数量
     */
    private void updateSelectAllLabel(int selectedCount) {
        // Zero shows the plain select-all text, and any other count fills the formatted string,
        // for example 4 selected.
        if (selectedCount <= 0) {
            btnSelectAll.setText(com.talranex.resources.R.string.str_select_all);
        } else {
            btnSelectAll.setText(getString(com.talranex.resources.R.string.str_select_all_with_count, selectedCount));
        }
    }

    private void openAiPaintPage() {
        Intent intent = new Intent(mContext, AIPaintMainActivity.class);
        // StringUtils.isEmpty is true for both null and an empty string, so the extra is added
        // only when mIntentFrom has text.
        if (!StringUtils.isEmpty(mIntentFrom)) {
            intent.putExtra("intent_from", mIntentFrom);
        }
        startActivity(intent);
    }
}

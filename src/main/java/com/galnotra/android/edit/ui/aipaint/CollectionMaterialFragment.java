/*
 * Shows the user's favourited materials in a paged, two-column staggered grid, with
 * pull-to-refresh and load-more. Each page request appends its rows to mItemList, which the
 * adapter is bound to directly, so every change to that list is followed by an adapter notify. A
 * long press, or a host call to onMultipleModeChanged, switches on multiple selection, which shows
 * the file-control toolbar. checkIfAllSelected rebuilds the toolbar icon, the delete colour and
 * the select-all count from each item's selected flag. Deleting sends the selected ids to
 * cancelFavorite, then reloads the list and notifies the hosting CollectionMainActivity, which
 * many methods cast requireActivity() to without checking.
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.NewAigcFavoritePictureItemDTO;
import com.talranex.data.NewAigcFavoritePictureListDTO;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.NetworkUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.account.MaterialActivity;
import com.galnotra.android.edit.ui.account.MaterialDetailsActivity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import toast.ToastUtils;

import http.AppHttp;

import app.api.ApiUrls;

import app.material.MaterialResultListener;
import app.material.MultipleModeListener;

/**
 * The fragment is its own click listener for the delete button, and it also receives multiple-mode
 * changes and results coming back from the material detail screen.
 */
public class CollectionMaterialFragment extends CollectionBaseFragment implements View.OnClickListener, MultipleModeListener, MaterialResultListener{
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<NewAigcFavoritePictureItemDTO, BaseViewHolder> adapter;
    private RecyclerView recyclerView;
    private CardView mActBirthChart;
    private BaseTextView tvBirthChart;
    private LinearLayout llNoContent;
    private StateLayout stateLayout;
    /**
     * The adapter is built on this same list instance, so it is cleared and appended in place and
     * must not be reassigned.
     */
    private List<NewAigcFavoritePictureItemDTO> mItemList = new ArrayList<>();
    /**
     * Holds the 1-based page number sent as pageNo. Load-more increments it before the request,
     * and a failed load-more decrements it again.
     */
    private int mPageIndex = 1;
    private TextView mTvDelete;

    private CardView mCvFileControl;
    private ImageView mIvFileControl;
    private TextView btnSelectAll;
    /**
     * convert reads this to show or hide the checkboxes, and the item click reads it to choose
     * between toggling a selection and opening details.
     */
    private boolean isMultiple = false;
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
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
        //删除
        mTvDelete.setOnClickListener(this);
        // The adapter must exist before the auto-refresh posted at the end of this method runs,
        // because doRefreshAction notifies it.
        initAdapter();
        tvBirthChart = view.findViewById(com.talranex.app.common.R.id.tv_birth_chart);

        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                doRefreshAction();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreListData();
            }
        });

        mActBirthChart = view.findViewById(com.talranex.app.common.R.id.act_birth_chart);
        mActBirthChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the activity was opened with source_page "material_page", finishing it is
                // enough to return. Otherwise MaterialActivity is started first and this activity
                // is then finished.
                if (requireActivity().getIntent() != null){
                    Intent intentA = requireActivity().getIntent();
                    String  strSourcePage  = intentA.getStringExtra("source_page");
                    if ("material_page".equals(strSourcePage)) {
                        requireActivity().finish();
                    } else {
                        Intent intent = new Intent(getContext(), MaterialActivity.class);
                        startActivity(intent);
                        requireActivity().finish();
                    }

                }

            }
        });

        // The posted autoRefresh fires the refresh listener, so the first page is loaded through
        // doRefreshAction.
        refreshLayout();
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public void onMultipleModeChanged(boolean multipleMode) {
        // A full rebind makes convert show or hide every visible checkbox for the new mode.
        isMultiple = multipleMode;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // 如果进入多选模式，显示工具栏
        if (multipleMode) {
            mCvFileControl.setVisibility(View.VISIBLE);
        } else {
            mCvFileControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMaterialResult(int position, boolean isCollected) {
        // position is the index sent to the detail screen as material_position, and out-of-range
        // values are ignored. An item that is no longer collected is removed; otherwise its cell
        // is only rebound.
        if (position >= 0 && position < mItemList.size()) {
            if (!isCollected) {
                mItemList.remove(position);
                adapter.notifyItemRemoved(position);
            } else {
                adapter.notifyItemChanged(position);
            }

            // Refresh when the list becomes empty after removal
            if (mItemList.isEmpty()) {
                // Reloading from page 1 shows the no-content panel if the server returns nothing.
                refreshLayout.post(() -> refreshLayout.autoRefresh());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.talranex.app.common.R.id.tv_delete) {
            // Gathers the ids of the selected items. With none selected, no dialog is shown.
            List<Integer> selectedList = new ArrayList<>();
            for (NewAigcFavoritePictureItemDTO listDTO : mItemList) {
                if (listDTO.isSelected()) {
                    selectedList.add(listDTO.getId());
                }
            }
            if (selectedList.size() > 0) {
                showConfirmCancelCollectionDialog(selectedList);
            }
        }
    }

    /**
     * Asks for confirmation and, on Sure, sends the selected ids to
     * AigcRequestHelper.cancelFavorite. The host activity's message dialog is shown and dismissed
     * through the FavoriteDialogView callbacks.
     */
    private void showConfirmCancelCollectionDialog(List<Integer> selectedList) {
        CoolDialog.Builder builder = new CoolDialog.Builder(requireActivity())
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), requireActivity().getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), requireActivity().getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AigcRequestHelper.getInstance().cancelFavorite(1, selectedList, new AigcRequestHelper.BooleanResultCallback() {
                            @Override
                            public void onSuccess(boolean content) {
                                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_successfully));
                                // On success the list reloads from page 1 and scrolls to the top.
                                // Then, if the host is CollectionMainActivity, it is told to
                                // refresh all collections and to finish with a material refresh.
                                refreshLayout();
                                if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                                    recyclerView.smoothScrollToPosition(0);
                                }
                                //通知
                                if (getActivity() instanceof CollectionMainActivity) {
                                    ((CollectionMainActivity) getActivity()).notifyAllCollectionNeedRefresh();
                                    ((CollectionMainActivity) getActivity()).finishWithRefreshMaterial();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_failed));
                            }
                        }, new AigcRequestHelper.FavoriteDialogView() {
                            @Override
                            public void showFavoriteFailMessageDialog(String message) {
                                ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                            }

                            @Override
                            public void showFavoriteMessageDialog() {
                                ((CollectionMainActivity) requireActivity()).showMessageDialog();
                            }

                            @Override
                            public void dismissFavoriteMessageDialog(){
                                ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                            }
                        });
                    }
                });

        // 获取Dialog并做额外设置（如点击外部不消失）
        Dialog dialog = builder.build();
        // A touch outside does not close the dialog, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.show();
    }

    private void doRefreshAction(){
        // When offline, the error state is shown with the upload_tips view hidden, and the refresh
        // ends as failed. The method returns before mItemList or mPageIndex are touched.
        if (!NetworkUtils.isNetworkConnected()) {
            ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
            stateLayout.showEmpty();
            stateLayout.showError(getString(com.talranex.resources.R.string.xb_FailToConnect));
            stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
            refreshLayout.finishRefresh(false);
            return;
        }
        // Resets to page 1 and empties the list before requesting, notifying the adapter so it
        // holds no stale positions.
        mPageIndex = 1;
        mItemList.clear();
        adapter.notifyDataSetChanged();
        // The argument is not read; the page sent comes from mPageIndex.
        loadAIPictureCollection(1);
        llNoContent.setVisibility(View.GONE);
    }

    /**
     * Posts pageNo = mPageIndex and pageSize = 10 to the favourites list endpoint. Success is
     * handed to handleLabelTypeListData on the UI thread.
     */
    private void loadAIPictureCollection(int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", mPageIndex);
        params.put("pageSize", 10);
        AppHttp.getAppRequest().post(ApiUrls.MATERIALVIP_GETMYFAVORITEMATERIALLIST, params, new AppDataBeanConvert(NewAigcFavoritePictureListDTO.class), new IAppRequestCallBack<NewAigcFavoritePictureListDTO>() {
            @Override
            public void OnRequestError(String errorMsg) {
                // The error state is shown only when nothing is loaded, so a failed load-more
                // keeps the visible items.
                if (mItemList.isEmpty()) {
                    stateLayout.showEmpty();
                    stateLayout.showError(errorMsg);
                    stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
                }
                // A failed first page ends the refresh. A failed later page rolls the index back
                // so the next load-more retries it: a page-3 failure sets mPageIndex to 2, and the
                // next load-more asks for 3 again.
                if (mPageIndex == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    mPageIndex--;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void OnRequestFailure(AppResponse result) {
                if (mItemList.isEmpty()) {
                    stateLayout.showEmpty();
                    stateLayout.showError(result.getMsg());
                    stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips).setVisibility(View.GONE);
                }
                // The same rollback as in OnRequestError, for responses the server reports as
                // failed.
                if (mPageIndex == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    mPageIndex--;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void OnRequestSuccess(NewAigcFavoritePictureListDTO response) {
                // isAdded is checked again inside the runnable, because the fragment may detach
                // between the callback and the posted work.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> {
                    if (!isAdded()) return;
                    stateLayout.showContent();
                    handleLabelTypeListData(response);
                    ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
                });
            }
        });
    }

    /**
     * Appends the new rows and ends load-more with no more data once the accumulated size equals
     * the server total. With a total of 25 and pages of 10, page 3 brings the size to 25 and stops
     * further loading.
     */
    private void handleLabelTypeListData(NewAigcFavoritePictureListDTO response) {
        // finishRefresh runs for every response, load-more pages included.
        refreshLayout.finishRefresh();
        if (response != null) {
            List<NewAigcFavoritePictureItemDTO> newRows = response.getRows();
            if (newRows != null && newRows.size() > 0) {
                mItemList.addAll(newRows);
                // Recomputes the toolbar state, since newly added unselected items clear the
                // all-selected icon.
                checkIfAllSelected();
                int count = response.getTotal();
                if (mItemList.size() == count) {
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
                // An empty page leaves multiple mode. On page 1 it disables load-more and shows
                // the no-content panel with its label. On a later page it ends load-more as
                // failed.
                isMultiple = false;
                if (mPageIndex == 1) {
                    refreshLayout.setEnableLoadMore(false);
                    tvBirthChart.setText(com.talranex.resources.R.string.str_all_materials);
                    llNoContent.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
                if (mCvFileControl.getVisibility() == View.VISIBLE) {
                    mCvFileControl.setVisibility(View.GONE);
                }
            }
            updateRightIconIfNeeded();
            // Rebinds every cell after the list or the mode has changed.
            adapter.notifyDataSetChanged();
        } else {
            // A null response on page 1 only disables load-more. On a later page it ends load-more
            // as failed.
            if (mPageIndex == 1) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    private void initAdapter() {
        // Two vertical columns, each cell sized by its image.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<NewAigcFavoritePictureItemDTO, BaseViewHolder>(com.talranex.app.common.R.layout.item_collection, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, NewAigcFavoritePictureItemDTO item) {
                ImageView imageView = helper.getView(com.talranex.app.common.R.id.image_view);
                // The tag lets the async bitmap check that the recycled view is still bound to
                // this item, so a late bitmap for another item is dropped.
                imageView.setTag(item);
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), item.getImage(), new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageView.getTag() == item) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });

                CheckBox viewCheckBox = helper.getView(com.talranex.app.common.R.id.image_check);
                // The old listener is removed before setChecked, so restoring the state does not
                // fire a listener still tied to the previous item.
                viewCheckBox.setOnCheckedChangeListener(null);
                viewCheckBox.setChecked(item.isSelected());
                if (isMultiple) {
                    viewCheckBox.setVisibility(View.VISIBLE);
                } else {
                    viewCheckBox.setVisibility(View.GONE);
                }
                View imageViewVip = helper.getView(com.talranex.app.common.R.id.image_vip);
                // The VIP badge is shown only when isVip is 1.
                imageViewVip.setVisibility(item.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                viewCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    item.setSelected(isChecked);
                    checkIfAllSelected();
                });
            }

        };

        // In multiple mode a tap toggles the selection. Otherwise the host may consume the tap
        // through returnSelectPictureResult; if it does not, the detail screen opens with the item
        // and its position, which comes back through onMaterialResult.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            NewAigcFavoritePictureItemDTO listDTO = mItemList.get(position);
            if (isMultiple) {
                listDTO.setSelected(!listDTO.isSelected());
                adapter.notifyItemChanged(position);
                checkIfAllSelected();
            } else {
                if (listDTO != null) {
                    if (((CollectionMainActivity) requireActivity()).returnSelectPictureResult(listDTO)) {
                        return;
                    }
                    Intent intent = new Intent(requireActivity(), MaterialDetailsActivity.class);
                    intent.putExtra("material_item", listDTO);
                    intent.putExtra("material_position", position);
                    ((CollectionMainActivity) requireActivity()).launchMaterialDetail(intent);
                }
            }

        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // A long press on a real row sets the host's right icon to cancel, shows the
                // toolbar, sets the host into multiple mode and toggles this item. Returning true
                // stops a normal click from following.
                if (position < mItemList.size()) {
                    ((CollectionMainActivity) requireActivity()).setMainRightImageIcon(com.talranex.resources.R.mipmap.icon_cancel);
                    mCvFileControl.setVisibility(View.VISIBLE);
                    NewAigcFavoritePictureItemDTO listDTO = mItemList.get(position);
                    ((CollectionMainActivity) requireActivity()).setMultipleMode(true);
                    listDTO.setSelected(!listDTO.isSelected());
                    checkIfAllSelected();
                    baseQuickAdapter.notifyDataSetChanged();
                    return true;
                }
                return false;
            }
        });

        // Cells scale in as they appear.
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);

        recyclerView.setAdapter(adapter);
    }

    private void loadMoreListData() {
        // The index is raised before the request, which reads mPageIndex; the failure handlers
        // lower it again.
        mPageIndex++;
        loadAIPictureCollection(1);
        llNoContent.setVisibility(View.GONE);
    }

    @Override
    public void refreshData() {
        refreshLayout();
    }

    private void refreshLayout() {
        // Guards calls to refreshData made before onViewCreated has found the view.
        if (refreshLayout != null){
            refreshLayout.post(() -> refreshLayout.autoRefresh());
        }
    }

    /**
     * An empty or null list leaves multiple mode, hides the toolbar and clears the host's right
     * icon. Otherwise one pass sets allCheck only if every item is selected and hasSelected if any
     * is. For example, with 3 items and 1 selected, the unselected icon and the color_fe0000
     * delete background are used.
     */
    private void checkIfAllSelected() {
        boolean allCheck = true, hasSelected = false;
        if (mItemList == null || mItemList.isEmpty()) {
            mCvFileControl.setVisibility(View.GONE);
            isMultiple = false;
            ((CollectionMainActivity) requireActivity()).setMainRightImageIcon(0);
            return;
        }
        for (NewAigcFavoritePictureItemDTO itemDTO : mItemList) {
            if (itemDTO.isSelected()) {
                hasSelected = true;
            } else {
                allCheck = false;
            }
        }
        if (allCheck) {
            mIvFileControl.setImageResource(com.talranex.resources.R.mipmap.icon_selected);
        } else {
            mIvFileControl.setImageResource(com.talranex.resources.R.mipmap.unselected);
        }
        if (hasSelected) {
            mTvDelete.setBackgroundColor(ContextCompat.getColor(requireContext(), com.talranex.resources.R.color.color_fe0000));
        } else {
            mTvDelete.setBackgroundColor(ContextCompat.getColor(requireContext(), com.talranex.resources.R.color.color_F09797));
        }
        // A second pass gives the exact number for the select-all label.
        int count = getSelectedCount(mItemList);
        updateSelectAllLabel(count);
    }

    private int getSelectedCount(List<NewAigcFavoritePictureItemDTO> listDTOS) {
        int count = 0;
        for (NewAigcFavoritePictureItemDTO listDTO : listDTOS) {
            // Null entries are skipped rather than counted.
            if (listDTO != null && listDTO.isSelected())
                count++;
        }
        return count;
    }

    private void updateSelectAllLabel(int count) {
        // With no selection the plain select-all text is shown. Otherwise the count is formatted
        // in, so 2 selected items give the string with 2 filled in.
        if (count <= 0) {
            btnSelectAll.setText(com.talranex.resources.R.string.str_select_all);
        } else {
            btnSelectAll.setText(getString(com.talranex.resources.R.string.str_select_all_with_count, count));
        }
    }

    private void updateRightIconIfNeeded() {
        // mainRightIconController存在且不在多选状态时，或列表为空时更新图标
        if (mainRightIconController != null && !isMultiple || getItemCount() <= 0) {
            updateRightIcon();
        }
    }
}

/*
 * Shows every favourited item in a paged two-column staggered grid, and lets the user pick several
 * items and cancel them as favourites. A refresh resets the page number to 1, clears the list and
 * calls loadAIPictureCollection. Load-more raises the page number and makes the same request. A
 * successful reply moves to the UI thread and goes to handleLabelTypeListData, which appends the
 * rows and sets the load-more state. mItemList is the adapter's own list, so each change to it is
 * followed by a notify call. Selection is stored on each item DTO, and isMultiple decides whether
 * checkboxes and the bottom control card show. The host is cast to CollectionMainActivity
 * throughout.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.app.Dialog;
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
import com.talranex.data.NewAigcAllListDTO;
import com.talranex.data.NewAigcFavoriteAllItemDTO;
import com.talranex.data.NewAigcFavoritePictureItemDTO;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.NetworkUtils;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.account.MaterialDetailsActivity;
import com.galnotra.android.edit.ui.bean.CancelFavoriteParam;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import refreshlistener.LoadMoreListener;

import toast.ToastUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.material.AiPictureDeleteListener;
import app.material.MaterialResultListener;
import app.material.MultipleModeListener;

/**
 * Collection list showing all favourited items
 */
public class CollectionAllFragment extends CollectionBaseFragment implements View.OnClickListener, MultipleModeListener, MaterialResultListener, AiPictureDeleteListener {
    /**
     * Handles both pull-down refresh and pull-up load-more, so request outcomes must end its
     * indicators through finishRefresh or finishLoadMore.
     */
    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private LinearLayout llNoContent;
    /**
     * Bottom card holding the select-all icon and the delete text; it is shown while multi-select
     * mode is on and hidden otherwise.
     */
    private CardView mCvFileControl;
    private ImageView mIvFileControl;
    private TextView mTvDelete;
    private TextView btnSelectAll;
    /**
     * Built over mItemList itself, so adding to or removing from that list only shows up after a
     * notify call on this adapter.
     */
    private BaseQuickAdapter<NewAigcFavoriteAllItemDTO, BaseViewHolder> adapter;
    private BaseTextView tvBirthChart;

    /**
     * Index of the last tapped item, set by the item click listener in both modes;
     * onAIPictureDeleted removes this index, and -1 means nothing is pending.
     */
    private int mPosition = -1;

    /**
     * Whether it is currently in multi-selection or editing mode
     */
    private boolean isMultiple = false;
    /**
     * Collects rows across pages; it is cleared only by doRefreshAction, and each successful page
     * appends to it.
     */
    private List<NewAigcFavoriteAllItemDTO> mItemList = new ArrayList<>();

    /**
     * One-based page number sent with each request. Load-more raises it before asking, a refresh
     * resets it to 1, and a failed load-more lowers it again. Example: on page 2 a pull-up asks
     * for 3; on error it drops back to 2, so the next pull asks for 3 again.
     */
    private int mPageIndex = 1;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // Only the layout is set here; its views are looked up in onViewCreated.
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
        // Of the two control-card buttons, only the delete text gets a listener here; btnSelectAll
        // only has its label updated by this class.
        mTvDelete.setOnClickListener(this);

        // Must run after recyclerView is found, and before doRefreshAction can call
        // notifyDataSetChanged on the adapter.
        initAdapter();

        tvBirthChart = view.findViewById(com.talranex.app.common.R.id.tv_birth_chart);

        //  Pull-down refresh listener
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout myRefreshLayout) {
                doRefreshAction();
            }
        });
        //  Pull-up load more listener
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout myRefreshLayout) {
                loadMoreListData();
            }
        });

        //  Reload when the state layout asks for loading
        stateLayout.onLoading((v, arg) -> {
            // The callback's type expects a return value, so the lambda returns null after
            // starting the refresh.
            doRefreshAction();
            return null;
        });

        //  Hide the chart card and load data
        CardView cvAll = view.findViewById(com.talranex.app.common.R.id.act_birth_chart);
        // The chart card is hidden for this list, and the first load is started through
        // refreshDataAfter.
        cvAll.setVisibility(View.GONE);
        refreshDataAfter();
    }

    /**
     * Execute page refresh
     */
    private void doRefreshAction() {
        // When offline, the list and page number are left as they are; the error view with the
        // connect-failure text is shown, its upload tips view is hidden, and the refresh ends as
        // failed.
        if (!NetworkUtils.isNetworkConnected()) {
            //  No network connection
            ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
            stateLayout.showEmpty();
            stateLayout.showError(getString(com.talranex.resources.R.string.xb_FailToConnect));
            View statusView = stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips);
            statusView.setVisibility(View.GONE);
            refreshLayout.finishRefresh(false);
            return;
        }
        // Resetting the page and clearing the rows before the request keeps page 1 from being
        // appended to stale rows. Without the clear, each refresh would repeat every item.
        mPageIndex = 1;
        //  Empty the current data for the first refresh
        mItemList.clear();
        adapter.notifyDataSetChanged();
        //  Get the correct data
        loadAIPictureCollection();
        // The no-content view is hidden while the request is pending; handleLabelTypeListData
        // shows it again if page 1 comes back empty.
        llNoContent.setVisibility(View.GONE);
    }

    /**
     * Handles both refresh and load-more replies. It decides whether more pages remain by
     * comparing the total count of accumulated rows with the server's total. Example: with a total
     * of 25 and pages of 10, after page 3 the list holds 25 rows, which matches, so load-more is
     * closed with no more data.
     */
    private void handleLabelTypeListData(NewAigcAllListDTO libraryResponse) {
        refreshLayout.finishRefresh();

        if (libraryResponse != null) {
            List<NewAigcFavoriteAllItemDTO> items = libraryResponse.getRows();
            if (null != items && (items.size() > 0)) {
                mItemList.addAll(items);
                // Appended rows can change whether every row is selected, so the select-all icon,
                // the delete colour and the count label are worked out again.
                checkIfAllSelected();
                int total = libraryResponse.getTotal();
                if (mItemList.size() == total) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                    //  Restore the new load status
                    refreshLayout.setNoMoreData(false);
                }
                //  Enable pull-up loading
                refreshLayout.setEnableLoadMore(true);
                llNoContent.setVisibility(View.GONE);

                // The control card follows isMultiple, so a reload during multi-select keeps the
                // card in place.
                if (isMultiple) {
                    mCvFileControl.setVisibility(View.VISIBLE);
                } else {
                    mCvFileControl.setVisibility(View.GONE);
                }
            } else {
                // An empty reply turns off multi-select only in this field; the activity is not
                // told here.
                isMultiple = false;

                // There is no corresponding data and no previous data is displayed.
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
            // The whole dataset is re-bound, because rows may have been appended and the checkbox
            // visibility depends on isMultiple.
            updateRightIconIfNeeded();
            adapter.notifyDataSetChanged();

        } else {
            // A null response on a later page ends the load-more indicator as failed; only the
            // first page disables pulling up.
            if (mPageIndex == 1) {
                // There is no data on the first page
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * Updates the right-hand icon when a controller exists and multi-select is off, or whenever
     * the list is empty, whether or not there is a controller.
     */
    private void updateRightIconIfNeeded() {
        if ((mainRightIconController != null && !isMultiple) || getItemCount() <= 0) {
            updateRightIcon();
        }
    }

    /**
     * Recomputes the selection UI. An empty list leaves multi-select, hides the card and clears
     * the activity's right icon with 0. Otherwise a single pass finds whether all rows and whether
     * any rows are selected. Example: 3 rows with 1 selected gives not-all and some, so the icon
     * shows unselected, the delete text gets the color_fe0000 background, and the label shows a
     * count of 1.
     */
    private void checkIfAllSelected() {
        if (null == mItemList || mItemList.isEmpty()) {
            mCvFileControl.setVisibility(View.GONE);
            isMultiple = false;
            ((CollectionMainActivity) requireActivity()).setMainRightImageIcon(0);
        } else {
            boolean isAllChecked = true;
            boolean isAnyChecked = false;

            for (NewAigcFavoriteAllItemDTO item : mItemList) {
                if (item.isSelected()) {
                    isAnyChecked = true;
                } else {
                    isAllChecked = false;
                }
            }
            if (isAllChecked) {
                mIvFileControl.setImageResource(com.talranex.resources.R.mipmap.icon_selected);
            } else {
                mIvFileControl.setImageResource(com.talranex.resources.R.mipmap.unselected);
            }
            if (isAnyChecked) {
                mTvDelete.setBackgroundColor(ContextCompat.getColor(requireContext(), com.talranex.resources.R.color.color_fe0000));
            } else {
                mTvDelete.setBackgroundColor(ContextCompat.getColor(requireContext(), com.talranex.resources.R.color.color_F09797));
            }
            // Update the number of selections currently selected
            int selectedCount = getSelectedCount(mItemList);
            updateSelectAllLabel(selectedCount);
        }
    }

    /**
     * A zero count shows the plain select-all text; otherwise the count is placed into the
     * formatted string.
     */
    private void updateSelectAllLabel(int selectedCount) {
        if (selectedCount <= 0) {
            btnSelectAll.setText(com.talranex.resources.R.string.str_select_all);
        } else {
            String text = getString(com.talranex.resources.R.string.str_select_all_with_count, selectedCount);
            btnSelectAll.setText(text);
        }
    }

    /**
     * Null entries are skipped and not counted.
     */
    private int getSelectedCount(List<NewAigcFavoriteAllItemDTO> templates) {
        int count = 0;
        for (NewAigcFavoriteAllItemDTO item : templates) {
            if (item != null && item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Initialize adapter data
     */
    private void initAdapter() {
        // Two columns scrolling vertically; each item keeps its own height in the staggered grid.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Initialize and set up the adapter
        adapter = new BaseQuickAdapter<NewAigcFavoriteAllItemDTO, BaseViewHolder>(com.talranex.app.common.R.layout.item_collection, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, NewAigcFavoriteAllItemDTO item) {
                ImageView imageView = baseViewHolder.getView(com.talranex.app.common.R.id.image_view);
                // The item is stored as the view's tag, so the Glide callback can tell whether
                // this view still shows the same item. Example: a view bound to A scrolls away and
                // is re-bound to B before A's bitmap arrives; the tag is now B, so A's bitmap is
                // dropped.
                imageView.setTag(item);
                // Glide loads the image
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), item.getImage(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (imageView.getTag() == item) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
                CheckBox imageCheck = (CheckBox) baseViewHolder.getView(com.talranex.app.common.R.id.image_check);
                // Without this, setChecked would fire the listener left by this view's previous
                // item, changing that item's selection and running checkIfAllSelected with a wrong
                // state.
                imageCheck.setOnCheckedChangeListener(null); // Unbind switch listeners to avoid a logic conflict.
                imageCheck.setChecked(item.isSelected());

                if (isMultiple) {
                    imageCheck.setVisibility(View.VISIBLE);
                } else {
                    imageCheck.setVisibility(View.GONE);
                }
                View imageVipTip = baseViewHolder.getView(com.talranex.app.common.R.id.image_vip);
                // Only the value 1 shows the VIP badge; any other value hides it.
                if (item.getIsVip() == 1) {
                    imageVipTip.setVisibility(View.VISIBLE);
                } else {
                    imageVipTip.setVisibility(View.GONE);
                }

                // A checkbox tap changes the model and recomputes the selection UI; no notify is
                // needed, because the checkbox already shows the new state.
                imageCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // The switch callback updates the value
                    item.setSelected(isChecked); // Update the model data
                    // Update the UI status: Trigger the label checks to update statistics and UI status
                    checkIfAllSelected();
                });
            }
        };

        /**
         * Click Listener
         */
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Toggle selection in multi-select mode, otherwise open the details
            this.mPosition = position;
            // In multi-select mode a tap toggles the item and re-binds only that row. Otherwise
            // the activity may take the tap as a picture choice, and a true result ends the
            // handling. If it does not, favoritesType 1 opens material details and 2 opens the AI
            // picture browser; other values do nothing.
            NewAigcFavoriteAllItemDTO item = mItemList.get(position);
            if (isMultiple) { // Multi-selection mode: Operation-related functions
                item.setSelected(!item.isSelected()); // Change the selection status
                adapter.notifyItemChanged(position); // Refresh isolated single entry
                // Check whether all data has been selected and update the selector status
                checkIfAllSelected();
            } else {
                if (item != null) {
                    boolean isSelectMaterial = ((CollectionMainActivity) requireActivity()).returnSelectPictureResult(item);
                    if (isSelectMaterial) {
                        return;
                    }
                    // 1: material; 2: AI picture
                    int favoritesType = item.getFavoritesType();
                    switch (favoritesType) {
                        case 1:
                            Intent intent = new Intent(requireActivity(), MaterialDetailsActivity.class);
                            // The details screen takes the material DTO type, so the favourite is
                            // converted first, and its list position is sent with it.
                            NewAigcFavoritePictureItemDTO bean = convertToMaterialDTO(item);
                            intent.putExtra("material_item", bean);
                            intent.putExtra("material_position", position);
                            ((CollectionMainActivity) requireActivity()).launchMaterialDetail(intent);
                            break;
                        case 2:
                            openImageBrowser(item.getRequestId());
                            break;
                    }
                }
            }
        });
        // Set the long press click listener
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Ignores positions beyond the list. Otherwise it shows the cancel icon and the
                // control card, asks the activity to enter multi-select, and toggles the pressed
                // item. It then passes the field's current value, not true, to
                // onMultipleModeChanged, so the mode applied is whatever isMultiple holds after
                // setMultipleMode returns. The full notify there also shows the toggled checkbox.
                if (position < mItemList.size()) {
                    ((CollectionMainActivity) requireActivity()).setMainRightImageIcon(com.talranex.resources.R.mipmap.icon_cancel);
                    mCvFileControl.setVisibility(View.VISIBLE);
                    NewAigcFavoriteAllItemDTO item = mItemList.get(position);
                    // Switch the activity to multi-select mode
                    ((CollectionMainActivity) requireActivity()).setMultipleMode(true);
                    // Update the data status: After switching to multi-selection mode at the same time, the item will be selected directly.
                    item.setSelected(!item.isSelected());
                    // Trigger UI refresh: Update statistics and global states
                    checkIfAllSelected();
                    // Apply the current multi-select mode
                    onMultipleModeChanged(isMultiple);
                    // Returning true consumes the long press.
                    return true;
                }
                return false;
            }
        });
        // New rows appear with a scale-in animation.
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        // Bind the list view
        recyclerView.setAdapter(adapter);
    }

    /**
     * The material id is taken from requestId, not from getId, and isMyFavorite is set to 1
     * because every row here comes from the favourites list.
     */
    private NewAigcFavoritePictureItemDTO convertToMaterialDTO(NewAigcFavoriteAllItemDTO favoriteItem) {
        return NewAigcFavoritePictureItemDTO.builder()
                .id(favoriteItem.getRequestId())
                .image(favoriteItem.getImage())
                .width(favoriteItem.getWidth())
                .height(favoriteItem.getHeight())
                .isVip(favoriteItem.getIsVip())
                .isMyFavorite(1)
                .build();
    }

    @Override
    public void onAIPictureDeleted() {
        // The bounds check skips a stored index that no longer fits the list. The recycled view
        // pool is cleared after the removal so the grid builds fresh holders. mPosition is reset,
        // so a repeated callback removes nothing more. Example: with rows 0 to 4 and mPosition 2,
        // row 2 is removed and a second call does nothing.
        if (mPosition != -1 && mPosition < mItemList.size()) {
            mItemList.remove(mPosition);
            adapter.notifyItemRemoved(mPosition);
            recyclerView.getRecycledViewPool().clear();
            mPosition = -1;
        }
        // Once the last row is gone, the list is loaded again through refreshDataAfter.
        if (mItemList.isEmpty()) {
            refreshDataAfter();
        }
    }

    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public void onMultipleModeChanged(boolean multiple) {
        // The field is set before notifying, so convert reads the new value when it decides
        // checkbox visibility.
        this.isMultiple = multiple;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The null check allows a call before onViewCreated has found the card.
        if (mCvFileControl != null) {
            if (multiple) {
                mCvFileControl.setVisibility(View.VISIBLE);
            } else {
                mCvFileControl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.talranex.app.common.R.id.tv_delete) {
            // Gathers the id and favourites type of each selected row. With nothing selected, no
            // dialog opens.
            List<CancelFavoriteParam> selectedList = new ArrayList<>();
            for (NewAigcFavoriteAllItemDTO item : mItemList) {
                if (item.isSelected()) {
                    CancelFavoriteParam param = new CancelFavoriteParam(item.getId(), item.getFavoritesType());
                    selectedList.add(param);
                }
            }
            if (!selectedList.isEmpty()) {
                showConfirmCancelCollectionDialog(selectedList);
            }
        }
    }

    /**
     * Asks for confirmation before cancelling the selected favourites.
     */
    public void showConfirmCancelCollectionDialog(List<CancelFavoriteParam> cancelParams) {
        // The cancel button only closes the dialog. The confirm button closes it and sends the
        // cancel request, and the activity's message dialog is shown or dismissed through the
        // FavoriteDialogView callbacks. On success, a toast is shown, the list is reloaded and
        // scrolled to the top, and a CollectionMainActivity host is told to refresh and finish. On
        // failure, only a toast is shown.
        Dialog disLikeDialog = new CoolDialog.Builder(requireActivity())
                .setTitle(getString(com.talranex.resources.R.string.str_tip))
                .setMessage(getString(com.talranex.resources.R.string.str_confirm_to_cancel_the_current_collection))
                .setCancel(getString(com.talranex.resources.R.string.str_cancel), requireActivity().getResources().getColor(com.talranex.resources.R.color.color_282828), (dialog, which) -> {
                    dialog.dismiss();
                })
                .setSure(getString(com.talranex.resources.R.string.str_sure), requireActivity().getResources().getColor(com.talranex.resources.R.color.app_color), (dialog, which) -> {
                    dialog.dismiss();
                    AigcRequestHelper.getInstance().cancelFavorite(cancelParams, new AigcRequestHelper.BooleanResultCallback() {
                        @Override
                        public void onFailure(String errorMsg) {
                            ToastUtils.showLong(getString(com.talranex.resources.R.string.str_cancel_failed));
                        }

                        @Override
                        public void onSuccess(boolean success) {
                            // The text comes from ContextUtils rather than from the fragment.
                            ToastUtils.showLong(ContextUtils.getContext().getString(com.talranex.resources.R.string.str_cancel_successfully));
                            // refresh data
                            refreshDataAfter();
                            if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                                recyclerView.smoothScrollToPosition(0);
                            }
                            // The instanceof check skips the activity calls when the fragment has
                            // no CollectionMainActivity host by the time the reply arrives.
                            if (getActivity() instanceof CollectionMainActivity) {
                                ((CollectionMainActivity) getActivity()).notifyAllCollectionNeedRefresh();
                                ((CollectionMainActivity) getActivity()).finishWithRefreshMaterial();
                            }
                        }
                    }, new AigcRequestHelper.FavoriteDialogView() {
                        @Override
                        public void showFavoriteMessageDialog() {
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
                })
                .build();
        // Touching outside does not close the dialog, but the back key still can.
        disLikeDialog.setCanceledOnTouchOutside(false);
        disLikeDialog.setCancelable(true);
        disLikeDialog.show();
    }

    @Override
    public void onMaterialResult(int position, boolean isCollected) {
        if (0 <= position && position < mItemList.size()) {
            if (!isCollected) {
                mItemList.remove(position);
                adapter.notifyItemRemoved(position);
            } else {
                adapter.notifyItemChanged(position);
            }
            if (mItemList.isEmpty()) {
                refreshDataAfter();
            }
        }
    }

    @Override
    public void refreshData() {
        // Goes through the refresh layout, so the user sees the pull-down indicator while the data
        // reloads.
        refreshLayout();
    }

    /**
     * Request to collect data
     */
    private void loadAIPictureCollection() {
        // Requests the page held in mPageIndex; the callbacks below either append its rows or roll
        // the page number back.
        AigcRequestHelper.getInstance().getAllCollectionList(((CollectionMainActivity) requireActivity()), mPageIndex, new AigcRequestHelper.AllFavoriteListCallback() {
            @Override
            public void onError(String errorMsg) {
                // The error state replaces the content only when no rows are shown, so a failed
                // load-more keeps the rows already loaded.
                if (mItemList.isEmpty()) {
                    stateLayout.showEmpty();
                    stateLayout.showError(errorMsg);
                    View statusView = stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips);
                    statusView.setVisibility(View.GONE);
                }
                // Stop loading data.
                if (mPageIndex == 1) {
                    refreshLayout.finishRefresh(false);
                } else {
                    mPageIndex--;
                    refreshLayout.finishLoadMore(false);
                }
            }

            @Override
            public void onSuccess(NewAigcAllListDTO libraryResponse) {
                // Skips the reply once the fragment is detached. The work is moved to the UI
                // thread, and isAdded is checked again there because the fragment can detach
                // before the posted task runs.
                if (!isAdded()) return;
                requireActivity().runOnUiThread(() -> handleSuccessData(libraryResponse));
            }

            public final void handleSuccessData(NewAigcAllListDTO libraryResponse) {
                if (!isAdded()) return;
                // The content state is shown even for an empty reply; the empty case is then
                // handled by llNoContent inside handleLabelTypeListData.
                stateLayout.showContent();
                handleLabelTypeListData(libraryResponse);
                ((CollectionMainActivity) requireActivity()).dismissMessageDialog();
            }
        });
    }

    /**
     * Pull up to load more data
     */
    private void loadMoreListData() {
        // The page is raised before the request; onError lowers it again if the request fails.
        mPageIndex++;
        loadAIPictureCollection();
        llNoContent.setVisibility(View.GONE);
    }

    private void refreshLayout() {
        if (null != refreshLayout) {
            // autoRefresh is posted to the layout's queue so it runs on the UI thread after any
            // pending layout pass. The refresh it starts reaches doRefreshAction through the
            // listener set in onViewCreated.
            refreshLayout.post(() -> {
                refreshLayout.autoRefresh();
            });
        }
    }

    private void openImageBrowser(int requestId) {
        // The browser gets the picture's request id, a fixed position of 0 and a source tag
        // marking the collection screen.
        Intent intent = new Intent(mContext, AIPaintInfoActivity.class);
        intent.putExtra("intent_ai_paint_id", requestId);
        intent.putExtra("intent_ai_paint_position", 0);
        intent.putExtra("ai_paint_source", "from_collection");
        ((CollectionMainActivity) requireActivity()).launchAIPictureDetail(intent);
    }
}

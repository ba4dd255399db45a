/*
 * Shows the user's photo-edit records as a two-column staggered grid, fetched from the server ten
 * rows per page with pull-to-refresh and load-more. mPageIndex and mItemList are shared state: a
 * refresh resets to page 1 and clears the list, load-more advances the page, and each successful
 * response appends rows and decides whether more pages remain. A long press switches into
 * multi-select mode. There, taps toggle selection, the bottom control card tracks the selection,
 * and delete asks for confirmation before batch-cancelling the selected ids and refreshing. In
 * normal mode a tap opens the detail screen, and its delete/unselect result is applied back to the
 * grid in place.
 */
package com.galnotra.android.edit.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.PageResultPhotoEdit;
import com.talranex.data.PhotoEditRequest;
import com.talranex.data.constant.Constant;
import com.talranex.uitils.NetworkUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.aipaint.AIPhotoEditingPaintInfoActivity;
import com.galnotra.android.edit.ui.aipaint.CollectionMainActivity;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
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

public class MyAIPhotoEditingActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private LinearLayout llNoContent;
    private ImageView imageAiFavorite;
    private ImageView imageRightSecond;
    private CardView mCvFileControl;
    private ImageView mIvFileControl;
    private TextView mTvDelete;
    private TextView btnSelectAll;
    private String mIntentFrom;
    /**
     * Position of the last tapped item; stays -1 until the first item click.
     */
    private int mPosition = -1;
    private ImageView ivDot;
    /**
     * True while the grid is in multi-select mode; read by convert to show or hide each item's
     * checkbox and by the click handlers to choose between toggling selection and opening details.
     */
    private boolean isMultiple = false;

    /**
     * Backing list handed to the adapter; refresh clears it and every loaded page appends to it,
     * so its size is the number of rows loaded so far.
     */
    private List<PhotoEditRequest> mItemList = new ArrayList<>();
    /**
     * 1-based page number sent as pageNo; it is reset on refresh, incremented on load-more and
     * decremented again when a later page fails.
     */
    private int mPageIndex = 1;
    private BaseQuickAdapter<PhotoEditRequest, BaseViewHolder> adapter;
    private ConstraintLayout constraintCollect;
    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which the activity result API requires. The detail screen reports back only with
     * RESULT_CODE_AI_PAINT_DELETE; any other result code or a missing Intent leaves the grid
     * unchanged.
     */
    private final ActivityResultLauncher<Intent> paintInfoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() != Constant.RESULT_CODE_AI_PAINT_DELETE) return;
                Intent data = result.getData();
                if (data == null) return;
                handleItemUpdates(
                        data.getIntegerArrayListExtra("extra_ai_paint_delete_ids"),
                        data.getIntegerArrayListExtra("extra_unselect_ids")
                );
            });

    /**
     * Recomputes the control card from the current selection and is called after every selection
     * change. An empty list forces the activity out of multi-select so the card cannot stay on
     * screen with nothing to act on.
     */
    private void checkIfAllSelected() {
        // 检查 mItemList 是否为空
        if (mItemList == null || mItemList.isEmpty()) {
            // 如果列表为空，隐藏文件控制布局并退出多选模式
            mCvFileControl.setVisibility(View.GONE);
            isMultiple = false;
            setRightImageIcon(com.talranex.resources.R.mipmap.icon_ai_favorite); // 切换到正常模式图标
            return;
        }

        // A single pass sets both flags. For example, with three items of which two are selected,
        // allSelected ends false and hasSelectedItem ends true, so the unselected icon and the
        // color_fe0000 delete background are used.
        boolean allSelected = true;
        boolean hasSelectedItem = false;
        for (PhotoEditRequest data : mItemList) {
            if (data.isSelected()) {
                hasSelectedItem = true;
            } else {
                allSelected = false;
            }
        }
        if (allSelected) {
            mIvFileControl.setImageResource(com.talranex.resources.R.mipmap.icon_selected);
        } else {
            mIvFileControl.setImageResource(com.talranex.resources.R.mipmap.unselected);
        }
        if (hasSelectedItem) {
            mTvDelete.setBackgroundColor(ContextCompat.getColor(this, com.talranex.resources.R.color.color_fe0000));
        } else {
            mTvDelete.setBackgroundColor(ContextCompat.getColor(this, com.talranex.resources.R.color.color_F09797));
        }
        // Keeps the select-all text in step with the icon, e.g. two selected items give the
        // counted label with 2.
        updateSelectAllLabel(getSelectedCount(mItemList));
    }

    /**
     * Entry point for pull-to-refresh, including the automatic one fired from refreshLayout().
     * When offline it shows the error state, hides the upload tip and ends the refresh as failed
     * without touching the list or page number.
     */
    private void doRefreshAction() {
        if (!NetworkUtils.isNetworkConnected()) {
            dismissMessageDialog();
            stateLayout.showEmpty();
            stateLayout.showError(getString(com.talranex.resources.R.string.xb_FailToConnect));
            View viewById = stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips);
            viewById.setVisibility(View.GONE);
            refreshLayout.finishRefresh(false);
            return;
        }
        // Page and list are reset before the request, and the adapter is notified at once so the
        // old rows disappear before the first page arrives.
        mPageIndex = 1;
        mItemList.clear();
        adapter.notifyDataSetChanged();
        loadAIPictureCollection();
        llNoContent.setVisibility(View.GONE);
    }

    /**
     * Null entries are skipped, so a list holding only nulls gives 0.
     */
    private int getSelectedCount(List<PhotoEditRequest> templates) {
        int selectedCount = 0;
        for (PhotoEditRequest photoEditRequest : templates) {
            if (photoEditRequest != null && photoEditRequest.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * Applies the detail screen's result to the adapter's data. Ids in removedIds are deleted from
     * the grid and ids in unselectedIds have their cancel flag set to 0. A null list is treated as
     * empty.
     */
    private void handleItemUpdates(List<Integer> removedIds, List<Integer> unselectedIds) {
        List<PhotoEditRequest> currentItems = adapter.getData();
        if (currentItems.isEmpty()) return;
        Set<Integer> deleteIds = removedIds != null ? new HashSet<>(removedIds) : new HashSet<>();
        Set<Integer> unselectIds = unselectedIds != null ? new HashSet<>(unselectedIds) : new HashSet<>();
        // Walks backwards so a removal does not shift the items still to be visited. With ids [3,
        // 7, 9] and 7 to delete, index 2 is checked first, then index 1 is removed, and index 0
        // keeps its place.
        for (int i = currentItems.size() - 1; i >= 0; i--) {
            PhotoEditRequest currentItem = currentItems.get(i);
            int id = currentItem.getId();
            if (deleteIds.contains(id)) {
                currentItems.remove(i);
                adapter.notifyItemRemoved(i);
            } else if (unselectIds.contains(id)) {
                currentItem.setIsCancel(0);
                adapter.notifyItemChanged(i);
            }
        }
    }


    /**
     * Handles a successful page response. The refresh spinner is always stopped here, whatever the
     * page. A null result only ends the pull or load-more state and leaves the list as it was.
     */
    private void handleLabelTypeListData(PageResultPhotoEdit result) {
        refreshLayout.finishRefresh();
        if (result != null) {
            List<PhotoEditRequest> rows = result.getRows();
            // An empty page leaves multi-select. On page 1 it also disables load-more and shows
            // the no-content view. On a later page it ends the load-more as failed.
            if (rows == null || rows.isEmpty()) {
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
                imageRightSecond.setVisibility(View.GONE);
            } else {
                // Rows are appended before checkIfAllSelected so the select-all icon and counted
                // label include the new page.
                mItemList.addAll(rows);
                checkIfAllSelected();
                long total = result.getTotal();
                // Compares the loaded count with the server total. With a total of 25 and pageSize
                // 10, page 3 brings the list to 25 and load-more is closed with no more data;
                // after pages 1 and 2 (20 rows) it stays open.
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
                imageRightSecond.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else if (mPageIndex == 1) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }



    /**
     * Builds the two-column grid adapter over mItemList and wires tap and long-press behaviour; it
     * must run after the views it uses have been found in initView.
     */
    private void initAdapter() {
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new BaseQuickAdapter<PhotoEditRequest, BaseViewHolder>(com.talranex.app.common.R.layout.item_collection, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, PhotoEditRequest data) {
                ImageView imageView = baseViewHolder.getView(com.talranex.app.common.R.id.image_view);
                // The bound item is stored as a tag so the asynchronous image callback can tell
                // whether this recycled view still shows the same item.
                imageView.setTag(com.talranex.app.common.R.id.image_view, data);
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), data.getOutputImage(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Compares by reference: if the view was rebound to another item before
                        // the bitmap arrived, the late bitmap is dropped instead of overwriting
                        // the new item's image.
                        if (imageView.getTag(com.talranex.app.common.R.id.image_view) == data) {
                            imageView.setImageBitmap(resource);
                        }
                    }
                });
                CheckBox checkBox = baseViewHolder.getView(com.talranex.app.common.R.id.image_check);
                // The old listener is cleared first; otherwise setChecked on a recycled view would
                // fire it and write the new state into the item that view showed before.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(data.isSelected());
                if (isMultiple) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                // A checkbox toggle writes straight into the item and refreshes the control card,
                // with no adapter notify, since the checkbox already shows the new state.
                checkBox.setOnCheckedChangeListener((button, isChecked) -> {
                    data.setSelected(isChecked);
                    checkIfAllSelected();
                });
            }
        };

        // In multi-select a tap toggles that item's selection. Otherwise it opens the detail
        // screen with the item's id, image, description and cancel flag, and the result comes back
        // through paintInfoLauncher.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            mPosition = position;
            PhotoEditRequest photoLabelData = mItemList.get(position);
            if (isMultiple) {
                photoLabelData.setSelected(!photoLabelData.isSelected());
                baseQuickAdapter.notifyItemChanged(position);
                checkIfAllSelected();
            } else {
                if (photoLabelData != null) {
                    Intent intent = new Intent(this, AIPhotoEditingPaintInfoActivity.class);
                    intent.putExtra("extra_ai_paint_id", photoLabelData.getId());
                    intent.putExtra("extra_ai_paint_output_image", photoLabelData.getOutputImage());
                    intent.putExtra("extra_ai_paint_img_describe", photoLabelData.getImgDescribe());
                    intent.putExtra("extra_ai_paint_is_cancel", photoLabelData.getIsCancel());
                    paintInfoLauncher.launch(intent);
                }
            }
        });

        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                boolean consume = false;
                if (position < mItemList.size()) {
                    setRightImageIcon(com.talranex.resources.R.mipmap.icon_cancel);
                    mCvFileControl.setVisibility(View.VISIBLE);
                    PhotoEditRequest data = mItemList.get(position);
                    // Entering multi-select before toggling means the first long-pressed item
                    // becomes selected. The full notifyDataSetChanged afterwards makes every
                    // checkbox appear, not just this row's.
                    setMultipleMode(true);
                    consume = true;
                    data.setSelected(!data.isSelected());
                    checkIfAllSelected();
                    baseQuickAdapter.notifyDataSetChanged();
                }
                return consume;
            }
        });

        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests page mPageIndex with a fixed pageSize of 10. Every callback is posted to the main
     * thread because each one touches views, the adapter or the state layout.
     */
    private void loadAIPictureCollection() {
        Map<String, Object> param = new HashMap<>();
        param.put("pageNo", mPageIndex);
        param.put("pageSize", 10);

        AppHttp.getAppRequest().post(ApiUrls.GET_MY_PHOTO_EDIT_HISTORY, param, new AppDataBeanConvert<>(PageResultPhotoEdit.class), new IAppRequestCallBack<PageResultPhotoEdit>() {

            @Override
            public void OnRequestError(String errorMessage) {
                runOnUiThread(() -> showLoadFailure(errorMessage));
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                runOnUiThread(() -> showLoadFailure(appResponse.getMsg()));
            }

            @Override
            public void OnRequestSuccess(PageResultPhotoEdit data) {
                // Success is posted to the main thread because it touches views and the adapter.
                // The error paths are posted the same way.
                runOnUiThread(() -> {
                    showPageResult(data);
                });
            }

            // Shows content before applying the rows and then closes any loading dialog left open
            // by the offline refresh path.
            private void showPageResult(PageResultPhotoEdit data) {
                stateLayout.showContent();
                handleLabelTypeListData(data);
                dismissMessageDialog();
            }

            // A failed first page replaces the grid with the error state. A failed later page
            // rolls the page number back and ends load-more as failed, keeping the rows already
            // loaded.
            private void showLoadFailure(String message) {
                if (mPageIndex == 1) {
                    stateLayout.showEmpty();
                    stateLayout.showError(message);
                    View viewById = stateLayout.findViewById(com.talranex.app.common.R.id.upload_tips);
                    viewById.setVisibility(View.GONE);
                    refreshLayout.finishRefresh(false);
                } else {
                    mPageIndex--;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    private void loadMoreListData() {
        // The page is advanced before the request and is rolled back if the request fails, so
        // the next load-more asks for the same page again.
        mPageIndex++;
        loadAIPictureCollection();
        // Hides the no-content view while the next page loads; it is shown again only by an empty
        // first page.
        llNoContent.setVisibility(View.GONE);
    }

    /**
     * Posts the auto-refresh so it runs after the current message, when the layout can animate.
     * autoRefresh then calls the refresh listener, which leads to doRefreshAction. Does nothing if
     * the views are not set up yet.
     */
    private void refreshLayout() {
        if (refreshLayout != null) {
            refreshLayout.post(() -> refreshLayout.autoRefresh());
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyAIPhotoEditingActivity.class));
    }

    /**
     * Resets the right icon only outside multi-select or when the list is empty, so the cancel
     * icon shown during selection is kept.
     */
    private void updateRightIconIfNeeded() {
        if (!isMultiple || getItemCount() <= 0) {
            updateRightIcon();
        }
    }

    /**
     * Zero or a negative count shows the plain select-all text. Any positive count is formatted
     * into the counted string, e.g. 3 gives the variant with 3.
     */
    private void updateSelectAllLabel(int selectedCount) {
        if (selectedCount <= 0) {
            btnSelectAll.setText(com.talranex.resources.R.string.str_select_all);
        } else {
            btnSelectAll.setText(getString(com.talranex.resources.R.string.str_select_all_with_count, selectedCount));
        }
    }

    // 检查照片编辑的收藏状态，并据此显示或隐藏传入的视图
    public void checkMyPhotoEditFavoritesStatus(final View anchorView) {

        // A request error hides the anchor, the same as a false result. A null anchor makes both
        // outcomes do nothing.
        AigcRequestHelper.getInstance().checkMyPhotoEditFavoritesStatus(new AigcRequestHelper.GenericResultCallback<Boolean>() {
            @Override
            public void onError(String errorMessage) {
                if (anchorView != null) {
                    anchorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(Boolean isFavorite) {
                if (anchorView != null) {
                    anchorView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Null-safe count of the rows loaded so far, used to decide the right icon.
     */
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_ai_photo_editing;
    }

    /**
     * Finds the views, installs the adapter and listeners, and starts the automatic refresh last,
     * so the refresh listener is already in place when it fires.
     */
    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(com.talranex.app.common.R.id.ft_refresh);
        stateLayout = (StateLayout) findViewById(com.talranex.app.common.R.id.state_layout);
        recyclerView = (RecyclerView) findViewById(com.talranex.app.common.R.id.recycler_view);
        llNoContent = (LinearLayout) findViewById(com.talranex.app.common.R.id.no_content);
        mCvFileControl = (CardView) findViewById(com.talranex.app.common.R.id.cv_file_control);
        mIvFileControl = (ImageView) findViewById(com.talranex.app.common.R.id.iv_file_control);
        mTvDelete = (TextView) findViewById(com.talranex.app.common.R.id.tv_delete);
        btnSelectAll = (TextView) findViewById(com.talranex.app.common.R.id.btn_select_all);
        ivDot = findViewById(com.talranex.app.common.R.id.iv_dot);
        mTvDelete.setOnClickListener(this);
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
        constraintCollect = findViewById(com.talranex.app.common.R.id.constraint_collect);
        constraintCollect.setOnClickListener(this);
        imageAiFavorite = findViewById(com.talranex.app.common.R.id.image_ai_favorite);
        imageRightSecond = findViewById(com.talranex.app.common.R.id.image_right_second);
        imageRightSecond.setOnClickListener(this);
        refreshLayout();
    }

    @Override
    public void onClick(View v) {
        // Delete collects the ids of all selected items and opens the confirmation only when at
        // least one is selected.
        int params = com.talranex.app.common.R.id.tv_delete;
        if (v.getId() == params) {
            List<Integer> ids = new ArrayList<>();
            for (PhotoEditRequest item : mItemList) {
                boolean selected = item.isSelected();
                if (selected) {
                    ids.add(item.getId());
                }
            }
            if (ids.size() > 0) {
                showConfirmCancelCollectionDialog(ids);
            }
        } else if (v.getId() == com.talranex.app.common.R.id.constraint_collect) {
            // In multi-select the collect area acts as cancel: it hides the control card, restores
            // the favorite icon and clears every item's selection. Outside multi-select it opens
            // the collection screen marked with source_page "ai_retouch".
            if (isMultiple) {
                mCvFileControl.setVisibility(View.GONE);
                isMultiple = false;
                setRightImageIcon(com.talranex.resources.R.mipmap.icon_ai_favorite);
                for (PhotoEditRequest item : mItemList) {
                    item.setSelected(false);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                Intent intent = new Intent(mContext, CollectionMainActivity.class);
                intent.putExtra("source_page", "ai_retouch");
                startActivity(intent);
            }
        } else if (v.getId() == com.talranex.app.common.R.id.image_right_second) {
        }
    }

    /**
     * Stores the mode and rebinds all rows so each checkbox's visibility follows it; switching on
     * also shows the control card.
     */
    public void onMultipleModeChanged(boolean isMultiple) {
        this.isMultiple = isMultiple;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (isMultiple) {
            mCvFileControl.setVisibility(View.VISIBLE);
        } else {
            Intent intent = new Intent(mContext, CollectionMainActivity.class);
            intent.putExtra("source_page", "ai_retouch");
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the dot is rechecked after coming back from the detail or
        // collection screen.
        super.onResume();
        // 检查用户是否已登录，如果登录则检查照片编辑的收藏状态并更新红点的可见性
        if (UserManager.getInstance(this).isLogin()) {
            checkMyPhotoEditFavoritesStatus(ivDot);
        }
    }

    /**
     * Returns early when the mode is unchanged, so a long press while already in multi-select does
     * not repeat the icon change or rebind.
     */
    public void setMultipleMode(boolean isMultiple) {
        if (this.isMultiple == isMultiple) return;
        this.isMultiple = isMultiple;
        // 更新右侧图标显示状态
        if (isMultiple) {
            // 多选模式已启用：显示取消图标
            setRightImageIcon(com.talranex.resources.R.mipmap.icon_cancel);
        } else {
            // 多选模式已禁用：恢复收藏图标
            setRightImageIcon(com.talranex.resources.R.mipmap.icon_ai_favorite);
        }
        // 更新其他多选模式相关的UI
        onMultipleModeChanged(isMultiple);
    }

    @Override
    public void setRightImageIcon(@DrawableRes int iconId) {
        if (imageAiFavorite != null) {
            if (iconId != 0) {
                imageAiFavorite.setVisibility(View.VISIBLE);
                imageAiFavorite.setImageResource(iconId);
            } else {
                imageAiFavorite.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks before cancelling the given ids. Back dismisses the dialog but a touch outside does
     * not. Confirming sends the whole list in one request.
     */
    public void showConfirmCancelCollectionDialog(List<Integer> ids) {
        Dialog confirmCancelDialog = new CoolDialog.Builder(this).setTitle(getString(com.talranex.resources.R.string.str_tip)).setMessage(getString(com.talranex.resources.R.string.str_confirm_to_cancel_the_current_collection)).setCancel(getString(com.talranex.resources.R.string.str_cancel), getResources().getColor(com.talranex.resources.R.color.color_282828), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setSure(getString(com.talranex.resources.R.string.str_sure), getResources().getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancels the selected favorites in one batch; ids are the collection ids.
                AigcRequestHelper.getInstance().cancelFavorite(2, ids, new AigcRequestHelper.BooleanResultCallback() {
                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.showLong(mContext.getString(com.talranex.resources.R.string.str_cancel_failed));
                    }

                    @Override
                    public void onSuccess(boolean result) {
                        // After a successful cancel, the grid reloads from page 1 through the
                        // auto-refresh and scrolls back to the top.
                        ToastUtils.showLong(getString(com.talranex.resources.R.string.str_cancel_successfully));
                        refreshLayout();
                        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                    }
                }, new AigcRequestHelper.FavoriteDialogView() {
                    // These hooks let the request helper show and close this activity's loading
                    // dialog. The failure hook only closes it, because onFailure shows the toast.
                    @Override
                    public void showFavoriteMessageDialog() {
                        showMessageDialog();
                    }

                    @Override
                    public void dismissFavoriteMessageDialog() {
                        dismissMessageDialog();
                    }

                    @Override
                    public void showFavoriteFailMessageDialog(String message) {
                        dismissMessageDialog();
                    }
                });
            }
        }).build();
        confirmCancelDialog.setCanceledOnTouchOutside(false);
        confirmCancelDialog.setCancelable(true);
        confirmCancelDialog.show();
    }

    public void updateRightIcon() {
        if (getItemCount() > 0) {
            setRightImageIcon(com.talranex.resources.R.mipmap.icon_ai_favorite);
        } else {
            setRightImageIcon(com.talranex.resources.R.mipmap.icon_ai_favorite);
        }
    }
}

/*
 * Shows a grid of home menu items in a RecyclerView and routes their clicks. `setData` copies the
 * full item list, and `filterDataList` derives the shown list from it. In the normal ALSAREL and
 * LABELNIZE styles with drag off, that shown list may be folded behind a "More" entry. The shown
 * list is pushed to the adapter on a posted step; the height is then refreshed, and a one-shot
 * global layout listener reports whether the More cell exists. Clicks on the grid and in the More
 * dialog go through `handleItemClick`, which either forwards to the listener or runs the item's
 * own action.
 */
package com.galnotra.android.widget.homemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.homemenu.HomeMenuLayoutStyle;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.adapter.HomeMenuBaseAdapter;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.edit.ui.utils.homemenu.HomeMenuLayoutManager;
import com.galnotra.android.edit.ui.widget.dialog.BaseHomeMenuMoreDialog;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import app.provider.AppWidgetHolder;

/**
 * 功能描述：数据层定义布局样式，UI层控制
 */
public abstract class BaseHomeMenuLayout extends RecyclerView {

    /**
     * Receives forwarded clicks, long clicks and new-tag cancels; every call on it is
     * null-checked.
     */
    protected MenuClickListener mListener;
    protected OnMenuLayoutListener mLayoutListener;
    protected HomeMenuBaseAdapter mListAdapter;
    /**
     * Full data list as last given to `setData`; the More dialog shows this whole list, not only
     * the folded tail.
     */
    protected ArrayList<HomeMenuBean> mItemList;
    /**
     * List actually shown and used to map adapter positions back to beans; rebuilt by
     * `filterDataList`, never shared with `mItemList`.
     */
    protected ArrayList<HomeMenuBean> mShowItemList;
    protected HomeMenuItemTouchCallback mTouchCallback;
    protected boolean mDragEnable;
    protected HomeMenuLayoutStyle mAdapterStyle;
    protected Context mContext;
    protected HomeMenuLayoutManager mLayoutManager;
    /**
     * Cell budget for folded styles: with 8, at most 7 real items plus the More cell are shown.
     */
    protected int mMaxShowCount = 8;
    private BaseHomeMenuMoreDialog mMoreDialog;
    /**
     * When true, `handleItemClick` skips the item's own action and the new-tag handling, and only
     * forwards to `mListener`.
     */
    protected boolean mHandleClickOutside;

    public BaseHomeMenuLayout(Context context) {
        this(context, null);
    }

    public BaseHomeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHomeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContext = context;
        // The lists must exist before any click can index them, so they are created first. The
        // style must be set before the adapter is built, because the adapter takes it in its
        // constructor. A subclass `initAdapterStyle` runs before the subclass's own field
        // initializers, so it can rely only on state set here.
        initView();
        initAdapterStyle();
        mListAdapter = new HomeMenuBaseAdapter(mAdapterStyle);
        setAdapter(mListAdapter);
        mLayoutManager = new HomeMenuLayoutManager();
        setLayoutManager(mLayoutManager);
        mTouchCallback = new HomeMenuItemTouchCallback(mListAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mTouchCallback);
        itemTouchHelper.attachToRecyclerView(this);
        mListAdapter.setOnItemClickListener(new HomeMenuBaseAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(@NonNull View view, int position) {
                // Positions past the shown list are ignored rather than read out of range.
                if (position < mShowItemList.size()) {
                    HomeMenuBean homeMenuItem = mShowItemList.get(position);
                    HomeMenuType homeMenuType = HomeMenuType.fromType(homeMenuItem.getMenuId());
                    // Runs while `isNew()` is still true, so `handleItemClick` can fire the
                    // tag-cancel callback before the flag is cleared locally just below.
                    handleItemClick(homeMenuItem, homeMenuType);
                    if (homeMenuItem.isNew()) {
                        homeMenuItem.setNew(false);
                        mListAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
        mListAdapter.setOnItemLongClickListener(new HomeMenuBaseAdapter.OnItemLongClickListener2() {
            @Override
            public void onItemLongClick(@NonNull View view, int position) {
                // As with clicks, positions past the shown list are dropped.
                if (position < mShowItemList.size()) {
                    HomeMenuBean homeMenuItem = mShowItemList.get(position);
                    HomeMenuType homeMenuType = HomeMenuType.fromType(homeMenuItem.getMenuId());
                    handleItemLongClick(homeMenuItem, homeMenuType);
                }
            }
        });
    }

    /**
     * 根据差异化设置样式
     */
    public abstract void initAdapterStyle();

    /**
     * Example: with 10 items and `mMaxShowCount` 8, the shown list is items 0..6 plus a synthetic
     * More bean, 8 cells in all. With exactly 8 items nothing is folded. Any other style, or drag
     * mode, shows every item so that all can be reordered.
     */
    private void filterDataList() {
        if ((mAdapterStyle == HomeMenuLayoutStyle.STYLE_ALSAREL_NORMAL
                || mAdapterStyle == HomeMenuLayoutStyle.STYLE_LABELNIZE_NORMAL)
                && !mDragEnable) {
            // ALSAREL 和 LABELNIZE 在普通模式下，截取前 mMaxShowCount - 1 个数据添加到列表，其他的数据视为更多
            if (mItemList != null && mItemList.size() > mMaxShowCount) {
                ArrayList<HomeMenuBean> tmpList = new ArrayList<>(mItemList);
                // The sublist is copied into its own list, so adding the More bean leaves
                // `mItemList` untouched.
                mShowItemList = new ArrayList<>(tmpList.subList(0, mMaxShowCount - 1));
                HomeMenuBean moreBean = new HomeMenuBean();
                moreBean.setMenuName(ContextUtils.getString(R.string.str_more));
                moreBean.setMenuId(HomeMenuType.More.getType());
                moreBean.setLocalIcon(R.mipmap.icon_more);
                mShowItemList.add(moreBean);
                return;
            }
        }
        mShowItemList = new ArrayList<>(mItemList);
    }

    private void hideMoreDialog() {
        if (mMoreDialog != null && mMoreDialog.isDialogShowing()) {
            // Only a dialog that is currently showing is dismissed, so this can be called after
            // any click without checking first.
            mMoreDialog.dismissNow();
        }
    }

    private void refreshHeight() {
        // Relayout is retried after 100 ms so the height from `onMeasure` reflects the style the
        // layout manager has just taken.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                if (getParent() != null) {
                    ((View) getParent()).invalidate();
                }
            }
        }, 100);
    }

    private void refreshHeightImmediate() {
        requestLayout();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).invalidate();
        }
        // If the first layout pass still leaves a zero height, one more layout is requested on the
        // next loop turn.
        post(() -> {
            if (getHeight() == 0) {
                requestLayout();
            }
        });
    }

    private void showMoreDialog() {
        if (mMoreDialog == null) {
            // Obtained lazily once and reused. Its listener is reset on each show so that its
            // clicks come back through this layout's handlers.
            mMoreDialog = AppWidgetHolder.get().getHomeMenuMoreDialog();
        }
        mMoreDialog.setOnMenuClickListener(new MenuClickListener() {
            @Override
            public void onMenuClick(HomeMenuBean homeMenuItem, HomeMenuType homeMenuType) {
                handleItemClick(homeMenuItem, homeMenuType);
            }

            @Override
            public void onMenuLongClick(HomeMenuBean homeMenuItem, HomeMenuType homeMenuType) {
                handleItemLongClick(homeMenuItem, homeMenuType);
            }

            @Override
            public void onMenuTagCancel(HomeMenuBean menuItem, HomeMenuType homeMenuType) {
                handleItemNewTagCancel(menuItem, homeMenuType);
            }
        });
        mMoreDialog.setData(mItemList);
        // Precondition: `mContext` must be a `FragmentActivity`, or this cast throws.
        mMoreDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "MyBottomSheetDialog");
    }

    private void updateWhenStyleChange() {
        filterDataList();
        mListAdapter.insertDataList(mShowItemList);
        refreshHeight();
        setupOnGlobalLayoutListener();
    }

    public void changeLayoutStyle(HomeMenuLayoutStyle style) {
        mAdapterStyle = style;
        if (mListAdapter != null) {
            // The adapter switches style at once. The layout manager mode and the data refresh
            // wait for a posted step, so they apply after the current frame.
            mListAdapter.changeLayoutStyle(style);
        }

        if (mLayoutManager != null) {
            post(() -> {
                // Only STYLE_ALSAREL_CUSTOM turns on the layout manager's custom mode. Every other
                // style clears it.
                mLayoutManager.setCustomStyle(style == HomeMenuLayoutStyle.STYLE_ALSAREL_CUSTOM);
                // Re-filters, since switching between normal and custom styles changes whether
                // items fold behind More.
                updateWhenStyleChange();
            });
        }
    }

    public ArrayList<HomeMenuBean> getSortMenuList() {
        if (mListAdapter != null) {
            // Returns the adapter's list, which carries any drag reordering, rather than
            // `mItemList`.
            return mListAdapter.getItemList();
        }
        // Empty fallback so callers need no null check.
        return new ArrayList<>();
    }

    public void handleItemClick(HomeMenuBean homeMenuItem, HomeMenuType homeMenuType) {
        // Outside handling forwards every item to the listener, including More and non-normal
        // items, and never cancels new tags.
        if (mHandleClickOutside) {
            if (mListener != null) {
                mListener.onMenuClick(homeMenuItem, homeMenuType);
            }
            hideMoreDialog();
        } else if (homeMenuItem.isNormalMenu()) { // 只处理普通模式的功能
            if (homeMenuType == HomeMenuType.More) { // 显示更多功能
                showMoreDialog();
            } else if (homeMenuItem.onOutsideHandleClick(homeMenuType)) {
                if (mListener != null) {
                    mListener.onMenuClick(homeMenuItem, homeMenuType);
                }
                hideMoreDialog();
                if (homeMenuItem.isNew()) {
                    handleItemNewTagCancel(homeMenuItem, homeMenuType);
                }
            } else {
                homeMenuItem.onClick(mContext, homeMenuType);
                hideMoreDialog();
                if (homeMenuItem.isNew()) {
                    handleItemNewTagCancel(homeMenuItem, homeMenuType);
                }
            }
        } else if (homeMenuItem.isMaterialMenu()) {
            homeMenuItem.onMaterialMenuClick(mContext);
            hideMoreDialog();
            if (homeMenuItem.isNew()) {
                handleItemNewTagCancel(homeMenuItem, homeMenuType);
            }
        } else {
            // Items that are neither normal nor material do nothing but close the dialog.
            hideMoreDialog();
        }
    }

    public void handleItemLongClick(HomeMenuBean homeMenuItem, HomeMenuType homeMenuType) {
        // Long clicks are always forwarded, whatever `mHandleClickOutside` says.
        if (mListener != null) {
            mListener.onMenuLongClick(homeMenuItem, homeMenuType);
        }
        hideMoreDialog();
    }

    public void handleItemNewTagCancel(HomeMenuBean menuItem, HomeMenuType homeMenuType) {
        if (mListener != null) {
            mListener.onMenuTagCancel(menuItem, homeMenuType);
        }
    }

    public void initView() {
        mItemList = new ArrayList<>();
        mShowItemList = new ArrayList<>();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // A positive total height from the layout manager replaces the measured height. A zero
        // result keeps the height RecyclerView measured, for example before the first layout.
        super.onMeasure(widthSpec, heightSpec);
        // 在 onMeasure 中设置测量尺寸，根据 LayoutManager 的需求来调整该 View 的大小
        if (getLayoutManager() instanceof HomeMenuLayoutManager) {
            int height = ((HomeMenuLayoutManager) getLayoutManager()).getTotalHeight();
            if (height > 0) {
                Logger.d("homemenu 获取的高度是：" + height);
                setMeasuredDimension(getMeasuredWidth(), height);
            }
        }
    }

    public void setData(List<HomeMenuBean> datalist) {
        // Null input is ignored and leaves the current items in place; an empty list clears them.
        if (datalist != null) {
            mItemList.clear();
            mItemList.addAll(datalist);
            // 普通模式下，需要超出的数据折叠起来
            filterDataList();
            // The adapter update and height refresh are posted, so they run after this call
            // returns and in order with any posted style change.
            post(() -> {
                mListAdapter.insertDataList(mShowItemList);
                refreshHeightImmediate();
                setupOnGlobalLayoutListener();
            });
        }
    }

    public void setDragEnable(boolean enable) {
        // Changes only the touch callback right away; folding follows this flag on the next
        // `setData` or style change.
        mDragEnable = enable;
        if (mTouchCallback != null) {
            mTouchCallback.setDragEnable(enable);
        }
    }

    public void setHandleClickOutside(boolean handleClickOutside) {
        mHandleClickOutside = handleClickOutside;
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        mListener = listener;
    }

    public void setOnMenuLayoutListener(OnMenuLayoutListener layoutListener) {
        mLayoutListener = layoutListener;
    }

    /**
     * Each call adds a new listener, which removes itself on its first callback, so each call
     * yields one report.
     */
    public void setupOnGlobalLayoutListener() {
        // 观察布局变化，外界可以知道是否添加了更多功能项
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                boolean hasMore = false;
                View moreView = null;
                for (HomeMenuBean item : mShowItemList) {
                    if (item.getMenuId() == HomeMenuType.More.getType()) {
                        hasMore = true;
                        break;
                    }
                }
                if (hasMore) {
                    int childCount = getChildCount();
                    // The More cell is the last shown item, at index `mMaxShowCount - 1` (7 by
                    // default). With fewer children than `mMaxShowCount`, `moreView` stays null
                    // even when `hasMore` is true.
                    if (childCount >= mMaxShowCount) {
                        moreView = getChildAt(mMaxShowCount - 1);
                    }
                }
                if (mLayoutListener != null) {
                    // Called on every layout report, with `hasMore` false and `moreView` null when
                    // nothing is folded.
                    mLayoutListener.onMenuMoreLayout(hasMore, moreView);
                }
            }
        });
    }
}

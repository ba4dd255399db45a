/*
 * Shows a scrollable home menu of HomeMenuBean entries, either as a plain grid or, in the custom
 * style, as one large slot and two middle slots above a grid of the remaining beans. setData
 * copies the beans and runs filterDataList, which picks what the grid shows and may cap it with a
 * synthetic More entry. A posted handleLayoutStyle then builds the adapter, columns and spacing
 * and fills the custom slots. Taps from the grid, the custom slots and the More dialog all go
 * through handleItemClick, which either hands the tap to the MenuClickListener or lets the bean
 * act, and then closes the dialog. Style flags and the show cap are read when setData runs, so set
 * them first; after layout, OnMenuLayoutListener learns whether a More cell exists and which view
 * holds it.
 */
package com.galnotra.android.widget.homemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.talranex.data.homemenu.HomeMenuAppType;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.resources.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.adapter.HomeMenuAdapter;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.dialog.BaseHomeMenuMoreDialog;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.click.NoDoubleClickListener;

import app.provider.AppWidgetHolder;

public abstract class HomePageMenuLayout extends NestedScrollView {
    /**
     * When true and the normal-style list is longer than mMaxShowCount, the grid is cut short and
     * ends in a More cell.
     */
    protected boolean mShowMoreMenu = true;
    /**
     * Full list from the last setData. The custom slots and the More dialog read this list, while
     * the grid reads mShowItemList.
     */
    protected ArrayList<HomeMenuBean> mItemList;
    /**
     * What the grid adapter shows. It is rebuilt by filterDataList on each setData, and click
     * positions index into it.
     */
    protected ArrayList<HomeMenuBean> mShowItemList;
    /**
     * Cap on grid cells in normal style, counting the More cell. With 8, the More cell sits at
     * index 7.
     */
    protected int mMaxShowCount = 8;
    protected MenuClickListener mListener;
    protected OnMenuLayoutListener mLayoutListener;
    /**
     * When true, every tap goes to mListener and beans never run their own click handling.
     */
    protected boolean mHandleClickOutside;
    private Context mContext;
    private ConstraintLayout mCustomLayout;
    private RelativeLayout mCustomLargeLayout;
    private ImageView mCustomLargeIcon;
    private TextView mCustomLargeTitleTv;
    private ImageView mCustomLargeNewTag;
    private RelativeLayout mCustomMiddleLayout1;
    private RelativeLayout mCustomMiddleLayout2;
    private ImageView mCustomMiddleIcon1;
    private TextView mCustomMiddleTitleTv1;
    private ImageView mCustomMiddleIcon2;
    private TextView mCustomMiddleTitleTv2;
    private ImageView mCustomMiddleNewTag1;
    private ImageView mCustomMiddleNewTag2;
    private HomeMenuAppType mAPPType;
    private RecyclerView mMenuRcv;
    private HomeMenuAdapter mListAdapter;
    /**
     * Fetched lazily on the first More tap and reused afterwards.
     */
    private BaseHomeMenuMoreDialog mMoreDialog;
    private boolean mIsNormalStyle;

    /**
     * Kept so handleLayoutStyle can remove the previous decoration before adding a new one.
     * Without this, insets would stack on each setData.
     */
    private MediaGridInset mItemDecoration;

    public HomePageMenuLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomePageMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflation must come before initChildView, because findViewById searches the children
        // inflated here.
        LayoutInflater.from(context).inflate(com.talranex.app.common.R.layout.layout_home_menu, this);
        initChildView();
        // The subclass chooses the app type once. It decides the grid offset in filterDataList and
        // the layouts in handleLayoutStyle.
        mAPPType = initAppType();
        mItemList = new ArrayList<>();
        // Placeholder decoration with 4 columns and no spacing, replaced on the first
        // handleLayoutStyle.
        mItemDecoration = new MediaGridInset(4, 0, false);
        mMenuRcv.addItemDecoration(mItemDecoration);
    }

    private void clearCustomListener(RelativeLayout menuLayout) {
        menuLayout.setOnClickListener(null);
        menuLayout.setOnLongClickListener(null);
    }

    /**
     * Blanks, hides and unbinds all three custom slots. Without this, slots left over from a
     * longer earlier list would keep stale beans when the new list has fewer than three.
     */
    private void clearCustomView() {
        clearMenuTitle(mCustomLargeTitleTv);
        clearMenuIcon(mCustomLargeIcon);
        clearMenuNewTag(mCustomLargeNewTag);
        clearCustomListener(mCustomLargeLayout);
        clearMenuTitle(mCustomMiddleTitleTv1);
        clearMenuIcon(mCustomMiddleIcon1);
        clearMenuNewTag(mCustomMiddleNewTag1);
        clearCustomListener(mCustomMiddleLayout1);
        clearMenuTitle(mCustomMiddleTitleTv2);
        clearMenuIcon(mCustomMiddleIcon2);
        clearMenuNewTag(mCustomMiddleNewTag2);
        clearCustomListener(mCustomMiddleLayout2);
        mCustomLargeLayout.setVisibility(GONE);
        mCustomMiddleLayout1.setVisibility(GONE);
        mCustomMiddleLayout2.setVisibility(GONE);
    }

    private void clearMenuIcon(ImageView iconImg) {
        iconImg.setImageBitmap(null);
    }

    private void clearMenuNewTag(ImageView newTagImg) {
        newTagImg.setVisibility(GONE);
    }

    private void clearMenuTitle(TextView titleTv) {
        titleTv.setText("");
    }

    private void filterDataList() {
        if (mIsNormalStyle && mItemList != null && mItemList.size() > 0) {
            ArrayList<HomeMenuBean> tempList = new ArrayList<>(mItemList);
            // Cuts only when the list is strictly longer than the cap. With cap 8, exactly 8 beans
            // show all 8 and no More cell.
            if (mShowMoreMenu && mItemList.size() > mMaxShowCount) {
                // Keeps mMaxShowCount - 1 beans so that adding the More cell gives exactly
                // mMaxShowCount. For example, 10 beans with cap 8 give beans 0–6 plus More.
                mShowItemList = new ArrayList<>(tempList.subList(0, mMaxShowCount - 1));
                HomeMenuBean moreMenuBean = new HomeMenuBean();
                moreMenuBean.setMenuName(ContextUtils.getString(R.string.str_more));
                moreMenuBean.setMenuId(HomeMenuType.More.getType());
                // The More bean carries a local resource icon instead of a URL.
                moreMenuBean.setLocalIcon(R.mipmap.icon_more);
                mShowItemList.add(moreMenuBean);
            } else {
                mShowItemList = tempList;
            }
        } else {
            // Reached in the custom style, or in the normal style when the list is empty.
            ArrayList<HomeMenuBean> tempList = new ArrayList<>(mItemList);
            if (mAPPType == HomeMenuAppType.TYPE_LABELNIZE) {
                mShowItemList = tempList;
            } else {
                // The first three beans fill the large and middle slots, so the grid starts at
                // index 3. Five beans give a grid of beans 3 and 4, and three or fewer give an
                // empty grid.
                if (tempList.size() > 3) {
                    mShowItemList = new ArrayList<>(tempList.subList(3, mItemList.size()));
                } else {
                    mShowItemList = new ArrayList<>();
                }
            }
        }
    }

    /**
     * Routes one tap. More opens the dialog. A normal bean either defers to the listener, when
     * onOutsideHandleClick says so, or runs its own onClick. A material bean runs its material
     * click. Every route except opening More closes the dialog. The new-tag callback fires while
     * isNew is still true, so callers clear the flag only after this returns.
     */
    private void handleItemClick(HomeMenuBean menuBean) {
        HomeMenuType menuType = HomeMenuType.fromType(menuBean.getMenuId());
        if (mHandleClickOutside) {
            if (mListener != null) {
                mListener.onMenuClick(menuBean, menuType);
            }
            hideMoreDialog();
        } else {
            if (menuBean.isNormalMenu()) {
                if (menuType == HomeMenuType.More) {
                    showMoreDialog();
                } else {
                    if (menuBean.onOutsideHandleClick(menuType)) {
                        if (mListener != null) {
                            mListener.onMenuClick(menuBean, menuType);
                        }
                        hideMoreDialog();
                        if (menuBean.isNew()) {
                            handleItemNewTagCancel(menuBean);
                        }
                        // Returning here skips the bean's own onClick, so the tap is handled only
                        // once.
                        return;
                    }
                    menuBean.onClick(mContext, menuType);
                    hideMoreDialog();
                    if (menuBean.isNew()) {
                        handleItemNewTagCancel(menuBean);
                    }
                }
            } else if (menuBean.isMaterialMenu()) {
                menuBean.onMaterialMenuClick(mContext);
                hideMoreDialog();
                if (menuBean.isNew()) {
                    handleItemNewTagCancel(menuBean);
                }
            } else {
                hideMoreDialog();
            }
        }
    }

    /**
     * Long presses always go to the listener, whatever mHandleClickOutside is, and then close the
     * dialog.
     */
    public void handleItemLongClick(HomeMenuBean menuBean) {
        HomeMenuType menuType = HomeMenuType.fromType(menuBean.getMenuId());
        if (mListener != null) {
            mListener.onMenuLongClick(menuBean, menuType);
        }
        hideMoreDialog();
    }

    /**
     * Only notifies the listener. Clearing isNew and hiding the badge are left to the callers.
     */
    public void handleItemNewTagCancel(HomeMenuBean menuBean) {
        HomeMenuType menuType = HomeMenuType.fromType(menuBean.getMenuId());
        if (mListener != null) {
            mListener.onMenuTagCancel(menuBean, menuType);
        }
    }

    /**
     * Runs from the task posted by setData, after filterDataList has run. It picks the column
     * count, the cell spacing in dp and the item layout. LABELNIZE hides the custom area and uses
     * 4 columns in the normal style or 3 otherwise. Other apps use 4 columns in the normal style;
     * in the custom style they show the slots and use 3 columns with 16 dp spacing.
     */
    private void handleLayoutStyle() {
        int spanCount = 4;
        int dimension = 14;
        int layoutId;
        if (mAPPType == HomeMenuAppType.TYPE_LABELNIZE) {
            mCustomLayout.setVisibility(GONE);
            spanCount = mIsNormalStyle ? 4 : 3;
            layoutId = com.talranex.app.common.R.layout.item_home_menu_ln_normal;
        } else if (mIsNormalStyle) {
            mCustomLayout.setVisibility(GONE);
            layoutId = com.talranex.app.common.R.layout.item_home_menu_nk_normal;
        } else {
            mCustomLayout.setVisibility(VISIBLE);
            // Clears the slots first so any slot without a bean stays hidden. With 2 beans, for
            // example, the second middle slot stays gone.
            clearCustomView();
            if (mItemList.size() > 0) {
                // The slots read mItemList rather than mShowItemList, which matches the 3-bean
                // offset filterDataList applied to the grid.
                setCustomLargeMenuData(mItemList.get(0));
            }
            if (mItemList.size() > 1) {
                setCustomMiddleMenuData1(mItemList.get(1));
            }
            if (mItemList.size() > 2) {
                setCustomMiddleMenuData2(mItemList.get(2));
            }
            spanCount = 3;
            dimension = 16;
            layoutId = com.talranex.app.common.R.layout.item_home_menu_nk_custom_normal;
        }

        // Creates a new adapter on each call, bound to the current mShowItemList. The click
        // handlers below read that same field.
        mListAdapter = new HomeMenuAdapter(layoutId, mShowItemList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);
        mMenuRcv.setLayoutManager(gridLayoutManager);
        mMenuRcv.setAdapter(mListAdapter);

        // Swaps the decoration rather than adding another one, so repeated setData calls do not
        // stack insets.
        mMenuRcv.removeItemDecoration(mItemDecoration);
        mItemDecoration = new MediaGridInset(spanCount,
                DensityUtils.dip2px(mContext, dimension), false);
        mMenuRcv.addItemDecoration(mItemDecoration);

        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (position < mShowItemList.size()) {
                    HomeMenuBean menuItem = mShowItemList.get(position);
                    handleItemClick(menuItem);
                    // The flag is cleared after handleItemClick so its tag-cancel callback still
                    // fires. Only the tapped cell is then rebound, to drop its badge.
                    if (menuItem.isNew()) {
                        menuItem.setNew(false);
                        mListAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
        mListAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (position < mShowItemList.size()) {
                    HomeMenuBean menuItem = mShowItemList.get(position);
                    handleItemLongClick(menuItem);
                    // Returns true to consume the long press so no normal click follows.
                    return true;
                }
                return false;
            }
        });
    }

    private void hideMoreDialog() {
        // Dismisses only when the dialog is showing, so calling this before the dialog ever opened
        // does nothing.
        if (mMoreDialog != null && mMoreDialog.isDialogShowing()) {
            mMoreDialog.dismissNow();
        }
    }

    private void initChildView() {
        mCustomLayout = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_layout);
        mCustomLargeLayout = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_large_layout);
        mCustomLargeIcon = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_large_icon_img);
        mCustomLargeTitleTv = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_large_name_tv);
        mCustomLargeNewTag = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_large_new_tag);

        mCustomMiddleLayout1 = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_middle_1_layout);
        mCustomMiddleIcon1 = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_middle_1_icon_img);
        mCustomMiddleTitleTv1 = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_middle_1_name_tv);
        mCustomMiddleNewTag1 = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_middle_1_new_tag);

        mCustomMiddleLayout2 = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_middle_2_layout);
        mCustomMiddleIcon2 = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_middle_2_icon_img);
        mCustomMiddleTitleTv2 = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_middle_2_name_tv);
        mCustomMiddleNewTag2 = findViewById(com.talranex.app.common.R.id.item_home_menu_custom_middle_2_new_tag);

        mMenuRcv = findViewById(com.talranex.app.common.R.id.item_home_menu_rev);
        // Lets the outer NestedScrollView do the scrolling instead of the inner grid.
        mMenuRcv.setNestedScrollingEnabled(false);
    }

    private void loadMenuIcon(ImageView iconImg, HomeMenuBean itemData) {
        Context context = iconImg.getContext();
        String iconUrl = itemData.getMenuIcon();
        int defaultIcon = R.mipmap.ic_home_menu_placeholder;
        // Only the More bean with a nonzero local resource loads through Glide from resources.
        // Every other bean loads its URL with the placeholder.
        if (itemData.getMenuId() == HomeMenuType.More.getType() && (itemData.getLocalIcon() != 0)) {
            Glide.with(context).load(itemData.getLocalIcon()).into(iconImg);
        } else {
            ImageLoaderUtils.loadBitmapWithPlace(context, iconImg, iconUrl, defaultIcon);
        }
    }

    private void loadMenuNewTag(ImageView newTagImg, HomeMenuBean itemData) {
        if (itemData.isNew()) {
            newTagImg.setVisibility(VISIBLE);
        } else {
            newTagImg.setVisibility(GONE);
        }
    }

    private void loadMenuTitle(TextView titleTv, HomeMenuBean itemData) {
        titleTv.setText(itemData.getMenuName());
    }

    private void setCustomLargeMenuData(HomeMenuBean itemData) {
        if (itemData != null) {
            loadMenuTitle(mCustomLargeTitleTv, itemData);
            loadMenuIcon(mCustomLargeIcon, itemData);
            loadMenuNewTag(mCustomLargeNewTag, itemData);
            setCustomListener(mCustomLargeLayout, mCustomLargeNewTag, itemData);
            mCustomLargeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Binds one custom slot to its bean. The click handler matches the grid's: it routes the tap,
     * then clears isNew and hides the badge in place, requesting layout so the slot redraws
     * without the tag. The long press is always consumed.
     */
    private void setCustomListener(RelativeLayout menuLayout, ImageView newTagImg, final HomeMenuBean itemData) {
        menuLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                handleItemClick(itemData);
                if (itemData.isNew()) {
                    itemData.setNew(false);
                    newTagImg.setVisibility(GONE);
                    menuLayout.requestLayout();
                    menuLayout.invalidate();
                }
            }
        });
        menuLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                handleItemLongClick(itemData);
                return true;
            }
        });
    }

    private void setCustomMiddleMenuData1(HomeMenuBean itemData) {
        if (itemData != null) {
            loadMenuTitle(mCustomMiddleTitleTv1, itemData);
            loadMenuIcon(mCustomMiddleIcon1, itemData);
            loadMenuNewTag(mCustomMiddleNewTag1, itemData);
            setCustomListener(mCustomMiddleLayout1, mCustomMiddleNewTag1, itemData);
            mCustomMiddleLayout1.setVisibility(VISIBLE);
        }
    }

    private void setCustomMiddleMenuData2(HomeMenuBean itemData) {
        if (itemData != null) {
            loadMenuTitle(mCustomMiddleTitleTv2, itemData);
            loadMenuIcon(mCustomMiddleIcon2, itemData);
            loadMenuNewTag(mCustomMiddleNewTag2, itemData);
            setCustomListener(mCustomMiddleLayout2, mCustomMiddleNewTag2, itemData);
            mCustomMiddleLayout2.setVisibility(VISIBLE);
        }
    }

    /**
     * Fetches the dialog once but sets its listener and data on every call, so both follow the
     * current mItemList. The dialog lists all beans, not only the grid's, and its taps re-enter
     * handleItemClick. The context must be a FragmentActivity for the cast below to succeed.
     */
    private void showMoreDialog() {
        if (mMoreDialog == null) {
            mMoreDialog = AppWidgetHolder.get().getHomeMenuMoreDialog();
        }
        mMoreDialog.setOnMenuClickListener(new MenuClickListener() {
            @Override
            public void onMenuClick(HomeMenuBean menuBean, HomeMenuType menuType) {
                handleItemClick(menuBean);
                // Gives -1 when the tapped bean appears only in the dialog, for example one cut
                // from the grid by the cap. In that case there is no grid cell to refresh.
                int indexOf = mShowItemList.indexOf(menuBean);
                if (indexOf >= 0) {
                    if (menuBean.isNew()) {
                        menuBean.setNew(false);
                        mListAdapter.notifyItemChanged(indexOf);
                    }
                }
            }

            @Override
            public void onMenuLongClick(HomeMenuBean menuBean, HomeMenuType menuType) {
                handleItemLongClick(menuBean);
            }

            @Override
            public void onMenuTagCancel(HomeMenuBean menuBean, HomeMenuType menuType) {
                handleItemNewTagCancel(menuBean);
            }
        });
        mMoreDialog.setData(mItemList);
        mMoreDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "MyBottomSheetDialog");
    }

    public void setData(boolean isNormalStyle, List<HomeMenuBean> menuBeans) {
        // Sets the style before delegating, because filterDataList reads mIsNormalStyle straight
        // away.
        mIsNormalStyle = isNormalStyle;
        setData(menuBeans);
    }

    public void setHandleClickOutside(boolean handleOutside) {
        mHandleClickOutside = handleOutside;
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        mListener = listener;
    }

    public void setOnMenuLayoutListener(OnMenuLayoutListener listener) {
        mLayoutListener = listener;
    }

    /**
     * Read at the next setData call and has no effect on the menu already shown.
     */
    public void setShowMoreMenu(boolean showMoreMenu) {
        mShowMoreMenu = showMoreMenu;
    }

    /**
     * After layout, reports whether a More cell exists and which view holds it. The listener stays
     * attached until the grid has children or has nothing to show, so early passes may report a
     * null view.
     */
    public void setupOnGlobalLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mMenuRcv.getChildCount() > 0 || mShowItemList.isEmpty()) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                boolean showMore = false;
                // Looks for the synthetic More bean, which filterDataList adds only as the last
                // shown item.
                for (HomeMenuBean menuBean : mShowItemList) {
                    if (menuBean.getMenuId() == HomeMenuType.More.getType()) {
                        showMore = true;
                        break;
                    }
                }
                View moreView = null;
                if (showMore) {
                    int childCnt = mMenuRcv.getChildCount();
                    // The More cell is the last of mMaxShowCount cells, so with cap 8 it is child
                    // 7. Until that many children are laid out, moreView stays null.
                    if (childCnt >= mMaxShowCount) {
                        moreView = mMenuRcv.getChildAt(mMaxShowCount - 1);
                    }
                }
                if (mLayoutListener != null) {
                    mLayoutListener.onMenuMoreLayout(showMore, moreView);
                }
            }
        });
    }

    /**
     * Called once from the constructor, before the item lists exist.
     */
    public abstract HomeMenuAppType initAppType();

    /**
     * A null list is ignored and the current menu stays as it is. Filtering runs at once, but the
     * grid is built in the posted task, so the adapter read right after this call is still the
     * previous one. Each call adds one more layout listener, which removes itself once the grid
     * has children or is empty.
     */
    public void setData(List<HomeMenuBean> menuBeans) {
        if (menuBeans != null) {
            mItemList.clear();
            mItemList.addAll(menuBeans);
            filterDataList();
            post(() -> {
                handleLayoutStyle();
                setupOnGlobalLayoutListener();
            });

        }
    }
}

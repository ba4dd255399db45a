/*
 * Shows a list of home menu items as a grid whose column count, spacing and backgrounds depend on
 * how many items there are. setData copies the items and rebuilds the adapter, layout manager and
 * spacing; nothing is shown until it has been called with a non-null list. A tap either reports
 * the item's type to the registered MenuClickListener or lets the item handle itself.
 */
package com.galnotra.android.widget.homemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alsarel.printer.R;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuItem;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuMore;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuType;
import com.galnotra.android.image.internal.ui.widget.MediaGridInset;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuItemLayout extends RecyclerView  {

    private Context mContext;
    /**
     * The adapter is built on this same list instance, so it is refilled in place rather than
     * replaced.
     */
    private ArrayList<HomeMenuItem> mItemList;
    private BaseQuickAdapter mListAdapter;
    private MenuClickListener mListener;

    public HomeMenuItemLayout(Context context) {
        this(context, null);
    }

    public HomeMenuItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMenuItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    public void initView(Context context) {
        mItemList = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current items stay. Each non-null call rebuilds the whole
     * grid.
     */
    public void setData(List<HomeMenuItem> list) {
        if (null != list) {
            mItemList.clear();
            mItemList.addAll(list);
            initAdapter();
        }
    }

    private void initAdapter() {
        final int spanCount;
        float spacingDp;
        final int size = mItemList.size();
        int layoutId;
        // Exactly four items give one row of four columns with 4dp spacing and a background on the
        // whole view. Any other count, such as 2 or 6, gives three columns with 10dp spacing and
        // no view background.
        if (size == 4) {
            spanCount = 4;
            spacingDp = 4.0f;
            layoutId = R.layout.view_home_menu_item_span_4;
            setBackgroundResource(R.drawable.shape_rectangle_page);
        } else {
            spanCount = 3;
            spacingDp = 10.0f;
            layoutId = R.layout.view_home_menu_item;
            setBackground(null);
        }

        mListAdapter = new BaseQuickAdapter<HomeMenuItem, BaseViewHolder>(layoutId, mItemList) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, HomeMenuItem item) {
                // size is fixed when the adapter is built. With three or fewer items each cell
                // gets its own background; with five or more, no cell does.
                if (size <= 3) {
                    holder.setBackgroundResource(R.id.view_menu_layout, R.drawable.shape_rectangle_page);
                }

                holder.setText(R.id.view_menu_title, item.getTitle());
                holder.setImageResource(R.id.view_menu_icon, item.getIcon());
            }
        };

        setLayoutManager(new GridLayoutManager(mContext, spanCount));
        setAdapter(mListAdapter);
        // Clears decorations left by an earlier setData so spacing insets do not pile up.
        while (getItemDecorationCount() > 0) {
            removeItemDecorationAt(0);
        }
        addItemDecoration(new MediaGridInset(spanCount, SizeUtils.dip2px(mContext, spacingDp), false));

        mListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (position < mItemList.size()) {
                    handleItemEvent(position);
                }
            }
        });
    }

    private void handleItemEvent(int position) {
        HomeMenuItem homeMenuItem = mItemList.get(position);
        // If the item defers to the outside, its type goes to the listener and the tap is dropped
        // when none is set. Otherwise a HomeMenuMore first receives the current listener, then the
        // item runs its own onClick.
        if (homeMenuItem.onOutsideHandleClick()) {
            if (mListener != null) {
                mListener.onMenuClick(homeMenuItem.getType());
            }
        } else {
            if (homeMenuItem instanceof HomeMenuMore) {
                ((HomeMenuMore) homeMenuItem).outsideListener = mListener;
            }
            homeMenuItem.onClick(mContext);
        }
    }

    /**
     * The listener is read at tap time, so it may be set before or after setData.
     */
    public void setOnMenuClickListener(MenuClickListener listener) {
        mListener = listener;
    }

    public interface MenuClickListener {
        void onMenuClick(HomeMenuType type);
    }

}

/*
 * A RecyclerView adapter for home menu entries whose row layout depends on a HomeMenuLayoutStyle:
 * the style picks a view type for each position, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills in name, icon and new tag. changeLayoutStyle swaps the style and
 * rebinds everything so rows take their new type. Taps go through NoDoubleClickListener to the
 * click listener, and long presses reach the long-click listener only while drag is disabled. Both
 * callbacks report the holder's current binding position, not the position it was bound at.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talranex.data.homemenu.HomeMenuLayoutStyle;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.resources.R;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuBean;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

import app.click.NoDoubleClickListener;

public class HomeMenuBaseAdapter extends RecyclerView.Adapter<HomeMenuBaseAdapter.ViewHolder> {

    /**
     * Distinct view type ids; onCreateViewHolder switches on them, so each value must stay unique.
     */
    public static final int ITEM_TYPE_ALSAREL_NORMAL = 6230000 + 20;
    public static final int ITEM_TYPE_ALSAREL_CUSTOM_NORMAL = 6230000 + 21;
    public static final int ITEM_TYPE_ALSAREL_CUSTOM_MIDDLE = 6230000 + 22;
    public static final int ITEM_TYPE_ALSAREL_CUSTOM_LARGE = 6230000 + 23;
    public static final int ITEM_TYPE_LABELNIZE_NORMAL = 6230000 + 24;
    /**
     * The default style, like any style other than LABELNIZE_NORMAL or ALSAREL_CUSTOM, maps every
     * position to ITEM_TYPE_ALSAREL_NORMAL.
     */
    protected HomeMenuLayoutStyle mAdapterStyle = HomeMenuLayoutStyle.STYLE_ALSAREL_NORMAL;
    /**
     * getItemList returns this same instance, so callers that change it must notify the adapter
     * themselves.
     */
    protected ArrayList<HomeMenuBean> mItemList = new ArrayList<>();
    private OnItemClickListener2 mItemClickListener;
    private OnItemLongClickListener2 mItemLongClickListener;
    /**
     * When true, onLongClick returns false without calling the listener, leaving the long press
     * unconsumed.
     */
    protected boolean mDragEnable = false;

    public HomeMenuBaseAdapter() {
        super();
    }

    public HomeMenuBaseAdapter(HomeMenuLayoutStyle layoutStyle) {
        super();
        mAdapterStyle = layoutStyle;
    }

    public void changeLayoutStyle(HomeMenuLayoutStyle layoutStyle) {
        mAdapterStyle = layoutStyle;

        /**
         *  布局式样变更 必须刷新
         */
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int dataSize = 0;
        // mItemList is set at declaration, so this guard only matters if a subclass sets it to
        // null.
        if (mItemList != null) {
            dataSize = mItemList.size();
        }
        return dataSize;
    }

    /**
     * These static accessors read the listeners of a given adapter; the click handlers below call
     * them with HomeMenuBaseAdapter.this.
     */
    public static OnItemLongClickListener2 getItemLongClickListener(HomeMenuBaseAdapter baseAdapter) {
        return baseAdapter.mItemLongClickListener;
    }

    public static OnItemClickListener2 getItemClickListener(HomeMenuBaseAdapter baseAdapter) {
        return baseAdapter.mItemClickListener;
    }

    public ArrayList<HomeMenuBean> getItemList() {
        return mItemList;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = ITEM_TYPE_ALSAREL_NORMAL;
        if (mAdapterStyle == HomeMenuLayoutStyle.STYLE_LABELNIZE_NORMAL) {
            itemViewType = ITEM_TYPE_LABELNIZE_NORMAL;
        } else if (mAdapterStyle == HomeMenuLayoutStyle.STYLE_ALSAREL_CUSTOM) {
            if (position == 0) {
                itemViewType = ITEM_TYPE_ALSAREL_CUSTOM_LARGE;
            } else if (position == 1 || position == 2) {
                itemViewType = ITEM_TYPE_ALSAREL_CUSTOM_MIDDLE;
            } else {
                itemViewType = ITEM_TYPE_ALSAREL_CUSTOM_NORMAL;
            }
        }
        return itemViewType;
    }

    /**
     * new application models set
     * @param dataList data source object
     */
    public void insertDataList(List<HomeMenuBean> dataList) {

        // Replaces the contents instead of the list reference, so a list obtained from getItemList
        // stays current; dataList must not be null, since addAll throws on null.
        if (mItemList != null) {
            mItemList.clear();
            mItemList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void setDragEnable(boolean dragEnable) {
        this.mDragEnable = dragEnable;
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener2 listener) {
        this.mItemLongClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int layoutId = getItemViewType(position);

        HomeMenuBean item = mItemList.get(position);

        String menuName = item.getMenuName();
        String menuIcon = item.getMenuIcon();

        holder.mNameTv.setText(menuName);
        Context context = holder.mIconImg.getContext();
        int defaultResId = R.mipmap.ic_home_menu_placeholder;
        // The More entry uses its bundled drawable when it has one; any other entry, or More with
        // a local icon of 0, loads menuIcon with the placeholder.
        if (item.getMenuId() == HomeMenuType.More.getType() && item.getLocalIcon() != 0) {
            Glide.with(context).load(item.getLocalIcon()).into(holder.mIconImg);
        } else {
            ImageLoaderUtils.loadBitmapWithPlace(context, holder.mIconImg, menuIcon, defaultResId);
        }

        if (item.isNew()) {
            holder.mNewTag.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the tag's space, unlike the INVISIBLE used in HomeMenuAdapter.
            holder.mNewTag.setVisibility(View.GONE);
        }
        // Forces full width and wrap-content height on every row, whatever the inflated layout
        // declared; the params exist because each row was inflated against the parent with
        // attachToRoot false.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemView.setLayoutParams(layoutParams);

        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getItemClickListener(HomeMenuBaseAdapter.this) != null) {
                    // Read at tap time so it matches mItemList even after inserts or moves since
                    // binding; it is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    int curPosition = holder.getBindingAdapterPosition();

                    getItemClickListener(HomeMenuBaseAdapter.this).onItemClick(holder.itemView, curPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Stays false when no long-click listener is set or drag is enabled, so the press
                // is not consumed.
                boolean result = false;

                if (getItemLongClickListener(HomeMenuBaseAdapter.this) != null) {
                    if (!mDragEnable) {

                        int curPosition = holder.getBindingAdapterPosition();

                        getItemLongClickListener(HomeMenuBaseAdapter.this).onItemLongClick(holder.itemView, curPosition);

                        result = true;
                    }
                }
                return result;
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM_TYPE_ALSAREL_CUSTOM_LARGE: {
                // Layouts and view ids come from the common module's R, while the imported R is
                // the resources module that supplies the placeholder.
                layoutView = inflater.inflate(com.talranex.app.common.R.layout.item_home_menu_nk_custom_large, parent, false);
                break;
            }
            case ITEM_TYPE_ALSAREL_CUSTOM_MIDDLE: {
                layoutView = inflater.inflate(com.talranex.app.common.R.layout.item_home_menu_nk_custom_middle, parent, false);
                break;
            }
            case ITEM_TYPE_ALSAREL_CUSTOM_NORMAL: {
                layoutView = inflater.inflate(com.talranex.app.common.R.layout.item_home_menu_nk_custom_normal, parent, false);
                break;
            }
            case ITEM_TYPE_LABELNIZE_NORMAL: {
                layoutView = inflater.inflate(com.talranex.app.common.R.layout.item_home_menu_ln_normal, parent, false);
                break;
            }
            // Any unrecognized view type also falls through to the normal layout.
            case ITEM_TYPE_ALSAREL_NORMAL:
            default: {
                layoutView = inflater.inflate(com.talranex.app.common.R.layout.item_home_menu_nk_normal, parent, false);
                break;
            }
        }
        return new ViewHolder(layoutView);
    }

    /**
     * Receives the row view and its binding adapter position.
     */
    public interface OnItemClickListener2 {
        void onItemClick(@NonNull View view, int position);
    }

    public interface OnItemLongClickListener2 {
        void onItemLongClick(@NonNull View view, int position);
    }

    /**
     * Every layout variant must provide all three ids, since binding uses these views without null
     * checks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTv;
        ImageView mIconImg;
        ImageView mNewTag;

        public ViewHolder(View itemView) {
            super(itemView);
            mNameTv = itemView.findViewById(com.talranex.app.common.R.id.item_home_menu_name_tv);
            mIconImg = itemView.findViewById(com.talranex.app.common.R.id.item_home_menu_icon_img);
            mNewTag = itemView.findViewById(com.talranex.app.common.R.id.item_home_menu_new_tag);
        }
    }
}

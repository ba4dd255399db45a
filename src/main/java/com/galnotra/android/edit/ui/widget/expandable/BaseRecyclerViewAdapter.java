package com.galnotra.android.edit.ui.widget.expandable;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A recycler adapter for groups that open to show their children. The list shows each group's
 * row, followed by its children's rows while it is open; a tap on a group with children opens or
 * closes it (or, unless canExpandAll, closes the others).
 *
 * @param <T> group data
 * @param <S> child data
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRecyclerViewAdapter<T, S, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_PARENT = 1;
    public static final int VIEW_TYPE_CHILD = 2;

    protected final Context ctx;
    protected final List<RecyclerViewData> allDatas;
    private OnRecyclerViewListener.OnItemClickListener itemClickListener;
    private OnRecyclerViewListener.OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerViewAdapter(Context context, List<RecyclerViewData> datas) {
        this.ctx = context;
        this.allDatas = datas;
    }

    /** Whether several groups may be open at once. */
    public abstract boolean canExpandAll();

    public abstract View getGroupView(ViewGroup parent);

    public abstract View getChildView(ViewGroup parent);

    public abstract VH createRealViewHolder(Context context, View v, int viewType);

    public abstract void onBindGroupHolder(VH holder, int groupPos, int position, T groupData);

    public abstract void onBindChildpHolder(VH holder, int groupPos, int childPos, int position, S childData);

    public void setOnItemClickListener(OnRecyclerViewListener.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewListener.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerViewData data : allDatas) {
            count++;
            GroupItem group = data.getGroupItem();
            if (group.isExpand() && group.hasChilds()) {
                count += group.getChildDatas().size();
            }
        }
        return count;
    }

    /** The group and child (-1 for the group's own row) at a row of the list. */
    int[] positionOf(int position) {
        int row = 0;
        for (int g = 0; g < allDatas.size(); g++) {
            if (row == position) return new int[]{g, -1};
            row++;
            GroupItem group = allDatas.get(g).getGroupItem();
            if (group.isExpand() && group.hasChilds()) {
                int size = group.getChildDatas().size();
                if (position < row + size) return new int[]{g, position - row};
                row += size;
            }
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return positionOf(position)[1] < 0 ? VIEW_TYPE_PARENT : VIEW_TYPE_CHILD;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == VIEW_TYPE_PARENT ? getGroupView(parent) : getChildView(parent);
        return createRealViewHolder(ctx, view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int[] pos = positionOf(position);
        RecyclerViewData data = allDatas.get(pos[0]);
        if (pos[1] < 0) {
            onBindGroupHolder(holder, pos[0], position, (T) data.getGroupData());
        } else {
            onBindChildpHolder(holder, pos[0], pos[1], position, (S) data.getChild(pos[1]));
        }
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition(), v));
        holder.itemView.setOnLongClickListener(v -> {
            int flat = holder.getBindingAdapterPosition();
            if (itemLongClickListener == null || flat < 0) return false;
            int[] p = positionOf(flat);
            if (p[1] < 0) itemLongClickListener.onGroupItemLongClick(p[0], flat, v);
            else itemLongClickListener.onChildItemLongClick(p[0], p[1], flat, v);
            return true;
        });
    }

    void onItemClick(int flat, View v) {
        if (flat < 0) return;
        int[] p = positionOf(flat);
        if (p[1] < 0) {
            GroupItem group = allDatas.get(p[0]).getGroupItem();
            if (group.hasChilds()) {
                boolean open = !group.isExpand();
                if (open && !canExpandAll()) {
                    for (RecyclerViewData other : allDatas) other.getGroupItem().setExpand(false);
                }
                group.setExpand(open);
                notifyDataSetChanged();
            }
            if (itemClickListener != null) itemClickListener.onGroupItemClick(p[0], flat, v);
        } else if (itemClickListener != null) {
            itemClickListener.onChildItemClick(p[0], p[1], flat, v);
        }
    }
}

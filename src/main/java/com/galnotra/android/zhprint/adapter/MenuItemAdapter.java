/*
 * Shows menu entries as clickable rows and forwards each tap, with the row's current position, to
 * an optional listener. Unlike the arranger adapter, it owns a copy of the list: setData copies
 * the caller's list, and onItemMove reorders only that copy. Rows are inflated from
 * item_menu_layout and held in EditArrangerAdapter.ViewHolder. Label and icon resources are looked
 * up from each entry's menu value.
 */
package com.galnotra.android.zhprint.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.MenuItemBean;
import com.talranex.uitils.ContextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MenuItemAdapter extends RecyclerView.Adapter<EditArrangerAdapter.ViewHolder> {
    private List<MenuItemBean> data = new ArrayList<>();

    public List<MenuItemBean> getData() {
        return data;
    }

    /**
     * Bounds-checked access: a negative position, or one at or past size(), returns null instead
     * of throwing IndexOutOfBoundsException.
     */
    public MenuItemBean getItem(int position){
        if (data != null && position >= 0 && position < data.size()){
            return data.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Uses the same clamped neighbour-swap move as EditArrangerAdapter.moveItem. With 4 items,
     * onItemMove(0, 9) clamps to a move from 0 to 3 and swaps 0↔1, 1↔2 and 2↔3, which carries the
     * first entry to the end before notifyItemMoved(0, 3).
     */
    public void onItemMove(int fromPosition, int toPosition) {
        if (data == null || data.isEmpty()) return;

        int maxIndex = data.size() - 1;
        int safeFrom = Math.max(0, Math.min(fromPosition, maxIndex));
        int safeTo   = Math.max(0, Math.min(toPosition, maxIndex));
        if (safeFrom < safeTo) {
            for (int i = safeFrom; i < safeTo; i++) {
                if (i + 1 <= maxIndex) {
                    Collections.swap(data, i, i + 1);
                }
            }
        } else {
            for (int i = safeFrom; i > safeTo; i--) {
                if (i - 1 >= 0) {
                    Collections.swap(data, i, i - 1);
                }
            }
        }
        notifyItemMoved(safeFrom, safeTo);
    }

    public void setData(List<MenuItemBean> data) {
        // Copies the list so that later changes made by the caller do not alter the adapter's
        // rows.
        this.data = new ArrayList<>(data);
    }

    public interface OnItemClickListener2 {
        void onItemClick(@NonNull MenuItemAdapter adapter,
                         @NonNull View view,
                         int position);
    }

    /**
     * Null until it is set; clicks are ignored while it is null.
     */
    private OnItemClickListener2 onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.onItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView item_menu_name_tv;
        ImageView item_menu_icon_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_menu_name_tv = itemView.findViewById(R.id.item_menu_name_tv);
            item_menu_icon_img = itemView.findViewById(R.id.item_menu_icon_img);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EditArrangerAdapter.ViewHolder holder, int position) {
        int labelRes = MenuItemBean.getTextResId(data.get(position).getMenu());
        if (labelRes != 0){
            holder.item_menu_name_tv.setText(ContextUtils.getContext().getString(labelRes));
        }

        int drawableRes = MenuItemBean.getIconResId(data.get(position).getMenu());
        if (drawableRes != 0){
            Bitmap bitmap =  BitmapFactory.decodeResource(ContextUtils.getContext().getResources(), drawableRes);
            if (bitmap != null){
                holder.item_menu_icon_img.setImageBitmap(bitmap);
            }
        }
        if (!data.get(position).isNew()){
            holder.image_menu_new.setVisibility(View.VISIBLE);
        }else {
            holder.image_menu_new.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and replaces the one left from the view's
        // earlier binding.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read when the click happens rather than taken from the bind
                // argument, so moves made after binding still report the right entry. While the
                // row has no adapter position, as during removal, the click is dropped.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                onItemClickListener.onItemClick(MenuItemAdapter.this, v, adapterPosition);
            }
        });
    }

    @NonNull
    @Override
    public EditArrangerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_layout, parent, false);
        return new EditArrangerAdapter.ViewHolder(itemView);
    }
}

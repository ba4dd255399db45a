/*
 * Binds menu entries to rows that show a label, an icon and a marker view, and lets the list be
 * reordered in place by drag moves. The constructor keeps the list by reference, so moveItem
 * reorders the caller's own list and getData returns that same reordered list. Each row looks up
 * its label and icon resources from the entry's menu value and skips either one when the lookup
 * gives 0.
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

import java.util.Collections;
import java.util.List;

public class EditArrangerAdapter extends RecyclerView.Adapter<EditArrangerAdapter.ViewHolder> {
    private List<MenuItemBean> data;

    public EditArrangerAdapter(List<MenuItemBean> data) {
        this.data = data;
    }

    public List<MenuItemBean> getData() {
        return data;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Moves one entry to a new index by swapping it with each neighbour in turn, which shifts
     * every entry in between by one place. Out-of-range positions are clamped into 0..size-1. For
     * example, with 5 items, moveItem(7, 1) becomes a move from 4 to 1: the loop swaps 4↔3, 3↔2
     * and 2↔1.
     */
    public void moveItem(int fromPosition, int toPosition) {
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
        // Reports the clamped positions so the RecyclerView animation matches the change actually
        // made. Equal positions fall into the else loop, which makes no swaps.
        notifyItemMoved(safeFrom, safeTo);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int labelRes = MenuItemBean.getTextResId(data.get(position).getMenu());
        if (labelRes != 0){
            holder.item_menu_name_tv.setText(ContextUtils.getContext().getString(labelRes));
        }

        int drawableRes = MenuItemBean.getIconResId(data.get(position).getMenu());
        if (drawableRes != 0){
            // Decodes the drawable into a new bitmap on every bind. A null result leaves whatever
            // image the recycled row already showed.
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
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_arrange_menu_layout, parent, false);
        return new ViewHolder(itemView);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_menu_name_tv;
        ImageView item_menu_icon_img;
        ImageView image_menu_new;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_menu_name_tv = itemView.findViewById(R.id.item_menu_name_tv);
            item_menu_icon_img = itemView.findViewById(R.id.item_menu_icon_img);
            image_menu_new = itemView.findViewById(R.id.image_menu_new);
        }
    }
}

/*
 * Shows IconBean entries as grid cells of an icon plus text in a RecyclerView. The constructor
 * keeps the caller's list reference rather than a copy, so MyItemTouchHelper can reorder that same
 * list during drags and later binds read the new order.
 */
package com.galnotra.android.edit.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.talranex.data.IconBean;

import java.util.List;

public class DragGridAdapter extends RecyclerView.Adapter<DragGridAdapter.ViewHolder> {

    private Context context;

    private List<IconBean> picBeans;

    public DragGridAdapter(Context context, List<IconBean> picBeans) {
        this.context = context;
        this.picBeans = picBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.drag_item, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the item at the bound position on every bind, so the cell shows whatever currently
        // sits at that index after a reorder.
        holder.iv_picture.setImageResource(picBeans.get(position).getResId());
        holder.menu_text.setText(picBeans.get(position).getText());
    }

    @Override
    public int getItemCount() {
        return picBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_picture;

        public BaseTextView menu_text;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_picture = itemView.findViewById(R.id.iv_picture);
            menu_text = itemView.findViewById(R.id.menu_text);
        }
    }

}

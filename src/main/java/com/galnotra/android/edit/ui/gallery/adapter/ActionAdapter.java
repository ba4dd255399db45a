/*
 * Shows a row of bottom action buttons, each an icon with a label, and reports a tap as the item's
 * BottomActionType to a single listener. The adapter keeps its own list of ActionItem references.
 * The constructor fills it, setData replaces it, and updateActionItem edits one item in place and
 * redraws only that row. Each bind sizes the button by its highlight flag: a highlighted item gets
 * the app colour background, white text and 72 dp, and any other item gets no background and 60
 * dp.
 */
package com.galnotra.android.edit.ui.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.resources.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.gallery.item.BottomActionType;

import java.util.ArrayList;
import java.util.List;

import model.filter.ActionItem;

public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.VH> {

    private final List<ActionItem> data;
    private final int screenWidth;
    private OnActionClickListener listener;

    public ActionAdapter(Context context, List<ActionItem> data) {
        // Copies the list, so later changes to the caller's list do not reach the adapter, but the
        // ActionItem objects are shared, so updateActionItem's icon change is visible to the
        // caller too.
        this.data = new ArrayList<>(data);
        // 获取屏幕宽度
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    private int dpToPx(Context ctx, int dp) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 60 dp at density 2.625 is 157.5, plus 0.5 gives 158.0,
        // which truncates to 158 px.
        return (int) (dp * density + 0.5f);
    }

    private float getTotalWeight() {
        float w = 0f;
        // Sums the weight of every item; an empty list gives 0.
        for (ActionItem item : data) w += item.weight;
        return w;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<ActionItem> newData) {
        // Clears and refills the adapter's own copy rather than keeping newData, then redraws
        // every row.
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void setOnActionClickListener(OnActionClickListener l) {
        this.listener = l;
    }

    public interface OnActionClickListener {
        void onActionClick(BottomActionType type);
    }

    public void updateActionItem(BottomActionType type, int newIconRes) {
        //遍历找到第一个匹配项并更新
        for (int i = 0; i < data.size(); i++) {
            ActionItem item = data.get(i);
            if (item.type == type) {
                // An id of 0 leaves the icon unchanged, but the row is still redrawn.
                if (newIconRes != 0) item.iconRes = newIconRes;
                notifyItemChanged(i); // 只刷新这一项
                break; // 找到一个就退出
            }
        }
    }

    public static class VH extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        BaseTextView tvText;
        LinearLayout container;

        public VH(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(com.talranex.app.common.R.id.container);
            ivIcon = itemView.findViewById(com.talranex.app.common.R.id.ivIcon);
            tvText = itemView.findViewById(com.talranex.app.common.R.id.tvText);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ActionItem item = data.get(position);
        holder.ivIcon.setImageResource(item.iconRes);
        holder.tvText.setText(item.textRes);

        // 设置高亮背景
        if (item.highlight) {
            // Both branches set background, text colour and width because holders are recycled,
            // and a row last bound as highlighted would otherwise keep its look.
            holder.container.setBackgroundResource(R.color.app_color);
            holder.tvText.setTextColor(Color.WHITE);
            int w = dpToPx(holder.itemView.getContext(), 72);
            holder.container.getLayoutParams().width = w;
        } else {
            holder.container.setBackground(null);
            holder.tvText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.text_515151));
            int w = dpToPx(holder.itemView.getContext(), 60);
            holder.container.getLayoutParams().width = w;
        }

        // Assigning width on the existing LayoutParams does not lay the view out again, so the new
        // width applies only after this request.
        holder.container.requestLayout();

        holder.container.setOnClickListener(v -> {
            // The listener field is read at tap time, so a listener set after binding is still
            // used; with none set the tap is ignored.
            if (listener != null) listener.onActionClick(item.type);
        });
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.talranex.app.common.R.layout.item_action, parent, false);
        return new VH(view);
    }
}

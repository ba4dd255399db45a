/*
 * Shows a single-select list of Selected items. Each row shows the item's text, a check mark when
 * the item is selected, an optional label icon, and a divider on every row except the last. The
 * adapter keeps its own copy of the items, which the constructor and setData fill, and it reports
 * taps as positions to an optional listener. The adapter never changes an item's selected state
 * itself; callers update the items and call setData again to show the change.
 */
package com.galnotra.android.edit.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.Selected;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic so that any Selected subtype can be listed; binding uses only getItem, isSelected,
 * isShowLabelIcon and getLabelIconRes.
 */
public class BottomSelectAdapter<T extends Selected> extends RecyclerView.Adapter<BottomSelectAdapter<T>.ViewHolder> {
    public interface OnSelectItemClickListener {
        void onClick(int position);
    }

    private Context mContext;
    private List<T> mDataLs;
    private OnSelectItemClickListener mItemListener;
    private LayoutInflater inflater;

    public BottomSelectAdapter(Context mContext, List<T> ls) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        // Copies the given list so later changes to it do not affect the rows until setData is
        // called.
        mDataLs = new ArrayList<>();
        mDataLs.addAll(ls);
    }

    @Override
    public int getItemCount() {
        return mDataLs.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<T> ls) {
        mDataLs.clear();
        mDataLs.addAll(ls);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnSelectItemClickListener listener) {
        this.mItemListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        T result = mDataLs.get(position);
        // An empty label is set to "" so a reused view does not keep the previous row's text.
        if (!TextUtils.isEmpty(result.getItem())) {
            holder.titleTv.setText(result.getItem());
        } else {
            holder.titleTv.setText("");
        }
        if (result.isSelected()) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }
        // The icon resource is read only when the item asks for a label icon.
        if (result.isShowLabelIcon()) {
            holder.iconImg.setVisibility(View.VISIBLE);
            holder.iconImg.setImageResource(result.getLabelIconRes());
        } else {
            holder.iconImg.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemListener != null) {
                    // The listener gets the position bound here; selection changes are left to the
                    // caller.
                    mItemListener.onClick(position);
                }
            }
        });

        // The last row hides its divider line.
        if (position == mDataLs.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BottomSelectAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_select_single, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView iconImg;
        private BaseTextView titleTv;
        private AppCompatImageView selectImg;
        private View line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImg = itemView.findViewById(R.id.item_select_icon);
            titleTv = itemView.findViewById(R.id.item_select_title);
            selectImg = itemView.findViewById(R.id.item_select_img);
            line = itemView.findViewById(R.id.item_select_line);
        }
    }
}

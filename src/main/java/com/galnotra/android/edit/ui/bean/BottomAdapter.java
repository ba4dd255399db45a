/*
 * Shows a list of MenuBean rows in a RecyclerView, each with main text, optional second text and a
 * divider. The adapter keeps its own copy of the list; setDatas replaces it and redraws every row.
 * Click and long-click on a row's text container are forwarded to optional listeners with the
 * row's index into that list.
 */
package com.galnotra.android.edit.ui.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

public class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.ViewHolder> {
    private final List<MenuBean> datas;
    private onClickItemListener onClickItemListener;
    private onLongclickItemListener onLongclickItemListener;
    private final Context context;
    private final LayoutInflater inflater;

    public BottomAdapter(Context context, List<MenuBean> datas) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Copies the items so later additions or removals in the caller's list do not reach the
        // adapter until setDatas is called.
        this.datas = new ArrayList<>();
        this.datas.addAll(datas);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<MenuBean> list) {
        datas.clear();
        datas.addAll(list);
        // Redraws all rows, since no finer change information is kept.
        notifyDataSetChanged();
    }


    public void setOnClickItemListener(onClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setOnLongclickItemListener(onLongclickItemListener onLongclickItemListener) {
        this.onLongclickItemListener = onLongclickItemListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        MenuBean menuBean = datas.get(position);

        // text
        if (!TextUtils.isEmpty(menuBean.getText())) {
            holder.tvText.setText(menuBean.getText());
        } else {
            holder.tvText.setText("");
        }

        // text color
        if (menuBean.getTextColor() != 0) {
            holder.tvText.setTextColor(context.getResources().getColor(menuBean.getTextColor()));
        }

        // text size
        if (menuBean.getTextSize() != 0) {
            holder.tvText.setTextSize(menuBean.getTextSize());
        }

        // 分割线
        if (position == datas.size() - 1) {
            holder.v1.setVisibility(View.GONE);
        } else {
            holder.v1.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isBlank(menuBean.getSecondText())) {
            Logger.d("menuBean.getSecondText():%s", menuBean.getSecondText());
            holder.secondText.setVisibility(View.VISIBLE);
            holder.secondText.setText(menuBean.getSecondText());
        } else {
            holder.secondText.setVisibility(View.GONE);
        }

        holder.textParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index sent is the one from this bind, and nothing happens while no listener
                // is set.
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(position);
                }
            }
        });

        holder.textParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongclickItemListener != null) {
                    onLongclickItemListener.onClick(position);
                }
                // Returning false leaves the long press unconsumed, so the framework may still
                // deliver the ordinary click afterwards.
                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(inflater.inflate(R.layout.item_bottom, parent, false));
    }

    /**
     * Looks up the row's views once so binding does not search the hierarchy each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvText;
        private final View v1;
        private final TextView secondText;
        private final LinearLayout textParent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
            v1 = itemView.findViewById(R.id.v_1);
            secondText = itemView.findViewById(R.id.tv_text_second);
            textParent = itemView.findViewById(R.id.text_parent);
        }
    }

    public interface onClickItemListener {
        void onClick(int postion);
    }

    public interface onLongclickItemListener {
        void onClick(int postion);
    }

}

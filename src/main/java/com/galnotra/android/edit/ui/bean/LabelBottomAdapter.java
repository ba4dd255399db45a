/*
 * RecyclerView adapter that shows MenuBean entries as text rows, each with a divider and a check
 * mark. It keeps its own copy of the list, which setDatas replaces wholesale. onBindViewHolder
 * styles each row from the bean's text, color, size and checked flag. Clicks and long clicks on
 * the text are passed by position to optional listeners set through the two setters.
 */
package com.galnotra.android.edit.ui.bean;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.resources.R;

import java.util.ArrayList;
import java.util.List;

public class LabelBottomAdapter extends RecyclerView.Adapter<LabelBottomAdapter.ViewHolder> {

    private final List<MenuBean> datas;
    private final Context context;
    private final LayoutInflater inflater;
    private onClickItemListener onClickItemListener;
    private onLongclickItemListener onLongclickItemListener;

    public LabelBottomAdapter(Context context, List<MenuBean> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is copied, so later changes to the caller's list do not show until setDatas is
        // called; a null list throws here.
        this.datas = new ArrayList<>();
        this.datas.addAll(datas);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<MenuBean> list) {
        this.datas.clear();
        this.datas.addAll(list);
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(LabelBottomAdapter.onClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setOnLongclickItemListener(LabelBottomAdapter.onLongclickItemListener onLongclickItemListener) {
        this.onLongclickItemListener = onLongclickItemListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final MenuBean data = datas.get(position);
        if (!TextUtils.isEmpty(data.getText())) {
            holder.tvText.setText(data.getText());
        } else {
            holder.tvText.setText("");
        }
        // A value of 0 keeps the current color; otherwise it is a color resource id. Either way
        // the checked-state block below sets the color again afterwards.
        if (data.getTextColor() != 0){
            holder.tvText.setTextColor(context.getResources().getColor(data.getTextColor()));
        }
        // A size of 0 keeps the current size; any other value is applied in scaled pixels.
        if (data.getTextSize() != 0){
            holder.tvText.setTextSize(data.getTextSize());
        }
        // the divider is hidden only under the last item
        if (position == datas.size() - 1) {
            holder.v1.setVisibility(View.GONE);
        } else {
            holder.v1.setVisibility(View.VISIBLE);
        }
        // The position is captured at bind time, but the listener field is read at click time, so
        // a listener set after binding still receives clicks.
        holder.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(position);
                }
            }
        });
        holder.tvText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongclickItemListener != null) {
                    onLongclickItemListener.onClick(position);
                }
                // Returning false leaves the long press unconsumed, so the view's own long-click
                // handling still runs.
                return false;
            }
        });
        // Checked rows get the app color and a visible check mark. Unchecked rows get a fixed dark
        // color, so the final text color always follows this flag.
        if(data.isChecked()){
            holder.tvText.setTextColor(holder.tvText.getContext().getResources().getColor(R.color.app_color));
            holder.checkView.setVisibility(View.VISIBLE);
        }else{
            holder.tvText.setTextColor(holder.tvText.getContext().getResources().getColor(R.color.color_202020));
            holder.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public LabelBottomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(com.talranex.app.common.R.layout.item_label_bottom, parent, false));
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface onClickItemListener {
        void onClick(int position);
    }

    /**
     * Receives the adapter position of a long-pressed row; its method is also named onClick.
     */
    public interface onLongclickItemListener {
        void onClick(int position);
    }

    /**
     * Holds the text view, the divider view and the check-mark image found in the inflated row
     * layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvText;
        private final View v1;
        private final ImageView checkView;

        public ViewHolder(View view) {
            super(view);
            tvText = view.findViewById(com.talranex.app.common.R.id.tv_text);
            v1 = view.findViewById(com.talranex.app.common.R.id.v_1);
            checkView = view.findViewById(com.talranex.app.common.R.id.label_checked);
        }
    }
}

/*
 * Turns a list of MenuBean entries into menu rows. Each row has a main text, an optional second
 * text and a divider, and optional per-entry text colour and size. The adapter keeps its own copy
 * of the entries, which the constructor and setDatas fill. Tap and long-press on a row's text area
 * go to optional listeners as the bound position. Each ViewHolder records its layout's text size
 * when it is created, so rows whose entry has no size of its own can go back to that size after
 * the view has been reused.
 */
package com.galnotra.android.edit.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.MenuBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

public class BottomAdapter extends RecyclerView.Adapter<BottomAdapter.ViewHolder> {

    /**
     * Gets the adapter position of a tapped row.
     */
    public interface OnItemClickListener2 {
        void onClick(int position);
    }

    /**
     * Gets the adapter position of a long-pressed row. Its method is also named onClick.
     */
    public interface OnItemLongClickListener2 {
        void onClick(int position);
    }
    private final LayoutInflater inflater;
    /**
     * A private copy of the entries. Changing the caller's list later has no effect until setDatas
     * is called.
     */
    private final List<MenuBean> datas;
    private final Context context;

    private OnItemClickListener2 onClickItemListener;

    private OnItemLongClickListener2 onLongclickItemListener;

    public BottomAdapter(Context context, List<MenuBean> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        datas.addAll(data);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces all entries and redraws every row; passing an empty list clears the menu.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<MenuBean> data) {
        datas.clear();
        datas.addAll(data);
        this.notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnItemClickListener2 onItemClick) {
        this.onClickItemListener = onItemClick;
    }

    public void setOnLongclickItemListener(OnItemLongClickListener2 onItemLongClick) {
        this.onLongclickItemListener = onItemLongClick;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        MenuBean menuBean = datas.get(position);
        if (!TextUtils.isEmpty(menuBean.getText())) {
            viewHolder.tvText.setText(menuBean.getText());
        } else {
            viewHolder.tvText.setText("");
        }

        // A colour of 0 means no colour resource, so the text keeps whatever colour the view
        // already had.
        if (menuBean.getTextColor() != 0) {
            viewHolder.tvText.setTextColor(context.getResources().getColor(menuBean.getTextColor()));
        }

        // A size of 0 restores the layout's text size. Any other value goes through the
        // setTextSize(float) overload, which is in scaled-pixel units.
        if (menuBean.getTextSize() != 0) {
            viewHolder.tvText.setTextSize(menuBean.getTextSize());
        } else {
            viewHolder.tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTextSize);
        }
        // The divider under the last row is hidden so the list does not end with a line.
        if (position == datas.size() - 1) {
            viewHolder.v1.setVisibility(View.GONE);
        } else {
            viewHolder.v1.setVisibility(View.VISIBLE);
        }


        // isBlank also treats text made only of spaces as missing, so such a second line is hidden
        // rather than shown empty.
        if (!StringUtils.isBlank(menuBean.getSecondText())) {
            Logger.d("menuBean.getSecondText():%s", menuBean.getSecondText());
            viewHolder.secondText.setVisibility(View.VISIBLE);
            viewHolder.secondText.setText(menuBean.getSecondText());
        } else {
            viewHolder.secondText.setVisibility(View.GONE);
        }
        viewHolder.textParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItemListener != null) {
                    // Passes the position captured when this row was bound.
                    onClickItemListener.onClick(position);
                }
            }
        });
        viewHolder.textParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onLongclickItemListener != null) {
                    onLongclickItemListener.onClick(position);
                    // Returning true only when a listener exists means the long press counts as
                    // handled; otherwise the view's default handling goes on.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new ViewHolder(inflater.inflate(R.layout.item_bottom, viewGroup, false));
    }

    /**
     * Holds the row's views. textParent is the area that receives taps and long presses.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvText;
        private final View v1;
        private final LinearLayout textParent;

        private final TextView secondText;
        private final float defaultTextSize;
        public ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);
            // Read here, before binding changes the size. The value is in pixels, which is why the
            // reset uses COMPLEX_UNIT_PX.
            defaultTextSize = tvText.getTextSize();
            v1 = itemView.findViewById(R.id.v_1);
            secondText = itemView.findViewById(R.id.tv_text_second);
            textParent = itemView.findViewById(R.id.text_parent);
        }
    }
}

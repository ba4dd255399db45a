/*
 * Renders a vertical list of text menu rows, each with an optional custom color and size, a
 * divider and a check mark for checked entries. The adapter keeps its own list, filled from the
 * constructor and by setDatas, which clears and refills it and rebinds every row. Taps and long
 * taps on the text report the bound position to two separate optional listeners. Each holder
 * records the layout's original text size, so a row without its own size can return to it after
 * recycling.
 */
package com.galnotra.android.edit.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.MenuBean;
import com.talranex.resources.R;

import java.util.ArrayList;
import java.util.List;

public class LabelBottomAdapter extends RecyclerView.Adapter<LabelBottomAdapter.ViewHolder> {
    private final List<MenuBean> datas;
    private final Context context;
    private final LayoutInflater inflater;
    private OnLongclickItemListener onLongclickItemListener;
    private OnClickItemListener onClickItemListener;

    public LabelBottomAdapter(Context context, List<MenuBean> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The adapter keeps its own list, so replacing the data never changes the caller's list
        // and the field can stay final.
        this.datas = new ArrayList<>();
        this.datas.addAll(datas);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setDatas(List<MenuBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setOnLongclickItemListener(OnLongclickItemListener onLongclickItemListener) {
        this.onLongclickItemListener = onLongclickItemListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        MenuBean bean = datas.get(position);
        // Empty or null text is shown as blank, so a recycled row never keeps the previous label.
        if (!TextUtils.isEmpty(bean.getText())) {
            holder.tvText.setText(bean.getText());
        } else {
            holder.tvText.setText("");
        }
        // The value is used as a color resource id. 0 means the bean sets none, and the color is
        // then set by the checked branch below.
        if (bean.getTextColor() != 0) {
            holder.tvText.setTextColor(context.getResources().getColor(bean.getTextColor()));
        }
        if (bean.getTextSize() != 0) {
            // setTextSize(float) is in sp; 0 restores the size the layout gave the row.
            holder.tvText.setTextSize(bean.getTextSize());
        } else {
            holder.tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSize);
        }

        // The last row hides its divider and every other row shows it.
        if (position == datas.size() - 1) {
            holder.v1.setVisibility(View.GONE);
        } else {
            holder.v1.setVisibility(View.VISIBLE);
        }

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
                    // Returns true only when a listener handled the long press. Without a listener
                    // the press is not consumed.
                    onLongclickItemListener.onClick(position);
                    return true;
                }
                return false;
            }
        });

        // Applied after the bean's own color, so the checked or unchecked color is the one the row
        // ends with.
        if (bean.isChecked()) {
            holder.tvText.setTextColor(holder.tvText.getContext().getResources().getColor(R.color.app_color));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.tvText.setTextColor(holder.tvText.getContext().getResources().getColor(R.color.color_202020));
            holder.checkView.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(com.talranex.app.common.R.layout.item_label_bottom, parent, false));
    }

    public interface OnClickItemListener {
        void onClick(int position);
    }

    public interface OnLongclickItemListener {
        void onClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvText;
        private final View v1;
        private final ImageView checkView;
        private final float defaultTextSize;

        public ViewHolder(View view) {
            super(view);
            tvText = view.findViewById(com.talranex.app.common.R.id.tv_text);
            // Read once in pixels when the holder is built, before any bean changes the size.
            defaultTextSize = tvText.getTextSize();
            v1 = view.findViewById(com.talranex.app.common.R.id.v_1);
            checkView = view.findViewById(com.talranex.app.common.R.id.label_checked);
        }
    }
}

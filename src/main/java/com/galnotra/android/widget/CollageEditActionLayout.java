/*
 * Shows a horizontal strip of collage editing actions. The constructor inflates a layout holding a
 * RecyclerView and gives it a horizontal LinearLayoutManager. It then fills a fixed list of ten
 * action beans and attaches the adapter, so initView has to run first. Each bound row shows its
 * bean's icon and label and is dimmed when disabled. A click forwards the bean's type to
 * OnCollageActionCallback when a callback is set and the bean is enabled. setClickEnable flips one
 * bean's flag and rebinds that row.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.bean.CollageEditActionBean;

import java.util.ArrayList;
import java.util.List;

public class CollageEditActionLayout extends LinearLayout {
    private final Context mContext;
    /**
     * The adapter holds this same list, so flags changed here show up when a row is rebound.
     */
    private final List<CollageEditActionBean> mItems = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ActionAdapter mAdapter;
    private OnCollageActionCallback mCallback;

    public CollageEditActionLayout(Context context) {
        this(context, null);
    }

    public CollageEditActionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageEditActionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.initView();
        this.initActionList();
    }

    private void initActionList() {
        mItems.clear();
        mItems.add(new CollageEditActionBean(R.mipmap.icon_collage_rotation, R.string.str_rotate, CollageEditActionBean.TYPE_ROTATE));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_edit, R.string.str_edit, CollageEditActionBean.TYPE_EDIT));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_collage_image_mirroring, R.string.str_mirror, CollageEditActionBean.TYPE_MIRROR));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_collage_mirror, R.string.str_collage_reverse, CollageEditActionBean.TYPE_REVERSE));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_collage_rounded_corners, R.string.str_collage_rounded_corners, CollageEditActionBean.TYPE_ROUNDED));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_collage_border, R.string.str_frame, CollageEditActionBean.TYPE_FRAME));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_collage_replace, R.string.str_replace, CollageEditActionBean.TYPE_REPLACE));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_collage_add, R.string.str_add, CollageEditActionBean.TYPE_ADD));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_template_delete, R.string.str_delete, CollageEditActionBean.TYPE_DELETE));
        mItems.add(new CollageEditActionBean(R.mipmap.icon_collage_reset, R.string.str_reset_pdf_title, CollageEditActionBean.TYPE_RESET));
        mAdapter = new ActionAdapter(mContext, mItems);
        // The list order here is the order the actions appear on screen.
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        setWillNotDraw(false);
        LayoutInflater.from(mContext).inflate(com.talranex.app.common.R.layout.layout_collage_edit_action, this);
        mRecyclerView = findViewById(com.talranex.app.common.R.id.layout_cea_action_rcv);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(llm);
        // Content changes do not alter the RecyclerView's own size, so adapter updates can skip
        // re-measuring it.
        mRecyclerView.setHasFixedSize(true);
    }

    public void setCallback(OnCollageActionCallback callback) {
        mCallback = callback;
    }

    /**
     * Only the first bean with a matching type is updated. An unknown type changes nothing.
     */
    public void setClickEnable(int actionType, boolean isEnable) {
        if (mAdapter == null || mItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            CollageEditActionBean bean = mItems.get(i);
            if (bean.getType() == actionType) {
                bean.setClickEnable(isEnable);
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public interface OnCollageActionCallback {
        void onAction(int type);
    }

    public class ActionAdapter extends RecyclerView.Adapter<ActionViewHolder> {
        private Context context;
        private List<CollageEditActionBean> dataList;

        public ActionAdapter(Context context, List<CollageEditActionBean> dataList) {
            this.context = context;
            // A null list becomes an empty one, so getItemCount never dereferences null.
            this.dataList = null == dataList ? new ArrayList<>() : dataList;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ActionViewHolder holder, int position) {
            CollageEditActionBean item = dataList.get(position);
            // A null item leaves the recycled holder showing its previous content and listener.
            if(item==null){
                return;
            }
            holder.icon.setImageResource(item.getIconResId());
            holder.label.setText(item.getNameResId());
            // The cast requires each row's root view to be a ViewGroup.
            this.changeItemEnableStatus((ViewGroup) holder.itemView, item.isClickEnable());
            // The callback and the enabled flag are read at click time, so setCallback after
            // binding still takes effect. setOnClickListener makes the row clickable again, so
            // disabled rows are held back by setEnabled(false) and by this check.
            holder.itemView.setOnClickListener(w-> {
                if (mCallback != null && item.isClickEnable()) {
                    mCallback.onAction(item.getType());
                }
            });
        }

        private void changeItemEnableStatus(ViewGroup item, boolean enable) {
            item.setEnabled(enable);
            item.setClickable(enable);
            for (int i = 0; i < item.getChildCount(); i++) {
                View child = item.getChildAt(i);
                // Only direct children are dimmed, to half opacity, when disabled.
                child.setAlpha(enable ? 1.0f : 0.5f);
            }
        }

        @NonNull
        @Override
        public ActionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(com.talranex.app.common.R.layout.item_collage_edit_action, parent, false);
            return new ActionViewHolder(view);
        }
    }
    /**
     * Looks up the icon and label views once per inflated row so binding does not search again.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;

        public ActionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(com.talranex.app.common.R.id.item_cea_action_img);
            this.label = itemView.findViewById(com.talranex.app.common.R.id.item_cea_action_text);
        }
    }
}

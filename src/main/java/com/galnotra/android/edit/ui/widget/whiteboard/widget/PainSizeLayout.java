/*
 * Shows a horizontal, snapping strip of pen-size dots and reports the size the user taps. The
 * constructor fills a shared list with seven default sizes and marks the fourth one selected.
 * setData can later replace that list's contents. The inner adapter draws each dot at its bean's
 * view size, with a selected or gray image. A tap clears every flag, sets the tapped one, redraws
 * all rows and passes that bean's size to the callback.
 */
package com.galnotra.android.edit.ui.widget.whiteboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.widget.whiteboard.bean.PainSizeBean;
import com.galnotra.android.edit.ui.widget.whiteboard.utils.WhiteBoardVariable;

import java.util.ArrayList;
import java.util.List;

public class PainSizeLayout extends RecyclerView {
    /**
     * Backing list handed to the adapter; initView and setData both write into it.
     */
    private List<PainSizeBean> mSizeList;
    private PainSizeAdapter mAdapter;
    private Context mContext;

    /**
     * Listener told of each tap; may stay null, and the selection still changes on screen.
     */
    private OnPainSizeSelectCallBack mCallBack;

    public interface OnPainSizeSelectCallBack {
        /**
         * 画笔的尺寸
         *
         * @param size
         */
        void onSelected(int size);
    }

    public void setCallBack(OnPainSizeSelectCallBack callBack) {
        mCallBack = callBack;
    }

    public PainSizeLayout(@NonNull Context context) {
        this(context, null);
    }

    public PainSizeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PainSizeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        mSizeList = new ArrayList<>();
        initDefaultSizeList();
        // Index 3 is MIDDLE_2 in the order built below, so the default list must keep at least
        // four entries.
        mSizeList.get(3).setSelected(true);
        // Snaps the item nearest the center into place after a scroll or fling.
        LinearSnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(this);
        setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PainSizeAdapter();
        mAdapter.setList(mSizeList);
        setAdapter(mAdapter);
    }

    private void initDefaultSizeList() {
        mSizeList.add(new PainSizeBean(WhiteBoardVariable.PenSize.MINI_1));
        mSizeList.add(new PainSizeBean(WhiteBoardVariable.PenSize.MINI_2));

        mSizeList.add(new PainSizeBean(WhiteBoardVariable.PenSize.MIDDLE_1));
        mSizeList.add(new PainSizeBean(WhiteBoardVariable.PenSize.MIDDLE_2));
        mSizeList.add(new PainSizeBean(WhiteBoardVariable.PenSize.MIDDLE_3));

        mSizeList.add(new PainSizeBean(WhiteBoardVariable.PenSize.LARRGE_1));
        mSizeList.add(new PainSizeBean(WhiteBoardVariable.PenSize.LARRGE_2));
    }

    /**
     * Null or empty input is ignored and the current list kept; otherwise the list is replaced,
     * and which item shows as selected comes from the flags on the new beans.
     */
    public void setData(List<PainSizeBean> painSizeBean) {
        if (painSizeBean != null && painSizeBean.size() > 0) {
            mSizeList.clear();
            mSizeList.addAll(painSizeBean);
            mAdapter.setList(mSizeList);
        }
    }

    public class PainSizeAdapter extends BaseQuickAdapter<PainSizeBean, BaseViewHolder> {

        public PainSizeAdapter() {
            super(R.layout.item_graffiti_pain_size);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, PainSizeBean item) {
            LinearLayout sizeLayout = helper.getView(R.id.view_pain_size_layout);
            ImageView sizeBtn = helper.getView(R.id.view_pain_size_btn);
            // Captured at bind time and used by the click listener below, so it is refreshed on
            // each rebind.
            int position = getItemPosition(item);
            if (item.isSelected()) {
                sizeBtn.setImageResource(R.drawable.graffiti_selected);
            } else {
                sizeBtn.setImageResource(R.drawable.graffiti_gray);
            }
            sizeBtn.setSelected(item.isSelected());
            // Width and height both take the bean's view size, so each dot is square and scaled to
            // its pen size.
            ViewGroup.LayoutParams param = sizeBtn.getLayoutParams();
            param.height = item.getPainViewSize();
            param.width = item.getPainViewSize();
            sizeBtn.setLayoutParams(param);
            sizeLayout.setOnClickListener(v -> setViewSelect(position));
        }

        /**
         * Leaves exactly one bean selected; the full refresh is needed so the previously selected
         * row also redraws gray.
         */
        private void setViewSelect(int position) {
            List<PainSizeBean> data = getData();
            for (PainSizeBean bean : data) {
                bean.setSelected(false);
            }
            PainSizeBean bean = data.get(position);
            bean.setSelected(true);
            notifyDataSetChanged();
            if (mCallBack != null) {
                // Passes the pen size, not the on-screen dot size, to the listener.
                mCallBack.onSelected(bean.getSize());
            }
        }
    }
}

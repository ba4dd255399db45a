/*
 * Wraps a RecyclerView inside a StateLayout so a list screen can switch between loading, content
 * and error views. On construction it inflates its layout, finds the state layout and the list
 * inside it, and adds the result as a child. Callers then pass the adapter, layout manager and
 * decorations through it, and call checkEmptyData after each data load to pick the state.
 */
package com.galnotra.android.edit.ui.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.statelayout.StateLayout;

import java.util.List;

public class EnableEmptyRecycleView extends RelativeLayout {
    private Context mContext;
    private RecyclerView mRCV;
    private StateLayout mStateLayout;

    public EnableEmptyRecycleView(Context context) {
        this(context, null);
    }

    public EnableEmptyRecycleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnableEmptyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the XML root's layout attributes are dropped and addView
        // below gives it the RelativeLayout default parameters instead.
        View rootView = View.inflate(mContext, R.layout.layout_enable_empty_recycleview, null);
        mStateLayout = rootView.findViewById(R.id.state_layout);
        mRCV = mStateLayout.findViewById(R.id.leer_rcv);
        addView(rootView);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        if (mRCV != null) {
            mRCV.addItemDecoration(decor);
        }
    }

    public void checkEmptyData(List<?> data) {
        // A null list and an empty one are treated alike: both show the state layout's error view,
        // not a separate empty view.
        if (data == null || data.isEmpty()) {
            mStateLayout.showError();
        } else {
            mStateLayout.showContent();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return mRCV == null ? null : mRCV.getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return mRCV;
    }

    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        if (mRCV != null) {
            mRCV.setAdapter(adapter);
        }
    }

    public void setLayoutManager(@Nullable RecyclerView.LayoutManager layoutManager) {
        if (mRCV != null) {
            mRCV.setLayoutManager(layoutManager);
        }
    }

    public void showLoading() {
        if (mStateLayout != null) {
            mStateLayout.showLoading();
        }
    }
}

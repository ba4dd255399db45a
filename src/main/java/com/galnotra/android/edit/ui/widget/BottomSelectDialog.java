/*
 * A generic bottom sheet dialog that lists Selected items vertically through BottomSelectAdapter.
 * The window is set up in the constructor to span the full width at the bottom with a dimmed
 * background. onCreate inflates the layout, runs the initData hook and then binds the adapter.
 * Tapping an item reports its position to the item listener and then dismisses, while Return or
 * the outer area only dismiss.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.bean.Selected;
import com.galnotra.android.edit.ui.adapter.BottomSelectAdapter;

import java.util.List;

import app.ui.edgeinsets.EdgeInsetsHelper;

import log.Logger;

public class BottomSelectDialog<T extends Selected>   extends Dialog {
    private RecyclerView mRCV;
    private final Context                mContext;
    /**
     * Holds the list given to the adapter when it is created in onCreate; setData replaces it.
     */
    private List<T> mList;
    private BottomSelectAdapter mAdapter;
    private OnClickItemListener mItemListener;

    public BottomSelectDialog(Context context, List<T> list) {
        this(context, R.style.CommonBottomDialogStyleNew, list);
    }

    public BottomSelectDialog(Context context, int themeResId, List<T> list) {
        super(context, themeResId);
        this.mContext = context;
        this.mList = list;
        init();
    }
    private void init() {
        getWindow().setGravity(Gravity.BOTTOM);
        //去除dialog的padding 保证与父容器边缘相贴
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.horizontalMargin = 0.0F;
        attributes.verticalMargin = 0.0F;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.popupwindow_bottom_menu);
        mRCV = findViewById(R.id.rv_bottom);
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("parent");
                dismiss();
            }
        });
        initData();
        initView();
    }

    /**
     * An empty hook that runs in onCreate before the adapter is built, which subclasses can
     * override.
     */
    public void  initData() {

    }
    private void initView() {
        mAdapter = new BottomSelectAdapter<T>(mContext, mList);
        mRCV.setLayoutManager(new LinearLayoutManager(mContext));
        mRCV.setAdapter(mAdapter);
        // mItemListener is called with no null check, so setItemListener must be called before any
        // item can be tapped.
        mAdapter.setItemClickListener(position -> {
            mItemListener.onClick(position);
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * mAdapter exists only after onCreate has run, so this must be called once the dialog has been
     * created.
     */
    public void setData(List<T> list) {
        this.mList = list;
        mAdapter.setData(list);
    }
    public void setItemListener(OnClickItemListener listener) {
        this.mItemListener = listener;
    }
    public interface OnClickItemListener {
        void onClick(int position);
    }
}

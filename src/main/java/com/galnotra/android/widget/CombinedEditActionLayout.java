/*
 * Action bar view that inflates a layout of five buttons into itself and turns each click into one
 * call on an OnEditActionCallBack: layout, rotate, edit, replace or reset. The callback is read at
 * click time, so it can be set or swapped after construction. Clicks made while it is null are
 * dropped.
 */
package com.galnotra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;

import app.click.NoDoubleClickListener;

/**
 * 组合编辑的操作栏
 *      排版、旋转、编辑、更换、重置
 *
 */

public class CombinedEditActionLayout extends LinearLayout {

    /**
     * Context given to the constructor, used only to get the LayoutInflater in initView.
     */
    private final Context mContext;

    /**
     * Result of inflating with this as the parent and attach on, so it is this layout itself;
     * child lookups go through it.
     */
    protected View root;

    /**
     * Receiver for the five button actions; may be null, in which case each click handler does
     * nothing.
     */
    private OnEditActionCallBack mCallBack;

    /**
     * Implemented by the host; each method is called from the handler of exactly one child view id
     * in layout_combined_edit.
     */
    public interface OnEditActionCallBack {

        /**
         * 排版
         */
        void onLayoutAction();

        /**
         * 旋转
         */
        void onRotateAction();

        /**
         * 编辑
         */
        void onEditAction();

        /**
         * 更换
         */
        void onReplaceAction();

        /**
         * 重置
         */
        void onResetAction();
    }

    /**
     * Replaces any earlier callback; passing null silences all five buttons without removing their
     * listeners.
     */
    public void setCallBack(OnEditActionCallBack callBack) {
        this.mCallBack = callBack;
    }


    public CombinedEditActionLayout(Context context) {
        this(context, null);
    }

    public CombinedEditActionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views and their listeners exist as soon as any
     * constructor returns.
     */
    public CombinedEditActionLayout(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }


    private void initView() {
        // Clears the skip-draw flag that a ViewGroup sets by default, so onDraw runs for this
        // layout.
        setWillNotDraw(false);

        root = LayoutInflater.from(mContext).inflate(R.layout.layout_combined_edit, this);

        View layoutLy = root.findViewById(R.id.lce_layout_ly);
        // Each button acts in onNoDoubleClick of a NoDoubleClickListener. The null check happens
        // at click time because setCallBack may run after construction or never.
        layoutLy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (null != mCallBack) {
                    mCallBack.onLayoutAction();
                }
            }
        });

        View rotateLy = root.findViewById(R.id.lce_rotate_ly);
        rotateLy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (null != mCallBack) {
                    mCallBack.onRotateAction();
                }
            }
        });


        View editLy = root.findViewById(R.id.lce_edit_ly);
        editLy.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                if (null != mCallBack) {
                    mCallBack.onEditAction();
                }
            }
        });

        View replaceLy = root.findViewById(R.id.lce_replace_ly);
        replaceLy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (null != mCallBack) {
                    mCallBack.onReplaceAction();
                }
            }
        });

        View resetLy = root.findViewById(R.id.lce_reset_ly);
        resetLy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (null != mCallBack) {
                    mCallBack.onResetAction();
                }
            }
        });


    }



}

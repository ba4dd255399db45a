/*
 * A bottom action bar for picture preview that inflates seven action items, forwards each click to
 * one registered callback, and shows or hides items based on how many pictures there are. Each
 * item's click goes through a NoDoubleClickListener and then to the matching OnEditActionCallBack
 * method. If no callback is set, a click does nothing. Call updateActionStatusByDataSizes whenever
 * the picture count changes, because visibility is set only there and not when the view is built.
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

import printer.PrinterManager;

public class PictureEditActionLayout extends LinearLayout {
    /**
     * Kept for inflating the layout and for the PrinterManager lookup in
     * updateActionStatusByDataSizes.
     */
    private final Context mContext;
    protected View root;

    private OnEditActionCallBack mCallBack;

    public PictureEditActionLayout(Context context) {
        this(context, null);
    }

    public PictureEditActionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureEditActionLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Clears the flag that ViewGroups set by default, so the framework will call onDraw for
        // this layout.
        setWillNotDraw(false);
        // Passing this as the parent attaches the inflated views to this layout, and inflate then
        // returns this layout itself, so root and this are the same object.
        root = LayoutInflater.from(mContext).inflate(R.layout.item_picture_preview_bottom, this);
        //多选
        root.findViewById(R.id.line_mulitple).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clicks that arrive before setCallBack, or after a null callback is set, are
                // dropped here.
                if (mCallBack == null) return;
                mCallBack.onMultipleAction();
            }
        });
        //旋转
        root.findViewById(R.id.line_rotate).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mCallBack == null) return;
                mCallBack.onRotateAction();
            }
        });
        //编辑
        root.findViewById(R.id.line_edit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mCallBack == null) return;
                mCallBack.onEditAction();
            }
        });
        //重置
        root.findViewById(R.id.line_reset).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mCallBack == null) return;
                mCallBack.onResetAction();
            }
        });
        //删除
        root.findViewById(R.id.line_delete).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mCallBack == null) return;
                mCallBack.onDeleteAction();
            }
        });
        //增加
        root.findViewById(R.id.line_add).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mCallBack == null) return;
                mCallBack.onAddNewAction();
            }
        });
        //打印
        root.findViewById(R.id.line_print).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (mCallBack == null) return;
                mCallBack.onPrintAction();
            }
        });
    }

    /**
     * Replaces any earlier callback, and all seven item listeners read it at click time, so a
     * later call takes effect at once.
     */
    public void setCallBack(OnEditActionCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * With exactly one picture, delete and multiple are hidden. Any other count shows them,
     * including zero. For example, 1 hides both and 2 shows both.
     */
    public void updateActionStatusByDataSizes(int dataSizes) {
        if (dataSizes == 1) {//只有一张的时候，不支持删除和多选
            root.findViewById(R.id.line_delete).setVisibility(GONE);
            root.findViewById(R.id.line_mulitple).setVisibility(GONE);
        } else {//多张时支持删除和多选
            root.findViewById(R.id.line_delete).setVisibility(VISIBLE);
            root.findViewById(R.id.line_mulitple).setVisibility(VISIBLE);
        }

        // Add is hidden once the count reaches or passes the device's max picture print number.
        // With a limit of 9, a count of 9 hides it and 8 shows it. The limit is looked up again on
        // every call.
        if (dataSizes >= PrinterManager.getInstance(mContext).getDevices().getMaxPicturePrintNum()) {//达到最大张数时隐藏添加
            root.findViewById(R.id.line_add).setVisibility(GONE);
        } else {
            root.findViewById(R.id.line_add).setVisibility(VISIBLE);
        }


    }

    /**
     * One method per action item, invoked from that item's click listener on the UI thread.
     */
    public interface OnEditActionCallBack {
        void onMultipleAction();
        void onRotateAction();
        void onEditAction();
        void onResetAction();
        void onDeleteAction();
        void onAddNewAction();
        void onPrintAction();
    }
}

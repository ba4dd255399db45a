/*
 * Shows a bottom-anchored, full-width menu dialog whose first two MenuBean entries become tappable
 * text rows, reporting the tapped entry's id to a caller-supplied listener. The constructor stores
 * the list and sizes the window. onCreate runs when the dialog is first shown; it inflates the
 * layout, binds views and wires the rows, so the item list and listener must be in place before
 * showing. The title setters touch views bound in onCreate and so only work after that point. A
 * return button dismisses the dialog and reports a cancel to the same listener.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.MenuBean;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.List;

import app.ui.edgeinsets.EdgeInsetsHelper;

public class FRIDBottomMenuDialog extends Dialog {
    private RecyclerView rvBottom;
    private final Context context;
    private BaseTextView textTitle, tvTitle1, tvTitle2, textSecondTitle;
    private View divide;
    private onClickItemListener onClickItemListener;
    private List<MenuBean> datas;
    private String dialogTitle;
    private String dialogSecondTitle;


    /**
     * Uses the common bottom-dialog style as the theme.
     */
    public FRIDBottomMenuDialog(Context context, List<MenuBean> datas) {
        this(context, R.style.CommonBottomDialogStyleNew, datas);
    }


    /**
     * Pins the window to the bottom edge and removes decor padding and margins. It stretches the
     * window to full screen width with content height and dims whatever is behind it.
     */
    private void init() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.popupwindow_bottom_menu_frid);
        rvBottom = findViewById(R.id.rv_bottom);
        textTitle = findViewById(R.id.tv_title);
        tvTitle1 = findViewById(R.id.tv_title_1);
        tvTitle2 = findViewById(R.id.tv_title_2);
        textSecondTitle = findViewById(R.id.tv_second_title);
        divide = findViewById(R.id.divide);
        // The return row dismisses first and then calls onCancel, so it needs a listener set
        // through setOnClickItemListener before it is tapped.
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickItemListener.onCancel();
            }
        });

        // Only the first two entries are used; anything past index 1 is ignored, and an empty list
        // leaves both rows without text or a click handler. The id is read from datas at tap time,
        // so a later setData changes the reported id but not the shown text.
        if (datas.size() > 0){
            tvTitle1.setText(datas.get(0).getText());
            tvTitle1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the return row, the item is reported before the dialog is dismissed.
                    onClickItemListener.onClick(datas.get(0).getId());
                    dismiss();
                }
            });
        }
        if (datas.size() > 1){
            tvTitle2.setText(datas.get(1).getText());
            tvTitle2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickItemListener.onClick(datas.get(1).getId());
                    dismiss();
                }
            });
        }
        initData();
        initView();
    }

    private void initView() {
    }

    public void initData() {

    }

    /**
     * Replaces the list read by onCreate; call it before the dialog is first shown for the row
     * texts to reflect it.
     */
    public void setData(List<MenuBean> datas) {
        this.datas = datas;
    }

    /**
     * 设置监听器
     */
    public void setOnClickItemListener(onClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * 设置第二标题
     */
    public void setTextSecondTitle(String text) {
        // Also reveals the divider shared with setTextTitle. It relies on views bound in onCreate,
        // so it must run after the dialog has been shown.
        dialogSecondTitle = text;
        textSecondTitle.setVisibility(View.VISIBLE);
        divide.setVisibility(View.VISIBLE);
        textSecondTitle.setText(dialogSecondTitle);
    }

    /**
     * 设置标题
     */
    public void setTextTitle(String text) {
        dialogTitle = text;
        textTitle.setVisibility(View.VISIBLE);
        divide.setVisibility(View.VISIBLE);
        textTitle.setText(dialogTitle);
    }

    /**
     * onClick receives the MenuBean id of the tapped row, not its position; onCancel fires only
     * from the return row.
     */
    public interface onClickItemListener {
        void onClick(int type);

        void onCancel();
    }


    /**
     * Applies the window layout immediately; the views themselves are not created until onCreate.
     */
    public FRIDBottomMenuDialog(Context context, int themeResId, List<MenuBean> datas) {
        super(context, themeResId);
        this.context = context;
        this.datas = datas;
        init();
    }
}

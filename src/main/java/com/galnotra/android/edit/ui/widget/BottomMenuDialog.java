/*
 * Shows a full-width menu of MenuBean items at the bottom of the screen and reports the chosen
 * item's id to one listener. The constructor sets up the window. onCreate, which runs when the
 * dialog is first shown, inflates the layout, binds the views and builds the adapter. As a result,
 * setTextTitle, setTextSecondTitle and setData need the dialog to have been shown first. Choosing
 * an item reports its id and dismisses. The return button and the background area dismiss and call
 * onCancel, the background only while isOutsideTouchable is true.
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
import com.talranex.data.MenuBean;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.adapter.BottomAdapter;

import java.util.List;

import app.ui.edgeinsets.EdgeInsetsHelper;

/**
 * @Description: datas :  数据集合，不能为空。
 * dialogTitle，dialogSecondTitle : 标题，二级标题 字符串
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Looked up by adapter position on each click, so it must be the same list the adapter shows.
     */
    private List<MenuBean> datas;
    private String dialogTitle;
    private String dialogSecondTitle;
    private final Context context;

    private RecyclerView rvBottom;
    private BaseTextView textTitle;
    private BaseTextView textSecondTitle;
    private View divide;
    private BottomAdapter bottomAdapter;
    /**
     * Decides whether a tap on the background area closes the dialog; true unless changed.
     */
    private boolean isOutsideTouchable = true;

    public BottomMenuDialog(Context context, List<MenuBean> datas) {
        this(context, R.style.CommonBottomDialogStyleNew, datas);
    }

    public BottomMenuDialog(Context context, int themeResId, List<MenuBean> datas) {
        super(context, themeResId);
        this.context = context;
        this.datas = datas;
        init();
    }

    private void init() {
        // Runs in the constructor, so the bottom gravity, zero margins and full width are fixed
        // before the content is set.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the activity behind the menu.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.horizontalMargin = 0.0F;
        attributes.verticalMargin = 0.0F;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    public void initData() {

    }

    /**
     * An item click reports the MenuBean id, not the position. The dialog then closes.
     */
    private void initView() {
        bottomAdapter = new BottomAdapter(context, datas);
        rvBottom.setLayoutManager(new LinearLayoutManager(context));
        rvBottom.setAdapter(bottomAdapter);
        bottomAdapter.setOnClickItemListener(position -> {
            // Calls the listener without a null check, so setOnClickItemListener must be called
            // before the menu can be tapped.
            onClickItemListener.onClick(datas.get(position).getId());
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void isOutsideTouchable(boolean isOutsideTouchable) {
        this.isOutsideTouchable = isOutsideTouchable;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView, so the layout is set on the edge-to-edge window.
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.popupwindow_bottom_menu);
        rvBottom = (RecyclerView) findViewById(R.id.rv_bottom);
        textTitle = (BaseTextView) findViewById(R.id.tv_title);
        textSecondTitle = (BaseTextView) findViewById(R.id.tv_second_title);
        divide = findViewById(R.id.divide);
        // Dismisses first and then reports the cancel, the same order the background tap uses.
        findViewById(R.id.tv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickItemListener.onCancel();
            }
        });

        // The root layout stands in for touches outside the menu; with isOutsideTouchable false,
        // taps there are ignored.
        findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOutsideTouchable) {
                    dismiss();
                    onClickItemListener.onCancel();
                }
            }
        });

        initData();
        
        // Runs after the views are bound, because the adapter goes into rvBottom.
        initView();

    }

    /**
     * Needs onCreate to have run, since textTitle and divide are bound there; it also shows the
     * divider.
     */
    public void setTextTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        textTitle.setVisibility(View.VISIBLE);
        divide.setVisibility(View.VISIBLE);
        textTitle.setText(dialogTitle);
    }

    /**
     * Same rule as setTextTitle; either title alone is enough to show the divider.
     */
    public void setTextSecondTitle(String dialogSecondTitle) {
        this.dialogSecondTitle = dialogSecondTitle;
        textSecondTitle.setVisibility(View.VISIBLE);
        divide.setVisibility(View.VISIBLE);
        textSecondTitle.setText(dialogSecondTitle);
    }

    /**
     * Shared by item clicks, the return button and background taps; none of them check it for
     * null.
     */
    private onClickItemListener onClickItemListener;

    public void setOnClickItemListener(BottomMenuDialog.onClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * onClick is the only method without a body, so a lambda can implement this.
     */
    public interface onClickItemListener {
        void onClick(int menuId);

        /** A listener given as a lambda ignores the cancel button. */
        default void onCancel() {
        }
    }

    /**
     * Updates the field and the adapter together so clicked positions still index the shown list;
     * bottomAdapter exists only after onCreate.
     */
    public void setData(List<MenuBean> datas) {
        this.datas = datas;
        bottomAdapter.setDatas(datas);
    }
}

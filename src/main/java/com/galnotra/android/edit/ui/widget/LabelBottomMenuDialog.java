/*
 * Shows a list of MenuBean entries in a full-width dialog pinned to the bottom of the screen, and
 * reports the chosen entry's id to a listener. The constructor sets up the window. onCreate
 * inflates the layout and makes the return view and the parent view dismiss the dialog, then
 * builds the adapter from the current list. Tapping a row passes that entry's id to the listener
 * and closes the dialog. setData swaps the list in both the dialog and the adapter, so it needs
 * onCreate to have created the adapter first.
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
import com.galnotra.android.edit.ui.adapter.LabelBottomAdapter;
import com.talranex.data.MenuBean;

import java.util.List;

import log.Logger;

public class LabelBottomMenuDialog extends Dialog {
    private final Context context;
    private List<MenuBean> datas;

    /**
     * The listener receives the MenuBean id of the tapped entry, not its row position.
     */
    public interface onClickItemListener {
        void onClick(int menu);
    }

    private LabelBottomAdapter bottomAdapter;
    private onClickItemListener onClickItemListener;

    public RecyclerView rvBottom;

    public LabelBottomMenuDialog(Context context, List<MenuBean> datas) {
        this(context, R.style.CommonBottomDialogStyle, datas);
    }

    /**
     * Runs from the constructor, before any content view exists. It pins the window to the bottom
     * with zero padding and margins, full width, content-wrapping height and a dimmed background.
     */
    private void init() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.horizontalMargin = 0;
        attributes.verticalMargin = 0;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    private void initView() {
        bottomAdapter = new LabelBottomAdapter(context, datas);

        rvBottom.setLayoutManager(new LinearLayoutManager(context));
        rvBottom.setAdapter(bottomAdapter);
        bottomAdapter.setOnClickItemListener(index -> {
            // index is the adapter position and is looked up in datas, so datas must hold the same
            // list the adapter shows. For example, with entries A (id 5) and B (id 9), tapping the
            // second row gives index 1 and calls onClick(9).
            onClickItemListener.onClick(datas.get(index).getId());
            dismiss();
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public LabelBottomMenuDialog(Context context, int themeResId, final List<MenuBean> datas) {
        super(context, themeResId);
        this.context = context;
        this.datas = datas;

        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_bottom_menu);
        rvBottom = (RecyclerView) findViewById(R.id.rv_bottom);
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


        // initData does nothing here; because it runs before initView, any list it sets would be
        // used when the adapter is built.
        initData();
        initView();
    }

    public void initData() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setData(List<MenuBean> data) {
        this.datas = data;
        // Keeping datas in step with the adapter makes row clicks look up ids in the new list.
        bottomAdapter.setDatas(data);
    }

    public void setOnClickItemListener(LabelBottomMenuDialog.onClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }
}

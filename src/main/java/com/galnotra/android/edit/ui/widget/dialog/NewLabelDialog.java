/*
 * Builds a bottom sheet with three option rows (auto, select, custom) and a cancel button. The
 * constructor inflates the layout, looks up the views and wires every click before the caller gets
 * the object, so every setter is usable right after construction. Each option row first dismisses
 * the sheet and then reports the choice through the callback. The callback is read at click time,
 * so one set after construction still takes effect. setAutoIdentifyStatus couples the auto row's
 * visibility to the highlight of the select row.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;

public class NewLabelDialog {
    private final String TAG = NewLabelDialog.class.getSimpleName();
    private Context mContext;
    private BottomDialog mBottomDialog;
    //标题内容
    private BaseTextView mTitle;
    private LinearLayout mAutoIdentifyLayout;
    private LinearLayout mSelectLabelLayout;
    /**
     * Read when a row is clicked; while it is null, the rows only dismiss the sheet.
     */
    private onSelectCallBack mCallBack;
    private ImageView mSelectLabelImg;
    private BaseTextView mSelectLabelTv;

    public NewLabelDialog(Context mContext) {
        this.mContext = mContext;
        init();
    }

    /**
     * Order matters: the views exist only after setContentView, and initListener dereferences the
     * looked-up rows, so the lookups must come first.
     */
    private void init() {
        mBottomDialog = new BottomDialog(mContext);
        //添加自定义布局文件
        mBottomDialog.setContentView(R.layout.dialog_new_label_layout);
        mTitle = mBottomDialog.findViewById(R.id.dialog_label_paper_title);
        mAutoIdentifyLayout = mBottomDialog.findViewById(R.id.dialog_label_paper_rfid);
        mSelectLabelLayout = mBottomDialog.findViewById(R.id.dialog_label_paper_select);
        mSelectLabelImg = mBottomDialog.findViewById(R.id.dialog_label_paper_select_img);
        mSelectLabelTv = mBottomDialog.findViewById(R.id.dialog_label_paper_select_tv);
        initListener();
    }

    private void initListener() {
        mAutoIdentifyLayout.setOnClickListener(view -> {
            mBottomDialog.dismiss();
            if (mCallBack != null) {
                mCallBack.onSelectAuto();
            }
        });
        // Same view id as mSelectLabelLayout, looked up again here.
        mBottomDialog.findViewById(R.id.dialog_label_paper_select).setOnClickListener(view -> {
            mBottomDialog.dismiss();
            if (mCallBack != null) {
                mCallBack.onSelectLabel();
            }
        });
        mBottomDialog.findViewById(R.id.dialog_label_paper_custom).setOnClickListener(view -> {
            mBottomDialog.dismiss();
            if (mCallBack != null) {
                mCallBack.onSelectCustom();
            }
        });
        // Cancel only dismisses and never reaches the callback.
        mBottomDialog.findViewById(R.id.dialog_cancel).setOnClickListener(view -> {
            mBottomDialog.dismiss();
        });
    }

    /**
     * True paints the select row as the highlighted button with white icon and text. False
     * restores the gray outline with gray icon and text.
     */
    public void changeSelectLayoutUI(boolean isSelect) {
        if (isSelect) {
            mSelectLabelLayout.setBackgroundResource(R.drawable.button_rectangle_selector);
            mSelectLabelImg.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(com.talranex.resources.R.color.white)));
            mSelectLabelTv.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.white));
        } else {
            mSelectLabelLayout.setBackgroundResource(R.drawable.shape_rectangle_gray_line);
            mSelectLabelImg.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(com.talranex.resources.R.color.color_919191)));
            mSelectLabelTv.setTextColor(mContext.getResources().getColor(com.talranex.resources.R.color.color_919191));
        }
    }

    public void setCallBack(onSelectCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void setTitle(CharSequence title) {
        if (this.mTitle != null) {
            this.mTitle.setText(title);
        }
    }

    /**
     * Example: canUse true shows the auto row and grays the select row; false hides the auto row
     * and highlights the select row.
     */
    public void setAutoIdentifyStatus(boolean canUse) {
        this.mAutoIdentifyLayout.setVisibility(canUse ? View.VISIBLE : View.GONE);
        changeSelectLayoutUI(!canUse);
    }

    /**
     * Skips showing when the sheet is already on screen.
     */
    public void show() {
        boolean isEnable = (mBottomDialog != null);
        if (isEnable & !mBottomDialog.isShowing()) {
            mBottomDialog.show();
        }
    }

    /**
     * Replaces any dismiss listener the sheet already had; it also fires after each of the four
     * buttons, since they all dismiss.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (mBottomDialog != null) {
            mBottomDialog.setOnDismissListener(onDismissListener);
        }
    }

    public void setTitle(@StringRes int title) {
        if (this.mTitle != null) {
            this.mTitle.setText(title);
        }
    }

    /**
     * Each method fires after the matching row has already dismissed the sheet.
     */
    public interface onSelectCallBack {
        void onSelectAuto();

        void onSelectLabel();

        void onSelectCustom();
    }
}

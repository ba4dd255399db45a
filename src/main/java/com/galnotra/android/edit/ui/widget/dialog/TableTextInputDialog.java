/*
 * Shows a full-width input dialog at the bottom of the screen for editing table cell text, with no
 * dim behind it, and touches outside the dialog pass on to the windows behind. Every text change
 * is reported through onTextInput, so the caller can update live. The confirm view reports the
 * final trimmed text through onConfig and then dismisses. show raises the keyboard and dismiss
 * hides it before the window closes.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ui.edgeinsets.EdgeInsetsHelper;

import com.talranex.app.common.R;
import com.talranex.uitils.KeyboardUtils;

/**
 * 表格内容键入
 */
public class TableTextInputDialog extends Dialog {
    /**
     * onTextInput fires on every edit, and onConfig fires once when the user confirms.
     */
    public interface onInputEventCallBack {
        void onConfig(String value);

        void onTextInput(String value);
    }

    private onInputEventCallBack mCallBack;

    private final String TAG = TableTextInputDialog.class.getSimpleName();

    private Context mContext;
    private EditText mInputEDT;

    private TextView mSureTv;

    public TableTextInputDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.dialog_table_text_input);
        // Runs after setContentView so the window settings apply to the inflated content.
        initDialogWindow();
        // 去掉点击输入框外取消对话框
        setCanceledOnTouchOutside(false);
        // 点击返回键可取消对话框
        setCancelable(true);
        mInputEDT = findViewById(R.id.table_text_input_edt);
        mSureTv = findViewById(R.id.table_text_sure_tv);
        initListener();
    }

    private void initDialogWindow() {
        // 软键盘弹出时调整窗口大小
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // The window is made to fill the width and wrap its content height, so it sits as a strip
        // across the bottom.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);
        // 透明背景
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // 设置去除遮罩
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // 窗口外的触摸事件交给后面的窗口处理
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // 接收窗口外的触摸事件
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        // The window animation style comes from the base library's MyBottomDialog.
        this.getWindow().setWindowAnimations(com.galnotra.android.base_lib.R.style.MyBottomDialog);
    }

    private void initListener() {
        mInputEDT.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for the text that onInputValue sets in code, so a callback that is
                // already registered receives the prefilled value as well.
                String text = mInputEDT.getText().toString().trim();
                if (mCallBack != null) {
                    mCallBack.onTextInput(text);
                }
            }
        });
        mSureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the text before dismiss hides the keyboard and closes the
                // window.
                String inputValue = mInputEDT.getText().toString().trim();

                if (mCallBack != null) {
                    mCallBack.onConfig(inputValue);
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The window is shown first, so the field is attached when the keyboard is requested.
        super.show();
        KeyboardUtils.showSoftInput(mInputEDT);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while the field is still attached, before the window goes away.
        KeyboardUtils.hideSoftInput(mInputEDT);
        super.dismiss();
    }

    public void onInputValue(String editModeValue) {
        mInputEDT.setText(editModeValue);
        // Moves the cursor to the end of the new text on a later pass of the view's message queue.
        // For example, after "abc" the cursor goes to position 3.
        mInputEDT.post(new Runnable() {
            @Override
            public void run() {
                mInputEDT.setSelection(mInputEDT.getText().length());
            }
        });
        KeyboardUtils.showSoftInput(mInputEDT);
    }

    public void setCallBack(onInputEventCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }
}

/*
 * Builds a full-width bottom dialog that slides in with its own animation style. It tells an
 * optional listener when it shows and when it dismisses. A press that lands outside the window
 * bounds closes it.
 */
package com.galnotra.android.base_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galnotra.android.base_lib.R;
import com.talranex.uitils.KeyboardUtils;

/**
 * 带有键盘显示回调的底部对话框
 */
public class MBottomDialog extends Dialog {
    private static final String TAG = MBottomDialog.class.getSimpleName();
    private OnKeyboardListener onKeyboardListener;

    public MBottomDialog(@NonNull Context context) {
        this(context, true);
    }

    public MBottomDialog(@NonNull Context context, boolean viewBg) {
        super(context);
        init(viewBg);
    }

    public MBottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(true);
    }

    private void init(boolean viewBg) {
        // 获得当前窗体对象
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setGravity(Gravity.BOTTOM); // 设置显示在底部
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true); // 设置点击外部可取消

        setCancelable(true);

        WindowManager.LayoutParams attributes = getWindow().getAttributes(); // 获取窗体属性

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        attributes.horizontalMargin = 0f;
        attributes.verticalMargin = 0f;
        //设置属性
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The edited attributes only take effect once they are written back here.
        getWindow().setAttributes(attributes); // 设置生效

        // The themed constructor always passes true, so only the (Context, boolean) constructor
        // can skip the transparent background.
        if (viewBg) {
            //设置背景色
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparent));
        }

        //设置窗口动画
        getWindow().setWindowAnimations(R.style.MyBottomDialog);

    }

    @Override
    public void show() {
        // The listener is notified only after the window is showing.
        super.show();

        if (onKeyboardListener != null) {
            onKeyboardListener.onKeyboard(true);
        }
    }

    @Override
    public void dismiss() {
        // The soft input is hidden before super.dismiss() removes the window, and the listener
        // receives false before the window closes.
        KeyboardUtils.hideSoftInput(getWindow());

        if (onKeyboardListener != null) {
            onKeyboardListener.onKeyboard(false);
        }

        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The tolerance is 10 px on the left, top and right and 20 px at the bottom; with
                // a decor width of 1080, x = 1089 counts as inside and x = 1090 dismisses.
                if (event.getX() >= -10 && event.getY() >= -10 && event.getX() < getWindow().getDecorView().getWidth() + 10 &&
                        event.getY() < getWindow().getDecorView().getHeight() + 20) {

                } else {
                    dismiss();
                }
                break;
        }
        // Every touch event is consumed, whatever its action.
        return true;
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.onKeyboardListener = listener;
    }

    public interface OnKeyboardListener {
        void onKeyboard(boolean show);
    }

}

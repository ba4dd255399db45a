/*
 * Bottom-anchored dialog whose window is set up once in initWindow, which every constructor calls:
 * edge-to-edge insets, resize-on-keyboard input mode, bottom gravity, full width with wrap-content
 * height, a dimmed background and a custom animation style. An optional OnKeyboardListener is told
 * true right after show, and false at the start of dismiss, which also hides the soft keyboard. A
 * touch-down outside the decor view, allowing a small slack band, dismisses the dialog.
 */
package com.galnotra.android.base_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.GravityInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.ui.edgeinsets.EdgeInsetsHelper;

import com.talranex.uitils.KeyboardUtils;
import com.galnotra.android.base_lib.R;

/**
 * 从底部弹出的 Dialog，宽度为 match_parent，高度为 wrap_content
 */
public class BottomDialog extends Dialog {

    public static final String TAG = "O\u30078O08OOo";

    /**
     * Read on each show and dismiss, so it must be set before show for the true callback to fire;
     * a null listener skips both callbacks.
     */
    public OnKeyboardListener keyboardListener;

    public BottomDialog(@NonNull Context context) {
        this(context, true);
    }

    public BottomDialog(@NonNull Context context, boolean showBackground) {
        super(context);
        initWindow(showBackground);
    }

    public BottomDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initWindow(true);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard and reports false before super.dismiss removes the window; this
        // also runs for the outside-touch path in onTouchEvent.
        KeyboardUtils.hideSoftInput(getWindow());
        if (keyboardListener != null) {
            keyboardListener.onKeyboard(false);
        }
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 按下点在弹窗外时关闭
        if (event.getAction() == MotionEvent.ACTION_DOWN && !(event.getX() >= -10 && event.getY() >= -10 && event.getX() < (getWindow().getDecorView().getWidth() + 10) && event.getY() < (getWindow().getDecorView().getHeight() + 20))) {
            // The slack still counts a down event as inside if it is up to 10 px left of or above
            // the decor view, 10 px right of it or 20 px below it; e.g. with a 1080 by 600 decor
            // view, a touch at (1085, 610) keeps the dialog open while one at (1085, 625)
            // dismisses it.
            dismiss();
        }
        // Every event is reported as consumed, whether or not it dismissed the dialog.
        return true;
    }

    public void setOnKeyboardListener(OnKeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void setShowGravity(@GravityInt int showGravity) {
        // Replaces the Gravity.BOTTOM chosen in initWindow when called after construction.
        getWindow().setGravity(showGravity);
    }

    @Override
    public void show() {
        // The listener hears true only after super.show has displayed the window.
        super.show();
        if (keyboardListener != null) {
            keyboardListener.onKeyboard(true);
        }

    }

    /**
     * Final, so a subclass cannot override it while it runs from these constructors, before the
     * subclass's own fields are set.
     */
    public final void initWindow(boolean showBackground) {
        EdgeInsetsHelper.applyEdgeToEdge(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 沉浸式布局下输入法顶起布局
        setShowGravity(Gravity.BOTTOM);
        // Decor padding is zeroed so the content spans the whole window set to MATCH_PARENT width
        // below.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The attributes are read, edited and written back with setAttributes so the margin and
        // size changes take effect.
        android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.horizontalMargin = 0;
        layoutParams.verticalMargin = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        // With false, no background drawable is set here; the themeResId constructor always passes
        // true.
        if (showBackground) {
            getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.bg_transparent));
        }

        getWindow().setWindowAnimations(R.style.MyBottomDialog);
    }

    public interface OnKeyboardListener {
        void onKeyboard(boolean show);
    }
}

package com.talranex.uitils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard, and tells when it opens or closes. */
public class KeyboardUtils {

    /** The keyboard counts as shown when it covers more than this share of the window. */
    private static final float VISIBLE_SHARE = 0.15f;

    public interface OnSoftInputChangedListener {
        /** The keyboard's height in pixels, 0 when it has closed. */
        void onSoftInputChanged(int height);
    }

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showSoftInput(View view) {
        showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Focuses the view and opens the keyboard for it, with InputMethodManager's flags. */
    public static void showSoftInput(View view, int flags) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        manager(view.getContext()).showSoftInput(view, flags);
    }

    public static void hideSoftInput(View view) {
        manager(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Window window) {
        if (window == null) {
            return;
        }
        View view = window.getCurrentFocus();
        if (view == null) {
            view = window.getDecorView();
        }
        hideSoftInput(view);
    }

    public static boolean isSoftInputVisible(Context context) {
        return keyboardHeight(((Activity) context).getWindow()) > 0;
    }

    /**
     * Calls the listener each time the keyboard of the activity opens, closes or resizes.
     * It replaces the listener registered before on the same activity.
     */
    public static void registerSoftInputChangedListener(Context context, OnSoftInputChangedListener listener) {
        Window window = ((Activity) context).getWindow();
        final int[] last = {keyboardHeight(window)};
        View decor = window.getDecorView();
        Object previous = decor.getTag();
        if (previous instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            decor.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) previous);
        }
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = keyboardHeight(window);
                if (height != last[0]) {
                    last[0] = height;
                    listener.onSoftInputChanged(height);
                }
            }
        };
        decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        decor.setTag(layoutListener);
    }

    private static int keyboardHeight(Window window) {
        View decor = window.getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int covered = decor.getRootView().getHeight() - visible.bottom;
        return covered > decor.getRootView().getHeight() * VISIBLE_SHARE ? covered : 0;
    }
}

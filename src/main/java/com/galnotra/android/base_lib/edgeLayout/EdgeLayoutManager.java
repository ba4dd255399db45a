package com.galnotra.android.base_lib.edgeLayout;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Sets an activity's layout and fits it into an edge-to-edge window: the content is padded off the
 * navigation bar and, in NORMAL_STATUS mode, off the status bar too; IMMERSIVE_STATUS lets it run
 * under the status bar. Bar colours are colour resources.
 */
public class EdgeLayoutManager {

    public enum Mode {
        NORMAL_STATUS,
        IMMERSIVE_STATUS
    }

    private final Activity mActivity;
    private final View mContentView;

    public EdgeLayoutManager(Activity activity, @LayoutRes int layoutResId) {
        mActivity = activity;
        activity.setContentView(layoutResId);
        mContentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public void applyEdgeToEdgeConfiguration(Mode mode, @ColorRes int statusBarColor, @ColorRes int navigationBarColor) {
        Window window = mActivity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        if (mode == Mode.IMMERSIVE_STATUS) {
            window.setStatusBarColor(Color.TRANSPARENT);
            lightBars(true, Color.TRANSPARENT);
        } else {
            setStatusBarColor(statusBarColor);
        }
        setNavigationBarColor(navigationBarColor);
        if (mContentView == null) return;
        final int left = mContentView.getPaddingLeft();
        final int top = mContentView.getPaddingTop();
        final int right = mContentView.getPaddingRight();
        final int bottom = mContentView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(mContentView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            int statusTop = mode == Mode.NORMAL_STATUS ? bars.top : 0;
            v.setPadding(left + bars.left, top + statusTop, right + bars.right, bottom + bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(mContentView);
    }

    public void setStatusBarColor(@ColorRes int color) {
        int value = ContextCompat.getColor(mActivity, color);
        mActivity.getWindow().setStatusBarColor(value);
        lightBars(true, value);
    }

    public void setNavigationBarColor(@ColorRes int color) {
        int value = ContextCompat.getColor(mActivity, color);
        mActivity.getWindow().setNavigationBarColor(value);
        lightBars(false, value);
    }

    /** Dark bar icons on light colours, light icons on dark ones. */
    private void lightBars(boolean statusBar, int color) {
        boolean light = Color.alpha(color) < 128
                || (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) > 160;
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(mActivity.getWindow(), mActivity.getWindow().getDecorView());
        if (statusBar) {
            controller.setAppearanceLightStatusBars(light);
        } else {
            controller.setAppearanceLightNavigationBars(light);
        }
    }
}

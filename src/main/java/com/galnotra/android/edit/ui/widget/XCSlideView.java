package com.galnotra.android.edit.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu that slides in over an activity from the left or the right, over a dimmed mask;
 * a tap on the mask closes it.
 */
public class XCSlideView extends FrameLayout {

    public enum Positon {
        LEFT, RIGHT
    }

    private static final long DURATION = 250;
    private final Positon mPosition;
    private final View mMask;
    private View mMenuView;
    private int mMenuWidth;
    private boolean mShow;

    private XCSlideView(Activity activity, Positon position) {
        super(activity);
        mPosition = position;
        mMask = new View(activity);
        mMask.setBackgroundColor(Color.parseColor("#66000000"));
        mMask.setOnClickListener(v -> dismiss());
        addView(mMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    /** Adds a closed menu to the activity's content. */
    public static XCSlideView create(Activity activity, Positon position) {
        XCSlideView view = new XCSlideView(activity, position);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setMenuView(Activity activity, View view) {
        if (mMenuView != null) removeView(mMenuView);
        mMenuView = view;
        view.setClickable(true);
        int gravity = mPosition == Positon.LEFT ? Gravity.START : Gravity.END;
        addView(view, new LayoutParams(mMenuWidth > 0 ? mMenuWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
    }

    public void setMenuWidth(int width) {
        mMenuWidth = width;
        if (mMenuView != null) {
            ViewGroup.LayoutParams params = mMenuView.getLayoutParams();
            params.width = width;
            mMenuView.setLayoutParams(params);
        }
    }

    public boolean isShow() {
        return mShow;
    }

    public void show() {
        if (mShow) return;
        mShow = true;
        setVisibility(VISIBLE);
        bringToFront();
        if (mMenuView != null) {
            mMenuView.setTranslationX(offscreen());
            mMenuView.animate().translationX(0).setDuration(DURATION).start();
        }
    }

    public void dismiss() {
        if (!mShow) return;
        mShow = false;
        if (mMenuView != null) {
            mMenuView.animate().translationX(offscreen()).setDuration(DURATION)
                    .withEndAction(() -> setVisibility(GONE)).start();
        } else {
            setVisibility(GONE);
        }
    }

    private float offscreen() {
        int width = mMenuWidth > 0 ? mMenuWidth : mMenuView.getWidth();
        return mPosition == Positon.LEFT ? -width : width;
    }
}

package com.galnotra.android.base_lib.guidehelper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a guide mask over an activity: the screen dims (setAlpha), the target view stays clear
 * (with padding and rounded corners), and the components stand beside it. A tap on a component's
 * dismiss view, or anywhere when it has none, closes the guide.
 */
public class GuideBuilder {

    /** Told when the guide is shown and when it is closed. */
    public interface OnVisibilityChangedListener {
        void onShow();

        void onDismiss();
    }

    private View targetView;
    private int alpha = 150;
    private int highTargetPadding;
    private int highTargetCorner;
    private OnVisibilityChangedListener listener;
    private final List<GuideProvider> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Padding around the target's hole, in px. */
    public GuideBuilder setHighTargetPadding(int padding) {
        this.highTargetPadding = padding;
        return this;
    }

    /** Corner radius of the target's hole, in px. */
    public GuideBuilder setHighTargetCorner(int corner) {
        this.highTargetCorner = corner;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(GuideProvider component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }

    /** A built guide; show it once. */
    public static class Guide {
        private final GuideBuilder builder;
        private GuideMaskView maskView;

        Guide(GuideBuilder builder) {
            this.builder = builder;
        }

        public void show(Activity activity) {
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
            int[] origin = new int[2];
            content.getLocationInWindow(origin);
            maskView = new GuideMaskView(activity);
            maskView.setFullingAlpha(builder.alpha);
            maskView.setHighTargetCorner(builder.highTargetCorner);
            if (builder.targetView != null) {
                Rect rect = GuideViewUtils.computeRectInWindow(builder.targetView, origin[0], origin[1]);
                rect.inset(-builder.highTargetPadding, -builder.highTargetPadding);
                maskView.setTargetRect(rect);
            }
            boolean hasDismissView = false;
            LayoutInflater inflater = LayoutInflater.from(activity);
            for (GuideProvider component : builder.components) {
                maskView.addView(GuideViewUtils.createGuideView(inflater, component));
                View dismissView = component.getDismissView();
                if (dismissView != null) {
                    hasDismissView = true;
                    dismissView.setOnClickListener(v -> dismiss());
                }
            }
            if (hasDismissView) {
                maskView.setClickable(true);
            } else {
                maskView.setOnClickListener(v -> dismiss());
            }
            content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (builder.listener != null) {
                builder.listener.onShow();
            }
        }

        public void dismiss() {
            if (maskView == null || maskView.getParent() == null) {
                return;
            }
            ((ViewGroup) maskView.getParent()).removeView(maskView);
            if (builder.listener != null) {
                builder.listener.onDismiss();
            }
        }
    }
}

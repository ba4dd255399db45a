package com.galnotra.android.base_lib.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows either its own children (the content) or one of the empty, error and loading layouts of
 * StateConfig. Showing loading runs onLoading, and onRefresh unless asked not to; a click on a
 * retry id in the empty or error view shows loading.
 */
public class StateLayout extends FrameLayout {
    private final Map<Status, View> stateViews = new EnumMap<>(Status.class);
    private Status status = Status.CONTENT;
    private int[] retryIds;
    private Function2<View, Object, Unit> onLoading;
    private Function2<StateLayout, Object, Unit> onRefresh;
    private Function2<View, Object, Unit> onError;

    public StateLayout(Context context) {
        super(context);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRetryIds(int... ids) {
        retryIds = ids;
    }

    public void onLoading(Function2<View, Object, Unit> block) {
        onLoading = block;
    }

    public void onRefresh(Function2<StateLayout, Object, Unit> block) {
        onRefresh = block;
    }

    /** This layout's error hook, run instead of StateConfig's. */
    public void onError(Function2<View, Object, Unit> block) {
        onError = block;
    }

    public Status getStatus() {
        return status;
    }

    public void showLoading() {
        showLoading(null, false, true);
    }

    /**
     * Runs onLoading with the tag, and onRefresh too when refresh is set; silent keeps the current
     * view on screen.
     */
    public void showLoading(Object tag, boolean silent, boolean refresh) {
        View view = silent ? stateView(Status.LOADING) : show(Status.LOADING);
        if (onLoading != null) onLoading.invoke(view, tag);
        if (refresh && onRefresh != null) onRefresh.invoke(this, tag);
    }

    public void showEmpty() {
        showEmpty(null);
    }

    /** The tag (for example a message) goes to StateConfig's empty hook. */
    public void showEmpty(Object tag) {
        View view = show(Status.EMPTY);
        if (StateConfig.onEmpty != null) StateConfig.onEmpty.invoke(view, tag);
    }

    public void showError() {
        showError(null);
    }

    /** The tag (for example the message) goes to the error hook. */
    public void showError(Object tag) {
        View view = show(Status.ERROR);
        Function2<View, Object, Unit> hook = onError != null ? onError : StateConfig.onError;
        if (hook != null) hook.invoke(view, tag);
    }

    public void showContent() {
        show(Status.CONTENT);
    }

    /** The tag is not used by the content; the overload matches the other show calls. */
    public void showContent(Object tag) {
        show(Status.CONTENT);
    }

    /** Makes the view of the status the only visible one and returns it (null for the content). */
    private View show(Status newStatus) {
        status = newStatus;
        View stateView = newStatus == Status.CONTENT ? null : stateView(newStatus);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = stateViews.containsValue(child);
            boolean visible = newStatus == Status.CONTENT ? !isStateView : child == stateView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
        return stateView;
    }

    private View stateView(Status state) {
        View view = stateViews.get(state);
        if (view == null) {
            int layout = state == Status.EMPTY ? StateConfig.emptyLayout
                    : state == Status.ERROR ? StateConfig.errorLayout : StateConfig.loadingLayout;
            view = LayoutInflater.from(getContext()).inflate(layout, this, false);
            view.setVisibility(GONE);
            addView(view);
            stateViews.put(state, view);
            if (state != Status.LOADING) {
                for (int id : retryIds != null ? retryIds : StateConfig.retryIds) {
                    View retry = view.findViewById(id);
                    if (retry != null) retry.setOnClickListener(v -> showLoading());
                }
            }
        }
        return view;
    }
}

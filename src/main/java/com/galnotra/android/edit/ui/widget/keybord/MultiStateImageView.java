/*
 * Shows one of four status icons (loading, success, error or retry) and spins the loading icon
 * with a rotation animation. Each constructor calls init, which loads the default icons and the
 * animation and then enters LOADING, so a new view starts out spinning. Callers switch icons with
 * setState, can replace any state's icon with setCustomDrawable, and can read back the last state
 * set with getCurrentState.
 */
package com.galnotra.android.edit.ui.widget.keybord;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.talranex.app.common.R;

public class MultiStateImageView extends AppCompatImageView {

    public enum State {
        LOADING, SUCCESS, ERROR, RETRY
    }

    /**
     * Last state passed to setState, which is LOADING once construction finishes.
     */
    private State currentState;

    private Drawable loadingDrawable;
    private Drawable successDrawable;
    private Drawable errorDrawable;
    private Drawable retryDrawable;

    /**
     * One rotation animation, reused on every switch into LOADING.
     */
    private Animation animation;

    public MultiStateImageView(Context context) {
        super(context);
        init(null);
    }

    public MultiStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MultiStateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The drawables and the animation must be loaded before setState runs, because setState shows
     * a stored drawable and attaches or cancels the animation.
     */
    private void init(AttributeSet attrs) {
        // 初始化加载状态时的图标
        loadingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_loading);
        // 初始化成功状态时的图标
        successDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_success);
        // 初始化错误状态时的图标
        errorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_error);
        // 初始化重试状态时的图标
        retryDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_retry);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        setState(State.LOADING);
    }

    public State getCurrentState() {
        return currentState;
    }

    /**
     * Only replaces the stored icon: if state is the current state, the view keeps showing the old
     * icon until setState is called again. A null state throws NullPointerException at the switch.
     */
    public void setCustomDrawable(State state, Drawable drawable) {
        switch (state) {
            case LOADING: {
                loadingDrawable = drawable;
                break;
            }
            case SUCCESS: {
                successDrawable = drawable;
                break;
            }
            case ERROR: {
                errorDrawable = drawable;
                break;
            }

            case RETRY: {
                retryDrawable = drawable;
                break;
            }
        }
    }

    public void setState(State state) {
        currentState = state;

        switch (state) {
            case LOADING: {
                setImageDrawable(loadingDrawable);
                // Attaching the animation and calling startNow restarts the spin from the current
                // time, even when the view is already loading.
                setAnimation(animation);
                animation.startNow();
                break;
            }
            case SUCCESS: {
                // Cancelling first stops the loading spin, so the new icon is shown without
                // rotating.
                animation.cancel();
                setImageDrawable(successDrawable);
                break;
            }
            case ERROR: {
                animation.cancel();
                setImageDrawable(errorDrawable);
                break;
            }
            case RETRY: {
                animation.cancel();
                setImageDrawable(retryDrawable);
                break;
            }
        }
    }
}

/*
 * Coordinates the soft keyboard with a single custom bottom panel (InputView) so at most one of
 * them occupies the space at a time. Showing a panel while the keyboard is open first hides the
 * keyboard and shows the panel in a callback once it closes. The keyboard appearing hides the
 * current panel. The layout also steals a downward drag that starts inside its R.id.rv_list child
 * and reports it through OnPullDownListener. current, currentWantHeight and currentPanelHeight
 * hold the panel state and are reset to null and -1 when the panel is hidden.
 */
package com.galnotra.android.edit.ui.widget.keybord;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.uitils.KeyboardUtils;

/**
 * 输入布局
 *
 */

public class InputAwareLayout extends KeyboardAwareLinearLayout implements KeyboardAwareLinearLayout.OnKeyboardShownListener {


    /**
     * The panel shown now, or null when none is attached.
     */
    private InputView current;
    private float downY;
    /**
     * Makes onPullDown fire at most once per gesture; it is reset on ACTION_DOWN.
     */
    private boolean hasTriggered;
    private OnPullDownListener pullDownListener;
    // 默认子视图拦截
    private boolean enablePullIntercept = true;
    // 当前面板需要的高度
    private int currentWantHeight = -1;
    // 当前面板实时高度
    private int currentPanelHeight = -1;


    public InputAwareLayout(Context context) {
        this(context, null);
    }

    public InputAwareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputAwareLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Listens to itself, so each keyboard appearance closes any open panel.
        addOnKeyboardShownListener(this);
    }

    private void hideCurrentInputIfExists() {
        if (current != null) {
            // Hides the panel instantly but leaves current set, because showInputInternal
            // overwrites it right after.
            current.hide(true);
        }
    }

    private void showInputInternal(InputView input, int height) {
        // The second argument tells the new panel whether another panel was already showing.
        input.show(height, current != null);
        currentPanelHeight = height;
        current = input;
    }

    public InputView getCurrentInput() {
        return current;
    }

    /**
     * 关闭当前输入
     *
     * @param instant
     */
    public void hideAttachedInput(boolean instant) {
        if (current != null) {
            current.hide(instant);
        }
        current = null;
        currentPanelHeight = -1;
        currentWantHeight = -1;
    }

    /**
     * 隐藏键盘或当前输入面板
     *
     * @param imeTarget
     */
    public void hideCurrentInput(EditText imeTarget) {
        // The keyboard takes priority: when it is open, only the keyboard is hidden and any panel
        // stays.
        if (isKeyboardOpen()) {
            hideSoftkey(imeTarget,null);
        } else {
            hideAttachedInput(false);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param inputTarget
     */
    public void hideSoftkey(final EditText inputTarget, @Nullable Runnable runAfterClose) {
        if (runAfterClose != null) {
            // The callback is registered before the hide request so it is in place when the
            // keyboard closes.
            postOnKeyboardClose(runAfterClose);
        }
        KeyboardUtils.hideSoftInput(inputTarget);
    }

    public boolean isEnablePullIntercept() {
        return enablePullIntercept;
    }

    /**
     * @return 输入框和选择面板是否打开
     */
    public boolean isInputOpen() {
        return isKeyboardOpen() || (current != null && current.isShowing());
    }

    /**
     * 向下拖动事件监听
     *
     * @param ev 触摸事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!enablePullIntercept) {
            return false;
        }
        // A panel that is open at its full requested height gets default touch handling; after a
        // show both heights are equal, e.g. 600 and 600.
        if (current != null && current.isShowing() && currentPanelHeight == currentWantHeight) {
            return super.onInterceptTouchEvent(ev);
        }

        // Looked up on every event; layouts without this child never get pull interception.
        View view = (RecyclerView) findViewById(R.id.rv_list);
        if (view == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                hasTriggered = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float offset = ev.getY() - downY;

                // E.g. with a touch slop of 24 px, a down at y=100 and a move to y=130 give an
                // offset of 30, which triggers if the point lies inside the list's hit rect.
                if (!hasTriggered && offset > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    Rect hit = new Rect();
                    view.getHitRect(hit);
                    if (hit.contains((int) ev.getX(), (int) ev.getY())) {
                        hasTriggered = true;
                        if (pullDownListener != null) {
                            pullDownListener.onPullDown();
                        }
                        // Returning true takes the rest of the gesture away from the child views.
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 输入框显示
     */
    @Override
    public void onKeyboardShown() {
        hideAttachedInput(true);
    }

    /**
     * 是否允许向下拖动时进行事件拦截
     *
     * @param enablePullIntercept
     */
    public void setEnablePullIntercept(boolean enablePullIntercept) {
        this.enablePullIntercept = enablePullIntercept;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.pullDownListener = listener;
    }

    public void show(@NonNull final EditText imeTarget, @NonNull final InputView input) {
        // Uses the last known keyboard height, so the panel fills the area the keyboard occupied.
        show(imeTarget, input, getKeyboardHeight());
    }

    /**
     * 显示键盘
     *
     * @param inputTarget
     */
    public void showSoftkey(final EditText inputTarget) {
        // Once the keyboard opens, the panel is removed; focus and the show request are posted to
        // run after the view's pending work.
        postOnKeyboardOpen(() -> hideAttachedInput(true));
        inputTarget.post(() -> {
            inputTarget.requestFocus();
            KeyboardUtils.showSoftInput(inputTarget, 0);
        });
    }

    /**
     * 显示一个输入视图
     *
     * @param imeTarget 切换到此
     * @param input     输入视图
     * @param wantHeight  输入视图需要的高度
     */
    public void show(@NonNull final EditText imeTarget, @NonNull final InputView input, final int wantHeight) {
        // Stored before the keyboard closes, so touch interception already sees the target height.
        currentWantHeight = wantHeight;
        if (isKeyboardOpen()) {
            hideSoftkey(imeTarget, () -> {
                // hideAttachedInput resets currentWantHeight to -1, so the next line restores it
                // before the panel is shown.
                hideAttachedInput(true);
                currentWantHeight = wantHeight;
                showInputInternal(input, wantHeight);
            });
        } else {
            hideCurrentInputIfExists();
            showInputInternal(input, wantHeight);
        }
    }

    /**
     * 接口：向下拖动监听
     */
    public interface OnPullDownListener {
        void onPullDown();
    }

    /**
     * 输入框
     */
    public interface InputView {
        void hide(boolean instant);

        boolean isShowing();

        void show(int height, boolean immediate);
    }
}

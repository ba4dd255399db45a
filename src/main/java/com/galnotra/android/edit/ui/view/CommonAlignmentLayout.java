/*
 * Turns the button row inflated from menu_bar_item_location into commands on an EditMainLayout
 * that is supplied later through initPrintLayout. Align and layer buttons forward straight to that
 * layout. The four arrow buttons move the selection through onMoveView: a tap moves one base step,
 * and a long press moves again every 100 ms with a step that grows while the press lasts. Every
 * action checks the shared printEditLayout field for null, so nothing happens until
 * initPrintLayout has been called.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;

import toast.ToastUtils;

public class CommonAlignmentLayout extends LinearLayout {
    private Context mContext;
    private Handler mHandler = new Handler();

    /**
     * Shared by all button handlers; it stays null until initPrintLayout runs, and until then
     * every click and move is dropped.
     */
    private EditMainLayout printEditLayout;


    public CommonAlignmentLayout(Context context) {
        this(context, null);
    }

    public void initPrintLayout(EditMainLayout printEditLayout) {
        this.printEditLayout = printEditLayout;
    }

    public CommonAlignmentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so the buttons are inflated and wired exactly once,
     * whichever constructor creates the view.
     */
    public CommonAlignmentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * moveX and moveY are the base step for one arrow button; each button gets its own anonymous
     * listener, so its step and press state are not shared with the other arrows.
     */
    private void handleAlignmentButtonEvent(AlignmentButton alignmentButton, float moveX, float moveY) {
        alignmentButton.setOnSingleClickOrLongPressListener(new AlignmentButton.onSingleClickOrLongPressListener() {
            private float moveStepX = moveX;
            private float moveStepY = moveY;
            // Gates the repeating loop: clearing it stops the chain of delayed calls at the next
            // tick.
            private boolean isLongPress = false;
            // moveStepX and moveStepY go back to the base step when a long press ends.
            private long pressStartTime = 0;

            // Trace with base step d: at the press, 0 ms have passed, so only the next tick is
            // scheduled; ticks at 100, 200 … 500 ms move by d; the first tick past 500 ms raises
            // the step to 2d and resets the timer; about 500 ms later it becomes 3d.
            private void increaseMoveStep(float moveX, float moveY) {
                if (isLongPress) {
                    // 判断是否已经过去了500毫秒
                    if (System.currentTimeMillis() - pressStartTime > 500) {
                        // 在这里对moveStep进行改变
                        moveStepX += moveX;
                        moveStepY += moveY;
                        // 更新pressStartTime为当前时间
                        pressStartTime = System.currentTimeMillis();
                    }

                    // 延迟100毫秒后再次调用increaseMoveStep并继续移动
                    new Handler().postDelayed(() -> {
                        // Checked again because the press may have ended during the 100 ms delay;
                        // without it, one extra move would land after release.
                        if (isLongPress) {
                            increaseMoveStep(moveX, moveY);
                            // increaseMoveStep runs first, so a step raised on this tick is used
                            // by this tick's move.
                            onMoveView(moveStepX, moveStepY, false);
                        }
                    }, 100);
                }
            }

            @Override
            public void onSingleClick() {
                // Taps pass true, while long-press moves pass false and are followed by a single
                // onOperationMove when the press ends.
                onMoveView(moveX, moveY, true);
            }

            @Override
            public void onLongPress() {
                isLongPress = true;
                pressStartTime = System.currentTimeMillis();
                // The press itself does not move anything; the first repeated move comes about 100
                // ms later.
                increaseMoveStep(moveX, moveY);
            }

            @Override
            public void onLongPressFinish() {
                super.onLongPressFinish();
                isLongPress = false;
                moveStepX = moveX;
                moveStepY = moveY;
                if (printEditLayout != null){
                    printEditLayout.onOperationMove();
                }
            }
        });
    }

    private void initView() {
        // ViewGroups skip onDraw by default; this turns drawing back on for the layout.
        setWillNotDraw(false);
        // With this view as the root, the inflated buttons are attached as children of the layout
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_bar_item_location, this);
        view.findViewById(R.id.alignLeft).setOnClickListener(v -> {
            if (printEditLayout != null) {
                printEditLayout.alignLeft();
            }
        });
        view.findViewById(R.id.centerHorizontal).setOnClickListener(v -> {
            if (printEditLayout != null) {
                printEditLayout.alignHorizontalCenter();
            }
        });
        view.findViewById(R.id.alignRight).setOnClickListener(v -> {
            if (printEditLayout != null) {
                printEditLayout.alignRight();
            }
        });
        view.findViewById(R.id.alignTop).setOnClickListener(v -> {
            if (printEditLayout != null) {
                printEditLayout.alignTop();
            }
        });
        view.findViewById(R.id.centerVertical).setOnClickListener(v -> {
            if (printEditLayout != null) {
                printEditLayout.alignVerticalCenter();
            }
        });
        view.findViewById(R.id.alignBottom).setOnClickListener(v -> {
            if (printEditLayout != null) {
                printEditLayout.alignBottom();
            }
        });
        view.findViewById(R.id.rela_top_up).setOnClickListener(v -> {
            if (printEditLayout != null) {
                printEditLayout.topUp();
            }
        });
        view.findViewById(R.id.rela_bottom_up).setOnClickListener(v -> {
            if (printEditLayout != null) {
                printEditLayout.bottomUp();
            }
        });
        // The sign of the base step sets the direction (negative is left or up, positive is right
        // or down), and each button moves along one axis only.
        handleAlignmentButtonEvent(view.findViewById(R.id.moveLeft), -DensityUtils.dp2px(1.0F), 0);
        handleAlignmentButtonEvent(view.findViewById(R.id.moveTop), 0, -DensityUtils.dp2px(1.0F));
        handleAlignmentButtonEvent(view.findViewById(R.id.moveRight), DensityUtils.dp2px(1.0F), 0);
        handleAlignmentButtonEvent(view.findViewById(R.id.moveBottom), 0, DensityUtils.dp2px(1.0F));
    }


    private void onMoveView(float moveX, float moveY, boolean isNeedHandOperation) {
        if (printEditLayout != null) {
            // When a multi-selection holds a locked item, the move is refused with a toast instead
            // of being forwarded.
            if (printEditLayout.isHadLockItemWhenMulti()) {
                ToastUtils.show(com.talranex.resources.R.string.str_toast_tips_unlock_element_first);
                return;
            }
            printEditLayout.onHandViewMove(moveX, moveY, isNeedHandOperation);
        }
    }
}

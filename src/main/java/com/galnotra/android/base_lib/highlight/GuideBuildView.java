/*
 * Shows a step-by-step guide overlay that dims the view with a mask, cuts a highlight around each
 * step's target rectangle and places the step's hint view beside it. start rewinds to the first
 * step and calls showCurrentStep, which swaps in the hint view, positions it, wires its click to
 * nextStep and starts a 350 ms reveal whose progress drives mask alpha and cutout scale in onDraw.
 * Steps advance on a click or, with auto-play, after a delay posted when the reveal ends; past the
 * last step the guide loops or dismisses itself and notifies the listener.
 */
package com.galnotra.android.base_lib.highlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.guide.highlight.GuideStep;

public class GuideBuildView extends FrameLayout {

    public Paint maskPaint;
    /**
     * Uses the CLEAR mode, so drawing with it erases mask pixels inside the saved layer and leaves
     * the highlight hole.
     */
    public Paint clearPaint;
    public List<GuideStep> steps = new ArrayList<>();
    public int currentIndex = 0;
    public int maskColor = 0xB3000000;
    /**
     * Reveal fraction from 0 to 1, written by the animator and read by onDraw; it starts at 1
     * before any animation runs.
     */
    public float progress = 1f;
    public ValueAnimator animator;
    public boolean guiding = false;
    public boolean autoPlay = false;
    public boolean loop = false;
    // The one pending auto-advance, so a tap or a dismiss can take it back before it runs.
    private final Runnable autoNext = this::nextStep;

    public OnDismissListener listener;
    public interface OnDismissListener {
        void onDismiss();
    }

    public GuideBuildView(Context context) {
        super(context);
        init();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public GuideBuildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // A FrameLayout skips onDraw unless this is cleared, and the mask is drawn there.
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(maskColor);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // 添加点击事件处理并消费冒泡事件
        setClickable(true);
    }

    /**
     * Keeps the given list itself and rewinds to the first step, but neither starts nor redraws;
     * call start afterwards.
     */
    public void setTargets(List<GuideStep> steps) {
        this.steps = steps;
        currentIndex = 0;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMaskColor(int color) {
        this.maskColor = color;
        maskPaint.setColor(maskColor);
        invalidate();
    }

    /**
     * An empty list leaves the overlay untouched and guiding false.
     */
    public void start() {
        if (steps.isEmpty()) {
            return;
        }
        guiding = true;
        currentIndex = 0;
        showCurrentStep();
    }

    /**
     * Unlike dismiss alone, it also zeroes progress and drops the hint view before removing the
     * overlay.
     */
    public void stop() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        progress = 0f;
        removeAllViews();
        dismiss();
    }

    /**
     * Detaches the overlay from its parent, if it has one, and calls the listener on every call,
     * even when not guiding.
     */
    public void dismiss() {
        guiding = false;
        if (animator != null) {
            animator.cancel();
        }
        // After the cancel, whose end callback may have queued the auto-advance again.
        removeCallbacks(autoNext);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public boolean isGuiding() {
        return guiding;
    }

    /**
     * 检查 RectF 是否有效（宽和高都大于 0）。
     *
     * @param rect 要检查的 RectF
     * @return 如果 RectF 有效，则返回 true；否则返回 false
     */
    public boolean isValidRect(RectF rect) {
        return rect != null && rect.width() > 0 && rect.height() > 0;
    }

    /**
     * An index past the end wraps to 0 when looping, else ends the guide; with 3 steps, nextStep
     * from index 2 gives 3, which loops back or dismisses.
     */
    public final void showCurrentStep() {
        if (currentIndex >= steps.size()) {
            if (loop) {
                currentIndex = 0;
            } else {
                dismiss();
                return;
            }
        }
        removeAllViews();
        GuideStep step = steps.get(currentIndex);
        // Must run before positioning and drawing, because both read the rectangle it computes.
        step.calculateTargetRect();

        View hintView = step.getHintView();
        addView(hintView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        positionHintView(step, hintView);
        bindClickListeners(step);
        showStep(step);
    }

    /**
     * Puts the hint above or below the target by the step's position, moves it to the other side
     * when it would leave the screen, aligns it horizontally, then clamps it on screen.
     */
    public final void positionHintView(GuideStep step, View hintView) {
        RectF rect = step.getTargetRect();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // 获取 hintView 的宽度和高度
        hintView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The unspecified measure above yields the hint's natural size before it has been laid
        // out.
        int hintViewWidth = hintView.getMeasuredWidth();
        int hintViewHeight = hintView.getMeasuredHeight();

        float hintViewX = 0;
        float hintViewY = 0;

        // Calculate radius for circle shape
        float radius = Math.max(rect.width(), rect.height()) / 2f;
        // Circles use radius max(width, height) / 2 about the centre, as onDraw does; a 200×40
        // target centred at y 300 gives top 200 and bottom 400.
        float circleTop = rect.centerY() - radius;
        float circleBottom = rect.centerY() + radius;

        if (step.getHintPosition() == HintViewPosition.TOP) {
            if (step.getShape() == HighlightShape.CIRCLE) {
                hintViewY = circleTop - hintViewHeight - step.getMargin();
                if (hintViewY < 0) {
                    hintViewY = circleBottom + step.getMargin();
                    step.setFlipped();
                }
            } else {
                // Example: top 100, hint height 80, margin 30 gives -10, so the hint moves to
                // bottom + 30 and the step is marked flipped.
                hintViewY = rect.top - hintViewHeight - step.getMargin();
                if (hintViewY < 0) {
                    hintViewY = rect.bottom + step.getMargin();
                    step.setFlipped();
                }
            }
        } else if (step.getHintPosition() == HintViewPosition.BOTTOM) {
            if (step.getShape() == HighlightShape.CIRCLE) {
                hintViewY = circleBottom + step.getMargin();
                if (hintViewY + hintViewHeight > screenHeight) {
                    hintViewY = circleTop - hintViewHeight - step.getMargin();
                    step.setFlipped();
                }
            } else {
                // Flips above when the hint's bottom edge would pass the screen height.
                hintViewY = rect.bottom + step.getMargin();
                if (hintViewY + hintViewHeight > screenHeight) {
                    hintViewY = rect.top - hintViewHeight - step.getMargin();
                    step.setFlipped();
                }
            }
        }

        // LEFT lines up left edges, RIGHT right edges; CENTER and any other value centre the hint
        // on the target.
        switch (step.getHintAlign()) {
            case LEFT:
                hintViewX = rect.left;
                break;
            case RIGHT:
                hintViewX = rect.right - hintViewWidth;
                break;
            case CENTER:
            default:
                hintViewX = rect.centerX() - hintViewWidth / 2f;
                break;
        }

        // 确保 hintView 不超出屏幕边界
        hintViewX = Math.max(0, Math.min(hintViewX, screenWidth - hintViewWidth));
        hintViewY = Math.max(0, Math.min(hintViewY, screenHeight - hintViewHeight));

        hintView.setX(hintViewX);
        hintView.setY(hintViewY);
    }

    /**
     * Only one view gets the listener, the step's dismiss view when it has one and otherwise the
     * hint view; both paths report dismissal to the step and advance.
     */
    public final void bindClickListeners(GuideStep step) {
        View dismissView = step.getDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> onDismissClicked(step, v));
        } else {
            View hintView = step.getHintView();
            hintView.setOnClickListener(v -> onHintClicked(step, v));
        }
    }

    public final void onDismissClicked(GuideStep step, View v) {
        step.onGuideStatusDismiss();
        nextStep();
    }

    public final void onHintClicked(GuideStep step, View v) {
        step.onGuideStatusDismiss();
        nextStep();
    }

    /**
     * Ignored while the reveal runs, so taps during its 350 ms are dropped; otherwise a pending
     * auto-advance is cancelled before moving on.
     */
    public void nextStep() {
        if (animator != null && animator.isRunning()) return;
        removeCallbacks(autoNext);
        currentIndex++;
        showCurrentStep();
    }

    /**
     * Restarts the reveal from 0; the step hears onGuideStatusShow only when the animation ends,
     * which also fires when it is cancelled.
     */
    public final void showStep(GuideStep step) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(350);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(this::onProgressUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                step.onGuideStatusShow();
                // Auto-advance waits 1.5 s after the reveal finishes; nextStep then shows the next
                // step or dismisses after the last one unless looping. A tap or a dismiss in the
                // wait takes it back.
                if (isAutoPlay(GuideBuildView.this)) {
                    postDelayed(autoNext, 1500);
                }
            }
        });
        animator.start();
    }

    public final void onProgressUpdate(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before start, after the last step, or when the target rectangle has no
        // area.
        if (steps.isEmpty() || currentIndex >= steps.size()) {
            return;
        }
        GuideStep current = steps.get(currentIndex);
        RectF baseRect = current.getTargetRect();
        if (!isValidRect(baseRect)) return;
        // 遮罩层
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Example: the default alpha 0xB3, which is 179, at progress 0.5 gives 89.
        maskPaint.setAlpha((int) (Color.alpha(maskColor) * progress));
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        // 高亮挖空
        float scale = 0.8f + 0.2f * progress;
        canvas.save();
        float cx = baseRect.centerX();
        float cy = baseRect.centerY();
        canvas.scale(scale, scale, cx, cy);
        switch (current.getShape()) {
            case RECTANGLE:
                canvas.drawRoundRect(baseRect, current.getCornerRadius(),
                        current.getCornerRadius(), clearPaint);
                break;
            case CIRCLE:
                float radius = Math.max(baseRect.width(), baseRect.height()) / 2f;
                canvas.drawCircle(baseRect.centerX(), baseRect.centerY(), radius, clearPaint);
                break;
            case OVAL:
                canvas.drawOval(baseRect, clearPaint);
                break;
            default:
                break;
        }
        canvas.restore();
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (steps != null && !steps.isEmpty()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                GuideStep current = steps.get(currentIndex);
                // A press inside the target, compared in raw screen coordinates, is consumed here;
                // other touches reach the super call, which also consumes them because the view is
                // clickable.
                if (current != null && isValidRect(current.getTargetRect()) && current.getTargetRect().contains(event.getRawX(), event.getRawY())) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Static read of autoPlay used from the reveal's end callback.
     */
    public static boolean isAutoPlay(GuideBuildView view) {
        return view.autoPlay;
    }
}

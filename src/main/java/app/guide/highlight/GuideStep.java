/*
 * Base for one highlight-guide step: subclasses supply the hint layout and dismiss view and may
 * override the defaults for margin, padding, radius, hint position, alignment, shape and children
 * kept unflipped. The hint view is inflated in the constructor, the target rectangle is computed
 * lazily from the target view's screen position, and two show/dismiss hooks forward to an optional
 * listener.
 */
package app.guide.highlight;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.galnotra.android.base_lib.highlight.HighlightShape;
import com.galnotra.android.base_lib.highlight.HintViewAlign;
import com.galnotra.android.base_lib.highlight.HintViewPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public abstract class GuideStep {
    public Activity activity;
    public View targetView;
    public View hintView;
    public VisibilityListener visibilityListener;
    
    public RectF targetRect;

    private static final AtomicLong NEXT_BUILD_TARGET_TYPE = new AtomicLong();
    /**
     * Drawn from a shared atomic counter, so each instance gets a distinct value in creation
     * order.
     */
    private final long buildTargetType = NEXT_BUILD_TARGET_TYPE.getAndIncrement();

    public GuideStep(Activity activity, View targetView) {
        this.activity = activity;
        this.targetView = targetView;
        // Runs the subclass's hintViewLayoutResId() before the subclass constructor body, so that
        // override must not read fields the subclass sets.
        hintView = activity.getLayoutInflater().inflate(hintViewLayoutResId(), null);
    }
    
    public abstract int hintViewLayoutResId();
    
    public abstract View getDismissView();

    public int getMargin() {
        return 10;
    }

    public int getPadding() {
        return 0;
    }

    public float getCornerRadius() {
        return 0;
    }
    
    public HintViewPosition getHintPosition() {
        return HintViewPosition.BOTTOM;
    }
    
    public HintViewAlign getHintAlign() {
        return HintViewAlign.LEFT;
    }
    
    public HighlightShape getShape() {
        return HighlightShape.RECTANGLE;
    }
    
    @IdRes
    public List<Integer> unFlippedChildId() {
        return new ArrayList<>();
    }

    /**
     * Value compared in equals(Object) to decide whether two steps are the same.
     */
    public long getBuildTargetType() {
        return buildTargetType;
    }
    
    public View getHintView() {
        return hintView;
    }
    
    @Override
    public boolean equals(@Nullable Object obj) {
        // By default each instance has its own value, so a step is equal only to itself.
        return obj != null && getBuildTargetType() == ((GuideStep) obj).getBuildTargetType();
    }

    public RectF getTargetRect() {
        // Computed once and cached; if the target view moves later, call calculateTargetRect again
        // to refresh it.
        if (targetRect == null) {
            calculateTargetRect();
        }
        return targetRect;
    }

    public void calculateTargetRect() {
        if (targetView != null) {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            // Grows the view's on-screen bounds by the padding on every side: a view at (100, 200)
            // sized 50x30 with padding 4 gives left 96, top 196, right 154, bottom 234.
            float top = location[1] - getPadding();
            float left = location[0] - getPadding();
            float right = location[0] + targetView.getWidth() + getPadding();
            float bottom = location[1] + targetView.getHeight() + getPadding();
            targetRect = new RectF(left, top, right, bottom);
        } else {
            // Without a target view the rectangle is empty, with all coordinates zero.
            targetRect = new RectF();
        }
    }
    
    // Flips the hint view vertically, along with its direct children except those listed in unFlippedChildId()
    public void setFlipped() {
        if (hintView != null) {
            // Rotation is set, not added, so calling this again leaves the view as it already is.
            hintView.setRotationX(180f);
            if (hintView instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) hintView).getChildCount(); i++) {
                    View child = ((ViewGroup) hintView).getChildAt(i);
                    int childId = child.getId();
                    if (!unFlippedChildId().contains(childId)) {
                        // A second 180-degree turn on the child brings its content back upright
                        // inside the flipped parent.
                        child.setRotationX(180f);
                    }
                }
            }
        }
    }

    public void setOnVisibilityChangedListener(VisibilityListener visibilityListener) {
        // Replaces any earlier listener; only one is held.
        this.visibilityListener = visibilityListener;
    }

    public void onGuideStatusShow() {
        if (visibilityListener != null) {
            visibilityListener.onShow();
        }
    }

    public void onGuideStatusDismiss() {
        if (visibilityListener != null) {
            visibilityListener.onDismiss();
        }
    }

    public interface VisibilityListener {
        void onShow();
        void onDismiss();
    }
}

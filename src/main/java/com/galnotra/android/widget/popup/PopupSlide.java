/*
 * Popup with two text items; tapping either one closes the popup and hands the tapped view to a
 * listener supplied by the caller. The layout is set in the constructor, onViewCreated fills the
 * item fields, and only then are the items wired to click. toShow sizes the popup from the public
 * flags and shows it at the anchor view. It chooses a slide animation from the horizontal and
 * vertical parts of the gravity, or falls back to a centre scale. getTvPrintFull gives callers
 * direct access to the second item.
 */
package com.galnotra.android.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;

import razerdp.basepopup.BasePopupWindow;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.ScaleConfig;

public class PopupSlide extends BasePopupWindow {
    /**
     * Public layout settings read only by toShow. gravity picks placement and slide direction;
     * widthMatch and heightMatch choose MATCH_PARENT over WRAP_CONTENT.
     */
    public int gravity = Gravity.TOP;
    public boolean widthMatch = true;
    public boolean heightMatch = false;
    private BaseTextView mTvPrintCurrent;
    private BaseTextView mTvPrintFull;
    public View.OnClickListener clickListener;
    private Context context;

    public PopupSlide(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.layout_item_web_print);
        // Must follow setContentView, since the item fields are filled in onViewCreated.
        setViewClickListener(this::click, mTvPrintCurrent, mTvPrintFull);

    }

    /**
     * Offsets are fractions of the popup's own size, with a 500 ms decelerating curve.
     */
    private Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY
        );
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public void click(View v) {
        // Closes the popup before forwarding, so each tap is a single choice that also ends the
        // popup.
        dismiss();
        clickListener.onClick(v);
    }

    public BaseTextView getTvPrintFull() {
        // Hands callers the second item view exactly as found in the layout.
        return mTvPrintFull;
    }

    @Override
    public Animation onCreateDismissAnimation(int w, int h) {
        return AnimationHelper.asAnimation()
                .withAlpha(AlphaConfig.OUT)
                .toDismiss();
    }

    @Override
    public Animation onCreateShowAnimation(int w, int h) {
        return AnimationHelper.asAnimation()
                .withAlpha(AlphaConfig.IN)
                .toShow();
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        mTvPrintCurrent = findViewById(R.id.tv_print_current);
        mTvPrintFull = findViewById(R.id.tv_print_full);

    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void toShow(View v) {
        Animation showAnimation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
        Animation dismissAnimation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();

        setWidth(widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);

        float fromX = 0f, toX = 0f, fromY = 0f, toY = 0f;
        // Example: RIGHT|BOTTOM gives fromX -1 and fromY -1, so the popup slides in from one width
        // to the left and one height up. CENTER matches no case and keeps the scale animations.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                fromX = 1f;
                toX = 0f;
                break;
            case Gravity.RIGHT:
                fromX = -1f;
                toX = 0f;
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                fromY = 1f;
                toY = 0f;
                break;
            case Gravity.BOTTOM:
                fromY = -1f;
                toY = 0f;
                break;
        }
        if (fromX != 0 || fromY != 0) {
            showAnimation = createTranslateAnimation(fromX, toX, fromY, toY);
            // Start and end are swapped, so the popup slides back out along the same path.
            dismissAnimation = createTranslateAnimation(toX, fromX, toY, fromY);
        }

        // Gravity is applied on every call, so a changed field takes effect on the next show.
        setPopupGravity(gravity);
        setShowAnimation(showAnimation);
        setDismissAnimation(dismissAnimation);
        showPopupWindow(v);
    }
}

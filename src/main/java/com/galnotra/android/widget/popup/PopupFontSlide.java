/*
 * Popup with three font-control buttons whose clicks all go to one listener supplied by the
 * caller. The constructor sets the layout first, because the button fields are only filled in
 * onViewCreated, and then wires each button to click. toShow reads the public gravity and size
 * fields when it is called and sizes the popup. It picks a slide animation that matches the
 * gravity, or keeps a centre scale when none applies, and shows the popup against the anchor view.
 */
package com.galnotra.android.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.talranex.app.common.R;

import razerdp.basepopup.BasePopupWindow;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.ScaleConfig;

public class PopupFontSlide extends BasePopupWindow {
    private ImageButton mTvPrintPlusFont;
    private ImageButton mTvPrintResetFont;
    private ImageButton mTvPrintDetectedFont;
    public View.OnClickListener clickListener;
    /**
     * Read only in toShow, so a change applies from the next toShow. The default TOP gives a
     * vertical slide.
     */
    public int gravity = Gravity.TOP;
    /**
     * true means MATCH_PARENT and false means WRAP_CONTENT. By default the width fills and the
     * height wraps.
     */
    public boolean widthMatch = true;
    public boolean heightMatch;
    private Context context;

    public PopupFontSlide(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.layout_item_web_print_font);
        // Must follow setContentView: the button fields are assigned in onViewCreated and would
        // otherwise still be null here.
        setViewClickListener(this::click, mTvPrintPlusFont, mTvPrintResetFont,mTvPrintDetectedFont);

    }

    /**
     * Offsets are fractions of the popup's own size, so 1f is one full width or height. The slide
     * lasts 500 ms and slows toward its end.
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
        // Passes on the same view that was clicked, so one listener serves all three buttons.
        // Unlike PopupSlide, the popup is not dismissed here.
        clickListener.onClick(v);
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
        mTvPrintPlusFont = findViewById(R.id.tv_print_plus_font);
        mTvPrintResetFont = findViewById(R.id.tv_print_reset_font);
        mTvPrintDetectedFont = findViewById(R.id.tv_print_detected_font);

    }

    @Override
    public BasePopupWindow setBackgroundColor(int color) {
        // Treats the argument as a color resource id, not a color value. It resolves the id
        // through the context, paints the content view and returns this for chaining.
        getContentView().setBackgroundColor(context.getResources().getColor(color));
        return this;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void toShow(View v) {
        // These centre scale animations stay in use when the gravity has no left, right, top or
        // bottom part, as with Gravity.CENTER.
        Animation showAnimation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow();
        Animation dismissAnimation = AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss();

        setWidth(widthMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(heightMatch ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);

        float fromX = 0f, toX = 0f, fromY = 0f, toY = 0f;
        // Only the masked horizontal bits are tested. With the default TOP this switch leaves
        // fromX at 0 and the vertical one sets fromY to 1, so the popup starts one own height
        // lower and rises into place. TOP|LEFT also starts one width to the right, which gives a
        // diagonal slide.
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
            // Dismiss runs the same path backwards, from rest out to the starting offset.
            dismissAnimation = createTranslateAnimation(toX, fromX, toY, fromY);
        }
        setPopupGravity(gravity);
        setShowAnimation(showAnimation);
        setDismissAnimation(dismissAnimation);
        showPopupWindow(v);
    }
}

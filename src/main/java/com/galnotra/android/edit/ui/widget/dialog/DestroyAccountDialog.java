/*
 * Builds a confirmation dialog whose confirm button stays locked behind a ten-second countdown.
 * The Builder collects title, message, button texts, colors and click listeners, and build() hands
 * it to the private constructor. The constructor copies the values, inflates the layout, sizes the
 * window, binds texts and listeners, and starts the countdown at once, so the delay runs from
 * build() rather than from show(). Each tick rewrites the confirm label with the seconds left;
 * onFinish enables the button and restores its plain label.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talranex.resources.R;

import org.apache.commons.lang3.StringUtils;

import app.ui.edgeinsets.EdgeInsetsHelper;
import util.StringUtils2;

public class DestroyAccountDialog extends Dialog {

    private final Context context;
    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence cancelContent;
    private final CharSequence sureContent;
    /**
     * Resolved color values, not resource ids. A color never set through the Builder stays 0,
     * which is fully transparent.
     */
    private final int cancelTextColor;
    private final int sureTextColor;
    private OnClickListener sureOnClickListener;
    private OnClickListener cancelOnClickListener;
    private TextView tvMessage;
    private TextView tvSure;
    private TextView tvCancel;
    private TextView tvTitle;

    /**
     * Each setter returns the Builder for chaining, and calling one twice keeps the last values.
     * The two-argument setCancel and setSure take a default color from resources, while the
     * three-argument ones take the caller's color.
     */
    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence cancelContent;
        private CharSequence sureContent;
        private OnClickListener cancelOnClickListener;
        private OnClickListener sureOnClickListener;
        private int cancelTextColor;
        private int sureTextColor;

        public Builder(Context context) {
            this.context = context;
        }

        public DestroyAccountDialog build() {
            return new DestroyAccountDialog(context, this);
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setSure(CharSequence sureContent, int textColor, OnClickListener sureOnClickListener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = sureOnClickListener;
            sureTextColor = textColor;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setSure(final CharSequence sureContent, final OnClickListener sureOnClickListener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = sureOnClickListener;
            // resolve the resource id to a color value, as setTextColor expects one
            sureTextColor = context.getResources().getColor(R.color.color_282828);
            return this;
        }

        public Builder setCancel(final CharSequence cancelContent, final int textColor,
                                 final OnClickListener cancelOnClickListener) {
            this.cancelContent = cancelContent;
            this.cancelOnClickListener = cancelOnClickListener;
            cancelTextColor = textColor;
            return this;
        }

        public Builder setCancel(final CharSequence cancelContent, final OnClickListener cancelOnClickListener) {
            this.cancelContent = cancelContent;
            this.cancelOnClickListener = cancelOnClickListener;
            // resolve the resource id to a color value, as setTextColor expects one
            cancelTextColor = context.getResources().getColor(R.color.color_9D9D9D);
            return this;
        }
    }

    /**
     * Ten seconds, ticking once a second. As a field initializer it exists before the constructor
     * body, but it reads tvSure, so it is started only after initView has found that view.
     */
    private CountDownTimer timer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSure.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            // Adding 1 rounds the whole seconds up: at 4500 ms left, 4500 / 1000 + 1 shows 5s, so
            // the label never reads 0s while the button is locked. The grey color and the count on
            // a second line replace the text and color set in initData.
            tvSure.setText(getContext().getResources().getString(R.string.str_sure) + "\n" + (millisUntilFinished / 1000 + 1) + "s");
        }

        @Override
        public void onFinish() {
            // The layout starts the button disabled, so clicks before the end don't reach the
            // listener.
            tvSure.setEnabled(true);
            tvSure.setTextColor(getContext().getResources().getColor(R.color.white));
            tvSure.setText(getContext().getResources().getString(R.string.str_sure));

            // The countdown has already ended here; this only runs the same stop path as callers
            // use.
            cancelTimer();
        }
    };


    private DestroyAccountDialog(@NonNull Context context, final Builder builder) {
        super(context, com.talranex.app.common.R.style.BaseDialogTheme);

        this.context = context;
        title = builder.title;
        message = builder.message;
        cancelContent = builder.cancelContent;
        sureContent = builder.sureContent;
        cancelOnClickListener = builder.cancelOnClickListener;
        sureOnClickListener = builder.sureOnClickListener;
        cancelTextColor = builder.cancelTextColor;
        sureTextColor = builder.sureTextColor;
        // Order matters: initView finds the views that initData writes to, and both must finish
        // before the timer's first tick touches tvSure.
        initView();
        initData();
        timer.start();
    }


    private void initView() {
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(com.talranex.app.common.R.layout.dialog_account);
        tvSure = findViewById(com.talranex.app.common.R.id.tv_sure);
        tvCancel = findViewById(com.talranex.app.common.R.id.tv_cancel);
        tvTitle = findViewById(com.talranex.app.common.R.id.tv_title);
        tvMessage = findViewById(com.talranex.app.common.R.id.tv_message);
    }

    private void initData() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Window width is 95% of the display width, e.g. 1080 px gives 1026 px; the height is left
        // as the layout gives it.
        p.width = (int) (d.getWidth() * 0.95);
        getWindow().setWindowAnimations(com.talranex.app.common.R.style.ScaleAnimStyle);

        getWindow().setAttributes(p);
        setCancelable(true);

        // A blank title is hidden with INVISIBLE, which keeps its space in the layout. A blank
        // cancel text below uses GONE, which removes that button from the layout.
        if (title != null && !StringUtils.isAllBlank(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        if (message != null) {
            // 消息
            tvMessage.setText(message);
        }

        if (cancelContent == null || StringUtils2.isTrimEmpty(cancelContent.toString())) {
            // 取消
            tvCancel.setVisibility(View.GONE);
        } else {
            tvCancel.setText(cancelContent);
            tvCancel.setTextColor(cancelTextColor);
            // Clicking cancel or confirm does not dismiss the dialog itself. The listener gets
            // this dialog with 0 as the which value and must dismiss it if needed.
            tvCancel.setOnClickListener(v -> {
                if (cancelOnClickListener != null) {
                    cancelOnClickListener.onClick(DestroyAccountDialog.this, 0);
                }
            });
        }
        // Confirm is bound even when no text was set; its text and color last only until the first
        // tick overwrites them.
        tvSure.setText(sureContent);
        tvSure.setTextColor(sureTextColor);
        tvSure.setOnClickListener(v -> {
            if (sureOnClickListener != null) {
                sureOnClickListener.onClick(DestroyAccountDialog.this, 0);
            }
        });
    }

    @Override
    public void onStart() {
        // Makes the window background transparent so only the layout's own background shows.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        super.onStart();
    }

    /**
     * Stops the countdown where it stands. If this runs before onFinish the button stays disabled,
     * since only onFinish enables it.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Takes effect on the next click, because the click lambdas read the field at that time;
     * passing null makes the button do nothing.
     */
    public void setCancelClickListener(OnClickListener cancelClickListener) {
        this.cancelOnClickListener = cancelClickListener;
    }

    public void setSureOnClickListener(OnClickListener sureClickListener) {
        this.sureOnClickListener = sureClickListener;
    }

    /**
     * These getters expose the bound views for restyling after build; the countdown still rewrites
     * the confirm button's text and color.
     */
    public TextView getTvCancel() {
        return tvCancel;
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    public TextView getTvSure() {
        return tvSure;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}

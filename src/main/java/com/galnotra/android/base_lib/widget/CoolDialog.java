/*
 * Builds a confirmation dialog with two buttons from the dialog_cool layout. Callers set texts,
 * colors, listeners and the touch-outside flag on Builder. build() hands the builder to the
 * private constructor, which copies each value, inflates the layout in initView and then fills the
 * views in initData. The buttons never dismiss the dialog; they only forward the click to
 * whichever listener the field holds at that moment.
 */
package com.galnotra.android.base_lib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.galnotra.android.base_lib.R;

import org.apache.commons.lang3.StringUtils;

import util.StringUtils2;

/**
 * @Description: CoolDialog酷炫样式
 */
public class CoolDialog extends androidx.appcompat.app.AppCompatDialog {
    private final Context context;
    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence secondMessage;
    private final CharSequence cancelContent;
    private final CharSequence sureContent;
    /**
     * Not final, so setCancelClickListener can replace it after build(); the click lambda reads
     * the field when tapped.
     */
    private DialogInterface.OnClickListener cancelOnClickListener;
    private DialogInterface.OnClickListener sureOnClickListener;
    private final int cancelTextColor;
    private final int sureTextColor;
    //二级文本颜色
    private final int secondTextColor;

    //点击弹框外是否关闭弹框,默认不关闭
    private boolean isCloseOnTouchOutside;
    //确认按钮
    private TextView tvSure;
    //取消按钮
    private TextView tvCancel;
    //弹框标题
    private TextView tvTitle;
    //弹框内容
    private TextView tvMessage;
    //弹框二级内容
    private TextView tvSecondMessage;


    /**
     * These views are found in the constructor, so they are already set when build() returns, and
     * callers can restyle them before show().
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

    /**
     * Must run after initView, because each view field is null until findViewById fills it. A
     * hidden title uses INVISIBLE and keeps its space, while a hidden cancel button uses GONE and
     * gives its space up.
     */
    private void initData() {
        if (title != null && !StringUtils.isAllBlank(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }
        // A null message leaves the layout's text in place; an empty or blank message is still
        // set, which clears that text.
        if (message != null) {
            tvMessage.setText(message);
        }
        // The cancel text is checked through its String form, so any CharSequence is accepted;
        // a null or whitespace-only text hides the button.
        if (cancelContent != null && !StringUtils2.isTrimEmpty(cancelContent.toString())) {
            tvCancel.setText(cancelContent);
            // setTextColor takes a color int, which both setCancel overloads store here.
            tvCancel.setTextColor(cancelTextColor);
            tvCancel.setOnClickListener(v -> {
                if (cancelOnClickListener != null) {
                    // Passes the dialog as the DialogInterface and 0 as the which value; the
                    // listener must call dismiss() itself if the dialog should close.
                    cancelOnClickListener.onClick(this, 0);
                }
            });
        } else {
            tvCancel.setVisibility(View.GONE);
        }
        // Second message stays in its layout default state unless it is non-blank, and only then
        // gets secondTextColor; if only setSecondMessage(CharSequence) was used, the layout color stays.
        if (secondMessage != null && !StringUtils.isBlank(secondMessage)) {
            tvSecondMessage.setVisibility(View.VISIBLE);
            tvSecondMessage.setText(secondMessage);
            // So 0 means "keep the layout color": setSecondMessage("x", 0) shows "x" in the
            // layout's color.
            if (secondTextColor != 0) {
                tvSecondMessage.setTextColor(secondTextColor);
            }
        }

        // The confirm button is never hidden. With no setSure call, its text is null and its color
        // is 0, which is the int for fully transparent black.
        tvSure.setText(sureContent);
        tvSure.setTextColor(sureTextColor);
        tvSure.setOnClickListener(v -> {
            if (sureOnClickListener != null) {
                sureOnClickListener.onClick(this, 0);
            }
        });

        // Only false is applied; when the flag is true, the dialog keeps whatever touch-outside
        // behavior it had on creation.
        if (!isCloseOnTouchOutside) {
            setCanceledOnTouchOutside(false);
        }
    }

    private void initView() {
        // The ids below must exist in dialog_cool; otherwise findViewById returns null and
        // initData throws a NullPointerException.
        setContentView(R.layout.dialog_cool);
        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        tvSecondMessage = findViewById(R.id.tv_second_message);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onStart() {
        // Replaces the theme's window background with a transparent color on each start, so only
        // what the layout draws is visible.
        Window window = getWindow();
        window.setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }


    /**
     * Values are copied once, so changing the builder afterwards does not affect this dialog. The
     * fields must be assigned before initView and initData, because initData reads them.
     */
    private CoolDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.context = context;
        title = Builder.getTitle(builder);
        message = Builder.getMessage(builder);
        secondMessage = Builder.getSecondMessage(builder);
        cancelContent = Builder.getCancelContent(builder);
        sureContent = Builder.getSureContent(builder);
        cancelOnClickListener = Builder.getCancelOnClickListener(builder);
        sureOnClickListener = Builder.getSureOnClickListener(builder);
        cancelTextColor = Builder.getCancelTextColor(builder);
        sureTextColor = Builder.getSureTextColor(builder);
        secondTextColor = Builder.getSecondTextColor(builder);
        isCloseOnTouchOutside = Builder.getCloseOnTouchOutside(builder);
        initView();
        initData();
    }

    /**
     * @Description: 设置窗口动画
     */
    public void setWindowAnimations(@StyleRes int windowAnimations) {
        // If getWindow returns null, the call does nothing; otherwise the style resource applies
        // to later show and hide animations.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setWindowAnimations(windowAnimations);
    }


    /**
     * 取消按钮点击事件
     */
    public void setCancelClickListener(DialogInterface.OnClickListener cancelOnClickListener) {
        // Takes effect even after show(), but does nothing visible when the cancel button was
        // hidden because its text was blank.
        this.cancelOnClickListener = cancelOnClickListener;
    }

    /**
     * 确认按钮点击事件
     */
    public void setSureOnClickListener(DialogInterface.OnClickListener listener) {
        this.sureOnClickListener = listener;
    }


    /**
     * Every field is public and starts at the Java defaults (null, 0, false); the static getters
     * only read them for the dialog constructor.
     */
    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence secondMessage;
        public CharSequence cancelContent;
        public CharSequence sureContent;
        public DialogInterface.OnClickListener cancelOnClickListener;
        public DialogInterface.OnClickListener sureOnClickListener;
        public int cancelTextColor;
        public int sureTextColor;
        public int secondTextColor;
        public boolean closeOnTouchOutside;


        public Builder(Context context) {
            this.context = context;
        }

        public static DialogInterface.OnClickListener getCancelOnClickListener(Builder builder) {
            return builder.cancelOnClickListener;
        }

        public static CharSequence getSecondMessage(Builder builder) {
            return builder.secondMessage;
        }

        public static int getSecondTextColor(Builder builder) {
            return builder.secondTextColor;
        }

        public static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        public static int getSureTextColor(Builder builder) {
            return builder.sureTextColor;
        }

        public static CharSequence getSureContent(Builder builder) {
            return builder.sureContent;
        }

        public static CharSequence getCancelContent(Builder builder) {
            return builder.cancelContent;
        }

        public static int getCancelTextColor(Builder builder) {
            return builder.cancelTextColor;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        public static DialogInterface.OnClickListener getSureOnClickListener(Builder builder) {
            return builder.sureOnClickListener;
        }

        public static boolean getCloseOnTouchOutside(Builder builder) {
            return builder.closeOnTouchOutside;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setSecondMessage(CharSequence secondMessage) {
            this.secondMessage = secondMessage;
            return this;
        }

        /**
         * The default color is resolved with the builder's context at call time; use the
         * three-argument form to pick another color.
         */
        public Builder setCancel(CharSequence cancelContent, DialogInterface.OnClickListener listener) {
            this.cancelContent = cancelContent;
            this.cancelOnClickListener = listener;
            // This stores the resolved color int, which initData passes straight to setTextColor.
            this.cancelTextColor = ContextCompat.getColor(context, com.talranex.resources.R.color.color_9D9D9D);
            return this;
        }

        public Builder setCancel(CharSequence cancelContent, int textColor, DialogInterface.OnClickListener listener) {
            this.cancelContent = cancelContent;
            this.cancelOnClickListener = listener;
            this.cancelTextColor = textColor;
            return this;
        }

        public Builder setSure(CharSequence sureContent, DialogInterface.OnClickListener listener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = listener;
            this.sureTextColor = ContextCompat.getColor(context, com.talranex.resources.R.color.color_282828);
            return this;
        }

        /**
         * textColor goes straight to setTextColor, so it must be a color int such as one from
         * ContextCompat.getColor, not a resource id.
         */
        public Builder setSure(CharSequence sureContent, int textColor, DialogInterface.OnClickListener listener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = listener;
            this.sureTextColor = textColor;
            return this;
        }

        /**
         * Setting the one-argument form later changes only the text and keeps this color; a color
         * of 0 leaves the layout color.
         */
        public Builder setSecondMessage(CharSequence second, int secondTextColor) {
            this.secondMessage = second;
            this.secondTextColor = secondTextColor;
            return this;
        }

        /**
         * Defaults to false, and in that case initData turns off canceling on outside touches.
         */
        public Builder isCloseOnTouchOutside(boolean closeOnTouchOutside) {
            this.closeOnTouchOutside = closeOnTouchOutside;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so one builder can be
         * reused.
         */
        public CoolDialog build() {
            return new CoolDialog(context, this);
        }
    }
}

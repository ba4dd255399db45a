/*
 * Builds a loading dialog from dialog_progress_cool with a title, a progress bar, an optional
 * second message and a row of cancel and confirm buttons. Builder collects the values. build()
 * passes them to the private constructor, which copies them, inflates the layout in initView and
 * fills the views in initData, in that order. The progress bar is only handed out through
 * getProgressBar and is not changed here. The buttons call listeners read at click time and never
 * dismiss the dialog.
 */
package com.galnotra.android.base_lib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.galnotra.android.base_lib.R;

import org.apache.commons.lang3.StringUtils;

import util.StringUtils2;

/**
 * @Description: CoolProgressDialog酷炫样式
 */
public class CoolProgressDialog extends androidx.appcompat.app.AppCompatDialog {
    private final Context context;
    private final CharSequence title;
    private final CharSequence secondMessage;
    private final CharSequence cancelContent;
    private final CharSequence sureContent;
    private DialogInterface.OnClickListener cancelOnClickListener;
    private DialogInterface.OnClickListener sureOnClickListener;
    private final int cancelTextColor;
    private final int sureTextColor;

    //确认按钮
    private TextView tvSure;
    //取消按钮
    private TextView tvCancel;
    //弹框标题
    private TextView tvTitle;
    //进度条
    private ProgressBar progressBar;
    //弹框二级内容
    private TextView tvSecondMessage;

    //取消和确定文字均为空时隐藏
    private View linear;

    /**
     * Needs initView first, since it uses each view field, including linear.
     */
    private void initData() {

        if (title != null && !StringUtils.isAllBlank(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        // A null or blank text hides only the cancel button.
        if (cancelContent != null && !StringUtils2.isTrimEmpty(cancelContent.toString())) {
            tvCancel.setText(cancelContent);
            tvCancel.setTextColor(cancelTextColor);
            tvCancel.setOnClickListener(v -> {
                if (cancelOnClickListener != null) {
                    cancelOnClickListener.onClick(this, 0);
                }
            });
        } else {
            tvCancel.setVisibility(View.GONE);
        }
        // StringUtils.isBlank counts null as blank. The whole row is hidden only when both texts
        // are null or whitespace; for example, a null cancel with a sure of "OK" keeps the row and
        // hides just the cancel button. INVISIBLE keeps the row's height.
        if (StringUtils.isBlank(cancelContent) && StringUtils.isBlank(sureContent)) {
            linear.setVisibility(View.INVISIBLE);
        }
        // Unlike the cancel text, any non-null second message is shown, even "", and a null one
        // keeps the layout's visibility.
        if (secondMessage != null) {
            tvSecondMessage.setVisibility(View.VISIBLE);
            tvSecondMessage.setText(secondMessage);
        }
        // With no setSure call, the text is null and the color is 0, which is transparent; the row
        // is still shown if only the cancel text is present.
        tvSure.setText(sureContent);
        tvSure.setTextColor(sureTextColor);
        tvSure.setOnClickListener(v -> {
            // Passes the dialog and 0 as which, so closing the dialog is up to the listener.
            if (sureOnClickListener != null) {
                sureOnClickListener.onClick(this, 0);
            }
        });
    }

    private void initView() {
        // Each id below must exist in dialog_progress_cool, or the field is null and initData
        // throws a NullPointerException.
        setContentView(R.layout.dialog_progress_cool);
        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.tv_progress_loading);
        linear = findViewById(R.id.tv_linear);
        tvSecondMessage = findViewById(R.id.tv_second_message);
    }

    /**
     * Set in the constructor, so it is available right after build() for callers to style or hide.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    public TextView getTvSure() {
        return tvSure;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    @Override
    public void onStart() {
        Window window = getWindow();
        // Runs on every start, replacing the theme background before the window is shown.
        window.setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }

    /**
     * The values are copied once, and the fields must be set before initView and initData run.
     */
    private CoolProgressDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.context = context;
        title = Builder.getTitle(builder);
        secondMessage = Builder.getSecondMessage(builder);
        cancelContent = Builder.getCancelContent(builder);
        sureContent = Builder.getSureContent(builder);
        cancelOnClickListener = Builder.getCancelOnClickListener(builder);
        sureOnClickListener = Builder.getSureOnClickListener(builder);
        cancelTextColor = Builder.getCancelTextColor(builder);
        sureTextColor = Builder.getSureTextColor(builder);
        initView();
        initData();
    }

    /**
     * 取消按钮点击事件
     */
    public void setCancelClickListener(DialogInterface.OnClickListener cancelOnClickListener) {
        // The button lambda reads this field on each click, so replacing it works before or after
        // show().
        this.cancelOnClickListener = cancelOnClickListener;
    }

    /**
     * 确认按钮点击事件
     */
    public void setSureOnClickListener(DialogInterface.OnClickListener listener) {
        this.sureOnClickListener = listener;
    }

    /**
     * Fields are public and start as null or 0, and the static getters only feed them to the
     * dialog constructor.
     */
    public static class Builder {
        public final Context context;
        public CharSequence title;
        public CharSequence secondMessage;
        public CharSequence cancelContent;
        public CharSequence sureContent;
        public DialogInterface.OnClickListener cancelOnClickListener;
        public DialogInterface.OnClickListener sureOnClickListener;
        public int cancelTextColor;
        public int sureTextColor;

        public Builder(Context context) {
            this.context = context;
        }

        public static DialogInterface.OnClickListener getCancelOnClickListener(Builder builder) {
            return builder.cancelOnClickListener;
        }

        public static DialogInterface.OnClickListener getSureOnClickListener(Builder builder) {
            return builder.sureOnClickListener;
        }

        public static int getSureTextColor(Builder builder) {
            return builder.sureTextColor;
        }

        public static CharSequence getSureContent(Builder builder) {
            return builder.sureContent;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        public static CharSequence getCancelContent(Builder builder) {
            return builder.cancelContent;
        }

        public static int getCancelTextColor(Builder builder) {
            return builder.cancelTextColor;
        }

        public static CharSequence getSecondMessage(Builder builder) {
            return builder.secondMessage;
        }


        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }


        /**
         * The fixed color is resolved with the builder's context when this is called.
         */
        public Builder setCancel(CharSequence cancelContent, DialogInterface.OnClickListener listener) {
            this.cancelContent = cancelContent;
            this.cancelOnClickListener = listener;
            // Stores the resolved color int that initData applies directly.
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
         * textColor must be a color int, not a resource id, since initData passes it to
         * setTextColor unchanged.
         */
        public Builder setSure(CharSequence sureContent, int textColor, DialogInterface.OnClickListener listener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = listener;
            this.sureTextColor = textColor;
            return this;
        }

        /**
         * Each call returns a new dialog built from the current builder values.
         */
        public CoolProgressDialog build() {
            return new CoolProgressDialog(context, this);
        }
    }
}

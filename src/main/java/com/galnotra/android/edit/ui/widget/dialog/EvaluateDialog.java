/*
 * Shows a popup dialog whose title, message, confirm text and colour, image URL, click listeners
 * and type are collected by the nested Builder. The private constructor copies the builder's
 * values into fields, then initView inflates the layout and finds the views, and initData sizes
 * the window and binds content and clicks; initData needs the views that initView found. The
 * activity type decides the layout: the text type hides the image, and the picture type leaves
 * only the image and cancel button on a transparent card. Only the picture type forwards image
 * clicks to the image listener.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import log.Logger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import app.ui.edgeinsets.EdgeInsetsHelper;

import com.talranex.app.common.R;
import com.talranex.data.ActivityInfo;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.widget.ScaleImageView;

import org.apache.commons.lang3.StringUtils;

public class EvaluateDialog extends Dialog {

    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence sureContent;
    private final String imageUrl;
    /**
     * Not final so the public setters can replace them after build; the click lambdas read these
     * fields when a click happens, not when the dialog is built.
     */
    private DialogInterface.OnClickListener cancelOnClickListener;
    private DialogInterface.OnClickListener sureOnClickListener;
    private DialogInterface.OnClickListener imageOnClickListener;
    /**
     * A resolved ARGB colour, not a resource id; if setSure was never called it stays 0, which
     * setTextColor treats as fully transparent.
     */
    private final int sureTextColor;

    private ScaleImageView imageIcon;
    private TextView tvSure;
    private ImageButton tvCancel;
    private TextView tvTitle;
    private TextView tvMessage;
    private final Context context;
    /**
     * Compared against ActivityInfo.ActivityDialogType values in initData; a value matching none
     * of them leaves the layout's default visibility for the title, message, button and line.
     */
    private int activityType;
    private View lineView;
    private CardView dialogBg;

    @Override
    public void onStart() {
        // Resets the window background to transparent on every show, before the base class starts
        // the dialog.
        getWindow().setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }

    public static int getActivityType(EvaluateDialog dialog) {
        return dialog.activityType;
    }

    public static DialogInterface.OnClickListener getImageOnClickListener(EvaluateDialog dialog) {
        return dialog.imageOnClickListener;
    }

    /**
     * Holds the values until build(); each setter returns the builder so calls can be chained, and
     * unset fields keep Java defaults (null or 0).
     */
    public static class Builder {
        //上下文实例
        private final Context context;
        //标题
        private CharSequence title;
        //消息内容
        private CharSequence message;
        //确定按钮显示
        private CharSequence sureContent;
        // text color
        private int sureTextColor;
        //取消的点击事件
        private DialogInterface.OnClickListener cancelOnClickListener;
        //确定的点击事件
        private DialogInterface.OnClickListener sureOnClickListener;
        //点击图片的点击事件
        private DialogInterface.OnClickListener imageOnClickListener;
        //图片地址
        private String imageUrl;
        // dialog type
        private int activityType;


        /**
         * The context is used both to resolve the default confirm colour and as the dialog's own
         * context.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These static getters are how the dialog constructor reads the builder's private state.
         */
        public static DialogInterface.OnClickListener getCancelOnClickListener(Builder builder) {
            return builder.cancelOnClickListener;
        }

        public static CharSequence getSureContent(Builder builder) {
            return builder.sureContent;
        }

        public static DialogInterface.OnClickListener getSureOnClickListener(Builder builder) {
            return builder.sureOnClickListener;
        }

        public static CharSequence getMessage(Builder builder) {
            return builder.message;
        }

        public static int getSureTextColor(Builder builder) {
            return builder.sureTextColor;
        }

        public static int getActivityType(Builder builder) {
            return builder.activityType;
        }

        public static DialogInterface.OnClickListener getImageOnClickListener(Builder builder) {
            return builder.imageOnClickListener;
        }

        public static CharSequence getTitle(Builder builder) {
            return builder.title;
        }

        public static String getImageUrl(Builder builder) {
            return builder.imageUrl;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }


        /**
         * With this overload the sure text color defaults to color_282828, resolved to a color.
         */
        public Builder setSure(CharSequence sureContent, DialogInterface.OnClickListener onClickListener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = onClickListener;
            // Resolved at once through the builder's context, so this overload stores the same
            // kind of ARGB int that the other overload takes directly.
            this.sureTextColor = context.getResources().getColor(com.talranex.resources.R.color.color_282828);
            return this;
        }

        /**
         * The color argument goes straight to setTextColor, so it must be an ARGB value, not a
         * resource id.
         */
        public Builder setSure(CharSequence sureContent, int color, DialogInterface.OnClickListener onClickListener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = onClickListener;
            this.sureTextColor = color;
            return this;
        }

        /**
         * The listener only fires for the picture type; for other types an image click just logs a
         * warning.
         */
        public Builder setImageUrl(String imageUrl, DialogInterface.OnClickListener onClickListener) {
            this.imageUrl = imageUrl;
            this.imageOnClickListener = onClickListener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancel(DialogInterface.OnClickListener cancelOnClickListener) {
            this.cancelOnClickListener = cancelOnClickListener;
            return this;
        }

        public Builder setActivityType(int activityType){
            this.activityType = activityType;
            return this;
        }

        /**
         * Each call makes a new dialog, and its views are inflated during construction, even if it
         * is never shown.
         */
        public EvaluateDialog build() {
            return new EvaluateDialog(this.context, this);
        }
    }


    private EvaluateDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.BaseDialogTheme);
        this.context = context;

        this.title = Builder.getTitle(builder);
        this.message = Builder.getMessage(builder);
        this.sureContent = Builder.getSureContent(builder);
        this.imageUrl = Builder.getImageUrl(builder);
        this.cancelOnClickListener = Builder.getCancelOnClickListener(builder);
        this.sureOnClickListener = Builder.getSureOnClickListener(builder);
        this.imageOnClickListener = Builder.getImageOnClickListener(builder);
        this.sureTextColor = Builder.getSureTextColor(builder);
        this.activityType = Builder.getActivityType(builder);
        // Order matters: initData sets text and listeners on views that only exist after initView
        // has set the content view.
        initView();
        initData();


    }


    private void initData() {
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高度
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值

        // For example, a 1080 px wide display gives 1026 px; the height is left as the theme sets
        // it.
        p.width = (int) (d.getWidth() * 0.95); //宽度设置为屏幕的 0.95
        getWindow().setWindowAnimations(R.style.ScaleAnimStyle);
        getWindow().setAttributes(p);

        setCancelable(true);

        // isAllBlank also treats whitespace-only text as blank; INVISIBLE rather than GONE keeps
        // the title's space in the layout.
        if (title != null && !StringUtils.isAllBlank(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }

        // With a null message the view keeps whatever text the layout gives it.
        if (message != null) {
            tvMessage.setText(message);
        }

        // Neither click handler dismisses the dialog; the listener has to do that, and it always
        // receives 0 as the which argument.
        tvCancel.setOnClickListener(view -> {
            DialogInterface.OnClickListener listener = cancelOnClickListener;
            if (listener != null) {
                listener.onClick(EvaluateDialog.this, 0);
            }
        });

        tvSure.setText(sureContent);
        tvSure.setTextColor(sureTextColor);

        tvSure.setOnClickListener(view -> {
            DialogInterface.OnClickListener listener = sureOnClickListener;
            if (listener != null) {
                listener.onClick(EvaluateDialog.this, 0);
            }
        });

        // A null or blank URL removes the image entirely; otherwise it is loaded and becomes
        // clickable.
        if (imageUrl != null && !StringUtils.isAllBlank(imageUrl)) {
            ImageLoaderUtils.loadImageOriginal(context, imageUrl, imageIcon);
            imageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the picture type, which has no confirm button, uses the image as its
                    // action; the other types act through the confirm button.
                    if (activityType == ActivityInfo.ActivityDialogType.PICTURE.getValue()){
                        //如果是图片弹窗，点击图片就跳转
                        if (imageOnClickListener != null) {
                            imageOnClickListener.onClick(EvaluateDialog.this, 0);
                        }
                    }else{
                        //（图文弹窗，文本弹窗）
                        Logger.w("点击确认才跳转的是（图文弹窗、文本弹窗）  点击图片才跳转的是(图片弹窗) activityType:" + activityType);
                   }
                }
            });
        } else {
            imageIcon.setVisibility(View.GONE);
        }

        /**
         * 弹窗类型
         */
        if (activityType == ActivityInfo.ActivityDialogType.TEXT_PICTURE.getValue()){

        }else if (activityType == ActivityInfo.ActivityDialogType.TEXT.getValue()){
            // The text type hides the image even when a URL was supplied, undoing the load above.
            imageIcon.setVisibility(View.GONE);
        }else if (activityType == ActivityInfo.ActivityDialogType.PICTURE.getValue()) {
            //图片弹窗，只展示图片，去掉其余部分
            tvMessage.setVisibility(View.GONE);
            // The picture type removes every part except the image and the cancel button.
            tvTitle.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            // A transparent card lets the image appear on its own, with no panel behind it.
            dialogBg.setCardBackgroundColor(ContextUtils.getColor(com.talranex.resources.R.color.transparent));
        }


    }


    private void initView() {
        // Edge-to-edge handling is applied before the content view is set.
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.dialog_evalute);
        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        tvMessage = findViewById(R.id.tv_message);
        imageIcon = findViewById(R.id.dialog_image_icon);
        dialogBg = findViewById(R.id.card_dialog);
        lineView = findViewById(R.id.view_line);
    }

    /**
     * These getters let callers restyle the views after build, since the views already exist by
     * then.
     */
    public TextView getTvSure() {
        return tvSure;
    }

    public ImageButton getTvCancel() {
        return tvCancel;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvMessage() {
        return tvMessage;
    }

    /**
     * 设置 取消的点击事件
     */
    public void setCancelClickListener(DialogInterface.OnClickListener cancelOnClickListener) {
        // Takes effect on the next cancel click, because the click lambda reads this field each
        // time.
        this.cancelOnClickListener = cancelOnClickListener;
    }

    /**
     * 设置 确定的点击事件
     */
    public void setSureOnClickListener(DialogInterface.OnClickListener sureOnClickListener) {
        this.sureOnClickListener = sureOnClickListener;
    }

}

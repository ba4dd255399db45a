/*
 * Builds a dialog from a nested Builder holding a title, a message, an optional underlined second
 * message and two DialogInterface click listeners. The constructor copies the builder's values and
 * calls init, which inflates the layout and binds everything at once. The tv_sure view fires the
 * listener given to setCancel, while the underlined second message fires the one given to setSure.
 * Neither tap dismisses the dialog, so closing it is up to those listeners.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;

import org.apache.commons.lang3.StringUtils;

import util.StringUtils2;

/**
 * 自定义的文字字体白名单时的Dialog
 *
 */
public class CustomTextFontWhiteDialog extends AppCompatDialog {

    private final CharSequence message;
    private DialogInterface.OnClickListener cancelOnClickListener;
    private DialogInterface.OnClickListener sureOnClickListener;
    private final Context context;
    private final String name;
    private final CharSequence secondMessage;

    public CustomTextFontWhiteDialog(@NonNull Context context, Builder builder) {
        super(context);
        this.context = context;
        this.name = builder.name;
        this.message = builder.message;
        this.secondMessage = builder.secondMessage;
        this.cancelOnClickListener = builder.cancelOnClickListener;
        this.sureOnClickListener = builder.sureOnClickListener;
        // Views are bound in the constructor, so changing the Builder after build() has no effect
        // on this dialog.
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_text_font_custom);
        BaseTextView tv_second_message = findViewById(R.id.tv_second_message);
        TextView title = findViewById(R.id.btv_font_name);
        TextView msg = findViewById(R.id.tv_message);
        BaseTextView tv_confirm = findViewById(R.id.tv_sure);
        // With no name, the title keeps whatever text the layout gives it.
        if (!StringUtils.isEmpty(name)) {
            title.setText(name);
        }
        // With no second message, the view keeps its layout text but still forwards taps.
        if (!StringUtils2.isEmpty(secondMessage)) {
            SpannableString spannableString = new SpannableString(secondMessage);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The underline covers the whole text.
            spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
            tv_second_message.setText(spannableString);
        }
        // Set unconditionally; a null message shows as empty text.
        msg.setText(message);
        // The button passes 0 as the "which" argument, and so does the second message below.
        tv_confirm.setOnClickListener(v -> {
            if (cancelOnClickListener != null) {
                cancelOnClickListener.onClick(this, 0);
            }
        });
        tv_second_message.setOnClickListener(v -> {
            if (sureOnClickListener != null) {
                sureOnClickListener.onClick(this, 0);
            }
        });
    }
    @Override
    public void onStart() {
        //设置dialog的背景窗口透明
        getWindow().setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }

    /**
     * 设置 Window 动画
     */
    public void setWindowAnimations(@StyleRes int id) {
        Window window = getWindow();
        // getWindow() can return null, in which case the call is ignored.
        if (window == null) {
            return;
        }
        window.setWindowAnimations(id);
    }

    /**
     * Every setter returns the builder; a listener left unset makes its view ignore taps.
     */
    public static class Builder {
        private DialogInterface.OnClickListener cancelOnClickListener;
        private final Context context;
        private CharSequence message;
        private DialogInterface.OnClickListener sureOnClickListener;
        private String name;
        private CharSequence secondMessage;


        public Builder(Context context) {
            this.context = context;
        }

        public CustomTextFontWhiteDialog build() {
            // Each call creates and inflates a new dialog from the builder's current values.
            return new CustomTextFontWhiteDialog(context, this);
        }

        public Builder setCancel(DialogInterface.OnClickListener listener) {
            this.cancelOnClickListener = listener;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setSecondMessage(CharSequence message){
            this.secondMessage = message;
            return this;
        }

        public Builder setSure(DialogInterface.OnClickListener listener) {
            this.sureOnClickListener = listener;
            return this;
        }

        /**
         * Sets the title text shown in btv_font_name.
         */
        public Builder setFontName(String name) {
            this.name = name;
            return this;
        }
    }

}

/*
 * Input-box dialog assembled through the nested Builder, whose build passes itself to the private
 * constructor. The constructor copies the Builder's texts, colors and listeners, then initView
 * inflates the layout, looks up the views and wires the clear icon to the edit text, and initData
 * fills the views and asks for the soft keyboard. The title, cancel button and second message each
 * show or hide depending on their text, while the sure button is always filled. Button clicks only
 * forward to the stored listeners with which set to 0; the dialog never dismisses itself, so the
 * listeners must do that.
 */
package com.galnotra.android.base_lib.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.galnotra.android.base_lib.R;
import com.galnotra.android.base_lib.view.BaseEditText;

import org.apache.commons.lang3.StringUtils;

import util.StringUtils2;

/**
 * 输入框Cool Dialog
 */
public class InputBoxCoolDialog extends AppCompatDialog {

    /**
     * Kept so initData can look up the InputMethodManager.
     */
    private final Context context;

    private final CharSequence title;
    private final CharSequence message;
    private final CharSequence secondMessage;
    private final CharSequence cancelContent;
    private final CharSequence sureContent;
    /**
     * These stay 0 if the matching Builder setter was never called.
     */
    private final int cancelTextColor;
    private final int sureTextColor;

    /**
     * 确定Content
     */
    private TextView tvSure;
    /**
     * 取消Content
     */
    private TextView tvCancel;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 内容
     */
    private TextView tvSecondMessage;
    /**
     * 输入框Message
     */
    private BaseEditText etMessage;
    /**
     * 清除输入文本
     */
    private ImageView imgClearName;

    /**
     * Not final: the click lambdas read these at click time, so setCancelClickListener and
     * setSureOnClickListener can replace them after build.
     */
    private OnClickListener cancelOnClickListener;
    private OnClickListener sureOnClickListener;

    private InputBoxCoolDialog(@NonNull Context context, @NonNull Builder builder) {
        super(context);
        this.context = context;
        this.title = builder.title;
        this.message = builder.message;
        this.secondMessage = builder.secondMessage;
        this.cancelContent = builder.cancelContent;
        this.sureContent = builder.sureContent;
        this.cancelOnClickListener = builder.cancelOnClickListener;
        this.sureOnClickListener = builder.sureOnClickListener;
        this.cancelTextColor = builder.cancelTextColor;
        this.sureTextColor = builder.sureTextColor;
        // initView must run first, because initData writes into the views it looks up, and its
        // setText fires the watcher that initView added.
        initView();
        initData();
    }

    private void initData() {
        // isAllBlank also treats whitespace-only text as blank, so a title of "   " leaves the
        // view INVISIBLE, which keeps its space in the layout rather than collapsing it as GONE
        // would.
        if (title != null && !StringUtils.isAllBlank(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.INVISIBLE);
        }
        if (message != null) {
            // Prefilling fires the TextWatcher, so a non-empty message shows the clear icon at
            // once.
            etMessage.setText(message);
        }
        // Focus is requested first so showSoftInput has the edit text as its target; a null
        // manager skips the request.
        etMessage.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(etMessage, InputMethodManager.SHOW_IMPLICIT);
        }
        // Cancel text is converted to a String for the blank check, so any CharSequence is
        // accepted here.
        if (cancelContent != null && !StringUtils2.isTrimEmpty(cancelContent.toString())) {
            // Reached only for non-null cancel text that is not empty after trimming, e.g. " x "
            // shows the button but "  " leaves it GONE, freeing its layout space.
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
        if (secondMessage != null) {
            // Only a non-null second message makes this view VISIBLE; an empty string still shows
            // it, with no text.
            tvSecondMessage.setVisibility(View.VISIBLE);
            tvSecondMessage.setText(secondMessage);
        }
        // Sure text and color are applied without a check, so if no setSure was called they are
        // null and 0.
        tvSure.setText(sureContent);
        tvSure.setTextColor(sureTextColor);
        tvSure.setOnClickListener(v -> {
            if (sureOnClickListener != null) {
                sureOnClickListener.onClick(this, 0);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.dialog_input_box_cool);
        tvSure = findViewById(R.id.tv_sure);
        tvCancel = findViewById(R.id.tv_cancel);
        tvTitle = findViewById(R.id.tv_title);
        etMessage = findViewById(R.id.et_message);
        if (etMessage != null) {
            etMessage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // imgClearName is read when the text changes, not when the watcher is added,
                    // so its assignment further down in initView happens before this runs.
                    if (s != null && s.length() > 0) {
                        imgClearName.setVisibility(View.VISIBLE);
                    } else {
                        imgClearName.setVisibility(View.GONE);
                    }
                }
            });
        }
        tvSecondMessage = findViewById(R.id.tv_second_message);
        imgClearName = findViewById(R.id.img_clear_name);
        if (imgClearName != null) {
            imgClearName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text also fires afterTextChanged, which hides the icon as well.
                    etMessage.setText("");
                    imgClearName.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * These getters expose the views found in initView, so callers can restyle them or read the
     * typed text after build.
     */
    public BaseEditText getEtMessage() {
        return etMessage;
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
        // Runs on every start, before super.onStart, so the transparent color resource replaces
        // the window background each time the dialog is shown.
        getWindow().setBackgroundDrawableResource(com.talranex.resources.R.color.transparent);
        super.onStart();
    }

    public void setCancelClickListener(OnClickListener cancelOnClickListener) {
        this.cancelOnClickListener = cancelOnClickListener;
    }

    public void setSureOnClickListener(OnClickListener sureOnClickListener) {
        this.sureOnClickListener = sureOnClickListener;
    }

    /**
     * Plain holder of dialog settings; each setter returns this for chaining, and every build call
     * creates a new dialog from the current values.
     */
    public static class Builder {

        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence secondMessage;
        public CharSequence cancelContent;
        public CharSequence sureContent;
        public int cancelTextColor;
        public int sureTextColor;

        public OnClickListener cancelOnClickListener;
        public OnClickListener sureOnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancel(CharSequence cancelContent, OnClickListener listener) {
            this.cancelContent = cancelContent;
            this.cancelOnClickListener = listener;
            // This overload takes the color_9D9D9D resource, while the other overload uses the
            // given @ColorInt value as is.
            this.cancelTextColor = ContextCompat.getColor(context, com.talranex.resources.R.color.color_9D9D9D);
            return this;
        }

        public Builder setCancel(CharSequence cancelContent, @ColorInt int color, OnClickListener listener) {
            this.cancelContent = cancelContent;
            this.cancelOnClickListener = listener;
            this.cancelTextColor = color;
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

        public Builder setSure(CharSequence sureContent, OnClickListener listener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = listener;
            // The default sure color comes from the color_282828 resource.
            this.sureTextColor = ContextCompat.getColor(context, com.talranex.resources.R.color.color_282828);
            return this;
        }

        public Builder setSure(CharSequence sureContent, @ColorInt int color, OnClickListener listener) {
            this.sureContent = sureContent;
            this.sureOnClickListener = listener;
            this.sureTextColor = color;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public InputBoxCoolDialog build() {
            // Constructing the dialog already inflates its views and requests the keyboard, but
            // the caller still has to show it.
            return new InputBoxCoolDialog(context, this);
        }
    }

}

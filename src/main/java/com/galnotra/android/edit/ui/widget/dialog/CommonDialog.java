package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.widget.action.AnimAction;

/**
 * A dialog frame with a title, a custom content area, and cancel and confirm buttons.
 */
public final class CommonDialog {

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private boolean mAutoDismiss = true;

        protected final ViewGroup mContainerLayout;
        protected final TextView mTitleView;
        protected final TextView mCancelView;
        protected final View mLineView;
        protected final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.ui_dialog);
            setAnimStyle(AnimAction.ANIM_IOS);
            mContainerLayout = findViewById(R.id.ll_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(mCancelView, mConfirmView);
        }

        /** Puts the given layout into the content area. */
        public B setCustomView(@LayoutRes int id) {
            return setCustomView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
        }

        public B setCustomView(View view) {
            mContainerLayout.addView(view);
            return (B) this;
        }

        public B setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            return setCancel(getString(id));
        }

        /** An empty or null text hides the cancel button and the line beside it. */
        public B setCancel(CharSequence text) {
            setButton(mCancelView, mConfirmView, text);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        /** An empty or null text hides the confirm button and the line beside it. */
        public B setConfirm(CharSequence text) {
            setButton(mConfirmView, mCancelView, text);
            return (B) this;
        }

        /** The line between the buttons shows only while both do. */
        private void setButton(TextView button, TextView other, CharSequence text) {
            button.setText(text);
            boolean empty = TextUtils.isEmpty(text);
            button.setVisibility(empty ? View.GONE : View.VISIBLE);
            mLineView.setVisibility(empty || TextUtils.isEmpty(other.getText()) ? View.GONE : View.VISIBLE);
        }

        public B setEnableConfirm(boolean enable) {
            mConfirmView.setEnabled(enable);
            mConfirmView.setAlpha(enable ? 1f : 0.5f);
            return (B) this;
        }

        /** Whether a button tap closes the dialog (true by default). */
        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B) this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }
    }
}

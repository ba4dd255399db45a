/*
 * Builds a message dialog with a scale animation on top of CommonDialog.Builder. It carries three
 * text fields for version, message and reminder, and reports confirm or cancel taps. The
 * constructor sets the animation, inflates the custom layout and finds the three text views. Each
 * setter writes straight into its view and returns the builder for chaining. onClick dismisses
 * first and then calls the listener if there is one.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.widget.action.AnimAction;

/**
 *    desc   : 固件版本升级提示对话框
 */
public final class MessageUpgradeDialog {

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder
            extends CommonDialog.Builder<Builder>  {

        private final BaseTextView version;
        private final BaseTextView message;
        private final BaseTextView remind;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // The animation style is set before the custom view is inflated.
            setAnimStyle(AnimAction.ANIM_SCALE);
            setCustomView(R.layout.message_fireware_version_dialog);
            version = findViewById(R.id.tv_message_version);
            message = findViewById(R.id.tv_message_message);
            remind = findViewById(R.id.tv_message_remind);
        }

        /**
         * The text goes straight into the view, so a later call replaces the earlier text even
         * after create.
         */
        public Builder setVersion(String title) {
            version.setText(title);
            return this;
        }
        public Builder setMessage(String messageTxt) {
            message.setText(messageTxt);
            return this;
        }

        public Builder setRemind(String remindTxt) {
            remind.setText(remindTxt);
            return this;
        }

        @Override
        public BaseDialog create() {
            // Adds no checks of its own, unlike the progress variant.
            return super.create();
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                // Dismissal comes first, so the dialog closes even when no listener is set.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());

            } else if (id == R.id.tv_ui_cancel) {
                // Cancel follows the same order: dismiss first, then notify the listener if one is
                // set.
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }
}

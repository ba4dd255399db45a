/*
 * Builds a message dialog with a percentage bar on top of CommonDialog.Builder and reports which
 * button was tapped. The constructor inflates the custom layout and fixes the bar maximum at 100.
 * setProgress updates the bar at once, create rejects progress outside 0 to 100, and onClick
 * dismisses before calling the listener.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.widget.NumberProgress;

/**
 *    desc   : 带进度条的消息对话框
 */
public final class MessageProgressDialog {

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder
            extends CommonDialog.Builder<Builder>  {

        private final NumberProgress mProgressBar;
        private int progress;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_progress_dialog);
            mProgressBar = findViewById(R.id.pb_message);
            // A maximum of 100 matches the range that create enforces.
            mProgressBar.setMax(100);
        }

        public Builder setProgress(int progress) {
            // The value is kept separately so that create can check it.
            this.progress = progress;
            mProgressBar.setProgress(progress);
            return this;
        }

        @Override
        public BaseDialog create() {
            // setProgress does no range check, so an out-of-range value surfaces here as an
            // IllegalArgumentException.
            if (progress < 0 || progress > 100) {
                throw new IllegalArgumentException("Dialog message not null");
            }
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
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }
    }
}

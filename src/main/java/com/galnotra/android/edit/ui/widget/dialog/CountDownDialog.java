/*
 * Builds a message dialog on CommonDialog.Builder whose confirm button stays disabled during a
 * short countdown. The constructor fills the message with a grey head string followed by a red
 * string. create() rejects empty text, starts the timer and builds the dialog. Each tick relabels
 * the confirm button with the seconds left, and onFinish restores the plain label and enables it.
 * Either button cancels the timer, calls autoDismiss, and then forwards the dialog to the
 * OnListener.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.talranex.app.common.R;
import com.talranex.uitils.ContextUtils;
import com.galnotra.android.edit.ui.widget.action.AnimAction;

import log.Logger;

public class CountDownDialog {

    public interface OnListener {
        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);
        /**
         * 点击取消时回调
         */
        void onCancel(BaseDialog dialog);
    }

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        /** 信息文本 */
        private final TextView mMessageView;
        /** 监听事件 */
        @Nullable
        private OnListener mListener;

        /**
         * At most one timer is kept; starting again cancels the previous one first.
         */
        private CountDownTimer countDownTimer;

        public Builder(Context context) {
            super(context);

            setAnimStyle(AnimAction.ANIM_SCALE);
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
            String headText = ContextUtils.getString(com.talranex.resources.R.string.old_templates_may_not_print_completely_head);
            String redText = ContextUtils.getString(com.talranex.resources.R.string.old_templates_may_not_print_completely_red);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(headText + redText);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#ff999999")); // 前景灰色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#fffb4d4d")); // 前景红色
            // Grey covers [0, head length) and red covers the rest. For example, a 10-character
            // head and 5-character red part give grey on 0–10 and red on 10–15.
            spannableStringBuilder.setSpan(blackSpan, 0, headText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(redSpan, headText.length(), headText.length()+redText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mMessageView.setText(spannableStringBuilder);
        }

        private void startCountDown(){
            if (countDownTimer != null) countDownTimer.cancel();
            // Disabled up front, so the button cannot be pressed before the first tick relabels
            // it.
            setEnableConfirm(false);
            // The timer runs 3500 ms with 1000 ms ticks. Remaining times of about 3500, 2500 and
            // 1500 ms show 3S, 2S and 1S, and onFinish follows.
            countDownTimer = new CountDownTimer(3500, 1000) {
                @Override
                public void onTick(long l) {
                    String text = ContextUtils.getString(com.talranex.resources.R.string.str_i_got_it);
                    // Integer division truncates, so 2499 ms shows as 2.
                    String secStr = l/1000 + "";
                    String message = text + "(" + secStr + "S)";
                    Logger.d("倒计时："+secStr+"秒");
                    setConfirm(message);
                }

                @Override
                public void onFinish() {
                    Logger.d("onFinish");
                    String text = ContextUtils.getString(com.talranex.resources.R.string.str_i_got_it);
                    setConfirm(text);
                    setEnableConfirm(true);
                }
            };
            countDownTimer.start();
        }

        @Override
        public BaseDialog create() {
            // The constructor always sets text, so this throws only if the strings are empty or
            // setMessage replaced them with empty text.
            if("".equals(mMessageView.getText().toString())){
                throw new IllegalArgumentException("Dialog message not null");
            }
            // The countdown starts on create; a running one is cancelled first, and it is also
            // cancelled when a button dismisses the dialog.
            startCountDown();
            return super.create();

        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_confirm) {
                // Cancelled before autoDismiss so that a pending tick does not relabel a closing
                // dialog.
                if (countDownTimer != null) countDownTimer.cancel();
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // The listener runs after autoDismiss and receives the builder's dialog.
                mListener.onConfirm(getDialog());

            } else if (viewId == R.id.tv_ui_cancel) {
                if (countDownTimer != null) countDownTimer.cancel();
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            // Resolves the resource to a string, then uses the CharSequence overload.
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            // Replaces the two-colour text completely; the spans are not re-applied.
            mMessageView.setText(text);
            return this;
        }

        @Override
        public Builder setEnableConfirm(boolean mEnableClick) {
            // Only delegates, but exposes the call on this builder type.
            return super.setEnableConfirm(mEnableClick);
        }
    }
}

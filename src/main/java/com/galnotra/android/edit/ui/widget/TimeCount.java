/*
 * Runs a resend button's countdown. While the CountDownTimer ticks, the TextView is disabled,
 * shows the remaining seconds and uses the unclicked color. When it finishes, the view is
 * re-enabled with the resend text and the enabled color. isOnTick is set true on each tick and
 * false on finish; the view can be swapped or null, and when it is null only the flag changes.
 */
package com.galnotra.android.edit.ui.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {

    private TextView resendTv;
    private String resendText;
    private int unClickedTextColor;
    private int enableClickTextColor;

    public TimeCount(long millisInFuture, long countDownInterval, TextView btn, final String resendText, int unClickedTextColor, int enableClickTextColor) {
        super(millisInFuture, countDownInterval);
        resendTv = btn;
        this.resendText = resendText;
        this.unClickedTextColor = unClickedTextColor;
        this.enableClickTextColor = enableClickTextColor;
    }

    public TextView getResendTv() {
        return resendTv;
    }

    public boolean isOnTick() {
        return isOnTick;
    }

    private boolean isOnTick = false;

    @Override
    public void onFinish() {
        setOnTick(false);
        if (resendTv != null){
            resendTv.setEnabled(true);
            resendTv.setText(resendText);
            resendTv.setTextColor(enableClickTextColor);

        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setOnTick(true);
        if (resendTv != null) {
            resendTv.setEnabled(false);
            // Integer division truncates, so 59999 ms left shows "59s".
            resendTv.setText(millisUntilFinished / 1000 + "s");
            resendTv.setTextColor(unClickedTextColor);
        }
    }

    public void setOnTick(boolean onTick) {
        isOnTick = onTick;
    }

    public void setResendTv(TextView resendTv) {
        this.resendTv = resendTv;
    }
}

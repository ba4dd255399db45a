/*
 * A centered loading dialog that switches between several states: a spinner, a success or failure
 * icon, a percentage pie, and a text-only toast. refresh picks the state from an int code. The
 * show, toast and setTypeAndDelayed methods combine a state with an optional timed auto-dismiss.
 * Only one timer is pending at a time: each new timer removes the previous runnable from the
 * main-thread handler, and dismiss removes it too. Every dismiss, whether from a timer or the
 * close button, ends by calling the listener set through setOnCancelListener.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.widget.progress.PieView;

import app.ui.edgeinsets.EdgeInsetsHelper;

import com.galnotra.android.base_lib.base.BaseDialog;

import com.galnotra.android.base_lib.util.StringUtils;

public class ProgressDialog extends BaseDialog {

    /**
     * Bound to the main looper, so the delayed dismiss runnables always run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * State code for the text-only toast layout, handled by its own branch in refresh.
     */
    private static final int TOAST = 18;


    private RelativeLayout llControl;
    private LinearLayout toastControl;
    private FrameLayout flLoadingControl;
    private ImageButton imgClose;

    private ProgressBar progressBar;
    private PieView pieView;
    private ImageView imageView;
    private TextView tvMessage;
    private TextView tvToast;

    private boolean isShowCancel;
    private View.OnClickListener listener;
    private Runnable runnable;

    /**
     * Decodes a raw resource into a bitmap. The stream is closed in finally even if decoding
     * fails, and an IOException from close is ignored.
     */
    private Bitmap getBitmap(Context context, int id) {
        InputStream is = context.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Needs the content view to be set already, because the findViewById lookups below would fail
     * otherwise. FLAG_DIM_BEHIND with dimAmount 0 leaves the background undimmed. Back presses and
     * outside touches cannot cancel the dialog.
     */
    private void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.0f;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), com.galnotra.android.base_lib.R.drawable.bg_transparent));
        getWindow().setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.IOSAnimStyle);
        }


        llControl = (RelativeLayout) findViewById(R.id.ll_control);
        toastControl = (LinearLayout) findViewById(R.id.ll_toast);
        flLoadingControl = (FrameLayout) findViewById(R.id.fl_loading_control);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        pieView = (PieView) findViewById(R.id.progress_percent);
        imageView = (ImageView) findViewById(R.id.iv_icon);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvToast = (TextView) findViewById(R.id.tv_toast_text);
        imgClose = (ImageButton) findViewById(R.id.iv_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 刷新控件类型
     */
    private void refresh(int type) {
        // State codes: 2 shows the success icon, 1 shows the failure icon, 32 shows the pie, TOAST
        // shows only the toast row, and any other value (for example 0) shows the spinner.
        switch (type) {
            case 2:
                flLoadingControl.setVisibility(View.VISIBLE);
                toastControl.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                pieView.setVisibility(View.GONE);
                imageView.setImageBitmap(getBitmap(getContext(), com.talranex.resources.R.mipmap.icon_successfully));
                break;

            case 1:
                flLoadingControl.setVisibility(View.VISIBLE);
                toastControl.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                pieView.setVisibility(View.GONE);
                imageView.setImageBitmap(getBitmap(getContext(), com.talranex.resources.R.mipmap.icon_connectionfailed));
                break;

            case 32:
                flLoadingControl.setVisibility(View.VISIBLE);
                toastControl.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                pieView.setVisibility(View.VISIBLE);
                break;

            // The icon and spinner are left as they are because their container, flLoadingControl,
            // is hidden.
            case TOAST:
                flLoadingControl.setVisibility(View.GONE);
                toastControl.setVisibility(View.VISIBLE);
                pieView.setVisibility(View.GONE);
                break;

            default:
                flLoadingControl.setVisibility(View.VISIBLE);
                toastControl.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                pieView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 准备并显示百分比圆圈
     */
    private void showPercent() {
        // Sets up the pie directly, without going through refresh, and caps the progress at 100 so
        // updatePercent values read as percentages.
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        pieView.setVisibility(View.VISIBLE);
        pieView.setMax(100);
        super.show();
    }

    public ProgressDialog(@NonNull Context context) {
        super(context);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        // Inflated before init, which looks up the views in this layout.
        setContentView(R.layout.dialog_loading);
        init();
    }

    public static ProgressDialog create(@NonNull Context context) {
        return new ProgressDialog(context);
    }

    public ProgressDialog setCancellable(boolean cancellable) {
        setCancelable(cancellable);
        return this;
    }

    /**
     * 去掉背景的灰色
     */
    public ProgressDialog backgroundTransparent() {
        // Paints the decor view itself transparent, in addition to the transparent window
        // background set in init.
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        return this;
    }

    /**
     * Removing the pending runnable stops a timer from closing the dialog again after it has been
     * reopened. The listener is called with a null view on every dismiss, not only on a
     * close-button tap.
     */
    @Override
    public void dismiss() {
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
        super.dismiss();
        if (null != listener) {
            listener.onClick(null);
        }
    }

    /**
     * An empty message hides the text row. The close button is visible only when showCancel is
     * true.
     */
    public void setMessage(CharSequence msg, boolean showCancel) {
        if (StringUtils.isEmpty(msg)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(msg);
        }
        imgClose.setVisibility(!showCancel ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置关闭按钮监听事件
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the state with no timer, so the dialog stays open until dismissed.
     */
    public void setType(int type) {
        refresh(type);
    }

    /**
     * 设置成功或失败
     */
    public void setTypeAndDelayed(int type) {
        // Uses the default delay of 1500 ms.
        setTypeAndDelayed(type, 1500);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 弹出加载框，指定的延时关闭，n毫秒后加载框消失
     *
     * @param milliseconds 延时
     */
    public void showAndDelayed(int type, int milliseconds) {
        // Shows first and then starts the timer, so the delay counts from when the dialog appears.
        show();
        setTypeAndDelayed(type, milliseconds);
    }

    /**
     * 显示失败图片n毫秒后消失
     */
    public void showFail() {
        showFailDelayed(1500);
    }

    /**
     * 显示失败图片n毫秒后消失
     */
    public void showFailDelayed(int milliseconds) {
        show();
        setTypeAndDelayed(1, milliseconds);
    }

    /**
     * 显示加载图片，n毫秒后消失
     */
    public void showLoading(int milliseconds) {
        // Unlike setTypeAndDelayed, this timer dismisses without checking isShowing.
        showLoading();
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
        handler.postDelayed(runnable, milliseconds);
    }

    /**
     * 弹出加载框
     *
     * @param innerMsg 加载框的内容
     */
    public void showSuccess(String innerMsg) {
        // setMessage(String) hides the close button. The dialog then shows the success icon for
        // 1500 ms.
        setMessage(innerMsg);
        show();
        setTypeAndDelayed(2, 1500);
    }

    /**
     * The state and timer are set before show, so the 2000 ms count starts slightly before the
     * dialog appears.
     */
    public void toast(CharSequence message) {
        tvToast.setText(message);
        setTypeAndDelayed(TOAST, 2000);
        show();
    }

    /**
     * 修改加载框消息
     */
    public void updateMessage(CharSequence msg) {
        if (StringUtils.isEmpty(msg)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(msg);
        }
    }

    /**
     * 更新进度
     */
    public void updatePercent(int percent) {
        // An update to a dialog that is not showing its pie, or not showing at all, switches it
        // into the percent state and shows it. Later calls only move the pie and the text.
        if (pieView.getVisibility() != View.VISIBLE || !isShowing()) {
            showPercent();
        }
        pieView.setProgress(percent);
        // A percent of 42 shows "42%" and hides the close button, because setMessage(CharSequence)
        // passes false.
        setMessage(String.valueOf(percent) + "%");
    }

    /**
     * 成功或失败后，延迟n毫秒后未关闭，则手动关闭
     */
    public void setTypeAndDelayed(int type, int milliseconds) {
        // Replaces any earlier timer, so only the latest delay applies. The isShowing check means
        // a dialog closed by hand is not dismissed a second time.
        refresh(type);
        if (null != runnable) {
            handler.removeCallbacks(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                //确定还是显示的
                if (isShowing()) {
                    dismiss();
                }
            }
        };

        handler.postDelayed(runnable, milliseconds);
    }

    @Override
    public void setMessage(CharSequence msg) {
        this.setMessage(msg, false);
    }

    /**
     * refresh(0) falls to the default branch and shows the spinner. Only Gravity.CENTER adds the
     * swing-in animation.
     */
    public void show(int location) {
        refresh(0);
        show();
        if (location == Gravity.CENTER) {
            // Rotates from 40 degrees down to 0 around an absolute pivot at the display's
            // horizontal center and 80 dp above its vertical center. On a 1080×2400 display where
            // 80 dp is 240 px, the pivot is (540, 960).
            Animation animation = new RotateAnimation(40, 0, this.getWindow().getWindowManager().getDefaultDisplay().getWidth() / 2, this.getWindow().getWindowManager().getDefaultDisplay().getHeight() / 2 - DensityUtils.dp2px(80));  //参数1，参数二：开始角度，结束角度，
            animation.setDuration(1500);
            animation.setInterpolator(new AnticipateOvershootInterpolator());
            llControl.startAnimation(animation);
        }
    }

    /**
     * Sets the message, which hides the close button, then shows the failure icon for 1500 ms.
     */
    public void showFail(String message) {
        ProgressDialog.this.setMessage(message);
        showFailDelayed(1500);
    }

    /**
     * Switches the icon, spinner and pie visibility directly, without refresh, and starts no
     * timer.
     */
    public void showLoading() {
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        pieView.setVisibility(View.GONE);
        super.show();
    }
}

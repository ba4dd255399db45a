/*
 * Non-cancelable dialog showing a 0..100 numeric progress bar. setProgress is routed through an
 * AndroidAOP join point built once per dialog, and that join point reaches the clamping body
 * through the Invoke adapter class. The body then stores and displays the value. Back presses and
 * outside touches cannot close the dialog, so its owner must dismiss it.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.talranex.app.common.R;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.widget.NumberProgress;

import aop.AopJoinPoint;
import common.ArgumentReader;
import annotations.AopAnnotation;

/**
 * desc  : OTA 数字进度对话框
 */
public class OTAProgressDialog extends AppCompatDialog {

    @Nullable
    private ClickListener mListener;
    /**
     * Within 0..100 after the body runs.
     */
    private int mProgress;
    private NumberProgress mProgressBar;
    /**
     * Volatile so the double-checked creation in setProgress publishes a fully configured join
     * point to other threads.
     */
    private volatile AopJoinPoint setProgressJoinPoint;

    private Context mContext;

    public interface ClickListener {

        /**
         * 点击确定
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }

    public OTAProgressDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.message_progress_dialog);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.shape_dialog_msg);
        setCanceledOnTouchOutside(false);
        // With the previous line, neither a back press nor an outside touch closes the dialog.
        setCancelable(false);
        initView();
    }

    private void initView() {
        mProgressBar = findViewById(R.id.pb_message);
        // The body clamps its input to this same maximum.
        mProgressBar.setMax(100);
    }

    public void setClickListener(ClickListener listener) {
        this.mListener = listener;
    }

    @AopAnnotation(keepName = "setProgress$$7b871499999ead548f5468758275ba9f$$AndroidAOP")
    public final void setProgress$$7b871499999ead548f5468758275ba9f$$AndroidAOP(int progress) {
        mProgress = progress;
        if (progress < 0) mProgress = 0;
        if (mProgress > 100) mProgress = 100;
        mProgressBar.setProgress(mProgress);
    }

    /**
     * 进度更新
     */
    @MainThread
    @AopAnnotation(keepName = "setProgress")
    public void setProgress(int progress) {
        try {
            // 首次调用时创建切面连接点
            if (setProgressJoinPoint == null) {
                // The second null check inside the lock stops two threads from both building a
                // join point.
                synchronized (this) {
                    if (setProgressJoinPoint == null) {
                        AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_widget_dialog_OTAProgressDialog$Invoke10f961916f0fe29bda90d546a39d6919",
                                OTAProgressDialog.class, "setProgress",
                                "setProgress$$7b871499999ead548f5468758275ba9f$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{int.class});
                        joinPoint.setParamNames(new String[]{"progress"});
                        joinPoint.setReturnClass(void.class);
                        // Links the join point to the adapter that calls the body above.
                        joinPoint.setInvokeMethod(new OTAProgressDialog$Invoke10f961916f0fe29bda90d546a39d6919(), false);
                        setProgressJoinPoint = joinPoint;
                    }
                }
            }
            // The int is boxed into the argument array that the adapter unboxes.
            setProgressJoinPoint.joinPointExecute(new Object[]{ArgumentReader.intObject(progress)}, null);
        } catch (Throwable undeclared) {
            // Checked throwables pass through unchanged; the throw keeps the compiler treating
            // this path as ending.
            throw rethrow(undeclared);
        }
    }

    /**
     * 不经包装地重新抛出任意异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so any
        // Throwable leaves without a checked-exception declaration.
        throw (T) thrown;
    }
}

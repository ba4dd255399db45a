/*
 * Builds a progress dialog for the pocket device on CommonDialog.Builder, showing a 0..100 bar.
 * setProgress sets the value directly. updateProgress derives the value from byte counts through
 * FirmwareUpgradeData and is routed through an AndroidAOP join point created once per builder.
 * create refuses to build while the stored progress is outside 0..100. Confirm and cancel clicks
 * call autoDismiss and then forward the dialog to the optional listener.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.galnotra.android.edit.ui.utils.FirmwareUpgradeData;
import com.galnotra.android.edit.ui.widget.NumberProgress;

import aop.AopJoinPoint;
import common.ArgumentReader;
import annotations.AopAnnotation;

/**
 *    desc   : 口袋设备 数字进度对话框
 */
public final class PocketProgressDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        /** 进度条对象 **/
        private final NumberProgress mProgressBar;
        /**
         * Last value set; create checks that it lies in 0..100.
         */
        private int progress;

        @Nullable
        private OnListener mListener;
        /**
         * Volatile for the double-checked join point creation in updateProgress.
         */
        private volatile AopJoinPoint updateProgressJoinPoint;
        private Context mContext;

        public Builder(Context context) {
            super(context);
            mContext = context;
            setCustomView(R.layout.message_progress_dialog);
            mProgressBar = (NumberProgress) findViewById(R.id.pb_message);
            // Fixes the bar scale, so progress values are percentages.
            mProgressBar.setMax(100);
        }

        @Override
        public BaseDialog create() {
            // Example: setProgress(120) followed by create() throws IllegalArgumentException,
            // while 100 passes.
            if (progress < 0 || progress > 100) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // Both buttons call autoDismiss before the listener, and a missing listener only skips
            // the notification.
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            } else if (viewId == R.id.tv_ui_cancel) {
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

        /**
         * No clamping here: the raw value goes to the bar and is checked only when create runs.
         */
        public Builder setProgress(int progress) {
            this.progress = progress;
            mProgressBar.setProgress(progress);
            return this;
        }

        @Override
        public void show() {
            super.show();
        }

        @AopAnnotation(keepName = "updateProgress$$af67d384073b505de6b910d400ccbcda$$AndroidAOP")
        public final void updateProgress$$af67d384073b505de6b910d400ccbcda$$AndroidAOP(int successByte, int countByte) {
            // Passes countByte first and successByte second; unlike setProgress, the result is not
            // range-checked here.
            progress = FirmwareUpgradeData.getProgressProgress(countByte, successByte);
            mProgressBar.setProgress(progress);
        }

        @MainThread
        @AopAnnotation(keepName = "updateProgress")
        public void updateProgress(int successByte, int countByte) {
            try {
                // 首次调用时创建切面连接点
                if (updateProgressJoinPoint == null) {
                    synchronized (this) {
                        // The second check under the lock stops two threads from building separate
                        // join points.
                        if (updateProgressJoinPoint == null) {
                            AopJoinPoint joinPoint = new AopJoinPoint("com_galnotra_android_edit_ui_widget_dialog_PocketProgressDialog$Builder$Invoke7c925de4d038520b2154109812932891",
                                    Builder.class, "updateProgress",
                                    "updateProgress$$af67d384073b505de6b910d400ccbcda$$AndroidAOP", false, this);
                            joinPoint.setCutMatchClassNames(new String[0]);
                            joinPoint.setArgClasses(new Class[]{int.class, int.class});
                            joinPoint.setParamNames(new String[]{"successByte", "countByte"});
                            joinPoint.setReturnClass(void.class);
                            joinPoint.setInvokeMethod(new PocketProgressDialog$Builder$Invoke7c925de4d038520b2154109812932891(), false);
                            updateProgressJoinPoint = joinPoint;
                        }
                    }
                }
                // Arguments are boxed in declaration order, matching setArgClasses and the
                // adapter's unboxing.
                updateProgressJoinPoint.joinPointExecute(new Object[]{ArgumentReader.intObject(successByte),
                        ArgumentReader.intObject(countByte)}, null);
            } catch (Throwable undeclared) {
                // Rethrows without wrapping, so the body's exceptions reach the caller as thrown.
                throw rethrow(undeclared);
            }
        }

        /**
         * 不经包装地重新抛出任意异常
         */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The erased generic cast lets a checked Throwable leave without a throws clause.
            throw (T) thrown;
        }
    }

    /**
     * Receives the built dialog when confirm or cancel is clicked.
     */
    public  interface  OnListener{

        /**
         * 点击确定
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }
}

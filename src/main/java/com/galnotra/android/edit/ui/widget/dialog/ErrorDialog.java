/*
 * Builds a dialog with a title, a scrollable message and confirm and cancel buttons, and reports
 * button clicks to an OnListener. Each click enters onClick, which hands it to a join point so
 * that the @SingleClick handling wraps the real handler,
 * onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOP. setForceUpdate hides the cancel button
 * and its divider line and sets whether the dialog can be cancelled.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talranex.app.common.R;
import com.flyjingfish.android_aop_core.annotations.SingleClick;
import com.galnotra.android.edit.ui.widget.action.AnimAction;

import java.io.File;

public final class ErrorDialog {

    public static final class Builder
            extends CommonDialog.Builder<Builder> {

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;

        private String mDownloadUrl;
        private String mFileMd5;
        private File mApkFile;

        private boolean mDownloading;
        private boolean mDownloadComplete;
        private boolean mForceUpdate;

        @Nullable
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.error_dialog);
            setAnimStyle(AnimAction.ANIM_IOS);
            // The dialog starts non-cancelable; only setForceUpdate(false) in this builder makes
            // it cancelable.
            setCancelable(false);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            // Lets a long update log scroll inside its text view.
            mContentView.setMovementMethod(new ScrollingMovementMethod());
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mLineView = findViewById(R.id.v_ui_line);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            // Routes clicks on both buttons to this builder's onClick.
            setOnClickListener(mCancelView,mConfirmView);
        }

        /**
         * Holds the join point, which is built on the first click and reused for every later one.
         */
        private volatile aop.AopJoinPoint onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOPField;

        @SingleClick
        @Override
        @annotations.AopAnnotation(keepName = "onClick")
        public void onClick(View v) {
            // Double-checked locking: the volatile field is read without a lock, and the lock is
            // taken only to build the join point once while it is still null.
            if (onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOPField == null) {
                synchronized (this) {
                    if (onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOPField == null) {
                        // The join point records the handler's name, its single View argument
                        // named v and its void return type, and receives the invoker object for
                        // that handler.
                        aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.widget.dialog.ErrorDialog$Builder$Invoked56363918ffccdb2270c5f3dec904ee8", ErrorDialog.Builder.class, "onClick", "onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{View.class});
                        joinPoint.setParamNames(new String[]{"v"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.widget.dialog.ErrorDialog$Builder$Invoked56363918ffccdb2270c5f3dec904ee8(), false);
                        onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOPField = joinPoint;
                    }
                }
            }
            // Each click passes v to the join point for execution, so the @SingleClick handling
            // applies before the handler below runs.
            onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOPField.joinPointExecute(new Object[]{v}, null);
        }

        @annotations.AopAnnotation(keepName = "onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOP")
        public void onClick$$ac5ddcbaf5d95811d804e9bc30e9deec$$AndroidAOP(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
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

        /**
         * 是否强制更新
         */
        public Builder setForceUpdate(boolean force) {
            mForceUpdate = force;
            // Force mode hides the cancel button and its divider line together and also disables
            // cancelling.
            mCancelView.setVisibility(force ? View.GONE : View.VISIBLE);
            mLineView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        /**
         * 设置版本名称
         */
        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        /**
         * 设置更新日志
         */
        public Builder setUpdateLog(CharSequence log) {
            mContentView.setText(log);
            // A null log hides the message view, while an empty one leaves it visible.
            mContentView.setVisibility(log == null ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * 设置下载地址
         */
        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        public Builder setFileMd5(String md5) {
            mFileMd5 = md5;
            return this;
        }

        /**
         * 设置监听器
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }


        /**
         * 对话框监听
         */
    public interface OnListener {

        /**
         * 点击确认
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消
         */
        void onCancel(BaseDialog dialog);
    }
}

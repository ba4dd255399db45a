/*
 * Builds a non-cancelable update prompt with a version name, a scrollable change log, a progress
 * bar and update and close buttons. Setters store the download address, file MD5 and force flag
 * and adjust the views to match. A forced update hides close and keeps the dialog non-cancelable.
 * Clicks pass through a join point carrying @SingleClick before the body runs. Close dismisses the
 * dialog, and update checks mDownloadComplete.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talranex.app.common.R;
import com.flyjingfish.android_aop_core.annotations.SingleClick;
import com.galnotra.android.edit.ui.widget.action.AnimAction;

import java.io.File;

public final class UpdateDialog {

    public static final class Builder
        extends BaseDialog.Builder<Builder>{

        private final TextView mNameView;
        private final TextView mContentView;
        private final ProgressBar mProgressView;
        private final TextView mUpdateView;
        private final TextView mCloseView;

        private String mDownloadUrl;

        private String mFileMd5;

        private boolean mForceUpdate;

        private boolean mDownloadComplete;

        private boolean mDownloading;

        private File mApkFile;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.update_dialog);
            setAnimStyle(AnimAction.ANIM_IOS);
            // The dialog starts non-cancelable, and only setForceUpdate(false) lets it be
            // cancelled.
            setCancelable(false);

            mNameView = findViewById(R.id.tv_update_name);
            mContentView = findViewById(R.id.tv_update_content);
            mProgressView = findViewById(R.id.pb_update_progress);
            mUpdateView = findViewById(R.id.tv_update_update);
            mCloseView = findViewById(R.id.tv_update_close);

            // Makes this builder the click listener for both buttons, which routes their clicks
            // into onClick below.
            setOnClickListener(mUpdateView, mCloseView);

            // Lets a long change log scroll inside its TextView.
            mContentView.setMovementMethod(new ScrollingMovementMethod());

        }

        /**
         * Set download url
         */
        public Builder setDownloadUrl(String url) {
            mDownloadUrl = url;
            return this;
        }

        /**
         * Set the file's MD5
         *
         * @param fileMd5                            File MD5
         */
        public Builder setFileMd5(String fileMd5) {
            mFileMd5 = fileMd5;
            return this;
        }

        /**
         * 设置是否强制更新
         */
        public Builder setForceUpdate(boolean force) {
            // Forcing hides close and disables cancelling, and passing false restores both, so the
            // last call decides.
            mForceUpdate = force;

            mCloseView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);

            return this;
        }

        /**
         * Set Update Log Content
         */
        public Builder setUpdateLog(CharSequence content) {
            mContentView.setText(content);
            // A null log hides the view, while an empty string still shows it.
            mContentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
            return this;
        }

        /**
         * Set Version Name
         */
        public Builder setVersionName(CharSequence name) {
            mNameView.setText(name);
            return this;
        }

        /**
         * Join point for onClick, built on first click under the synchronized double check and
         * reused afterwards.
         */
        private volatile aop.AopJoinPoint onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOPField;

        @Override
        @SingleClick
        @annotations.AopAnnotation(keepName = "onClick")
        public void onClick(View view) {
            // Routes each click through the join point so the @SingleClick annotation takes effect
            // before the body method receives the view.
            if (onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOPField == null) {
                synchronized (this) {
                    if (onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOPField == null) {
                        aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("com.galnotra.android.edit.ui.widget.dialog.UpdateDialog$Builder$Invoke879e7e4fdea148e4a7cbbb50f7992d6f", UpdateDialog.Builder.class, "onClick", "onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOP", false, this);
                        joinPoint.setCutMatchClassNames(new String[0]);
                        joinPoint.setArgClasses(new Class[]{View.class});
                        joinPoint.setParamNames(new String[]{"view"});
                        joinPoint.setReturnClass(void.class);
                        joinPoint.setInvokeMethod(new com.galnotra.android.edit.ui.widget.dialog.UpdateDialog$Builder$Invoke879e7e4fdea148e4a7cbbb50f7992d6f(), false);
                        onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOPField = joinPoint;
                    }
                }
            }
            onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOPField.joinPointExecute(new Object[]{view}, null);
        }

        @annotations.AopAnnotation(keepName = "onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOP")
        public void onClick$$22edc9669050fcac242ab187c7e7b545$$AndroidAOP(View view) {
            // Views are compared by reference with the two registered buttons, so any other view
            // is ignored.
            if (view == mCloseView) {
                    dismiss();

            } else if (view == mUpdateView) {
                if (mDownloadComplete) {
                    mApkFile.isFile();
                    return;
                }
            }
        }
    }
}

package com.galnotra.android.edit.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.talranex.app.common.R;

/**
 * Base of the app's dialogs: a dialog with a content view built through {@link Builder}.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /** The view set as content, or null before one is set. */
    public View getContentView() {
        View content = findViewById(android.R.id.content);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            return ((ViewGroup) content).getChildAt(0);
        }
        return null;
    }

    public String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    public String getString(@StringRes int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    public void setWidth(int width) {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        window.setAttributes(params);
    }

    public void setWindowAnimations(@StyleRes int id) {
        Window window = getWindow();
        if (window != null) window.setWindowAnimations(id);
    }

    /** Sets the listener on the content's views with the given ids. */
    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        View content = getContentView();
        if (content == null) return;
        for (int id : ids) {
            View view = content.findViewById(id);
            if (view != null) view.setOnClickListener(listener);
        }
    }

    /**
     * Collects the dialog's settings and content, then creates the dialog on create() or show().
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;
        private int mAnimStyle = -1;
        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnDismissListener mOnDismissListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder(Activity activity) {
            this((Context) activity);
        }

        public B setContentView(@LayoutRes int id) {
            return setContentView(LayoutInflater.from(mContext).inflate(id, new android.widget.FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (mDialog != null) mDialog.setContentView(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mWidth = params.width;
                mHeight = params.height;
            }
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            if (mDialog != null) mDialog.setWindowAnimations(id);
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            if (mDialog != null) mDialog.setWidth(width);
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) mDialog.setCancelable(cancelable);
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) mDialog.setCanceledOnTouchOutside(cancel);
            return (B) this;
        }

        public B setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            if (mDialog != null) mDialog.setOnCancelListener(listener);
            return (B) this;
        }

        public B setOnDismissListener(DialogInterface.OnDismissListener listener) {
            mOnDismissListener = listener;
            if (mDialog != null) mDialog.setOnDismissListener(listener);
            return (B) this;
        }

        /** Sets this builder as the click listener of the given views. */
        public B setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) view.setOnClickListener(this);
            }
            return (B) this;
        }

        public B setOnClickListener(int... ids) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null) view.setOnClickListener(this);
            }
            return (B) this;
        }

        /** Colours the text of the layout's TextView with this id. */
        public B setTextColor(@IdRes int id, int color) {
            TextView view = findViewById(id);
            if (view != null) view.setTextColor(color);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            if (mContentView == null) {
                throw new IllegalStateException("setContentView must come first");
            }
            return mContentView.findViewById(id);
        }

        /** Builds the dialog, once; later calls return the same dialog. */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("Dialog layout cannot be empty");
            }
            if (mDialog == null) {
                mDialog = createDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
                if (mOnCancelListener != null) mDialog.setOnCancelListener(mOnCancelListener);
                if (mOnDismissListener != null) mDialog.setOnDismissListener(mOnDismissListener);
                Window window = mDialog.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = mWidth;
                    params.height = mHeight;
                    params.gravity = mGravity;
                    if (mAnimStyle != -1) params.windowAnimations = mAnimStyle;
                    window.setAttributes(params);
                }
            }
            return mDialog;
        }

        protected BaseDialog createDialog(Context context) {
            return new BaseDialog(context);
        }

        /** Creates the dialog if needed and shows it, unless its activity is closing. */
        public void show() {
            BaseDialog dialog = create();
            if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
                return;
            }
            dialog.show();
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public String getString(@StringRes int id, Object... args) {
            return mContext.getString(id, args);
        }

        public void startActivity(Intent intent) {
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }

        public boolean post(Runnable r) {
            return mContentView != null && mContentView.post(r);
        }

        public boolean postDelayed(Runnable r, long delayMillis) {
            return mContentView != null && mContentView.postDelayed(r, delayMillis);
        }

        @Override
        public void onClick(View view) {
        }
    }
}

/*
 * Base fragment that gives subclasses HTTP shortcuts through AppHttp, toasts, a lazily made
 * progress dialog, Umeng page timing and main-thread posting. All instances share one main-looper
 * Handler. Each fragment tags its timed posts with its own token, so onDestroy can cancel just
 * that fragment's pending work. Between onAttach and onDestroy each fragment is a
 * LocaleListenerManager listener, and it is also an EventBus subscriber when isNeedEventBus is
 * overridden to return true. mContext is assigned in onCreate, so showFailMsg and the handling of
 * refreshUserInfo's result need onCreate to have run.
 */
package com.galnotra.android.zhprint.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.talranex.data.AppUser;
import com.talranex.resources.R;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.http.callback.IAppUploadOrDownloadCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.edit.ui.widget.ProgressDialog;
import com.galnotra.android.zhprint.manager.UserManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import app.api.ApiUrls;

import http.AppHttp;

import app.locale.LocaleChangeListener;
import app.locale.LocaleListenerManager;

import toast.ToastConfig;
import toast.ToastUtils;

import toaststyle.ToastStyle;

public class BaseFragment extends Fragment implements LocaleChangeListener {

    /**
     * A static Handler on the main looper, shared by every fragment; the per-instance token
     * separates each fragment's messages.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private String mPageName = "";
    protected Context mContext;
    /**
     * The autoboxed hashCode is stored once because Handler matches message tokens by object
     * identity. Passing the same object to postAtTime and removeCallbacksAndMessages is what lets
     * the cancel find them.
     */
    public final Object mHandlerToken;
    protected ProgressDialog dialog;

    public boolean isNeedEventBus() {
        return false;
    }

    public BaseFragment() {
        mHandlerToken = hashCode();
    }

    public void dismissMessageDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public <T> void get(String url, Map<String, Object> params, AppDataBeanConvert<T> dataConvert, IAppRequestCallBack<T> callback) {
        AppHttp.getAppRequest().get(url, params, dataConvert, callback);
    }

    public boolean isShowDialog() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        LocaleListenerManager.getInstance().addListener(this);
        // The isRegistered check stops a second register when the fragment is attached again,
        // which EventBus would reject.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page name is used for Umeng page start and end; it stays empty before onCreate, and
        // the blank checks in onResume and onPause then skip tracking.
        mPageName = this.getClass().getSimpleName();
        mContext = getActivity();
    }

    @Override
    public void onDestroy() {
        // Unregistration runs in onDestroy, not onDetach, so it matches the registration in
        // onAttach once for each fragment lifetime.
        LocaleListenerManager.getInstance().removeListener(this);
        if (isNeedEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels only runnables posted through postAtTime or postDelayed; runOnUiThread posts
        // without the token and is not cancelled here.
        HANDLER.removeCallbacksAndMessages(mHandlerToken);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!StringUtils.isBlank(mPageName)) {
            MobclickAgent.onPageEnd(mPageName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isBlank(mPageName)) {
            MobclickAgent.onPageStart(mPageName);
        }
    }

    public <T> void post(String url, Map<String, Object> params, IAppRequestCallBack<T> callback) {
        // Passes a null converter, leaving response conversion to AppHttp's default handling.
        AppHttp.getAppRequest().post(url, params, null, callback);
    }

    public <T> void post(String url, Map<String, Object> params, AppDataBeanConvert<T> dataConvert, IAppRequestCallBack<T> callback) {
        AppHttp.getAppRequest().post(url, params, dataConvert, callback);
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run at a specific time given by
     * <var>uptimeMillis</var>.
     * <p>
     * The time-base is {@link android.os.SystemClock#uptimeMillis}. Time spent in deep sleep will
     * add an additional delay to execution. You will receive it in {@link Runnable#run()}.
     *
     * @see android.os.SystemClock#uptimeMillis
     */
    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        // Tags the runnable with mHandlerToken so onDestroy can remove it.
        return HANDLER.postAtTime(r, mHandlerToken, uptimeMillis);
    }
    /**
     * Causes the Runnable r to be added to the message queue, to be run after the specified amount
     * of time <var>delayMillis</var> elapses. The runnable will be run on the main thread.
     * <b>The time-base is {@link android.os.SystemClock#uptimeMillis}.</b> Time spent in deep sleep
     * will add an additional delay to execution. You will receive it in {@link Runnable#run()}.
     *
     * @return Returns true if the Runnable was successfully placed in to the message queue. Returns
     * false on failure, usually because the looper processing the message queue is exiting.
     * Note that a result of true does not mean the Runnable will be processed -- if the looper is
     * quit before the delivery time of the message occurs then the message will be dropped.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        // Negative delays are clamped, so postDelayed(r, -200) is scheduled at the current uptime
        // and runs as soon as the queue reaches it.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    public void refreshUserInfo() {
        get(ApiUrls.GET_USER_INFO, new HashMap<>(), new AppDataBeanConvert<>(AppUser.class), new IAppRequestCallBack<AppUser>() {
            @Override
            public void OnRequestSuccess(AppUser data) {
                UserManager.getInstance(mContext).refreshUser(data);
            }

            @Override
            public void OnRequestError(String error) {

            }

            @Override
            public void OnRequestFailure(AppResponse response) {

            }
        });
    }

    public void runOnUiThread(Runnable action) {
        // Posts without a token and without lifecycle checks, so the action still runs after the
        // fragment is destroyed; runOnUiThreadSafe is the checked variant.
        HANDLER.post(action);
    }


    public void runOnUiThreadSafe(Runnable task) {
        // Checks the fragment and activity before scheduling, then again inside the runnable,
        // because the fragment can be detached between posting and running.
        if (!isAdded() || getActivity() == null) return;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && getActivity() != null) {
                    task.run();
                }
            }
        });
    }

    public void showDialogSafe(Dialog dialog) {
        if (!isAdded() || getActivity() == null) return;

        Activity activity = getActivity();
        // Shows nothing once the host activity is finishing or destroyed; showing a dialog on a
        // dead window makes Android throw.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        if (dialog != null) {
            dialog.show();
        }
    }

    public void showFailMsg(String failMsg) {
        // The no-code overload uses "app_error" as the error code.
        showFailMsg("app_error", failMsg);
    }

    public void showFailMsg(String errorCode, String failMsg) {
        // The toast text is str_fail followed by str_error_code_msg formatted with the code and
        // message.
        String msg = mContext.getString(R.string.str_fail);
        String failString = mContext.getString(R.string.str_error_code_msg, errorCode, failMsg);
        msg += failString;
        ToastUtils.show(msg);
    }

    public void showMessageDialog() {
        // The dialog is made once and reused. If it is already showing, the call returns without
        // changing its message; otherwise this overload clears the message to "".
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(true);
        } else if (dialog.isShowing()) return;
        dialog.setMessage("");
        dialog.showLoading();
    }

    public void showMessageDialog(int resId) {
        if (dialog == null) {
            dialog = new ProgressDialog(getActivity());
            dialog.setCancelable(true);
        } else if (dialog.isShowing()) return;
        dialog.setMessage(getString(resId));
        dialog.showLoading();
    }

    public void showSuccessMessageDialog(String msg) {
        // Does nothing unless the loading dialog is currently showing.
        if (null != dialog && dialog.isShowing()) {
            dialog.showSuccess(msg);
        }
    }

    public void toastError(@StringRes int resId) {
        toastError(getString(resId));
    }

    public void toastMsg(@StringRes int resId) {
        ToastUtils.show(resId);
    }

    public void toastSuccess(@StringRes int resId) {
        toastSuccess(getString(resId));
    }

    public <T> void uploadFile(String url, String key, File file, IAppUploadOrDownloadCallBack<T> callBack) {
        AppHttp.getAppRequest().uploadFile(url, key, file, callBack);
    }


    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {

    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {

    }

    public void toastError(String msg) {
        // Error and success toasts differ only in the common-module layout given to ToastStyle.
        ToastConfig config = new ToastConfig();
        config.text = msg;
        config.style = new ToastStyle(com.talranex.app.common.R.layout.toast_error);
        ToastUtils.show(config);

    }

    public void toastMsg(String msg) {
        ToastUtils.show(msg);
    }

    public void toastSuccess(String msg) {
        ToastConfig config = new ToastConfig();
        config.text = msg;
        config.style = new ToastStyle(com.talranex.app.common.R.layout.toast_success);
        ToastUtils.show(config);
    }


}

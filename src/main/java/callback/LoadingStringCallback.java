/*
 * String request callback that owns a spinner progress dialog, showing it when a request starts
 * and dismissing it when the request finishes.
 */
package callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.galnotra.android.base_lib.okgo.callback.StringCallback;
import com.galnotra.android.base_lib.okgo.request.base.Request;

public abstract class LoadingStringCallback extends StringCallback {
    public ProgressDialog loadingDialog;

    public LoadingStringCallback(Activity activity) {
        // The dialog needs the given Activity as its context, and it cannot be dismissed by
        // touching outside it.
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // This shows the dialog only if it exists and is not yet visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void onFinish() {
        // This dismisses only a visible dialog, so a finish without a start is harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}

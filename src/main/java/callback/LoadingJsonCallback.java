/*
 * Generic JSON request callback that owns a spinner progress dialog, shown in onStart and
 * dismissed in onFinish. The dialog is built once by createLoadingDialog during construction and
 * held in a public field.
 */
package callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.galnotra.android.base_lib.okgo.callback.JsonCallback;
import com.galnotra.android.base_lib.okgo.request.base.Request;

public abstract class LoadingJsonCallback<T> extends JsonCallback<T> {
    public ProgressDialog loadingDialog;

    public LoadingJsonCallback(Activity activity) {
        // The dialog is built before any request starts, so onStart always has one to show unless
        // the field is later cleared.
        createLoadingDialog(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The guard keeps a second start from calling show on a dialog that is already visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Declared final because the constructor calls it, so a subclass cannot override it and run
     * before its own fields are set.
     */
    public final void createLoadingDialog(Activity activity) {
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("请求网络中...");
    }
}

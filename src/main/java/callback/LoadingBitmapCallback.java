/*
 * Bitmap request callback that owns a spinner progress dialog, showing it when a request starts
 * and dismissing it when the request finishes. The class is abstract, so callers must subclass it
 * to use it.
 */
package callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.Window;

import com.galnotra.android.base_lib.okgo.callback.BitmapCallback;
import com.galnotra.android.base_lib.okgo.request.base.Request;

public abstract class LoadingBitmapCallback extends BitmapCallback {
    public ProgressDialog loadingDialog;

    public LoadingBitmapCallback(Activity activity) {
        super(1000,1000);
        loadingDialog = new ProgressDialog(activity);
        // Window features must be requested before the dialog's content is set, so the title is
        // removed here, before any show.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("请求网络中...");
    }

    @Override
    public void onStart(Request<Bitmap, ? extends Request> request) {
        // The isShowing check stops a repeated start from showing the dialog again, and the null
        // check covers the public field being cleared.
        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed only if it is showing, so a finish without a matching start does
        // nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}

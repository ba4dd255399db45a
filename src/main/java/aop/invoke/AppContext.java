package aop.invoke;

import android.view.View;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;

/**
 * Runs VIPSubscriptionActivity's woven body of onActivateNow with the clicked view.
 */
public class AppContext implements InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] args) {
        ((VIPSubscriptionActivity) o).onActivateNow$$1ad7f4395b67a0742776ef0c34fe3840$$AndroidAOP((View) args[0]);
        return null;
    }
}

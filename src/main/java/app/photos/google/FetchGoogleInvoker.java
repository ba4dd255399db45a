/*
 * Turns a generic invoke call into a direct call of the fetchGoogle method on an OAuthGoogleProxy,
 * ignoring args and returning null.
 */
package app.photos.google;

import com.galnotra.android.edit.ui.account.google.OAuthGoogleProxy;

import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;

public class FetchGoogleInvoker implements InvokeMethod {

    @Override
    public Object invoke(Object invoker, Object[] args) {
        ((OAuthGoogleProxy)invoker).fetchGoogle$$25829a9537ec2f9fe23e4b6333e526bc$$AndroidAOP();
        return null;
    }
}

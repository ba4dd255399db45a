/*
 * Adapter that lets the AndroidAOP runtime call OAuthAmazonProxy's sendResult method through the
 * generic InvokeMethod interface.
 */
package obmelio;

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.User;
import com.flyjingfish.android_aop_annotation.utils.InvokeMethod;
import com.galnotra.android.edit.ui.account.amazon.OAuthAmazonProxy;

public class AuthResultInvoker implements InvokeMethod {
    @Override
    public Object invoke(Object target, Object[] args) {
        ((OAuthAmazonProxy)target).sendResult$$8365029cc3df9c4b59d8d9898b9e41c9$$AndroidAOP((User)args[0], (AuthorizeResult)args[1]);
        // Returns null whatever the proxied call does.
        return null;
    }
}

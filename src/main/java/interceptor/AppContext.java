package interceptor;

import com.hjq.permissions.IPermissionInterceptor;

/**
 * The permission interceptor of the base screens: it hands each granted or denied answer on to
 * the screen's callback as it is.
 */
public class AppContext implements IPermissionInterceptor {
}

/*
 * Callback contract that receives an Amazon User and its AuthorizeResult together in one call.
 */
package obmelio;

import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.User;

public interface AuthResultCallback {
    void result(User user, AuthorizeResult authorizeResult);
}

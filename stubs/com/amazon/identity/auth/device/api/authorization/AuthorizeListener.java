package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/**
 * Stand-in for Login with Amazon's AuthorizeListener (vendor SDK, never in a registry): the answer
 * of AuthorizationManager.authorize. The app's device.auth.AmazonAuthListener can extend it.
 */
public interface AuthorizeListener extends Listener<AuthorizeResult, AuthError> {
    void onCancel(AuthCancellation cancellation);
}

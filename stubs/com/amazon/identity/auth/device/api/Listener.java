package com.amazon.identity.auth.device.api;

/**
 * Stand-in for Login with Amazon's Listener (vendor SDK, never in a registry): the answer of an
 * asynchronous call. The app's amazonapi.AuthListener can extend it.
 */
public interface Listener<T, U> {
    void onSuccess(T result);

    void onError(U error);
}

package com.amazon.identity.auth.device;

/**
 * Stand-in for Login with Amazon's AuthError (vendor SDK, never in a registry): why a call failed.
 */
public class AuthError extends Exception {
    public AuthError(String message) {
        super(message);
    }
}

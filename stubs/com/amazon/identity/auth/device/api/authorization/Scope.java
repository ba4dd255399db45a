package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for Login with Amazon's Scope (vendor SDK, never in a registry): a profile field an
 * authorization asks for.
 */
public interface Scope {
    String getName();
}

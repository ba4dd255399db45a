package com.amazon.identity.auth.device.api.authorization;

/**
 * Stand-in for Login with Amazon's ProfileScope (vendor SDK, never in a registry): the profile
 * fields that an authorization can ask for.
 */
public final class ProfileScope implements Scope {

    private final String name;

    private ProfileScope(String name) {
        this.name = name;
    }

    public static Scope profile() {
        return new ProfileScope("profile");
    }

    public static Scope postalCode() {
        return new ProfileScope("postal_code");
    }

    @Override
    public String getName() {
        return name;
    }
}

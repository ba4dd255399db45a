package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: the signed-in user's public profile. Sign-in is not
 * available, so there is no current profile.
 */
public final class Profile {
    private final String id;
    private final String name;

    Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + "}";
    }
}

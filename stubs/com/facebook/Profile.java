package com.facebook;

/**
 * Stand-in for the Facebook SDK's Profile: the signed-in user's public profile, current while
 * that user is signed in (LoginManager sets it).
 */
public final class Profile {
    private final String id;
    private final String name;

    private static Profile current;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + "}";
    }
}

package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (the real SDK will not start without an app id and
 * client token, which this app doesn't have). Plain stand-in: sign-in is not available, so there
 * is nothing to set up and nothing is collected.
 */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }
}

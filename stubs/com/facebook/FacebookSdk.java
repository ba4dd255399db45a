package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (the real SDK will not start without an app id and
 * client token, which this app doesn't have). Plain stand-in: its sign-in (LoginManager) needs no
 * set-up, and nothing is collected.
 */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
    }
}

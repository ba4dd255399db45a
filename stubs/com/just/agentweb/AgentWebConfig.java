package com.just.agentweb;

import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's AgentWebConfig (library not served): debug() turns on WebView debugging.
 */
public final class AgentWebConfig {
    private AgentWebConfig() {
    }

    public static void debug() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
